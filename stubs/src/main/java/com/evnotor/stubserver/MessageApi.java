// Part of the replacement server (see StubServer): the user's messages over data.json's "messages" (/api/message:
// the centre's three categories with their unread counts and latest titles, a category's pages, marking one read,
// an invitation's details from "guests"), /api/customer getImDialogUser (the user's IM account and the listing
// housekeeper's, from "housekeepers") and /api/memorShow (the wheat circle's interviews and activities).
package com.evnotor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.evnotor.stubserver.StubServer.list;
import static com.evnotor.stubserver.StubServer.number;
import static com.evnotor.stubserver.StubServer.string;

class MessageApi {

    static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        JsonObject data = server.data;
        server.route("/api/message", "messageCenter", p -> {
            JsonObject user = server.user(p);
            String[] names = {"platformMessage", "estateMessage", "activityMessage"};
            JsonObject answer = new JsonObject();
            for (int type = 1; type <= 3; type++) {
                List<JsonObject> messages = messages(data, user, type);
                int unread = 0;
                for (JsonObject message : messages) {
                    unread += number(message, "status", 0) == 1 ? 1 : 0;
                }
                JsonObject category = new JsonObject();
                category.addProperty("account", unread);
                if (!messages.isEmpty()) {
                    category.add("title", messages.get(0).get("title"));
                    category.add("sendTimeTimestamp", messages.get(0).get("sendTimeTimestamp"));
                }
                answer.add(names[type - 1], category);
            }
            return answer;
        });
        server.route("/api/message", "messagesQueryByPage", p -> {
            List<JsonObject> messages = messages(data, server.user(p), number(p, "type", 0));
            long pageNo = Math.max(1, number(p, "pageNo", 1));
            JsonArray page = new JsonArray();
            for (int i = (int) (pageNo - 1) * PAGE_SIZE; i < Math.min(messages.size(), pageNo * PAGE_SIZE); i++) {
                page.add(messages.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("totalPages", (messages.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            answer.addProperty("pageNo", pageNo);
            answer.add("messageList", page);
            return answer;
        }, "type", "pageNo");
        server.route("/api/message", "readMessage", p -> {
            JsonObject user = server.user(p);
            for (JsonObject message : list(data, "messages")) {
                if (number(message, "id", 0) == number(p, "messegeId", -1)
                        && number(message, "customerId", 0) == number(user, "customerId", -1)) {
                    message.addProperty("status", 2);
                    return new JsonObject();
                }
            }
            throw new StubServer.Refusal("1011", "没有这条消息");
        }, "messegeId");
        server.route("/api/message", "messagesBiz", p -> {
            JsonObject user = server.user(p);
            if (!"邀请入住".equals(string(p, "bizType"))) {
                throw new StubServer.Refusal("1011", "没有这项业务");
            }
            for (JsonObject guest : list(data, "guests")) {
                if (string(guest, "id").equals(string(p, "tradeNo")) && string(guest, "mobile").equals(string(user, "mobile"))) {
                    JsonObject room = RoomApi.room(data, number(guest, "roomId", 0));
                    JsonObject invitation = new JsonObject();
                    invitation.add("orderId", guest.get("id"));
                    invitation.add("roomId", guest.get("roomId"));
                    invitation.addProperty("firstName", string(guest, "realName").substring(1));
                    invitation.addProperty("message", string(room, "masterName") + "邀请您入住" + string(room, "estateName")
                            + " " + string(room, "buildingName") + string(room, "roomNo") + "，请补全您的姓氏完成验证");
                    JsonObject answer = new JsonObject();
                    answer.add("bizData", invitation);
                    return answer;
                }
            }
            throw new StubServer.Refusal("2018", "对方已取消对您的邀请");
        }, "bizType", "tradeNo");
        server.route("/api/customer", "getImDialogUser", p -> {
            JsonObject user = server.user(p);
            JsonObject answer = new JsonObject();
            answer.add("imId", user.get("imId"));
            answer.add("imToken", user.get("imToken"));
            for (JsonObject housekeeper : list(data, "housekeepers")) {
                if (string(housekeeper, "housekeeperId").equals(string(p, "housekeeperId"))) {
                    answer.add("housekeeperImId", housekeeper.get("imId"));
                    return answer;
                }
            }
            throw new StubServer.Refusal("1011", "该房源暂无管家");
        }, "housekeeperId");
        server.route("/api/memorShow", "interview", p -> {
            JsonArray interviews = new JsonArray();
            for (JsonObject interview : list(data.getAsJsonObject("memorShow"), "interviews")) {
                if (string(p, "positionType").isEmpty() || string(interview, "positionType").equals(string(p, "positionType"))) {
                    interviews.add(interview);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("pageNo", 1);
            answer.addProperty("totalPages", 1);
            answer.add("interviewList", interviews);
            return answer;
        }, "positionType");
        server.route("/api/memorShow", "activity", p -> {
            JsonObject answer = new JsonObject();
            answer.add("activityList", data.getAsJsonObject("memorShow").get("activities"));
            return answer;
        });
    }

    /** The user's messages of one category (1 platform, 2 apartment, 3 activity), newest first. */
    private static List<JsonObject> messages(JsonObject data, JsonObject user, long type) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : list(data, "messages")) {
            if (number(message, "customerId", 0) == number(user, "customerId", -1) && number(message, "type", 0) == type) {
                messages.add(message);
            }
        }
        messages.sort((a, b) -> Long.compare(number(b, "sendTimeTimestamp", 0), number(a, "sendTimeTimestamp", 0)));
        return messages;
    }
}
