// Part of the stand-in backend (see StandinServer): consultation appointments between a user and a
// planner, and the planner's side of them through the public static methods.
// A planner's week is a set of open time blocks per weekday (all open until the planner saves
// one); a user books an open, free block of the next 7 days. reserveStatus: 1 waiting for the
// planner, 2 cancelled by the user, 3 the planner offered other times, 4 refused by the planner,
// 5 booked, 6 consulted, 7 the user refused the offered times, 8 expired unanswered.
// When the planner offers times, modifiedTime keeps the time the user asked for and reserveTime
// becomes the first offered one (timeCount = how many were offered). Error codes: 5001 time not
// bookable, 5002 no such appointment, 5003 not allowed in this status, 5004 no question,
// 5005 a planner cannot book himself, 3001 no such planner. Each change sends the other side a
// booking message (Messages, msgType 2).
package standin.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Bookings {

    /** The time blocks of a day: block i + 1 starts at BLOCKS[i]. */
    public static final String[] BLOCKS = {"09:00", "10:00", "11:00", "14:00", "15:00", "16:00", "17:00", "20:00"};
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** One appointment. */
    public static final class Reservation {
        public String id;
        public String userid;
        public String anchorid;
        public String question;
        public String reserveTime;
        public String modifiedTime;
        public List<String> offered = new ArrayList<>();
        public String modifyReason;
        public String cancelReason;
        public String status = "1";
        /** When it was asked, answered by the planner, booked and consulted ("yyyy-MM-dd HH:mm"). */
        public String time1, time2, time3, time4;
        public long createAt;
    }

    private static final Map<String, Reservation> reservations = new LinkedHashMap<>();
    /** Planner id to open "weekday:block" keys (weekday 1 = Monday); absent means all open. */
    private static final Map<String, Set<String>> weeks = new HashMap<>();

    private final Routes routes;

    Bookings(Routes routes) {
        this.routes = routes;
        routes.add("/vcReserveTime/getReserveStatus", r -> days(r.param("anchorid"), null));
        routes.add("/vcReserveTime/getVcReserveTimeAfetrModify", r -> days(r.param("anchorid"), get(r.param("reserveId"))));
        routes.add("/vcReserveController/saveReverse", this::save);
        routes.add("/vcReserveController/getUserReserving", r -> mine(r, "1", "3"));
        routes.add("/vcReserveController/getUserReserved", r -> mine(r, "5", "6"));
        routes.add("/vcReserveController/getCancelUserReserve", r -> mine(r, "2", "4", "7", "8"));
        routes.add("/vcReserveController/getUserReserveDetail", this::detail);
        routes.add("/vcReserveController/confirmModifyTime", this::confirm);
        routes.add("/vcReserveController/userRefuseAnchor", this::userCancel);
        routes.add("/vcAppointCancelConfController/getCancelReasonList", r -> reasons(r.param("type")));
    }

    // ---- the planner's side, for the planner screens' paths ----

    /** Opens or closes one block of a weekday (1 = Monday) in the planner's week. */
    public static synchronized void setOpen(String anchorid, int weekday, String block, boolean open) {
        Set<String> week = weeks.computeIfAbsent(anchorid, k -> allOpen());
        if (open) {
            week.add(weekday + ":" + block);
        } else {
            week.remove(weekday + ":" + block);
        }
    }

    public static synchronized boolean isOpen(String anchorid, int weekday, String block) {
        Set<String> week = weeks.get(anchorid);
        return week == null || week.contains(weekday + ":" + block);
    }

    /** The planner's appointments in the given statuses, newest first. */
    public static synchronized List<Reservation> forPlanner(String anchorid, String... statuses) {
        return select(anchorid, false, statuses);
    }

    /** The planner takes a waiting appointment (status 1 to 5). */
    public static synchronized Reservation accept(String anchorid, String id) throws Routes.Fail {
        Reservation r = own(anchorid, id, false, "1");
        r.status = "5";
        r.time2 = now();
        r.time3 = r.time2;
        tell(r, false, DESCRIPTIONS[5]);
        return r;
    }

    /** The planner refuses a waiting or changed appointment, with a reason (status 4). */
    public static synchronized Reservation refuse(String anchorid, String id, String reason) throws Routes.Fail {
        Reservation r = own(anchorid, id, false, "1", "3", "5");
        r.status = "4";
        r.cancelReason = reason;
        r.time2 = now();
        tell(r, false, DESCRIPTIONS[4]);
        return r;
    }

    /** The planner offers other times ("yyyy-MM-dd HH:mm") for a waiting appointment (status 3). */
    public static synchronized Reservation offer(String anchorid, String id, List<String> times, String reason) throws Routes.Fail {
        Reservation r = own(anchorid, id, false, "1", "3");
        if (times.isEmpty()) {
            throw new Routes.Fail("5001", "请选择改期时间");
        }
        if (r.modifiedTime == null) {
            r.modifiedTime = r.reserveTime;
        }
        r.offered = new ArrayList<>(times);
        r.reserveTime = times.get(0);
        r.modifyReason = reason;
        r.status = "3";
        r.time2 = now();
        tell(r, false, DESCRIPTIONS[3]);
        return r;
    }

    /** The consultation of a booked appointment took place (status 6). */
    public static synchronized Reservation done(String anchorid, String id) throws Routes.Fail {
        Reservation r = own(anchorid, id, false, "5");
        r.status = "6";
        r.time4 = now();
        return r;
    }

    /** The appointment by id, or a 5002 failure. */
    public static synchronized Reservation get(String id) throws Routes.Fail {
        Reservation r = reservations.get(id);
        if (r == null) {
            throw new Routes.Fail("5002", "预约不存在");
        }
        expire(r);
        return r;
    }

    /** How many of the user's appointments are not over yet (statuses 1, 3 and 5). */
    public static synchronized int active(String userid) {
        return select(userid, true, "1", "3", "5").size();
    }

    // ---- the user's side ----

    private Object save(StandinServer.Request req) throws Routes.Fail {
        Reservation r = book(routes.accounts.user(req).id, req.param("anchorid"), req.param("reserveQuestion"), req.param("reserveTime"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", r.id);
        return data;
    }

    /** The user asks the planner for a consultation at a bookable time (status 1). */
    public static synchronized Reservation book(String userid, String anchorid, String question, String time) throws Routes.Fail {
        if (question == null || question.trim().isEmpty()) {
            throw new Routes.Fail("5004", "请填写问题");
        }
        if (userid.equals(anchorid)) {
            throw new Routes.Fail("5005", "不能预约自己");
        }
        if (!Planners.isPlanner(anchorid)) {
            throw new Routes.Fail("3001", "规划师不存在");
        }
        if (!"1".equals(slot(anchorid, time, null))) {
            throw new Routes.Fail("5001", "该时间不可预约");
        }
        Reservation r = new Reservation();
        r.id = String.valueOf(reservations.size() + 1);
        r.userid = userid;
        r.anchorid = anchorid;
        r.question = question.trim();
        r.reserveTime = time;
        r.createAt = System.currentTimeMillis();
        r.time1 = now();
        reservations.put(r.id, r);
        tell(r, true, "您有一个新的预约：" + r.question);
        return r;
    }

    private Object mine(StandinServer.Request req, String... statuses) throws Routes.Fail {
        String userid = routes.accounts.user(req).id;
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (Bookings.class) {
            for (Reservation r : select(userid, true, statuses)) {
                rows.add(row(r));
            }
        }
        return Routes.page(rows, req);
    }

    private Object detail(StandinServer.Request req) throws Routes.Fail {
        String userid = routes.accounts.user(req).id;
        synchronized (Bookings.class) {
            Reservation r = get(req.param("id"));
            if (!r.userid.equals(userid) && !r.anchorid.equals(userid)) {
                throw new Routes.Fail("5002", "预约不存在");
            }
            Map<String, Object> data = row(r);
            data.put("time1", r.time1);
            data.put("time2", r.time2);
            data.put("time3", r.time3);
            data.put("time4", r.time4);
            return data;
        }
    }

    /** The user takes one of the offered times (status 3 to 5). */
    private Object confirm(StandinServer.Request req) throws Routes.Fail {
        String userid = routes.accounts.user(req).id;
        synchronized (Bookings.class) {
            Reservation r = own(userid, req.param("id"), true, "3");
            String time = req.param("reserveTime");
            if (!r.offered.contains(time)) {
                throw new Routes.Fail("5001", "该时间不可预约");
            }
            r.reserveTime = time;
            r.status = "5";
            r.time3 = now();
            tell(r, true, "用户已确认修改后的预约时间");
            return Accounts.result("预约成功");
        }
    }

    /** The user cancels: a waiting or booked one becomes 2, a changed one (refusing the offer) 7. */
    private Object userCancel(StandinServer.Request req) throws Routes.Fail {
        String userid = routes.accounts.user(req).id;
        synchronized (Bookings.class) {
            Reservation r = own(userid, req.param("reserveId"), true, "1", "3", "5");
            r.status = "3".equals(r.status) ? "7" : "2";
            r.cancelReason = req.param("leavingMessage");
            r.time2 = now();
            tell(r, true, "7".equals(r.status) ? "用户拒绝了修改后的预约时间" : "用户已取消预约");
            return Accounts.result("预约已取消");
        }
    }

    /** Cancel reasons: type 2 the user's, any other type the planner's. */
    private static Object reasons(String type) {
        String[] texts = "2".equals(type)
                ? new String[]{"时间安排有变", "问题已经解决", "不想咨询了", "其他原因"}
                : new String[]{"该时间段有其他安排", "问题不在我的专业范围", "其他原因"};
        List<Map<String, String>> list = new ArrayList<>();
        for (String text : texts) {
            Map<String, String> reason = new LinkedHashMap<>();
            reason.put("reason", text);
            list.add(reason);
        }
        return list;
    }

    // ---- shared ----

    /**
     * The next 7 days (from tomorrow) with each block's rtStatus: 1 bookable, 2 not open (or, when
     * choosing among offered times, not offered), 3 already booked.
     */
    static synchronized Map<String, Object> days(String anchorid, Reservation changing) {
        List<Map<String, Object>> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        for (int i = 1; i <= 7; i++) {
            day.setTime(new Date());
            day.add(Calendar.DAY_OF_MONTH, i);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            List<Map<String, String>> status = new ArrayList<>();
            for (int b = 0; b < BLOCKS.length; b++) {
                Map<String, String> block = new LinkedHashMap<>();
                block.put("rtTimeBlock", String.valueOf(b + 1));
                block.put("rtStatus", slot(anchorid, date + " " + BLOCKS[b], changing));
                block.put("showTime", BLOCKS[b]);
                status.add(block);
            }
            int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("weekNum", WEEK[weekday]);
            item.put("dayNum", String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            item.put("date", date);
            item.put("status", status);
            days.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", days);
        return data;
    }

    /** rtStatus of the time "yyyy-MM-dd HH:mm" for this planner. */
    private static String slot(String anchorid, String time, Reservation changing) {
        if (changing != null) {
            return changing.offered.contains(time) ? "1" : "2";
        }
        Date when = parse(time);
        int block = time == null ? -1 : Arrays.asList(BLOCKS).indexOf(time.substring(time.indexOf(' ') + 1));
        if (when == null || block < 0 || when.getTime() < System.currentTimeMillis()) {
            return "2";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(when);
        if (!isOpen(anchorid, (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1, String.valueOf(block + 1))) {
            return "2";
        }
        for (Reservation r : reservations.values()) {
            if (r.anchorid.equals(anchorid) && time.equals(r.reserveTime) && Arrays.asList("1", "3", "5").contains(r.status)) {
                return "3";
            }
        }
        return "1";
    }

    /** A row as the lists and the detail give it. */
    private static Map<String, Object> row(Reservation r) {
        Map<String, String> planner = Planners.card(r.anchorid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", r.id);
        row.put("userid", r.userid);
        row.put("anchorid", r.anchorid);
        row.put("anchoeName", planner.get("anchorName"));
        row.put("tjphoto", planner.get("headUrl"));
        row.put("company", planner.get("company"));
        row.put("position", planner.get("position"));
        row.put("reserveQuession", r.question);
        row.put("reserveTime", r.reserveTime);
        row.put("modifiedTime", r.modifiedTime);
        row.put("modifyReason", r.modifyReason);
        row.put("cancelReason", r.cancelReason);
        row.put("reserveStatus", r.status);
        row.put("statusDesc", DESCRIPTIONS[Integer.parseInt(r.status)]);
        row.put("timeCount", String.valueOf(r.offered.size()));
        row.put("createAt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(r.createAt)));
        return row;
    }

    private static final String[] DESCRIPTIONS = {"", "等待理财师确认", "您已取消预约", "理财师修改了预约时间，请确认",
            "理财师已取消预约", "预约成功", "咨询已完成", "您已拒绝修改后的时间", "理财师未及时确认，预约失败"};

    /** Appointments of the user (byUser) or of the planner in these statuses, newest first. */
    private static List<Reservation> select(String id, boolean byUser, String... statuses) {
        List<Reservation> list = new ArrayList<>();
        for (Reservation r : reservations.values()) {
            expire(r);
            if (id.equals(byUser ? r.userid : r.anchorid) && Arrays.asList(statuses).contains(r.status)) {
                list.add(0, r);
            }
        }
        return list;
    }

    /** The appointment, if it is this user's (byUser) or planner's and in one of these statuses. */
    private static Reservation own(String id, String reserveId, boolean byUser, String... statuses) throws Routes.Fail {
        Reservation r = get(reserveId);
        if (!id.equals(byUser ? r.userid : r.anchorid)) {
            throw new Routes.Fail("5002", "预约不存在");
        }
        if (!Arrays.asList(statuses).contains(r.status)) {
            throw new Routes.Fail("5003", "当前状态不能进行此操作");
        }
        return r;
    }

    /**
     * Sends the other side a booking message (msgType 2) with the appointment's time: the user's
     * routes to its appointment screen (gtContentstate 1), the planner's to his booking detail (2).
     */
    private static void tell(Reservation r, boolean toPlanner, String text) {
        Messages.send(toPlanner ? r.anchorid : r.userid, "2", toPlanner ? "预约提醒" : "预约回复",
                text + "（" + r.reserveTime + "）", toPlanner ? "2" : "1", r.id);
    }

    /** A waiting or changed appointment whose time has passed fails (status 8). */
    private static void expire(Reservation r) {
        Date when = parse(r.reserveTime);
        if (("1".equals(r.status) || "3".equals(r.status)) && when != null && when.getTime() < System.currentTimeMillis()) {
            r.status = "8";
        }
    }

    private static Date parse(String time) {
        try {
            return time == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Set<String> allOpen() {
        Set<String> week = new HashSet<>();
        for (int d = 1; d <= 7; d++) {
            for (int b = 1; b <= BLOCKS.length; b++) {
                week.add(d + ":" + b);
            }
        }
        return week;
    }
}
