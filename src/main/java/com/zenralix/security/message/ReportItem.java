/*
 * Stores one optional int64, two optional nested messages and up to twenty int32 counters, with
 * presence bits in bitField0 that ReportItemBuilder sets. Only present fields are sized and
 * written, in ascending field-number order. The counters live in an array indexed by field number,
 * so sizing and writing loop over fields 11 to 30 instead of naming each one. The nested messages
 * default to their shared default instances and are written only when their bit is set.
 */
package com.zenralix.security.message;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;

/**
 * One day's stats: day (int64) as field 1, keyValue and appInfo as messages 2 and 3, and the click
 * counters as int32 fields 11 to 30, numbered like the click codes. Every field is optional.
 */
public final class ReportItem extends GeneratedMessageLite {
   private static final ReportItem DEFAULT_INSTANCE = new ReportItem();
   /**
    * Presence bits: 1 day, 2 keyValue, 4 appInfo, and 1 << n for counter n.
    */
   int bitField0;
   long day;
   KeyValueEntry keyValue = KeyValueEntry.getDefaultInstance();
   AppInfo appInfo = AppInfo.getDefaultInstance();
   /**
    * Indexed by field number; slots 0 to 10 stay unused.
    */
   int[] counters = new int[31];
   /**
    * -1 marks a size not yet computed. The cache is filled once and never reset, so fields must
    * not change after the first size call.
    */
   private int memoizedSize = -1;

   public static ReportItemBuilder newBuilderFrom(ReportItem from) {
      return ReportItemBuilder.create().mergeFrom(from);
   }

   public static ReportItem getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static ReportItemBuilder newBuilder() {
      return ReportItemBuilder.create();
   }

   ReportItem() {
      super();
   }

   public final boolean hasDay() {
      return (this.bitField0 & 1) == 1;
   }

   public final long getDay() {
      return this.day;
   }

   public final boolean hasKeyValue() {
      return (this.bitField0 & 2) == 2;
   }

   public final KeyValueEntry getKeyValue() {
      return this.keyValue;
   }

   public final boolean hasAppInfo() {
      return (this.bitField0 & 4) == 4;
   }

   public final AppInfo getAppInfo() {
      return this.appInfo;
   }

   // The nested messages have required fields; they count only where present.
   public final boolean isInitialized() {
      return (!this.hasKeyValue() || this.keyValue.isInitialized()) && (!this.hasAppInfo() || this.appInfo.isInitialized());
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // Filling the size cache here also caches the sizes of keyValue and appInfo, which
      // writeMessage reads before writing them.
      this.getSerializedSize();
      if((this.bitField0 & 1) == 1) {
         output.writeInt64(1, this.day);
      }

      if((this.bitField0 & 2) == 2) {
         output.writeMessage(2, this.keyValue);
      }

      if((this.bitField0 & 4) == 4) {
         output.writeMessage(3, this.appInfo);
      }

      for(int field = 11; field <= 30; field++) {
         // Counter n uses bit 1 << n, so field 12 uses 4096. Bits 11 to 30 never overlap the low
         // bits 1, 2 and 4.
         if((this.bitField0 & (1 << field)) != 0) {
            output.writeInt32(field, this.counters[field]);
         }
      }
   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSize;
      if(size == -1) {
         size = 0;
         if((this.bitField0 & 1) == 1) {
            size += CodedOutputStream.computeInt64Size(1, this.day);
         }

         if((this.bitField0 & 2) == 2) {
            size += CodedOutputStream.computeMessageSize(2, this.keyValue);
         }

         if((this.bitField0 & 4) == 4) {
            size += CodedOutputStream.computeMessageSize(3, this.appInfo);
         }

         for(int field = 11; field <= 30; field++) {
            if((this.bitField0 & (1 << field)) != 0) {
               // A counter's tag is field << 3. Fields 11 to 15 (tags 88 to 120) take one tag
               // byte, and fields 16 to 30 (tags 128 to 240) take two, so counter 12 holding 5
               // adds 2 bytes.
               size += CodedOutputStream.computeInt32Size(field, this.counters[field]);
            }
         }

         this.memoizedSize = size;
      }

      return size;
   }

   @Override
   public final ReportItemBuilder newBuilderForType() {
      return newBuilder();
   }

   @Override
   public final ReportItemBuilder toBuilder() {
      return newBuilderFrom(this);
   }

   @Override
   public final ReportItem getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }
}
