// Part of the replacement server (see StubServer): /api/payment for the checkout page, over the bills and orders
// the server holds: the pay methods a bill or order can use (payWay), the signed order the card-payment SDK
// is handed (lianlianSign), which the SDK then places with its own server (PayApi), the Alipay and WeChat orders
// (alipaySign, wechatSign: their apps pay them, which can't happen here, so they stay unpaid), the status of a
// payment (orderStatus), and the notify the card-payment server posts once an order is paid, which marks the bill
// or order paid.
package com.evnotor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.Base64;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import static com.evnotor.stubserver.StubServer.list;
import static com.evnotor.stubserver.StubServer.string;

public class PaymentApi {

    static void register(StubServer server) {
        JsonObject data = server.data;
        server.route("/api/payment", "payWay", p -> {
            JsonObject trade = trade(data, string(p, "tradeNo"));
            JsonObject answer = new JsonObject();
            if (trade == null) {
                answer.add("payTypes", new JsonArray());
                return answer;
            }
            answer.addProperty("payOrderId", "P" + string(p, "tradeNo"));
            answer.addProperty("payFeeStr", fee(trade));
            // a bill or order may carry its own pay methods, else the partner's
            answer.add("payTypes", trade.has("payTypes") ? trade.get("payTypes") : data.getAsJsonObject("payPartner").get("payTypes"));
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
        server.route("/api/payment", "alipaySign", p -> {
            String tradeNo = string(p, "tradeNo").replaceFirst("^P", "");
            JsonObject trade = unpaid(data, tradeNo);
            JsonObject partner = data.getAsJsonObject("payPartner");
            String notifyUrl = server.url() + string(partner, "notifyUrl");
            // payType 12: the order for Alipay's H5 cashier (a page on its gateway), else for the Alipay app
            boolean h5 = "12".equals(string(p, "payType"));
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", tradeNo);
            biz.addProperty("total_amount", fee(trade));
            biz.addProperty("subject", trade.has("billName") ? string(trade, "billName") : string(trade, "roomName"));
            biz.addProperty("product_code", h5 ? "QUICK_WAP_WAY" : "QUICK_MSECURITY_PAY");
            Map<String, String> fields = new TreeMap<>();
            fields.put("app_id", string(partner, "alipayAppId"));
            fields.put("biz_content", biz.toString());
            fields.put("charset", "utf-8");
            fields.put("method", h5 ? "alipay.trade.wap.pay" : "alipay.trade.app.pay");
            fields.put("notify_url", notifyUrl);
            fields.put("sign_type", string(p, "signType"));
            fields.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            fields.put("version", "1.0");
            StringBuilder text = new StringBuilder();
            StringBuilder order = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
                order.append(field.getKey()).append('=').append(encode(field.getValue())).append('&');
            }
            String orderStr = order + "sign=" + encode(rsaSign(text.toString()));
            JsonObject answer = new JsonObject();
            if (h5) {
                answer.addProperty("nativeUrl", string(partner, "alipayGateway") + "?" + orderStr);
            } else {
                answer.addProperty("orderStr", orderStr);
            }
            return answer;
        }, "tradeNo", "signType", "couponReceiveId");
        server.route("/api/payment", "wechatSign", p -> {
            String tradeNo = string(p, "tradeNo").replaceFirst("^P", "");
            unpaid(data, tradeNo);
            JsonObject partner = data.getAsJsonObject("payPartner");
            JsonObject answer = new JsonObject();
            answer.addProperty("appId", string(partner, "wechatAppId"));
            answer.addProperty("partnerId", string(partner, "wechatMchId"));
            answer.addProperty("prepayId", "wx" + tradeNo + System.currentTimeMillis());
            answer.addProperty("packageName", "Sign=WXPay");
            answer.addProperty("nonceStr", Long.toHexString(System.nanoTime()));
            answer.addProperty("timestamp", System.currentTimeMillis() / 1000);
            answer.addProperty("sign", sign(answer, string(partner, "md5Key")).toUpperCase());
            return answer;
        }, "tradeNo", "signType", "couponReceiveId");
        server.route("/api/payment", "orderStatus", p -> {
            // payWay's payOrderId is "P" and the trade's number
            JsonObject trade = trade(data, string(p, "payOrderId").replaceFirst("^P", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("payOrderId", string(p, "payOrderId"));
            answer.addProperty("status", trade != null && paid(trade) ? 3 : 1);
            if (trade == null || !paid(trade)) {
                answer.addProperty("errorMsg", trade == null ? "支付单不存在" : "订单未支付");
            }
            return answer;
        }, "payOrderId");
        // the card-payment server's notify (a plain JSON body, not the app's envelope)
        server.post(string(data.getAsJsonObject("payPartner"), "notifyUrl"), body -> {
            JsonObject partner = data.getAsJsonObject("payPartner");
            JsonObject trade = trade(data, string(body, "no_order"));
            JsonObject answer = new JsonObject();
            if (!string(body, "oid_partner").equals(string(partner, "oidPartner"))
                    || !sign(body, string(partner, "md5Key")).equals(string(body, "sign"))) {
                answer.addProperty("ret_code", "9999");
                answer.addProperty("ret_msg", "签名错误");
            } else if (trade == null || !"SUCCESS".equals(string(body, "result_pay"))
                    || (!paid(trade) && StubServer.decimal(body, "money_order", -1) != Double.parseDouble(fee(trade)))) {
                answer.addProperty("ret_code", "9999");
                answer.addProperty("ret_msg", "订单不符");
            } else {
                markPaid(data, trade);
                answer.addProperty("ret_code", "0000");
                answer.addProperty("ret_msg", "交易成功");
            }
            return answer;
        });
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

    /** What is left to pay: the bill's fee less the coupon applied to it (useCoupons), or the order's total. */
    static String fee(JsonObject trade) {
        if (!trade.has("billFee")) {
            return string(trade, "totalFee");
        }
        return String.format(java.util.Locale.ROOT, "%.2f", StubServer.decimal(trade, "billFee", 0) - StubServer.decimal(trade, "couponFee", 0));
    }

    /** Whether the bill or order has been paid. */
    static boolean paid(JsonObject trade) {
        long orderStatus = StubServer.number(trade, "orderStatus", 0);
        return trade.has("billNo") ? StubServer.number(trade, "status", 0) == 2
                : orderStatus == 3 || orderStatus == 8 || orderStatus == 99;
    }

    /** Marks the bill paid (status 2, finished today, its coupon used) or the order paid (orderStatus 3, completed). */
    static void markPaid(JsonObject data, JsonObject trade) {
        if (paid(trade)) {
            return;
        }
        if (trade.has("billNo")) {
            trade.addProperty("status", 2);
            trade.addProperty("canPay", false);
            trade.addProperty("finishDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            for (JsonObject coupon : list(data, "coupons")) {
                if (string(coupon, "billNo").equals(string(trade, "billNo"))) {
                    coupon.addProperty("status", 2);
                }
            }
        } else {
            trade.addProperty("orderStatus", 3);
        }
    }

    /** The unpaid bill or order of this number; refused when there is none or it is paid already. */
    private static JsonObject unpaid(JsonObject data, String tradeNo) {
        JsonObject trade = trade(data, tradeNo);
        if (trade == null) {
            throw new StubServer.Refusal("1004", "订单不存在");
        }
        if (paid(trade)) {
            throw new StubServer.Refusal("1004", "订单已支付");
        }
        return trade;
    }

    /** The key pair the Alipay orders are signed with (RSA, the signType the app asks for). */
    private static KeyPair alipayKey;

    private static synchronized String rsaSign(String text) {
        try {
            if (alipayKey == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                alipayKey = generator.generateKeyPair();
            }
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(alipayKey.getPrivate());
            signature.update(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 over the non-empty fields sorted by name ("k=v&..."), then "&key=" and the partner's key. */
    public static String sign(JsonObject order, String key) {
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
