/*
 * Tests for the upload and image-handling code. The first starts a local JDK HttpServer that
 * records each request's content type and body and answers with JSON giving the body size; the
 * path chooses the status code. Through it, the test checks OkHttpUploader's multipart layout, its
 * progress reports, its errors and its resent body on retry. The second test builds a rotated JPEG
 * and checks that ImageCompressor scales it and turns it upright. It also checks that
 * ProgressBarTarget updates its bar only from the main thread.
 */
package com.lantemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.widget.ProgressBar;

import com.lantemex.image.ImageCompressor;
import com.lantemex.result.DefaultResolver;
import com.lantemex.result.Result;
import com.lantemex.upload.OkHttpUploader;
import com.lantemex.view.ProgressBarTarget;
import com.network.http.imageloader.RequestInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /** OkHttpUploader posts the file and the form fields as multipart to a server, reporting the bytes as they go. */
    @Test
    public void uploaderPostsTheFileWithItsFieldsAndReportsProgress() throws Exception {
        List<String> received = new ArrayList<>();
        AtomicBoolean timedOut = new AtomicBoolean();
        // Port 0 lets the system pick a free port; the real one is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // One entry per request, retries included, so the list index counts attempts.
            received.add(exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("UTF-8"));
            // The reply echoes the body size so it can be compared with the uploader's progress
            // total.
            byte[] answer = ("{\"result\":\"1\",\"size\":" + body.size() + "}").getBytes(StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            // /fail always gets 500. /busy gets 408 only the first time, because getAndSet flips
            // the flag and is only reached for that path. Every other path gets 200.
            exchange.sendResponseHeaders(path.equals("/fail") ? 500 : path.equals("/busy") && !timedOut.getAndSet(true) ? 408 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
            Files.write(photo.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            List<long[]> progress = new ArrayList<>();
            String body = new OkHttpUploader().upload(new RequestInfo("r1", url + "/upload", photo.getPath(), "image/jpeg",
                    Collections.singletonMap("userId", "7")), (current, total) -> progress.add(new long[]{current, total}));

            String request = received.get(0);
            assertTrue(request.startsWith("multipart/form-data; boundary="));
            // The field part declares Content-Length 1 for the value "7".
            assertTrue(request.contains("name=\"userId\"\r\nContent-Length: 1\r\n\r\n7\r\n"));
            // The file part is named "file", its filename is taken from the path, and its length
            // is 10, the byte count of "jpeg bytes".
            assertTrue(request.contains("name=\"file\"; filename=\"photo.jpg\"\r\nContent-Type: image/jpeg\r\nContent-Length: 10\r\n\r\njpeg bytes\r\n"));
            long[] last = progress.get(progress.size() - 1);
            // The last progress report has current equal to total.
            assertEquals(last[1], last[0]);
            Result<String> result = new DefaultResolver().resolve(body);
            assertTrue(result.isValid());
            // The resolved value is the raw reply, and its size matches the progress total, so the
            // total counts the whole multipart body the server received.
            assertEquals("{\"result\":\"1\",\"size\":" + last[1] + "}", result.value);

            // A file sent with no content type still goes; a refusal from the server is an IOException.
            new OkHttpUploader().upload(new RequestInfo("r2", url + "/upload", photo.getPath(), null, null), (current, total) -> {
            });
            // With no content type, the file part has no Content-Type line; with no fields map,
            // only the file part is sent.
            assertTrue(received.get(1).contains("filename=\"photo.jpg\"\r\nContent-Length: 10\r\n\r\njpeg bytes"));
            try {
                new OkHttpUploader().upload(new RequestInfo("r3", url + "/fail", photo.getPath(), "image/jpeg", null), (current, total) -> {
                });
                // Reached only if the upload did not throw.
                throw new AssertionError("no IOException");
            } catch (IOException e) {
                assertTrue(e.getMessage().contains("code=500"));
            }

            // A server that timed out once: the client writes the body again for its retry.
            progress.clear();
            body = new OkHttpUploader().upload(new RequestInfo("r4", url + "/busy", photo.getPath(), "image/jpeg", null),
                    (current, total) -> progress.add(new long[]{current, total}));
            // Entry 3 is the refused first attempt; entry 4 is the retry, which again carries the
            // full multipart body.
            assertTrue(received.get(4).startsWith("multipart/form-data") && received.get(4).contains("jpeg bytes"));
            last = progress.get(progress.size() - 1);
            // Progress for the retried request again ends at one body's size.
            assertEquals(last[1], last[0]);
            assertEquals("{\"result\":\"1\",\"size\":" + last[1] + "}", body);
        } finally {
            // Stops at once, with no grace period for open exchanges.
            server.stop(0);
        }
    }

    /** ImageCompressor scales a photo down within its bounds and turns it upright as its EXIF says; a progress bar target shows progress on the main thread only. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compressorShrinksAndTurnsThePhoto() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(source.getPath());
        // Marks the 400×300 image as rotated 90°, so upright it is 300 wide and 400 tall.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        File outDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small");

        // Fitting the upright 300×400 into 100×100 gives a height of 100 and a width of 300 × 100
        // / 400 = 75.
        String path = new ImageCompressor(outDir, 100, 100).process(source.getPath());
        assertEquals(outDir.getPath(), new File(path).getParent());
        Bitmap small = BitmapFactory.decodeFile(path);
        assertEquals(75, small.getWidth());
        assertEquals(100, small.getHeight());
        // A source file that does not exist gives null.
        assertNull(new ImageCompressor(outDir, 100, 100).process(new File(outDir, "none.jpg").getPath()));
        // an output folder that cannot be written to gives no path
        assertNull(new ImageCompressor(source, 100, 100).process(source.getPath()));

        // The horizontal style makes the bar determinate, so setProgress values are kept.
        ProgressBar bar = new ProgressBar(RuntimeEnvironment.getApplication(), null, android.R.attr.progressBarStyleHorizontal);
        ProgressBarTarget target = new ProgressBarTarget(bar);
        // On the main thread the update is applied and returns true.
        assertTrue(target.updateProgress(40));
        assertEquals(40, bar.getProgress());
        AtomicBoolean offMain = new AtomicBoolean(true);
        // From another thread the update returns false and the bar keeps 40.
        Thread worker = new Thread(() -> offMain.set(target.updateProgress(80)));
        worker.start();
        worker.join();
        assertFalse(offMain.get());
        assertEquals(40, bar.getProgress());
    }
}
