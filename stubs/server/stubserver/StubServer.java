package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's remote servers (contacts service, city service, news API, image host): one small HTTP
 * server on 127.0.0.1 that routes by request path to handlers which compute their answers from the data files in
 * stubs/server/data and the request parameters.
 */
public class StubServer {

    /** Computes the answer for one request: a Map/object (sent as JSON), a String (sent as is) or byte[] (PNG). */
    public interface Handler {
        Object answer(Map<String, String> params) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String PING = "stub/ping";
    private static StubServer running;

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer http;

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private StubServer() {
        handle(PING, p -> "{\"stubserver\":true}");
        Contacts.register(this);
        MainApi.register(this);
        HomeApi.register(this);
        CityApi.register(this);
    }

    /** Starts the server once per JVM; a stub already answering on the port counts as started. */
    public static synchronized void ensureStarted(int port) {
        if (running != null) {
            return;
        }
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            if (isStubAt(port)) {
                return;
            }
            throw new IllegalStateException("port " + port + " is in use by something else", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        running = s;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        ensureStarted(port);
        System.out.println("Stand-in server at http://127.0.0.1:" + port + "/");
    }

    private static boolean isStubAt(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + PING).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("stubserver");
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** Registers a handler for a path (without leading '/'). */
    public void handle(String path, Handler h) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, h);
    }

    /** {"status":"0","desc":"success", k1:v1, ...}. */
    public static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "0");
        m.put("desc", "success");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return m;
    }

    /** {"status":"-1","desc":desc}. */
    public static Map<String, Object> fail(String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "-1");
        m.put("desc", desc);
        return m;
    }

    /** Reads a JSON data file from the data dir (system property stub.data, else stubs/server/data). */
    public static <T> T data(String fileName, Type type) {
        String dir = System.getProperty("stub.data", "stubs/server/data");
        try (Reader r = Files.newBufferedReader(Paths.get(dir, fileName), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, type);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stub data " + fileName + " in " + dir, e);
        }
    }

    private Handler route(String path) {
        Handler h = routes.get(path);
        if (h != null) {
            return h;
        }
        String lower = path.toLowerCase();
        if (path.startsWith("img/") || lower.matches(".*\\.(png|jpe?g|gif)$")) {
            return p -> image(path);
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Handler h = route(path);
            int code = 200;
            Object answer;
            if (h == null) {
                code = 404;
                answer = fail("no such path: " + path);
            } else {
                try {
                    answer = h.answer(params);
                } catch (Exception e) {
                    code = 500;
                    answer = fail(String.valueOf(e));
                }
            }
            byte[] body;
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                ex.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
                body = text.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            }
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            if (!k.isEmpty()) {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    /** A small solid PNG whose colour comes from the path, so different URLs give different images. */
    static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
