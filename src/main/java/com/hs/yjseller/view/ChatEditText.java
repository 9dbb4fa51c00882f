/*
 * Chat input field that reports when the user types an '@' to start a mention, inserts mention
 * spans and smiley text at the cursor, and deletes backwards from it. onTextChanged passes
 * single-character inserts to triggerAt. triggerAt calls the listener's onAt unless the '@'
 * follows a digit or Latin letter. The insert methods build their text with SmileUtils, and
 * deleteChar removes a whole bracketed token before the cursor in one step.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.hs.yjseller.utils.SmileUtils;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class ChatEditText extends EditText {

    private final String AT = "@";

    private OnTxtListener onTxtListener;

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // lengthAfter == 1 means one character was just placed at start, such as a typed key;
        // inserting several characters at once never triggers.
        if (lengthAfter == 1 && onTxtListener != null) {
            triggerAt(start);
        }
    }

    private void triggerAt(int start) {
        // atPreTxt is the one character before start, or null at the start of the text. atTxt is
        // the character at start, or empty if start is at the end.
        if (start >= 0 && start <= getText().length()) {
            String atPreTxt = null, atTxt = null;
            int index = start - 1;
            if (index >= 0)
                atPreTxt = getText().toString().substring(index,
                        start);
            index = start + 1;
            if (index > getText().length()) {
                index = getText().length();
            }
            atTxt = getText().toString().substring(start, index);
            if (AT.equals(atTxt)) {
                // An '@' right after a digit or letter, as in 'name@', is skipped. At the start of
                // the text, or after a space or a Chinese character, it calls onAt.
                if (!TextUtils.isEmpty(atPreTxt)
                        && (isNumeric(atPreTxt) || isEnglish(atPreTxt))) {
                    return;
                }
                if (onTxtListener != null) {
                    onTxtListener.onAt();
                }
            }
        }
    }

    /**
     * Both patterns also match an empty string, so triggerAt checks for empty text before calling
     * them.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private boolean isEnglish(String str) {
        Pattern pattern = Pattern.compile("^[a-zA-Z]*");
        return pattern.matcher(str).matches();
    }


    public void addAtJson(Object dataJson) {
        Spannable sp = SmileUtils.getAtObj(dataJson);
        // Inserts at the cursor only when SmileUtils returns a span; a null result leaves the text
        // unchanged.
        if (sp != null) {
            getEditableText().insert(getSelectionStart(), sp);
        }

    }

    public void addAt(String nickName) {
        getEditableText().insert(getSelectionStart(),
                SmileUtils.generateAtText(nickName));
    }

    /**
     * Looks up a public static field of SmileUtils by the given name, reads its String value and
     * inserts its smiley form at the cursor. A missing field, a non-String value or any other
     * failure is printed, and nothing is inserted.
     */
    public void addIcon(String reFieldName) {
        try {
            Class<?> clz = Class.forName("com.hs.yjseller.utils.SmileUtils");
            Field f = clz.getField(reFieldName);
            getEditableText().insert(getSelectionStart(), SmileUtils.getSmiledText(getContext(), (String) f.get(null)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteChar() {
        if (!TextUtils.isEmpty(getText())) {
            // Cursor position. When it is 0 or below, nothing lies before it, so nothing is
            // deleted.
            int end = getSelectionStart();
            if (end > 0) {
                String beforStrSub = getText().toString().substring(0, end);
                if (beforStrSub.length() > 0) {
                    String key = beforStrSub.substring(beforStrSub.length() - 1);
                    // A ']' right before the cursor deletes back to the last '[' before it, so
                    // 'hi[smile]' with the cursor at the end becomes 'hi'. Any other character
                    // deletes just one character.
                    if ("]".equals(key)) {
                        int start = beforStrSub.lastIndexOf("[");
                        end = beforStrSub.length();
                        // 没有配对的"["时只删除一个字符
                        if (start < 0) {
                            start = end - 1;
                        }
                        getText().delete(start, end);
                    } else {
                        getText().delete(end - 1, end);
                    }
                }
            }
        }
    }

    public void setOnTxtListener(OnTxtListener onTxtListener) {
        this.onTxtListener = onTxtListener;
    }

    public interface OnTxtListener {

        void onAt();

    }
}
