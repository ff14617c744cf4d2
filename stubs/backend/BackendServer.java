// Stand-in for the app's backend service: an HTTP server on 127.0.0.1 (JDK httpserver) serving /api/* and the OSS uploads.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    static final Gson GSON = new Gson();
    static final String BUCKET = "zeda";
    static Db db;
    private static final Map<String, Route> routes = new HashMap<>();
    private static HttpServer server;
    private static ExecutorService pool;

    interface Route {
        JsonObject handle(Req r) throws Exception;
    }

    /** Starts a fresh server (state seeded anew) on a free port of 127.0.0.1; returns its base URL. */
    public static synchronized String start() throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        db = new Db(base);
        AccountApi.init();
        HostsApi.init();
        SocialApi.init();
        CallsApi.init();
        GiftsApi.init();
        PayApi.init();
        MiscApi.init();
        server.createContext("/", BackendServer::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
        server = null;
        pool = null;
    }

    /**
     * Signs a user in without the UI, as account/login would: uid of a seeded user, or null/empty for a new one.
     * Keys: appkey, uid, RTMToken, RCToken.
     */
    public static Map<String, String> session(String uid) {
        synchronized (BackendServer.class) {
            JsonObject u = uid == null || uid.isEmpty() ? db.newUser(null, 1, "", null) : db.userOrFail(uid);
            JsonObject d = db.signIn(u, uid == null || uid.isEmpty());
            Map<String, String> s = new LinkedHashMap<>();
            s.put("appkey", d.get("appkey").getAsString());
            s.put("uid", d.get("uid").getAsString());
            s.put("RTMToken", d.get("RTMToken").getAsString());
            s.put("RCToken", d.getAsJsonObject("RCToken").get("token").getAsString());
            return s;
        }
    }

    /** The code of the last SMS sent (as the phone shows it), or null. */
    public static synchronized String lastSms() {
        return MiscApi.lastSms;
    }

    /** Milliseconds since this user was last active (a request with their session). */
    public static synchronized long idleMillis(String uid) {
        return System.currentTimeMillis() - db.lastActive.get(Integer.parseInt(uid));
    }

    /** The pay site takes the payment of this user's latest web top-up order; false if none waits. */
    public static synchronized boolean payWeb(String uid) {
        return PayApi.payWeb(Integer.parseInt(uid));
    }

    /** The Play signature of a purchase's data (what the billing service signs; pay/gppay/*notify checks it). */
    public static String playSign(String purchaseData) {
        try {
            // Google Play signs purchase data with the developer's RSA private key (SHA1withRSA,
            // checked against the app's public key), whereas this stub signs it with HMAC-SHA256
            // keyed by the seed's rules.playKey.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(db.rules().get("playKey").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(purchaseData.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void on(Route h, String... paths) {
        for (String p : paths) routes.put(p, h);
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("message", "success");
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    /** One request: its params (query, then form or JSON body fields, as strings) and its session. */
    static final class Req {
        final String method, body, appkey;
        final Map<String, String> p = new HashMap<>();

        Req(HttpExchange x, String body) {
            method = x.getRequestMethod();
            appkey = x.getRequestHeaders().getFirst("appkey");
            this.body = body;
            form(x.getRequestURI().getRawQuery());
            String t = body.trim();
            if (t.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(t).getAsJsonObject().entrySet())
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
            } else if (!t.isEmpty()) form(t);
        }

        private void form(String q) {
            if (q == null) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (kv.isEmpty()) continue;
                try {
                    p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } catch (Exception ignored) {
                }
            }
        }

        boolean post() {
            return !"GET".equals(method);
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k) {
            String v = s(k);
            if (v.isEmpty()) throw fail(1, "Missing " + k);
            return v;
        }

        int i(String k) {
            try {
                return Integer.parseInt(need(k));
            } catch (NumberFormatException e) {
                throw fail(1, "Bad " + k);
            }
        }

        int i(String k, int def) {
            return s(k).isEmpty() ? def : i(k);
        }

        /** The signed-in user, or result 2 (session invalid); marks them active. */
        JsonObject me() {
            Integer uid = appkey == null ? null : db.sessions.get(appkey);
            if (uid == null) throw fail(2, "Session expired, please sign in again");
            db.lastActive.put(uid, System.currentTimeMillis());
            return db.user(uid);
        }

        int myId() {
            return me().get("uid").getAsInt();
        }
    }

    private static void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            byte[] raw = read(x.getRequestBody());
            if (!path.startsWith("/api/")) {
                oss(x, path.substring(1), raw);
                return;
            }
            String key = path.substring(5).replaceAll("/+$", "");
            Route h = routes.get(key);
            if (h == null) {
                send(x, 404, "text/plain", ("No endpoint " + key).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject out;
            synchronized (BackendServer.class) {
                try {
                    out = h.handle(new Req(x, new String(raw, StandardCharsets.UTF_8)));
                } catch (Fail f) {
                    out = new JsonObject();
                    out.addProperty("result", f.code);
                    out.addProperty("message", f.getMessage());
                }
            }
            send(x, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    /** The OSS side: PUT /bucket/key stores an upload (with an issued security token), GET serves it back. */
    private static void oss(HttpExchange x, String key, byte[] raw) throws Exception {
        byte[] data;
        synchronized (BackendServer.class) {
            if ("PUT".equals(x.getRequestMethod())) {
                // Real OSS also requires a signed Authorization header alongside the STS security
                // token, whereas this stub checks only the token against the object key and
                // ignores any signature.
                if (!MiscApi.uploadAllowed(x.getRequestHeaders().getFirst("x-oss-security-token"), key)) {
                    send(x, 403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                db.objects.put(key, raw);
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(raw)) md5.append(String.format("%02X", b));
                x.getResponseHeaders().add("ETag", "\"" + md5 + "\"");
                x.getResponseHeaders().add("x-oss-request-id", Db.token(8));
                send(x, 200, "application/xml", new byte[0]);
                return;
            }
            data = db.objects.get(key);
        }
        if (data == null) send(x, 404, "text/plain", new byte[0]);
        else send(x, 200, key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".png") ? "image/png" : "image/jpeg", data);
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
