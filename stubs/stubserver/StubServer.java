/*
 * Stand-in for the app's backend (ApiUrls), which cannot be had: a small HTTP server on 127.0.0.1.
 * - POST /api/<Api|Data>/<name>: one multipart field "params" = URL-encoded Base64 of the JSON body, as
 *   the app's *Request.getSignedParams builds it; the sign is checked by the app's rule (SignUtils), then
 *   Backend answers {"result","errCode","msg","data"}.
 * - POST /upload (multipart part "file", the image uploader stand-in) -> {"result":"1","url":".../files/<name>"};
 *   GET /files/<name> serves it.
 * - GET /media/..., /article/<id>.html, /course/<id>.html, /img/<name>.png: lecture media, courseware,
 *   share pages and pictures.
 * Start: StubServer.start(port) (0 = any free port), or main with args[0] = port.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    /** The app's SignUtils.SALT. */
    static final String SALT = "YOUR_SIGN_SALT";

    private final HttpServer http;
    private final Backend backend;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private StubServer(HttpServer http, JsonObject seed) {
        this.http = http;
        this.backend = new Backend(seed, "http://127.0.0.1:" + port() + "/");
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) with the seed data. */
    public static StubServer start(int port) {
        try {
            return new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), seed());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's state (users, classes, orders, purchases, transactions, feedback, ...). */
    public Backend backend() {
        return backend;
    }

    /** The last SMS code sent to phone and not yet used, or null (the code is also printed to System.out). */
    public String lastSmsCode(String phone) {
        synchronized (backend) {
            String sent = backend.smsCodes.get(phone);
            return sent == null ? null : sent.substring(sent.indexOf(':') + 1);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stubserver listening on http://127.0.0.1:" + server.port()
                + "/ (api.base.url=http://127.0.0.1:" + server.port() + "/api/)");
    }

    /** seed.json from the class path, else from the file the system property stubserver.seed or stubs/stubserver/ names. */
    private static JsonObject seed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream(new File(System.getProperty("stubserver.seed", "stubs/stubserver/seed.json")));
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        try {
            if (path.startsWith("/api/")) {
                reply(ex, 200, "application/json; charset=utf-8", api(path.substring(5), ex).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/upload")) {
                Part file = multipart(ex).get("file");
                JsonObject answer = Backend.fail("没有文件");
                if (file != null) {
                    String name = uploads.size() + 1 + "_" + file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
                    uploads.put(name, file.data);
                    answer = Backend.answer("1", "上传成功");
                    answer.addProperty("url", "http://127.0.0.1:" + port() + "/files/" + name);
                }
                reply(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] bytes = path.startsWith("/files/") ? uploads.get(path.substring(7))
                        : path.startsWith("/img/") ? Media.png(path) : backend.file(path.substring(1));
                if (bytes == null) reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
                else reply(ex, 200, type(path), bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Decodes "params" as the app encodes it, checks the sign and hands the body to the backend. */
    private JsonObject api(String endpoint, HttpExchange ex) throws IOException {
        Part params = multipart(ex).get("params");
        if (params == null) return Backend.fail("缺少参数");
        String encoded = URLDecoder.decode(new String(params.data, StandardCharsets.UTF_8), "UTF-8");
        String json = new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
        JsonObject body = new JsonParser().parse(json).getAsJsonObject();
        JsonObject answer = sign(body).equals(Backend.s(body, "sign")) ? backend.call(endpoint, body) : Backend.fail("签名错误");
        System.out.println("[stubserver] " + endpoint + " -> " + answer.get("result").getAsString() + " " + answer.get("msg").getAsString());
        return answer;
    }

    /** The app's rule: md5(md5(the non-empty values in key order, "sign" left out) + SALT), lower-case hex. */
    static String sign(JsonObject body) {
        List<String> keys = new ArrayList<>(body.keySet());
        java.util.Collections.sort(keys);
        StringBuilder values = new StringBuilder();
        for (String k : keys) {
            JsonElement v = body.get(k);
            if (!k.equals("sign") && v.isJsonPrimitive()) values.append(v.getAsString());
        }
        return md5(md5(values.toString()) + SALT);
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static final class Part {
        String filename = "";
        byte[] data;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, Part> multipart(HttpExchange ex) throws IOException {
        Map<String, Part> parts = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        byte[] body = readAll(ex.getRequestBody());
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            Part part = new Part();
            part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) part.filename = attribute(headers, "filename");
            if (name != null) parts.put(name, part);
            start = next;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String type(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "html": return "text/html; charset=utf-8";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp4": return "video/mp4";
            case "wav": return "audio/wav";
            case "pdf": return "application/pdf";
            default: return "application/octet-stream";
        }
    }

    private static void reply(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
