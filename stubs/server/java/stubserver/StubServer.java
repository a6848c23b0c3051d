/*
 * Stands in for the app's back end (api.example, shop-api.example, orders.example, staging.example and
 * server.example, all HTTPS on port 8080), which cannot be had here. Its TLS key is the keystore that the
 * build makes with keytool (target/stub-tls.p12, property stubserver.keystore), which the tests trust.
 * It answers every path the app calls from state kept in memory, loaded at start from
 * stubs/server/data.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@link #start()}, stop with {@link #stop()}. The state is public so tests can check
 * it: lists of records as maps with the app's PascalCase keys (strings; ProductCount and
 * VersionCode numbers). Passwords are kept as MD5 hex ({@link #hash}).
 */
public class StubServer {
    public static final int PORT = 8080;
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();
    static final String[] WX_KEYS = {"WxUnionId", "WxNickName", "WxSex", "WxHeadimgurl"};

    public final List<Map<String, Object>> users, shops, suppliers, apporders, orders;
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /** The query string of every request, as it came (null where there was none). */
    public final List<String> queries = new ArrayList<>();
    /** Uploaded files by the path the upload answered (served back under that path). */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** VersionCode, VersionName, UpgradeType, Url, Description: raise VersionCode to offer an upgrade. */
    public final Map<String, Object> appVersion;
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Random random = new Random();
    private int seq = 2000;
    private HttpsServer http;

    @SuppressWarnings("unchecked")
    public StubServer(String dataFile) throws IOException {
        Map<String, Object> data = GSON.fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), MAP);
        users = (List<Map<String, Object>>) data.get("users");
        shops = (List<Map<String, Object>>) data.get("shops");
        suppliers = (List<Map<String, Object>>) data.get("suppliers");
        apporders = (List<Map<String, Object>>) data.get("apporders");
        orders = (List<Map<String, Object>>) data.get("orders");
        appVersion = (Map<String, Object>) data.get("appVersion");
        for (Map<String, Object> u : users) {
            for (String k : new String[]{"Mobile", "Password", "RealName", "UserType", "WxUnionId", "WxNickName", "WxSex", "WxHeadimgurl"})
                u.putIfAbsent(k, "");
            u.putIfAbsent("Status", "active");
            if (!s(u, "Password").isEmpty()) u.put("Password", hash(s(u, "Password")));
        }
    }

    /** Loads the data file (system property stubserver.data, else stubs/server/data.json) and listens on https://127.0.0.1:8080. */
    public static StubServer start() throws IOException {
        return start(System.getProperty("stubserver.data", "stubs/server/data.json"));
    }

    public static StubServer start(String dataFile) throws IOException {
        StubServer server = new StubServer(dataFile);
        server.http = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    /** The TLS context for the key in the keystore that the build makes (password "changeit"). */
    private static SSLContext tls() throws IOException {
        char[] pass = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/stub-tls.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code made for that mobile (what the phone would get by SMS), or null. */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    /** The first record of the list whose key holds that value (never matches an empty value). */
    public static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> m : list) if (value.equals(m.get(key))) return m;
        return null;
    }

    /** MD5 hex of the plain text: the form in which the server keeps passwords. */
    public static String hash(String plain) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : System.getProperty("stubserver.data", "stubs/server/data.json"));
        System.out.println("Stand-in back end on https://127.0.0.1:" + PORT + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            queries.add(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/files/")) {
                byte[] f = path.equals(appVersion.get("Url")) ? "stand-in for the app's installer file".getBytes() : uploads.get(path);
                send(ex, f == null ? 404 : 200, "application/octet-stream", f == null ? new byte[0] : f);
                return;
            }
            String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            if (type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8), p);
            Map<String, Object> out = answer(path, p, body, type);
            send(ex, out == null ? 404 : 200, "application/json; charset=utf-8",
                    GSON.toJson(out == null ? res(1, "no such path") : out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(res(1, e.toString())).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> p, byte[] body, String type) {
        String mobile = p.getOrDefault("Mobile", "");
        Map<String, Object> u, shop;
        switch (path) {
            case "/api/user/login":
                u = find(users, "Mobile", mobile);
                if (u == null) return res(1001, "手机号码未注册");
                if (s(u, "Password").isEmpty() || !s(u, "Password").equals(password(p))) return res(1004, "密码错误");
                return login(u);
            case "/api/user/wxlogin":
                u = find(users, "WxUnionId", p.get("WxUnionId"));
                return u == null ? res(1007, "微信用户未绑定") : login(u);
            case "/api/user/code":
                if (find(users, "Mobile", mobile) != null)
                    return "Bind".equals(p.get("Mode")) ? res(1014, "该手机号码已注册，请输入它的密码") : res(1000, "手机号码已使用");
                return sendCode(mobile);
            case "/api/user/forgot":
                return find(users, "Mobile", mobile) == null ? res(1001, "手机号码未注册") : sendCode(mobile);
            case "/api/user/verify":
                if (mobile.isEmpty() || !p.getOrDefault("Code", "").equals(codes.get(mobile))) return res(1002, "验证码错误");
                verified.add(mobile);
                return res(0, "ok");
            case "/api/user/resetPassword":
                u = find(users, "Mobile", mobile);
                if (u == null) return res(1001, "手机号码未注册");
                if (!verified.remove(mobile)) return res(1002, "请先验证手机号码");
                u.put("Password", hash(p.get("Password")));
                return res(0, "ok");
            case "/api/user/changePassword":
                u = find(users, "Mobile", mobile);
                if (u == null) return res(1001, "手机号码未注册");
                if (!s(u, "Password").equals(hash(p.get("Password")))) return res(1004, "原密码错误");
                u.put("Password", hash(p.get("NewPassword")));
                return res(0, "ok", "password", u.get("Password"));
            case "/api/user/bindMobile":
                u = find(users, "Id", p.get("UserId"));
                if (u == null) return res(1, "用户不存在");
                Map<String, Object> other = find(users, "Mobile", mobile);
                if (other != null && other != u) return res(1000, "手机号码已使用");
                if (!verified.remove(mobile)) return res(1002, "请先验证手机号码");
                u.put("Mobile", mobile);
                u.put("Password", hash(p.get("Password")));
                return res(0, "ok", "user", u);
            case "/api/user/mergeUser":
                u = find(users, "Mobile", mobile);
                if (u == null) return res(1001, "手机号码未注册");
                if (!s(u, "Password").equals(password(p))) return res(1016, "手机号码已注册，密码错误");
                Map<String, Object> wx = find(users, "WxUnionId", p.get("WxUnionId"));
                if (wx == null) return res(1007, "微信用户未绑定");
                if (wx != u) {
                    for (String k : WX_KEYS) u.put(k, wx.get(k));
                    users.remove(wx);
                }
                return res(0, "ok", "user", u);
            case "/api/user/feedback":
                Map<String, Object> f = new LinkedHashMap<>(p);
                f.put("SubmitDate", now());
                feedbacks.add(f);
                return res(0, "ok");
            case "/api/user/secret":
            case "/api/user/updateSecret":
            case "/api/user/staff":
                shop = find(shops, "ShopId", p.get("ShopId"));
                if (shop == null) return res(1, "店铺不存在");
                if (path.endsWith("updateSecret")) shop.put("SecretCode", newSecret());
                if (!path.endsWith("staff")) return res(0, "ok", "secretCode", shop.get("SecretCode"));
                List<Map<String, Object>> staff = new ArrayList<>();
                for (Map<String, Object> m : users)
                    if (s(m, "ShopId").equals(s(shop, "ShopId")) && !"boss".equals(m.get("UserType"))) {
                        staff.add(new LinkedHashMap<>(m));
                        staff.get(staff.size() - 1).remove("Password");
                    }
                return res(0, "ok", "users", staff);
            case "/api/user/create": {
                Map<String, Object> err = checkNewUser(p);
                if (err != null) return err;
                Map<String, Object> sup = find(suppliers, "Name", p.get("SupplierName"));
                shop = new LinkedHashMap<>();
                shop.put("ShopId", newId("S"));
                shop.put("ShopName", p.getOrDefault("ShopName", ""));
                shop.put("SupplierId", (sup == null ? suppliers.get(0) : sup).get("Id"));
                for (String k : new String[]{"Province", "City", "District"}) shop.put(k, p.getOrDefault(k, ""));
                shop.put("DeliveryTime", "");
                shop.put("DeliveryRequired", "");
                shop.put("SecretCode", newSecret());
                shop.put("Status", "waiting");
                shops.add(shop);
                users.add(newUser(p, shop, "boss"));
                return res(0, "ok");
            }
            case "/api/user/join": {
                shop = find(shops, "SecretCode", p.getOrDefault("SecretCode", "").trim());
                if (shop == null) return res(1003, "店铺密钥无效");
                if (!"approved".equals(shop.get("Status"))) return res(1005, "店铺正在审核中");
                Map<String, Object> err = checkNewUser(p);
                if (err != null) return err;
                u = newUser(p, shop, "staff");
                users.add(u);
                return res(0, "ok", "user", u, "shop", shopOut(shop));
            }
            case "/api/getwares":
                u = find(users, "Id", p.get("userId"));
                shop = u == null ? null : find(shops, "ShopId", s(u, "ShopId"));
                Map<String, Object> sup = shop == null ? null : find(suppliers, "Id", s(shop, "SupplierId"));
                if (sup == null) return res(1, "用户不存在");
                return res(0, "ok", "wares", sup.get("wares"), "waretypes", sup.get("waretypes"));
            case "/api/getcommonwares": {
                List<Map<String, Object>> mine = select(apporders, p.get("shopId"), "", "");
                Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
                for (int i = mine.size() - 1; i >= 0; i--) // oldest first, so the last remark wins
                    for (Map<String, Object> d : details(mine.get(i))) {
                        Map<String, Object> row = rows.computeIfAbsent(s(d, "WareID"),
                                w -> map("Id", p.get("shopId") + "-" + w, "WareId", w, "Description", ""));
                        if (!s(d, "Description").isEmpty()) row.put("Description", d.get("Description"));
                    }
                return res(0, "ok", "commonwares", new ArrayList<>(rows.values()));
            }
            case "/api/getappversion": {
                Map<String, Object> m = res(0, "ok");
                m.putAll(appVersion);
                return m;
            }
            case "/api/getapporders":
            case "/api/getorders": {
                boolean app = path.endsWith("apporders");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> o : select(app ? apporders : orders, p.get("shopId"), p.get("begin"), p.get("end")))
                    out.add(withoutDetails(o));
                return res(0, "ok", app ? "apporders" : "orders", out);
            }
            case "/api/getapporderdetails": {
                Map<String, Object> o = find(apporders, "Id", p.get("AppOrderID"));
                if (o == null || !s(o, "ShopId").equals(p.get("shopId"))) return res(1, "订单不存在");
                return res(0, "ok", "apporder", withoutDetails(o), "apporderdetails", details(o));
            }
            case "/api/setapporders": {
                Map<String, Object> o = GSON.fromJson(new String(body, StandardCharsets.UTF_8), MAP);
                if (o == null || find(shops, "ShopId", s(o, "ShopId")) == null || details(o).isEmpty()) return res(1, "订单数据有误");
                String id = newId("A");
                o.put("Id", id);
                o.put("AppOrderNo", "AO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id.substring(1));
                o.put("OrderNo", "");
                o.put("SubmitDate", now());
                o.put("AppStatus", "0");
                o.put("ProductCount", details(o).size());
                for (Map<String, Object> d : details(o)) d.put("AppOrderID", id);
                apporders.add(o);
                return res(0, "ok");
            }
            case "/api/upload": {
                int b = type.indexOf("boundary=");
                Object[] file = b < 0 ? null : filePart(body, type.substring(b + 9).split(";")[0].replace("\"", "").trim());
                if (file == null) return res(1, "没有收到文件");
                String kept = "/files/upload/" + newId("F") + "-" + ((String) file[0]).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
                uploads.put(kept, (byte[]) file[1]);
                return res(0, "ok", "path", kept);
            }
            default:
                return null;
        }
    }

    private Map<String, Object> login(Map<String, Object> u) {
        if ("stopped".equals(u.get("Status"))) return res(1010, "用户已停用");
        Map<String, Object> shop = find(shops, "ShopId", s(u, "ShopId"));
        if (shop == null || !"approved".equals(shop.get("Status"))) return res(1005, "店铺正在审核中，请等待审核通过");
        return res(0, "ok", "user", u, "shop", shopOut(shop));
    }

    /** The shop as the app's Shop model reads it: the shop's fields (not its secret code) and its supplier's phone and url. */
    private Map<String, Object> shopOut(Map<String, Object> shop) {
        Map<String, Object> out = new LinkedHashMap<>(shop);
        out.remove("SecretCode");
        Map<String, Object> sup = find(suppliers, "Id", s(shop, "SupplierId"));
        out.put("SupplierName", sup == null ? "" : sup.get("Name"));
        out.put("SupplierPhone", sup == null ? "" : sup.get("Phone"));
        out.put("SupplierUrl", sup == null ? "" : sup.get("Url"));
        return out;
    }

    private Map<String, Object> sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) return res(1008, "手机号码格式错误");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        verified.remove(mobile);
        System.out.println("[stub server] SMS to " + mobile + ": code " + code);
        return res(0, "ok");
    }

    private Map<String, Object> checkNewUser(Map<String, String> p) {
        if (find(users, "Mobile", p.get("Mobile")) != null) return res(1000, "手机号码已使用");
        if (find(users, "WxUnionId", p.get("WxUnionId")) != null) return res(1015, "微信用户已存在");
        if (p.getOrDefault("Mobile", "").isEmpty() && p.getOrDefault("WxUnionId", "").isEmpty()) return res(1008, "请提供手机号码");
        return null;
    }

    private Map<String, Object> newUser(Map<String, String> p, Map<String, Object> shop, String userType) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("Id", newId("U"));
        u.put("ShopId", shop.get("ShopId"));
        u.put("Mobile", p.getOrDefault("Mobile", ""));
        u.put("Password", p.getOrDefault("Password", "").isEmpty() ? "" : hash(p.get("Password")));
        u.put("RealName", p.getOrDefault("RealName", ""));
        u.put("UserType", userType);
        for (String k : WX_KEYS) u.put(k, p.getOrDefault(k, ""));
        u.put("Status", "active");
        return u;
    }

    /** The shop's records whose SubmitDate day is in [begin, end] (yyyy-M-d; empty: open), newest first. */
    private static List<Map<String, Object>> select(List<Map<String, Object>> list, String shopId, String begin, String end) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-M-d");
        String from = begin == null || begin.isEmpty() ? "" : LocalDate.parse(begin.trim(), f).toString();
        String to = end == null || end.isEmpty() ? "9999" : LocalDate.parse(end.trim(), f).toString();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : list) {
            String day = s(o, "SubmitDate").length() < 10 ? "" : s(o, "SubmitDate").substring(0, 10);
            if (s(o, "ShopId").equals(shopId) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) out.add(o);
        }
        out.sort((a, b) -> s(b, "SubmitDate").compareTo(s(a, "SubmitDate")));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> details(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.getOrDefault("details", new ArrayList<>());
    }

    private static Map<String, Object> withoutDetails(Map<String, Object> order) {
        Map<String, Object> out = new LinkedHashMap<>(order);
        out.remove("details");
        return out;
    }

    /** The first part of a multipart body that carries a file: {file name, bytes}, or null. */
    private static Object[] filePart(byte[] body, String boundary) {
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(all, delim, 0);
        while (pos >= 0 && pos + delim.length + 1 < all.length && all[pos + delim.length] != '-') {
            int head = pos + delim.length + 2, data = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
            int next = data < 4 ? -1 : indexOf(all, delim, data);
            if (next < 0) return null;
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(all, head, data - head, StandardCharsets.UTF_8));
            if (m.find()) return new Object[]{m.group(1), Arrays.copyOfRange(all, data, next)};
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private String password(Map<String, String> p) {
        return "true".equals(p.get("IsEncrypt")) ? p.getOrDefault("Password", "") : hash(p.get("Password"));
    }

    private String newSecret() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
            code = sb.toString();
        } while (find(shops, "SecretCode", code) != null);
        return code;
    }

    private String newId(String prefix) {
        return prefix + (++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String s(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString();
    }

    private static Map<String, Object> res(int errcode, String errmsg, Object... keyValues) {
        Map<String, Object> m = map("errcode", errcode, "errmsg", errmsg);
        m.putAll(map(keyValues));
        return m;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private static void parse(String query, Map<String, String> p) {
        if (query == null || query.isEmpty()) return;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
        ex.close();
    }
}
