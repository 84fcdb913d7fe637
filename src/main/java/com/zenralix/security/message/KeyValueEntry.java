package com.zenralix.security.message;

import java.io.IOException;

/**
 * Message with name, key, count and value as fields 2 to 5; count is an int, the others are
 * strings.
 */
public final class KeyValueEntry extends com.a.a.h {
   /**
    * Shared empty instance; builders compare against it by identity to skip merging.
    */
   private static final KeyValueEntry DEFAULT_INSTANCE = new KeyValueEntry((byte) 0);
   int bitField0;
   Object name;
   Object key;
   /**
    * count is stored as a plain int, so there is no lazy byte form for it.
    */
   int count;
   Object value;
   private byte memoizedIsInitialized = -1;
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

   private com.a.a.c nameBytes() {
      Object raw = this.name;
      com.a.a.c bytes;
      if(raw instanceof String) {
         bytes = com.a.a.c.a((String)raw);
         this.name = bytes;
      } else {
         bytes = (com.a.a.c)raw;
      }

      return bytes;
   }

   private com.a.a.c keyBytes() {
      Object raw = this.key;
      com.a.a.c bytes;
      if(raw instanceof String) {
         bytes = com.a.a.c.a((String)raw);
         this.key = bytes;
      } else {
         bytes = (com.a.a.c)raw;
      }

      return bytes;
   }

   private com.a.a.c valueBytes() {
      Object raw = this.value;
      com.a.a.c bytes;
      if(raw instanceof String) {
         bytes = com.a.a.c.a((String)raw);
         this.value = bytes;
      } else {
         bytes = (com.a.a.c)raw;
      }

      return bytes;
   }

   private KeyValueEntry() {
      super((byte) 0);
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

   public final String getName() {
      Object raw = this.name;
      String str;
      if(raw instanceof String) {
         str = (String)raw;
      } else {
         com.a.a.c bytes = (com.a.a.c)raw;
         str = bytes.b();
         if(com.a.a.j.a(bytes)) {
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
         com.a.a.c bytes = (com.a.a.c)raw;
         str = bytes.b();
         if(com.a.a.j.a(bytes)) {
            this.key = str;
         }
      }

      return str;
   }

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
    * Returns 0 when count is unset; use hasCount to tell absent from zero.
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
      // Value can be a String or its byte form; both must be handled.
      if(raw instanceof String) {
         str = (String)raw;
      } else {
         com.a.a.c bytes = (com.a.a.c)raw;
         str = bytes.b();
         // Caches the String only when com.a.a.j.a accepts the bytes; otherwise decoding repeats
         // on every call.
         if(com.a.a.j.a(bytes)) {
            this.value = str;
         }
      }

      return str;
   }

   // All fields are required; the result is memoized.
   public final boolean isInitialized() {
      // Always false; returned whenever a required field is missing.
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
   public final void a(com.a.a.e output) throws IOException {
      // Fills the size cache first and turns present strings into bytes before any writing.
      this.a();
      if((this.bitField0 & 1) == 1) {
         output.a(2, this.nameBytes());
      }

      if((this.bitField0 & 2) == 2) {
         output.a(3, this.keyBytes());
      }

      if((this.bitField0 & 4) == 4) {
         // The int goes through a different overload of output.a than the string fields.
         output.a(4, this.count);
      }

      if((this.bitField0 & 8) == 8) {
         output.a(5, this.valueBytes());
      }

   }

   @Override
   public final int a() {
      int size = this.memoizedSize;
      if(size == -1) {
         size = 0;
         if((this.bitField0 & 1) == 1) {
            size = 0 + com.a.a.e.b(2, this.nameBytes());
         }

         if((this.bitField0 & 2) == 2) {
            size += com.a.a.e.b(3, this.keyBytes());
         }

         if((this.bitField0 & 4) == 4) {
            size += com.a.a.e.b(4, this.count);
         }

         if((this.bitField0 & 8) == 8) {
            size += com.a.a.e.b(5, this.valueBytes());
         }

         // Memoized once; later changes to fields are not seen.
         this.memoizedSize = size;
      }

      return size;
   }

   KeyValueEntry(char marker) {
      this();
   }

   static {
      // Assigned here because the byte-marker constructor leaves the fields unset.
      DEFAULT_INSTANCE.name = "";
      DEFAULT_INSTANCE.key = "";
      DEFAULT_INSTANCE.count = 0;
      DEFAULT_INSTANCE.value = "";
   }
}
