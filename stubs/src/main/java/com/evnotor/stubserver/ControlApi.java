// Part of the replacement server (see StubServer): /control/api/control, the room control of the signed-in tenant
// over data.json's "controlRooms" (the rooms a tenant lives in, their devices with their states, door locks with
// the credentials a Bluetooth open needs, scenes with the device states they set) and "doorOpenings" (each door
// opened, online or by Bluetooth). The commands change the device states that queryDeviceStatus reads back.
package com.evnotor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.evnotor.stubserver.StubServer.list;
import static com.evnotor.stubserver.StubServer.number;
import static com.evnotor.stubserver.StubServer.string;

class ControlApi {

    private static final String PATH = "/control/api/control";

    static void register(StubServer server) {
        JsonObject data = server.data;
        // Two calls hide their method (the lock's Bluetooth credentials, the air conditioner's command): one
        // blank route, registered first, tells them apart by the params they carry.
        server.route(PATH, "", p -> p.has("cmdParams") ? airConditioner(data, server.user(p), p)
                : credentials(data, server.user(p), p), "deviceId");
        server.route(PATH, "queryLivingRoomList", p -> {
            JsonArray rooms = new JsonArray();
            for (JsonObject room : rooms(data, server.user(p))) {
                JsonObject shown = room.deepCopy();
                shown.remove("customerId");
                for (JsonElement device : shown.getAsJsonArray("deviceList")) {
                    device.getAsJsonObject().remove("lock");
                }
                if (shown.has("sceneList")) {
                    for (JsonElement scene : shown.getAsJsonArray("sceneList")) {
                        scene.getAsJsonObject().remove("actions");
                    }
                }
                rooms.add(shown);
            }
            JsonObject answer = new JsonObject();
            answer.add("roomList", rooms);
            return answer;
        }, "sessionId");
        server.route(PATH, "openEstateRoomDoor", p -> openOnline(data, server.user(p), p, 1), "roomId", "deviceType");
        server.route(PATH, "openHouseRoomDoor", p -> openOnline(data, server.user(p), p, 2), "roomId", "deviceType");
        server.route(PATH, "bleOpenDoorCallBack", p -> {
            JsonObject user = server.user(p);
            for (JsonObject room : rooms(data, user)) {
                for (JsonObject device : list(room, "deviceList")) {
                    if (string(device, "deviceId").equals(string(p, "deviceId")) && device.has("lock")) {
                        return opened(data, user, room, device, "bluetooth");
                    }
                }
            }
            throw new StubServer.Refusal("1001", "没有这把门锁");
        }, "deviceId");
        server.route(PATH, "queryDeviceStatus", p -> {
            JsonObject room = room(data, server.user(p), p);
            JsonArray results = new JsonArray();
            JsonArray asked = p.has("deviceIdList") ? p.getAsJsonArray("deviceIdList") : new JsonArray();
            for (JsonObject device : list(room, "deviceList")) {
                boolean listed = false;
                for (JsonElement id : asked) {
                    listed |= id.getAsString().equals(string(device, "deviceId"));
                }
                if (listed) {
                    JsonObject status = new JsonObject();
                    for (String name : new String[]{"deviceId", "power", "mode", "speed", "temp", "roomTemp", "nowTemp"}) {
                        if (device.has(name)) {
                            status.add(name, device.get(name));
                        }
                    }
                    results.add(status);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("resultList", results);
            return answer;
        }, "roomId", "deviceIdList");
        server.route(PATH, "power", p -> {
            JsonObject device = device(room(data, server.user(p), p), p);
            device.add("power", p.getAsJsonObject("cmdParams").get("power"));
            return new JsonObject();
        }, "roomId", "cmdParams");
        server.route(PATH, "waterHeater", p -> {
            JsonObject device = device(room(data, server.user(p), p), p);
            JsonObject command = p.getAsJsonObject("cmdParams");
            if (command.has("power")) {
                device.add("power", command.get("power"));
            }
            if (command.has("temp")) {
                device.addProperty("temp", Double.parseDouble(string(command, "temp")));
            }
            return new JsonObject();
        }, "roomId", "cmdParams");
        server.route(PATH, "execRoomDeviceScene", p -> {
            JsonObject room = room(data, server.user(p), p);
            for (JsonObject scene : list(room, "sceneList")) {
                if (string(scene, "sceneId").equals(string(p, "sceneId"))) {
                    for (JsonObject action : list(scene, "actions")) {
                        JsonObject device = device(room, action);
                        for (Map.Entry<String, JsonElement> state : action.entrySet()) {
                            device.add(state.getKey(), state.getValue());
                        }
                    }
                    return new JsonObject();
                }
            }
            throw new StubServer.Refusal("1001", "没有这个场景");
        }, "roomId", "sceneId");
    }

    /** The rooms the user lives in. */
    private static List<JsonObject> rooms(JsonObject data, JsonObject user) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : list(data, "controlRooms")) {
            if (string(room, "customerId").equals(string(user, "customerId"))) {
                rooms.add(room);
            }
        }
        return rooms;
    }

    /** The user's room the request names; refused when the user does not live in it. */
    private static JsonObject room(JsonObject data, JsonObject user, JsonObject params) {
        for (JsonObject room : rooms(data, user)) {
            if (number(room, "roomId", -1) == number(params, "roomId", -2)) {
                return room;
            }
        }
        throw new StubServer.Refusal("1011", "您没有居住中的这个房间");
    }

    /** The room's device the params name (deviceId). */
    private static JsonObject device(JsonObject room, JsonObject params) {
        for (JsonObject device : list(room, "deviceList")) {
            if (string(device, "deviceId").equals(string(params, "deviceId"))) {
                return device;
            }
        }
        throw new StubServer.Refusal("1001", "没有这个设备");
    }

    /** A door of the room that the tenant may open (lodgerStatus 1). */
    private static JsonObject door(JsonObject room, JsonObject params) {
        JsonObject door = device(room, params);
        if (number(door, "lodgerStatus", 0) != 1) {
            throw new StubServer.Refusal("1003", "门锁被禁用,请联系房东");
        }
        return door;
    }

    /** Opens the door from the server: an estate room's (housingType 1) or a house room's (2). */
    private static JsonObject openOnline(JsonObject data, JsonObject user, JsonObject params, int housingType) {
        JsonObject room = room(data, user, params);
        if (number(room, "housingType", 0) != housingType) {
            throw new StubServer.Refusal("1001", "房源类型不符");
        }
        return opened(data, user, room, door(room, params), "online");
    }

    /** What the lock SDK needs to open the door over Bluetooth: the lock's record (vendor token, uuid, keys). */
    private static JsonObject credentials(JsonObject data, JsonObject user, JsonObject params) {
        JsonObject door = door(room(data, user, params), params);
        if (!door.has("lock")) {
            throw new StubServer.Refusal("1001", "这把门锁不能用蓝牙开");
        }
        return door.getAsJsonObject("lock");
    }

    /** The air conditioner's command: power, mode, speed and temperature, each as the command gives it. */
    private static JsonObject airConditioner(JsonObject data, JsonObject user, JsonObject params) {
        JsonObject device = device(room(data, user, params), params);
        for (Map.Entry<String, JsonElement> state : params.getAsJsonObject("cmdParams").entrySet()) {
            device.add(state.getKey(), state.getValue());
        }
        return new JsonObject();
    }

    /** Records the opening of the door. */
    private static JsonObject opened(JsonObject data, JsonObject user, JsonObject room, JsonObject door, String way) {
        JsonObject opening = new JsonObject();
        opening.add("customerId", user.get("customerId"));
        opening.add("roomId", room.get("roomId"));
        opening.add("deviceId", door.get("deviceId"));
        opening.addProperty("way", way);
        opening.addProperty("time", System.currentTimeMillis());
        data.getAsJsonArray("doorOpenings").add(opening);
        return new JsonObject();
    }
}
