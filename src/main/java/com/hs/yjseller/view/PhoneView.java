/*
 * Lays out a horizontal row of 11 bordered cells, one per character of a phone number, and fills
 * them from a string. initView builds the cells once at construction. setText then writes one
 * character into each leading cell and clears the rest. Cell width comes from the screen width,
 * not the parent, so the row spans about the full screen.
 */
package com.hs.yjseller.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.Util;

/**
* 手机矩形控件(11个)
*/
public class PhoneView extends LinearLayout{
	private Context context;
	public PhoneView(Context context) {
		super(context);
		initView(context);
	}

	public PhoneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public PhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@TargetApi(21)
	public PhoneView(Context context, AttributeSet attrs, int defStyleAttr,
					 int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		// The context must be an Activity because it is cast to reach the window manager. The
		// width is the default display's width in pixels.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = ((Activity) context).getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int textColor=Color.parseColor("#2E3135");
		// Integer division sets the cell width, e.g. a 1080 px screen gives 1080 / 11 = 98 px per
		// cell and 108 px for the wider last cell.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth / 11, ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup.LayoutParams layoutParams_last = new ViewGroup.LayoutParams(screenWidth / 11+10, ViewGroup.LayoutParams.MATCH_PARENT);

		int bgColor=Color.parseColor("#ffffff");
		// A white fill with a 1 px grey stroke draws each cell's border, and this single drawable
		// object is handed to all 11 cells.
		GradientDrawable gd = new GradientDrawable(); // 创建drawable
		gd.setColor(bgColor);
		gd.setBounds(0, 0, 1, 0);
		gd.setStroke(1, getResources().getColor(R.color.grey));
		for (int i=0;i<11;i++){

			TextView textView = new TextView(context);

			if(i<9){
				textView.setLayoutParams(layoutParams);
			}else{
				textView.setLayoutParams(layoutParams_last);
			}

			textView.setText("");
			textView.setTextColor(Color.BLACK);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(15);
			// setBackground exists only from API 16 (JELLY_BEAN), so older devices go through
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				textView.setBackground(gd);
			} else {
				textView.setBackgroundDrawable(gd);
			}

			// The params passed to addView replace those set above. Cells 0–9 get the plain width
			// and only cell 10 gets the extra 10 px, e.g. 10 × 98 + 108 = 1088 px on a 1080 px
			// screen.
			if(i<10){
				addView(textView, i,layoutParams);
			} else {
				addView(textView, i,layoutParams_last);
			}

		}
	}

	/**
	 * Only strings of at most 11 characters are applied; null or longer input leaves every cell as
	 * it was. All 11 cells are rewritten, so "138" fills cells 0–2 and blanks cells 3–10. The
	 * method relies on the 11 children added in initView still being in place.
	 */
	public void setText(String phoneString){
		if(phoneString!=null && phoneString.length()<=11){
			for (int i=0;i<11;i++){
				if (i < phoneString.length()) {
					((TextView)getChildAt(i)).setText(""+phoneString.charAt(i));
				}else{
					((TextView)getChildAt(i)).setText("");
				}
			}
		}
	}
}
