package com.dalribex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The server replacement's day-rent browsing endpoints: the car list (search with filters and sort), car details,
 * reviews, nearby recommendations, brands and series, favourites, sharing a car, and rental requests to owners
 * ("ScheduleCar": the renter posts conditions, owners of matching cars offer their car, the renter picks one).
 * Cars are the seed's "dayCars" (stubs/server/seed/dayrent.json); other areas read one with {@link #car(String)}.
 * An owner with "auto_accept" offers at once; other owners' offers are added to a request's "offers" by the owner side.
 */
public final class DayRentApi {
    /** List sort codes the app sends (orderBy): recommended, nearest, cheapest, dearest, most reviewed. */
    static final int SORT_DEFAULT = 0, SORT_DISTANCE = 5, SORT_PRICE_ASC = 2, SORT_PRICE_DESC = 7, SORT_REVIEWS = 3;
    /** Car category (sortId) of motorhomes. */
    static final String RV_SORT_ID = "2";

    private DayRentApi() {}

    static void register() {
        StubServer.on("java/car/search", DayRentApi::search);
        StubServer.on("inter/List/CarModelHasHot", r -> brands(null));
        StubServer.on("inter/List/CarSeries", r -> brands(r.get("id")));
        StubServer.on("inter/Car/Detail2", DayRentApi::detail);
        StubServer.on("inter/Car/GetInterfixCarList", DayRentApi::interfix);
        StubServer.on("inter/Car/CarReviews", DayRentApi::reviews);
        StubServer.on("inter/MemberUser/GetTimelyConpon", DayRentApi::timelyCoupon);
        StubServer.on("inter/Car/addFavorite", r -> favorite(r, true));
        StubServer.on("inter/Car/removeFavorite", r -> favorite(r, false));
        StubServer.on("inter/Member/MyFavorites", DayRentApi::myFavorites);
        StubServer.on("inter/Share/GetCouponInfo", DayRentApi::shareInfo);
        StubServer.on("inter/Share/CouponInfoCallback", DayRentApi::shared);
        StubServer.on("inter/ScheduleCar/GetMySchedule", DayRentApi::mySchedule);
        StubServer.on("inter/ScheduleCar/CheckDate", DayRentApi::checkDate);
        StubServer.on("inter/ScheduleCar/GetSearchList", DayRentApi::postRequest);
        StubServer.on("inter/ScheduleCar/GetRenterRequest", DayRentApi::renterRequest);
        StubServer.on("inter/ScheduleCar/RenterCancelRequset", DayRentApi::cancelRequest);
        StubServer.on("inter/ScheduleCar/RenterSelectedRent", DayRentApi::select);
        StubServer.on("inter/ScheduleRefuseCar/GetRenterRequest", DayRentApi::refuseAlternatives);
        StubServer.on("inter/ScheduleRefuseCar/RenterSelectedRent", DayRentApi::select);
    }

    /** The seeded day-rent car with this id (rent id), or null. */
    public static JsonObject car(String id) {
        for (JsonElement e : cars()) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The owner refused the order made from a rental request: the renter is offered the other cars that fit it. */
    public static void refused(String requestId, String carId) {
        JsonObject q = request(requestId);
        if (q != null) {
            q.addProperty("refused_rent", carId);
        }
    }

    private static JsonArray cars() {
        return StubServer.state().getAsJsonArray("dayCars");
    }

    // ---- the list ----

    /** car/search: the cars matching the filters, sorted, one page; cities without cars get a notice and every city. */
    private static Object search(StubServer.Request r) {
        JsonObject q = r.json();
        String city = cityOf(str(q, "city"));
        boolean cityOpen = city.isEmpty();
        for (JsonElement e : cars()) {
            cityOpen |= sameCity(str(e.getAsJsonObject(), "city"), city);
        }
        double lat = num(q, "latY", 39.904989), lng = num(q, "lngX", 116.405285);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : cars()) {
            JsonObject c = e.getAsJsonObject();
            int price = c.get("price").getAsInt();
            if ((cityOpen && !city.isEmpty() && !sameCity(str(c, "city"), city))
                    || (q.has("minPrice") && price < q.get("minPrice").getAsInt())
                    || (q.has("maxPrice") && price > q.get("maxPrice").getAsInt())
                    || (q.has("brandId") && !q.get("brandId").getAsString().equals(str(c, "brand_id")))
                    || (q.has("seriesId") && !"0".equals(str(q, "seriesId")) && !str(q, "seriesId").equals(str(c, "series_id")))
                    || (RV_SORT_ID.equals(str(q, "sortId")) && c.get("rv").getAsInt() != 1)
                    || (q.has("gearbox") && !str(c, "transmission").equals(q.get("gearbox").getAsInt() == 1 ? "自动挡" : "手动挡"))) {
                continue;
            }
            found.add(c);
        }
        int sort = q.has("orderBy") && q.getAsJsonArray("orderBy").size() > 0 ? q.getAsJsonArray("orderBy").get(0).getAsInt() : 0;
        Comparator<JsonObject> byDistance = Comparator.comparingDouble(c -> km(c, lat, lng));
        Comparator<JsonObject> byPrice = Comparator.comparingInt(c -> c.get("price").getAsInt());
        found.sort(sort == SORT_DISTANCE ? byDistance : sort == SORT_PRICE_ASC ? byPrice : sort == SORT_PRICE_DESC ? byPrice.reversed()
                : sort == SORT_REVIEWS ? Comparator.comparingInt((JsonObject c) -> -c.getAsJsonArray("reviews").size())
                : Comparator.comparingInt((JsonObject c) -> -c.get("recommand").getAsInt()).thenComparing(byDistance));
        int size = q.has("pageNum") ? q.get("pageNum").getAsInt() : 20;
        int page = q.has("page") ? Math.max(1, q.get("page").getAsInt()) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject c = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("carItemId", c.get("car_item_id").getAsInt());
            o.addProperty("shopBrand", str(c, "shop_brand"));
            o.addProperty("yearStyle", str(c, "year_style"));
            o.addProperty("transmission", str(c, "transmission"));
            o.addProperty("priceText", c.get("price").getAsString());
            o.addProperty("address", str(c, "address"));
            o.addProperty("distanceText", distanceText(km(c, lat, lng)));
            o.addProperty("limitDayText", "最少1天");
            o.addProperty("ownerAgreeRateText", "接单率" + str(c, "owner_agree_rate"));
            o.add("gisLat", c.get("gis_lat"));
            o.add("gisLng", c.get("gis_lng"));
            o.add("pictureUrls", pictures(c));
            o.addProperty("boxPlusInstall", c.get("box_install").getAsInt());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("nextPage", page * size < found.size() ? page + 1 : page);
        if (!cityOpen) {
            JsonObject attach = new JsonObject();
            attach.addProperty("index", 0);
            attach.addProperty("nonOpenCityTitle", city + "暂未开通日租，为您推荐其他城市的车辆");
            attach.addProperty("nonOpenCityDesc", city + "暂未开通，以下为其他城市的车辆");
            data.add("attach", attach);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.add("data", data);
        return o;
    }

    /** List/CarModelHasHot (every brand, hot ones first, then by letter) and List/CarSeries (one brand's series). */
    private static Object brands(String brandId) {
        JsonArray groups = new JsonArray();
        JsonArray hot = new JsonArray();
        for (JsonElement e : StubServer.state().getAsJsonArray("carBrands")) {
            JsonObject b = e.getAsJsonObject();
            if (brandId != null) {
                if (str(b, "id").equals(brandId)) {
                    JsonArray series = new JsonArray();
                    series.add(item("0", "不限"));
                    b.getAsJsonArray("series").forEach(series::add);
                    groups.add(group(str(b, "name"), series));
                }
                continue;
            }
            if (b.get("hot").getAsInt() == 1) {
                hot.add(item(str(b, "id"), str(b, "name")));
            }
            JsonObject last = groups.size() == 0 ? null : groups.get(groups.size() - 1).getAsJsonObject();
            if (last == null || !str(last, "name").equals(str(b, "letter"))) {
                last = group(str(b, "letter"), new JsonArray());
                groups.add(last);
            }
            last.getAsJsonArray("data").add(item(str(b, "id"), str(b, "name")));
        }
        if (brandId == null) {
            JsonArray all = new JsonArray();
            all.add(group("热门", hot));
            all.addAll(groups);
            groups = all;
        }
        JsonObject o = ok("");
        o.add("list", groups);
        return o;
    }

    // ---- the details ----

    /** Car/Detail2: everything the detail page shows; favourite_status for the logged-in caller. */
    private static Object detail(StubServer.Request r) {
        JsonObject c = car(r.get("id"));
        if (c == null) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "0");
            o.addProperty("info", "该车辆已下架");
            return o;
        }
        String price = c.get("price").getAsString();
        JsonObject d = new JsonObject();
        d.addProperty("rent_id", str(c, "id"));
        d.addProperty("car_item_id", str(c, "car_item_id"));
        d.addProperty("title", str(c, "shop_brand"));
        d.addProperty("sub_title", str(c, "year_style") + " " + str(c, "transmission"));
        d.addProperty("plate_no", str(c, "plate_no"));
        d.addProperty("url", "");
        d.add("calender", calendar(price));
        d.addProperty("preferential_status", 0);
        d.addProperty("owner_agree_rate", str(c, "owner_agree_rate"));
        d.addProperty("smallest_days", "最少租1天");
        d.addProperty("limit_day_desc", "");
        d.addProperty("auto_accept_desc", c.get("auto_accept").getAsInt() == 1 ? "车主已开启自动接单" : "");
        d.addProperty("recommand", c.get("recommand").getAsString());
        d.addProperty("new_energy_status", "0");
        d.addProperty("can_rent", c.get("can_rent").getAsInt());
        d.addProperty("can_not_rent_msg", "车主暂停出租");
        d.addProperty("rent_type", 0);
        d.addProperty("box_install", c.get("box_install").getAsInt());
        d.addProperty("can_sell_status", 1);
        d.addProperty("owner_online_status", "1");
        JsonArray pictures = new JsonArray();
        for (JsonElement p : pictures(c)) {
            JsonObject o = new JsonObject();
            o.add("url", p);
            pictures.add(o);
        }
        d.add("pictures", pictures);
        JsonObject place = new JsonObject();
        place.addProperty("title", "取车地点");
        place.addProperty("content", str(c, "address"));
        place.addProperty("gis_lat", c.get("gis_lat").getAsString());
        place.addProperty("gis_lng", c.get("gis_lng").getAsString());
        JsonArray places = new JsonArray();
        places.add(place);
        d.add("give_address", places);
        JsonObject content = new JsonObject();
        content.addProperty("text", "车况良好，按时交车");
        JsonArray features = new JsonArray();
        features.add(icon(str(c, "transmission")));
        features.add(icon(c.get("rv").getAsInt() == 1 ? "房车" : "5座"));
        content.add("characteristic", features);
        d.add("content", content);
        JsonArray attentions = new JsonArray();
        attentions.add(icon("车内禁止吸烟"));
        d.add("attentions_has_icon", attentions);
        JsonArray prices = new JsonArray();
        prices.add(price + "元/天");
        prices.add("");
        prices.add(c.get("week_price").getAsString() + "元/天");
        prices.add(c.get("month_price").getAsString() + "元/天");
        d.add("price", prices);
        JsonArray miles = new JsonArray();
        miles.add("200公里/天");
        miles.add("1400公里/周");
        miles.add("6000公里/月");
        d.add("mile_limit", miles);
        d.addProperty("mileage_over", "超出1元/公里");
        JsonObject owner = c.getAsJsonObject("owner").deepCopy();
        owner.addProperty("trade_count_desc", "预定" + owner.get("trade_count").getAsString() + "次");
        owner.addProperty("avatar", "");
        d.add("chedong", owner);
        JsonArray reviews = c.getAsJsonArray("reviews");
        JsonObject review = new JsonObject();
        review.add("list", reviews);
        review.addProperty("count", String.valueOf(reviews.size()));
        review.addProperty("star", String.valueOf(Math.round(averageStar(reviews))));
        d.add("review", review);
        // 费用：该车最短租期从今天起的租金、最低一档保险（下单不收服务费）和该车的押金，与下单时的计价一致
        JsonObject own = DayOrderApi.orderCar(c);
        int days = own.get("smallest_days").getAsInt();
        JsonObject insurance = StubServer.state().getAsJsonArray("dayInsurances").get(0).getAsJsonObject();
        JsonArray fees = new JsonArray();
        fees.add(fee("租期", days + "天"));
        fees.add(fee("租金", DayOrderApi.money(DayOrderApi.rent(c, java.time.LocalDate.now(), days)) + "元"));
        fees.add(fee(str(insurance, "title"), DayOrderApi.money(insurance.get("price").getAsDouble() * days) + "元"));
        fees.add(fee("服务费", "0.00元"));
        fees.add(fee("押金", DayOrderApi.money(own.get("deposit").getAsDouble()) + "元"));
        d.add("rentfee_info", fees);
        d.addProperty("long_rent_only_tag", "0");
        JsonObject user = AccountApi.user(r);
        d.addProperty("favorite_status", user != null && favorites(str(user, "uid")).contains(c.get("id")) ? "1" : "0");
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.add("list", d);
        return o;
    }

    /** Car/GetInterfixCarList: other cars within the radius (km) of the point, closest in price first. */
    private static Object interfix(StubServer.Request r) {
        double lat = parse(r.get("latY"), 39.904989), lng = parse(r.get("lngX"), 116.405285);
        double radius = parse(r.get("radius"), 5), price = parse(r.get("carPrice"), 0);
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : cars()) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "car_item_id").equals(r.get("rentContentId")) && km(c, lat, lng) <= radius) {
                near.add(c);
            }
        }
        near.sort(Comparator.comparingDouble(c -> Math.abs(c.get("price").getAsInt() - price)));
        JsonArray list = new JsonArray();
        for (JsonObject c : near) {
            JsonObject o = new JsonObject();
            o.addProperty("rent_content_id", str(c, "id"));
            o.addProperty("car_info_name", str(c, "shop_brand"));
            o.addProperty("model_name", str(c, "year_style"));
            o.addProperty("price", c.get("price").getAsString() + "元");
            o.addProperty("juli", distanceText(km(c, lat, lng)));
            o.addProperty("review_count", String.valueOf(c.getAsJsonArray("reviews").size()));
            o.addProperty("car_url", pictures(c).size() > 0 ? pictures(c).get(0).getAsString() : "");
            list.add(o);
        }
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    /** Car/CarReviews: a car's reviews (10 a page), their count, average star (of 10), share of good ones, each grade's share (of 10). */
    private static Object reviews(StubServer.Request r) {
        JsonObject c = null;
        for (JsonElement e : cars()) {
            if (str(e.getAsJsonObject(), "car_item_id").equals(r.get("carItemId"))) {
                c = e.getAsJsonObject();
            }
        }
        if (c == null) {
            return fail("该车辆已下架");
        }
        JsonArray all = c.getAsJsonArray("reviews");
        int good = 0, middle = 0;
        for (JsonElement e : all) {
            int star = e.getAsJsonObject().get("star").getAsInt();
            good += star >= 8 ? 1 : 0;
            middle += star >= 5 && star < 8 ? 1 : 0;
        }
        int page = (int) parse(r.get("page"), 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            list.add(all.get(i));
        }
        JsonObject o = ok("");
        o.addProperty("reviews_count", String.valueOf(all.size()));
        o.addProperty("total_points", String.format(Locale.ROOT, "%.1f", averageStar(all)));
        o.addProperty("total_percent", (all.size() == 0 ? 100 : good * 100 / all.size()) + "%");
        JsonArray rating = new JsonArray();
        // 各档评价所占比例，满分10
        int total = Math.max(1, all.size());
        rating.add(tally("好评", good * 10 / total));
        rating.add(tally("中评", middle * 10 / total));
        rating.add(tally("差评", (all.size() - good - middle) * 10 / total));
        o.add("rating", rating);
        o.add("reviews", list);
        return o;
    }

    /** MemberUser/GetTimelyConpon: the limited-time coupon of the state's "timelyCoupon", while it lasts. */
    private static Object timelyCoupon(StubServer.Request r) {
        JsonObject coupon = StubServer.state().getAsJsonObject("timelyCoupon");
        JsonObject o = ok("");
        boolean open = coupon != null && str(coupon, "time_limit").compareTo(now("yyyy-MM-dd HH:mm:ss")) > 0;
        o.addProperty("is_open", open ? 1 : 0);
        if (open) {
            o.addProperty("msg", str(coupon, "msg"));
            o.addProperty("time_limit", str(coupon, "time_limit"));
            o.addProperty("is_pre_have", "1".equals(r.get("isAdd")) ? 1 : 0);
        }
        return o;
    }

    // ---- favourites and sharing ----

    private static JsonArray favorites(String uid) {
        JsonObject all = StubServer.state().getAsJsonObject("favorites");
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
    }

    /** Car/addFavorite, Car/removeFavorite: the caller's favourites gain or lose the car. */
    private static Object favorite(StubServer.Request r, boolean add) {
        JsonObject user = AccountApi.user(r);
        JsonObject c = car(r.get("rent_id"));
        if (user == null) {
            return AccountApi.NOT_LOGGED_IN;
        }
        if (c == null) {
            return fail("该车辆已下架");
        }
        JsonArray mine = favorites(str(user, "uid"));
        if (add != mine.contains(c.get("id"))) {
            if (add) {
                mine.add(c.get("id"));
            } else {
                mine.remove(c.get("id"));
            }
        }
        return ok(add ? "收藏成功" : "取消收藏成功");
    }

    /** Member/MyFavorites: the caller's favourite cars, 10 a page, with their distance from the given point. */
    private static Object myFavorites(StubServer.Request r) {
        JsonObject user = AccountApi.user(r);
        if (user == null) {
            return "{\"status\":0,\"error_code\":4004,\"info\":\"登录已失效，请重新登录\"}";
        }
        double lat = parse(r.get("latY"), 39.904989), lng = parse(r.get("lngX"), 116.405285);
        JsonArray mine = favorites(str(user, "uid"));
        int page = (int) parse(r.get("page"), 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(mine.size(), page * 10); i++) {
            JsonObject c = car(mine.get(i).getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("rent_content_id", str(c, "id"));
            o.addProperty("car_item_id", str(c, "car_item_id"));
            o.addProperty("carBrand", str(c, "shop_brand"));
            o.addProperty("carSeries", str(c, "year_style"));
            o.addProperty("year_style", str(c, "year_style"));
            o.addProperty("transmission", str(c, "transmission"));
            o.addProperty("price", c.get("price").getAsString());
            o.addProperty("juli", distanceText(km(c, lat, lng)));
            o.addProperty("review_count", String.valueOf(c.getAsJsonArray("reviews").size()));
            o.addProperty("picture_url", "");
            list.add(o);
        }
        JsonObject o = ok("");
        o.add("favorites", list);
        return o;
    }

    /**
     * Share/GetCouponInfo: what a share says and where its link leads, from what the page sends: a car (carId, the car
     * page), a car model (carModelId), an order (orderId: the trip of a day order or of a carpool order, the owner's
     * order), else the app itself (分享有礼).
     */
    private static Object shareInfo(StubServer.Request r) {
        JsonObject user = AccountApi.user(r);
        if (user == null) {
            return AccountApi.NOT_LOGGED_IN;
        }
        String orderId = r.get("orderId") == null ? "" : r.get("orderId");
        JsonObject order = StubServer.state().getAsJsonObject("dayOrders").getAsJsonObject(orderId);
        JsonObject trip = null;
        for (JsonElement e : StubServer.state().getAsJsonArray("carpool_orders")) {
            if (str(e.getAsJsonObject(), "id").equals(orderId)) {
                for (JsonElement t : StubServer.state().getAsJsonArray("carpools")) {
                    trip = str(t.getAsJsonObject(), "id").equals(str(e.getAsJsonObject(), "carpool_id")) ? t.getAsJsonObject() : trip;
                }
            }
        }
        JsonObject c = car(r.get("carId"));
        for (JsonElement e : cars()) {
            c = c == null && str(e.getAsJsonObject(), "car_item_id").equals(r.get("carModelId")) ? e.getAsJsonObject() : c;
        }
        c = c == null && order != null ? car(str(order, "car")) : c;
        boolean sharedBefore = false;
        for (JsonElement e : StubServer.state().getAsJsonArray("shares")) {
            sharedBefore |= str(e.getAsJsonObject(), "uid").equals(str(user, "uid"));
        }
        JsonObject d = new JsonObject();
        if (trip != null) {
            d.addProperty("title", "我的拼驾行程：" + str(trip, "line_city"));
            d.addProperty("content", str(trip, "from_address") + " → " + str(trip, "to_address") + "，" + str(trip, "begin_time") + "出发");
        } else if (order != null) {
            d.addProperty("title", "我用" + str(order, "car_name") + "出行了" + str(order, "days") + "天");
            d.addProperty("content", str(order, "begin") + " 至 " + str(order, "end") + "，分享给朋友一起得优惠券");
        } else {
            d.addProperty("title", c == null ? "租车就上日租" : str(c, "shop_brand") + " " + c.get("price").getAsString() + "元/天");
            d.addProperty("content", c == null ? "分享给朋友，你和朋友都得优惠券" : "我发现一辆好车：" + str(c, "shop_brand") + "，" + str(c, "address"));
        }
        String about = trip != null || order != null ? "orderId=" + orderId : c == null ? "" : "carId=" + str(c, "id");
        d.addProperty("share_link", StubServer.url("inter/Html/share?" + about + "&uid=" + str(user, "uid")));
        d.addProperty("car_url", c == null || pictures(c).size() == 0 ? "" : pictures(c).get(0).getAsString());
        d.addProperty("share_content", sharedBefore ? "邀请朋友得奖励" : "分享有礼");
        JsonObject o = ok("");
        o.add("detail", d);
        return o;
    }

    /** Share/CouponInfoCallback: the share is recorded (the reward goes to the caller). */
    private static Object shared(StubServer.Request r) {
        JsonObject user = AccountApi.user(r);
        if (user == null) {
            return AccountApi.NOT_LOGGED_IN;
        }
        JsonObject s = new JsonObject();
        s.addProperty("uid", str(user, "uid"));
        s.addProperty("shareFromPage", r.get("shareFromPage"));
        s.addProperty("carId", r.get("carId"));
        StubServer.state().getAsJsonArray("shares").add(s);
        return ok("分享成功，优惠券已放入您的账户");
    }

    // ---- rental requests to owners ----

    private static JsonObject request(String id) {
        for (JsonElement e : StubServer.state().getAsJsonArray("scheduleRequests")) {
            if (str(e.getAsJsonObject(), "request_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The caller's latest request, or null. */
    private static JsonObject latest(JsonObject user) {
        JsonObject last = null;
        for (JsonElement e : StubServer.state().getAsJsonArray("scheduleRequests")) {
            if (str(e.getAsJsonObject(), "uid").equals(str(user, "uid"))) {
                last = e.getAsJsonObject();
            }
        }
        return last;
    }

    /** ScheduleCar/GetMySchedule: the caller's verification and latest request ("0" and -1 when none is open). */
    private static Object mySchedule(StubServer.Request r) {
        JsonObject user = AccountApi.user(r);
        if (user == null) {
            return AccountApi.NOT_LOGGED_IN;
        }
        JsonObject last = latest(user);
        JsonObject verify = StubServer.state().getAsJsonObject("renterVerify");
        JsonObject u = new JsonObject();
        u.addProperty("verfiy_status", verify.has(str(user, "uid")) ? verify.get(str(user, "uid")).getAsString() : "0");
        u.addProperty("request_id", last == null ? "0" : str(last, "request_id"));
        u.addProperty("request_status", last == null ? "-1" : str(last, "request_status"));
        u.addProperty("residue_cancel_count", 3);
        JsonObject o = ok("");
        o.add("user", u);
        return o;
    }

    /** ScheduleCar/CheckDate: pick-up from now on, return after pick-up. */
    private static Object checkDate(StubServer.Request r) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        Date start = f.parse(URLDecoder.decode(r.get("startDate"), StandardCharsets.UTF_8));
        Date end = f.parse(URLDecoder.decode(r.get("endDate"), StandardCharsets.UTF_8));
        if (start.getTime() < System.currentTimeMillis() - 60_000) {
            return fail("取车时间不能早于当前时间");
        }
        return end.after(start) ? ok("") : fail("还车时间须晚于取车时间");
    }

    /** ScheduleCar/GetSearchList: posts the caller's request; owners of matching cars are asked, auto-accepting ones offer. */
    private static Object postRequest(StubServer.Request r) {
        JsonObject user = AccountApi.user(r);
        if (user == null) {
            return AccountApi.NOT_LOGGED_IN;
        }
        JsonObject last = latest(user);
        if (last != null && !"-1".equals(str(last, "request_status"))) {
            return fail("您还有未处理的约车需求");
        }
        JsonObject q = new JsonObject();
        q.addProperty("request_id", String.valueOf(5001 + StubServer.state().getAsJsonArray("scheduleRequests").size()));
        q.addProperty("uid", str(user, "uid"));
        for (String key : new String[]{"startDate", "endDate", "city", "address", "lngX", "latY", "minimumPrice", "maximumPrice", "gearbox", "brandIds", "sendType", "sendPrice"}) {
            q.addProperty(key, r.get(key) == null ? "" : r.get(key));
        }
        JsonArray asked = new JsonArray();
        JsonArray offers = new JsonArray();
        for (JsonObject c : matching(q)) {
            asked.add(c.get("id"));
            if (c.get("auto_accept").getAsInt() == 1) {
                offers.add(c.get("id"));
            }
        }
        q.add("asked", asked);
        q.add("offers", offers);
        q.addProperty("request_status", offers.size() > 0 ? "2" : "1");
        StubServer.state().getAsJsonArray("scheduleRequests").add(q);
        return requestAnswer(q);
    }

    /** The cars a request's conditions fit: within 50 km of the pick-up point, price, gearbox, brand. */
    private static List<JsonObject> matching(JsonObject q) {
        int min = (int) parse(str(q, "minimumPrice"), 0), max = (int) parse(str(q, "maximumPrice"), 0);
        double lat = parse(str(q, "latY"), 39.904989), lng = parse(str(q, "lngX"), 116.405285);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : cars()) {
            JsonObject c = e.getAsJsonObject();
            int price = c.get("price").getAsInt();
            String gearbox = str(q, "gearbox");
            if (price >= min && (max == 0 || price <= max)
                    && km(c, lat, lng) <= 50
                    && (!gearbox.equals("30792") || str(c, "transmission").equals("自动挡"))
                    && (!gearbox.equals("30793") || str(c, "transmission").equals("手动挡"))
                    && (!str(q, "brandIds").matches("\\d+") || str(q, "brandIds").equals(str(c, "brand_id")))) {
                found.add(c);
            }
        }
        return found;
    }

    /** A request as the waiting page reads it: status, how many owners were asked and offered, the offered cars. */
    private static JsonObject requestAnswer(JsonObject q) {
        JsonArray offers = q.getAsJsonArray("offers");
        String status = str(q, "request_status");
        JsonObject o = ok("-1".equals(status) ? "约车需求已结束"
                : offers.size() == 0 ? "已通知" + q.getAsJsonArray("asked").size() + "位车主，请耐心等待车主抢单"
                : "已通知" + q.getAsJsonArray("asked").size() + "位车主，" + offers.size() + "位车主已抢单，请选择车辆");
        o.addProperty("request_id", str(q, "request_id"));
        o.addProperty("request_status", status);
        o.addProperty("is_refuse", q.has("refused_rent") ? 1 : 0);
        JsonArray list = new JsonArray();
        double lat = parse(str(q, "latY"), 39.904989), lng = parse(str(q, "lngX"), 116.405285);
        for (JsonElement id : offers) {
            list.add(offer(car(id.getAsString()), q, lat, lng));
        }
        o.add("list", list);
        return o;
    }

    /** One offered car in the app's CarList shape. */
    private static JsonObject offer(JsonObject c, JsonObject q, double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("rent_id", str(c, "id"));
        o.addProperty("shop_brand", str(c, "shop_brand"));
        o.addProperty("year_style", str(c, "year_style"));
        o.addProperty("transmission", str(c, "transmission"));
        o.addProperty("price", c.get("price").getAsString());
        o.addProperty("distance", distanceText(km(c, lat, lng)));
        o.addProperty("address", str(c, "address"));
        o.addProperty("limit_day_desc", "最少1天");
        o.addProperty("owner_agree_rate", "接单率" + str(c, "owner_agree_rate"));
        o.addProperty("review_count", c.getAsJsonArray("reviews").size());
        o.addProperty("picture", "");
        o.addProperty("dialog_message", "确定租用" + str(c, "shop_brand") + "（" + str(q, "startDate") + " 至 " + str(q, "endDate") + "）吗？");
        return o;
    }

    /** ScheduleCar/GetRenterRequest: the caller's latest request with the owners' offers. */
    private static Object renterRequest(StubServer.Request r) {
        JsonObject user = AccountApi.user(r);
        if (user == null) {
            return AccountApi.NOT_LOGGED_IN;
        }
        JsonObject q = latest(user);
        return q == null ? fail("您还没有约车需求") : requestAnswer(q);
    }

    /** ScheduleCar/RenterCancelRequset: the caller's open request ends. */
    private static Object cancelRequest(StubServer.Request r) {
        JsonObject user = AccountApi.user(r);
        if (user == null) {
            return AccountApi.NOT_LOGGED_IN;
        }
        JsonObject q = request(r.get("requestId"));
        if (q == null || !str(q, "uid").equals(str(user, "uid")) || "-1".equals(str(q, "request_status"))) {
            return fail("约车需求已结束");
        }
        q.addProperty("request_status", "-1");
        return ok("已取消约车");
    }

    /**
     * ScheduleCar/RenterSelectedRent (an offered car) and ScheduleRefuseCar/RenterSelectedRent (an alternative after a
     * refusal): the request ends and a booking (the order area's trade) for the car and the request's dates is
     * opened; answers its trade_id.
     */
    private static Object select(StubServer.Request r) throws Exception {
        JsonObject user = AccountApi.user(r);
        if (user == null) {
            return AccountApi.NOT_LOGGED_IN;
        }
        JsonObject q = request(r.get("requestId"));
        JsonObject c = car(r.get("rentId"));
        boolean refused = r.path.toLowerCase(Locale.ROOT).contains("schedulerefusecar");
        if (q == null || c == null || !str(q, "uid").equals(str(user, "uid"))
                || !(refused ? q.has("refused_rent") && matching(q).contains(c) : q.getAsJsonArray("offers").contains(c.get("id")))) {
            return fail("该车主未抢单，请选择其他车辆");
        }
        q.addProperty("request_status", "-1");
        q.addProperty("selected_rent", str(c, "id"));
        // 打开一笔预订（订单区的 dayTrades），时段是约车需求的取还车时间，之后由订单页填写保险、提交
        String tradeId = DayOrderApi.next("dayTradeSeq");
        LocalDateTime begin = DayOrderApi.time(str(q, "startDate")), end = DayOrderApi.time(str(q, "endDate"));
        int days = DayOrderApi.days(begin, end);
        JsonObject trade = new JsonObject();
        trade.addProperty("car", str(c, "id"));
        trade.addProperty("uid", str(user, "uid"));
        trade.addProperty("begin", DayOrderApi.MIN.format(begin));
        trade.addProperty("end", DayOrderApi.MIN.format(end));
        trade.addProperty("days", days);
        trade.addProperty("rent_fee", DayOrderApi.rent(c, begin.toLocalDate(), days));
        trade.addProperty("request_id", str(q, "request_id"));
        DayOrderApi.map("dayTrades").add(tradeId, trade);
        JsonObject o = ok("选车成功");
        o.addProperty("trade_id", tradeId);
        return o;
    }

    /** ScheduleRefuseCar/GetRenterRequest: after the owner refused, the other cars that fit the request. */
    private static Object refuseAlternatives(StubServer.Request r) {
        JsonObject user = AccountApi.user(r);
        if (user == null) {
            return AccountApi.NOT_LOGGED_IN;
        }
        JsonObject q = request(r.get("requestId"));
        if (q == null || !q.has("refused_rent")) {
            return fail("车主没有拒单");
        }
        JsonArray list = new JsonArray();
        double lat = parse(str(q, "latY"), 39.904989), lng = parse(str(q, "lngX"), 116.405285);
        for (JsonObject c : matching(q)) {
            if (!str(c, "id").equals(str(q, "refused_rent"))) {
                list.add(offer(c, q, lat, lng));
            }
        }
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    // ---- helpers ----

    private static JsonArray calendar(String price) {
        JsonArray days = new JsonArray();
        Calendar cal = Calendar.getInstance();
        String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
        for (int i = 0; i < 14; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("date", String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            d.addProperty("date_all", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(cal.getTime()));
            d.addProperty("week", weeks[cal.get(Calendar.DAY_OF_WEEK) - 1]);
            d.addProperty("price", price);
            days.add(d);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static double averageStar(JsonArray reviews) {
        double sum = 0;
        for (JsonElement e : reviews) {
            sum += e.getAsJsonObject().get("star").getAsDouble();
        }
        return reviews.size() == 0 ? 0 : sum / reviews.size();
    }

    private static JsonArray pictures(JsonObject c) {
        return c.has("pictures") ? c.getAsJsonArray("pictures") : new JsonArray();
    }

    /** Great-circle distance in km from the point to the car. */
    static double km(JsonObject c, double lat, double lng) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(c.get("gis_lat").getAsDouble());
        double dLa = la2 - la1, dLo = Math.toRadians(c.get("gis_lng").getAsDouble() - lng);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String distanceText(double km) {
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
    }

    /** The city a place of the seed's areas stands for (a district: its city, e.g. 东城区 → 北京); other names as they are. */
    private static String cityOf(String place) {
        JsonObject area = null;
        for (String look = place; look != null; ) {
            String find = look;
            look = null;
            for (JsonElement e : StubServer.state().getAsJsonArray("areas")) {
                JsonObject a = e.getAsJsonObject();
                if (area == null ? str(a, "name").equals(find) || str(a, "short_name").equals(find) : str(a, "id").equals(find)) {
                    area = a;
                    look = "0".equals(str(a, "parent")) ? null : str(a, "parent");
                }
            }
        }
        return area == null ? place : str(area, "name");
    }

    private static boolean sameCity(String a, String b) {
        return !a.isEmpty() && !b.isEmpty() && (a.startsWith(b) || b.startsWith(a));
    }

    private static JsonObject group(String name, JsonArray data) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.add("data", data);
        return g;
    }

    private static JsonObject item(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject icon(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("url", "");
        return o;
    }

    private static JsonObject fee(String title, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject tally(String name, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    private static JsonObject ok(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("info", info);
        return o;
    }

    private static JsonObject fail(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("info", info);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject q, String key, double fallback) {
        return parse(str(q, key), fallback);
    }

    private static double parse(String s, double fallback) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
