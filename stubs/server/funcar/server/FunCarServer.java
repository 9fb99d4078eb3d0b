// Stand-in for the FunCar API server: start/reset, routing by path, request parsing, JSON helpers.
package funcar.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * http on :80 and https on :443 of the address the hosts file gives localhost (127.0.0.1 in stubs/hosts); the first path segment is dropped when it is one of
 * the app's prefixes. State lives in memory as Gson trees loaded from stubs/server/seed.json.
 */
public final class FunCarServer implements HttpHandler {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String EXPIRED = "登录已失效,请重新登录";
    private static final Set<String> PREFIXES = new HashSet<>(Arrays.asList("funcar", "app", "service", "carwash", "carapp"));

    private static boolean sStarted;
    private static String sBound;
    static JsonObject sState;
    static final Map<String, String> TOKENS = new HashMap<>();
    static final Map<String, String> SMS = new HashMap<>();
    static final Map<String, byte[]> IMAGES = new HashMap<>();
    private static final Set<String> SEED_IMAGES = new HashSet<>();
    private static final Map<String, byte[]> PLACEHOLDERS = new HashMap<>();
    private static int sSeq;

    // ---- entry points for tests and the start command ----

    /** Starts both listeners once per JVM (class loader); later calls do nothing. */
    public static synchronized void start() {
        if (sStarted) return;
        if (sState == null) reset();
        final Exception[] failure = new Exception[1];
        // The dispatcher threads take the daemon flag of this thread, so they never keep the JVM alive.
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    listen(HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 80), 50));
                    String ks = System.getProperty("stub.keystore");
                    if (ks == null || !new File(ks).isFile()) {
                        System.out.println("[stub] no key store (-Dstub.keystore), https not started");
                        return;
                    }
                    HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 443), 50);
                    https.setHttpsConfigurator(new HttpsConfigurator(sslContext(ks, System.getProperty("stub.keystorePassword", ""))));
                    listen(https);
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) throw new IllegalStateException("FunCar stub server failed to start", failure[0]);
        sStarted = true;
        System.out.println("[stub] FunCar server on " + sBound + ":80 and :443");
    }

    /** Puts the state back to the seed; forgets tokens, SMS codes and uploaded images. */
    public static synchronized void reset() {
        String file = "stubs/server/seed.json";
        try {
            sState = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + file, e);
        }
        TOKENS.clear();
        SMS.clear();
        IMAGES.clear();
        SEED_IMAGES.clear();
        collectImages(sState);
        sSeq = 5000;
    }

    /** The live state tree (users, cars, points, shares, settlements, washlogs, washes, ...). */
    public static synchronized JsonObject state() {
        if (sState == null) reset();
        return sState;
    }

    /** The last SMS code sent to this phone and not used yet, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return SMS.get(phone);
    }

    /** Changes the version getAppVersion answers, e.g. ("2", "1.1") to offer an update. */
    public static synchronized void setAppVersion(String versionCode, String versionName) {
        put(state().getAsJsonObject("appVersion"), "versionCode", versionCode, "versionName", versionName);
    }

    /** First record of a state list whose key equals value (compared as text), or null. */
    public static synchronized JsonObject find(String list, String key, Object value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && String.valueOf(value).equals(str(o, key))) return o;
        }
        return null;
    }

    // ---- HTTP ----

    private static final ThreadFactory DAEMONS = new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "funcar-stub");
            t.setDaemon(true);
            return t;
        }
    };

    private static void listen(HttpServer server) {
        server.createContext("/", new FunCarServer());
        server.setExecutor(Executors.newCachedThreadPool(DAEMONS));
        server.start();
        sBound = server.getAddress().getAddress().getHostAddress();
    }

    private static SSLContext sslContext(String file, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, password.toCharArray());
        }
        // The JDK's own TLS, even where another provider (Robolectric's Conscrypt) comes first.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Req q = parse(ex);
            if (AppApi.APK.equals(q.path) || AppApi.APK.equals(q.fullPath)) {
                AppApi.sendApk(ex);
                return;
            }
            JsonObject json;
            byte[] img = null;
            synchronized (FunCarServer.class) {
                json = route(q.path, q);
                if (json == null && !q.fullPath.equals(q.path)) json = route(q.fullPath, q);
                if (json == null) img = image(q.path);
                if (json == null && img == null) img = image(q.fullPath);
            }
            if (json != null) {
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
            } else if (img != null) {
                send(ex, 200, "image/png", img);
            } else {
                System.out.println("[stub] 404 " + q.method + " /" + q.fullPath + " " + q.p.keySet());
                send(ex, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(err(1, "服务器内部错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject route(String path, Req q) {
        try {
            JsonObject r = AccountApi.route(path, q);
            if (r == null) r = CarApi.route(path, q);
            if (r == null) r = WashApi.route(path, q);
            if (r == null) r = PointApi.route(path, q);
            return r != null ? r : AppApi.route(path, q);
        } catch (Fail f) {
            JsonObject r = err(1, f.getMessage());
            // An expired token: with an empty otherWash, which one screen reads without looking at code.
            return f.getMessage().equals(EXPIRED) ? put(r, "otherWash", new JsonArray()) : r;
        }
    }

    /** Ends the call with {code:1, msg}. */
    @SuppressWarnings("serial")
    private static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    /** x, or the end of the call with msg when x is null. */
    static <T> T need(T x, String msg) {
        if (x == null) throw new Fail(msg);
        return x;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: method, path after the prefix, and its query, form or multipart fields. */
    static final class Req {
        String method, path, fullPath;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        /** The field's text, "" when absent. */
        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            return Double.isNaN(d(k)) ? def : (int) d(k);
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        path = path == null ? "" : path.replaceAll("^/+", "");
        while (path.endsWith(":")) path = path.substring(0, path.length() - 1);
        q.fullPath = path;
        int slash = path.indexOf('/');
        q.path = slash > 0 && PREFIXES.contains(path.substring(0, slash)) ? path.substring(slash + 1) : path;
        fields(ex.getRequestURI().getRawQuery(), q, false);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && type != null && type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) multipart(body, m.group(1), q);
        } else if (body.length > 0) {
            fields(new String(body, StandardCharsets.UTF_8), q, true);
        }
        return q;
    }

    /** a=b&c=d, split on & and the first =; decoded only where it decodes cleanly. */
    private static void fields(String text, Req q, boolean form) {
        if (text == null) return;
        for (String part : text.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            q.p.put(decode(k, form), decode(v, form));
        }
    }

    private static String decode(String s, boolean form) {
        if (!form && s.indexOf('%') < 0) return s;
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void multipart(byte[] body, String boundary, Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (headers.toLowerCase().contains("filename=")) q.files.put(name.group(1), data);
                else q.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- images ----

    private static void collectImages(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) collectImages(c);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                String k = en.getKey();
                JsonElement v = en.getValue();
                if ((k.equals("imgPath") || k.equals("bandImg")) && v.isJsonPrimitive() && !v.getAsString().isEmpty()) SEED_IMAGES.add(v.getAsString());
                else if (k.equals("imgs")) for (JsonElement c : v.getAsJsonArray()) SEED_IMAGES.add(c.getAsString());
                else collectImages(v);
            }
        }
    }

    private static byte[] image(String path) throws IOException {
        byte[] up = IMAGES.get(path);
        if (up != null) return up;
        if (!SEED_IMAGES.contains(path)) return null;
        byte[] png = PLACEHOLDERS.get(path);
        if (png == null) {
            // One solid colour per path, so pictures can be told apart.
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0x3ff) / 1024f, 0.45f, 0.85f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            PLACEHOLDERS.put(path, png);
        }
        return png;
    }

    // ---- JSON and state helpers for the *Api classes ----

    static JsonObject ok() {
        return err(0, "");
    }

    static JsonObject err(int code, String msg) {
        return put(new JsonObject(), "code", code, "msg", msg);
    }

    /** Adds key, value, key, value ... (texts, numbers, booleans or JSON) to o. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static JsonArray list(String name) {
        JsonObject s = state();
        if (!s.has(name)) s.add(name, new JsonArray());
        return s.getAsJsonArray(name);
    }

    /** The user the request's token belongs to, or null. */
    static JsonObject user(Req q) {
        String id = TOKENS.get(q.s("token"));
        return id == null ? null : find("users", "userId", id);
    }

    /** The token's user; an unknown token ends the call with "登录已失效". */
    static JsonObject auth(Req q) {
        return need(user(q), EXPIRED);
    }

    /** A record's value as text, number or int; "" or 0 when absent (also for a null record). */
    static String str(JsonObject o, String k) {
        try {
            return o.get(k).getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    static double dbl(JsonObject o, String k) {
        try {
            return o.get(k).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static int num(JsonObject o, String k) {
        return (int) dbl(o, k);
    }

    /** Copies the named keys of a record (absent ones as ""). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src != null && src.has(k) ? src.get(k).deepCopy() : new JsonPrimitive(""));
        return o;
    }

    static int nextId() {
        return ++sSeq;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A whole number of points > 0, or -1. */
    static int amount(Req q, String k) {
        double d = q.d(k);
        return d > 0 && d == Math.floor(d) && d < 1e9 ? (int) d : -1;
    }

    /** Newest first: the state lists are kept oldest first. */
    static JsonArray reversed(JsonArray a) {
        JsonArray r = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) r.add(a.get(i));
        return r;
    }

    /** {firstPage,lastPage,pageNumber,pageSize,totalPage,totalRow,list} for pageNumber/pageSize. */
    static JsonObject page(JsonArray all, Req q, int defSize) {
        int size = q.i("pageSize", defSize), number = q.i("pageNumber", 1);
        if (size <= 0) size = defSize;
        if (number <= 0) number = 1;
        int total = all.size(), pages = (total + size - 1) / size;
        JsonArray rows = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(total, number * size); i++) rows.add(all.get(i));
        return put(new JsonObject(), "firstPage", number == 1, "lastPage", number >= pages, "pageNumber", number, "pageSize", size,
                "totalPage", pages, "totalRow", total, "list", rows);
    }
}
