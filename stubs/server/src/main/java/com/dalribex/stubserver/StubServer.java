package com.dalribex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Stands in for the app's server, which cannot be had: a small JDK HTTP server on a free loopback port with
 * in-memory state seeded from the files in stubs/server/seed/. It answers only the endpoints that the app's jobs call,
 * in the JSON their parsing code reads, computed from each request, and serves the images under
 * stubs/server/seed/img/ (path img/NAME). {@link #start()} sets the system property {@code bjyx.server} that the
 * app's base URLs are built from.
 */
public final class StubServer {
    /** One endpoint: computes the answer (a JSON string, or anything Gson writes) from the request. */
    public interface Endpoint {
        Object answer(Request r) throws Exception;
    }

    /** What the app sent: method, path below its root, query and form parameters, the body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        /** The body's bytes as sent (the files of a multipart upload). */
        public byte[] raw;
        /** The request's headers (the insurance root identifies the user by its "uid" header). */
        public com.sun.net.httpserver.Headers headers;

        Request(String method, String path, String query, String body, String contentType) {
            this.method = method;
            this.path = path;
            this.body = body;
            parse(query);
            if (contentType == null || contentType.contains("x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        public String get(String key) {
            String v = params.get(key);
            if (v == null && body != null && body.startsWith("{")) {
                JsonElement e = json().get(key);
                v = e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }

        /** The bytes of the multipart upload's file part with this name, or null. */
        public byte[] part(String name) {
            String s = raw == null ? "" : new String(raw, StandardCharsets.ISO_8859_1);
            int at = s.indexOf("name=\"" + name + "\"");
            int start = at < 0 ? -1 : s.indexOf("\r\n\r\n", at) + 4;
            int end = start < 4 ? -1 : s.indexOf("\r\n" + s.substring(0, s.indexOf("\r\n")), start);
            return end < start ? null : java.util.Arrays.copyOfRange(raw, start, end);
        }

        public JsonObject json() {
            return body == null || !body.startsWith("{") ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }
    }

    static final Gson GSON = new Gson();
    /** The day the server started: a seed date written {D+N} or {D-N} is that day N days on or back, so seeded orders stay near today. */
    static final LocalDate START = LocalDate.now();
    /** The server's start in epoch milliseconds: a seed time written {M+N} or {M-N} is that moment N minutes on or back. */
    static final long STARTED = System.currentTimeMillis();
    private static final Map<String, Endpoint> ROUTES = new HashMap<>();
    private static HttpServer server;
    private static JsonObject state;

    private StubServer() {}

    /** Starts the server once per JVM and points the app at it; returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            AppApi.register();
            MapApi.register();
            AccountApi.register();
            MoneyApi.register();
            InvoiceApi.register();
            VerifyApi.register();
            DayOrderApi.register();
            DayRentApi.register();
            OwnerApi.register();
            SupportApi.register();
            CarpoolApi.register();
            DriveTestApi.register();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            HourOrderApi.register();
            EbikeApi.register();
            BoxApi.register();
            server.start();
            System.setProperty("bjyx.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            reset();
        }
        return System.getProperty("bjyx.server");
    }

    /**
     * Drops every change and reloads the seed data: the top-level members of every file in stubs/server/seed/. A date
     * written "{D+N}" (or "{D-N}") in a seed file is the day N days after (before) the server's start, so seeded orders stay near today;
     * a time written {M+N} (or {M-N}) is that many minutes after (before) it, in epoch milliseconds; {SERVER} is the
     * server's root URL (a seeded picture's address).
     */
    public static synchronized void reset() throws IOException {
        state = new JsonObject();
        File[] files = new File("stubs/server/seed").listFiles((dir, name) -> name.endsWith(".json"));
        for (File f : files) {
            String days = Pattern.compile("\\{D([+-]\\d+)}").matcher(Files.readString(f.toPath()).replace("{SERVER}", url("")))
                    .replaceAll(m -> START.plusDays(Long.parseLong(m.group(1))).toString());
            JsonParser.parseString(Pattern.compile("\\{M([+-]\\d+)}").matcher(days)
                    .replaceAll(m -> String.valueOf(STARTED + Long.parseLong(m.group(1)) * 60000))).getAsJsonObject().entrySet()
                    .forEach(e -> state.add(e.getKey(), e.getValue()));
        }
    }

    /** The in-memory state (the seed plus every change the app made). */
    public static JsonObject state() {
        return state;
    }

    /** The URL the app reaches a path of this server under, e.g. url("img/car.png"). */
    static String url(String path) {
        return System.getProperty("bjyx.server") + path;
    }

    /**
     * Registers an endpoint under its path below the server root, e.g. "inter/System/config"; a path ending in "/*"
     * answers every path with one more segment (e.g. "insure/insure/app/search/*" for ".../search/ORDERNO").
     */
    static void on(String path, Endpoint endpoint) {
        ROUTES.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    /** The endpoint registered under a path, or null (an area answering part of a path hands the rest on to it). */
    static Endpoint route(String path) {
        return ROUTES.get(path.toLowerCase(Locale.ROOT));
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("/+$", "");
        byte[] raw = ex.getRequestBody().readAllBytes();
        Request r = new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), new String(raw, StandardCharsets.UTF_8),
                ex.getRequestHeaders().getFirst("Content-Type"));
        r.raw = raw;
        r.headers = ex.getRequestHeaders();
        Endpoint e = ROUTES.get(path.toLowerCase(Locale.ROOT));
        if (e == null && path.lastIndexOf('/') > 0) {
            e = ROUTES.get(path.substring(0, path.lastIndexOf('/')).toLowerCase(Locale.ROOT) + "/*");
        }
        Object answer;
        int code = 200;
        File image = new File("stubs/server/seed", path);
        if (e == null && path.startsWith("img/") && image.isFile()) {
            // 标注等图片：stubs/server/seed/img/ 下的文件
            answer = Files.readAllBytes(image.toPath());
        } else if (e == null) {
            System.out.println("[stub-server] no endpoint " + r.method + " /" + path + " " + r.params);
            code = 404;
            answer = "{\"status\":0,\"info\":\"no such endpoint\"}";
        } else {
            try {
                synchronized (StubServer.class) {
                    answer = e.answer(r);
                }
            } catch (Exception failure) {
                failure.printStackTrace();
                code = 500;
                answer = "{\"status\":0,\"info\":\"" + failure + "\"}";
            }
        }
        // byte[] 是图片（如验证码），其余写成 JSON
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png"
                : answer instanceof String && ((String) answer).startsWith("<") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
