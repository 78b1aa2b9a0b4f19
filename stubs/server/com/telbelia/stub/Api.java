// Stand-in for the app's server: the actions of index.php?a=<action> for accounts, catalogue, carers, diary and messages.
package com.telbelia.stub;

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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Api {
    static final String[] CARER_ROW = {"ysid", "name", "age", "level", "province", "photo", "schooling", "salary",
            "label", "workingplace"};
    private static final String[] COLOURS = {"红色", "黄色", "蓝色", "绿色"};
    private static final Random RANDOM = new Random();
    /** The last verification code sent to each phone number: registration and a password reset must bring it back. */
    private static final Map<String, String> CODES = new HashMap<String, String>();

    private Api() {
    }

    static String handle(String action, String postData) {
        JsonObject p;
        try {
            JsonElement e = new JsonParser().parse(postData == null || postData.trim().isEmpty() ? "{}" : postData);
            p = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return fail("2", "请求数据格式不正确").toString();
        }
        try {
            JsonObject r = answer(action == null ? "" : action, p);
            return (r != null ? r : Orders.answer(action, p)).toString();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return fail("500", "服务器错误：" + e).toString();
        }
    }

    private static JsonObject answer(String a, JsonObject p) {
        switch (a) {
            case "sendsms": return sendsms(p);
            case "registered": return registered(p);
            case "login": return login(p);
            case "back_password": return backPassword(p);
            case "userinfo": return userinfo(p);
            case "otherlogin": return otherlogin(p);
            case "othersend": return othersend(p);
            case "otherregistered": return otherregistered(p);
            case "remove": return remove(p);
            case "savename": return save(p, "name");
            case "savenickname": return save(p, "nickname");
            case "saveemail": return save(p, "email");
            case "saveduedate": return save(p, "duedate");
            case "savephoto": return savephoto(p);
            case "feedback": return feedback(p);
            case "score": return score(p);
            case "version": return version(p);
            case "about": return ok("获取成功", db.getAsJsonObject("pages").get("about"));
            case "activity_list": return activityList(p);
            case "activity_info": return activityInfo(p);
            case "city_list": return ok("获取成功", db.get("provinces"));
            case "service_city": return listOrNone(all("service_cities", "type_id", s(p, "type_id")), "id", "name");
            case "diet_city": return listOrNone(all("diet_cities", null, null), "id", "name");
            case "custom_introduce": return ok("获取成功", page("custom_introduce"));
            case "diet_introduce": return ok("获取成功", page("diet_introduce"));
            case "physical_type": return ok("获取成功", page("physical_type"));
            case "physical_test": return ok("获取成功", o("test_url", HOST + "/app/page/physical_test.html"));
            case "personality_description": return ok("获取成功", s(db.getAsJsonObject("pages"), "personality"));
            case "service_introduce": return serviceIntroduce(p);
            case "service_type": return db.getAsJsonObject("service_types").has(s(p, "type_id"))
                    ? ok("获取成功", db.getAsJsonObject("service_types").get(s(p, "type_id"))) : fail("1", "没有数据");
            case "herlevel": return ok("获取成功", db.get("herlevel"));
            case "parenting": return ok("获取成功", db.get("parenting"));
            case "add_value_package": return addValuePackage(p);
            case "pay_style": return ok("获取成功", db.get("pay_style"));
            case "her_list": return herList(p);
            case "her_info": return herInfo(p);
            case "her_comments": return herComments(p);
            case "collection": return collection(p);
            case "collection_list": return collectionList(p);
            case "show_baby": return showBaby(p);
            case "message": return message(p);
            case "message_post": return messagePost(p);
            default:
                return a.startsWith("show_baby_log_") ? babyLog(a.substring("show_baby_log_".length()), p) : null;
        }
    }

    static JsonObject ok(String info, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("ReturnCode", "0");
        r.addProperty("ReturnInfo", info);
        if (data instanceof JsonElement) {
            r.add("Data", (JsonElement) data);
        } else {
            r.addProperty("Data", data == null ? "" : data.toString());
        }
        return r;
    }

    /** A refusal; some callers read its text from "message" instead of "ReturnInfo". */
    static JsonObject fail(String code, String info) {
        return o("ReturnCode", code, "ReturnInfo", info, "message", info, "Data", "");
    }

    static JsonObject user(JsonObject p) {
        return s(p, "userid").isEmpty() ? null : find("users", "userid", s(p, "userid"));
    }

    private static JsonElement page(String name) {
        return db.getAsJsonObject("pages").get(name);
    }

    private static JsonObject listOrNone(List<JsonObject> l, String... keys) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject x : l) {
            rows.add(pick(x, keys));
        }
        return rows.isEmpty() ? fail("1", "没有数据") : ok("获取成功", arr(rows));
    }

    // ---- accounts ----

    static JsonObject profile(JsonObject u) {
        JsonObject d = pick(u, "userid", "tel", "name", "nickname", "photo", "email", "duedate", "address", "city",
                "create_time", "wechatid", "qqid");
        int unread = 0;
        for (JsonObject m : all("messages", "userid", s(u, "userid"))) {
            unread += s(m, "post_reply").isEmpty() ? 1 : 0;
        }
        d.addProperty("messagecount", String.valueOf(unread));
        return d;
    }

    private static String code(String tel) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(tel, code);
        return code;
    }

    /** Uses up the code last sent to the request's phone, if the request brings it back. */
    private static boolean useCode(JsonObject p) {
        return !s(p, "code").isEmpty() && CODES.remove(s(p, "tel"), s(p, "code"));
    }

    private static JsonObject sendsms(JsonObject p) {
        String tel = s(p, "tel");
        if (!tel.matches(PHONE)) {
            return fail("1", "手机号码格式不对！");
        }
        if ("1".equals(s(p, "type")) && find("users", "tel", tel) == null) {
            return fail("1", "该手机号尚未注册");
        }
        String code = code(tel);
        return ok("验证码已发送至" + tel + "：" + code, code);
    }

    private static JsonObject registered(JsonObject p) {
        String tel = s(p, "tel");
        if (!tel.matches(PHONE)) {
            return fail("1", "手机号码格式不对！");
        }
        if (s(p, "password").isEmpty()) {
            return fail("1", "请输入密码！");
        }
        if (find("users", "tel", tel) != null) {
            return fail("1", "该手机号已注册");
        }
        if (!useCode(p)) {
            return fail("1", "验证码有误");
        }
        newUser(tel, s(p, "password"));
        return ok("注册成功", "");
    }

    private static JsonObject newUser(String tel, String password) {
        JsonObject u = o("userid", Store.next(), "tel", tel, "password", password, "name", "", "nickname", "",
                "photo", "", "email", "", "duedate", "", "address", "", "city", "", "create_time", Store.now(),
                "wechatid", "", "qqid", "");
        list("users").add(u);
        return u;
    }

    private static JsonObject login(JsonObject p) {
        JsonObject u = find("users", "tel", s(p, "tel"));
        if (u == null) {
            return fail("1", "该手机号尚未注册");
        }
        if (!s(u, "password").equals(s(p, "password")) || s(p, "password").isEmpty()) {
            return fail("1", "密码错误");
        }
        return ok("登录成功", profile(u));
    }

    private static JsonObject backPassword(JsonObject p) {
        JsonObject u = find("users", "tel", s(p, "tel"));
        if (u == null) {
            return fail("1", "该手机号尚未注册");
        }
        if (s(p, "password").isEmpty()) {
            return fail("1", "请输入新密码！");
        }
        if (!useCode(p)) {
            return fail("1", "验证码有误");
        }
        u.addProperty("password", s(p, "password"));
        return ok("密码已重置，请登录", "");
    }

    private static JsonObject userinfo(JsonObject p) {
        JsonObject u = find("users", "tel", s(p, "tel"));
        return u == null ? fail("1", "该手机号尚未注册") : ok("获取成功", profile(u));
    }

    private static String otherField(JsonObject p) {
        return "1".equals(s(p, "type")) ? "wechatid" : "qqid";
    }

    private static JsonObject otherlogin(JsonObject p) {
        if (s(p, "otherid").isEmpty()) {
            return fail("2", "第三方账号为空");
        }
        JsonObject u = find("users", otherField(p), s(p, "otherid"));
        return u == null ? fail("1", "该账号尚未绑定手机号，请绑定") : ok("登录成功", profile(u));
    }

    private static JsonObject othersend(JsonObject p) {
        String tel = s(p, "tel");
        if (!tel.matches(PHONE)) {
            return fail("1", "手机号码格式不对！");
        }
        String code = code(tel);
        String decode = find("users", "tel", tel) == null ? "0" : "1";
        return ok("验证码已发送至" + tel + "：" + code, o("code", code, "decode", decode));
    }

    private static JsonObject otherregistered(JsonObject p) {
        String tel = s(p, "tel");
        String field = otherField(p);
        String otherid = s(p, "otherid");
        if (!tel.matches(PHONE) || otherid.isEmpty()) {
            return fail("1", "手机号码或第三方账号不正确");
        }
        JsonObject bound = find("users", field, otherid);
        if (bound != null && !s(bound, "tel").equals(tel)) {
            return fail("1", "该第三方账号已绑定其他手机号");
        }
        JsonObject u = find("users", "tel", tel);
        if (u == null) {
            if (s(p, "password").isEmpty()) {
                return fail("1", "请设置登录密码");
            }
            u = newUser(tel, s(p, "password"));
        }
        u.addProperty(field, otherid);
        return ok("绑定成功", profile(u));
    }

    private static JsonObject remove(JsonObject p) {
        JsonObject u = find("users", "tel", s(p, "tel"));
        if (u == null) {
            return fail("1", "该手机号尚未注册");
        }
        String field = otherField(p);
        if (s(u, field).isEmpty()) {
            return fail("1", "尚未绑定该账号");
        }
        u.addProperty(field, "");
        return ok("解绑成功", "");
    }

    private static JsonObject save(JsonObject p, String field) {
        JsonObject u = user(p);
        String v = "duedate".equals(field) ? Store.date(s(p, field)) : s(p, field);
        if (u == null) {
            return fail("1", "用户不存在，请重新登录");
        }
        if (v.isEmpty() || "email".equals(field) && !v.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
            return fail("1", "请输入正确的信息");
        }
        u.addProperty(field, v);
        return ok("修改成功", "");
    }

    private static JsonObject savephoto(JsonObject p) {
        JsonObject u = user(p);
        if (u == null) {
            return fail("1", "用户不存在，请重新登录");
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(s(p, "photo"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return fail("1", "请重新上传图片！");
        }
        String path = "/img/u/" + s(u, "userid") + "-" + Store.next() + ".jpg";
        Store.files.put(path, bytes);
        u.addProperty("photo", HOST + path);
        return ok("头像修改成功", o("photo_url", HOST + path));
    }

    private static JsonObject feedback(JsonObject p) {
        if (user(p) == null) {
            return fail("1", "请先登录");
        }
        if (s(p, "content").isEmpty()) {
            return fail("1", "请输入反馈内容");
        }
        list("feedback").add(o("userid", s(p, "userid"), "content", s(p, "content"), "create_time", Store.now()));
        return ok("感谢您的反馈！", "");
    }

    private static JsonObject score(JsonObject p) {
        int star = i(p, "star");
        if (user(p) == null) {
            return fail("1", "请先登录");
        }
        if (star < 1 || star > 5) {
            return fail("1", "请先评分");
        }
        list("scores").add(o("userid", s(p, "userid"), "username", s(p, "username"), "star", s(p, "star"),
                "contents", s(p, "contents"), "create_time", Store.now()));
        return ok("感谢您的评分！", "");
    }

    private static JsonObject version(JsonObject p) {
        JsonObject v = db.getAsJsonObject("version");
        return s(v, "type").equals(s(p, "type")) ? ok("获取成功", pick(v, "version", "descirption", "link",
                "create_time")) : fail("1", "暂无该平台的版本");
    }

    // ---- catalogue ----

    private static JsonObject activityList(JsonObject p) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : all("articles", null, null)) {
            if (s(p, "term_id").isEmpty() || s(a, "term_id").equals(s(p, "term_id"))) {
                rows.add(pick(a, "id", "smeta"));
            }
        }
        return rows.isEmpty() ? fail("1", "暂无活动") : ok("获取成功", arr(rows));
    }

    private static JsonObject activityInfo(JsonObject p) {
        JsonObject a = find("articles", "id", s(p, "id"));
        return a == null ? fail("1", "活动不存在") : ok("获取成功", pick(a, "id", "post_title", "post_content",
                "smeta", "create_time"));
    }

    private static JsonObject serviceIntroduce(JsonObject p) {
        for (JsonElement e : db.getAsJsonObject("pages").getAsJsonArray("service_introduce")) {
            if (s(e.getAsJsonObject(), "type_id").equals(s(p, "type_id"))) {
                return ok("获取成功", pick(e.getAsJsonObject(), "id", "post_title", "post_content"));
            }
        }
        return fail("1", "暂无该服务介绍");
    }

    private static JsonObject addValuePackage(JsonObject p) {
        String city = s(p, "city");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject k : all("packages", null, null)) {
            boolean here = s(k, "cities").isEmpty();
            for (String c : s(k, "cities").split(",")) {
                here |= !c.isEmpty() && !city.isEmpty() && (city.contains(c) || c.contains(city));
            }
            if (here) {
                rows.add(pick(k, "id", "packagetitle", "originalprice", "packageprice", "content"));
            }
        }
        return ok("获取成功", arr(rows));
    }

    // ---- carers ----

    static JsonObject carerRow(JsonObject c) {
        JsonObject r = pick(c, CARER_ROW);
        r.addProperty("photo", HOST + "/img/ys" + s(c, "ysid") + ".png");
        return r;
    }

    /** 1..4 for the strongest of red, yellow, blue, green. */
    private static int mainColour(JsonObject c) {
        int best = 1;
        String[] k = {"red", "yellow", "blue", "green"};
        for (int n = 1; n < 4; n++) {
            best = i(c, k[n]) > i(c, k[best - 1]) ? n + 1 : best;
        }
        return best;
    }

    private static int ageGroup(JsonObject c) {
        int age = i(c, "age");
        return age < 35 ? 1 : age <= 45 ? 2 : 3;
    }

    /** The choice list the screens send: "1,3" (or colour names for character); "0", "不限" or "" is any. */
    private static boolean chosen(String sent, int value) {
        if (sent.isEmpty() || "0".equals(sent) || sent.contains("不限")) {
            return true;
        }
        for (String t : sent.split(",")) {
            t = t.trim();
            for (int n = 0; n < COLOURS.length; n++) {
                t = t.equals(COLOURS[n]) ? String.valueOf(n + 1) : t;
            }
            if (t.equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    static int attention(JsonObject c) {
        return i(c, "attention") + all("favourites", "ysid", s(c, "ysid")).size();
    }

    /** Carers fitting level, age group, region and character, free around the date (when given). */
    static List<JsonObject> matching(String level, String age, String region, String character, String date,
                                     String exceptOrder) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : all("carers", null, null)) {
            if (chosen(level, i(c, "level")) && chosen(age, ageGroup(c)) && chosen(region, i(c, "region"))
                    && chosen(character, mainColour(c)) && !Orders.busy(s(c, "ysid"), date, exceptOrder)) {
                out.add(c);
            }
        }
        return out;
    }

    private static JsonObject herList(final JsonObject p) {
        List<JsonObject> l = matching(s(p, "level"), s(p, "age"), s(p, "membership"), s(p, "character"),
                Store.date(s(p, "duedate")), "");
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = order(p, "levelsort", i(a, "level"), i(b, "level"));
                c = c != 0 ? c : order(p, "agesort", i(a, "age"), i(b, "age"));
                c = c != 0 ? c : order(p, "attentionsort", attention(a), attention(b));
                return c != 0 ? c : i(a, "ysid") - i(b, "ysid");
            }
        });
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : l) {
            rows.add(carerRow(c));
        }
        return rows.isEmpty() ? fail("1", "没有符合条件的e嫂") : ok("获取成功", arr(rows));
    }

    /** Sort flag "1" is descending, "0" ascending, anything else leaves the order. */
    private static int order(JsonObject p, String key, int a, int b) {
        return "1".equals(s(p, key)) ? Integer.compare(b, a) : "0".equals(s(p, key)) ? Integer.compare(a, b) : 0;
    }

    /** Seed reviews and the reviews users posted for this carer, newest first. */
    private static List<JsonObject> reviews(String ysid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : all("reviews", "ysid", ysid)) {
            out.add(pick(r, "username", "create_time", "star", "contents"));
        }
        for (JsonObject c : all("comments", "ysid", ysid)) {
            JsonObject r = pick(c, "username", "create_time", "contents");
            r.addProperty("star", s(c, "professional_star"));
            out.add(r);
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, "create_time").compareTo(s(a, "create_time"));
            }
        });
        return out;
    }

    private static JsonObject herInfo(JsonObject p) {
        JsonObject c = find("carers", "ysid", s(p, "ysid"));
        if (c == null) {
            return fail("1", "该e嫂不存在");
        }
        JsonObject d = carerRow(c);
        d.addProperty("character", s(c, "character"));
        d.addProperty("character_red", s(c, "red"));
        d.addProperty("character_yellow", s(c, "yellow"));
        d.addProperty("character_blue", s(c, "blue"));
        d.addProperty("character_green", s(c, "green"));
        d.addProperty("description", s(c, "description"));
        d.addProperty("collection", favourite(s(p, "userid"), s(c, "ysid")) == null ? "0" : "1");
        d.addProperty("video", HOST + "/app/page/video" + s(c, "ysid") + ".html");
        double sum = 0;
        List<JsonObject> r = reviews(s(c, "ysid"));
        for (JsonObject x : r) {
            sum += Double.parseDouble(s(x, "star"));
        }
        d.addProperty("star", r.isEmpty() ? "false" : String.format("%.1f", sum / r.size()));
        return ok("获取成功", d);
    }

    /** A page of rows with the "Page" block the paged beans read; an empty page is "没有数据". */
    static JsonObject paged(List<JsonObject> rows, JsonObject p) {
        int num = i(p, "pagenum");
        int line = Math.max(1, i(p, "pageline"));
        int from = (num - 1) * line;
        if (num < 1 || from >= rows.size()) {
            return fail("1", "没有数据");
        }
        List<JsonObject> pg = rows.subList(from, Math.min(rows.size(), from + line));
        JsonObject r = ok("获取成功", arr(pg));
        r.add("Page", o("CountNow", String.valueOf(pg.size()), "PageNum", String.valueOf(num), "PageLine",
                String.valueOf(line), "CountAll", String.valueOf(rows.size())));
        return r;
    }

    private static JsonObject herComments(JsonObject p) {
        return paged(reviews(s(p, "ysid")), p);
    }

    private static JsonObject favourite(String userid, String ysid) {
        for (JsonObject f : all("favourites", "userid", userid)) {
            if (s(f, "ysid").equals(ysid)) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject collection(JsonObject p) {
        if (user(p) == null) {
            return fail("1", "请先登录");
        }
        if (find("carers", "ysid", s(p, "ysid")) == null) {
            return fail("1", "该e嫂不存在");
        }
        JsonObject f = favourite(s(p, "userid"), s(p, "ysid"));
        if ("1".equals(s(p, "type"))) {
            if (f == null) {
                list("favourites").add(o("userid", s(p, "userid"), "ysid", s(p, "ysid")));
            }
            return ok("收藏成功", "");
        }
        list("favourites").remove(f);
        JsonObject r = ok("已取消收藏", "");
        r.addProperty("ReturnCode", "2");
        return r;
    }

    private static JsonObject collectionList(JsonObject p) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : all("favourites", "userid", s(p, "userid"))) {
            rows.add(carerRow(find("carers", "ysid", s(f, "ysid"))));
        }
        return rows.isEmpty() ? fail("1", "您还没有收藏e嫂") : ok("获取成功", arr(rows));
    }

    // ---- e-diary and messages ----

    private static JsonObject showBaby(JsonObject p) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject b : all("babies", "userid", s(p, "userid"))) {
            rows.add(pick(b, "ordersn", "babyid", "name", "sex", "birth_date"));
        }
        return rows.isEmpty() ? fail("1", "您还没有添加宝宝") : ok("获取成功", arr(rows));
    }

    private static JsonObject babyLog(String kind, JsonObject p) {
        JsonObject baby = find("babies", "babyid", s(p, "babyid"));
        String date = Store.date(s(p, "thedate"));
        if (baby == null || !s(baby, "userid").equals(s(p, "userid")) || !s(baby, "ordersn").equals(s(p, "ordersn"))) {
            return fail("2", "没有找到该宝宝");
        }
        if (date.isEmpty()) {
            return fail("2", "请选择日期");
        }
        JsonObject log = null;
        List<JsonObject> history = new ArrayList<JsonObject>();
        for (JsonElement e : baby.getAsJsonArray("logs")) {
            JsonObject l = e.getAsJsonObject();
            log = s(l, "day").equals(date) ? l : log;
            if (s(l, "day").compareTo(date) <= 0 && ("weight".equals(kind) || "height".equals(kind))) {
                history.add(o(kind, s(l, kind), "thedate", s(l, "day")));
            }
        }
        if ("weight".equals(kind) || "height".equals(kind)) {
            Collections.sort(history, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return s(a, "thedate").compareTo(s(b, "thedate"));
                }
            });
            return history.isEmpty() ? fail("1", "该日期之前没有记录") : ok("获取成功", arr(history));
        }
        JsonElement v = log == null ? null : log.get(kind);
        if (v == null || v.isJsonArray() && v.getAsJsonArray().size() == 0 || v.isJsonPrimitive() && s(log, kind).isEmpty()) {
            return fail("1", "当天没有记录");
        }
        int type = "movebowels".equals(kind) ? 1 : "urinate".equals(kind) ? 2 : "nutrition".equals(kind) ? 3 : 0;
        if (type == 0) {
            return ok("获取成功", v);
        }
        JsonObject d = o("type", String.valueOf(type), "name", new String[] {"大便", "小便", "营养品"}[type - 1]);
        d.add("item", v);
        return ok("获取成功", d);
    }

    private static JsonObject message(JsonObject p) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : all("messages", "userid", s(p, "userid"))) {
            rows.add(pick(m, "id", "create_date", "post_content", "post_reply"));
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, "create_date").compareTo(s(a, "create_date"));
            }
        });
        return rows.isEmpty() ? fail("1", "暂无消息") : ok("获取成功", arr(rows));
    }

    private static JsonObject messagePost(JsonObject p) {
        JsonObject m = find("messages", "id", s(p, "id"));
        if (m == null || !s(m, "userid").equals(s(p, "userid"))) {
            return fail("1", "消息不存在");
        }
        if (s(p, "post_reply").isEmpty()) {
            return fail("1", "请输入回复内容");
        }
        m.addProperty("post_reply", s(p, "post_reply"));
        return ok("回复成功", "");
    }
}
