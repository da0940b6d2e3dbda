// Part of the replacement server (see StubServer): house search and listing details (search, apartments,
// room types, scattered rooms, reports, housekeeper calls, campaigns), answered from the server's "houses",
// "estates", "cities", "houseFacilities" and "couponActivities" for the request's params.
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
        server.route("/api/estate", "estatesByPage", p -> {
            JsonArray found = new JsonArray();
            for (JsonObject estate : list(data, "estates")) {
                if (number(estate, "cityId", 0) == HomeApi.city(data, p)
                        && (!p.has("regionId") || number(estate, "regionId", 0) == number(p, "regionId", 0))
                        && !roomTypes(data, estate, p).isEmpty()) {
                    found.add(estate);
                }
            }
            JsonObject answer = HomeApi.page(found, p);
            answer.add("estateList", answer.remove("resultList"));
            return answer;
        }, "pageNo", "cityId");
        server.route("/api/estate", "estateIntroduction", p -> {
            JsonObject estate = estate(data, string(p, "estateId"));
            JsonObject answer = estate.deepCopy();
            JsonArray types = new JsonArray();
            double minArea = Double.MAX_VALUE;
            double maxArea = 0;
            for (JsonObject type : roomTypes(data, estate, new JsonObject())) {
                types.add(roomType(data, type));
                minArea = Math.min(minArea, decimal(type, "roomArea", 0));
                maxArea = Math.max(maxArea, decimal(type, "roomArea", 0));
            }
            answer.add("imageUrls", pictures(estate));
            answer.addProperty("minRoomArea", types.size() == 0 ? 0 : minArea);
            answer.addProperty("maxRoomArea", maxArea);
            answer.addProperty("roomTypeCount", types.size());
            answer.add("estateRoomTypes", types);
            return answer;
        }, "estateId", "talent");
        server.route("/api/estate", "intelligentRoomTypeList", p -> {
            JsonArray found = new JsonArray();
            for (JsonObject estate : list(data, "estates")) {
                if (estate.has("intelligent") && estate.get("intelligent").getAsInt() == 1) {
                    for (JsonObject type : roomTypes(data, estate, new JsonObject())) {
                        found.add(roomType(data, type));
                    }
                }
            }
            JsonObject answer = HomeApi.page(found, p);
            answer.add("estateRoomTypes", answer.remove("resultList"));
            return answer;
        }, "pageNo", "pageSize");
        server.route("/api/estate", "eRoomTypeDetail", p -> {
            JsonObject type = house(data, string(p, "estateRoomTypeId"), 1);
            JsonObject estate = estate(data, string(type, "mainId"));
            JsonObject answer = roomType(data, type);
            for (String name : new String[]{"estateId", "estateName", "address", "desc", "latitude", "longitude", "minFloorNum", "maxFloorNum"}) {
                answer.add(name, estate.get(name));
            }
            answer.addProperty("isIntelligent", estate.has("intelligent") && estate.get("intelligent").getAsInt() == 1);
            answer.add("imageUrls", pictures(type));
            answer.addProperty("rentPrice", string(type, "price"));
            answer.addProperty("minRoomArea", decimal(type, "roomArea", 0));
            answer.addProperty("maxRoomArea", decimal(type, "roomArea", 0));
            answer.addProperty("minChamber", number(type, "chamberCount", 0));
            answer.addProperty("maxChamber", number(type, "chamberCount", 0));
            answer.addProperty("roomCode", "T" + string(type, "id"));
            answer.add("services", estate.get("services"));
            answer.add("storeServices", estate.get("storeServices"));
            answer.add("rooms", rooms(data, type));
            answer.addProperty("totalRoomCount", type.getAsJsonArray("roomNames").size());
            answer.add("rentTypes", OrderApi.rentTypes(data, string(type, "id"), decimal(type, "price", 0)));
            JsonObject info = new JsonObject();
            info.add("estateId", estate.get("estateId"));
            info.add("estateName", estate.get("estateName"));
            info.add("roomCount", estate.get("roomCount"));
            info.add("estatePicUrl", estate.get("imageUrl"));
            answer.add("estateInfo", info);
            keeper(data, type, answer, "telephone");
            answer.add("activity", campaign(data, number(type, "cityId", 0)));
            return answer;
        }, "estateRoomTypeId", "rentPrice");
        server.route("/api/estate", "roomTypeRooms", p -> {
            JsonObject answer = HomeApi.page(rooms(data, house(data, string(p, "estateRoomTypeId"), 1)), p);
            answer.add("rooms", answer.remove("resultList"));
            return answer;
        }, "estateRoomTypeId", "pageNo");
        server.route("/api/house", "queryHouseRoomDetail", p -> {
            JsonObject room = house(data, string(p, "roomId"), 2);
            JsonObject answer = new JsonObject();
            answer.add("roomId", room.get("id"));
            answer.add("houseId", room.get("mainId"));
            answer.addProperty("roomCode", "R" + string(room, "id"));
            answer.add("houseName", room.get("name"));
            answer.add("images", pictures(room));
            answer.add("houseArea", room.get("roomArea"));
            for (String name : new String[]{"houseType", "price", "address", "region", "decorationDegree", "houseRentType", "chamberCount", "toiletCount", "floorName"}) {
                answer.add(name, room.get(name));
            }
            JsonObject city = HomeApi.cityOf(data, number(room, "cityId", 0));
            answer.add("province", city.get("province"));
            answer.add("city", city.get("name"));
            answer.addProperty("latitude", string(room, "gaodeLatitude"));
            answer.addProperty("longitude", string(room, "gaodeLongitude"));
            answer.addProperty("houseDesc", number(room, "houseRentType", 0) == 1 ? "整租" : "合租");
            if (room.get("isVr").getAsBoolean()) {
                answer.addProperty("vrUrl", "/h5/vr/" + string(room, "id"));
            }
            JsonArray facilities = new JsonArray();
            JsonArray own = new JsonArray();
            for (JsonObject facility : list(data, "houseFacilities")) {
                (room.getAsJsonArray("roomAttributeTags").contains(facility.get("name")) ? own : facilities).add(facility);
            }
            answer.add("facilityItems", facilities);
            answer.add("privateFacilityItems", own);
            answer.add("rentTypes", OrderApi.rentTypes(data, string(room, "id"), decimal(room, "price", 0)));
            keeper(data, room, answer, "contactMobile");
            answer.add("activity", campaign(data, number(room, "cityId", 0)));
            return answer;
        }, "roomId");
        server.route("/api/house", "houseComplainList", p -> {
            JsonObject answer = new JsonObject();
            answer.add("reportList", data.get("reportReasons"));
            return answer;
        });
        server.route("/api/house", "addHouseComplain", p -> {
            // 举报须选一条举报内容, 举报的房源须存在
            JsonObject reason = null;
            for (JsonObject item : list(data, "reportReasons")) {
                if (number(item, "id", 0) == number(p, "reportId", -1)) {
                    reason = item;
                }
            }
            if (reason == null) {
                throw new StubServer.Refusal("3001", "请选择举报内容");
            }
            JsonObject room = house(data, string(p, "houseId"), (int) number(p, "housingType", 0));
            JsonObject complaint = new JsonObject();
            complaint.addProperty("id", data.getAsJsonArray("complaints").size() + 1);
            complaint.add("reportId", reason.get("id"));
            complaint.add("content", reason.get("content"));
            complaint.add("housingType", room.get("type"));
            complaint.add("houseId", room.get("id"));
            JsonObject user = server.sessions.get(string(p, "sessionId"));
            complaint.add("customerId", user == null ? null : user.get("customerId"));
            data.getAsJsonArray("complaints").add(complaint);
            return complaint;
        }, "reportId", "houseId");
        server.route("/api/customer", "saveCustomerCallRecord", p -> {
            // 有 recordId 时更新那条通话记录 (反馈, 接通状态), 否则新建一条
            JsonArray records = data.getAsJsonArray("callRecords");
            JsonObject record = null;
            for (JsonObject item : list(data, "callRecords")) {
                if (number(item, "recordId", 0) == number(p, "recordId", -1)) {
                    record = item;
                }
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("recordId", records.size() + 1);
                records.add(record);
            }
            for (String name : new String[]{"localMobile", "customerId", "registerMobile", "positionId", "housingType", "feedbackRecord", "mobileConnectedStatus"}) {
                if (p.has(name)) {
                    record.add(name, p.get(name));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("recordId", record.get("recordId"));
            return answer;
        }, "positionId", "feedbackRecord");
    }

    /** The house (type 1: an apartment's room type, 2: a scattered room) of this id; refused when there is none. */
    private static JsonObject house(JsonObject data, String id, int type) {
        for (JsonObject house : list(data, "houses")) {
            if (string(house, "id").equals(id) && number(house, "type", 0) == type) {
                return house;
            }
        }
        throw new StubServer.Refusal("3002", "房源不存在");
    }

    private static JsonObject estate(JsonObject data, String id) {
        for (JsonObject estate : list(data, "estates")) {
            if (string(estate, "estateId").equals(id)) {
                return estate;
            }
        }
        throw new StubServer.Refusal("3002", "公寓不存在");
    }

    /** The estate's room types that meet the apartment list's room count (houseType 1-4, 4 and more) and rent filters. */
    private static List<JsonObject> roomTypes(JsonObject data, JsonObject estate, JsonObject p) {
        List<JsonObject> types = new ArrayList<>();
        long rooms = number(p, "houseType", 0);
        for (JsonObject house : list(data, "houses")) {
            long chambers = number(house, "chamberCount", 0);
            if (number(house, "type", 0) == 1 && string(house, "mainId").equals(string(estate, "estateId"))
                    && (rooms == 0 || chambers == rooms || (rooms == 4 && chambers > 4))
                    && decimal(house, "minRentPrice", 0) >= decimal(p, "minPrice", 0)
                    && decimal(house, "minRentPrice", 0) <= decimal(p, "maxPrice", Double.MAX_VALUE)) {
                types.add(house);
            }
        }
        return types;
    }

    /** A room type as the apartment screens list it. */
    private static JsonObject roomType(JsonObject data, JsonObject type) {
        JsonObject item = new JsonObject();
        item.add("estateRoomTypeId", type.get("id"));
        item.add("estateId", type.get("mainId"));
        item.add("price", type.get("price"));
        item.add("typeName", type.get("typeName"));
        item.add("roomTypeName", type.get("typeName"));
        item.add("styleName", type.get("styleName"));
        item.add("roomArea", type.get("roomArea"));
        item.add("houseType", type.get("houseType"));
        item.add("imageUrl", type.get("imageUrl"));
        item.add("address", type.get("address"));
        item.add("isVr", type.get("isVr"));
        item.add("minChamber", type.get("chamberCount"));
        item.add("maxChamber", type.get("chamberCount"));
        int free = type.getAsJsonArray("roomNames").size();
        item.addProperty("roomCount", free);
        item.addProperty("canBook", free > 0);
        if (type.get("isVr").getAsBoolean()) {
            item.addProperty("vrUrl", "/h5/vr/" + string(type, "id"));
        }
        return item;
    }

    /** The room type's rooms to let, each with the room type's rent types. */
    private static JsonArray rooms(JsonObject data, JsonObject type) {
        JsonArray rooms = new JsonArray();
        for (JsonElement name : type.getAsJsonArray("roomNames")) {
            JsonObject room = new JsonObject();
            room.addProperty("roomId", string(type, "id") + "-" + name.getAsString());
            room.add("roomName", name);
            room.add("roomArea", type.get("roomArea"));
            room.add("rentPrice", type.get("price"));
            room.add("decorationDegree", type.get("decorationDegree"));
            room.add("chamber", type.get("chamberCount"));
            room.add("imageUrl", type.get("imageUrl"));
            room.add("rentTypes", OrderApi.rentTypes(data, string(type, "id"), decimal(type, "price", 0)));
            rooms.add(room);
        }
        return rooms;
    }

    /** The pictures of a listing: the list its record holds, else its one image. */
    private static JsonArray pictures(JsonObject listing) {
        JsonArray pictures = new JsonArray();
        if (listing.has("imageUrls")) {
            pictures.addAll(listing.getAsJsonArray("imageUrls"));
        } else {
            pictures.add(listing.get("imageUrl"));
        }
        return pictures;
    }

    /** The housekeeper of the house's city: id, and the phone under the name the screen reads. */
    private static void keeper(JsonObject data, JsonObject house, JsonObject answer, String phone) {
        JsonObject keeper = HomeApi.cityOf(data, number(house, "cityId", 0)).getAsJsonObject("housekeeper");
        answer.add("housekeeperId", keeper.get("id"));
        answer.add(phone, keeper.get("mobile"));
    }

    /** The city's running campaign as the detail screens' banner reads it, or none. */
    private static JsonObject campaign(JsonObject data, long city) {
        for (JsonObject campaign : list(data, "couponActivities")) {
            if (number(campaign, "sourceType", 0) == 1 && number(campaign, "cityId", 0) == city) {
                JsonObject activity = new JsonObject();
                activity.add("url", campaign.get("activityUrl"));
                activity.add("title", campaign.get("title"));
                activity.add("rightButton", campaign.get("rightButton"));
                activity.add("startTime", campaign.get("startTime"));
                activity.add("endTime", campaign.get("endTime"));
                return activity;
            }
        }
        return null;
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
                && (!p.has("regionAddressId") || MapApi.addressId(data, house) == number(p, "regionAddressId", 0))
                && (!p.has("subwayRouteId") || onRoute(data, house, number(p, "subwayRouteId", 0)))
                && (!p.has("subwayStationCodes") || anyOf(p.getAsJsonArray("subwayStationCodes"), house.getAsJsonArray("subwayStationCodes")))
                && decimal(house, "gaodeLongitude", 0) >= decimal(p, "minGaodeLongitude", -180)
                && decimal(house, "gaodeLongitude", 0) <= decimal(p, "maxGaodeLongitude", 180)
                && decimal(house, "gaodeLatitude", 0) >= decimal(p, "minGaodeLatitude", -90)
                && decimal(house, "gaodeLatitude", 0) <= decimal(p, "maxGaodeLatitude", 90)
                && (!p.has("roomAttributeTags") || allOf(p.getAsJsonArray("roomAttributeTags"), house.getAsJsonArray("roomAttributeTags")))
                && (!p.has("decorationDegrees") || p.getAsJsonArray("decorationDegrees").contains(house.get("decorationDegree")))
                && (!p.has("rentQuantities") || anyOf(p.getAsJsonArray("rentQuantities"), terms(data)));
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

    /** The lease terms (months) the rent types offer; every house is let on them. */
    private static JsonArray terms(JsonObject data) {
        JsonArray terms = new JsonArray();
        for (JsonObject plan : list(data, "rentTypes")) {
            terms.addAll(plan.getAsJsonArray("period"));
        }
        return terms;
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
