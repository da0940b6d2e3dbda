// Replacement of the card-payment SDK's server (com.garvira.pay; its server can't be reached here): answers the
// SDK's JSON requests under /paysdk/ with {ret_code, ret_msg, ...}, doing the work from in-memory data: accounts
// with balance, pay password and bound cards, bank lookup by card BIN, SMS tokens and code checks, pay-password
// check and reset, balance and card payment, order status. No money moves: a payment is an entry in its own
// ledger. No SMS is sent either: each code it "sends" is a fresh random one, kept in its outbox (`sms`).
// An order must carry the partner's MD5 sign (data.json "payPartner"); once paid, the order's notify_url is
// told so, signed the same way.
package com.evnotor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

public class PayApi {

    /** Pay password of every new account. */
    public static final String PAY_PASSWORD = "135790";
    /** Balance of every new account. */
    public static final String START_BALANCE = "1000.00";
    /** The bound card of every new account (ICBC debit). */
    public static final String BOUND_CARD_NO = "6222020200112233445";
    public static final String BOUND_CARD_MOBILE = "13800138000";

    // The SDK encrypts the pay password with this public key (RSA without padding, so the same password always
    // gives the same text); the replacement holds no private key and compares encrypted texts.
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSS/DiwdCf/aZsxxcacDnooGph3d2JOj5GXWi+q3gznZauZjkNP8SKl3J2liP0O6rU/Y/29+IUe+GTMhMOFJuZm1htAtKiu5ekW0GlBMWxf4FPkYlQkPE0FtaoMP3gYfh+OwI+fIRrpW3ySn3mScnc6Z700nU/VYrRkfcSCbSnRwIDAQAB";

    public static final String OK = "0000";
    public static final String TOKEN_INVALID = "1001";
    public static final String PARAM_ERROR = "1002";
    public static final String CARD_UNSUPPORTED = "1003";
    public static final String MOBILE_INVALID = "1004";
    public static final String CARD_MISMATCH = "1005";
    public static final String SMS_CODE_WRONG = "1006";
    public static final String PAY_PASSWORD_WRONG = "1007";
    public static final String BALANCE_SHORT = "1008";
    public static final String CARD_NOT_FOUND = "1009";
    public static final String PRODUCT_UNSUPPORTED = "1010";
    public static final String SIGN_WRONG = "1011";
    public static final String ORDER_PAID = "6202";
    public static final String ORDER_UNPAID = "8901";

    /** Bank by card BIN: bin, bank code, bank name, card type (0 debit, 1 credit), card length. */
    private static final String[][] BINS = {
            {"622202", "01020000", "工商银行", "0", "19"},
            {"621700", "01050000", "建设银行", "0", "19"},
            {"622848", "01030000", "农业银行", "0", "19"},
            {"621660", "01040000", "中国银行", "0", "19"},
            {"622588", "03080000", "招商银行", "1", "16"},
            {"625809", "03010000", "交通银行", "1", "16"},
    };

    static final class Card {
        String cardNo, bankCode, bankName, cardType, cardLength, noAgree, bindMob, valiDate, cvv2;
    }

    static final class Account {
        String oidUserNo, acctName, idNo, payPwd;
        BigDecimal balance;
        final List<Card> cards = new ArrayList<>();
    }

    static final class Order {
        String noOrder, partner, userId, nameGoods, status = "WAITING", oidPaybill = "", dtOrder, notifyUrl;
        BigDecimal money;
    }

    static final class Pending {
        String kind; // PAY_BALANCE, PAY_CARD, SIGN_PAY, VERIFY, RESET
        String accountKey, noOrder;
        Card card;
        String code; // the SMS code sent for this step
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> account key
    private final Map<String, Pending> pendings = new HashMap<>(); // sms_token -> pending step
    private int serial = 0;

    /** The SMS codes it "sent", in order (a phone's inbox, for tests to read). */
    public final List<String> sms = new CopyOnWriteArrayList<>();
    /** Payments made: no_order, money_order, oid_paybill, paid_by, card. */
    public final List<JsonObject> ledger = new CopyOnWriteArrayList<>();
    /** The partner (data.json "payPartner"): its md5Key signs orders and notices. */
    private JsonObject partner;

    public void register(HttpServer server, JsonObject partner) {
        this.partner = partner;
        server.createContext("/paysdk/", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            String path = exchange.getRequestURI().getPath().substring("/paysdk/".length());
            JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject req = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            synchronized (this) {
                reply = answer(path, req);
            }
        } catch (RuntimeException e) {
            reply = fail(PARAM_ERROR, "请求格式错误");
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject req) {
        switch (path) {
            case "order/create":
            case "order/submit":
                return createOrder(req);
            case "sms/verify":
                return verifySms(req);
            case "pwd/reset":
                return resetPassword(req);
            case "pay/confirm":
                return confirmPay(req);
            default:
                break;
        }
        String accountKey = tokens.get(str(req, "token"));
        Account account = accountKey == null ? null : accounts.get(accountKey);
        if (account == null || !account.oidUserNo.equals(str(req, "oid_userno"))
                || !accountKey.startsWith(str(req, "oid_partner") + "/")) {
            return fail(TOKEN_INVALID, "用户授权令牌无效，请重新支付");
        }
        switch (path) {
            case "paylist":
                return payList(account, req);
            case "payrequest":
                return payRequest(account, req);
            case "order/query":
                return queryOrder(req);
            case "bankcards":
                return bankCards(account);
            case "bankinfo":
                return bankInfo(req);
            case "sms/send":
                return sendSms(accountKey, account, req);
            case "pay/balance":
                return payByBalance(accountKey, account, req);
            case "pay/card":
                return payByCard(accountKey, account, req);
            default:
                return fail(PARAM_ERROR, "不支持的请求");
        }
    }

    // ---- orders and accounts ----

    private JsonObject createOrder(JsonObject req) {
        String partner = str(req, "oid_partner");
        String userId = str(req, "user_id");
        String noOrder = str(req, "no_order");
        BigDecimal money = amount(str(req, "money_order"));
        if (partner.isEmpty() || userId.isEmpty() || noOrder.isEmpty() || money == null) {
            return fail(PARAM_ERROR, "订单参数错误");
        }
        if (!partner.equals(str(this.partner, "oidPartner")) || !sign(req).equals(str(req, "sign"))) {
            return fail(SIGN_WRONG, "订单签名验证失败");
        }
        Order order = orders.get(noOrder);
        if (order != null && "SUCCESS".equals(order.status)) {
            return fail(ORDER_PAID, "订单已支付，请勿重复提交");
        }
        if (order == null) {
            order = new Order();
            order.noOrder = noOrder;
            orders.put(noOrder, order);
        }
        order.partner = partner;
        order.userId = userId;
        order.money = money;
        order.nameGoods = str(req, "name_goods");
        order.dtOrder = str(req, "dt_order");
        order.notifyUrl = str(req, "notify_url");

        String key = partner + "/" + userId;
        Account account = accounts.get(key);
        if (account == null) {
            account = newAccount(str(req, "name_user"), str(req, "no_idcard"));
            accounts.put(key, account);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, key);

        JsonObject reply = ok();
        reply.addProperty("token", token);
        reply.addProperty("oid_partner", partner);
        reply.addProperty("oid_userno", account.oidUserNo);
        reply.addProperty("balance", account.balance.toPlainString());
        reply.addProperty("flag_pay_pwd", "1");
        reply.addProperty("acct_name", account.acctName);
        reply.addProperty("id_no", account.idNo);
        reply.addProperty("type_sign", "0");
        reply.addProperty("flag_merchant", "0");
        reply.addProperty("no_order", noOrder);
        reply.addProperty("money_order", money.toPlainString());
        JsonElement payType = req.get("pay_type");
        if (payType != null && payType.isJsonPrimitive()) {
            reply.addProperty("pay_type", payType.getAsString());
        }
        return reply;
    }

    private Account newAccount(String name, String idNo) {
        Account account = new Account();
        account.oidUserNo = String.format("2%011d", ++serial);
        account.acctName = name.isEmpty() ? "张三" : name;
        account.idNo = idNo.isEmpty() ? "11010519491231002X" : idNo;
        account.balance = new BigDecimal(START_BALANCE);
        account.payPwd = encrypt(PAY_PASSWORD);
        Card card = cardFor(BOUND_CARD_NO);
        card.bindMob = BOUND_CARD_MOBILE;
        account.cards.add(card);
        return account;
    }

    private JsonObject payList(Account account, JsonObject req) {
        Order order = orders.get(str(req, "no_order"));
        if (order == null) {
            return fail(PARAM_ERROR, "订单不存在");
        }
        JsonObject reply = ok();
        JsonArray products = new JsonArray();
        products.add("1");
        products.add("2");
        reply.add("pay_products", products);
        reply.addProperty("balance", account.balance.toPlainString());
        return reply;
    }

    private JsonObject payRequest(Account account, JsonObject req) {
        JsonObject check = checkOrder(req);
        if (check != null) {
            return check;
        }
        String product = str(req, "pay_product");
        if (!"1".equals(product) && !"2".equals(product)) {
            return fail(PRODUCT_UNSUPPORTED, "暂不支持该支付方式");
        }
        JsonObject reply = ok();
        reply.addProperty("balance", account.balance.toPlainString());
        return reply;
    }

    private JsonObject queryOrder(JsonObject req) {
        Order order = orders.get(str(req, "no_order"));
        if (order == null) {
            return fail(PARAM_ERROR, "订单不存在");
        }
        if (!"SUCCESS".equals(order.status)) {
            return fail(ORDER_UNPAID, "订单未支付");
        }
        return paidReply(order);
    }

    /** Null when the order exists, is unpaid and money_order is its amount; else the error reply. */
    private JsonObject checkOrder(JsonObject req) {
        Order order = orders.get(str(req, "no_order"));
        if (order == null) {
            return fail(PARAM_ERROR, "订单不存在");
        }
        if ("SUCCESS".equals(order.status)) {
            return fail(ORDER_PAID, "订单已支付，请勿重复提交");
        }
        BigDecimal money = amount(str(req, "money_order"));
        if (money == null || money.compareTo(order.money) != 0) {
            return fail(PARAM_ERROR, "订单金额不符");
        }
        return null;
    }

    // ---- cards ----

    private JsonObject bankCards(Account account) {
        JsonArray list = new JsonArray();
        for (Card card : account.cards) {
            JsonObject item = new JsonObject();
            item.addProperty("bank_name", card.bankName);
            item.addProperty("bank_code", card.bankCode);
            item.addProperty("card_no", card.cardNo.substring(card.cardNo.length() - 4));
            item.addProperty("card_type", card.cardType);
            item.addProperty("card_length", card.cardLength);
            item.addProperty("no_agree", card.noAgree);
            item.addProperty("bind_mob", card.bindMob);
            item.addProperty("vali_date", card.valiDate == null ? "" : card.valiDate);
            list.add(item);
        }
        JsonObject reply = ok();
        reply.add("card_list", list);
        return reply;
    }

    private JsonObject bankInfo(JsonObject req) {
        String[] bin = bin(str(req, "card_no"));
        if (bin == null) {
            return fail(CARD_UNSUPPORTED, "暂不支持该银行卡");
        }
        JsonObject reply = ok();
        reply.addProperty("bank_code", bin[1]);
        reply.addProperty("bank_name", bin[2]);
        reply.addProperty("card_type", bin[3]);
        reply.addProperty("card_length", bin[4]);
        return reply;
    }

    private static String[] bin(String cardNo) {
        for (String[] bin : BINS) {
            if (cardNo.startsWith(bin[0])) {
                return bin;
            }
        }
        return null;
    }

    /** A new card from the bank table; null for an unknown BIN or a wrong length. */
    private Card cardFor(String cardNo) {
        String[] bin = bin(cardNo);
        if (bin == null || cardNo.length() != Integer.parseInt(bin[4]) || !cardNo.matches("[0-9]+")) {
            return null;
        }
        Card card = new Card();
        card.cardNo = cardNo;
        card.bankCode = bin[1];
        card.bankName = bin[2];
        card.cardType = bin[3];
        card.cardLength = bin[4];
        card.noAgree = String.format("A%011d", ++serial);
        return card;
    }

    // ---- SMS ----

    private JsonObject sendSms(String accountKey, Account account, JsonObject req) {
        String cardNo = str(req, "card_no");
        Card card = cardFor(cardNo);
        if (card == null) {
            return fail(CARD_UNSUPPORTED, "暂不支持该银行卡");
        }
        String mobile = str(req, "bind_mob");
        if (!mobile.matches("1[0-9]{10}")) {
            return fail(MOBILE_INVALID, "请输入正确的手机号");
        }
        card.bindMob = mobile;
        card.valiDate = str(req, "vali_date");
        card.cvv2 = str(req, "cvv2");
        Pending pending = new Pending();
        pending.accountKey = accountKey;
        pending.card = card;
        if (!str(req, "no_order").isEmpty()) {
            // sign a new card and pay the order with it
            JsonObject check = checkOrder(req);
            if (check != null) {
                return check;
            }
            if (!holderMatches(account, req)) {
                return fail(CARD_MISMATCH, "持卡人信息与账户实名信息不符");
            }
            pending.kind = "SIGN_PAY";
            pending.noOrder = str(req, "no_order");
        } else {
            // prove the identity before the pay password is reset: a bound card, or a card of the account holder
            boolean bound = false;
            for (Card c : account.cards) {
                bound |= c.cardNo.equals(cardNo);
            }
            if (!bound && !holderMatches(account, req)) {
                return fail(CARD_MISMATCH, "银行卡信息与账户实名信息不符");
            }
            pending.kind = "VERIFY";
        }
        return smsReply(pending);
    }

    /** Name and ID, when sent, must be the account's. */
    private static boolean holderMatches(Account account, JsonObject req) {
        String name = str(req, "acct_name");
        String idNo = str(req, "id_no");
        return (name.isEmpty() || name.equals(account.acctName)) && (idNo.isEmpty() || idNo.equalsIgnoreCase(account.idNo));
    }

    private JsonObject smsReply(Pending pending) {
        String smsToken = UUID.randomUUID().toString().replace("-", "");
        pending.code = String.format("%06d", new java.util.Random().nextInt(1000000));
        sms.add(pending.code);
        pendings.put(smsToken, pending);
        JsonObject reply = ok();
        reply.addProperty("sms_token", smsToken);
        return reply;
    }

    private JsonObject verifySms(JsonObject req) {
        Pending pending = pendings.get(str(req, "sms_token"));
        if (pending == null || !"VERIFY".equals(pending.kind)) {
            return fail(SMS_CODE_WRONG, "短信验证码已失效，请重新获取");
        }
        if (!pending.code.equals(str(req, "verify_code"))) {
            return fail(SMS_CODE_WRONG, "短信验证码错误");
        }
        pendings.remove(str(req, "sms_token"));
        Pending reset = new Pending();
        reset.kind = "RESET";
        reset.accountKey = pending.accountKey;
        return smsReply(reset);
    }

    private JsonObject resetPassword(JsonObject req) {
        Pending pending = pendings.get(str(req, "sms_token"));
        if (pending == null || !"RESET".equals(pending.kind)) {
            return fail(TOKEN_INVALID, "验证已失效，请重新验证银行卡");
        }
        String pwd = str(req, "pwd_pay_new");
        if (pwd.isEmpty()) {
            return fail(PARAM_ERROR, "请输入支付密码");
        }
        pendings.remove(str(req, "sms_token"));
        accounts.get(pending.accountKey).payPwd = pwd;
        return ok();
    }

    // ---- payment ----

    private JsonObject payByBalance(String accountKey, Account account, JsonObject req) {
        JsonObject check = checkOrder(req);
        if (check != null) {
            return check;
        }
        if (!account.payPwd.equals(str(req, "pwd_pay"))) {
            return fail(PAY_PASSWORD_WRONG, "支付密码错误");
        }
        if (account.balance.compareTo(amount(str(req, "money_order"))) < 0) {
            return fail(BALANCE_SHORT, "账户余额不足");
        }
        Pending pending = new Pending();
        pending.kind = "PAY_BALANCE";
        pending.accountKey = accountKey;
        pending.noOrder = str(req, "no_order");
        return smsReply(pending);
    }

    private JsonObject payByCard(String accountKey, Account account, JsonObject req) {
        JsonObject check = checkOrder(req);
        if (check != null) {
            return check;
        }
        Card card = null;
        for (Card c : account.cards) {
            if (c.noAgree.equals(str(req, "no_agree"))) {
                card = c;
            }
        }
        if (card == null) {
            return fail(CARD_NOT_FOUND, "银行卡不存在或已解绑");
        }
        if (req.has("pwd_pay") && !account.payPwd.equals(str(req, "pwd_pay"))) {
            return fail(PAY_PASSWORD_WRONG, "支付密码错误");
        }
        Pending pending = new Pending();
        pending.kind = "PAY_CARD";
        pending.accountKey = accountKey;
        pending.noOrder = str(req, "no_order");
        pending.card = card;
        return smsReply(pending);
    }

    private JsonObject confirmPay(JsonObject req) {
        String smsToken = str(req, "sms_token");
        Pending pending = pendings.get(smsToken);
        if (pending == null || pending.noOrder == null) {
            return fail(SMS_CODE_WRONG, "短信验证码已失效，请重新获取");
        }
        Account account = accounts.get(pending.accountKey);
        if (!account.oidUserNo.equals(str(req, "oid_userno"))) {
            return fail(TOKEN_INVALID, "用户授权令牌无效，请重新支付");
        }
        if (!pending.code.equals(str(req, "verify_code"))) {
            return fail(SMS_CODE_WRONG, "短信验证码错误");
        }
        Order order = orders.get(pending.noOrder);
        if ("SUCCESS".equals(order.status)) {
            return fail(ORDER_PAID, "订单已支付，请勿重复提交");
        }
        pendings.remove(smsToken);
        if ("PAY_BALANCE".equals(pending.kind)) {
            if (account.balance.compareTo(order.money) < 0) {
                return fail(BALANCE_SHORT, "账户余额不足");
            }
            account.balance = account.balance.subtract(order.money);
        } else if ("SIGN_PAY".equals(pending.kind)) {
            account.cards.add(pending.card);
        }
        order.status = "SUCCESS";
        order.oidPaybill = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", ++serial);
        JsonObject entry = new JsonObject();
        entry.addProperty("no_order", order.noOrder);
        entry.addProperty("money_order", order.money.toPlainString());
        entry.addProperty("oid_paybill", order.oidPaybill);
        entry.addProperty("paid_by", "PAY_BALANCE".equals(pending.kind) ? "balance" : "card");
        if (pending.card != null) {
            entry.addProperty("card_no", pending.card.cardNo.substring(pending.card.cardNo.length() - 4));
        }
        ledger.add(entry);
        notifyPaid(order);
        return paidReply(order);
    }

    private static JsonObject paidReply(Order order) {
        JsonObject reply = ok();
        reply.addProperty("ret_msg", "交易成功");
        reply.addProperty("result_pay", "SUCCESS");
        reply.addProperty("no_order", order.noOrder);
        reply.addProperty("dt_order", order.dtOrder);
        reply.addProperty("money_order", order.money.toPlainString());
        reply.addProperty("oid_partner", order.partner);
        reply.addProperty("oid_paybill", order.oidPaybill);
        return reply;
    }

    /** Posts the signed result to the order's notify_url on its own thread; a failed notice leaves the payment as it is. */
    private void notifyPaid(Order order) {
        final JsonObject notice = new JsonObject();
        notice.addProperty("oid_partner", order.partner);
        notice.addProperty("no_order", order.noOrder);
        notice.addProperty("dt_order", order.dtOrder);
        notice.addProperty("money_order", order.money.toPlainString());
        notice.addProperty("oid_paybill", order.oidPaybill);
        notice.addProperty("result_pay", "SUCCESS");
        notice.addProperty("sign_type", "MD5");
        notice.addProperty("sign", sign(notice));
        final String url = order.notifyUrl;
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(notice.toString().getBytes(StandardCharsets.UTF_8));
                }
                conn.getResponseCode();
                conn.disconnect();
            } catch (IOException | RuntimeException e) {
                // the partner's server is not reached: the payment stands
            }
        }).start();
    }

    /** The partner's MD5 sign of these fields (PaymentApi.sign). */
    public String sign(JsonObject fields) {
        return PaymentApi.sign(fields, str(partner, "md5Key"));
    }

    // ---- helpers ----

    /** The pay password as the SDK sends it. */
    static String encrypt(String pwd) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(pwd.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static BigDecimal amount(String s) {
        try {
            BigDecimal money = new BigDecimal(s);
            return money.signum() > 0 ? money : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject ok() {
        return fail(OK, "成功");
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret_code", code);
        reply.addProperty("ret_msg", msg);
        return reply;
    }
}
