/*
 * Edits the remark (alias) of one contact, which arrives as a serialized ContactsObjectV3, and
 * trims the input to a 40-unit limit while a live counter tracks it. onCreate reads the contact,
 * initUI wires the views and the text watcher, and initData fills the box with the current remark
 * or, if there is none, the name. Pressing the finish label sends the text through
 * ModifyFriendRemarkTask. refreshUI picks up its result under ADD_REMARK and, on success, returns
 * the new remark as the updated_remark extra with RESULT_OK and closes.
 */
package com.hs.yjseller.easemob.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.group.task.ModifyFriendRemarkTask;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;

import java.util.ArrayList;

public class PersonalRemarkActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String USER_INFO = "userinfo";
	/**
	 * Task id that tags the modify request so refreshUI can pick out its result.
	 */
	private final int ADD_REMARK = 1001;

	private ContactsObjectV3 userinfo = null;
	private TextView titleTxtView = null;
	private TextView rightTxtView = null;
	private MoreDropDownView moreDropDownView = null;
	private EditText et_remark_content = null;
	private ImageView clearContentImageView=null;
	private TextWatcher watcher=null;
	private TextView tv_remark_word_count=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_remark);
		// getExtras() must be non-null; launching through startActivity below supplies a bundle
		// holding USER_INFO.
		userinfo = (ContactsObjectV3) getIntent().getExtras().getSerializable(
				USER_INFO);
		// initUI must run before initData, because initData writes into the views and its setText
		// fires the watcher, which needs clearContentImageView and tv_remark_word_count already
		// assigned.
		initUI();
		initData();
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText("备注");
		rightTxtView = (TextView) findViewById(R.id.rightTxtView);
		rightTxtView.setText("完成");
		rightTxtView.setCompoundDrawables(null, null, null, null);
		rightTxtView.setVisibility(View.VISIBLE);
		rightTxtView.setTextColor(getResources().getColor(R.color.personal_remark_finish));
		rightTxtView.setOnClickListener(this);
		moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
		moreDropDownView.setVisibility(View.GONE);
		et_remark_content = (EditText) findViewById(R.id.et_remark_content);
		watcher=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text is re-cut to the limit on every change; empty text only hides the
				// clear icon and resets the counter.
				if(s.length()>0){
					// The watcher detaches itself before setText, since setText would otherwise
					// call afterTextChanged again and recurse; it is re-attached at the end.
					et_remark_content.removeTextChangedListener(watcher);
					clearContentImageView.setVisibility(View.VISIBLE);
					// getLimitSubstring returns a list: element 0 is the text cut to the limit,
					// and elements 1 and 2 are two counts whose sum drives the counter.
					ArrayList<Object> res = Util.getLimitSubstring(s.toString(), 40);
					String text = res.get(0).toString();
					int other = (Integer)res.get(1); 
					int chs = (Integer)res.get(2); 
					int cnt = other + chs;
	                // The counter never shows more than the limit; for example counts 30 and 15
	                // give 45, displayed as 40/40.
	                if (cnt >= 40) {
	                	cnt = 40;
	                }
					et_remark_content.setText(text);
					tv_remark_word_count.setText(String.valueOf(cnt)+"/40");
					// setText moves the cursor to the start, so it is put back at the end for
					// continued typing.
					et_remark_content.setSelection(text.length());
				    et_remark_content.addTextChangedListener(watcher);
				}else{
					clearContentImageView.setVisibility(View.GONE);
					tv_remark_word_count.setText(String.valueOf("0"+"/40"));
				}
			}
		};

		// Registered before the two views it touches are looked up, which works because no text
		// changes until initData runs.
		et_remark_content.addTextChangedListener(watcher);
		clearContentImageView=(ImageView) findViewById(R.id.clearContentImageView);
		clearContentImageView.setOnClickListener(this);
		tv_remark_word_count= (TextView) findViewById(R.id.tv_remark_word_count);
	}

	private void initData() {
		String currentRemark = userinfo.getRemarkName();
		// With no remark yet, the contact's name is offered as the starting text.
		if (Util.isEmpty(currentRemark)) {
			currentRemark = userinfo.getName();
		}
		ArrayList<Object> res = Util.getLimitSubstring(currentRemark, 40);
		String text = res.get(0).toString();
		int other = (Integer)res.get(1); 
		int chs = (Integer)res.get(2); 
		int cnt = other + chs;
           
        if (cnt >= 40) {
        	cnt = 40;
        }
		et_remark_content.setText(text);
		et_remark_content.setSelection(et_remark_content.getText().length());
		et_remark_content.setFocusable(true);  
		et_remark_content.setFocusableInTouchMode(true);
		// Shown unconditionally here; the watcher already hid it if the text set above was empty,
		// so this overrides that case.
		clearContentImageView.setVisibility(View.VISIBLE);
		tv_remark_word_count.setText(String.valueOf(cnt)+"/40");
	}

	private void requestModifyFriendRemark() {
		showProgressDialog();
		// Sends the EditText content as shown, which the watcher has already cut to the 40-unit
		// limit.
		execuTask(new ModifyFriendRemarkTask(ADD_REMARK, userinfo,et_remark_content.getText().toString()));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks do nothing without a contact, since both actions depend on it.
		if (userinfo != null) {
			switch (v.getId()) {
			case R.id.rightTxtView:
				requestModifyFriendRemark();
				break;
			case R.id.clearContentImageView:
				// Clearing fires the watcher's empty branch, which also hides the clear icon.
				et_remark_content.setText("");
				tv_remark_word_count.setText("0"+"/40");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// A failed request only dismisses the progress dialog, leaving the screen open for another
		// try.
		if(msg.getIsSuccess()){
			switch (taskId) {
			case ADD_REMARK:
				if(msg.getIsSuccess()){
					Intent intent=new Intent();
					intent.putExtra("updated_remark", et_remark_content.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				}
				
				break;
			default:
				break;
			}
		}
		dismissProgressDialog();
	}

	public static void startActivity(Context context, ContactsObjectV3 userinfo) {
		Intent intent = new Intent(context, PersonalRemarkActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(USER_INFO, userinfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
