package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's server (the game's server with its sign-in, SMS, billing and ad
 * services): a loopback HTTP server, its state in memory. Form posts in, JSON out: status "ok",
 * or an errmsg. Init answers the config it was started with. SMS codes go to its log; billing
 * answers unpaid unless markPaid was called for the game's order id.
 */
public class WyServer {
    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final String gameId;
    private final String gameSecret;
    private final Map<String, String> config;
    /** By account name: account, password, token, userId, loginType. */
    private final Map<String, Map<String, String>> accounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** WeChat code to account name. */
    private final Map<String, String> wxCodes = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    /** Files served as they are, by path: images for the login screen and shares. */
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<Map<String, String>> orders = new ArrayList<>();
    public final List<Map<String, String>> roles = new ArrayList<>();
    public final List<Map<String, String>> adViews = new ArrayList<>();
    public final List<Map<String, String>> sessions = new ArrayList<>();

    public WyServer(String gameId, String gameSecret, Map<String, String> config) throws IOException {
        this.gameId = gameId;
        this.gameSecret = gameSecret;
        this.config = config;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void markPaid(String cpOrderId) {
        paidOrders.add(cpOrderId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath().substring(1));
        if (file != null) {
            respond(exchange, file);
            return;
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        Map<String, String> answer;
        synchronized (this) {
            answer = gameId.equals(fields.get("gameId")) ? answer(exchange.getRequestURI().getPath().substring(1), fields)
                    : error("unknown game");
        }
        respond(exchange, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, String> answer(String call, Map<String, String> f) {
        Map<String, String> user = null;
        for (Map<String, String> a : accounts.values()) {
            if (a.get("token").equals(f.get("token"))) {
                user = a;
            }
        }
        switch (call) {
            case "init":
                if (!gameSecret.equals(f.get("gameSecret"))) {
                    return error("game secret refused");
                }
                Map<String, String> ok = ok();
                ok.putAll(config);
                return ok;
            case "register":
                if (accounts.containsKey(f.get("account"))) {
                    return error("账号已存在");
                }
                return login(newAccount(f.get("account"), f.get("password"), "account"));
            case "login":
                Map<String, String> a = accounts.get(f.get("account"));
                if (a == null || !"account".equals(a.get("loginType")) || !a.get("password").equals(f.get("password"))) {
                    return error("账号或密码错误");
                }
                return login(a);
            case "visitor":
                return login(user != null && "visitor".equals(user.get("loginType")) ? user
                        : newAccount("visitor" + (accounts.size() + 1), "", "visitor"));
            case "sms":
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(f.get("phone"), code);
                System.out.println("[server] SMS to " + f.get("phone") + ": " + code);
                return ok();
            case "phone":
                if (f.get("code").isEmpty() || !f.get("code").equals(smsCodes.get(f.get("phone")))) {
                    return error("验证码错误");
                }
                smsCodes.remove(f.get("phone"));
                Map<String, String> p = accounts.get(f.get("phone"));
                return login(p != null ? p : newAccount(f.get("phone"), "", "phone"));
            case "wxlogin":
                String wxCode = decrypt(f.get("code"));
                if (wxCode == null) {
                    return error("微信授权码无效");
                }
                if (!wxCodes.containsKey(wxCode)) {
                    wxCodes.put(wxCode, newAccount("wx" + (accounts.size() + 1), "", "wx").get("account"));
                }
                return login(accounts.get(wxCodes.get(wxCode)));
            default:
                break;
        }
        if (user == null) {
            return error("未登录");
        }
        f.put("account", user.get("account"));
        switch (call) {
            case "wxbind":
                String wxCode = decrypt(f.get("code"));
                if (wxCode == null) {
                    return error("微信授权码无效");
                }
                if (wxCodes.containsKey(wxCode) && !wxCodes.get(wxCode).equals(user.get("account"))) {
                    return error("该微信已绑定其他账号");
                }
                wxCodes.put(wxCode, user.get("account"));
                return ok();
            case "pay":
                orders.add(f);
                if (!paidOrders.contains(f.get("cpOrderId"))) {
                    return error("订单未支付");
                }
                Map<String, String> paid = ok();
                paid.put("orderId", "wy" + orders.size());
                return paid;
            case "role":
                roles.add(f);
                return ok();
            case "adview":
                adViews.add(f);
                return ok();
            case "session":
                sessions.add(f);
                return ok();
            default:
                return error("unknown call " + call);
        }
    }

    private Map<String, String> newAccount(String account, String password, String loginType) {
        Map<String, String> a = new HashMap<>();
        a.put("account", account);
        a.put("password", password);
        a.put("loginType", loginType);
        a.put("userId", String.valueOf(10000 + accounts.size()));
        a.put("token", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        accounts.put(account, a);
        return a;
    }

    private Map<String, String> login(Map<String, String> account) {
        Map<String, String> ok = new HashMap<>(account);
        ok.remove("password");
        ok.put("status", "ok");
        return ok;
    }

    /** The WeChat code the SDK encrypted with the game secret, or null. */
    private String decrypt(String text) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(gameSecret.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> ok() {
        Map<String, String> ok = new HashMap<>();
        ok.put("status", "ok");
        return ok;
    }

    private static Map<String, String> error(String message) {
        Map<String, String> error = new HashMap<>();
        error.put("status", "error");
        error.put("errmsg", message);
        return error;
    }
}
