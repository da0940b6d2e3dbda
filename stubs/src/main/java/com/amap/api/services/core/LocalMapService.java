// Stand-in for the AMap cloud services (location, POI search, route planning) that the AMap SDKs
// reach over the network: an in-process service answering from a small data file.
package com.amap.api.services.core;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 地图服务的本地替身，供定位客户端、兴趣点搜索和路线规划调用（进程内，不走网络）。
 * <p>
 * 数据：系统属性 {@value #DATA_PROPERTY} 给出的文件，不设时读类路径上的 map-data.json：
 * 默认定位、各出行方式的绕行系数和速度、兴趣点、公交线路。
 * <p>
 * 定位：系统属性 {@value #LOCATION_PROPERTY} 为 "纬度,经度[,城市]"，或 "none"（定位失败，错误码12）；
 * 不设时为数据文件的 defaultLocation。地址取 1 公里内最近的兴趣点。
 * <p>
 * 路线：路程 = 直线距离 × 该方式的系数，耗时 = 路程 / 该方式的速度；驾车、步行、骑行先东西向、
 * 再南北向走两段；公交为同一线路上离起点、终点最近的两站之间乘车，两头步行（各不超过1公里直线），
 * 按耗时排序最多给3条。
 */
public final class LocalMapService {

    public static final String DATA_PROPERTY = "evnotor.mapdata";
    public static final String LOCATION_PROPERTY = "evnotor.location";

    private static final double EARTH_RADIUS = 6371008.8;
    private static final double NEAR_POI_METERS = 1000;
    private static final double CITY_RADIUS_METERS = 50000;
    private static final double MAX_BUS_WALK_METERS = 1000;
    private static final int MAX_BUS_PATHS = 3;

    private static volatile LocalMapService instance;

    private final Data data;

    private LocalMapService(Data data) {
        this.data = data;
    }

    public static LocalMapService get() {
        if (instance == null) {
            synchronized (LocalMapService.class) {
                if (instance == null) {
                    instance = new LocalMapService(load());
                }
            }
        }
        return instance;
    }

    private static Data load() {
        String path = System.getProperty(DATA_PROPERTY);
        try (InputStream in = path != null && !path.isEmpty() ? new FileInputStream(path)
                : LocalMapService.class.getClassLoader().getResourceAsStream("map-data.json")) {
            if (in == null) {
                throw new IllegalStateException("map-data.json is not on the class path");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new Gson().fromJson(reader, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the map data", e);
        }
    }

    // ---------------------------------------------------------------- 定位

    public AMapLocation locate() {
        // Unlike the AMap location client, which takes its fix from the device or the network,
        // this reads the location property on every call, so tests can change it between calls.
        AMapLocation location = new AMapLocation("lbs");
        String value = System.getProperty(LOCATION_PROPERTY);
        if ("none".equals(value)) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("定位失败，请检查定位权限");
            return location;
        }
        double latitude = data.defaultLocation.latitude;
        double longitude = data.defaultLocation.longitude;
        String city = data.defaultLocation.city;
        if (value != null && !value.trim().isEmpty()) {
            String[] parts = value.split(",");
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
            city = parts.length > 2 ? parts[2].trim() : null;
        }
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        Place nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Place poi : data.pois) {
            double d = distance(latitude, longitude, poi.latitude, poi.longitude);
            if (d < nearestDistance) {
                nearest = poi;
                nearestDistance = d;
            }
        }
        // The city comes from the nearest POI within 50 km, not from reverse geocoding as in the
        // real service; when no POI is that near and no city was given, it stays null.
        if (city == null && nearest != null && nearestDistance <= CITY_RADIUS_METERS) {
            city = nearest.city;
        }
        location.setCity(city);
        if (nearest != null && nearestDistance <= NEAR_POI_METERS) {
            location.setAoiName(nearest.name);
            location.setPoiName(nearest.name);
            location.setStreet(nearest.street);
            location.setStreetNum(nearest.streetNum);
        }
        return location;
    }

    // ---------------------------------------------------------------- 兴趣点

    /**
     * 名称、街道或区县含关键字（不分大小写）且在该城市（空为不限）的兴趣点，名称命中的排在前面
     */
    public List<PoiItem> searchPoi(String keyword, String city) {
        String key = keyword.toLowerCase();
        List<PoiItem> byName = new ArrayList<>();
        List<PoiItem> byAddress = new ArrayList<>();
        for (Place poi : data.pois) {
            if (!sameCity(city, poi.city)) {
                continue;
            }
            if (poi.name.toLowerCase().contains(key)) {
                byName.add(toPoiItem(poi));
            } else if (poi.street.toLowerCase().contains(key) || poi.district.toLowerCase().contains(key)) {
                byAddress.add(toPoiItem(poi));
            }
        }
        // All matches come back in one list with no paging, whereas the SDK's POI search returns
        // one page of a requested size at a time.
        byName.addAll(byAddress);
        return byName;
    }

    private static PoiItem toPoiItem(Place poi) {
        PoiItem item = new PoiItem(new LatLonPoint(poi.latitude, poi.longitude), poi.name, poi.street + poi.streetNum);
        item.setProvinceName(poi.province);
        item.setCityName(poi.city);
        item.setAdName(poi.district);
        return item;
    }

    /** "杭州" 与 "杭州市" 视为同一城市 */
    private static boolean sameCity(String wanted, String city) {
        if (wanted == null || wanted.trim().isEmpty()) {
            return true;
        }
        return stripCity(wanted.trim()).equals(stripCity(city));
    }

    private static String stripCity(String name) {
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    // ---------------------------------------------------------------- 路线

    public DrivePath drivePath(LatLonPoint from, LatLonPoint to) {
        Mode mode = data.modes.get("drive");
        float distance = routeDistance(from, to, mode);
        return new DrivePath(distance, Math.round(distance / mode.speed), steps(from, to, mode, "行驶", DriveStep::new));
    }

    public WalkPath walkPath(LatLonPoint from, LatLonPoint to) {
        Mode mode = data.modes.get("walk");
        float distance = routeDistance(from, to, mode);
        return new WalkPath(distance, Math.round(distance / mode.speed), steps(from, to, mode, "步行", WalkStep::new));
    }

    public RidePath ridePath(LatLonPoint from, LatLonPoint to) {
        Mode mode = data.modes.get("ride");
        float distance = routeDistance(from, to, mode);
        return new RidePath(distance, Math.round(distance / mode.speed), steps(from, to, mode, "骑行", RideStep::new));
    }

    public List<BusPath> busPaths(LatLonPoint from, LatLonPoint to, String city) {
        Mode walk = data.modes.get("walk");
        Mode bus = data.modes.get("bus");
        List<BusPath> paths = new ArrayList<>();
        for (BusLine line : data.busLines) {
            if (!sameCity(city, line.city)) {
                continue;
            }
            int up = nearestStation(line, from);
            int down = nearestStation(line, to);
            // Each path rides one line between its two nearest stations, with no transfers such as
            // the real bus search can offer; when both ends map to the same station, the line is
            // skipped.
            if (up == down) {
                continue;
            }
            LatLonPoint upPoint = point(line.stations.get(up));
            LatLonPoint downPoint = point(line.stations.get(down));
            if (distance(from, upPoint) > MAX_BUS_WALK_METERS || distance(downPoint, to) > MAX_BUS_WALK_METERS) {
                continue;
            }
            List<LatLonPoint> stops = new ArrayList<>();
            double rideMeters = 0;
            int direction = up < down ? 1 : -1;
            for (int k = up; ; k += direction) {
                LatLonPoint stop = point(line.stations.get(k));
                if (!stops.isEmpty()) {
                    rideMeters += distance(stops.get(stops.size() - 1), stop);
                }
                stops.add(stop);
                if (k == down) {
                    break;
                }
            }
            float rideDistance = (float) (rideMeters * bus.factor);
            RouteBusWalkItem walkToStation = busWalk(from, upPoint, walk);
            RouteBusWalkItem walkFromStation = busWalk(downPoint, to, walk);
            RouteBusLineItem lineItem = new RouteBusLineItem(line.name,
                    new BusStationItem(line.stations.get(up).name), new BusStationItem(line.stations.get(down).name),
                    Math.abs(down - up) - 1, stops);
            List<BusStep> steps = Arrays.asList(
                    new BusStep(walkToStation, Collections.singletonList(lineItem)),
                    new BusStep(walkFromStation, Collections.<RouteBusLineItem>emptyList()));
            float distance = walkToStation.getDistance() + rideDistance + walkFromStation.getDistance();
            long duration = walkToStation.getDuration() + Math.round(rideDistance / bus.speed) + walkFromStation.getDuration();
            paths.add(new BusPath(distance, duration, steps));
        }
        Collections.sort(paths, (a, b) -> Long.compare(a.getDuration(), b.getDuration()));
        return paths.size() > MAX_BUS_PATHS ? new ArrayList<>(paths.subList(0, MAX_BUS_PATHS)) : paths;
    }

    private RouteBusWalkItem busWalk(LatLonPoint from, LatLonPoint to, Mode walk) {
        float distance = routeDistance(from, to, walk);
        return new RouteBusWalkItem(distance, Math.round(distance / walk.speed), steps(from, to, walk, "步行", WalkStep::new));
    }

    /** 路程 = 直线距离 × 该方式的系数 */
    private static float routeDistance(LatLonPoint from, LatLonPoint to, Mode mode) {
        return (float) (distance(from, to) * mode.factor);
    }

    private static int nearestStation(BusLine line, LatLonPoint point) {
        int nearest = 0;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < line.stations.size(); i++) {
            double d = distance(point, point(line.stations.get(i)));
            if (d < best) {
                best = d;
                nearest = i;
            }
        }
        return nearest;
    }

    /**
     * 先东西向、再南北向的两段，路程按 直线距离×系数 分到两段；不足1米的段略去
     */
    private static <S> List<S> steps(LatLonPoint from, LatLonPoint to, Mode mode, String verb, StepFactory<S> factory) {
        // The steps are two straight legs through this corner rather than the roads the SDK would
        // follow, so each polyline holds only two points.
        LatLonPoint corner = new LatLonPoint(from.getLatitude(), to.getLongitude());
        double eastWest = distance(from, corner);
        double northSouth = distance(corner, to);
        double scale = eastWest + northSouth > 0 ? distance(from, to) * mode.factor / (eastWest + northSouth) : 0;
        boolean east = to.getLongitude() >= from.getLongitude();
        boolean north = to.getLatitude() >= from.getLatitude();
        List<S> legs = new ArrayList<>();
        if (eastWest * scale >= 1) {
            legs.add(factory.step("向" + (east ? "东" : "西") + verb + Math.round(eastWest * scale) + "米",
                    (float) (eastWest * scale), Arrays.asList(from, corner)));
        }
        if (northSouth * scale >= 1) {
            String turn = legs.isEmpty() ? "" : (east == north ? "左转，" : "右转，");
            legs.add(factory.step(turn + "向" + (north ? "北" : "南") + verb + Math.round(northSouth * scale) + "米",
                    (float) (northSouth * scale), Arrays.asList(corner, to)));
        }
        return legs;
    }

    private static LatLonPoint point(Place place) {
        return new LatLonPoint(place.latitude, place.longitude);
    }

    private static double distance(LatLonPoint a, LatLonPoint b) {
        return distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    /** 球面距离（米） */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** 一段路线的构造：DriveStep、WalkStep、RideStep */
    private interface StepFactory<S> {
        S step(String instruction, float distance, List<LatLonPoint> polyline);
    }

    // ---------------------------------------------------------------- 数据文件

    private static final class Data {
        Place defaultLocation;
        Map<String, Mode> modes;
        List<Place> pois;
        List<BusLine> busLines;
    }

    private static final class Place {
        String name;
        String street = "";
        String streetNum = "";
        String province;
        String city;
        String district = "";
        double latitude;
        double longitude;
    }

    private static final class Mode {
        double factor;
        double speed;
    }

    private static final class BusLine {
        String name;
        String city;
        List<Place> stations;
    }
}
