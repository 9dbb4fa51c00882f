/*
 * Searches the members of a chat group as the user types, then either returns the chosen member to
 * the caller or opens that member's profile. Each edit restarts a 300 ms delay on one shared
 * runnable, so only the last text typed within that window reaches requestSearchMessage. That
 * method clears the list and either starts SearchGroupUserSimilarTask or, if one is still running,
 * stores the text as pending. refreshUI runs the pending text before showing any result, so only
 * the newest query's results appear. modeType holds the request code the caller used and decides
 * what a click and back do.
 */
package com.hs.yjseller.easemob.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GroupUserSearchAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.group.task.SearchGroupUserSimilarTask;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.SearchUserObject;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ClearEditTextView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.List;

/**
 * 群成员搜索
 */
public class GroupUserSearchActivity extends BaseActivity{
	private static final String CHATGROUP = "chatGroup";
	private static final String MODETYPE = "modetype";
	private ChatGroup chatGroup;
	private String easeGroupId;
	/**
	 * Copied from the request code given to startActivityForResult. A value of 1 is pick mode,
	 * where a click returns the member and back leaves through backNoAnim.
	 */
	private int modeType =0;
	private RelativeLayout isearch_layout;
	private TextView isearch_dismiss;
	private ClearEditTextView searchEdit;
	private FrameLayout frame_layout;
	private PullToRefreshListView listView;
	private GroupUserSearchAdapter groupUserSearchAdapter;
	private RelativeLayout empty_layout;
	private TextView empty_txt;
	private ImageView empty_img;
	/**
	 * Text of the most recent query sent to requestSearchMessage. refreshUI passes it to the
	 * adapter and to the empty message.
	 */
	private String similarStr="";
	/**
	 * True while a search task is in flight. pendingSimilarStr keeps only the newest text that
	 * arrived meanwhile, so several queries typed during one search collapse into a single
	 * follow-up search.
	 */
	private boolean isSearching = false;
	private String pendingSimilarStr = null;
	private final int USER_SEARCH_TASK_ID = 1012;
	private final int CHAT_GROUP_UPDATE_REQUEST_CODE  = 101;
	
	/**
	 * The request code doubles as modeType, so a caller passing 1 gets pick mode.
	 */
	public static void startActivityForResult(Activity activity,	int requestCode,ChatGroup chatGroup) {
		Intent intent = new Intent(activity, GroupUserSearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(CHATGROUP, chatGroup);
		bundle.putInt(MODETYPE, requestCode);
		intent.putExtras(bundle);

		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_user_search);
		Bundle bundle = getIntent().getExtras();
		chatGroup = (ChatGroup) bundle.getSerializable(CHATGROUP);
		modeType = bundle.getInt(MODETYPE);
		initUI();
		initEmptyView();
		initSearchResultsListView();
	}

	@Override
	public void initUI() {
		isearch_layout = (RelativeLayout)findViewById(R.id.isearch_layout);
		isearch_dismiss = (TextView) findViewById(R.id.isearch_dismiss);
		searchEdit = (ClearEditTextView) findViewById(R.id.search_user_edit_view);
		frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
		listView = (PullToRefreshListView) findViewById(R.id.search_user_listview);
		empty_layout = (RelativeLayout) findViewById(R.id.search_user_empty_layout);
		empty_img = (ImageView) findViewById(R.id.search_user_empty_img);
		empty_txt = (TextView) findViewById(R.id.search_user_empty_txt);

		isearch_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Cancelling the earlier post before reposting the same runnable makes this a
				// debounce. Typing "abc" quickly sends one search for "abc" 300 ms after the last
				// key, not three.
				searchEdit.removeCallbacks(searchSimilarRunnable);
				searchEdit.postDelayed(searchSimilarRunnable.addSimilarStr(s.toString()), 300);
			}
		});
		searchEdit.requestFocus();
		searchEdit.postDelayed(new Runnable(){
			@Override
			public void run() {
				InputMethodUtil.showSoftInput(GroupUserSearchActivity.this, searchEdit);
			}
		}, 500);
	}
	
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case USER_SEARCH_TASK_ID:
			// A finished search always frees the slot. If text arrived meanwhile, this result is
			// dropped and the pending query starts instead, so the list stays empty until that
			// query returns.
			isSearching = false;
			if (pendingSimilarStr != null) {
				String nextStr = pendingSimilarStr;
				pendingSimilarStr = null;
				isSearching = true;
				execuTask(new SearchGroupUserSimilarTask(USER_SEARCH_TASK_ID,chatGroup.getEasemobId(), nextStr, modeType));
				break;
			}
			// A failed search only clears isSearching. The list stays cleared and the empty view
			// is not updated.
			if (msg.getIsSuccess()) {
				List<SearchUserObject> searchUserObjects = (List<SearchUserObject>) msg.getObj();
				// An empty result leaves the adapter as requestSearchMessage cleared it, so
				// switchEmptyView then shows the no-results message.
				if(searchUserObjects != null && searchUserObjects.size() > 0){
					groupUserSearchAdapter.refresh(similarStr, searchUserObjects );
				}
				switchEmptyView(similarStr);
			}
			break;
		}
	}
	
	SearchSimilarRunnable searchSimilarRunnable = new SearchSimilarRunnable();
	/**
	 * One instance is reused for every post. addSimilarStr overwrites its text and returns the
	 * same object, which lets removeCallbacks cancel the previous post.
	 */
	class SearchSimilarRunnable implements Runnable {
		private String similarStr;

		public SearchSimilarRunnable addSimilarStr(String similarStr) {
			this.similarStr = similarStr;
			return this;
		}

		@Override
		public void run() {
			requestSearchMessage(similarStr);
		}
	}
	
	private void requestSearchMessage(String similarStr) {
		// Clearing first makes old results vanish as soon as a new query fires, even when that
		// query is only queued.
		groupUserSearchAdapter.getDataList().clear();
		groupUserSearchAdapter.notifyDataSetChanged();
		this.similarStr = similarStr;
		if (isSearching) {
			pendingSimilarStr = similarStr;
			return;
		}
		isSearching = true;
		execuTask(new SearchGroupUserSimilarTask(USER_SEARCH_TASK_ID,chatGroup.getEasemobId(), similarStr, modeType));
	}

	private void initSearchResultsListView() {
		groupUserSearchAdapter = new GroupUserSearchAdapter(this);
		listView.getRefreshableView().setAdapter(groupUserSearchAdapter);
		listView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setVisibility(View.VISIBLE);
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions run one ahead of the adapter's list: a click at position 1 reads
				// element 0.
				ChatGroupUser chatGroupUser = groupUserSearchAdapter.getDataList().get(position - 1).getChatGroupUser();
				if(chatGroupUser != null ){
					if(modeType == 1){
						selectAtTipBack(chatGroupUser);
					}else{
						PersonalInfoActivity.startActivityForResult(GroupUserSearchActivity.this, CHAT_GROUP_UPDATE_REQUEST_CODE, chatGroup.getGroupName(), chatGroupUser);
					}
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Hides the keyboard once the user starts dragging the list.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		// Runs once, after the first layout, when isearch_layout has the measured height that
		// switchEmptyView needs. The listener removes itself using the call that matches the API
		// level.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				switchEmptyView("");
			}
		});
	}


	/**
	 * frame_layout is shown only for a non-empty keyword. With no adapter rows, the empty area is
	 * sized to screen height minus the search bar's height. A non-blank keyword becomes an HTML
	 * message with the keyword in red, while a blank one is shown as it is.
	 */
	private void switchEmptyView(String keyword) {
		if (!"".equals(keyword)) {
			frame_layout.setVisibility(View.VISIBLE);
		} else {
			frame_layout.setVisibility(View.GONE);
		}
		if (groupUserSearchAdapter.getCount() == 0) {
			String departStr = keyword;
			if (!departStr.trim().isEmpty()) {
				departStr = "没有找到 \u201C<font color='#F95538'>" + departStr + "</font>\u201D 相关结果";
			}
			empty_layout.getLayoutParams().height =	Util.getScreenHeight(this)  - isearch_layout.getHeight();
			empty_txt.setText(Html.fromHtml(departStr));
			empty_layout.setVisibility(View.VISIBLE);
		} else {
			empty_layout.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initEmptyView() {
		empty_layout.setVisibility(View.VISIBLE);
		empty_txt.setText("");
	}

	private void selectAtTipBack(ChatGroupUser chatGroupUser){
		// In pick mode the chosen member goes back to the caller under the "chatGroupUser" extra.
		Intent intent =new Intent().putExtra("chatGroupUser", chatGroupUser);
		setResult(RESULT_OK,intent);
		back();
	}
	
	/**
	 * Pick mode leaves through backNoAnim. Otherwise the screen finishes with a fade and
	 * slide-down animation.
	 */
	private void back() {
		if(modeType == 1){
			backNoAnim();
		}else{
			finish();
			overridePendingTransition(R.anim.alpha,R.anim.push_down_out_p);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHAT_GROUP_UPDATE_REQUEST_CODE:
			if(resultCode== RESULT_OK  && data!=null){
				setResult(RESULT_OK, data);
			}
			break;
		}
		finish();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key press is consumed here so it goes through back() and its mode-dependent
		// exit.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}
}
