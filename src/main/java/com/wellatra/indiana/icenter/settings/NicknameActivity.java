/*
 * Lets the user edit the shop nickname. The field is prefilled with the cached nickname, and a
 * text watcher turns the commit button orange while there is text and grey when empty. Committing
 * non-empty text sends a shop edit with the shop id and new nickname. On success refreshUI updates
 * the cached shop and shows a dialog whose button closes the screen. initCommit must run before
 * initEditText, because prefilling the field fires the watcher, which styles tv_commit.
 */
package com.wellatra.indiana.icenter.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.entities.Shop;
import com.wellatra.indiana.httpclient.ShopRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.Util;

public class NicknameActivity extends BaseActivity{
	
	/**
	 * Task id matched in refreshUI.
	 */
	private final int REQ_ID_EDIT_NICKNAME = 1001;
	private EditText et_nickname = null;
	private TextView tv_commit = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname);
		initTitlebar();
		initView();
	}
	
	private void initTitlebar(){
		TextView titleTxtView = (TextView)findViewById(R.id.titleTxtView);
		titleTxtView.setText(R.string.nickname);
	}
	private void initView(){
		initCommit();
		initEditText();
	}
	
	private void initEditText() {
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_nickname.addTextChangedListener(new TextWatcher() {
            private String temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
                temp = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            	// Restyles the button on every edit, including the programmatic prefill below.
            	btnStatus(s.toString());
                if (!Util.isEmpty(temp)) {
                }
            }
        });


        // Append puts the cursor at the end of the prefilled nickname; with no shop or no nickname
        // the field stays empty.
        if (IndApplication.getInstance().getShop()!=null&&!Util.isEmpty(IndApplication.getInstance().getShop().getNickname())) {
            et_nickname.append(IndApplication.getInstance().getShop().getNickname());
            
        }
        // Asks for the soft keyboard to show as the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	private void btnStatus(String s){
		if(!Util.isEmpty(s)){
			tv_commit.setBackgroundResource(R.drawable.common_button_background_orange);
		}else{
			tv_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
			
		}
		
	}
	
	private void initCommit(){
		tv_commit = (TextView)findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text is ignored, so the grey button is still tappable but does nothing.
				if(et_nickname.getText().toString().length()>0){
					doSave(et_nickname.getText().toString());
				}
				
			}
		});
	}
	
	private void doSave(String s){
		// Without a cached shop no progress dialog or request is started.
		if (IndApplication.getInstance().getShop() != null){
			showProgressDialog();
			Shop shop = new Shop();
			shop.setShop_id(IndApplication.getInstance().getShop().getShop_id());
			shop.setNickname(s);
			ShopRestUsage.edit(REQ_ID_EDIT_NICKNAME, getIdentification(), this, shop);
		}
		
	}
	
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// Dismisses for every task id, before checking which request replied.
		dismissProgressDialog();
		if(taskId == REQ_ID_EDIT_NICKNAME){
			if (msg.getIsSuccess()){
				// Caches the field's text at reply time, which is the submitted nickname unless it
				// was edited while the request ran.
				IndApplication.getInstance().getShop().setNickname(et_nickname.getText().toString());
				D.show(this, getString(R.string.chenggong),getString(R.string.yibaocun) , onClickListener);
			}
		}
	}
	
	
	/**
	 * Finishing only when the success dialog is dismissed keeps the user on the screen after a
	 * failure.
	 */
	private DialogInterface.OnClickListener onClickListener=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
			
		}
	};
}
