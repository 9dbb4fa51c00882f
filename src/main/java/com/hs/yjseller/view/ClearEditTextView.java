/*
 * Shows the right compound drawable as a clear button only while the field has focus and holds
 * text. Releasing a tap over the button empties the field. The view listens to its own focus and
 * text changes, recomputes the button's visibility in each, and then forwards the same calls to
 * the SearchActionListener, if one is set.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText with a clear button on its right, shown while it has focus and text. The
 * SearchActionListener hears its focus and text changes.
 */
public class ClearEditTextView extends EditText implements View.OnFocusChangeListener {

    public interface SearchActionListener extends View.OnFocusChangeListener, TextWatcher {
    }

    private Drawable clearDrawable;
    private SearchActionListener searchActionListener;

    public ClearEditTextView(Context context) {
        super(context);
        init();
    }

    public ClearEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable; one set in XML is used, else a platform clear icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        int size = (int) (getTextSize() * 1.2f);
        // Bounds are needed because setCompoundDrawables draws with the drawable's bounds; the
        // side is 1.2 times the text size, e.g. 20px text gives a 24px icon.
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        // The view is its own focus listener; outside code hears focus through the
        // SearchActionListener instead.
        setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (searchActionListener != null) {
                    searchActionListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(hasFocus() && s.length() > 0);
                if (searchActionListener != null) {
                    searchActionListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchActionListener != null) {
                    searchActionListener.afterTextChanged(s);
                }
            }
        });
    }

    public void setSearchActionListener(SearchActionListener searchActionListener) {
        this.searchActionListener = searchActionListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The drawable check keeps taps from clearing the field while the button is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Only the x position is tested: between the left edge of the right drawable area and
            // the right padding.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                setText("");
            }
        }
        // The event still goes to EditText, so cursor and focus handling go on as normal.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && getText().length() > 0);
        if (searchActionListener != null) {
            searchActionListener.onFocusChange(v, hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
