/*
 * Accumulates the six Record fields and their presence bits from setters, from another Record or
 * from the wire, and copies them into a new Record with build(). Each setter sets its bit, so a
 * field set to 0 or to an empty string still counts as present and is written out; only clear()
 * removes bits. Setters replace the held values, which are ints, Strings and ByteStrings, so later
 * calls do not reach records already built. clone, buildPartial and isInitialized each build a new
 * Record first.
 */
package com.zenralix.security.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;

public final class RecordBuilder extends GeneratedMessageLite.Builder<Record, RecordBuilder> {
   private int bitField0;
   private int version;
   private Object title = "";
   private Object author = "";
   private int versionCode;
   private Object summary = "";
   private Object notes = "";

   RecordBuilder() {
   }

   static RecordBuilder create() {
      return new RecordBuilder();
   }

   public final RecordBuilder setVersion(int value) {
      this.bitField0 |= 1;
      this.version = value;
      return this;
   }

   public final RecordBuilder setTitle(String value) {
      // Null is refused so that Record's toText and toBytes never receive null.
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 2;
         this.title = value;
         return this;
      }
   }

   public final RecordBuilder setAuthor(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 4;
         this.author = value;
         return this;
      }
   }

   public final RecordBuilder setVersionCode(int value) {
      this.bitField0 |= 8;
      this.versionCode = value;
      return this;
   }

   public final RecordBuilder setSummary(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 16;
         this.summary = value;
         return this;
      }
   }

   public final RecordBuilder setNotes(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 32;
         this.notes = value;
         return this;
      }
   }

   public final Record build() {
      Record result = new Record();
      result.version = this.version;
      result.title = this.title;
      result.author = this.author;
      result.versionCode = this.versionCode;
      result.summary = this.summary;
      result.notes = this.notes;
      result.bitField0 = this.bitField0;
      return result;
   }

   public final RecordBuilder mergeFrom(Record other) {
      // Only the fields set in other overwrite this builder's values; fields that other lacks keep
      // what they had. String fields pass through getTitle and the like, so parsed ByteStrings are
      // decoded to Strings here.
      if(other != Record.getDefaultInstance()) {
         if(other.hasVersion()) {
            this.setVersion(other.getVersion());
         }

         if(other.hasTitle()) {
            this.setTitle(other.getTitle());
         }

         if(other.hasAuthor()) {
            this.setAuthor(other.getAuthor());
         }

         if(other.hasVersionCode()) {
            this.setVersionCode(other.getVersionCode());
         }

         if(other.hasSummary()) {
            this.setSummary(other.getSummary());
         }

         if(other.hasNotes()) {
            this.setNotes(other.getNotes());
         }
      }

      return this;
   }

   // Tag 0 ends the input; unknown fields are skipped until skipping fails.
   private RecordBuilder mergeFromStream(CodedInputStream input) throws IOException {
      while(true) {
         int tagNumber = input.readTag();
         switch(tagNumber) {
         case 0:
            return this;
         // Each tag is field << 3 | wire type. 8 is field 1 as a varint, 18 is field 2
         // length-delimited (2 << 3 | 2), and so on up to 50 for field 6.
         case 8:
            this.bitField0 |= 1;
            this.version = input.readInt32();
            break;
         case 18:
            this.bitField0 |= 2;
            // The raw bytes are kept as a ByteString and decoded only when read through Record's
            // getters.
            this.title = input.readBytes();
            break;
         case 26:
            this.bitField0 |= 4;
            this.author = input.readBytes();
            break;
         case 32:
            this.bitField0 |= 8;
            this.versionCode = input.readInt32();
            break;
         case 42:
            this.bitField0 |= 16;
            this.summary = input.readBytes();
            break;
         case 50:
            this.bitField0 |= 32;
            this.notes = input.readBytes();
            break;
         default:
            // skipField returns false on an end-group tag, which ends this message's part of the
            // input.
            if(!input.skipField(tagNumber)) {
               return this;
            }
         }
      }
   }

   @Override
   public final RecordBuilder clear() {
      super.clear();
      this.version = 0;
      this.title = "";
      this.author = "";
      this.versionCode = 0;
      this.summary = "";
      this.notes = "";
      // With the bits cleared, build() produces a record with no fields present, which
      // isInitialized reports as false.
      this.bitField0 = 0;
      return this;
   }

   @Override
   public final RecordBuilder clone() {
      return (new RecordBuilder()).mergeFrom(this.build());
   }

   @Override
   public final RecordBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
      // Record has no nested messages, so the extension registry is not needed and is ignored.
      return this.mergeFromStream(input);
   }

   @Override
   public final Record getDefaultInstanceForType() {
      return Record.getDefaultInstance();
   }

   @Override
   public final Record buildPartial() {
      return this.build();
   }

   @Override
   public final boolean isInitialized() {
      return this.build().isInitialized();
   }
}
