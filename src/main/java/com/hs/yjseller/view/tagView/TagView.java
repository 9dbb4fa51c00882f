/*
 * A CheckBox with no check mark, so only its text and background show. A tap goes through toggle
 * and switches the state only while checkEnable is true.
 */
package com.hs.yjseller.view.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A tag that is checked or not; a tap toggles it unless checking is turned off.
 */
public class TagView extends CheckBox {

    private boolean checkEnable = true;

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Removes the check mark drawable, so the checked state shows only through the background
        // or text styling.
        setButtonDrawable(null);
    }

    public void setCheckEnable(boolean checkEnable) {
        this.checkEnable = checkEnable;
        if (!checkEnable) {
            // Turning checking off also clears the current check, so a disabled tag never stays
            // checked through this path.
            super.setChecked(false);
        }
    }

    public boolean isCheckEnable() {
        return checkEnable;
    }

    @Override
    public void toggle() {
        // A click on a CompoundButton calls toggle, so skipping it here keeps a tap from changing
        // the state.
        if (checkEnable) {
            super.toggle();
        }
    }
}
