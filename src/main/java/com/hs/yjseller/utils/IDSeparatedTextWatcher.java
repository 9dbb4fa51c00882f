/*
 * After every edit, rewrites the EditText content into groups of 6, 8 and 4 characters separated
 * by single spaces. It then puts the cursor back after the same number of non-space characters it
 * followed before. Writing the text back fires afterTextChanged again, and isFormatting turns that
 * nested call into a no-op.
 */
package com.hs.yjseller.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 身份证号按 6-8-4 分段显示, 段间加空格, 如 "110101 19900101 123X"; 取值时需去掉空格
 */
public class IDSeparatedTextWatcher implements TextWatcher {

    private static final int[] GROUPS = {6, 8, 4};

    private EditText editText;
    private boolean isFormatting = false;

    public IDSeparatedTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isFormatting) {
            return;
        }
        String raw = s.toString();
        // Only spaces are stripped, so other characters are grouped like digits, and characters
        // past the 18th join the last group without a space.
        String digits = raw.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (int group : GROUPS) {
            if (index >= digits.length()) {
                break;
            }
            int end = Math.min(index + group, digits.length());
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(digits, index, end);
            index = end;
        }
        if (index < digits.length()) {
            sb.append(digits.substring(index));
        }
        String formatted = sb.toString();
        if (!formatted.equals(raw)) {
            int selection = editText.getSelectionEnd();
            int digitsBeforeCursor = raw.substring(0, Math.max(0, Math.min(selection, raw.length()))).replace(" ", "").length();
            isFormatting = true;
            s.replace(0, s.length(), formatted);
            isFormatting = false;
            int newSelection = 0;
            int counted = 0;
            // Example: typing a 7th digit gives raw 1101011 with the cursor at 7. Formatted is
            // 110101 1, and the walk passes 6 digits and the space before counting the 7th, so the
            // cursor lands at 8.
            while (newSelection < formatted.length() && counted < digitsBeforeCursor) {
                if (formatted.charAt(newSelection) != ' ') {
                    counted++;
                }
                newSelection++;
            }
            editText.setSelection(Math.min(newSelection, editText.getText().length()));
        }
    }
}
