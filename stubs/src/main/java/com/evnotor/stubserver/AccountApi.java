// Part of the replacement server (see StubServer): /api/customer's account calls over data.json's "users",
// with the sessions the sign-in calls start.
package com.evnotor.stubserver;

import com.google.gson.JsonObject;

import static com.evnotor.stubserver.StubServer.list;
import static com.evnotor.stubserver.StubServer.string;

class AccountApi {

    static void register(StubServer server) {
        JsonObject data = server.data;
        server.route("/api/customer", "loginByPassword", p -> {
            JsonObject user = byMobile(data, string(p, "username"));
            if (user == null || !string(user, "password").equals(string(p, "password"))) {
                throw new StubServer.Refusal("1002", "手机号或密码错误");
            }
            return signedIn(server, user);
        }, "username", "password");
    }

    /** The user with this mobile, or null. */
    static JsonObject byMobile(JsonObject data, String mobile) {
        for (JsonObject user : list(data, "users")) {
            if (string(user, "mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** What the sign-in calls answer: a new session and the user's data. */
    static JsonObject signedIn(StubServer server, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("sessionId", server.signIn(user));
        answer.add("customerId", user.get("customerId"));
        answer.add("customerNick", user.get("nickName"));
        answer.add("verificationStatus", user.get("verificationStatus"));
        answer.add("imId", user.get("imId"));
        answer.add("imToken", user.get("imToken"));
        answer.addProperty("hasPassword", !string(user, "password").isEmpty());
        JsonObject unHandled = new JsonObject();
        unHandled.addProperty("count", 0);
        answer.add("unHandleOrder", unHandled);
        return answer;
    }
}
