// Part of the stand-in backend (see StandinServer): paid video consultations, their ratings,
// suggestions, the consultation history, the IM chat list and the share configs of questions,
// planners and dynamics. It keeps in memory each consultation (user, planner, the
// planner's per-minute price at the start, its length and payment once ended), the suggestions,
// and the last message between two users. Prices and planner cards come from Planners, coins from
// Coins. Error codes: 3001 no such planner, 5001 no such consultation, 5002 already rated,
// 5003 consultation not ended, 1007 unknown share config. vcStart answers result "fail" with
// retStatus 503 (planner not online) or 504 (balance below one minute's price).
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Consults {

    private static final Map<String, Map<String, String>> advisories = new LinkedHashMap<>();
    private static final List<Map<String, String>> complaints = new ArrayList<>();
    /** Chats by "smaller id|larger id": userid1, userid2, lastMessage. */
    private static final Map<String, Map<String, String>> chats = new LinkedHashMap<>();
    /** The name and avatar of the accounts seen in requests, for the chat list. */
    private static final Map<String, String[]> people = new HashMap<>();

    private final Accounts accounts;

    Consults(Routes routes) {
        this.accounts = routes.accounts;
        advisories.clear();
        complaints.clear();
        chats.clear();
        people.clear();
        Wallet.counts.put("advisorys", Consults::count);
        routes.add("/advisory/vcStart", this::start);
        routes.add("/advisory/vcEnd", this::end);
        routes.add("/advisory/remark", this::remark);
        routes.add("/advisory/history", this::history);
        routes.add("/vcComplaintsController/saveComplaints", this::complain);
        routes.add("/vcImChat/save", this::saveChat);
        routes.add("/vcImChat/list", this::chatList);
        routes.add("/vcShareConfig/getAQConfig", r -> share(r, "answerinfo"));
        routes.add("/vcShareConfig/getLCSConfig", r -> share(r, "plannerinfo"));
    }

    // ---- public API (tests and other areas) ----

    /** Opens a consultation of the user with the planner at the planner's price; gives its id. */
    public static synchronized String open(String userId, String anchorId) {
        String id = String.valueOf(50001 + advisories.size());
        Map<String, String> a = new LinkedHashMap<>();
        a.put("advisoryId", id);
        a.put("userid", userId);
        a.put("anchorid", anchorId);
        a.put("price", Planners.card(anchorId).get("price"));
        a.put("start", String.valueOf(System.currentTimeMillis()));
        advisories.put(id, a);
        return id;
    }

    /** What the stand-in keeps of a consultation (price, advisoryTime and payValue once ended, mark...), or null. */
    public static synchronized Map<String, String> advisory(String advisoryId) {
        Map<String, String> a = advisories.get(advisoryId);
        return a == null ? null : new LinkedHashMap<>(a);
    }

    /**
     * Ends a consultation that lasted this many seconds: billed by the started minute at the price
     * of the start, as far as the balance goes; the planner earns the payment. An ended one stays
     * as it is.
     */
    public static synchronized void close(String advisoryId, long seconds) throws Routes.Fail {
        Map<String, String> a = advisories.get(advisoryId);
        if (a.get("payValue") == null) {
            String userId = a.get("userid");
            int minutes = (int) ((Math.max(0, seconds) + 59) / 60);
            int pay = Math.min(minutes * Integer.parseInt(a.get("price")), Coins.balance(userId));
            Coins.take(userId, pay);
            Coins.add(a.get("anchorid"), pay);
            if (pay > 0) {
                Wallet.record(a.get("anchorid"), "10", "视频咨询", pay);
            }
            a.put("advisoryTime", String.valueOf(minutes));
            a.put("payValue", String.valueOf(pay));
        }
    }

    /** The suggestions a user sent, oldest first. */
    public static synchronized List<String> suggestions(String userId) {
        List<String> texts = new ArrayList<>();
        for (Map<String, String> c : complaints) {
            if (c.get("userid").equals(userId)) {
                texts.add(c.get("comContent"));
            }
        }
        return texts;
    }

    /** The last message between two users; null if they never chatted. */
    public static synchronized String lastMessage(String userId1, String userId2) {
        Map<String, String> chat = chats.get(pair(userId1, userId2));
        return chat == null ? null : chat.get("lastMessage");
    }

    /** Keeps the last message between two users. */
    public static synchronized void keepChat(String userId1, String userId2, String lastMessage) {
        String key = pair(userId1, userId2);
        Map<String, String> chat = chats.remove(key);
        if (chat == null) {
            chat = new LinkedHashMap<>();
            chat.put("userid1", userId1);
            chat.put("userid2", userId2);
        }
        chat.put("lastMessage", lastMessage);
        chats.put(key, chat);
    }

    private static synchronized int count(String userId) {
        int count = 0;
        for (Map<String, String> a : advisories.values()) {
            count += a.get("userid").equals(userId) ? 1 : 0;
        }
        return count;
    }

    // ---- paths ----

    private Object start(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = seen(r);
        Map<String, String> card = Planners.card(r.param("anchorid"));
        if (card.isEmpty()) {
            throw new Routes.Fail("3001", "规划师不存在");
        }
        int price = Integer.parseInt(card.get("price"));
        int balance = Coins.balance(user.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", user.id);
        data.put("anchorid", r.param("anchorid"));
        data.put("anchor_price", String.valueOf(price));
        data.put("user_money", String.valueOf(balance));
        if (!"2".equals(card.get("onlineStatus"))) {
            data.put("result", "fail");
            data.put("retStatus", "503");
            data.put("msg", "规划师当前不在线");
        } else if (balance < price) {
            data.put("result", "fail");
            data.put("retStatus", "504");
            data.put("msg", "您的余额不足一分钟的咨询费用，请充值");
        } else {
            data.put("result", "ok");
            data.put("retStatus", "200");
            data.put("msg", "咨询已创建");
            data.put("advisoryId", open(user.id, r.param("anchorid")));
        }
        return data;
    }

    /** Ends a consultation (see close): advisoryTime is the call's length in seconds. */
    private Object end(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = seen(r);
        Map<String, String> a = own(user, r.param("advisoryId"));
        close(a.get("advisoryId"), Long.parseLong(r.param("advisoryTime") == null ? "0" : r.param("advisoryTime")));
        Map<String, String> card = Planners.card(a.get("anchorid"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("advisoryId", a.get("advisoryId"));
        data.put("userid", user.id);
        data.put("anchorid", a.get("anchorid"));
        data.put("anchorName", card.get("anchorName"));
        data.put("headerUrl", card.get("headUrl"));
        data.put("company", card.get("company"));
        data.put("job", card.get("position"));
        data.put("advisoryTime", a.get("advisoryTime"));
        data.put("payValue", a.get("payValue"));
        data.put("moneyValue", String.valueOf(Coins.balance(user.id)));
        data.put("attentStatus", Planners.follows(user.id, a.get("anchorid")) ? "1" : "2");
        return data;
    }

    private Object remark(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = seen(r);
        Map<String, String> a = own(user, r.param("advisoryId"));
        synchronized (Consults.class) {
            if (a.get("payValue") == null) {
                throw new Routes.Fail("5003", "咨询尚未结束");
            }
            if (a.get("seeMark") != null) {
                throw new Routes.Fail("5002", "您已评价过本次咨询");
            }
            for (String name : new String[]{"seeMark", "serviceMark", "answerMark", "markContent"}) {
                a.put(name, r.param(name));
            }
        }
        Planners.addRemark(a.get("anchorid"), user.id, user.nickname, user.headurl, r.param("markContent"),
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return Accounts.result("评价成功");
    }

    private Object history(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = seen(r);
        List<Map<String, String>> rows = new ArrayList<>();
        synchronized (Consults.class) {
            for (Map<String, String> a : advisories.values()) {
                if (a.get("userid").equals(user.id)) {
                    Map<String, String> card = Planners.card(a.get("anchorid"));
                    Date start = new Date(Long.parseLong(a.get("start")));
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("anchorid", a.get("anchorid"));
                    row.put("headUrl", card.get("headUrl"));
                    row.put("anchorName", card.get("anchorName"));
                    row.put("company", card.get("company"));
                    row.put("position", card.get("position"));
                    row.put("attentStatus", Planners.follows(user.id, a.get("anchorid")) ? "1" : "2");
                    row.put("start_dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start));
                    row.put("startTimeString", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start));
                    row.put("advisoryTime", a.get("advisoryTime") == null ? "0" : a.get("advisoryTime"));
                    row.put("consume", a.get("payValue") == null ? "0" : a.get("payValue"));
                    rows.add(0, row);
                }
            }
        }
        return Routes.page(rows, r);
    }

    private Object complain(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = seen(r);
        Map<String, String> c = new LinkedHashMap<>();
        c.put("userid", user.id);
        c.put("comType", r.param("comType"));
        c.put("comContent", r.param("comContent"));
        synchronized (Consults.class) {
            complaints.add(c);
        }
        return new LinkedHashMap<String, Object>();
    }

    private Object saveChat(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = seen(r);
        keepChat(user.id, r.param("userid2"), r.param("lastMessage"));
        return null;
    }

    /** The user's chat partners, latest chat first, as name and avatar. */
    private Object chatList(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = seen(r);
        List<Map<String, String>> rows = new ArrayList<>();
        synchronized (Consults.class) {
            for (Map<String, String> chat : chats.values()) {
                String other = user.id.equals(chat.get("userid1")) ? chat.get("userid2")
                        : user.id.equals(chat.get("userid2")) ? chat.get("userid1") : null;
                if (other != null) {
                    Map<String, String> card = Planners.card(other);
                    String[] person = people.get(other);
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("userid", other);
                    row.put("nickname", !card.isEmpty() ? card.get("anchorName") : person != null ? person[0] : other);
                    row.put("headurl", !card.isEmpty() ? card.get("headUrl") : person != null ? person[1] : null);
                    rows.add(0, row);
                }
            }
        }
        return Routes.page(rows, r);
    }

    /** The share texts of a question, a planner (from its card) or a dynamic, with a link to its page. */
    private Object share(StandinServer.Request r, String remark) throws Routes.Fail {
        seen(r);
        if (!remark.equals(r.param("shareRemark"))) {
            throw new Routes.Fail("1007", "没有该分享配置");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        String base = "https://api.portal.example/pages/share/";
        if (remark.equals("plannerinfo")) {
            Map<String, String> card = Planners.card(r.param("anchorId"));
            if (card.isEmpty()) {
                throw new Routes.Fail("3001", "规划师不存在");
            }
            data.put("shareTitle", card.get("anchorName") + "·" + card.get("company") + card.get("position"));
            data.put("shareText", card.get("descript"));
            data.put("sharePicUrl", card.get("headUrl"));
            data.put("shareUrl", base + "planner.html?anchorId=" + r.param("anchorId"));
        } else if (remark.equals("answerinfo")) {
            data.put("shareTitle", "EVA问答：保险问题，规划师来解答");
            data.put("shareText", "快来看看规划师们的回答");
            data.put("sharePicUrl", Routes.SHARE_PICTURE);
            data.put("shareUrl", base + "question.html?questionId=" + r.param("questionId"));
        } else {
            data.put("shareTitle", "EVA动态");
            data.put("shareText", "来EVA看看规划师的最新动态");
            data.put("sharePicUrl", Routes.SHARE_PICTURE);
            data.put("shareUrl", base + "dynamic.html?dynamicId=" + r.param("dynamicId"));
        }
        data.put("shareRemark", remark);
        return data;
    }

    // ---- helpers ----

    /** The caller's account, remembered by id for the chat list. */
    private Accounts.Account seen(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = accounts.user(r);
        synchronized (Consults.class) {
            people.put(user.id, new String[]{user.nickname, user.headurl});
        }
        return user;
    }

    private static synchronized Map<String, String> own(Accounts.Account user, String advisoryId) throws Routes.Fail {
        Map<String, String> a = advisoryId == null ? null : advisories.get(advisoryId);
        if (a == null || !a.get("userid").equals(user.id)) {
            throw new Routes.Fail("5001", "咨询不存在");
        }
        return a;
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) <= 0 ? a + "|" + b : b + "|" + a;
    }
}
