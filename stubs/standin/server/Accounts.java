// Part of the stand-in backend (see StandinServer): accounts, SMS codes, tokens, the profile, the
// real-name state, the "about" share config and the agreement pages. It keeps in
// memory the accounts registered with their passwords, the SMS codes it issued (smsCode(phone)
// hands the last one to a test or the start), and the access and refresh tokens it issued. A
// refresh token serves again and again (the app's tabs refresh at once) for REFRESH_LIFE, until
// the account's password changes. A new account's avatar is a default image the server serves
// until the user uploads one. Membership (the VIP page, seed.json "vip") lasts its days from
// registration for the phones the seed marks.
// certify: 1 OCR read, not reviewed; 2 not verified (a new account); 3 verified; 4 in review;
// 5 failed. Error codes: 1001 phone already registered, 1002 unknown phone, 1003 wrong password,
// 1004 wrong SMS code, 1005 no avatar sent, 1006 ID number not valid, 1007 unknown share config,
// 4002 access token not valid or refresh token past its life (log in again), 4003 refresh token
// unknown (the app clears its user).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class Accounts {

    /** One registered account. */
    static final class Account {
        String id;
        String mobphone;
        String pwd;
        String nickname;
        String chinaname;
        String sex;
        String brithDay;
        String headurl;
        String email;
        String usertype = "1";
        String certify = "2";
        String cardno;
        String kuserid;
        long memberUntil;
    }

    /** The default avatar: a plain grey 48x48 PNG. */
    private static final String DEFAULT_HEAD = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAANklEQVR42u3OQREAAAwCIPtnM5QtdntAAtJnIiQkJCQkJCQkJCQkJCQkJCQkJCQkJCQkJCR0Z59VhTz56ItxAAAAAElFTkSuQmCC";

    /** How long a refresh token serves: 30 days. */
    static final long REFRESH_LIFE = 30 * 86400000L;

    private final SecureRandom random = new SecureRandom();
    private final Crypto crypto = new Crypto();
    private final Routes routes;
    private final Map<String, Account> byPhone = new LinkedHashMap<>();
    private final Map<String, Account> byId = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();
    private final Map<String, Long> refreshIssued = new HashMap<>();

    private final String defaultHead;
    private final JsonObject vip;

    Accounts(Routes routes, Seed seed) throws Exception {
        this.routes = routes;
        vip = seed.json.getAsJsonObject("vip");
        defaultHead = routes.keepFile("default_head.png", Base64.getDecoder().decode(DEFAULT_HEAD));
        routes.add("/sms/smsCode", this::smsCode);
        routes.add("/user/regist", this::register);
        routes.add("/user/login", r -> login(r, false));
        routes.add("/user/loginSms", r -> login(r, true));
        routes.add("/user/forgetPwd", this::forgetPassword);
        routes.add("/user/resetPwd", this::changePassword);
        routes.add("/api/token/refresh", this::refresh);
        routes.add("/user/updateNickname", r -> edit(r, "nickname"));
        routes.add("/user/updateSex", r -> edit(r, "sex"));
        routes.add("/user/updateBirth", r -> edit(r, "birth"));
        routes.add("/user/headPic", this::headPicture);
        routes.add("/user/getVerifiedInfo", this::verifiedInfo);
        routes.add("/user/getUserAuthInfo", this::authInfo);
        routes.add("/anchor/apply/isVerified", this::verifyRealName);
        routes.add("/vcShareConfig/getConfigByRemark", this::shareConfig);
        routes.add("/pages/protocol/agreement.html", r -> page("用户注册协议", "注册即表示您同意按本协议使用本应用的咨询、问答与动态服务。"));
        routes.add("/vcVipMember/myMember", r -> page(vip.get("title").getAsString(), "会员 ¥" + vip.get("price").getAsString() + " / "
                + vip.get("days").getAsString() + "天：" + String.join("；", new Gson().fromJson(vip.get("benefits"), String[].class)) + "。"));
        routes.add("/pages/protocol/secret.html", r -> page("隐私政策", "我们只为提供服务收集您的手机号、设备信息与您主动提交的资料。"));
    }

    /** The last SMS code issued to this phone, as the user would read it on the phone. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** For tests and the start: registers an account as /user/regist does and logs it in; gives id, access and refresh token. */
    public synchronized String[] addAccount(String phone, String pwd) {
        Account account = newAccount(phone, pwd);
        Map<String, Object> tokens = tokens(account);
        return new String[]{account.id, (String) tokens.get("accessToken"), (String) tokens.get("refreshToken")};
    }

    /** For tests: what the stand-in keeps for this phone (null if it is not registered). */
    public synchronized Map<String, String> account(String phone) {
        Account account = byPhone.get(phone);
        if (account == null) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("id", account.id);
        fields.put("pwd", account.pwd);
        fields.put("nickname", account.nickname);
        fields.put("chinaname", account.chinaname);
        fields.put("sex", account.sex);
        fields.put("brithDay", account.brithDay);
        fields.put("headurl", account.headurl);
        fields.put("certify", account.certify);
        fields.put("cardno", account.cardno);
        return fields;
    }

    /** The account that the request's Authorization header names. */
    Account user(StandinServer.Request r) throws Routes.Fail {
        Account account = accessTokens.get(r.header("Authorization"));
        if (account == null) {
            throw new Routes.Fail("4002", "请重新登录");
        }
        return account;
    }

    private String plainOrDecrypted(StandinServer.Request r, String name) throws Routes.Fail {
        String value = r.param(name);
        return value == null || r.header("X-AESKey") == null ? value : Crypto.decrypt(crypto.aesKey(r), value);
    }

    private Object smsCode(StandinServer.Request r) throws Routes.Fail {
        String phone = plainOrDecrypted(r, "tel");
        boolean registered = byPhone.containsKey(phone);
        String status = r.param("regiestStatus");
        if ("1".equals(status) && registered) {
            throw new Routes.Fail("1001", "该手机号已注册");
        }
        if (status != null && !"1".equals(status) && !registered) {
            throw new Routes.Fail("1002", "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return result("验证码已发送");
    }

    private void checkSms(String phone, String sms) throws Routes.Fail {
        if (sms == null || !sms.equals(smsCodes.get(phone))) {
            throw new Routes.Fail("1004", "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private Object register(StandinServer.Request r) throws Routes.Fail {
        String key = crypto.aesKey(r);
        String phone = Crypto.decrypt(key, r.param("mobphone"));
        if (byPhone.containsKey(phone)) {
            throw new Routes.Fail("1001", "该手机号已注册");
        }
        checkSms(phone, r.param("sms"));
        Account account = newAccount(phone, Crypto.decrypt(key, r.param("pwd")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", account.id);
        return data;
    }

    private Account newAccount(String phone, String pwd) {
        Account account = new Account();
        account.id = String.valueOf(10001 + byId.size());
        account.mobphone = phone;
        account.pwd = pwd;
        account.nickname = "用户" + phone.substring(phone.length() - 4);
        account.kuserid = "K" + account.id;
        account.headurl = defaultHead;
        if (vip.getAsJsonArray("members").contains(new JsonPrimitive(phone))) {
            account.memberUntil = System.currentTimeMillis() + vip.get("days").getAsLong() * 86400000L;
        }
        byPhone.put(phone, account);
        byId.put(account.id, account);
        return account;
    }

    private Object login(StandinServer.Request r, boolean bySms) throws Routes.Fail {
        String key = crypto.aesKey(r);
        String phone = Crypto.decrypt(key, r.param("mobphone"));
        Account account = byPhone.get(phone);
        if (account == null) {
            throw new Routes.Fail("1002", "该手机号未注册");
        }
        if (bySms) {
            checkSms(phone, r.param("smsCode"));
        } else if (!account.pwd.equals(Crypto.decrypt(key, r.param("pwd")))) {
            throw new Routes.Fail("1003", "密码错误");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", account.id);
        user.put("chinaname", account.chinaname);
        user.put("nickname", account.nickname);
        user.put("headurl", account.headurl);
        user.put("email", account.email);
        user.put("usertype", account.usertype);
        user.put("certify", account.certify);
        user.put("brithDay", account.brithDay);
        user.put("sex", account.sex);
        user.put("mobphone", Crypto.encrypt(key, account.mobphone));
        user.put("cardno", account.cardno == null ? null : Crypto.encrypt(key, account.cardno));
        user.put("kuserid", Crypto.encrypt(key, account.kuserid));
        user.putAll(tokens(account));
        return user;
    }

    private Map<String, Object> tokens(Account account) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, account);
        refreshTokens.put(refresh, account);
        refreshIssued.put(refresh, System.currentTimeMillis());
        Map<String, Object> tokens = new LinkedHashMap<>();
        tokens.put("accessToken", access);
        tokens.put("refreshToken", refresh);
        return tokens;
    }

    private Object refresh(StandinServer.Request r) throws Routes.Fail {
        String refresh = r.param("refreshToken");
        Account account = refreshTokens.get(refresh);
        if (account == null) {
            throw new Routes.Fail("4003", "refreshToken无效");
        }
        if (System.currentTimeMillis() - refreshIssued.get(refresh) > REFRESH_LIFE) {
            throw new Routes.Fail("4002", "请重新登录");
        }
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, account);
        Map<String, Object> tokens = new LinkedHashMap<>();
        tokens.put("accessToken", access);
        tokens.put("refreshToken", refresh);
        return tokens;
    }

    private Object forgetPassword(StandinServer.Request r) throws Routes.Fail {
        String key = crypto.aesKey(r);
        String phone = Crypto.decrypt(key, r.param("mobphone"));
        Account account = byPhone.get(phone);
        if (account == null) {
            throw new Routes.Fail("1002", "该手机号未注册");
        }
        checkSms(phone, r.param("sms"));
        account.pwd = Crypto.decrypt(key, r.param("pwd"));
        refreshTokens.values().removeIf(a -> a == account);
        return result("密码已重置");
    }

    private Object changePassword(StandinServer.Request r) throws Routes.Fail {
        Account account = user(r);
        String key = crypto.aesKey(r);
        if (!account.pwd.equals(Crypto.decrypt(key, r.param("pwd")))) {
            throw new Routes.Fail("1003", "原密码错误");
        }
        account.pwd = Crypto.decrypt(key, r.param("newPwd"));
        refreshTokens.values().removeIf(a -> a == account);
        return result("密码已修改");
    }

    private Object edit(StandinServer.Request r, String field) throws Routes.Fail {
        Account account = user(r);
        String value = r.param(field);
        if (field.equals("nickname")) {
            account.nickname = value;
        } else if (field.equals("sex")) {
            account.sex = value;
        } else {
            account.brithDay = value;
        }
        return result("修改成功");
    }

    private Object headPicture(StandinServer.Request r) throws Routes.Fail {
        Account account = user(r);
        byte[] picture = r.files.get("headPic");
        if (picture == null) {
            throw new Routes.Fail("1005", "没有上传头像");
        }
        account.headurl = routes.keepFile(r.param("headPic"), picture);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("headurl", account.headurl);
        return data;
    }

    static Map<String, Object> result(String text) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msg", text);
        return data;
    }

    /** The real-name state; with certify 1 the name and ID number go AES-encrypted with the request's key. */
    private Object verifiedInfo(StandinServer.Request r) throws Routes.Fail {
        Account account = user(r);
        String key = crypto.aesKey(r);
        boolean encrypt = "1".equals(account.certify);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("certify", account.certify);
        data.put("chinaname", encrypt && account.chinaname != null ? Crypto.encrypt(key, account.chinaname) : account.chinaname);
        data.put("cardno", encrypt && account.cardno != null ? Crypto.encrypt(key, account.cardno) : account.cardno);
        data.put("brithDay", account.brithDay);
        data.put("sex", account.sex);
        data.put("nickname", account.nickname);
        return data;
    }

    private Object authInfo(StandinServer.Request r) throws Routes.Fail {
        Account account = user(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("channel", null);
        data.put("channelcode", null);
        data.put("chinaname", account.chinaname);
        data.put("cardno", account.cardno);
        return data;
    }

    /** Checks the 18-digit ID number (check digit); a valid one verifies the name and gives sex and birthday. */
    private Object verifyRealName(StandinServer.Request r) throws Routes.Fail {
        Account account = user(r);
        String cardno = Crypto.decrypt(crypto.aesKey(r), r.param("cardno")).toUpperCase();
        if (!validIdNumber(cardno)) {
            account.certify = "5";
            throw new Routes.Fail("1006", "身份证号码有误，认证失败");
        }
        account.chinaname = r.param("anchorName");
        account.cardno = cardno;
        account.brithDay = cardno.substring(6, 10) + "-" + cardno.substring(10, 12) + "-" + cardno.substring(12, 14);
        account.sex = (cardno.charAt(16) - '0') % 2 == 1 ? "1" : "2";
        account.certify = "3";
        return result("认证成功");
    }

    static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** The share configs that the app asks for by remark: about the app, and the invitation. */
    private Object shareConfig(StandinServer.Request r) throws Routes.Fail {
        Account account = user(r);
        String remark = r.param("shareRemark");
        Map<String, Object> data = new LinkedHashMap<>();
        if ("abouteva".equals(remark)) {
            data.put("shareTitle", "EVA保险规划师");
            data.put("shareText", "找保险规划师，问答、视频咨询都在EVA");
            data.put("shareUrl", "https://api.portal.example/pages/share/about.html");
        } else if ("invite".equals(remark)) {
            data.put("shareTitle", account.nickname + "邀请您加入EVA");
            data.put("shareText", "注册EVA，和保险规划师聊聊");
            data.put("shareUrl", "https://api.portal.example/pages/share/invite.html");
        } else {
            throw new Routes.Fail("1007", "没有该分享配置");
        }
        data.put("sharePicUrl", Routes.SHARE_PICTURE);
        data.put("shareRemark", remark);
        return data;
    }

    private static StandinServer.Response page(String title, String text) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
        return new StandinServer.Response(200, "text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The account with this id, or null (for other areas' answers that name a user). */
    synchronized Account byId(String id) {
        return byId.get(id);
    }
}
