// Part of the stand-in backend (see StandinServer): the V-coin balance of each user, kept in
// memory. Q&A takes question rewards and onlooker prices from it; the wallet adds to it.
// Error code: 2001 balance too small.
package standin.server;

import java.util.HashMap;
import java.util.Map;

public final class Coins {

    private static final Map<String, Integer> balances = new HashMap<>();

    private Coins() {
    }

    public static synchronized int balance(String userId) {
        Integer coins = balances.get(userId);
        return coins == null ? 0 : coins;
    }

    public static synchronized void add(String userId, int coins) {
        balances.put(userId, balance(userId) + coins);
    }

    /** Takes coins off the balance, or fails with 2001 when the balance is too small. */
    public static synchronized void take(String userId, int coins) throws Routes.Fail {
        int balance = balance(userId);
        if (balance < coins) {
            throw new Routes.Fail("2001", "余额不足");
        }
        balances.put(userId, balance - coins);
    }
}
