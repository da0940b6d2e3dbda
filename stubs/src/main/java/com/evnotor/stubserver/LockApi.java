// Replacement of the door-lock vendor's server (not reachable here) for the lock SDK
// (com.norbetro.ydbleapi): the endpoints of the open-door path (access-token check, crypt and trans
// secret, BLE key token, bind state, server time, used state) and of the lock's other calls (keys
// granted to other phones, device info, passwords, open-door history, battery), answered from
// in-memory users and locks as {ErrNo, ErrMsg, ...}. Point the SDK at it with the system property
// "evnotor.lock.host" (YDAsyncHttpClient.HOST_PROPERTY), e.g. the StubServer's url().
package com.evnotor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.ydbleapi.util.DingTextUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LockApi {

    /** The seeded user: its access token (what the app's control API hands out) and phone. */
    public static final String DEFAULT_ACCESS_TOKEN = "lockdemoaccesstoken0001";
    public static final String DEFAULT_PHONE = "13900000001";
    public static final String DEFAULT_USERNAME = "demo";

    /** The seeded lock (32-character uuid, as the SDK's key derivation needs) and its keys. */
    public static final String DEFAULT_UUID = "a1b2c3d4e5f60718293a4b5c6d7e8f90";
    public static final String DEFAULT_TRANS_KEY = "tk0123456789abcd";
    public static final int DEFAULT_KEY_ID = 1;
    public static final String DEFAULT_BLE_TOKEN = "bt0123456789abcdef0123456789abcd";
    public static final String DEFAULT_AES_SECRET = "as0123456789abcd";

    public static final int ERR_OK = 0;
    public static final int ERR_TOKEN_INVALID = 4001;
    public static final int ERR_NO_KEY = 1003;
    public static final int ERR_NO_LOCK = 1004;
    public static final int ERR_NO_USER = 1005;

    /** One user of the lock service. */
    public static class User {
        public final String accessToken;
        public final String phone;
        public final String username;
        /** The secret the SDK decrypts server fields with (AES-CBC, the key is also the IV). */
        public final String cryptSecret;

        User(String accessToken, String phone, String username, String cryptSecret) {
            this.accessToken = accessToken;
            this.phone = phone;
            this.username = username;
            this.cryptSecret = cryptSecret;
        }
    }

    /** One lock and the BLE key it holds for its users. */
    public static class Lock {
        public final String uuid;
        public final String transKey;
        public final int keyId;
        public volatile String bleToken;
        public final String aesSecret;
        /** 1: the lock already holds the key; 2: the key must be sent to the lock first. */
        public volatile int used = 2;
        public final Set<String> boundPhones = ConcurrentHashMap.newKeySet();
        /** Keys granted to other phones: phone to {phone, nickname, permission}. */
        public final Map<String, JsonObject> slaves = new ConcurrentHashMap<>();
        /** Passwords by id: {id, name, phonenumber, status, time, permission}. */
        public final Map<String, JsonObject> passwords = new ConcurrentHashMap<>();
        /** Open-door records uploaded from the lock: {time (s), type, id}. */
        public final List<JsonObject> events = new CopyOnWriteArrayList<>();
        /** The BLE key ids the lock last reported holding. */
        public final List<Integer> bleIds = new CopyOnWriteArrayList<>();
        /** The battery level last reported, -1 before any. */
        public volatile int battery = -1;
        public volatile long bleSyncTime = System.currentTimeMillis();
        /** What the lock reported when registered (sn, mac, model, versions), and the registration state. */
        public final Map<String, String> device = new ConcurrentHashMap<>();
        public volatile String registerState = "";

        Lock(String uuid, String transKey, int keyId, String bleToken, String aesSecret) {
            this.uuid = uuid;
            this.transKey = transKey;
            this.keyId = keyId;
            this.bleToken = bleToken;
            this.aesSecret = aesSecret;
        }
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Lock> locks = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Every request received: its path (tests read it). */
    public final List<String> received = new CopyOnWriteArrayList<>();

    public LockApi() {
        addUser(DEFAULT_ACCESS_TOKEN, DEFAULT_PHONE, DEFAULT_USERNAME);
        Lock lock = addLock(DEFAULT_UUID, DEFAULT_TRANS_KEY, DEFAULT_KEY_ID, DEFAULT_BLE_TOKEN, DEFAULT_AES_SECRET);
        lock.boundPhones.add(DEFAULT_PHONE);
    }

    public User addUser(String accessToken, String phone, String username) {
        User user = new User(accessToken, phone, username, randomText(16));
        users.put(accessToken, user);
        return user;
    }

    public Lock addLock(String uuid, String transKey, int keyId, String bleToken, String aesSecret) {
        Lock lock = new Lock(uuid, transKey, keyId, bleToken, aesSecret);
        locks.put(uuid, lock);
        return lock;
    }

    public Lock lock(String uuid) {
        return locks.get(uuid);
    }

    public void register(HttpServer server) {
        server.createContext("/check_accesstoken", handler(this::checkAccessToken));
        server.createContext("/appapi/v1/crypt_secret", handler(this::cryptSecret));
        server.createContext("/appapi/v1/ble/trans_secret", handler(this::transSecret));
        server.createContext("/appapi/v1/ble/dark_bind_state", handler(this::darkBindState));
        server.createContext("/appapi/v1/ble/token", handler(this::bleToken));
        server.createContext("/appapi/v1/ble/operations/reset_token", handler(this::resetToken));
        server.createContext("/appapi/v1/ble/used_state", handler(this::usedState));
        server.createContext("/appapi/v1/server_time", handler(this::serverTime));
        server.createContext("/v1/server_time", handler(this::serverTime));
        server.createContext("/appapi/v1/ble/user", handler(this::grantKey));
        server.createContext("/appapi/v1/relation/list", handler(this::relations));
        server.createContext("/appapi/v1/relation/operations/unbind_slave", handler(this::unbindSlave));
        server.createContext("/v1/user_device_info", handler(this::deviceInfo));
        server.createContext("/v1/add_password_without_center", handler(this::addPassword));
        server.createContext("/v1/fetch_passwords", handler(this::fetchPasswords));
        server.createContext("/appapi/v1/password/operations/synchronize", handler(this::syncPasswords));
        server.createContext("/v1/delete_password", handler(this::deletePassword));
        server.createContext("/v1/get_lock_envents", handler(this::lockEvents));
        server.createContext("/appapi/v1/device/battery", handler(this::battery));
        server.createContext("/v1/gatewaylessbleapi/synchronize_ble_ids", handler(this::syncBleIds));
        server.createContext("/appapi/v1/device/gatewayless_lock", handler(this::registerLock));
        server.createContext("/appapi/v1/device/gatewayless_lock/register_state", handler(this::registerState));
        server.createContext("/v1/gatewaylessbleapi/bind_user_device", handler(this::bindUserDevice));
        server.createContext("/appapi/v1/history/operations/synchronization_begin", handler(this::historyBegin));
        server.createContext("/appapi/v1/history/operations/synchronize", handler(this::historySync));
        server.createContext("/appapi/v1/history/operations/synchronization_end", handler(this::historyEnd));
    }

    private interface Answer {
        JsonObject answer(Map<String, String> params);
    }

    private HttpHandler handler(final Answer answer) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                received.add(exchange.getRequestURI().getPath());
                Map<String, String> params = new ConcurrentHashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
                JsonObject result;
                try {
                    result = answer.answer(params);
                } catch (Refusal e) {
                    result = e.answer;
                } catch (RuntimeException e) {
                    result = error(500, "服务器错误: " + e.getMessage());
                }
                byte[] body = result.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        };
    }

    /** An {ErrNo, ErrMsg} answer that ends a request early. */
    private static class Refusal extends RuntimeException {
        final JsonObject answer;

        Refusal(int errNo, String errMsg) {
            answer = error(errNo, errMsg);
        }
    }

    /** The user of the request's access_token; refuses the request without one. */
    private User user(Map<String, String> params) {
        User user = users.get(value(params, "access_token"));
        if (user == null) {
            throw new Refusal(ERR_TOKEN_INVALID, "access_token 无效");
        }
        return user;
    }

    /** The lock of the request's uuid; refuses the request without one. */
    private Lock lockOf(Map<String, String> params) {
        Lock lock = locks.get(value(params, "uuid"));
        if (lock == null) {
            throw new Refusal(ERR_NO_LOCK, "门锁不存在");
        }
        return lock;
    }

    private JsonObject checkAccessToken(Map<String, String> params) {
        User user = user(params);
        JsonObject ok = ok();
        ok.addProperty("phone", user.phone);
        ok.addProperty("username", user.username);
        return ok;
    }

    private JsonObject cryptSecret(Map<String, String> params) {
        User user = user(params);
        JsonObject ok = ok();
        ok.addProperty("secret", user.cryptSecret);
        return ok;
    }

    private JsonObject transSecret(Map<String, String> params) {
        User user = user(params);
        Lock lock = lockOf(params);
        JsonObject ok = ok();
        ok.addProperty("secret", encrypt(lock.transKey, user.cryptSecret));
        return ok;
    }

    private JsonObject darkBindState(Map<String, String> params) {
        User user = user(params);
        Lock lock = lockOf(params);
        JsonObject ok = ok();
        boolean bind = lock.boundPhones.contains(user.phone);
        ok.addProperty("bind", bind);
        if (!bind) {
            // the token the lock checks when it is bound without its owner: the trans key as hex
            String hex = DingTextUtils.convertToHexString(lock.transKey.getBytes(StandardCharsets.UTF_8));
            ok.addProperty("auth_token", encrypt(hex, user.cryptSecret));
            ok.addProperty("time", System.currentTimeMillis());
        }
        return ok;
    }

    private JsonObject bleToken(Map<String, String> params) {
        User user = user(params);
        Lock lock = lockOf(params);
        if (!lock.boundPhones.contains(user.phone)) {
            return error(ERR_NO_KEY, "没有这把锁的钥匙");
        }
        return keyAnswer(lock, user);
    }

    private JsonObject resetToken(Map<String, String> params) {
        User user = user(params);
        Lock lock = lockOf(params);
        lock.bleToken = randomText(32);
        lock.used = 2;
        return keyAnswer(lock, user);
    }

    private JsonObject usedState(Map<String, String> params) {
        user(params);
        Lock lock = lockOf(params);
        lock.used = 1;
        return ok();
    }

    private JsonObject serverTime(Map<String, String> params) {
        user(params);
        JsonObject ok = ok();
        ok.addProperty("time", System.currentTimeMillis());
        return ok;
    }

    /** The lock of the request's uuid, which the request's user must hold a key of. */
    private Lock ownLock(Map<String, String> params) {
        User user = user(params);
        Lock lock = lockOf(params);
        if (!lock.boundPhones.contains(user.phone)) {
            throw new Refusal(ERR_NO_KEY, "没有这把锁的钥匙");
        }
        return lock;
    }

    /** Grants a key of the lock to another phone (slave_name) under a nickname and permission. */
    private JsonObject grantKey(Map<String, String> params) {
        Lock lock = ownLock(params);
        String phone = value(params, "slave_name");
        if (!phone.matches("1[0-9]{10}")) {
            throw new Refusal(ERR_NO_USER, "手机号不正确");
        }
        JsonObject slave = new JsonObject();
        slave.addProperty("phone", phone);
        slave.addProperty("nickname", value(params, "slave_nickname"));
        slave.add("permission", JsonParser.parseString(params.containsKey("permission") ? value(params, "permission") : "{}"));
        lock.slaves.put(phone, slave);
        lock.bleSyncTime = System.currentTimeMillis();
        return ok();
    }

    private JsonObject relations(Map<String, String> params) {
        Lock lock = ownLock(params);
        JsonArray users = new JsonArray();
        for (JsonObject slave : lock.slaves.values()) {
            users.add(slave);
        }
        JsonObject ok = ok();
        ok.addProperty("ble_synchronize_time", lock.bleSyncTime);
        ok.add("users", users);
        return ok;
    }

    private JsonObject unbindSlave(Map<String, String> params) {
        Lock lock = ownLock(params);
        if (lock.slaves.remove(value(params, "userid")) == null) {
            return error(ERR_NO_USER, "该用户没有这把锁的钥匙");
        }
        lock.bleSyncTime = System.currentTimeMillis();
        return ok();
    }

    private JsonObject deviceInfo(Map<String, String> params) {
        Lock lock = ownLock(params);
        JsonObject device = new JsonObject();
        device.addProperty("uuid", lock.uuid);
        device.addProperty("battery", lock.battery);
        JsonObject versions = new JsonObject();
        for (String name : new String[]{"app_version", "hardware_version", "zigbee_version", "protocol_version"}) {
            versions.addProperty(name, lock.device.getOrDefault(name, ""));
        }
        JsonObject hardware = new JsonObject();
        hardware.add("versions", versions);
        JsonObject ok = ok();
        ok.add("deviceinfo", device);
        ok.add("hardware_info", hardware);
        return ok;
    }

    /** A password sent to a user (the SDK sends it as name, the keyName as phonenumber) until permission_end. */
    private JsonObject addPassword(Map<String, String> params) {
        Lock lock = ownLock(params);
        String name = value(params, "name");
        if (name.isEmpty()) {
            return error(ERR_NO_USER, "密码不能为空");
        }
        int id = lock.passwords.size() + 1;
        while (lock.passwords.containsKey(String.valueOf(id))) {
            id++;
        }
        JsonObject permission = new JsonObject();
        permission.addProperty("status", 1);
        permission.addProperty("begin", System.currentTimeMillis() / 1000);
        permission.addProperty("end", Long.parseLong(params.containsKey("permission_end") ? value(params, "permission_end") : "0"));
        JsonObject password = new JsonObject();
        password.addProperty("id", id);
        password.addProperty("name", name);
        password.addProperty("description", value(params, "phonenumber"));
        password.addProperty("status", 1);
        password.addProperty("is_default", 0);
        password.addProperty("time", System.currentTimeMillis() / 1000);
        password.add("permission", permission);
        lock.passwords.put(String.valueOf(id), password);
        return ok();
    }

    private JsonObject fetchPasswords(Map<String, String> params) {
        Lock lock = ownLock(params);
        JsonObject passwords = new JsonObject();
        for (Map.Entry<String, JsonObject> entry : lock.passwords.entrySet()) {
            passwords.add(entry.getKey(), entry.getValue());
        }
        JsonObject ok = ok();
        ok.add("passwords", passwords);
        return ok;
    }

    /** The lock's own list ({id, pwdValue, status, is_default, permission}) replaces what the server held for it. */
    private JsonObject syncPasswords(Map<String, String> params) {
        Lock lock = ownLock(params);
        Map<String, JsonObject> synced = new java.util.HashMap<>();
        for (com.google.gson.JsonElement element : JsonParser.parseString(value(params, "passwords")).getAsJsonArray()) {
            JsonObject password = element.getAsJsonObject();
            JsonObject held = lock.passwords.get(password.get("id").getAsString());
            password.addProperty("name", held != null && held.has("name") ? held.get("name").getAsString() : "");
            password.addProperty("time", System.currentTimeMillis() / 1000);
            synced.put(password.get("id").getAsString(), password);
        }
        lock.passwords.clear();
        lock.passwords.putAll(synced);
        return ok();
    }

    private JsonObject deletePassword(Map<String, String> params) {
        Lock lock = ownLock(params);
        if (lock.passwords.remove(value(params, "id")) == null) {
            return error(ERR_NO_USER, "密码不存在");
        }
        return ok();
    }

    /** The records up to `end` (seconds, 0 for all), newest first, `count` of them from `offset`. */
    private JsonObject lockEvents(Map<String, String> params) {
        Lock lock = ownLock(params);
        long end = Long.parseLong(params.containsKey("end") ? value(params, "end") : "0");
        int offset = Integer.parseInt(params.containsKey("offset") ? value(params, "offset") : "0");
        int count = Integer.parseInt(params.containsKey("count") ? value(params, "count") : "20");
        List<JsonObject> events = new java.util.ArrayList<>();
        for (JsonObject event : lock.events) {
            if (end <= 0 || event.get("time").getAsLong() <= end) {
                events.add(event);
            }
        }
        events.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        JsonArray page = new JsonArray();
        for (int i = offset; i < events.size() && i < offset + count; i++) {
            page.add(events.get(i));
        }
        JsonObject ok = ok();
        ok.add("lock_events", page);
        return ok;
    }

    /** Starts a history upload: answers the time (ms) of the newest record it holds, 0 for none. */
    private JsonObject historyBegin(Map<String, String> params) {
        Lock lock = ownLock(params);
        long newest = 0;
        for (JsonObject event : lock.events) {
            newest = Math.max(newest, event.get("time").getAsLong() * 1000);
        }
        JsonObject ok = ok();
        ok.addProperty("time", newest);
        return ok;
    }

    /** Keeps the uploaded records ({time, type, id}) it does not hold yet. */
    private JsonObject historySync(Map<String, String> params) {
        Lock lock = ownLock(params);
        for (com.google.gson.JsonElement element : JsonParser.parseString(value(params, "events")).getAsJsonArray()) {
            if (!lock.events.contains(element.getAsJsonObject())) {
                lock.events.add(element.getAsJsonObject());
            }
        }
        return ok();
    }

    private JsonObject historyEnd(Map<String, String> params) {
        ownLock(params);
        return ok();
    }

    /** Registers a lock under the uuid the caller holds (a new one gets fresh keys); answers its uuid and trans key. */
    private JsonObject registerLock(Map<String, String> params) {
        user(params);
        String uuid = value(params, "uuid");
        if (uuid.length() != 32) {
            throw new Refusal(ERR_NO_LOCK, "门锁不存在");
        }
        Lock lock = locks.get(uuid);
        if (lock == null) {
            lock = addLock(uuid, randomText(16), locks.size() + 1, randomText(32), randomText(16));
        }
        for (String name : new String[]{"sn", "mac", "model", "app_version", "hardware_version", "zigbee_version",
                "protocol_version", "factory_state", "has_super"}) {
            lock.device.put(name, value(params, name));
        }
        lock.registerState = "";
        JsonObject ok = ok();
        ok.addProperty("uuid", lock.uuid);
        ok.addProperty("trans_secret", lock.transKey);
        ok.addProperty("trans_secret_key", lock.transKey);
        return ok;
    }

    private JsonObject registerState(Map<String, String> params) {
        user(params);
        lockOf(params).registerState = value(params, "state");
        return ok();
    }

    /** The request's user becomes the owner of a lock that has none. */
    private JsonObject bindUserDevice(Map<String, String> params) {
        User user = user(params);
        Lock lock = lockOf(params);
        if (!lock.boundPhones.isEmpty() && !lock.boundPhones.contains(user.phone)) {
            return error(ERR_NO_KEY, "门锁已被其他用户绑定");
        }
        lock.boundPhones.add(user.phone);
        return ok();
    }

    private JsonObject syncBleIds(Map<String, String> params) {
        Lock lock = ownLock(params);
        lock.bleIds.clear();
        for (com.google.gson.JsonElement id : JsonParser.parseString(value(params, "BLEIDs")).getAsJsonArray()) {
            lock.bleIds.add(id.getAsInt());
        }
        return ok();
    }

    private JsonObject battery(Map<String, String> params) {
        Lock lock = ownLock(params);
        lock.battery = Integer.parseInt(value(params, "battery"));
        return ok();
    }

    /** The key as the SDK's BleKeyInfo reads it; token and aesSecret are encrypted with the user's secret. */
    private JsonObject keyAnswer(Lock lock, User user) {
        JsonObject token = new JsonObject();
        token.addProperty("id", lock.keyId);
        token.addProperty("uuid", lock.uuid);
        token.addProperty("token", encrypt(lock.bleToken, user.cryptSecret));
        token.addProperty("aesSecret", encrypt(lock.aesSecret, user.cryptSecret));
        token.addProperty("used", lock.used);
        token.addProperty("permission_status", 1);
        token.addProperty("is_default", 1);
        token.addProperty("permission_begin", 0);
        token.addProperty("permission_end", 0);
        JsonObject ok = ok();
        ok.add("token", token);
        return ok;
    }

    /** AES/CBC/PKCS5Padding with the secret as key and IV, as Base64 text (what AesUtil.cbcDecrypt undoes). */
    public static String encrypt(String plain, String secret) {
        try {
            byte[] key = secret.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok() {
        return error(ERR_OK, "ok");
    }

    private static JsonObject error(int errNo, String errMsg) {
        JsonObject error = new JsonObject();
        error.addProperty("ErrNo", errNo);
        error.addProperty("ErrMsg", errMsg);
        return error;
    }

    private static String value(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    private String randomText(int length) {
        String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(random.nextInt(chars.length())));
        }
        return text.toString();
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                // skip a pair that is not valid form encoding
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
