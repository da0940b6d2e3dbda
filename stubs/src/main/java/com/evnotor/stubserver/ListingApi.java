// Part of the replacement server (see StubServer): house search and listing details (search, apartments,
// room types, scattered rooms, reports, housekeeper calls, campaigns), answered from the server's "houses",
// "estates" and "cities" for the request's params.
package com.evnotor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.evnotor.stubserver.StubServer.decimal;
import static com.evnotor.stubserver.StubServer.list;
import static com.evnotor.stubserver.StubServer.number;
import static com.evnotor.stubserver.StubServer.string;

class ListingApi {

    static void register(StubServer server) {
        JsonObject data = server.data;
        server.route("/api/search", "searchByPage", p -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject house : list(data, "houses")) {
                if (matches(data, house, p)) {
                    found.add(house);
                }
            }
            sort(found, string(p, "orderBy"), string(p, "sortType"));
            JsonArray all = new JsonArray();
            found.forEach(all::add);
            return HomeApi.page(all, p);
        }, "fullRentType");
        server.route("/api/search", "houseCategory", p -> categories(data, p), "keyword", "cityId");
        server.route("/api/market", "keywordList", p -> {
            JsonObject answer = new JsonObject();
            JsonElement keywords = HomeApi.cityOf(data, HomeApi.city(data, p)).get("hotKeywords");
            answer.add("keywords", keywords == null ? new JsonArray() : keywords);
            return answer;
        });
    }

    /** Whether a house meets every filter the search request carries (a filter left out restricts nothing). */
    static boolean matches(JsonObject data, JsonObject house, JsonObject p) {
        String keyword = string(p, "keyword").trim();
        return number(house, "cityId", 0) == HomeApi.city(data, p)
                && (keyword.isEmpty() || (string(house, "name") + string(house, "address") + string(house, "region")
                        + string(house, "zone")).contains(keyword))
                && (!p.has("type") || number(house, "type", 0) == number(p, "type", 0))
                && (!p.has("housingType") || number(house, "type", 0) == number(p, "housingType", 0))
                && (!p.has("houseRentType") || number(house, "houseRentType", 0) == number(p, "houseRentType", 0))
                && decimal(house, "minRentPrice", 0) >= decimal(p, "minPrice", 0)
                && decimal(house, "minRentPrice", 0) <= decimal(p, "maxPrice", Double.MAX_VALUE)
                && inRanges(p, "chamberCounts", number(house, "chamberCount", 0))
                && inRanges(p, "toiletCounts", number(house, "toiletCount", 0))
                && (!p.has("regionId") || number(house, "regionId", 0) == number(p, "regionId", 0))
                && (!p.has("zoneId") || number(house, "zoneId", 0) == number(p, "zoneId", 0))
                && (!p.has("zoneIds") || p.getAsJsonArray("zoneIds").contains(house.get("zoneId")))
                && (!p.has("subwayRouteId") || onRoute(data, house, number(p, "subwayRouteId", 0)))
                && (!p.has("subwayStationCodes") || anyOf(p.getAsJsonArray("subwayStationCodes"), house.getAsJsonArray("subwayStationCodes")))
                && decimal(house, "gaodeLongitude", 0) >= decimal(p, "minGaodeLongitude", -180)
                && decimal(house, "gaodeLongitude", 0) <= decimal(p, "maxGaodeLongitude", 180)
                && decimal(house, "gaodeLatitude", 0) >= decimal(p, "minGaodeLatitude", -90)
                && decimal(house, "gaodeLatitude", 0) <= decimal(p, "maxGaodeLatitude", 90)
                && (!p.has("roomAttributeTags") || allOf(p.getAsJsonArray("roomAttributeTags"), house.getAsJsonArray("roomAttributeTags")))
                && (!p.has("decorationDegrees") || p.getAsJsonArray("decorationDegrees").contains(house.get("decorationDegree")))
                && (!p.has("rentQuantities") || p.getAsJsonArray("rentQuantities").contains(house.get("rentQuantity")));
    }

    /** Ranges [{min, max}] (no max: open-ended); a count meets them when it lies in one of them. */
    private static boolean inRanges(JsonObject p, String name, long count) {
        if (!p.has(name)) {
            return true;
        }
        for (JsonElement range : p.getAsJsonArray(name)) {
            JsonObject r = range.getAsJsonObject();
            if (count >= number(r, "min", 0) && count <= number(r, "max", Long.MAX_VALUE)) {
                return true;
            }
        }
        return false;
    }

    private static boolean onRoute(JsonObject data, JsonObject house, long routeId) {
        for (JsonObject route : list(HomeApi.cityOf(data, number(house, "cityId", 0)), "subways")) {
            if (number(route, "id", 0) == routeId) {
                for (JsonObject station : list(route, "subwayStationInfo")) {
                    if (house.getAsJsonArray("subwayStationCodes").contains(station.get("stationCode"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean anyOf(JsonArray wanted, JsonArray had) {
        for (JsonElement item : wanted) {
            if (had.contains(item)) {
                return true;
            }
        }
        return false;
    }

    private static boolean allOf(JsonArray wanted, JsonArray had) {
        for (JsonElement item : wanted) {
            if (!had.contains(item)) {
                return false;
            }
        }
        return true;
    }

    /** Sorted by rent or area, ascending or descending, as the sort tab asks; unsorted keeps the data's order. */
    private static void sort(List<JsonObject> houses, String orderBy, String sortType) {
        if (orderBy.isEmpty()) {
            return;
        }
        Comparator<JsonObject> order = Comparator.comparingDouble(h -> decimal(h, orderBy, 0));
        houses.sort("desc".equals(sortType) ? order.reversed() : order);
    }

    /** The city's regions, subway stations and zones whose names hold the keyword, with their house counts. */
    private static JsonObject categories(JsonObject data, JsonObject p) {
        String keyword = string(p, "keyword").trim();
        JsonObject city = HomeApi.cityOf(data, HomeApi.city(data, p));
        JsonArray found = new JsonArray();
        for (JsonObject region : list(city, "regions")) {
            JsonObject byRegion = new JsonObject();
            byRegion.add("regionId", region.get("id"));
            category(data, found, keyword, 1, region, string(city, "name"), string(region, "id"), byRegion);
            for (JsonObject zone : list(region, "zones")) {
                JsonObject byZone = new JsonObject();
                byZone.add("zoneId", zone.get("id"));
                category(data, found, keyword, 3, zone, string(region, "name"), string(zone, "id"), byZone);
            }
        }
        for (JsonObject route : list(city, "subways")) {
            for (JsonObject station : list(route, "subwayStationInfo")) {
                JsonObject byStation = new JsonObject();
                JsonArray codes = new JsonArray();
                codes.add(station.get("stationCode"));
                byStation.add("subwayStationCodes", codes);
                JsonObject named = new JsonObject();
                named.add("name", station.get("stationName"));
                category(data, found, keyword, 2, named, string(route, "subwayRouteName"), string(station, "stationCode"), byStation);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("categoryList", found);
        return answer;
    }

    private static void category(JsonObject data, JsonArray found, String keyword, int type, JsonObject named,
                                 String desc, String bizId, JsonObject filter) {
        if (keyword.isEmpty() || !string(named, "name").contains(keyword)) {
            return;
        }
        int count = 0;
        for (JsonObject house : list(data, "houses")) {
            filter.add("cityId", house.get("cityId"));
            count += matches(data, house, filter) ? 1 : 0;
        }
        JsonObject item = new JsonObject();
        item.add("categoryName", named.get("name"));
        item.addProperty("categoryType", type);
        item.addProperty("categoryDesc", desc);
        item.addProperty("bizId", bizId);
        item.addProperty("houseCount", count);
        found.add(item);
    }
}
