// Stand-in for the app's API server (with its share and template web pages), its WebSocket server and the Qiniu upload host, all on one MockWebServer on this machine.
package backend;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.MultipartReader;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class BackendServer {

    public static final int PORT = 8089;

    /** One API request: its form fields, uploaded files and the signed-in user. */
    public static class Req {
        public final String path;
        public final Map<String, String> f = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        final BackendServer server;
        long uid;
        String token;

        Req(String path, BackendServer server) {
            this.path = path;
            this.server = server;
        }

        public String s(String k) {
            String v = f.get(k);
            return v == null ? "" : v.trim();
        }

        public long l(String k) {
            return Db.toLong(s(k));
        }

        public boolean has(String k) {
            return !s(k).isEmpty();
        }

        /** The signed-in user's id; without a usable token the request is refused with 401. */
        public long me() {
            if (uid == 0) {
                throw new Fail(401, "请先登录");
            }
            return uid;
        }

        public int page() {
            long p = has("page") ? l("page") : l("current");
            return (int) Math.max(1, p);
        }

        public int limit() {
            return has("limit") && l("limit") > 0 ? (int) l("limit") : 10;
        }
    }

    /** Refuses a request: HTTP 401, or a reply whose code is 0 and whose info says why. */
    public static class Fail extends RuntimeException {
        final int http;

        public Fail(String msg) {
            this(200, msg);
        }

        Fail(int http, String msg) {
            super(msg);
            this.http = http;
        }
    }

    public interface Handler {
        Object handle(Req r);
    }

    private static class Route {
        final Handler h;
        final String[] beans;

        Route(Handler h, String[] beans) {
            this.h = h;
            this.beans = beans;
        }
    }

    final Db db = new Db();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Handler> webs = new HashMap<>();
    final Map<String, Long> sessions = new ConcurrentHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final Random random = new Random();
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    private final Map<String, Long> socketUsers = new ConcurrentHashMap<>();
    private MockWebServer server;
    private String baseUrl = "http://127.0.0.1:" + PORT + "/";

    public BackendServer() {
        new Users(this);
        new Shops(this);
        new Circle(this);
        new Misc(this);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("[backend] listening on " + s.baseUrl);
    }

    /** Listens on 127.0.0.1 at the given port and loads the seed data ("{base}" in it names this server) and the app's places. */
    public synchronized void start(int port) throws IOException {
        String seed;
        try (InputStream in = open("backend.seed", "stubs/backend/seed.json", "/backend/seed.json")) {
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return BackendServer.this.dispatch(request);
            }
        };
        server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getByName("127.0.0.1"), port);
        baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        db.load(new ByteArrayInputStream(seed.replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8)));
        try (InputStream in = open("backend.places", "src/main/assets/pca-code.json", "/pca-code.json")) {
            db.loadPlaces(in);
        }
    }

    public synchronized void stop() throws IOException {
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The file the system property names (or the default path), else the class path resource. */
    private static InputStream open(String property, String path, String resource) throws IOException {
        File f = new File(System.getProperty(property, path));
        if (f.isFile()) {
            return new FileInputStream(f);
        }
        InputStream in = BackendServer.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("data not found: " + f.getAbsolutePath());
        }
        return in;
    }

    // ---- routes ----

    /** Registers a path (as HttpApi names it) with the beans its callers parse the answer into. */
    void on(String path, String beans, Handler h) {
        List<String> names = new ArrayList<>();
        for (String b : beans.split(",")) {
            b = b.trim();
            if (!b.isEmpty()) {
                names.add(b.contains(".") ? b : "cn.telnolix.smt.project.bean." + b);
            }
        }
        routes.put(key(path), new Route(h, names.toArray(new String[0])));
    }

    /** Registers a web page (share links, banner pages, templates); its handler returns the page's HTML. */
    void web(String path, Handler h) {
        webs.put(key(path), h);
    }

    private static String key(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.toLowerCase();
    }

    /** The list page the callers ask for (page or current, limit), with its total. */
    static Db.Rec page(List<Db.Rec> rows, Req r, Function<Db.Rec, Object> view) {
        int limit = r.limit();
        int from = Math.min(rows.size(), (r.page() - 1) * limit);
        int to = Math.min(rows.size(), from + limit);
        List<Object> list = new ArrayList<>();
        for (Db.Rec row : rows.subList(from, to)) {
            list.add(view == null ? row : view.apply(row));
        }
        return new Db.Rec().with("total", rows.size(), "count", rows.size(), "current", r.page(),
                "page", r.page(), "limit", limit, "list", list);
    }

    // ---- HTTP ----

    private synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath() == null ? "/" : request.getPath();
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        try {
            if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                return new MockResponse().withWebSocketUpgrade(new Socket());
            }
            if (path.startsWith("/upload/")) {
                byte[] b = uploads.get(path.substring("/upload/".length()));
                return b == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(new Buffer().write(b));
            }
            Req r = new Req(path, this);
            readBody(request, r);
            if (path.equals("/") && r.f.containsKey("token") && r.files.containsKey("file")) {
                return qiniuUpload(r);
            }
            String parent = path.replaceAll("/[^/]*$", "");
            if (webs.containsKey(key(path)) || webs.containsKey(key(parent))) {
                // a page named with its id as the last part of the path (template/1)
                if (!webs.containsKey(key(path))) {
                    r.f.put("id", path.substring(parent.length() + 1));
                }
                return webPage(webs.getOrDefault(key(path), webs.get(key(parent))), request, r);
            }
            Route route = routes.get(key(path));
            if (route == null) {
                return new MockResponse().setResponseCode(404);
            }
            String token = request.getHeader("token");
            if (token != null && !token.isEmpty()) {
                Long uid = sessions.get(token);
                if (uid == null || db.t("users").get(uid) == null) {
                    return new MockResponse().setResponseCode(401);
                }
                r.uid = uid;
                r.token = token;
            }
            Object data = route.h.handle(r);
            Map<String, Object> env = new LinkedHashMap<>();
            if (data instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                    env.put(String.valueOf(e.getKey()), e.getValue());
                }
            }
            env.put("code", 1);
            env.put("info", "操作成功");
            env.put("msg", "操作成功");
            env.put("data", data == null ? new Db.Rec() : data);
            return json(db.shape(env, route.beans, uid -> Users.view(db, uid)));
        } catch (Fail e) {
            if (e.http != 200) {
                return new MockResponse().setResponseCode(e.http);
            }
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("code", 0);
            env.put("info", e.getMessage());
            env.put("msg", e.getMessage());
            return json(new com.google.gson.Gson().toJson(env));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500);
        }
    }

    /** A web page: the query's fields, the user of the token in it (token, or tokey as the data center link names it) and the handler's HTML. */
    private MockResponse webPage(Handler h, RecordedRequest request, Req r) {
        HttpUrl url = request.getRequestUrl();
        for (String k : url.queryParameterNames()) {
            r.f.putIfAbsent(k, url.queryParameter(k));
        }
        String token = r.has("token") ? r.s("token") : r.s("tokey");
        if (sessions.containsKey(token)) {
            r.uid = sessions.get(token);
            r.token = token;
        }
        MockResponse page = new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8");
        try {
            return page.setBody(String.valueOf(h.handle(r)));
        } catch (Fail e) {
            return page.setResponseCode(e.http == 200 ? 404 : e.http).setBody(html(e.getMessage(), ""));
        }
    }

    /** A plain HTML page with a heading over the body's HTML. */
    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1>" + body + "</body></html>";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private void readBody(RecordedRequest request, Req r) throws IOException {
        String type = request.getHeader("Content-Type");
        if (type == null) {
            return;
        }
        if (type.startsWith("multipart/")) {
            String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            try (MultipartReader reader = new MultipartReader(request.getBody(), boundary)) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String disp = part.headers().get("Content-Disposition");
                    String name = disp == null ? "" : disp.replaceAll(".*\\bname=\"([^\"]*)\".*", "$1");
                    byte[] bytes = part.body().readByteArray();
                    if (disp != null && disp.contains("filename=")) {
                        r.files.put(name, bytes);
                        r.f.put(name + ".filename", disp.replaceAll(".*filename=\"([^\"]*)\".*", "$1"));
                    } else {
                        r.f.put(name, new String(bytes, StandardCharsets.UTF_8));
                    }
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : request.getBody().readUtf8().split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                r.f.put(k, v);
            }
        }
    }

    // ---- uploads ----

    /** Keeps an uploaded file under a key and returns that key. */
    String keep(String key, byte[] bytes) {
        uploads.put(key, bytes);
        return key;
    }

    /** A Qiniu upload token: access key, signature and the encoded put policy, as the SDK parses it. */
    String uploadToken() {
        String policy = "{\"scope\":\"smt\",\"deadline\":" + (Db.now() + 3600) + "}";
        String enc = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        // Qiniu's real tokens carry an HMAC-SHA1 of the encoded policy keyed by the secret key.
        // Here the middle part is a plain SHA-1 with no key, and a token passes only because it is
        // recorded in uploadTokens.
        String token = "backend:" + hash(enc.getBytes(StandardCharsets.UTF_8)) + ":" + enc;
        db.t("uploadTokens").add(new Db.Rec().with("token", token));
        return token;
    }

    /** Qiniu's form upload: token, key and file; the answer names the key, the file's hash and its processing job (persistentId). */
    private MockResponse qiniuUpload(Req r) {
        String token = r.s("token");
        // Qiniu refuses a token after its put-policy deadline, but this check only looks the token
        // up, so a recorded token never expires here.
        if (db.t("uploadTokens").first(t -> t.s("token").equals(token)) == null) {
            return new MockResponse().setResponseCode(401).setHeader("X-Reqid", UUID.randomUUID().toString())
                    .setBody("{\"error\":\"bad token\"}");
        }
        byte[] bytes = r.files.get("file");
        String key = r.has("key") ? r.s("key") : hash(bytes);
        keep(key, bytes);
        System.out.println("[backend] upload kept: " + baseUrl + "upload/" + key + " (" + bytes.length + " bytes)");
        return json("{\"key\":\"" + key.replace("\"", "\\\"") + "\",\"hash\":\"" + hash(bytes)
                + "\",\"persistentId\":\"z0." + UUID.randomUUID().toString().replace("-", "") + "\"}")
                .setHeader("X-Reqid", UUID.randomUUID().toString());
    }

    static String hash(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(bytes);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- WebSocket: each connection is greeted with its client_id; bind ties it to a user ----

    private class Socket extends WebSocketListener {
        private final String clientId = UUID.randomUUID().toString().replace("-", "");

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.put(clientId, webSocket);
            webSocket.send("{\"type\":\"init\",\"client_id\":\"" + clientId + "\"}");
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            forget();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            forget();
        }

        private void forget() {
            sockets.remove(clientId);
            socketUsers.remove(clientId);
        }
    }

    boolean bind(String clientId, long uid) {
        if (!sockets.containsKey(clientId)) {
            return false;
        }
        socketUsers.put(clientId, uid);
        return true;
    }

    boolean bound(long uid) {
        return socketUsers.containsValue(uid);
    }

    /** Sends a text to every connection bound to the user; returns how many got it. */
    int push(long uid, String text) {
        int n = 0;
        for (Map.Entry<String, Long> e : socketUsers.entrySet()) {
            WebSocket ws = sockets.get(e.getKey());
            if (e.getValue() == uid && ws != null && ws.send(text)) {
                n++;
            }
        }
        return n;
    }

    String newCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    /** The code last sent to a mobile number (what the SMS would have said), or null. */
    public synchronized String smsCode(String mobile) {
        Db.Rec x = db.t("sms").first(c -> c.s("mobile").equals(mobile));
        return x == null ? null : x.s("code");
    }

    /** Puts money (in cents) into a user's wallet, as the operator's console does for a deposit made at the counter. */
    public synchronized void deposit(String mobile, long cents) {
        Db.Rec u = db.t("users").first(x -> x.s("mobile").equals(mobile));
        u.put("wallet", u.l("wallet") + cents);
        db.t("bills").add(new Db.Rec().with("uid", u.l("id"), "amount", cents, "state", 1, "describe", "充值", "balance", u.l("wallet")));
    }
}
