/*
 * A centered tag of at most two lines that tracks its own checked state and switches text color
 * and background between a normal and a checked style, with a check-enable flag gating every state
 * change.
 */
package com.hs.yjseller.view.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.hs.yjseller.R;

public class TagTextView extends TextView {

    private boolean mCheckEnable = true;
    private boolean isChecked = false;
    private String tagId;

    public TagTextView(Context context) {
        super(context);
        init();
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setGravity(Gravity.CENTER);
        this.setMaxLines(2);
        this.setTextColor(getResources().getColor(R.color.grey11));
        this.setBackgroundResource(R.drawable.text_tag_normal);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Only gates later setChecked calls; it does not restyle the view.
     */
    public void setCheckEnable(boolean checkEnable) {
        mCheckEnable = checkEnable;
    }

    /**
     * While checking is disabled the call is ignored entirely: neither the style nor the stored
     * state changes, so a tag disabled while checked stays shown as checked.
     */
    public void setChecked(boolean isChecked) {
        if (mCheckEnable) {
            if (isChecked) {
                setTextColor(getResources().getColor(R.color.white));
                setBackgroundResource(R.drawable.text_tag_checked_pressed);
            } else {
                setTextColor(getResources().getColor(R.color.grey11));
                setBackgroundResource(R.drawable.text_tag_normal);
            }
            this.isChecked = isChecked;
        }
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
