/*
 * Inflates the data_empty_view layout into this RelativeLayout and offers setters for an
 * empty-state message: its top icon, text colour, icon spacing, vertical position and an optional
 * action button. Every constructor calls init, so the child references are looked up once from the
 * inflated layout before any setter can run.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;

public class DataEmptyView extends RelativeLayout {

	private TextView emptyTxtView;
	private Button emptyBtn;
	private LinearLayout emptyBtnLinLay;
	private LinearLayout emptyLinLay;

	public DataEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DataEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DataEmptyView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Passing this as the root attaches the inflated views directly to this layout, so the
		// findViewById calls below find them.
		inflate(getContext(), R.layout.data_empty_view, this);
		emptyTxtView = (TextView) findViewById(R.id.emptyTxtView);
		emptyBtn = (Button) findViewById(R.id.emptyBtn);
		emptyBtnLinLay = (LinearLayout) findViewById(R.id.emptyBtnLinLay);
		emptyLinLay = (LinearLayout)findViewById(R.id.emptyLinLay);
	}

	public void setIconAndTxt(int drawableId, String text) {
		Drawable drawable = null;
		try {
			// A missing drawable id is caught and logged, leaving drawable null, so the text is
			// shown without an icon.
			drawable = getResources().getDrawable(drawableId);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		// The slots are left, top, right and bottom, so the icon sits above the text at its own
		// intrinsic size.
		emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		emptyTxtView.setText(text);
		
	}
	
	public void setDrawablePadding(int padding) {
		if (emptyTxtView != null) {
			emptyTxtView.setCompoundDrawablePadding(padding);
		}
	}

	public void setEmptyTxtColor(int emptyTxtColor) {
		if (emptyTxtView != null) {
			emptyTxtView.setTextColor(emptyTxtColor);
		}
	}

	/**
	 * 本控件是RelatveLayout，linearlayout添加了13（垂直水平居中） 用setMarginTop无效,把它取消掉
	 * @param marginTop
	 */
	public void setMarginTop(int marginTop) {
	   if(emptyLinLay != null){
	    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)emptyLinLay.getLayoutParams();
	    if(layoutParams != null){
	     // Passing 0 removes the CENTER_IN_PARENT rule; while that rule is set, the centring
	     // overrides topMargin.
	     layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,0);
	     layoutParams.topMargin = marginTop;
	    }
	  }
	}

	public void setEmptyBtnTxt(String emptyBtnTxt) {
		emptyBtn.setText(emptyBtnTxt);
	}
	
	public void setEmptyBtnVisible(int visible) {
		// Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the
		// button's container, not to the button alone.
		emptyBtnLinLay.setVisibility(visible);
	}
	
	public void setEmptyBtnClick(View.OnClickListener l) {
		emptyBtn.setOnClickListener(l);
	}
	
	
}
