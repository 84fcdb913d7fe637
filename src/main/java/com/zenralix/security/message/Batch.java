/*
 * Holds a list of ReportItem messages and writes each one as a length-delimited field 1, in list
 * order. BatchBuilder fills the list, and build() hands it over as an unmodifiable copy. The
 * shared default instance keeps the empty list.
 */
package com.zenralix.security.message;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The upload container: the cached day reports as repeated ReportItem field 1, oldest first.
 */
public final class Batch extends GeneratedMessageLite {
   private static final Batch DEFAULT_INSTANCE = new Batch();
   List<ReportItem> items = Collections.emptyList();
   /**
    * -1 means the size has not been computed yet. Once set, the value is never reset, so the items
    * must not change after the first call.
    */
   private int memoizedSize = -1;

   public static BatchBuilder newBuilderFrom(Batch from) {
      return BatchBuilder.create().mergeFrom(from);
   }

   public static Batch getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static BatchBuilder newBuilder() {
      return BatchBuilder.create();
   }

   Batch() {
      super();
   }

   public final boolean isInitialized() {
      for(ReportItem item : this.items) {
         if(!item.isInitialized()) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // Computing the size first caches each item's size, which writeMessage asks for again before
      // it writes that item.
      this.getSerializedSize();
      for(ReportItem item : this.items) {
         output.writeMessage(1, item);
      }
   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSize;
      if(size == -1) {
         size = 0;
         for(ReportItem item : this.items) {
            size += CodedOutputStream.computeMessageSize(1, item);
         }

         this.memoizedSize = size;
      }

      return size;
   }

   @Override
   public final BatchBuilder newBuilderForType() {
      return newBuilder();
   }

   @Override
   public final BatchBuilder toBuilder() {
      return newBuilderFrom(this);
   }

   @Override
   public final Batch getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }
}
