/*
 * Round-trip tests for the message classes. Each message is built with its builder, written with
 * writeTo or toByteArray, and read back with mergeFrom. The tests check the field values and that
 * an empty string still counts as present. They also check that count is required in
 * KeyValueEntry, that unset counters read as zero, and that Batch keeps its items in order and
 * drops its first item with removeFirst.
 */
package com.zenralix.security.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class StatsMessageTest {
    @Test
    public void appInfoWritesAndReadsBack() throws Exception {
        // The summary carries a non-ASCII character, and source is set to the empty string. Both
        // must come back unchanged.
        AppInfo info = AppInfo.newBuilder().setTitle("T").setAuthor("com.example").setVersion("1.2")
                .setSummary("channel \u00e4").setUrl("http://x").setCategory("c").setTag("t").setSource("").build();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        info.writeTo(out);
        // writeTo must write exactly getSerializedSize bytes. Otherwise the size calculation and
        // the writer disagree.
        assertEquals(info.getSerializedSize(), out.size());

        AppInfo back = AppInfo.newBuilder().mergeFrom(new ByteArrayInputStream(out.toByteArray())).build();
        assertEquals("T", back.getTitle());
        assertEquals("com.example", back.getAuthor());
        assertEquals("1.2", back.getVersion());
        assertEquals("channel \u00e4", back.getSummary());
        assertEquals("http://x", back.getUrl());
        assertEquals("c", back.getCategory());
        assertEquals("t", back.getTag());
        // An empty string that was set must read back as present, not as absent.
        assertTrue(back.hasSource());
        assertEquals("", back.getSource());
    }

    @Test
    public void keyValueEntryKeepsCountAndRequiresEveryField() throws Exception {
        KeyValueEntry entry = KeyValueEntry.newBuilder().setName("n").setKey("k").setCount(1020003).setValue("A1").build();
        KeyValueEntry back = KeyValueEntry.newBuilder().mergeFrom(entry.toByteArray()).build();
        assertEquals("n", back.getName());
        assertEquals("k", back.getKey());
        assertEquals(1020003, back.getCount());
        assertEquals("A1", back.getValue());
        assertTrue(back.isInitialized());

        KeyValueEntry partial = KeyValueEntry.newBuilder().setName("n").setKey("k").setValue("v").build();
        assertFalse(partial.hasCount());
        // build succeeds without count, yet the entry is not initialized. count is therefore
        // required, but build does not enforce it.
        assertFalse(partial.isInitialized());
    }

    @Test
    public void reportBatchWritesAndReadsBackThroughTheCache() throws Exception {
        ReportItemBuilder day = ReportItem.newBuilder().setDay(19000L).setCounter11(3).setCounter30(1)
                .setKeyValue(KeyValueEntry.newBuilder().setName("n").setKey("k").setCount(1020003).setValue("A1").build());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        day.build().writeTo(out);

        ReportItemBuilder back = ReportItem.newBuilder().mergeFrom(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(19000L, back.getDay());
        assertEquals(3, back.getCounter11());
        // Counter12 was never set and reads as its default 0.
        assertEquals(0, back.getCounter12());
        assertEquals(1, back.getCounter30());
        assertEquals(1020003, back.build().getKeyValue().getCount());

        ReportItem later = ReportItem.newBuilder().setCounter20(7).build();
        Batch cache = Batch.newBuilder().addItem(back.build()).addItem(later).build();
        BatchBuilder read = Batch.newBuilder().mergeFrom(cache.toByteArray());
        assertEquals(2, read.getItemsCount());
        // Writing the parsed batch again must give the same bytes, so both items keep their order
        // and content.
        assertArrayEquals(cache.toByteArray(), read.build().toByteArray());
        // the cache drops the oldest report first
        assertArrayEquals(Batch.newBuilder().addItem(later).build().toByteArray(), read.removeFirst().build().toByteArray());
    }
}
