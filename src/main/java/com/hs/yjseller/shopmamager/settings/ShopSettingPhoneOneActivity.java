/*
 * Changes the shop's contact phone, which requires a code requested for the entered number.
 * initView chooses the title and label by whether the shop has its own contact phone or shares the
 * user's mobile, then wires up the code, phone and save views. Requesting a code checks the number
 * and sends it with the editContactPhone mode. Saving sends the code with the new number, or with
 * the user's mobile when the field is empty. refreshUI routes both replies by task id: a sent code
 * starts the resend countdown, and a successful save caches the new phone and closes the screen.
 */
package com.hs.yjseller.shopmamager.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.user.AccountBaseActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.PhoneView;

public class ShopSettingPhoneOneActivity extends AccountBaseActivity{

    /**
     * The two task ids must differ, because refreshUI switches on them to tell a code reply from a
     * save reply.
     */
    private final int REQ_ID_SENDCODE = 1001;
    private final int REQ_ID_SHOP_EDIT = 1000;

    private TextView titleTxtView = null;
    private TextView tv_phone = null;
    private TextView tv_phone_tip = null;
    private PhoneView phone_view = null;
    private EditText et_phone = null;
    private EditText et_code = null;
    private TextView tv_get_code = null;
    private Button btn_save = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopsetting_phone_one_layout);

        // initTitlebar must run first, because initView writes to titleTxtView, which stays null
        // until initTitlebar looks it up.
        initTitlebar();
        initView();
    }

    private void initTitlebar() {
        titleTxtView = (TextView)findViewById(R.id.titleTxtView);
        Button backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
    }

    private void initView() {
    	tv_phone = (TextView)findViewById(R.id.tv_phone);
    	tv_phone_tip = (TextView)findViewById(R.id.tv_phone_tip);
    	
    	titleTxtView.setText("修改联系电话");
    	Shop shop = VkerApplication.getInstance().getShop();
    	// A missing contact phone, or one equal to the user's mobile, counts as not yet set, so
    	// the formatted user mobile is appended to the label's layout text.
    	if(TextUtils.isEmpty(shop.getContact_phone()) || shop.getContact_phone().equals(globalHolder.getUser().mobile)){
    		titleTxtView.setText("设置联系电话");
    		tv_phone.setText(tv_phone.getText().toString()+Util.formatOurMobile(globalHolder.getUser().mobile));
    	}else{
    		// Otherwise the label is replaced outright with the existing-phone label plus the
    		// shop's own formatted contact phone.
    		titleTxtView.setText(R.string.activity_shop_setting_phone_title_exist);
    		tv_phone.setText(getString(R.string.activity_shop_setting_phone_exist_label)+Util.formatOurMobile(shop.getContact_phone()));
    		tv_phone_tip.setText(R.string.activity_shop_setting_phone_exist_tip);
    	}
    	initCodeView();
    	initPhoneView();
    	initSaveBtn();
    }
    
    private void initPhoneView(){
    	phone_view = (PhoneView)findViewById(R.id.phone_view);
    	et_phone = (EditText)findViewById(R.id.et_phone);
    	et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// PhoneView mirrors the raw field text after every edit.
				phone_view.setText(s.toString());
			}
		});
    }
    
    private void initCodeView(){
    	et_code = (EditText)findViewById(R.id.et_code);
    	tv_get_code = (TextView)findViewById(R.id.tv_get_code);
    	tv_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCode();
			}
		});
    }
    
    private void initSaveBtn(){
    	btn_save = (Button)findViewById(R.id.btn_save);
    	btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
    }
    
    private void sendCode(){
    	String mobileString = et_phone.getText().toString();
        // An invalid number is rejected before canCount is consulted. A code is requested only
        // when canCount allows it; otherwise an error is shown and nothing is sent.
        if (!Util.isValidPhone(mobileString)) {
            D.show(this, "请输入正确的手机号码");
            return;
        } else if (canCount()) {
            SendCode send = new SendCode();
            send.setMobile(mobileString);
            send.setMode("editContactPhone");
            UserRestUsage.sendCode(REQ_ID_SENDCODE, getIdentification(), this, send);
        } else {
            D.showError(this, getString(R.string.duanshijianneiwufaduocifasong));
        }
    }
    
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_SENDCODE:
                // A successful send starts the resend countdown on the get-code view, then shows
                // the sent dialog.
                if (msg.getIsSuccess()) {
                    countDown(tv_get_code);
                    D.show(this, getString(R.string.fasongchenggong), getString(R.string.yanzhenmayijfasong));
                }
                break;
            case REQ_ID_SHOP_EDIT:
                if (msg.getIsSuccess()) {
                	String mobileString = et_phone.getText().toString();
                	// This uses the same fallback as save, so the cached phone matches what was
                	// sent when the field was left empty; note that it reads the field again when
                	// the reply arrives.
                	if(Util.isEmpty(mobileString)){
                		mobileString = GlobalHolder.getHolder().getUser().mobile;
                	}
                    VkerApplication.getInstance().getShop().setContact_phone(mobileString);
                    ToastUtil.show(this, "已保存");
                    finish();
                }
                break;
            default:
                break;
        }
    }
    
    private void save(){
    	String code = et_code.getText().toString();
    	// Only the code is required. The phone field is not validated here, and an empty one falls
    	// back to the user's mobile.
    	if (Util.isEmpty(code)) {
            D.showError(this, getString(R.string.yanzhengmabunengweikong));
            return;
        }
    	String mobileString = et_phone.getText().toString();
    	if(Util.isEmpty(mobileString)){
    		mobileString = GlobalHolder.getHolder().getUser().mobile;
    	}
    	// The fresh Shop carries just the contact phone and the code.
    	Shop shop = new Shop();
        shop.setContact_phone(mobileString);
        shop.setCode(code);
        ShopRestUsage.edit(REQ_ID_SHOP_EDIT, getIdentification(), this, shop);
    }
}
