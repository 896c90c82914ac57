/*
 * Rounds half-up and prints without exponent form; going through Double.toString keeps 2.675
 * exact, so scale 2 gives "2.68".
 */
package com.solvero.exejialid.util;

import java.math.BigDecimal;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 数值保留 scale 位小数（四舍五入）转成字符串
     */
    public static String double2String(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
