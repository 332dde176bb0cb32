// Part of the pay SDK's stand-in server (see PayGateway): account level app4080150In, phone
// verification app4080011In, OCR status app4080170In, password recovery (question app4080080In,
// checks app4080051In / app4080091In, resets app4080050In / app4080090In), credit cards for
// repayment (list app4080251In, add app4080215In, delete app4080216In, name check app4080681In,
// repay app4080671In) and phone top-up (carrier app4070010In, products app4070020In, order
// app4070030In, list app4070040In, detail app4070050In). The OCR and liveness protocols
// (app4080110In, app4080130In, app4080140In, app4080160In) are not offered: they need the Megvii
// scans, whose licence is refused here.
package standin.server.pay;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class PayMore {

    private final PayBook book;
    private final List<JsonObject> creditCards = new ArrayList<>();
    private final List<JsonObject> mobileOrders = new ArrayList<>();

    PayMore(PayBook book) {
        this.book = book;
    }

    void register(PayGateway g) {
        g.on("app4080150In", this::level);
        g.on("app4080011In", this::phoneCheck);
        g.on("app4080170In", c -> {
            PayBook.User u = book.user(c);
            JsonObject b = new JsonObject();
            // No ID photo ever reaches the stand-in (the OCR scans are refused), so none is on file.
            b.addProperty("OCR_STS", "0");
            b.addProperty("ID_NO", u.idNo);
            b.addProperty("USER_NM", u.name);
            return b;
        });
        g.on("app4080080In", c -> {
            PayBook.User u = book.user(c);
            JsonObject b = new JsonObject();
            b.addProperty("QUESTION_CODE", u.questionCode);
            b.addProperty("QUESTION", u.questionCode);
            return b;
        });
        g.on("app4080051In", c -> recover(c, false));
        g.on("app4080091In", c -> recover(c, false));
        g.on("app4080050In", c -> recover(c, true));
        g.on("app4080090In", c -> recover(c, true));
        g.on("app4080251In", this::creditList);
        g.on("app4080215In", this::creditAdd);
        g.on("app4080216In", this::creditDelete);
        g.on("app4080681In", this::creditNameCheck);
        g.on("app4080671In", this::repay);
        g.on("app4070010In", this::carrier);
        g.on("app4070020In", this::products);
        g.on("app4070030In", this::mobileOrder);
        g.on("app4070040In", this::mobileList);
        g.on("app4070050In", this::mobileDetail);
    }

    /** Each bound card from a further bank is one verification: level 1, 2, then 3 at most. */
    private JsonObject level(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        int level = PayBook.levelOf(u);
        Set<String> banks = new LinkedHashSet<>();
        for (PayBook.Card card : u.cards) {
            banks.add(card.bankName);
        }
        boolean higher = false;
        for (PayBook.User other : book.users.values()) {
            if (other != u && !u.idNo.isEmpty() && u.idNo.equals(other.idNo) && PayBook.levelOf(other) > level) {
                higher = true;
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("CUST_LEVEL", String.valueOf(level));
        b.addProperty("NEED_NUM", String.valueOf(level < 3 ? 1 : 0));
        b.addProperty("BIND_BANKS", String.join("、", banks));
        b.addProperty("HAVE_MAX_LEVEL", higher ? "Y" : "N");
        return b;
    }

    /** A phone counts as verified when it is the reserved phone of one of the user's bound cards. */
    private JsonObject phoneCheck(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        String phone = book.crypto.openCard(c.get("PHONE_NO"));
        if (phone == null) {
            phone = c.get("PHONE_NO");
        }
        if (phone.equals(u.phone)) {
            throw new PayGateway.PayFail("02214", "该手机号已是本账户认证手机号");
        }
        for (PayBook.Card card : u.cards) {
            if (phone.equals(card.phone)) {
                u.phone = phone;
                JsonObject b = new JsonObject();
                b.addProperty("PHONE_FLG", "1");
                return b;
            }
        }
        throw new PayGateway.PayFail("02215", "该手机号不是实名认证手机号");
    }

    /** Checks what the user gave (ID, a bound card, the security answer); with reset, sets the new password. */
    private JsonObject recover(PayGateway.Call c, boolean reset) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        boolean checked = false;
        if (!c.get("IDNO").isEmpty()) {
            if (!c.get("IDNO").equals(u.idNo) || !c.get("USRNM").isEmpty() && !c.get("USRNM").equals(u.name)) {
                throw new PayGateway.PayFail("URM20051", "身份信息不正确");
            }
            checked = true;
        }
        if (!c.get("BAKNO").isEmpty()) {
            book.card(u, "", book.plainCard(c, "BAKNO"));
            checked = true;
        }
        if (!c.get("PSWQES").isEmpty()) {
            if (!c.get("PSWQES").equals(u.questionCode) || !c.get("PSWANS").equals(u.answer)) {
                throw new PayGateway.PayFail("URM20120", "密保问题答案不正确");
            }
            checked = true;
        }
        if (!checked) {
            throw new PayGateway.PayFail("URM20121", "请提供验证信息");
        }
        JsonObject b = new JsonObject();
        b.addProperty("LEFT_TRY_TIME", "5");
        if (reset) {
            String fresh = c.get(c.protocol.equals("app4080090In") ? "NEWPAYPSW" : "NEWLOGPSW");
            if (fresh.isEmpty()) {
                throw new PayGateway.PayFail("URM20101", "新密码不能为空");
            }
            if (c.protocol.equals("app4080090In")) {
                u.payPassword = fresh;
            } else {
                u.loginPassword = fresh;
            }
        }
        return b;
    }

    private JsonObject creditList(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        JsonArray list = new JsonArray();
        for (JsonObject card : creditCards) {
            if (card.get("USER_ID").getAsString().equals(u.userNo)) {
                list.add(card);
            }
        }
        JsonObject b = new JsonObject();
        b.add("DATA_SOURCE", list);
        return b;
    }

    private JsonObject creditAdd(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        String number = book.plainCard(c, "CARD_NO");
        JsonObject bank = book.bankOf(number);
        if (bank == null || !"01".equals(bank.get("CARD_TYPE").getAsString())) {
            throw new PayGateway.PayFail("URM20050", "不支持的信用卡");
        }
        // The SDK sends the holder name Base64-encoded, then sealed with the card key.
        String name = book.crypto.openCard(c.get("USER_NAME"));
        name = name == null ? null : new String(java.util.Base64.getDecoder().decode(name), java.nio.charset.StandardCharsets.UTF_8);
        JsonObject card = new JsonObject();
        card.addProperty("USER_ID", u.userNo);
        card.addProperty("CARD_NO", c.get("CARD_NO"));
        card.addProperty("BANK_NO", bank.get("BANK_NO").getAsString());
        card.addProperty("BANK_NAME", bank.get("BANK_NAME").getAsString());
        card.addProperty("CARD_NAME", c.get("USER_NAME"));
        card.addProperty("CARD_OWN", name != null && name.equals(u.name) ? "0" : "1");
        creditCards.add(card);
        JsonObject b = new JsonObject();
        b.addProperty("CARD_OWN", card.get("CARD_OWN").getAsString());
        return b;
    }

    private JsonObject creditDelete(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        String number = book.plainCard(c, "CARD_NO");
        for (JsonObject card : creditCards) {
            if (card.get("USER_ID").getAsString().equals(u.userNo)
                    && number.equals(book.crypto.openCard(card.get("CARD_NO").getAsString()))) {
                creditCards.remove(card);
                return new JsonObject();
            }
        }
        throw new PayGateway.PayFail("URM20054", "未找到该信用卡");
    }

    private JsonObject creditNameCheck(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        if (book.bankOf(book.plainCard(c, "CARD_NO")) == null) {
            throw new PayGateway.PayFail("URM20050", "卡bin查询表里无此卡");
        }
        String name = book.crypto.openCard(c.get("CARD_USER_NAME"));
        if (!c.get("CARD_USER_NAME").equals(u.name) && !u.name.equals(name)) {
            throw new PayGateway.PayFail(PayBook.RSP_NAME_MISMATCH, "持卡人姓名与账户实名不一致");
        }
        return new JsonObject();
    }

    private JsonObject repay(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        book.checkPassword(u, c.get("PAY_PASSWORD"));
        BigDecimal money = PayMoney.amount(c.get("MONEY"));
        JsonObject bank = book.bankOf(book.plainCard(c, "CRE_CARD_NO"));
        if (bank == null) {
            throw new PayGateway.PayFail("URM20050", "卡bin查询表里无此卡");
        }
        // PAY_TYPE "02" is the balance, "01" a bound debit card (DEB_CARD_NO)
        if ("01".equals(c.get("PAY_TYPE"))) {
            book.card(u, "", book.plainCard(c, "DEB_CARD_NO"));
        } else if (!"02".equals(c.get("PAY_TYPE"))) {
            throw new PayGateway.PayFail("URM20202", "请选择付款方式");
        }
        if ("02".equals(c.get("PAY_TYPE")) && u.balance.compareTo(money) < 0) {
            throw new PayGateway.PayFail("URM20201", "账户余额不足");
        }
        if (!PayGateway.bankSettles) {
            throw new PayGateway.PayFail("URM20600", "还款未完成：银行未确认扣款");
        }
        if ("02".equals(c.get("PAY_TYPE"))) {
            u.balance = u.balance.subtract(money);
        }
        return new JsonObject();
    }

    private JsonObject carrierOf(String phone) throws PayGateway.PayFail {
        if (phone.matches("1[0-9]{10}")) {
            for (JsonElement e : book.seed.getAsJsonArray("carriers")) {
                for (JsonElement prefix : e.getAsJsonObject().getAsJsonArray("PREFIXES")) {
                    if (phone.startsWith(prefix.getAsString())) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        throw new PayGateway.PayFail("URM20530", "暂不支持该号码");
    }

    private JsonObject carrier(PayGateway.Call c) throws PayGateway.PayFail {
        JsonObject carrier = carrierOf(c.get("PHONE_NO"));
        JsonObject b = new JsonObject();
        b.addProperty("CARRIER", carrier.get("CARRIER").getAsString());
        b.addProperty("OWNER", carrier.get("OWNER").getAsString());
        return b;
    }

    private JsonObject products(PayGateway.Call c) throws PayGateway.PayFail {
        JsonObject carrier = carrierOf(c.get("PHONE_NO"));
        JsonArray list = new JsonArray();
        for (JsonElement e : book.seed.getAsJsonArray("mobileProducts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("PROD_NO", carrier.get("CODE").getAsString() + p.get("PROD_PRICE").getAsString());
            p.addProperty("PROD_CARRIER", carrier.get("CARRIER").getAsString());
            p.addProperty("PROD_OWNER", carrier.get("OWNER").getAsString());
            p.addProperty("PROD_STS", "0");
            list.add(p);
        }
        JsonObject b = new JsonObject();
        b.add("DATA_SOURCE", list);
        b.add("DATA", list);
        b.addProperty("PAGE_NO", "1");
        b.addProperty("PAGE_NUM", String.valueOf(list.size()));
        b.addProperty("TOT_NUM", String.valueOf(list.size()));
        return b;
    }

    private JsonObject mobileOrder(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        JsonObject carrier = carrierOf(c.get("PHONE_NO"));
        JsonObject product = null;
        for (JsonElement e : book.seed.getAsJsonArray("mobileProducts")) {
            if (c.get("PROD_NO").equals(carrier.get("CODE").getAsString() + e.getAsJsonObject().get("PROD_PRICE").getAsString())) {
                product = e.getAsJsonObject();
            }
        }
        if (product == null) {
            throw new PayGateway.PayFail("PWM26002", "产品编号不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("USER_ID", u.userNo);
        o.addProperty("ORD_NO", book.next("MOB"));
        o.addProperty("ORDER_NO", o.get("ORD_NO").getAsString());
        o.addProperty("ORD_AMT", product.get("PROD_PRICE").getAsString());
        o.addProperty("PAY_AMT", product.get("PROD_PAY_PRICE").getAsString());
        o.addProperty("PROD_PRICE", product.get("PROD_PRICE").getAsString());
        o.addProperty("RC_AMT", product.get("PROD_PRICE").getAsString());
        o.addProperty("REAL_AMT", product.get("PROD_PAY_PRICE").getAsString());
        o.addProperty("CRT_TM", PayBook.now());
        o.addProperty("CRE_DT", PayBook.now());
        o.addProperty("MBL_NO", c.get("PHONE_NO"));
        o.addProperty("PHONE_NO", c.get("PHONE_NO"));
        o.addProperty("CARRIER", carrier.get("CARRIER").getAsString());
        o.addProperty("OWNER", carrier.get("OWNER").getAsString());
        o.addProperty("ORD_TYP", c.get("ORD_TYP"));
        o.addProperty("ORDER_STATUS", "未支付");
        o.addProperty("ORD_STS_CD", "00");
        o.addProperty("BACK_PARAM", o.get("ORD_NO").getAsString());
        mobileOrders.add(0, o);
        return o;
    }

    private JsonObject mobileList(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        JsonArray list = new JsonArray();
        for (JsonObject o : mobileOrders) {
            if (o.get("USER_ID").getAsString().equals(u.userNo)
                    && (c.get("ORD_TYP").isEmpty() || c.get("ORD_TYP").equals(o.get("ORD_TYP").getAsString()))) {
                list.add(o);
            }
        }
        JsonObject b = new JsonObject();
        b.add("DATA_SOURCE", list);
        b.addProperty("PAGE_NO", c.get("PAGE_NO"));
        b.addProperty("PAGE_NUM", c.get("PAGE_NUM"));
        b.addProperty("TOT_NUM", String.valueOf(list.size()));
        b.addProperty("ORD_TYP", c.get("ORD_TYP"));
        return b;
    }

    private JsonObject mobileDetail(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        for (JsonObject o : mobileOrders) {
            if (o.get("USER_ID").getAsString().equals(u.userNo) && o.get("ORD_NO").getAsString().equals(c.get("ORDER_NO"))) {
                return o;
            }
        }
        throw new PayGateway.PayFail("URM20300", "订单不存在");
    }
}
