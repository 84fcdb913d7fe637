/*
 * Collects the eight string fields of an AppInfo along with its own presence bits, then copies
 * both into a new message in build. Values arrive three ways: the set methods take Strings,
 * mergeFrom(AppInfo) copies the set fields of another message, and mergeFrom(CodedInputStream,
 * ...) reads raw bytes for fields 6 through 13. build assigns the same stored objects to the
 * message instead of copying them. buildPartial, clone and isInitialized all go through build.
 */
package com.zenralix.security.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;

public final class AppInfoBuilder extends GeneratedMessageLite.Builder<AppInfo, AppInfoBuilder> {
   /**
    * Same bit layout as AppInfo.bitField0, from 1 for title up to 128 for source.
    */
   private int bitField0;
   private Object title;
   private Object author;
   private Object version;
   private Object summary;
   private Object url;
   private Object category;
   private Object tag;
   private Object source;

   /**
    * Every field starts as the empty string with no bit set, matching the default instance.
    */
   AppInfoBuilder() {
      this.title = "";
      this.author = "";
      this.version = "";
      this.summary = "";
      this.url = "";
      this.category = "";
      this.tag = "";
      this.source = "";
   }

   static AppInfoBuilder create() {
      return new AppInfoBuilder();
   }

   /**
    * Null is rejected before the bit is touched, so a failed call leaves the builder unchanged. An
    * empty string is accepted and marks title present; the other setters follow the same rule with
    * their own bits.
    */
   public final AppInfoBuilder setTitle(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 1;
         this.title = value;
         return this;
      }
   }

   public final AppInfoBuilder setAuthor(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 2;
         this.author = value;
         return this;
      }
   }

   public final AppInfoBuilder setVersion(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 4;
         this.version = value;
         return this;
      }
   }

   public final AppInfoBuilder setSummary(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 8;
         this.summary = value;
         return this;
      }
   }

   public final AppInfoBuilder setUrl(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 16;
         this.url = value;
         return this;
      }
   }

   public final AppInfoBuilder setCategory(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 32;
         this.category = value;
         return this;
      }
   }

   public final AppInfoBuilder setTag(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 64;
         this.tag = value;
         return this;
      }
   }

   public final AppInfoBuilder setSource(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 128;
         this.source = value;
         return this;
      }
   }

   /**
    * Unlike the message getters, this stores the decoded String back without first checking that
    * the bytes are valid UTF-8.
    */
   public final String getAuthor() {
      Object raw = this.author;
      String str;
      if(!(raw instanceof String)) {
         str = ((ByteString)raw).toStringUtf8();
         this.author = str;
      } else {
         str = (String)raw;
      }

      return str;
   }

   /**
    * Round-trips through build and mergeFrom, so only fields with their bit set reach the copy,
    * and they carry the same bits.
    */
   private AppInfoBuilder copyBuilder() {
      return (new AppInfoBuilder()).mergeFrom(this.build());
   }

   public final AppInfo build() {
      // Every value is copied whether or not its bit is set, and the bits are rebuilt one by one.
      // For example, bitField0 = 5 gives a message with title and version marked present.
      AppInfo result = new AppInfo('\0');
      int from = this.bitField0;
      int to = 0;
      if((from & 1) == 1) {
         to = 1;
      }

      result.title = this.title;
      if((from & 2) == 2) {
         to |= 2;
      }

      result.author = this.author;
      if((from & 4) == 4) {
         to |= 4;
      }

      result.version = this.version;
      if((from & 8) == 8) {
         to |= 8;
      }

      result.summary = this.summary;
      if((from & 16) == 16) {
         to |= 16;
      }

      result.url = this.url;
      if((from & 32) == 32) {
         to |= 32;
      }

      result.category = this.category;
      if((from & 64) == 64) {
         to |= 64;
      }

      result.tag = this.tag;
      if((from & 128) == 128) {
         to |= 128;
      }

      result.source = this.source;
      result.bitField0 = to;
      return result;
   }

   public final AppInfoBuilder mergeFrom(AppInfo other) {
      // Skips the default instance by identity; a null argument fails with NullPointerException at
      // the first has call. Each set field in other overwrites this builder's value and bit, and
      // fields unset there are left as they are here.
      if(other != AppInfo.getDefaultInstance()) {
         if(other.hasTitle()) {
            this.setTitle(other.getTitle());
         }

         if(other.hasAuthor()) {
            this.setAuthor(other.getAuthor());
         }

         if(other.hasVersion()) {
            this.setVersion(other.getVersion());
         }

         if(other.hasSummary()) {
            this.setSummary(other.getSummary());
         }

         if(other.hasUrl()) {
            this.setUrl(other.getUrl());
         }

         if(other.hasCategory()) {
            this.setCategory(other.getCategory());
         }

         if(other.hasTag()) {
            this.setTag(other.getTag());
         }

         if(other.hasSource()) {
            this.setSource(other.getSource());
         }
      }

      return this;
   }

   // Tag 0 ends the input; unknown fields are skipped until skipping fails.
   private AppInfoBuilder mergeFromStream(CodedInputStream input) throws IOException {
      while(true) {
         // Each tag packs field number and wire type as number * 8 + type. For example, 50 is
         // field 6 with type 2 (length-delimited), and the cases run up to 106 for field 13.
         int tagNumber = input.readTag();
         switch(tagNumber) {
         case 0:
            return this;
         default:
            // skipField returns false for an end-group tag, which also stops reading.
            if(!input.skipField(tagNumber)) {
               return this;
            }
            break;
         case 50:
            this.bitField0 |= 1;
            // Stores the raw bytes; decoding to a String waits until a getter asks. A field number
            // that appears twice keeps the later value.
            this.title = input.readBytes();
            break;
         case 58:
            this.bitField0 |= 2;
            this.author = input.readBytes();
            break;
         case 66:
            this.bitField0 |= 4;
            this.version = input.readBytes();
            break;
         case 74:
            this.bitField0 |= 8;
            this.summary = input.readBytes();
            break;
         case 82:
            this.bitField0 |= 16;
            this.url = input.readBytes();
            break;
         case 90:
            this.bitField0 |= 32;
            this.category = input.readBytes();
            break;
         case 98:
            this.bitField0 |= 64;
            this.tag = input.readBytes();
            break;
         case 106:
            this.bitField0 |= 128;
            // Last case, so falling out of the switch loops back just as a break would.
            this.source = input.readBytes();
         }
      }
   }

   @Override
   public final AppInfoBuilder clear() {
      // Each field returns to the empty string, and its bit is cleared with a mask such as -2 (~1)
      // or -129 (~128).
      super.clear();
      this.title = "";
      this.bitField0 &= -2;
      this.author = "";
      this.bitField0 &= -3;
      this.version = "";
      this.bitField0 &= -5;
      this.summary = "";
      this.bitField0 &= -9;
      this.url = "";
      this.bitField0 &= -17;
      this.category = "";
      this.bitField0 &= -33;
      this.tag = "";
      this.bitField0 &= -65;
      this.source = "";
      this.bitField0 &= -129;
      return this;
   }

   @Override
   public final AppInfoBuilder clone() {
      return this.copyBuilder();
   }

   @Override
   public final AppInfoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
      return this.mergeFromStream(input);
   }

   @Override
   public final AppInfo getDefaultInstanceForType() {
      return AppInfo.getDefaultInstance();
   }

   @Override
   public final AppInfo buildPartial() {
      // Identical to build; it does not check for unset fields.
      return this.build();
   }

   @Override
   public final boolean isInitialized() {
      // Builds a fresh message on each call, so the memoized answer in AppInfo does not carry over
      // between calls.
      return this.build().isInitialized();
   }
}
