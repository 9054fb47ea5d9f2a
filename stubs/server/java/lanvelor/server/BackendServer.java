// Backend stand-in: a small working replacement of the app's own server (not available here). It runs
// on 127.0.0.1 beside the app (same JVM in tests and the start, or as a process from main()) and answers
// the NetApi / GiftApi form posts from the state it holds in memory.
package lanvelor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * The router: parses each POST (url-encoded form or multipart), finds the route by its path and writes
 * the answer {code, msg, serverTime, data}. GET /img/NAME serves a small generated picture, GET /up/N an
 * uploaded file. Start with {@link #start(int)} (0 = a free port) and point the app's base URL setting
 * ({@link #BASE_URL_PROPERTY}) at {@link #getBaseUrl()}.
 */
public class BackendServer {

    /** The setting the app's UrlConstants reads its base URL from. */
    public static final String BASE_URL_PROPERTY = "lanvelor.base.url";
    /** Port used by main() when no argument is given. */
    public static final String PORT_PROPERTY = "lanvelor.server.port";
    public static final int DEFAULT_PORT = 8089;

    static final Logger LOG = Logger.getLogger("lanvelor.server");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static BackendServer current;

    final State state;
    final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    interface Route {
        Object run(Call c);
    }

    BackendServer(State state) {
        this.state = state;
        LoginApi.register(routes);
        HomeApi.register(routes);
        DynamicApi.register(routes);
        SocialApi.register(routes);
        CallApi.register(routes);
        RoomApi.register(routes);
        PayApi.register(routes);
        MineApi.register(routes);
    }

    /** Starts a server with fresh state from the seed file; port 0 picks a free port. */
    public static synchronized BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(State.fromSeed());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newFixedThreadPool(4));
        s.http.start();
        s.state.baseUrl = s.getBaseUrl();
        current = s;
        LOG.info("backend stand-in listening on " + s.getBaseUrl());
        return s;
    }

    /** The server started last (tests read SMS codes through it). */
    public static BackendServer current() {
        return current;
    }

    /** The last SMS code made for this phone by the running server, or null. */
    public static String lastSmsCode(String phone) {
        return current == null ? null : current.state.smsCodes.get(phone);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8089/ (ends in "/", as the app's relative "api/..." paths need). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public State getState() {
        return state;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
        synchronized (BackendServer.class) {
            if (current == this) current = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        BackendServer s = start(port);
        System.out.println("backend stand-in: " + s.getBaseUrl() + " (set -D" + BASE_URL_PROPERTY + "=" + s.getBaseUrl() + ")");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> form = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, form, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), form);
            Object raw = rawAnswer(path, form, files);
            if (raw instanceof Call.Raw) {
                send(ex, 200, "text/html; charset=utf-8", ((Call.Raw) raw).text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer = (JsonObject) raw;
            LOG.fine(path + " " + form + " -> " + answer.get("code"));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs one route; usable without HTTP as well. */
    JsonObject answer(String path, Map<String, String> form, Map<String, byte[]> files) {
        Object o = rawAnswer(path, form, files);
        if (o instanceof Call.Raw) throw new IllegalStateException(path + " answers a raw body");
        return (JsonObject) o;
    }

    private Object rawAnswer(String path, Map<String, String> form, Map<String, byte[]> files) {
        Route r = routes.get(path);
        if (r == null) r = routes.get("live:" + path.substring(path.lastIndexOf('/') + 1).toLowerCase());
        int code = 200;
        String msg = "success";
        Object data = null;
        if (r == null) {
            code = 404;
            msg = "no such endpoint: " + path;
        } else {
            try {
                synchronized (state) {
                    data = r.run(new Call(state, path, form, files));
                }
            } catch (Call.Answer a) {
                code = a.code;
                msg = a.msg;
                data = a.data;
            }
        }
        if (data instanceof Call.Raw) return data;
        JsonObject o = new JsonObject();
        if (data instanceof Call.Top) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : ((Call.Top) data).extra.entrySet()) o.add(e.getKey(), e.getValue());
            data = ((Call.Top) data).data;
        }
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("serverTime", System.currentTimeMillis());
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("up/")) {
            byte[] b = state.uploads.get(path);
            if (b != null) {
                send(ex, 200, "application/octet-stream", b);
                return;
            }
        } else if (path.startsWith("img/")) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f)));
            g.fillRect(0, 0, 96, 96);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
            return;
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static void parseForm(String s, Map<String, String> form) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Plain multipart/form-data reader: text parts go to form, file parts (with a filename) to files. */
    static void parseMultipart(byte[] body, String type, Map<String, String> form, Map<String, byte[]> files) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2);
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
            String name = head.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                String fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String key = name;
                for (int n = 2; files.containsKey(key); n++) key = name + "#" + n;
                files.put(key, data);
                form.putIfAbsent(name + ".filename", fileName);
            } else {
                form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static InputStream resource(String name) {
        return BackendServer.class.getResourceAsStream(name);
    }
}
