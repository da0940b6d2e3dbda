// Part of the replacement server (see StubServer): /api/payment for the checkout page, over the bills and orders
// the server holds: the pay methods a bill or order can use (payWay), and the signed order the card-payment SDK
// is handed (lianlianSign), which the SDK then places with its own server (PayApi).
package com.evnotor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import static com.evnotor.stubserver.StubServer.list;
import static com.evnotor.stubserver.StubServer.string;

class PaymentApi {

    static void register(StubServer server) {
        JsonObject data = server.data;
        server.route("/api/payment", "payWay", p -> {
            JsonObject trade = trade(data, string(p, "tradeNo"));
            JsonObject answer = new JsonObject();
            answer.addProperty("alipay", false);
            answer.addProperty("wepay", false);
            if (trade == null) {
                answer.add("payTypes", new JsonArray());
                return answer;
            }
            answer.addProperty("payOrderId", "P" + string(p, "tradeNo"));
            answer.addProperty("payFeeStr", fee(trade));
            answer.addProperty("contractSignType", 1);
            answer.add("payTypes", data.getAsJsonObject("payPartner").get("payTypes"));
            return answer;
        }, "tradeNo", "tradeAmount");
        server.route("/api/payment", "lianlianSign", p -> {
            String tradeNo = string(p, "tradeNo");
            JsonObject trade = trade(data, tradeNo);
            JsonObject partner = data.getAsJsonObject("payPartner");
            JsonObject order = new JsonObject();
            if (trade == null) {
                return order;
            }
            order.addProperty("oid_partner", string(partner, "oidPartner"));
            order.addProperty("busi_partner", string(partner, "busiPartner"));
            order.addProperty("user_id", string(trade, "customerId"));
            order.addProperty("no_order", tradeNo);
            order.addProperty("dt_order", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            order.addProperty("money_order", fee(trade));
            order.addProperty("name_goods", trade.has("billName") ? string(trade, "billName")
                    : string(trade, "estateName") + " " + string(trade, "roomName"));
            order.addProperty("info_order", tradeNo);
            order.addProperty("notify_url", server.url() + string(partner, "notifyUrl"));
            order.addProperty("sign_type", "MD5");
            order.addProperty("sign", sign(order, string(partner, "md5Key")));
            return order;
        }, "tradeNo", "payType");
    }

    /** The bill or order with this number, or null. */
    static JsonObject trade(JsonObject data, String tradeNo) {
        for (JsonObject bill : list(data, "bills")) {
            if (string(bill, "billNo").equals(tradeNo)) {
                return bill;
            }
        }
        for (JsonObject order : list(data, "orders")) {
            if (string(order, "orderNo").equals(tradeNo)) {
                return order;
            }
        }
        return null;
    }

    private static String fee(JsonObject trade) {
        return trade.has("billFee") ? string(trade, "billFee") : string(trade, "totalFee");
    }

    /** MD5 over the non-empty fields sorted by name ("k=v&..."), then "&key=" and the partner's key. */
    static String sign(JsonObject order, String key) {
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : order.entrySet()) {
            if (!"sign".equals(entry.getKey()) && !entry.getValue().getAsString().isEmpty()) {
                sorted.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
