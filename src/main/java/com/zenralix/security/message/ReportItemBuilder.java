/*
 * Keeps the fields of a ReportItem under construction, filled by setters, by mergeFrom from a
 * built item or by parsing, and copies them into a new ReportItem with build(). The counters sit
 * in an int array indexed by field number. The twenty typed accessors, merging, parsing and
 * building reach them through one private setCounter, which also sets the field's presence bit.
 * build() clones that array, so counting on in the builder does not change items already built,
 * while keyValue and appInfo are passed over by reference.
 */
package com.zenralix.security.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;

/**
 * Builder of ReportItem: the live stats of one day, which clicks count up and clear() starts over.
 */
public final class ReportItemBuilder extends GeneratedMessageLite.Builder<ReportItem, ReportItemBuilder> {
   /**
    * Uses the same layout as ReportItem.bitField0, which build() copies as is.
    */
   private int bitField0;
   private long day;
   private KeyValueEntry keyValue = KeyValueEntry.getDefaultInstance();
   private AppInfo appInfo = AppInfo.getDefaultInstance();
   /**
    * The length is 31 so that index 30, the highest counter field, is valid. An unset counter
    * reads as 0.
    */
   private int[] counters = new int[31];

   ReportItemBuilder() {
   }

   static ReportItemBuilder create() {
      return new ReportItemBuilder();
   }

   public final boolean hasDay() {
      return (this.bitField0 & 1) == 1;
   }

   public final long getDay() {
      return this.day;
   }

   public final ReportItemBuilder setDay(long value) {
      this.bitField0 |= 1;
      this.day = value;
      return this;
   }

   public final ReportItemBuilder setKeyValue(KeyValueEntry value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 2;
         this.keyValue = value;
         return this;
      }
   }

   public final ReportItemBuilder setAppInfo(AppInfo value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 4;
         this.appInfo = value;
         return this;
      }
   }

   private ReportItemBuilder setCounter(int field, int value) {
      // Field 30 gives 1 << 30 = 1073741824, the highest bit used. The field must lie within 11 to
      // 30: the array has no slot past 30, and fields 0 to 2 would set the day, keyValue and
      // appInfo bits instead. The value is stored as given, with no range check.
      this.bitField0 |= 1 << field;
      this.counters[field] = value;
      return this;
   }

   // Counters 11 to 30, one per click code.
   public final int getCounter11() { return this.counters[11]; }
   /**
    * Each getter reads its slot directly and returns 0 for a counter never set. Each setter marks
    * the counter present even when the value is 0, so the counter is then written to the wire.
    */
   public final ReportItemBuilder setCounter11(int value) { return this.setCounter(11, value); }
   public final int getCounter12() { return this.counters[12]; }
   public final ReportItemBuilder setCounter12(int value) { return this.setCounter(12, value); }
   public final int getCounter13() { return this.counters[13]; }
   public final ReportItemBuilder setCounter13(int value) { return this.setCounter(13, value); }
   public final int getCounter14() { return this.counters[14]; }
   public final ReportItemBuilder setCounter14(int value) { return this.setCounter(14, value); }
   public final int getCounter15() { return this.counters[15]; }
   public final ReportItemBuilder setCounter15(int value) { return this.setCounter(15, value); }
   public final int getCounter16() { return this.counters[16]; }
   public final ReportItemBuilder setCounter16(int value) { return this.setCounter(16, value); }
   public final int getCounter17() { return this.counters[17]; }
   public final ReportItemBuilder setCounter17(int value) { return this.setCounter(17, value); }
   public final int getCounter18() { return this.counters[18]; }
   public final ReportItemBuilder setCounter18(int value) { return this.setCounter(18, value); }
   public final int getCounter19() { return this.counters[19]; }
   public final ReportItemBuilder setCounter19(int value) { return this.setCounter(19, value); }
   public final int getCounter20() { return this.counters[20]; }
   public final ReportItemBuilder setCounter20(int value) { return this.setCounter(20, value); }
   public final int getCounter21() { return this.counters[21]; }
   public final ReportItemBuilder setCounter21(int value) { return this.setCounter(21, value); }
   public final int getCounter22() { return this.counters[22]; }
   public final ReportItemBuilder setCounter22(int value) { return this.setCounter(22, value); }
   public final int getCounter23() { return this.counters[23]; }
   public final ReportItemBuilder setCounter23(int value) { return this.setCounter(23, value); }
   public final int getCounter24() { return this.counters[24]; }
   public final ReportItemBuilder setCounter24(int value) { return this.setCounter(24, value); }
   public final int getCounter25() { return this.counters[25]; }
   public final ReportItemBuilder setCounter25(int value) { return this.setCounter(25, value); }
   public final int getCounter26() { return this.counters[26]; }
   public final ReportItemBuilder setCounter26(int value) { return this.setCounter(26, value); }
   public final int getCounter27() { return this.counters[27]; }
   public final ReportItemBuilder setCounter27(int value) { return this.setCounter(27, value); }
   public final int getCounter28() { return this.counters[28]; }
   public final ReportItemBuilder setCounter28(int value) { return this.setCounter(28, value); }
   public final int getCounter29() { return this.counters[29]; }
   public final ReportItemBuilder setCounter29(int value) { return this.setCounter(29, value); }
   public final int getCounter30() { return this.counters[30]; }
   public final ReportItemBuilder setCounter30(int value) { return this.setCounter(30, value); }

   public final ReportItem build() {
      ReportItem result = new ReportItem();
      result.day = this.day;
      result.keyValue = this.keyValue;
      result.appInfo = this.appInfo;
      result.counters = this.counters.clone();
      result.bitField0 = this.bitField0;
      return result;
   }

   public final ReportItemBuilder mergeFrom(ReportItem other) {
      // Only fields present in other overwrite this builder, and the present fields that other
      // lacks, counters included, keep their values. A counter set in both takes other's value,
      // not the sum: 3 here and 5 in other gives 5, not 8.
      if(other != ReportItem.getDefaultInstance()) {
         if(other.hasDay()) {
            this.setDay(other.getDay());
         }

         if(other.hasKeyValue()) {
            this.setKeyValue(other.getKeyValue());
         }

         if(other.hasAppInfo()) {
            this.setAppInfo(other.getAppInfo());
         }

         for(int field = 11; field <= 30; field++) {
            if((other.bitField0 & (1 << field)) != 0) {
               this.setCounter(field, other.counters[field]);
            }
         }
      }

      return this;
   }

   // Tag 0 ends the input; unknown fields are skipped until skipping fails.
   private ReportItemBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
      while(true) {
         int tagNumber = input.readTag();
         switch(tagNumber) {
         case 0:
            return this;
         // Tag 8 is field 1 as a varint; 18 and 26 are fields 2 and 3 length-delimited (2 << 3 | 2
         // and 3 << 3 | 2).
         case 8:
            this.bitField0 |= 1;
            this.day = input.readInt64();
            break;
         case 18:
            // A nested message read here replaces any keyValue already held, rather than merging
            // into it.
            KeyValueEntryBuilder keyValueBuilder = KeyValueEntry.newBuilder();
            input.readMessage(keyValueBuilder, registry);
            this.setKeyValue(keyValueBuilder.build());
            break;
         case 26:
            AppInfoBuilder appInfoBuilder = AppInfo.newBuilder();
            input.readMessage(appInfoBuilder, registry);
            this.setAppInfo(appInfoBuilder.build());
            break;
         default:
            // Tags 88 to 240 with wire type 0 are the counters 11 to 30 (field*8).
            if(tagNumber >= 88 && tagNumber <= 240 && (tagNumber & 7) == 0) {
               // tagNumber >>> 3 recovers the field, so tag 96 gives counter 12. A counter field
               // arriving with another wire type, such as tag 98, fails the low-bits test and is
               // skipped.
               this.setCounter(tagNumber >>> 3, input.readInt32());
            } else if(!input.skipField(tagNumber)) {
               // A false return from skipField, which means an end-group tag, ends parsing with
               // whatever was read so far.
               return this;
            }
         }
      }
   }

   @Override
   public final ReportItemBuilder clear() {
      super.clear();
      this.day = 0L;
      this.keyValue = KeyValueEntry.getDefaultInstance();
      this.appInfo = AppInfo.getDefaultInstance();
      // This assigns a fresh array instead of zeroing the old one. Items built earlier hold their
      // own clones either way.
      this.counters = new int[31];
      this.bitField0 = 0;
      return this;
   }

   @Override
   public final ReportItemBuilder clone() {
      // build() never returns the default instance, so mergeFrom copies every present field into
      // the new builder.
      return (new ReportItemBuilder()).mergeFrom(this.build());
   }

   @Override
   public final ReportItemBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
      // The registry is passed on to the nested keyValue and appInfo reads.
      return this.mergeFromStream(input, registry);
   }

   @Override
   public final ReportItem getDefaultInstanceForType() {
      return ReportItem.getDefaultInstance();
   }

   @Override
   public final ReportItem buildPartial() {
      return this.build();
   }

   @Override
   public final boolean isInitialized() {
      // This builds a full ReportItem on every call, copying the counters array, just to check the
      // nested messages.
      return this.build().isInitialized();
   }
}
