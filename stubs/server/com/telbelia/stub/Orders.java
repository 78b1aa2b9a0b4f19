// Stand-in for the app's server: the actions for orders, instalments and payment, service bookings, addresses, coupons, reviews and contracts.
package com.telbelia.stub;

import static com.telbelia.stub.Api.fail;
import static com.telbelia.stub.Api.ok;
import static com.telbelia.stub.Api.user;
import static com.telbelia.stub.Store.HOST;
import static com.telbelia.stub.Store.PHONE;
import static com.telbelia.stub.Store.all;
import static com.telbelia.stub.Store.arr;
import static com.telbelia.stub.Store.db;
import static com.telbelia.stub.Store.find;
import static com.telbelia.stub.Store.i;
import static com.telbelia.stub.Store.list;
import static com.telbelia.stub.Store.o;
import static com.telbelia.stub.Store.pick;
import static com.telbelia.stub.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Stands in for the app's server by sending each action name from answer to a handler that reads
 * and changes the shared in-memory Store lists (orders, service_orders, coupons, comments,
 * addresses, recommends, custom_orders). A carer order is created with status "3" and an "lment"
 * array of instalments split by the pay_style percentages, with the last instalment taking the
 * rounding rest. bill reads the chosen instalments when pay is false and marks them paid when pay
 * is true, setting the order to "4" once every instalment is paid; comment then moves it to "5",
 * which reward requires. Coupons pass couponRefusal before useCoupon marks them used, and an
 * unknown action fails with code "404".
 */
final class Orders {
    private static final Random RANDOM = new Random();
    private static final Comparator<JsonObject> NEWEST = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            return s(b, "create_time").compareTo(s(a, "create_time"));
        }
    };

    private Orders() {
    }

    static JsonObject answer(String a, JsonObject p) {
        switch (a) {
            case "her_booking":
            case "her_level_package":
            case "parenting_package":
            case "fast_order": return book(a, p);
            case "my_order": return myOrder(p);
            case "my_orderinfo": return orderInfo(p);
            case "out_order": return outOrder(p);
            case "born": return born(p);
            case "edit_order": return editOrder(p);
            case "payinfo": return bill(p, false);
            case "pay_successful": return bill(p, true);
            case "contract": return contract(p);
            case "comments_ys":
            case "comments_package": return comment(a, p);
            case "user_comments": return userComments(p);
            case "reward": return reward(p);
            case "not_coupons": return coupons(p, true);
            case "history_coupons": return coupons(p, false);
            case "diet_booking": return dietBooking(p);
            case "booking_service": return bookingService(p);
            case "my_service_order": return myServiceOrder(p);
            case "my_service_order_info": return serviceOrderInfo(p);
            case "services_address": return addresses(p);
            case "add_services_address":
            case "edit_services_address": return saveAddress(p);
            case "delete_services_address": return deleteAddress(p);
            case "services_address_default": return defaultAddress(p);
            case "recommended": return recommended(p);
            case "custom_order": return customOrder(p);
            default: return fail("404", "未知接口：" + a);
        }
    }

    private static String sn(String prefix) {
        return prefix + Store.day(0).replace("-", "") + Store.next();
    }

    // ---- carer orders ----

    /** A level as "1".."3" from a level id, a level name or the level itself; "" when unknown or not bookable. */
    private static String level(String v, boolean nanny) {
        for (JsonElement e : db.getAsJsonArray(nanny ? "parenting" : "herlevel")) {
            JsonObject l = e.getAsJsonObject();
            if (s(l, "id").equals(v) || s(l, "ys_level").equals(v)) {
                return "0".equals(s(l, "type_id")) ? "" : s(l, "type_id");
            }
        }
        return v.matches("[123]") ? v : "";
    }

    /** Whether the carer serves another open order within 60 days of the date. */
    static boolean busy(String ysid, String date, String exceptOrder) {
        if (date.isEmpty()) {
            return false;
        }
        for (JsonObject o : all("orders", "ysid", ysid)) {
            String d = s(o, "borndate").isEmpty() ? s(o, "duedate") : s(o, "borndate");
            if (!s(o, "ordersn").equals(exceptOrder) && "3".equals(s(o, "status")) && !d.isEmpty()
                    && Math.abs(Store.days(d, date)) < 60) {
                return true;
            }
        }
        return false;
    }

    /** The coupon's refusal, or null when it may be used on this amount (none chosen is fine). */
    private static String couponRefusal(JsonObject u, String id, int amount) {
        if (id.isEmpty() || "0".equals(id)) {
            return null;
        }
        JsonObject c = find("coupons", "id", id);
        if (c == null || !s(c, "userid").equals(s(u, "userid"))) {
            return "优惠券不可用";
        }
        if ("1".equals(s(c, "status"))) {
            return "优惠券已使用";
        }
        if (s(c, "start_time").compareTo(Store.day(0)) > 0) {
            return "您的优惠券没有到使用期限，不能使用！";
        }
        if (s(c, "end_time").compareTo(Store.day(0)) < 0) {
            return "优惠券已过期";
        }
        return amount < i(c, "full") ? "您的消费金额不满" + s(c, "full") + "元" : null;
    }

    /** Marks the coupon used and gives its amount ("0" for none). */
    private static String useCoupon(String id) {
        JsonObject c = find("coupons", "id", id);
        if (c == null) {
            return "0";
        }
        c.addProperty("status", "1");
        return s(c, "price");
    }

    private static JsonObject book(String a, JsonObject p) {
        JsonObject u = user(p);
        String due = Store.date(s(p, "duedate"));
        int total = i(p, "totalprice");
        String level = level(s(p, "ys_level"), "parenting_package".equals(a));
        JsonObject pkg = find("packages", "id", s(p, "package"));
        if (u == null) {
            return fail("1", "请先登录");
        }
        if (s(p, "name").isEmpty() || !s(p, "tel").matches(PHONE)) {
            return fail("1", "请填写联系人和正确的手机号");
        }
        if (due.isEmpty()) {
            return fail("1", "请选择预产期");
        }
        if (s(p, "address").isEmpty()) {
            return fail("1", "请选择服务地址");
        }
        if (total <= 0) {
            return fail("1", "价格不能为空！");
        }
        if (level.isEmpty()) {
            return fail("1", "等级不能为空！");
        }
        if (pkg == null && !s(p, "package").isEmpty()) {
            return fail("1", "增值套餐不存在");
        }
        String ysid = "0";
        if ("her_booking".equals(a)) {
            JsonObject c = find("carers", "ysid", s(p, "ysid"));
            if (c == null) {
                return fail("1", "请选择e嫂");
            }
            if (busy(s(c, "ysid"), due, "")) {
                return fail("1", "该e嫂档期已满，请选择其他e嫂");
            }
            ysid = s(c, "ysid");
        }
        String refusal = couponRefusal(u, s(p, "couponsid"), total);
        if (refusal != null) {
            return fail("1", refusal);
        }
        String type = s(p, "type_id").isEmpty() ? String.valueOf(1 + java.util.Arrays.asList("her_level_package",
                "her_booking", "parenting_package", "fast_order").indexOf(a)) : s(p, "type_id");
        String coupons = useCoupon(s(p, "couponsid"));
        JsonObject order = o("ordersn", sn("E"), "userid", s(u, "userid"), "type_id", type, "status", "3",
                "ysid", ysid, "ys_level", level, "package", pkg == null ? "" : s(pkg, "id"),
                "totalprice", String.valueOf(total), "coupons", coupons, "couponsid", s(p, "couponsid"),
                "create_time", Store.now(), "username", s(p, "name"), "tel", s(p, "tel"),
                "agetype", s(p, "agetype"), "nativeplace", s(p, "nativeplace"), "character", s(p, "character"),
                "address", s(p, "address"), "duedate", due, "borndate", "",
                "ys_requirements", s(p, "ys_requirements"), "requirements", s(p, "requirements"), "reward", "");
        JsonArray lment = new JsonArray();
        int net = total - Integer.parseInt(coupons);
        int rest = net;
        JsonArray styles = db.getAsJsonObject("pay_style").getAsJsonArray("pay_style");
        for (int n = 0; n < styles.size(); n++) {
            int price = n == styles.size() - 1 ? rest : Math.round(net * i(styles.get(n).getAsJsonObject(),
                    "percentage") / 100f);
            rest -= price;
            lment.add(o("payid", Store.next(), "period", "第" + (n + 1) + "期", "price", String.valueOf(price),
                    "status", "0", "thedate", n == 0 ? Store.day(0) : due));
        }
        order.add("lment", lment);
        list("orders").add(order);
        JsonObject first = lment.get(0).getAsJsonObject();
        return ok("订单提交成功", o("ordersn", s(order, "ordersn"), "payid", s(first, "payid"), "pay_type", "1",
                "content", "<p>订单号：" + s(order, "ordersn") + "</p><p>总价：￥" + net + "</p><p>本次应付（"
                        + s(first, "period") + "）：￥" + s(first, "price") + "</p>"));
    }

    private static JsonObject levelOf(JsonObject order) {
        for (JsonElement e : db.getAsJsonArray("3".equals(s(order, "type_id")) ? "parenting" : "herlevel")) {
            if (s(e.getAsJsonObject(), "type_id").equals(s(order, "ys_level"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject orderRow(JsonObject order) {
        JsonObject r = pick(order, "ordersn", "type_id", "status", "create_time", "ys_level", "ysid");
        JsonObject c = find("carers", "ysid", s(order, "ysid"));
        JsonObject row = c == null ? new JsonObject() : Api.carerRow(c);
        for (String k : new String[] {"name", "photo", "province", "age", "schooling", "label", "salary"}) {
            r.addProperty(k, s(row, k));
        }
        if (c == null) {
            r.addProperty("salary", s(levelOf(order), "ys_price"));
        }
        r.addProperty("pay_type", "1");
        String payid = "";
        for (JsonElement e : order.getAsJsonArray("lment")) {
            payid = payid.isEmpty() && "0".equals(s(e.getAsJsonObject(), "status")) ? s(e.getAsJsonObject(), "payid")
                    : payid;
        }
        r.addProperty("payid", payid);
        r.addProperty("totaoprice", String.valueOf(i(order, "totalprice") - i(order, "coupons")));
        JsonObject pkg = find("packages", "id", s(order, "package"));
        r.addProperty("packages", s(order, "package"));
        r.addProperty("packagetitle", s(pkg, "packagetitle"));
        r.addProperty("originalprice", s(pkg, "originalprice"));
        r.addProperty("packageprice", s(pkg, "packageprice"));
        return r;
    }

    private static JsonObject myOrder(JsonObject p) {
        List<JsonObject> l = all("orders", "userid", s(p, "userid"));
        Collections.sort(l, NEWEST);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject order : l) {
            rows.add(orderRow(order));
        }
        return rows.isEmpty() ? fail("1", "您还没有订单") : ok("获取成功", arr(rows));
    }

    private static JsonObject orderInfo(JsonObject p) {
        JsonObject order = find("orders", "ordersn", s(p, "ordersn"));
        if (order == null) {
            return fail("1", "订单不存在");
        }
        JsonObject d = orderRow(order);
        d.addProperty("id", s(order, "ordersn"));
        for (String k : new String[] {"username", "tel", "ys_requirements", "requirements", "duedate", "borndate",
                "address", "coupons"}) {
            d.addProperty(k, s(order, k));
        }
        d.addProperty("preferential", s(order, "coupons"));
        JsonArray lment = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("lment")) {
            lment.add(pick(e.getAsJsonObject(), "status", "payid", "period", "price", "thedate"));
        }
        d.add("lment", lment);
        JsonArray matching = new JsonArray();
        for (JsonObject c : Api.matching(s(order, "agetype"), s(order, "nativeplace"), "", s(order, "character"),
                s(order, "duedate"), s(order, "ordersn"))) {
            matching.add(Api.carerRow(c));
        }
        d.add("matching", matching);
        return ok("获取成功", d);
    }

    private static int paid(JsonObject order) {
        int sum = 0;
        for (JsonElement e : order.getAsJsonArray("lment")) {
            sum += "1".equals(s(e.getAsJsonObject(), "status")) ? i(e.getAsJsonObject(), "price") : 0;
        }
        return sum;
    }

    private static JsonObject outOrder(JsonObject p) {
        if (!"1".equals(s(p, "type"))) {
            JsonObject so = find("service_orders", "ordersn", s(p, "ordersn"));
            if (so == null || !s(so, "userid").equals(s(p, "userid"))) {
                return fail("1", "订单不存在");
            }
            if (!"0".equals(s(so, "status"))) {
                return fail("1", "已付款或已关闭的订单不能取消");
            }
            so.addProperty("status", "2");
            return ok("订单已取消", "");
        }
        JsonObject order = find("orders", "ordersn", s(p, "ordersn"));
        if (order == null || !s(order, "userid").equals(s(p, "userid"))) {
            return fail("1", "订单不存在");
        }
        if (!"3".equals(s(order, "status"))) {
            return fail("1", "当前订单状态不能结束服务");
        }
        boolean any = paid(order) > 0;
        order.addProperty("status", any ? "4" : "-1");
        return ok(any ? "服务已结束，欢迎评价" : "订单已关闭", "");
    }

    private static JsonObject born(JsonObject p) {
        JsonObject order = find("orders", "ordersn", s(p, "ordersn"));
        if (order == null || !"3".equals(s(order, "status"))) {
            return fail("2", "订单不存在或已结束");
        }
        if ("0".equals(s(order, "ysid"))) {
            return fail("1", "您的订单还没有e嫂，请选择e嫂");
        }
        if (busy(s(order, "ysid"), Store.day(0), s(order, "ordersn"))) {
            return fail("1", "您的e嫂正在服务其他家庭，请重新选择e嫂");
        }
        order.addProperty("borndate", Store.day(0));
        for (JsonElement e : order.getAsJsonArray("lment")) {
            if ("0".equals(s(e.getAsJsonObject(), "status"))) {
                e.getAsJsonObject().addProperty("thedate", Store.day(0));
            }
        }
        JsonObject c = find("carers", "ysid", s(order, "ysid"));
        return ok("恭喜！已通知e嫂" + s(c, "name") + "上门服务，请支付剩余款项", "");
    }

    private static JsonObject editOrder(JsonObject p) {
        JsonObject order = find("orders", "ordersn", s(p, "ordersn"));
        JsonObject c = find("carers", "ysid", s(p, "ysid"));
        String level = level(s(p, "ys_level"), "3".equals(s(order, "type_id")));
        int total = i(p, "totalprice");
        if (order == null || !"3".equals(s(order, "status"))) {
            return fail("1", "订单不存在或已结束");
        }
        if (c == null || level.isEmpty() || total <= 0) {
            return fail("1", "请选择e嫂、等级和价格");
        }
        String date = s(order, "borndate").isEmpty() ? s(order, "duedate") : s(order, "borndate");
        if (busy(s(c, "ysid"), date, s(order, "ordersn"))) {
            return fail("100", "该e嫂档期已满，请重新选择");
        }
        order.addProperty("ysid", s(c, "ysid"));
        order.addProperty("ys_level", level);
        order.addProperty("package", find("packages", "id", s(p, "package")) == null ? "" : s(p, "package"));
        order.addProperty("totalprice", String.valueOf(total));
        for (String k : new String[] {"agetype", "nativeplace", "character"}) {
            order.addProperty(k, s(p, k));
        }
        List<JsonObject> unpaid = new ArrayList<JsonObject>();
        int old = 0;
        for (JsonElement e : order.getAsJsonArray("lment")) {
            if ("0".equals(s(e.getAsJsonObject(), "status"))) {
                unpaid.add(e.getAsJsonObject());
                old += i(e.getAsJsonObject(), "price");
            }
        }
        int rest = total - i(order, "coupons") - paid(order);
        for (int n = 0, left = rest; n < unpaid.size(); n++) {
            int price = n == unpaid.size() - 1 ? left
                    : Math.round((float) rest * i(unpaid.get(n), "price") / Math.max(1, old));
            left -= price;
            unpaid.get(n).addProperty("price", String.valueOf(price));
        }
        return ok("已为您更换e嫂" + s(c, "name"), "");
    }

    /** payinfo (pay is false) and pay_successful: the instalments named by payid, or a service order. */
    private static JsonObject bill(JsonObject p, boolean pay) {
        String ordersn = s(p, "ordersn");
        JsonObject order = find("orders", "ordersn", ordersn);
        JsonObject so = find("service_orders", "ordersn", ordersn);
        List<JsonObject> items = new ArrayList<JsonObject>();
        int sum = 0;
        String title;
        if (order != null) {
            for (String id : s(p, "payid").split(",")) {
                JsonObject hit = null;
                for (JsonElement e : order.getAsJsonArray("lment")) {
                    hit = s(e.getAsJsonObject(), "payid").equals(id.trim()) ? e.getAsJsonObject() : hit;
                }
                if (hit == null || "1".equals(s(hit, "status"))) {
                    return fail("1", hit == null ? "请选择付款期数" : "该期款项已支付");
                }
                items.add(hit);
                sum += i(hit, "price");
            }
            JsonObject c = find("carers", "ysid", s(order, "ysid"));
            title = c != null ? "e嫂" + s(c, "name") + "服务费" : s(levelOf(order), "ys_level") + "服务费";
        } else if (so != null && s(so, "payid").equals(s(p, "payid"))) {
            if (!"0".equals(s(so, "status"))) {
                return fail("1", "该订单已支付或已关闭");
            }
            items.add(so);
            sum = i(so, "totalprice");
            title = s(so, "title");
        } else {
            return fail("1", "订单不存在");
        }
        String payType = order != null ? "1" : "2";
        if (pay) {
            boolean all = true;
            for (JsonObject x : items) {
                x.addProperty("status", "1");
            }
            for (JsonElement e : order == null ? new JsonArray() : order.getAsJsonArray("lment")) {
                all &= "1".equals(s(e.getAsJsonObject(), "status"));
            }
            if (order != null && all) {
                order.addProperty("status", "4");
            }
            return ok("支付成功", o("ordersn", ordersn, "payid", s(p, "payid"), "paytype", payType,
                    "successful_title", "支付成功", "successful_description",
                    "您已成功支付" + title + "￥" + sum + "，我们会尽快为您安排服务。"));
        }
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepay id, nonce and sign are cut from SHA-1 hex digests computed here, and appid
        // and partnerid are fixed values. Real WeChat Pay gets the prepay id from its unified
        // order call and signs the sorted parameters with the merchant key using MD5 or
        // HMAC-SHA256, so a real WeChat Pay client would refuse these values.
        String prepay = "wx" + sha1(ordersn + s(p, "payid")).substring(0, 28);
        String nonce = sha1(prepay + stamp).substring(0, 16);
        return ok("获取成功", o("ordersn", ordersn, "payid", s(p, "payid"), "pay_type", payType, "title", title,
                "price", String.valueOf(sum), "appid", "wxstandin0000001", "partnerid", "1900000109",
                "prepayid", prepay, "noncestr", nonce, "timestamp", stamp, "package", "Sign=WXPay",
                "sign", sha1(prepay + nonce + stamp).toUpperCase()));
    }

    static String sha1(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject contract(JsonObject p) {
        List<JsonObject> l = all("orders", "userid", s(p, "userid"));
        Collections.sort(l, NEWEST);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject order : l) {
            if (paid(order) > 0) {
                rows.add(o("type_id", s(order, "type_id"), "ordersn", s(order, "ordersn"),
                        "create_date", s(order, "create_time").substring(0, 10), "customer_name", s(order, "username"),
                        "customer_address", s(order, "address"), "customer_tel", s(order, "tel"),
                        "url", HOST + "/app/page/contract" + s(order, "ordersn") + ".html"));
            }
        }
        return rows.isEmpty() ? fail("1", "暂无合同") : ok("获取成功", arr(rows));
    }

    /** The contract page of a carer order with a payment made, or null. */
    static String contractHtml(String ordersn) {
        JsonObject order = find("orders", "ordersn", ordersn);
        if (order == null || paid(order) == 0) {
            return null;
        }
        JsonObject c = find("carers", "ysid", s(order, "ysid"));
        return "<html><body><h3>家政服务合同</h3><p>合同编号：" + ordersn + "</p><p>甲方：" + s(order, "username")
                + "（" + s(order, "tel") + "）</p><p>服务地址：" + s(order, "address") + "</p><p>服务人员："
                + (c == null ? "待匹配" : s(c, "name")) + "</p><p>预产期：" + s(order, "duedate") + "</p><p>合同金额：￥"
                + (i(order, "totalprice") - i(order, "coupons")) + "，已付￥" + paid(order) + "</p></body></html>";
    }

    // ---- reviews and rewards ----

    private static JsonObject comment(String a, JsonObject p) {
        JsonObject order = find("orders", "ordersn", s(p, "ordersn"));
        boolean pack = "comments_package".equals(a);
        if (order == null || !s(order, "userid").equals(s(p, "userid"))) {
            return fail("1", "订单不存在");
        }
        if (!"4".equals(s(order, "status"))) {
            return fail("1", "该订单暂不能评论");
        }
        if (s(p, "contents").isEmpty()) {
            return fail("1", "请填写评论内容！");
        }
        if (pack && !s(order, "package").equals(s(p, "package"))) {
            return fail("1", "该订单没有此套餐");
        }
        String id = Store.next();
        StringBuilder names = new StringBuilder();
        for (String img : s(p, "images").split(",")) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(img);
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (bytes.length > 0) {
                String name = id + "-" + Store.next() + ".jpg";
                Store.files.put("/img/c/" + name, bytes);
                names.append(names.length() == 0 ? "" : ",").append(name);
            }
        }
        JsonObject c = o("id", id, "userid", s(p, "userid"), "ordersn", s(order, "ordersn"),
                "username", s(p, "username").isEmpty() ? s(user(p), "name") : s(p, "username"),
                "ysid", pack ? "" : s(order, "ysid"), "package", pack ? s(p, "package") : "",
                "images", names.toString(), "root_url", HOST + "/img/c/", "contents", s(p, "contents"),
                "hercontents", "", "cccontents", "", "create_time", Store.now());
        for (String k : new String[] {"clean_star", "harmony_star", "care_star", "professional_star",
                "month_meal_star"}) {
            c.addProperty(k, pack ? s(p, "star") : s(p, k));
        }
        list("comments").add(c);
        order.addProperty("status", "5");
        return ok("评论成功", "");
    }

    private static JsonObject userComments(JsonObject p) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : all("comments", "userid", s(p, "userid"))) {
            rows.add(pick(c, "id", "userid", "ordersn", "username", "clean_star", "harmony_star", "care_star",
                    "professional_star", "month_meal_star", "images", "root_url", "contents", "hercontents",
                    "cccontents", "create_time"));
        }
        Collections.sort(rows, NEWEST);
        return Api.paged(rows, p);
    }

    private static JsonObject reward(JsonObject p) {
        JsonObject order = find("orders", "ordersn", s(p, "ordersn"));
        // the server draws the amount: what the app sends is not trusted
        int r = 1 + RANDOM.nextInt(500);
        if (order == null || !"5".equals(s(order, "status"))) {
            return fail("1", "评论后才能领取红包");
        }
        if (!s(order, "reward").isEmpty()) {
            return fail("1", "该订单的红包已领取");
        }
        order.addProperty("reward", String.valueOf(r));
        list("coupons").add(o("id", Store.next(), "userid", s(order, "userid"), "price", String.valueOf(r),
                "full", "0", "description", "评价红包" + r + "元", "start_time", Store.day(0),
                "end_time", Store.day(90), "status", "0"));
        return ok("恭喜获得" + r + "元红包，已放入您的优惠券", "");
    }

    /** Usable coupons (status "0"), or the history: used ("1") and expired ("2"). */
    private static JsonObject coupons(JsonObject p, boolean usable) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : all("coupons", "userid", s(p, "userid"))) {
            JsonObject r = pick(c, "id", "price", "full", "description", "start_time", "end_time", "status");
            if ("0".equals(s(c, "status")) && s(c, "end_time").compareTo(Store.day(0)) < 0) {
                r.addProperty("status", "2");
            }
            if (usable == "0".equals(s(r, "status"))) {
                rows.add(r);
            }
        }
        return rows.isEmpty() ? fail("1", "没有数据") : ok("获取成功", arr(rows));
    }

    // ---- meals and services ----

    private static JsonObject dietBooking(JsonObject p) {
        JsonObject u = user(p);
        boolean free = "1".equals(s(p, "type_id"));
        int price = free ? 0 : i(p, "price");
        if (u == null) {
            return fail("1", "请先登录");
        }
        if (s(p, "name").isEmpty() || !s(p, "tel").matches(PHONE)) {
            return fail("1", "请填写联系人和正确的手机号");
        }
        if (s(p, "date").isEmpty()) {
            return fail("1", "1".equals(s(p, "phase")) ? "请填写周数！" : "请填写天数！");
        }
        if (!free && (s(p, "city").isEmpty() || s(p, "address").isEmpty() || price <= 0)) {
            return fail("1", "请填写所在地区和街道地址");
        }
        String refusal = free ? null : couponRefusal(u, s(p, "couponsid"), price);
        if (refusal != null) {
            return fail("1", refusal);
        }
        String coupons = free ? "0" : useCoupon(s(p, "couponsid"));
        String phase = ("1".equals(s(p, "phase")) ? "按周：第" + s(p, "date") + "周" : "按天：第" + s(p, "date") + "天");
        JsonObject so = o("ordersn", sn("S"), "userid", s(u, "userid"), "type", "1", "status", free ? "1" : "0",
                "title", free ? "免费月子餐计划" : "高端定制月子餐",
                "serviceinfo", free ? s(p, "physicaltype") + " " + phase : phase, "price", String.valueOf(price),
                "totalprice", String.valueOf(price - Integer.parseInt(coupons)), "coupons", coupons,
                "payid", Store.next(), "pay_type", "2", "duedate", phase,
                "address", s(p, "city") + s(p, "address"), "name", s(p, "name"), "tel", s(p, "tel"),
                "create_time", Store.now());
        list("service_orders").add(so);
        return serviceAnswer(so, free ? "您的免费月子餐计划已生成" : "预订成功");
    }

    private static JsonObject serviceAnswer(JsonObject so, String info) {
        return ok(info, o("ordersn", s(so, "ordersn"), "payid", s(so, "payid"), "pay_type", "2", "content",
                "<p>订单号：" + s(so, "ordersn") + "</p><p>" + s(so, "title") + " " + s(so, "serviceinfo")
                        + "</p><p>应付：￥" + s(so, "totalprice") + "</p>"));
    }

    private static JsonObject bookingService(JsonObject p) {
        JsonObject u = user(p);
        String type = s(p, "type_id");
        String lible = "2".equals(type) ? s(p, "service_description") : s(p, "serviceinfo");
        int price = i(p, "price");
        boolean known = false;
        JsonArray groups = db.getAsJsonObject("service_types").getAsJsonArray(type);
        for (JsonElement g : groups == null ? new JsonArray() : groups) {
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("item")) {
                JsonObject it = e.getAsJsonObject();
                known |= s(it, "lible").equals(lible) && (i(it, "price") == price || i(it, "treatment_price") == price);
            }
        }
        if (u == null) {
            return fail("1", "请先登录");
        }
        if (s(p, "name").isEmpty() || !s(p, "tel").matches(PHONE)) {
            return fail("1", "请填写联系人和正确的手机号");
        }
        if (s(p, "thedate").isEmpty() || s(p, "city").isEmpty() || s(p, "address").isEmpty()) {
            return fail("1", "请填写服务时间和地址");
        }
        if (!known) {
            return fail("1", "请选择服务项目");
        }
        String refusal = couponRefusal(u, s(p, "couponsid"), price);
        if (refusal != null) {
            return fail("1", refusal);
        }
        String coupons = useCoupon(s(p, "couponsid"));
        JsonObject so = o("ordersn", sn("S"), "userid", s(u, "userid"), "type", "2".equals(type) ? "3" : "2",
                "status", "0", "title", s(p, "servicetype"),
                "serviceinfo", "2".equals(type) ? lible + " " + s(p, "serviceinfo") : lible,
                "price", String.valueOf(price), "totalprice", String.valueOf(price - Integer.parseInt(coupons)),
                "coupons", coupons, "payid", Store.next(), "pay_type", "2", "duedate", s(p, "thedate"),
                "address", s(p, "city") + s(p, "address"), "name", s(p, "name"), "tel", s(p, "tel"),
                "create_time", Store.now());
        list("service_orders").add(so);
        return serviceAnswer(so, "预约成功");
    }

    private static final String[] SERVICE_ROW = {"ordersn", "type", "status", "serviceinfo", "create_time", "title",
            "price", "totalprice", "payid", "pay_type"};

    private static JsonObject myServiceOrder(JsonObject p) {
        List<JsonObject> l = all("service_orders", "userid", s(p, "userid"));
        Collections.sort(l, NEWEST);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject so : l) {
            rows.add(pick(so, SERVICE_ROW));
        }
        return rows.isEmpty() ? fail("1", "您还没有服务订单") : ok("获取成功", arr(rows));
    }

    private static JsonObject serviceOrderInfo(JsonObject p) {
        JsonObject so = find("service_orders", "ordersn", s(p, "ordersn"));
        if (so == null || !s(p, "type").isEmpty() && !s(so, "type").equals(s(p, "type"))) {
            return fail("1", "订单不存在");
        }
        JsonObject d = pick(so, SERVICE_ROW);
        for (String k : new String[] {"duedate", "address", "coupons", "name", "tel"}) {
            d.addProperty(k, s(so, k));
        }
        return ok("获取成功", d);
    }

    // ---- service addresses ----

    private static JsonObject addresses(JsonObject p) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : all("addresses", "userid", s(p, "userid"))) {
            rows.add(pick(a, "id", "city", "address", "status"));
        }
        return rows.isEmpty() ? fail("1", "您还没有服务地址") : ok("获取成功", arr(rows));
    }

    private static JsonObject ownAddress(JsonObject p) {
        JsonObject a = find("addresses", "id", s(p, "id"));
        return a != null && s(a, "userid").equals(s(p, "userid")) ? a : null;
    }

    private static JsonObject saveAddress(JsonObject p) {
        boolean add = s(p, "id").isEmpty();
        JsonObject a = add ? null : ownAddress(p);
        if (user(p) == null) {
            return fail("1", "请先登录");
        }
        if (s(p, "city").isEmpty() || s(p, "address").isEmpty()) {
            return fail("1", "请填写城市和详细地址");
        }
        if (!add && a == null) {
            return fail("1", "地址不存在");
        }
        if (add) {
            a = o("id", Store.next(), "userid", s(p, "userid"), "status",
                    all("addresses", "userid", s(p, "userid")).isEmpty() ? "1" : "0");
            list("addresses").add(a);
        }
        a.addProperty("city", s(p, "city"));
        a.addProperty("address", s(p, "address"));
        if ("1".equals(s(a, "status"))) {
            keepAsUserAddress(p, a);
        }
        return ok(add ? "添加成功" : "修改成功", "");
    }

    private static JsonObject deleteAddress(JsonObject p) {
        JsonObject a = ownAddress(p);
        if (a == null) {
            return fail("1", "地址不存在");
        }
        list("addresses").remove(a);
        List<JsonObject> left = all("addresses", "userid", s(p, "userid"));
        if ("1".equals(s(a, "status")) && !left.isEmpty()) {
            left.get(0).addProperty("status", "1");
        }
        return ok("删除成功", "");
    }

    private static JsonObject defaultAddress(JsonObject p) {
        JsonObject a = ownAddress(p);
        if (a == null) {
            return fail("1", "地址不存在");
        }
        for (JsonObject x : all("addresses", "userid", s(p, "userid"))) {
            x.addProperty("status", x == a ? "1" : "0");
        }
        keepAsUserAddress(p, a);
        return ok("已设为默认地址", "");
    }

    /** The default address is the user's own city and address. */
    private static void keepAsUserAddress(JsonObject p, JsonObject a) {
        JsonObject u = user(p);
        u.addProperty("city", s(a, "city"));
        u.addProperty("address", s(a, "address"));
    }

    // ---- recommendations and personalised meals ----

    private static JsonObject recommended(JsonObject p) {
        JsonObject u = user(p);
        String tel = s(p, "tel");
        if (u == null) {
            return fail("1", "请先登录");
        }
        if (s(p, "name").isEmpty() || s(p, "content").isEmpty() || !tel.matches(PHONE)) {
            return fail("1", "请填写姓名、推荐理由和正确的手机号");
        }
        if ("2".equals(s(p, "type_id")) && Store.date(s(p, "duedate")).isEmpty()) {
            return fail("1", "请输入预产期！");
        }
        if (tel.equals(s(u, "tel")) || find("users", "tel", tel) != null) {
            return fail("1", "该手机号已是会员，不能推荐");
        }
        if (find("recommends", "tel", tel) != null) {
            return fail("1", "该手机号已被推荐过");
        }
        list("recommends").add(o("type_id", s(p, "type_id"), "userid", s(p, "userid"), "name", s(p, "name"),
                "content", s(p, "content"), "duedate", s(p, "duedate"), "tel", tel, "create_time", Store.now()));
        return ok("推荐成功", "");
    }

    private static JsonObject customOrder(JsonObject p) {
        if (s(p, "name").isEmpty() || !s(p, "tel").matches(PHONE)) {
            return fail("1", "请填写姓名和正确的手机号");
        }
        list("custom_orders").add(o("name", s(p, "name"), "tel", s(p, "tel"), "create_time", Store.now()));
        return ok("提交成功，营养师将尽快与您联系", "");
    }
}
