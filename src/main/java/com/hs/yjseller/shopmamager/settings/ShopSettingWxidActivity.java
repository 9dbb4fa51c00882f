/*
 * Edits the shop's WeChat id. afterViews prefills the box from the application's shop, save
 * validates the text and sends a new Shop carrying it via ShopRestUsage.edit, and refreshUI
 * handles the response. On success the id is written back into the application's shop and any
 * EarnResultResponse is returned to the caller under ShopManagerSettingActivity.UPDATA_INFO before
 * the screen closes.
 */
package com.hs.yjseller.shopmamager.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;

public class ShopSettingWxidActivity extends BaseActivity {

	private EditText wxid;
	private TextView back, title;
	/**
	 * Task id for the edit request; refreshUI does not check it and treats every response as the
	 * save result.
	 */
	private final int REQ_ID_SHOP_EDIT = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopsetting_wxid_layout);
		findViewById();
		afterViews();
	}

	/**
	 * findViewById
	 */
	private void findViewById() {
		wxid = (EditText) this.findViewById(R.id.shopsetting_wxid_edit);
		back = (TextView) this.findViewById(R.id.common_toplayout_left);
		title = (TextView) this.findViewById(R.id.common_toplayout_title);

		back.setOnClickListener(this);
		wxid.setOnClickListener(this);
	}

	void afterViews() {
		back.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
		back.setCompoundDrawablePadding(5);
		title.setText(getString(R.string.weixinhao));
		// Prefills only when an id is already stored.
		if (!TextUtils.isEmpty(VkerApplication.getInstance().getShop()
				.getWechat_id()))
			wxid.append(VkerApplication.getInstance().getShop().getWechat_id());
	}

	/**
	 * 保存微信号
	 */
	private void save() {
		String wxidString = wxid.getText().toString();
		// Empty input shows an error dialog and sends nothing.
		if (Util.isEmpty(wxidString)) {
			D.showError(this, getString(R.string.bunengweikong));
		} else {
			// A fresh Shop is built instead of editing the application's one, so the stored id
			// only changes once the server confirms, in refreshUI.
			Shop shop = new Shop();
			shop.setNecessary(user);
			shop.setWechat_id(wxidString);
			ShopRestUsage.edit(REQ_ID_SHOP_EDIT, getIdentification(), this,
					shop);
		}
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_toplayout_left:
			close();
			break;
		case R.id.shopsetting_wxid_save:
			save();
			break;
		}
	}

	private void close() {
		finish();
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// On failure the screen stays open and nothing beyond the base handling runs.
		if (msg.getIsSuccess()) {
			// Stores the text in the box at response time as the new id.
			VkerApplication.getInstance().getShop()
					.setWechat_id(wxid.getText().toString());
			EarnResultResponse earnResultResponse = (EarnResultResponse) msg
					.getObj();
			// A result intent is only set when the response carries an EarnResultResponse;
			// otherwise the screen closes without setting one here.
			if (!msg.isNull() && earnResultResponse != null) {
				setResult(RESULT_OK, new Intent().putExtra(ShopManagerSettingActivity.UPDATA_INFO,
						earnResultResponse));
			}
			finish();
		}
	}
}
