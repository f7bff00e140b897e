/*
 * Stand-in for the app's game/billing server, for tests and local runs only. It answers the app's
 * HTTP JSON calls (envelope {"status","msg","data"}) on 127.0.0.1, keeps all state in memory and
 * works from the requests; SMS codes and reset passwords are printed on the console and payments
 * are never completed over HTTP: only a test's own Java call (markPaid, payFor) credits money.
 * Orders stay pending until a test settles them (settle). Its configuration is
 * stubs/server/stub/server/presets.json.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {

    /**
     * The index of a tag is its activity type, so types run 1..12 and slot 0 is never matched by
     * tagType; NAMES is indexed the same way for transaction titles.
     */
    static final String[] TAGS = {null, "cq_ssc", "hn_yfc", "js_ks", "sd_11x5", "hn_wfc", "tj_ssc",
            "xj_ssc", "jx_11x5", "gd_11x5", "sh_11x5", "gx_ks", "bj_pk10"};
    static final String[] NAMES = {"", "重庆时时彩", "河内1分彩", "江苏快3", "山东11选5", "河内五分彩",
            "天津时时彩", "新疆时时彩", "江西11选5", "广东11选5", "上海11选5", "广西快3", "北京PK10"};
    /**
     * Adding 28800 seconds before dividing into slots makes slot boundaries, terms and day changes
     * follow the UTC+8 clock.
     */
    static final long LOCAL_OFFSET = 8 * 3600; // draw clock runs on UTC+8
    /**
     * Served as the /pay/ page and as html charge_info; nothing reachable over HTTP marks a
     * payment paid.
     */
    static final String UNPAID = "<html><body>测试环境：未支付，请返回</body></html>";

    /**
     * Thrown from the route handlers; handle turns it into the JSON envelope with this status and
     * the message as msg, still over HTTP 200.
     */
    static class Fail extends RuntimeException {
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    /**
     * passHash holds SHA-256 hex; tradePwd is kept as given and stays null until first set; status
     * collects bits: 1 after citizen_id, 2 after trade_pwd, 4 while a card is bound, 8 after a
     * phone is bound.
     */
    static class User {
        String id, name, passHash, phone = "", realName = "", citizenId = "", tradePwd;
        long balance; // cents
        int status;
    }

    /**
     * status is 1 pending, 2 cancelled and refunded, 3 won, 4 lost; trackStatus is 0 outside a
     * track, 1 pending in one, 2 settled, 4 cancelled after a win in a type-4 track, 5 cancelled
     * by the user.
     */
    static class Order {
        int id, type, activityType, betType, unit, times, status = 1, trackStatus;
        String term, number, createdAt, updatedAt, winNumber = "";
        long price, win;
        Track track;
        User user;
    }

    /**
     * Groups the per-term orders of one chase; totalAmount is the price of one term times
     * totalCount, in cents.
     */
    static class Track {
        int id, type, activityType, betType, unit, times, totalCount;
        String number, term, createdAt;
        long totalAmount;
        User user;
        List<Order> orders = new ArrayList<Order>();
    }

    static class Card {
        int id;
        String name, cardNo;
        boolean isDefault;
        User user;
    }

    /**
     * Created by pay/ready with only id, user and type; pay/submit fills amount and content; only
     * markPaid sets paid.
     */
    static class Payment {
        String id;
        User user;
        int type;
        long amount;
        JSONObject content;
        boolean paid;
    }

    private HttpServer http;
    private final JSONObject presets;
    private final Random random = new Random();
    /**
     * Keyed by user name in registration order; the key is the name as registered, which is what
     * findUser and login look up.
     */
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    /**
     * Every register and login adds a token and only logout removes one, so earlier tokens of a
     * user stay valid.
     */
    private final Map<String, User> tokens = new HashMap<String, User>();
    /**
     * Holds only the last code per phone; a new code replaces the old one and a correct use
     * removes it.
     */
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> smsPasswords = new HashMap<String, String>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    /**
     * Memo of draws keyed "type:slot", so every endpoint reports the same numbers for one slot.
     */
    private final Map<String, String> draws = new HashMap<String, String>();
    private final List<Order> orders = new ArrayList<Order>();
    private final List<Track> tracks = new ArrayList<Track>();
    private final List<Card> cards = new ArrayList<Card>();
    /**
     * Transaction types are bit values, 1 recharge, 2 prize, 4 purchase, 8 refund, 16 withdrawal,
     * so txRecords can filter them with a mask.
     */
    private final List<JSONObject> transactions = new ArrayList<JSONObject>(); // with "_user"
    private final List<JSONObject> withdrawals = new ArrayList<JSONObject>(); // with "_user"
    /**
     * The account of each user's latest withdrawal, served by withdraw/last_info.
     */
    private final Map<User, JSONObject> lastWithdraw = new HashMap<User, JSONObject>();
    /**
     * Insertion order is what lets lastPayId return the newest payment.
     */
    private final Map<String, Payment> payments = new LinkedHashMap<String, Payment>();
    /**
     * Starts as the presets' "update" object and is replaced whole by setLatestVersion.
     */
    private JSONObject update;
    private boolean captchaRequired;
    /**
     * Ids only ever grow and are never reused; user ids start at 1001, the others at 1.
     */
    private int nextUserId = 1001, nextOrderId = 1, nextTrackId = 1, nextCardId = 1, nextPayId = 1;

    /**
     * Presets are read once; a missing or malformed file, or one without an "update" object, makes
     * start throw.
     */
    private StubServer() throws Exception {
        presets = new JSONObject(loadPresets());
        update = presets.getJSONObject("update");
    }

    /** Starts on 127.0.0.1 at the given port (0 = any free port). */
    public static StubServer start(int port) throws Exception {
        StubServer s = new StubServer();
        // Backlog 0 leaves the queue length to the system default.
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context at "/" sends every path to handle, which does its own routing.
        s.http.createContext("/", s);
        // No executor is set, so the JDK's default runs exchanges one at a time on the server's
        // own thread; test calls from other threads are kept apart by the object lock.
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        // Listens on port 9001 unless a port is given as the first argument.
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9001);
        System.out.println("[stub-server] listening on " + s.url());
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** The address to put into the app's setting, e.g. http://127.0.0.1:12345 (no trailing slash). */
    public String url() { return "http://127.0.0.1:" + getPort(); }

    public void stop() { http.stop(0); }

    /**
     * The classpath copy next to the class is used first; otherwise the file named by the
     * stub.presets system property, or the default path relative to the working directory, is
     * read, and a missing file throws.
     */
    private static String loadPresets() throws Exception {
        InputStream in = StubServer.class.getResourceAsStream("presets.json");
        if (in != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        }
        File f = new File(System.getProperty("stub.presets", "stubs/server/stub/server/presets.json"));
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    // ------------------------------------------------------------------ test-only Java calls

    /** The last SMS code issued for this phone (null if none). */
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    /** The last new login password sent by SMS to this phone on a reset (null if none). */
    public synchronized String smsPassword(String phone) { return smsPasswords.get(phone); }

    /** The text of the last captcha image served for this phone. */
    public synchronized String captchaText(String phone) { return captchas.get(phone); }

    /** When true, a bind-phone SMS request first asks for the image captcha. */
    public synchronized void setCaptchaRequired(boolean required) { captchaRequired = required; }

    /** Makes the update check offer a newer version (cvc above the app's version code). */
    public synchronized void setLatestVersion(int cvc, String cvn, String url, boolean force, String content) throws Exception {
        // A cvc of 0 is never offered, since the update route requires cvc to be above the
        // caller's vc, which is at least 0.
        update = new JSONObject().put("cvc", cvc).put("cvn", cvn).put("url", url).put("force", force).put("content", content);
    }

    /** Credits a recharge of amount yuan to the user, as a completed payment would. */
    public synchronized void payFor(String userName, double amount) {
        // Throws IllegalStateException when no user has that name.
        User u = findUser(userName);
        // Rounding rather than truncating keeps yuan amounts exact in cents: 19.99 * 100 is
        // 1998.9999999999998 as a double, which rounds to 1999 where a cast would give 1998.
        long cents = Math.round(amount * 100);
        u.balance += cents;
        tx(u, 1, cents, "充值");
    }

    /** The pay_id of the most recent payment (null if none). */
    public synchronized String lastPayId() {
        String id = null;
        // Walks the insertion-ordered keys and keeps the last, so it is the newest pay_id.
        for (String k : payments.keySet()) id = k;
        return id;
    }

    /** Marks a payment paid: credits its amount and places the orders of its buy_list, if any. */
    public synchronized void markPaid(String payId) {
        Payment p = payments.get(payId);
        // A payment made through pay/ready without a valid token has no user and cannot be marked
        // paid here; marking one twice also fails.
        if (p == null || p.user == null || p.paid) throw new IllegalStateException("no unpaid payment " + payId);
        p.paid = true;
        // The credit and its transaction are recorded before the orders are placed, so a failing
        // buy_list still leaves the balance credited when the IllegalStateException comes out.
        p.user.balance += p.amount;
        tx(p.user, 1, p.amount, "充值");
        JSONArray list = p.content == null ? null : p.content.optJSONArray("buy_list");
        if (list != null) {
            try {
                // Type 0 makes placeOrders take each item's activity_type, since a recharge
                // carries no lottery tag.
                placeOrders(p.user, 0, list);
            } catch (Exception e) {
                throw new IllegalStateException(e.getMessage());
            }
        }
    }

    /** Settles a pending order as won (prize in yuan credited) or lost. */
    public synchronized void settle(int orderId, boolean won, double prize) {
        Order o = null;
        // Linear search over all users' orders; order ids are unique, so at most one matches.
        for (Order x : orders) if (x.id == orderId) o = x;
        if (o == null || o.status != 1) throw new IllegalStateException("no pending order " + orderId);
        int type = o.activityType;
        long slot = slotOf(type, o.term);
        // A draw is made only for a slot that has already closed; settling an order of the
        // still-open term leaves win_number empty.
        o.winNumber = slot < slotNow(type) ? draw(type, slot) : "";
        o.updatedAt = now();
        // Track orders move to track status 2 whether won or lost.
        if (o.track != null) o.trackStatus = 2;
        if (won) {
            o.status = 3;
            // The prize is given in yuan and stored in cents, e.g. 12.5 becomes 1250, credited as
            // a type-2 transaction.
            o.win = Math.round(prize * 100);
            o.user.balance += o.win;
            tx(o.user, 2, o.win, "派奖-" + NAMES[type]);
            // A type-4 track stops at its first win: every still-pending order of it is cancelled
            // with track status 4 and refunded.
            if (o.track != null && o.track.type == 4) {
                for (Order x : o.track.orders) {
                    if (x.status == 1) {
                        x.status = 2;
                        x.trackStatus = 4;
                        refund(x);
                    }
                }
            }
        } else {
            o.status = 4;
        }
    }

    /** What the stand-in holds for one user: user, orders, tracks, cards, transactions, withdrawals. */
    public synchronized JSONObject snapshot(String userName) throws Exception {
        User u = findUser(userName);
        // Unlike the HTTP user reply, the snapshot includes the trade password, or "" when none is
        // set.
        JSONObject r = new JSONObject().put("user", userJson(u, false).put("trade_pwd", u.tradePwd == null ? "" : u.tradePwd));
        JSONArray a = new JSONArray();
        for (Order o : orders) if (o.user == u) a.put(orderJson(o));
        r.put("orders", a);
        a = new JSONArray();
        for (Track t : tracks) if (t.user == u) a.put(trackJson(t));
        r.put("tracks", a);
        a = new JSONArray();
        for (Card c : cards) if (c.user == u) a.put(cardJson(c));
        r.put("cards", a);
        // ofUser returns these newest first with the internal "_user" key removed.
        r.put("transactions", new JSONArray(ofUser(transactions, u)));
        r.put("withdrawals", new JSONArray(ofUser(withdrawals, u)));
        return r;
    }

    private User findUser(String name) {
        for (User u : users.values()) {
            try {
                // A name matches as stored or in its URL-encoded UTF-8 form; an encoding failure
                // only skips that user.
                if (u.name.equals(name) || u.name.equals(URLEncoder.encode(name, "UTF-8"))) return u;
            } catch (Exception ignored) {
            }
        }
        throw new IllegalStateException("no user " + name);
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            // Trailing slashes are stripped for routing, but their presence is kept and passed to
            // history, where it asks for numbers without commas.
            boolean slash = path.endsWith("/");
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            // /pay/<id> is the page whose URL pay/submit hands out for non-sdk pay types; it
            // always shows the unpaid notice.
            boolean page = path.startsWith("/pay/"); // the page an app_url or sys_url payment opens
            // Images and the pay page are answered only for GET, before the body is read and
            // outside the object lock (captcha takes the lock itself); an /img/ name that
            // placeholder rejects falls through to route and ends as a 404 envelope.
            byte[] png = !method.equals("GET") ? null : path.equals("/api/v1/auth/image") ? captcha(q.get("phone"))
                    : path.startsWith("/img/") ? placeholder(path.substring(5)) : page ? UNPAID.getBytes("UTF-8") : null;
            if (png != null) {
                // The page's HTML travels in the same byte array as the images; only the content
                // type differs.
                ex.getResponseHeaders().set("Content-Type", page ? "text/html; charset=utf-8" : "image/png");
                // no-store keeps clients from caching a captcha, whose digits change on every
                // fetch.
                ex.getResponseHeaders().set("Cache-Control", "no-store");
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
                ex.close();
                return;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            // The whole body is read before routing, so every handler gets it as one UTF-8 string.
            for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
            String body = new String(bos.toByteArray(), "UTF-8");
            JSONObject reply;
            try {
                Object data;
                // Routing runs under the same monitor as the test-only methods, so a test call
                // never interleaves with a request's state changes.
                synchronized (this) {
                    data = route(method, path, slash, q, body, ex);
                }
                // Success is always status 0 with msg "ok"; a handler returning null leaves out
                // the data key.
                reply = new JSONObject().put("status", 0).put("msg", "ok");
                if (data != null) reply.put("data", data);
            } catch (Fail f) {
                reply = new JSONObject().put("status", f.status).put("msg", f.getMessage());
            }
            byte[] out = reply.toString().getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        }
        ex.close();
    }

    private static Map<String, String> query(String raw) throws Exception {
        // Pairs without '=' or with an empty name are dropped, a later duplicate replaces an
        // earlier one, and a value may be empty.
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static JSONObject json(String body) {
        // An empty or blank body gives an empty object, so opt* reads fall back to their defaults;
        // unparsable text becomes Fail 1.
        if (body.trim().isEmpty()) return new JSONObject();
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            throw new Fail(1, "请求格式错误");
        }
    }

    private User auth(HttpExchange ex) {
        // Both headers must agree: the token must be known and X-AUTH-USER must equal that user's
        // id, or Fail 401.
        User u = tokens.get(ex.getRequestHeaders().getFirst("X-AUTH-TOKEN"));
        if (u == null || !u.id.equals(ex.getRequestHeaders().getFirst("X-AUTH-USER"))) throw new Fail(401, "请先登录");
        return u;
    }

    private static int tagType(String tag) {
        // Starts at 1 so the null at index 0 is never compared.
        for (int i = 1; i < TAGS.length; i++) if (TAGS[i].equals(tag)) return i;
        throw new Fail(1, "未知彩种");
    }

    private Object route(String m, String path, boolean slash, Map<String, String> q, String body, HttpExchange ex) throws Exception {
        if (!path.startsWith("/api/v1/")) throw new Fail(404, "not found");
        // Splits what follows "/api/v1/" into segments a, b, c, with n counting them, e.g.
        // "/api/v1/order/cq_ssc/pay" gives a "order", b "cq_ssc", c "pay", n 3; bare "/api/v1"
        // lacks the trailing slash after stripping and is a 404.
        String[] s = path.substring(8).split("/");
        String a = s[0], b = s.length > 1 ? s[1] : null, c = s.length > 2 ? s[2] : null;
        int n = s.length;
        if (a.equals("user")) {
            // Registering needs no token and answers with one, so it also logs the user in.
            if (n == 1 && m.equals("POST")) return register(json(body));
            if (n == 1 && m.equals("GET")) return userJson(auth(ex), false);
            if (n == 1 && m.equals("PUT")) return updateUser(auth(ex), json(body));
            if (n == 3 && b.equals("password") && c.equals("reset")) return resetPassword(json(body));
            if (n == 2 && b.equals("bank") && m.equals("GET")) return userCards(auth(ex));
            if (n == 2 && b.equals("bank") && m.equals("POST")) return addCard(auth(ex), json(body));
            if (n == 3 && b.equals("bank") && m.equals("PUT")) return setDefaultCard(auth(ex), Integer.parseInt(c));
            if (n == 3 && b.equals("bank") && m.equals("DELETE")) return deleteCard(auth(ex), Integer.parseInt(c));
            if (n == 3 && b.equals("trade_pwd") && c.equals("check")) return checkTradePwd(auth(ex), json(body).optString("trade_pwd"));
        } else if (a.equals("auth") && n == 2) {
            if (b.equals("login")) return login(json(body));
            if (b.equals("logout")) {
                // Needs no auth; an unknown or missing token changes nothing.
                tokens.remove(ex.getRequestHeaders().getFirst("X-AUTH-TOKEN"));
                return null;
            }
            // Phone and use come from the query string, not the body.
            if (b.equals("sms")) return sendSms(q.get("phone"), q.get("use"));
            if (b.equals("image") && m.equals("POST")) return checkCaptcha(json(body));
        } else if (a.equals("preset")) {
            // The bare "preset" path asks for the ipay settings, under the empty name.
            return preset(n == 1 ? "" : b, q);
        } else if (a.equals("activity")) {
            if (n == 2 && b.equals("summary")) return summary();
            // Every path under activity except summary must name a known tag, or Fail 1 is thrown
            // before the sub-routes are tried.
            int type = tagType(b);
            if (n == 3 && c.equals("latest")) return latest(type);
            if (n == 3 && c.equals("history")) return history(type, q, slash);
            if (n == 4 && c.equals("stats")) return stats(type, s[3]);
        } else if (a.equals("order")) {
            if (n == 2 && b.equals("stats")) return orderStats(auth(ex));
            if (n == 3 && c.equals("pay")) return placeOrders(auth(ex), tagType(b), json(body).optJSONArray("buy_list"));
            if (n == 3 && c.equals("cancel")) return cancel(auth(ex), json(body).optJSONArray("order_ids"));
            // Any other three-segment order path is taken as an order id in c; a non-numeric id
            // throws NumberFormatException and ends as HTTP 500.
            if (n == 3) return orderJson(ownOrder(auth(ex), Integer.parseInt(c)));
        } else if (a.equals("record")) {
            if (n == 1 || b == null) throw new Fail(404, "not found");
            if (b.equals("order") && n == 2) return orderRecords(auth(ex), q);
            if (b.equals("order") && n == 3) return lotteryOrders(auth(ex), tagType(c), q);
            if (b.equals("track")) return trackRecords(auth(ex), q);
            if (b.equals("transaction")) return txRecords(auth(ex), q);
            // Withdrawals come back newest first, one page at a time, wrapped in {"list":[...]}.
            if (b.equals("withdraw")) return page(ofUser(withdrawals, auth(ex)), q, "list");
        } else if (a.equals("track") && n == 3) {
            User u = auth(ex);
            // Only the caller's own track is found; anyone else's id gives the same Fail as an
            // unknown one.
            for (Track t : tracks) if (t.user == u && t.id == Integer.parseInt(c)) return trackJson(t);
            throw new Fail(1, "追号不存在");
        } else if (a.equals("bank") && n == 1) {
            // The bank list is served exactly as in presets, with no {server} substitution.
            return presets.getJSONObject("banks");
        } else if (a.equals("withdraw") && n == 2) {
            if (b.equals("submit")) return withdraw(auth(ex), json(body));
            // A user who never withdrew gets null here, so the reply has no data key.
            if (b.equals("last_info")) return lastWithdraw.get(auth(ex));
        } else if (a.equals("pay")) {
            // pay_types comes from presets with {server} filled in by sub.
            if (n == 2 && b.equals("types")) return new JSONObject().put("list", sub(presets.getJSONArray("pay_types")));
            // No auth is required; a request without a valid token still gets a pay_id but can
            // never be marked paid.
            if (n == 2 && b.equals("ready")) return payReady(ex, body);
            if (n == 3 && c.equals("submit")) return paySubmit(b, body);
            if (n == 3 && c.equals("status")) {
                Payment p = payments.get(b);
                // 2 only for a paid payment; an unknown pay_id reads as 1, like one still unpaid.
                return new JSONObject().put("status", p != null && p.paid ? 2 : 1);
            }
        } else if (a.equals("update") && n == 1) {
            // The caller's version code comes from vc, defaulting to 0; e.g. with cvc 2 set, vc=1
            // gets the stored offer and vc=2 gets the all-empty offer.
            int vc = q.containsKey("vc") ? Integer.parseInt(q.get("vc")) : 0;
            if (update.optInt("cvc") > vc) return update;
            return new JSONObject().put("cvc", 0).put("cvn", "").put("content", "").put("force", false).put("url", "");
        }
        throw new Fail(404, "not found");
    }

    // ------------------------------------------------------------------ accounts

    private static String hash(String s) throws Exception {
        // Lowercase hex of SHA-256 over the UTF-8 bytes, always 64 characters.
        byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte x : d) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private JSONObject register(JSONObject body) throws Exception {
        String name = body.optString("user_name"), pwd = body.optString("password");
        if (name.isEmpty() || pwd.isEmpty()) throw new Fail(1, "用户名和密码不能为空");
        // Names are unique and case-sensitive, since the map key is the name as given.
        if (users.containsKey(name)) throw new Fail(1, "用户名已存在");
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.name = name;
        u.passHash = hash(pwd);
        users.put(name, u);
        return userJson(u, true);
    }

    private JSONObject login(JSONObject body) throws Exception {
        // Each login adds a new token while earlier ones stay valid.
        User u = users.get(body.optString("user_name"));
        if (u == null || !u.passHash.equals(hash(body.optString("password")))) throw new Fail(1, "用户名或密码错误");
        return userJson(u, true);
    }

    private JSONObject userJson(User u, boolean newToken) throws Exception {
        // withdraw always equals the balance, and both are formatted by money; avatar is always
        // empty.
        JSONObject j = new JSONObject().put("id", u.id).put("user_name", u.name).put("phone", u.phone)
                .put("avatar", "").put("balance", money(u.balance)).put("withdraw", money(u.balance))
                .put("name", u.realName).put("citizen_id", u.citizenId).put("status", u.status);
        if (newToken) {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u);
            j.put("token", token);
        }
        return j;
    }

    private void checkSms(String phone, String code) {
        // A code is single-use: it is removed only on a match, so a wrong attempt leaves it valid.
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw new Fail(1, "验证码错误");
        smsCodes.remove(phone);
    }

    /**
     * Exactly one change per request, tried in the order phone, old_password, trade_pwd,
     * citizen_id; a body with none of these keys is rejected.
     */
    private Object updateUser(User u, JSONObject b) throws Exception {
        if (b.has("phone")) {
            String phone = b.optString("phone");
            if (phone.isEmpty()) throw new Fail(1, "手机号不能为空");
            // While a phone is bound, the code must be one sent to that old phone; only a first
            // binding checks it against the new number.
            checkSms(u.phone.isEmpty() ? phone : u.phone, b.optString("auth_code"));
            u.phone = phone;
            u.status |= 8;
        } else if (b.has("old_password")) {
            if (!u.passHash.equals(hash(b.optString("old_password")))) throw new Fail(1, "原密码错误");
            if (b.optString("password").isEmpty()) throw new Fail(1, "新密码不能为空");
            u.passHash = hash(b.optString("password"));
        } else if (b.has("trade_pwd")) {
            String pwd = b.optString("trade_pwd");
            if (pwd.isEmpty()) throw new Fail(1, "交易密码不能为空");
            // The first trade password needs no old one; once set, old_trade_pwd must match, and
            // its absence gives the message saying a password is already set.
            if (u.tradePwd != null && !u.tradePwd.equals(b.optString("old_trade_pwd", null))) {
                throw new Fail(1, b.has("old_trade_pwd") ? "原交易密码错误" : "交易密码已设置");
            }
            u.tradePwd = pwd;
            u.status |= 2;
        } else if (b.has("citizen_id")) {
            if (b.optString("citizen_id").isEmpty() || b.optString("name").isEmpty()) throw new Fail(1, "姓名和身份证号不能为空");
            u.citizenId = b.optString("citizen_id");
            u.realName = b.optString("name");
            u.status |= 1;
        } else {
            throw new Fail(1, "没有可更新的内容");
        }
        return null;
    }

    private Object resetPassword(JSONObject b) throws Exception {
        String phone = b.optString("phone");
        // The code may come as auth_code or, if that is missing, as code.
        String code = b.optString("auth_code", b.optString("code"));
        if (phone.isEmpty() || code.isEmpty()) throw new Fail(1, "请输入手机号和验证码");
        User owner = null;
        // The loop keeps the last user bound to the phone when several share it.
        for (User u : users.values()) if (u.phone.equals(phone)) owner = u;
        if (owner == null) throw new Fail(1, "该手机号未绑定账号");
        // The SMS code is checked only after an owner is found, so a request for an unbound phone
        // leaves the code unused.
        checkSms(phone, code);
        // The new login password is eight digits, zero-padded, e.g. 42 becomes "00000042", and is
        // kept for smsPassword.
        String pwd = String.format("%08d", random.nextInt(100000000));
        owner.passHash = hash(pwd);
        smsPasswords.put(phone, pwd);
        System.out.println("[stub-server] SMS to " + phone + ": new password of " + owner.name + ": " + pwd);
        return null;
    }

    private Object sendSms(String phone, String use) throws Exception {
        // Exactly eleven digits, nothing else; a missing phone fails the same way.
        if (phone == null || !phone.matches("\\d{11}")) throw new Fail(1, "手机号格式错误");
        // With the captcha switched on, binding a phone sends no code yet: the reply {"image":1}
        // asks the client to fetch the image and POST its text to auth/image, which then issues
        // the code.
        if (captchaRequired && "bindphone".equals(use)) return new JSONObject().put("image", 1);
        issueSms(phone);
        return null;
    }

    private void issueSms(String phone) {
        // Six digits, zero-padded, printed on the console and kept for smsCode.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
    }

    private Object checkCaptcha(JSONObject b) {
        String phone = b.optString("phone"), text = captchas.get(phone);
        // The comparison ignores case and the text is single-use; a wrong guess keeps it valid.
        if (text == null || !text.equalsIgnoreCase(b.optString("code"))) throw new Fail(1, "图形验证码错误");
        captchas.remove(phone);
        issueSms(phone);
        return null;
    }

    /** A PNG showing four digits drawn as seven-segment figures (no fonts needed). */
    private byte[] captcha(String phone) throws Exception {
        // Four digits, zero-padded; a request without a phone is filed under the empty key, which
        // checkCaptcha can still match.
        String text = String.format("%04d", random.nextInt(10000));
        synchronized (this) {
            captchas.put(phone == null ? "" : phone, text);
        }
        int[] seg = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f}; // bits a..g
        // Each row gives one segment's x offset, y offset, width and height within a digit, as
        // used by the fill loop below.
        int[][] r = {{2, 0, 10, 2}, {12, 2, 2, 10}, {12, 14, 2, 10}, {2, 24, 10, 2}, {0, 14, 2, 10}, {0, 2, 2, 10}, {2, 12, 10, 2}};
        // The image is 100 by 40 pixels, first filled with the background colour.
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) for (int y = 0; y < 40; y++) img.setRGB(x, y, 0xf0f0f0);
        for (int i = 0; i < 4; i++) {
            int d = text.charAt(i) - '0';
            for (int k = 0; k < 7; k++) {
                if ((seg[d] >> k & 1) == 0) continue;
                // Digit i starts at x = 10 + 22i, i.e. 10, 32, 54 and 76, and at y = 7, which
                // keeps all four inside the image.
                for (int x = 0; x < r[k][2]; x++) for (int y = 0; y < r[k][3]; y++) img.setRGB(10 + i * 22 + r[k][0] + x, 7 + r[k][1] + y, 0x303080);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** lottery<N>.png a disc, banner<N>.png a bar, pay.png a square, on white; the hue follows N (null: no such image). */
    private static byte[] placeholder(String name) throws Exception {
        // The name must match whole, so lottery1.png or banner12.png pass but any other name gives
        // null; only one or two digits are allowed.
        Matcher m = Pattern.compile("(lottery|banner)(\\d{1,2})\\.png|pay\\.png").matcher(name);
        if (!m.matches()) return null;
        // pay.png has no group, so n is 0 and the width 96; banners are 360 wide, the rest 96, all
        // 96 high.
        int n = m.group(2) == null ? 0 : Integer.parseInt(m.group(2)), w = "banner".equals(m.group(1)) ? 360 : 96;
        // Hue n/13 gives types 1..12 distinct colours within one turn; HSBtoRGB uses only the
        // fraction of larger values.
        int rgb = java.awt.Color.HSBtoRGB(n / 13f, 0.7f, 0.75f);
        BufferedImage img = new BufferedImage(w, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < 96; y++) {
                // Squares and banners get a rectangle inset by 8 pixels; lottery images get a disc
                // of radius 40 centred at (48, 48).
                boolean in = m.group(1) == null || w > 96 ? x >= 8 && x < w - 8 && y >= 8 && y < 88 : (x - 48) * (x - 48) + (y - 48) * (y - 48) < 40 * 40;
                img.setRGB(x, y, in ? rgb : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ presets

    /** A copy of presets JSON with {server} replaced by this server's address. */
    private Object sub(Object v) throws Exception {
        // Works on the JSON text: every {server} is replaced and the text reparsed, so the stored
        // presets are never changed.
        String s = v.toString().replace("{server}", url());
        return v instanceof JSONArray ? new JSONArray(s) : new JSONObject(s);
    }

    private Object preset(String what, Map<String, String> q) throws Exception {
        if (what.isEmpty()) return new JSONObject().put("ipay", new JSONObject().put("webmode", presets.getInt("webmode")));
        if (what.equals("qqgroup")) return new JSONObject().put("key", presets.getString("qqgroup"));
        if (what.equals("banner")) return new JSONObject().put("list", sub(presets.getJSONArray("banners")));
        if (what.equals("float_icon")) return sub(presets.getJSONObject("float_icon"));
        if (what.equals("reward")) {
            JSONArray rw = presets.getJSONArray("rewards");
            // The last entry matching both query values wins, and 0 is returned when none does;
            // values compare as text, so "01" does not match 1.
            int amount = 0;
            for (int i = 0; i < rw.length(); i++) {
                JSONObject r = rw.getJSONObject(i);
                if (String.valueOf(r.getInt("activity_type")).equals(q.get("activity_type"))
                        && String.valueOf(r.getInt("bet_type")).equals(q.get("bet_type"))) amount = r.getInt("amount");
            }
            return new JSONObject().put("amount", amount);
        }
        if (what.equals("lottery")) {
            JSONArray in = presets.getJSONArray("lotteries"), out = new JSONArray();
            JSONObject counts = presets.getJSONObject("bet_type_count");
            for (int i = 0; i < in.length(); i++) {
                JSONObject l = in.getJSONObject(i);
                int type = l.getInt("type");
                JSONArray bets = new JSONArray();
                // Every game of a family lists bet types 1..N, all enabled, with N read from
                // bet_type_count under the family name.
                for (int k = 1; k <= counts.getInt(family(type)); k++) bets.put(new JSONObject().put("type", k).put("enable", true).put("mark", ""));
                out.put(new JSONObject().put("play_id", l.getInt("play_id")).put("type", type).put("title", l.getString("title"))
                        .put("image", url() + "/img/lottery" + type + ".png")
                        .put("cmd", "cp://open/bet?activity=" + type + "&betType=" + l.getInt("bet"))
                        .put("tag", "").put("enable", true).put("mark", "").put("bet_types", bets));
            }
            return out;
        }
        throw new Fail(404, "not found");
    }

    // ------------------------------------------------------------------ draws

    static String family(int type) {
        // Types 3 and 11 are "k3", types 4, 8, 9 and 10 "11x5", type 12 "pk10", and every other
        // type falls back to "ssc".
        if (type == 3 || type == 11) return "k3";
        if (type == 4 || type == 8 || type == 9 || type == 10) return "11x5";
        if (type == 12) return "pk10";
        return "ssc";
    }

    private int period(int type) throws Exception {
        // The period in seconds comes from presets' "schedule" keyed by the type as a string; a
        // missing entry throws, which the callers turn into errors.
        return presets.getJSONObject("schedule").getInt(String.valueOf(type));
    }

    private long slotNow(int type) {
        try {
            // The open slot is local seconds divided by the period, e.g. with a 600-second period
            // a moment 3000 seconds after local midnight falls in slot 5 of that day.
            return (System.currentTimeMillis() / 1000 + LOCAL_OFFSET) / period(type);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The zone is UTC, so local seconds that already include the offset are formatted without a
     * second shift.
     */
    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** Local (UTC+8) time of a moment in seconds since the epoch. */
    private static String time(long epochSec) {
        // Adds the offset and formats as UTC, giving the UTC+8 wall-clock time.
        return utc("yyyy-MM-dd HH:mm:ss").format(new Date((epochSec + LOCAL_OFFSET) * 1000));
    }

    private static String now() { return time(System.currentTimeMillis() / 1000); }

    private String term(int type, long slot) {
        try {
            int p = period(type);
            // local is the slot's start in UTC+8 seconds; the date is that day and the suffix is
            // the slot's index within it, counted from 1.
            long local = slot * p;
            int perDay = 86400 / p;
            String day = utc("yyyyMMdd").format(new Date(local / 86400 * 86400 * 1000));
            // E.g. with period 600 (144 slots a day), a slot starting 3000 seconds into the day is
            // term yyyyMMdd plus "006"; four digits are used only at 1000 or more slots a day.
            return day + String.format(perDay >= 1000 ? "%04d" : "%03d", local % 86400 / p + 1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private long slotOf(int type, String term) {
        try {
            int p = period(type);
            long day = utc("yyyyMMdd").parse(term.substring(0, 8)).getTime() / 1000;
            // Inverts term: the day's seconds plus (index - 1) periods, divided by the period; any
            // unparsable term becomes Fail 1.
            return (day + (Long.parseLong(term.substring(8)) - 1) * p) / p;
        } catch (Exception e) {
            throw new Fail(1, "期号错误");
        }
    }

    /** Epoch seconds at which a slot's sale closes (and its draw is announced). */
    private long closeSec(int type, long slot) {
        try {
            // The end of the slot in local seconds, shifted back by the offset into epoch seconds.
            return (slot + 1) * period(type) - LOCAL_OFFSET;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The draw of a closed slot, comma separated, made at random once. */
    private String draw(int type, long slot) {
        // A slot is drawn only once; later calls, from any endpoint, return the stored string.
        String key = type + ":" + slot, v = draws.get(key);
        if (v != null) return v;
        String fam = family(type);
        List<String> nums = new ArrayList<String>();
        if (fam.equals("ssc")) {
            // ssc draws five digits 0 to 9, where repeats are allowed.
            for (int i = 0; i < 5; i++) nums.add(String.valueOf(random.nextInt(10)));
        } else if (fam.equals("k3")) {
            for (int i = 0; i < 3; i++) nums.add(String.valueOf(random.nextInt(6) + 1));
        } else {
            // 11x5 takes five distinct two-digit numbers out of 01..11 without replacement; pk10
            // takes all ten of 01..10, so its draw is a random order.
            int max = fam.equals("pk10") ? 10 : 11, count = fam.equals("pk10") ? 10 : 5;
            List<String> pool = new ArrayList<String>();
            for (int i = 1; i <= max; i++) pool.add(String.format("%02d", i));
            for (int i = 0; i < count; i++) nums.add(pool.remove(random.nextInt(pool.size())));
        }
        StringBuilder sb = new StringBuilder();
        // Numbers are joined with commas, e.g. "3,0,7,7,1" for ssc.
        for (String x : nums) sb.append(sb.length() > 0 ? "," : "").append(x);
        draws.put(key, sb.toString());
        return sb.toString();
    }

    private JSONObject drawJson(int type, long slot, boolean compact) throws Exception {
        String number = draw(type, slot);
        // The slot number is the id, and a closed draw always has status 3 and left_ts 0; compact
        // turns "3,0,7,7,1" into "30771".
        return new JSONObject().put("id", slot).put("type", type).put("status", 3).put("term", term(type, slot))
                .put("number", compact ? number.replace(",", "") : number).put("left_ts", 0)
                .put("announce_at", time(closeSec(type, slot)));
    }

    private JSONObject summary() throws Exception {
        JSONObject r = new JSONObject();
        // Covers types 1..12, each with the three slots before the open one, newest first.
        for (int type = 1; type <= 12; type++) {
            JSONArray a = new JSONArray();
            long open = slotNow(type);
            for (long slot = open - 1; slot >= open - 3; slot--) {
                a.put(new JSONObject().put("term", term(type, slot)).put("number", draw(type, slot)).put("time", time(closeSec(type, slot))));
            }
            r.put(String.valueOf(type), a);
        }
        return r;
    }

    private JSONObject latest(int type) throws Exception {
        long slot = slotNow(type);
        // Seconds until the open slot closes, never below 0; the number stays empty until the slot
        // closes.
        long left = closeSec(type, slot) - System.currentTimeMillis() / 1000;
        return new JSONObject().put("id", slot).put("type", type).put("status", 1).put("term", term(type, slot))
                .put("left_ts", Math.max(left, 0)).put("number", "");
    }

    private JSONObject history(int type, Map<String, String> q, boolean compact) throws Exception {
        JSONArray a = new JSONArray();
        String st = q.get("status");
        // Only closed draws (status 3) exist here: a status filter without 3, e.g. "1", gives an
        // empty list, while "1,3" matches after the commas are padded.
        if (st == null || ("," + st + ",").contains(",3,")) {
            int from, count;
            // last_n gives the n newest closed draws; otherwise page and size apply, with page 1
            // as the newest size draws and page 0 or below treated as 1.
            if (q.containsKey("last_n")) {
                from = 0;
                count = Integer.parseInt(q.get("last_n"));
            } else {
                count = q.containsKey("size") ? Integer.parseInt(q.get("size")) : 10;
                from = (Math.max(1, q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1) - 1) * count;
            }
            long open = slotNow(type);
            // Index 0 is the draw just before the open slot, so the list runs newest first.
            for (int i = from; i < from + count; i++) a.put(drawJson(type, open - 1 - i, compact));
        }
        return new JSONObject().put("list", a);
    }

    /** Per draw position: how many of the last 100 draws since each number last appeared there. */
    private JSONObject stats(int type, String betId) throws Exception {
        String fam = family(type);
        // The value range per family: 0..9 for ssc, 1..6 for k3, 1..10 for pk10 and 1..11 for
        // 11x5.
        int low = fam.equals("ssc") ? 0 : 1, high = fam.equals("ssc") ? 9 : fam.equals("k3") ? 6 : fam.equals("pk10") ? 10 : 11;
        long open = slotNow(type);
        List<String[]> hist = new ArrayList<String[]>();
        // hist.get(0) is the newest closed draw, and the 100 entries go back from there.
        for (int i = 1; i <= 100; i++) hist.add(draw(type, open - i).split(","));
        StringBuilder sb = new StringBuilder();
        // Positions are separated by '|' and the values of one position by ','; ssc gives five
        // groups of ten counts each.
        for (int pos = 0; pos < hist.get(0).length; pos++) {
            if (pos > 0) sb.append('|');
            for (int v = low; v <= high; v++) {
                // The count is the index of the newest draw showing v at this position, so 0 means
                // it came up in the last draw and 100 means not within the hundred.
                int miss = 0;
                while (miss < hist.size() && Integer.parseInt(hist.get(miss)[pos]) != v) miss++;
                sb.append(v > low ? "," : "").append(miss);
            }
        }
        return new JSONObject().put(betId, new JSONObject().put("miss", sb.toString()));
    }

    // ------------------------------------------------------------------ orders

    private static String money(long cents) {
        // Cents become a yuan string with two decimals and the sign kept, e.g. -1205 gives
        // "-12.05" and 5 gives "0.05".
        return String.format(Locale.US, "%s%d.%02d", cents < 0 ? "-" : "", Math.abs(cents) / 100, Math.abs(cents) % 100);
    }

    private void tx(User u, int type, long cents, String title) {
        try {
            // The amount is stored in yuan as a double, e.g. -3600 cents as -36.0, tagged with the
            // user's id for ofUser.
            transactions.add(new JSONObject().put("_user", u.id).put("type", type).put("time", now())
                    .put("price", cents / 100.0).put("title", title).put("status", 0));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void refund(Order o) {
        o.updatedAt = now();
        // Gives back the order's whole price as a type-8 transaction; callers set the status
        // first.
        o.user.balance += o.price;
        tx(o.user, 8, o.price, "撤单-" + NAMES[o.activityType]);
    }

    /** Bets in a number: the product of the sizes of its non-empty groups ('|' groups, ',' numbers). */
    static int bets(String number) {
        // E.g. "1,2|3|4,5,6" gives 2 * 1 * 3 = 6 bets; groups with no number are skipped, so
        // "1,2||3" gives 6, and "" or "|" gives 0.
        int bets = 1, groups = 0;
        for (String g : number.split("\\|")) {
            int size = 0;
            for (String x : g.split(",")) if (!x.trim().isEmpty()) size++;
            if (size > 0) {
                bets *= size;
                groups++;
            }
        }
        return groups == 0 ? 0 : bets;
    }

    /** Bets in a buy_list item: 快3 三同号通选 (3) and 三连号通选 (8) carry no number, the type is the one bet. */
    private static int bets(int type, JSONObject it) {
        int bt = it.optInt("bet_type");
        // For k3 types, bet types 3 and 8 always count as one bet whatever the number holds.
        return family(type).equals("k3") && (bt == 3 || bt == 8) ? 1 : bets(it.optString("number"));
    }

    /** Places a buy_list paid from the balance; type 0 takes each item's activity_type. */
    private Object placeOrders(User u, int type, JSONArray list) throws Exception {
        if (list == null || list.length() == 0) throw new Fail(1, "投注内容为空");
        long total = 0;
        for (int i = 0; i < list.length(); i++) {
            JSONObject it = list.getJSONObject(i);
            int t = type != 0 ? type : it.optInt("activity_type");
            if (t < 1 || t > 12) throw new Fail(1, "未知彩种");
            // Only the currently open term can be bought; a closed or future term is refused.
            if (slotOf(t, it.optString("term")) != slotNow(t)) throw new Fail(1, "第" + it.optString("term") + "期已截止销售");
            int bets = bets(t, it);
            if (bets == 0) throw new Fail(1, "投注号码为空");
            // The cost in cents is 100 per unit times times, term_count (at least 1) and bets;
            // e.g. unit 2, times 3, 6 bets and term_count 5 cost 18000.
            total += 100L * it.optInt("unit") * it.optInt("times") * Math.max(1, it.optInt("term_count", 1)) * bets;
        }
        if (total <= 0) throw new Fail(1, "投注金额错误");
        // The balance is checked against the whole list before any order is created.
        if (total > u.balance) throw new Fail(1, "余额不足");
        for (int i = 0; i < list.length(); i++) {
            JSONObject it = list.getJSONObject(i);
            int t = type != 0 ? type : it.optInt("activity_type");
            int count = Math.max(1, it.optInt("term_count", 1)), kind = it.optInt("type", 1);
            long price = 100L * it.optInt("unit") * it.optInt("times") * bets(t, it);
            // Only item types 2 and 4 with more than one term become a track; any other item is a
            // single order whatever term_count says.
            boolean chase = count > 1 && (kind == 2 || kind == 4);
            Track track = null;
            if (chase) {
                track = new Track();
                track.id = nextTrackId++;
                track.type = kind;
                track.activityType = t;
                track.betType = it.optInt("bet_type");
                track.unit = it.optInt("unit");
                track.times = it.optInt("times");
                track.totalCount = count;
                track.number = it.optString("number");
                track.term = it.optString("term");
                track.createdAt = now();
                track.totalAmount = price * count;
                track.user = u;
                tracks.add(track);
            }
            long slot = slotOf(t, it.optString("term"));
            // A track gets one order per consecutive slot starting at the given term; a single
            // order uses just that term.
            for (int k = 0; k < (chase ? count : 1); k++) {
                Order o = new Order();
                o.id = nextOrderId++;
                o.type = chase ? kind : 1;
                o.activityType = t;
                o.betType = it.optInt("bet_type");
                o.unit = it.optInt("unit");
                o.times = it.optInt("times");
                o.term = term(t, slot + k);
                o.number = it.optString("number");
                o.createdAt = o.updatedAt = now();
                // With the example above a chase gives five orders of 3600 each, while a single
                // order carries the full 18000.
                o.price = chase ? price : price * count;
                o.user = u;
                o.track = track;
                if (chase) {
                    o.trackStatus = 1;
                    track.orders.add(o);
                }
                orders.add(o);
            }
            // The full cost of the item is taken at once as a negative type-4 transaction, also
            // for terms not yet open.
            long cost = price * count;
            u.balance -= cost;
            tx(u, 4, -cost, "购彩-" + NAMES[t]);
        }
        return null;
    }

    private JSONObject orderJson(Order o) throws Exception {
        // left_ts counts down only for a pending order; settled and cancelled ones show 0.
        long left = o.status == 1 ? Math.max(0, closeSec(o.activityType, slotOf(o.activityType, o.term)) - System.currentTimeMillis() / 1000) : 0;
        JSONObject j = new JSONObject().put("id", o.id).put("order_id", o.id).put("activity_type", o.activityType)
                .put("type", o.type).put("term", o.term).put("status", o.status).put("bet_type", o.betType)
                .put("number", o.number).put("price", money(o.price)).put("times", o.times).put("unit", o.unit)
                .put("win_price", money(o.win)).put("bonus", "0.00").put("created_at", o.createdAt)
                .put("updated_at", o.updatedAt).put("win_number", o.winNumber).put("left_ts", left)
                .put("track_status", o.trackStatus);
        if (o.track != null) {
            Track t = o.track;
            // total_amount is whole yuan by integer division, e.g. 18050 cents gives "180".
            j.put("track_id", String.valueOf(t.id)).put("total_count", t.totalCount).put("total_amount", String.valueOf(t.totalAmount / 100));
        }
        return j;
    }

    private JSONObject trackJson(Track t) throws Exception {
        int done = 0;
        boolean running = false;
        long betAmount = 0, win = 0;
        // bet_count and bet_amount cover only won or lost orders; win adds up prizes from all of
        // the track's orders.
        for (Order o : t.orders) {
            if (o.status == 1) running = true;
            if (o.status == 3 || o.status == 4) {
                done++;
                betAmount += o.price;
            }
            win += o.win;
        }
        return new JSONObject().put("id", t.id).put("track_id", String.valueOf(t.id)).put("activity_type", t.activityType)
                .put("type", t.type).put("term", t.term).put("bet_type", t.betType).put("number", t.number)
                .put("unit", t.unit).put("times", t.times).put("price", money(t.totalAmount / t.totalCount))
                .put("total_count", t.totalCount).put("bet_count", done).put("total_amount", String.valueOf(t.totalAmount / 100))
                .put("bet_amount", money(betAmount)).put("win_price", money(win)).put("bonus", "0.00")
                .put("status", running ? 1 : 2).put("created_at", t.createdAt);
    }

    private Order ownOrder(User u, int id) {
        // Another user's order is treated like one that does not exist.
        for (Order o : orders) if (o.id == id && o.user == u) return o;
        throw new Fail(1, "订单不存在");
    }

    private Object cancel(User u, JSONArray ids) throws Exception {
        if (ids == null || ids.length() == 0) throw new Fail(1, "请选择要撤销的订单");
        int done = 0;
        for (int i = 0; i < ids.length(); i++) {
            // Ids are handled in order, and an id the user does not own raises Fail there, after
            // earlier ids in the list were already cancelled and refunded.
            Order o = ownOrder(u, Integer.parseInt(ids.get(i).toString()));
            // Orders that are no longer pending are skipped quietly; the request fails only if
            // none was cancelled.
            if (o.status != 1) continue;
            o.status = 2;
            if (o.track != null) o.trackStatus = 5;
            refund(o);
            done++;
        }
        if (done == 0) throw new Fail(1, "没有可撤销的订单");
        return null;
    }

    private JSONObject orderStats(User u) throws Exception {
        int win = 0, tracking = 0;
        for (Order o : orders) if (o.user == u && o.status == 3) win++;
        // A track counts as tracking while trackJson reports it running, i.e. while any of its
        // orders is pending.
        for (Track t : tracks) if (t.user == u && trackJson(t).getInt("status") == 1) tracking++;
        return new JSONObject().put("win", win).put("tracking", tracking);
    }

    // ------------------------------------------------------------------ records

    private static int intParam(Map<String, String> q, String key, int def) {
        String v = q.get(key);
        // A missing or empty value gives the default; a non-numeric one throws and ends as HTTP
        // 500.
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    /** One page (page from 1, size) of the list, as {"list":[...]} or, for key null, the bare array. */
    private static Object page(List<JSONObject> all, Map<String, String> q, String key) throws Exception {
        // Pages start at 1 and default to size 10, e.g. page 2 holds items 10..19; page 0 or below
        // is treated as 1 and a page past the end is empty.
        int size = intParam(q, "size", 10), from = (Math.max(1, intParam(q, "page", 1)) - 1) * size;
        JSONArray a = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) a.put(all.get(i));
        return key == null ? a : new JSONObject().put("list", a);
    }

    private static List<JSONObject> ofUser(List<JSONObject> rows, User u) {
        List<JSONObject> r = new ArrayList<JSONObject>();
        // Walks backwards, so rows come newest first, each as a copy with "_user" removed, leaving
        // the stored rows untouched.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).optString("_user").equals(u.id)) {
                try {
                    JSONObject copy = new JSONObject(rows.get(i).toString());
                    copy.remove("_user");
                    r.add(copy);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return r;
    }

    private static boolean since(String createdAt, Map<String, String> q) {
        String start = q.get("start_date");
        // Compares the first ten characters, the yyyy-MM-dd part, with start_date as text, so
        // start_date must use that same form to filter correctly.
        return start == null || createdAt.substring(0, 10).compareTo(start) >= 0;
    }

    private Object lotteryOrders(User u, int type, Map<String, String> q) throws Exception {
        List<JSONObject> r = new ArrayList<JSONObject>();
        String trackId = q.get("track_id");
        // With track_id the list holds every order of that track in the order they were placed,
        // whatever the tag; otherwise the orders of this type, newest first.
        if (trackId != null) {
            for (Order o : orders) if (o.user == u && o.track != null && String.valueOf(o.track.id).equals(trackId)) r.add(orderJson(o));
        } else {
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.user == u && o.activityType == type) r.add(orderJson(o));
            }
        }
        // The key is null, so the page comes back as a bare array rather than inside "list".
        return page(r, q, null);
    }

    private Object orderRecords(User u, Map<String, String> q) throws Exception {
        List<JSONObject> r = new ArrayList<JSONObject>();
        // Only orders outside tracks are listed; max_type caps the activity type (default 12) and
        // status 0 means any status.
        int max = intParam(q, "max_type", 12), status = intParam(q, "status", 0);
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user == u && o.track == null && o.activityType <= max && since(o.createdAt, q) && (status == 0 || o.status == status)) r.add(orderJson(o));
        }
        return page(r, q, "list");
    }

    private Object trackRecords(User u, Map<String, String> q) throws Exception {
        List<JSONObject> r = new ArrayList<JSONObject>();
        int max = intParam(q, "max_type", 12), status = intParam(q, "status", 0);
        for (int i = tracks.size() - 1; i >= 0; i--) {
            Track t = tracks.get(i);
            // The filter reads the running status from the same JSON that is returned.
            JSONObject j = trackJson(t);
            if (t.user == u && t.activityType <= max && since(t.createdAt, q) && (status == 0 || j.getInt("status") == status)) r.add(j);
        }
        return page(r, q, "list");
    }

    private Object txRecords(User u, Map<String, String> q) throws Exception {
        // The default mask 31 is 1|2|4|8|16, every transaction type; e.g. type=12 lists only
        // purchases and refunds.
        int type = intParam(q, "type", 31);
        List<JSONObject> r = new ArrayList<JSONObject>();
        for (JSONObject j : ofUser(transactions, u)) if ((j.getInt("type") & type) != 0 && since(j.getString("time"), q)) r.add(j);
        return page(r, q, "list");
    }

    // ------------------------------------------------------------------ bank cards and withdraw

    private JSONObject cardJson(Card c) throws Exception {
        return new JSONObject().put("id", c.id).put("name", c.name).put("card_no", c.cardNo).put("default", c.isDefault);
    }

    private Object userCards(User u) throws Exception {
        JSONArray a = new JSONArray();
        for (Card c : cards) if (c.user == u) a.put(cardJson(c));
        return a;
    }

    private Object addCard(User u, JSONObject b) throws Exception {
        // The bank name is looked up by bank_id in presets' "banks"; an unknown id counts as no
        // bank chosen.
        String bank = presets.getJSONObject("banks").optString(b.optString("bank_id"), "");
        if (bank.isEmpty()) throw new Fail(1, "请选择开户银行");
        String no = b.optString("card_no");
        if (no.length() < 4) throw new Fail(1, "银行卡号格式错误");
        int count = 0;
        for (Card c : cards) if (c.user == u) count++;
        // Over the card limit from presets the reply uses status 301 instead of 1.
        if (count >= presets.getInt("card_limit")) throw new Fail(301, "绑定银行卡达到限制");
        Card card = new Card();
        card.id = nextCardId++;
        card.name = bank;
        card.cardNo = no;
        card.user = u;
        // A user's first card is always default; a later one only on request, and then it takes
        // the default from the others.
        card.isDefault = count == 0 || b.optBoolean("default");
        if (card.isDefault) for (Card c : cards) if (c.user == u) c.isDefault = false;
        cards.add(card);
        // Bit 4 of the user's status stays set while at least one card remains.
        u.status |= 4;
        return null;
    }

    private Card ownCard(User u, int id) {
        for (Card c : cards) if (c.id == id && c.user == u) return c;
        throw new Fail(1, "银行卡不存在");
    }

    private Object setDefaultCard(User u, int id) {
        Card card = ownCard(u, id);
        // Exactly one of the user's cards ends up as default.
        for (Card c : cards) if (c.user == u) c.isDefault = c == card;
        return null;
    }

    private Object deleteCard(User u, int id) {
        cards.remove(ownCard(u, id));
        boolean any = false;
        for (Card c : cards) if (c.user == u) any = true;
        // Removing the last card clears bit 4 again.
        if (!any) u.status &= ~4;
        return null;
    }

    private Object checkTradePwd(User u, String pwd) {
        // An unset trade password is refused with its own message, before any comparison.
        if (u.tradePwd == null) throw new Fail(1, "尚未设置交易密码");
        if (!u.tradePwd.equals(pwd)) throw new Fail(1, "交易密码错误");
        return null;
    }

    private Object withdraw(User u, JSONObject b) throws Exception {
        // The trade password is checked before the amount, so a wrong password fails even for a
        // valid amount.
        checkTradePwd(u, b.optString("trade_pwd"));
        long cents;
        try {
            // The amount is read as text, so both "12.5" and 12.5 in the body work, e.g. becoming
            // 1250 cents.
            cents = Math.round(Double.parseDouble(b.optString("amount")) * 100);
        } catch (NumberFormatException e) {
            throw new Fail(1, "提现金额错误");
        }
        // At least 1000 cents, 10 yuan, and no more than the balance.
        if (cents < 1000) throw new Fail(1, "提现金额不能少于10元");
        if (cents > u.balance) throw new Fail(1, "提现金额超过可提现余额");
        JSONObject info;
        int targetType;
        // A bound card gives an account with target_type 0 built from the card and the user's real
        // name and phone; otherwise the body must carry target_info and its own target_type.
        if (b.has("bankcard_id")) {
            Card c = ownCard(u, Integer.parseInt(b.optString("bankcard_id")));
            info = new JSONObject().put("bankname", c.name).put("no", c.cardNo).put("name", u.realName).put("mobile", u.phone);
            targetType = 0;
        } else {
            info = b.optJSONObject("target_info");
            if (info == null) throw new Fail(1, "请填写提现账户");
            targetType = b.optInt("target_type");
        }
        // The balance drops at once; the withdrawal is recorded with status 0 and never changes
        // after that.
        u.balance -= cents;
        String time = now();
        withdrawals.add(new JSONObject().put("_user", u.id).put("target_type", targetType).put("info", info)
                .put("price", money(cents)).put("time", time).put("status", 0));
        tx(u, 16, -cents, "提现");
        lastWithdraw.put(u, new JSONObject().put("target_type", targetType).put("info", info));
        return new JSONObject().put("status", 0).put("time", time);
    }

    // ------------------------------------------------------------------ payment

    private Object payReady(HttpExchange ex, String body) throws Exception {
        Payment p = new Payment();
        // The id is "P", the local date's eight digits and a six-digit counter, e.g. "P" +
        // yyyyMMdd + "000001" for the first payment.
        p.id = String.format("P%s%06d", now().substring(0, 10).replace("-", ""), nextPayId++);
        // No auth is enforced; without a known token the payment has no user, and markPaid then
        // refuses it.
        p.user = tokens.get(ex.getRequestHeaders().getFirst("X-AUTH-TOKEN"));
        Matcher m = Pattern.compile("\"type\"\\s*:\\s*(\\d+)").matcher(body);
        // The type is read with a pattern rather than as JSON, taking the first "type" field in
        // the body, or 0 when there is none.
        p.type = m.find() ? Integer.parseInt(m.group(1)) : 0;
        payments.put(p.id, p);
        return new JSONObject().put("pay_id", p.id);
    }

    /** The recharge body is not valid JSON ("content":}), so it is read field by field. */
    private Object paySubmit(String payId, String body) throws Exception {
        Payment p = payments.get(payId);
        if (p == null) throw new Fail(1, "支付单不存在");
        // Takes the first pay_amount, quoted or not, e.g. "pay_amount":"12.5" becomes 1250 cents.
        Matcher m = Pattern.compile("\"pay_amount\"\\s*:\\s*\"?([0-9.]+)").matcher(body);
        if (!m.find()) throw new Fail(1, "支付金额错误");
        p.amount = Math.round(Double.parseDouble(m.group(1)) * 100);
        int i = body.indexOf("\"content\":");
        // Everything after "content": up to the last '}' of the body is taken; it becomes a JSON
        // object only when it starts with '{', so an empty content leaves it null.
        String content = i < 0 ? "" : body.substring(i + 10, body.lastIndexOf('}')).trim();
        p.content = content.startsWith("{") ? new JSONObject(content) : null;
        JSONObject type = null;
        JSONArray types = presets.getJSONArray("pay_types");
        // The payment's type must be listed in presets' pay_types; if several entries match, the
        // last one is used.
        for (int k = 0; k < types.length(); k++) if (types.getJSONObject(k).getInt("pay_type") == p.type) type = types.getJSONObject(k);
        if (type == null) throw new Fail(1, "支付方式不存在");
        String open = type.getString("open_type");
        int channel = type.optInt("channel_type");
        JSONObject r = new JSONObject().put("open_type", open).put("channel_type", channel);
        // html hands back the unpaid page itself, any other non-sdk type the URL of this server's
        // /pay/ page, which handle serves as the same page.
        if (open.equals("html")) return r.put("charge_info", UNPAID);
        if (!open.equals("sdk")) return r.put("charge_info", url() + "/pay/" + p.id);
        if (channel == 21 || channel == 22) { // DLPay
            return r.put("charge_info", new JSONObject().put("amount", p.amount).put("appid", "stub-dlpay")
                    .put("mchntOrderNo", p.id).put("payChannelId", String.valueOf(channel)).put("subject", "充值"));
        }
        // Every other sdk channel gets a SwiftPass-shaped reply whose token_id is the pay_id.
        return r.put("wx_app_id", "stub-wx-app").put("charge_info", new JSONObject().put("xml", new JSONObject().put("token_id", p.id))); // SwiftPass
    }
}
