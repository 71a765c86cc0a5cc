// Stand-in for the sales-article app's API server (the real one is not available).
// JDK only (com.sun.net.httpserver), all state is kept in memory; SMS verification codes
// are printed to the log instead of being sent through an SMS gateway.
// Run: java stubs/server/apiserver/ApiServer.java PORT [VERSION]   (data folder: -Dsaleskill.data=...)
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class ApiServer {
    // Reply texts (Chinese, written as Unicode escapes so the file is plain ASCII and compiles under any platform charset).
    private static final String NICKNAME_PREFIX = "\u666e\u901a\u7528\u6237"; // nickname prefix: "ordinary user"
    private static final String NEED_PHONE = "\u8bf7\u8f93\u5165\u624b\u673a\u53f7"; // please enter a phone number
    private static final String CODE_SENT = "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001"; // verification code sent
    private static final String WRONG_CODE = "\u9a8c\u8bc1\u7801\u9519\u8bef"; // wrong verification code
    private static final String QUICK_LOGIN_FAILED = "\u4e00\u952e\u767b\u5f55\u5931\u8d25"; // one-click sign-in failed
    private static final String LOGIN_OK = "\u767b\u5f55\u6210\u529f"; // signed in
    private static final String SESSION_EXPIRED = "\u767b\u5f55\u5df2\u5931\u6548"; // sign-in has expired
    private static final String LOGOUT_OK = "\u9000\u51fa\u6210\u529f"; // signed out
    private static final String NEED_KEYWORD = "\u8bf7\u8f93\u5165\u5173\u952e\u8bcd"; // please enter a keyword
    private static final String NO_SUCH_ARTICLE = "\u6587\u7ae0\u4e0d\u5b58\u5728"; // article does not exist
    private static final String NOT_LOGGED_IN = "\u8bf7\u5148\u767b\u5f55"; // please sign in first
    private static final String COLLECTED = "\u6536\u85cf\u6210\u529f"; // added to collection
    private static final String UNCOLLECTED = "\u5df2\u53d6\u6d88\u6536\u85cf"; // removed from collection
    private static final String NEED_FEEDBACK = "\u8bf7\u586b\u5199\u53cd\u9988\u5185\u5bb9"; // please write your feedback
    private static final String THANKS = "\u611f\u8c22\u60a8\u7684\u53cd\u9988"; // thank you for your feedback
    private static final String BAD_PAGING = "\u5206\u9875\u53c2\u6570\u9519\u8bef"; // bad paging parameters
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private record Article(int id, int category, String title, String image, String content) {}

    /** One POST request: its form fields and the Host header used for absolute URLs. */
    private record Req(Map<String, String> fields, String host) {
        String get(String key) {
            String v = fields.get(key);
            return v == null ? "" : v.trim();
        }

        String url(String file) {
            return "http://" + host + "/files/" + file;
        }
    }

    private static final class User {
        final int id;
        final String phone, nickname;
        final LocalDateTime regTime = LocalDateTime.now().withNano(0);
        final LinkedList<Integer> collected = new LinkedList<>(); // newest first

        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
            this.nickname = NICKNAME_PREFIX + phone.substring(Math.max(0, phone.length() - 4));
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dataDir;
    private final List<Article> articles;
    private final Map<String, Function<Req, Map<String, Object>>> routes = new HashMap<>();
    private final List<String> logLines = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private volatile String version;
    // Mutable state below is guarded by 'this' (every POST handler runs synchronized).
    private final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code sent
    private final Map<String, User> users = new HashMap<>();      // phone -> user
    private final Map<String, User> sessions = new HashMap<>();   // userToken -> user
    private final List<String[]> suggestions = new ArrayList<>(); // {phone, content, resourceUrl1}
    private int nextUserId = 10001;

    private ApiServer(int port, String version, Path dataDir) throws IOException {
        this.version = version;
        this.dataDir = dataDir;
        this.articles = loadArticles(dataDir.resolve("articles.tsv"));
        routes.put("/Dailytool/Login/sendVerifyMsg", this::sendVerifyMsg);
        routes.put("/Dailytool/Loginchange/register", this::register);
        routes.put("/Dailytool/Loginchange/quickLogin", this::quickLogin);
        routes.put("/Dailytool/User/logout", this::logout);
        routes.put("/Dailytool/Wtypro/obtainUserInfo", this::userInfo);
        routes.put("/Dailytool/Sales/getPosts", this::getPosts);
        routes.put("/Dailytool/Sales/viewMorePosts", this::viewMorePosts);
        routes.put("/Dailytool/Sales/search", this::search);
        routes.put("/Dailytool/Sales/getPostsById", this::getPostById);
        routes.put("/Dailytool/Sales/shoucang", this::collect);
        routes.put("/Dailytool/Sales/delSoucang", this::uncollect);
        routes.put("/Dailytool/Sales/getSoucangPosts", this::collectedPosts);
        routes.put("/Dailytool/Salewxcode/getSaleCode", r -> reply(1, "", "info", obj("wxcodeUrl", r.url("wxcode.png"))));
        routes.put("/Dailytool/Softwarenew/getSoftware", this::getSoftware);
        routes.put("/Dailytool/User/addSuggestions", this::addSuggestion);
        routes.put("/Dailytool/Log/addOpenAPP", this::addOpenApp);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    // ---------------------------------------------------------------- public API

    public static ApiServer start(int port, String version) throws IOException {
        Path data = Path.of(System.getProperty("saleskill.data", "stubs/server/data")).toAbsolutePath().normalize();
        ApiServer server = new ApiServer(port, version == null ? "1" : version, data);
        server.http.start();
        server.log("listening on 127.0.0.1:" + server.port() + " (version " + server.version + ", data " + data + ")");
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        log("stopped");
    }

    public void setVersion(String v) {
        version = v;
        log("version set to " + v);
    }

    public List<String> log() {
        synchronized (logLines) {
            return new ArrayList<>(logLines);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: java stubs/server/apiserver/ApiServer.java PORT [VERSION]");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "1");
    }

    // ---------------------------------------------------------------- endpoints

    private Map<String, Object> sendVerifyMsg(Req r) {
        String phone = r.get("phone");
        if (phone.isEmpty()) return reply(0, NEED_PHONE);
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        log("SMS code for " + phone + ": " + code);
        return reply(1, CODE_SENT);
    }

    private Map<String, Object> register(Req r) {
        String phone = r.get("phone");
        String code = r.get("verifyCode");
        if (phone.isEmpty() || code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            log("wrong code for " + phone);
            return reply(0, WRONG_CODE);
        }
        smsCodes.remove(phone);
        log("login " + phone);
        return login(phone);
    }

    private Map<String, Object> quickLogin(Req r) {
        String token = r.get("access_token");
        String phone = token.startsWith("pns:") ? token.substring(4).trim() : "";
        if (phone.isEmpty()) {
            log("bad quickLogin access_token");
            return reply(0, QUICK_LOGIN_FAILED);
        }
        log("quickLogin " + phone);
        return login(phone);
    }

    private Map<String, Object> login(String phone) {
        User user = users.computeIfAbsent(phone, p -> new User(nextUserId++, p));
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        sessions.put(token.toString(), user);
        return reply(1, LOGIN_OK, "info", obj("userToken", token.toString()));
    }

    private Map<String, Object> logout(Req r) {
        if (sessions.remove(r.get("userToken")) == null) return reply(-2, SESSION_EXPIRED);
        log("logout");
        return reply(1, LOGOUT_OK);
    }

    private Map<String, Object> userInfo(Req r) {
        User u = sessions.get(r.get("userToken"));
        if (u == null) return reply(-2, SESSION_EXPIRED);
        String id = String.valueOf(u.id);
        String reg = TIME.format(u.regTime);
        return reply(1, "", "info", obj("id", id, "vtype", 0,
                "invitationUrl", "http://" + r.host() + "/invite?uid=" + id, "count", "0",
                "regTime", reg, "dueTime", reg, // never paid: membership "ends" when it started
                "nickname", u.nickname, "headTmg", r.url("avatar.png"), "account", id,
                "phone", Base64.getEncoder().encodeToString(u.phone.getBytes(StandardCharsets.UTF_8))));
    }

    private Map<String, Object> getPosts(Req r) {
        Integer category = toInt(r.get("termid"));
        if (category == null) return listReply(r, null);
        return listReply(r, page(articles.stream().filter(a -> a.category == category).toList(), r, 0));
    }

    private Map<String, Object> viewMorePosts(Req r) {
        return listReply(r, page(articles.stream().filter(a -> a.category >= 1 && a.category <= 4).toList(), r, 1));
    }

    private Map<String, Object> search(Req r) {
        String title = r.get("title");
        if (title.isEmpty()) return reply(0, NEED_KEYWORD, "data", List.of());
        return listReply(r, page(articles.stream().filter(a -> a.title.contains(title)).toList(), r, 0));
    }

    private Map<String, Object> getPostById(Req r) {
        Article a = article(r.get("postid"));
        if (a == null) return reply(0, NO_SUCH_ARTICLE);
        User u = sessions.get(r.get("userToken"));
        int collected = u != null && u.collected.contains(a.id) ? 1 : 0;
        return reply(1, "", "info", obj("id", String.valueOf(a.id), "title", a.title, "content", a.content,
                "imgurl", r.url(a.image), "iscollect", collected));
    }

    private Map<String, Object> collect(Req r) {
        User u = sessions.get(r.get("userToken"));
        if (u == null) return reply(-2, NOT_LOGGED_IN);
        Article a = article(r.get("postid"));
        if (a == null) return reply(0, NO_SUCH_ARTICLE);
        if (!u.collected.contains(a.id)) u.collected.addFirst(a.id);
        return reply(1, COLLECTED);
    }

    private Map<String, Object> uncollect(Req r) {
        User u = sessions.get(r.get("userToken"));
        if (u == null) return reply(-2, NOT_LOGGED_IN);
        Integer id = toInt(r.get("postid"));
        if (id != null) u.collected.remove(id);
        return reply(1, UNCOLLECTED);
    }

    private Map<String, Object> collectedPosts(Req r) {
        User u = sessions.get(r.get("userToken"));
        if (u == null) return reply(-2, NOT_LOGGED_IN, "data", List.of());
        return listReply(r, page(u.collected.stream().map(id -> article(String.valueOf(id))).toList(), r, 0));
    }

    private Map<String, Object> getSoftware(Req r) {
        String notes;
        try {
            notes = Files.readString(dataDir.resolve("update.txt"), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            notes = "";
        }
        return reply(1, "", "info", obj("versionNumber", version, "updateContent", notes));
    }

    private Map<String, Object> addSuggestion(Req r) {
        User u = sessions.get(r.get("userToken"));
        if (u == null) return reply(-2, NOT_LOGGED_IN);
        String content = r.get("content");
        if (content.isEmpty()) return reply(0, NEED_FEEDBACK);
        suggestions.add(new String[] {u.phone, content, r.get("resourceUrl1")});
        log("suggestion " + u.phone + ": " + content);
        return reply(1, THANKS);
    }

    private Map<String, Object> addOpenApp(Req r) {
        log("addOpenAPP status=" + r.get("status") + " userID=" + r.get("userID") + " version=" + r.get("version"));
        return reply(1, "");
    }

    // ---------------------------------------------------------------- helpers

    private Article article(String id) {
        Integer n = toInt(id);
        for (Article a : articles) if (n != null && a.id == n) return a;
        return null;
    }

    /** Slice [(pageindex-base)*pagenum, +pagenum) of list, or null when the paging fields are invalid. */
    private static List<Article> page(List<Article> list, Req r, int base) {
        Integer index = toInt(r.get("pageindex")), size = toInt(r.get("pagenum"));
        if (index == null || size == null || index < base || size <= 0) return null;
        long from = (long) (index - base) * size;
        if (from >= list.size()) return List.of();
        return list.subList((int) from, (int) Math.min(list.size(), from + size));
    }

    private static Map<String, Object> listReply(Req r, List<Article> slice) {
        if (slice == null) return reply(0, BAD_PAGING, "data", List.of());
        List<Object> data = new ArrayList<>();
        for (Article a : slice) data.add(obj("id", String.valueOf(a.id), "title", a.title, "imgurl", r.url(a.image)));
        return reply(1, "", "data", data);
    }

    private static Integer toInt(String s) {
        return s.trim().matches("-?\\d{1,9}") ? Integer.valueOf(s.trim()) : null;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> reply(int code, String msg, Object... more) {
        Map<String, Object> m = obj("code", code, "msg", msg);
        m.putAll(obj(more));
        return m;
    }

    private static List<Article> loadArticles(Path file) throws IOException {
        List<Article> list = new ArrayList<>();
        int lineNo = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            lineNo++;
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", 5);
            if (f.length < 5) throw new IOException(file + ":" + lineNo + ": expected 5 tab-separated fields");
            try {
                list.add(new Article(Integer.parseInt(f[0].trim()), Integer.parseInt(f[1].trim()), f[2].trim(), f[3].trim(), f[4].trim()));
            } catch (NumberFormatException e) {
                throw new IOException(file + ":" + lineNo + ": bad id or category", e);
            }
        }
        list.sort((a, b) -> Integer.compare(a.id, b.id));
        return List.copyOf(list);
    }

    private void log(String line) {
        synchronized (logLines) {
            logLines.add(line);
            byte[] bytes = ("[api] " + line + System.lineSeparator()).getBytes(StandardCharsets.UTF_8);
            System.out.write(bytes, 0, bytes.length); // UTF-8 whatever the platform charset
            System.out.flush();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        try {
            String method = ex.getRequestMethod();
            if (method.equals("GET")) {
                serveFile(ex, path);
            } else if (!method.equals("POST")) {
                send(ex, 405, "text/plain; charset=utf-8", "method not allowed\n");
            } else {
                log("POST " + path);
                byte[] body = ex.getRequestBody().readAllBytes();
                Function<Req, Map<String, Object>> route = routes.get(path);
                if (route == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found\n");
                    return;
                }
                Map<String, String> fields = new HashMap<>();
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
                String host = ex.getRequestHeaders().getFirst("Host");
                if (host == null || host.isBlank()) host = "127.0.0.1:" + port();
                Map<String, Object> result;
                synchronized (this) {
                    result = route.apply(new Req(fields, host.trim()));
                }
                send(ex, 200, "application/json; charset=utf-8", json(result));
            }
        } catch (Exception e) {
            log("error on " + path + ": " + e);
            try {
                send(ex, 500, "text/plain; charset=utf-8", "server error\n");
            } catch (IOException | RuntimeException ignored) {
                // response already started or connection gone
            }
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        log("GET " + path);
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path file = null;
        try {
            if (!name.isEmpty() && !name.contains("..")) file = dataDir.resolve(name);
        } catch (InvalidPathException e) {
            // e.g. a NUL character in the name: treat as missing
        }
        if (file == null || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found\n");
            return;
        }
        send(ex, 200, contentType(name), Files.readAllBytes(file));
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return switch (ext) {
            case "png" -> "image/png";
            case "apk" -> "application/vnd.android.package-archive";
            case "txt" -> "text/plain; charset=utf-8";
            default -> "application/octet-stream";
        };
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length == 0) return;
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- JSON writer

    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map<?, ?> map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : map.entrySet()) {
                sb.append(sep);
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof Collection<?> list) {
            sb.append('[');
            String sep = "";
            for (Object item : list) {
                sb.append(sep);
                writeJson(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else {
            quote(sb, v.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                case '\b' -> sb.append("\\b");
                case '\f' -> sb.append("\\f");
                default -> {
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
            }
        }
        sb.append('"');
    }
}
