/*
 * Searches one chat partner's message history as the user types, lists the matching messages, and
 * opens the chat at a tapped message. Each text change reposts one shared runnable on the edit
 * view, so only a pause in typing starts a search. The search clears the list, stores the query
 * and runs a ChatHistorySearchTask with the partner ids received as extras. The task's result
 * comes back through refreshUI under a fixed task id, which fills the adapter and then shows or
 * hides the empty view, whose message quotes the stored query. The adapter is created in initUI,
 * and the runnable, refreshUI and switchEmptyView all use it.
 */
package com.hs.yjseller.home.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.MessageSearchAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.easemob.SingleChatActivity;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.entities.SearchMessageObject;
import com.hs.yjseller.home.message.task.ChatHistorySearchTask;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.view.ClearEditTextView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.message_search_layout)
public class ChatMessageSearchActivity extends BaseActivity {

    private static final String EXTRA_USR_ID_KEY = "user_id";
    private static final String EXTRA_SUPPLY_IMUCID_KEY = "supplyImucId";
    private static final String EXTRA_RELATION_KEY = "relation";

    @ViewById(R.id.meesage_search_edit_view)
    ClearEditTextView searchEdit;
    @ViewById(R.id.search_message_empty_layout)
    RelativeLayout empty_layout;
    @ViewById(R.id.search_message_empty_txt)
    TextView empty_txt;
    @ViewById(R.id.isearch_listview)
    PullToRefreshListView listView;
    @ViewById(R.id.isearch_toplayout)
    RelativeLayout topLayout;
    @ViewById(R.id.search_message_empty_img)
    ImageView empty_img;

    @Extra(EXTRA_RELATION_KEY)
    protected String relation;
    @Extra(EXTRA_USR_ID_KEY)
    protected String user_id;
    @Extra(EXTRA_SUPPLY_IMUCID_KEY)
    protected String supplyImucId;


    /**
     * The same id is given to the search task and checked in refreshUI, so a result is matched to
     * this search.
     */
    private final int CHAT_MESSAGE_SEARCH_TASK_ID = 1001;


    private MessageSearchAdapter messageSearchAdapter;

    /**
     * 当前查询的字符只
     */
    private String currentSimilarStr;

    /**
     * Starts the screen through the AndroidAnnotations-generated ChatMessageSearchActivity_ intent
     * builder, putting all three ids under the keys above.
     */
    public static void startActivity(Context context, String user_id, String supplyImucId, String relation) {
        ChatMessageSearchActivity_.intent(context).extra(EXTRA_USR_ID_KEY, user_id).extra(EXTRA_SUPPLY_IMUCID_KEY, supplyImucId).extra(EXTRA_RELATION_KEY, relation).start();
    }

    /**
     * One instance is reused for every post, so removeCallbacks can cancel the pending search;
     * addSimilarStr overwrites the query, so only the latest text is searched.
     */
    SearchSimilarRunnable searchSimilarRunnable = new SearchSimilarRunnable();

    class SearchSimilarRunnable implements Runnable {
        private String s;

        public SearchSimilarRunnable addSimilarStr(String s) {
            this.s = s;
            return this;
        }

        @Override
        public void run() {
            requestSearchMessage(s);
        }
    }

    /**
     * Searches the local message store for this user and builds results of type 2. Each item takes
     * its text and time from the matched message and its contact details from the first refresh
     * record of the first match's user.
     */
    @Deprecated
    private void initListData(String similarStr) {
        L.d("start search Data");
        messageSearchAdapter.getDataList().clear();
        // A blank query skips the lookup, so the list is left empty and the empty view shows.
        if (!similarStr.trim().isEmpty()) {
            RefreshMessageOperation operation = new RefreshMessageOperation();
            EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
            List<EaseMessageObject> EaseMessageObjects = easeMessageOperation.queryAllByIdAndSmilerTxt(user_id, similarStr);
            if (EaseMessageObjects != null && EaseMessageObjects.size() > 0) {
                List<RefreshMessageObject> refreshMessageObjects = operation.orderByUserIdOne(EaseMessageObjects.get(0).getUser_id());
                if (refreshMessageObjects == null || refreshMessageObjects.size() == 0)
                    return;
                for (EaseMessageObject obj : EaseMessageObjects) {
                    L.wd("C uid:" + obj.getUser_id() + " txt:" + obj.getTxt());
                    SearchMessageObject item = new SearchMessageObject();
                    item.setType(2);
                    item.setMsg_id(obj.getEase_msg_id());
                    item.setUser_id(obj.getUser_id());
                    item.setSupplierImucId(refreshMessageObjects.get(0).getSupplierImucId());
                    item.setUser_head_img(refreshMessageObjects.get(0).getUser_head_img());
                    item.setBizId(refreshMessageObjects.get(0).getBizId());
                    item.setUser_nickname(refreshMessageObjects.get(0).getUser_nickname());
                    item.setBizTypeId(refreshMessageObjects.get(0).getBizTypeId());
                    item.setLineQueueId(refreshMessageObjects.get(0).getLineQueueId());
                    item.setLastChatMessage(obj.getTxt());
                    item.setLastMessagedate(obj.getTimestamp());
                    item.changeColor(similarStr);
                    messageSearchAdapter.getDataList().add(item);
                }
            }
        }
        messageSearchAdapter.notifyDataSetChanged();
        switchEmptyView();
        L.d("end search Data");
    }

    @Override
    public void initUI() {
        searchEdit.addTextChangedListener(mTextWatcher);
        initEmptyView();
        initSearchResultsListView();
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Typing "a" then "ab" within 300 ms removes the pending "a" search, so only "ab" is
        // searched. Text that is only spaces becomes an empty string, and that is still searched.
        @Override
        public void afterTextChanged(Editable s) {
            // debounce: search only after typing pauses for 300 ms
            searchEdit.removeCallbacks(searchSimilarRunnable);
            searchEdit.postDelayed(searchSimilarRunnable.addSimilarStr(s.toString().trim()), 300);
        }
    };

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case CHAT_MESSAGE_SEARCH_TASK_ID:
                // On failure or an empty result the adapter is left unchanged, and
                // requestSearchMessage has already cleared it, so the empty view shows for this
                // query.
                if (msg.getIsSuccess()) {
                    List<SearchMessageObject> searchMessageObjectList = (List<SearchMessageObject>) msg.getObj();
                    if (searchMessageObjectList != null && searchMessageObjectList.size() != 0) {
                        messageSearchAdapter.getDataList().clear();
                        messageSearchAdapter.getDataList().addAll(searchMessageObjectList);
                        messageSearchAdapter.notifyDataSetChanged();
                    }
                }
                switchEmptyView();
                break;
            default:
                break;
        }
    }


    private void initSearchResultsListView() {
        messageSearchAdapter = new MessageSearchAdapter(this);
        listView.getRefreshableView().setAdapter(messageSearchAdapter);
        listView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.common_line_color)));
        listView.getRefreshableView().setDividerHeight(2);
        listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        // Pulling is turned off, so the widget acts as a plain list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list keeps its header at position 0, so the first result is
                // at position 1; hence the minus one.
                SearchMessageObject object = messageSearchAdapter.getDataList().get(position - 1);
                if (object != null) {
                    SingleChatActivity.goChat(ChatMessageSearchActivity.this, object.getImucIdOrCusServiceImucId(),
                            object.getSupplierImucId(), object.getBizId(), object.getBizTypeId(), object.getRelation(), object.getOriginUserNickName(),
                            object.getUser_head_img(), object.getMsg_id(), object.getLineQueueId(), object.getRefreshMessageObj(), null,null);
                }
            }
        });
    }

    /**
     * Starts with the empty layout visible and blank, before any query.
     */
    private void initEmptyView() {
        empty_layout.setVisibility(View.VISIBLE);
        empty_txt.setText("");
    }

    private void switchEmptyView() {
        if (messageSearchAdapter.getCount() == 0) {
            String content = "";
            // With no stored or only blank query the text stays empty; otherwise the query is
            // shown in orange, e.g. "abc" gives 没有找到 “abc” 相关结果.
            if (currentSimilarStr != null && !currentSimilarStr.trim().isEmpty())
                content = "没有找到 “<font color='#F95538'>" + currentSimilarStr + "</font>” 相关结果";
            // Gives the empty layout the list's current height so it fills the area the results
            // would use, e.g. an 800 px list gives an 800 px layout.
            empty_layout.getLayoutParams().height = listView.getHeight();
            empty_txt.setText(Html.fromHtml(content));
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the layout's space in the screen.
            empty_layout.setVisibility(View.INVISIBLE);
        }
    }

    @Click(R.id.isearch_back_txt)
    void isearch_back() {
        finish();
        // Called after finish so the fade animation is used when leaving, both from the back text
        // and from the back key.
        overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit as the back text, so it gets the same fade; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isearch_back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void requestSearchMessage(String s) {
        // Clearing first keeps the previous query's results off screen while the task runs.
        messageSearchAdapter.getDataList().clear();
        messageSearchAdapter.notifyDataSetChanged();
        // Stored before the task starts so that switchEmptyView, called when the result arrives,
        // quotes this query.
        currentSimilarStr=s;
        execuTask(new ChatHistorySearchTask(CHAT_MESSAGE_SEARCH_TASK_ID, user_id, supplyImucId, relation, s));
    }
}
