/*
 * Stand-in for the app's HTTP backend (and its chat websocket): a small in-process server on a free
 * loopback port that keeps its data in memory. It is started by the tests and the start command, which
 * point the app's address settings (UrlConstant, ApiConstants) at it.
 */
package server;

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
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class HealthServer {
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One request as the handlers see it. */
    public static class Request {
        public String method;
        public String path;
        public byte[] bytes;
        public String body;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** A parameter from the query or the url-encoded form. */
        public String param(String name) {
            return query.containsKey(name) ? query.get(name) : form.get(name);
        }

        /** The JSON object the app sent: the raw body, or the value of the form key (the "method" of HttpGetPost). */
        public JsonObject json() {
            String text = body;
            if (!form.isEmpty()) {
                text = form.values().iterator().next();
            }
            return text == null || text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }

        public String str(String name) {
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /** Signature of CommentUtil: MD5(json + timestamp + nonce), upper case. */
        public boolean signed() {
            String json = form.isEmpty() ? (body == null ? "" : body) : form.values().iterator().next();
            return header("timestamp") != null && header("nonce") != null
                    && md5(json + header("timestamp") + header("nonce")).equals(header("signature"));
        }

        /** Signature of HttpGetPost.getMd5HeaderRequest: MD5(sorted(keys + values + timestamp)) over the query. */
        public boolean md5Signed() {
            StringBuilder keys = new StringBuilder();
            StringBuilder values = new StringBuilder();
            for (Map.Entry<String, String> e : query.entrySet()) {
                keys.append(e.getKey());
                values.append(e.getValue());
            }
            String ts = header("timestamp");
            return ts != null && md5(sort(keys.toString() + values + ts)).equals(header("signature"));
        }
    }

    /** A reply sent as it is (for HTML pages, files). */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static final Gson GSON = new Gson();
    private static HealthServer instance;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    public final String url;
    public final Seed seed;
    public UserApi users;
    public NewsApi news;
    public EducationApi education;
    public TrainingApi training;
    public CenterApi center;
    public ConsultApi consult;

    private HealthServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        seed = Seed.load();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        UserApi.register(this);
        SettingsApi.register(this);
        NewsApi.register(this);
        EducationApi.register(this);
        TrainingApi.register(this);
        CenterApi.register(this);
        HomeApi.register(this);
        MeasureApi.register(this);
        ReportApi.register(this);
        ConsultApi.register(this);
        http.start();
    }

    /** Starts the stand-in once per JVM and points the app's address settings at it. */
    public static synchronized HealthServer start() {
        if (instance == null) {
            try {
                instance = new HealthServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("vellania.baseUrl", instance.url);
            System.setProperty("vellania.imageUrl", instance.url);
            System.setProperty("vellania.imUrl", instance.url);
        }
        return instance;
    }

    /**
     * A path ending in "/" serves every path below it that has no route of its own. Several areas may route the
     * same path (e.g. GetNotice, dispatched on "type"): the newest handler answers first, and when it returns null
     * the one routed before it answers.
     */
    public void route(String path, Handler handler) {
        Handler before = routes.get(path.toLowerCase());
        routes.put(path.toLowerCase(), before == null ? handler : r -> {
            Object reply = handler.handle(r);
            return reply != null ? reply : before.handle(r);
        });
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        request.bytes = readAll(exchange.getRequestBody());
        request.body = new String(request.bytes, "UTF-8");
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parse(exchange.getRequestURI().getRawQuery(), request.query);
        String type = request.header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(request.body, request.form);
        }
        Handler handler = routes.get(request.path.toLowerCase());
        for (String prefix = request.path.toLowerCase(); handler == null && prefix.lastIndexOf('/') > 0; ) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            handler = routes.get(prefix + "/");
        }
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        int status = 200;
        try {
            Object result = handler == null ? null : handler.handle(request);
            if (handler == null) {
                status = 404;
                out = "{}".getBytes("UTF-8");
            } else if (result instanceof Raw) {
                contentType = ((Raw) result).type;
                out = ((Raw) result).bytes;
            } else {
                out = (result instanceof String ? (String) result : GSON.toJson(result)).getBytes("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parse(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sort(String text) {
        char[] chars = text.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    /** One page of rows as the app's paged replies carry it: {"list": the page, "len": the number of all rows}. */
    public static Object paged(List<?> all, String page, int size, int len) {
        int from = Math.max(0, (Integer.parseInt(page) - 1) * size);
        return map("list", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))),
                "len", String.valueOf(len));
    }

    /** The app's state reply: [{"state": "True"}] or [{"state": "False"}]. */
    public static List<Object> state(boolean ok) {
        return list(map("state", ok ? "True" : "False"));
    }

    /** A JSON array holding one row. */
    public static List<Object> list(Object row) {
        List<Object> list = new ArrayList<>();
        list.add(row);
        return list;
    }

    /** A JSON object built from key/value pairs. */
    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

}
