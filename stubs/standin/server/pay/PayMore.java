// Part of the pay SDK's stand-in server (see PayGateway): account level app4080150In, phone
// verification app4080011In, ID photos (OCR status app4080170In, take over the photo on file
// app4080180In, ID-card OCR app4080110In, OCR check app4080160In, face check app4080130In, save
// app4080140In), password recovery (question app4080080In, checks app4080051In / app4080091In,
// resets app4080050In / app4080090In), credit cards for repayment (list app4080251In, add
// app4080215In, delete app4080216In, name check app4080681In, repay app4080671In) and phone
// top-up (carrier app4070010In: the carrier from the number's first three digits, the place from
// its fourth, pay-seed.json carriers and places; products app4070020In, order app4070030In, list
// app4070040In, detail app4070050In; paying its merchant order marks it paid), and the open id and
// token that BRHActivity puts in the URL of a merchant's H5 page (app4080017In).
// The Megvii scans that feed the OCR are refused their licence on the device; what a scan would
// hand over is read here as the text printed on the card, one "字段:值" line each (front: 姓名,
// 性别, 民族, 出生, 住址, 公民身份号码; back: 签发机关, 有效期限).
package standin.server.pay;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PayMore {

    private final PayBook book;
    private final PayMoney payMoney;
    private final List<JsonObject> creditCards = new ArrayList<>();
    private final List<JsonObject> mobileOrders = new ArrayList<>();
    /** Scanned ID photos by their ID_PHOTOS key: what the OCR read from them. */
    private final Map<String, JsonObject> idPhotos = new HashMap<>();
    /** The open id of each user at each H5 merchant ("merchant/userNo"). */
    private final Map<String, String> openIds = new HashMap<>();
    /** Passed OCR or face checks by JRN_NO: the user, the ID number and name they checked. */
    private final Map<String, JsonObject> idChecks = new HashMap<>();

    PayMore(PayBook book, PayMoney payMoney) {
        this.book = book;
        this.payMoney = payMoney;
    }

    void register(PayGateway g) {
        g.on("app4080150In", this::level);
        g.on("app4080011In", this::phoneCheck);
        g.on("app4080170In", c -> {
            PayBook.User u = book.user(c);
            JsonObject b = new JsonObject();
            // "1": another account of the same ID number has the ID photos on file
            b.addProperty("OCR_STS", photoHolder(u) != null ? "1" : "0");
            b.addProperty("ID_NO", u.idNo);
            b.addProperty("USER_NM", u.name);
            return b;
        });
        g.on("app4080180In", c -> {
            PayBook.User u = book.user(c);
            if (photoHolder(u) == null) {
                throw new PayGateway.PayFail("URM20170", "未找到该证件的影像资料");
            }
            u.photoFlag = "1";
            return new JsonObject();
        });
        g.on("app4080017In", c -> {
            PayBook.User u = book.user(c);
            if (!book.merchants.containsKey(c.get("MERC_ID"))) {
                throw new PayGateway.PayFail("MCA00001", "商户未登记");
            }
            JsonObject b = new JsonObject();
            b.addProperty("OPEN_ID", openIds.computeIfAbsent(c.get("MERC_ID") + "/" + u.userNo, k -> book.next("OID")));
            b.addProperty("MERC_TOKEN", java.util.UUID.randomUUID().toString().replace("-", ""));
            return b;
        });
        g.on("app4080110In", this::ocr);
        g.on("app4080160In", c -> idCheck(c, false));
        g.on("app4080130In", c -> idCheck(c, true));
        g.on("app4080140In", this::saveId);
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
        // A top-up order is paid as a merchant order (its ORD_NO is the order_id): once that
        // payment goes through, the top-up stands as paid.
        for (String protocol : new String[]{"sdk4090320In", "sdk4090340In"}) {
            PayGateway.Handler pay = g.handler(protocol);
            g.on(protocol, c -> {
                JsonObject b = pay.handle(c);
                for (JsonObject o : mobileOrders) {
                    if (o.get("ORD_NO").getAsString().equals(PayGateway.text(b, "MERCORDNO"))) {
                        o.addProperty("ORDER_STATUS", "充值成功");
                        o.addProperty("ORD_STS_CD", "01");
                        o.addProperty("ORD_STS_CD_DES", "充值成功");
                    }
                }
                return b;
            });
        }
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
        // A pay-password recovery names its proof: way "1" a card, "2" name and ID, "3" the question.
        String way = c.get("RETRIWAY");
        boolean payRecovery = c.protocol.equals("app4080091In") || c.protocol.equals("app4080090In");
        if (!checked || payRecovery && ("1".equals(way) && c.get("BAKNO").isEmpty()
                || "2".equals(way) && c.get("IDNO").isEmpty() || "3".equals(way) && c.get("PSWQES").isEmpty())) {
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

    /** An ID number as kept or sent, plain or sealed with the card key, in plain upper case. */
    private String plainId(String idNo) {
        String plain = book.crypto.openCard(idNo);
        return (plain != null ? plain : idNo).toUpperCase();
    }

    /** Another account of u's ID number that has the ID photos on file, or null. */
    private PayBook.User photoHolder(PayBook.User u) {
        for (PayBook.User other : book.users.values()) {
            if (other != u && !u.idNo.isEmpty() && plainId(u.idNo).equals(plainId(other.idNo)) && "1".equals(other.photoFlag)) {
                return other;
            }
        }
        return null;
    }

    /** The "字段:值" lines printed on a scanned side of the card. */
    private static Map<String, String> cardText(String photo) {
        Map<String, String> fields = new HashMap<>();
        try {
            for (String line : new String(Base64.getMimeDecoder().decode(photo), StandardCharsets.UTF_8).split("\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    fields.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        } catch (IllegalArgumentException e) {
            // not a picture the OCR can read
        }
        return fields;
    }

    private JsonObject ocr(PayGateway.Call c) throws PayGateway.PayFail {
        book.user(c);
        Map<String, String> front = cardText(c.get("ID_PHOTO_FRONT"));
        Map<String, String> back = cardText(c.get("ID_PHOTO_BACK"));
        String idNo = front.getOrDefault("公民身份号码", "");
        if (!idNo.matches("[0-9]{17}[0-9Xx]") || !front.containsKey("姓名")) {
            throw new PayGateway.PayFail("URM20110", "身份证正面识别失败，请重新拍摄");
        }
        if (!back.containsKey("有效期限")) {
            throw new PayGateway.PayFail("URM20111", "身份证反面识别失败，请重新拍摄");
        }
        JsonObject b = new JsonObject();
        b.addProperty("ID_NO", book.crypto.sealCard(idNo.toUpperCase()));
        b.addProperty("USER_NM", front.get("姓名"));
        b.addProperty("COUNTRY", "CN");
        b.addProperty("GENDER", "女".equals(front.get("性别")) ? "F" : "M");
        b.addProperty("RACE", front.getOrDefault("民族", ""));
        b.addProperty("BIRTHDAY", front.getOrDefault("出生", ""));
        b.addProperty("ADDRESS", front.getOrDefault("住址", ""));
        b.addProperty("ISSUED_BY", back.getOrDefault("签发机关", ""));
        b.addProperty("VALID_PERIOD", back.get("有效期限"));
        b.addProperty("LEGALITY", "1");
        String key = book.next("IDP");
        idPhotos.put(key, b);
        b.addProperty("ID_PHOTOS", key);
        return b;
    }

    /** The OCR check (160) or the face check (130): the ID as typed must be the scanned one and the account's own. */
    private JsonObject idCheck(PayGateway.Call c, boolean face) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        JsonObject scanned = idPhotos.get(c.get("ID_PHOTOS"));
        if (scanned == null) {
            throw new PayGateway.PayFail("URM20112", "请先拍摄身份证");
        }
        if (face && (c.get("DELTA").isEmpty() || c.get("BEST_PHOTO").isEmpty())) {
            throw new PayGateway.PayFail("URM20131", "活体检测数据不完整");
        }
        String idNo = book.crypto.openCard(c.get("ID_NO"));
        String scannedNo = book.crypto.openCard(scanned.get("ID_NO").getAsString());
        if (idNo == null || !idNo.equalsIgnoreCase(scannedNo) || !c.get("USER_NM").equals(scanned.get("USER_NM").getAsString())) {
            throw new PayGateway.PayFail("URM20161", "身份信息与身份证照片不符");
        }
        if (!u.idNo.isEmpty() && !plainId(u.idNo).equalsIgnoreCase(idNo) || !u.name.isEmpty() && !u.name.equals(c.get("USER_NM"))) {
            throw new PayGateway.PayFail("URM20051", "身份信息与账户实名不一致");
        }
        JsonObject check = new JsonObject();
        check.addProperty("USER_ID", u.userNo);
        check.addProperty("ID_NO", idNo.toUpperCase());
        check.addProperty("USER_NM", c.get("USER_NM"));
        String jrn = book.next("JRN");
        idChecks.put(jrn, check);
        JsonObject b = new JsonObject();
        b.addProperty("VALID_STS", "1");
        b.addProperty("JRN_NO", jrn);
        return b;
    }

    /** Saves the checked ID (its JRN_NO) on the account: its ID photos are then on file. */
    private JsonObject saveId(PayGateway.Call c) throws PayGateway.PayFail {
        PayBook.User u = book.user(c);
        JsonObject check = idChecks.remove(c.get("JRN_NO"));
        if (check == null || !check.get("USER_ID").getAsString().equals(u.userNo)) {
            throw new PayGateway.PayFail("URM20141", "身份核验流水不存在");
        }
        if (u.idNo.isEmpty()) {
            u.idNo = check.get("ID_NO").getAsString();
            u.name = check.get("USER_NM").getAsString();
            u.idType = "00";
        }
        u.photoFlag = "1";
        return new JsonObject();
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
        String number = book.plainCard(c, "CRE_CARD_NO");
        JsonObject bank = book.bankOf(number);
        if (bank == null) {
            throw new PayGateway.PayFail("URM20050", "卡bin查询表里无此卡");
        }
        // PAY_TYPE "02" is the balance, "01" a bound debit card (DEB_CARD_NO)
        PayBook.Card debit = null;
        if ("01".equals(c.get("PAY_TYPE"))) {
            debit = book.card(u, "", book.plainCard(c, "DEB_CARD_NO"));
        } else if (!"02".equals(c.get("PAY_TYPE"))) {
            throw new PayGateway.PayFail("URM20202", "请选择付款方式");
        }
        // what the SDK showed the user to pay: the amount and the repayment fee
        BigDecimal total = money.add(payMoney.fee(money, "04"));
        if ("02".equals(c.get("PAY_TYPE")) && u.balance.compareTo(total) < 0) {
            throw new PayGateway.PayFail("URM20201", "账户余额不足");
        }
        // the bill (其他账单, trade type 6) names the credit card and what paid it
        JsonObject r = payMoney.record(u, "6", "信用卡还款", money, false, book.cardAt(bank, number));
        r.addProperty("PAY_TYPE", c.get("PAY_TYPE"));
        if (debit != null) {
            r.addProperty("DEB_CARD_CODE", debit.bankNo);
            r.addProperty("DEB_CARD_NO", debit.sealedNumber);
        }
        if (!PayGateway.bankSettles) {
            throw new PayGateway.PayFail("URM20600", "还款未完成：银行未确认扣款");
        }
        if ("02".equals(c.get("PAY_TYPE"))) {
            u.balance = u.balance.subtract(total);
        }
        return new JsonObject();
    }

    private JsonObject carrierOf(String phone) throws PayGateway.PayFail {
        if (phone.matches("1[0-9]{10}")) {
            for (JsonElement e : book.seed.getAsJsonArray("carriers")) {
                for (JsonElement prefix : e.getAsJsonObject().getAsJsonArray("PREFIXES")) {
                    if (phone.startsWith(prefix.getAsString())) {
                        JsonObject carrier = e.getAsJsonObject().deepCopy();
                        carrier.add("OWNER", book.seed.getAsJsonArray("places").get(phone.charAt(3) - '0'));
                        return carrier;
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
        // DATA_SOURCE holds the call-credit products (PROD_TYP 01), DATA the data-plan ones (02)
        JsonArray list = new JsonArray();
        JsonArray flow = new JsonArray();
        for (JsonElement e : book.seed.getAsJsonArray("mobileProducts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("PROD_NO", carrier.get("CODE").getAsString() + p.get("PROD_PRICE").getAsString());
            p.addProperty("PROD_CARRIER", carrier.get("CARRIER").getAsString());
            p.addProperty("PROD_OWNER", carrier.get("OWNER").getAsString());
            p.addProperty("PROD_STS", "0");
            ("02".equals(p.get("PROD_TYP").getAsString()) ? flow : list).add(p);
        }
        JsonObject b = new JsonObject();
        b.add("DATA_SOURCE", list);
        b.add("DATA", flow);
        b.addProperty("PAGE_NO", "1");
        b.addProperty("PAGE_NUM", String.valueOf(list.size()));
        b.addProperty("TOT_NUM", String.valueOf(list.size() + flow.size()));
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
        o.addProperty("ORD_STS_CD_DES", "未支付");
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
