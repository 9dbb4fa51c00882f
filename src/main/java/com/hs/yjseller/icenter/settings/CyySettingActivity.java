/*
 * Shows the user's frequent sentences (常用语) in a drag-sortable list, with a footer row for adding
 * a new one. A normal launch fetches the list from the server through EasemobRestUsage. A launch
 * for a result from a single chat shows the list passed in the intent and skips the fetch. The
 * right button toggles between browse and edit modes: entering edit mode snapshots the list so
 * back can restore it, and Done sends removals plus the final order to the server. Server replies
 * arrive in refreshUI keyed by task id, and results from the editor activity are merged in
 * onActivityResult.
 */
package com.hs.yjseller.icenter.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CyySettingAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.FrequentSentencesObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.view.dragsortlistview.DragSortListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 常用语
 * 
 * @ClassName: CyySettingActivity
 *
 */
public class CyySettingActivity extends BaseActivity {
	public static final int BATCH_FREQUENT_SENTENCES_TASK_ID = 1003;
	/**
	 * Intent extra key used for results by both this screen and the editor: back() returns the
	 * whole list under it, and the editor returns a single sentence under it.
	 */
	public static final String NEW_FREQUENT_SENTENCES_KEY = "newFrequent";
	public static final int GET_FREQUENT_SENTENCES_TASK_ID = 1002;
	private DragSortListView dragSortListView;
	private TextView titleTxtView;
	private Button backBtn, rightBtn;
	/**
	 * True while in browse mode, where item clicks open the editor and back finishes; rightBtn()
	 * and back() flip it.
	 */
	private boolean isEdited = true;// 编辑状态
	private ImageView arrowImgView;

	View single_cyy_foot_layout;

	CyySettingAdapter adapter;// 数据的adapter
	/**
	 * Starts as the intent's list, then holds the copy taken in rightBtn() when edit mode begins.
	 */
	private List<FrequentSentencesObject> list = new ArrayList<FrequentSentencesObject>();// 编辑前的数据，还原用
	/**
	 * Static, so it keeps whatever value the launcher that ran last set; initUI reads it to decide
	 * whether to fetch.
	 */
	private static boolean isSingleChat;// 是否以单聊启动

	public static void startActivity(Context context) {
		isSingleChat = false;
		Intent intent = new Intent(context, CyySettingActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 以单聊启动
	 * 
	 * @param context
	 * @param frequentSentences
	 */
	public static void startActivityForResult(Context context, List<FrequentSentencesObject> frequentSentences, int requestCode) {
		isSingleChat = true;
		Intent intent = new Intent(context, CyySettingActivity.class);
		// The list must really be Serializable at runtime or this cast throws, and context must be
		// an Activity for the next line's cast.
		intent.putExtra("list", (Serializable) frequentSentences);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyy_setting_layout);
		initVariable();
		findViewById();
		initUI();
	}

	private void initVariable() {
		Intent intent = getIntent();
		// Without the extra, list keeps its empty default.
		if (intent != null && intent.getSerializableExtra("list") != null) {
			list = (List<FrequentSentencesObject>) intent.getSerializableExtra("list");
		}
	}

	private void findViewById() {
		dragSortListView = (DragSortListView) findViewById(R.id.dragSortListView);
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		backBtn = (Button) findViewById(R.id.backBtn);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		arrowImgView = (ImageView) findViewById(R.id.arrowImgView);
		rightBtn.setOnClickListener(this);
	}

	@Override
	public void initUI() {
		arrowImgView.setVisibility(View.GONE);
		rightBtn.setVisibility(View.VISIBLE);// 右边编辑按钮显示
		titleTxtView.setText(getString(R.string.tianjiachangyongyu));
		rightBtn.setText("编辑");
		adapter = new CyySettingAdapter(this);
		// The footer is added before setAdapter, so it sits at position equal to the data size,
		// which is how the click handler tells it apart from sentences.
		single_cyy_foot_layout = LayoutInflater.from(this).inflate(R.layout.cyy_singlechat_adapter_item_edit, null);
		((TextView) single_cyy_foot_layout.findViewById(R.id.cyy_message_adapter_item_name)).setText("添加常用语");
		((ImageView) single_cyy_foot_layout.findViewById(R.id.cyy_message_adapter_item_left)).setBackgroundResource(R.drawable.dpgl_icon_edit_2);
		dragSortListView.addFooterView(single_cyy_foot_layout);
		dragSortListView.setAdapter(adapter);
		dragSortListView.setVisibility(View.VISIBLE);
		// Shows the passed-in list at once; in a normal launch the fetch then replaces it on a
		// non-empty reply.
		adapter.getDataList().addAll(list);
		adapter.notifyDataSetChanged();
		if (!isSingleChat) {
			requestFrequentSentences();// 请求数据
		}
		dragSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				L.wd("--w--p:" + position);
				if (isEdited) {// 非编辑模式下点击才进入编辑页面
					// Positions below the data size are sentences. With 3 sentences, positions 0
					// to 2 edit that object, and position 3 (the footer) opens the editor with
					// null to create one. Request code 101 is handled in onActivityResult.
					if (position < adapter.getDataList().size()) {
						KcySettingEditActivity.startActivityForResult(CyySettingActivity.this, "cyy", adapter.getDataList().get(position), 101);
					} else {
						KcySettingEditActivity.startActivityForResult(CyySettingActivity.this, "cyy", null, 101);
					}
				}
			}
		});
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case GET_FREQUENT_SENTENCES_TASK_ID:// 获取常用语
			if (msg.getIsSuccess()) {
				List<FrequentSentencesObject> responseStartSentencesObjs = (List<FrequentSentencesObject>) msg.getObj();
				// A successful but null or empty reply keeps the current data and only shows the
				// footer again.
				if (responseStartSentencesObjs != null && responseStartSentencesObjs.size() > 0) {
					adapter.getDataList().clear();
					adapter.getDataList().addAll(responseStartSentencesObjs);
					adapter.notifyDataSetChanged();
					single_cyy_foot_layout.setVisibility(View.VISIBLE);
				} else {
					single_cyy_foot_layout.setVisibility(View.VISIBLE);
				}
			} else {
				// On failure the footer stays hidden, as requestFrequentSentences left it.
				ToastUtil.showCenter(this, "获取常用语失败");
			}
			dismissProgressDialog();
			break;
		case BATCH_FREQUENT_SENTENCES_TASK_ID:// 更新常用语
			if (msg.getIsSuccess()) {
				single_cyy_foot_layout.setVisibility(View.VISIBLE);
			} else {
				ToastUtil.showCenter(this, "更新常用语失败");
			}
			dismissProgressDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取常用语
	 */
	private void requestFrequentSentences() {
		showProgressDialog();
		// The footer is hidden while the request runs; refreshUI shows it again when the call
		// succeeds.
		single_cyy_foot_layout.setVisibility(View.GONE);
		EasemobRestUsage.get_frequent_sentences(this, GET_FREQUENT_SENTENCES_TASK_ID, getIdentification(), EasemobHolder.getInstance().getImucUid());
	}

	/**
	 * 批量更新常用语
	 */
	private void updateBatchFrequentSentence() {
		showProgressDialog();
		single_cyy_foot_layout.setVisibility(View.GONE);
		// Only ids are sent: those removed in edit mode, and the remaining ones in their current,
		// possibly dragged, order.
		List<String> removeList = new ArrayList<String>();
		List<String> dataList = new ArrayList<String>();
		for (FrequentSentencesObject f : adapter.getRemoveList()) {
			removeList.add(f.getId());
		}
		for (FrequentSentencesObject f : adapter.getDataList()) {
			dataList.add(f.getId());
		}
		EasemobRestUsage.batch_frequent_sentences(this, BATCH_FREQUENT_SENTENCES_TASK_ID, getIdentification(), EasemobHolder.getInstance().getImucUid(), removeList, dataList);
	}

	@Override
	public void backClick(View view) {
		back();
	}

	private void back() {
		if (isEdited) {
			// In browse mode back returns the adapter's current list to the caller and finishes.
			setResult(Activity.RESULT_OK, new Intent().putExtra(CyySettingActivity.NEW_FREQUENT_SENTENCES_KEY, (Serializable) adapter.getDataList()));
			finish();
		} else {
			// In edit mode back acts as 还原 (restore): it puts the snapshot back, leaves edit mode
			// through adapter.save() without contacting the server, and restores the arrow icon.
			adapter.getDataList().clear();
			adapter.getDataList().addAll(list);
			adapter.save();
			backBtn.setText("");
			backBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.top_fhjt), null, null, null);
			rightBtn.setText("编辑");
			single_cyy_foot_layout.setVisibility(View.VISIBLE);
		}
		isEdited = !isEdited;
	}

	/**
	 * The back key is consumed on ACTION_DOWN and routed to back(), so the system never finishes
	 * the screen directly; other keys and actions pass through.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isReturn;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				back();
				isReturn = true;
			} else {
				isReturn = super.dispatchKeyEvent(event);
			}
		} else {
			isReturn = super.dispatchKeyEvent(event);
		}
		return isReturn;
	};

	private void rightBtn() {
		if (isEdited) {
			single_cyy_foot_layout.setVisibility(View.GONE);
			// The snapshot is copied into list after adapter.edit(), so later edits to the
			// adapter's list leave the copy untouched.
			adapter.edit();
			list.clear();
			list.addAll(adapter.getDataList());
			backBtn.setText("还原");
			backBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			rightBtn.setText("完成");
		} else {
			// The batch request reads the adapter's removal and data lists before adapter.save()
			// is called.
			updateBatchFrequentSentence();
			adapter.save();
			backBtn.setText("");
			backBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.top_fhjt), null, null, null);
			rightBtn.setText("编辑");
		}
		isEdited = !isEdited;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rightBtn:
			rightBtn();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// RESULT_OK with data carries a newly created sentence, which is appended. Result code 0
		// (RESULT_CANCELED) with data carries an updated sentence. The editor's back button
		// returns no data, so both branches skip.
		case 101:// 创建常用语
			if (resultCode == Activity.RESULT_OK && data != null) {
				FrequentSentencesObject object = (FrequentSentencesObject) data.getSerializableExtra("newFrequent");
				adapter.getDataList().add(object);
				adapter.notifyDataSetChanged();
			}
			if (resultCode == 0 && data != null) {// 更新常用语
				FrequentSentencesObject object = (FrequentSentencesObject) data.getSerializableExtra("newFrequent");
				for (FrequentSentencesObject obj : adapter.getDataList()) {
					// Matching is by id, and only the first match is updated; if no id matches,
					// nothing changes.
					if (obj.getId().equals(object.getId())) {
						obj.setContent(object.getContent());
						obj.setUpdateTime(object.getUpdateTime());
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}

	}

}
