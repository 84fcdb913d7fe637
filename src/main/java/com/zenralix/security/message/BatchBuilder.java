/*
 * Collects ReportItem messages in an ArrayList, whether added one by one, merged from another
 * Batch or parsed from the wire, and turns them into a Batch with build(). build() copies the
 * list, so the builder can keep adding and dropping items without touching batches already built.
 * The items themselves are shared, not copied. clone, buildPartial and isInitialized all go
 * through build().
 */
package com.zenralix.security.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BatchBuilder extends GeneratedMessageLite.Builder<Batch, BatchBuilder> {
   private List<ReportItem> items = new ArrayList<ReportItem>();

   BatchBuilder() {
   }

   static BatchBuilder create() {
      return new BatchBuilder();
   }

   public final int getItemsCount() {
      return this.items.size();
   }

   public final BatchBuilder addItem(ReportItem value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.items.add(value);
         return this;
      }
   }

   // Drops the oldest item.
   public final BatchBuilder removeFirst() {
      // On an empty builder, ArrayList.remove(0) throws IndexOutOfBoundsException, so check
      // getItemsCount first.
      this.items.remove(0);
      return this;
   }

   public final Batch build() {
      Batch result = new Batch();
      result.items = Collections.unmodifiableList(new ArrayList<ReportItem>(this.items));
      return result;
   }

   public final BatchBuilder mergeFrom(Batch other) {
      // The default instance holds no items, so skipping it only saves work. Any other batch has
      // its items appended after the ones already held, in their existing order.
      if(other != Batch.getDefaultInstance()) {
         this.items.addAll(other.items);
      }

      return this;
   }

   // Tag 0 ends the input; unknown fields are skipped until skipping fails.
   private BatchBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
      while(true) {
         int tagNumber = input.readTag();
         switch(tagNumber) {
         case 0:
            return this;
         // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), which is a length-delimited
         // ReportItem.
         case 10:
            ReportItemBuilder itemBuilder = ReportItem.newBuilder();
            input.readMessage(itemBuilder, registry);
            this.addItem(itemBuilder.build());
            break;
         default:
            if(!input.skipField(tagNumber)) {
               return this;
            }
         }
      }
   }

   @Override
   public final BatchBuilder clear() {
      super.clear();
      this.items = new ArrayList<ReportItem>();
      return this;
   }

   @Override
   public final BatchBuilder clone() {
      return (new BatchBuilder()).mergeFrom(this.build());
   }

   @Override
   public final BatchBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
      return this.mergeFromStream(input, registry);
   }

   @Override
   public final Batch getDefaultInstanceForType() {
      return Batch.getDefaultInstance();
   }

   @Override
   public final Batch buildPartial() {
      return this.build();
   }

   @Override
   public final boolean isInitialized() {
      return this.build().isInitialized();
   }
}
