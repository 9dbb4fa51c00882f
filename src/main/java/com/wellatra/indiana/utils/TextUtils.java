/*
 * Holds static text helpers: emptiness checks, a digits-only check, wrappers over the Android
 * Patterns matchers for email, web URL and phone, and DecimalFormat-based number formatting. The
 * validators reject empty input through isEmpty before matching, and statistic_string2float parses
 * a string, rounds it through decimalFormatInteger and parses the result again.
 */
package com.wellatra.indiana.utils;

import android.util.Patterns;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {

	public static boolean isNumeric(String str){
		if(isEmpty(str)) return false;
		// matches() needs the whole string to fit, so "123" passes while "-1" and "1.5" fail; the
		// empty string, which "*" would accept, is already rejected above.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if( !isNum.matches() ){
			return false;
		}
		return true;
	}

    public static boolean isEmpty(String str) {
        return (str == null || str.equals("")) ? true : false;
    }

    /**
     * The CharSequence validators below resolve to this overload, so their input is turned into a
     * String with toString before being compared with "".
     */
    public static boolean isEmpty(Object obj) {
        return (obj == null) ? true : isEmpty(obj.toString());
    }

    public static final boolean isValidEmail(CharSequence target) {
        if (isEmpty(target)) return false;
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static final boolean isValidWebUrl(CharSequence target) {
        if (isEmpty(target)) return false;
        return Patterns.WEB_URL.matcher(target).matches();
    }

    public static final boolean isValidPhone(CharSequence target) {
        if (isEmpty(target)) return false;
        return Patterns.PHONE.matcher(target).matches();
    }
	
	public static String decimalFormat(double number){
		// The pattern always gives two decimals, so 3.14159 becomes "3.14" and 2 becomes "2.00".
		DecimalFormat df = new DecimalFormat("0.00");
		return Util.isEmpty(String.valueOf(number))?"":df.format(number);
	}

	public static String decimalFormatInteger(double number){
		DecimalFormat df = new DecimalFormat("0");
		return Util.isEmpty(String.valueOf(number))?"":df.format(number);
	}

	public static String decimalFormatInteger(float number){
		DecimalFormat df = new DecimalFormat("0");
		return Util.isEmpty(String.valueOf(number))?"":df.format(number);
	}

	/**
	 * Rounds to a whole number: "3.7" parses to 3.7, formats as "4" and returns 4.0; DecimalFormat
	 * rounds half to even, so "2.5" gives 2.0. Null or "" gives 0, and text Float.parseFloat
	 * cannot read throws NumberFormatException to the caller.
	 */
	public static Float statistic_string2float(String string) {
		Float float_num;
		if(TextUtils.isEmpty(string)) {
			float_num = 0f;
		}
		else {
			float temp_float = Float.parseFloat(string);
			string = TextUtils.decimalFormatInteger(temp_float);
			float_num = Float.parseFloat(string);
		}
		return float_num;
	}
}
