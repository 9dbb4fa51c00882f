/*
 * Lets the user tick partners in a multiple-choice list and hands the ticked set back to the
 * caller. A caller passes a copy of its current selection through startActivityForResult, and
 * onCreate loads it into selectedMap. onCreate then builds the layout in code and runs a
 * background task whose result reaches refreshUI. refreshUI fills partnerList and the adapter in
 * the same order and re-ticks rows whose shop id is already selected. Row clicks keep selectedMap
 * in step with the ticks, and the right-hand top button returns the map as the result.
 */
package com.hs.yjseller.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks partners (小伙伴) for a new group chat. Opened with the current selection, keyed by shop id;
 * 确定 returns the new selection under "map".
 */
public class PartnerSelectActivity extends BaseActivity {

	/**
	 * The same key carries the selection both ways: in the starting intent and in the result
	 * intent.
	 */
	private static final String EXTRA_SELECTED_MAP_KEY = "map";
	private static final int LOAD_PARTNER_LIST_TASK_ID = 1001;
	private static final int MAX_PARTNER_COUNT = 10000;

	/**
	 * Keyed by shop id, so a partner appears at most once and ticking it again just replaces the
	 * entry; refreshUI reads it and never clears it, so the selection survives the list load.
	 */
	private final HashMap<String, ContactsObjectV3> selectedMap = new HashMap<String, ContactsObjectV3>();
	/**
	 * Index i here matches row i of nameAdapter and listView; onItemClick relies on that to map a
	 * clicked position back to a partner.
	 */
	private final List<ContactsObjectV3> partnerList = new ArrayList<ContactsObjectV3>();
	private ArrayAdapter<String> nameAdapter;
	private ListView listView;

	public static void startActivityForResult(Activity activity, int requestCode, Map<String, ContactsObjectV3> selectedMap) {
		Intent intent = new Intent(activity, PartnerSelectActivity.class);
		if (selectedMap != null) {
			// Map itself is not Serializable, so the selection is copied into a HashMap before
			// going into the intent, which also detaches it from the caller's map.
			intent.putExtra(EXTRA_SELECTED_MAP_KEY, new HashMap<String, ContactsObjectV3>(selectedMap));
		}
		activity.startActivityForResult(intent, requestCode);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Serializable extra = getIntent().getSerializableExtra(EXTRA_SELECTED_MAP_KEY);
		// The instanceof check also rejects a missing extra, which leaves the selection empty.
		if (extra instanceof Map) {
			selectedMap.putAll((Map<String, ContactsObjectV3>) extra);
		}
		setContentView(buildContentView());
		execuTask(new ITask(LOAD_PARTNER_LIST_TASK_ID) {
			@Override
			public MSG doTask() {
				return new MSG(true, new ContactsOperation().getPartnerList(0, MAX_PARTNER_COUNT));
			}
		});
	}

	private View buildContentView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout topBar = new LinearLayout(this);
		topBar.setOrientation(LinearLayout.HORIZONTAL);
		topBar.setGravity(Gravity.CENTER_VERTICAL);
		// 12dp converted to pixels for the current screen, e.g. 12 * 2.0 density gives 24px of
		// padding on each side.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		topBar.setPadding(padding, padding, padding, padding);
		topLeft = new TextView(this);
		topLeft.setText("取消");
		topLeft.setOnClickListener(this);
		topTitle = new TextView(this);
		topTitle.setText("选择小伙伴");
		topTitle.setGravity(Gravity.CENTER);
		topRight = new TextView(this);
		topRight.setText("确定");
		topRight.setOnClickListener(this);
		topBar.addView(topLeft, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Zero width with weight 1 lets the title take all the space left between the two buttons.
		topBar.addView(topTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		topBar.addView(topRight, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(topBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		nameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
				new ArrayList<String>());
		listView.setAdapter(nameAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactsObjectV3 partner = partnerList.get(position);
				// In multiple-choice mode the row's check has already been toggled when this runs,
				// so a ticked row adds the partner and an unticked row removes it.
				if (listView.isItemChecked(position)) {
					selectedMap.put(partner.getShopId(), partner);
				} else {
					selectedMap.remove(partner.getShopId());
				}
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		return root;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
			case LOAD_PARTNER_LIST_TASK_ID:
				// Both lists are cleared together so their indices stay aligned; a failed task or
				// a null result leaves an empty list.
				partnerList.clear();
				nameAdapter.clear();
				if (msg.getIsSuccess() && msg.getObj() != null) {
					partnerList.addAll((List<ContactsObjectV3>) msg.getObj());
				}
				for (ContactsObjectV3 partner : partnerList) {
					nameAdapter.add(partner.getNameForUI());
				}
				nameAdapter.notifyDataSetChanged();
				// Runs after the adapter is filled so every index exists; only partners whose shop
				// id is in selectedMap are ticked.
				for (int i = 0; i < partnerList.size(); i++) {
					listView.setItemChecked(i, selectedMap.containsKey(partnerList.get(i).getShopId()));
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == topLeft) {
			// Finishes without setResult, so the caller receives RESULT_CANCELED with no data.
			finish();
		} else if (v == topRight) {
			Intent data = new Intent();
			// Returns the whole map, including preselected shop ids that never appeared in the
			// loaded list.
			data.putExtra(EXTRA_SELECTED_MAP_KEY, selectedMap);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
