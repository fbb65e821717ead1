/*
 * Robolectric tests for the download classes: HTTP fetches into the storage root, the courseware
 * fetch, zip and RAR extraction, DownloadManager requests and status polling, and the app's stream
 * saving. The network tests run against a local com.sun HttpServer created by serve() on an
 * ephemeral loopback port. One route serves the body in full and another cuts the stream short.
 * Each task's execute() future is awaited for up to ten seconds, and then the main looper is idled
 * so that anything the task posted there has run before the assertions. rar(), le() and block()
 * assemble a minimal archive in memory for the knowledge extraction test.
 */
package com.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.os.Environment;
import android.os.Looper;

import com.common.framework.BaseActivity;
import com.common.utils.helpers.CsvReader;
import com.common.utils2.FileUtils;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.download.CourseDownloadTask;
import com.ralledex.myapplication.download.DownloadCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void savesTheServedBytesUnderTheStorageRoot() throws Exception {
        byte[] body = "lecture bytes".getBytes(StandardCharsets.UTF_8);
        // Started here and stopped in the finally block, so a failed assertion does not leave the
        // port bound.
        HttpServer server = serve(body);
        try {
            List<String> results = new ArrayList<>();
            // Port 0 was requested, so the real port is read back from server.getAddress().
            DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/file", "lessons", "a.mp4");
            // One listener serves both tasks and records results in call order, so index 0 holds
            // the first task's outcome and index 1 holds the cut task's outcome.
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onSuccess(String filePath) {
                    results.add(filePath);
                }

                @Override
                public void onFailed() {
                    results.add("failed");
                }
            };
            task.setListener(listener);
            // get() blocks until the background work ends; if it takes longer than ten seconds,
            // TimeoutException fails the test.
            task.execute().get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();

            // The expected path is the storage root with the sub-folder and file name appended to
            // it directly.
            String expected = new FileStorage().getRootPath() + "lessons/a.mp4";
            assertEquals(1, results.size());
            assertEquals(expected, results.get(0));
            assertArrayEquals(body, Files.readAllBytes(new File(expected).toPath()));

            // a stream cut off midway is a failure, and no truncated file is left behind
            DownloadTask cut = new DownloadTask(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/cut", "lessons", "b.mp4");
            cut.setListener(listener);
            cut.execute().get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("failed", results.get(1));
            assertFalse(new File(new FileStorage().getRootPath() + "lessons/b.mp4").exists());
        } finally {
            server.stop(0);
        }
    }

    /** The player's courseware fetch replaces what the folder held; a fetch that finds nothing reports a failure. */
    @Test
    public void coursewareFetchReplacesTheFolderAndAMissingFileFails() throws Exception {
        byte[] pdf = "%PDF courseware".getBytes(StandardCharsets.UTF_8);
        HttpServer server = serve(pdf);
        String root = new FileStorage().getRootPath();
        // The stale file is placed in the sike folder before the fetch, so its absence afterwards
        // shows that the fetch replaced the folder.
        File stale = new File(root + "sike/old.pdf");
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        try {
            Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
            List<String> results = new ArrayList<>();
            CourseDownloadTask task = new CourseDownloadTask(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/file");
            task.setCallback(new DownloadCallback() {
                @Override
                public void onDownloadSucceeded(String filePath) {
                    results.add(filePath);
                }

                @Override
                public void onDownloadFailed() {
                    results.add("failed");
                }
            });
            task.execute().get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            // The download lands as course.pdf in sike, whatever the URL path was.
            assertEquals(root + "sike/course.pdf", results.get(0));
            assertArrayEquals(pdf, Files.readAllBytes(new File(results.get(0)).toPath()));
            assertFalse(stale.exists());
            // getLatestDialog would be null, and this line would throw, unless the fetch created a
            // dialog. That dialog must be dismissed once the fetch ends.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // No context is registered for /none, so the HttpServer answers with a 404 and no
            // body.
            DownloadTask2 missing = new DownloadTask2(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/none");
            missing.setListener(new DownloadListener() {
                @Override
                public void onSuccess(String filePath) {
                    results.add(filePath);
                }

                @Override
                public void onFailed() {
                    results.add("failed");
                }
            });
            missing.execute().get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            // The course path already sits at index 0, so this failure lands at index 1. The
            // earlier course.pdf must also be gone, so the failed fetch still cleared the folder.
            assertEquals("failed", results.get(1));
            assertFalse(new File(root + "sike/course.pdf").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unzipTaskUnpacksIntoTheClearedFolderAndDeletesTheZip() throws Exception {
        File zip = new File(new FileStorage().getRootPath() + "data.zip");
        // Try-with-resources closes the stream, which finishes the entry and writes the zip's
        // directory before the task reads the file.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("words.txt"));
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        File target = new File(new FileStorage().getRootPath() + "unpacked");
        target.mkdirs();
        // A leftover file in the target folder shows whether extraction starts from an emptied
        // folder.
        File stale = new File(target, "stale.txt");
        stale.createNewFile();
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<String> unzipped = new ArrayList<>();
        UnzipTask task = new UnzipTask(activity, zip.getPath(), target.getPath());
        // The listener receives the target folder path, so a single-string method reference fits
        // it.
        task.setListener(unzipped::add);
        task.execute().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(target.getPath(), unzipped.get(0));
        assertEquals("hello", new String(Files.readAllBytes(new File(target, "words.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(stale.exists());
        assertFalse(zip.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // utils2.FileUtils empties a folder (the folder stays) and only tells of a missing path.
        FileUtils.deletePath(activity, target.getPath());
        // Deleting a folder removes its contents but keeps the folder itself.
        assertTrue(target.exists());
        assertEquals(0, target.list().length);
        FileUtils.deletePath(activity, zip.getPath());
        // The zip was already deleted by the task, so this call hits a missing path. Its toast is
        // the only one expected, so the earlier call on the existing folder must show none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** KnowledgeUnzipTask unpacks the knowledge.rar found in its folder; CsvReader then reads the table it held. */
    @Test
    public void knowledgeTaskExtractsTheArchiveInItsFolder() throws Exception {
        // This fixed folder under external storage is not derived from FileStorage.
        // KnowledgeUnzipTask is given no path, so it must find the archive there itself.
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Eproject/Knowledge");
        dir.mkdirs();
        File stale = new File(dir, "old.csv");
        stale.createNewFile();
        byte[] csv = "word,meaning\nni hao,hello\nxie xie,thanks\n".getBytes(StandardCharsets.UTF_8);
        // The CSV goes into the archive uncompressed, built by rar().
        Files.write(new File(dir, "knowledge.rar").toPath(), rar("knowledge.csv", csv));
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        new KnowledgeUnzipTask(activity).execute().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(stale.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<String[]> rows = new CsvReader().readRows(new FileInputStream(new File(dir, "knowledge.csv")));
        // readRows drops the header line, so three lines give two rows; index 1 is the last data
        // line.
        assertEquals(2, rows.size());
        assertArrayEquals(new String[]{"xie xie", "thanks"}, rows.get(1));
        // readRowsQuiet returns three entries for the same three lines, so it keeps the header
        // line.
        assertEquals(3, new CsvReader().readRowsQuiet(new FileInputStream(new File(dir, "knowledge.csv"))).size());
        // a table with only its header, or an empty one, has no rows
        assertEquals(0, new CsvReader().readRows(new ByteArrayInputStream("word,meaning\n".getBytes(StandardCharsets.UTF_8))).size());
        assertEquals(0, new CsvReader().readRows(new ByteArrayInputStream(new byte[0])).size());
        assertEquals(0, new CsvReader().readRowsQuiet(new ByteArrayInputStream(new byte[0])).size());
    }

    @Test
    public void downloadHelperQueuesIntoTheAppsDownloadsAndReadsTheStatusBack() throws Exception {
        DownloadHelper helper = DownloadHelper.getInstance(RuntimeEnvironment.getApplication());
        // The shadow DownloadManager only records requests, so the loopback address on port 1 just
        // has to be well formed.
        long id = helper.download("http://127.0.0.1:1/app.apk", "app.apk", true);
        DownloadManager.Request request = shadowOf(helper.getDownloadManager()).getRequest(id);
        // The expected title is the fixed prefix, then getAppName(), then the file name without
        // its .apk extension.
        assertEquals("正在下载:" + helper.getAppName() + "app", shadowOf(request).getTitle().toString());
        File expected = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk");
        // The local path points into the app-specific Downloads directory on external storage,
        // under the name given to download().
        assertEquals(expected.getPath(), helper.getLocalPath(id));

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Index 2 of the array returned by getDownloadProgress carries the status value read from
        // the DownloadManager.
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, helper.getDownloadProgress(id)[2]);
        // enqueue() with a URL and a name builds a request whose notification visibility is
        // hidden.
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN,
                shadowOf(shadowOf(helper.getDownloadManager()).getRequest(helper.enqueue("http://127.0.0.1:1/b", "b"))).getNotificationVisibility());
    }

    /** The app's FileStorage keeps no file from a stream that breaks off, nor from a missing one. */
    @Test
    public void appStorageSavesNothingFromABrokenOrMissingStream() {
        // Fully qualified because this is the app's FileStorage, a different class from the
        // FileStorage in this package.
        com.ralledex.myapplication.download.FileStorage storage = new com.ralledex.myapplication.download.FileStorage();
        // Every read throws IOException, so the copy fails before any byte is written.
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        };
        // saveStream answers null when the copy fails, and it must leave no partial file under
        // getBaseDir().
        assertNull(storage.saveStream("", "broken.pdf", broken));
        assertFalse(new File(storage.getBaseDir() + "broken.pdf").exists());
        // A null stream is also answered with null rather than with an exception.
        assertNull(storage.saveStream("", "none.pdf", null));
    }

    /** Polling waits out a paused download until it ends, and stops at once for an id with no row. */
    @Test
    public void progressPollingFollowsAPauseAndStopsWithoutARow() throws Exception {
        DownloadHelper helper = DownloadHelper.getInstance(RuntimeEnvironment.getApplication());
        long id = helper.enqueue("http://127.0.0.1:1/c", "c");
        DownloadManager.Request request = shadowOf(helper.getDownloadManager()).getRequest(id);
        // The status is set through the shadow request, so each poll reads whatever the test has
        // set most recently.
        shadowOf(request).setStatus(DownloadManager.STATUS_PAUSED);
        // The list is thread-safe because the polling callbacks add to it while waitFor reads it
        // from the test thread.
        List<DownloadHelper.DownloadStatus> seen = new CopyOnWriteArrayList<>();
        helper.startProgressPolling(id, (progress, max, status) -> seen.add(status));
        TestBackend.waitFor(() -> seen.contains(DownloadHelper.DownloadStatus.STATUS_PAUSED));
        // SUCCESSFUL is set only after PAUSED has been seen, which proves that polling continued
        // through the pause instead of stopping.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        TestBackend.waitFor(() -> seen.contains(DownloadHelper.DownloadStatus.STATUS_SUCCESSFUL));

        List<DownloadHelper.DownloadStatus> none = new CopyOnWriteArrayList<>();
        // The id -1 matches no row. After 200 ms the list must hold exactly one STATUS_OTHER, so
        // polling reported once and stopped.
        helper.startProgressPolling(-1, (progress, max, status) -> none.add(status));
        Thread.sleep(200);
        assertEquals(Arrays.asList(DownloadHelper.DownloadStatus.STATUS_OTHER), none);
    }

    private static HttpServer serve(byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 selects the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            // The declared length equals the body length, so the client receives a complete,
            // fixed-length response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/cut", exchange -> {
            // A length of 0 selects chunked encoding. Throwing before close() means the final
            // chunk is never written, so the client sees a stream that ends early.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(body);
            exchange.getResponseBody().flush();
            throw new IllegalStateException("connection dropped");
        });
        server.start();
        return server;
    }

    /** A RAR 4 archive holding one stored (uncompressed) file: marker, archive header, file header, data. */
    private static byte[] rar(String name, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The fixed seven-byte marker that opens the archive.
        out.write(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1a, 0x07, 0x00}, 0, 7);
        // The size given to le() must equal the bytes put into it, because block() copies only up
        // to position(): 1+2+2+2+4 = 11 here.
        block(out, le(11).put((byte) 0x73).putShort((short) 0).putShort((short) 13).putShort((short) 0).putInt(0));
        CRC32 crc = new CRC32();
        // CRC32 of the stored data, written into the file header below.
        crc.update(data);
        // The fixed fields total 1+2+2+4+4+1+4+4+1+1+2+4 = 30 bytes, followed by the name.
        // US_ASCII writes one byte per char, so the name adds exactly name.length() bytes.
        block(out, le(30 + name.length()).put((byte) 0x74).putShort((short) 0x8000).putShort((short) (32 + name.length()))
                .putInt(data.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue()).putInt(0x210000)
                .put((byte) 29).put((byte) 0x30).putShort((short) name.length()).putInt(0x20)
                .put(name.getBytes(StandardCharsets.US_ASCII)));
        // The file's bytes follow its header unchanged.
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    private static ByteBuffer le(int size) {
        // Little-endian order makes putShort and putInt write the low byte first.
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** A header block: the low 16 bits of the CRC32 of its bytes, then the bytes. */
    private static void block(ByteArrayOutputStream out, ByteBuffer head) {
        CRC32 crc = new CRC32();
        // Only the bytes put so far, up to position(), are checksummed and later written.
        crc.update(head.array(), 0, head.position());
        // write(int) keeps only the low eight bits, so these two calls emit bits 0–7 and then bits
        // 8–15 of the CRC. The int cast applies before the shift.
        out.write((int) crc.getValue());
        out.write((int) crc.getValue() >> 8);
        out.write(head.array(), 0, head.position());
    }
}
