/*
 * Shows the help-and-feedback screen: a title bar with a back button and a drop-down menu, plus
 * three text rows that route their clicks to this activity's onClick. onClick compares view ids
 * one by one, and the help row starts VDianUseHelpActivity.
 */
package com.wellatra.indiana.icenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.MoreMenuListPopWindow;
import com.wellatra.indiana.view.MoreDropDownView;

public class HelpFeedbackActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_feedback);
		initTitlebar();
		initView();
	}
	
	private void initTitlebar() {
		TextView titleTxtView=(TextView)findViewById(R.id.titleTxtView);
		titleTxtView.setText(R.string.fragment_my_help_feedback);
		Button backBtn=(Button)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
		// The listener receives the tapped menu entry's image resource, label and position.
		moreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {

            @Override
            public void onItemClick(int mImageResId, String mMenuStr, int position) {

            }
        });
	}

	private void initView(){
		TextView layout_bschool=(TextView)findViewById(R.id.layout_bschool);
	TextView layout_help=(TextView)findViewById(R.id.layout_help);
		TextView layout_about=(TextView)findViewById(R.id.layout_about);

		// Passing this compiles only because the activity, through BaseActivity, is a
		// View.OnClickListener; all three rows share the onClick below.
		layout_bschool.setOnClickListener(this);
		layout_help.setOnClickListener(this);
		layout_about.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 库工程中的R.id不是常量，不能用于switch
		int id = v.getId();
		if (id == R.id.layout_bschool) {
		} else if (id == R.id.layout_help) {
			// Opens the help page with a plain intent and no extras; this activity is not
			// finished, so Back returns to it.
			startActivity(new Intent(this,VDianUseHelpActivity.class));
		} else if (id == R.id.layout_about) {
		}
	}

}
