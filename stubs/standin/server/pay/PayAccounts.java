// Part of the pay SDK's stand-in server (see PayGateway), for tests only: puts a wallet account in
// the state that opening it, binding a debit card, saving a face photo and an earlier settled
// recharge would leave, so a test of paying, transfer, repay or top-up starts there.
// The app never calls it.
package standin.server.pay;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class PayAccounts {

    private PayAccounts() {
    }

    /**
     * Opens the wallet of host customer custId at merchant, linked to it, with a debit card bound
     * (cardNo, reserved phone), the face photo on file and the balance given. Gives the USER_NO.
     * The pay password is kept as the SDK sends it: the SHA-256 hex of what was typed.
     */
    public static String open(PayGateway g, String merchant, String custId, String name, String idNo, String phone,
                              String payPassword, String cardNo, String balance) throws Exception {
        PayBook book = g.book;
        synchronized (book) {
            PayBook.User u = new PayBook.User();
            u.userNo = book.next("U");
            u.loginName = phone;
            u.phone = phone;
            u.name = name;
            u.idType = "00";
            u.idNo = idNo;
            u.payPassword = sha256Hex(payPassword);
            u.questionCode = "我的出生地?";
            u.answer = "北京";
            u.registered = PayBook.now();
            u.photoFlag = "1";
            u.balance = new BigDecimal(balance).setScale(2, java.math.RoundingMode.HALF_UP);
            PayBook.Card card = new PayBook.Card();
            card.protocolNo = book.next("AGR");
            card.number = cardNo;
            card.sealedNumber = book.crypto.sealCard(cardNo);
            card.bankNo = book.bankOf(cardNo).get("BANK_NO").getAsString();
            card.bankName = book.bankOf(cardNo).get("BANK_NAME").getAsString();
            card.type = book.bankOf(cardNo).get("CARD_TYPE").getAsString();
            card.phone = phone;
            u.cards.add(card);
            u.authState = "02";
            book.users.put(u.userNo, u);
            book.links.put(merchant + "/" + custId, u.userNo);
            return u.userNo;
        }
    }

    /**
     * Gives wallet user userNo a login password, kept as the SDK's LoginActivity sends it: the
     * SHA-256 hex of the login name followed by the SHA-256 hex of what was typed.
     */
    public static void loginPassword(PayGateway g, String userNo, String typed) throws Exception {
        synchronized (g.book) {
            PayBook.User u = g.book.users.get(userNo);
            u.loginPassword = sha256Hex(u.loginName + sha256Hex(typed));
        }
    }

    /** The balance of wallet user userNo, as the stand-in keeps it. */
    public static String balance(PayGateway g, String userNo) {
        synchronized (g.book) {
            return g.book.users.get(userNo).balance.toPlainString();
        }
    }

    /** Whether typed is now the pay password of wallet user userNo (as the SDK would send it). */
    public static boolean payPasswordIs(PayGateway g, String userNo, String typed) throws Exception {
        synchronized (g.book) {
            return sha256Hex(typed).equals(g.book.users.get(userNo).payPassword);
        }
    }

    static String sha256Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
