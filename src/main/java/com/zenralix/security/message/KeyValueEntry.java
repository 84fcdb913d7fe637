/*
 * Holds one entry of three text fields and an int as a protobuf-lite message, with presence bits
 * in bitField0 and each text value kept as a String or a UTF-8 ByteString. It follows the same
 * scheme as AppInfo: KeyValueEntryBuilder fills the fields through the char constructor, the
 * getters decode lazily, and writeTo and getSerializedSize emit fields 2 through 5 in order and
 * cache the size. Field 4 is encoded as a varint int rather than as text.
 */
package com.zenralix.security.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import java.io.IOException;

public final class KeyValueEntry extends GeneratedMessageLite {
   /**
    * Constructed before the static block sets its defaults, so it carries no presence bits; the
    * builder's mergeFrom skips it by identity.
    */
   private static final KeyValueEntry DEFAULT_INSTANCE = new KeyValueEntry((byte) 0);
   /**
    * Presence bits: 1 name, 2 key, 4 count, 8 value.
    */
   int bitField0;
   Object name;
   Object key;
   /**
    * Plain int, so unlike the text fields it needs no String/ByteString switching.
    */
   int count;
   Object value;
   /**
    * -1 means not yet computed, 0 means some field lacked its bit, and 1 means all four bits were
    * set.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * -1 until getSerializedSize first runs; after that it holds the cached byte count.
    */
   private int memoizedSize = -1;

   public static KeyValueEntryBuilder newBuilderFrom(KeyValueEntry from) {
      KeyValueEntryBuilder builder = KeyValueEntryBuilder.create();
      return builder.mergeFrom(from);
   }

   public static KeyValueEntry getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static KeyValueEntryBuilder newBuilder() {
      return KeyValueEntryBuilder.create();
   }

   /**
    * Encodes a String once and stores the bytes back, so the size and write passes reuse them.
    */
   private ByteString nameBytes() {
      Object raw = this.name;
      ByteString bytes;
      if(raw instanceof String) {
         bytes = ByteString.copyFromUtf8((String)raw);
         this.name = bytes;
      } else {
         bytes = (ByteString)raw;
      }

      return bytes;
   }

   private ByteString keyBytes() {
      Object raw = this.key;
      ByteString bytes;
      if(raw instanceof String) {
         bytes = ByteString.copyFromUtf8((String)raw);
         this.key = bytes;
      } else {
         bytes = (ByteString)raw;
      }

      return bytes;
   }

   private ByteString valueBytes() {
      Object raw = this.value;
      ByteString bytes;
      if(raw instanceof String) {
         bytes = ByteString.copyFromUtf8((String)raw);
         this.value = bytes;
      } else {
         bytes = (ByteString)raw;
      }

      return bytes;
   }

   private KeyValueEntry() {
      super();
   }

   // Used only for the shared default instance.
   private KeyValueEntry(byte marker) {
   }

   public final boolean hasName() {
      boolean present;
      if((this.bitField0 & 1) == 1) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   /**
    * Returns the stored String, or decodes the bytes and keeps the String only when
    * Internal.isValidUtf8 accepts them.
    */
   public final String getName() {
      Object raw = this.name;
      String str;
      if(raw instanceof String) {
         str = (String)raw;
      } else {
         ByteString bytes = (ByteString)raw;
         str = bytes.toStringUtf8();
         if(Internal.isValidUtf8(bytes)) {
            this.name = str;
         }
      }

      return str;
   }

   public final boolean hasKey() {
      boolean present;
      if((this.bitField0 & 2) == 2) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public final String getKey() {
      Object raw = this.key;
      String str;
      if(raw instanceof String) {
         str = (String)raw;
      } else {
         ByteString bytes = (ByteString)raw;
         str = bytes.toStringUtf8();
         if(Internal.isValidUtf8(bytes)) {
            this.key = str;
         }
      }

      return str;
   }

   /**
    * Bit 4 marks count as set. A count of 0 that was set explicitly still counts as present.
    */
   public final boolean hasCount() {
      boolean present;
      if((this.bitField0 & 4) == 4) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   /**
    * Gives 0 when count is unset, since neither the default instance nor the builder starts it at
    * any other value.
    */
   public final int getCount() {
      return this.count;
   }

   public final boolean hasValue() {
      boolean present;
      if((this.bitField0 & 8) == 8) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public final String getValue() {
      Object raw = this.value;
      String str;
      if(raw instanceof String) {
         str = (String)raw;
      } else {
         ByteString bytes = (ByteString)raw;
         str = bytes.toStringUtf8();
         // Caches the String only when Internal.isValidUtf8 accepts the bytes; otherwise decoding repeats
         // on every call.
         if(Internal.isValidUtf8(bytes)) {
            this.value = str;
         }
      }

      return str;
   }

   // All fields are required; the result is memoized.
   public final boolean isInitialized() {
      // missing is always false. The first absent field, in the order name, key, count, value,
      // makes the method cache 0.
      boolean missing = false;
      boolean result;
      if(this.memoizedIsInitialized != -1) {
         if(this.memoizedIsInitialized == 1) {
            result = true;
         } else {
            result = false;
         }
      } else if(!this.hasName()) {
         this.memoizedIsInitialized = 0;
         result = missing;
      } else if(!this.hasKey()) {
         this.memoizedIsInitialized = 0;
         result = missing;
      } else if(!this.hasCount()) {
         this.memoizedIsInitialized = 0;
         result = missing;
      } else if(!this.hasValue()) {
         this.memoizedIsInitialized = 0;
         result = missing;
      } else {
         this.memoizedIsInitialized = 1;
         result = true;
      }

      return result;
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // Fills memoizedSize; the returned value is unused here.
      this.getSerializedSize();
      if((this.bitField0 & 1) == 1) {
         output.writeBytes(2, this.nameBytes());
      }

      if((this.bitField0 & 2) == 2) {
         output.writeBytes(3, this.keyBytes());
      }

      if((this.bitField0 & 4) == 4) {
         // The int goes through writeInt32 rather than the writeBytes used by the string fields.
         output.writeInt32(4, this.count);
      }

      if((this.bitField0 & 8) == 8) {
         output.writeBytes(5, this.valueBytes());
      }

   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSize;
      if(size == -1) {
         size = 0;
         if((this.bitField0 & 1) == 1) {
            size = 0 + CodedOutputStream.computeBytesSize(2, this.nameBytes());
         }

         if((this.bitField0 & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(3, this.keyBytes());
         }

         if((this.bitField0 & 4) == 4) {
            // computeInt32Size sizes a negative count as a ten-byte varint. For example, count 300
            // costs 1 tag byte plus 2 varint bytes, for 3 in total.
            size += CodedOutputStream.computeInt32Size(4, this.count);
         }

         if((this.bitField0 & 8) == 8) {
            size += CodedOutputStream.computeBytesSize(5, this.valueBytes());
         }

         this.memoizedSize = size;
      }

      return size;
   }

   /**
    * Package-private constructor used by the builder's build; the char parameter is unused.
    */
   KeyValueEntry(char marker) {
      this();
   }

   @Override
   public final KeyValueEntryBuilder newBuilderForType() {
      return newBuilder();
   }

   @Override
   public final KeyValueEntryBuilder toBuilder() {
      return newBuilderFrom(this);
   }

   @Override
   public final KeyValueEntry getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   static {
      // Leaves bitField0 at 0, so the default instance reports no field present.
      DEFAULT_INSTANCE.name = "";
      DEFAULT_INSTANCE.key = "";
      DEFAULT_INSTANCE.count = 0;
      DEFAULT_INSTANCE.value = "";
   }
}
