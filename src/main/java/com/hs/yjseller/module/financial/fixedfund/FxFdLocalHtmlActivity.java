/*
 * Shows a fixed-fund local HTML page chosen by an int type extra. When it is opened for a result,
 * it also adds an agree button below the page. Tapping the button records the protocol acceptance
 * and returns RESULT_OK.
 */
package com.hs.yjseller.module.financial.fixedfund;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.LocalHtmlActivity;

public class FxFdLocalHtmlActivity extends LocalHtmlActivity {
	
	private TextView allow;
	
	private static final String EXTRA_HTML_TYPE = "type";
	
	public static void startLocalHtmlActivity(Activity activity,int type){
		Intent intent = new Intent(activity, FxFdLocalHtmlActivity.class);
		intent.putExtra(EXTRA_HTML_TYPE, type);
		activity.startActivity(intent);
	}
	
	public static void startLocalHtmlActivityForResult(Activity activity,int type, int requestCode){
		Intent intent = new Intent(activity, FxFdLocalHtmlActivity.class);
		intent.putExtra(EXTRA_HTML_TYPE, type);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void afterInitSetting() {
		super.afterInitSetting();
		// getCallingActivity is non-null only after startActivityForResult, so only
		// startLocalHtmlActivityForResult shows the agree button.
		if (getCallingActivity() != null) {
			initAgreeBtLayouts();
		}
	}

	private void initAgreeBtLayouts(){
		// The web view wraps its content and sits above layout_container, so the added button does
		// not cover the page.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getWebview().getLayoutParams();
		params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		params.addRule(RelativeLayout.ABOVE, R.id.layout_container);
		getWebview().setLayoutParams(params);
		allow = new TextView(this);
		// The 40 dp height is converted to pixels for the layout params.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.dpToPx(resources,40));
		allow.setText("我已阅读并同意上述协议");
		allow.setTextSize(17);
		allow.setTextColor(resources.getColor(R.color.white));
		allow.setLayoutParams(params2);
		allow.setGravity(Gravity.CENTER);
		allow.setBackgroundResource(R.drawable.common_button_background_orange_no_radius);
		getLayoutContainer().addView(allow);
		allow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agreement is saved before returning. Leaving without a tap returns the
				// default RESULT_CANCELED.
				GlobalSimpleDB.saveJbhProtocolClick(FxFdLocalHtmlActivity.this, true);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
