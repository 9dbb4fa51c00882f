/*
 * Caps the text of an EditText at a fixed character count and keeps a label showing the current
 * length against that cap. On each change, onTextChanged cuts overlong text, writes it back into
 * the field and moves the cursor to its end. It then fills the label from a string resource using
 * the length and the limit. afterTextChanged then passes the full text to the Context if that
 * Context implements OnLimitedTextChanged.
 */
package com.wellatra.indiana.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.indiana.library.R;

import java.util.Locale;

/**
 * 限制长度的控制器
 */
public class LimitedTextWatcher implements TextWatcher {
    private Context mContext = null;
    private TextView mLabel = null;  // 显示长度的textView
    private EditText mEdit = null;  // 具体的edittext
    private int mLimitedNumber = 0;  //限制的长度数量


    public LimitedTextWatcher(Context context, TextView textView, EditText editText, int limitedNumber) {
        mContext = context;
        mEdit = editText;
        mLabel = textView;
        mLimitedNumber = limitedNumber;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence str, int start, int before, int count) {
        String s = str == null ? "" : str.toString();
        int length = s.length();
        // Example with a limit of 10 and 12 characters typed: the first 10 are kept, written back,
        // and the cursor is placed at 10. Calling setText here re-enters this watcher, and that
        // nested pass sees 10 characters, so it only updates the label.
        if (s.length()>mLimitedNumber){
            length = mLimitedNumber;
            String newString = s.substring(0, mLimitedNumber);
            mEdit.setText(newString);
            mEdit.setSelection(length);
        }

        // The format resource receives the shown length first and the limit second, so a truncated
        // pass shows the limit against itself.
        mLabel.setText(String.format(Locale.getDefault(),mContext.getResources().getString(R.string.activity_request_master_number),length,mLimitedNumber));
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only a Context that implements the interface is told about the change; any other Context
        // is ignored.
        if (mContext instanceof OnLimitedTextChanged){
            ((OnLimitedTextChanged) mContext).onTextChanged(editable.toString());
        }
    }

    //当输入框正在编辑是会回调到这个类中
    public interface OnLimitedTextChanged{
        void onTextChanged(String newStr);
    }
}
