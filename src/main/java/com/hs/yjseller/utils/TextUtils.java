/*
 * Static helpers that test strings for emptiness, digits-only content and email, web URL or phone
 * formats, and that format numbers as text. The CharSequence validators go through isEmpty(Object)
 * before applying Android's Patterns matchers. The formatting helpers use the DecimalFormat
 * patterns "0.00" or "0". statistic_string2float rounds a numeric string to a whole number by way
 * of decimalFormatInteger.
 */
package com.hs.yjseller.utils;

import android.util.Patterns;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class TextUtils {

    /**
     * 判断字符串是否是数字
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        // Matches only ASCII digits, so "123" passes while "-1", "1.5" or " 1" fail. The empty
        // string, which this pattern alone would accept, is rejected by the check above.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断文本是否为空
     * @param text
     * @return
     */
    public static boolean isEmpty(String text) {
        return text == null || text.equals("");
    }

    /**
     * 判断文本是否为空
     * @param text
     * @return
     */
    public static boolean isEmpty(Object text) {
        // A non-null object counts as empty only when its toString() is "". A CharSequence
        // argument resolves to this overload, not the String one.
        return text == null ? true : isEmpty(text.toString());
    }

    /**
     * 判断邮箱地址格式是否正确
     * @param target
     * @return
     */
    public final static boolean isValidEmail(CharSequence target) {
        return (!isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * 判断地址是否正确
     * @param target
     * @return
     */
    public final static boolean isValidWebUrl(CharSequence target) {
        return (!isEmpty(target) && Patterns.WEB_URL.matcher(target).matches());
    }

    /**
     * 判断电话号码格式是否正确
     * @param target
     * @return
     */
    public final static boolean isValidPhone(CharSequence target) {
        return (!isEmpty(target) && Patterns.PHONE.matcher(target).matches());
    }

    public static String decimalFormat(double number) {
        String result = "";
        // "0.00" always prints two decimals and at least one integer digit under DecimalFormat's
        // default HALF_EVEN rounding, e.g. 0.5 gives "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        result = Util.isEmpty(String.valueOf(number)) ? "" : df.format(number);
        return result;
    }
    public static String decimalFormatInteger(double number) {
        String result = "";
        // "0" drops the fraction with HALF_EVEN rounding, so 2.5 gives "2" and 3.5 gives "4".
        DecimalFormat df = new DecimalFormat("0");
        result = Util.isEmpty(String.valueOf(number)) ? "" : df.format(number);
        return result;
    }

    public static String decimalFormatInteger(float number) {
        String result = "";
        DecimalFormat df = new DecimalFormat("0");
        result = Util.isEmpty(String.valueOf(number)) ? "" : df.format(number);
        return result;
    }

    public static Float statistic_string2float(String message){
        // 判断输入内容是否为空
        Float result;
        if (isEmpty(message)) {
            message = "0";
        }

        // A null or empty message becomes "0" above; any other non-numeric text makes
        // Float.parseFloat throw NumberFormatException. Example: "12.7" parses to 12.7, formats to
        // "13" and returns 13.0.
        float float_message = Float.parseFloat(message);
        String string_message = decimalFormatInteger(float_message);
        result = Float.parseFloat(string_message);
        return result;
    }

    /**
     * 格式化金额
     */
    public static void priceFormat(TextView txtView,String price){
        String formatStr;
        if (isEmpty(price)){
            formatStr = "0.00";
        }else{
            DecimalFormat df = new DecimalFormat("0.00");
            // BigDecimal parses the decimal text, so "12.5" shows "12.50"; text that is not a
            // decimal number makes the constructor throw NumberFormatException.
            formatStr = df.format(new BigDecimal(price));
        }
        txtView.setText(formatStr);

    }

}
