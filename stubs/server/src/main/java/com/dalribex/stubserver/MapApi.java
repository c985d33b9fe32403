package com.dalribex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The server replacement's home map (java/ root): the hourly map's markers around a point (java/mongo/searchBikeAndCar)
 * the detail of a marker (java/search/detail) and the nearby stations list (java/car/map/search/groupList). Cars and stations are the hourly seed's "hour_cars" and
 * "hour_stations" (stubs/server/seed/hourorder.json), so a car on the map is the car that is booked; e-bikes are
 * "ebikes" (stubs/server/seed/map.json). A car with an order under way is off the map, as is an e-bike a reservation
 * or a ride holds (EbikeApi.busy).
 */
final class MapApi {
    /** How far around the requested point the map shows vehicles and stations. */
    static final double RADIUS_METERS = 3000;

    private MapApi() {}

    static void register() {
        StubServer.on("java/mongo/searchBikeAndCar", MapApi::search);
        StubServer.on("java/search/detail", MapApi::detail);
        StubServer.on("java/car/map/search/groupList", MapApi::groupList);
    }

    /** The nearby stations list (body: lngX, latY, page, pageNum, brandId optional): nearest first, each with its free cars. */
    private static Object groupList(StubServer.Request r) {
        JsonObject body = r.json();
        double lat = body.get("latY").getAsDouble();
        double lng = body.get("lngX").getAsDouble();
        String brand = body.has("brandId") ? body.get("brandId").getAsString() : null;
        List<JsonObject> stations = new ArrayList<>();
        for (JsonObject s : list("hour_stations")) {
            if (near(s, "gis_lat", "gis_lng", lat, lng)) {
                stations.add(s);
            }
        }
        stations.sort((a, b) -> Double.compare(meters(num(a, "gis_lat"), num(a, "gis_lng"), lat, lng),
                meters(num(b, "gis_lat"), num(b, "gis_lng"), lat, lng)));
        int size = body.get("pageNum").getAsInt();
        int from = (body.get("page").getAsInt() - 1) * size;
        JsonArray groups = new JsonArray();
        for (JsonObject s : stations.subList(Math.min(from, stations.size()), Math.min(from + size, stations.size()))) {
            JsonArray cars = new JsonArray();
            for (JsonObject c : carsAt(str(s, "id"))) {
                if (brand == null || brand.equals(str(c, "brandId"))) {
                    JsonObject car = c.deepCopy();
                    JsonArray pictures = new JsonArray();
                    pictures.add(StubServer.url("img/car.png"));
                    car.add("pictureUrls", pictures);
                    cars.add(car);
                }
            }
            long m = Math.round(meters(num(s, "gis_lat"), num(s, "gis_lng"), lat, lng));
            JsonObject g = new JsonObject();
            g.addProperty("groupId", str(s, "id"));
            g.addProperty("groupName", str(s, "name"));
            g.addProperty("address", str(s, "address"));
            g.addProperty("latY", num(s, "gis_lat"));
            g.addProperty("lngX", num(s, "gis_lng"));
            g.addProperty("num", cars.size());
            g.addProperty("distanceText", m < 1000 ? m + "米" : String.format("%.1f公里", m / 1000.0));
            g.add("list", cars);
            groups.add(g);
        }
        JsonObject data = new JsonObject();
        data.add("list", groups);
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.add("data", data);
        return o;
    }

    /** Body: longitude, latitude, brandIds (optional), returnMode (4 = free return only), carOutlets (1 = stations with cars). */
    private static Object search(StubServer.Request r) {
        JsonObject body = r.json();
        double lat = body.get("latitude").getAsDouble();
        double lng = body.get("longitude").getAsDouble();
        List<String> brands = new ArrayList<>();
        if (body.has("brandIds")) {
            body.getAsJsonArray("brandIds").forEach(b -> brands.add(b.getAsString()));
        }
        boolean freeReturnOnly = body.has("returnMode") && body.get("returnMode").getAsInt() == 4;
        JsonArray cars = new JsonArray();
        for (JsonObject c : list("hour_cars")) {
            if (!busy(c) && near(c, "latY", "lngX", lat, lng) && brandOk(c, brands) && (!freeReturnOnly || num(c, "returnMode") == 4)) {
                cars.add(vehicle(c, str(c, "id"), "latY", "lngX", 2, "img/car.png"));
            }
        }
        for (JsonObject b : list("ebikes")) {
            if (!EbikeApi.busy(str(b, "id")) && near(b, "lat", "lng", lat, lng) && brandOk(b, brands) && (!freeReturnOnly || num(b, "returnMode") == 4)) {
                cars.add(vehicle(b, str(b, "id"), "lat", "lng", 1, "img/ebike.png"));
            }
        }
        JsonArray groups = new JsonArray();
        for (JsonObject s : list("hour_stations")) {
            int count = carsAt(str(s, "id")).size();
            if (near(s, "gis_lat", "gis_lng", lat, lng) && (!body.has("carOutlets") || body.get("carOutlets").getAsInt() != 1 || count > 0)) {
                JsonObject g = new JsonObject();
                g.addProperty("groupId", Integer.parseInt(str(s, "id")));
                g.addProperty("groupName", str(s, "name"));
                g.addProperty("address", str(s, "address"));
                g.add("location", location(s, "gis_lat", "gis_lng"));
                g.addProperty("url", StubServer.url("img/station.png"));
                g.addProperty("vehicleType", 2);
                g.addProperty("num", count);
                g.addProperty("distance", Math.round(meters(num(s, "gis_lat"), num(s, "gis_lng"), lat, lng)));
                groups.add(g);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("android_pictureGroupMin", 30);
        data.addProperty("android_pictureGroupMax", 40);
        data.addProperty("android_pictureCarMin", 30);
        data.addProperty("android_pictureCarMax", 40);
        data.addProperty("android_pictureBikeMin", 24);
        data.addProperty("android_pictureBikeMax", 32);
        data.add("groupList", groups);
        data.add("carList", cars);
        return container(200, "", data);
    }

    /** Body: id, vehicleType (2 car, 1 e-bike), uploadType (0 one vehicle, 1 a station and its vehicles). */
    private static Object detail(StubServer.Request r) {
        String id = r.get("id");
        boolean site = "1".equals(r.get("uploadType"));
        JsonObject data = new JsonObject();
        JsonArray vos = new JsonArray();
        if ("1".equals(r.get("vehicleType"))) {
            JsonObject b = site || EbikeApi.busy(id) ? null : find("ebikes", id);
            if (b == null) {
                return container(404, "电单车不存在或已被租用", null);
            }
            JsonObject vo = b.deepCopy();
            vo.addProperty("latY", num(b, "lat"));
            vo.addProperty("lngX", num(b, "lng"));
            vo.addProperty("carItemId", num(b, "id"));
            vo.addProperty("pictureUrl", StubServer.url("img/ebike.png"));
            vos.add(vo);
            data.addProperty("groupName", str(b, "address"));
        } else {
            JsonObject station = site ? find("hour_stations", id) : null;
            List<JsonObject> cars = new ArrayList<>();
            if (site && station != null) {
                cars.addAll(carsAt(id));
            } else if (!site && find("hour_cars", id) != null && !busy(find("hour_cars", id))) {
                cars.add(find("hour_cars", id));
                station = find("hour_stations", str(cars.get(0), "corpId"));
            }
            if (cars.isEmpty()) {
                return container(404, site ? "该网点暂无可租车辆" : "车辆不存在或已被租用", null);
            }
            for (JsonObject c : cars) {
                JsonObject vo = c.deepCopy();
                vo.addProperty("groupName", station == null ? "" : str(station, "name"));
                vos.add(vo);
            }
            data.addProperty("groupName", station == null ? "" : str(station, "name"));
            data.addProperty("lat", num(cars.get(0), "latY"));
            data.addProperty("lng", num(cars.get(0), "lngX"));
        }
        data.add("vehicleDetailVos", vos);
        return container(200, "", data);
    }

    private static JsonObject vehicle(JsonObject v, String id, String latKey, String lngKey, int type, String icon) {
        JsonObject o = new JsonObject();
        o.addProperty("imei", str(v, "plateNo"));
        o.add("location", location(v, latKey, lngKey));
        o.addProperty("url", StubServer.url(icon));
        if (v.has("brandId")) {
            o.addProperty("brandId", num(v, "brandId"));
        }
        o.addProperty("brandName", str(v, "shopBrand"));
        o.addProperty("vehicleType", type);
        o.addProperty("typeName", type == 2 ? "汽车" : "电单车");
        o.addProperty("type", type);
        o.addProperty("status", 0);
        o.addProperty("rentcontentId", Integer.parseInt(id));
        o.addProperty("returnMode", (int) num(v, "returnMode"));
        return o;
    }

    /** Longitude first, as the app's SiteInfo and VehicleInfo keep it. */
    private static JsonArray location(JsonObject o, String latKey, String lngKey) {
        JsonArray a = new JsonArray();
        a.add(num(o, lngKey));
        a.add(num(o, latKey));
        return a;
    }

    private static boolean near(JsonObject o, String latKey, String lngKey, double lat, double lng) {
        return meters(num(o, latKey), num(o, lngKey), lat, lng) <= RADIUS_METERS;
    }

    private static boolean brandOk(JsonObject o, List<String> brands) {
        return brands.isEmpty() || brands.contains(str(o, "brandId"));
    }

    /** A car with an order that is submitted and not yet ended or cancelled. */
    private static boolean busy(JsonObject car) {
        for (JsonObject o : list("hour_orders")) {
            String status = str(o, "status");
            if (str(o, "car_id").equals(str(car, "id"))
                    && !status.equals("init") && !status.equals("cancelled") && !status.equals("settled")) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> carsAt(String stationId) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject c : list("hour_cars")) {
            if (str(c, "corpId").equals(stationId) && !busy(c)) {
                cars.add(c);
            }
        }
        return cars;
    }

    /** Great-circle distance in meters. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject container(int code, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static JsonObject find(String key, String id) {
        for (JsonObject o : list(key)) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray a = StubServer.state().getAsJsonArray(key);
        if (a != null) {
            for (JsonElement e : a) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }
}
