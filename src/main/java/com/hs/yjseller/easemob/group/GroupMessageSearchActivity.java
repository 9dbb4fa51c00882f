/*
 * Searches a group's chat history for a keyword and lists the matching messages page by page.
 * Typing is debounced through one reusable SearchSimilarRunnable, which starts a fresh search.
 * requestSearchMessage resets or keeps the paging state and runs GroupChatHistorySearchTask with
 * limit and offset, and refreshUI appends each page to the adapter. The list footer acts as a
 * load-more button, and tapping a result opens the group chat at that message. These steps share
 * the adapter's data list, offset and mContent, which must stay in step with each other.
 */
package com.hs.yjseller.easemob.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GroupMessageSearchAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.SingleChatActivity;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.home.message.task.GroupChatHistorySearchTask;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ClearEditTextView;

import java.util.List;

public class GroupMessageSearchActivity extends BaseActivity implements ClearEditTextView.SearchActionListener {
    private static final String EXTRA_CHAT_GROUP_KEY = "chatGroup";
    /**
     * Relation string passed on to the search task; the screen closes if it is empty.
     */
    private static final String EXTRA_RELATION_KEY = "relationKey";

    private List<EaseMessageObject> mEssageObjectList;
    private TextView mSearchCancel;
    private ClearEditTextView mSearchKeyEt;
    private TextView mEmptyTxView;
    private ListView mResultListView;
    /**
     * The group's easemob id, used both as the search target and to open the chat.
     */
    private String mUserId;
    private GroupMessageSearchAdapter mGroupMessageSearchAdapter;
    /**
     * Keyword of the latest request, reused for load-more and passed to the adapter as its key.
     */
    private String mContent;
    private String mRelation;
    private ChatGroup mChatGroup;

    /**
     * Page size; a reply with fewer items than this means there are no more pages.
     */
    private int limit = 50;

    /**
     * Start index of the next page: 0 for a new search, then advanced by limit on each load-more,
     * e.g. 0, 50, 100.
     */
    private int offset = 0;
    private View mLoadingMore;
    private final int CHAT_MESSAGE_SEARCH_TASK_ID = 1020;

    public static void startActivity(Activity context, ChatGroup chatGroup, String relation) {
        context.startActivity(new Intent(context, GroupMessageSearchActivity.class)
                .putExtra(EXTRA_CHAT_GROUP_KEY, chatGroup)
                .putExtra(EXTRA_RELATION_KEY, relation)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            showToastMsgAndFinish("数据异常");
            return;
        }
        mChatGroup = ((ChatGroup) intent.getSerializableExtra(EXTRA_CHAT_GROUP_KEY));
        if (mChatGroup == null) {
            showToastMsgAndFinish("数据异常");
            return;
        }
        mUserId = mChatGroup.getEasemobId();
        mRelation = intent.getStringExtra(EXTRA_RELATION_KEY);
        // A missing group id or relation closes the screen.
        if (Util.isEmpty(mUserId) || Util.isEmpty(mRelation)) {
            showToastMsgAndFinish("数据异常");
        }
    }

    private void initView() {
        setContentView(R.layout.group_message_search_layout);
        mSearchCancel = (TextView) findViewById(R.id.isearch_dismiss);
        mSearchKeyEt = (ClearEditTextView) findViewById(R.id.meesage_search_edit_view);
        mEmptyTxView = (TextView) findViewById(R.id.search_message_empty_txt);
        mResultListView = (ListView) findViewById(R.id.isearch_listview);
        // The footer is inflated here and added in initListView; it stays hidden until a full page
        // arrives.
        mLoadingMore = View.inflate(this, R.layout.layout_loading_more, null);
        mSearchCancel.setOnClickListener(this);
        mSearchKeyEt.setSearchActionListener(this);
        initListView();
    }

    private void initListView() {
        mGroupMessageSearchAdapter = new GroupMessageSearchAdapter(GroupMessageSearchActivity.this);
        mResultListView.setAdapter(mGroupMessageSearchAdapter);
        mResultListView.setDivider(new ColorDrawable(getResources().getColor(R.color.common_line_color)));
        mResultListView.setDividerHeight(2);
        mResultListView.setCacheColorHint(Color.TRANSPARENT);
        mResultListView.setVisibility(View.VISIBLE);
        // Added after setAdapter; its list position equals the number of results.
        mResultListView.addFooterView(mLoadingMore);
        mResultListView.setFooterDividersEnabled(false);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EaseMessageObject object = null;
                // The footer sits right after the last result and loads the next page
                if (position == mGroupMessageSearchAdapter.getDataList().size()) {
                    // E.g. with 50 results at positions 0–49, tapping position 50 moves offset
                    // from 0 to 50 and asks for the next page without clearing the list.
                    offset += limit;
                    D.showProgressLoading(GroupMessageSearchActivity.this, "加载中");
                    requestSearchMessage(Util.isEmpty(mContent) ? "" : mContent, true);
                } else {
                    object = mGroupMessageSearchAdapter.getDataList().get(position);
                }
                if (object != null) {
                    // Opens the group chat at the chosen message id; a footer tap leaves object
                    // null, so nothing opens.
                    SingleChatActivity.goGroupChat(GroupMessageSearchActivity.this, mUserId, object.getEase_msg_id(), mChatGroup.getRefMsgObj(),null,null );
                }
            }
        });
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case CHAT_MESSAGE_SEARCH_TASK_ID:
                D.dismissProgress();
                // A reply asked for a keyword that is no longer in the box belongs to an earlier
                // search and is dropped.
                if (msg.getIsSuccess() && mSearchKeyEt.getText().toString().trim().equals(msg.getTargetObj())) {
                    // A null or empty page shows the empty-result text and leaves the list as it
                    // is.
                    mEssageObjectList = (List<EaseMessageObject>) msg.getObj();
                    if (mEssageObjectList == null || mEssageObjectList.size() == 0) {
                        mEmptyTxView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyTxView.setVisibility(View.INVISIBLE);
                        // E.g. 37 results with limit 50 hide the footer; exactly 50 show it, even
                        // if no more results exist.
                        if (mEssageObjectList.size() < limit) {
                            mLoadingMore.setVisibility(View.GONE);
                        } else {
                            mLoadingMore.setVisibility(View.VISIBLE);
                        }
                        // Appends, so pages add up; a new search first clears the list in
                        // requestSearchMessage.
                        mGroupMessageSearchAdapter.getDataList().addAll(mEssageObjectList);
                        mGroupMessageSearchAdapter.setKey(mContent);
                        mGroupMessageSearchAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.isearch_dismiss:
                finish();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the box empties the list and hides both the footer and the empty text, without
        // sending a request.
        if (Util.isEmpty(s.toString())) {
            mEmptyTxView.setVisibility(View.INVISIBLE);
            mGroupMessageSearchAdapter.getDataList().clear();
            mGroupMessageSearchAdapter.notifyDataSetChanged();
            mLoadingMore.setVisibility(View.GONE);
        } else {
            // Debounce typing before searching
            mSearchKeyEt.removeCallbacks(searchSimilarRunnable);
            // The one shared runnable is removed and posted again, so only the last text typed
            // within 300 ms is searched, trimmed; e.g. typing "a" then "ab" quickly runs a single
            // search for "ab".
            mSearchKeyEt.postDelayed(searchSimilarRunnable.addSimilarStr(s.toString().trim()), 300);
        }
    }


    private void requestSearchMessage(String content, boolean isLoadingMore) {
        // A fresh search resets offset and drops the old results; load-more keeps both.
        if (!isLoadingMore) {
            offset = 0;
            mGroupMessageSearchAdapter.getDataList().clear();
        }
        // The footer stays hidden until refreshUI sees whether the reply filled a page.
        mLoadingMore.setVisibility(View.GONE);
        mGroupMessageSearchAdapter.notifyDataSetChanged();
        // Stored so that load-more repeats the same keyword.
        mContent = content;
        execuTask(new GroupChatHistorySearchTask(CHAT_MESSAGE_SEARCH_TASK_ID, mUserId, limit, offset, mRelation, content));
    }

    /**
     * A single instance, so that removeCallbacks can cancel the pending search.
     */
    SearchSimilarRunnable searchSimilarRunnable = new SearchSimilarRunnable();

    class SearchSimilarRunnable implements Runnable {

        private String s;

        /**
         * Stores the keyword and returns this, so the runnable can be posted in one expression.
         */
        public SearchSimilarRunnable addSimilarStr(String s) {
            this.s = s;
            return this;
        }

        @Override
        public void run() {
            // Always runs a new search, never a load-more.
            requestSearchMessage(s, false);
        }

    }

}
