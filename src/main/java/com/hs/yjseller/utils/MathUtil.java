/*
 * Parses numeric strings with BigDecimal and formats them for display: rounding half-up to one or
 * two decimals, shortening amounts of ten thousand or more into a count of 万, and carrying a
 * rating digit. isNumber gates every String overload, and non-numeric input returns a fixed zero
 * string, 0f, or the input unchanged.
 */
package com.hs.yjseller.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字、金额格式化
 */
public class MathUtil {

    private static final int TEN_THOUSAND = 10000;

    /**
     * 是否可以解析为数字
     */
    public static boolean isNumber(String str) {
        if (str == null || str.trim().length() == 0) {
            return false;
        }
        try {
            // BigDecimal accepts signs and exponent forms such as "-1.5" or "2E3".
            new BigDecimal(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 四舍五入保留两位小数
     */
    public static float with2DEC(float value) {
        // Going through Float.toString keeps the short decimal form, so 2.675f rounds to 2.68
        // instead of rounding its slightly smaller exact binary value down.
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float with2DEC(String value) {
        if (!isNumber(value)) {
            return 0f;
        }
        return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 保留两位小数的字符串, 如 "12.5" 得 "12.50"
     */
    public static String with2DECStr(String value) {
        if (!isNumber(value)) {
            return "0.00";
        }
        return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 四舍五入保留一位小数
     */
    public static float with1DEC(float value) {
        return new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String with1DEC(String value) {
        if (!isNumber(value)) {
            return "0.0";
        }
        return new BigDecimal(value.trim()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 一万及以上显示为"x.x万", 其下保留两位小数; 非数字原样返回
     */
    public static String getFormatMoney(String value) {
        if (!isNumber(value)) {
            return value;
        }
        BigDecimal number = new BigDecimal(value.trim());
        if (number.compareTo(new BigDecimal(TEN_THOUSAND)) >= 0) {
            // Example: 12345 divides to 1.2345, is cut down to 1.2 and shows as "1.2万"; 20000
            // gives 2.0, which the "0.#" pattern prints as "2万".
            BigDecimal wan = number.divide(new BigDecimal(TEN_THOUSAND), 1, BigDecimal.ROUND_DOWN);
            return new DecimalFormat("0.#").format(wan) + "万";
        }
        return number.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 在一位小数的head(如"4.8")后补上下一位数字digit; digit为10时向前进位, 如("4.8", 10)得"4.90"
     */
    public static String carryLevel(String head, int digit) {
        if (digit < 10 || !isNumber(head)) {
            return head + digit;
        }
        BigDecimal value = new BigDecimal(head.trim());
        // ulp is one unit in head's last place, so "4.8" steps by 0.1 to 4.9 and "0" is appended
        // as the new last digit; below 10, ("4.8", 5) just gives "4.85".
        return value.add(value.ulp()).toPlainString() + "0";
    }
}
