// Part of the stand-in backend (see StandinServer): policy records and the planner's commission.
// A user records a policy bought through a planner, with photos of the proof (kept
// through Routes.keepFile); a reviewer (review, for tests and the start) approves it with the
// planner's commission (anchorPay) and the user's rebate, or rejects it with a reason. The planner
// then pays the commission, which charges money: it answers unpaid unless a test sets paid; once
// paid, the rebate goes to the user's V-coins (rebateFunds reads 0 until the review). status: 1 in
// review, 2 approved, 3 rejected; anchorPayStatus and rebateStatus: 1 to pay, 2 paid. Error codes:
// 3001 no such planner, 7001 a field or the proof missing, 7002 no such order or nothing to pay,
// 7003 not paid.
// A review sends the user (and, approved, the planner) a system message (Messages, msgType 1).
package standin.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Policies {

    /** Tests only: true makes the commission payment go through. */
    public static volatile boolean paid;

    private static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();

    private final Routes routes;
    private final Seed seed;

    Policies(Routes routes, Seed seed) {
        this.routes = routes;
        this.seed = seed;
        orders.clear();
        routes.add("/policy/newPolicy", this::newPolicy);
        routes.add("/policy/policyList", this::list);
        routes.add("/policy/payOut", this::payOut);
        routes.add("/anchor/getAnchors", this::anchors);
    }

    /** The reviewer's decision on an order: approved with the commission and rebate (V-coins), or rejected. */
    public static synchronized void review(String orderno, boolean pass, int anchorPay, int rebateFunds, String rejectReason) {
        Map<String, Object> o = orders.get(orderno);
        o.put("status", pass ? "2" : "3");
        o.put("rejectReason", pass ? null : rejectReason);
        if (pass) {
            o.put("anchorPay", String.valueOf(anchorPay));
            o.put("anchorPayStatus", "1");
            o.put("rebateFunds", String.valueOf(rebateFunds));
            o.put("rebateStatus", "1");
            Messages.send((String) o.get("anchorid"), "1", "保单佣金待支付", o.get("pname") + "的保单已审核通过，请支付佣金", "", "");
        }
        Messages.send((String) o.get("userid"), "1", "保单审核结果",
                o.get("pname") + (pass ? "的保单已审核通过" : "的保单未通过审核：" + rejectReason), "", "");
    }

    /** For tests: a user's record of a policy bought through the planner, as /policy/newPolicy keeps it; gives the order number. */
    public static synchronized String record(String userId, String anchorId, String pname, String price) {
        Map<String, Object> o = new LinkedHashMap<>();
        String orderno = String.valueOf(880001 + orders.size());
        o.put("orderno", orderno);
        o.put("userid", userId);
        o.put("anchorid", anchorId);
        o.put("insured", "投保人");
        o.put("pname", pname);
        o.put("pclass", "重疾险");
        o.put("price", price);
        o.put("ptime", "2024-01-01");
        o.put("createDt", System.currentTimeMillis());
        o.put("status", "1");
        orders.put(orderno, o);
        return orderno;
    }

    /** For tests: the order numbers of a user's records, oldest first. */
    public static synchronized List<String> ordersOf(String userId) {
        List<String> list = new ArrayList<>();
        for (Map<String, Object> o : orders.values()) {
            if (o.get("userid").equals(userId)) {
                list.add((String) o.get("orderno"));
            }
        }
        return list;
    }

    private Object newPolicy(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        Map<String, String> card = Planners.card(r.param("anchorid"));
        if (card.isEmpty()) {
            throw new Routes.Fail("3001", "规划师不存在");
        }
        List<byte[]> photos = new ArrayList<>(Forms.files(r, "pirUrl").values());
        for (String name : new String[]{"insured", "pname", "pclass", "price", "ptime"}) {
            if (r.param(name) == null || r.param(name).trim().isEmpty()) {
                throw new Routes.Fail("7001", "请填写完整信息");
            }
        }
        if (photos.isEmpty()) {
            throw new Routes.Fail("7001", "请上传购买凭证");
        }
        List<String> urls = new ArrayList<>();
        for (byte[] photo : photos) {
            urls.add(routes.keepFile("policy.jpg", photo));
        }
        synchronized (Policies.class) {
            Map<String, Object> o = new LinkedHashMap<>();
            String orderno = String.valueOf(880001 + orders.size());
            o.put("orderno", orderno);
            o.put("userid", userId);
            o.put("anchorid", r.param("anchorid"));
            for (String name : new String[]{"insured", "pname", "price", "ptime", "premark"}) {
                o.put(name, r.param(name));
            }
            o.put("pclass", className(r.param("pclass")));
            o.put("pirUrl", String.join(";", urls));
            o.put("createDt", System.currentTimeMillis());
            o.put("status", "1");
            orders.put(orderno, o);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderno", orderno);
            return data;
        }
    }

    /**
     * identity 1: the user's records, status 0 all, else that status; identity 2: the approved
     * orders through the planner, status 0 all, 2 the commission still to pay.
     */
    private Object list(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        String status = r.param("status");
        boolean planner = "2".equals(r.param("identity"));
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (Policies.class) {
            for (Map<String, Object> o : orders.values()) {
                boolean mine = planner ? userId.equals(o.get("anchorid")) && "2".equals(o.get("status")) : userId.equals(o.get("userid"));
                boolean wanted = "0".equals(status) || (planner ? "1".equals(o.get("anchorPayStatus")) : status.equals(o.get("status")));
                if (mine && wanted) {
                    Map<String, Object> row = new LinkedHashMap<>(o);
                    row.putIfAbsent("rebateFunds", "0");
                    Map<String, String> card = Planners.card((String) o.get("anchorid"));
                    row.put("anchorName", card.get("anchorName"));
                    row.put("headUrl", card.get("headUrl"));
                    row.put("job", card.get("position"));
                    row.put("company", card.get("company"));
                    rows.add(0, row);
                }
            }
        }
        return Routes.page(rows, r);
    }

    private Object payOut(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        synchronized (Policies.class) {
            Map<String, Object> o = orders.get(r.param("orderno"));
            if (o == null || !userId.equals(o.get("anchorid")) || !"1".equals(o.get("anchorPayStatus"))) {
                throw new Routes.Fail("7002", "没有待支付的佣金");
            }
            if (!paid) {
                throw new Routes.Fail("7003", "支付未完成");
            }
            o.put("anchorPayStatus", "2");
            o.put("rebateStatus", "2");
            Coins.add((String) o.get("userid"), Integer.parseInt((String) o.get("rebateFunds")));
            return "支付成功";
        }
    }

    /** The planners the user follows or consulted, for picking the one a policy was bought through. */
    private Object anchors(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        List<String> ids = new ArrayList<>(Planners.followedBy(userId));
        Map<String, String> a;
        for (int n = 50001; (a = Consults.advisory(String.valueOf(n))) != null; n++) {
            if (userId.equals(a.get("userid")) && !ids.contains(a.get("anchorid"))) {
                ids.add(a.get("anchorid"));
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (String id : ids) {
            Map<String, String> card = Planners.card(id);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("userid", id);
            row.put("anchorName", card.get("anchorName"));
            row.put("company", card.get("company"));
            row.put("position", card.get("position"));
            row.put("anchorDescrip", card.get("descript"));
            rows.add(row);
        }
        return Routes.page(rows, r);
    }

    /** The business category's name for its id (the app sends the id). */
    private String className(String id) {
        for (JsonElement category : seed.array("businessCodes")) {
            if (category.getAsJsonObject().get("id").getAsString().equals(id)) {
                return category.getAsJsonObject().get("busName").getAsString();
            }
        }
        return id;
    }
}
