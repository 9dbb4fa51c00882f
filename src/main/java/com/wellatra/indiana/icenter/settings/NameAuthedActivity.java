/*
 * Shows an already verified identity passed in as an IdCardInfo extra. The name is shown in full,
 * and the ID number is masked to its first and last characters. The activity finishes at once when
 * the extra is missing.
 */
package com.wellatra.indiana.icenter.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.Model.account.IdCardInfo;
import com.wellatra.indiana.library.R;

import java.util.Locale;

public class NameAuthedActivity extends BaseActivity {
	private static final String EXTRA_KEY_IDCARD_INFO = "idCardInfo";


	private IdCardInfo mInfo = null;

	private TextView activity_name_authed_name_result = null;
	private TextView activity_name_authed_id_result = null;

	public static void startActivity(Context srcContext, IdCardInfo idCardInfo) {
		Intent intent = new Intent(srcContext, NameAuthedActivity.class);
		intent.putExtra(EXTRA_KEY_IDCARD_INFO, idCardInfo);
		srcContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_authed);

		// Without the extra the activity finishes and returns before initView, which reads mInfo.
		mInfo = (IdCardInfo) getIntent().getSerializableExtra(EXTRA_KEY_IDCARD_INFO);
		if(mInfo == null) {
			finish();
			return;
		}

		initTitlebar();
		initView();
	}

	private void initTitlebar() {
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText(R.string.activity_name_auth_title);
	}

	private void initView() {
		activity_name_authed_name_result = (TextView) findViewById(R.id.activity_name_authed_name_result);
		activity_name_authed_id_result = (TextView) findViewById(R.id.activity_name_authed_id_result);

        activity_name_authed_name_result.setText(mInfo.getIdname());

		// Replaces every character except the first and last with '*', e.g. "123456" becomes
		// "1****6". Numbers of two characters or fewer leave the field with its layout text.
		if(mInfo.getIdnum().length() > 2) {
			char[] maskChars = new char[mInfo.getIdnum().length() - 2];
			for(int i = 0; i < maskChars.length; i++) {
				maskChars[i] = '*';
			}

			String num = String.format(Locale.getDefault(), "%s%s%s", mInfo.getIdnum().substring(0, 1),
					new String(maskChars), mInfo.getIdnum().substring(mInfo.getIdnum().length() - 1,
							mInfo.getIdnum().length()));

            activity_name_authed_id_result.setText(num);
		}
	}
}
