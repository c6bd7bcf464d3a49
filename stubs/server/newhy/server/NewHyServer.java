/*
 * Replacement server for tests and the start (stubs/server), not the app's real server.
 * It runs in-process on 127.0.0.1 (com.sun.net.httpserver), with fresh state per start loaded from
 * stubs/server/seed.json (paths relative to the project root, the working directory of tests).
 * Routing: normalised path → token check → MainApi → InfoApi → stored/seed files → 404.
 */
package newhy.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class NewHyServer {

    public static final String SEED = "stubs/server/seed.json";
    public static final String SEED_INFO = "stubs/server/seed-info.json";
    public static final String FILES = "stubs/server/files";
    public static final String REQUIRE_PATH = "/dtgx2017/f/FrontRegister/preAdd";
    public static final String REQUIRE_ADD_PATH = "/dtgx2017/f/FrontRegister/add";
    public static final String WHOLE_LIFE_PATH = "/jncl/m/life/appwebLifeInfo/lifeView";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final MainApi mainApi;
    private final InfoApi infoApi;

    private NewHyServer(int port) throws IOException {
        File folder = Files.createTempDirectory("newhy-server").toFile();
        store = new Store(new File(SEED), folder);
        infoApi = new InfoApi(new File(SEED_INFO));
        mainApi = new MainApi(store, infoApi);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "application/json;charset=utf-8",
                            MainApi.fail("500", "服务器内部错误").toString().getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public static NewHyServer start() {
        return start(0);
    }

    public static NewHyServer start(int port) {
        try {
            return new NewHyServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("replacement server did not start", e);
        }
    }

    /** Starts a server and points the app's settings (NewHYConfig) at it. */
    public static NewHyServer startAndConfigure() {
        NewHyServer s = start();
        System.setProperty("newhy.http", s.baseUrl());
        System.setProperty("newhy.require_url", s.baseUrl() + REQUIRE_PATH.substring(1) + "?");
        System.setProperty("newhy.whole_life_url", s.baseUrl() + WHOLE_LIFE_PATH.substring(1));
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        delete(store.folder());
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    public static void main(String[] args) {
        NewHyServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Replacement server (not the real one) serving at " + s.baseUrl());
    }

    /**
     * The path as routed: "//m/x" arrives as authority "m" + path "/x", so both are joined; then
     * URL-decoded, blanks stripped and repeated slashes collapsed.
     */
    static String normalise(URI uri) {
        String raw = (uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                + (uri.getRawPath() != null ? uri.getRawPath() : "");
        String path;
        try {
            path = URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        path = path.replaceAll("\\s", "").replaceAll("/{2,}", "/");
        return path.startsWith("/") ? path : "/" + path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = normalise(exchange.getRequestURI());
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");

        if (REQUIRE_PATH.equals(path) || REQUIRE_ADD_PATH.equals(path)) {
            sendHtml(exchange, RequirePage.answer(store, path.equals(REQUIRE_ADD_PATH),
                    path.equals(REQUIRE_ADD_PATH) ? new String(body, StandardCharsets.UTF_8)
                            : exchange.getRequestURI().getRawQuery()));
            return;
        }
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            sendJson(exchange, 200, upload(contentType, body));
            return;
        }
        byte[] file = file(path);
        if (file != null) {
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".apk")
                    ? "application/vnd.android.package-archive" : "application/octet-stream";
            send(exchange, 200, type, file);
            return;
        }

        JsonObject request = new JsonObject();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (!e.isJsonObject()) {
                    throw new JsonSyntaxException("not an object");
                }
                request = e.getAsJsonObject();
            } catch (JsonSyntaxException e) {
                sendJson(exchange, 200, MainApi.wrong("请求数据格式有误"));
                return;
            }
        }
        JsonObject citizen = null;
        if (request.has("token")) {
            citizen = store.citizenForToken(Store.str(request, "token"));
            if (citizen == null) {
                sendJson(exchange, 200, MainApi.fail("100", "登录状态已失效，请重新登录"));
                return;
            }
        }
        JsonObject reply;
        synchronized (store) {
            reply = mainApi.call(path, request, citizen);
            if (reply == null) {
                reply = infoApi.call(path, request, citizen);
            }
        }
        if (reply == null && "/m/lxcl/attachment/callback".equals(path)) {
            reply = MainApi.ok("暂无附件");
            reply.add("data", new com.google.gson.JsonArray());
        }
        if (reply == null) {
            sendJson(exchange, 404, MainApi.fail("404", "接口不存在: " + path));
            return;
        }
        sendJson(exchange, 200, reply);
    }

    /** Stored uploads and photos (temp folder), files under stubs/server/files, and the update APK. */
    private byte[] file(String path) throws IOException {
        String relative = path.substring(1);
        if (relative.isEmpty() || relative.contains("..")) {
            return null;
        }
        File stored = store.file(relative);
        if (stored.isFile()) {
            return Files.readAllBytes(stored.toPath());
        }
        // seed-info.json names these files "files/guide/...", "files/staff/..."
        File seeded = new File(FILES, relative.replaceFirst("^files/", ""));
        if (seeded.isFile()) {
            return Files.readAllBytes(seeded.toPath());
        }
        if (relative.equals(store.apkPath().replaceFirst("^/+", ""))) {
            return apk();
        }
        return null;
    }

    /** A stand-in package named by the update check: a zip holding one note, not an installable app. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("README.txt"));
        zip.write(("Update package of the replacement server, version " + store.latestVersion()
                + ". Not a real application package.\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }

    private JsonObject upload(String contentType, byte[] body) throws IOException {
        Multipart parts = Multipart.parse(contentType, body);
        if (parts == null) {
            return MainApi.wrong("上传数据格式有误");
        }
        String token = parts.fields.get("token");
        if (token != null && store.citizenForToken(token) == null) {
            return MainApi.fail("100", "登录状态已失效，请重新登录");
        }
        List<String> names = new ArrayList<String>();
        List<byte[]> files = new ArrayList<byte[]>();
        for (int i = 0; i < parts.fileFields.size(); i++) {
            if ("uploadify".equals(parts.fileFields.get(i))) {
                names.add(parts.fileNames.get(i));
                files.add(parts.fileBytes.get(i));
            }
        }
        String style = parts.fields.containsKey("style") ? parts.fields.get("style") : "";
        String relationId = parts.fields.containsKey("relationId") ? parts.fields.get("relationId") : "";
        synchronized (store) {
            return mainApi.upload(style, relationId, names, files);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        send(exchange, status, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendHtml(HttpExchange exchange, String html) throws IOException {
        send(exchange, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    /** A small multipart/form-data reader: text fields and file parts. */
    static class Multipart {
        final Map<String, String> fields = new HashMap<String, String>();
        final List<String> fileFields = new ArrayList<String>();
        final List<String> fileNames = new ArrayList<String>();
        final List<byte[]> fileBytes = new ArrayList<byte[]>();

        static Multipart parse(String contentType, byte[] body) {
            String boundary = null;
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.startsWith("boundary=")) {
                    boundary = p.substring("boundary=".length()).replace("\"", "");
                }
            }
            if (boundary == null) {
                return null;
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            Multipart m = new Multipart();
            int pos = indexOf(body, delimiter, 0);
            if (pos < 0) {
                return null;
            }
            while (true) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    return m;
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    return null;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) {
                    return null;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int contentStart = headerEnd + 4;
                int contentEnd = next - 2; // CRLF before the next delimiter
                byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
                System.arraycopy(body, contentStart, content, 0, content.length);
                String name = param(headers, "name");
                String fileName = param(headers, "filename");
                if (fileName != null) {
                    m.fileFields.add(name);
                    m.fileNames.add(fileName);
                    m.fileBytes.add(content);
                } else if (name != null) {
                    m.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String param(String headers, String key) {
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition:")) {
                    continue;
                }
                for (String p : line.split(";")) {
                    p = p.trim();
                    if (p.startsWith(key + "=")) {
                        return p.substring(key.length() + 1).replace("\"", "");
                    }
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
