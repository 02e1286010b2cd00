package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.*;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's server (a game's server with its sign-in, SMS, billing and ad services):
 * loopback HTTP, state in memory. Form posts in, JSON out: status "ok" or an errmsg. Init answers
 * the config it was started with; SMS codes go to its log; an order is unpaid unless markPaid.
 */
public class WyServer {
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final String gameId, gameSecret;
    private final Map<String, String> config;
    /** By account name: account, password, token, userId, loginType. */
    private final Map<String, Map<String, String>> accounts = new HashMap<>();
    /** By phone; by WeChat code, the account name. */
    private final Map<String, String> smsCodes = new HashMap<>(), wxCodes = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** By call, what a logged-in user sent (pay, role, adview, session, wxbind), with the account. */
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();

    public WyServer(String gameId, String gameSecret, Map<String, String> config) throws IOException {
        this.gameId = gameId;
        this.gameSecret = gameSecret;
        this.config = config;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized List<Map<String, String>> records(String call) {
        return new ArrayList<>(records.getOrDefault(call, List.of()));
    }

    public synchronized void markPaid(String cpOrderId) {
        paidOrders.add(cpOrderId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = files.get(path);
        if (body == null) {
            Map<String, String> fields = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[kv.length - 1], StandardCharsets.UTF_8));
            }
            Object answer = gameId.equals(fields.get("gameId")) ? answer(path, fields) : "unknown game";
            body = new Gson().toJson(answer instanceof String ? Map.of("status", "error", "errmsg", answer) : answer)
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String call, Map<String, String> f) {
        Map<String, String> user = null;
        for (Map<String, String> a : accounts.values()) {
            user = a.get("token").equals(f.get("token")) ? a : user;
        }
        Map<String, String> a = accounts.get(f.get("account"));
        String wxCode = call.startsWith("wx") ? decrypt(f.get("code")) : "";
        if (wxCode == null) {
            return "微信授权码无效";
        }
        switch (call) {
            case "init":
                return gameSecret.equals(f.get("gameSecret")) ? ok(config) : "game secret refused";
            case "register":
                return a != null ? "账号已存在" : login(newAccount(f.get("account"), f.get("password"), "account"));
            case "login":
                return a == null || !a.get("password").equals(f.get("password")) ? "账号或密码错误" : login(a);
            case "visitor":
                return login(user != null && "visitor".equals(user.get("loginType")) ? user : newAccount("visitor", "", "visitor"));
            case "sms":
                smsCodes.put(f.get("phone"), String.valueOf(100000 + random.nextInt(900000)));
                System.out.println("[server] SMS to " + f.get("phone") + ": " + smsCodes.get(f.get("phone")));
                return ok(Map.of());
            case "phone":
                if (f.get("code").isEmpty() || !f.get("code").equals(smsCodes.remove(f.get("phone")))) {
                    return "验证码错误";
                }
                a = accounts.get(f.get("phone"));
                return login(a != null ? a : newAccount(f.get("phone"), "", "phone"));
            case "wxlogin":
                if (!wxCodes.containsKey(wxCode)) {
                    wxCodes.put(wxCode, newAccount("wx", "", "wx").get("account"));
                }
                return login(accounts.get(wxCodes.get(wxCode)));
            default:
                break;
        }
        if (user == null) {
            return "未登录";
        }
        f.put("account", user.get("account"));
        records.computeIfAbsent(call, k -> new ArrayList<>()).add(f);
        if (call.equals("wxbind")) {
            if (!user.get("account").equals(wxCodes.getOrDefault(wxCode, user.get("account")))) {
                return "该微信已绑定其他账号";
            }
            wxCodes.put(wxCode, user.get("account"));
        }
        if (call.equals("pay") && !paidOrders.contains(f.get("cpOrderId"))) {
            return "订单未支付";
        }
        return ok(Map.of("orderId", "wy" + records.get(call).size()));
    }

    private Map<String, String> newAccount(String account, String password, String loginType) {
        String userId = String.valueOf(10000 + accounts.size());
        account = loginType.equals("account") || loginType.equals("phone") ? account : account + userId;
        accounts.put(account, new HashMap<>(Map.of("account", account, "password", password, "loginType", loginType,
                "userId", userId, "token", new BigInteger(128, random).toString(16))));
        return accounts.get(account);
    }

    private static Map<String, String> login(Map<String, String> account) {
        Map<String, String> answer = ok(account);
        answer.remove("password");
        return answer;
    }

    private static Map<String, String> ok(Map<String, String> fields) {
        Map<String, String> answer = new HashMap<>(fields);
        answer.put("status", "ok");
        return answer;
    }

    /** The WeChat code the SDK encrypted with the game secret, or null. */
    private String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                    .digest(gameSecret.getBytes(StandardCharsets.UTF_8)), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
