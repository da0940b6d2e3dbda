// Part of the replacement server (see StubServer): /api/customer's account calls over data.json's "users",
// with the sessions the sign-in calls start; the graph-code image (/pms-uac/sms/getGraphCode) and the SMS codes.
// No SMS is sent: each code the server issues is a fresh random one, kept in `sms` (the tests read it), as the
// code each graph-code image shows is kept in `graphCodes`.
package com.evnotor.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static com.evnotor.stubserver.StubServer.list;
import static com.evnotor.stubserver.StubServer.number;
import static com.evnotor.stubserver.StubServer.string;

public class AccountApi {

    /** The code the last graph-code image drawn for a phone shows, by phone. */
    public static final Map<String, String> graphCodes = new ConcurrentHashMap<>();
    /** The SMS outbox: the last code sent to a mobile and not yet used, by mobile. */
    public static final Map<String, String> sms = new ConcurrentHashMap<>();

    private static final Random random = new Random();

    static void register(StubServer server, HttpServer http) {
        JsonObject data = server.data;
        http.createContext("/pms-uac/sms/getGraphCode", AccountApi::graphCode);
        server.route("/api/customer", "loginByPassword", p -> {
            JsonObject user = byMobile(data, string(p, "username"));
            if (user == null || string(user, "password").isEmpty()
                    || !string(user, "password").equals(string(p, "password"))) {
                throw new StubServer.Refusal("1002", "手机号或密码错误");
            }
            return signedIn(server, user);
        }, "username", "password");
        // 发送短信验证码：填了图形验证码的（登录、注册、找回密码、换手机号）须与图片上的一致
        server.route("/api/customer", "sendCheckcode", p -> {
            String mobile = string(p, "mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new StubServer.Refusal("1003", "手机号格式错误");
            }
            if (p.has("graphCode")) {
                if (!string(p, "graphCode").equalsIgnoreCase(graphCodes.get(mobile))) {
                    throw new StubServer.Refusal("1003", "图形验证码错误");
                }
                graphCodes.remove(mobile);
            }
            sms.put(mobile, String.format("%06d", random.nextInt(1000000)));
            return new JsonObject();
        }, "mobile");
        server.route("/api/customer", "loginByVcode", p -> {
            JsonObject user = byMobile(data, string(p, "mobile"));
            if (user == null) {
                throw new StubServer.Refusal("1003", "该手机号尚未注册");
            }
            useCode(p);
            return signedIn(server, user);
        }, "mobile", "vcode");
        server.route("/api/customer", "register", p -> {
            String mobile = string(p, "mobile");
            if (byMobile(data, mobile) != null) {
                throw new StubServer.Refusal("1003", "该手机号已注册");
            }
            password(p, "password");
            useCode(p);
            JsonObject user = new JsonObject();
            long customerId = 0;
            for (JsonObject other : list(data, "users")) {
                customerId = Math.max(customerId, number(other, "customerId", 0));
            }
            user.addProperty("customerId", customerId + 1);
            user.addProperty("mobile", mobile);
            user.addProperty("password", string(p, "password"));
            user.addProperty("nickName", "");
            user.addProperty("verificationStatus", 0);
            data.getAsJsonArray("users").add(user);
            return signedIn(server, user);
        }, "mobile", "password", "vcode");
        server.route("/api/customer", "forgetPassword", p -> {
            JsonObject user = byMobile(data, string(p, "mobile"));
            if (user == null) {
                throw new StubServer.Refusal("1003", "该手机号尚未注册");
            }
            password(p, "password");
            useCode(p);
            user.addProperty("password", string(p, "password"));
            return signedIn(server, user);
        }, "mobile", "password", "vcode");
        // 验证码登录的用户还没有密码时设置登录密码
        server.route("/api/customer", "createLoginPassword", p -> {
            JsonObject user = server.user(p);
            if (!string(user, "password").isEmpty()) {
                throw new StubServer.Refusal("1003", "已设置过登录密码");
            }
            password(p, "password");
            user.addProperty("password", string(p, "password"));
            return signedIn(server, user);
        }, "sessionId", "password");
        server.route("/api/customer", "modifyPassword", p -> {
            JsonObject user = server.user(p);
            if (!string(user, "password").equals(string(p, "oldPassword"))) {
                throw new StubServer.Refusal("1003", "原密码输入错误");
            }
            password(p, "newPassword");
            user.addProperty("password", string(p, "newPassword"));
            return new JsonObject();
        }, "oldPassword", "newPassword");
        server.route("/api/customer", "modifyMobile", p -> {
            JsonObject user = server.user(p);
            String mobile = string(p, "mobile");
            if (byMobile(data, mobile) != null) {
                throw new StubServer.Refusal("1003", "该手机号已被绑定");
            }
            useCode(p);
            user.addProperty("mobile", mobile);
            return new JsonObject();
        }, "mobile", "vcode", "sessionId");
        server.route("/api/customer", "authenticationStatus", p -> {
            JsonObject user = server.user(p);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", number(user, "verificationStatus", 0));
            answer.addProperty("realName", string(user, "realName"));
            answer.addProperty("cardNo", string(user, "cardNo"));
            answer.addProperty("cardType", number(user, "cardType", 1));
            return answer;
        });
        // 实名认证时（带姓名）校验号码本身；换手机号前（只带号码）校验是否与账号的实名信息一致
        server.route("/api/customer", "checkIdCard", p -> {
            JsonObject user = server.user(p);
            String cardNo = string(p, "cardNo");
            JsonObject answer = new JsonObject();
            answer.addProperty("checkResult", p.has("realName")
                    ? !string(p, "realName").isEmpty() && validCardNo(cardNo)
                    : !string(user, "cardNo").isEmpty() && string(user, "cardNo").equalsIgnoreCase(cardNo));
            return answer;
        }, "cardNo");
        // authentication：1 通过（号码有效），2 失败；账号的状态随之为 2 已认证 / 3 认证失败
        server.route("/api/customer", "authentication", p -> {
            JsonObject user = server.user(p);
            boolean valid = !string(p, "realName").isEmpty() && validCardNo(string(p, "cardNo"));
            if (valid) {
                user.addProperty("realName", string(p, "realName"));
                user.addProperty("cardNo", string(p, "cardNo").toUpperCase());
                user.addProperty("cardType", number(p, "cardType", 1));
            }
            user.addProperty("verificationStatus", valid ? 2 : 3);
            JsonObject answer = new JsonObject();
            answer.addProperty("authentication", valid ? 1 : 2);
            return answer;
        }, "realName", "cardType", "cardNo");
        server.route("/api/customer", "modifyCustomer", p -> {
            JsonObject user = server.user(p);
            for (String name : new String[]{"nickName", "gender", "birthday", "avatarUrl"}) {
                if (p.has(name)) {
                    user.add(name, p.get(name));
                }
            }
            return profile(user);
        });
        // 金融页面地址：只给已实名认证的用户，否则 2015
        server.route("/api/customer", "getZhongyouUrl", p -> {
            JsonObject user = null;
            for (JsonObject other : list(data, "users")) {
                if (number(other, "customerId", 0) == number(p, "customerId", -1)) {
                    user = other;
                }
            }
            if (user == null || number(user, "verificationStatus", 0) != 2) {
                throw new StubServer.Refusal("2015", "请先完成实名认证");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("url", string(data.getAsJsonObject("zhongyou"), "url") + "?customerId=" + string(user, "customerId"));
            return answer;
        }, "customerId");
        // 我家页：当前用户的资料
        server.route("/api/room", "myHome", p -> profile(server.user(p)));
    }

    /** The user with this mobile, or null. */
    static JsonObject byMobile(JsonObject data, String mobile) {
        for (JsonObject user : list(data, "users")) {
            if (string(user, "mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** What the sign-in calls answer: a new session and the user's data. */
    static JsonObject signedIn(StubServer server, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("sessionId", server.signIn(user));
        answer.add("customerId", user.get("customerId"));
        answer.add("customerNick", user.get("nickName"));
        answer.add("verificationStatus", user.get("verificationStatus"));
        answer.add("imId", user.get("imId"));
        answer.add("imToken", user.get("imToken"));
        answer.addProperty("hasPassword", !string(user, "password").isEmpty());
        int pending = 0;
        for (JsonObject order : list(server.data, "orders")) {
            if (number(order, "customerId", 0) == number(user, "customerId", 0) && number(order, "orderStatus", 0) == 1) {
                pending++;
            }
        }
        JsonObject unHandled = new JsonObject();
        unHandled.addProperty("count", pending);
        answer.add("unHandleOrder", unHandled);
        return answer;
    }

    /** The user's profile as the my-home tab reads it. */
    private static JsonObject profile(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.add("customerId", user.get("customerId"));
        answer.addProperty("mobile", string(user, "mobile"));
        answer.addProperty("nickName", string(user, "nickName"));
        answer.addProperty("customerName", string(user, "realName"));
        answer.addProperty("idNumber", string(user, "cardNo"));
        answer.addProperty("verificationStatus", number(user, "verificationStatus", 0));
        answer.addProperty("gender", number(user, "gender", 0));
        answer.addProperty("birthday", string(user, "birthday"));
        if (user.has("avatarUrl")) {
            answer.addProperty("avatarUrl", string(user, "avatarUrl"));
        }
        return answer;
    }

    /** The SMS code must be the one last sent to the mobile; it is used up. */
    private static void useCode(JsonObject p) {
        String mobile = string(p, "mobile");
        if (!string(p, "vcode").equals(sms.get(mobile))) {
            throw new StubServer.Refusal("1003", "验证码错误");
        }
        sms.remove(mobile);
    }

    private static void password(JsonObject p, String name) {
        int length = string(p, name).length();
        if (length < 6 || length > 20) {
            throw new StubServer.Refusal("1003", "请输入6~20位密码");
        }
    }

    /** An 18-character ID card number: 17 digits and its check character. */
    static boolean validCardNo(String cardNo) {
        if (!cardNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardNo.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(cardNo.charAt(17));
    }

    /** GET ?phone=: a new 4-digit code for the phone, drawn as seven-segment digits on a PNG. */
    private static void graphCode(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String phone = query == null ? "" : query.replaceFirst("^.*phone=([^&]*).*$", "$1");
        String code = String.format("%04d", random.nextInt(10000));
        graphCodes.put(phone, code);
        // 每个数字亮起的笔画：a b c d e f g
        String[] segments = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, 0xffffff);
            }
        }
        for (int i = 0; i < 4; i++) {
            int left = 10 + i * 28;
            for (char s : segments[code.charAt(i) - '0'].toCharArray()) {
                int x = s == 'b' || s == 'c' ? left + 16 : left;
                int y = s == 'a' ? 6 : s == 'g' ? 22 : s == 'd' ? 38 : s == 'b' || s == 'f' ? 6 : 22;
                boolean across = s == 'a' || s == 'g' || s == 'd';
                for (int dy = 0; dy < (across ? 3 : 19); dy++) {
                    for (int dx = 0; dx < (across ? 19 : 3); dx++) {
                        image.setRGB(x + dx, y + dy, 0x333333);
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StubServer.send(exchange, 200, "image/png", png.toByteArray());
    }
}
