// Stand-in replacement of the app's backend server, for tests and local runs (not the real service).
// In-memory state: the catalogue loaded from seed.json (categories, courses, organisations,
// teachers, goods, ads, templates) and everything the requests create (users, tokens, SMS codes,
// students, addresses, orders, coupons, vouchers, contracts, photos, messages, points, referrals).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Store {

    // ---------------------------------------------------------------- runtime records

    static final class User {
        int id;
        String mobile, password = "", nickname = "", avatar = "", realName = "", openid = "";
        int sex, userType = 1, points, createTime;
        LocalDate lastSign;
        Integer lastStudentId;
        final LinkedHashSet<Integer> followCourses = new LinkedHashSet<>();
        final LinkedHashSet<Integer> followOrgans = new LinkedHashSet<>();
        final LinkedHashSet<Integer> followTeachers = new LinkedHashSet<>();
        final List<ScoreLog> log = new ArrayList<>();
    }

    static final class ScoreLog {
        String name;
        int time, isJia, score;
    }

    static final class Student {
        int id, userId, sex, isDefault;
        String name, birthday, region;
    }

    static final class Address {
        int id, userId, isDefault;
        String name, mobile, region, address;
    }

    static final int UNPAID = 0, PAID = 1, CANCELLED = 2;

    static final class CourseOrder {
        int id, userId, courseId, studentId, timeId, status, createTime, payTime, finishTime;
        double price, fullPrice;
        String coupon = "", verificationCode = "";
        boolean audition, finished, reviewed;
    }

    static final class ShopOrder {
        int id, userId, goodsId, num, unitPrice, total, studentId, addressId, createTime, shipTime;
        String remark = "";
        boolean shipped;
    }

    static final class Coupon {
        int id, userId, templateId, discount, start, end, usedTime;
        String code, name;
        boolean used;
        final List<Integer> courseIds = new ArrayList<>();
    }

    static final class Voucher {
        int id, userId, templateId, start, end, usedTime;
        String code, name, introduction, organName, photo;
        boolean used;
    }

    static final class Contract {
        long id;
        int userId, typeId, addTime, total, state = 1;
        String typeName, organName = "";
        List<String> photos = new ArrayList<>();
    }

    static final class Event {
        int id, userId, createTime, status, score;
        String photo;
    }

    static final class Message {
        int id, userId, createTime, readTime;
        String title, content;
    }

    static final class Review {
        int id, courseId, userId, orderId, score, time;
        String view;
    }

    static final class Referral {
        int referrerId, memberId, joinTime, orderCount, sale, rebate;
        final List<int[]> sales = new ArrayList<>(); // {time, sale, rebate}
    }

    // ---------------------------------------------------------------- state

    final ZoneId zone;
    final JSONObject settings;
    JSONObject version;
    final List<JSONObject> categories = new ArrayList<>();      // top level, each with children
    final Map<Integer, JSONObject> types = new LinkedHashMap<>(); // every category node by id
    final Map<Integer, Integer> typeParent = new HashMap<>();
    final Map<Integer, JSONObject> courses = new LinkedHashMap<>();
    final Map<Integer, JSONObject> organs = new LinkedHashMap<>();
    final Map<Integer, JSONObject> teachers = new LinkedHashMap<>();
    final Map<Integer, JSONObject> goods = new LinkedHashMap<>();
    final List<JSONObject> mallCategories = new ArrayList<>();
    final List<JSONObject> ads = new ArrayList<>();
    final Map<Integer, JSONObject> couponTemplates = new LinkedHashMap<>();
    final Map<Integer, JSONObject> voucherTemplates = new LinkedHashMap<>();
    final List<JSONObject> contractTypes = new ArrayList<>();

    final Map<String, Req.Upload> uploads = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> byPhone = new HashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, String> pendingCodes = new HashMap<>(); // phone -> code not used yet
    final Map<String, String> lastCodes = new HashMap<>();    // phone -> last code sent
    final List<Student> students = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<CourseOrder> orders = new ArrayList<>();
    final List<ShopOrder> shopOrders = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Voucher> vouchers = new ArrayList<>();
    final List<Contract> contracts = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Review> reviews = new ArrayList<>();
    final List<Referral> referrals = new ArrayList<>();

    int userSeq, studentSeq, addressSeq, orderSeq = 1000, shopOrderSeq = 5000, couponSeq, voucherSeq,
            eventSeq, messageSeq, reviewSeq, uploadSeq, courseSeq;
    long contractSeq = 100000;
    final Random rnd = new SecureRandom();

    Store(Path seedPath) {
        String zoneName = System.getProperty("stubserver.zone");
        zone = zoneName == null || zoneName.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(zoneName);
        JSONObject seed;
        try {
            seed = JSON.parseObject(new String(Files.readAllBytes(seedPath), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot read seed " + seedPath.toAbsolutePath() + ": " + e, e);
        }
        settings = seed.getJSONObject("settings") == null ? new JSONObject() : seed.getJSONObject("settings");
        version = seed.getJSONObject("version");
        for (JSONObject c : objects(seed, "categories")) {
            categories.add(c);
            types.put(c.getIntValue("id"), c);
            if (c.getJSONArray("children") == null) c.put("children", new JSONArray());
            for (int i = 0; i < c.getJSONArray("children").size(); i++) {
                JSONObject ch = c.getJSONArray("children").getJSONObject(i);
                types.put(ch.getIntValue("id"), ch);
                typeParent.put(ch.getIntValue("id"), c.getIntValue("id"));
            }
        }
        for (JSONObject o : objects(seed, "organs")) organs.put(o.getIntValue("id"), o);
        for (JSONObject t : objects(seed, "teachers")) teachers.put(t.getIntValue("id"), t);
        for (JSONObject c : objects(seed, "courses")) {
            courses.put(c.getIntValue("id"), c);
            courseSeq = Math.max(courseSeq, c.getIntValue("id"));
            prepareCourse(c);
        }
        for (JSONObject g : objects(seed, "goods")) goods.put(g.getIntValue("id"), g);
        mallCategories.addAll(objects(seed, "mall_categories"));
        ads.addAll(objects(seed, "ads"));
        for (JSONObject t : objects(seed, "coupon_templates")) couponTemplates.put(t.getIntValue("id"), t);
        for (JSONObject t : objects(seed, "voucher_templates")) voucherTemplates.put(t.getIntValue("id"), t);
        contractTypes.addAll(objects(seed, "contract_types"));
    }

    private static List<JSONObject> objects(JSONObject seed, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = seed.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** Fills defaults; a trial course without a seed timetable gets its next four sessions. */
    private void prepareCourse(JSONObject c) {
        if (c.getJSONObject("schedule") == null) {
            c.put("schedule", JSON.parseObject("{\"weekdays\":[6],\"start\":\"09:00\",\"end\":\"10:30\"}"));
        }
        if (c.getIntValue("is_auditions") == 1 && c.getJSONArray("timetable") == null) {
            JSONObject s = c.getJSONObject("schedule");
            JSONArray tt = new JSONArray();
            LocalDate d = today().plusDays(1);
            LocalTime st = LocalTime.parse(s.getString("start")), en = LocalTime.parse(s.getString("end"));
            int k = 0;
            while (k < 4) {
                if (weekdays(c).contains(d.getDayOfWeek().getValue())) {
                    k++;
                    JSONObject e = new JSONObject(true);
                    e.put("id", c.getIntValue("id") * 100 + k);
                    e.put("label", d + " " + s.getString("start") + "-" + s.getString("end"));
                    e.put("start", (int) d.atTime(st).atZone(zone).toEpochSecond());
                    e.put("end", (int) d.atTime(en).atZone(zone).toEpochSecond());
                    tt.add(e);
                }
                d = d.plusDays(1);
            }
            c.put("timetable", tt);
        }
        if (c.getJSONArray("timetable") == null) c.put("timetable", new JSONArray());
    }

    // ---------------------------------------------------------------- helpers

    static int now() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    LocalDate today() {
        return LocalDate.now(zone);
    }

    LocalDate dateOf(int secs) {
        return Instant.ofEpochSecond(secs).atZone(zone).toLocalDate();
    }

    String format(int secs, String pattern) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(secs), zone).format(DateTimeFormatter.ofPattern(pattern));
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        sb.append((char) ('1' + rnd.nextInt(9)));
        while (sb.length() < n) sb.append((char) ('0' + rnd.nextInt(10)));
        return sb.toString();
    }

    String randomToken() {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(chars.charAt(rnd.nextInt(chars.length())));
        return sb.toString();
    }

    /** A verification code unique among coupons, vouchers and orders. */
    String uniqueCode() {
        while (true) {
            String c = digits(10);
            boolean taken = coupons.stream().anyMatch(x -> c.equals(x.code))
                    || vouchers.stream().anyMatch(x -> c.equals(x.code))
                    || orders.stream().anyMatch(x -> c.equals(x.verificationCode));
            if (!taken) return c;
        }
    }

    User user(int id) {
        return users.get(id);
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        return byToken.get(token);
    }

    String typeName(int typeId) {
        JSONObject t = types.get(typeId);
        return t == null ? "" : t.getString("label");
    }

    /** True when the course's type is typeId or a child of typeId. */
    boolean typeMatches(int courseType, int typeId) {
        if (typeId <= 0) return true;
        if (courseType == typeId) return true;
        Integer p = typeParent.get(courseType);
        return p != null && p == typeId;
    }

    static List<Integer> weekdays(JSONObject course) {
        List<Integer> out = new ArrayList<>();
        JSONObject s = course.getJSONObject("schedule");
        JSONArray w = s == null ? null : s.getJSONArray("weekdays");
        if (w != null) for (int i = 0; i < w.size(); i++) out.add(w.getIntValue(i));
        return out;
    }

    JSONObject timetableEntry(JSONObject course, int timeId) {
        JSONArray tt = course.getJSONArray("timetable");
        if (tt == null) return null;
        for (int i = 0; i < tt.size(); i++) {
            if (tt.getJSONObject(i).getIntValue("id") == timeId) return tt.getJSONObject(i);
        }
        return null;
    }

    /** Lesson dates of a paid order, from the course's weekly schedule or the chosen trial session. */
    List<LocalDate> lessonDates(CourseOrder o, LocalDate from, LocalDate to) {
        List<LocalDate> out = new ArrayList<>();
        JSONObject c = courses.get(o.courseId);
        if (c == null) return out;
        if (o.audition) {
            JSONObject e = timetableEntry(c, o.timeId);
            if (e != null) {
                LocalDate d = dateOf(e.getIntValue("start"));
                if (!d.isBefore(from) && !d.isAfter(to)) out.add(d);
            }
            return out;
        }
        LocalDate start = dateOf(c.getIntValue("class_start_time"));
        LocalDate end = dateOf(c.getIntValue("class_end_time"));
        if (start.isBefore(from)) start = from;
        if (end.isAfter(to)) end = to;
        List<Integer> wd = weekdays(c);
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            if (wd.contains(d.getDayOfWeek().getValue())) out.add(d);
        }
        return out;
    }

    /** Start and end ("HH:mm") of a lesson of this order. */
    String[] lessonTimes(CourseOrder o) {
        JSONObject c = courses.get(o.courseId);
        if (o.audition) {
            JSONObject e = timetableEntry(c, o.timeId);
            if (e != null) return new String[]{format(e.getIntValue("start"), "HH:mm"), format(e.getIntValue("end"), "HH:mm")};
        }
        JSONObject s = c.getJSONObject("schedule");
        return new String[]{s.getString("start"), s.getString("end")};
    }

    double lessonHours(CourseOrder o) {
        try {
            String[] t = lessonTimes(o);
            return (LocalTime.parse(t[1]).toSecondOfDay() - LocalTime.parse(t[0]).toSecondOfDay()) / 3600.0;
        } catch (RuntimeException e) {
            return settings.getDoubleValue("lesson_default_hours");
        }
    }

    void addPointsLog(User u, String name, int score) {
        ScoreLog l = new ScoreLog();
        l.name = name;
        l.time = now();
        l.isJia = score >= 0 ? 1 : 0;
        l.score = Math.abs(score);
        u.points += score;
        u.log.add(l);
    }

    User createUser(String mobile, String password, String nickname, String avatar, String openid) {
        User u = new User();
        u.id = ++userSeq;
        u.mobile = mobile;
        u.password = password == null ? "" : password;
        u.nickname = nickname == null || nickname.isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : nickname;
        u.avatar = avatar == null ? "" : avatar;
        u.openid = openid == null || openid.isEmpty() ? "o" + digits(12) : openid;
        u.createTime = now();
        users.put(u.id, u);
        byPhone.put(mobile, u);
        int bonus = settings.getIntValue("register_bonus");
        if (bonus > 0) addPointsLog(u, "注册奖励", bonus);
        return u;
    }

    String issueToken(User u) {
        String t = randomToken();
        byToken.put(t, u);
        return t;
    }

    Coupon giveCoupon(User u, JSONObject tpl) {
        Coupon c = new Coupon();
        c.id = ++couponSeq;
        c.userId = u.id;
        c.templateId = tpl.getIntValue("id");
        c.name = tpl.getString("name");
        c.discount = tpl.getIntValue("discount");
        int days = tpl.containsKey("days") ? tpl.getIntValue("days") : 30;
        int n = now();
        if (days < 0) {
            c.start = n - 30 * 86400;
            c.end = n + days * 86400;
        } else {
            c.start = n;
            c.end = n + days * 86400;
        }
        JSONArray ids = tpl.getJSONArray("curriculum_ids");
        if (ids != null) for (int i = 0; i < ids.size(); i++) c.courseIds.add(ids.getIntValue(i));
        c.code = uniqueCode();
        coupons.add(c);
        return c;
    }

    Voucher giveVoucher(User u, JSONObject tpl, boolean used) {
        Voucher v = new Voucher();
        v.id = ++voucherSeq;
        v.userId = u.id;
        v.templateId = tpl.getIntValue("id");
        v.name = tpl.getString("name");
        v.introduction = tpl.getString("introduction") == null ? "" : tpl.getString("introduction");
        v.organName = tpl.getString("organ_name") == null ? "" : tpl.getString("organ_name");
        v.photo = tpl.getString("photo") == null ? "" : tpl.getString("photo");
        int days = tpl.containsKey("days") ? tpl.getIntValue("days") : 30;
        v.start = now();
        v.end = v.start + days * 86400;
        v.used = used;
        v.usedTime = used ? now() : 0;
        v.code = uniqueCode();
        vouchers.add(v);
        return v;
    }

    boolean couponExpired(Coupon c) {
        return !c.used && c.end < now();
    }

    boolean couponApplies(Coupon c, int courseId) {
        return c.courseIds.isEmpty() || c.courseIds.contains(courseId);
    }

    void markPaid(CourseOrder o) {
        if (o.status == PAID) return;
        o.status = PAID;
        o.payTime = now();
        if (o.verificationCode.isEmpty()) o.verificationCode = uniqueCode();
    }

    String storeUpload(Req.Upload f, String dir) {
        String name = f.filename == null ? "file" : f.filename;
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        if (slash >= 0) name = name.substring(slash + 1);
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty()) name = "file";
        String path = "/upload/" + (dir == null ? "" : dir + "/") + (++uploadSeq) + "_" + name;
        uploads.put(path, f);
        return path;
    }

    int followersOfCourse(int id) {
        return (int) users.values().stream().filter(u -> u.followCourses.contains(id)).count();
    }

    int followersOfOrgan(int id) {
        return (int) users.values().stream().filter(u -> u.followOrgans.contains(id)).count();
    }

    int followersOfTeacher(int id) {
        return (int) users.values().stream().filter(u -> u.followTeachers.contains(id)).count();
    }

    // ---------------------------------------------------------------- snapshots for tests

    JSONObject snapshot(User u) {
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("mobile", u.mobile);
        o.put("password", u.password);
        o.put("nickname", u.nickname);
        o.put("real_name", u.realName);
        o.put("avatar", u.avatar);
        o.put("sex", u.sex);
        o.put("openid", u.openid);
        o.put("user_type", u.userType);
        o.put("points", u.points);
        o.put("last_sign", u.lastSign == null ? "" : u.lastSign.toString());
        o.put("follow_courses", new ArrayList<>(u.followCourses));
        o.put("follow_organs", new ArrayList<>(u.followOrgans));
        o.put("follow_teachers", new ArrayList<>(u.followTeachers));
        JSONArray tokens = new JSONArray();
        byToken.forEach((t, x) -> { if (x == u) tokens.add(t); });
        o.put("tokens", tokens);
        return o;
    }

    static JSONObject snapshot(CourseOrder x) {
        JSONObject o = new JSONObject(true);
        o.put("id", x.id);
        o.put("user_id", x.userId);
        o.put("curriculum_id", x.courseId);
        o.put("student_id", x.studentId);
        o.put("time_id", x.timeId);
        o.put("coupon", x.coupon);
        o.put("price", x.price);
        o.put("full_price", x.fullPrice);
        o.put("status", x.status == PAID ? "paid" : x.status == CANCELLED ? "cancelled" : "unpaid");
        o.put("is_audition", x.audition ? 1 : 0);
        o.put("finished", x.finished);
        o.put("reviewed", x.reviewed);
        o.put("verification_code", x.verificationCode);
        o.put("create_time", x.createTime);
        o.put("pay_time", x.payTime);
        return o;
    }

    static JSONObject snapshot(ShopOrder x) {
        JSONObject o = new JSONObject(true);
        o.put("id", x.id);
        o.put("user_id", x.userId);
        o.put("goods_id", x.goodsId);
        o.put("num", x.num);
        o.put("goods_total", x.unitPrice);
        o.put("total", x.total);
        o.put("student_id", x.studentId);
        o.put("address_id", x.addressId);
        o.put("remark", x.remark);
        o.put("shipped", x.shipped);
        o.put("create_time", x.createTime);
        return o;
    }
}
