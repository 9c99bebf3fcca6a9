/*
 * Stand-in for the app's backend (the service behind /callshow-account/api/...). The real backend
 * can't be had, so runs and tests talk to this small server instead. It answers from the data files
 * in stubs/stubserver/data and from its own in-memory state (likes, use counts, point balances, sign-ins),
 * and serves placeholder media under /media/ and the app's web pages under /callshow-account/h5/.
 *
 * Start it with: java -cp <gson.jar>:<classes> stubserver.CallShowServer [port]   (default 18080)
 * or in-process with CallShowServer.start(0) for a free loopback port.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallShowServer {

    public static final String API = "/callshow-account/api/";
    public static final String MEDIA = "/media/";
    public static final String H5 = "/callshow-account/h5/";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final CallShowApi api;
    private final File mediaDir;

    private CallShowServer(int port, File dataDir) throws IOException {
        if (!dataDir.isDirectory()) {
            throw new FileNotFoundException("no stub data in " + dataDir.getAbsolutePath()
                    + " (run from the project root or set -Dstubserver.data)");
        }
        api = new CallShowApi(dataDir);
        mediaDir = new File(dataDir, "media");
        // Bound to loopback only. A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        CallShowServer server = start(port);
        System.out.println("CallShow stand-in backend on " + server.baseUrl() + " (data: "
                + dataDir().getAbsolutePath() + ")");
        // Nothing counts this latch down, so main waits here while the pool threads serve
        // requests.
        new CountDownLatch(1).await();
    }

    /**
     * Port 0 takes a free loopback port.
     */
    public static CallShowServer start(int port) throws IOException {
        return new CallShowServer(port, dataDir());
    }

    // System property stubserver.data, else stubs/stubserver/data under the working directory.
    static File dataDir() {
        String dir = System.getProperty("stubserver.data");
        return new File(dir != null && !dir.isEmpty() ? dir : "stubs/stubserver/data");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(MEDIA)) {
                serveMedia(ex, path.substring(MEDIA.length()));
            } else if (path.startsWith(H5)) {
                // The app's web pages (privacy policy, user protocol, feedback): data/media/<name>.html.
                serveMedia(ex, path.substring(H5.length()) + ".html");
            } else if (path.startsWith(API)) {
                serveApi(ex, path.substring(API.length()));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // Envelope: {"code":0,"msg":"ok","data":...}; any code other than 0 is a failure and data is null.
    private void serveApi(HttpExchange ex, String name) throws IOException {
        CallShowApi.Call call = new CallShowApi.Call(readParams(ex), ex.getRequestHeaders(),
                ex.getRemoteAddress().getAddress().getHostAddress());
        JsonObject envelope = new JsonObject();
        int status = 200;
        try {
            JsonElement data = api.answer(name, call);
            envelope.addProperty("code", 0);
            envelope.addProperty("msg", "ok");
            envelope.add("data", data);
        } catch (CallShowApi.Fail fail) {
            // Only an unknown path changes the HTTP status. Other failures still answer 200, with
            // their code in the envelope.
            status = fail.code == CallShowApi.Fail.NO_SUCH_PATH ? 404 : 200;
            envelope.addProperty("code", fail.code);
            envelope.addProperty("msg", fail.getMessage());
            envelope.add("data", null);
        }
        // Media links in the data are written as ${base}/media/...; they point back at this server.
        String body = GSON.toJson(envelope).replace("${base}", baseUrlFor(ex));
        send(ex, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    // The address the client used (Host header) when it is a plain host[:port], else baseUrl().
    private String baseUrlFor(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        // The pattern lets through only host and port characters, so nothing else from the Host
        // header ends up in the JSON bodies.
        return host != null && host.matches("[A-Za-z0-9.\\-\\[\\]:]+") ? "http://" + host : baseUrl();
    }

    // Query string first, then a JSON object or form body on top of it.
    private static Map<String, String> readParams(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) {
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (!body.isEmpty()) {
            parseForm(body, params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!key.isEmpty()) {
                params.put(key, value);
            }
        }
    }

    // Plain files from data/media; a single "bytes=a-b" range is honoured for video players.
    private void serveMedia(HttpExchange ex, String name) throws IOException {
        File file = new File(mediaDir, name);
        // A name with a slash, a backslash or a leading dot is refused, which keeps lookups inside
        // data/media.
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "no such media".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-");
        if (partial) {
            String[] parts = range.substring(6).split("-", -1);
            if (parts[0].isEmpty()) {
                // A suffix range, such as bytes=-500 on a 2000-byte file, serves bytes 1500-1999.
                from = Math.max(0, length - Long.parseLong(parts[1]));
            } else {
                from = Long.parseLong(parts[0]);
                if (!parts[1].isEmpty()) {
                    to = Math.min(to, Long.parseLong(parts[1]));
                }
            }
            // A start past the end, such as bytes=3000- on 2000 bytes, leaves to at 1999, below
            // from, and answers 416.
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(ex, 416, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        byte[] bytes = new byte[(int) (to - from + 1)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            in.readFully(bytes);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, partial ? 206 : 200, contentType(name), bytes);
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        // -1 tells HttpServer that no body follows, so HEAD gets the headers alone.
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
