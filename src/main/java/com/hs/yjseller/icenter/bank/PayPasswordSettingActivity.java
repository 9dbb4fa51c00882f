/*
 * Runs a full-screen keypad flow that either checks the existing six-digit payment password
 * (pageIndex 0) or, for any other pageIndex, sets a new one over three flipper pages: enter,
 * confirm, then a four-digit SMS code. Digits come from a custom keyboard whose listener, a
 * ClickKeyBoard, is rebound to the box of the page being shown; when a box fills, the listener
 * sends the check or set request or flips to the next page. Server replies reach refreshUI by
 * request id, and on success the password goes back to the caller in the result intent under
 * EXTRA_PAYMENT_PASSWORD. A static timer and handler run a 60-second countdown on the send-code
 * button after a code is sent.
 */
package com.hs.yjseller.icenter.bank;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.entities.PreWithdrawalsResponse;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.PaymentPasswordRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.CustomKeyBoardView;
import com.hs.yjseller.view.SplitBoxEditText;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_password_setting)
public class PayPasswordSettingActivity extends BaseActivity {

	@ViewById
	protected ViewFlipper viewFlipper;

	private ImageView closeInput;
	private SplitBoxEditText splitBoxEditTxt_input;

	private ImageView closeSet;
	private SplitBoxEditText splitBoxEditTxt_set;

	private ImageView backToSet;
	private SplitBoxEditText splitBoxEditTxt_confirm;

	private ImageView backToConfirm;
	private TextView sendToPhone_txt;
	private Button sendCodeBtn;
	private SplitBoxEditText splitBoxEditTxt_shortMsg;

	@ViewById
	protected View topView;

	@ViewById
	protected CustomKeyBoardView customKeyBoardView;

	public static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";
	private static final String EXTRA_PRE_WITHDRAWALS_RESPONSE_KEY = "preWithdrawalsResponse";
	private static final String EXTRA_PAGE_INDEX = "pageIndex";
	/**
	 * Set only by startWithDrawVeriPayPassword; when present, the verify page shows the withdrawal
	 * HTML instead of the plain label.
	 */
	protected @Extra(EXTRA_PRE_WITHDRAWALS_RESPONSE_KEY) PreWithdrawalsResponse preWithdrawalsResponse;

	private final int REQ_ID_SENDCODE = 0;
	private final int REQ_ID_SET_PAYMENT_PASSWORD = 1;
	private final int REQ_ID_CHECK_PAYMENT_PASSWORD = 2;
	/**
	 * 0 selects the single verify page; any other value builds the three-page setting flow.
	 */
	@Extra(EXTRA_PAGE_INDEX) int pageIndex = 0;

	@Override
	public void initUI() {
		IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
		// Stretches the window to fill the screen in both directions.
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		initViewFlipper();
	}

	private void initViewFlipper() {
		if (viewFlipper.getInAnimation() != null) {
			// While a page slides in, the keyboard is turned off so taps cannot land in a box
			// during the animation.
			viewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {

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
		// Clears the flipper so the children added next sit at indices 0, 1 and 2, which
		// getPosition relies on.
		viewFlipper.removeAllViews();
		if (pageIndex == 0) {
			initInputPassword();
		} else {
			initSetPassword();
		}

	}

	private void initInputPassword() {
		View view1 = LayoutInflater.from(this).inflate(R.layout.select_input_password, null);
		viewFlipper.addView(view1);
		closeInput = (ImageView) view1.findViewById(R.id.selectCloseImgView);
		closeInput.setOnClickListener(this);
		TextView authenLabelTxtView = (TextView) view1.findViewById(R.id.authenLabelTxtView);
		WebView withDrawalsWebView = (WebView) view1.findViewById(R.id.withDrawalsWebView);
		if (preWithdrawalsResponse != null) {
			// With a withdrawal response, the top view and the flipper split their space by weight
			// 1 to 2, so the flipper gets two thirds of it.
			LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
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
				// The layout behind shows through the web view.
				withDrawalsWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
				// The HTML string is loaded directly, with no base URL and no history URL.
				withDrawalsWebView.loadDataWithBaseURL(null, preWithdrawalsResponse.getWithdrawals_html(), "text/html",
						"UTF-8", null);
			}
		} else {
			authenLabelTxtView.setVisibility(View.VISIBLE);
			withDrawalsWebView.setVisibility(View.GONE);
		}
		splitBoxEditTxt_input = (SplitBoxEditText) view1.findViewById(R.id.splitBoxEditTxt);
		splitBoxEditTxt_input.setDisableSystemKeyboard(true);
		// Six boxes; once all six are filled, ClickKeyBoard sends the check request.
		splitBoxEditTxt_input.setBoxCount(6);
		splitBoxEditTxt_input.setPassWord(true);
		customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditTxt_input));
	}

	/**
	 * Pages are added in the order set (0), confirm (1), SMS code (2); getPosition and the switch
	 * statements depend on this order. The keyboard starts on the set box.
	 */
	private void initSetPassword() {
		View view1 = LayoutInflater.from(this).inflate(R.layout.select_set_password, null);
		closeSet = (ImageView) view1.findViewById(R.id.selectCloseImgView);
		closeSet.setOnClickListener(this);
		splitBoxEditTxt_set = (SplitBoxEditText) view1.findViewById(R.id.splitBoxEditTxt);
		splitBoxEditTxt_set.setDisableSystemKeyboard(true);
		splitBoxEditTxt_set.setBoxCount(6);
		splitBoxEditTxt_set.setPassWord(true);
		customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditTxt_set));

		View view2 = LayoutInflater.from(this).inflate(R.layout.select_confirm_password, null);
		backToSet = (ImageView) view2.findViewById(R.id.select_backBtn);
		backToSet.setOnClickListener(this);
		splitBoxEditTxt_confirm = (SplitBoxEditText) view2.findViewById(R.id.splitBoxEditTxt);
		splitBoxEditTxt_confirm.setDisableSystemKeyboard(true);
		splitBoxEditTxt_confirm.setBoxCount(6);
		splitBoxEditTxt_confirm.setPassWord(true);

		View view3 = LayoutInflater.from(this).inflate(R.layout.select_identity_verification, null);
		backToConfirm = (ImageView) view3.findViewById(R.id.select_backBtn);
		backToConfirm.setOnClickListener(this);
		sendToPhone_txt = (TextView) view3.findViewById(R.id.sendToPhone_txt);
		// Shows the masked number built by splitMobile.
		sendToPhone_txt.setText("验证码已发送至手机号(" + splitMobile() + ")");
		sendCodeBtn = (Button) view3.findViewById(R.id.sendCodeBtn);
		sendCodeBtn.setOnClickListener(this);
		splitBoxEditTxt_shortMsg = (SplitBoxEditText) view3.findViewById(R.id.splitBoxEditTxt);
		splitBoxEditTxt_shortMsg.setDisableSystemKeyboard(true);
		// Four boxes for the SMS code; when they fill on page 2, ClickKeyBoard sends the set
		// request.
		splitBoxEditTxt_shortMsg.setBoxCount(4);

		viewFlipper.addView(view1);
		viewFlipper.addView(view2);
		viewFlipper.addView(view3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The close icons on both the verify page and the set page use this id.
		case R.id.selectCloseImgView:
			finish();
			overridePendingTransition(R.anim.alpha, R.anim.push_down_out_p);
			break;
		case R.id.sendCodeBtn:
			// A code is requested only while the button shows one of these two labels; during the
			// countdown its text is a seconds value such as "42s", so taps are ignored.
			if ("获取验证码".equals(sendCodeBtn.getText().toString())
					|| "重新发送".equals(sendCodeBtn.getText().toString())) {
				SendCode send = new SendCode();
				send.setMobile(GlobalHolder.getHolder().getUser().mobile);
				send.setMode("setPaymentPassword");
				UserRestUsage.sendCode(REQ_ID_SENDCODE, getIdentification(), this, send);
			}
			break;
		case R.id.select_backBtn:
			// Back on the confirm page (1) returns to the set page and clears both boxes so both
			// entries are retyped; back on the code page (2) clears the code and confirm boxes and
			// returns to confirm. In each case the keyboard is rebound to the box now on screen.
			int position = getPosition();
			switch (position) {
			case 1:
				showPrevious();
				splitBoxEditTxt_confirm.setText("");
				splitBoxEditTxt_set.setText("");
				customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditTxt_set));
				break;
			case 2:
				showPrevious();
				splitBoxEditTxt_shortMsg.setText("");
				splitBoxEditTxt_confirm.setText("");
				customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditTxt_confirm));
				break;
			}
			break;
		}
	}

	private void showPrevious() {
		viewFlipper.setInAnimation(this, R.anim.slide_in_left_no_alpha);
		viewFlipper.setOutAnimation(this, R.anim.slide_out_right_no_alpha);
		viewFlipper.showPrevious();
	}

	private void showNext() {
		viewFlipper.setInAnimation(this, R.anim.slide_in_right_no_alpha);
		viewFlipper.setOutAnimation(this, R.anim.slide_out_left_no_alpha);
		// Leaving the confirm page needs both entries to match; on a mismatch the flip is skipped
		// and the tip dialog's button later sends the user back to the set page.
		if (getPosition() == 1) {
			String p1 = splitBoxEditTxt_set.getText().toString();
			String p2 = splitBoxEditTxt_confirm.getText().toString();
			if (!p1.equals(p2)) {
				showTipDialog("支付密码", "两次输入的密码不一致，请重新输入!");
				return;
			}
		}
		viewFlipper.showNext();
	}

	@Override
	public void refreshUI(int taskID, MSG msg) {
		super.refreshUI(taskID, msg);
		// The progress dialog is dismissed for every reply, before the task id is checked.
		dismissProgressDialog();
		switch (taskID) {
		case REQ_ID_SENDCODE:
			if (msg.getIsSuccess()) {
				// The countdown starts only when the code request succeeds.
				startTimer();
			}
			break;
		case REQ_ID_SET_PAYMENT_PASSWORD:
			if (msg.getIsSuccess()) {

				// The confirmed entry becomes the result, then the activity closes.
				setActivityResult(splitBoxEditTxt_confirm.getText().toString());
				finish();
			} else {
				// On failure only the code is cleared, so the user stays on page 2 and can type a
				// new code.
				splitBoxEditTxt_shortMsg.setText("");
			}
			break;
		case REQ_ID_CHECK_PAYMENT_PASSWORD:
			if (msg.getIsSuccess()) {
				setActivityResult(splitBoxEditTxt_input.getText().toString());
				finish();
			} else {
				// A wrong password clears the box so it can be typed again.
				splitBoxEditTxt_input.setText("");
			}
			break;
		default:
			break;
		}
	}

	private void setActivityResult(String passwprd) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_PAYMENT_PASSWORD, passwprd);
		setResult(Activity.RESULT_OK, intent);
	}

	private int getPosition() {
		// Index of the page shown: in the setting flow 0 is set, 1 is confirm and 2 is the SMS
		// code.
		return viewFlipper.indexOfChild(viewFlipper.getCurrentView());
	}

	private void showTipDialog(String title, String message) {
		D.show(PayPasswordSettingActivity.this, title, message, "知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// After a mismatch the flipper is still on page 1; clicking backToSet returns to
				// page 0, clears both boxes and rebinds the keyboard to the set box.
				if (getPosition() == 1) {
					backToSet.performClick();
				}
				dialogInterface.dismiss();
			}
		});
	}

	private String splitMobile() {
		String phone = "";
		if (GlobalHolder.getHolder().getUser().mobile != null) {
			// Keeps the first three and last four characters around four asterisks, e.g.
			// "13812345678" becomes "138****5678".
			phone = GlobalHolder.getHolder().getUser().mobile.substring(0, 3) + "****" + GlobalHolder.getHolder().getUser().mobile.substring(GlobalHolder.getHolder().getUser().mobile.length() - 4, GlobalHolder.getHolder().getUser().mobile.length());
		}
		return phone;
	}

	/**
	 * Each instance feeds one box; a new instance is installed whenever the page being typed on
	 * changes.
	 */
	class ClickKeyBoard implements CustomKeyBoardView.ClickKeyBoardListener {

		private SplitBoxEditText splitBoxEditText;

		public ClickKeyBoard(SplitBoxEditText splitBoxEditText) {
			super();
			this.splitBoxEditText = splitBoxEditText;
		}

		@Override
		public void changeVaule(String vaule, boolean isDelete) {
			if (isDelete) {
				splitBoxEditText.delLastChar();
				return;
			} else {
				splitBoxEditText.appendTxt(vaule);
				String totalText = splitBoxEditText.getText();
				// Full means the text length equals the box count: six for the passwords, four for
				// the code.
				if (totalText != null && totalText.length() == splitBoxEditText.getBoxCount()) {// 输入完成
					if (pageIndex == 0) {
						PaymentPasswordRestUsage.checkPaymentPassword(REQ_ID_CHECK_PAYMENT_PASSWORD, getIdentification(), PayPasswordSettingActivity.this, splitBoxEditTxt_input.getText().toString());
					} else {
						int position = getPosition();
						switch (position) {
						case 0:
							showNext();
							// If showNext stops on a mismatch, this binding to the confirm-page's
							// successor is replaced when the dialog's back click rebinds the set
							// box.
							customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditTxt_confirm));
							break;
						case 1:
							showNext();
							customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditTxt_shortMsg));
							break;
						case 2:
							String code = splitBoxEditTxt_shortMsg.getText().toString();
							String password = splitBoxEditTxt_confirm.getText().toString();
							// Sends the confirmed password together with the SMS code.
							PaymentPasswordRestUsage.setPaymentPassword(REQ_ID_SET_PAYMENT_PASSWORD, getIdentification(), PayPasswordSettingActivity.this, password, code);
							break;
						}
					}
				}

			}

		}
	}

	/**
	 * These fields are static, so one countdown state is shared by every instance of this
	 * activity.
	 */
	private static Handler handler;
	private static Timer timer;
	private static int seconds = 60;

	private void refreshSeconds() {
		// Each tick lowers the count and shows it; the first tick runs at once, so the button
		// shows "59s". At 0 the count goes back to 60, the resend label appears and the timer
		// stops.
		seconds--;
		if (sendCodeBtn != null) {
			sendCodeBtn.setText(seconds + "s");
		}
		if (seconds == 0) {
			seconds = 60;
			if (sendCodeBtn != null) {
				sendCodeBtn.setText("重新发送");
			}
			endTimer();
		}
	}

	private void startTimer() {
		// Any running countdown is cancelled first so two timers never tick together.
		endTimer();
		sendCodeBtn.setBackgroundColor(getResources().getColor(R.color.grey14));
		sendCodeBtn.setTextColor(getResources().getColor(R.color.grey13));

		// The handler is bound to the looper of the thread that creates it, so refreshSeconds runs
		// there even though the TimerTask fires on the timer thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				refreshSeconds();
			}
		};
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}

	private void endTimer() {
		// Restores the red background that marks the button as active again.
		sendCodeBtn.setBackgroundColor(getResources().getColor(R.color.red9));
		sendCodeBtn.setTextColor(getResources().getColor(R.color.grey13));
		if (timer != null)
			timer.cancel();
		timer = null;
		handler = null;
		seconds = 60;
	}

	public static void startActivityForResult(Context context, int pageIndex, int requestCode) {
		// The AndroidAnnotations builder passes pageIndex as an extra; 0 verifies and 1 sets.
		PayPasswordSettingActivity_.intent(context).extra(EXTRA_PAGE_INDEX, pageIndex).startForResult(requestCode);
	}

	public static void startWithDrawVeriPayPassword(Context context, int requestCode,
			PreWithdrawalsResponse preWithdrawalsResponse) {
		// Verify mode plus the withdrawal response, which switches the verify page to its HTML
		// layout.
		PayPasswordSettingActivity_.intent(context).extra(EXTRA_PAGE_INDEX, 0).extra(EXTRA_PRE_WITHDRAWALS_RESPONSE_KEY, preWithdrawalsResponse).startForResult(requestCode);
	}

	public static void startVeriPayPassword(Context context, int requestCode) {
		startActivityForResult(context, 0, requestCode);
	}

	public static void startPayPasswordSetting(Context context, int requestCode) {
		startActivityForResult(context, 1, requestCode);
	}

}
