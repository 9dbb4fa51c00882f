/*
 * Shows an alert dialog whose text comes from the "message" extra. The positive button opens
 * GoodsDetailActivity with the serializable "segue" extra and closes this activity, and the
 * negative button only closes it.
 */
package com.hs.yjseller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;

public class ActiveAlarmActivity extends BaseActivity {

	private BaseSegueParams params = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String msg = getIntent().getStringExtra("message");
		// Kept in a field so the positive button's listener can pass it on; it is null when the
		// intent carries no "segue" extra.
		params = (BaseSegueParams)getIntent().getSerializableExtra("segue");
		
		new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(msg)
        .setPositiveButton(R.string.start_buy,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	BaseActivity.startActivity(ActiveAlarmActivity.this, GoodsDetailActivity.class, params);
                    	// Finishing right after the launch keeps an empty host activity from
                    	// staying behind once the dialog is gone.
                    	finish();
                    }
                })
        .setNegativeButton(R.string.quxiao,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	ActiveAlarmActivity.this.finish();
                    }
                }).create().show();
	}

}
