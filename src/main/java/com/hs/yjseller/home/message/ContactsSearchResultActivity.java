/*
 * Finds contacts as the user types and hands the chosen one back to the caller as an activity
 * result. Each edit to searchEdit resets a 300 ms delay on one shared SearchSimilarRunnable, so
 * only the last text typed within the delay is searched. requestSearchMessage stores the query in
 * currentSimilarStr and runs SearchContactsTask; its outcome arrives in refreshUI. refreshUI
 * refills the adapter and then calls switchEmptyView to swap between the list and the empty
 * message. Tapping a row packs the contact into a SearchMessageObject, sets RESULT_OK with it and
 * finishes.
 */
package com.hs.yjseller.home.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.MessageSearchMoreBaseAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.SearchMessageObject;
import com.hs.yjseller.home.task.SearchContactsTask;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ClearEditTextView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.contacts_search_result_layout)
public class ContactsSearchResultActivity extends BaseActivity {
	
	/**
	 * Task id passed to SearchContactsTask and matched in refreshUI to pick out this screen's
	 * search results.
	 */
	private final int SEARCH_CONTACTS_TASK_ID = 1001;
	@ViewById(R.id.meesage_search_edit_view)
	ClearEditTextView searchEdit;
	
	@ViewById(R.id.search_message_empty_txt)
	TextView empty_txt;
	
	@ViewById(R.id.search_message_empty_layout)
	RelativeLayout empty_layout;
	
	@ViewById(R.id.search_message_empty_img)
	ImageView empty_img;
	
	@ViewById(R.id.isearch_dismiss)
	TextView isearch_dismiss;
	
	@ViewById(R.id.isearch_layout)
	RelativeLayout isearch_layout;
	
	@ViewById(R.id.frame_layout)
	FrameLayout frame_layout;
	
	@ViewById(R.id.isearch_listview)
	PullToRefreshListView listView;
	
	private MessageSearchMoreBaseAdapter messageSearchMoreAdapter;
	
    /**
     * Query of the most recently sent request, used both for match colouring in the adapter and
     * for the empty-result message.
     */
    private String currentSimilarStr;
	
	public static void startActivityForResult(Context context, int requestCode) {
		ContactsSearchResultActivity_.intent(context).startForResult(requestCode);
	}
	
	@Override
	public void initUI() {
		searchEdit.addTextChangedListener(mTextWatcher);
		initSearchResultsListView();
	}
	
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
			case SEARCH_CONTACTS_TASK_ID :
				// A failed task leaves the list null, but the adapter is still refreshed and the
				// empty view is still checked.
				List<ContactsObjectV3> contactsObjectV3List = null;
				if (msg.getIsSuccess()) {
					contactsObjectV3List = (List<ContactsObjectV3>)msg.getObj();
				}
				messageSearchMoreAdapter.refresh(currentSimilarStr, contactsObjectV3List);
				switchEmptyView();
			    break;
		}
	}
	
	private void initSearchResultsListView() {
		messageSearchMoreAdapter = new MessageSearchMoreBaseAdapter<ContactsObjectV3>(this) {
			@Override
			protected void setItemViewData(ViewHolder holder, int position) {
				ContactsObjectV3 contactsObjectV3 = dataList.get(position);
				// Only the first row shows the section label, so the label appears once at the top
				// of the list.
				if (position == 0) {
					holder.type.setText("联系人");
					holder.type.setVisibility(View.VISIBLE);
				} else {
					holder.type.setVisibility(View.GONE);
				}
				holder.img.setData(new String[]{contactsObjectV3.getAvatar()});
				// The remark name wins whenever it is non-empty, and the name is the fallback; the
				// click handler applies the same rule for the nickname.
				String name = Util.isEmpty(contactsObjectV3.getRemarkName()) ? contactsObjectV3.getName() : contactsObjectV3.getRemarkName();
				
				// Both the remark name and the name are passed as candidates, so the query can be
				// coloured in whichever of them is displayed.
				holder.title.setText(Html.fromHtml(changeColorNoSizeBatch(similarTxt, name, Arrays.asList(new String[] {contactsObjectV3.getRemarkName(), contactsObjectV3.getName()}), null)));
				
				// Builds a second line from the shop key and the phone number, each with its own
				// label prefix. The line is hidden when the helper returns null or an empty
				// string.
				String txt = changeColorNoSizeBatch(similarTxt,
						null,
						Arrays.asList(new String[] {contactsObjectV3.getShopKey(), 
								contactsObjectV3.getPhoneNum()}), 
						Arrays.asList(new String[] {"萌店号：", "手机号："}));
				if (txt != null && txt.length() > 0) {
					
					holder.content.setText(Html.fromHtml(txt));
					holder.content.setVisibility(View.VISIBLE);
				} else {
					holder.content.setVisibility(View.GONE);
				}
				holder.tip.setVisibility(View.GONE);
			}
			
			@Override
			protected void doClickAction(int position) {
				// getItem returns Object, so a cast is needed; the null check skips the click when
				// no contact is returned.
				ContactsObjectV3 contactsObjectV3 = (ContactsObjectV3) messageSearchMoreAdapter.getItem(position);
				if (contactsObjectV3 != null) {
					SearchMessageObject searchMessageObject = new SearchMessageObject();
					searchMessageObject.setUser_id(contactsObjectV3.getImucUid());
					searchMessageObject.setChatType("6");
					searchMessageObject.setBizId(contactsObjectV3.getShopId());
					// Checks run in a fixed order: friend first, then master, then partner. A
					// contact that is both friend and master gets "-4", and one with none of these
					// flags also keeps "-4".
					String rel = "-4";
					if (contactsObjectV3.isFriend())
						rel = "-4";
					else if (contactsObjectV3.isMaster())
						rel = "1";
					else if (contactsObjectV3.isPartner()) 
						rel = "-1";
					searchMessageObject.setRelation(rel);
					searchMessageObject.setUser_head_img(contactsObjectV3.getAvatar());
					searchMessageObject.setUser_nickname(Util.isEmpty(contactsObjectV3.getRemarkName()) ? contactsObjectV3.getName() : contactsObjectV3.getRemarkName());
					// The caller reads the contact from the "resultContacts" extra of the returned
					// intent.
					setResult(RESULT_OK, new Intent().putExtra("resultContacts", searchMessageObject));
					finish();
				}
			}
			
			@Override
			protected void initTitleMap() {
				// Emptying titleMap leaves the adapter with no title entries for this screen.
				titleMap.clear();
			}
		};
		listView.getRefreshableView().setAdapter(messageSearchMoreAdapter);
		listView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(
				R.color.common_line_color)));
		// Converts a 0.5 dp divider to pixels for the current screen density.
		listView.getRefreshableView().setDividerHeight(Util.dpToPx(getResources(), 0.5f));
		listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
		// Pull-to-refresh is turned off because each search replaces the list in full.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setVisibility(View.VISIBLE);
	}
	
	private void switchEmptyView() {
		// With no rows, the list container is hidden and the empty layout is shown in its place.
		if (messageSearchMoreAdapter.getCount() == 0) {
			frame_layout.setVisibility(View.GONE);
			String content = "";
			// The message is written only for a non-blank query. For "abc" it reads 没有找到 “abc”
			// 相关结果, with abc coloured; a blank query shows empty text.
			if (currentSimilarStr != null && !currentSimilarStr.trim().isEmpty()) {
				content  = "没有找到 \u201c"
	                		+ "<font color='#F95538'>" + currentSimilarStr + "</font>"
	                		+ "\u201d 相关结果";
			}
			// Sizes the empty layout to the list's current measured height so it covers the same
			// area.
			empty_layout.getLayoutParams().height = listView.getHeight();
			empty_txt.setText(Html.fromHtml(content));
			empty_layout.setVisibility(View.VISIBLE);
		} else {
			empty_layout.setVisibility(View.INVISIBLE);
			frame_layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Closes without the custom exit animation that back() applies.
	 */
	@Click({R.id.isearch_dismiss})
	void isearch_dismiss() {
		finish();
	}
	
	@Override
	public void backClick(View v) {
		back();
	}
	
	private void back() {
		finish();
		// Called right after finish so the fade-in and push-down pair replaces the default exit
		// transition.
		overridePendingTransition(R.anim.alpha_enter, R.anim.push_down_out_p);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes the back key's down event so back(), with its custom animation, handles the
		// press.
		if(event.getAction()==KeyEvent. ACTION_DOWN){
		        if(event. getKeyCode()==KeyEvent. KEYCODE_BACK){
		        	back();
		            return true;
		        }
		}
		return super.dispatchKeyEvent(event);
	}
	
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Removing the pending runnable before reposting it gives the debounce. Typing "a"
			// then "ab" within 300 ms searches only "ab".
			searchEdit.removeCallbacks(searchSimilarRunnable);
			searchEdit.postDelayed(searchSimilarRunnable
					.addSimilarStr(s.toString().trim()), 300);
		}
		
	};
	
	/**
	 * One shared instance is needed so that removeCallbacks matches the runnable that was posted
	 * earlier.
	 */
	SearchSimilarRunnable searchSimilarRunnable = new SearchSimilarRunnable();
	
	class SearchSimilarRunnable implements Runnable {

		private String s;
		
		/**
		 * Stores the query and returns the same instance so it can be passed straight to
		 * postDelayed.
		 */
		public SearchSimilarRunnable addSimilarStr(String s) {
			this.s = s;
			return this;
		}
		
		@Override
		public void run() {
			requestSearchMessage(s);
		}
		
	}
	
	private void requestSearchMessage(String content) {
		// Stored before the task runs so refreshUI colours and reports against this query.
		currentSimilarStr = content;
		execuTask(new SearchContactsTask(SEARCH_CONTACTS_TASK_ID, content, false));
	}
	
}
