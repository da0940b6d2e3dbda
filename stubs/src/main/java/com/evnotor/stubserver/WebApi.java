// Part of the replacement server (see StubServer): the web pages the app opens (small HTML pages under
// stubserver/h5 whose scripts call the JS bridges the app offers, filled in from the server's data for the page
// asked for; the contract sign page, whose doSign signs the contract its link names), and the update package the
// version record names.
package com.evnotor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.evnotor.stubserver.StubServer.list;
import static com.evnotor.stubserver.StubServer.string;

class WebApi {

    /** A GET of the server: the update package, or the page for the path, filled from the data it shows. */
    static void get(StubServer server, HttpExchange exchange) throws IOException {
        JsonObject data = server.data;
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery();
        JsonObject version = data.getAsJsonObject("version");
        if (path.equals(string(version, "url"))) {
            StubServer.send(exchange, 200, "application/vnd.android.package-archive", apk(version));
            return;
        }
        JsonObject item = null;
        String page = null;
        if (path.startsWith("/h5/vr/")) {
            page = "activity";
            item = vr(data, path.substring("/h5/vr/".length()));
        } else if (path.equals("/") && query.contains("roomId=")) {
            // VR 看房页：房间号来自链接
            page = "activity";
            item = vr(data, query.replaceFirst(".*roomId=([^&]*).*", "$1"));
        } else if (path.equals(string(data.getAsJsonObject("zhongyou"), "url"))) {
            page = "zhongyou";
            for (JsonObject each : list(data, "users")) {
                if (query.equals("customerId=" + string(each, "customerId"))) {
                    item = each;
                }
            }
        } else if (path.equals("/h5/finance")) {
            page = "finance";
            item = PaymentApi.trade(data, query.replaceFirst(".*orderNo=([^&]*).*", "$1"));
        } else if (path.endsWith("/viewer.html")) {
            page = "contract";
            item = PaymentApi.trade(data, query.replaceFirst(".*orderNo=([^&]*).*", "$1"));
        } else if (path.equals("/contractSign/index.html")) {
            // 签约页：链接里的合同；签约请求带着合同主人登录的会话
            page = "sign";
            for (JsonObject contract : list(data, "contracts")) {
                if (query.equals("contractNo=" + string(contract, "contractNo"))) {
                    item = contract.deepCopy();
                    item.addProperty("signUrl", "/pms-oml/ml/api/contract");
                    for (java.util.Map.Entry<String, JsonObject> session : server.sessions.entrySet()) {
                        if (string(session.getValue(), "customerId").equals(string(contract, "customerId"))) {
                            item.addProperty("sessionId", session.getKey());
                        }
                    }
                }
            }
        } else if (path.startsWith("/h5/")) {
            // 活动、资讯、服务等页面：链接指向这一页的那条数据
            page = "activity";
            item = linking(data, path);
        }
        if (item == null) {
            StubServer.send(exchange, 404, "text/html;charset=utf-8", "<html><head><title>404 error</title></head></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = read("/stubserver/h5/" + page + ".html");
        // ${name}: the value as a JSON string for the page's script; $[name]: as the page's text
        for (java.util.Map.Entry<String, JsonElement> field : item.entrySet()) {
            String value = field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString();
            html = html.replace("${" + field.getKey() + "}", new JsonPrimitive(value.startsWith("/") ? server.url() + value : value).toString())
                    .replace("$[" + field.getKey() + "]", value.replace("&", "&amp;").replace("<", "&lt;"));
        }
        html = html.replace("${link}", new JsonPrimitive(server.url() + path).toString())
                .replaceAll("\\$\\{[A-Za-z]+\\}", "\"\"").replaceAll("\\$\\[[A-Za-z]+\\]", "");
        StubServer.send(exchange, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The VR page of the house a VR link names, or null when the data holds no VR of it. */
    private static JsonObject vr(JsonObject data, String id) {
        for (JsonObject house : list(data, "houses")) {
            if (string(house, "id").equals(id) && house.get("isVr").getAsBoolean()) {
                JsonObject page = new JsonObject();
                page.addProperty("title", string(house, "name") + " VR看房");
                page.add("introduction", house.get("address"));
                page.add("picUrl", house.get("imageUrl"));
                return page;
            }
        }
        return null;
    }

    /** The record of the data (a banner, a headline, a service...) whose link is this page, or null. */
    private static JsonObject linking(JsonElement element, String path) {
        if (element.isJsonArray()) {
            for (JsonElement each : element.getAsJsonArray()) {
                JsonObject found = linking(each, path);
                if (found != null) {
                    return found;
                }
            }
        } else if (element.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                if (value.isJsonPrimitive() && value.getAsString().replaceFirst("\\?.*", "").equals(path)) {
                    return element.getAsJsonObject();
                }
                JsonObject found = linking(value, path);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The update package: an archive that names the version it holds. */
    private static byte[] apk(JsonObject version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((string(version, "versionName") + " " + string(version, "versionInfo")).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static String read(String resource) throws IOException {
        try (InputStream in = WebApi.class.getResourceAsStream(resource)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
