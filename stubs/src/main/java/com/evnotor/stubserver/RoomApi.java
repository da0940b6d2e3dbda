// Part of the replacement server (see StubServer): "my rooms" over data.json's "rooms", "guests", "facilities",
// "roomFacilities" and "repayPlans": /api/room (the user's rooms, co-tenants added, removed and invited in,
// check-out and room-change applications, rent plan, facilities rented and the bill for new ones), /api/estate
// facilityList (an estate's facility catalogue), /api/threeService list and /api/feedback createFeedBack.
package com.evnotor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import static com.evnotor.stubserver.StubServer.list;
import static com.evnotor.stubserver.StubServer.number;
import static com.evnotor.stubserver.StubServer.string;

class RoomApi {

    static void register(StubServer server) {
        JsonObject data = server.data;
        server.route("/api/room", "myRoomList", p -> rooms(data, server.user(p)));
        server.route("/api/room", "roomList", p -> rooms(data, server.user(p)));
        server.route("/api/room", "roomGuestList", p -> {
            JsonObject user = server.user(p);
            JsonObject room = livingIn(data, user, number(p, "roomId", 0));
            JsonArray guests = new JsonArray();
            for (JsonObject guest : list(data, "guests")) {
                if (number(guest, "roomId", 0) == number(room, "roomId", 0)) {
                    guests.add(guest);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("guestList", guests);
            return answer;
        }, "roomId", "housingType");
        server.route("/api/room", "addGuest", p -> {
            JsonObject room = mastered(data, server.user(p), number(p, "roomId", 0));
            String mobile = string(p, "mobile");
            for (JsonObject guest : list(data, "guests")) {
                if (number(guest, "roomId", 0) == number(room, "roomId", 0) && string(guest, "mobile").equals(mobile)) {
                    throw new StubServer.Refusal("2019", "该手机号已是本房间的入住人");
                }
            }
            JsonObject guest = new JsonObject();
            guest.addProperty("id", nextId(data, "guests", "id", 3001));
            guest.addProperty("roomId", number(room, "roomId", 0));
            guest.addProperty("mobile", mobile);
            // v1.0 的入住人带齐身份信息，直接入住；v2.3 只有手机号，等对方在消息里确认（agreeCheckIn）
            boolean full = p.has("realName");
            guest.addProperty("realName", string(p, "realName"));
            guest.addProperty("gender", number(p, "gender", 0));
            guest.addProperty("cardType", number(p, "cardType", 1));
            guest.addProperty("cardNo", string(p, "cardNo"));
            guest.addProperty("status", full ? 4 : 1);
            guest.addProperty("fails", 0);
            data.getAsJsonArray("guests").add(guest);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", full ? "添加成功" : "已向" + mobile + "发出入住邀请");
            return answer;
        }, "roomId", "mobile");
        server.route("/api/room", "removeGuest", p -> {
            JsonObject room = mastered(data, server.user(p), number(p, "roomId", 0));
            JsonArray guests = data.getAsJsonArray("guests");
            for (int i = 0; i < guests.size(); i++) {
                JsonObject guest = guests.get(i).getAsJsonObject();
                if (number(guest, "id", 0) == number(p, "id", -1) && number(guest, "roomId", 0) == number(room, "roomId", 0)) {
                    guests.remove(i);
                    return new JsonObject();
                }
            }
            throw new StubServer.Refusal("1011", "没有这个入住人");
        }, "id", "roomId");
        server.route("/api/room", "applyCheckOutRoom", p -> {
            JsonObject room = mastered(data, server.user(p), number(p, "roomId", 0));
            if (number(room, "status", 0) != 1) {
                throw new StubServer.Refusal("2021", number(room, "status", 0) == 3 ? "该房间正在退房中" : "您尚未入住，不能退房");
            }
            room.addProperty("status", 3);
            return new JsonObject();
        }, "roomId");
        server.route("/api/room", "applyChangeRoom", p -> {
            JsonObject room = mastered(data, server.user(p), number(p, "roomId", 0));
            if (string(p, "reason").isEmpty()) {
                throw new StubServer.Refusal("2022", "请填写换房原因");
            }
            if (number(room, "status", 0) != 1) {
                throw new StubServer.Refusal("2023", "该房间不能申请换房");
            }
            room.addProperty("status", 2); // 换房申请中
            room.addProperty("changeReason", string(p, "reason"));
            return new JsonObject();
        }, "roomId", "reason");
        server.route("/api/room", "roomRepayPlanList", p -> {
            JsonObject room = mastered(data, server.user(p), number(p, "roomId", 0));
            JsonArray plans = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject plan : list(data, "repayPlans")) {
                if (number(plan, "roomId", 0) == number(room, "roomId", 0)) {
                    plans.add(plan);
                    total = total.add(new BigDecimal(string(plan, "repayFee")));
                }
            }
            if (plans.size() == 0) {
                throw new StubServer.Refusal("1011", "没有租金规划");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("baseRepayFee", string(room, "rentPrice"));
            answer.addProperty("periodsNum", plans.size());
            answer.addProperty("totalFee", total.toPlainString());
            answer.add("repayPlanList", plans);
            return answer;
        }, "roomId", "orderNo");
        server.route("/api/room", "currentFacilityList", p -> {
            JsonObject room = livingIn(data, server.user(p), number(p, "roomId", 0));
            JsonObject answer = new JsonObject();
            JsonArray facilities = new JsonArray();
            for (JsonObject rented : list(data, "roomFacilities")) {
                if (number(rented, "roomId", 0) == number(room, "roomId", 0)) {
                    facilities.add(facility(data, number(rented, "facilityId", 0)));
                    answer.addProperty("billNo", string(rented, "billNo"));
                    answer.addProperty("expiryDate", number(rented, "expiryDate", 0));
                }
            }
            answer.add("facilityList", facilities);
            return answer;
        }, "roomId");
        server.route("/api/room", "previewAddFacility", p -> preview(data, server.user(p), p), "roomId", "facilityIdList");
        server.route("/api/room", "addFacility", p -> {
            JsonObject user = server.user(p);
            JsonObject preview = preview(data, user, p);
            JsonObject room = mastered(data, user, number(p, "roomId", 0));
            JsonObject bill = new JsonObject();
            String billNo = "F" + number(room, "roomId", 0) + "-" + (data.getAsJsonArray("bills").size() + 1);
            bill.addProperty("billNo", billNo);
            bill.addProperty("billName", "增配费用");
            bill.addProperty("status", 1);
            bill.addProperty("canPay", true);
            bill.addProperty("type", 5);
            bill.add("customerId", user.get("customerId"));
            bill.add("originalFee", preview.get("originalFee"));
            bill.add("discountFee", preview.get("discountFee"));
            bill.add("billFee", preview.get("totalFee"));
            bill.addProperty("roomName", name(room));
            bill.add("roomId", room.get("roomId"));
            bill.add("facilityIdList", p.get("facilityIdList"));
            bill.addProperty("createDate", LocalDate.now().toString());
            data.getAsJsonArray("bills").add(bill);
            JsonObject answer = new JsonObject();
            answer.addProperty("billNo", billNo);
            return answer;
        }, "roomId", "facilityIdList");
        server.route("/api/room", "agreeCheckIn", p -> {
            JsonObject user = server.user(p);
            JsonObject guest = null;
            for (JsonObject one : list(data, "guests")) {
                if (number(one, "id", 0) == number(p, "orderId", -1) && number(one, "roomId", 0) == number(p, "roomId", -1)) {
                    guest = one;
                }
            }
            if (guest == null || !string(guest, "mobile").equals(string(user, "mobile"))) {
                throw new StubServer.Refusal("2018", "对方已取消对您的邀请");
            }
            if (number(guest, "status", 0) == 4) {
                throw new StubServer.Refusal("2024", "您已入住该房间");
            }
            if (number(guest, "fails", 0) >= 3) {
                throw new StubServer.Refusal("2016", "验证失败次数过多");
            }
            if (!string(guest, "realName").equals(string(p, "contactName"))) {
                guest.addProperty("fails", number(guest, "fails", 0) + 1);
                if (number(guest, "fails", 0) >= 3) {
                    throw new StubServer.Refusal("2016", "验证失败次数过多");
                }
                throw new StubServer.Refusal("2020", "姓名与邀请信息不符，还可尝试" + (3 - number(guest, "fails", 0)) + "次");
            }
            guest.addProperty("status", 4);
            guest.add("customerId", user.get("customerId"));
            JsonObject room = room(data, number(guest, "roomId", 0));
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "您已成功入住" + name(room));
            return answer;
        }, "contactName", "roomId", "orderId");
        server.route("/api/estate", "facilityList", p -> {
            JsonArray facilities = new JsonArray();
            for (JsonObject facility : list(data, "facilities")) {
                if (string(facility, "estateId").equals(string(p, "estateId"))) {
                    facilities.add(facility);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("facilityList", facilities);
            return answer;
        }, "estateId");
        server.route("/api/threeService", "list", p -> {
            JsonObject answer = new JsonObject();
            answer.add("list", data.get("threeServices"));
            return answer;
        });
        server.route("/api/feedback", "createFeedBack", p -> {
            JsonObject user = server.user(p);
            if (string(p, "content").trim().length() < 5) {
                throw new StubServer.Refusal("2025", "请至少输入5个字");
            }
            JsonObject feedback = new JsonObject();
            feedback.add("customerId", user.get("customerId"));
            for (String name : new String[]{"feedbackType", "content", "imgUrl", "useEnvironment"}) {
                feedback.addProperty(name, string(p, name));
            }
            data.getAsJsonArray("feedbacks").add(feedback);
            return new JsonObject();
        }, "feedbackType", "content");
    }

    /** A room's name as the screens show it: estate, building and room number. */
    private static String name(JsonObject room) {
        return string(room, "estateName") + " " + string(room, "buildingName") + string(room, "roomNo");
    }

    /** The rooms the user is the master of or lives in as a co-tenant, in both list shapes the app reads. */
    private static JsonObject rooms(JsonObject data, JsonObject user) {
        JsonArray rooms = new JsonArray();
        for (JsonObject room : list(data, "rooms")) {
            boolean master = number(room, "customerId", 0) == number(user, "customerId", -1);
            if (master || guestOf(data, user, room)) {
                JsonObject shown = room.deepCopy();
                shown.addProperty("isMaster", master);
                shown.addProperty("roomName", name(room));
                JsonObject owner = null;
                for (JsonObject one : list(data, "users")) {
                    if (number(one, "customerId", 0) == number(room, "customerId", -1)) {
                        owner = one;
                    }
                }
                shown.addProperty("masterName", owner == null ? string(room, "masterName") : string(owner, "nickName"));
                shown.addProperty("masterMobile", owner == null ? string(room, "masterMobile") : string(owner, "mobile"));
                rooms.add(shown);
            }
        }
        if (rooms.size() == 0) {
            throw new StubServer.Refusal("1011", "您还没有房间");
        }
        JsonObject answer = new JsonObject();
        answer.add("roomList", rooms);
        return answer;
    }

    private static boolean guestOf(JsonObject data, JsonObject user, JsonObject room) {
        for (JsonObject guest : list(data, "guests")) {
            if (number(guest, "roomId", 0) == number(room, "roomId", -1) && number(guest, "status", 0) == 4
                    && number(guest, "customerId", 0) == number(user, "customerId", -1)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject room(JsonObject data, long roomId) {
        for (JsonObject room : list(data, "rooms")) {
            if (number(room, "roomId", 0) == roomId) {
                return room;
            }
        }
        throw new StubServer.Refusal("1011", "没有这个房间");
    }

    /** The room, when the user is its master (only the master may change it). */
    private static JsonObject mastered(JsonObject data, JsonObject user, long roomId) {
        JsonObject room = room(data, roomId);
        if (number(room, "customerId", 0) != number(user, "customerId", -1)) {
            throw new StubServer.Refusal("2026", "只有签约人可以办理");
        }
        return room;
    }

    /** The room, when the user is its master or lives in it. */
    private static JsonObject livingIn(JsonObject data, JsonObject user, long roomId) {
        JsonObject room = room(data, roomId);
        if (number(room, "customerId", 0) != number(user, "customerId", -1) && !guestOf(data, user, room)) {
            throw new StubServer.Refusal("1011", "没有这个房间");
        }
        return room;
    }

    private static JsonObject facility(JsonObject data, long facilityId) {
        for (JsonObject facility : list(data, "facilities")) {
            if (number(facility, "facilityId", 0) == facilityId) {
                return facility;
            }
        }
        throw new StubServer.Refusal("1011", "没有这个物品");
    }

    /** The fee of renting these facilities of the room's estate until the lease ends: monthly price per month left, plus deposits. */
    private static JsonObject preview(JsonObject data, JsonObject user, JsonObject p) {
        JsonObject room = mastered(data, user, number(p, "roomId", 0));
        JsonArray ids = p.get("facilityIdList").isJsonArray() ? p.getAsJsonArray("facilityIdList") : new JsonArray();
        if (ids.size() == 0) {
            throw new StubServer.Refusal("2027", "请选择增配物品");
        }
        long months = Math.max(1, ChronoUnit.MONTHS.between(LocalDate.now(), LocalDate.parse(string(room, "endDate"))));
        BigDecimal monthly = BigDecimal.ZERO;
        BigDecimal deposit = BigDecimal.ZERO;
        JsonArray facilities = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject facility = facility(data, id.getAsLong());
            if (!string(facility, "estateId").equals(string(room, "estateId"))) {
                throw new StubServer.Refusal("2028", string(facility, "facilityName") + "不属于本公寓");
            }
            monthly = monthly.add(new BigDecimal(string(facility, "price")));
            deposit = deposit.add(new BigDecimal(string(facility, "deposit")));
            facilities.add(facility);
        }
        BigDecimal original = monthly.multiply(BigDecimal.valueOf(months));
        JsonObject answer = new JsonObject();
        answer.add("estateName", room.get("estateName"));
        answer.add("buildingName", room.get("buildingName"));
        answer.add("roomNo", room.get("roomNo"));
        answer.add("floorNum", room.get("floorNum"));
        answer.addProperty("monthNum", months);
        answer.addProperty("originalFee", original.setScale(2).toPlainString());
        answer.addProperty("discountFee", "0.00");
        answer.addProperty("depositFee", deposit.setScale(2).toPlainString());
        answer.addProperty("totalFee", original.add(deposit).setScale(2).toPlainString());
        answer.add("facilityList", facilities);
        return answer;
    }

    static long nextId(JsonObject data, String key, String name, long first) {
        long next = first;
        for (JsonObject item : list(data, key)) {
            next = Math.max(next, number(item, name, 0) + 1);
        }
        return next;
    }
}
