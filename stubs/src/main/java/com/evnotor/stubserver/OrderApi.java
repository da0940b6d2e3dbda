// Part of the replacement server (see StubServer): viewing bookings and online renting over data.json's "bookings",
// "orders", "rentTypes" and "roomTypes" (apartment room types with their buildings and rooms): book a viewing (a slot
// taken once can't be booked twice), the self-viewing slots, the user's bookings and their ratings; the rooms still
// free, create an order, its detail, price confirmation, contract, monthly payment, list, cancel and scene.
//
// An order's "orderStatus", as the order screens read it: 1 pending (to sign, pay or apply), 3 completed (paid), 4 void
// (cancelled); 2 marks an old order (the list opens its contract in the old viewer). "contractStatus": 1 the contract
// is ready to sign, 2 signed. A rent type's "contractSignType": 1 sign before paying, 2 pay first. An order's
// "orderVersion" goes up when the landlord changes its price (reprice); priceConfirm with an older version is told so.
// An order's "operator" names the landlord while they are changing its price; "history" marks a completed order the
// user has not seen; "isMain" false an add-on order (rent orders are main).
package com.evnotor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.evnotor.stubserver.StubServer.decimal;
import static com.evnotor.stubserver.StubServer.list;
import static com.evnotor.stubserver.StubServer.number;
import static com.evnotor.stubserver.StubServer.string;

public class OrderApi {

    private static final long HALF_HOUR = 30 * 60 * 1000L;

    static void register(StubServer server) {
        JsonObject data = server.data;
        server.route("/api/customer", "tenantBooking", p -> book(server, p), "bookingTime", "positionId");
        server.route("/api/estate", "intelligentTenantTime", p -> slots(data, p), "estateRoomTypeId");
        server.route("/api/intelligentEstate", "enableStatus", p -> {
            // booking opens where the room type takes self-viewings, the same rule as its slots
            JsonObject answer = new JsonObject();
            answer.addProperty("enableBooking", selfViewing(roomType(data, string(p, "estateRoomTypeId"))));
            return answer;
        }, "estateRoomTypeId");
        server.route("/api/home", "myBookings", p -> bookings(server, p), "processStatus");
        server.route("/api/home", "unratedBooking", p -> {
            long customerId = number(server.user(p), "customerId", 0);
            JsonObject answer = new JsonObject();
            answer.addProperty("isExist", 0);
            for (JsonObject booking : list(data, "bookings")) {
                if (number(booking, "customerId", 0) == customerId && past(booking) && number(booking, "isRate", 0) == 0) {
                    answer.addProperty("isExist", 1);
                }
            }
            return answer;
        });
        server.route("/api/rate", "addRate", p -> {
            long customerId = number(server.user(p), "customerId", 0);
            for (JsonObject booking : list(data, "bookings")) {
                if (string(booking, "businessId").equals(string(p, "businessId"))
                        && number(booking, "customerId", 0) == customerId) {
                    if (!past(booking) || number(booking, "isRate", 0) != 0) {
                        throw new StubServer.Refusal("1001", "该行程不能评价");
                    }
                    booking.addProperty("isRate", 1);
                    for (String name : new String[]{"roomRateScore", "roomRateContent", "experienceScore", "experienceContent"}) {
                        booking.add(name, p.get(name));
                    }
                    return new JsonObject();
                }
            }
            throw new StubServer.Refusal("1011", "看房行程不存在");
        }, "businessId", "roomRateScore");
        server.route("/api/estate", "getUsableRooms", p -> {
            JsonObject roomType = roomType(data, string(p, "estateRoomTypeId"));
            JsonArray buildings = new JsonArray();
            if (roomType != null) {
                for (JsonObject building : list(roomType, "buildings")) {
                    JsonArray rooms = new JsonArray();
                    for (JsonObject room : list(building, "rooms")) {
                        if (!taken(data, string(room, "roomId"))) {
                            rooms.add(room);
                        }
                    }
                    if (rooms.size() > 0) {
                        JsonObject free = new JsonObject();
                        free.add("buildingId", building.get("buildingId"));
                        free.add("buildingName", building.get("buildingName"));
                        free.add("roomList", rooms);
                        buildings.add(free);
                    }
                }
            }
            if (buildings.size() == 0) {
                throw new StubServer.Refusal("1011", "没有剩余的房间了");
            }
            JsonObject answer = new JsonObject();
            answer.add("buildingList", buildings);
            return answer;
        }, "estateRoomTypeId", "startDate");
        server.route("/api/order", "createOrder", p -> create(server, p), "rentTypeId", "monthNum");
        server.route("/api/order", "orderDetailV32", p -> view(data, order(server, p)), "orderNo");
        server.route("/api/order", "orderDetail", p -> {
            JsonObject order = find(data, string(p, "orderNo"));
            if (order == null) {
                throw new StubServer.Refusal("1011", "订单不存在");
            }
            return view(data, order);
        }, "orderNo");
        server.route("/api/order", "priceConfirm", p -> {
            JsonObject order = order(server, p);
            JsonObject view = view(data, order);
            JsonObject answer = new JsonObject();
            for (String name : new String[]{"orderStatus", "contractStatus", "applyUrlAndroid", "rentFee", "depositFee", "totalFee"}) {
                answer.add(name, view.get(name));
            }
            boolean changed = number(p, "orderVersion", 0) != number(order, "orderVersion", 1);
            answer.addProperty("operatedPrice", changed);
            answer.addProperty("operating", order.has("operator"));
            answer.add("operator", order.get("operator"));
            if (!changed && number(order, "orderStatus", 0) == 1) {
                order.addProperty("priceConfirmed", true);
            }
            return answer;
        }, "orderNo", "orderVersion");
        server.route("/api/contract", "orderContract", p -> {
            JsonObject order = order(server, p);
            JsonObject answer = new JsonObject();
            answer.addProperty("canSign", number(order, "orderStatus", 0) == 1 && number(order, "contractStatus", 0) == 1);
            answer.addProperty("contractNo", "HT" + string(order, "orderNo"));
            return answer;
        }, "orderNo");
        server.route("/api/order", "monthPayment", p -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("billFee", string(order(server, p), "rentFee"));
            return answer;
        }, "orderNo");
        server.route("/api/order", "queryOrderList", p -> {
            long customerId = number(server.user(p), "customerId", 0);
            int status = new int[]{0, 1, 3, 4}[(int) Math.max(0, Math.min(3, number(p, "type", 1)))];
            JsonArray orders = new JsonArray();
            boolean notPay = false;
            boolean history = false;
            for (JsonObject order : list(data, "orders")) {
                if (number(order, "customerId", 0) == customerId) {
                    long orderStatus = number(order, "orderStatus", 0);
                    notPay |= orderStatus == 1;
                    history |= order.has("history") && order.get("history").getAsBoolean();
                    if (orderStatus == status || status == 1 && orderStatus == 2) {
                        orders.add(view(data, order));
                    }
                }
            }
            JsonObject unHandled = new JsonObject();
            unHandled.addProperty("not_pay", notPay);
            unHandled.addProperty("history", history);
            JsonObject answer = new JsonObject();
            answer.add("unHandleOrder", unHandled);
            answer.add("orderList", orders);
            return answer;
        }, "type");
        server.route("/api/order", "cancelOrder", p -> {
            JsonObject order = order(server, p);
            if (number(order, "orderStatus", 0) != 1) {
                throw new StubServer.Refusal("2001", "订单状态已变更，不能取消");
            }
            order.addProperty("orderStatus", 4);
            return new JsonObject();
        }, "orderNo", "type");
        server.route("/api/order", "orderScene", p -> {
            long status = number(order(server, p), "orderStatus", 0);
            JsonObject answer = new JsonObject();
            answer.addProperty("pageType", status == 1 ? 1 : status == 3 ? 2 : 0);
            return answer;
        }, "orderNo", "sceneCode");
    }

    /**
     * The landlord changes an order's monthly rent (from the landlord's side, not this app): the totals follow and
     * the order's version goes up; refused once the tenant has confirmed the price.
     */
    public static void reprice(StubServer server, String orderNo, String rentFee) {
        JsonObject order = find(server.data, orderNo);
        if (order == null || order.has("priceConfirmed")) {
            throw new IllegalStateException("订单价格不可修改: " + orderNo);
        }
        JsonObject rentType = rentType(server.data, string(order, "rentTypeId"));
        price(order, rentType, Double.parseDouble(rentFee));
        order.addProperty("orderVersion", number(order, "orderVersion", 1) + 1);
    }

    private static JsonObject book(StubServer server, JsonObject p) {
        JsonObject data = server.data;
        JsonObject user = p.has("sessionId") ? server.user(p) : null;
        String phone = string(p, "phone");
        if (user == null && (string(p, "vCode").isEmpty() || !string(p, "vCode").equals(AccountApi.sms.get(phone)))) {
            throw new StubServer.Refusal("1001", "验证码错误");
        }
        JsonObject place = place(data, string(p, "positionId"), number(p, "housingType", 2));
        long time = number(p, "bookingTime", 0);
        if (place == null) {
            throw new StubServer.Refusal("1011", "房源不存在");
        }
        if (time <= System.currentTimeMillis()) {
            throw new StubServer.Refusal("1001", "请选择看房时间");
        }
        if (booked(data, string(p, "positionId"), time)) {
            throw new StubServer.Refusal("1001", "该时间已被预约");
        }
        if (user == null) {
            // 访客: 验证码用过即废, 手机号没有账户时开一个(尚无密码)
            AccountApi.sms.remove(phone);
            user = AccountApi.byMobile(data, phone);
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("customerId", RoomApi.nextId(data, "users", "customerId", 10001));
            user.addProperty("mobile", phone);
            user.addProperty("password", "");
            user.addProperty("nickName", phone);
            user.addProperty("verificationStatus", 0);
            data.getAsJsonArray("users").add(user);
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("businessId", 9001 + list(data, "bookings").size());
        booking.add("customerId", user.get("customerId"));
        for (String name : new String[]{"positionId", "name", "phone", "remark"}) {
            booking.addProperty(name, string(p, name));
        }
        booking.addProperty("housingType", number(p, "housingType", 2));
        booking.addProperty("bookingTime", time);
        booking.addProperty("intelligent", "true".equals(string(p, "isIntelligent")) ? 1 : 0);
        booking.addProperty("isRate", 0);
        data.getAsJsonArray("bookings").add(booking);

        JsonObject answer = AccountApi.signedIn(server, user);
        if (p.has("sessionId")) {
            server.sessions.remove(string(answer, "sessionId"));
            answer.addProperty("sessionId", string(p, "sessionId"));
        }
        answer.addProperty("position", string(place, "name"));
        return answer;
    }

    /** Today's and the next day's half-hour slots of a self-viewing room type, 08:00 to 21:30. */
    private static JsonObject slots(JsonObject data, JsonObject p) {
        JsonObject roomType = roomType(data, string(p, "estateRoomTypeId"));
        if (!selfViewing(roomType)) {
            throw new StubServer.Refusal("1011", "该房型不支持自助看房");
        }
        JsonObject answer = new JsonObject();
        for (int day = 0; day < 2; day++) {
            Calendar slot = Calendar.getInstance();
            slot.set(Calendar.HOUR_OF_DAY, 8);
            slot.set(Calendar.MINUTE, 0);
            slot.set(Calendar.SECOND, 0);
            slot.set(Calendar.MILLISECOND, 0);
            slot.add(Calendar.DATE, day);
            JsonArray times = new JsonArray();
            for (int position = 0; position < 28; position++) {
                long time = slot.getTimeInMillis() + position * HALF_HOUR;
                JsonObject item = new JsonObject();
                item.addProperty("position", position);
                item.addProperty("time", new SimpleDateFormat("HH:mm").format(new Date(time)));
                item.addProperty("timesTemp", String.valueOf(time));
                item.addProperty("canChoose", time > System.currentTimeMillis()
                        && !booked(data, string(roomType, "estateRoomTypeId"), time));
                times.add(item);
            }
            answer.add(day == 0 ? "todayTimes" : "nextDayTimes", times);
        }
        return answer;
    }

    /** The user's bookings still to come (processStatus 0, the soonest first) or past (1, the latest first), a page at a time. */
    private static JsonObject bookings(StubServer server, JsonObject p) {
        long customerId = number(server.user(p), "customerId", 0);
        boolean past = number(p, "processStatus", 0) == 1;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject booking : list(server.data, "bookings")) {
            if (number(booking, "customerId", 0) == customerId && past(booking) == past) {
                mine.add(booking);
            }
        }
        mine.sort((a, b) -> Long.compare(number(past ? b : a, "bookingTime", 0), number(past ? a : b, "bookingTime", 0)));
        JsonArray all = new JsonArray();
        for (JsonObject booking : mine) {
            JsonObject item = place(server.data, string(booking, "positionId"), number(booking, "housingType", 2)).deepCopy();
            for (String name : new String[]{"businessId", "intelligent", "isRate", "roomRateScore", "roomRateContent",
                    "experienceScore", "experienceContent"}) {
                if (booking.has(name)) {
                    item.add(name, booking.get(name));
                }
            }
            item.addProperty("bookName", string(booking, "name"));
            item.addProperty("bookTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(number(booking, "bookingTime", 0))));
            all.add(item);
        }
        return HomeApi.page(all, p);
    }

    /** A new order (or, with the orderNo of the user's own order, that order booked again) priced by its rent type. */
    private static JsonObject create(StubServer server, JsonObject p) {
        JsonObject data = server.data;
        JsonObject user = server.user(p);
        JsonObject rentType = rentType(data, string(p, "rentTypeId"));
        String roomId = string(p, "roomId");
        if ((roomId.isEmpty() || "0".equals(roomId)) && roomType(data, string(p, "estateRoomTypeId")) != null) {
            for (JsonObject building : list(roomType(data, string(p, "estateRoomTypeId")), "buildings")) {
                for (JsonObject room : list(building, "rooms")) {
                    if (!taken(data, string(room, "roomId")) && (roomId.isEmpty() || "0".equals(roomId))) {
                        roomId = string(room, "roomId");
                    }
                }
            }
        }
        JsonObject room = room(data, roomId);
        if (room == null) {
            throw new StubServer.Refusal("1011", "没有剩余的房间了");
        }
        if (rentType == null || !rentType.getAsJsonArray("houseIds").toString().contains("\"" + string(room, "placeId") + "\"")) {
            throw new StubServer.Refusal("1001", "请选择租赁类型");
        }
        if (string(p, "startDate").isEmpty() || number(p, "monthNum", 0) <= 0) {
            throw new StubServer.Refusal("1001", "请选择入住日期和租期");
        }
        JsonObject order = find(data, string(p, "orderNo"));
        if (order == null || number(order, "customerId", 0) != number(user, "customerId", 0)) {
            if (room.has("roomNo") && taken(data, roomId)) {
                throw new StubServer.Refusal("1011", "该房间已被预订");
            }
            order = new JsonObject();
            order.addProperty("orderNo", "D" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                    + String.format("%03d", list(data, "orders").size() + 1));
            data.getAsJsonArray("orders").add(order);
        }
        order.addProperty("orderStatus", 1);
        order.addProperty("orderType", number(p, "orderType", 1));
        order.add("customerId", user.get("customerId"));
        order.addProperty("housingType", number(p, "housingType", 1));
        order.addProperty("roomId", roomId);
        for (String name : new String[]{"estateName", "roomName", "roomAddress", "cityName", "roomNo", "floorNum",
                "buildingName", "roomTypeName", "landlordName", "landlordMobile"}) {
            if (room.has(name)) {
                order.add(name, room.get(name));
            }
        }
        order.addProperty("rentTypeId", number(rentType, "id", 0));
        for (String name : new String[]{"startDate", "contactName", "contactMobile", "contactCardNo", "referrerMobile"}) {
            order.addProperty(name, string(p, name));
        }
        order.addProperty("monthNum", number(p, "monthNum", 12));
        order.addProperty("contactCardType", number(p, "contactCardType", 1));
        order.addProperty("orderVersion", number(order, "orderVersion", 0) + 1);
        order.addProperty("contractStatus", 1);
        order.remove("priceConfirmed");
        price(order, rentType, decimal(room, "price", 0));
        JsonObject answer = new JsonObject();
        for (String name : new String[]{"orderNo", "totalFee", "orderVersion"}) {
            answer.add(name, order.get(name));
        }
        answer.add("houseFinanceType", rentType.get("houseFinanceType"));
        answer.add("contractSignType", rentType.get("contractSignType"));
        return answer;
    }

    /** Monthly rent, deposit, service charge and the first payment (the rent of the months paid at once). */
    private static void price(JsonObject order, JsonObject rentType, double rent) {
        double deposit = rent * number(rentType, "depositMonths", 1);
        double service = decimal(rentType, "serviceChargePrice", 0);
        order.addProperty("rentFee", money(rent));
        order.addProperty("depositFee", money(deposit));
        order.addProperty("serviceChargePrice", money(service));
        order.addProperty("downPayment", "0.00");
        order.addProperty("totalFee", money(rent * number(rentType, "payMonths", 1) + deposit + service));
    }

    /** The order as the order screens read it: its record, with what its rent type and state say. */
    private static JsonObject view(JsonObject data, JsonObject order) {
        JsonObject view = order.deepCopy();
        JsonObject rentType = rentType(data, string(order, "rentTypeId"));
        if (rentType == null) {
            rentType = new JsonObject();
        }
        long status = number(order, "orderStatus", 0);
        int type = (int) number(rentType, "type", 1);
        int button = 0;
        if (status == 1 || status == 2) {
            button = type == 2 ? 2 : number(order, "contractStatus", 0) == 1 && number(rentType, "contractSignType", 1) == 1 ? 1 : 5;
        }
        view.addProperty("isMain", !order.has("isMain") || order.get("isMain").getAsBoolean());
        view.addProperty("showButton", button);
        view.addProperty("rentType", type);
        view.addProperty("rentTypeName", string(rentType, "name"));
        view.addProperty("rentPaymentType", string(rentType, "name"));
        view.addProperty("houseFinanceType", number(rentType, "houseFinanceType", 1));
        view.addProperty("contractSignType", number(rentType, "contractSignType", 1));
        view.addProperty("applyUrlAndroid", string(rentType, "applyUrl").isEmpty() ? "" : string(rentType, "applyUrl") + "?orderNo=" + string(order, "orderNo"));
        view.addProperty("payOnceAMonth", number(rentType, "payOnceAMonth", 0));
        view.addProperty("rentTime", number(order, "monthNum", 12) + "个月");
        view.addProperty("price", string(order, "rentFee"));
        view.addProperty("firstRentFee", money(decimal(order, "rentFee", 0) * number(rentType, "payMonths", 1)));
        view.addProperty("serviceCharge", decimal(order, "serviceChargePrice", 0));
        view.addProperty("originalFee", string(order, "totalFee"));
        view.addProperty("discountFee", "0.00");
        view.addProperty("couponFee", "0.00");
        view.addProperty("estateAddress", string(order, "roomAddress"));
        view.addProperty("roomAddress", string(order, "roomAddress"));
        JsonObject room = room(data, string(order, "roomId"));
        view.add("rentTypes", room == null ? new JsonArray() : rentTypes(data, string(room, "placeId"), decimal(room, "price", 0)));
        return view;
    }

    /** The rent types a house or apartment room type is let on, priced at its monthly rent, with the start dates open. */
    static JsonArray rentTypes(JsonObject data, String placeId, double rent) {
        JsonArray rentTypes = new JsonArray();
        for (JsonObject rentType : list(data, "rentTypes")) {
            if (rentType.getAsJsonArray("houseIds").toString().contains("\"" + placeId + "\"")) {
                JsonObject offer = rentType.deepCopy();
                JsonObject fees = new JsonObject();
                price(fees, rentType, rent);
                offer.addProperty("rentPrice", rent);
                offer.addProperty("depositPrice", decimal(fees, "depositFee", 0));
                offer.addProperty("firstTotalFee", decimal(fees, "totalFee", 0));
                JsonArray dates = new JsonArray();
                for (int day = 0; day < 3; day++) {
                    Calendar date = Calendar.getInstance();
                    date.add(Calendar.DATE, day);
                    dates.add((day == 0 ? "今天 " : "") + new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()));
                }
                offer.add("datePeriod", dates);
                rentTypes.add(offer);
            }
        }
        return rentTypes;
    }

    /** The signed-in user's order named by the params' orderNo. */
    private static JsonObject order(StubServer server, JsonObject p) {
        JsonObject user = server.user(p);
        JsonObject order = find(server.data, string(p, "orderNo"));
        if (order == null || number(order, "customerId", 0) != number(user, "customerId", 0)) {
            throw new StubServer.Refusal("1011", "订单不存在");
        }
        return order;
    }

    private static JsonObject find(JsonObject data, String orderNo) {
        for (JsonObject order : list(data, "orders")) {
            if (string(order, "orderNo").equals(orderNo)) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject rentType(JsonObject data, String id) {
        for (JsonObject rentType : list(data, "rentTypes")) {
            if (string(rentType, "id").equals(id)) {
                return rentType;
            }
        }
        return null;
    }

    /** A room type takes self-viewings when it is intelligent. */
    private static boolean selfViewing(JsonObject roomType) {
        return roomType != null && number(roomType, "intelligent", 0) == 1;
    }

    private static JsonObject roomType(JsonObject data, String id) {
        for (JsonObject roomType : list(data, "roomTypes")) {
            if (string(roomType, "estateRoomTypeId").equals(id)) {
                return roomType;
            }
        }
        return null;
    }

    /** A house (by its id) or an apartment room (by its room id), with its name, place, rent and landlord. */
    private static JsonObject room(JsonObject data, String roomId) {
        JsonObject house = place(data, roomId, 2);
        if (house != null) {
            JsonObject room = new JsonObject();
            room.addProperty("placeId", roomId);
            room.addProperty("estateName", string(house, "name"));
            room.addProperty("roomName", string(house, "name"));
            room.addProperty("roomAddress", string(house, "address"));
            room.addProperty("price", string(house, "price"));
            room.addProperty("landlordMobile", string(house, "landlordMobile"));
            return room;
        }
        for (JsonObject roomType : list(data, "roomTypes")) {
            for (JsonObject building : list(roomType, "buildings")) {
                for (JsonObject item : list(building, "rooms")) {
                    if (string(item, "roomId").equals(roomId)) {
                        JsonObject room = new JsonObject();
                        room.addProperty("placeId", string(roomType, "estateRoomTypeId"));
                        room.add("estateName", roomType.get("estateName"));
                        room.addProperty("roomName", string(roomType, "estateName") + " " + string(building, "buildingName") + string(item, "roomNo"));
                        room.add("roomAddress", roomType.get("address"));
                        room.add("roomTypeName", roomType.get("typeName"));
                        room.add("buildingName", building.get("buildingName"));
                        room.add("roomNo", item.get("roomNo"));
                        room.add("floorNum", item.get("floorNum"));
                        room.add("price", roomType.get("price"));
                        room.add("landlordName", roomType.get("landlordName"));
                        room.add("landlordMobile", roomType.get("landlordMobile"));
                        return room;
                    }
                }
            }
        }
        return null;
    }

    /** What a booking shows of its place: a house (housingType 2) or an apartment room type (1). */
    private static JsonObject place(JsonObject data, String positionId, long housingType) {
        if (housingType == 2) {
            for (JsonObject house : list(data, "houses")) {
                if (string(house, "id").equals(positionId)) {
                    JsonObject place = house.deepCopy();
                    if (!place.has("landlordMobile")) {
                        place.add("landlordMobile", data.get("phone"));
                    }
                    return place;
                }
            }
            return null;
        }
        JsonObject roomType = roomType(data, positionId);
        if (roomType == null) {
            return null;
        }
        JsonObject place = new JsonObject();
        place.addProperty("id", positionId);
        place.add("mainId", roomType.get("estateId"));
        place.addProperty("type", 1);
        place.addProperty("name", string(roomType, "estateName") + "·" + string(roomType, "typeName"));
        place.add("minRentPrice", roomType.get("price"));
        place.add("roomArea", roomType.get("roomArea"));
        place.add("address", roomType.get("address"));
        place.add("imageUrl", roomType.get("imageUrl"));
        place.add("landlordMobile", roomType.get("landlordMobile"));
        return place;
    }

    private static boolean booked(JsonObject data, String positionId, long time) {
        for (JsonObject booking : list(data, "bookings")) {
            if (string(booking, "positionId").equals(positionId) && number(booking, "bookingTime", 0) == time) {
                return true;
            }
        }
        return false;
    }

    /** A room let by a pending or completed order. */
    private static boolean taken(JsonObject data, String roomId) {
        for (JsonObject order : list(data, "orders")) {
            long status = number(order, "orderStatus", 0);
            if (string(order, "roomId").equals(roomId) && (status == 1 || status == 3)) {
                return true;
            }
        }
        return false;
    }

    private static boolean past(JsonObject booking) {
        return number(booking, "bookingTime", 0) < System.currentTimeMillis();
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }
}
