// Part of the replacement server (see StubServer): the signed-in user's bills (/api/bill: pending and paid lists,
// the months with paid bills, a bill's detail), contracts (/api/contract: unsigned, current and invalid lists,
// signing) and coupons (/api/coupon: the list by type, redeeming a code, the coupons a bill can
// use, applying and dropping one, the pay result page's activity banner), over data.json's "bills", "contracts",
// "coupons" and "couponActivities". A bill turns paid through PaymentApi (the pay notify).
package com.evnotor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static com.evnotor.stubserver.StubServer.list;
import static com.evnotor.stubserver.StubServer.number;
import static com.evnotor.stubserver.StubServer.string;

class BillApi {

    static void register(StubServer server) {
        JsonObject data = server.data;

        // 账单
        server.route("/api/bill", "billList", p -> {
            long customerId = number(server.user(p), "customerId", 0);
            boolean finished = number(p, "status", 1) == 2;
            JsonArray bills = new JsonArray();
            for (JsonObject bill : list(data, "bills")) {
                long status = number(bill, "status", 1);
                if (number(bill, "customerId", 0) != customerId || (status == 2) != finished) {
                    continue;
                }
                // pending: created up to endDate; paid: finished between startDate and endDate
                String date = finished ? string(bill, "finishDate") : string(bill, "createDate");
                if (date.compareTo(string(p, "startDate")) >= 0 && (string(p, "endDate").isEmpty()
                        || date.compareTo(string(p, "endDate")) <= 0)) {
                    bills.add(row(bill));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("bills", bills);
            return answer;
        }, "status");
        server.route("/api/bill", "historyList", p -> {
            long customerId = number(server.user(p), "customerId", 0);
            // year to months (newest first) of the user's paid bills
            Map<Integer, List<Integer>> months = new TreeMap<>((a, b) -> b - a);
            for (JsonObject bill : list(data, "bills")) {
                if (number(bill, "customerId", 0) == customerId && number(bill, "status", 1) == 2) {
                    String[] day = string(bill, "finishDate").split("-");
                    List<Integer> ofYear = months.computeIfAbsent(Integer.valueOf(day[0]), y -> new ArrayList<>());
                    if (!ofYear.contains(Integer.valueOf(day[1]))) {
                        ofYear.add(Integer.valueOf(day[1]));
                        ofYear.sort((a, b) -> b - a);
                    }
                }
            }
            JsonArray bills = new JsonArray();
            for (Map.Entry<Integer, List<Integer>> year : months.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("year", year.getKey());
                JsonArray mouths = new JsonArray();
                year.getValue().forEach(mouths::add);
                item.add("mouths", mouths);
                bills.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("bills", bills);
            return answer;
        });
        // both versions of the detail read this answer: the sections (billDetail, 3.0.7) and the fields (3.0.5)
        server.route("/api/bill", "billDetail", p -> {
            JsonObject bill = bill(data, server.user(p), string(p, "billNo"));
            JsonObject answer = row(bill);
            answer.addProperty("couponFee", String.format(Locale.ROOT, "%.2f", StubServer.decimal(bill, "couponFee", 0)));
            answer.addProperty("actualPayFee", PaymentApi.fee(bill));
            if (number(bill, "status", 1) == 2) {
                answer.addProperty("receiptUrl", "/img/receipt-" + string(bill, "billNo") + ".png");
            }
            JsonArray sections = new JsonArray();
            sections.add(section(1, "账单信息", "账单名称", string(bill, "billName"), "房间", string(bill, "roomName"),
                    "账单日期", string(bill, "createDate"), "房东", string(bill, "landlordName")));
            JsonObject cost = section(2, "费用明细");
            for (JsonObject item : items(bill)) {
                add(cost, string(item, "name"), String.format(Locale.ROOT, "%.2f", StubServer.decimal(item, "itemFee", 0)));
            }
            if (StubServer.decimal(bill, "couponFee", 0) > 0) {
                add(cost, "优惠券", "-" + string(answer, "couponFee"));
            }
            add(cost, "合计", PaymentApi.fee(bill));
            sections.add(cost);
            if (number(bill, "status", 1) == 2) {
                sections.add(section(4, "支付信息", "支付日期", string(bill, "finishDate")));
            }
            answer.add("billDetail", sections);
            answer.add("items", new com.google.gson.Gson().toJsonTree(items(bill)));
            return answer;
        }, "billNo");

        // 合同
        String[] lists = {"unsignedContractList", "currentContractList", "invalidContractList"};
        for (int i = 0; i < lists.length; i++) {
            final int status = i + 1;
            server.route("/api/contract", lists[i], p -> {
                long customerId = number(server.user(p), "customerId", 0);
                JsonArray contracts = new JsonArray();
                for (JsonObject contract : list(data, "contracts")) {
                    if (number(contract, "customerId", 0) == customerId && number(contract, "status", 0) == status) {
                        JsonObject row = contract.deepCopy();
                        row.addProperty("startDateTimeStamp", time(string(contract, "startDate")));
                        row.addProperty("endDateTimeStamp", time(string(contract, "endDate")));
                        row.addProperty("createDateTimeStamp", time(string(contract, "createDate")));
                        contracts.add(row);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("contractList", contracts);
                return answer;
            });
        }
        // the contract-sign H5 page's call (its doSign, which the app runs from its 提交 button): the unsigned contract turns current
        server.route("/api/contract", "signContract", p -> {
            JsonObject contract = contract(data, server.user(p), "contractNo", string(p, "contractNo"));
            if (contract == null || number(contract, "status", 0) != 1) {
                throw new StubServer.Refusal("1004", "合同不可签约");
            }
            contract.addProperty("status", 2);
            contract.addProperty("signDate", today());
            return contract.deepCopy();
        }, "contractNo");

        // 优惠券
        server.route("/api/coupon", "allCoupons", p -> {
            long customerId = number(server.user(p), "customerId", 0);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject coupon : list(data, "coupons")) {
                if (number(coupon, "customerId", 0) == customerId && number(coupon, "couponType", 1) == number(p, "couponType", 1)) {
                    mine.add(shown(coupon));
                }
            }
            mine.sort((a, b) -> Long.compare(number(a, "status", 1), number(b, "status", 1)));
            long pageNo = Math.max(1, number(p, "pageNo", 1));
            long pageSize = Math.max(1, number(p, "pageSize", 20));
            JsonArray page = new JsonArray();
            for (long i = (pageNo - 1) * pageSize; i < Math.min(mine.size(), pageNo * pageSize); i++) {
                page.add(mine.get((int) i));
            }
            JsonObject answer = new JsonObject();
            answer.add("couponList", page);
            answer.addProperty("pageNo", pageNo);
            answer.addProperty("pageSize", pageSize);
            answer.addProperty("totalRecords", mine.size());
            answer.addProperty("totalPages", (mine.size() + pageSize - 1) / pageSize);
            return answer;
        }, "couponType");
        server.route("/api/coupon", "redeemCoupon", p -> {
            JsonObject user = server.user(p);
            for (JsonObject coupon : list(data, "coupons")) {
                if (!string(p, "redeemCode").isEmpty() && string(coupon, "redeemCode").equalsIgnoreCase(string(p, "redeemCode"))) {
                    if (number(coupon, "customerId", 0) != 0) {
                        throw new StubServer.Refusal("1004", "兑换码已被使用");
                    }
                    coupon.add("customerId", user.get("customerId"));
                    return shown(coupon);
                }
            }
            throw new StubServer.Refusal("1004", "兑换码不存在");
        }, "redeemCode");
        // the checkout page's coupon calls go by the bill's owner, as payWay and the sign calls go by the trade
        server.route("/api/coupon", "canUseCoupons", p -> {
            JsonObject bill = PaymentApi.trade(data, string(p, "billNo"));
            JsonArray usable = new JsonArray();
            if (bill != null && bill.has("billNo") && !PaymentApi.paid(bill)) {
                for (JsonObject coupon : usable(data, bill, bill)) {
                    usable.add(shown(coupon));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("couponList", usable);
            answer.addProperty("actualFee", bill == null ? "" : PaymentApi.fee(bill));
            return answer;
        }, "billNo");
        server.route("/api/coupon", "useCoupons", p -> {
            JsonObject bill = owned(data, string(p, "billNo"));
            JsonObject chosen = null;
            for (JsonObject coupon : usable(data, bill, bill)) {
                if (string(coupon, "id").equals(string(p, "couponReceiveId"))) {
                    chosen = coupon;
                }
            }
            if (chosen == null) {
                throw new StubServer.Refusal("1004", "优惠券不可用");
            }
            release(data, bill);
            chosen.addProperty("billNo", string(bill, "billNo"));
            bill.add("couponFee", chosen.get("discountAmount"));
            return actual(bill);
        }, "billNo", "couponReceiveId");
        server.route("/api/coupon", "cancelCoupons", p -> {
            JsonObject bill = owned(data, string(p, "billNo"));
            release(data, bill);
            return actual(bill);
        }, "billNo");
        server.route("/api/coupon", "fangyuanActivity", p -> {
            for (JsonObject activity : list(data, "couponActivities")) {
                if (string(activity, "sourceType").equals(string(p, "sourceType"))
                        && (string(activity, "cityId").isEmpty() || number(activity, "cityId", 0) == HomeApi.city(data, p))) {
                    return activity.deepCopy();
                }
            }
            JsonObject none = new JsonObject();
            none.addProperty("status", 0);
            return none;
        }, "sourceType");
    }

    /** The user's bill of this number; refused when there is none. */
    private static JsonObject bill(JsonObject data, JsonObject user, String billNo) {
        for (JsonObject bill : list(data, "bills")) {
            if (string(bill, "billNo").equals(billNo) && string(bill, "customerId").equals(string(user, "customerId"))) {
                return bill;
            }
        }
        throw new StubServer.Refusal("1011", "账单不存在");
    }

    /** The unpaid bill of this number (its customerId is its owner's); refused when there is none. */
    private static JsonObject owned(JsonObject data, String billNo) {
        JsonObject bill = PaymentApi.trade(data, billNo);
        if (bill == null || !bill.has("billNo") || PaymentApi.paid(bill)) {
            throw new StubServer.Refusal("1011", "账单不存在");
        }
        return bill;
    }

    /** A bill as the lists show it: its fields, the dates also as timestamps. */
    private static JsonObject row(JsonObject bill) {
        JsonObject row = bill.deepCopy();
        row.remove("payTypes");
        row.addProperty("createDateTimestamp", time(string(bill, "createDate")));
        if (bill.has("finishDate")) {
            row.addProperty("finishDateTimestamp", time(string(bill, "finishDate")));
            row.addProperty("finishDateStamp", time(string(bill, "finishDate")));
        }
        return row;
    }

    /** The bill's fee items: its own, else one per fee field it holds (rent, water, power, ...). */
    private static List<JsonObject> items(JsonObject bill) {
        if (bill.has("items")) {
            return list(bill, "items");
        }
        String[][] fees = {{"rentFee", "租金", "1"}, {"waterFee", "水费", "4"}, {"powerFee", "电费", "2"},
                {"serviceFee", "服务费", "1"}, {"repairFee", "维修费", "1"}};
        List<JsonObject> items = new ArrayList<>();
        for (String[] fee : fees) {
            if (bill.has(fee[0])) {
                JsonObject item = new JsonObject();
                item.addProperty("name", fee[1]);
                item.addProperty("type", Integer.parseInt(fee[2]));
                item.addProperty("price", string(bill, fee[0]));
                item.addProperty("count", 1);
                item.addProperty("itemFee", StubServer.decimal(bill, fee[0], 0));
                items.add(item);
            }
        }
        return items;
    }

    private static JsonObject section(int type, String title, String... pairs) {
        JsonObject section = new JsonObject();
        section.addProperty("type", type);
        section.addProperty("title", title);
        section.add("desc", new JsonArray());
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            add(section, pairs[i], pairs[i + 1]);
        }
        return section;
    }

    private static void add(JsonObject section, String name, String value) {
        JsonObject line = new JsonObject();
        line.addProperty("name", name);
        line.addProperty("value", value);
        section.getAsJsonArray("desc").add(line);
    }

    /** The user's contract whose field has this value, or null. */
    private static JsonObject contract(JsonObject data, JsonObject user, String field, String value) {
        for (JsonObject contract : list(data, "contracts")) {
            if (string(contract, field).equals(value) && string(contract, "customerId").equals(string(user, "customerId"))) {
                return contract;
            }
        }
        return null;
    }

    /** A coupon as shown: past its end date an unused one reads expired (3). */
    private static JsonObject shown(JsonObject coupon) {
        JsonObject shown = coupon.deepCopy();
        if (number(coupon, "status", 1) == 1 && string(coupon, "couponEndTime").compareTo(today()) < 0) {
            shown.addProperty("status", 3);
        }
        shown.addProperty("startTime", time(string(coupon, "couponStartTime")));
        shown.addProperty("endTime", time(string(coupon, "couponEndTime")));
        return shown;
    }

    /** The owner's (a user's or the bill's customerId) unused, unexpired platform coupons for this bill's type, not on another bill. */
    private static List<JsonObject> usable(JsonObject data, JsonObject user, JsonObject bill) {
        List<JsonObject> usable = new ArrayList<>();
        for (JsonObject coupon : list(data, "coupons")) {
            if (string(coupon, "customerId").equals(string(user, "customerId")) && number(coupon, "couponType", 1) == 1
                    && number(shown(coupon), "status", 1) == 1 && number(coupon, "billType", 0) == number(bill, "type", 0)
                    && StubServer.decimal(bill, "billFee", 0) >= StubServer.decimal(coupon, "minFee", 0)
                    && (string(coupon, "billNo").isEmpty() || string(coupon, "billNo").equals(string(bill, "billNo")))) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    /** Takes the coupon off the bill. */
    private static void release(JsonObject data, JsonObject bill) {
        for (JsonObject coupon : list(data, "coupons")) {
            if (string(coupon, "billNo").equals(string(bill, "billNo")) && number(coupon, "status", 1) == 1) {
                coupon.addProperty("billNo", "");
            }
        }
        bill.remove("couponFee");
    }

    private static JsonObject actual(JsonObject bill) {
        JsonObject answer = new JsonObject();
        answer.addProperty("billActualFee", Double.parseDouble(PaymentApi.fee(bill)));
        return answer;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static long time(String day) {
        try {
            return day.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
