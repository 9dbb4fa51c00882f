/*
 * Runs a full-screen payment-password flow in one of two modes, chosen by the pageIndex extra.
 * Page 0 checks an existing six-digit password through PaymentPasswordRestUsage; any other value
 * walks through set, confirm and SMS-code pages held in a ViewFlipper. Digits come only from the
 * CustomKeyBoardView, whose listener is replaced with a ClickKeyBoard wrapping whichever
 * SplitBoxEditText is current. When a box fills, that listener either advances the flipper or
 * issues a REST call, and the answer comes back in refreshUI keyed by request id. On success the
 * password goes back to the caller with RESULT_OK, while a Timer and Handler pair drives the
 * resend countdown.
 */
package com.wellatra.indiana.icenter.bank;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.entities.PreWithdrawalsResponse;
import com.wellatra.indiana.httpclient.PaymentPasswordRestUsage;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.CustomKeyBoardView;
import com.wellatra.indiana.view.SplitBoxEditText;

import java.util.Timer;
import java.util.TimerTask;

public class IndPayPasswordSettingActivity extends BaseActivity {
	private static final String EXTRA_PAGE_INDEX = "pageIndex";
	public static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";
	private static final String EXTRA_PRE_WITHDRAWALS_RESPONSE_KEY = "preWithdrawalsResponse";
	/**
	 * Request ids passed to the REST helpers and matched in refreshUI to tell which call a
	 * response belongs to.
	 */
	private final int REQ_ID_SENDCODE = 0;
	private final int REQ_ID_SET_PAYMENT_PASSWORD = 1;
	private final int REQ_ID_CHECK_PAYMENT_PASSWORD = 2;
	private Button sendCodeBtn;
	/**
	 * Static, so the handler, timer and seconds count are shared by every instance of this
	 * activity; endTimer resets all three together.
	 */
	private static Handler handler;
	private static Timer timer;
	private static int seconds = 60;
	/**
	 * 0 selects verify mode and any other value selects set-password mode; initUI overwrites it
	 * from the intent.
	 */
	int pageIndex = 0;
	protected View topView;
	protected ViewFlipper viewFlipper;
	protected CustomKeyBoardView customKeyBoardView;
	// 输入密码
	private SplitBoxEditText splitBoxEditTxt_input;
	private ImageView closeInput;
	// 设置密码
	private SplitBoxEditText splitBoxEditTxt_set, splitBoxEditTxt_confirm,
			splitBoxEditTxt_shortMsg;
	private TextView sendToPhone_txt;
	private ImageView backToSet, backToConfirm, closeSet;
	/**
	 * Non-null only when started through startWithDrawVeriPayPassword; the input page then shows
	 * its HTML instead of the label.
	 */
	protected PreWithdrawalsResponse preWithdrawalsResponse;

	/**
	 * Runs once per timer tick: the first tick after a reset shows "59s", and the sixtieth reaches
	 * 0, restores the resend label and stops the timer so the button can send again.
	 */
	private void refreshSeconds() {
		seconds--;
		if (sendCodeBtn != null)
			sendCodeBtn.setText(seconds + "s");
		if (seconds == 0) {
			seconds = 60;
			if (sendCodeBtn != null)
				sendCodeBtn.setText("重新发送");
			endTimer();
		}
	}

	/**
	 * Calls endTimer first so a repeated successful send never leaves two timers running; the
	 * button stays grey14 while counting.
	 */
	private void startTimer() {
		endTimer();
		sendCodeBtn.setBackgroundColor(getResources().getColor(
				R.color.grey14));
		sendCodeBtn.setTextColor(getResources().getColor(R.color.grey13));
		// 打开定时器
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				refreshSeconds();
			}
		};
		timer = new Timer();
		// Zero delay makes the first tick fire at once, so the label changes to 59s immediately
		// after the send succeeds.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}

	/**
	 * Restores the red9 background, cancels and drops the timer and handler, and resets the count
	 * to 60; used both before a new countdown and when one finishes.
	 */
	private void endTimer() {
		// 关闭定时器
		sendCodeBtn.setBackgroundColor(getResources().getColor(
				R.color.red9));
		sendCodeBtn.setTextColor(getResources().getColor(R.color.grey13));
		if (timer != null)
			timer.cancel();
		timer = null;
		handler = null;
		seconds = 60;
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_pay_password_setting_indiana;

	}

	@Override
	public void initUI() {
		topView = findViewById(R.id.topView);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);
		IStatistics.getInstance(this).pageStatistic(
				IndApplication.getInstance().getPageName(), "pv", "view");
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The default is the field's initial 0, so an intent without this extra, such as the one
		// built by startWithDrawVeriPayPassword, opens in verify mode.
		pageIndex = getIntent().getIntExtra(EXTRA_PAGE_INDEX, pageIndex);
		preWithdrawalsResponse = (PreWithdrawalsResponse) getIntent().getSerializableExtra(EXTRA_PRE_WITHDRAWALS_RESPONSE_KEY);
		topView = findViewById(R.id.topView);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);
		// Must follow the reads of pageIndex and preWithdrawalsResponse, because initViewFlipper
		// uses both to choose and fill the pages.
		initViewFlipper();
	}

	private void initViewFlipper() {
		// Only when the layout defines an in animation: keyboard input is disabled while a page
		// slides in and re-enabled when the slide ends.
		if (viewFlipper.getInAnimation() != null) {
			viewFlipper.getInAnimation().setAnimationListener(
					new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							customKeyBoardView.setAvailable(false);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							customKeyBoardView.setAvailable(true);
						}
					});
		}
		// Clearing first leaves the flipper holding exactly one mode's pages: one page in verify
		// mode, or three at indices 0, 1 and 2 in set mode, which getPosition relies on.
		viewFlipper.removeAllViews();
		if (pageIndex == 0) {
			initInputPassword();
		} else {
			initSetPassword();
		}
	}

	private void initInputPassword() {
		View rootView = LayoutInflater.from(this).inflate(
				R.layout.select_input_password, null);
		viewFlipper.addView(rootView);
		closeInput = (ImageView) rootView.findViewById(R.id.selectCloseImgView);
		closeInput.setOnClickListener(this);
		TextView authenLabelTxtView = (TextView) rootView.findViewById(R.id.authenLabelTxtView);
		WebView withDrawalsWebView = (WebView) rootView.findViewById(R.id.withDrawalsWebView);
		if (preWithdrawalsResponse != null) {
			// With a withdrawal response the flipper gets weight 2 against the top view's 1, so it
			// takes the larger share of the height.
			LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topView
					.getLayoutParams();
			topLayoutParams.weight = 1;
			topView.setLayoutParams(topLayoutParams);
			LinearLayout.LayoutParams viewFlipperLayoutParams = (LinearLayout.LayoutParams) viewFlipper
					.getLayoutParams();
			viewFlipperLayoutParams.weight = 2;
			viewFlipper.setLayoutParams(viewFlipperLayoutParams);
			authenLabelTxtView.setVisibility(View.GONE);
			if (Util.isEmpty(preWithdrawalsResponse.getWithdrawals_html())) {
				withDrawalsWebView.setVisibility(View.GONE);
			} else {
				withDrawalsWebView.setVisibility(View.VISIBLE);
				withDrawalsWebView.setBackgroundColor(Color.TRANSPARENT);
				// The HTML string from the response is rendered directly with no base URL, on a
				// transparent background.
				withDrawalsWebView.loadDataWithBaseURL(null, preWithdrawalsResponse.getWithdrawals_html(), "text/html", "UTF-8", null);
			}
		} else {
			authenLabelTxtView.setVisibility(View.VISIBLE);
			withDrawalsWebView.setVisibility(View.GONE);
		}
		splitBoxEditTxt_input = (SplitBoxEditText) rootView
				.findViewById(R.id.splitBoxEditTxt);
		splitBoxEditTxt_input.setDisableSystemKeyboard(true);
		splitBoxEditTxt_input.setBoxCount(6);
		splitBoxEditTxt_input.setPassWord(true);
		// The keyboard feeds this box; once six digits are in, ClickKeyBoard sends the check
		// request.
		customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(
				splitBoxEditTxt_input));
	}

	/**
	 * The pages are added at the end in the order set (0), confirm (1), SMS code (2); onClick,
	 * showNext and ClickKeyBoard all switch on those positions. The keyboard starts bound to the
	 * set box.
	 */
	private void initSetPassword() {
		View setPasswordView = LayoutInflater.from(this).inflate(
				R.layout.select_set_password, null);
		closeSet = (ImageView) setPasswordView
				.findViewById(R.id.selectCloseImgView);
		closeSet.setOnClickListener(this);
		splitBoxEditTxt_set = (SplitBoxEditText) setPasswordView
				.findViewById(R.id.splitBoxEditTxt);
		splitBoxEditTxt_set.setDisableSystemKeyboard(true);
		splitBoxEditTxt_set.setBoxCount(6);
		splitBoxEditTxt_set.setPassWord(true);
		customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(
				splitBoxEditTxt_set));

		View confirmPasswordView = LayoutInflater.from(this).inflate(
				R.layout.select_confirm_password, null);
		backToSet = (ImageView) confirmPasswordView
				.findViewById(R.id.select_backBtn);
		backToSet.setOnClickListener(this);
		splitBoxEditTxt_confirm = (SplitBoxEditText) confirmPasswordView
				.findViewById(R.id.splitBoxEditTxt);
		splitBoxEditTxt_confirm.setDisableSystemKeyboard(true);
		splitBoxEditTxt_confirm.setBoxCount(6);
		splitBoxEditTxt_confirm.setPassWord(true);

		View identityVerificationView =
				LayoutInflater.from(this).inflate(R.layout.select_identity_verification,
				null);
		backToConfirm = (ImageView) identityVerificationView
				.findViewById(R.id.select_backBtn);
		backToConfirm.setOnClickListener(this);
		sendToPhone_txt = (TextView)
				identityVerificationView.findViewById(R.id.sendToPhone_txt);
		sendToPhone_txt.setText("验证码已发送至手机号(" + splitMobile() + ")");
		sendCodeBtn = (Button)
				identityVerificationView.findViewById(R.id.sendCodeBtn);
		sendCodeBtn.setOnClickListener(this);
		splitBoxEditTxt_shortMsg = (SplitBoxEditText)
				identityVerificationView.findViewById(R.id.splitBoxEditTxt);
		splitBoxEditTxt_shortMsg.setDisableSystemKeyboard(true);
		// Four boxes, unlike the six-digit password boxes, and not masked; filling all four
		// triggers setPaymentPassword.
		splitBoxEditTxt_shortMsg.setBoxCount(4);

		viewFlipper.addView(setPasswordView);
		viewFlipper.addView(confirmPasswordView);
		viewFlipper.addView(identityVerificationView);
	}

	@Override
	public void onClick(View v) {
		// Both close icons share selectCloseImgView and both back icons share select_backBtn, so
		// the branch is chosen by id and then by the current position rather than by view.
		int id = v.getId();
		if (id == R.id.selectCloseImgView) {
			finish();
			overridePendingTransition(R.anim.alpha, R.anim.push_down_out_p);
		} else if (id == R.id.select_backBtn) {
			// Back from confirm (1) clears both password boxes so both must be typed again; back
			// from SMS (2) clears the code and the confirm box but keeps the set password.
			// Position 0 has no back icon.
			int position = getPosition();
			switch (position) {
			case 1:
				showPrevious();
				splitBoxEditTxt_confirm.setText("");
				splitBoxEditTxt_set.setText("");
				customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(
						splitBoxEditTxt_set));
				break;
			case 2:
				showPrevious();
				splitBoxEditTxt_shortMsg.setText("");
				splitBoxEditTxt_confirm.setText("");
				customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(
						splitBoxEditTxt_confirm));
				break;
			default:
				break;
			}
		} else if (id == R.id.sendCodeBtn) {
			// Sends only while the button shows the initial or resend label; during the countdown
			// it shows a number such as "42s", so taps do nothing.
			if ("获取验证码".equals(sendCodeBtn.getText().toString())
					|| ("重新发送".equals(sendCodeBtn.getText().toString()))) {
				SendCode send = new SendCode();
				send.setMobile(GlobalHolder.getHolder().getUser().mobile);
				send.setMode("setPaymentPassword");
				UserRestUsage.sendCode(REQ_ID_SENDCODE, getIdentification(),
						this, send);
			}
		}
	}

	// 向左边移
	private void showPrevious() {
		viewFlipper
				.setInAnimation(this, R.anim.slide_in_left_no_alpha);
		viewFlipper
				.setOutAnimation(this, R.anim.slide_out_right_no_alpha);
		viewFlipper.showPrevious();
	}

	// 向右边移
	private void showNext() {
		viewFlipper
				.setInAnimation(this, R.anim.slide_in_right_no_alpha);
		viewFlipper
				.setOutAnimation(this, R.anim.slide_out_left_no_alpha);
		// Only the step from confirm (1) to SMS (2) is checked; on a mismatch the flipper stays
		// put and the dialog's button sends the user back to the set page.
		if (getPosition() == 1) {
			String password = splitBoxEditTxt_set.getText().toString();
			String confirmPassword = splitBoxEditTxt_confirm.getText()
					.toString();
			if (!password.equals(confirmPassword)) {
				showTipDialog("支付密码", "两次输入的密码不一致，请重新输入!");
				return;
			}
		}
		viewFlipper.showNext();
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// Dismissed for every task id, before the result is handled.
		dismissProgressDialog();
		switch (taskId) {
		case REQ_ID_SENDCODE:
			if (msg.getIsSuccess()) {
				startTimer();
			}
			break;
		case REQ_ID_SET_PAYMENT_PASSWORD:
			if (msg.getIsSuccess()) {
				// After the showNext check, the confirm box holds the same text as the set box.
				setActivityResult(splitBoxEditTxt_confirm.getText().toString());
				finish();
			} else {
				// A failed set clears only the SMS code, so the user re-enters the four digits
				// while the keyboard stays bound to that box.
				splitBoxEditTxt_shortMsg.setText("");
			}
			break;
		case REQ_ID_CHECK_PAYMENT_PASSWORD:
			if (msg.getIsSuccess()) {
				setActivityResult(splitBoxEditTxt_input.getText().toString());
				finish();
			} else {
				splitBoxEditTxt_input.setText("");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The password goes back in plain text under EXTRA_PAYMENT_PASSWORD for the caller's
	 * onActivityResult.
	 */
	private void setActivityResult(String passwprd) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_PAYMENT_PASSWORD, passwprd);
		setResult(RESULT_OK, intent);
	}

	private int getPosition() {
		// Index of the visible child: 0 to 2 in set mode, and always 0 in verify mode.
		return viewFlipper.indexOfChild(viewFlipper.getCurrentView());
	}

	private void showTipDialog(String title, String message) {
		D.show(this, title, message, "知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Position 1 means a mismatch on the confirm page; clicking backToSet clears both
				// boxes, returns to the set page and rebinds the keyboard to it.
				if (getPosition() == 1) {
					backToSet.performClick();
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * One instance per box: the keyboard holds a single listener, so the active box is changed by
	 * installing a new instance.
	 */
	class ClickKeyBoard implements CustomKeyBoardView.ClickKeyBoardListener {
		private SplitBoxEditText splitBoxEditText;

		public ClickKeyBoard(SplitBoxEditText splitBoxEditText) {
			this.splitBoxEditText = splitBoxEditText;
		}

		@Override
		public void changeVaule(String vaule, boolean isDelete) {
			if (isDelete) {
				splitBoxEditText.delLastChar();
			} else {
				splitBoxEditText.appendTxt(vaule);
				String totalText = splitBoxEditText.getText();
				// Acts once the box is full, which is six characters for passwords and four for
				// the SMS code; verify mode sends the check, and set mode acts by flipper
				// position.
				if (totalText != null
						&& totalText.length() == splitBoxEditText.getBoxCount()) {
					if (pageIndex == 0) {
						PaymentPasswordRestUsage.checkPaymentPassword(
								REQ_ID_CHECK_PAYMENT_PASSWORD,
								getIdentification(),
								IndPayPasswordSettingActivity.this,
								splitBoxEditTxt_input.getText().toString());
					} else {
						int position = getPosition();
						switch (position) {
						case 0:
							// From position 0 showNext always advances, because it only compares
							// passwords at position 1.
							showNext();
							customKeyBoardView
									.setClickKeyBoardListener(new ClickKeyBoard(
											splitBoxEditTxt_confirm));
							break;
						case 1:
							showNext();
							customKeyBoardView
									.setClickKeyBoardListener(new ClickKeyBoard(
											splitBoxEditTxt_shortMsg));
							break;
						case 2:
							// The last page submits the confirmed password with the code; the
							// answer is handled under REQ_ID_SET_PAYMENT_PASSWORD in refreshUI.
							String code = splitBoxEditTxt_shortMsg.getText()
									.toString();
							String password = splitBoxEditTxt_confirm.getText()
									.toString();
							PaymentPasswordRestUsage.setPaymentPassword(
									REQ_ID_SET_PAYMENT_PASSWORD,
									getIdentification(),
									IndPayPasswordSettingActivity.this,
									password, code);
							break;

						default:
							break;
						}
					}
				}
			}
		}
	};

	/**
	 * 分割电话号码
	 */
	private String splitMobile() {
		// Keeps the first three and last four characters, so 12345678901 becomes 123****8901; a
		// null mobile gives an empty string.
		String phone = "";
		if (GlobalHolder.getHolder().getUser().mobile != null) {
			phone = GlobalHolder.getHolder().getUser().mobile.substring(0, 3)
					+ "****"
					+ GlobalHolder.getHolder()
							.getUser().mobile
							.substring(
									GlobalHolder.getHolder()
											.getUser().mobile.length() - 4,
									GlobalHolder.getHolder()
											.getUser().mobile.length());
		}
		return phone;
	}

	/**
	 * The context is cast to Activity, so it must be one; pageIndex 0 verifies and any other value
	 * sets a password.
	 */
	public static void startActivityForResult(Context context, int pageIndex, int requestCode){
		Intent intent = new Intent(context, IndPayPasswordSettingActivity.class);
		intent.putExtra(EXTRA_PAGE_INDEX, pageIndex);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * No page index is added, so the screen opens in verify mode and shows the withdrawal HTML.
	 */
	public static void startWithDrawVeriPayPassword(Context context, int requestCode, PreWithdrawalsResponse preWithdrawalsResponse){
		Intent intent = new Intent(context, IndPayPasswordSettingActivity.class);
		intent.putExtra(EXTRA_PRE_WITHDRAWALS_RESPONSE_KEY, preWithdrawalsResponse);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	public static void startVeriPayPassword(Context context, int requestCode){
		// Verify mode: a single six-digit page whose full entry is checked by the server.
		startActivityForResult(context, 0, requestCode);
	}

	public static void startPayPasswordSetting(Context context, int requestCode){
		// Set mode: the three-page set, confirm and SMS-code flow.
		startActivityForResult(context, 1, requestCode);
	}
}
