// Part of the pay SDK's stand-in server (see PayGateway): what it keeps in memory (merchants and
// banks from pay-seed.json; wallet users, their links to host-app customers, sessions, pay
// passwords as the SDK sends them, bound cards, balances, SMS and captcha codes it issued) and the
// account, card and code protocols: user check sdk4090180In, open sdk4090020In, link
// sdk4090190In, the SDK's own login app4080010In, user info app4080630In, account lookup app4080002In, SMS app4080030In /
// app4080040In, captcha app4080005In / app4080006In, card BIN app4080680In, banks app4080201In,
// bind app4080213In, cards app4080250In, unbind app4080214In, pay password app4080092In.
// Cards are matched by their plain number, read with the SDK's fixed card key (PayCrypto).
package standin.server.pay;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps all wallet records in plain maps and answers the protocol codes that register installs, so
 * register must run before a call reaches any handler. Each handler reads the request through
 * PayGateway.Call and either returns a reply body or throws PayFail with a code and a message.
 * Merchant links are keyed by merchant and CUST_ID joined with a slash, and SMS codes by business
 * and phone the same way. Sessions are keyed by a random UUID token, which userCheck and login
 * hand back through newToken and user() later looks up. Only the three public getters lock the
 * book, the same monitor PayAccounts takes.
 */
public final class PayBook {

    /** One bank card bound to a wallet user. */
    static final class Card {
        String protocolNo;
        String number;
        String sealedNumber;
        String bankNo;
        String bankName;
        String type;
        String phone;
    }

    /** One wallet account. */
    static final class User {
        String userNo;
        String loginName;
        String name;
        String idType;
        String idNo;
        String payPassword;
        String loginPassword = "";
        String questionCode;
        String answer;
        String phone;
        String authState = "00";
        /** "1" once a face photo is on file (FaceVerfyActivity saved it, app4080140In). */
        String photoFlag = "0";
        BigDecimal balance = new BigDecimal("0.00");
        String registered;
        final List<Card> cards = new ArrayList<>();
        final List<JsonObject> details = new ArrayList<>();
    }

    final Map<String, JsonObject> merchants = new LinkedHashMap<>();
    final JsonArray banks;
    final JsonObject seed;
    final PayCrypto crypto;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> links = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int serial;

    PayBook(JsonObject seed, PayCrypto crypto) {
        this.seed = seed;
        this.crypto = crypto;
        for (JsonElement m : seed.getAsJsonArray("merchants")) {
            merchants.put(m.getAsJsonObject().get("MERC_ID").getAsString(), m.getAsJsonObject());
        }
        banks = seed.getAsJsonArray("banks");
    }

    /** The last SMS code the stand-in sent to this phone, as the user would read it. */
    public synchronized String smsCode(String phone) {
        return lastSms.get(phone);
    }

    /** The code that the captcha picture with this KAP_KEY shows, as the user would read it. */
    public synchronized String captcha(String kapKey) {
        return captchas.get(kapKey);
    }

    /** The wallet balance of the user who has this login name (the phone it opened with), or null. */
    public synchronized String balance(String loginName) {
        for (User u : users.values()) {
            if (loginName.equals(u.loginName)) {
                return u.balance.toPlainString();
            }
        }
        return null;
    }

    void register(PayGateway g) {
        g.on("sdk4090180In", this::userCheck);
        g.on("sdk4090020In", this::open);
        g.on("sdk4090190In", this::link);
        g.on("app4080630In", c -> info(user(c)));
        g.on("app4080002In", this::accountLookup);
        g.on("app4080030In", c -> sms(c.get("BUSINESS_CODE"), c.get("PHONE_NO")));
        g.on("app4080010In", this::login);
        g.on("app4080040In", this::checkSms);
        g.on("app4080005In", this::newCaptcha);
        g.on("app4080006In", this::checkCaptcha);
        g.on("app4080680In", this::cardBin);
        g.on("app4080201In", this::bankList);
        g.on("app4080213In", this::bind);
        g.on("app4080250In", this::cards);
        g.on("app4080214In", this::unbind);
        g.on("app4080092In", c -> {
            checkPassword(user(c), c.get("PAY_PASSWORD"));
            return new JsonObject();
        });
    }

    String next(String prefix) {
        serial++;
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", serial % 10000);
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** The user whose session the access_token header names. */
    User user(PayGateway.Call c) throws PayGateway.PayFail {
        User u = c.token == null ? null : sessions.get(c.token);
        if (u == null) {
            throw new PayGateway.PayFail("URM20056", "登录已失效，请重新验证身份");
        }
        return u;
    }

    void checkPassword(User u, String sent) throws PayGateway.PayFail {
        if (sent.isEmpty() || !sent.equals(u.payPassword)) {
            throw new PayGateway.PayFail("URM20100", "支付密码错误");
        }
    }

    private String merchant(PayGateway.Call c) throws PayGateway.PayFail {
        String merchant = c.head("MERC_ID");
        if (!merchants.containsKey(merchant)) {
            throw new PayGateway.PayFail("MCA00001", "商户未登记");
        }
        return merchant;
    }

    private JsonObject userCheck(PayGateway.Call c) throws PayGateway.PayFail {
        String merchant = merchant(c);
        String customer = c.get("CUST_ID");
        if (customer.isEmpty()) {
            throw new PayGateway.PayFail("MCA00002", "客户号不能为空");
        }
        JsonObject body = new JsonObject();
        JsonArray list = new JsonArray();
        User linked = users.get(links.get(merchant + "/" + customer));
        if (linked != null) {
            body.addProperty("STATE", "2");
            body.addProperty("USER_NO", linked.userNo);
            list.add(entry(linked));
            String token = UUID.randomUUID().toString();
            sessions.put(token, linked);
            c.newToken = token;
        } else {
            String idNo = c.get("ID_NO");
            for (User u : users.values()) {
                if (!idNo.isEmpty() && idNo.equals(u.idNo) && c.get("ID_TYP").equals(u.idType)) {
                    list.add(entry(u));
                }
            }
            body.addProperty("STATE", list.size() > 0 ? "1" : "0");
        }
        body.add("USR_LIST", list);
        return body;
    }

    private static JsonObject entry(User u) {
        JsonObject e = new JsonObject();
        e.addProperty("USER_NO", u.userNo);
        e.addProperty("USER_NM", u.loginName);
        return e;
    }

    private JsonObject open(PayGateway.Call c) throws PayGateway.PayFail {
        String merchant = merchant(c);
        String customer = c.get("CUST_ID");
        if (customer.isEmpty() || c.get("CUST_NM").isEmpty()) {
            throw new PayGateway.PayFail("MCA00002", "客户信息不完整");
        }
        if (links.containsKey(merchant + "/" + customer)) {
            throw new PayGateway.PayFail("URM21001", "该客户已开通账户");
        }
        if (c.get("PAY_PASSWORD").isEmpty()) {
            throw new PayGateway.PayFail("URM20101", "支付密码不能为空");
        }
        User u = new User();
        u.userNo = next("U");
        u.loginName = c.head("LOGIN_NAME").isEmpty() ? u.userNo : c.head("LOGIN_NAME");
        u.phone = c.head("LOGIN_NAME").matches("1[0-9]{10}") ? c.head("LOGIN_NAME") : "";
        u.name = c.get("CUST_NM");
        u.idType = c.get("ID_TYP");
        u.idNo = c.get("ID_NO");
        u.payPassword = c.get("PAY_PASSWORD");
        u.questionCode = c.get("PSW_QUESTION_CODE");
        u.answer = c.get("PSW_ANSWER");
        u.authState = u.idNo.isEmpty() ? "00" : "01";
        u.registered = now();
        users.put(u.userNo, u);
        links.put(merchant + "/" + customer, u.userNo);
        JsonObject body = new JsonObject();
        body.addProperty("USER_NO", u.userNo);
        return body;
    }

    private JsonObject link(PayGateway.Call c) throws PayGateway.PayFail {
        String merchant = merchant(c);
        User u = users.get(c.get("USR_NO"));
        if (u == null) {
            throw new PayGateway.PayFail("URM21115", "账户不存在");
        }
        checkPassword(u, c.get("PAY_PASSWORD"));
        links.put(merchant + "/" + c.get("CUST_ID"), u.userNo);
        return new JsonObject();
    }

    JsonObject info(User u) {
        JsonObject b = new JsonObject();
        // the SDK reads USER_ID as the login name (a mobile number or an e-mail)
        b.addProperty("USER_ID", u.loginName);
        b.addProperty("USR_NM", u.loginName);
        b.addProperty("USER_NAME", u.name);
        b.addProperty("ID_TYP", u.idType);
        b.addProperty("ID_NO", u.idNo);
        b.addProperty("BALANCE", u.balance.toPlainString());
        b.addProperty("AUTH_STATE", u.authState);
        b.addProperty("BIND_PHONE", u.phone);
        b.addProperty("CARD_NUM", String.valueOf(u.cards.size()));
        b.addProperty("IS_LOCKED", "0");
        b.addProperty("UNREAD_MSG_NUM", "0");
        b.addProperty("SAL_FLAG", "0");
        b.addProperty("REGIST_TIME", u.registered);
        b.addProperty("PHOTO_FLAG", u.photoFlag);
        b.addProperty("CUST_LEVEL", String.valueOf(levelOf(u)));
        b.addProperty("OFFLINE_FLAG", "0");
        b.addProperty("ACTIVE_FLAG", "1");
        return b;
    }

    /** Account level: 1, plus one for each bank the user has bound a card of, 3 at most. */
    static int levelOf(User u) {
        java.util.Set<String> banks = new java.util.HashSet<>();
        for (Card card : u.cards) {
            banks.add(card.bankNo);
        }
        return Math.min(3, 1 + banks.size());
    }

    private JsonObject accountLookup(PayGateway.Call c) throws PayGateway.PayFail {
        String account = c.get("ACCOUNT");
        for (User u : users.values()) {
            if (account.equals(u.phone) || account.equals(u.loginName)) {
                JsonObject b = new JsonObject();
                b.addProperty("EMAIL", "");
                b.addProperty("MBL_NO", u.phone);
                b.addProperty("ID_FLAG", u.idNo.isEmpty() ? "0" : "1");
                return b;
            }
        }
        throw new PayGateway.PayFail("URM21115", "账户不存在");
    }

    /** Sends a new SMS code for this business to phone, as app4080030In and sdk4090030In do. */
    JsonObject sms(String business, String phone) throws PayGateway.PayFail {
        if (!phone.matches("1[0-9]{10}")) {
            throw new PayGateway.PayFail("URM20530", "手机号格式不正确");
        }
        // 4 digits: the recharge and repayment screens refuse any other length
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(business + "/" + phone, code);
        lastSms.put(phone, code);
        JsonObject b = new JsonObject();
        b.addProperty("RESEND_TIME", "60");
        b.addProperty("SMS_CHANNEL", "1");
        return b;
    }

    /** The SDK's own login (app4080010In): login name in the header, login password as sent. */
    private JsonObject login(PayGateway.Call c) throws PayGateway.PayFail {
        String name = c.head("LOGIN_NAME");
        for (User u : users.values()) {
            if (!name.isEmpty() && (name.equals(u.loginName) || name.equals(u.phone))) {
                if (u.loginPassword.isEmpty() || !u.loginPassword.equals(c.get("LOG_PASSWORD"))) {
                    throw new PayGateway.PayFail("URM20110", "登录密码错误");
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, u);
                c.newToken = token;
                JsonObject b = new JsonObject();
                b.addProperty("USER_ID", u.loginName);
                b.addProperty("USER_NO", u.userNo);
                b.addProperty("LOGIN_NAME", u.loginName);
                b.addProperty("USER_NAME", u.name);
                b.addProperty("USER_STATE", "0");
                b.addProperty("LOG_FLAG", "1");
                return b;
            }
        }
        throw new PayGateway.PayFail("URM21115", "账户不存在");
    }

    private JsonObject checkSms(PayGateway.Call c) throws PayGateway.PayFail {
        String code = smsCodes.get(c.get("BUSINESS_CODE") + "/" + c.get("PHONE_NO"));
        if (code == null || !code.equals(c.get("SMS_CODE"))) {
            throw new PayGateway.PayFail("URM20535", "短信验证码不正确");
        }
        return new JsonObject();
    }

    /** Uses up the SMS code sent to phone (for any business), or fails. */
    void useSms(String phone, String sent) throws PayGateway.PayFail {
        if (!sent.isEmpty()) {
            for (Map.Entry<String, String> e : smsCodes.entrySet()) {
                if (e.getKey().endsWith("/" + phone) && e.getValue().equals(sent)) {
                    smsCodes.remove(e.getKey());
                    return;
                }
            }
        }
        throw new PayGateway.PayFail("URM20535", "短信验证码不正确");
    }

    private JsonObject newCaptcha(PayGateway.Call c) {
        String code = String.format("%04d", random.nextInt(10000));
        String key = UUID.randomUUID().toString();
        captchas.put(key, code);
        JsonObject b = new JsonObject();
        b.addProperty("CAPTCHA", Base64.getEncoder().encodeToString(PayCrypto.captchaPng(code)));
        b.addProperty("KAP_KEY", key);
        return b;
    }

    private JsonObject checkCaptcha(PayGateway.Call c) throws PayGateway.PayFail {
        String code = captchas.remove(c.get("KAP_KEY"));
        if (code == null || !code.equals(c.get("CAPTCHA"))) {
            throw new PayGateway.PayFail("URM20040", "图片验证码不正确");
        }
        return new JsonObject();
    }

    /** The seed bank whose BIN starts this plain card number, or null. */
    JsonObject bankOf(String number) {
        if (!PayCrypto.luhn(number)) {
            return null;
        }
        for (JsonElement e : banks) {
            for (JsonElement bin : e.getAsJsonObject().getAsJsonArray("BINS")) {
                if (number.startsWith(bin.getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The card of this plain number at this bank (a row of the card-bin table), its number sealed as the server sends it. */
    Card cardAt(JsonObject bank, String number) {
        Card card = new Card();
        card.number = number;
        card.sealedNumber = crypto.sealCard(number);
        card.bankNo = bank.get("BANK_NO").getAsString();
        card.bankName = bank.get("BANK_NAME").getAsString();
        return card;
    }

    String plainCard(PayGateway.Call c, String field) throws PayGateway.PayFail {
        String number = crypto.openCard(c.get(field));
        if (number == null) {
            throw new PayGateway.PayFail("URM20049", "银行卡号无法识别");
        }
        return number.replace(" ", "");
    }

    private JsonObject cardBin(PayGateway.Call c) throws PayGateway.PayFail {
        JsonObject bank = bankOf(plainCard(c, "CARD_NO"));
        if (bank == null) {
            throw new PayGateway.PayFail("URM20050", "卡bin查询表里无此卡");
        }
        JsonObject b = new JsonObject();
        b.addProperty("BANK_NAME", bank.get("BANK_NAME").getAsString());
        b.addProperty("BANK_NO", bank.get("BANK_NO").getAsString());
        b.addProperty("CARD_TYPE", bank.get("CARD_TYPE").getAsString());
        return b;
    }

    private JsonObject bankList(PayGateway.Call c) {
        String business = c.get("BUSINESS_TYPE");
        // ACCOUNT_TYPE "1" (SelectBankActivity) asks for debit-card banks, as CARD_TYPE "1" of app4080250In does
        String accountType = "1".equals(c.get("ACCOUNT_TYPE")) ? "00" : c.get("ACCOUNT_TYPE");
        JsonArray list = new JsonArray();
        for (JsonElement e : banks) {
            JsonObject bank = e.getAsJsonObject();
            if (!bank.getAsJsonArray("BUSINESS").contains(new com.google.gson.JsonPrimitive(business))) {
                continue;
            }
            if (!accountType.isEmpty() && !accountType.equals(bank.get("CARD_TYPE").getAsString())) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("LOGO_URL", "");
            row.addProperty("BANK_NO", bank.get("BANK_NO").getAsString());
            row.addProperty("BANK_NAME", bank.get("BANK_NAME").getAsString());
            row.addProperty("CARD_TYPE", bank.get("CARD_TYPE").getAsString());
            list.add(row);
        }
        JsonObject b = new JsonObject();
        b.add("BANK_LIST", list);
        return b;
    }

    private JsonObject bind(PayGateway.Call c) throws PayGateway.PayFail {
        User u = user(c);
        String number = plainCard(c, "CARD_NO");
        JsonObject bank = bankOf(number);
        if (bank == null) {
            throw new PayGateway.PayFail("URM20050", "卡bin查询表里无此卡");
        }
        String type = bank.get("CARD_TYPE").getAsString();
        if ("01".equals(type) && (!c.get("CARD_EXPIRE").matches("[0-9]{4}") || !c.get("CVN2").matches("[0-9]{3}"))) {
            throw new PayGateway.PayFail("URM20052", "信用卡有效期或CVN2不正确");
        }
        if (c.get("USER_NAME").isEmpty() || !u.name.isEmpty() && !u.name.equals(c.get("USER_NAME"))) {
            throw new PayGateway.PayFail(RSP_NAME_MISMATCH, "持卡人姓名与账户实名不一致");
        }
        if (c.get("ID_NO").isEmpty() || !u.idNo.isEmpty() && !u.idNo.equals(c.get("ID_NO"))) {
            throw new PayGateway.PayFail("URM20051", "证件号与账户实名不一致");
        }
        String phone = c.get("PHONE_NO");
        if (!phone.matches("1[0-9]{10}")) {
            throw new PayGateway.PayFail("URM20530", "预留手机号格式不正确");
        }
        for (Card card : u.cards) {
            if (card.number.equals(number)) {
                throw new PayGateway.PayFail("URM20053", "该卡已绑定");
            }
        }
        useSms(phone, c.get("MSG_CODE"));
        Card card = cardAt(bank, number);
        card.protocolNo = next("AGR");
        card.type = type;
        card.phone = phone;
        u.cards.add(card);
        u.name = c.get("USER_NAME");
        u.idNo = c.get("ID_NO");
        u.idType = c.get("ID_TYP").isEmpty() ? "00" : c.get("ID_TYP");
        if (u.phone.isEmpty()) {
            u.phone = phone;
        }
        u.authState = "02";
        return new JsonObject();
    }

    static final String RSP_NAME_MISMATCH = "MCA00013";

    private JsonObject cards(PayGateway.Call c) throws PayGateway.PayFail {
        User u = user(c);
        String filter = c.get("CARD_TYPE");
        JsonArray list = new JsonArray();
        for (Card card : u.cards) {
            if ("1".equals(filter) && !"00".equals(card.type)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("PROTOCOL_NO", card.protocolNo);
            row.addProperty("BANK_NO", card.bankNo);
            row.addProperty("BANK_NAME", card.bankName);
            row.addProperty("CARD_NO", card.sealedNumber);
            row.addProperty("CARD_TYPE", "00".equals(card.type) ? "0" : "1");
            list.add(row);
        }
        JsonObject b = new JsonObject();
        b.add("DATA_SOURCE", list);
        return b;
    }

    Card card(User u, String protocolNo, String number) throws PayGateway.PayFail {
        for (Card card : u.cards) {
            if (card.protocolNo.equals(protocolNo) || card.number.equals(number)) {
                return card;
            }
        }
        throw new PayGateway.PayFail("URM20054", "未找到该绑定银行卡");
    }

    private JsonObject unbind(PayGateway.Call c) throws PayGateway.PayFail {
        User u = user(c);
        checkPassword(u, c.get("PAY_PASSWORD"));
        u.cards.remove(card(u, "", plainCard(c, "CARD_NO")));
        return new JsonObject();
    }
}
