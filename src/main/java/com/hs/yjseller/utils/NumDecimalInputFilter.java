/*
 * Limits decimal input in a text field to a set number of digits after the point and to one point.
 */
package com.hs.yjseller.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入的小数位数
 */
public class NumDecimalInputFilter implements InputFilter {

    private final int decimalDigits;

    public NumDecimalInputFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Checks the text as it would read after the edit, not the inserted piece alone.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dotIndex = result.indexOf('.');
        if (dotIndex < 0) {
            return null;
        }
        if (result.indexOf('.', dotIndex + 1) >= 0) {
            return "";
        }
        // With 2 digits, typing 5 after "12.34" yields "12.345" and returns "", which blocks the
        // edit; null keeps it.
        if (result.length() - dotIndex - 1 > decimalDigits) {
            return "";
        }
        return null;
    }
}
