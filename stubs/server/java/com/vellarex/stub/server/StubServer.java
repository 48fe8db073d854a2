/*
 * Stand-in for the app's ibd server and real-time bus server (and later the older "bi" API): one
 * small HTTP server on 127.0.0.1 that routes by path, parses JSON / form / multipart bodies, checks
 * the Authorization token and wraps answers in the app's ResultBean shape {code,msg,data}. It works
 * from stubs/data/city.json and in-memory state; it is not the real server.
 */
package com.vellarex.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** ResultBean code for a call that needs login but has no valid token (the app defines none). */
    public static final int LOGIN_INVALID = 401;
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Base-path prefixes of the older API, stripped so "bi/x" and "x" route alike. */
    static final String[] OLD_PREFIXES = {"bi/", "life/"};

    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    public static class Part {
        public String filename;
        public String contentType;
        public byte[] bytes;
    }

    public static class Request {
        public String method;
        public String path;                           // normalized, no leading slash
        public JsonObject params = new JsonObject();  // JSON body, form fields, query, multipart text
        public Map<String, Part> files = new HashMap<>();
        public String token;
        public Accounts.User user;                    // set when the token is valid

        public String str(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    /** A non-JSON answer (files). */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();

    public final int port;
    public final CityData city;
    public final Fleet fleet;
    public final Accounts accounts;
    public final Orders orders;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Map<String, Handler> routes = new HashMap<>();        // "METHOD path"
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        this.port = port;
        this.city = CityData.load();
        this.fleet = new Fleet(city);
        this.accounts = new Accounts(city);
        accounts.install(this);
        new LegacyOther(this).install();
        new LegacyCustom(this).install();
        new UserCenter(this).install();
        new OrderPayments(this).install();
        new TransferGathering().install(this);
        new TravelStations(this).install();
        (this.orders = new Orders(accounts)).install(this);
        new RealTimeLines(city, fleet).install(this);
        new CustomBus(this).install();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
        System.out.println("[stub-server] listening on http://127.0.0.1:" + port + "/ (" + city.cityName + ")");
    }

    public static synchronized StubServer start(int port) {
        StubServer s = RUNNING.get(port);
        if (s != null) return s;
        try {
            s = new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on 127.0.0.1:" + port, e);
        }
        RUNNING.put(port, s);
        return s;
    }

    public void stop() {
        synchronized (StubServer.class) {
            if (RUNNING.get(port) == this) RUNNING.remove(port);
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }

    public void route(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    public void routePrefix(String method, String prefix, Handler h) {
        prefixRoutes.put(method + " " + prefix, h);
    }

    // ---- answers ----

    public static Map<String, Object> ok(String msg, Object data) {
        return result(0, msg, data);
    }

    public static Map<String, Object> fail(int code, String msg) {
        return result(code, msg, null);
    }

    /** A request that names a city other than the stand-in's (an absent or empty cityCode names none). */
    boolean otherCity(Request r) {
        String code = r.str("cityCode");
        return code != null && !code.isEmpty() && !code.equals(city.cityCode);
    }

    /** Items a page of a paged list holds. */
    public static final int PAGE = 10;

    /** A page number (from 1) of a request, or null when it is missing, not a number or below 1. */
    public static Integer page(String v) {
        try {
            int p = Integer.parseInt(v == null ? "" : v.trim());
            return p < 1 ? null : p;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Page {@code page} (from 1) of {@code all}, PAGE items a page. */
    public static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE), to = Math.min(all.size(), page * PAGE);
        return new ArrayList<>(all.subList(from, to));
    }

    public static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** The older API's envelope: {"head":{"success":..,"msg":..},"data":..}. */
    public static Map<String, Object> envelope(boolean success, String msg, Object data) {
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("success", success);
        head.put("msg", msg);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("head", head);
        m.put("data", data);
        return m;
    }

    // ---- routing ----

    static String normalize(String rawPath) {
        String p = rawPath.replaceAll("/+", "/");
        while (p.startsWith("/")) p = p.substring(1);
        for (String prefix : OLD_PREFIXES) if (p.startsWith(prefix)) return p.substring(prefix.length());
        return p;
    }

    /** Calls of a logged-in user: "author" APIs (not notAuthor) and the account, order, passenger and ticket calls. */
    static boolean needsLogin(String path) {
        if (path.contains("notAuthor")) return false;
        if (path.startsWith("api/author/") || path.contains("/author/")) return true;
        String[] prefixes = {"user/modify/password", "user/order/", "user/passenger/", "passenger/authent/",
                "trip/ticket/", "user/pay/", "api/invoice/", "my/follow/", "trip/changeless/orderby",
                "trip/dynamicCar/orderBuy", "trip/dynamicCar/shifitsBuy", "trip/charteredCar/purchase",
                "trip/charteredCar/revoke"};
        for (String p : prefixes) if (path.startsWith(p)) return true;
        return false;
    }

    private Handler find(String method, String path) {
        Handler h = routes.get(method + " " + path);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
            if ((method + " " + path).startsWith(e.getKey())) return e.getValue();
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        Request r = new Request();
        try {
            r.method = ex.getRequestMethod().toUpperCase();
            java.net.URI uri = ex.getRequestURI();
            // "//x/y" parses as authority "x"; keep it as part of the path
            String authority = uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() : "";
            r.path = normalize(authority + uri.getPath());
            Handler h = find(r.method, r.path);
            if (h == null) {
                boolean otherMethod = find("GET", r.path) != null || find("POST", r.path) != null;
                status = otherMethod ? 405 : 404;
                answer = fail(status, (otherMethod ? "stub: wrong method for " : "stub: no such path ") + r.path);
            } else {
                readParams(ex, r);
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                r.token = auth == null ? "" : auth.replaceFirst("^Bearer\\s+", "").trim();
                r.user = accounts.userForToken(r.token);
                answer = needsLogin(r.path) && r.user == null ? fail(LOGIN_INVALID, "请重新登录") : h.handle(r);
            }
        } catch (com.google.gson.JsonParseException | IllegalArgumentException e) {
            status = 400;
            answer = fail(400, "请求参数错误: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = fail(500, "stub error: " + e);
        }
        byte[] bytes;
        String type;
        if (answer instanceof Raw) {
            Raw raw = (Raw) answer;
            status = raw.status;
            type = raw.contentType;
            bytes = raw.bytes;
        } else {
            type = "application/json; charset=utf-8";
            bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            Object code = answer instanceof Map ? ((Map<?, ?>) answer).get("code") : null;
            System.out.println("[stub-server] " + r.method + " " + r.path + " -> " + status + (code != null ? " code " + code : ""));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- body parsing ----

    private static void readParams(HttpExchange ex, Request r) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) addForm(query, r.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (!m.find()) throw new IllegalArgumentException("multipart without boundary");
            parseMultipart(body, m.group(1), r);
        } else if (type.contains("x-www-form-urlencoded")) {
            addForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return;
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) r.params.add(en.getKey(), en.getValue());
            } else {
                r.params.add("body", e);
            }
        }
    }

    private static void addForm(String form, JsonObject params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.addProperty(k, v);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headerEnd = indexOf(body, crlf2, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (name != null && filename != null) {
                Part p = new Part();
                p.filename = filename;
                Matcher ct = Pattern.compile("(?im)^content-type:\\s*(.+)$").matcher(headers);
                p.contentType = ct.find() ? ct.group(1).trim() : "application/octet-stream";
                p.bytes = content;
                r.files.put(name, p);
            } else if (name != null) {
                r.params.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?<![A-Za-z])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
