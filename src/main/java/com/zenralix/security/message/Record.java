/*
 * Holds six required fields, two int32 and four strings, each with a presence bit in bitField0
 * that RecordBuilder sets. Only fields whose bit is set are sized and written, in field-number
 * order. RecordBuilder.build() fills the package-private fields directly, and after that the
 * message is read through the has/get pairs. String fields keep the form they arrived in: a String
 * from a setter, or a ByteString from parsing.
 */
package com.zenralix.security.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;

/**
 * The "uuid" part of an upload: version (int) 1, title (device id hash) 2, author (package) 3,
 * versionCode (int) 4, summary (channel) 5 and notes (language) 6, numbered like KeyValueEntry.
 * Every field is required.
 */
public final class Record extends GeneratedMessageLite {
   private static final Record DEFAULT_INSTANCE = new Record();
   /**
    * Field n uses bit value 1 << (n-1): 1 version, 2 title, 4 author, 8 versionCode, 16 summary,
    * 32 notes.
    */
   int bitField0;
   int version;
   Object title = "";
   Object author = "";
   int versionCode;
   Object summary = "";
   Object notes = "";
   /**
    * -1 means the size is not yet computed. The value is cached once and never reset.
    */
   private int memoizedSize = -1;

   public static RecordBuilder newBuilderFrom(Record from) {
      return RecordBuilder.create().mergeFrom(from);
   }

   public static Record getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static RecordBuilder newBuilder() {
      return RecordBuilder.create();
   }

   Record() {
      super();
   }

   // A string field holds a String when set and a ByteString when read from the wire.
   private static ByteString toBytes(Object raw) {
      return raw instanceof String ? ByteString.copyFromUtf8((String)raw) : (ByteString)raw;
   }

   private static String toText(Object raw) {
      // A parsed ByteString is decoded anew on every getter call, and the result is not cached.
      return raw instanceof String ? (String)raw : ((ByteString)raw).toStringUtf8();
   }

   public final boolean hasVersion() {
      return (this.bitField0 & 1) == 1;
   }

   public final int getVersion() {
      return this.version;
   }

   public final boolean hasTitle() {
      return (this.bitField0 & 2) == 2;
   }

   public final String getTitle() {
      return toText(this.title);
   }

   public final boolean hasAuthor() {
      return (this.bitField0 & 4) == 4;
   }

   public final String getAuthor() {
      return toText(this.author);
   }

   public final boolean hasVersionCode() {
      return (this.bitField0 & 8) == 8;
   }

   public final int getVersionCode() {
      return this.versionCode;
   }

   public final boolean hasSummary() {
      return (this.bitField0 & 16) == 16;
   }

   public final String getSummary() {
      return toText(this.summary);
   }

   public final boolean hasNotes() {
      return (this.bitField0 & 32) == 32;
   }

   public final String getNotes() {
      return toText(this.notes);
   }

   public final boolean isInitialized() {
      // 63 is 1+2+4+8+16+32, so this is true only when all six presence bits are set. A single
      // missing field makes it false.
      return (this.bitField0 & 63) == 63;
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // The return value is unused; the call only fills memoizedSize before writing.
      this.getSerializedSize();
      if((this.bitField0 & 1) == 1) {
         output.writeInt32(1, this.version);
      }

      if((this.bitField0 & 2) == 2) {
         // toBytes encodes a String value to UTF-8 here, so a field held as a String is encoded
         // once for sizing and again for writing.
         output.writeBytes(2, toBytes(this.title));
      }

      if((this.bitField0 & 4) == 4) {
         output.writeBytes(3, toBytes(this.author));
      }

      if((this.bitField0 & 8) == 8) {
         output.writeInt32(4, this.versionCode);
      }

      if((this.bitField0 & 16) == 16) {
         output.writeBytes(5, toBytes(this.summary));
      }

      if((this.bitField0 & 32) == 32) {
         output.writeBytes(6, toBytes(this.notes));
      }
   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSize;
      if(size == -1) {
         size = 0;
         if((this.bitField0 & 1) == 1) {
            // computeInt32Size counts the tag byte plus the varint, so version 3 takes 2 bytes. A
            // negative int takes 10 value bytes, because it is sign-extended to 64 bits.
            size += CodedOutputStream.computeInt32Size(1, this.version);
         }

         if((this.bitField0 & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, toBytes(this.title));
         }

         if((this.bitField0 & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, toBytes(this.author));
         }

         if((this.bitField0 & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(4, this.versionCode);
         }

         if((this.bitField0 & 16) == 16) {
            size += CodedOutputStream.computeBytesSize(5, toBytes(this.summary));
         }

         if((this.bitField0 & 32) == 32) {
            size += CodedOutputStream.computeBytesSize(6, toBytes(this.notes));
         }

         this.memoizedSize = size;
      }

      return size;
   }

   @Override
   public final RecordBuilder newBuilderForType() {
      return newBuilder();
   }

   @Override
   public final RecordBuilder toBuilder() {
      return newBuilderFrom(this);
   }

   @Override
   public final Record getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }
}
