package com.lg.newbackend.framework.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting of amounts.
 */
public class MyMachUtils {

    /**
     * Two decimals, trailing zeros dropped: 12.50 gives "12.5", 3.000 gives "3".
     */
    public static String formatToNumber(BigDecimal value) {
        if (value == null) {
            return "0";
        }
        BigDecimal scaled = value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return scaled.compareTo(BigDecimal.ZERO) == 0 ? "0" : scaled.toPlainString();
    }
}
