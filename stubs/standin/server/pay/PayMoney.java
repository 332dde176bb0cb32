// Part of the pay SDK's stand-in server (see PayGateway): the money protocols. Recharge
// app4090260In with its result app4080631In / app4090261In, fee app4080660In, withdrawal
// app4080220In, transaction list and detail app4080500In / app4080501In, transfers app4080310In
// (to a wallet user) and app4080670In (to a card) with payee lookups app4080301In, app4080014In,
// app4080300In (wallet payees), app4080690In (card payees), merchant orders (sign app4080016In,
// order sdk4090280In, lookup sdk4090350In, pay methods sdk4090100In, account pay sdk4090320In,
// card pay sdk4090340In, pay by a card without an account: SMS sdk4090030In, pay sdk4090370In).
// Every step that would really move money through a bank or a card charge is recorded as unpaid
// and answered with a failure unless PayGateway.bankSettles is on (set only by tests).
package standin.server.pay;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class PayMoney {

    private final PayBook book;
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();

    PayMoney(PayBook book) {
        this.book = book;
    }

    void register(PayGateway g) {
        g.on("app4090260In", this::recharge);
        g.on("app4080631In", this::orderState);
        g.on("app4090261In", this::orderState);
        g.on("app4080660In", c -> {
            JsonObject b = new JsonObject();
            b.addProperty("FEE", fee(amount(c.get("MONEY")), c.get("FEE_TYPE")).toPlainString());
            return b;
        });
        g.on("app4080220In", this::withdraw);
        g.on("app4080500In", this::records);
        g.on("app4080501In", this::record);
        g.on("app4080310In", this::transfer);
        g.on("app4080670In", this::transferToCard);
        g.on("app4080301In", this::payee);
        g.on("app4080014In", c -> {
            JsonObject b = new JsonObject();
            b.addProperty("AVATAR_URL", "");
            return b;
        });
        g.on("app4080300In", this::payees);
        g.on("app4080690In", this::cardPayees);
        g.on("app4080016In", c -> {
            JsonObject b = new JsonObject();
            b.addProperty("SIGN", book.crypto.signHex(c.get("SRC_DATA")));
            b.addProperty("CERT", book.crypto.certHex());
            return b;
        });
        g.on("sdk4090280In", this::placeOrder);
        g.on("sdk4090350In", this::order);
        g.on("sdk4090100In", c -> {
            JsonArray list = new JsonArray();
            for (PayBook.Card card : book.user(c).cards) {
                JsonObject row = new JsonObject();
                row.addProperty("PROTOCOL_NO", card.protocolNo);
                row.addProperty("BANK_NO", card.bankNo);
                row.addProperty("BANK_NAME", card.bankName);
                row.addProperty("CARD_NO", card.sealedNumber);
                row.addProperty("CARD_TYPE", "00".equals(card.type) ? "0" : "1");
                list.add(row);
            }
            JsonObject b = new JsonObject();
            b.add("QUICK_BANK_NO", list);
            return b;
        });
        g.on("sdk4090320In", c -> payOrder(c, c.get("TOKEN"), c.get("PAYPSW"), null));
        g.on("sdk4090340In", c -> payOrder(c, c.get("TOKEN"), c.get("PAY_PASSWORD"), c.get("AGR_NO")));
        g.on("sdk4090030In", c -> {
            if (!book.merchants.containsKey(c.get("MERC_ID"))) {
                throw new PayGateway.PayFail("MCA00001", "商户未登记");
            }
            if (book.bankOf(book.plainCard(c, "CARD_NO")) == null) {
                throw new PayGateway.PayFail("URM20050", "卡bin查询表里无此卡");
            }
            JsonObject b = book.sms(c.get("BUSINESS_CODE"), c.get("CARD_PHONE"));
            b.addProperty("CHK_NO", book.next("C"));
            return b;
        });
        g.on("sdk4090370In", this::payWithoutAccount);
    }

    static BigDecimal amount(String text) throws PayGateway.PayFail {
        try {
            BigDecimal a = new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
            if (a.signum() > 0) {
                return a;
            }
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new PayGateway.PayFail("URM20200", "金额不正确");
    }

    /** The fee for an amount: the seed's rate for the fee type, at least its minimum. */
    BigDecimal fee(BigDecimal amount, String type) {
        JsonObject rule = book.seed.getAsJsonObject("fees").getAsJsonObject(type);
        if (rule == null) {
            return new BigDecimal("0.00");
        }
        BigDecimal fee = amount.multiply(rule.get("rate").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
        return fee.max(rule.get("min").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP));
    }

    /** Records a movement; it stands as paid only when the stand-in bank settles. */
    JsonObject record(PayBook.User u, String tradeType, String remark, BigDecimal money, boolean increase,
                              PayBook.Card card) {
        JsonObject r = new JsonObject();
        r.addProperty("ORDER_NO", book.next("T"));
        r.addProperty("ORDER_TIME", PayBook.now());
        r.addProperty("TRADE_TYPE", tradeType);
        r.addProperty("REMARK", remark);
        r.addProperty("MONEY", money.toPlainString());
        r.addProperty("PAY_AMT", money.toPlainString());
        r.addProperty("IS_INCREASE", increase ? "1" : "0");
        r.addProperty("IS_CECREASE", increase ? "0" : "1");
        boolean paid = PayGateway.bankSettles;
        // the SDK's status codes (assets/bfbpay_transcode.properties): 00 succeeded, 01 failed
        r.addProperty("ORDER_STATE", paid ? "00" : "01");
        r.addProperty("ORDER_STATE_TITLE", paid ? "交易成功" : "交易失败");
        // the account as its owner types it (the detail screen masks it as a phone or e-mail)
        r.addProperty("PAY_USER_ID", u.loginName);
        r.addProperty("PAY_USER_NAME", u.name);
        if (card != null) {
            r.addProperty("BANK_NO", card.bankNo);
            r.addProperty("BANK_NAME", card.bankName);
            r.addProperty("CARD_NO", card.sealedNumber);
        }
        u.details.add(0, r);
        return r;
    }

    private static void unpaid(String what) throws PayGateway.PayFail {
        throw new PayGateway.PayFail("URM20600", what + "未完成：银行未确认扣款");
    }

    private JsonObject recharge(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        book.checkPassword(u, c.get("PAY_PASSWORD"));
        BigDecimal money = amount(c.get("MONEY"));
        PayBook.Card card = book.card(u, c.get("PROTOCOL_NO"), "");
        book.useSms(c.get("PHONE_NO"), c.get("MSG_CODE"));
        JsonObject r = record(u, "4", "账户充值", money, true, card);
        if (!PayGateway.bankSettles) {
            unpaid("充值");
        }
        u.balance = u.balance.add(money);
        JsonObject b = new JsonObject();
        b.addProperty("ORDER_NO", r.get("ORDER_NO").getAsString());
        return b;
    }

    private JsonObject orderState(PayGateway.Call c) throws PayGateway.PayFail {
        for (JsonObject r : book.user(c).details) {
            if (r.get("ORDER_NO").getAsString().equals(c.get("ORDER_NO"))) {
                JsonObject b = new JsonObject();
                b.addProperty("ORDER_NO", c.get("ORDER_NO"));
                b.addProperty("ORDER_STATUS", r.get("ORDER_STATE").getAsString());
                return b;
            }
        }
        throw new PayGateway.PayFail("URM20300", "订单不存在");
    }

    private JsonObject withdraw(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        book.checkPassword(u, c.get("PAY_PASSWORD"));
        BigDecimal money = amount(c.get("MONEY"));
        PayBook.Card card = book.card(u, c.get("PROTOCOL_NO"), c.get("CARD_NO"));
        BigDecimal total = money.add(fee(money, "04"));
        if (u.balance.compareTo(total) < 0) {
            throw new PayGateway.PayFail("URM20201", "账户余额不足");
        }
        JsonObject r = record(u, "1", "提现", money, false, card);
        if (!PayGateway.bankSettles) {
            unpaid("提现");
        }
        u.balance = u.balance.subtract(total);
        JsonObject b = new JsonObject();
        b.addProperty("ORDER_NO", r.get("ORDER_NO").getAsString());
        return b;
    }

    private JsonObject records(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        String type = c.get("TRADE_TYPE");
        int page = Math.max(1, parse(c.get("PAGE_NO"), 1));
        int size = Math.max(1, parse(c.get("PAGE_NUM"), 10));
        JsonArray list = new JsonArray();
        int seen = 0;
        for (JsonObject r : u.details) {
            if (!type.isEmpty() && !"0".equals(type) && !type.equals(r.get("TRADE_TYPE").getAsString())) {
                continue;
            }
            if (seen >= (page - 1) * size && seen < page * size) {
                list.add(r);
            }
            seen++;
        }
        JsonObject b = new JsonObject();
        b.add("DATA_SOURCE", list);
        b.addProperty("PAGE_NO", String.valueOf(page));
        b.addProperty("PAGE_NUM", String.valueOf(size));
        return b;
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private JsonObject record(PayGateway.Call c) throws PayGateway.PayFail {
        for (JsonObject r : book.user(c).details) {
            if (r.get("ORDER_NO").getAsString().equals(c.get("ORDER_NO"))) {
                return r;
            }
        }
        throw new PayGateway.PayFail("URM20300", "订单不存在");
    }

    private PayBook.User byUserNo(String userNo) throws PayGateway.PayFail {
        PayBook.User u = book.users.get(userNo);
        if (u == null) {
            for (PayBook.User other : book.users.values()) {
                if (userNo.equals(other.phone) || userNo.equals(other.loginName)) {
                    return other;
                }
            }
            throw new PayGateway.PayFail("URM21115", "收款账户不存在");
        }
        return u;
    }

    private JsonObject transfer(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        book.checkPassword(u, c.get("PAY_PASSWORD"));
        PayBook.User to = byUserNo(c.get("RECEIVER_USR_ID"));
        if (to == u) {
            throw new PayGateway.PayFail("URM20202", "不能向自己转账");
        }
        BigDecimal money = amount(c.get("MONEY"));
        if (u.balance.compareTo(money) < 0) {
            throw new PayGateway.PayFail("URM20201", "账户余额不足");
        }
        JsonObject r = record(u, "3", "转账给" + to.name, money, false, null);
        r.addProperty("RECEIVE_USER_ID", to.loginName);
        r.addProperty("RECEIVE_USER_NAME", to.name);
        if (!PayGateway.bankSettles) {
            unpaid("转账");
        }
        u.balance = u.balance.subtract(money);
        to.balance = to.balance.add(money);
        JsonObject in = record(to, "2", "来自" + u.name + "的转账", money, true, null);
        in.addProperty("ORDER_NO", r.get("ORDER_NO").getAsString());
        return new JsonObject();
    }

    private JsonObject transferToCard(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        book.checkPassword(u, c.get("PAY_PASSWORD"));
        String number = book.plainCard(c, "CARD_NO");
        JsonObject bank = book.bankOf(number);
        if (bank == null) {
            throw new PayGateway.PayFail("URM20050", "卡bin查询表里无此卡");
        }
        // the SDK asks no fee for a transfer to a card and shows it free of charge
        BigDecimal money = amount(c.get("PAY_MONEY"));
        if (u.balance.compareTo(money) < 0) {
            throw new PayGateway.PayFail("URM20201", "账户余额不足");
        }
        PayBook.Card card = new PayBook.Card();
        card.bankNo = bank.get("BANK_NO").getAsString();
        card.bankName = bank.get("BANK_NAME").getAsString();
        card.sealedNumber = c.get("CARD_NO");
        JsonObject r = record(u, "8", "转账到银行卡", money, false, card);
        r.addProperty("RECEIVE_CARD_NAME", c.get("USER_NAME"));
        if (!PayGateway.bankSettles) {
            unpaid("转账");
        }
        u.balance = u.balance.subtract(money);
        return new JsonObject();
    }

    private JsonObject payee(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User to = byUserNo(c.get("SEARCH_KEY"));
        String name = to.name.isEmpty() ? to.loginName : to.name;
        JsonObject b = new JsonObject();
        b.addProperty("USER_NAME", "*" + name.substring(Math.min(1, name.length())));
        return b;
    }

    /** Wallet users this user sent transfers to, newest first, once each, by their login name. */
    private JsonObject payees(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        Map<String, JsonObject> seen = new LinkedHashMap<>();
        for (JsonObject r : u.details) {
            if (r.has("RECEIVE_USER_ID") && !seen.containsKey(r.get("RECEIVE_USER_ID").getAsString())) {
                JsonObject row = new JsonObject();
                row.addProperty("USER_ID", r.get("RECEIVE_USER_ID").getAsString());
                row.addProperty("USER_NAME", r.get("RECEIVE_USER_NAME").getAsString());
                seen.put(r.get("RECEIVE_USER_ID").getAsString(), row);
            }
        }
        return page(c, seen);
    }

    /** Cards this user sent transfers to, newest first, once each. */
    private JsonObject cardPayees(PayGateway.Call c) throws PayGateway.PayFail {
        Map<String, JsonObject> seen = new LinkedHashMap<>();
        for (JsonObject r : book.user(c).details) {
            if (r.has("RECEIVE_CARD_NAME") && !seen.containsKey(r.get("CARD_NO").getAsString())) {
                JsonObject row = new JsonObject();
                row.addProperty("USER_NAME", r.get("RECEIVE_CARD_NAME").getAsString());
                row.addProperty("CARD_NO", r.get("CARD_NO").getAsString());
                row.addProperty("BANK_NO", r.get("BANK_NO").getAsString());
                row.addProperty("BANK_NAME", r.get("BANK_NAME").getAsString());
                seen.put(r.get("CARD_NO").getAsString(), row);
            }
        }
        return page(c, seen);
    }

    private static JsonObject page(PayGateway.Call c, Map<String, JsonObject> seen) {
        JsonArray list = new JsonArray();
        seen.values().forEach(list::add);
        JsonObject b = new JsonObject();
        b.add("DATA_SOURCE", list);
        b.addProperty("PAGE_NO", c.get("PAGE_NO"));
        b.addProperty("PAGE_NUM", c.get("PAGE_NUM"));
        b.addProperty("TOTAL_PAGE_COUNT", "1");
        return b;
    }

    /** Keeps a merchant order (the fields of its signed request data) and hands out its token. */
    String keepOrder(JsonObject data) throws PayGateway.PayFail {
        if (!book.merchants.containsKey(PayGateway.text(data, "mer_id"))) {
            throw new PayGateway.PayFail("MCA00001", "商户未登记");
        }
        amount(PayGateway.text(data, "total_amount"));
        String token = UUID.randomUUID().toString().replace("-", "");
        data.addProperty("state", "00");
        orders.put(token, data);
        return token;
    }

    private JsonObject placeOrder(PayGateway.Call c) throws PayGateway.PayFail {
        String data = c.get("REQ_DATA");
        if (!book.crypto.checkHex(data, c.get("REQ_SIGN"))) {
            throw new PayGateway.PayFail("MCA00003", "订单签名验证失败");
        }
        JsonObject fields = JsonParser.parseString(data).getAsJsonObject();
        JsonObject b = new JsonObject();
        b.addProperty("TOKEN", keepOrder(fields));
        b.addProperty("MERCORDNO", PayGateway.text(fields, "order_id"));
        return b;
    }

    private JsonObject found(String token) throws PayGateway.PayFail {
        JsonObject o = orders.get(token);
        if (o == null) {
            throw new PayGateway.PayFail("URM20300", "订单不存在");
        }
        return o;
    }

    private JsonObject order(PayGateway.Call c) throws PayGateway.PayFail {
        JsonObject o = found(c.get("TOKEN"));
        JsonObject b = new JsonObject();
        for (String key : new String[]{"back_param", "service", "order_time", "show_url", "notify_url", "mer_id",
                "valid_num", "order_id", "req_id", "currency", "product_desc", "version", "valid_unit", "total_amount", "user_id"}) {
            b.addProperty(key.toUpperCase(), PayGateway.text(o, key));
        }
        b.addProperty("MER_NAME", book.merchants.get(PayGateway.text(o, "mer_id")).get("MER_NAME").getAsString());
        return b;
    }

    /** Pays a merchant order with a card and an SMS code, no wallet account (PayWithoutAccountActivity). */
    private JsonObject payWithoutAccount(PayGateway.Call c) throws PayGateway.PayFail {
        JsonObject o = found(c.get("TOKEN"));
        if (!"00".equals(PayGateway.text(o, "state"))) {
            throw new PayGateway.PayFail("URM20301", "订单已支付");
        }
        if (!PayGateway.text(o, "mer_id").equals(c.get("MERC_ID"))) {
            throw new PayGateway.PayFail("MCA00004", "商户与订单不符");
        }
        BigDecimal money = amount(PayGateway.text(o, "total_amount"));
        if (amount(c.get("PAY_AMT")).compareTo(money) != 0) {
            throw new PayGateway.PayFail("URM20203", "支付金额与订单不符");
        }
        if (book.bankOf(book.plainCard(c, "CARD_NO")) == null) {
            throw new PayGateway.PayFail("URM20050", "卡bin查询表里无此卡");
        }
        book.useSms(c.get("CARD_PHONE"), c.get("MSG_CODE"));
        if (!PayGateway.bankSettles) {
            unpaid("支付");
        }
        o.addProperty("state", "01");
        JsonObject b = new JsonObject();
        b.addProperty("MERC_ID", c.get("MERC_ID"));
        b.addProperty("ORD_NO", book.next("T"));
        b.addProperty("PPD__ORD_NO", PayGateway.text(o, "order_id"));
        return b;
    }

    private JsonObject payOrder(PayGateway.Call c, String token, String password, String agreement) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        JsonObject o = found(token);
        if (!"00".equals(PayGateway.text(o, "state"))) {
            throw new PayGateway.PayFail("URM20301", "订单已支付");
        }
        book.checkPassword(u, password);
        BigDecimal money = amount(PayGateway.text(o, "total_amount"));
        PayBook.Card card = agreement == null ? null : book.card(u, agreement, "");
        if (card == null && u.balance.compareTo(money) < 0) {
            throw new PayGateway.PayFail("URM20201", "账户余额不足");
        }
        JsonObject r = record(u, "5", PayGateway.text(o, "product_desc"), money, false, card);
        r.addProperty("GOODS_NM", PayGateway.text(o, "product_desc"));
        if (!PayGateway.bankSettles) {
            unpaid("支付");
        }
        if (card == null) {
            u.balance = u.balance.subtract(money);
        }
        o.addProperty("state", "01");
        JsonObject b = new JsonObject();
        b.addProperty("ORDNO", r.get("ORDER_NO").getAsString());
        b.addProperty("PAYTM", PayBook.now());
        b.addProperty("MERCORDNO", PayGateway.text(o, "order_id"));
        b.addProperty("TOKEN", token);
        b.addProperty("MERC_ID", PayGateway.text(o, "mer_id"));
        b.addProperty("MERC_ORD_NO", PayGateway.text(o, "order_id"));
        b.addProperty("TOT_AMT", money.toPlainString());
        b.addProperty("QRY_NEED", "0");
        return b;
    }
}
