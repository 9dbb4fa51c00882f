/*
 * Draws a row of 11 equal boxes that each show one character of a phone number string. initView
 * reads the screen width through the Activity's WindowManager, sizes the cells from it, and gives
 * them all one white background with a grey border. setText then writes one character into each
 * cell and blanks the rest. The view must be created with an Activity context.
 */
package com.wellatra.indiana.view;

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

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

public class PhoneView extends LinearLayout{
    private Context context;
    public PhoneView(Context context){
        super(context);
        initView(context);
    }

    public PhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initView(context);
	}

	public PhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        initView(context);
	}

	@TargetApi(21)
	public PhoneView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
	}

	private void initView(Context context){
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        // The cast needs an Activity context; any other Context type throws ClassCastException
        // here.
        WindowManager wm = ((Activity)context).getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        ViewGroup.LayoutParams params;
        ViewGroup.LayoutParams params_last;
        // Each cell is one eleventh of the screen width. On a 1080 px wide screen that is 98 px,
        // and 108 px for the wider variant.
        params = new ViewGroup.LayoutParams(w/11, ViewGroup.LayoutParams.MATCH_PARENT);
        params_last = new ViewGroup.LayoutParams(w/11+10, ViewGroup.LayoutParams.MATCH_PARENT);
        int strokeColor = Color.parseColor("#2E3135");
        int fillColor = Color.parseColor("#ffffff");

        // A single drawable is shared by all 11 cells: white fill with a 1 px grey stroke.
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setBounds(0,0,1,0);
        gd.setStroke(1, getResources().getColor(R.color.grey));
        for (int i = 0; i < 11; i++) {
            TextView textView = new TextView(context);
            if(i<9)
                textView.setLayoutParams(params);
            else
                textView.setLayoutParams(params_last);
            textView.setText("");
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(15f);
            // setBackground exists from API 16 on; older versions fall back to
            // setBackgroundDrawable.
            if(android.os.Build.VERSION.SDK_INT>=16)
                textView.setBackground(gd);
            else
                textView.setBackgroundDrawable(gd);
            // addView with explicit params replaces the params set just above. As a result only
            // cell 10 ends up 10 px wider; cell 9 gets the normal width.
            if(i<10)
                addView(textView, i, params);
            else
                addView(textView, i, params_last);
        }
    }

    public void setText(String phoneString){
        // A null string or one longer than 11 characters leaves every cell as it was.
        if(phoneString==null){
        }else if(phoneString.length()>11){
        } else{
            // Example: "1380" puts '1', '3', '8' and '0' into cells 0–3 and clears cells 4–10.
            for(int i=0;i<11;i++){
                if(i<phoneString.length()) {
                    ((TextView) getChildAt(i)).setText(String.valueOf(phoneString.charAt(i)));
                }else{
                    ((TextView) getChildAt(i)).setText("");
                }
            }
    	}
    }

}
