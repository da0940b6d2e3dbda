// Part of the replacement server (see StubServer): /api/search for the map and commute screens: room counts per
// region, zone and address (regionAddresses) inside the camera's box, and the commute search, whose times are the
// routes the map stand-in (LocalMapService) plans from the company point to each house.
package com.evnotor.stubserver;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalMapService;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.Path;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
        server.route("/api/search", "mapSearchForAddress", p -> tier(data, p, "id"));
        server.route("/api/search", "commuteSearchByPage", p -> commute(data, p), "commuteType", "commuteTime");
    }

    /** The address (of "regionAddresses") a house belongs to, per "houseExtras"; null when it has none. */
    static JsonObject addressOf(JsonObject data, JsonObject house) {
        JsonObject extra = extra(data, house);
        long id = number(extra, "regionAddressId", -1);
        for (JsonObject address : list(data, "regionAddresses")) {
            if (address.get("id").getAsLong() == id) {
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
     * Rooms of the city inside the box (when the request has one), counted per region, zone or address
     * (by the address field `key`); each group sits at the middle of its addresses.
     */
    private static JsonObject tier(JsonObject data, JsonObject p, String key) {
        long city = HomeApi.city(data, p);
        Map<Long, List<JsonObject>> groups = new LinkedHashMap<>();
        Map<Long, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject address : list(data, "regionAddresses")) {
            if (address.get("cityId").getAsLong() == city) {
                long id = address.get(key).getAsLong();
                if (!groups.containsKey(id)) {
                    groups.put(id, new ArrayList<>());
                    counts.put(id, 0);
                }
                groups.get(id).add(address);
            }
        }
        for (JsonObject house : list(data, "houses")) {
            JsonObject address = addressOf(data, house);
            if (address != null && address.get("cityId").getAsLong() == city && inBox(house, p)) {
                long id = address.get(key).getAsLong();
                counts.put(id, counts.get(id) + 1);
                total++;
            }
        }
        JsonArray dataList = new JsonArray();
        for (Map.Entry<Long, List<JsonObject>> group : groups.entrySet()) {
            int count = counts.get(group.getKey());
            if (count == 0) {
                continue;
            }
            JsonObject first = group.getValue().get(0);
            double lat = 0, lng = 0;
            for (JsonObject address : group.getValue()) {
                lat += address.get("gaodeLatitude").getAsDouble() / group.getValue().size();
                lng += address.get("gaodeLongitude").getAsDouble() / group.getValue().size();
            }
            JsonObject region = area(data, city, first.get("regionId").getAsLong());
            JsonObject zone = area(data, city, first.get("zoneId").getAsLong());
            JsonObject item = new JsonObject();
            item.add("regionId", first.get("regionId"));
            item.add("region", region.get("name"));
            item.add("zoneId", first.get("zoneId"));
            item.add("zone", zone.get("name"));
            if ("id".equals(key)) {
                item.add("regionAddressId", first.get("id"));
                item.add("regionAddressName", first.get("name"));
                item.add("address", first.get("address"));
            }
            item.addProperty("roomCount", count);
            item.addProperty("gaodeLatitude", lat);
            item.addProperty("gaodeLongitude", lng);
            dataList.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalRoomCount", total);
        answer.add("dataList", dataList);
        return answer;
    }

    /** A region or zone of the city's "regions" by its id. */
    private static JsonObject area(JsonObject data, long city, long id) {
        for (JsonObject region : list(HomeApi.cityOf(data, city), "regions")) {
            if (region.get("id").getAsLong() == id) {
                return region;
            }
            for (JsonObject zone : list(region, "zones")) {
                if (zone.get("id").getAsLong() == id) {
                    return zone;
                }
            }
        }
        return new JsonObject();
    }

    private static boolean inBox(JsonObject house, JsonObject p) {
        double lat = house.get("gaodeLatitude").getAsDouble();
        double lng = house.get("gaodeLongitude").getAsDouble();
        return lat >= decimal(p, "minGaodeLatitude", -90) && lat <= decimal(p, "maxGaodeLatitude", 90)
                && lng >= decimal(p, "minGaodeLongitude", -180) && lng <= decimal(p, "maxGaodeLongitude", 180);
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
        long city = HomeApi.city(data, p);
        int type = (int) number(p, "commuteType", 1);
        long limit = number(p, "commuteTime", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject house : list(data, "houses")) {
            JsonObject address = addressOf(data, house);
            if (house.get("cityId").getAsLong() != city || address == null || !matches(house, extra(data, house), address, p)) {
                continue;
            }
            LatLonPoint home = new LatLonPoint(house.get("gaodeLatitude").getAsDouble(), house.get("gaodeLongitude").getAsDouble());
            Path route = route(type, company, home, HomeApi.cityOf(data, city));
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

    private static boolean matches(JsonObject house, JsonObject extra, JsonObject address, JsonObject p) {
        long region = number(p, "regionId", 0);
        long zone = number(p, "zoneId", 0);
        double price = decimal(house, "minRentPrice", 0);
        if (region > 0 && address.get("regionId").getAsLong() != region
                || zone > 0 && address.get("zoneId").getAsLong() != zone
                || price < decimal(p, "minPrice", 0) || price > decimal(p, "maxPrice", Double.MAX_VALUE)) {
            return false;
        }
        if (p.has("types") && p.getAsJsonArray("types").size() > 0
                && !p.getAsJsonArray("types").contains(extra.get("rentType"))) {
            return false;
        }
        if (p.has("features")) {
            for (JsonElement feature : p.getAsJsonArray("features")) {
                if (!extra.has("features") || !extra.getAsJsonArray("features").contains(feature)) {
                    return false;
                }
            }
        }
        if (p.has("chamberCounts") && p.getAsJsonArray("chamberCounts").size() > 0) {
            long chambers = number(house, "chamberCount", 0);
            for (JsonElement range : p.getAsJsonArray("chamberCounts")) {
                if (chambers >= number(range.getAsJsonObject(), "min", 0)
                        && chambers <= number(range.getAsJsonObject(), "max", Long.MAX_VALUE)) {
                    return true;
                }
            }
            return false;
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
