/*
 * Intermediate activity that lets a guarded action run only after a server risk check and, if
 * needed, name authentication. The static start methods store the pending action in static fields
 * (destRunnable or srcContext) or put a target class in the Intent, then launch this activity.
 * onCreate requests risk info; refreshUI either proceeds at once through alreadyNameAuth or shows
 * a dialog that leads to NameAuthActivity, whose result comes back in onActivityResult. Every
 * ending path calls finishAndClear, which resets the stored targets before closing.
 */
package com.hs.yjseller.icenter.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.utils.D;

/**
 * 检测实名认证工具
 *
 */
public class CheckNameAuthTool extends BaseActivity{

	/** 请求风险接口信息 */
	private static final int REQUEST_RISK_INFO_TASK_ID = 1001;

	/**
	 * Request code for NameAuthActivity, matched in onActivityResult.
	 */
	private final int REQUEST_NAME_AUTH_CODE = 101;

	/** 目标Activity class */
	private Class<?> destClass = null;

	/**
	 * 目标Activity class 的 Intent key
	 */
	private static final String EXTRA_KEY_CLASS = "class";

	/**
	 * 目标工作 Runnable
	 */
	private static Runnable destRunnable = null;

	/**
	 * 来源上下文
	 */
	private static Context srcContext = null;

	// 检测登录 并 实名认证
	public static void startActivityCheckLoginAuth(final Context context, final Runnable runnable) {
		// Wraps the name-auth check in a Runnable handed to CheckLoginTool.startActivity.
		CheckLoginTool.startActivity(context, new Runnable() {
			@Override
			public void run() {
				startActivity(context, runnable);
			}
		});
	}

	public static void startActivity(Context context, Runnable runnable) {
		// Only the Runnable is stored and srcContext is left as it was; the field is static, so a
		// later call replaces a pending runnable.
		destRunnable = runnable;
		context.startActivity(new Intent(context, CheckNameAuthTool.class));
	}

	public static void startActivity(Context context, Class<?> clz) {
		// The target class travels in the Intent as a Serializable extra; srcContext is kept to
		// build the target Intent later.
		srcContext = context;
		Intent it = new Intent(context, CheckNameAuthTool.class);
		it.putExtra(EXTRA_KEY_CLASS, clz);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destClass = (Class<?>) getIntent().getSerializableExtra(EXTRA_KEY_CLASS);
		requestRiskInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_NAME_AUTH_CODE: // 实名认证返回
			if (resultCode == Activity.RESULT_OK) {
				alreadyNameAuth();
			} else {
				finishAndClear();
			}
			break;
		}
	}

	/**
	 * 已实名认证
	 */
	private void alreadyNameAuth() {
		// When neither static target is set, the activity just closes.
		if ((srcContext == null) && (destRunnable == null)) {
			finishAndClear();
		} else {
			if ((srcContext != null) && (destClass != null)) {
				// The target Intent takes srcContext as its package context but is started from
				// this activity.
				startActivity(new Intent(srcContext, destClass));
			}
			if (destRunnable != null) {
				// Called on the UI thread here, so the runnable runs at once, before
				// finishAndClear clears the statics.
				runOnUiThread(destRunnable);
			}
			finishAndClear();
		}
	}

	/**
	 * 清除静态变量
	 */
	private void clear() {
		destRunnable = null;
		srcContext = null;
		destClass = null;
	}

	/**
	 * 关闭当前活动，并清除临时变量
	 */
	private void finishAndClear() {
		clear();
		showToastMsgAndFinish(null);
	}

	/**
	 * 刷新UI
	 */
	@Override
	public void refreshUI(int requestCode, MSG msg) {
		super.refreshUI(requestCode, msg);
		boolean isRisk;
		switch (requestCode) {
		case REQUEST_RISK_INFO_TASK_ID:
			// A successful reply, or a failure carrying that specific code, counts as passing; any
			// other failure shows the authentication prompt.
			isRisk = false;
			if (msg.getIsSuccess()) {
				isRisk = true;
			} else {
				if ("201001".equals(msg.getCode())) { // 风险用户账号
					isRisk = true;
				}
			}
			if (isRisk) {
				alreadyNameAuth();
			} else { // 未实名认证
				D.show(this, getString(R.string.tishi), getString(R.string.tip_name_auth_not_auth), "知道了", "去认证", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The positive "去认证" button opens name authentication for a result; the
						// other button ends the flow.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							NameAuthActivity.startActivityForResult(CheckNameAuthTool.this, REQUEST_NAME_AUTH_CODE);
						} else {
							finishAndClear();
						}
					}
				});
			}
			dismissProgressDialog();
			break;
		}
	}

	/**
	 * 请求风险信息
	 */
	private void requestRiskInfo() {
		showProgressDialog();
		UserRestUsage.getRiskInfoNoTip(REQUEST_RISK_INFO_TASK_ID, getIdentification(), this);
	}

}
