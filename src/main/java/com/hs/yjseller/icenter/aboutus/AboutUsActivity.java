/*
 * Shows the installed version and links to two local HTML pages, the intro screens, the app's
 * store page and the feedback form. Tapping the version check sends the current version name
 * through AppRestUsage. refreshUI then takes the returned AppVersion and lets UpdateUtil decide
 * which of the four callbacks implemented here to run. Those callbacks either recolour the version
 * status text or, in exePosMust, call application.exit().
 */
package com.hs.yjseller.icenter.aboutus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.LaunchViewsActivity;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.CheckVersionObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.AppVersion;
import com.hs.yjseller.httpclient.AppRestUsage;
import com.hs.yjseller.utils.UpdateUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.LocalHtmlActivity;
import com.hs.yjseller.webview.Model.BaseModel.LocalWebViewData;

public class AboutUsActivity extends BaseActivity implements UpdateUtil.IRespCD0, UpdateUtil.IRespCD200003,
		UpdateUtil.IRespCD200004, UpdateUtil.IPosMust {
	private final int REQ_ID_CHECK_VERSION = 1000;
	private boolean isShowProgress = false;
	private TextView versioninfo;
	private TextView versionCheckResult;
	private TextView topLeft;
	private String download_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_layout);
		intView();
	}

	private void intView() {
		versioninfo = (TextView) findViewById(R.id.aboutus_version_info);
		versionCheckResult = (TextView) findViewById(R.id.aboutus_version_check_info);
		versioninfo.setText(getString(R.string.yunjieweidian) + "  V" + Util.getVersionName(this));
		// Before any check has run, the status shows the same string that execute0 sets, but in
		// the layout's own colour.
		versionCheckResult.setText(getString(R.string.yishizuixinbanben));
		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);
		topLeft.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
		topLeft.setCompoundDrawablePadding(5);
		topTitle.setText(getString(R.string.guanyu));
		findViewById(R.id.aboutus_fwtk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(AboutUsActivity.this, LocalHtmlActivity.class);
				// The two page links differ only in the type value handed to LocalHtmlActivity.
				it.putExtra("type", LocalWebViewData.LocalWebViewType.TYPE_CLAUSE.value);
				startActivity(it);
			}
		});
		findViewById(R.id.aboutus_yszc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(AboutUsActivity.this, LocalHtmlActivity.class);
				it.putExtra("type", LocalWebViewData.LocalWebViewType.TYPE_SECRET.value);
				startActivity(it);
			}
		});
		findViewById(R.id.aboutus_version_check).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkVersionBase();
			}
		});
		findViewById(R.id.aboutus_function).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AboutUsActivity.this, LaunchViewsActivity.class);
				intent.putExtra("isFromAboutUs", true);
				startActivity(intent);
			}
		});
		findViewById(R.id.aboutus_geiapptoupiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The market scheme needs an installed store app to handle it. If none is
					// installed, startActivity throws ActivityNotFoundException, which is caught,
					// so the tap only prints a stack trace.
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// FLAG_ACTIVITY_NEW_TASK opens the store in its own task instead of on top of
					// this activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.aboutus_jianyifankui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutUsActivity.this, FeedbackActivity.class));
			}
		});
		findViewById(R.id.common_toplayout_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 检查APP版本
	 */
	protected void checkVersionBase() {
		CheckVersionObject check = new CheckVersionObject();
		check.setAppId(Util.getSystemType());
		check.set_version_(Util.getVersionName(this));
		// REQ_ID_CHECK_VERSION is the id that refreshUI matches to recognise this reply.
		AppRestUsage.checkVersion(REQ_ID_CHECK_VERSION, getIdentification(), this, check);
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_ID_CHECK_VERSION: {
			// A normal reply carries the AppVersion in getObj. When that is absent, the version is
			// taken from the error response instead, so replies the server marks as errors still
			// reach UpdateUtil with their own code.
			AppVersion ver = (AppVersion) msg.getObj();
			if (ver == null) {
				ver = (AppVersion) msg.getErrorResponseObj();
			} else {
				// When getObj did hold a version, the code is forced to "0", so UpdateUtil
				// receives that code for it whatever the message held.
				msg.setCode("0");
			}
			// If neither place holds an AppVersion, nothing runs and the status text keeps its
			// previous value.
			if (ver != null) {
				UpdateUtil util = new UpdateUtil(this, ver, msg.getCode());
				// This activity registers itself for all four callbacks before check() runs, so
				// whichever callback check() calls lands here.
				util.iRespCD0 = this;
				util.iRespCD200003 = this;
				util.iRespCD200004 = this;
				util.iPosMust = this;
				util.check();
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void exePosMust(String downloadURI) {
		// The downloadURI parameter is received, but the response here is only to call
		// application.exit().
		application.exit();
	}

	@Override
	public void execute0() {
		versionCheckResult.setText(getString(R.string.yishizuixinbanben));
		versionCheckResult.setTextColor(Color.GREEN);
	}

	@Override
	public void execute200003() {
		// Codes 200003 and 200004 produce the same red text, while execute0 turns the status
		// green.
		versionCheckResult.setText(getString(R.string.faxianxinbanben));
		versionCheckResult.setTextColor(Color.RED);
	}

	@Override
	public void execute200004() {
		versionCheckResult.setText(getString(R.string.faxianxinbanben));
		versionCheckResult.setTextColor(Color.RED);
	}

}
