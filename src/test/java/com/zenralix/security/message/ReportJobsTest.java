/*
 * Checks both reporting paths against a local ReportReceiver whose address goes into the
 * report.server system property before each test. In the first, an uncaught crash is kept in the
 * default preferences and posted as a form on the next onCreate. In the second, lock-type clicks
 * are counted by StatsCollector, handed to a cache with the day files, and uploaded as a multipart
 * body when connectivity is announced. The helpers wait on the collector's handler, poll the
 * receiver, count open files through /proc/self/fd and cut named parts out of a multipart body.
 */
package com.zenralix.security.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Process;
import android.preference.PreferenceManager;

import com.zenralix.security.LBEApplication;
import com.zenralix.security.util.DeviceInfo;
import com.zenralix.stubs.ReportReceiver;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    private ReportReceiver server;
    private LBEApplication app;

    @Before
    public void pointReportsAtTheReceiver() throws Exception {
        server = new ReportReceiver();
        System.setProperty("report.server", server.address());
        app = (LBEApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopReceiver() {
        // Clearing the property and stopping the receiver after every test keeps one test's
        // address out of the next.
        System.clearProperty("report.server");
        server.stop();
    }

    @Test
    public void crashIsKeptAndPostedOnTheNextStart() throws Exception {
        // The exception escapes a plain thread, so the uncaught-exception handler runs on that
        // thread before it ends. join therefore returns only after the report has been stored.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("lock list broke");
        });
        crashing.start();
        crashing.join();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getString("last_error_report", "").contains("lock list broke"));

        // The second start must post the stored report and then remove it from preferences, as the
        // last assertion checks.
        app.onCreate(); // the next start
        ReportReceiver.Request request = awaitRequest();
        assertEquals("/report/error_report.action?pkg=privacy", request.path);
        Map<String, String> form = new HashMap<String, String>();
        // The body is read as name=value pairs joined by &, each value URL-decoded. The limit of 2
        // keeps any further = inside the value.
        for (String field : new String(request.body, StandardCharsets.US_ASCII).split("&")) {
            String[] pair = field.split("=", 2);
            form.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
        }
        assertEquals(LBEApplication.versionName, form.get("app_ver"));
        assertEquals(Build.MODEL, form.get("model"));
        assertTrue(form.get("stacktrace").startsWith("java.lang.IllegalStateException: lock list broke"));
        // The device id must be 40 uppercase hex digits. It is passed as the assertion message so
        // a failure shows it.
        assertTrue(form.get("imei"), form.get("imei").matches("[0-9A-F]{40}"));
        assertNull(prefs.getString("last_error_report", null));
    }

    @Test
    public void clicksAreCountedAndUploadedToTheReportServer() throws Exception {
        // The stats run in the lock service's process, which starts the app there too.
        ActivityManager.RunningAppProcessInfo service = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":service", Process.myPid(), null);
        // Robolectric then lists only this process, named with the :service suffix and carrying
        // the test's own pid.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(service));
        app.onCreate();
        awaitStatsPass();

        // Two clicks of type 16 and one of type 23, which the upload must later sum to 2 and 1.
        LBEApplication.setLockType(16);
        LBEApplication.setLockType(16);
        LBEApplication.setLockType(23);
        // Each click re-arms the delayed save; let that settle before the forced pass.
        ShadowLooper.idleMainLooper();
        awaitStatsPass();
        // An older day file that was cut short does not hold up the others.
        File infoDir = new File(DeviceInfo.getInfoDir(app));
        File broken = new File(infoDir, "00000001.hbt");
        // The three bytes make a file that was cut short. The pass after user_test must delete it
        // and leave no file in the folder open.
        Files.write(broken.toPath(), new byte[] {0x12, 0x05, 0x01});
        // The collector's own test hook: save the day's report and hand every day file to the cache.
        app.sendBroadcast(new Intent("user_test"));
        // Idling delivers the broadcast on the main thread. awaitStatsPass then waits for the work
        // it handed to the collector's thread.
        ShadowLooper.idleMainLooper();
        awaitStatsPass();
        assertFalse(broken.exists());
        // openFilesIn reads /proc/self/fd, so this assertion needs a Linux host.
        assertEquals(0, openFilesIn(infoDir));

        // The network comes up, as the system announces it: the cache is sent.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        ReportReceiver.Request request = awaitRequest();
        assertEquals("/application_service2/report.action", request.path);
        // The uuid part holds a Record whose author is the package and whose title is the 40-hex
        // device id. Every item's key-value name must repeat that title.
        Record record = Record.newBuilder().mergeFrom(part(request.body, "uuid")).build();
        assertEquals(app.getPackageName(), record.getAuthor());
        assertTrue(record.getTitle().matches("[0-9A-F]{40}"));
        int clicks16 = 0;
        int clicks23 = 0;
        // Counters are summed over all items, since the clicks may be spread over several day
        // reports.
        for (ReportItem item : Batch.newBuilder().mergeFrom(part(request.body, "file")).build().items) {
            clicks16 += item.toBuilder().getCounter16();
            clicks23 += item.toBuilder().getCounter23();
            assertEquals(record.getTitle(), item.getKeyValue().getName());
        }
        assertEquals(2, clicks16);
        assertEquals(1, clicks23);
    }

    /** Waits until the collector's thread has handled what is queued, and what that queued in turn. */
    private static void awaitStatsPass() throws InterruptedException {
        // Each wait is bounded at 10 seconds and fails the test instead of hanging.
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            StatsCollector.getInstance().handler.post(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    /** How many of the files this process holds open lie in the folder (Linux lists them in /proc/self/fd). */
    public static int openFilesIn(File dir) throws IOException {
        int count = 0;
        // Each entry is a symbolic link to what that descriptor holds. Path.startsWith compares
        // whole name elements, so a sibling folder whose name merely begins with the same text is
        // not counted.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // A descriptor can close between listing and reading its link. That
                    // IOException is ignored and the descriptor is not counted.
                    count += Files.readSymbolicLink(fd).startsWith(dir.getCanonicalPath()) ? 1 : 0;
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return count;
    }

    private ReportReceiver.Request awaitRequest() throws InterruptedException {
        // Polls every 100 ms for about 10 seconds at most. Exactly one request must then have
        // arrived, so a duplicate post also fails.
        for (int i = 0; i < 100 && server.received.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, server.received.size());
        return server.received.get(0);
    }

    /** The data of the named part of the uploader's multipart body. */
    private static byte[] part(byte[] body, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // Finds the part's name attribute, skips past the blank line that ends its headers (+4 for
        // CRLF CRLF), and stops at the next CRLF--****** boundary. ISO-8859-1 maps each byte to
        // one char and back, so binary data survives the round trip. If the name is absent,
        // indexOf gives -1 and the search starts from the beginning.
        int start = text.indexOf("\r\n\r\n", text.indexOf("name=\"" + name + "\"")) + 4;
        return text.substring(start, text.indexOf("\r\n--******", start)).getBytes(StandardCharsets.ISO_8859_1);
    }
}
