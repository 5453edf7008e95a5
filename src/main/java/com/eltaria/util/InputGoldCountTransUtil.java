package com.eltaria.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Reads a typed gold amount back in Chinese units, e.g. 12500 as "1.25万金币".
 */
public class InputGoldCountTransUtil {

    public static String getGoldTips(long count) {
        if (count >= 100000000L) {
            return unit(count, 100000000L) + "亿金币";
        }
        if (count >= 10000L) {
            return unit(count, 10000L) + "万金币";
        }
        if (count >= 1000L) {
            return unit(count, 1000L) + "千金币";
        }
        return count + "金币";
    }

    private static String unit(long count, long unit) {
        return new BigDecimal(count).divide(new BigDecimal(unit), 2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }
}
