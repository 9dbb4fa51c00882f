/*
 * Shows a ranked list of contacts that the user can switch between two boards and limit to the top
 * 10, 20 or 50. The slide menu sets the sort flag and the dropdown sets listMaxValue. Both lead
 * into refreshPartnerList, which runs LoadContactsSortTask; its result comes back through
 * refreshUI and fills the adapter. isLoading and reloadPending keep at most one load running and
 * fold any requests made meanwhile into one follow-up load. Tapping a row opens that contact's
 * personal home page.
 */
package com.hs.yjseller.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ContactsSortAdapter;
import com.hs.yjseller.adapters.CustomerManagerSlideAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.contacts.task.LoadContactsSortTask;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.CustomerManagerSlideListObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.homepage.PersonalHomeActivity;
import com.hs.yjseller.utils.ListSort;
import com.hs.yjseller.view.SlideGuideMenu;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class ContactsSortActivity extends BaseActivity {
	ContactsSortAdapter adapter;

	private ImageView common_toplayout_back;
	private TextView common_toplayout_right;
	private SlideGuideMenu goods_slide_menu;

	private PullToRefreshListView listview;

	/**
	 * Task id that routes the LoadContactsSortTask result to the matching case in refreshUI.
	 */
	protected final int LOAD_CONTACTS_LIST_REFRESH_TASK_ID = 1001;
	/**
	 * True from the start of a load until refreshUI handles its result.
	 */
	protected boolean isLoading;
	/**
	 * Set when a load is requested while another one is running; several such requests still cause
	 * only one reload.
	 */
	private boolean reloadPending;

	// popuplayout引用的字段开始
	private RelativeLayout valueLayout;
	private ListView valueListview;
	private CustomerManagerSlideAdapter valueAdapter;
	private List<CustomerManagerSlideListObject> valueList = new ArrayList<CustomerManagerSlideListObject>();

	/**
	 * Row limit passed to the task. It starts at 10 to match the TOP10 title set in initUI and the
	 * preselected first dropdown entry.
	 */
	int listMaxValue = 10;
	/**
	 * True for the first slide-menu tab and false for the second; it also sets the adapter's
	 * orange-left styling in refreshUI.
	 */
	boolean isSortByConttivutionNumb = true;
	/**
	 * Starts at -1 so that the programmatic tab-0 click in initSlideMenu differs from it and
	 * triggers the first load.
	 */
	int selectedIndex = -1;
	ListSort<ContactsObjectV3> listSort = new ListSort<ContactsObjectV3>();

	private AdapterView.OnItemClickListener channel_onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Exactly one dropdown entry stays selected, because all entries are cleared before
			// the tapped one is marked.
			for (int i = 0; i < valueList.size(); i++) {
				valueList.get(i).setSelected(false);
			}
			valueList.get(position).setSelected(true);
			valueAdapter.notifyDataSetChanged();
			dismissValueLayout();
			common_toplayout_right.setText(valueList.get(position).getTitle());
			// Parses the entry's count in base 10; for example, "20" gives listMaxValue 20, and
			// the next load asks for 20 rows.
			listMaxValue = Integer.valueOf(valueList.get(position).getCount(), 10);
			// If a load is still running, this request runs once that load returns.
			refreshPartnerList();
		}
	};
	ContactsOperation operation;

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, ContactsSortActivity.class);
		context.startActivity(intent);
	}

	/**
	 * findViewById must run before initUI, since initUI and its helpers use the views it looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_sort_layout);
		findViewById();
		initUI();
	}

	private void findViewById() {
		common_toplayout_back = (ImageView) findViewById(R.id.common_toplayout_back);
		common_toplayout_right = (TextView) findViewById(R.id.common_toplayout_right);
		goods_slide_menu = (SlideGuideMenu) findViewById(R.id.goods_slide_menu);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		// popuplayout引用的控件开始
		valueLayout = (RelativeLayout) findViewById(R.id.contacts_sort_value_popuplayout);
		valueListview = (ListView) findViewById(R.id.contacts_sort_value_popuplistview);
		// popuplayout引用的控件结束

		common_toplayout_right.setOnClickListener(this);
		valueLayout.setOnClickListener(this);

		common_toplayout_back.setOnClickListener(this);
	}

	public void initUI() {
		operation = new ContactsOperation();
		common_toplayout_right.setText("TOP10");
		common_toplayout_right.setCompoundDrawablePadding(1);
		common_toplayout_right.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_black_xiao), null);
		initValueView();
		initListView();
		initSlideMenu();
	}

	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
			case LOAD_CONTACTS_LIST_REFRESH_TASK_ID:
				// A pending request makes this result stale, so it is dropped and a new load
				// starts with the current tab and limit. isLoading is cleared first; otherwise
				// refreshPartnerList would only set reloadPending again.
				if (reloadPending) {
					reloadPending = false;
					isLoading = false;
					refreshPartnerList();
					break;
				}
				// On failure the old rows stay on screen. On success the rows are cleared first,
				// so a null or empty list leaves the list empty.
				if (msg.getIsSuccess()) {
					List<ContactsObjectV3> list = (List<ContactsObjectV3>) msg.getObj();
					adapter.getDataList().clear();
					if (list != null && list.size() > 0) {
						if (isSortByConttivutionNumb)
							adapter.setOrangeLeft(true);
						else adapter.setOrangeLeft(false);
						adapter.getDataList().addAll(list);

					}
					adapter.notifyDataSetChanged();
				}
				isLoading = false;
				break;
		}
	}

	/*
	 * 初始化SideMenu
	 */
	private void initSlideMenu() {
		// Tab 0 (contribution board) sets isSortByConttivutionNumb and tab 1 (team board) clears
		// it, as switchFragment maps them.
		List<String> menuNameList = new ArrayList<String>() {{
			add("贡献榜");
			add("团队榜");
		}};
		goods_slide_menu.setMenuNameList(menuNameList);
		goods_slide_menu.loadMenu();
		goods_slide_menu.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {
			@Override
			public void onSlideGuideClick(int position) {
				// Tapping the current tab again does nothing, so it never starts a duplicate load.
				if (selectedIndex != position) {
					selectedIndex = position;
					switchFragment(position);
				}
			}
		});
		// Calling the listener directly selects tab 0 and runs the first load, since selectedIndex
		// is still -1.
		goods_slide_menu.getOnSlideGuideClick().onSlideGuideClick(0);
	}

	private void switchFragment(int position) {
		if (position == 0)
			isSortByConttivutionNumb = true;
		else isSortByConttivutionNumb = false;
		refreshPartnerList();
	}

	protected void refreshPartnerList() {
		if (!isLoading) {
			isLoading = true;
			// The task gets the sort flag and limit as they stand at this moment; later changes
			// only affect a later load through the reloadPending path.
			execuTask(new LoadContactsSortTask(LOAD_CONTACTS_LIST_REFRESH_TASK_ID, isSortByConttivutionNumb, listMaxValue));
		} else {
			reloadPending = true;
		}
	}

	private void initListView() {
		adapter = new ContactsSortAdapter(this);
		listview.getRefreshableView().setAdapter(adapter);
		listview.getRefreshableView().setDivider(null);
		listview.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
		// Pull-to-refresh is turned off, so reloads come only from the tabs and the dropdown.
		listview.setMode(PullToRefreshBase.Mode.DISABLED);
		listview.setVisibility(View.VISIBLE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are one higher than data indexes in this list view, so the first
				// data row, at position 1, maps to index 0.
				ContactsObjectV3 contactsObject = adapter.getDataList().get(position - 1);
				PersonalHomeActivity.startActivity(ContactsSortActivity.this, contactsObject.getShopId());
			}
		});
	}

	private void initValueView() {
		valueAdapter = new CustomerManagerSlideAdapter(ContactsSortActivity.this);
		valueAdapter.setNoShowCount(false);
		valueListview.setAdapter(valueAdapter);
		valueListview.setOnItemClickListener(channel_onItemClickListener);
		refreshValueListStrings();
	}

	private void refreshValueListStrings() {
		// Resets the dropdown to three entries with TOP10 selected, which matches the starting
		// listMaxValue.
		if (valueList.size() > 0) valueList.clear();
		CustomerManagerSlideListObject object1 = new CustomerManagerSlideListObject();
		CustomerManagerSlideListObject object2 = new CustomerManagerSlideListObject();
		CustomerManagerSlideListObject object3 = new CustomerManagerSlideListObject();
		object1.setTitle("TOP10");
		object2.setTitle("TOP20");
		object3.setTitle("TOP50");
		object1.setCount("10");
		object2.setCount("20");
		object3.setCount("50");
		object1.setSelected(true);
		object2.setSelected(false);
		object3.setSelected(false);
		object1.setChannel(true);
		object2.setChannel(true);
		object3.setChannel(true);
		valueList.add(object1);
		valueList.add(object2);
		valueList.add(object3);
		valueAdapter.setListAndNotifyDataSetChanged(valueList);
	}

	private void showValueListView() {
		common_toplayout_right.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_black_xiao), null);
		AnimatorSet animatorSet = new AnimatorSet();
		// Slides the dropdown in from one list height above its resting place; the overlay becomes
		// visible as the animation starts.
		animatorSet.playTogether(ObjectAnimator.ofFloat(valueListview, "translationY", -valueListview.getMeasuredHeight(), 0));
		animatorSet.setDuration(300);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
				valueLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animatorSet.start();
	}

	private void dismissValueLayout() {
		common_toplayout_right.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_black_xiao), null);
		AnimatorSet animatorSet = new AnimatorSet();
		// Reverse slide. The overlay is made invisible only when the animation ends, so the list
		// stays visible while it moves.
		animatorSet.playTogether(ObjectAnimator.ofFloat(valueListview, "translationY", 0, -valueListview.getMeasuredHeight()));
		animatorSet.setDuration(300);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
				valueLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				valueLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animatorSet.start();
	}

	// popuplayout引用的方法开始......
	private void common_toplayout_right() {
		// Only INVISIBLE counts as closed, which is the state dismissValueLayout leaves behind;
		// any other visibility makes this tap close the dropdown.
		if (valueLayout.getVisibility() == View.INVISIBLE) {
			showValueListView();
		} else {
			dismissValueLayout();
		}
	}

	/**
	 * Tapping the overlay layout around the list closes the dropdown.
	 */
	void contacts_sort_value_popuplayout() {
		dismissValueLayout();
	}

	void common_toplayout_back() {
		back();
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.common_toplayout_right:
				common_toplayout_right();
				break;
			case R.id.common_toplayout_back:
				common_toplayout_back();
				break;
			case R.id.contacts_sort_value_popuplayout:
				contacts_sort_value_popuplayout();
				break;
		}
	}

	// popuplayout引用的方法结束......

	private void back() {
		finish();
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// A back key press finishes the activity on ACTION_DOWN and consumes the event; every
		// other key event goes to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
}
