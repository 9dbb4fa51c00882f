/*
 * Searches a bank's branches by name as the user types, limited to the bank code, city and
 * province passed in. initData checks the extras, attaches a text watcher to the search box and
 * opens the keyboard. Each edit is debounced by 300 ms through one shared SearchSimilarRunnable,
 * which calls requestBankInfo. refreshUI then replaces the adapter's rows with the reply, and
 * switchEmptyView chooses between the list and the empty message. currentModel gates both the
 * watcher and the request, so text set while it is UNKNOWN starts no search. Back, the dismiss
 * button and the back icon all go through isearch_dismiss.
 */
package com.hs.yjseller.module.financial.fixedfund.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.module.financial.fixedfund.charge.adapter.FxFdBankAdapter;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ClearEditTextView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.wellatra.library.net.bean.model.GetOpenBankList;
import com.wellatra.library.net.bean.model.Vo.FixedFund.BankInfoVo;

import java.util.List;

public class FxFdBankSearchActivity extends FxFdBaseActivity implements View.OnClickListener {

    private ClearEditTextView searchEdit;
    private RelativeLayout empty_layout;
    private ImageView empty_img;
    private TextView empty_txt;
    private TextView isearch_dismiss, search_footerview_name, search_footerview_content;
    private View search_footerview_layout;
    private PullToRefreshListView listView;
    private ImageView isearch_back;
    private LinearLayout message_search_detial_list_layout;
    private TextView message_search_detial_list_layout_title;
    private PullToRefreshListView detial_list_view;

    /**
     * Controls whether text edits start searches. It is BANK_LIST during normal typing, and
     * UNKNOWN only while isearch_dismiss sets the text itself.
     */
    private CurrentModel currentModel;
    /**
     * The text that isearch_dismiss writes back into the search box when the detail panel closes.
     */
    private String firstPageStr;

    private RelativeLayout topLayout;

    private final int BANK_LIST_SEARCH_TASK_ID = 1002;

    private FxFdBankAdapter bankListAdapter;

    /**
     * The query last passed to requestSearchMessage, which switchEmptyView quotes in the no-result
     * message. It is stored even when the query is empty and no request is sent.
     */
    private String currentSimilarStr;
    private String bankCode;
    private String city;
    private String province;

    /**
     * Uses the same extras as the list screen, under literal keys that initData reads back.
     * Nothing is started when context is not an Activity.
     */
    public static void startActivityForResult(Context context, String bankCode, String city, String province,
                                              int requestCode) {
        Intent intent = new Intent(context, FxFdBankSearchActivity.class);
        intent.putExtra("bankCode", bankCode);
        intent.putExtra("city", city);
        intent.putExtra("province", province);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_search_layout);
        initContentView();
        initData();
    }

    private void initContentView() {
        topLayout = (RelativeLayout) findViewById(R.id.isearch_toplayout);
        searchEdit = (ClearEditTextView) findViewById(R.id.meesage_search_edit_view);
        empty_layout = (RelativeLayout) findViewById(R.id.search_message_empty_layout);
        empty_img = (ImageView) findViewById(R.id.search_message_empty_img);
        empty_txt = (TextView) findViewById(R.id.search_message_empty_txt);
        isearch_dismiss = (TextView) findViewById(R.id.isearch_dismiss);
        listView = (PullToRefreshListView) findViewById(R.id.isearch_listview);
        isearch_back = (ImageView) findViewById(R.id.isearch_back);
        message_search_detial_list_layout = (LinearLayout) findViewById(R.id.message_search_detial_list_layout);
        message_search_detial_list_layout_title = (TextView) findViewById(R.id.message_search_detial_list_layout_title);
        detial_list_view = (PullToRefreshListView) findViewById(R.id.detial_list_view);

        isearch_back.setOnClickListener(this);
        isearch_dismiss.setOnClickListener(this);

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        bankCode = intent.getStringExtra("bankCode");
        city = intent.getStringExtra("city");
        province = intent.getStringExtra("province");
        if (Util.isEmpty(bankCode)) {
            ToastUtil.showCenter(this, "bankCode为空");
            finish();
        }
        if (Util.isEmpty(city)) {
            ToastUtil.showCenter(this, "city为空");
            finish();
        }
        if (Util.isEmpty(province)) {
            ToastUtil.showCenter(this, "province为空");
            finish();
        }
        // This is set before the watcher is attached, so the first edit already counts as a
        // search.
        currentModel = CurrentModel.BANK_LIST;
        searchEdit.addTextChangedListener(mTextWatcher);
        searchEdit.requestFocus();
        // Showing the keyboard is posted with a 500 ms delay after requestFocus, so it runs after
        // onCreate has returned rather than during it.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtil.showSoftInput(FxFdBankSearchActivity.this, searchEdit);
            }
        }, 500);
        // The empty layout starts visible with no text, so the screen stays blank until the first
        // reply.
        initEmptyView();
        initSearchResultsListView();
    }

    @Override
    public void refreshUI(int taskId, final MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case BANK_LIST_SEARCH_TASK_ID:
                // On failure the rows stay as requestBankInfo cleared them, so switchEmptyView
                // below still shows the empty state.
                if (msg.getIsSuccess()) {
                    @SuppressWarnings("unchecked")
                    List<BankInfoVo> modelList = (List<BankInfoVo>) msg.getObj();
                    if (modelList != null) {
                        // Each reply replaces the list, so results of different queries are not
                        // mixed.
                        bankListAdapter.getDataList().clear();
                        bankListAdapter.getDataList().addAll(modelList);
                        bankListAdapter.notifyDataSetChanged();
                    }
                }
                // Called for every reply, whether it succeeded or not.
                switchEmptyView();
                break;

            default:
                break;
        }
    }

    /**
     * Both lists get transparent dividers and no pull-to-refresh, but only listView gets the
     * adapter. Scrolling either list hides the keyboard.
     */
    private void initSearchResultsListView() {
        bankListAdapter = new FxFdBankAdapter(this);
        listView.getRefreshableView().setAdapter(bankListAdapter);
        listView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, including the start of a drag, hides the keyboard.
                InputMethodUtil.hiddenSoftInput(FxFdBankSearchActivity.this, searchEdit);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        detial_list_view.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        detial_list_view.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        detial_list_view.setMode(PullToRefreshBase.Mode.DISABLED);
        detial_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodUtil.hiddenSoftInput(FxFdBankSearchActivity.this, searchEdit);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 显示底部搜索我的萌主的view
     */
    private void showFooterView() {
        // Html.fromHtml shows the query, inserted as typed, in a highlight color inside the fixed
        // prompt.
        search_footerview_name.setText(Html.fromHtml("<font color='#000000'>搜一搜</font><font color='#fd6847'>"
                + currentSimilarStr + "</font>"));
        search_footerview_content.setText(Html.fromHtml("<font color='#a1a1a1'>找</font><font color='#fd6847'>"
                + currentSimilarStr + "</font><font color='#a1a1a1'>的萌主添加好友</font>"));
        search_footerview_layout.setVisibility(View.VISIBLE);
    }

    private void initEmptyView() {
        empty_layout.setVisibility(View.VISIBLE);
        empty_txt.setText("");
    }

    /**
     * 根据adapter决定显示空页面，还是列表
     */
    private void switchEmptyView() {
        // Both branches build the same empty state. The else branch also allows for a null
        // adapter.
        if (currentModel == CurrentModel.BANK_LIST) {
            if (bankListAdapter.getCount() == 0) {
                String contentStr = "";
                // A null or blank query, such as "" or "   ", leaves the message empty. Any other
                // query is quoted in a highlight color.
                if (currentSimilarStr == null || currentSimilarStr.trim().isEmpty()) {
                } else {
                    contentStr = "没有找到 “<font color='#F95538'>" + currentSimilarStr + "</font>” 相关结果";
                }
                // The empty view takes the list's current height, so it covers the same area.
                empty_layout.getLayoutParams().height = listView.getHeight();
                empty_txt.setText(Html.fromHtml(contentStr));
                empty_layout.setVisibility(View.VISIBLE);
            } else {
                empty_layout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (bankListAdapter != null && bankListAdapter.getCount() == 0) {
                String contentStr = "";
                if (currentSimilarStr == null || currentSimilarStr.trim().isEmpty()) {
                } else {
                    contentStr = "没有找到 “<font color='#F95538'>" + currentSimilarStr + "</font>” 相关结果";
                }
                empty_layout.getLayoutParams().height = listView.getHeight();
                empty_txt.setText(Html.fromHtml(contentStr));
                empty_layout.setVisibility(View.VISIBLE);
            } else {
                empty_layout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean isAniming;

    private long ANIM_DURATION = 400;

    /**
     * Slides the view in along X from its measured width to 0 over ANIM_DURATION ms. A call made
     * while isAniming is true is ignored.
     */
    private void showMenuAnim(final View view) {
        if (!isAniming) {
            ObjectAnimator objAni = ObjectAnimator.ofFloat(view, "translationX", view.getMeasuredWidth(), 0);
            objAni.setDuration(ANIM_DURATION);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objAni);
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.VISIBLE);
                    isAniming = false;

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    /**
     * The reverse slide, from 0 to the measured width, after which the view is hidden. It is
     * skipped when the view is already INVISIBLE or a slide is running.
     */
    private void hiddenMenuAnim(final View view) {
        if (!isAniming && view.getVisibility() != View.INVISIBLE) {
            ObjectAnimator objAni = ObjectAnimator.ofFloat(view, "translationX", 0, view.getMeasuredWidth());
            objAni.setDuration(ANIM_DURATION);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objAni);
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                    // The view stays visible during the slide and only becomes INVISIBLE in
                    // onAnimationEnd.
                    view.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    /**
     * If the detail panel is showing, this closes it and restores firstPageStr into the search
     * box. Otherwise it closes the whole screen with a fade.
     */
    private void isearch_dismiss() {
        if (message_search_detial_list_layout.isShown()) {
            if (empty_layout.isShown()) {
                empty_layout.setVisibility(View.GONE);
            }
            // With currentModel set to UNKNOWN, the watcher ignores the setText below, so
            // restoring the text starts no search. BANK_LIST is set again right after.
            currentModel = CurrentModel.UNKNOWN;
            searchEdit.setText(firstPageStr);
            isearch_back.setVisibility(View.GONE);
            // Puts the cursor at the end of the restored text.
            searchEdit.setSelection(searchEdit.getText().length());
            hiddenMenuAnim(message_search_detial_list_layout);
            currentModel = CurrentModel.BANK_LIST;
        } else {
            finish();
            overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.isearch_dismiss:
                isearch_dismiss();
                break;

            case R.id.isearch_back:
                isearch_dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and handled like the dismiss button, so it first closes the detail
        // panel if it is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isearch_dismiss();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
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
            // Edits made while currentModel is UNKNOWN are ignored entirely.
            if (currentModel != CurrentModel.UNKNOWN) {
                // Clearing the box empties the list at once instead of waiting for the delayed
                // request.
                if (Util.isEmpty(s)) {
                    bankListAdapter.getDataList().clear();
                    bankListAdapter.notifyDataSetChanged();
                }
                // The pending search is cancelled and posted again with the newest trimmed text.
                // For example, typing "a", "ab", "abc" less than 300 ms apart sends one request,
                // for "abc".
                searchEdit.removeCallbacks(searchSimilarRunnable);
                searchEdit.postDelayed(searchSimilarRunnable.addSimilarStr(s.toString().trim()), 300);
            }
        }
    };

    /**
     * A single shared instance, so removeCallbacks in the watcher can cancel it. addSimilarStr
     * overwrites its query before each post.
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
     * Only BANK_LIST sends a request. In any other mode the query is only stored.
     */
    private void requestSearchMessage(String name) {
        switch (currentModel) {
            case BANK_LIST:
                requestBankInfo(bankCode, province, city, name);
                break;

            default:
                break;
        }
        currentSimilarStr = name;
    }

    private void requestBankInfo(String bankCode, String province, String city, String openBankName) {
        // Rows are cleared before every query, empty ones included, so results from an earlier
        // query never stay beside a new one.
        bankListAdapter.getDataList().clear();
        bankListAdapter.notifyDataSetChanged();
        // An empty query sends nothing. refreshUI is then never called, so switchEmptyView does
        // not run for it.
        if (Util.isEmpty(openBankName)) {
            return;
        }
        GetOpenBankList inputParams = new GetOpenBankList();
        inputParams.setBankCode(bankCode);
        inputParams.setCity(city);
        inputParams.setProvince(province);
        inputParams.setOpenBankName(openBankName);
        FxFdRestUsage.openBankList(this, BANK_LIST_SEARCH_TASK_ID, getIdentification(), inputParams);
    }
}
