/*
 * Gathers name, key, count and value with presence bits, then copies them into a new KeyValueEntry
 * on build. Values arrive through the set methods, through mergeFrom of another entry, or through
 * mergeFrom of a coded stream. buildPartial, clone and isInitialized all go through build.
 */
package com.zenralix.security.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;

public final class KeyValueEntryBuilder extends GeneratedMessageLite.Builder<KeyValueEntry, KeyValueEntryBuilder> {
   private int bitField0;
   private Object name;
   private Object key;
   private int count;
   private Object value;

   /**
    * count is left at Java's default 0; the text fields start empty, and no bits are set.
    */
   KeyValueEntryBuilder() {
      this.name = "";
      this.key = "";
      this.value = "";
   }

   static KeyValueEntryBuilder create() {
      return new KeyValueEntryBuilder();
   }

   public final KeyValueEntryBuilder setName(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 1;
         this.name = value;
         return this;
      }
   }

   public final KeyValueEntryBuilder setKey(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 2;
         this.key = value;
         return this;
      }
   }

   /**
    * Any int, including 0 or a negative value, marks count present; there is nothing to
    * null-check.
    */
   public final KeyValueEntryBuilder setCount(int value) {
      this.bitField0 |= 4;
      this.count = value;
      return this;
   }

   public final KeyValueEntryBuilder setValue(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 8;
         this.value = value;
         return this;
      }
   }

   /**
    * Round-trips through build, so only fields with their bit set reach the copy.
    */
   private KeyValueEntryBuilder cloneBuilder() {
      return (new KeyValueEntryBuilder()).mergeFrom(this.build());
   }

   public final KeyValueEntry build() {
      // Copies every value regardless of its bit, then rebuilds the bit set. For example,
      // bitField0 = 10 marks key and value present.
      KeyValueEntry result = new KeyValueEntry('\0');
      int from = this.bitField0;
      int to = 0;
      if((from & 1) == 1) {
         to = 1;
      }

      result.name = this.name;
      if((from & 2) == 2) {
         to |= 2;
      }

      result.key = this.key;
      if((from & 4) == 4) {
         to |= 4;
      }

      result.count = this.count;
      if((from & 8) == 8) {
         to |= 8;
      }

      result.value = this.value;
      result.bitField0 = to;
      return result;
   }

   public final KeyValueEntryBuilder mergeFrom(KeyValueEntry other) {
      // Skips the default instance by identity. Each set field in other overwrites the value and
      // bit here.
      if(other != KeyValueEntry.getDefaultInstance()) {
         if(other.hasName()) {
            this.setName(other.getName());
         }

         if(other.hasKey()) {
            this.setKey(other.getKey());
         }

         if(other.hasCount()) {
            this.setCount(other.getCount());
         }

         if(other.hasValue()) {
            this.setValue(other.getValue());
         }
      }

      return this;
   }

   // Tag 0 ends the input; unknown fields are skipped until skipping fails.
   private KeyValueEntryBuilder mergeFromStream(CodedInputStream input) throws IOException {
      while(true) {
         // 18, 26 and 42 are fields 2, 3 and 5 as length-delimited (number * 8 + 2); 32 is field 4
         // as a varint (4 * 8 + 0).
         int tagNumber = input.readTag();
         switch(tagNumber) {
         case 0:
            return this;
         case 18:
            this.bitField0 |= 1;
            this.name = input.readBytes();
            break;
         case 26:
            this.bitField0 |= 2;
            this.key = input.readBytes();
            break;
         case 32:
            this.bitField0 |= 4;
            // Reads the varint that writeInt32 produces for field 4.
            this.count = input.readInt32();
            break;
         case 42:
            this.bitField0 |= 8;
            this.value = input.readBytes();
            break;
         default:
            // skipField returns false for an end-group tag, which stops the merge.
            if(!input.skipField(tagNumber)) {
               return this;
            }
         }
      }
   }

   @Override
   public final KeyValueEntryBuilder clear() {
      // The masks -2, -3, -5 and -9 clear bits 1, 2, 4 and 8 in turn.
      super.clear();
      this.name = "";
      this.bitField0 &= -2;
      this.key = "";
      this.bitField0 &= -3;
      this.count = 0;
      this.bitField0 &= -5;
      this.value = "";
      this.bitField0 &= -9;
      return this;
   }

   @Override
   public final KeyValueEntryBuilder clone() {
      return this.cloneBuilder();
   }

   @Override
   public final KeyValueEntryBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
      return this.mergeFromStream(input);
   }

   @Override
   public final KeyValueEntry getDefaultInstanceForType() {
      return KeyValueEntry.getDefaultInstance();
   }

   @Override
   public final KeyValueEntry buildPartial() {
      return this.build();
   }

   @Override
   public final boolean isInitialized() {
      // Builds a new message on each call, so nothing is memoized across calls.
      return this.build().isInitialized();
   }
}
