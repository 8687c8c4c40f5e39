/*
 * Validates a number in three steps that stop at the first failure. First, the pattern must be 17
 * digits plus a digit or X. Second, the eight birth-date digits must form a real calendar date.
 * Third, a weighted checksum of the first 17 digits must match the last character.
 */
package com.fenvitro.unified.antiaddiction.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 18 位居民身份证号码校验：格式、出生日期、校验码（GB 11643）
 */
public class IdNumberChecker {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValid(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as month 13 or day 30 of February instead of rolling
        // them into the next month.
        format.setLenient(false);
        try {
            format.parse(idNumber.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder picks the expected character, so remainder 2 expects X; lowercase x is
        // accepted through toUpperCase.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17));
    }
}
