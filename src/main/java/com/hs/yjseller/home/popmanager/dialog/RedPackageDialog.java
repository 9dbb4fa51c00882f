/*
 * Shows a pop-up alert built from the serialized login object passed as the "data" extra, and
 * finishes the host activity when that object, its message or a positive alert type is missing.
 * The positive button returns to the main home page. Type 1 with a gift adds a button that opens
 * the fortune list, and type 2 adds a button that opens the coupon manager. Every button and
 * cancelling the dialog finish the activity, so it never outlives the dialog.
 */
package com.hs.yjseller.home.popmanager.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.hs.yjseller.fortune.FortuneListActivity;
import com.hs.yjseller.home.popmanager.base.BasePopDialog;
import com.hs.yjseller.icenter.cardpack.CouponsManagerActivity;
import com.hs.yjseller.utils.Util;

public class RedPackageDialog extends BasePopDialog {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the login object there is nothing to show, so the activity closes straight away.
		final WeikeLogin weikeLogin = (WeikeLogin) getIntent().getSerializableExtra("data");
		if (weikeLogin == null) {
			finish();
		} else {
			final int alertType = weikeLogin.getAlert_type();
			String message = weikeLogin.getAlert_message();
			Object gift = weikeLogin.getGift();
			// Both conditions must hold; for example, type 0 or an empty message skips to the
			// final finish() and no dialog appears.
			if (!Util.isEmpty(message) && alertType > 0) {
				// Stays 0 for any type other than 1 or 2, which later skips the second button and
				// leaves only the home-page button.
				int rBtnText = 0;
				switch (alertType) {
				case 1:
					rBtnText = R.string.main_activity_view_red_package;
					break;
				case 2:
					rBtnText = R.string.main_activity_view_card_package;
					break;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.main_activity_pop_active_succ).setMessage(message)
						.setPositiveButton(R.string.main_activity_view_md, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								VkerApplication.getInstance().goToMainActivityHomePage();
								// Finishing here keeps the host activity from staying open once
								// the user has left for the home page.
								RedPackageDialog.this.finish();
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Covers dismissal by back press or an outside tap, which would
								// otherwise leave the host activity open with no dialog.
								RedPackageDialog.this.finish();
							}
						});
				if (rBtnText > 0) {
					switch (alertType) {
					case 1:
						//红包
						if(gift != null){
							builder.setNegativeButton(rBtnText, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (alertType) {
									case 1:
										FortuneListActivity.startActivity(RedPackageDialog.this);
										break;
									case 2:
										startActivity(new Intent(RedPackageDialog.this, CouponsManagerActivity.class).putExtra("getPn", "MDCoupons"));
										break;
									}
									RedPackageDialog.this.finish();
								}
							});
						}
						
						break;
					case 2:
						//优惠券
						builder.setNegativeButton(rBtnText, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (alertType) {
								case 1:
									FortuneListActivity.startActivity(RedPackageDialog.this);
									break;
								case 2:
									startActivity(new Intent(RedPackageDialog.this, CouponsManagerActivity.class).putExtra("getPn", "MDCoupons"));
									break;
								}
								RedPackageDialog.this.finish();
							}
						});
						break;
					}
				}
				AlertDialog alertDialog=builder.create();
				alertDialog.show();
			} else {
				//没有红包信息
				finish();
			}
		}
	}
}
