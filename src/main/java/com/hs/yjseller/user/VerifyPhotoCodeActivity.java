/*
 * Runs the captcha step of a password reset: it shows an image captcha for the entered phone, and
 * on submit sends a chain of requests whose replies all arrive in refreshUI, matched by request
 * id. Submit first checks the mobile. Only the "login" mode goes on to verify the typed image
 * code. A successful verification calls sendCode, and a successful send opens ForgetPwdActivity.
 * mPhone is the shared state: it starts from the intent extra, is replaced on every edit of the
 * phone field, and is read by each request builder.
 */
package com.hs.yjseller.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.CheckMobile;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.entities.Model.account.VerifyCheckCode;
import com.hs.yjseller.entities.Model.account.WeikeAccount;
import com.hs.yjseller.entities.resp.GetImageCodeResp;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;

public class VerifyPhotoCodeActivity extends BaseActivity {
	
	/**
	 * Request ids passed with each UserRestUsage call and switched on in refreshUI, so all four
	 * must stay distinct.
	 */
	private final int REQ_ID_GET_IMAGE_CODE = 1000;
	
	private final int REQ_ID_CHECK_IMAGE_CODE = 1001;
	
	private final int REQ_ID_SENDCODE = 1002;
	
	private final int REQ_ID_CHECK_MOBILE = 1003;
	
	private static final String EXTRA_KEY_PHONE = "phone";
	
	/**
	 * Starts from the intent extra and is overwritten by the phone field's watcher, so it holds
	 * whatever was last typed, valid or not.
	 */
	private String mPhone = null;
	
	private Button backBtn = null;
	
	private EditText security_code_edit = null;
	
	private ImageView iv_pic_code = null;
	
	private EditText phone_edit = null;
	
	

	/**
	 * A null or empty phone leaves the phone field blank, and no captcha is fetched until a valid
	 * number is typed.
	 */
	public static void startActivity(Context context, String phone){
		Intent it = new Intent(context, VerifyPhotoCodeActivity.class);
		it.putExtra(EXTRA_KEY_PHONE, phone);
		context.startActivity(it);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_photo_code);
		mPhone = getIntent().getStringExtra(EXTRA_KEY_PHONE);
		initTitlebar();
		initView();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		//获取验证码
		if(Util.isValidPhone(mPhone)){
			// Runs on every resume, so coming back to this screen always loads a fresh captcha as
			// long as the current phone is valid.
			getImageCode();
		}
		
	}
	
	
	
	private void initTitlebar(){
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		((TextView)findViewById(R.id.titleTxtView)).setText("验证码");
		if(!Util.isEmpty(mPhone)){
			phone_edit.setText(mPhone);
			// Puts the cursor after the prefilled number so further typing appends to it.
			phone_edit.setSelection(mPhone.length());
		}
		backBtn=(Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The watcher is attached only after the prefill above, so that setText does not fire it;
		// the first captcha comes from onResume instead.
		phone_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A valid number triggers a new captcha request on every edit that leaves it
				// valid, not just the first.
				mPhone = s.toString();
				if(Util.isValidPhone(mPhone))
					getImageCode();
			}
		});
	}
	
	private void checkMobile(){
		// Silently does nothing for an invalid phone; the submit handler has already checked this.
		if(Util.isValidPhone(mPhone)){
			CheckMobile cm = new CheckMobile();
			cm.setMobile(mPhone);
			UserRestUsage.checkMobile(REQ_ID_CHECK_MOBILE, getIdentification(), this, cm);
		}
	}
	
	private void initView(){
		security_code_edit = (EditText) findViewById(R.id.security_code_edit);
		iv_pic_code = (ImageView) findViewById(R.id.iv_pic_code);
		// Tapping the image requests a new captcha for the same phone.
		iv_pic_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getImageCode();
			}
		});
		Button login_commit= (Button) findViewById(R.id.login_commit);
		login_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order, phone first and then a non-empty code, so only one error
				// shows at a time.
				if(!Util.isValidPhone(mPhone)){
					D.showError(VerifyPhotoCodeActivity.this, getString(R.string.qingshuru11weizhengqudeshoujihaoma));
				}else if(Util.isEmpty(security_code_edit.getText().toString())){
					D.showError(VerifyPhotoCodeActivity.this, getString(R.string.yanzhengmabunengweikong));
				}else{
					checkMobile();
				}
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		   // Only the key-down of Back is consumed and routed through the back button's finish();
		   // the key-up and all other keys go to the default dispatch.
		   if(event.getAction() == KeyEvent.ACTION_DOWN){
		        switch(event.getKeyCode()){
		        case KeyEvent.KEYCODE_BACK:
		        	backBtn.performClick();
		            return true;
		        }
		    } 
		return super.dispatchKeyEvent(event);

	} 
	
	/**获取图片验证码
	 * 1.验证
	 * 2.发送验证码
	 * 3.跳转到修改密码界面
	 * */
	private void getImageCode(){
		SendCode sc = new SendCode();
		sc.setMobile(mPhone);
		// verifyImageCode and sendCode send the same mobile and "resetPassword" mode, so all three
		// requests describe one reset flow.
		sc.setMode("resetPassword");
		UserRestUsage.getImageCode(REQ_ID_GET_IMAGE_CODE, getIdentification(), this, sc);
	}
	
	/**验证图片验证码是否正确
	 * 1.验证
	 * 2.发送验证码
	 * 3.跳转到修改密码界面
	 * */
	private void verifyImageCode(String imgCode){
		VerifyCheckCode vcc = new VerifyCheckCode();
		vcc.setMobile(mPhone);
		vcc.setMode("resetPassword");
		vcc.setImgCode(imgCode);
		UserRestUsage.verifyImageCode(REQ_ID_CHECK_IMAGE_CODE, getIdentification(),this, vcc);
	}
	
	private void sendCode(){
		
		SendCode sc = new SendCode();
		sc.setMobile(mPhone);
		sc.setMode("resetPassword");
		// The text the user typed for the image captcha goes out with the SMS request.
		sc.setImgCode(security_code_edit.getText().toString());
		UserRestUsage.sendCode(REQ_ID_SENDCODE, getIdentification(),this, sc);
	}
	
	@Override
	public void refreshUI(final int taskId, final MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_ID_GET_IMAGE_CODE:
			if(msg.getIsSuccess()){
				GetImageCodeResp resp = (GetImageCodeResp) msg.getObj();
				if(resp != null && !Util.isEmpty(resp.getImgUrl())){
					// The response's imgUrl is appended directly to the configured base URL, with
					// no separator added, and loaded into the captcha view.
					ImageLoaderUtil.displayImage(this, VkerApplication.getInstance().getConfig().getBase_url()+resp.getImgUrl(), iv_pic_code);
				}
			}
			break;
		case REQ_ID_CHECK_IMAGE_CODE:
			if(msg.getIsSuccess()){
				sendCode();
			}else{
				// A wrong code loads a new image and clears the input, so the user has to type the
				// code for the new picture.
				getImageCode();
				security_code_edit.setText("");
			}
			break;
		case REQ_ID_SENDCODE:
			if(msg.getIsSuccess()){
				// Passes the same typed captcha text on to the next screen together with the
				// phone.
				ForgetPwdActivity.startActivity(this, mPhone, security_code_edit.getText().toString());
			}
			break;
		case REQ_ID_CHECK_MOBILE:
			if(msg.getIsSuccess()){
				// Assumes a successful reply always carries an object; the mode in it picks the
				// next step.
				L.e(msg.getObj().toString());
				WeikeAccount wa = (WeikeAccount) msg.getObj();
				// "register" shows an error, "login" continues to image-code verification, and
				// "create_password" or any other mode stops the flow with no message.
				if("register".equals(wa.getMode())){
					D.showError(this, getString(R.string.csjhhwzc));
				}else if("create_password".equals(wa.getMode())){
					// nothing to do for this mode
				}else if("login".equals(wa.getMode())){
					verifyImageCode(security_code_edit.getText().toString());
				}
			}
			break;
		default:
			break;
		}
	}

}
