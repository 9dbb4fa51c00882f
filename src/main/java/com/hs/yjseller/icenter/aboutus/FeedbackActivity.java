/*
 * Collects feedback text and a contact, checks them locally and posts them through
 * AppRestUsage.feedback. The reply goes to iJsonHttpResponseHandler, which shows a two-button
 * dialog through D.show when BaseRestUsage.isSuccess accepts the body. backonClickListener then
 * either closes the screen or passes the support number to PhoneUtil.callPhoneDial. A second,
 * layout-based success dialog with its own click listener is built lazily by showSuccessDialog.
 */
package com.hs.yjseller.icenter.aboutus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.wellatra.indiana.entities.FeedbackObject;
import com.hs.yjseller.httpclient.AppRestUsage;
import com.hs.yjseller.httpclient.BaseRestUsage;
import com.hs.yjseller.httpclient.IJsonHttpResponseHandler;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;

import org.apache.http.Header;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

	private EditText content;
	private EditText contact;
	private Dialog successDialog;
	private IJsonHttpResponseHandler iJsonHttpResponseHandler = new IJsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			// The base handler runs first. The dialog appears only when the JSON body itself
			// reports success, not merely on an HTTP success status.
			super.onSuccess(statusCode, headers, response);
			if (BaseRestUsage.isSuccess(response)) {
				// backonClickListener is declared after this field but is only read when a reply
				// arrives, after construction, by which time both field initializers have run.
				D.show(FeedbackActivity.this, "提交成功！", "我们已经收到您宝贵的建议，如有问题，请咨询示例平台客服:400-000-0000", "知道了", "咨询客服",
						backonClickListener);
			}
		}
	};
	private DialogInterface.OnClickListener backonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			// These are two separate ifs rather than else-if, but each click carries one button
			// id, so at most one branch runs.
			if (i == Dialog.BUTTON_NEGATIVE) {
				finish();
			}
			if (i == Dialog.BUTTON_POSITIVE) {
				PhoneUtil.callPhoneDial(FeedbackActivity.this, "4000000000");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		initView();
	}

	private void initView() {
		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);
		topLeft.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
		topLeft.setCompoundDrawablePadding(5);
		topTitle.setText(getString(R.string.jianyifankui));
		content = (EditText) findViewById(R.id.feedback_content);
		contact = (EditText) findViewById(R.id.feedback_contact);
		findViewById(R.id.common_toplayout_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submit();
			}
		});
	}

	private void submit() {
		String contentString = content.getText().toString();
		String contactString = contact.getText().toString();
		// The checks run in order and only the first failure is reported: empty content, then
		// empty contact, then a contact in neither accepted form.
		if (Util.isEmpty(contentString)) {
			D.showError(this, getString(R.string.qingtianxiefankuineitong));
		} else if (Util.isEmpty(contactString)) {
			D.showError(this, getString(R.string.qingtianxielianxifangshi));
		} else if (!TextUtils.isValidEmail(contactString) && !TextUtils.isValidPhone(contactString)) {
			D.showError(this, getString(R.string.lianxifangshibuzhengque));
		} else {
			FeedbackObject feedbackObject = new FeedbackObject();
			feedbackObject.setContent(contentString);
			feedbackObject.setContact(contactString);
			AppRestUsage.feedback(this, feedbackObject, iJsonHttpResponseHandler);
		}
	}

	private void showSuccessDialog() {
		// The dialog is built once and reused. Later calls skip building it and skip show() while
		// it is already visible.
		if (successDialog == null) {
			successDialog = new Dialog(FeedbackActivity.this, R.style.IDialog);
			// Touches outside the dialog do not dismiss it.
			successDialog.setCanceledOnTouchOutside(false);
			View feedback_success_dialog = inflateView(R.layout.feedback_success_dialog);
			feedback_success_dialog.findViewById(R.id.feedback_success_know).setOnClickListener(onClickListener);
			feedback_success_dialog.findViewById(R.id.feedback_success_ask).setOnClickListener(onClickListener);
			successDialog.setContentView(feedback_success_dialog);
		}
		if (!successDialog.isShowing()) {
			successDialog.show();
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each button acts only while the dialog exists and is showing; the know button closes
			// the whole activity.
			if (view.getId() == R.id.feedback_success_know && successDialog != null && successDialog.isShowing()) {
				FeedbackActivity.this.finish();
			}
			if (view.getId() == R.id.feedback_success_ask && successDialog != null && successDialog.isShowing()) {
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android allows only when the app holds the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		}
	};
}
