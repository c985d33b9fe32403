package com.dalribex.stubserver;

import static com.dalribex.stubserver.AccountApi.fail;
import static com.dalribex.stubserver.AccountApi.ok;
import static com.dalribex.stubserver.AccountApi.str;
import static com.dalribex.stubserver.AccountApi.withUser;
import static com.dalribex.stubserver.MoneyApi.list;
import static com.dalribex.stubserver.MoneyApi.money;
import static com.dalribex.stubserver.MoneyApi.num;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The server replacement's invoice and fee endpoints: invoices applied for against the user's finished orders (each
 * order is invoiced once; state "invoices" {uid: [...]}, saved company titles "invoiceCompanies"), the other fees
 * charged to the user after a rental ("otherFees" {uid: [...]}: fines, fuel, cleaning …; paid from the order's
 * remaining deposit or with coins through Pay2/getPayByCoin, businessCode "otherfee") and the traffic violations of
 * his rentals ("violations" {uid: [...]}, each settled by the fee that charges its fine). Seed: seed/invoice.json.
 */
public final class InvoiceApi {
    private InvoiceApi() {}

    static void register() {
        invoices();
        fees();
    }

    // ------------------------------------------------------------------ invoices

    private static void invoices() {
        StubServer.on("inter/MemberFinancial/MyInvoice", r -> withUser(r, u -> {
            JsonObject o = ok("");
            o.addProperty("money", money(total(invoiceable(u))));
            o.addProperty("remark", "已完成的订单可申请开票，每笔订单只能开票一次。");
            o.addProperty("user_true_name", str(u, "real_name"));
            return o;
        }));
        StubServer.on("inter/MemberFinancial/getInvoiceOrderList", r -> withUser(r, u -> {
            List<JsonObject> rows = invoiceable(u);
            JsonObject o = ok("");
            JsonArray out = new JsonArray();
            if ("1".equals(r.get("all"))) {
                rows.forEach(out::add);
                o.addProperty("all_amount", total(rows));
            } else {
                int page = intOf(r.get("page"), 1);
                int size = intOf(r.get("pageSize"), 10);
                for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
                    out.add(rows.get(i));
                }
            }
            o.add("list", out);
            return o;
        }));
        // 不带订单：开票页的个人抬头和已存的公司抬头；带订单 orderIds：提交开票申请
        StubServer.on("inter/MemberFinancial/ApplyInvoice", r -> withUser(r, u -> {
            String uid = str(u, "uid");
            if (r.get("orderIds") == null) {
                JsonObject o = ok("");
                o.addProperty("invoice_title", str(u, "real_name"));
                o.add("company_list", list("invoiceCompanies", uid));
                return o;
            }
            List<String> ids = new ArrayList<>(Arrays.asList(r.get("orderIds").split(",")));
            ids.removeIf(String::isEmpty);
            double amount = 0;
            for (String id : ids) {
                JsonObject row = invoiceable(u).stream().filter(o -> str(o, "order_id").equals(id)).findFirst().orElse(null);
                if (row == null) {
                    return fail("订单" + id + "不能开票");
                }
                amount += num(row, "money");
            }
            if (ids.isEmpty()) {
                return fail("请选择开票订单");
            }
            JsonObject inv = new JsonObject();
            int next = StubServer.state().get("invoiceSeq").getAsInt() + 1;
            StubServer.state().addProperty("invoiceSeq", next);
            inv.addProperty("id", String.valueOf(next));
            inv.addProperty("title", r.get("title"));
            inv.addProperty("amount", money(amount));
            inv.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
            inv.addProperty("status", 1);
            inv.addProperty("status_desc", "待开票");
            inv.addProperty("process_msg", "发票将在7个工作日内寄出");
            inv.addProperty("recipient_name", r.get("recipientName"));
            inv.addProperty("recipient_phone", r.get("recipientPhone"));
            // 收件地址：所选省、市、区（省名是市名开头时只写市名，如 北京 + 北京市）加详细地址
            String region = "";
            for (String k : new String[] {"recipientProvinceId", "recipientCityId", "recipientZoneId"}) {
                String name = AccountApi.areaName(r.get(k));
                region = name.startsWith(region) ? name : region + name;
            }
            inv.addProperty("recipient_address", region + r.get("recipientAddress"));
            JsonArray orderIds = new JsonArray();
            ids.forEach(orderIds::add);
            inv.add("order_ids", orderIds);
            if ("2".equals(r.get("invoiceType"))) {
                JsonObject company = new JsonObject();
                company.addProperty("title", r.get("title"));
                company.addProperty("taxpayer_id", r.get("taxpayerId"));
                company.addProperty("registered_address", r.get("companyRegAddress"));
                company.addProperty("company_phone", r.get("companyPhone"));
                company.addProperty("bank", r.get("bank"));
                company.addProperty("bank_account_no", r.get("bankAccountNo"));
                company.entrySet().forEach(e -> inv.add(e.getKey(), e.getValue()));
                inv.addProperty("invoice_comp_type", r.get("invoiceCompType"));
                JsonArray companies = list("invoiceCompanies", uid);
                boolean known = false;
                for (JsonElement c : companies) {
                    known |= str(c.getAsJsonObject(), "title").equals(r.get("title"));
                }
                if (!known) {
                    company.addProperty("id", String.valueOf(companies.size() + 1));
                    companies.add(company);
                }
            }
            list("invoices", uid).add(inv);
            return ok("申请成功");
        }));
        StubServer.on("inter/MemberFinancial/InvoiceRecordList", r -> withUser(r, u -> {
            JsonArray all = list("invoices", str(u, "uid"));
            int page = intOf(r.get("page"), 1);
            int size = intOf(r.get("pageSize"), 10);
            JsonArray out = new JsonArray();
            for (int i = all.size() - 1 - (page - 1) * size; i >= 0 && i > all.size() - 1 - page * size; i--) {
                out.add(all.get(i));
            }
            JsonObject o = ok("");
            o.add("list", out);
            return o;
        }));
        StubServer.on("inter/MemberFinancial/InvoiceRecordDetail", r -> withUser(r, u -> {
            for (JsonElement e : list("invoices", str(u, "uid"))) {
                if (str(e.getAsJsonObject(), "id").equals(r.get("invoiceId"))) {
                    JsonObject o = ok("");
                    o.add("detail", e);
                    return o;
                }
            }
            return fail("没有这张发票");
        }));
    }

    /** The user's finished orders (to rate or done) that no invoice holds yet, in the rows the order list shows. */
    private static List<JsonObject> invoiceable(JsonObject u) {
        String uid = str(u, "uid");
        List<String> invoiced = new ArrayList<>();
        for (JsonElement inv : list("invoices", uid)) {
            inv.getAsJsonObject().getAsJsonArray("order_ids").forEach(id -> invoiced.add(id.getAsString()));
        }
        List<JsonObject> rows = new ArrayList<>();
        JsonArray orders = DayOrderApi.listFor(uid);
        orders.addAll(HourOrderApi.listFor(uid));
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            int tab = o.has("tab") ? o.get("tab").getAsInt() : 1;
            if ((tab == 2 || tab == 4) && !invoiced.contains(str(o, "order_id")) && num(o, "total_fee") > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("order_id", str(o, "order_id"));
                row.addProperty("rent_type", str(o, "rent_type"));
                row.addProperty("sort_id", str(o, "sort_id"));
                row.addProperty("brand", str(o, "car_name"));
                row.addProperty("create_time", str(o, "end_time"));
                row.addProperty("money", str(o, "total_fee"));
                rows.add(row);
            }
        }
        return rows;
    }

    private static double total(List<JsonObject> rows) {
        double sum = 0;
        for (JsonObject o : rows) {
            sum += num(o, "money");
        }
        return Math.round(sum * 100) / 100.0;
    }

    private static int intOf(String s, int dflt) {
        return s == null || !s.matches("\\d+") ? dflt : Integer.parseInt(s);
    }

    // ------------------------------------------------------------------ other fees and violations

    private static void fees() {
        StubServer.on("inter/TradeOrderExt/lists", r -> withUser(r, u -> {
            JsonObject o = ok("");
            JsonArray data = new JsonArray();
            for (JsonElement e : list("otherFees", str(u, "uid"))) {
                JsonObject fee = settle(str(u, "uid"), e.getAsJsonObject());
                if (str(fee, "pay_status").equals(r.get("pay_status") == null ? "0" : r.get("pay_status"))) {
                    data.add(fee);
                }
            }
            o.add("data", data);
            return o;
        }));
        StubServer.on("inter/TradeOrderExt/detail", r -> withUser(r, u -> {
            JsonObject fee = fee(u, r.get("id"));
            if (fee == null) {
                return fail("没有这笔费用");
            }
            JsonObject d = fee.deepCopy();
            boolean unpaid = "0".equals(str(fee, "pay_status"));
            d.addProperty("pay_status_tit", unpaid ? "待支付" : "已支付");
            d.addProperty("pay_info_desc", unpaid ? "请在7日内支付，逾期将从押金中扣除"
                    : ("deposit".equals(str(fee, "pay_way")) ? "已从订单押金抵扣" : "已支付") + " " + str(fee, "pay_time"));
            d.addProperty("pay_butt1", "立即支付");
            if (unpaid && num(fee, "order_deposit") >= num(fee, "pay_cost")) {
                JsonObject alert = new JsonObject();
                alert.addProperty("title", "使用订单押金" + str(fee, "pay_cost") + "元抵扣该费用？");
                alert.addProperty("submit_title", "确定");
                alert.addProperty("cacel_title", "取消");
                d.add("pay_alert", alert);
            }
            JsonObject coin = new JsonObject();
            coin.addProperty("amount", String.valueOf((long) num(u, "coin")));
            coin.addProperty("is_can_pay_only_by_coin", num(u, "coin") >= Math.ceil(num(fee, "pay_cost")) ? 1 : 0);
            d.add("coin", coin);
            JsonObject o = ok("");
            o.add("data", d);
            return o;
        }));
        // 用订单押金抵扣其它费用
        StubServer.on("inter/Pay2/getPayByOther", r -> withUser(r, u -> {
            JsonObject fee = fee(u, r.get("id"));
            if (fee == null || !"0".equals(str(fee, "pay_status"))) {
                return fail("该费用无需支付");
            }
            double left = num(fee, "order_deposit") - num(fee, "pay_cost");
            if (left < 0) {
                return fail("押金余额不足");
            }
            fee.addProperty("order_deposit", money(left));
            paid(fee, "deposit");
            return ok("已使用押金抵扣");
        }));
        StubServer.on("inter/TrafficViolation/Lists", r -> withUser(r, u -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : list("violations", str(u, "uid"))) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                JsonObject fee = fee(u, str(v, "fee_id"));
                v.addProperty("status_desc", fee != null && "1".equals(str(fee, "pay_status")) ? "已处理" : "未处理");
                out.add(v);
            }
            JsonObject o = ok("");
            o.add("list", out);
            return o;
        }));
    }

    private static JsonObject fee(JsonObject u, String id) {
        for (JsonElement e : list("otherFees", str(u, "uid"))) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return settle(str(u, "uid"), e.getAsJsonObject());
            }
        }
        return null;
    }

    /** A fee is paid once the coin payments ("payments", businessCode "otherfee") for it cover its cost. */
    private static JsonObject settle(String uid, JsonObject fee) {
        if ("0".equals(str(fee, "pay_status"))) {
            double paid = 0;
            for (JsonElement e : StubServer.state().getAsJsonArray("payments")) {
                JsonObject p = e.getAsJsonObject();
                if ("otherfee".equals(str(p, "businessCode")) && str(fee, "id").equals(str(p, "orderId")) && uid.equals(str(p, "uid"))) {
                    paid += MoneyApi.yuan(str(p, "amount"));
                }
            }
            if (paid >= num(fee, "pay_cost")) {
                paid(fee, "coin");
            }
        }
        return fee;
    }

    private static void paid(JsonObject fee, String way) {
        fee.addProperty("pay_status", "1");
        fee.addProperty("pay_way", way);
        fee.addProperty("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
    }
}
