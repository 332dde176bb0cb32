/*
 * Static helpers used across the SDK that turn loosely typed values into display strings and
 * numbers, check and mask user input such as phone numbers, ID numbers, emails and card numbers,
 * convert amounts between cents and two-decimal strings, build random hex identifiers and serial
 * numbers, and join JSON fields into one key-sorted string. Most of the conversion helpers treat
 * null and the literal text "null" alike. They return an empty string or zero for these instead of
 * throwing, and they print any exception they catch. formatJson passes its result through
 * softString, and genSN builds on getRandomGUID. The other methods stand alone, and the class
 * keeps no shared state.
 */
package com.brarivio.pay.sdk.utils;

import android.content.Context;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.brarivio.pay.sdk.encrypt.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class StringUtils {

    // 判断是否为安邦员工
    @SuppressWarnings("ResourceType")
    public static boolean isBrariVioStaff(Context context) {
        // Only the exact string "1" in the current user's SAL_FLAG counts as true, so null or any
        // other value gives false.
        String staff = UserInfoManager.getInstance().getCurrent().getSAL_FLAG();
        if ("1".equals(staff)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotEmpty(String value) {
        // Whitespace-only text counts as empty, so "  " gives false here and true from isEmpty.
        return value != null && !"".equals(value.trim());
    }

    public static boolean isEmpty(String value) {
        return value == null || "".equals(value.trim());
    }

    /**
     * Each argument replaces every "{i}" carrying its position, so format("{0}-{1}", "a", 2) gives
     * "a-2". Placeholders with no matching argument stay as written. Arguments must be non-null
     * because toString is called on each one.
     */
    public static String format(String format, Object... obs) {
        int index = 0;
        for (Object ob : obs) {
            format = format.replace("{" + index + "}", ob.toString());
            index++;
        }
        return format;
    }

    /**
     * 获得一个GUID
     *
     * @return GUID -- 长度为16
     */
    public static String getRandomGUID() {
        return getRandomGUID(16);
    }

    /**
     * An MD5 hash of "host:timeMillis:random" is returned as hex. It is cut to 18 characters when
     * length is 18 and to 16 characters for any other length.
     */
    public static String getRandomGUID(int length) {
        StringBuffer sb = new StringBuffer();
        String guid = "";
        SecureRandom mySecureRand = new SecureRandom();
        long secureInitializer = mySecureRand.nextLong();
        // The Random is seeded from a SecureRandom long, so each call starts a fresh sequence.
        Random myRand = new Random(secureInitializer);
        MessageDigest md5 = null;
        String id = null;
        String sTemp = null;

        // Get the local host address (if possible).
        try {
            InetAddress local = InetAddress.getLocalHost();
            // If the host lookup fails, sTemp stays null and the text "null" becomes the host part
            // of the hashed string.
            sTemp = local.toString();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // Get MD5 digest of host address, time and random number.
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Error: " + e);
        }
        try {
            long time = System.currentTimeMillis();
            long rand = myRand.nextLong();
            sb.append(sTemp).append(":").append(Long.toString(time)).append(
                    ":").append(Long.toString(rand));
            id = sb.toString();
            md5.update(id.getBytes());
            byte[] array = md5.digest();
            StringBuffer strBuf = new StringBuffer();
            for (int j = 0; j < array.length; ++j) {
                // Masking with 0xFF turns the signed byte into 0..255. Values below 16 get a
                // leading zero so every byte gives exactly two hex digits: 0x0A becomes "0a", and
                // the 16-byte digest yields 32 characters.
                int b = array[j] & 0xFF;
                if (b < 0x10)
                    strBuf.append('0');
                strBuf.append(Integer.toHexString(b));
            }
            guid = strBuf.toString();
        } catch (Exception e) {
            System.out.println("Error:" + e);
        }
        if (length == 18) {
            return guid.substring(0, 18);
        }
        return guid.substring(0, 16);
    }

    /**
     * Only a String comes back as itself; numbers, other objects and null all give null.
     */
    public static String getValue(Object object) {
        if (object instanceof String) {
            return (String) object;
        } else {
            return null;
        }
    }

    // "yyyy-MM-dd HH:mm"
    public static String formatDate(Map<String, Object> rmap) {
        Date date = null;
        String d = null;
        try {
            // The "time" entry must be a Double of epoch milliseconds; it is unboxed and truncated
            // to long. A missing key, a non-Double value or any other failure is printed and
            // yields "".
            date = new Date((long) (double) (Double) rmap.get("time"));
            d = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (d == null) {
            d = "";
        }
        return d;
    }

    public static String int2String(Object obj) {

        if (obj == null || "null".equals(obj)) {
            return "";
        } else {
            String n = "";
            try {
                // A Double goes through BigDecimal.toPlainString so large values don't come out in
                // exponent form: 1.0E7 gives "10000000".
                n = obj instanceof Double ? new BigDecimal((Double) obj).toPlainString() : String.valueOf(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (n != null && n.indexOf(".") > -1) {
                // Everything after the first dot is dropped rather than rounded, so 12.9 and the
                // string "3.7" give "12" and "3".
                n = n.substring(0, n.indexOf("."));
            }
            return n;
        }

    }

    public static String string2Date(Object obj) {
        if (obj == null || "null".equals(obj)) {
            return "";
        } else {
            String n = "";
            try {
                n = String.valueOf(obj);
                // At most the first 10 characters are kept, so text shaped yyyy-MM-dd HH:mm:ss
                // keeps only its yyyy-MM-dd part; shorter text is returned unchanged.
                if (n.length() > 10) {
                    n = n.substring(0, 10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return n;
        }
    }

    public static String string(Object obj) {
        if (obj == null || "null".equals(obj)) {
            return "";
        } else {
            String n = "";
            try {
                n = String.valueOf(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return n;
        }
    }

    public static double toDouble(Object obj) {
        if (obj == null || "null".equals(obj)) {
            return 0;
        } else {
            double n = 0;
            try {
                // Parsing the text form accepts Number objects and numeric strings alike.
                // Unparseable input is printed and gives 0, the same result as null.
                n = Double.valueOf(obj + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return n;
        }
    }

    public static int toInteger(Object obj) {
        if (obj == null || "null".equals(obj)) {
            return 0;
        } else {
            int n = 0;
            try {
                // Integer.valueOf rejects decimal text, so a Double such as 5.0 (text "5.0") or
                // the string "5.5" is printed as an error and gives 0.
                n = Integer.valueOf(obj + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return n;
        }
    }

    public static String amtToStr(double amt, int remainDigit) {
        try {
            // new BigDecimal(double) keeps the exact binary value, so HALF_DOWN applies to that
            // value. A true tie such as 0.125 gives "0.12". The double for 2.675 lies slightly
            // below it and gives "2.67". NaN or infinity make the constructor throw, which yields
            // "0.00" whatever the scale.
            return new BigDecimal(amt).setScale(remainDigit, BigDecimal.ROUND_HALF_DOWN) + "";
        } catch (Exception e) {
            e.printStackTrace();
            return "0.00";
        }
    }

    public static String ObToAmtStr(Object obj, int remainDigit) {
        String n = string(obj);
        // Null, "null" and empty text give "0.00" regardless of remainDigit. Other text must parse
        // as a double, and a parse failure is not caught here.
        if (n.length() == 0) {
            return "0.00";
        }
        double d = Double.valueOf(n);
        return amtToStr(d, remainDigit);
    }

    // 时间解析
    public static String parseTime(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentDate = df.format(new Date());
        try {
            // Only the length is checked, so any 14-character string is sliced as yyyyMMddHHmmss.
            // Null or another length falls back to the current time. The result puts "yyyy/MM/dd"
            // and "HH:mm" on two lines.
            if (time == null || time.length() != 14) {
                time = currentDate;
            }
            String year = time.substring(0, 4);
            String mouth = time.substring(4, 6);
            String day = time.substring(6, 8);
            String hour = time.substring(8, 10);
            String minute = time.substring(10, 12);
            return year + "/" + mouth + "/" + day + "\n" + hour + ":" + minute;
        } catch (Exception e) {
            e.printStackTrace();
            // This path returns the raw 14-digit current time, not the two-line layout.
            return currentDate;
        }
    }

    public static Boolean isMobileNO(String mobiles) {
        if (isEmpty(mobiles)) {
            return false;
        }
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0678]))\\d{8}$");
        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    // ^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$ 数字字母6-18

    /**
     * @return 至少6-18字母数字
     */
    public static Boolean checkPassWord(String text) {
        if (isEmpty(text)) {
            return false;
        }
        // The two lookaheads reject all-digit and all-letter text. So 6 to 18 ASCII letters and
        // digits must include at least one of each: "abc123" passes, while "abcdef", "123456" and
        // anything with other characters fail.
        Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$");
        Matcher m = p.matcher(text);

        return m.matches();
    }

    public static boolean isEmail(String strEmail) {
        if (isEmpty(strEmail)) {
            return false;
        }

        // [\w[.-]] is a class union, so the local part and the domain are runs of word characters,
        // dots and hyphens. The word characters after the last literal dot form the final part.
        // matches() requires the whole string to fit.
        String regEx = "[\\w[.-]]+@[\\w[.-]]+\\.[\\w]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(strEmail);

        return m.matches();
    }

    /**
     * 验证Url地址。
     *
     * @param strUrl 待验证的字符串
     * @return 是返回true，不是返回false
     */
    public static boolean isUrl(String strUrl) {
        String regex = "[a-zA-Z]+://[^\\s]*";
        Pattern p = Pattern.compile(regex);
        // There is no empty or null check here, so null input throws from the matcher.
        Matcher m = p.matcher(strUrl);
        return m.matches();
    }

    // 检查版本
    public static boolean confirmUpdate(String version1, String version2) {
        // Returns true only when version1 is numerically lower than version2 at the first
        // differing part, read left to right. "1.2" vs "1.10" compares 2 with 10 and gives true,
        // and equal versions give false.
        boolean update = false;
        String[] ver1 = version1.split("\\.");
        String[] ver2 = version2.split("\\.");
        try {
            // only as many parts as version2 originally has are compared
            int count = ver2.length;
            // The shorter array is padded with "0" so every index below count exists in both.
            // "1.2" vs "1.2.1" compares 0 with 1 and gives true. "1.2.1" vs "1.2" compares only
            // two parts and gives false.
            if (ver1.length < ver2.length) {
                String[] newVer1 = new String[ver2.length];
                String[] newVer2 = Arrays.copyOf(ver2, ver2.length);
                System.arraycopy(ver1, 0, newVer1, 0, ver1.length);
                for (int i = ver1.length; i < newVer1.length; i++) {
                    newVer1[i] = "0";
                }
                ver1 = newVer1;
                ver2 = newVer2;
            } else if (ver1.length > ver2.length) {
                String[] newVer1 = Arrays.copyOf(ver1, ver1.length);
                String[] newVer2 = new String[ver1.length];
                System.arraycopy(ver2, 0, newVer2, 0, ver2.length);
                for (int i = ver2.length; i < newVer2.length; i++) {
                    newVer2[i] = "0";
                }
                ver1 = newVer1;
                ver2 = newVer2;
            } else {
                String[] newVer1 = Arrays.copyOf(ver1, ver1.length);
                String[] newVer2 = Arrays.copyOf(ver2, ver2.length);
                ver1 = newVer1;
                ver2 = newVer2;
            }
            for (int i = 0; i < count; i++) {
                if ((Integer.parseInt(ver1[i]) - Integer.parseInt(ver2[i])) < 0) {
                    update = true;
                    break;
                } else if ((Integer.parseInt(ver1[i]) - Integer.parseInt(ver2[i])) > 0) {
                    update = false;
                    break;
                } else {
                    update = false;
                }
            }
        } catch (Exception e) {
            // A non-numeric part makes parseInt throw. All earlier parts were equal at that point,
            // so false is returned.
            e.printStackTrace();
        }
        return update;
    }

    public static String blurNameNo(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        // Only the first character becomes "*", so "AB" gives "*B".
        return "*" + name.substring(1, name.length());
    }

    /**
     * 手机号模糊化
     *
     * @param mobileNo
     * @return
     */
    public static String blurMobileNo(String mobileNo) {
        // Only exactly 11 characters are masked, keeping the first 3 and last 4 around four stars.
        // Any other length, and null, give "".
        if (mobileNo == null || mobileNo.length() != 11) {
            return "";
        }
        return mobileNo.substring(0, 3) + "****"
                + mobileNo.substring(mobileNo.length() - 4, mobileNo.length());
    }

    /**
     * 身份证模糊
     *
     * @param IDCard
     * @return
     */
    public static String IDCardNo(String IDCard) {
        String rIDCard = "";
        // For 2 to 5 characters, the first character and the last two are dropped and a star is
        // put on each side. "ABCDE" gives "*BC*", and 2 or 3 characters give "**".
        if (IDCard.length() <= 5 && IDCard.length() >= 2) {
            rIDCard = "*" + IDCard.substring(1, Math.max(1, IDCard.length() - 2)) + "*";
        } else if (IDCard.length() > 5) {
            String flags = "";
            for (int i = 0; i < IDCard.length() - 5; i++) {
                flags += "*";
            }
            // Longer input keeps its first 3 and last 2 characters with one star per hidden
            // character, so the length is unchanged. An 18-character number shows 3 + 13 stars +
            // 2.
            rIDCard = IDCard.substring(0, 3) + flags
                    + IDCard.substring(IDCard.length() - 2, IDCard.length());
        } else {
            return "";
        }
        return rIDCard;
    }

    /**
     * 邮箱模糊
     *
     * @param email
     * @return
     */
    public static String blurEMail(String email) {
        if (email == null) {
            return "";
        }
        String str = "(\\w+([-+.]\\w+)*)@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        String value = "";
        if (m.find()) {
            // find() is used, so group(1) is the local part of the first address-like match even
            // after leading text. When nothing matches, value stays "" and the email comes back
            // unchanged.
            value = m.group(1);
        }
        String lengStr = "";
        if (value.length() <= 3) {
            lengStr = "";
            lengStr = lengStr + value;
        } else {
            lengStr = value.substring(0, 3);
        }
        if (value.length() > 0) {
            email = email.replace(value, lengStr + "***");
        }
        return email;
    }

    /**
     * 银行卡号模糊
     *
     * @param bankNumber
     * @return
     */
    public static String blurBankNumber(String bankNumber) {
        if (bankNumber == null || bankNumber.length() == 0) {
            return "";
        }
        String temp = "";
        // The first and last 4 characters are kept, with one star per hidden character: 16 digits
        // give 4 + 8 stars + 4. At 8 characters or fewer no stars are added. Callers must pass at
        // least 4 characters for the substrings.
        for (int i = 0; i < bankNumber.length() - 8; i++) {
            temp += "*";
        }
        return bankNumber.substring(0, 4) + temp
                + bankNumber.substring(bankNumber.length() - 4, bankNumber.length());
    }

    /**
     * 金额转化成后台识别的数字
     *
     * @param str
     * @return
     */
    public static String str2long(String str) {
        // Accepts an optional minus sign, an integer without leading zeros (or a single 0) and at
        // most two decimals. "012" and "1.234" throw with the localized illegal-amount message.
        if (!Pattern.matches("(-)?(([1-9]\\d*)|0)(\\.\\d{1,2})?", str)) {
            throw new RuntimeException(BangfubaoApplication.getContext().getString(R.string.ERROR_AMOUNT_ILLEGAL));
        }
        // With two decimals at most, the product by 100 is whole, so longValue drops nothing:
        // "12.5" gives "1250" and "0.05" gives "5".
        return String.valueOf((new BigDecimal(str).multiply(BigDecimal.valueOf(100))).longValue());
    }

    public static String long2str(long amt) {
        // Division by 100 always ends, so no rounding happens before scale 2 is set: 1250 gives
        // "12.50" and -5 gives "-0.05".
        return BigDecimal.valueOf(amt).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_DOWN).toString();
    }

    public static String fen2str(String amt) {
        DecimalFormat df = new DecimalFormat("0.00");

        // Null or non-numeric text throws here. "1250" gives "12.50", and the decimal separator
        // follows the default locale.
        double fen = Double.parseDouble(amt) / 100;

        String money = df.format(fen);

        return money;
    }

    public static String yuan2str(String amt) {
        DecimalFormat df = new DecimalFormat("0.00");

        // DecimalFormat's default HALF_EVEN mode rounds the double to two places, so "3.456" gives
        // "3.46".
        double yuan = Double.parseDouble(amt);

        String money = df.format(yuan);

        return money;
    }

    /**
     * 获取后四位
     *
     * @param card
     * @return
     */
    public static String subCardLast4(String card) {
        if (isEmpty(card)) {
            return "";
        }
        // Blank input gives "", up to 4 characters come back whole, and longer input keeps its
        // last 4.
        if (card.length() <= 4) {
            return card;
        }
        return card.substring(card.length() - 4, card.length());
    }

    /**
     * 格式 12,345.00
     *
     * @return
     */
    public static String formatMoney(String money) {
        try {
            if (!isEmpty(money)) {
                Double d = Double.parseDouble(money);
                BigDecimal bd = new BigDecimal(d);
                // Thousands are grouped and two decimals are kept: "12345" gives "12,345.00".
                // Blank or non-numeric input gives "".
                DecimalFormat df = new DecimalFormat("###,##0.00");
                String temp = df.format(bd);
                return temp;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isZero(String money) {
        // Only these four spellings count, so "0.000", "-0", " 0" and null all give false.
        return "0".equals(money) || "0.".equals(money) || "0.0".equals(money) || "0.00".equals(money);
    }

    /**
     * 给签名字符串排序
     *
     * @param paramStr 原字符串
     * @return 字符串顺序
     */
    public static String softString(String paramStr) {
        StringBuffer buffer = new StringBuffer();
        try {
            // Each field becomes key+value, the strings are sorted and then joined without
            // separators, so {"b":"2","a":"1"} gives "a1b2". Invalid JSON is printed and gives "".
            JSONObject json = new JSONObject(paramStr);
            String[] strings = new String[json.length()];
            int i = 0;
            Iterator iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();

                Object value = json.get(key);
                if (value == null) {
                    strings[i] = key;
                } else {
                    // Nested objects and arrays add their JSON text. Sorting uses key and value
                    // together, so when one key is a prefix of another the values can change the
                    // order.
                    strings[i] = key + value.toString();
                }
                i++;
            }
            Arrays.sort(strings);
            for (int j = 0; j < strings.length; j++) {
                buffer.append(strings[j]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    public static String formatJson(Map<String, Object> params) {
        if (params == null) {
            return null;
        }
        Set<Map.Entry<String, Object>> param = params.entrySet();
        Iterator<Map.Entry<String, Object>> it = param.iterator();
        JSONObject json = null;
        try {
            json = new JSONObject();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                // Null or blank values are stored as "", so only the key shows up in the sorted
                // output: {a=1, b=null} gives "a1b".
                json.put(entry.getKey(), entry.getValue() == null || isEmpty(entry.getValue().toString()) ? "" : entry.getValue().toString());
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return softString(json.toString());
    }

    /**
     * 检查是不是零元 不传入int只能传入 String 否则无法判断是否能转换
     *
     * @param str
     * @return true 为零元
     */
    public static boolean isAmt0(String str) {

        // Uses the same four spellings as isZero; blank input returns false first.
        if (isEmpty(str)) {
            return false;
        }
        if ("0".equals(str) || "0.".equals(str) || "0.0".equals(str) || "0.00".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * 校验身份证
     *
     * @param cert
     * @return
     */
    public static final boolean isIllegalCertificate(String cert) {
        boolean result = true;
        try {
            // The result is inverted. True means the text is not 15 digits, 18 digits, or 17
            // digits plus X or x. A null cert is caught and returns false.
            String regex = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";
            result = Pattern.compile(regex).matcher(cert).matches();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return !result;
    }

    /**
     * 生产唯一流水号
     *
     * @return
     */
    public static String genSN(String head) {
        StringBuffer sb = new StringBuffer();
        try {
            if (head != null) {
                sb.append(head);
            }
            // With no head, the result is the 13-digit millisecond count followed by two separate
            // 16-character hex strings, 45 characters in all.
            sb.append(System.currentTimeMillis());
            sb.append(getRandomGUID());
            sb.append(getRandomGUID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String getOrder_id() {
        StringBuffer sb = new StringBuffer();
        // Only the current epoch milliseconds are used, so calls within the same millisecond
        // return equal values.
        sb.append(String.valueOf(System.currentTimeMillis()));
        return sb.toString();
    }

    public static String getTime(String datatime) {
        // Reads HH, mm and ss from a yyyyMMddHHmmss string, which must be at least 14 characters
        // long.
        return datatime.substring(8, 10) + ":" + datatime.substring(10, 12) + ":"
                + datatime.substring(12, 14);
    }

    /**
     * 校验身份证
     *
     * @param cert
     * @return
     */
    public static final boolean isIllegalCertificateForOCR(String cert) {
        boolean result = true;
        try {
            // Uses the same inverted check as isIllegalCertificate, but without the 15-digit form,
            // so a 15-digit number returns true here.
            String regex = "(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";
            result = Pattern.compile(regex).matcher(cert).matches();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return !result;
    }

    /**
     * 解密姓名
     *
     * @param name
     * @return
     */
    public static String decryName(String name) {
        String str = "";
        try {
            String resolvedString = FixedPasswordCipher.decryptAES128(name);
            // The decrypted text is Base64-decoded and turned into a String with the platform
            // default charset. Only UnsupportedEncodingException falls back to the original name.
            str = new String(Base64.decode(resolvedString));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            str = name;
        }
        return str;
    }

    /**
     * 格式 12,345.00
     *
     * @return
     */
    public static String formatMoneyWithDefaultKey(String money) {
        // Unlike formatMoney(String), blank or non-numeric input gives "0.00" instead of "".
        return formatMoney(money, "0.00");
    }

    /**
     * 格式 12,345.00
     *
     * @return
     */
    public static String formatMoney(String money, String defaultKey) {
        try {
            if (!isEmpty(money)) {
                Double d = Double.parseDouble(money);
                BigDecimal bd = new BigDecimal(d);
                DecimalFormat df = new DecimalFormat("###,##0.00");
                String temp = df.format(bd);
                return temp;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Blank or non-numeric money yields defaultKey.
        return defaultKey;
    }

}
