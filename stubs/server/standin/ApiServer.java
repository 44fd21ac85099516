/*
 * Stand-in for the app's three HTTP APIs (app API, coupon/goods API, news API): one small server on
 * 127.0.0.1 (JDK com.sun.net.httpserver + Gson) that answers every path the app's Api interfaces
 * call, from the data file standin/api-data.json, with real logic (paging, keyword filter, topic and
 * id lookups, verify codes, login tokens, shelf deletion, comments). Point the app at it with the
 * system property yue.api.base (see startForApp). Nothing here reaches outside this machine.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    /** System property the app reads; it replaces scheme+host(+port) of the three base URLs. */
    public static final String BASE_PROPERTY = "yue.api.base";
    /** Page size of every paged list except news (news honours "num", up to NEWS_MAX_NUM). */
    public static final int PAGE_SIZE = 4;
    public static final int NEWS_DEFAULT_NUM = 5;
    public static final int NEWS_MAX_NUM = 10;
    /** Books per module in /app/recommend/list. */
    public static final int MODULE_BOOKS = 3;

    public static final int OK = 0;
    public static final int NO_MORE = 10006;
    public static final int WRONG_CODE = 1001;
    public static final int BAD_PARAM = 4000;
    public static final int NOT_FOUND = 4004;

    private static final String DATA_RESOURCE = "/standin/api-data.json";
    private static final String DATA_FILE = "stubs/server-data/standin/api-data.json";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final int requestedPort;
    private final JsonObject data;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    // State kept for the life of the server; guarded by "this".
    private final Map<String, String> activeCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> userIds = new HashMap<>();
    private final List<String> shelf = new ArrayList<>();
    private final Map<String, List<String>> comments = new HashMap<>();
    private final List<String> requestLog = new ArrayList<>();
    private int nextUserId = 20001;

    private HttpServer server;
    private volatile String base;
    private ExecutorService executor;
    private boolean ownsProperty;

    private interface Route {
        JsonObject handle(Map<String, String> p);
    }

    /** An error reply: HTTP 200 with the BaseDTO envelope {code, msg}. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public ApiServer() {
        this(0);
    }

    /** @param port the port to bind on 127.0.0.1; 0 picks a free one */
    public ApiServer(int port) {
        this.requestedPort = port;
        this.data = loadData();
        restoreShelf();
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            userIds.put(str(user, "phone"), str(user, "user_id"));
        }

        // App API
        routes.put("/app/login/getVerifyCode", this::getVerifyCode);
        routes.put("/app/login/loginByPhone", this::loginByPhone);
        routes.put("/app/login/logOut", p -> ok());
        routes.put("/app/ad/getAd", this::getAd);
        routes.put("/app/book/shelf", this::bookShelf);
        routes.put("/app/book/delete", this::deleteBooks);
        routes.put("/app/recommend/list", this::recommendList);
        routes.put("/app/recommend/books", this::recommendBooks);
        routes.put("/app/book/comment", this::comment);
        routes.put("/app/home/items", this::homeItems);
        routes.put("/app/search/hotKeywords", this::hotKeywords);
        routes.put("/app/search/list", this::search);
        // Goods API
        routes.put("/api/goods/topic/goods-list", this::topicGoods);
        routes.put("/api/goods/get-goods-list", this::goodsList);
        routes.put("/api/goods/topic/carouse-list", p -> ok("data", data.getAsJsonArray("banners").deepCopy()));
        routes.put("/api/goods/activity/catalogue", this::activities);
        routes.put("/api/tb-service/get-privilege-link", this::privilegeLink);
        // News API
        routes.put("/meizhuang/index", this::news);
    }

    // ---------------------------------------------------------------- life cycle

    public synchronized ApiServer start() throws IOException {
        if (server != null) {
            return this;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.createContext("/", this::exchange);
        s.start();
        server = s;
        base = "http://127.0.0.1:" + s.getAddress().getPort();
        return this;
    }

    public synchronized void stop() {
        if (server == null) {
            return;
        }
        if (ownsProperty && baseUrl().equals(System.getProperty(BASE_PROPERTY))) {
            System.clearProperty(BASE_PROPERTY);
        }
        ownsProperty = false;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        base = null;
    }

    public synchronized int port() {
        if (server == null) {
            throw new IllegalStateException("server not started");
        }
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" */
    public String baseUrl() {
        if (base == null) {
            throw new IllegalStateException("server not started");
        }
        return base;
    }

    /** Starts a server on a free port and points the app at it (System property yue.api.base). */
    public static ApiServer startForApp() throws IOException {
        return startForApp(0);
    }

    /** Starts a server on the given port (0 = free one) and sets yue.api.base; stop() clears it. */
    public static ApiServer startForApp(int port) throws IOException {
        ApiServer s = new ApiServer(port).start();
        synchronized (s) {
            System.setProperty(BASE_PROPERTY, s.baseUrl());
            s.ownsProperty = true;
        }
        return s;
    }

    /** Runs the server until the process ends: args[0] = port (default 0 = free one). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final ApiServer s = startForApp(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- getters for tests

    /** The last verify code issued for the phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Comments stored for the book, oldest first. */
    public synchronized List<String> comments(String bookId) {
        List<String> list = comments.get(bookId);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** Puts the shelf back as the data file has it, undoing deletions. */
    public synchronized void restoreShelf() {
        shelf.clear();
        for (JsonElement id : data.getAsJsonArray("shelf")) {
            shelf.add(id.getAsString());
        }
    }

    /** Book ids on the shelf now (deletions applied). */
    public synchronized List<String> shelfBookIds() {
        return new ArrayList<>(shelf);
    }

    /** Paths requested so far, in order. */
    public synchronized List<String> requestLog() {
        return new ArrayList<>(requestLog);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route == null) {
                if (path.startsWith("/web/")) {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head>"
                            + "<body><h3>stand-in page</h3><p>" + path + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html);
                } else {
                    send(ex, 404, "application/json; charset=utf-8", "{\"code\":404,\"msg\":\"no such path\"}");
                }
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "application/json; charset=utf-8", "{\"code\":405,\"msg\":\"POST only\"}");
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            JsonObject reply;
            synchronized (this) {
                requestLog.add(path);
                try {
                    reply = route.handle(params);
                } catch (ApiError e) {
                    reply = error(e.code, e.getMessage());
                }
            }
            String json = gson.toJson(reply).replace("${base}", base);
            send(ex, 200, "application/json; charset=utf-8", json);
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", "{\"code\":500,\"msg\":\"stand-in error\"}");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- app API

    private JsonObject getVerifyCode(Map<String, String> p) {
        // Unlike the real service, which has to get the code to the user for a phone login to
        // work, this one sends nothing and only stores the code; tests read it back through
        // lastCode.
        String phone = phone(p);
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        activeCodes.put(phone, code);
        lastCodes.put(phone, code);
        return ok();
    }

    private JsonObject loginByPhone(Map<String, String> p) {
        String phone = phone(p);
        String code = p.get("verifyCode");
        if (code == null || !code.equals(activeCodes.get(phone))) {
            throw new ApiError(WRONG_CODE, "验证码错误");
        }
        activeCodes.remove(phone);
        String userId = userIds.get(phone);
        if (userId == null) {
            userId = String.valueOf(nextUserId++);
            userIds.put(phone, userId);
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("access_Key", token());
        user.addProperty("auth_session", token());
        return ok("data", user);
    }

    private JsonObject getAd(Map<String, String> p) {
        String position = required(p, "position");
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (position.equals(str(ad, "position"))) {
                JsonObject out = new JsonObject();
                out.addProperty("imageUrl", str(ad, "imageUrl"));
                out.addProperty("downloadUrl", str(ad, "downloadUrl"));
                return ok("data", out);
            }
        }
        // No ad at this position: success without data, so the app shows none.
        return ok();
    }

    private JsonObject bookShelf(Map<String, String> p) {
        List<JsonElement> books = new ArrayList<>();
        for (String id : shelf) {
            books.add(book(id));
        }
        JsonObject out = new JsonObject();
        out.add("books", pageOrEmpty(books, pageParam(p, "page"), PAGE_SIZE));
        return ok("data", out);
    }

    private JsonObject deleteBooks(Map<String, String> p) {
        List<String> ids = new ArrayList<>();
        for (String id : required(p, "bookIds").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            throw new ApiError(BAD_PARAM, "bookIds 为空");
        }
        if (!shelf.removeAll(ids)) {
            throw new ApiError(NOT_FOUND, "书架上没有这些书");
        }
        return ok();
    }

    private JsonObject recommendList(Map<String, String> p) {
        JsonArray modules = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("recommends")) {
            JsonObject r = e.getAsJsonObject();
            List<JsonElement> books = books(r.getAsJsonArray("bookIds"));
            JsonObject m = new JsonObject();
            m.addProperty("recommendId", str(r, "recommendId"));
            m.addProperty("title", str(r, "title"));
            m.add("books", toArray(books.subList(0, Math.min(MODULE_BOOKS, books.size()))));
            modules.add(m);
        }
        return ok("data", modules);
    }

    private JsonObject recommendBooks(Map<String, String> p) {
        JsonObject r = find(data.getAsJsonArray("recommends"), "recommendId", required(p, "recommendId"), "推荐不存在");
        JsonObject out = new JsonObject();
        out.addProperty("title", str(r, "title"));
        out.add("books", pageOrEmpty(books(r.getAsJsonArray("bookIds")), pageParam(p, "page"), PAGE_SIZE));
        return ok("data", out);
    }

    private JsonObject comment(Map<String, String> p) {
        String bookId = required(p, "bookId");
        find(data.getAsJsonArray("books"), "id", bookId, "书籍不存在");
        String text = p.get("comment");
        if (text == null || text.trim().isEmpty()) {
            throw new ApiError(BAD_PARAM, "评论内容不能为空");
        }
        comments.computeIfAbsent(bookId, k -> new ArrayList<>()).add(text.trim());
        return ok();
    }

    /** Home feed: posts as HomeListItemInfo. */
    private JsonObject homeItems(Map<String, String> p) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(post, "id"));
            item.addProperty("title", str(post, "title"));
            item.addProperty("image", str(post, "image"));
            item.add("user_info", post.getAsJsonObject("author").deepCopy());
            item.addProperty("zan", post.get("zan").getAsInt());
            JsonObject share = new JsonObject();
            share.addProperty("url", "${base}/web/post/" + str(post, "id"));
            item.add("share", share);
            items.add(item);
        }
        return ok("data", page(items, pageParam(p, "page"), PAGE_SIZE));
    }

    private JsonObject hotKeywords(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("hotKeywords")) {
            JsonObject k = new JsonObject();
            k.addProperty("label", e.getAsString());
            list.add(k);
        }
        return ok("data", list);
    }

    /** Search over post titles; results as HomeListInfo of HomeItemInfo. */
    private JsonObject search(Map<String, String> p) {
        int page = pageParam(p, "page");
        String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim().toLowerCase(Locale.ROOT);
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            if (!str(post, "title").toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            JsonObject author = post.getAsJsonObject("author");
            JsonObject item = new JsonObject();
            item.addProperty("ids", str(post, "id"));
            item.addProperty("commit_user", str(author, "nickname"));
            item.addProperty("head_image", str(author, "avatar"));
            item.addProperty("title", str(post, "title"));
            item.addProperty("content", str(post, "content"));
            item.addProperty("file", str(post, "image"));
            item.addProperty("label", str(post, "label"));
            found.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("currPage", page);
        out.addProperty("totalCount", found.size());
        out.addProperty("totalpages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        // No match is an empty result, not "no more".
        out.add("dataList", found.isEmpty() ? new JsonArray() : page(found, page, PAGE_SIZE));
        return ok("data", out);
    }

    // ---------------------------------------------------------------- goods API

    private JsonObject topicGoods(Map<String, String> p) {
        JsonObject topic = find(data.getAsJsonArray("topics"), "topicId", required(p, "topicId"), "专题不存在");
        return productPage(products(topic.getAsJsonArray("goodsIds")), pageParam(p, "pageId"));
    }

    private JsonObject goodsList(Map<String, String> p) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            all.add(product(e.getAsJsonObject()));
        }
        return productPage(all, pageParam(p, "pageId"));
    }

    private JsonObject productPage(List<JsonElement> products, int page) {
        JsonObject out = new JsonObject();
        out.add("list", page(products, page, PAGE_SIZE));
        out.addProperty("totalNum", products.size());
        out.addProperty("pageId", String.valueOf(page));
        return ok("data", out);
    }

    private JsonObject activities(Map<String, String> p) {
        String type = p.get("type");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (type == null || type.isEmpty() || type.equals(str(a, "type"))) {
                JsonObject out = new JsonObject();
                out.addProperty("materialLink", str(a, "materialLink"));
                out.addProperty("activityLink", str(a, "activityLink"));
                list.add(out);
            }
        }
        return ok("data", list);
    }

    private JsonObject privilegeLink(Map<String, String> p) {
        String goodsId = required(p, "goodsId");
        JsonObject g = find(data.getAsJsonArray("products"), "goodsId", goodsId, "商品不存在");
        JsonObject out = new JsonObject();
        out.addProperty("itemUrl", str(g, "itemUrl"));
        out.addProperty("couponClickUrl", str(g, "couponLink"));
        out.addProperty("couponTotalCount", str(g, "couponTotalCount"));
        out.addProperty("couponRemainCount", str(g, "couponRemainCount"));
        out.addProperty("shortUrl", "${base}/web/s/" + goodsId);
        out.addProperty("tpwd", "￥" + Integer.toHexString(goodsId.hashCode()).toUpperCase(Locale.ROOT) + "￥");
        return ok("data", out);
    }

    // ---------------------------------------------------------------- news API

    private JsonObject news(Map<String, String> p) {
        int page = pageParam(p, "page");
        int num = intParam(p, "num", NEWS_DEFAULT_NUM);
        if (num < 1) {
            throw new ApiError(BAD_PARAM, "num 必须大于 0");
        }
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            all.add(e.deepCopy());
        }
        return ok("newslist", page(all, page, Math.min(num, NEWS_MAX_NUM)));
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("msg", "ok");
        return o;
    }

    private JsonObject ok(String key, JsonElement payload) {
        JsonObject o = ok();
        o.add(key, payload);
        return o;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** One page (pages start at 1); past the end throws "no more" (10006). An empty list's page 1 is empty. */
    private static JsonArray page(List<JsonElement> all, int page, int size) {
        int from = (page - 1) * size;
        if (from >= all.size() && !(page == 1 && all.isEmpty())) {
            throw new ApiError(NO_MORE, "no more");
        }
        return toArray(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** One page; past the end an empty one, which is how the reader's book lists learn of the end. */
    private static JsonArray pageOrEmpty(List<JsonElement> all, int page, int size) {
        int from = Math.min((page - 1) * size, all.size());
        return toArray(all.subList(from, Math.min(from + size, all.size())));
    }

    private static JsonArray toArray(List<JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            a.add(e);
        }
        return a;
    }

    private static int pageParam(Map<String, String> p, String name) {
        int page = intParam(p, name, 1);
        if (page < 1) {
            throw new ApiError(BAD_PARAM, name + " 从 1 开始");
        }
        return page;
    }

    private static int intParam(Map<String, String> p, String name, int def) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, name + " 不是数字");
        }
    }

    private static String required(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(BAD_PARAM, "缺少参数 " + name);
        }
        return v.trim();
    }

    private static String phone(Map<String, String> p) {
        String phone = p.get("phoneNo") == null ? "" : p.get("phoneNo").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(BAD_PARAM, "手机号格式不正确");
        }
        return phone;
    }

    private static JsonObject find(JsonArray list, String key, String value, String notFound) {
        for (JsonElement e : list) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(NOT_FOUND, notFound);
    }

    private JsonObject book(String id) {
        return find(data.getAsJsonArray("books"), "id", id, "书籍不存在").deepCopy();
    }

    private List<JsonElement> books(JsonArray ids) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement id : ids) {
            list.add(book(id.getAsString()));
        }
        return list;
    }

    private List<JsonElement> products(JsonArray goodsIds) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement id : goodsIds) {
            list.add(product(find(data.getAsJsonArray("products"), "goodsId", id.getAsString(), "商品不存在")));
        }
        return list;
    }

    /** A product as MYProductInfo reads it (the coupon counts stay with the coupon link). */
    private static JsonObject product(JsonObject g) {
        JsonObject out = new JsonObject();
        for (String key : Arrays.asList("goodsId", "status", "dtitle", "title", "originalPrice", "actualPrice",
                "couponPrice", "commission", "mainPic", "marketingMainPic", "couponLink")) {
            if (g.has(key)) {
                out.add(key, g.get(key).deepCopy());
            }
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static JsonObject loadData() {
        try {
            InputStream in = ApiServer.class.getResourceAsStream(DATA_RESOURCE);
            if (in == null) {
                Path file = Paths.get(DATA_FILE);
                if (!Files.exists(file)) {
                    throw new IllegalStateException("data file not found: " + DATA_RESOURCE + " or " + file.toAbsolutePath());
                }
                in = Files.newInputStream(file);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                // parseReader reads leniently, so the data file may start with // comments.
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stand-in data", e);
        }
    }
}
