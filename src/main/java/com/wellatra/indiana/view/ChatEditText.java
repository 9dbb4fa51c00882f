/*
 * Text input that calls a listener when an @ is typed at the start or after a character that is
 * not an ASCII letter or digit. It also has helpers that insert text built by SmileUtils at the
 * cursor and a delete that removes a bracketed token in one step. Icon text is found by field name
 * on SmileUtils through reflection.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.wellatra.indiana.utils.SmileUtils;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class ChatEditText extends EditText{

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
        // Only a single inserted or replaced character is checked, so pasting longer text that
        // contains @ fires nothing.
        if(lengthAfter == 1 && onTxtListener != null){
            triggerAt(start);
        }
    }

    private void triggerAt(int at) {
        // at is the index of the new character; when it equals the length, the substring is empty
        // and cannot match.
        if(at >= 0 && at <= getText().length()){
            String atPreTxt = null;
            int _preAtTxtIndex = at - 1;
            if(_preAtTxtIndex >= 0){
                // Only the one character before the @ is examined.
                atPreTxt = getText().toString().substring(_preAtTxtIndex, at);
            }

            int _atTxt = at + 1;
            if(_atTxt > getText().length()){
                _atTxt = getText().length();
            }
            String atTxt = getText().toString().substring(at, _atTxt);
            if (AT.equals(atTxt)) {
                // Fires when the @ starts the text or follows something other than an ASCII letter
                // or digit: "hi @" fires, but "mail@" and "12@" do not.
                if (TextUtils.isEmpty(atPreTxt) || (!isNumeric(atPreTxt) && !isEnglish(atPreTxt))) {
                    if(onTxtListener != null){
                        onTxtListener.onAt();
                    }
                }
            }

        }
    }

    private boolean isNumeric(String str){
        // With matches() on one character this is true only for a digit; the * also lets it accept
        // an empty string.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private boolean isEnglish(String str){
        // True for a single ASCII letter; non-Latin letters count as not English.
        Pattern pattern = Pattern.compile("^[a-zA-Z]*");
        return pattern.matcher(str).matches();
    }

    public void addAtJson(Object obj){
        Spannable spannable = SmileUtils.getAtObj(obj);
        if(spannable != null){
            getEditableText().insert(getSelectionStart(), spannable);
        }
    }

    public void addAt(String txt){
        getEditableText().insert(getSelectionStart(), SmileUtils.generateAtText(txt));
    }

    public void addIcon(String reFieldName){
        try {
            // getField finds only public fields, and the static value must be a String; any
            // failure is printed and nothing is inserted.
            Class wmSmile = Class.forName("com.wellatra.indiana.utils.SmileUtils");
            Field field = wmSmile.getField(reFieldName);
            getEditableText().insert(getSelectionStart(), SmileUtils.getSmiledText(getContext(), (String) field.get(null)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts as backspace at the cursor: if the text before it ends with ], everything from the last
     * [ up to the cursor goes as one unit, so ab[xy] with the cursor at 6 leaves ab; otherwise one
     * character goes.
     */
    public void deleteChar(){
        if(TextUtils.isEmpty(getText())){
            return;
        }
        int index = getSelectionStart();
        // With no selection the index is -1, and a cursor at 0 has nothing before it; both return
        // unchanged.
        if (index > 0) {
            String subtext = getText().toString().substring(0, index);
            if (subtext.length() > 0) {
                int length = 1;
                String text2 = subtext.substring(subtext.length()-length);
                if("]".equals(text2)){
                    int start = subtext.lastIndexOf("[");
                    int end = subtext.length();
                    if (start >= 0) {
                        getText().delete(start, end);
                        return;
                    }
                }
                getText().delete(index-1, index);
            }
        }
    }

    public void setOnTxtListener(OnTxtListener onTxtListener) {
        this.onTxtListener = onTxtListener;
    }

    public interface OnTxtListener{

        public void onAt();
    }

}
