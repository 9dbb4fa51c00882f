/*
 * Shows a placeholder for a page whose data came back empty: an icon above a line of text, and a
 * button inside its own container. The layout is inflated once at construction, and the setters
 * then change the icon and text, the button label, the button container's visibility and the
 * button's click handler.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;

/**
 * 请求页面数据，但是返回数据为空，显示的布局
 */
public class DataEmptyView extends RelativeLayout {
    private TextView emptyTxtView;
    /**
     * The click handler is set on this button, not on its container.
     */
    private Button emptyBtn;  // 点击按钮
    /**
     * Container that setEmptyBtnVisible shows or hides as a whole.
     */
    private LinearLayout emptyBtnLinLay; // 点击按钮布局

    public DataEmptyView(Context context) {
        super(context);
        init();
    }

    public DataEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DataEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflates into this view itself, so the lookups below find the child views.
        inflate(getContext(), R.layout.data_empty_view, this);
        emptyTxtView = (TextView) findViewById(R.id.emptyTxtView);
        emptyBtn = (Button) findViewById(R.id.emptyBtn);
        emptyBtnLinLay = (LinearLayout) findViewById(R.id.emptyBtnLinLay);
    }

    public void setIconAndTxt(int iconResId, String txt) {
        Drawable iconDrawable = null;
        try {
            // If the id is not found, the exception is logged and the drawable stays null.
            iconDrawable = getResources().getDrawable(iconResId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Puts the icon above the text at its own size; a null drawable shows the text with no
        // icon.
        emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
        emptyTxtView.setText(txt);
    }

    public void setEmptyBtnTxt(String btnTxt) {
        emptyBtn.setText(btnTxt);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setEmptyBtnVisible(int visibility) {
        emptyBtnLinLay.setVisibility(visibility);
    }

    public void setEmptyBtnClick(OnClickListener clickListener) {
        emptyBtn.setOnClickListener(clickListener);
    }
}
