package com.dalribex.stubserver;

import static com.dalribex.stubserver.AccountApi.fail;
import static com.dalribex.stubserver.AccountApi.ok;
import static com.dalribex.stubserver.AccountApi.plain;
import static com.dalribex.stubserver.AccountApi.str;
import static com.dalribex.stubserver.AccountApi.withUser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The server replacement's money endpoints: the wallet, coins (宝币) and their top-up, the balance, its detail and
 * withdrawals to bank accounts, coupons (list, add by code, apply to an order), the pay-method list, pre-payments
 * through the outside channels (WeChat, UnionPay, LianLian: recorded as unpaid, the billing stand-ins never pay them)
 * and payment with coins, which really pays. A user's money is on his users[] record: "coin" (whole coins, 1 coin =
 * 1 yuan), "balance" (available yuan) and "frozen" (yuan held by pending withdrawals). The rest is in the seed
 * stubs/server/seed/money.json.
 */
public final class MoneyApi {
    private static final int PAGE = 10;

    private MoneyApi() {}

    static void register() {
        wallet();
        coins();
        pay();
        finance();
        coupons();
        StubServer.on("inter/MemberOrder/Index", r -> withUser(r, u -> myOrders(r, u)));
        // 我邀请的好友（邀请奖励）
        StubServer.on("inter/MemberUser/InviteList", r -> withUser(r, u -> {
            JsonObject o = ok("");
            o.add("list", list("invites", str(u, "uid")));
            return o;
        }));
    }

    /** The money keys of Member/Index (the wallet and the side menu): balance, usable coupons, coins. */
    public static void wallet(JsonObject user, JsonObject answer) {
        answer.addProperty("finance_amount", num(user, "balance"));
        int usable = 0;
        for (JsonElement c : list("coupons", str(user, "uid"))) {
            usable += reason(c.getAsJsonObject(), null).isEmpty() ? 1 : 0;
        }
        answer.addProperty("coupon_count", usable);
        answer.addProperty("coin_amount", String.valueOf((long) num(user, "coin")));
    }

    private static void wallet() {
        StubServer.on("inter/Member/Index", r -> withUser(r, u -> {
            JsonObject o = ok("");
            for (String k : new String[] {"mobile", "urgent_mobile", "vip_flags"}) {
                o.addProperty(k, str(u, k));
            }
            o.addProperty("name", str(u, "nick_name").isEmpty() ? str(u, "real_name") : str(u, "nick_name"));
            o.addProperty("nickname", str(u, "nick_name"));
            o.addProperty("avater", str(u, "avatar"));
            o.addProperty("jiake_level", VerifyApi.levelName(u));
            wallet(u, o);
            OwnerApi.member(u, o);
            return o;
        }));
    }

    /**
     * My orders (MyOrderActivity): the day-rent, hourly, e-bike, partner-bike and test-drive orders of the user, newest first,
     * those of one tab ("status": 1 in progress, 4 to rate, 2 finished, 3 cancelled; each row's "tab"), one page of "pagelimit".
     */
    private static JsonObject myOrders(StubServer.Request r, JsonObject u) {
        List<JsonObject> rows = new ArrayList<>();
        DayOrderApi.listFor(str(u, "uid")).forEach(e -> rows.add(e.getAsJsonObject()));
        HourOrderApi.listFor(str(u, "uid")).forEach(e -> rows.add(e.getAsJsonObject()));
        EbikeApi.listFor(str(u, "uid")).forEach(e -> rows.add(e.getAsJsonObject()));
        DriveTestApi.listFor(str(u, "uid")).forEach(e -> rows.add(e.getAsJsonObject()));
        rows.sort((a, b) -> str(a, "begin_time").compareTo(str(b, "begin_time")));
        int[] count = new int[5];
        JsonArray tab = new JsonArray();
        for (JsonObject o : rows) {
            int t = o.has("tab") ? o.get("tab").getAsInt() : 1;
            count[t]++;
            if (String.valueOf(t).equals(r.get("status"))) {
                // 列表行显示的字段：车型、车牌、状态
                o.addProperty("brand", str(o, "car_name"));
                o.addProperty("user_nick", str(o, "plate_no"));
                o.addProperty("statusMsg", str(o, "status_desc"));
                tab.add(o);
            }
        }
        JsonObject a = ok("");
        a.addProperty("order_count", rows.size());
        a.addProperty("trade_ing_count", String.valueOf(count[1]));
        a.addProperty("wait_review_count", String.valueOf(count[4]));
        a.addProperty("rent_count", rows.size());
        a.add("orders", page(tab, intOf(r.get("page"), 1), intOf(r.get("pagelimit"), PAGE)));
        return a;
    }

    // ------------------------------------------------------------------ coins

    private static void coins() {
        StubServer.on("inter/MemberCoin/index", r -> withUser(r, u -> {
            JsonObject o = ok("");
            o.addProperty("total_amount", String.valueOf((long) num(u, "coin")));
            o.addProperty("coin_explain_url", StubServer.url("inter/Html/coinExplain"));
            o.add("logs", page(list("coinLogs", str(u, "uid")), intOf(r.get("page"), 1), intOf(r.get("pageSize"), PAGE)));
            return o;
        }));
        StubServer.on("inter/MemberCoin/recharge", r -> withUser(r, u -> {
            JsonObject o = ok("");
            o.add("set_meal", state().get("coinPackages"));
            o.add("pay_channel", payChannel());
            o.add("remark", state().get("coinRemark"));
            return o;
        }));
    }

    // ------------------------------------------------------------------ paying

    private static JsonObject payChannel() {
        JsonObject c = new JsonObject();
        JsonArray methods = state().getAsJsonArray("payMethods");
        c.addProperty("pay_selected", methods.get(0).getAsJsonObject().get("value").getAsInt());
        c.add("pay_select", methods);
        return c;
    }

    private static void pay() {
        StubServer.on("inter/Trade1/GetSelectPaymentType", r -> withUser(r, u -> {
            JsonObject o = ok("");
            JsonObject detail = payChannel();
            JsonObject coin = new JsonObject();
            double need = yuan(r.get("amount"));
            coin.addProperty("amount", String.valueOf((long) num(u, "coin")));
            coin.addProperty("is_can_pay_only_by_coin", num(u, "coin") >= Math.max(Math.ceil(need), 1) ? 1 : 0);
            detail.add("coin", coin);
            o.add("detail", detail);
            return o;
        }));
        // 经由微信、银联、连连的预支付：记下一笔未付款的支付单，交给渠道（渠道的替身从不付款）
        for (String kind : new String[] {"GetPrePayData", "GetCarAuto", "GetRentApply", "getPayCoin", "GetLongRent", "GetBox", "GetBoxPa"}) {
            StubServer.on("inter/Pay2/" + kind, r -> withUser(r, u -> prepay(kind, r, u)));
        }
        StubServer.on("inter/WxPay/check", r -> {
            for (JsonElement e : state().getAsJsonArray("prepays")) {
                if (str(e.getAsJsonObject(), "pay_id").equals(r.get("order_no"))) {
                    JsonObject o = "paid".equals(str(e.getAsJsonObject(), "status")) ? ok("已支付") : fail("未支付");
                    return o;
                }
            }
            return fail("没有这笔支付");
        });
        StubServer.on("inter/Pay2/getPayByCoin", r -> withUser(r, u -> {
            long coins = (long) Math.ceil(yuan(r.get("amount")));
            if (coins <= 0) {
                return fail("支付金额有误");
            }
            if (!"1".equals(r.get("targetFlag")) && !str(u, "password").equals(plain(r, "pwd"))) {
                return fail("支付密码错误");
            }
            if (num(u, "coin") < coins) {
                return fail("宝币不足，请先充值");
            }
            u.addProperty("coin", (long) num(u, "coin") - coins);
            list("coinLogs", str(u, "uid")).add(log("宝币支付", "-" + coins, 2));
            JsonObject p = new JsonObject();
            p.addProperty("uid", str(u, "uid"));
            p.addProperty("orderId", r.get("orderId"));
            p.addProperty("businessCode", r.get("businessCode"));
            p.addProperty("amount", r.get("amount"));
            state().getAsJsonArray("payments").add(p);
            String orderId = String.valueOf(r.get("orderId"));
            if (HourOrderApi.owns(orderId)) {
                HourOrderApi.paid(orderId, yuan(r.get("amount")));
            } else if (DayOrderApi.owns(orderId)) {
                DayOrderApi.paid(orderId, r.get("businessCode"), r.get("amount"));
            }
            return ok("支付成功");
        }));
        StubServer.on("inter/Pay2/GetLLUserBank", r -> withUser(r, u -> {
            JsonArray cards = list("llCards", str(u, "uid"));
            if (cards.size() == 0) {
                return fail("未绑定银行卡");
            }
            JsonObject o = ok("");
            o.add("bank_card_list", cards);
            return o;
        }));
        StubServer.on("inter/Pay2/LLBankCardQuery", r -> withUser(r, u ->
                String.valueOf(r.get("cardNo")).matches("\\d{16,19}") ? ok("支持该银行卡") : fail("不支持该银行卡号")));
    }

    private static JsonObject prepay(String kind, StubServer.Request r, JsonObject u) {
        double amount = yuan(r.get("amount"));
        if ("getPayCoin".equals(kind)) {
            JsonObject meal = null;
            for (JsonElement e : state().getAsJsonArray("coinPackages")) {
                if (str(e.getAsJsonObject(), "id").equals(r.get("packageId"))) {
                    meal = e.getAsJsonObject();
                }
            }
            if (meal == null) {
                return fail("充值套餐不存在");
            }
            amount = "6".equals(r.get("packageId")) ? amount : num(meal, "amount");
            if (amount <= 0) {
                return fail("请输入充值金额");
            }
        }
        JsonArray prepays = state().getAsJsonArray("prepays");
        String payId = "P" + (100001 + prepays.size());
        JsonObject p = new JsonObject();
        p.addProperty("pay_id", payId);
        p.addProperty("uid", str(u, "uid"));
        p.addProperty("kind", kind);
        for (String k : new String[] {"orderId", "rentId", "offlineId", "packageId", "businessCode", "channel"}) {
            if (r.get(k) != null) {
                p.addProperty(k, r.get(k));
            }
        }
        p.addProperty("amount", money(amount));
        p.addProperty("status", "unpaid");
        prepays.add(p);
        JsonObject o = ok("");
        o.addProperty("pay_id", payId);
        o.addProperty("tn", "TN" + payId);
        o.addProperty("prepayid", "WX" + payId);
        o.addProperty("noncestr", Integer.toHexString(payId.hashCode()));
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        o.addProperty("sign", Integer.toHexString((payId + amount).hashCode()));
        o.addProperty("money_order", money(amount));
        o.addProperty("user_id", str(u, "uid"));
        return o;
    }

    // ------------------------------------------------------------------ balance and withdrawals

    private static void finance() {
        StubServer.on("inter/MemberFinancial/index", r -> withUser(r, u -> {
            JsonObject amounts = new JsonObject();
            amounts.addProperty("all_amount", money(num(u, "balance") + num(u, "frozen")) + "元");
            amounts.addProperty("frozen_amount", money(num(u, "frozen")) + "元");
            amounts.addProperty("available_amount", money(num(u, "balance")) + "元");
            JsonObject o = ok("");
            o.add("amounts", amounts);
            return o;
        }));
        StubServer.on("inter/System/getBanks", r -> state().get("banks"));
        StubServer.on("inter/MemberFinancial/BalanceDetail", r -> withUser(r, u -> {
            JsonObject o = ok("");
            o.add("details", page(list("balanceLogs", str(u, "uid")), intOf(r.get("page"), 1), PAGE));
            return o;
        }));
        StubServer.on("inter/MemberFinancial/AccountList", r -> withUser(r, u -> {
            JsonObject o = ok("");
            o.add("accounts", list("withdrawAccounts", str(u, "uid")));
            return o;
        }));
        StubServer.on("inter/MemberFinancial/AccountAdd", r -> withUser(r, u -> {
            String no = String.valueOf(r.get("account_no"));
            if (!no.matches("\\d{12,19}")) {
                return fail("请输入正确的银行卡号");
            }
            JsonArray accounts = list("withdrawAccounts", str(u, "uid"));
            for (JsonElement e : accounts) {
                if (str(e.getAsJsonObject(), "account_no").equals(no)) {
                    return fail("该账户已添加");
                }
            }
            JsonObject a = new JsonObject();
            for (String k : new String[] {"account_bank_name", "account_branch_name", "account_name", "account_no"}) {
                a.addProperty(k, r.get(k));
            }
            accounts.add(a);
            return ok("添加成功");
        }));
        StubServer.on("inter/MemberFinancial/ExtractionCash", r -> withUser(r, u -> {
            double amount = yuan(r.get("amount"));
            JsonObject account = null;
            for (JsonElement e : list("withdrawAccounts", str(u, "uid"))) {
                if (str(e.getAsJsonObject(), "account_no").equals(r.get("account_no"))) {
                    account = e.getAsJsonObject();
                }
            }
            if (amount <= 0) {
                return fail("请输入正确的提现金额");
            }
            if (account == null) {
                return fail("请选择提现账户");
            }
            if (amount > num(u, "balance")) {
                return fail("提现金额不能大于可用余额");
            }
            u.addProperty("balance", round(num(u, "balance") - amount));
            u.addProperty("frozen", round(num(u, "frozen") + amount));
            JsonObject w = account.deepCopy();
            w.addProperty("uid", str(u, "uid"));
            w.addProperty("amount", money(amount));
            w.addProperty("status_desc", "审核中");
            w.addProperty("create_time", now());
            state().getAsJsonArray("withdrawals").add(w);
            JsonObject l = log("提现", "-" + money(amount), 2);
            l.addProperty("available_amount", money(num(u, "balance")));
            l.addProperty("sellte_type", "2");
            list("balanceLogs", str(u, "uid")).add(l);
            return ok("提现申请已提交");
        }));
        StubServer.on("inter/MemberFinancial/ExtractionCashLog", r -> withUser(r, u -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : state().getAsJsonArray("withdrawals")) {
                if (str(e.getAsJsonObject(), "uid").equals(str(u, "uid"))) {
                    mine.add(e);
                }
            }
            JsonObject o = ok("");
            o.add("logs", page(mine, 1, Integer.MAX_VALUE));
            return o;
        }));
        StubServer.on("inter/MemberFinancial/UploadPic", r -> withUser(r, u -> {
            JsonObject o = ok("上传成功");
            o.addProperty("path", "upload/" + str(u, "uid") + "_" + r.get("savepath_type") + ".jpg");
            return o;
        }));
    }

    // ------------------------------------------------------------------ coupons

    private static void coupons() {
        StubServer.on("inter/Trade3/GetMyCoupons", r -> withUser(r, u -> {
            String orderId = r.get("orderId");
            JsonArray rows = new JsonArray();
            for (JsonElement e : list("coupons", str(u, "uid"))) {
                rows.add(row(e.getAsJsonObject(), orderId));
            }
            JsonObject o = ok("");
            o.add("coupons", page(rows, intOf(r.get("page"), 1), intOf(r.get("pageSize"), PAGE)));
            return o;
        }));
        StubServer.on("inter/Trade3/AddCoupon", r -> withUser(r, u -> {
            String code = String.valueOf(plain(r, "code")).trim().toUpperCase(Locale.ROOT);
            JsonObject template = state().getAsJsonObject("couponCodes").getAsJsonObject(code);
            if (template == null) {
                return fail("优惠码无效");
            }
            JsonArray mine = list("coupons", str(u, "uid"));
            for (JsonElement e : mine) {
                if (code.equals(str(e.getAsJsonObject(), "code"))) {
                    return fail("您已领取过该优惠券");
                }
            }
            JsonObject c = template.deepCopy();
            c.addProperty("id", String.valueOf(601 + countAll("coupons")));
            c.addProperty("code", code);
            mine.add(c);
            return ok("添加成功");
        }));
        for (String path : new String[] {"inter/Trade1/UseCoupon", "inter/Trade1/GetMaxCoupon"}) {
            StubServer.on(path, r -> withUser(r, u -> HourOrderApi.owns(r.get("tradeId")) || DayOrderApi.owns(r.get("tradeId"))
                    ? useCoupon(u, r.get("tradeId"), r.get("couponId")) : fail("订单不存在")));
        }
    }

    /**
     * Binds the user's coupon (by id_encrypt; null or empty = none) to the order, freeing the one it had; the answer
     * for the app ("status" 1, "coupon_fee") or why not. Order areas call it from their own coupon endpoints.
     */
    public static JsonObject useCoupon(JsonObject u, String orderId, String idEncrypt) {
        JsonObject chosen = null;
        for (JsonElement e : list("coupons", str(u, "uid"))) {
            if (AccountApi.encode(str(e.getAsJsonObject(), "id")).equals(idEncrypt)) {
                chosen = e.getAsJsonObject();
            }
        }
        if (idEncrypt != null && !idEncrypt.isEmpty()) {
            if (chosen == null || !reason(chosen, orderId).isEmpty()) {
                return fail(chosen == null ? "优惠券不存在" : reason(chosen, orderId));
            }
        }
        for (JsonElement e : list("coupons", str(u, "uid"))) {
            if (str(e.getAsJsonObject(), "order_id").equals(orderId)) {
                e.getAsJsonObject().remove("order_id");
            }
        }
        JsonObject bindings = state().getAsJsonObject("orderCoupons");
        bindings.remove(orderId);
        JsonObject o = ok(chosen == null ? "已取消使用优惠券" : "使用成功");
        o.addProperty("coupon_fee", "0");
        if (chosen != null) {
            chosen.addProperty("order_id", orderId);
            JsonObject b = new JsonObject();
            b.addProperty("id", str(chosen, "id"));
            b.addProperty("uid", str(u, "uid"));
            bindings.add(orderId, b);
            o.addProperty("coupon_fee", "1".equals(str(chosen, "type")) ? str(chosen, "money") : "");
        }
        return o;
    }

    /** The coupon bound to the order, as the coupon list shows it (money, agio, type …), or null. */
    public static JsonObject orderCoupon(String orderId) {
        JsonObject b = state().getAsJsonObject("orderCoupons").getAsJsonObject(orderId);
        for (JsonElement e : b == null ? new JsonArray() : list("coupons", str(b, "uid"))) {
            if (str(e.getAsJsonObject(), "id").equals(str(b, "id"))) {
                return row(e.getAsJsonObject(), orderId);
            }
        }
        return null;
    }

    /** The yuan the order's coupon takes off a bill of {@code amount} yuan (0 with no coupon or below its minimum). */
    public static double couponFee(String orderId, double amount) {
        JsonObject b = state().getAsJsonObject("orderCoupons").getAsJsonObject(orderId);
        if (b == null) {
            return 0;
        }
        for (JsonElement e : list("coupons", str(b, "uid"))) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "id").equals(str(b, "id")) && amount >= num(c, "min_amount")) {
                return "3".equals(str(c, "type")) ? round(amount * (1 - num(c, "agio") / 10)) : Math.min(amount, num(c, "money"));
            }
        }
        return 0;
    }

    /** Why the coupon can't be used for the order (orderId may be null), or "" when it can. */
    static String reason(JsonObject c, String orderId) {
        if (str(c, "end_time").compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date())) < 0) {
            return "优惠券已过期";
        }
        if (c.has("order_id") && !str(c, "order_id").equals(orderId)) {
            return "优惠券已用于其他订单";
        }
        return "";
    }

    private static JsonObject row(JsonObject c, String orderId) {
        JsonObject o = c.deepCopy();
        String why = reason(c, orderId);
        o.addProperty("id_encrypt", AccountApi.encode(str(c, "id")));
        o.addProperty("n_start_time", str(c, "begin_time"));
        o.addProperty("n_end_time", str(c, "end_time"));
        o.addProperty("limit_desc", num(c, "min_amount") > 0 ? "满" + (long) num(c, "min_amount") + "元可用" : "无门槛");
        o.addProperty("is_can_use", why.isEmpty() ? "1" : "0");
        o.addProperty("remark", why.isEmpty() ? str(c, "remark") : why);
        o.addProperty("num", "1");
        o.addProperty("is_show", 1);
        return o;
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject state() {
        return StubServer.state();
    }

    /** The user's list under a state key {uid: [...]}, created empty when missing. */
    static JsonArray list(String key, String uid) {
        JsonObject byUser = state().getAsJsonObject(key);
        if (!byUser.has(uid)) {
            byUser.add(uid, new JsonArray());
        }
        return byUser.getAsJsonArray(uid);
    }

    private static int countAll(String key) {
        int n = 0;
        for (String uid : state().getAsJsonObject(key).keySet()) {
            n += list(key, uid).size();
        }
        return n;
    }

    /** One page, newest first (lists are kept oldest first). */
    private static JsonArray page(JsonArray all, int page, int size) {
        List<JsonElement> newest = new ArrayList<>();
        all.forEach(e -> newest.add(0, e));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < newest.size() && i < (long) page * size; i++) {
            out.add(newest.get(i));
        }
        return out;
    }

    private static JsonObject log(String title, String amount, int type) {
        JsonObject l = new JsonObject();
        l.addProperty("title", title);
        l.addProperty("amount", amount);
        l.addProperty("sellte_type", type);
        l.addProperty("create_time", now());
        return l;
    }

    static double num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** An amount as the app sends it ("35.5", "35.50元"); 0 when there is none. */
    static double yuan(String s) {
        String digits = s == null ? "" : s.replaceAll("[^0-9.]", "");
        return digits.isEmpty() ? 0 : Double.parseDouble(digits);
    }

    private static int intOf(String s, int dflt) {
        return s == null || !s.matches("\\d+") ? dflt : Integer.parseInt(s);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }
}
