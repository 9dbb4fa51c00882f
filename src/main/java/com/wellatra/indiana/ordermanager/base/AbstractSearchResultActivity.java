/*
 * Runs a keyword search screen that switches between a search-history panel and a result panel,
 * where the result panel hosts a fragment supplied by the subclass. onCreate calls initUI, which
 * binds the views, loads saved history, builds the search-type popup when there are types, and
 * then either shows history with the keyboard or runs a default search. A search saves the typed
 * text to history. If the selected search type needs a sort config that is not yet cached, the
 * server is asked first and the search finishes in refreshUI when the reply comes. Sort tab views
 * are cached per search type, and each fragment replacement passes the current type, keyword, sort
 * and exhibit values as arguments.
 */
package com.wellatra.indiana.ordermanager.base;

import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.wellatra.indiana.adapter.HistoryV4ListAdapter;
import com.wellatra.indiana.adapter.SearchTypeAdapter;
import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.database.operation.SearchHistoryV4Operation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.SearchHistoryV4;
import com.hs.yjseller.entities.SearchSortConfigParam;
import com.hs.yjseller.entities.SearchType;
import com.wellatra.indiana.httpclient.GoodsRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.CustomPopupWindow;
import com.hs.yjseller.view.MultiExpandView.UICombineSort;
import com.hs.yjseller.view.search.SearchTabConfig;
import com.wellatra.indiana.view.search.SearchTabView;

import java.util.HashMap;
import java.util.List;

public abstract class AbstractSearchResultActivity extends BaseActivity {
    /** 请求搜索配置的TASK ID */
    private final int REQUEST_SEARCH_SORT_CONFIG_TASK_ID = 5001;
    /**
     * Width of the search-type popup in dp, converted to pixels in initPopWindow; on a density-2
     * screen 140 dp becomes 280 px.
     */
    private final int DEFAULT_WIDTH_DP = 140;
    private RelativeLayout historyReLay;
    private TextView histroyTypeTxtView;
    private EditText searchEditTxt;
    private ImageButton clearImgBtn;
    protected Button searchCancelBtn;
    private ListView historyListView;
    /**
     * Search type in effect. It is set from the popup adapter's selection in initPopWindow, search
     * or searchHitClick, and stays null when the subclass supplies no search types.
     */
    private SearchType currSearchType;
    private ImageView historyArrowImgView;
    private View historyFooterView;
    private LinearLayout histroyTopTypeLinLay;
    /**
     * Reloads the history list from storage; run once, synchronously, at the end of
     * initHistoryView.
     */
    private SearchHistroyRunnable searchHistroyRunnable = new SearchHistroyRunnable();
    /**
     * Keeps the history list's visibility in step with the adapter's item count; unregistered in
     * onDestroy.
     */
    private HistoryDataSetObserver historyDataSetObserver;
    private SearchHistoryV4Operation searchHistoryV4Operation = new SearchHistoryV4Operation();
    private LinearLayout searchHitLinLay;
    private LinearLayout topLinLayout;
    private FrameLayout searchResultFrameLay;
    protected RelativeLayout topLabelReLay;
    private RelativeLayout searchResultReLay;
    private TextView typeTxtView;
    protected TextView rightTxtView;
    private TextView searchTxtView;
    private ImageView iconSearchImgView;

    /** 是否已经搜索过了的标志 */
    private boolean isSearched = false;

    /**
     * Fragment last created by replaceResultFragment; switchListGrid forwards list/grid changes to
     * it without recreating it.
     */
    private AbstractSearchResultFragment currFragment;

    /** 记录动画(隐藏/显示TopLayout动画)是否正在执行 */
    private boolean isAniming = false;

    private ListView menuSearchTypeListView;

    private LinearLayout contentLinLay;

    /**
     * Popup for choosing a search type; created only when getSearchTypeList is non-empty, which is
     * why showPopMenu checks it for null.
     */
    private CustomPopupWindow searchTypePopupWindow;

    private HistoryV4ListAdapter historyV4ListAdapter;

    /** 标识是否需要在搜索配置接口后，请求默认搜索的标志 */
    private boolean isNeedDefaultSearchWhenConfig = false;

    /** 标识是否需要在搜索配置接口后，请求搜索的标志 */
    private boolean isNeedSearchWhenConfig = false;

    /**
     * One server-built tab view per search type, filled in addSearchTabView. Its presence tells
     * isNeedCallSearchConfigInterface that no request is needed, and the order and exhibit getters
     * read their values from it.
     */
    private HashMap<SearchType, SearchTabView> cacheSearchTypeViewMap = new HashMap<SearchType, SearchTabView>();

    /**
     * Final, so subclasses change behaviour through initExtra and the hook methods; the decor
     * background is made transparent before initUI builds the screens.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abstract_search_result_indiana);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the observer only when initHistoryView got far enough to create both objects.
        if (historyDataSetObserver != null && historyV4ListAdapter != null) {
            historyV4ListAdapter.unregisterDataSetObserver(historyDataSetObserver);
        }
    }

    /**
     * Order matters. initExtra runs first so subclass state is ready before any hook is called,
     * and initHistoryView must precede the tab setup because initPopWindow sets currSearchType,
     * which judgeInitTabView and isNeedCallSearchConfigInterface read.
     */
    @Override
    public void initUI() {
        initExtra();
        initView();
        initHistoryView();
        initResultView();
        if (isShowHistoryFirst()) {// 需要显示搜索历史
            judgeInitTabView();
            showHistoryOrResult(true);
            // Posted so the focus and keyboard request run after the current UI pass instead of
            // inside onCreate.
            searchEditTxt.post(new Runnable() {
                @Override
                public void run() {
                    searchEditTxt.requestFocus();
                    InputMethodUtil.showSoftInput(AbstractSearchResultActivity.this, searchEditTxt);
                }
            });
        } else {
            showHistoryOrResult(false);
            // When the type needs a server sort config, the default search is deferred to
            // refreshUI; judgeInitTabView then sends the request because no tab view is cached
            // yet.
            if (isNeedCallSearchConfigInterface()) {
                isNeedDefaultSearchWhenConfig = true;
                judgeInitTabView();
            } else {
                judgeInitTabView();
                defaultSearch();
            }
        }
    }

    /**
     * Handles the reply to requestSearchSortConfig. On success the tab view is built and cached.
     * Either way the pending default search or normal search is completed, so a failed request
     * still shows results, only without the server tab. Both flags are cleared so a later reply
     * does not repeat the search.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
        case REQUEST_SEARCH_SORT_CONFIG_TASK_ID:
            if (msg.getIsSuccess()) {
                UICombineSort uiCombineSort = (UICombineSort) msg.getObj();
                addSearchTabView(uiCombineSort);
            }
            if (isNeedDefaultSearchWhenConfig) {
                defaultSearch();
            } else if (isNeedSearchWhenConfig) {
                searchStartSetView();
            }
            isNeedSearchWhenConfig = false;
            isNeedDefaultSearchWhenConfig = false;
            dismissProgressDialog();
            break;
        }
    }

    /**
     * Binds every view field; every other init step dereferences them, so this must run first.
     */
    private void initView() {
        historyReLay = (RelativeLayout) findViewById(R.id.historyReLay);
        histroyTypeTxtView = (TextView) findViewById(R.id.histroyTypeTxtView);
        searchEditTxt = (EditText) findViewById(R.id.searchEditTxt);
        clearImgBtn = (ImageButton) findViewById(R.id.clearImgBtn);
        searchCancelBtn = (Button) findViewById(R.id.searchCancelBtn);
        historyListView = (ListView) findViewById(R.id.historyListView);
        historyArrowImgView = (ImageView) findViewById(R.id.historyArrowImgView);
        iconSearchImgView = (ImageView) findViewById(R.id.iconSearchImgView);
        histroyTopTypeLinLay = (LinearLayout) findViewById(R.id.histroyTopTypeLinLay);
        topLinLayout = (LinearLayout) findViewById(R.id.topLinLayout);
        searchHitLinLay = (LinearLayout) findViewById(R.id.searchHitLinLay);
        contentLinLay = (LinearLayout) findViewById(R.id.contentLinLay);
        typeTxtView = (TextView) findViewById(R.id.typeTxtView);
        searchTxtView = (TextView) findViewById(R.id.searchTxtView);
        rightTxtView = (TextView) findViewById(R.id.rightTxtView);
        topLabelReLay = (RelativeLayout) findViewById(R.id.topLabelReLay);
        searchResultReLay = (RelativeLayout) findViewById(R.id.searchResultReLay);
        searchResultFrameLay = (FrameLayout) findViewById(R.id.searchResultFrameLay);
    }

    /**
     * Empties the tab bar and, when the subclass supplies a top search view, makes it the only
     * child of topLinLayout. getTopSearchLayoutView is called twice, so the view added is the one
     * returned by the second call.
     */
    private void initResultView() {
        searchHitLinLay.setOnClickListener(this);
        topLabelReLay.removeAllViews();
        if (getTopSearchLayoutView() != null) {
            topLinLayout.removeAllViews();
            topLinLayout.addView(getTopSearchLayoutView());
        }
    }

    /**
     * Chooses the tab bar. With no type, the subclass tab view is used. A cached server tab is
     * reattached. An uncached type with config scenarios triggers a request, and its view is added
     * later in refreshUI. Otherwise the subclass tab view is used.
     */
    private void judgeInitTabView() {
        if (currSearchType == null) {
            initTabView();
        } else {
            SearchTabView searchTabView = cacheSearchTypeViewMap.get(currSearchType);
            if (searchTabView != null) {
                // A view can have only one parent and addView throws if it already has one, so the
                // cached tab is detached from wherever it was before being added again.
                if (searchTabView.getParent() != null) {
                    ((ViewGroup) searchTabView.getParent()).removeView(searchTabView);
                }
                addTabView(searchTabView);
            } else {
                if (isNeedCallSearchConfigInterface()) {
                    requestSearchSortConfig(currSearchType);
                } else {
                    initTabView();
                }
            }
        }
    }

    /**
     * True only when the current type has a config param with non-empty scenarios and no cached
     * tab yet. A type therefore keeps triggering requests until a successful reply caches its
     * view.
     */
    private boolean isNeedCallSearchConfigInterface() {
        return currSearchType != null && currSearchType.getSearchSortConfigParam() != null
                        && !Util.isEmpty(currSearchType.getSearchSortConfigParam().getScenarios())
                        && cacheSearchTypeViewMap.get(currSearchType) == null;
    }

    private void initTabView() {
        View tabView = getTopLabelTabView();
        addTabView(tabView);
    }

    /**
     * Replaces the tab bar content. A null view hides the bar, and a view that is not a ViewGroup
     * throws RuntimeException. The height is the view's minimum height, or WRAP_CONTENT when that
     * is 0. The 55 dp value is used only if getMinimumHeight throws.
     */
    private void addTabView(View tabView) {
        topLabelReLay.removeAllViews();
        if (tabView != null) {
            if (tabView instanceof ViewGroup) {
                topLabelReLay.setVisibility(View.VISIBLE);
                int minHeight = DensityUtil.dp2px(this, 55f);
                try {
                    minHeight = tabView.getMinimumHeight();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                minHeight = minHeight > 0 ? minHeight : RelativeLayout.LayoutParams.WRAP_CONTENT;
                topLabelReLay.addView(tabView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, minHeight));
            } else {
                throw new RuntimeException("tabView must extends ViewGroup");
            }
        } else {
            topLabelReLay.setVisibility(View.GONE);
        }
    }

    /**
     * Same choice as initUI's first branch, but without tab setup or waiting for the sort config.
     */
    private void showHistoryOrResultSearch() {
        if (isShowHistoryFirst()) {// 需要显示搜索历史
            showHistoryOrResult(true);
            searchEditTxt.post(new Runnable() {

                @Override
                public void run() {
                    searchEditTxt.requestFocus();
                    InputMethodUtil.showSoftInput(AbstractSearchResultActivity.this, searchEditTxt);
                }
            });
        } else {
            showHistoryOrResult(false);
            defaultSearch();
        }
    }

    /**
     * Builds a server tab bar from the config. Picking a menu item shows the top layout again,
     * lets the subclass react and reloads results in a new fragment using the tab's new sort
     * values. A list/grid toggle only updates the existing fragment. Slider and padding come from
     * the current type's tab config when one is set.
     */
    private void addSearchTabView(UICombineSort uiCombineSort) {
        topLabelReLay.removeAllViews();
        if (uiCombineSort != null) {
            SearchTabView searchTabView = new SearchTabView(this);
            searchTabView.loadMenu(uiCombineSort);
            searchTabView.setOnMenuSelectedListener(new SearchTabView.OnMenuSelectedListener() {

                @Override
                public void onMenuSelectedListener(SearchTabView.SearchTab searchTab, String orderByValue, String orderTypeStr) {
                    showTopLayout();
                    searchTabViewItemClick(searchTab, orderByValue, orderTypeStr);
                    replaceResultFragment();
                }

                @Override
                public void onSwitchListGrid(String exhibitType) {
                    switchListGrid();
                }
            });
            if (currSearchType != null && currSearchType.getSearchTabConfig() != null) {
                searchTabView.setShowSlider(currSearchType.getSearchTabConfig().isShowSlider());
                SearchTabConfig.Rect searchRect = currSearchType.getSearchTabConfig().getSearchTabRect();
                if (searchRect != null) {
                    searchTabView.setMenuPadding(searchRect.left, searchRect.top, searchRect.right, searchRect.bottom);
                }
            }
            addTabView(searchTabView);
            // The new view replaces any earlier cache entry for this type; a null currSearchType
            // is a valid HashMap key.
            cacheSearchTypeViewMap.remove(currSearchType);
            cacheSearchTypeViewMap.put(currSearchType, searchTabView);
        }
    }

    /**
     * A missing config param is replaced by an empty one so the request still goes out. The reply
     * reaches refreshUI under REQUEST_SEARCH_SORT_CONFIG_TASK_ID, which closes the progress dialog
     * shown here.
     */
    private void requestSearchSortConfig(SearchType searchType) {
        SearchSortConfigParam searchSortConfigParam = searchType.getSearchSortConfigParam();
        if (searchSortConfigParam == null) {
            searchSortConfigParam = new SearchSortConfigParam();
        }
        showProgressDialog();
        GoodsRestUsage.searchSortConfig(this, REQUEST_SEARCH_SORT_CONFIG_TASK_ID, getIdentification(),
                        searchSortConfigParam.getScenarios(), searchSortConfigParam.getExhibitList());
    }

    /**
     * The top layout counts as hidden once its top margin has been animated below zero.
     */
    private boolean isHiddenTopLayTab() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLinLayout.getLayoutParams();
        return layoutParams.topMargin < 0;
    }

    /**
     * 隐藏顶部布局
     */
    public void hiddenTopLayout() {
        // Skips when an animation is running or the bar is already hidden, so two animations never
        // fight over the margin.
        if (isAniming || isHiddenTopLayTab()) {
            return;
        }
        isAniming = true;
        int beforeColor = getResources().getColor(R.color.white);
        int afterColor = getResources().getColor(R.color.gray);
        // Animates the top margin from 0 to minus the measured height, for example 0 to -120 for a
        // 120 px bar, which slides the bar up out of view.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, -topLinLayout.getMeasuredHeight());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values, read back through their string form;
                // setLayoutParams then lays out the bar again for each frame.
                int bottomMargin = Integer.parseInt(animation.getAnimatedValue().toString());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLinLayout.getLayoutParams();
                layoutParams.topMargin = bottomMargin;
                topLinLayout.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(valueAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // isAniming is already true from before start; onAnimationEnd clears it so the
                // next hide or show can run.
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
            }
        });
        animatorSet.start();
    }

    /**
     * 显示顶部布局
     */
    public void showTopLayout() {
        // Returns when an animation is running or the bar is fully shown at margin 0; otherwise it
        // animates from minus the height back to 0, the reverse of hiddenTopLayout.
        if (isAniming) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLinLayout.getLayoutParams();
        if (layoutParams.topMargin == 0) {
            return;
        }
        isAniming = true;
        int beforeColor = getResources().getColor(R.color.gray);
        int afterColor = getResources().getColor(R.color.white);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(-topLinLayout.getMeasuredHeight(), 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int bottomMargin = Integer.parseInt(animation.getAnimatedValue().toString());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLinLayout.getLayoutParams();
                layoutParams.topMargin = bottomMargin;
                topLinLayout.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(valueAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
            }
        });
        animatorSet.start();
    }

    /**
     * Sets up the history panel: click targets, header and footer rows, the adapter with its
     * observer, taps on history items, the type selector, the text watcher, and finally the first
     * load from storage.
     */
    private void initHistoryView() {
        clearImgBtn.setOnClickListener(this);
        searchCancelBtn.setOnClickListener(this);
        histroyTopTypeLinLay.setOnClickListener(this);
        if (getDefaultSearchHItTxt() != null) {
            searchEditTxt.setHint(getDefaultSearchHItTxt());
        }
        // Header and footer are added before setAdapter, which older Android ListView releases
        // require.
        historyListView.addHeaderView(inflateView(R.layout.history_header_layout_indiana));
        historyFooterView = inflateView(R.layout.history_footer_layout_indiana);
        View clearTxtView = historyFooterView.findViewById(R.id.clearTxtView);
        clearTxtView.setOnClickListener(this);
        historyListView.addFooterView(historyFooterView);
        historyV4ListAdapter = new HistoryV4ListAdapter(this);
        historyDataSetObserver = new HistoryDataSetObserver();
        historyV4ListAdapter.registerDataSetObserver(historyDataSetObserver);
        historyListView.setAdapter(historyV4ListAdapter);
        // The visibility is set directly here because the observer only reacts to later changes.
        if (historyV4ListAdapter.getCount() > 0) {
            historyListView.setVisibility(View.VISIBLE);
        } else {
            historyListView.setVisibility(View.GONE);
        }
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count the header rows, so the header count is subtracted to
                // index the adapter's data.
                int i = position - historyListView.getHeaderViewsCount();
                SearchHistoryV4 searchHistroy = historyV4ListAdapter.getItem(i);
                if (searchHistroy != null) {
                    searchEditTxt.setText(searchHistroy.getContent());
                    searchEditTxt.setSelection(searchEditTxt.getText().length());
                    search();
                }
            }
        });
        // Without search types the type selector is hidden and a plain search icon is shown; the
        // popup and currSearchType stay null.
        if (getSearchTypeList() == null || getSearchTypeList().size() == 0) {
            histroyTopTypeLinLay.setVisibility(View.GONE);
            iconSearchImgView.setVisibility(View.VISIBLE);
        } else {
            histroyTopTypeLinLay.setVisibility(View.VISIBLE);
            iconSearchImgView.setVisibility(View.GONE);
            initPopWindow();
        }
        searchEditTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Toggles the clear button and turns the right button into cancel or search by
            // changing its label; onClick decides what to do from that label, so the strings must
            // match. The visibility checks make each switch happen only when the text changes
            // between empty and non-empty.
            @Override
            public void afterTextChanged(Editable s) {
                if (Util.isEmpty(s.toString()) && clearImgBtn.getVisibility() == View.VISIBLE) {
                    clearImgBtn.setVisibility(View.GONE);
                    searchCancelBtn.setTextColor(Color.BLACK);
                    searchCancelBtn.setText("取消");
                } else if (!Util.isEmpty(s.toString()) && clearImgBtn.getVisibility() == View.GONE) {
                    clearImgBtn.setVisibility(View.VISIBLE);
                    searchCancelBtn.setTextColor(getResources().getColor(R.color.common_orange));
                    searchCancelBtn.setText("搜索");
                }
                searchEditTxt.requestFocus();
            }
        });
        // The edit box is still empty at this point, so this loads the limited list stored for the
        // history type.
        searchHistroyRunnable.run();
    }

    private void showClearHistroyTip() {
        // Storage is cleared only when the dialog reports BUTTON_NEGATIVE. After a successful
        // clear, the in-memory list is emptied and notified, so the observer hides the list.
        D.show(this, null, "您确定要清空搜索历史吗", "确定", "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    if (searchHistoryV4Operation.clearByType(getSearchHistoryType())) {
                        historyV4ListAdapter.getDataList().clear();
                        historyV4ListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Builds the type popup. A background drawable plus outside touch lets taps outside close it,
     * and closing rotates the arrow back. The item whose type code matches
     * getDefaultSelectedSearchType is preselected, and the selection is copied into currSearchType
     * and the labels.
     */
    private void initPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_search_type_menu_indiana, null);
        searchTypePopupWindow = new CustomPopupWindow(contentView, DensityUtil.dp2px(this, DEFAULT_WIDTH_DP),
                        RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        searchTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        searchTypePopupWindow.setOutsideTouchable(true);
        searchTypePopupWindow.setFocusable(true);
        searchTypePopupWindow.setOnDismissBeforeListener(new CustomPopupWindow.OnDismissBeforeListener() {

            @Override
            public void onDismissBefore() {
                hiddenRotationArrowView();
            }
        });
        menuSearchTypeListView = (ListView) contentView.findViewById(R.id.menuListView);
        List<SearchType> searchTypeList = getSearchTypeList();
        SearchTypeAdapter searchTypeAdapter = new SearchTypeAdapter(this, searchTypeList);
        SearchType defaultSelectedSearchType = getDefaultSelectedSearchType();
        if (defaultSelectedSearchType != null) {
            for (int i = 0; i < searchTypeList.size(); i++) {
                SearchType searchType = searchTypeList.get(i);
                if (searchType.getType() == defaultSelectedSearchType.getType()) {
                    searchTypeAdapter.setSelectedPosition(i);
                    searchTypeAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // Read after preselection, so currSearchType is the subclass default when one matched,
        // otherwise whatever the adapter reports as selected.
        currSearchType = searchTypeAdapter.getSelectedSearchType();
        if (currSearchType != null) {
            typeTxtView.setText(currSearchType.getTypeName());
            histroyTypeTxtView.setText(currSearchType.getTypeName());
            searchEditTxt.setHint(currSearchType.getHitTxt());
        }
        menuSearchTypeListView.setAdapter(searchTypeAdapter);
        menuSearchTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Choosing an item only updates the selection and labels; currSearchType changes on
            // the next search, which compares it with the adapter's selection.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchTypeAdapter adapter = (SearchTypeAdapter) menuSearchTypeListView.getAdapter();
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                SearchType searchType = adapter.getItem(position);
                histroyTypeTxtView.setText(searchType.getTypeName());
                searchEditTxt.setHint(searchType.getHitTxt());
                if (searchTypePopupWindow != null) {
                    searchTypePopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * The arrow rotates 180 to 360 on dismiss and 0 to 180 on show; 360 looks the same as 0, so
     * the arrow flips back and forth between two states.
     */
    private void hiddenRotationArrowView() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(historyArrowImgView, "rotation", new float[] { 180f, 360f }));
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    private void showRotationArrowView() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(historyArrowImgView, "rotation", new float[] { 0f, 180f }));
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * History and results are never shown together; the keyboard opens with history and closes
     * with results.
     */
    protected void showHistoryOrResult(boolean isShowHistory) {
        if (isShowHistory) {// 显示搜索历史
            searchResultReLay.setVisibility(View.GONE);
            historyReLay.setVisibility(View.VISIBLE);
            searchEditTxt.requestFocus();
            InputMethodUtil.showSoftInput(this, searchEditTxt);
        } else {// 显示搜索结果
            searchResultReLay.setVisibility(View.VISIBLE);
            historyReLay.setVisibility(View.GONE);
            searchEditTxt.requestFocus();
            InputMethodUtil.hiddenSoftInput(this, searchEditTxt);
        }
    }

    private void showPopMenu() {
        if (searchTypePopupWindow != null) {
            showRotationArrowView();
            searchTypePopupWindow.showAsDropDown(contentLinLay);
        }
    }

    /**
     * Stores the trimmed text. When storage reports it was not added, the matching entry is
     * removed from the list, so adding it again at index 0 moves it to the top instead of
     * duplicating it: [a, b, c] searched with "c" becomes [c, a, b].
     */
    private void saveHistroy() {
        if (!Util.isEmpty(searchEditTxt.getText().toString())) {
            String searchTxt = searchEditTxt.getText().toString().trim();
            boolean isAdd = searchHistoryV4Operation.addIfNoExitsByType(searchTxt, getSearchHistoryType());
            if (!isAdd) {
                int count = historyV4ListAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    SearchHistoryV4 searchHistoryV4 = historyV4ListAdapter.getItem(i);
                    if (searchHistoryV4 != null && searchTxt.equals(searchHistoryV4.getContent())) {
                        historyV4ListAdapter.getDataList().remove(searchHistoryV4);
                        break;
                    }
                }
            }
            historyV4ListAdapter.getDataList().add(0, new SearchHistoryV4(searchTxt));
            historyV4ListAdapter.notifyDataSetChanged();
        }
    }

    protected void replaceResultFragment() {
        replaceResultFragment(getSearchTxt());
    }

    /**
     * Asks the subclass for a fragment on each call and merges the search state into its existing
     * arguments. The fragment reads these bundle keys, so renaming them here breaks it; a null
     * fragment skips the update.
     */
    protected void replaceResultFragment(String keyWord) {
        currFragment = getSearchResultFragment();
        if (currFragment != null) {
            Bundle bundle = currFragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putSerializable("currSearchType", currSearchType);
            bundle.putString("keyWord", keyWord);
            bundle.putString("label", getCurrOrderByValue());
            bundle.putString("orderType", getCurrOrderTypeStr());
            bundle.putString("currExhiBitType", getCurrExhiBitType());
            currFragment.setArguments(bundle);
            replaceFragment(R.id.searchResultFrameLay, currFragment, false, false);
        }
    }

    protected void switchListGrid() {
        if (currFragment != null) {
            currFragment.switchListGrid(getCurrExhiBitType());
        }
    }

    /**
     * Shows the subclass display keyword in the result header and puts the default search keyword,
     * if any, in the box; replaceResultFragment then searches with the box's text. isSearched
     * makes back show results instead of finishing.
     */
    private void defaultSearch() {
        searchTxtView.setText(getDefaultShowKeyWord());
        String searchKeyWord = getDefaultSearchKeyWord();
        if (!Util.isEmpty(searchKeyWord)) {
            searchEditTxt.setText(searchKeyWord);
        }
        replaceResultFragment();
        isSearched = true;
    }

    /**
     * 执行搜索
     */
    private void search() {
        // Order: hide the keyboard, run the subclass hook, save history, then check the type. When
        // the selected type changed and needs a config, the view update waits for refreshUI
        // through isNeedSearchWhenConfig and the method returns early.
        searchEditTxt.requestFocus();
        InputMethodUtil.hiddenSoftInput(this, searchEditTxt);
        searchStart();
        saveHistroy();
        if (menuSearchTypeListView != null) {
            SearchTypeAdapter adapter = (SearchTypeAdapter) menuSearchTypeListView.getAdapter();
            // Compared by reference to detect that the user picked another type in the popup since
            // the last search.
            if (currSearchType != adapter.getSelectedSearchType()) {
                currSearchType = adapter.getSelectedSearchType();
                if (isNeedCallSearchConfigInterface()) {
                    isNeedSearchWhenConfig = true;
                    requestSearchSortConfig(currSearchType);
                    return;
                } else {
                    judgeInitTabView();
                }
            }
        }
        searchStartSetView();
    }

    /**
     * Copies the type name and typed text into the result header, switches to results, reloads the
     * fragment and marks that a search happened.
     */
    private void searchStartSetView() {
        if (currSearchType != null) {
            typeTxtView.setText(currSearchType.getTypeName());
        }
        searchTxtView.setText(searchEditTxt.getText().toString());
        showHistoryOrResult(false);
        replaceResultFragment();
        isSearched = true;
    }

    /**
     * A tap on the result header reopens history over the results, filled with the last keyword
     * and the cursor at its end; currSearchType falls back to the popup's selection if still null.
     */
    private void searchHitClick() {
        historyReLay.setVisibility(View.VISIBLE);
        if (currSearchType == null && menuSearchTypeListView != null) {
            SearchTypeAdapter adapter = (SearchTypeAdapter) menuSearchTypeListView.getAdapter();
            currSearchType = adapter.getSelectedSearchType();
        }
        if (currSearchType != null) {
            histroyTypeTxtView.setText(currSearchType.getTypeName());
            searchEditTxt.setHint(currSearchType.getHitTxt());
        }
        searchEditTxt.setText(searchTxtView.getText());
        searchEditTxt.setSelection(searchEditTxt.getText().length());
        searchEditTxt.requestFocus();
        InputMethodUtil.showSoftInput(this, searchEditTxt);
    }

    /**
     * @brief 得到搜索框内的文字
     */
    protected String getSearchTxt() {
        return searchEditTxt != null ? searchEditTxt.getText().toString() : null;
    }

    /**
     * @brief 得到当前的searchType
     */
    protected SearchType getCurrSearchType() {
        return currSearchType;
    }

    /**
     * @brief 设置Fragment的上间距
     * 
     * @param topMargin
     */
    protected void setFragmentMarginTop(int topMargin) {
        // Lets subclasses push the result area down, for example below their own top view.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchResultFrameLay.getLayoutParams();
        lp.topMargin = topMargin;
        searchResultFrameLay.setLayoutParams(lp);
    }

    /**
     * 初始化子类特有内容
     */
    protected void initExtra() {
    }

    /**
     * 得到子类定义的默认的类型
     */
    protected String getDefaultSwitchType() {
        return null;
    }

    /**
     * 子类是否需要在搜索界面展示时默认显示搜索历史
     */
    protected boolean isShowHistoryFirst() {
        // Default opens with history and the keyboard; a subclass returning false starts with
        // results and runs the default search.
        return true;
    }

    @Override
    public void onClick(View v) {
        // The right button acts as cancel or search depending on the label set by the text
        // watcher. Cancel returns to results after a search and closes the screen before one.
        int i = v.getId();
        if (i == R.id.searchHitLinLay) {
            searchHitClick();
        } else if (i == R.id.histroyTopTypeLinLay) {
            showPopMenu();
        } else if (i == R.id.clearImgBtn) {
            searchEditTxt.setText("");
        } else if (i == R.id.searchCancelBtn) {
            if ("取消".equals(searchCancelBtn.getText().toString())) {
                if (isSearched) {
                    showHistoryOrResult(false);
                } else {
                    searchEditTxt.requestFocus();
                    InputMethodUtil.hiddenSoftInput(this, searchEditTxt);
                    finish();
                }
            } else {
                // 点击“搜索 ” 操作
                search();
            }
        } else if (i == R.id.clearTxtView) {
            showClearHistroyTip();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On back key down: before any search the screen closes; with history over results it
        // returns to results; otherwise normal handling applies.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!isSearched) {
                searchEditTxt.requestFocus();
                InputMethodUtil.hiddenSoftInput(this, searchEditTxt);
                finish();
                return true;
            } else if (historyReLay.getVisibility() == View.VISIBLE) {
                showHistoryOrResult(false);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * @brief 搜索动作开始
     * 
     */
    protected void searchStart() {

    }

    /**
     * Hook called after a server tab selection, before the result fragment is replaced.
     */
    protected void searchTabViewItemClick(SearchTabView.SearchTab searchTab, String orderByValue, String orderTypeStr) {

    }

    /**
     * 得到默认选中的搜索类型
     */
    protected SearchType getDefaultSelectedSearchType() {
        return null;
    }

    /**
     * Sort values come from the current type's cached server tab and are null when none exists,
     * such as before the config reply or for types without scenarios.
     */
    protected String getCurrOrderByValue() {
        if (currSearchType != null) {
            SearchTabView searchTabView = cacheSearchTypeViewMap.get(currSearchType);
            if (searchTabView != null) {
                return searchTabView.getCurrOrderByValue();
            }
        }
        return null;
    }

    protected String getCurrOrderTypeStr() {
        if (currSearchType != null) {
            SearchTabView searchTabView = cacheSearchTypeViewMap.get(currSearchType);
            if (searchTabView != null) {
                return searchTabView.getCurrOrderTypeStr();
            }
        }
        return null;
    }

    /**
     * Uses the server tab's exhibit type, falling back to getDefaultSwitchType when there is none.
     */
    protected String getCurrExhiBitType() {
        String exhiBitType = null;
        if (currSearchType != null) {
            SearchTabView searchTabView = cacheSearchTypeViewMap.get(currSearchType);
            if (searchTabView != null) {
                exhiBitType = searchTabView.getCurrExhiBitType();
            }
        }
        if (exhiBitType == null) {
            exhiBitType = getDefaultSwitchType();
        }
        return exhiBitType;
    }

    /**
     * 设置默认展示的关键字
     */
    protected String getDefaultShowKeyWord() {
        return null;
    }

    /**
     * 设置默认搜索的关键字
     */
    protected String getDefaultSearchKeyWord() {
        return null;
    }

    protected int getSearchHistoryType() {
        // Key under which history is saved, queried and cleared; subclasses override it to keep
        // separate history lists.
        return 100;
    }

    /**
     * 设置默认的搜索的提示语
     */
    protected String getDefaultSearchHItTxt() {
        return null;
    }

    /**
     * 得到顶部的TAB切换栏，如果没有，则可以返回null
     */
    protected abstract View getTopLabelTabView();

    /**
     * 得到顶部的搜索布局，如果没有，则可以返回null
     */
    protected abstract View getTopSearchLayoutView();

    /**
     * Called on each replaceResultFragment; returning null leaves the result area unchanged.
     */
    protected abstract AbstractSearchResultFragment getSearchResultFragment();

    /**
     * Called several times during setup; null or empty hides the type selector and skips the
     * popup.
     */
    protected abstract List<SearchType> getSearchTypeList();

    /**
     * Empty text loads the limited list and other text a fuzzy match. An empty result returns
     * early and leaves the current list as it was.
     */
    class SearchHistroyRunnable implements Runnable {

        @Override
        public void run() {
            List<SearchHistoryV4> searchHistroyList = null;
            if (!Util.isEmpty(searchEditTxt.getText().toString())) {
                searchHistroyList = searchHistoryV4Operation.queryFuzzyByConType(searchEditTxt.getText().toString(),
                                getSearchHistoryType());
            } else {
                searchHistroyList = searchHistoryV4Operation.queryAllLimitByType(getSearchHistoryType());
            }
            if (searchHistroyList == null || searchHistroyList.size() == 0) {
                return;
            }
            historyV4ListAdapter.getDataList().clear();
            historyV4ListAdapter.getDataList().addAll(searchHistroyList);
            historyV4ListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs after every notifyDataSetChanged and hides the list when the adapter is empty, for
     * example right after history is cleared.
     */
    class HistoryDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            if (historyV4ListAdapter.getCount() > 0) {
                historyListView.setVisibility(View.VISIBLE);
            } else {
                historyListView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Wraps saveHistroy so it can be posted or run as a Runnable.
     */
    class SaveHistroyRunnable implements Runnable {

        @Override
        public void run() {
            saveHistroy();
        }
    }
}
