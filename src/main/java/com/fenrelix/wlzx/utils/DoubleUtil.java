package com.fenrelix.wlzx.utils;

import java.math.BigDecimal;

// Goes through the decimal string form to avoid binary floating point rounding errors.
public class DoubleUtil {
    public static double doubleSub(double a, double b) {
        // Using the string form keeps the shortest decimal of each double, e.g. 0.3 minus 0.1
        // gives 0.2 rather than 0.19999999999999998.
        BigDecimal bd1 = new BigDecimal(a + "");
        BigDecimal bd2 = new BigDecimal(b + "");
        return bd1.subtract(bd2).doubleValue();
    }

    /**
     * NaN or infinite inputs make the BigDecimal constructor throw NumberFormatException.
     */
    public static double doubleAdd(double a, double b) {
        BigDecimal bd1 = new BigDecimal(a + "");
        BigDecimal bd2 = new BigDecimal(b + "");
        return bd1.add(bd2).doubleValue();
    }
}
