/*
 * Searches local contacts as the user types and lists the matches. Each text change reschedules
 * one shared runnable 300 ms ahead, so only the last text within that pause is searched.
 * refreshPartnerList queues a SearchContactsTask on TaskManager, tagged with this instance's
 * identification, and the result comes back through refreshUI under task id 1001. The isLoading
 * flag lets only one search run at a time; when one finishes, refreshUI searches again if the edit
 * box text has changed meanwhile. switchEmptyView then shows or hides the result frame and the
 * empty message from the query and the result count. Tapping a result opens that contact's
 * personal home page.
 */
package com.hs.yjseller.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ContactsBaseAdapter;
import com.hs.yjseller.adapters.ContactsSearchAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.home.task.SearchContactsTask;
import com.hs.yjseller.homepage.PersonalHomeActivity;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.task.IUIController;
import com.hs.yjseller.task.TaskManager;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ClearEditTextView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.contacts_search_result_layout)
public class ContactsSearchLocalActivity extends Activity implements IUIController {
    /**
     * Used both when creating the search task and to pick its result out in refreshUI.
     */
    protected final int LOAD_CONTACTS_LIST_REFRESH_TASK_ID = 1001;

    private VkerApplication application = VkerApplication.getApplication();
    @ViewById(R.id.meesage_search_edit_view)
    ClearEditTextView searchEdit;
    ContactsOperation operation;

    @ViewById(R.id.frame_layout)
    FrameLayout frame_layout;

    @ViewById(R.id.search_message_empty_layout)
    RelativeLayout empty_layout;
    @ViewById(R.id.search_message_empty_img)
    ImageView empty_img;
    @ViewById(R.id.search_message_empty_txt)
    TextView empty_txt;

    @ViewById(R.id.isearch_dismiss)
    TextView isearch_dismiss;

    @ViewById(R.id.isearch_listview)
    PullToRefreshListView listView;
    @ViewById(R.id.isearch_layout)
    RelativeLayout isearch_layout;

    private ContactsSearchAdapter messageSearchAdapter;


    /**
     * Query of the running or last finished search; refreshUI labels results with it and compares
     * it with the edit box text.
     */
    private String currentSimilarStr;
    private boolean isLoading;

    /**
     * A single instance is reused so removeCallbacks in afterTextChanged can cancel the pending
     * search before a new one is posted.
     */
    SearchSimilarRunnable searchSimilarRunnable = new SearchSimilarRunnable();

    public static void startActivity(Context activity) {
        // Launches the generated subclass, not this class.
        ContactsSearchLocalActivity_.intent(activity).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets TaskManager deliver task results to refreshUI; it is undone in
        // onDestroy.
        TaskManager.getInstance().registerUIController(this);
        application.addActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        application.activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskManager.getInstance().unRegisterUIController(this);
        application.remove(this);
    }

    @Override
    @AfterViews
    public void initUI() {
        operation = new ContactsOperation();
        searchEdit.addTextChangedListener(mTextWatcher);
        initEmptyView();
        initSearchResultsListView();
    }

    @Override
    public void refreshUI(final int taskId, final MSG msg) {
        switch (taskId) {
            case LOAD_CONTACTS_LIST_REFRESH_TASK_ID://查找联系人
                List<ContactsObjectV3> contactsObjectV3List = null;
                // A failed task passes a null list to the adapter.
                if (msg.getIsSuccess()) {
                    contactsObjectV3List = (List<ContactsObjectV3>) msg.getObj();
                }
                messageSearchAdapter.refresh(currentSimilarStr, contactsObjectV3List);
                switchEmptyView(currentSimilarStr);
                // Must be cleared before the check below, or refreshPartnerList would skip the
                // follow-up search. Example: "ab" typed while "a" loads, so the "a" results show,
                // then "ab" differs from "a" and is searched.
                isLoading = false;
                String latestStr = searchEdit.getText().toString();
                if (!latestStr.equals(currentSimilarStr)) {
                    refreshPartnerList(latestStr);
                }
                break;
        }

    }

    /**
     * 加载联系人
     */
    protected void refreshPartnerList(String similarStr) {
        // A search requested while one is loading is not started here; refreshUI searches
        // again for the current text in the edit box once the running search finishes.
        if(!isLoading) {
            isLoading = true;
            currentSimilarStr = similarStr;
            execuTask(new SearchContactsTask(LOAD_CONTACTS_LIST_REFRESH_TASK_ID, currentSimilarStr, true));
        }
    }

    protected void execuTask(ITask task) {
        // A null task is ignored.
        if (null == task) {
            return;
        }
        task.setContext(this);
        task.setmIdentification(getIdentification());
        TaskManager.getInstance().addTask(task);
    }

    @Override
    public String getIdentification() {
        // Class name plus this object's string form, so each instance gets its own task tag.
        return this.getClass().toString() + this;
    }

    //-----------------编辑框部分---------------------

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            searchEdit.requestFocus();
            searchEdit.removeCallbacks(searchSimilarRunnable);
            // addSimilarStr stores the new text and returns the same runnable, which runs 300 ms
            // later unless another edit cancels it.
            searchEdit.postDelayed(searchSimilarRunnable.addSimilarStr(s.toString()), 300);
        }
    };

    class SearchSimilarRunnable implements Runnable {
        private String s;

        /**
         * Returns this so the call can be passed straight to postDelayed; a later call overwrites
         * the text of a still-pending run.
         */
        public SearchSimilarRunnable addSimilarStr(String s) {
            this.s = s;
            return this;
        }

        @Override
        public void run() {
            refreshPartnerList(s);
        }
    }

    /**
     * 界面初始化
     */
    private void initSearchResultsListView() {
        messageSearchAdapter = new ContactsSearchAdapter(this, ContactsBaseAdapter.Model.MODEL_FIREND);
        listView.getRefreshableView().setAdapter(messageSearchAdapter);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactsObjectV3 model = messageSearchAdapter.getDataList().get(position);
                if (model != null) {
                    PersonalHomeActivity.startActivity(ContactsSearchLocalActivity.this, model.getShopId());
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The soft keyboard is hidden as soon as the user starts dragging the list.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus()
                            .getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                // Removed on the first layout so it runs once; the method was renamed at API 16.
                // The first empty view waits for layout because switchEmptyView needs the search
                // bar's height.
                if (Build.VERSION.SDK_INT >= 16) {
                    listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                switchEmptyView("");
            }
        });
    }

    private void initEmptyView() {
        empty_layout.setVisibility(View.VISIBLE);
        empty_txt.setText("");
    }

    /**
     * 空界面切换
     */
    private void switchEmptyView(String s) {
        // The frame is hidden only for an exactly empty query; a whitespace-only query keeps it
        // visible.
        if (!"".equals(s)) {
            frame_layout.setVisibility(View.VISIBLE);
        } else {
            frame_layout.setVisibility(View.GONE);
        }
        if (messageSearchAdapter.getCount() == 0) {
            String message;
            // A non-blank query with no results shows a "not found" message with the query
            // highlighted; a blank query shows its own text.
            if (!s.trim().isEmpty()) {
                message = "没有找到 \u201c<font color='#F95538'>" + s + "</font>\u201d 相关结果";
            } else {
                message = s;
            }
            ViewGroup.LayoutParams params = empty_layout.getLayoutParams();
            // The empty view fills the screen below the search bar.
            params.height = Util.getScreenHeight(this) - isearch_layout.getHeight();
            empty_txt.setText(Html.fromHtml(message));
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 取消搜索
     */
    @Click({R.id.isearch_dismiss})
    void isearch_dismiss() {
        finish();
    }

    public void backClick(View view) {
        back();
    }

    /**
     * Closes with a fade-in and push-down transition; the dismiss button finishes without it.
     */
    private void back() {
        finish();
        overridePendingTransition(R.anim.alpha_enter, R.anim.push_down_out_p);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event is taken; returning true consumes it, so the default back
        // handling does not also run.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
