// Part of the stand-in backend (see StandinServer): accounts, SMS codes, tokens and the profile
// (jobs 10-18). It keeps in memory the accounts registered with their passwords, the SMS codes it
// issued (smsCode(phone) hands the last one to a test or the start), and the access and refresh
// tokens it issued. Error codes: 1001 phone already registered, 1002 unknown phone, 1003 wrong
// password, 1004 wrong SMS code, 4002 access token not valid (log in again), 4003 refresh token
// unknown (the app clears its user).
package standin.server;

import java.security.SecureRandom;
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
        String certify = "0";
        String cardno;
        String kuserid;
    }

    private final SecureRandom random = new SecureRandom();
    private final Crypto crypto = new Crypto();
    private final Routes routes;
    private final Map<String, Account> byPhone = new LinkedHashMap<>();
    private final Map<String, Account> byId = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();

    Accounts(Routes routes) throws Exception {
        this.routes = routes;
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
    }

    /** The last SMS code issued to this phone, as the user would read it on the phone. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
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
        if ("1".equals(r.param("regiestStatus")) && registered) {
            throw new Routes.Fail("1001", "该手机号已注册");
        }
        if (!"1".equals(r.param("regiestStatus")) && !registered) {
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
        Account account = new Account();
        account.id = String.valueOf(10001 + byId.size());
        account.mobphone = phone;
        account.pwd = Crypto.decrypt(key, r.param("pwd"));
        account.nickname = "用户" + phone.substring(phone.length() - 4);
        account.kuserid = "K" + account.id;
        byPhone.put(phone, account);
        byId.put(account.id, account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", account.id);
        return data;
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
        Map<String, Object> tokens = new LinkedHashMap<>();
        tokens.put("accessToken", access);
        tokens.put("refreshToken", refresh);
        return tokens;
    }

    private Object refresh(StandinServer.Request r) throws Routes.Fail {
        Account account = refreshTokens.remove(r.param("refreshToken"));
        if (account == null) {
            throw new Routes.Fail("4003", "refreshToken无效");
        }
        accessTokens.values().removeIf(a -> a == account);
        return tokens(account);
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
        return result("密码已重置");
    }

    private Object changePassword(StandinServer.Request r) throws Routes.Fail {
        Account account = user(r);
        String key = crypto.aesKey(r);
        if (!account.pwd.equals(Crypto.decrypt(key, r.param("pwd")))) {
            throw new Routes.Fail("1003", "原密码错误");
        }
        account.pwd = Crypto.decrypt(key, r.param("newPwd"));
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
        data.put("result", text);
        return data;
    }
}
