/*
 * Multiplies two decimal strings exactly and rounds half up to a whole number; for example, 2.5 ×
 * 1 gives 3.
 */
package com.chat.zeda.utils;

import java.math.BigDecimal;

public class NumberUtils {

    public static BigDecimal multiplyRounded(String multiplicand, String multiplicator) {
        return new BigDecimal(multiplicand).multiply(new BigDecimal(multiplicator)).setScale(0, BigDecimal.ROUND_HALF_UP);
    }

}
