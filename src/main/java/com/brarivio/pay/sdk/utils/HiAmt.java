/*
 * An immutable amount in yuan, held as a BigDecimal fixed at scale 2. Every constructor goes
 * through the private one, which rounds half up, so results of sub, comparisons and strings all
 * stay at two decimals.
 */
package com.brarivio.pay.sdk.utils;

import java.math.BigDecimal;

/**
 * 金额（单位：元），精确到分，用 BigDecimal 计算以免浮点误差。
 * 例如 new HiAmt("100").sub(new HiAmt[]{new HiAmt("30.5")}).toString() 为 "69.50"。
 */
public class HiAmt implements Comparable<HiAmt> {

    private final BigDecimal amount;

    public HiAmt(String amt) {
        // Null or blank text counts as zero. Any other non-numeric text throws
        // NumberFormatException.
        this(new BigDecimal(amt == null || amt.trim().length() == 0 ? "0" : amt.trim()));
    }

    public HiAmt(int amt) {
        this(new BigDecimal(amt));
    }

    public HiAmt(double amt) {
        // valueOf goes through Double.toString, so 0.1 becomes 0.10 instead of the long binary
        // expansion that new BigDecimal(double) would give.
        this(BigDecimal.valueOf(amt));
    }

    private HiAmt(BigDecimal amt) {
        // Example: "30.555" becomes 30.56 and "7" becomes 7.00.
        this.amount = amt.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 依次减去各个金额，返回新的金额
     */
    public HiAmt sub(HiAmt[] amts) {
        BigDecimal result = amount;
        for (HiAmt a : amts) {
            result = result.subtract(a.amount);
        }
        return new HiAmt(result);
    }

    @Override
    public int compareTo(HiAmt other) {
        return amount.compareTo(other.amount);
    }

    @Override
    public boolean equals(Object o) {
        // Compares by numeric value. hashCode stays consistent with it because every amount has
        // scale 2.
        return o instanceof HiAmt && compareTo((HiAmt) o) == 0;
    }

    @Override
    public int hashCode() {
        return amount.hashCode();
    }

    /**
     * 两位小数的元，例如 "5000.00"
     */
    @Override
    public String toString() {
        return amount.toPlainString();
    }
}
