package com.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void savesTheServedBytesUnderTheStorageRoot() throws Exception {
        byte[] body = "lecture bytes".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            List<String> results = new ArrayList<>();
            DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/file", "lessons", "a.mp4");
            task.setListener(new DownloadListener() {
                @Override
                public void onSuccess(String filePath) {
                    results.add(filePath);
                }

                @Override
                public void onFailed() {
                    results.add("failed");
                }
            });
            task.execute().get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();

            String expected = new FileStorage().getRootPath() + "lessons/a.mp4";
            assertEquals(1, results.size());
            assertEquals(expected, results.get(0));
            assertArrayEquals(body, Files.readAllBytes(new File(expected).toPath()));
        } finally {
            server.stop(0);
        }
    }
}
