// Part of the replacement server (see StubServer): the endpoints on the app's start path and home page,
// answered from the server's data for the city (or location) and page the request asks for.
package com.evnotor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static com.evnotor.stubserver.StubServer.decimal;
import static com.evnotor.stubserver.StubServer.list;
import static com.evnotor.stubserver.StubServer.number;
import static com.evnotor.stubserver.StubServer.string;

class HomeApi {

    static void register(StubServer server) {
        JsonObject data = server.data;
        server.route("/api/home", "startScreenPic", p -> {
            JsonObject answer = new JsonObject();
            answer.add("startScreenPics", inCity(data, "startScreenPics", city(data, p)));
            return answer;
        }, "cityId");
        server.route("/api/customer", "defaultPhone", p -> data.get("phone"));
        server.route("/api/config", "setting", p -> {
            JsonObject answer = new JsonObject();
            answer.add("areaVersion", data.get("areaVersion"));
            return answer;
        });
        server.route("/api/estate", "initCityData", p -> {
            JsonArray cities = new JsonArray();
            for (JsonObject city : list(data, "cities")) {
                JsonArray regions = new JsonArray();
                for (JsonObject region : list(city, "regions")) {
                    regions.add(node(region, region.getAsJsonArray("zones")));
                }
                cities.add(node(city, regions));
            }
            JsonObject answer = new JsonObject();
            answer.add("initCity", cities);
            return answer;
        }, "devId");
        server.route("/api/market", "iconList", p -> {
            long city = city(data, p);
            JsonObject answer = new JsonObject();
            answer.add("focusPictureList", inCity(data, "banners", city));
            answer.add("iconList", data.get("icons"));
            answer.add("newsList", inCity(data, "news", city));
            answer.add("marketVR", data.get("vr"));
            answer.add("estateList", inCity(data, "estates", city));
            return answer;
        }, "cityId");
        server.route("/api/search", "homeCityList", p -> {
            JsonArray hot = new JsonArray();
            JsonArray all = new JsonArray();
            for (JsonObject city : list(data, "cities")) {
                JsonObject info = new JsonObject();
                info.add("cityId", city.get("id"));
                info.add("cityName", city.get("name"));
                info.add("ishot", city.get("hot"));
                info.add("locationLat", city.get("lat"));
                info.add("locationLng", city.get("lng"));
                all.add(info);
                if (city.get("hot").getAsInt() == 1) {
                    hot.add(info);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("hotCityList", hot);
            answer.add("normalCityList", all);
            return answer;
        }, "appType");
        server.route("/api/search", "recommendList", p -> page(inCity(data, "houses", city(data, p)), p), "sourceType");
        server.route("/api/core/base", "subwayRouteInfoList", p -> {
            JsonObject answer = new JsonObject();
            answer.add("subwayRouteInfo", cityOf(data, city(data, p)).get("subways"));
            return answer;
        }, "cityId");
        server.route("/api/version", "versionDetail", p -> {
            // 只有请求的版本不是最新版本时才给出新版本
            JsonObject answer = new JsonObject();
            JsonObject latest = data.getAsJsonObject("version");
            if (!string(latest, "versionName").equals(string(p, "versionName"))) {
                answer.add("versionInfo", latest);
            }
            return answer;
        }, "opSystem");
        server.route("/api/applog", "createLog", p -> {
            server.logs.add(p);
            return new JsonObject();
        });
    }

    /** The city the request names, else the one nearest its location, else the first. */
    static long city(JsonObject data, JsonObject params) {
        List<JsonObject> cities = list(data, "cities");
        long id = number(params, "cityId", -1);
        if (id > 0) {
            return id;
        }
        double lat = decimal(params, "gaodeLatitude", 0);
        double lng = decimal(params, "gaodeLongitude", 0);
        JsonObject nearest = cities.get(0);
        double best = Double.MAX_VALUE;
        for (JsonObject city : cities) {
            double d = Math.pow(city.get("lat").getAsDouble() - lat, 2) + Math.pow(city.get("lng").getAsDouble() - lng, 2);
            if (lat != 0 && d < best) {
                best = d;
                nearest = city;
            }
        }
        return nearest.get("id").getAsLong();
    }

    static JsonObject cityOf(JsonObject data, long id) {
        for (JsonObject city : list(data, "cities")) {
            if (city.get("id").getAsLong() == id) {
                return city;
            }
        }
        JsonObject none = new JsonObject();
        none.add("subways", new JsonArray());
        return none;
    }

    static JsonArray inCity(JsonObject data, String name, long city) {
        JsonArray items = new JsonArray();
        for (JsonObject item : list(data, name)) {
            if (item.get("cityId").getAsLong() == city) {
                items.add(item);
            }
        }
        return items;
    }

    /** One page of a result list, as the search entities read it (pageNo from 1, pageSize 10 unless asked). */
    static JsonObject page(JsonArray all, JsonObject params) {
        int pageNo = (int) Math.max(1, number(params, "pageNo", 1));
        int pageSize = (int) Math.max(1, number(params, "pageSize", 10));
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            items.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pageNo", pageNo);
        answer.addProperty("pageSize", pageSize);
        answer.addProperty("totalRecords", all.size());
        answer.addProperty("totalPages", (all.size() + pageSize - 1) / pageSize);
        answer.add("resultList", items);
        return answer;
    }

    private static JsonObject node(JsonObject item, JsonArray children) {
        JsonObject node = new JsonObject();
        node.add("id", item.get("id"));
        node.add("name", item.get("name"));
        node.add("children", children);
        return node;
    }
}
