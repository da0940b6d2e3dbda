// Replacement of the app's backend server (its gateway can't be reached here): a small HTTP server on
// 127.0.0.1 that takes the app's JSON envelope {v, method, reqId, params} and answers
// {code, message, data, reqId}, computing each answer from its in-memory data (seeded from
// stubserver/data.json) and the request's params. Images are plain placeholder PNGs it serves itself.
package com.evnotor.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class StubServer {

    /** Answers one method of one path; `names` are the params that tell it apart when the method is blank. */
    public interface Endpoint {
        Object answer(JsonObject params);
    }

    /** Thrown by an endpoint to answer with an error code and message instead of data. */
    public static class Refusal extends RuntimeException {
        final String code;

        public Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Route {
        final String[] names;
        final Endpoint endpoint;

        Route(String[] names, Endpoint endpoint) {
            this.names = names;
            this.endpoint = endpoint;
        }
    }

    private final HttpServer server;
    private final Map<String, Map<String, Route>> routes = new LinkedHashMap<>();
    /** The server's data (data.json), as the calls have changed it. */
    public final JsonObject data;
    /** Every envelope received, in order: path, method and params (tests read it). */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();
    /** The statistics records that createLog received. */
    public final List<JsonElement> logs = new CopyOnWriteArrayList<>();
    /** The files uploaded (multipart "file"), by the path the server answers for them. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Signed-in sessions: sessionId to the user record of data.json's "users". */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** The card-payment SDK's server, on the same port under /paysdk/ (tests read its ledger). */
    public final PayApi pay = new PayApi();
    /** The lock vendor's endpoints, served on the same port. */
    public final LockApi lock = new LockApi();

    public StubServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/img/", this::image);
        server.createContext("/pms-oml/ml/api/sys/upload", this::upload);
        server.createContext("/upload/", this::uploaded);
        server.createContext("/", this::api);
        HomeApi.register(this);
        PaymentApi.register(this);
        AccountApi.register(this, server);
        ControlApi.register(this);
        ListingApi.register(this);
        MapApi.register(this);
        RoomApi.register(this);
        MessageApi.register(this);
        BillApi.register(this);
        pay.register(server, data.getAsJsonObject("payPartner"));
        lock.register(server);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, String method, Endpoint endpoint, String... names) {
        Map<String, Route> byMethod = routes.get(path);
        if (byMethod == null) {
            byMethod = new LinkedHashMap<>();
            routes.put(path, byMethod);
        }
        byMethod.put(method, new Route(names, endpoint));
    }

    private void api(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            WebApi.get(this, exchange);
            return;
        }
        String path = exchange.getRequestURI().getPath().replaceFirst("^/pms-oml/ml", "");
        JsonObject request;
        try {
            request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }
        String method = string(request, "method");
        JsonObject params = request.has("params") && request.get("params").isJsonObject()
                ? request.getAsJsonObject("params") : new JsonObject();
        JsonObject seen = new JsonObject();
        seen.addProperty("path", path);
        seen.addProperty("method", method);
        seen.add("params", params);
        received.add(seen);

        JsonObject answer = new JsonObject();
        Route route = find(path, method, params);
        if (route == null) {
            answer.addProperty("code", "404");
            answer.addProperty("message", "没有这个接口: " + path + " " + method);
            answer.add("data", new JsonObject());
        } else {
            try {
                Object result = route.endpoint.answer(params);
                answer.addProperty("code", "0");
                answer.addProperty("message", "成功");
                answer.add("data", absolute(result instanceof JsonElement ? (JsonElement) result : new Gson().toJsonTree(result)));
            } catch (Refusal refusal) {
                answer.addProperty("code", refusal.code);
                answer.addProperty("message", refusal.getMessage());
                answer.add("data", new JsonObject());
            }
        }
        answer.addProperty("reqId", request.has("reqId") ? string(request, "reqId") : method);
        send(exchange, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A path that takes a plain JSON body and answers the endpoint's answer as it is (no envelope), e.g. a pay notify. */
    public void post(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            JsonObject body;
            try {
                body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                body = new JsonObject();
            }
            Object result = endpoint.answer(body);
            send(exchange, 200, "application/json;charset=utf-8", new Gson().toJson(result).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** By the method's name; a blank method (the code hides some names) goes by the params it carries. */
    private Route find(String path, String method, JsonObject params) {
        Map<String, Route> byMethod = routes.get(path);
        if (byMethod == null) {
            return null;
        }
        if (!method.isEmpty()) {
            return byMethod.get(method);
        }
        for (Route route : byMethod.values()) {
            boolean all = true;
            for (String name : route.names) {
                all &= params.has(name);
            }
            if (all) {
                return route;
            }
        }
        return null;
    }

    /** Turns the server's own rooted links ("/img/..") into full URLs on this server. */
    private JsonElement absolute(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/") && element.getAsString().length() > 1) {
            return new JsonPrimitive(url() + element.getAsString());
        } else if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(absolute(item));
            }
            return array;
        } else if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                object.add(entry.getKey(), absolute(entry.getValue()));
            }
            return object;
        }
        return element;
    }

    /** A multipart upload of the signed-in user's file: kept, and answered with the URL that serves it. */
    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(readAll(exchange), StandardCharsets.ISO_8859_1);
        JsonObject fields = new JsonObject();
        byte[] file = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find()) {
                continue;
            }
            String value = part.substring(end + 4, part.length() - 2);
            if (part.substring(0, end).contains("filename=")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.addProperty(name.group(1), value);
            }
        }
        JsonObject answer = new JsonObject();
        if (!sessions.containsKey(string(fields, "sessionId"))) {
            answer.addProperty("code", "1015");
            answer.addProperty("message", "请重新登录");
        } else {
            String path = "/upload/" + (uploads.size() + 1) + ".png";
            uploads.put(path, file == null ? new byte[0] : file);
            JsonObject picture = new JsonObject();
            picture.addProperty("imageUrl", url() + path);
            answer.addProperty("code", "0");
            answer.addProperty("message", "成功");
            answer.add("data", picture);
        }
        send(exchange, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void uploaded(HttpExchange exchange) throws IOException {
        byte[] file = uploads.get(exchange.getRequestURI().getPath());
        if (file == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "image/png", file);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** A placeholder picture: one solid colour taken from its name. */
    private void image(HttpExchange exchange) throws IOException {
        int rgb = exchange.getRequestURI().getPath().hashCode() & 0x7f7f7f | 0x404040;
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 320; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The user whose session the request carries; refused with 1015 (the app signs out) when there is none. */
    JsonObject user(JsonObject params) {
        JsonObject user = sessions.get(string(params, "sessionId"));
        if (user == null) {
            throw new Refusal("1015", "请重新登录");
        }
        return user;
    }

    /** Starts a session for the user and answers its id. */
    String signIn(JsonObject user) {
        String sessionId = java.util.UUID.randomUUID().toString();
        sessions.put(sessionId, user);
        return sessionId;
    }

    static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static long number(JsonObject object, String name, long fallback) {
        return (long) decimal(object, name, fallback);
    }

    static double decimal(JsonObject object, String name, double fallback) {
        String value = string(object, name);
        try {
            return value.isEmpty() ? fallback : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static List<JsonObject> list(JsonObject object, String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : object.getAsJsonArray(name)) {
            items.add(item.getAsJsonObject());
        }
        return items;
    }
}
