// Part of the stand-in backend (see StandinServer): the Mine tab's counts and the V-coin wallet.
// Balances live in Coins, membership days in Accounts; this keeps the recharge packages, the
// orders and withdrawals as transaction records, and each user's last Alipay account.
// A top-up charges money, so it answers unpaid unless a test sets Wallet.paid. Other areas add
// their own records through record() and their Mine counts through counts. Error codes: 2001
// balance too small (Coins), 1004 wrong SMS code, 3001 not paid, 3002 no such package, 3003 amount
// under 1 yuan.
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class Wallet {

    /** Tests only: true makes the stand-in's payment channels report the money as paid. */
    public static volatile boolean paid;

    /** V coins per yuan, for top-ups and withdrawals alike. */
    static final int RATE = 10;

    /** The Mine grid counts that other areas keep ("answers", "advisorys"): user id to count. */
    public static final Map<String, Function<String, Integer>> counts = new HashMap<>();

    /** Recharge packages: yuan to V coins. */
    private static final int[][] PACKAGES = {{6, 60}, {30, 300}, {68, 680}, {128, 1280}, {328, 3280}, {648, 6480}};

    /** Transaction types whose coins came in (the app shows them with '+'). */
    private static final String CREDITS = ",3,5,6,7,10,";

    private static final List<Map<String, String>> records = new ArrayList<>();
    private static final Map<String, String> accounts = new HashMap<>();

    private final Routes routes;

    Wallet(Routes routes) {
        this.routes = routes;
        routes.add("/mine/info", this::info);
        routes.add("/mine/wallet", this::wallet);
        routes.add("/mine/transDetail", this::transactions);
        routes.add("/alipay/selDictionaryTable", r -> packages());
        routes.add("/alipay/alipayInterface", this::alipayCashier);
        routes.add("/paymentplatform/paytestinterface", this::testRecharge);
        routes.add("/alipay/fundFirst", this::fundFirst);
        routes.add("/alipay/fundTrans", this::withdraw);
    }

    /**
     * Keeps one transaction record. type is the app's transType (1 question paid, 3 question
     * income, 5 answer income, 6/7 top-up, 9 Alipay withdrawal, ...), coins its amount.
     */
    public static synchronized void record(String userId, String type, String name, int coins) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("userid", userId);
        record.put("transId", String.valueOf(records.size() + 1));
        record.put("transType", type);
        record.put("transName", name);
        record.put("transMoney", String.valueOf(coins));
        record.put("transDateString", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.put("tranStatus", "1");
        records.add(0, record);
    }

    private static synchronized int sum(String userId, String types) {
        int sum = 0;
        for (Map<String, String> record : records) {
            if (record.get("userid").equals(userId) && types.contains("," + record.get("transType") + ",")) {
                sum += Integer.parseInt(record.get("transMoney"));
            }
        }
        return sum;
    }

    private Object info(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account account = routes.accounts.user(r);
        String id = account.id;
        long left = account.memberUntil - System.currentTimeMillis();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("funds", Coins.balance(id) + ".00");
        data.put("reserves", String.valueOf(Bookings.active(id)));
        data.put("answers", String.valueOf(count("answers", id)));
        data.put("advisorys", String.valueOf(count("advisorys", id)));
        data.put("ifMember", left > 0 ? "1" : "0");
        data.put("expirationDate", left > 0 ? String.valueOf((left + 86399999L) / 86400000L) : null);
        return data;
    }

    private static int count(String name, String userId) {
        Function<String, Integer> count = counts.get(name);
        return count == null ? 0 : count.apply(userId);
    }

    private Object wallet(StandinServer.Request r) throws Routes.Fail {
        String id = routes.accounts.user(r).id;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("moneyValue", String.valueOf(Coins.balance(id)));
        data.put("advisoryFunds", String.valueOf(sum(id, ",10,")));
        data.put("answerFunds", String.valueOf(sum(id, ",3,5,")));
        return data;
    }

    /** queryType 0 all, 1 coins paid out, 2 coins earned; newest first. */
    private Object transactions(StandinServer.Request r) throws Routes.Fail {
        String id = routes.accounts.user(r).id;
        String queryType = r.param("queryType");
        List<Map<String, String>> mine = new ArrayList<>();
        synchronized (Wallet.class) {
            for (Map<String, String> record : records) {
                boolean credit = CREDITS.contains("," + record.get("transType") + ",");
                if (record.get("userid").equals(id)
                        && ("0".equals(queryType) || "2".equals(queryType) == credit)) {
                    mine.add(record);
                }
            }
        }
        return Routes.page(mine, r);
    }

    private Object packages() {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < PACKAGES.length; i++) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("id", String.valueOf(i + 1));
            item.put("totalAmount", String.valueOf(PACKAGES[i][0]));
            item.put("totalGold", String.valueOf(PACKAGES[i][1]));
            list.add(item);
        }
        return list;
    }

    /**
     * The Alipay cashier page for package ALIPAYNUM. The page opens without the app's token, so
     * no account can be credited here: it shows the order as waiting for payment.
     */
    private Object alipayCashier(StandinServer.Request r) {
        int[] pack = pack(r.param("ALIPAYNUM"));
        String body = pack == null ? "<p>充值套餐不存在</p>"
                : "<h3>支付宝收银台</h3><p>充值" + pack[1] + "金币</p><p>应付 ¥" + pack[0] + "</p><p>订单状态：待支付</p>";
        String html = "<html><head><meta charset=\"utf-8\"><title>支付宝充值</title></head><body>" + body + "</body></html>";
        return new StandinServer.Response(pack == null ? 404 : 200, "text/html;charset=UTF-8",
                html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static int[] pack(String id) {
        try {
            return PACKAGES[Integer.parseInt(id) - 1];
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The WeChat path: rechargeAmount yuan buys the package of that price, once it is paid. */
    private Object testRecharge(StandinServer.Request r) throws Routes.Fail {
        String id = routes.accounts.user(r).id;
        for (int[] pack : PACKAGES) {
            if (String.valueOf(pack[0]).equals(r.param("rechargeAmount"))) {
                if (!paid) {
                    throw new Routes.Fail("3001", "支付未完成");
                }
                Coins.add(id, pack[1]);
                record(id, "6", "微信充值", pack[1]);
                return Accounts.result("充值成功");
            }
        }
        throw new Routes.Fail("3002", "无此充值金额");
    }

    private Object fundFirst(StandinServer.Request r) throws Routes.Fail {
        String id = routes.accounts.user(r).id;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rate", String.valueOf(RATE));
        data.put("amount", String.valueOf(Coins.balance(id)));
        synchronized (Wallet.class) {
            data.put("account", accounts.get(id));
        }
        return data;
    }

    /** amount is whole yuan; RATE coins each come off the balance. */
    private Object withdraw(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account account = routes.accounts.user(r);
        String sms = r.param("sms");
        if (sms == null || !sms.equals(routes.accounts.smsCode(account.mobphone))) {
            throw new Routes.Fail("1004", "验证码错误");
        }
        int yuan = Integer.parseInt(r.param("amount"));
        if (yuan < 1) {
            throw new Routes.Fail("3003", "提现金额不足1元");
        }
        Coins.take(account.id, yuan * RATE);
        record(account.id, "9", r.param("account"), yuan * RATE);
        synchronized (Wallet.class) {
            accounts.put(account.id, r.param("account"));
        }
        return "提现成功";
    }
}
