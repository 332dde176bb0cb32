// Part of the stand-in backend (see StandinServer): becoming and working as a planner.
// It keeps each applicant's application form (with the ID card photo and certificates kept through
// Routes.keepFile) and profile. The profile is a planner in the format of seed.json's planners;
// when a reviewer approves the application (review) it goes to Planners, so the planner shows in
// the lists and can be booked, and the account becomes usertype "2". Application status: 99 none,
// 1 form saved (profile to fill in), 2 submitted for review, 3 rejected (msg the reason), 4 approved.
// The planner's bookings come from Bookings, consultations from Consults, reviews from Planners and
// the on-duty state from Shell. Error codes: 4002 not logged in, 6001 no application form yet,
// 6002 ID card photo missing, 6003 not allowed in this status, 6004 unknown label or more than
// three, 6005 price not 0-1000 or work years not a number, 6006 name already in the list,
// 6007 no image, 1006 ID number not valid. The review's result is sent as a system message.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlannerWork {

    /** The lists a planner picks certificates and honours from (id, name). */
    private static final String[][] CERTS = {{"1", "保险代理人资格证"}, {"2", "基金从业资格证"}, {"3", "证券从业资格证"},
            {"4", "银行从业资格证"}, {"5", "CFP国际金融理财师"}};
    private static final String[][] HONORS = {{"1", "年度优秀顾问"}, {"2", "MDRT百万圆桌会员"}, {"3", "公司销售精英"}, {"4", "最佳服务奖"}};
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** One applicant: the application form and the profile (a planner as Planners keeps it). */
    private static final class Applicant {
        Accounts.Account account;
        int status = 99;
        String msg;
        final Map<String, String> form = new LinkedHashMap<>();
        JsonObject profile;
        boolean timesSet;
    }

    private static final Map<String, Applicant> applicants = new HashMap<>();
    private static Accounts accounts;

    private final Routes routes;
    private final Seed seed;
    private final Crypto crypto = new Crypto();

    PlannerWork(Routes routes, Seed seed) throws Exception {
        this.routes = routes;
        this.seed = seed;
        accounts = routes.accounts;
        applicants.clear();
        routes.add("/anchor/apply/result", this::result);
        routes.add("/anchor/apply/editInfo", this::editInfo);
        routes.add("/anchor/apply/saveInfo", this::saveInfo);
        routes.add("/anchor/apply/changeStatus", this::submit);
        routes.add("/anchor/getMyInfomation", this::myInformation);
        routes.add("/anchor/apply/editHome", this::editHome);
        routes.add("/anchor/apply/myHome", this::myHome);
        for (String field : new String[]{"major", "school", "workyear", "price", "descript", "address"}) {
            routes.add("/anchor/update/" + field, r -> update(r, field));
        }
        routes.add("/anchor/update/buessTag", this::labels);
        routes.add("/anchor/listCertName", r -> catalogue(CERTS, "name"));
        routes.add("/anchor/listHonorName", r -> catalogue(HONORS, "honorName"));
        routes.add("/anchor/update/certName", r -> names(r, "certName", CERTS, "sysCertName", "customCertName"));
        routes.add("/anchor/update/honorName", r -> names(r, "honorName", HONORS, "sysHonorName", "customHonorName"));
        routes.add("/anchor/api/checkCertNameInfo", r -> check(r.param("certName"), CERTS));
        routes.add("/anchor/api/checkHonorName", r -> check(r.param("honorName"), HONORS));
        routes.add("/anchor/uploadImage", this::uploadImage);
        routes.add("/anchor/saveImage", this::saveImages);
        routes.add("/vcAnchorStatus/queryStatus", this::onlineStatus);
        routes.add("/vcReserveTime/getStatus", this::bookingStatus);
        routes.add("/vcReserveTime/saveOrUpdateStatus", this::setBookingStatus);
        routes.add("/vcReserveTime/getVcReserveTime", this::week);
        routes.add("/vcReserveTime/saveOrUpdate", this::saveWeek);
        routes.add("/vcReserveTime/getVcReserveTimeForModify", r -> Bookings.days(me(r).account.id, null));
        routes.add("/vcReserveController/getStatistic", this::statistic);
        routes.add("/vcReserveController/getReservingsForLCS", r -> reservations(r, "1", "3"));
        routes.add("/vcReserveController/getSuccessForLCS", r -> reservations(r, "5", "6"));
        routes.add("/vcReserveController/getFailForLCS", r -> reservations(r, "2", "4", "7", "8"));
        routes.add("/vcReserveController/getReserveDetailForLCS", this::reservationDetail);
        routes.add("/vcReserveController/consent", r -> Bookings.accept(routes.accounts.user(r).id, r.param("reserveId")).id);
        routes.add("/vcReserveController/anchorRefuseUser",
                r -> Bookings.refuse(routes.accounts.user(r).id, r.param("reserveId"), r.param("leavingMessage")).id);
        routes.add("/vcReserveController/offerReserveTime", this::offer);
        routes.add("/advisory/answerHistory", this::listeners);
        routes.add("/anchor/myRemark", r -> Routes.page(Planners.remarksOf(routes.accounts.user(r).id), r));
    }

    // ---- public API (tests and the start) ----

    /** The reviewer's decision on a submitted application: approved makes the user a planner. */
    public static synchronized void review(String userId, boolean pass, String msg) throws Routes.Fail {
        Applicant a = applicants.get(userId);
        if (a == null || a.status != 2) {
            throw new Routes.Fail("6003", "申请不在审核中");
        }
        a.status = pass ? 4 : 3;
        a.msg = msg;
        Messages.send(userId, "1", "规划师认证", pass ? "您的规划师认证已通过" : "您的规划师认证未通过：" + msg, "", "");
        if (pass) {
            a.account.usertype = "2";
            Planners.addPlanner(a.profile);
        }
    }

    /** For tests and the start: a user who saved the form as anchorName at company 恒远人寿, in this status (1 or 2). */
    public static synchronized void enter(String userId, String anchorName, int status) {
        Applicant a = applicants.computeIfAbsent(userId, k -> new Applicant());
        a.account = accounts.byId(userId);
        a.form.put("anchorName", anchorName);
        if (a.profile == null) {
            a.profile = newPlanner(a.account);
        }
        a.profile.addProperty("anchorName", anchorName);
        a.profile.addProperty("company", "恒远人寿");
        a.profile.addProperty("position", "保险顾问");
        a.status = status;
    }

    /** For tests: the application status of a user and what its profile holds (empty if none). */
    public static synchronized Map<String, String> application(String userId) {
        Map<String, String> kept = new LinkedHashMap<>();
        Applicant a = applicants.get(userId);
        if (a != null) {
            kept.putAll(a.form);
            kept.put("status", String.valueOf(a.status));
            if (a.profile != null) {
                for (Map.Entry<String, JsonElement> e : a.profile.entrySet()) {
                    kept.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
        return kept;
    }

    // ---- applying ----

    private synchronized Applicant applicant(Accounts.Account account) {
        Applicant a = applicants.computeIfAbsent(account.id, k -> new Applicant());
        a.account = account;
        return a;
    }

    /** The caller's application with its profile (after the form was saved), or 6001. */
    private Applicant me(StandinServer.Request r) throws Routes.Fail {
        Applicant a = applicant(routes.accounts.user(r));
        if (a.profile == null) {
            throw new Routes.Fail("6001", "请先填写入驻信息");
        }
        return a;
    }

    private Object result(StandinServer.Request r) throws Routes.Fail {
        Applicant a = applicant(routes.accounts.user(r));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", a.status);
        data.put("msg", a.msg);
        return data;
    }

    /** The form as saved, else what the account knows; the ID number goes AES-encrypted. */
    private Object editInfo(StandinServer.Request r) throws Routes.Fail {
        Applicant a = applicant(routes.accounts.user(r));
        Accounts.Account account = a.account;
        String key = crypto.aesKey(r);
        String cardno = a.form.containsKey("cardno") ? a.form.get("cardno") : account.cardno;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("certify", account.certify);
        data.put("anchorName", a.form.containsKey("anchorName") ? a.form.get("anchorName") : account.chinaname);
        data.put("sex", account.sex == null ? "" : account.sex);
        data.put("age", cardno == null ? 0 : Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(cardno.substring(6, 10)));
        data.put("cardno", Crypto.encrypt(key, cardno == null ? "" : cardno));
        for (String name : new String[]{"company", "job", "jobYear", "province", "city", "email", "invitecode"}) {
            data.put(name, a.form.get(name));
        }
        return data;
    }

    /** The multipart form; its headers come as JSON in the _header field. */
    private Object saveInfo(StandinServer.Request r) throws Routes.Fail {
        if (r.param("_header") != null) {
            JsonObject sent = JsonParser.parseString(r.param("_header")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
                r.headers.put(e.getKey().toLowerCase(), e.getValue().getAsString());
            }
        }
        Applicant a = applicant(routes.accounts.user(r));
        if (a.status == 2 || a.status == 4) {
            throw new Routes.Fail("6003", a.status == 2 ? "申请审核中" : "您已是规划师");
        }
        byte[] photo = r.files.get("cerPhotoFile");
        if (photo == null) {
            throw new Routes.Fail("6002", "请上传手持身份证照片");
        }
        String cardno = Crypto.decrypt(crypto.aesKey(r), r.param("cardno")).toUpperCase();
        if (!Accounts.validIdNumber(cardno)) {
            throw new Routes.Fail("1006", "身份证号码有误");
        }
        for (String name : new String[]{"anchorName", "company", "job", "jobYear", "province", "city", "email", "invitecode"}) {
            a.form.put(name, r.param(name));
        }
        a.form.put("cardno", cardno);
        a.form.put("cerPhoto", routes.keepFile(r.param("cerPhotoFile"), photo));
        List<String> certs = new ArrayList<>();
        for (String name : new String[]{"certFirstFile", "certSecondFile", "certThridFile", "certFourFile"}) {
            if (r.files.containsKey(name)) {
                certs.add(routes.keepFile(r.param(name), r.files.get(name)));
            }
        }
        a.form.put("certPhotos", String.join(";", certs));
        if (a.profile == null) {
            a.profile = newPlanner(a.account);
        }
        a.profile.addProperty("anchorName", r.param("anchorName"));
        a.profile.addProperty("sex", (cardno.charAt(16) - '0') % 2 == 1 ? "1" : "2");
        a.profile.addProperty("company", r.param("company"));
        a.profile.addProperty("position", r.param("job"));
        a.profile.addProperty("workYear", r.param("jobYear"));
        a.profile.addProperty("province", r.param("province"));
        a.profile.addProperty("city", r.param("city"));
        a.profile.addProperty("address", r.param("province") + r.param("city"));
        a.status = 1;
        a.msg = null;
        return Accounts.result("提交成功，请完善个人资料");
    }

    private static JsonObject newPlanner(Accounts.Account account) {
        JsonObject p = new JsonObject();
        p.addProperty("id", account.id);
        p.addProperty("price", "0");
        p.addProperty("onlineStatus", "1");
        p.addProperty("reserveStatus", "1");
        for (String zero : new String[]{"mark", "nomber", "advisorTime", "answerCount", "dynamicCount"}) {
            p.addProperty(zero, "0");
        }
        p.addProperty("fans", 0);
        p.addProperty("choice", false);
        for (String list : new String[]{"business", "images", "sysCertName", "customCertName", "sysHonorName", "customHonorName"}) {
            p.add(list, new JsonArray());
        }
        return p;
    }

    /** Onboarding done: the application goes to review. */
    private Object submit(StandinServer.Request r) throws Routes.Fail {
        Applicant a = me(r);
        if (a.status != 1 && a.status != 3) {
            throw new Routes.Fail("6003", a.status == 2 ? "申请审核中" : "您已是规划师");
        }
        a.status = 2;
        return Accounts.result("提交成功，请等待审核");
    }

    // ---- the profile ----

    private Object myInformation(StandinServer.Request r) throws Routes.Fail {
        Applicant a = me(r);
        JsonObject p = a.profile;
        String id = a.account.id;
        p.addProperty("headUrl", a.account.headurl);
        p.addProperty("tjphoto", p.getAsJsonArray("images").size() > 0 ? p.getAsJsonArray("images").get(0).getAsString() : a.account.headurl);
        Map<String, Object> data = new LinkedHashMap<>();
        for (String name : new String[]{"anchorName", "position", "mark", "school", "major", "province", "city", "address",
                "descript", "price", "nomber", "advisorTime"}) {
            data.put(name, text(p, name));
        }
        data.put("headurl", a.account.headurl);
        data.put("workyear", text(p, "workYear"));
        data.put("priceStatus", false);
        data.put("fansCount", String.valueOf(a.status == 4 ? Planners.fansCount(id) : 0));
        String state = Shell.plannerState(id);
        data.put("onlineStatus", state == null ? "1" : state);
        List<Map<String, String>> images = new ArrayList<>();
        for (JsonElement url : p.getAsJsonArray("images")) {
            images.add(pair("imageId", String.valueOf(images.size() + 1), "imageUrl", url.getAsString()));
        }
        data.put("imageList", images.isEmpty() ? null : images);
        List<Map<String, String>> tabs = new ArrayList<>();
        for (JsonElement code : p.getAsJsonArray("business")) {
            tabs.add(pair("tagId", code.getAsString(), "tagName", busName(code.getAsString())));
        }
        data.put("tabList", tabs.isEmpty() ? null : tabs);
        data.put("sysCertName", named(p.getAsJsonArray("sysCertName"), CERTS));
        data.put("customCertName", p.getAsJsonArray("customCertName"));
        data.put("sysHonorName", named(p.getAsJsonArray("sysHonorName"), HONORS));
        data.put("customHonorName", p.getAsJsonArray("customHonorName"));
        return data;
    }

    /** The profile as the older form (PlannerEditInfoActivity) shows it. */
    private Object editHome(StandinServer.Request r) throws Routes.Fail {
        JsonObject p = me(r).profile;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("anchorName", text(p, "anchorName"));
        data.put("job", text(p, "position"));
        data.put("price", text(p, "price"));
        data.put("descrip", text(p, "descript"));
        List<Map<String, String>> tags = new ArrayList<>();
        for (JsonElement code : p.getAsJsonArray("business")) {
            tags.add(pair("id", code.getAsString(), "tagName", busName(code.getAsString())));
        }
        data.put("list", tags);
        return data;
    }

    /** The older form: promotion picture, avatar, up to three labels, price and introduction; a new profile goes to review. */
    private Object myHome(StandinServer.Request r) throws Routes.Fail {
        Applicant a = me(r);
        if (r.files.get("anchorImage") == null || r.files.get("headFile") == null) {
            throw new Routes.Fail("6007", "请选择图片");
        }
        JsonArray business = new JsonArray();
        for (String name : new String[]{"labelOne", "labelTwo", "labelThree"}) {
            if (r.param(name) != null) {
                if (busName(r.param(name)) == null) {
                    throw new Routes.Fail("6004", "标签不存在");
                }
                business.add(r.param(name));
            }
        }
        update(r, "price");
        a.profile.add("business", business);
        a.profile.addProperty("descript", r.param("descrip"));
        JsonArray images = new JsonArray();
        images.add(routes.keepFile(r.param("anchorImage"), r.files.get("anchorImage")));
        a.profile.add("images", images);
        a.account.headurl = routes.keepFile(r.param("headFile"), r.files.get("headFile"));
        if (a.status == 1 || a.status == 3) {
            a.status = 2;
        }
        return Accounts.result(a.status == 2 ? "提交成功，请等待审核" : "保存成功");
    }

    private Object update(StandinServer.Request r, String field) throws Routes.Fail {
        Applicant a = me(r);
        String value = r.param(field);
        Map<String, Object> data = new LinkedHashMap<>();
        if (field.equals("address")) {
            if (value == null) {
                a.profile.addProperty("province", r.param("province"));
                a.profile.addProperty("city", r.param("city"));
                value = r.param("province") + r.param("city");
            }
            a.profile.addProperty("address", value);
        } else if (field.equals("price") || field.equals("workyear")) {
            int number;
            try {
                number = (int) Math.floor(Double.parseDouble(value));
            } catch (RuntimeException e) {
                number = -1;
            }
            if (number < 0 || field.equals("price") && number > 1000) {
                throw new Routes.Fail("6005", field.equals("price") ? "咨询价格须在0到1000之间" : "工作年限请填写正整数");
            }
            value = String.valueOf(number);
            a.profile.addProperty(field.equals("price") ? "price" : "workYear", value);
        } else {
            a.profile.addProperty(field, value);
        }
        data.put(field, value);
        data.put("result", "ok");
        return data;
    }

    private Object labels(StandinServer.Request r) throws Routes.Fail {
        Applicant a = me(r);
        List<String> codes = all(r, "buessTag");
        JsonArray business = new JsonArray();
        for (String code : codes) {
            if (busName(code) == null) {
                throw new Routes.Fail("6004", "标签不存在");
            }
            business.add(code);
        }
        if (codes.size() > 3) {
            throw new Routes.Fail("6004", "最多选择三项");
        }
        a.profile.add("business", business);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("result", "ok");
        return data;
    }

    private static Object catalogue(String[][] list, String nameKey) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] item : list) {
            rows.add(pair("id", item[0], nameKey, item[1]));
        }
        return rows;
    }

    /** Keeps the picked ids of the list (by name) and the custom names. */
    private Object names(StandinServer.Request r, String key, String[][] list, String sysKey, String customKey) throws Routes.Fail {
        Applicant a = me(r);
        JsonArray sys = new JsonArray();
        for (String id : all(r, key)) {
            for (String[] item : list) {
                if (item[0].equals(id)) {
                    sys.add(item[1]);
                }
            }
        }
        JsonArray custom = new JsonArray();
        for (String name : all(r, "customName")) {
            custom.add(name);
        }
        a.profile.add(sysKey, sys);
        a.profile.add(customKey, custom);
        return Accounts.result("保存成功");
    }

    /** A new custom name is fine unless the list already holds it. */
    private static Object check(String name, String[][] list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("result", "ok");
        for (String[] item : list) {
            if (item[1].equals(name)) {
                data.put("result", "fail");
                data.put("msg", "已有该名称，请直接选择");
            }
        }
        return data;
    }

    private Object uploadImage(StandinServer.Request r) throws Routes.Fail {
        me(r);
        byte[] image = r.files.get("image");
        if (image == null) {
            throw new Routes.Fail("6007", "请选择图片");
        }
        return routes.keepFile(r.param("image"), image);
    }

    private Object saveImages(StandinServer.Request r) throws Routes.Fail {
        Applicant a = me(r);
        JsonArray images = new JsonArray();
        for (String url : all(r, "imageUrl")) {
            images.add(url);
        }
        if (images.size() == 0) {
            throw new Routes.Fail("6007", "请选择推广图片");
        }
        a.profile.add("images", images);
        return Accounts.result("保存成功");
    }

    /** status: 0 off duty, 1 on duty (Shell keeps "2" for on duty). */
    private Object onlineStatus(StandinServer.Request r) throws Routes.Fail {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", "2".equals(Shell.plannerState(routes.accounts.user(r).id)) ? "1" : "0");
        return data;
    }

    // ---- bookable times and bookings ----

    private Object bookingStatus(StandinServer.Request r) throws Routes.Fail {
        Applicant a = me(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isOpen", "1".equals(text(a.profile, "reserveStatus")));
        data.put("isSetted", a.timesSet);
        return data;
    }

    /** rsStatus 1 takes bookings, 2 takes none. */
    private Object setBookingStatus(StandinServer.Request r) throws Routes.Fail {
        Applicant a = me(r);
        String status = r.param("rsStatus");
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new Routes.Fail("6003", "状态不正确");
        }
        a.profile.addProperty("reserveStatus", status);
        return Accounts.result("设置成功");
    }

    /** The planner's week, Monday first, with the date each weekday falls on next. */
    private Object week(StandinServer.Request r) throws Routes.Fail {
        String id = me(r).account.id;
        List<Map<String, Object>> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        Map<Integer, Date> next = new HashMap<>();
        for (int i = 0; i < 7; i++) {
            next.put((day.get(Calendar.DAY_OF_WEEK) + 5) % 7, day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        for (int d = 0; d < 7; d++) {
            List<Map<String, String>> status = new ArrayList<>();
            for (int b = 0; b < Bookings.BLOCKS.length; b++) {
                Map<String, String> block = pair("rtTimeBlock", String.valueOf(b + 1), "showTime", Bookings.BLOCKS[b]);
                block.put("rtStatus", Bookings.isOpen(id, d + 1, String.valueOf(b + 1)) ? "1" : "2");
                status.add(block);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("weekNum", WEEK[d]);
            item.put("dayNum", new SimpleDateFormat("d").format(next.get(d)));
            item.put("date", new SimpleDateFormat("yyyy-MM-dd").format(next.get(d)));
            item.put("status", status);
            days.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", days);
        return data;
    }

    /** {anchorid, vcReserveTimes: [{rtWeek 1-7, rtTimeBlock, rtStatus 1 open | 2 closed}]}. */
    private Object saveWeek(StandinServer.Request r) throws Routes.Fail {
        Applicant a = me(r);
        String times = r.param("vcReserveTimes");
        if (times == null) {
            throw new Routes.Fail("6003", "请选择时间");
        }
        for (JsonElement e : JsonParser.parseString(times).getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            Bookings.setOpen(a.account.id, Integer.parseInt(text(t, "rtWeek")), text(t, "rtTimeBlock"), "1".equals(text(t, "rtStatus")));
        }
        a.timesSet = true;
        return Accounts.result("设置成功");
    }

    private Object statistic(StandinServer.Request r) throws Routes.Fail {
        String id = routes.accounts.user(r).id;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("reservingCount", Bookings.forPlanner(id, "1", "3").size());
        data.put("successCount", Bookings.forPlanner(id, "5").size());
        return data;
    }

    private Object reservations(StandinServer.Request r, String... statuses) throws Routes.Fail {
        String id = routes.accounts.user(r).id;
        List<Map<String, String>> rows = new ArrayList<>();
        for (Bookings.Reservation b : Bookings.forPlanner(id, statuses)) {
            rows.add(row(b));
        }
        return Routes.page(rows, r);
    }

    /**
     * A booking as the planner's lists show it: note1 when asked, note2/note3 the user's name and avatar; times in ms;
     * leavingMessage the reason for other times offered (a cancel reason only in the detail, as cancellation).
     */
    private Map<String, String> row(Bookings.Reservation b) {
        Accounts.Account user = routes.accounts.byId(b.userid);
        boolean offered = b.modifiedTime != null;
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", b.id);
        row.put("note1", b.time1);
        row.put("note2", user == null ? null : user.nickname);
        row.put("note3", user == null ? null : user.headurl);
        row.put("reserveQuession", b.question);
        row.put("count", String.valueOf(b.offered.size()));
        row.put("reserveStatus", b.status);
        row.put("createAt", b.time1);
        row.put("updateAt", b.time2);
        row.put("originalTime", millis(offered ? b.modifiedTime : b.reserveTime));
        row.put("modifiedTime", offered ? millis(b.reserveTime) : null);
        row.put("leavingMessage", offered ? b.modifyReason : null);
        return row;
    }

    private Object reservationDetail(StandinServer.Request r) throws Routes.Fail {
        String id = routes.accounts.user(r).id;
        Bookings.Reservation b = Bookings.get(r.param("reserveId"));
        if (!b.anchorid.equals(id)) {
            throw new Routes.Fail("5002", "预约不存在");
        }
        Map<String, String> data = row(b);
        data.put("leavingMessage", b.modifyReason);
        data.put("cancellation", b.cancelReason);
        data.put("time1", millis(b.time1));
        data.put("time2", millis(b.time2));
        data.put("time3", millis(b.time3));
        return data;
    }

    /** {reserveId, userid, leavingMessage, modifyDate: ["yyyy-MM-dd HH:mm", ...]}. */
    private Object offer(StandinServer.Request r) throws Routes.Fail {
        String id = routes.accounts.user(r).id;
        List<String> times = new ArrayList<>();
        if (r.param("modifyDate") != null) {
            for (JsonElement t : JsonParser.parseString(r.param("modifyDate")).getAsJsonArray()) {
                times.add(t.getAsString());
            }
        }
        return Bookings.offer(id, r.param("reserveId"), times, r.param("leavingMessage")).id;
    }

    // ---- consultations and reviews ----

    /** The consultations the planner gave, newest first (Consults numbers them from 50001). */
    private Object listeners(StandinServer.Request r) throws Routes.Fail {
        String id = routes.accounts.user(r).id;
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> a;
        for (int n = 50001; (a = Consults.advisory(String.valueOf(n))) != null; n++) {
            if (id.equals(a.get("anchorid"))) {
                Accounts.Account user = routes.accounts.byId(a.get("userid"));
                Map<String, String> row = pair("userid", a.get("userid"), "userName", user == null ? null : user.nickname);
                row.put("headUrl", user == null ? null : user.headurl);
                row.put("mobphone", user == null ? null : user.mobphone);
                row.put("startTimeString", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(a.get("start")))));
                row.put("advisoryTime", a.get("advisoryTime") == null ? "0" : a.get("advisoryTime"));
                row.put("earn", a.get("payValue") == null ? "0" : a.get("payValue"));
                rows.add(0, row);
            }
        }
        return Routes.page(rows, r);
    }

    // ---- helpers ----

    private String busName(String code) {
        for (JsonElement category : seed.array("businessCodes")) {
            for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("cBusinessCodeVos")) {
                if (text(sub.getAsJsonObject(), "id").equals(code)) {
                    return text(sub.getAsJsonObject(), "busName");
                }
            }
        }
        return null;
    }

    private static List<Map<String, String>> named(JsonArray names, String[][] list) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonElement name : names) {
            for (String[] item : list) {
                if (item[1].equals(name.getAsString())) {
                    rows.add(pair("id", item[0], "name", item[1]));
                }
            }
        }
        return rows;
    }

    /** Every value sent under this name (a form sends a list as the name repeated). */
    static List<String> all(StandinServer.Request r, String name) {
        List<String> values = new ArrayList<>();
        String type = r.header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String field : new String(r.body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = field.split("=", 2);
                if (decode(kv[0]).equals(name)) {
                    values.add(kv.length > 1 ? decode(kv[1]) : "");
                }
            }
        } else if (r.param(name) != null) {
            values.add(r.param(name));
        }
        return values;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String millis(String time) {
        try {
            return time == null ? null : String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime());
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    private static Map<String, String> pair(String k1, String v1, String k2, String v2) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
