/*
 * Holds one record of eight text fields as a protobuf-lite message. Each field has a presence bit
 * in bitField0, and each value is kept as either a String or its UTF-8 ByteString. AppInfoBuilder
 * fills the package-private fields and bits through the char constructor, and the message itself
 * has no setters. writeTo and getSerializedSize walk the fields in the same order and emit only
 * those whose bit is set, as length-delimited fields 6 through 13; the size is cached after the
 * first call. The static block gives the shared default instance empty strings with no bits set.
 */
package com.zenralix.security.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import java.io.IOException;

public final class AppInfo extends GeneratedMessageLite {
   /**
    * Constructed with the byte constructor before the static block below gives it empty strings,
    * so it carries no presence bits. The builders' mergeFrom compares against it by identity and
    * skips it.
    */
   private static final AppInfo DEFAULT_INSTANCE = new AppInfo((byte) 0);
   /**
    * Presence bits, one per field: 1 title, 2 author, 4 version, 8 summary, 16 url, 32 category,
    * 64 tag, 128 source.
    */
   int bitField0;
   /**
    * Each string field holds either a String or a ByteString and switches between them
    * lazily, so readers must check the type before casting.
    */
   Object title;
   Object author;
   Object version;
   Object summary;
   Object url;
   Object category;
   Object tag;
   Object source;
   /**
    * -1 means not yet computed, 0 means some field lacked its bit, and 1 means all eight bits were
    * set. isInitialized fills it on its first call.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * -1 until getSerializedSize first runs; after that it holds the byte count and is not
    * recomputed anywhere in this class.
    */
   private int memoizedSize = -1;

   /**
    * Copies only the fields whose presence bit is set in from; the others keep the builder's
    * empty-string defaults and stay unmarked.
    */
   public static AppInfoBuilder newBuilderFrom(AppInfo from) {
      AppInfoBuilder builder = AppInfoBuilder.create();
      return builder.mergeFrom(from);
   }

   public static AppInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static AppInfoBuilder newBuilder() {
      return AppInfoBuilder.create();
   }

   /**
    * Encodes a String value to UTF-8 once and stores the bytes back in the field, so later size
    * and write passes reuse them. A later getTitle may turn the field back into a String.
    */
   private ByteString titleBytes() {
      Object raw = this.title;
      ByteString bytes;
      if(raw instanceof String) {
         bytes = ByteString.copyFromUtf8((String)raw);
         this.title = bytes;
      } else {
         bytes = (ByteString)raw;
      }

      return bytes;
   }

   /**
    * Same encode-once-and-store step as titleBytes, applied to author.
    */
   private ByteString authorBytes() {
      Object raw = this.author;
      ByteString bytes;
      if(raw instanceof String) {
         bytes = ByteString.copyFromUtf8((String)raw);
         this.author = bytes;
      } else {
         bytes = (ByteString)raw;
      }

      return bytes;
   }

   /**
    * Same pattern for version; it is called from both getSerializedSize and writeTo.
    */
   private ByteString versionBytes() {
      Object raw = this.version;
      ByteString bytes;
      if(raw instanceof String) {
         bytes = ByteString.copyFromUtf8((String)raw);
         this.version = bytes;
      } else {
         bytes = (ByteString)raw;
      }

      return bytes;
   }

   private ByteString summaryBytes() {
      Object raw = this.summary;
      ByteString bytes;
      if(raw instanceof String) {
         bytes = ByteString.copyFromUtf8((String)raw);
         this.summary = bytes;
      } else {
         bytes = (ByteString)raw;
      }

      return bytes;
   }

   private ByteString urlBytes() {
      Object raw = this.url;
      ByteString bytes;
      if(raw instanceof String) {
         bytes = ByteString.copyFromUtf8((String)raw);
         this.url = bytes;
      } else {
         bytes = (ByteString)raw;
      }

      return bytes;
   }

   private ByteString categoryBytes() {
      Object raw = this.category;
      ByteString bytes;
      if(raw instanceof String) {
         bytes = ByteString.copyFromUtf8((String)raw);
         this.category = bytes;
      } else {
         bytes = (ByteString)raw;
      }

      return bytes;
   }

   private ByteString tagBytes() {
      Object raw = this.tag;
      ByteString bytes;
      if(raw instanceof String) {
         bytes = ByteString.copyFromUtf8((String)raw);
         this.tag = bytes;
      } else {
         bytes = (ByteString)raw;
      }

      return bytes;
   }

   private ByteString sourceBytes() {
      Object raw = this.source;
      ByteString bytes;
      if(raw instanceof String) {
         bytes = ByteString.copyFromUtf8((String)raw);
         this.source = bytes;
      } else {
         bytes = (ByteString)raw;
      }

      return bytes;
   }

   /**
    * Plain constructor, reached through the char constructor that the builder's build uses.
    */
   private AppInfo() {
      super();
   }

   // Used only for the shared default instance.
   private AppInfo(byte marker) {
   }

   /**
    * Bit 1 marks title as set. An explicitly set empty string still counts as present, because the
    * setter sets the bit regardless of length.
    */
   public final boolean hasTitle() {
      boolean present;
      if((this.bitField0 & 1) == 1) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   /**
    * Returns the stored String directly, or decodes the ByteString as UTF-8. A field read from the
    * wire stays a ByteString until this first call.
    */
   public final String getTitle() {
      Object raw = this.title;
      String str;
      if(raw instanceof String) {
         str = (String)raw;
      } else {
         ByteString bytes = (ByteString)raw;
         str = bytes.toStringUtf8();
         // The decoded String replaces the bytes only when Internal.isValidUtf8 accepts them; otherwise the
         // bytes stay and each call decodes again.
         if(Internal.isValidUtf8(bytes)) {
            this.title = str;
         }
      }

      return str;
   }

   /**
    * Bit 2 marks author as set.
    */
   public final boolean hasAuthor() {
      boolean present;
      if((this.bitField0 & 2) == 2) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   /**
    * Decodes and caches the same way as getTitle.
    */
   public final String getAuthor() {
      Object raw = this.author;
      String str;
      if(raw instanceof String) {
         str = (String)raw;
      } else {
         ByteString bytes = (ByteString)raw;
         str = bytes.toStringUtf8();
         if(Internal.isValidUtf8(bytes)) {
            this.author = str;
         }
      }

      return str;
   }

   /**
    * Bit 4 marks version as set.
    */
   public final boolean hasVersion() {
      boolean present;
      if((this.bitField0 & 4) == 4) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public final String getVersion() {
      Object raw = this.version;
      String str;
      if(raw instanceof String) {
         str = (String)raw;
      } else {
         ByteString bytes = (ByteString)raw;
         str = bytes.toStringUtf8();
         if(Internal.isValidUtf8(bytes)) {
            this.version = str;
         }
      }

      return str;
   }

   /**
    * Bit 8 marks summary as set.
    */
   public final boolean hasSummary() {
      boolean present;
      if((this.bitField0 & 8) == 8) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public final String getSummary() {
      Object raw = this.summary;
      String str;
      if(raw instanceof String) {
         str = (String)raw;
      } else {
         ByteString bytes = (ByteString)raw;
         str = bytes.toStringUtf8();
         if(Internal.isValidUtf8(bytes)) {
            this.summary = str;
         }
      }

      return str;
   }

   /**
    * Bit 16 marks url as set.
    */
   public final boolean hasUrl() {
      boolean present;
      if((this.bitField0 & 16) == 16) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public final String getUrl() {
      Object raw = this.url;
      String str;
      if(raw instanceof String) {
         str = (String)raw;
      } else {
         ByteString bytes = (ByteString)raw;
         str = bytes.toStringUtf8();
         if(Internal.isValidUtf8(bytes)) {
            this.url = str;
         }
      }

      return str;
   }

   /**
    * Bit 32 marks category as set.
    */
   public final boolean hasCategory() {
      boolean present;
      if((this.bitField0 & 32) == 32) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public final String getCategory() {
      Object raw = this.category;
      String str;
      if(raw instanceof String) {
         str = (String)raw;
      } else {
         ByteString bytes = (ByteString)raw;
         str = bytes.toStringUtf8();
         if(Internal.isValidUtf8(bytes)) {
            this.category = str;
         }
      }

      return str;
   }

   /**
    * Bit 64 marks tag as set.
    */
   public final boolean hasTag() {
      boolean present;
      if((this.bitField0 & 64) == 64) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public final String getTag() {
      Object raw = this.tag;
      String str;
      if(raw instanceof String) {
         str = (String)raw;
      } else {
         ByteString bytes = (ByteString)raw;
         str = bytes.toStringUtf8();
         if(Internal.isValidUtf8(bytes)) {
            this.tag = str;
         }
      }

      return str;
   }

   /**
    * Bit 128, the highest bit used, marks source as set.
    */
   public final boolean hasSource() {
      boolean present;
      if((this.bitField0 & 128) == 128) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public final String getSource() {
      Object raw = this.source;
      String str;
      if(raw instanceof String) {
         str = (String)raw;
      } else {
         ByteString bytes = (ByteString)raw;
         str = bytes.toStringUtf8();
         if(Internal.isValidUtf8(bytes)) {
            this.source = str;
         }
      }

      return str;
   }

   // All fields are required; the result is memoized.
   public final boolean isInitialized() {
      // missing is always false and serves as the result for every failing branch below.
      boolean missing = false;
      boolean result;
      // A cached 0 or 1 answers at once, without rechecking the bits.
      if(this.memoizedIsInitialized != -1) {
         if(this.memoizedIsInitialized == 1) {
            result = true;
         } else {
            result = false;
         }
      } else if(!this.hasTitle()) {
         this.memoizedIsInitialized = 0;
         result = missing;
      } else if(!this.hasAuthor()) {
         this.memoizedIsInitialized = 0;
         result = missing;
      } else if(!this.hasVersion()) {
         this.memoizedIsInitialized = 0;
         result = missing;
      } else if(!this.hasSummary()) {
         this.memoizedIsInitialized = 0;
         result = missing;
      } else if(!this.hasUrl()) {
         this.memoizedIsInitialized = 0;
         result = missing;
      } else if(!this.hasCategory()) {
         this.memoizedIsInitialized = 0;
         result = missing;
      } else if(!this.hasTag()) {
         this.memoizedIsInitialized = 0;
         result = missing;
      } else if(!this.hasSource()) {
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
      // Called only so that memoizedSize is filled; the returned count is ignored here.
      this.getSerializedSize();
      // Fields go out in ascending number, 6 through 13, each as length-delimited UTF-8 bytes. The
      // *Bytes helpers may swap a String field for its bytes while writing.
      if((this.bitField0 & 1) == 1) {
         output.writeBytes(6, this.titleBytes());
      }

      if((this.bitField0 & 2) == 2) {
         output.writeBytes(7, this.authorBytes());
      }

      if((this.bitField0 & 4) == 4) {
         output.writeBytes(8, this.versionBytes());
      }

      if((this.bitField0 & 8) == 8) {
         output.writeBytes(9, this.summaryBytes());
      }

      if((this.bitField0 & 16) == 16) {
         output.writeBytes(10, this.urlBytes());
      }

      if((this.bitField0 & 32) == 32) {
         output.writeBytes(11, this.categoryBytes());
      }

      if((this.bitField0 & 64) == 64) {
         output.writeBytes(12, this.tagBytes());
      }

      if((this.bitField0 & 128) == 128) {
         output.writeBytes(13, this.sourceBytes());
      }

   }

   @Override
   public final int getSerializedSize() {
      // Starts from the cached value, so only the first call walks the fields.
      int size = this.memoizedSize;
      if(size == -1) {
         size = 0;
         if((this.bitField0 & 1) == 1) {
            // Each length-delimited field costs a one-byte tag, a varint length and the bytes. For
            // example, a 5-byte title adds 1 + 1 + 5 = 7.
            size = 0 + CodedOutputStream.computeBytesSize(6, this.titleBytes());
         }

         if((this.bitField0 & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(7, this.authorBytes());
         }

         if((this.bitField0 & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(8, this.versionBytes());
         }

         if((this.bitField0 & 8) == 8) {
            size += CodedOutputStream.computeBytesSize(9, this.summaryBytes());
         }

         if((this.bitField0 & 16) == 16) {
            size += CodedOutputStream.computeBytesSize(10, this.urlBytes());
         }

         if((this.bitField0 & 32) == 32) {
            size += CodedOutputStream.computeBytesSize(11, this.categoryBytes());
         }

         if((this.bitField0 & 64) == 64) {
            size += CodedOutputStream.computeBytesSize(12, this.tagBytes());
         }

         if((this.bitField0 & 128) == 128) {
            size += CodedOutputStream.computeBytesSize(13, this.sourceBytes());
         }

         this.memoizedSize = size;
      }

      return size;
   }

   /**
    * Package-private constructor used by the builder. The unused char parameter only tells it
    * apart from the byte constructor.
    */
   AppInfo(char marker) {
      this();
   }

   @Override
   public final AppInfoBuilder newBuilderForType() {
      return newBuilder();
   }

   @Override
   public final AppInfoBuilder toBuilder() {
      return newBuilderFrom(this);
   }

   @Override
   public final AppInfo getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   static {
      // Runs after DEFAULT_INSTANCE is constructed and leaves its bitField0 at 0, so every has
      // call on the default instance returns false.
      DEFAULT_INSTANCE.title = "";
      DEFAULT_INSTANCE.author = "";
      DEFAULT_INSTANCE.version = "";
      DEFAULT_INSTANCE.summary = "";
      DEFAULT_INSTANCE.url = "";
      DEFAULT_INSTANCE.category = "";
      DEFAULT_INSTANCE.tag = "";
      DEFAULT_INSTANCE.source = "";
   }
}
