/*
 * Checks a bank card number by the Luhn scheme: the last digit must equal the check digit
 * recomputed from the digits before it.
 */
package com.brarivio.pay.sdk.utils;

/**
 * 校验银行卡卡号
 */
public class LuhmCheckBankCard {

    public static boolean checkBankCard(String bankCard) {
        char bit = getBankCardCheckCode(bankCard
                .substring(0, bankCard.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return bankCard.charAt(bankCard.length() - 1) == bit;
    }

    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     */
    public static char getBankCardCheckCode(String nonCheckCodeBankCard) {
        if (nonCheckCodeBankCard == null
                || nonCheckCodeBankCard.trim().length() == 0
                || !nonCheckCodeBankCard.matches("\\d+")) {
            // 如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeBankCard.trim().toCharArray();
        int luhmSum = 0;
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            // Doubling starts at the rightmost digit, since the check digit will sit to its right;
            // 7 doubles to 14, which folds to 1 + 4 = 5.
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Picks the digit that brings the sum up to a multiple of ten, e.g. a sum of 67 gives 3.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }
}
