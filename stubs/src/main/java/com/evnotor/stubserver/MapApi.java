// Part of the replacement server (see StubServer): /api/search for the map and commute screens: counts of the
// searched rooms (ListingApi's filters) per region, zone and address (regionAddresses) inside the camera's box, and
// the commute search, whose times are the routes the map stand-in (LocalMapService) plans from the company point.
package com.evnotor.stubserver;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalMapService;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.Path;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.evnotor.stubserver.StubServer.decimal;
import static com.evnotor.stubserver.StubServer.list;
import static com.evnotor.stubserver.StubServer.number;
import static com.evnotor.stubserver.StubServer.string;

class MapApi {

    static void register(StubServer server) {
        JsonObject data = server.data;
        server.route("/api/search", "mapSearchForRegion", p -> tier(data, p, "regionId"));
        server.route("/api/search", "mapSearchForZone", p -> tier(data, p, "zoneId"));
        server.route("/api/search", "mapSearchForAddress", p -> tier(data, p, "address"));
        server.route("/api/search", "commuteSearchByPage", p -> commute(data, p), "commuteType", "commuteTime");
    }

    /** The id of the address (of "regionAddresses") a house stands at; 0 when none holds its address. */
    static long addressId(JsonObject data, JsonObject house) {
        JsonObject address = addressOf(data, house);
        return address == null ? 0 : address.get("id").getAsLong();
    }

    private static JsonObject addressOf(JsonObject data, JsonObject house) {
        for (JsonObject address : list(data, "regionAddresses")) {
            if (string(address, "address").equals(string(house, "address"))) {
                return address;
            }
        }
        return null;
    }

    private static JsonObject extra(JsonObject data, JsonObject house) {
        JsonElement extra = data.getAsJsonObject("houseExtras").get(string(house, "id"));
        return extra == null ? new JsonObject() : extra.getAsJsonObject();
    }

    /**
     * Rooms meeting the search's filters inside the box (when the request has one; the list's
     * regionAddressId is not a filter here), counted per region, zone or address ("regionId", "zoneId",
     * "address"). A region or zone sits at the middle of its houses, an address at its own point.
     */
    private static JsonObject tier(JsonObject data, JsonObject p, String key) {
        JsonObject filters = p.deepCopy();
        filters.remove("regionAddressId");
        long city = HomeApi.city(data, p);
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject house : list(data, "houses")) {
            JsonObject address = addressOf(data, house);
            if (number(house, "cityId", 0) != city || address == null) {
                continue;
            }
            String group = "address".equals(key) ? string(address, "id") : string(house, key);
            if (!groups.containsKey(group)) {
                groups.put(group, new ArrayList<>());
                counts.put(group, 0);
            }
            groups.get(group).add(house);
            if (ListingApi.matches(data, house, filters)) {
                counts.put(group, counts.get(group) + 1);
                total++;
            }
        }
        JsonArray dataList = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> group : groups.entrySet()) {
            int count = counts.get(group.getKey());
            if (count == 0) {
                continue;
            }
            List<JsonObject> houses = group.getValue();
            JsonObject first = houses.get(0);
            JsonObject item = new JsonObject();
            item.add("regionId", first.get("regionId"));
            item.add("region", first.get("region"));
            item.add("zoneId", first.get("zoneId"));
            item.add("zone", first.get("zone"));
            item.addProperty("roomCount", count);
            if ("address".equals(key)) {
                JsonObject address = addressOf(data, first);
                item.add("regionAddressId", address.get("id"));
                item.add("regionAddressName", address.get("name"));
                item.add("address", address.get("address"));
                item.add("gaodeLatitude", address.get("gaodeLatitude"));
                item.add("gaodeLongitude", address.get("gaodeLongitude"));
            } else {
                double lat = 0, lng = 0;
                for (JsonObject house : houses) {
                    lat += decimal(house, "gaodeLatitude", 0) / houses.size();
                    lng += decimal(house, "gaodeLongitude", 0) / houses.size();
                }
                item.addProperty("gaodeLatitude", lat);
                item.addProperty("gaodeLongitude", lng);
            }
            dataList.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalRoomCount", total);
        answer.add("dataList", dataList);
        return answer;
    }

    /**
     * Houses of the city reached from the company point within commuteTime minutes by the commute type
     * (1 bus, 2 drive, 3 walk, 4 ride), filtered by region, zone, price, rent type, features and room count;
     * nearest first unless orderBy/sortType ask otherwise.
     */
    private static JsonObject commute(JsonObject data, JsonObject p) {
        double companyLat = decimal(p, "commuteGaodeLatitude", 0);
        double companyLng = decimal(p, "commuteGaodeLongitude", 0);
        if (companyLat == 0 || companyLng == 0) {
            throw new StubServer.Refusal("1001", "请先选择公司地址");
        }
        LatLonPoint company = new LatLonPoint(companyLat, companyLng);
        JsonObject city = HomeApi.cityOf(data, HomeApi.city(data, p));
        int type = (int) number(p, "commuteType", 1);
        long limit = number(p, "commuteTime", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject house : list(data, "houses")) {
            if (!ListingApi.matches(data, house, p) || !matches(house, extra(data, house), p)) {
                continue;
            }
            LatLonPoint home = new LatLonPoint(house.get("gaodeLatitude").getAsDouble(), house.get("gaodeLongitude").getAsDouble());
            Path route = route(type, company, home, city);
            long minutes = Math.max(1, (route.getDuration() + 59) / 60);
            if (minutes > limit) {
                continue;
            }
            JsonObject item = house.deepCopy();
            item.addProperty("commuteTime", minutes);
            item.addProperty("distanceInfo", String.format(Locale.CHINA, "距公司%.1f公里", route.getDistance() / 1000));
            found.add(item);
        }
        String orderBy = string(p, "orderBy");
        Comparator<JsonObject> order = orderBy.isEmpty()
                ? Comparator.comparingLong(item -> item.get("commuteTime").getAsLong())
                : Comparator.comparing(item -> sortKey(data, item, orderBy));
        found.sort("desc".equals(string(p, "sortType")) ? order.reversed() : order);
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        return HomeApi.page(all, p);
    }

    /** The field orderBy names: a number (minRentPrice, roomArea) or the house's modifyTime text. */
    private static Comparable sortKey(JsonObject data, JsonObject house, String orderBy) {
        if ("modifyTime".equals(orderBy)) {
            return string(extra(data, house), "modifyTime");
        }
        return decimal(house, orderBy, 0);
    }

    /**
     * The commute screen's own filters: rent types (1 whole, 2 shared, 3 brand apartment; any of them) and
     * features (all of them); city, region, zone, price and room counts are the search's (ListingApi.matches).
     */
    private static boolean matches(JsonObject house, JsonObject extra, JsonObject p) {
        if (p.has("types") && p.getAsJsonArray("types").size() > 0) {
            int rentType = number(house, "type", 0) == 1 ? 3 : (int) number(house, "houseRentType", 0);
            if (!p.getAsJsonArray("types").contains(new JsonPrimitive(rentType))) {
                return false;
            }
        }
        if (p.has("features")) {
            for (JsonElement feature : p.getAsJsonArray("features")) {
                if (!extra.has("features") || !extra.getAsJsonArray("features").contains(feature)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The fastest route of that type; bus falls back to walking where no line serves both ends. */
    private static Path route(int type, LatLonPoint from, LatLonPoint to, JsonObject city) {
        LocalMapService map = LocalMapService.get();
        switch (type) {
            case 2:
                return map.drivePath(from, to);
            case 4:
                return map.ridePath(from, to);
            case 1:
                List<BusPath> buses = map.busPaths(from, to, string(city, "name"));
                if (!buses.isEmpty()) {
                    return buses.get(0);
                }
                return map.walkPath(from, to);
            default:
                return map.walkPath(from, to);
        }
    }
}
