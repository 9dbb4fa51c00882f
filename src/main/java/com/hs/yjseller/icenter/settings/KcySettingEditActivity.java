/*
 * Edits one piece of text: either the single opening sentence (key "kcy", up to 100 characters) or
 * one frequent sentence (any other key, up to 50 characters). In opening-sentence mode it first
 * fetches the existing sentence. If one exists, it switches from create to update status so that
 * saving updates it by id. In frequent mode, a passed initObject means saving updates that object,
 * and otherwise a new one is created. The result goes back to the caller as RESULT_OK with the
 * created object, or result code 0 with the updated one. Server calls go through EasemobRestUsage
 * with a task id, and each reply arrives in refreshUI, which hides the progress dialog.
 */
package com.hs.yjseller.icenter.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.FrequentSentencesObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseStartSentencesObj;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.ToastUtil;

import java.util.List;

/**
 * 开场语/常用语编辑页面
 * 
 * @ClassName: KcySettingEditActivity
 */
public class KcySettingEditActivity extends BaseActivity {

	private EditText kcy_setting_edit;
	private TextView kcy_setting_txt;
	private TextView kcy_setting_numb;
	private TextView leftBtn, rightBtn, title;
	private String key;
	/**
	 * "kcy" selects opening-sentence mode; any other value, including a missing extra, selects
	 * frequent-sentence mode.
	 */
	public static final String KCY_OR_CYY_KEY = "kcyOrCyy";
	/**
	 * Null means saving creates a new frequent sentence instead of updating.
	 */
	private FrequentSentencesObject initObject;// 初始化常用语

	public static void startActivity(Context context, String kcyOrCyy) {
		Intent intent = new Intent(context, KcySettingEditActivity.class);
		intent.putExtra(KCY_OR_CYY_KEY, kcyOrCyy);
		context.startActivity(intent);
	}

	public static void startActivityForResult(Context context, String kcyOrCyy, FrequentSentencesObject object, int requestCode) {
		Intent intent = new Intent(context, KcySettingEditActivity.class);
		intent.putExtra(KCY_OR_CYY_KEY, kcyOrCyy);
		// A null object makes initVariable read null, so the editor creates instead of updating.
		intent.putExtra("initObject", object);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	private final int GET_START_SENTENCES_TASK_ID = 1001;
	private final int GET_FREQUENT_SENTENCES_TASK_ID = 1002;
	private final int CREATE_START_SENTENCES_TASK_ID = 1003;
	private final int GCREATE_FREQUENT_SENTENCES_TASK_ID = 1004;
	private final int UPDATE_START_SENTENCES_TASK_ID = 1005;
	private final int UPDATE_FREQUENT_SENTENCES_TASK_ID = 1006;
	/**
	 * Opening-sentence status starts as create and switches to update once the fetch finds an
	 * existing sentence.
	 */
	private final int STATUS_CREATE_KCY = 1;
	private final int STATUS_UPDATE_KCY = 2;
	private int currentStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kcy_setting_layout);
		initVariable();
		findViewById();
		initUI();
	}

	private void initVariable() {
		Intent intent = getIntent();
		if (intent != null) {
			key = intent.getStringExtra(KCY_OR_CYY_KEY);
			initObject = (FrequentSentencesObject) intent.getSerializableExtra("initObject");
		}
	}

	private void findViewById() {
		kcy_setting_edit = (EditText) findViewById(R.id.kcy_setting_edit);
		kcy_setting_txt = (TextView) findViewById(R.id.kcy_setting_txt);
		kcy_setting_numb = (TextView) findViewById(R.id.kcy_setting_numb);
		leftBtn = (TextView) findViewById(R.id.common_toplayout_left);
		rightBtn = (TextView) findViewById(R.id.common_toplayout_right);
		title = (TextView) findViewById(R.id.common_toplayout_title);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	@Override
	public void initUI() {
		currentStatus = STATUS_CREATE_KCY;
		leftBtn.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
		leftBtn.setCompoundDrawablePadding(5);
		rightBtn.setVisibility(View.VISIBLE);// 右边编辑按钮显示
		kcy_setting_edit.addTextChangedListener(mTextWatcher);
		if ("kcy".equals(key)) {
			title.setText(getString(R.string.kaichangyu));
			rightBtn.setText("确定");
			kcy_setting_edit.setHint("例如：欢迎来到我的萌店~");
			// The length filter caps input at the same limit the counter label shows.
			kcy_setting_edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
			kcy_setting_numb.setText("0/100");
			requestStartSentences();
		} else {
			kcy_setting_txt.setVisibility(View.INVISIBLE);
			title.setText(getString(R.string.tianjiachangyongyu));
			rightBtn.setText("保存");
			kcy_setting_edit.setHint("例如：欢迎来到我的萌店~");
			kcy_setting_edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
			kcy_setting_numb.setText("0/50");
			if (initObject != null) {
				kcy_setting_edit.setText(initObject.getContent());
				// Places the caret after the prefilled text.
				kcy_setting_edit.setSelection(kcy_setting_edit.getText().length());
			}
		}
	}

	/**
	 * create_frequent_sentences
	 */
	private void createFrequentSentences() {
		L.d("createFrequentSentences imucUid:" + EasemobHolder.getInstance().getImucUid());
		showProgressDialog();
		// Sends the typed text and the current time in milliseconds as a string.
		EasemobRestUsage.create_frequent_sentences(this, GCREATE_FREQUENT_SENTENCES_TASK_ID, getIdentification(), EasemobHolder.getInstance().getImucUid(), kcy_setting_edit.getText().toString(), "0", String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * update_frequent_sentences
	 */
	private void updateFrequentSentences() {
		if (initObject != null) {
			showProgressDialog();
			// initObject is changed in place before the request, and this same object is returned
			// on success, so the caller receives the new content.
			initObject.setContent(kcy_setting_edit.getText().toString());
			EasemobRestUsage.update_frequent_sentences(this, UPDATE_FREQUENT_SENTENCES_TASK_ID, getIdentification(), initObject);
		}
	}

	ResponseStartSentencesObj startSentencesObj = null;

	/**
	 * 获取开场语
	 */
	private void requestStartSentences() {
		L.d("requestStartSentences imucUid:" + EasemobHolder.getInstance().getImucUid());
		showProgressDialog();
		EasemobRestUsage.get_start_sentences(this, GET_START_SENTENCES_TASK_ID, getIdentification(), EasemobHolder.getInstance().getImucUid());
	}

	/**
	 * 创建开场语
	 */
	private void createStartSentences() {
		L.d("createStartSentences imucUid:" + EasemobHolder.getInstance().getImucUid());
		showProgressDialog();
		EasemobRestUsage.create_start_sentences(this, CREATE_START_SENTENCES_TASK_ID, getIdentification(), EasemobHolder.getInstance().getImucUid(), kcy_setting_edit.getText().toString());
	}

	/**
	 * 更新开场语
	 */
	private void updateStartSentences() {
		L.d("createStartSentences imucUid:" + EasemobHolder.getInstance().getImucUid());
		showProgressDialog();
		// Needs startSentencesObj to be non-null; common_toplayout_right checks this before
		// calling.
		EasemobRestUsage.update_start_sentences(this, UPDATE_START_SENTENCES_TASK_ID, getIdentification(), startSentencesObj.getId(), EasemobHolder.getInstance().getImucUid(), kcy_setting_edit.getText().toString());
	}

	/**
	 * 返回按钮点击
	 */
	private void common_toplayout_left() {
		// Finishes without setResult, so the caller gets RESULT_CANCELED with null data.
		finish();
	}

	/**
	 * 保存按钮点击
	 */
	private void common_toplayout_right() {
		if ("kcy".equals(key)) {
			// Empty text is blocked with a toast; text made only of whitespace passes this length
			// check.
			if (kcy_setting_edit.getText().toString().length() > 0) {
				// If the status is update but startSentencesObj is null, nothing is sent.
				if (currentStatus == STATUS_UPDATE_KCY) {
					if (startSentencesObj != null) {
						updateStartSentences();
					}
				} else if (currentStatus == STATUS_CREATE_KCY) {
					createStartSentences();
				}
			} else {
				ToastUtil.showCenterForBusiness(this, "没有填写开场语");
			}
		} else {
			if (kcy_setting_edit.getText().toString().length() > 0) {
				if (initObject != null) {
					updateFrequentSentences();
				} else {
					createFrequentSentences();
				}
			} else {
				ToastUtil.showCenterForBusiness(this, "没有填写常用语");
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_toplayout_left:
			common_toplayout_left();
			break;
		case R.id.common_toplayout_right:
			common_toplayout_right();
			break;
		}
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if ("kcy".equals(key)) {
				// Shows the current length against the limit; for example, 12 characters in
				// frequent mode reads "12/50".
				kcy_setting_numb.setText(kcy_setting_edit.getText().toString().length() + "/100");
			} else {
				kcy_setting_numb.setText(kcy_setting_edit.getText().toString().length() + "/50");
			}
		}
	};

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case GET_START_SENTENCES_TASK_ID:
			if (msg.getIsSuccess()) {
				List<ResponseStartSentencesObj> responseStartSentencesObjs = (List<ResponseStartSentencesObj>) msg.getObj();
				if (responseStartSentencesObjs != null && responseStartSentencesObjs.size() > 0) {
					// Only the first returned opening sentence is used.
					startSentencesObj = responseStartSentencesObjs.get(0);
					kcy_setting_edit.setText(startSentencesObj.getValue());
					kcy_setting_edit.setSelection(kcy_setting_edit.getText().length());
					// An empty or null reply keeps create status, so saving creates a new opening
					// sentence.
					currentStatus = STATUS_UPDATE_KCY;
				}
			} else {
				ToastUtil.showCenter(this, "请求开场语失败");
			}
			dismissProgressDialog();
			break;
		case CREATE_START_SENTENCES_TASK_ID:
			if (msg.getIsSuccess()) {
				ToastUtil.showCenterForBusiness(this, "创建开场语成功");
				currentStatus = STATUS_UPDATE_KCY;
				finish();
			} else {
				ToastUtil.showCenterForBusiness(this, "创建开场语失败");
			}
			dismissProgressDialog();
			break;
		case UPDATE_START_SENTENCES_TASK_ID:
			if (msg.getIsSuccess()) {
				ToastUtil.showCenterForBusiness(this, "更新开场语成功");
				currentStatus = STATUS_UPDATE_KCY;
				finish();
			} else {
				ToastUtil.showCenterForBusiness(this, "更新开场语失败");
			}
			dismissProgressDialog();
			break;
		case GCREATE_FREQUENT_SENTENCES_TASK_ID:
			if (msg.getIsSuccess()) {
				List<FrequentSentencesObject> responseFrequentSentencesObjs = (List<FrequentSentencesObject>) msg.getObj();
				if (responseFrequentSentencesObjs != null && responseFrequentSentencesObjs.size() > 0) {
					// The first element of the reply is returned as the new sentence, which
					// CyySettingActivity appends to its list.
					setResult(Activity.RESULT_OK, new Intent().putExtra(CyySettingActivity.NEW_FREQUENT_SENTENCES_KEY, responseFrequentSentencesObjs.get(0)));
					finish();
				} else {
					ToastUtil.showCenterForBusiness(this, "创建信息失败");
				}
			} else {
				ToastUtil.showCenterForBusiness(this, "创建信息失败");
			}
			dismissProgressDialog();
			break;
		case UPDATE_FREQUENT_SENTENCES_TASK_ID:
			if (msg.getIsSuccess()) {
				ToastUtil.showCenterForBusiness(this, "更新常用语成功");
				// Result code 0 equals RESULT_CANCELED; CyySettingActivity treats code 0 with data
				// as an update and matches it by id.
				setResult(0, new Intent().putExtra(CyySettingActivity.NEW_FREQUENT_SENTENCES_KEY, initObject));
				finish();
			} else {
				ToastUtil.showCenterForBusiness(this, "更新常用语失败");
			}
			dismissProgressDialog();
			break;
		default:
			break;
		}
	}

}
