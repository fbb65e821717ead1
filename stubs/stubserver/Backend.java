/*
 * Stand-in for the app's backend (the server behind ApiUrls, which cannot be had): the state and the
 * answers of every endpoint the app calls. It starts from seed.json and keeps its state in memory.
 * The SMS gateway and WeChat's order service are not rebuilt: an SMS code is printed to the log, and
 * an order gets prepay fields of its own.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves every API call from in-memory JSON lists seeded at construction, with call and file
 * synchronized on the instance. call resolves the session from userId and token first: the first
 * switch answers endpoints that work without a login, and the second requires a user; action_index
 * without "page" falls through to find_class_course. Paid content follows a fixed order: makeOrder
 * stores an order with status "0", then payFromBalance (type 0) or wechatPaid (types 1 and 2)
 * accepts only the caller's own open order, sets status "1" and records purchases or transactions.
 * Answers come from ok or fail, and file builds pages and media through Media.
 */
public class Backend {
    /** Items per page of every paged list. */
    static final int PAGE = 4;
    /** What WeChat's order service would hand back for the app's PayReq (not a real merchant). */
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID", MCH_ID = "stub-mch";

    final String site;
    public final List<JsonObject> classes = new ArrayList<>(), courses = new ArrayList<>(), articles = new ArrayList<>(),
            users = new ArrayList<>(), orders = new ArrayList<>(), purchases = new ArrayList<>(),
            transactions = new ArrayList<>(), feedback = new ArrayList<>();
    final JsonObject topups;
    /** phone -> "type:code" of the last code sent. */
    final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Backend(JsonObject seed, String site) {
        this.site = site;
        for (JsonElement e : seed.getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            c.add("members", new JsonArray());
            classes.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) articles.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("courses")) courses.add(e.getAsJsonObject());
        topups = seed.getAsJsonObject("topups");
    }

    /** Answers one API call; b is the decoded, sign-checked body. */
    synchronized JsonObject call(String endpoint, JsonObject b) {
        JsonObject user = session(b);
        switch (endpoint) {
            case "Api/sub_login": return wechatLogin(b);
            case "Api/get_ver_code": return sendCode(b, user);
            case "Api/check_VerCode": return checkCode(b, user);
            case "Data/index": return ok(page(b, reversed(articles), a -> articleItem(a)));
            case "Data/index2": return ok(page(b, lectures(), l -> lessonItem(l)));
            case "Data/find_class": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject c : classes) if ((s(c, "name") + s(c, "info_content")).contains(s(b, "type"))) found.add(c);
                return ok(page(b, found, c -> classItem(c, user)));
            }
            case "Data/class_hp": {
                JsonObject c = find(classes, "Id", s(b, "classinfoId"));
                return c == null ? fail("班级不存在") : ok(classItem(c, user));
            }
            case "Data/Course_index": return courseIndex(b, user);
            case "Data/know_share_url": {
                JsonObject a = find(articles, "Id", s(b, "articleId"));
                if (a == null) return fail("文章不存在");
                a.addProperty("page_view", String.valueOf(num(a, "page_view") + 1));
                return ok(new JsonPrimitive("article/" + s(a, "Id") + ".html"));
            }
        }
        if (user == null) return fail("请先登录");
        switch (endpoint) {
            case "Data/action_index":
                if (b.has("page")) { // my classes asks page by page
                    List<JsonObject> mine = new ArrayList<>();
                    for (JsonObject c : classes) if (c.getAsJsonArray("members").contains(user.get("id"))) mine.add(c);
                    return ok(page(b, mine, c -> classItem(c, user)));
                }
            case "Data/find_class_course": {
                JsonArray joined = new JsonArray();
                for (JsonObject c : classes) if (c.getAsJsonArray("members").contains(user.get("id"))) joined.add(classItem(c, user));
                return ok(joined);
            }
            case "Data/action_class": {
                JsonObject c = find(classes, "Id", s(b, "classinfoId"));
                if (c == null) return fail("班级不存在");
                JsonArray members = c.getAsJsonArray("members");
                members.remove(user.get("id"));
                if ("1".equals(s(b, "isJoin"))) members.add(user.get("id"));
                return ok(new JsonPrimitive(String.valueOf(members.size())));
            }
            case "Data/pwd_action":
                if (s(b, "payPassword").isEmpty()) return fail("请输入支付密码");
                user.addProperty("payment_pwd", s(b, "payPassword"));
                return ok(new JsonPrimitive(""));
            case "Data/user_action": return editProfile(b, user);
            case "Data/wechat": return makeOrder(b, user);
            case "Data/pwdattt": return payFromBalance(b, user);
            case "Data/edit_order_statu": return wechatPaid(b, user);
            case "Data/recharge": return ok(page(b, mine(transactions, user), t -> copy(t, "create_time", "payment", "money")));
            case "Data/purchase_history": return ok(page(b, mine(purchases, user), p -> {
                JsonObject c = find(courses, "Id", s(p, "course_id")), o = copy(p, "course_id", "payment", "create_time");
                o.addProperty("course_name", s(c, "name"));
                o.addProperty("course_price", s(p, "price"));
                o.addProperty("classinfo_num", String.valueOf(c.getAsJsonArray("lectures").size()));
                return o;
            }));
            case "Data/user_tickling": {
                if (s(b, "content").trim().isEmpty()) return fail("请输入反馈内容");
                JsonObject f = copy(b, "content", "phone_email");
                f.add("userId", user.get("id"));
                f.addProperty("create_time", now());
                feedback.add(f);
                return ok(new JsonPrimitive(""));
            }
            case "Data/out_login":
                user.addProperty("token", "");
                return ok(new JsonPrimitive(""));
        }
        return fail("未知接口 " + endpoint);
    }

    /** The user whose id and current token the body carries, else null. */
    private JsonObject session(JsonObject b) {
        JsonObject u = find(users, "id", s(b, "userId"));
        return u != null && !s(u, "token").isEmpty() && s(u, "token").equals(s(b, "token")) ? u : null;
    }

    private JsonObject wechatLogin(JsonObject b) {
        if (s(b, "wechatId").isEmpty()) return fail("缺少微信标识");
        JsonObject u = find(users, "open_id", s(b, "wechatId"));
        if (u == null) {
            u = newUser(s(b, "name"));
            u.addProperty("open_id", s(b, "wechatId"));
            u.addProperty("head_url", s(b, "iconUrl"));
        }
        u.addProperty("device_id", s(b, "deviceId"));
        return signedIn(u);
    }

    private JsonObject sendCode(JsonObject b, JsonObject user) {
        String phone = s(b, "mobile"), type = s(b, "type");
        if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
        if (!"2".equals(type) && user == null) return fail("请先登录");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, type + ":" + code);
        System.out.println("[stubserver] SMS code for " + phone + " (type " + type + "): " + code);
        return ok(new JsonPrimitive(""));
    }

    /** Types as SmsLoginKeys sends them: 1 bind phone, 2 log in by phone, 3 change phone, 4 verify for a new pay password. */
    private JsonObject checkCode(JsonObject b, JsonObject user) {
        String phone = s(b, "mobile"), type = s(b, "type");
        if (!"2".equals(type) && user == null) return fail("请先登录");
        if (!(type + ":" + s(b, "flag")).equals(smsCodes.get(phone))) return fail("验证码错误");
        JsonObject holder = find(users, "mobile", phone);
        if ("2".equals(type)) {
            smsCodes.remove(phone);
            if (holder == null) {
                holder = newUser("用户" + phone.substring(7));
                holder.addProperty("mobile", phone);
            }
            return signedIn(holder);
        }
        if ("4".equals(type) && !s(user, "mobile").isEmpty() && !s(user, "mobile").equals(phone)) return fail("手机号与绑定的不一致");
        if (!"4".equals(type) && holder != null && holder != user) return fail("该手机号已被绑定");
        smsCodes.remove(phone);
        if (!"4".equals(type)) user.addProperty("mobile", phone);
        return ok(new JsonPrimitive(""));
    }

    private JsonObject newUser(String name) {
        JsonObject u = new JsonObject();
        u.addProperty("id", users.size() + 1);
        for (String k : new String[]{"mobile", "token", "head_url", "model", "open_id", "city", "born", "sex", "device_id", "payment_pwd"})
            u.addProperty(k, "");
        u.addProperty("name", name);
        u.addProperty("money", "0");
        u.addProperty("system", "android");
        u.addProperty("reg_time", now());
        users.add(u);
        return u;
    }

    /** A new token for u and the UserJsonBean answer. */
    private JsonObject signedIn(JsonObject u) {
        byte[] t = new byte[16];
        random.nextBytes(t);
        u.addProperty("token", StubServer.hex(t));
        u.addProperty("last_to_time", now());
        JsonObject data = new JsonObject();
        data.add("id", u.get("id"));
        data.add("token", u.get("token"));
        data.add("userInfo", u.deepCopy());
        return ok(data);
    }

    private JsonObject editProfile(JsonObject b, JsonObject user) {
        boolean changed = false;
        for (String[] kv : new String[][]{{"url", "head_url"}, {"name", "name"}, {"sex", "sex"}, {"born", "born"}, {"city", "city"}}) {
            if (s(b, kv[0]).isEmpty() || s(b, kv[0]).equals(s(user, kv[1]))) continue;
            user.addProperty(kv[1], s(b, kv[0]));
            changed = true;
        }
        return changed ? ok(new JsonPrimitive("修改成功")) : fail("没有修改");
    }

    /** Course_index: with courceId one course (ClassData), with brandId the courses of a class (CourseIndexData). */
    private JsonObject courseIndex(JsonObject b, JsonObject user) {
        if (b.has("courceId")) {
            JsonObject c = find(courses, "Id", s(b, "courceId"));
            return c == null ? fail("课程不存在") : ok(courseItem(c, user));
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : courses) if (s(c, "brand_id").equals(s(b, "brandId"))) list.add(courseItem(c, user));
        return ok(list);
    }

    /** Order types: 0 a course from the balance, 1 a course by WeChat, 2 a top-up by WeChat (money_type = package). */
    private JsonObject makeOrder(JsonObject b, JsonObject user) {
        String type = s(b, "type"), amount;
        JsonObject course = null;
        if ("2".equals(type)) {
            amount = s(topups, s(b, "money_type"));
            if (amount.isEmpty()) return fail("请选择充值金额");
        } else if ("0".equals(type) || "1".equals(type)) {
            course = find(courses, "Id", s(b, "courseId"));
            if (course == null) return fail("课程不存在");
            if (bought(user, course)) return fail("已购买该课程");
            amount = s(course, "price");
        } else return fail("订单类型不正确");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "SO" + System.currentTimeMillis() + (orders.size() + 1));
        order.add("userId", user.get("id"));
        order.addProperty("type", type);
        order.addProperty("course_id", course == null ? "" : s(course, "Id"));
        order.addProperty("amount", amount);
        order.addProperty("status", "0");
        order.addProperty("create_time", now());
        orders.add(order);
        JsonObject data = copy(order, "order_id");
        if (!"0".equals(type)) {
            byte[] n = new byte[16];
            random.nextBytes(n);
            JsonObject prepay = new JsonObject();
            prepay.addProperty("appid", WECHAT_APP_ID);
            prepay.addProperty("mch_id", MCH_ID);
            prepay.addProperty("prepay_id", "wx" + s(order, "order_id"));
            prepay.addProperty("nonce_str", StubServer.hex(n));
            data.add("prepay_id", prepay);
        }
        return ok(data);
    }

    private JsonObject payFromBalance(JsonObject b, JsonObject user) {
        JsonObject order = openOrder(b, user);
        if (order == null || !"0".equals(s(order, "type"))) return fail("订单无效");
        if (s(user, "payment_pwd").isEmpty() || !s(user, "payment_pwd").equals(s(b, "payPassword"))) return fail("支付密码错误");
        int money = num(user, "money"), amount = num(order, "amount");
        if (money < amount) return fail("余额不足");
        user.addProperty("money", String.valueOf(money - amount));
        order.addProperty("status", "1");
        record(purchases, user, order, "0");
        record(transactions, user, order, "1");
        return ok(user.get("money"));
    }

    /** The app reports a WeChat payment as done (WeChat's confirmation is not rebuilt): credit the top-up or the course. */
    private JsonObject wechatPaid(JsonObject b, JsonObject user) {
        JsonObject order = openOrder(b, user);
        if (order == null || "0".equals(s(order, "type"))) return fail("订单无效");
        order.addProperty("status", "1");
        if ("2".equals(s(order, "type"))) {
            user.addProperty("money", String.valueOf(num(user, "money") + num(order, "amount")));
            record(transactions, user, order, "2");
        } else record(purchases, user, order, "1");
        return ok(user.get("money"));
    }

    private JsonObject openOrder(JsonObject b, JsonObject user) {
        JsonObject o = find(orders, "order_id", s(b, "orderId"));
        return o != null && o.get("userId").equals(user.get("id")) && "0".equals(s(o, "status")) ? o : null;
    }

    /** A purchase (payment 0 balance, 1 WeChat) or a balance transaction (payment 1 course bought, 2 top-up). */
    private void record(List<JsonObject> list, JsonObject user, JsonObject order, String payment) {
        JsonObject r = new JsonObject();
        r.add("userId", user.get("id"));
        r.add("course_id", order.get("course_id"));
        r.add("price", order.get("amount"));
        r.add("money", order.get("amount"));
        r.addProperty("payment", payment);
        r.addProperty("create_time", now());
        list.add(r);
    }

    boolean bought(JsonObject user, JsonObject course) {
        if (user != null) for (JsonObject p : purchases)
            if (p.get("userId").equals(user.get("id")) && s(p, "course_id").equals(s(course, "Id"))) return true;
        return false;
    }

    // ---- answer items, in the shapes of the app's beans ----

    /** CourseData / CourseSearchData: a class with its member count, the user's join state and today's timetable. */
    private JsonObject classItem(JsonObject c, JsonObject user) {
        JsonObject o = copy(c, "Id", "name", "info_content", "type", "status", "create_time");
        for (String k : new String[]{"photo", "straight_photo", "against_photo"}) o.addProperty(k, site + s(c, k));
        JsonArray members = c.getAsJsonArray("members");
        o.addProperty("brand_num", String.valueOf(members.size()));
        o.addProperty("is_join", user != null && members.contains(user.get("id")) ? "1" : "0");
        Calendar cal = Calendar.getInstance();
        String today = String.valueOf((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1); // 1 = Monday .. 7 = Sunday
        JsonArray todayCourse = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("timetable")) {
            JsonObject t = e.getAsJsonObject();
            if (!s(t, "days").contains(today)) continue;
            String[] at = s(t, "at").split(":");
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(at[0]));
            cal.set(Calendar.MINUTE, Integer.parseInt(at[1]));
            cal.set(Calendar.SECOND, 0);
            JsonObject item = copy(t, "name", "teachers");
            item.addProperty("create_time", String.valueOf(cal.getTimeInMillis() / 1000));
            item.addProperty("brand_id", s(c, "Id"));
            todayCourse.add(item);
        }
        o.add("today_course", todayCourse);
        return o;
    }

    /** CourseIndexData / ClassData: a course with its lectures; the media urls only for a buyer. */
    private JsonObject courseItem(JsonObject c, JsonObject user) {
        JsonObject o = copy(c, "Id", "phone", "name", "info_content", "describe", "price", "old_price", "status", "share_name",
                "brand_id", "create_time", "config", "course_know", "teachers");
        o.addProperty("image", site + s(c, "image"));
        o.addProperty("share_url", "course/" + s(c, "Id") + ".html");
        boolean set = bought(user, c);
        o.addProperty("is_set", set ? "1" : "0");
        int buyers = 0;
        for (JsonObject u : users) if (bought(u, c)) buyers++;
        o.addProperty("user_num", String.valueOf(buyers));
        JsonArray lectures = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("lectures")) {
            JsonObject l = copy(e.getAsJsonObject(), "Id", "name", "time", "long_time", "url_type", "teacher_id", "teacher_name", "status");
            l.addProperty("courceId", s(c, "Id"));
            l.addProperty("url", set ? encodedMediaUrl(l) : "");
            l.addProperty("ppt_url", set ? site + "media/w" + s(l, "Id") + ".pdf" : "");
            lectures.add(l);
        }
        o.addProperty("classinfo_num", String.valueOf(lectures.size()));
        o.add("classinfo", lectures);
        return o;
    }

    /** The form ClassListAdapter.buildDownloadName decodes: each character of the real url then a filler, "&", the file name. */
    String encodedMediaUrl(JsonObject lecture) {
        String file = mediaName(lecture);
        StringBuilder sb = new StringBuilder();
        for (char ch : (site + "media/" + file + "?").toCharArray()) sb.append(ch).append('x');
        return sb.append('&').append(file).toString();
    }

    private static String mediaName(JsonObject lecture) {
        return ("1".equals(s(lecture, "url_type")) ? "a" : "v") + s(lecture, "Id") + ("1".equals(s(lecture, "url_type")) ? ".wav" : ".mp4");
    }

    /** IndexClassData: an article of a class. */
    private JsonObject articleItem(JsonObject a) {
        JsonObject o = copy(a, "Id", "name", "describe", "create_time", "brand_id", "page_view");
        JsonObject c = find(classes, "Id", s(a, "brand_id"));
        o.addProperty("surface_plot", site + s(a, "surface_plot"));
        o.addProperty("brand_name", s(c, "name"));
        o.addProperty("brand_photo", site + s(c, "photo"));
        return o;
    }

    /** IndexLessonData: a lecture with its course and class. */
    private JsonObject lessonItem(JsonObject l) {
        JsonObject course = find(courses, "Id", s(l, "courceId")), c = find(classes, "Id", s(course, "brand_id"));
        JsonObject o = copy(l, "name", "time");
        o.addProperty("brand_id", s(c, "Id"));
        o.addProperty("brand_name", s(c, "name"));
        o.addProperty("brand_image", site + s(c, "photo"));
        o.addProperty("course_id", s(course, "Id"));
        o.addProperty("course_name", s(course, "name"));
        o.addProperty("course_image", site + s(course, "image"));
        return o;
    }

    /** Every lecture, newest first, with its course id. */
    private List<JsonObject> lectures() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : courses) for (JsonElement e : c.getAsJsonArray("lectures")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.addProperty("courceId", s(c, "Id"));
            all.add(l);
        }
        all.sort((x, y) -> Long.compare(Long.parseLong(s(y, "time")), Long.parseLong(s(x, "time"))));
        return all;
    }

    // ---- files: the lecture media and courseware, and the share pages ----

    /** media/v<id>.mp4 (a<id>.wav for audio), media/w<id>.pdf, article/<id>.html, course/<id>.html; null when unknown. */
    synchronized byte[] file(String path) {
        String[] p = path.split("/");
        if (p.length != 2) return null;
        if (p[0].equals("article") || p[0].equals("course")) {
            JsonObject o = find(p[0].equals("article") ? articles : courses, "Id", p[1].replace(".html", ""));
            return o == null ? null : ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(o, "name") + "</title></head><body><h1>"
                    + s(o, "name") + "</h1>" + s(o, "body") + s(o, "info_content") + "</body></html>").getBytes(StandardCharsets.UTF_8);
        }
        if (p[0].equals("media")) for (JsonObject l : lectures()) {
            if (p[1].equals(mediaName(l))) return "1".equals(s(l, "url_type")) ? Media.wav() : Media.video(s(l, "Id"));
            if (p[1].equals("w" + s(l, "Id") + ".pdf")) return Media.pdf("Courseware of lecture " + s(l, "Id"));
        }
        return null;
    }

    // ---- helpers ----

    JsonArray page(JsonObject b, List<JsonObject> all, java.util.function.Function<JsonObject, JsonObject> item) {
        int page = Math.max(1, b.has("page") ? b.get("page").getAsInt() : 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) out.add(item.apply(all.get(i)));
        return out;
    }

    /** The user's records, newest first. */
    private List<JsonObject> mine(List<JsonObject> list, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : list) if (r.get("userId").equals(user.get("id"))) out.add(r);
        return reversed(out);
    }

    private static List<JsonObject> reversed(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (s(o, key).equals(value)) return o;
        return null;
    }

    static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(from, k));
        return o;
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static int num(JsonObject o, String key) {
        return s(o, key).isEmpty() ? 0 : Integer.parseInt(s(o, key));
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = answer("1", "成功");
        o.add("data", data);
        return o;
    }

    static JsonObject fail(String msg) {
        return answer("0", msg);
    }

    static JsonObject answer(String result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("errCode", "1".equals(result) ? "0" : "1");
        o.addProperty("msg", msg);
        return o;
    }
}
