/*
 * Runs a search screen with two panes: a history/input pane and a result pane that holds a result
 * fragment supplied by the subclass. onCreate calls initUI, which prepares the extras, views,
 * history, result bar and tab bar in that order, and then either opens the history pane with the
 * keyboard or runs a default search. Typing posts delayed suggestion and hot-word requests, and
 * their replies, together with the sort-config and GPS replies, come back through refreshUI keyed
 * by task ids. A search saves history, syncs currSearchType with the popup selection, may wait for
 * a per-type sort config reply, and then rebuilds the result fragment with the keyword, type,
 * filters and sort. The top bar slides away and back in step with the result frame's scroll, and
 * the isAniming flag lets only one such animation run at a time.
 */
package com.hs.yjseller.module.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.HistoryV4ListAdapter;
import com.hs.yjseller.adapters.SearchTypeAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.base.CustomRecyclerBaseAdapter;
import com.hs.yjseller.database.operation.SearchHistoryV4Operation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.SearchHistoryV4;
import com.hs.yjseller.entities.SearchResultFilterConfig;
import com.hs.yjseller.entities.SearchSortConfigParam;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.SuggestRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.search.adapter.RelatedAdapter;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.AutoWrapView;
import com.hs.yjseller.view.CustomPopupWindow;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.MultiExpandView.FilterArea;
import com.hs.yjseller.view.MultiExpandView.FilterConfig;
import com.hs.yjseller.view.MultiExpandView.FilterDomestic;
import com.hs.yjseller.view.MultiExpandView.FilterService;
import com.hs.yjseller.view.MultiExpandView.FilterShipmentArea;
import com.hs.yjseller.view.MultiExpandView.UICombineSort;
import com.hs.yjseller.view.SearchFilterView;
import com.hs.yjseller.view.search.SearchTabConfig;
import com.hs.yjseller.view.search.SearchTabView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.HotWordsDetailRequest;
import com.wellatra.library.net.bean.model.SuggestByKeyWordRequest;
import com.wellatra.library.net.bean.model.SuggestCategoryVo;
import com.wellatra.library.net.bean.model.SuggestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @see #getSearchTypeList()
 * @see #getTopLabelTabView()
 * @see #getSearchResultFragment()
 * @see #getTopSearchLayoutView()
 * if is not default,please override
 * @see #getDefaultSelectedSearchType()
 * @see #getDefaultSwitchType()
 * @see #isShowHistoryFirst()
 * @see #getDefaultShowKeyWord()
 * @see #getDefaultSearchKeyWord()
 * @see #getSearchHistoryType()
 * @see #getDefaultSearchHItTxt()
 * @see #searchStart()
 * @see #searchTabViewItemClick
 * @see #getTrendParam()
 * @see #getRelatedParam()
 * @see #getHistoryViewEnum()
 * @see #isDisableHistory()
 */
public abstract class AbstractSearchResultActivity extends BaseActivity {
    /**
     * Intent extra key read by initExtra. When the extra holds a SuggestVo list, initUI shows it
     * as hot-word chips and sends no hot-word request at startup.
     */
    protected static final String EXTRA_DEFAULT_TREND_SUGGEST_VO_LIST_KEY = "defaultTrendSuggestVoList";
    /**
     * Duration in milliseconds shared by the hide and show animations of the top search bar and
     * the result frame.
     */
    private final long ANIM_DURATION = 250;
    private ImageView historyBackImgView;

    /**
     * Root of the history/input pane. Its visibility is what isHistoryVisibility, the back key and
     * the type popup test to decide which pane is active.
     */
    private RelativeLayout historyReLay;
    private TextView histroyTypeTxtView;
    /**
     * Keyword input of the history pane. It also hosts the posted association and hot-word
     * runnables, so removeCallbacks on this view cancels whichever request is still waiting.
     */
    private EditText searchEditTxt;
    private ImageButton clearImgBtn;
    /**
     * Label switched by switchCancelSearchBtn. onClick compares its text with CANCEL_TXT to choose
     * between leaving and searching.
     */
    protected Button searchCancelBtn;

    private ListView historyListView;
    private ImageView arrowImgView;
    private ImageView historyArrowImgView;
    /**
     * List inside the type popup. It stays null when getSearchTypeList is empty, because
     * initPopWindow then never runs, so every reader checks it for null before reading the
     * adapter's selection.
     */
    private ListView menuSearchTypeListView;
    /**
     * Holds the sort/filter tab bar below the top search bar. While it is visible, its measured
     * height is part of the result frame's top padding.
     */
    protected RelativeLayout topLabelReLay;
    private RelativeLayout searchResultReLay;
    /**
     * Container the result fragment is placed in. Its top padding equals the header height, and
     * the show/hide animations scroll it.
     */
    private FrameLayout searchResultFrameLay;
    private LinearLayout histroyTopTypeLinLay;
    private LinearLayout topTypeLinLay;
    /**
     * Top search bar of the result pane. It is hidden by pushing its topMargin below zero, and its
     * layout-params height is the base of the result padding.
     */
    private LinearLayout topLinLayout;
    private LinearLayout searchHitLinLay;
    private CustomPopupWindow searchTypePopupWindow;
    private LinearLayout contentLinLay;
    private AutoWrapView histroyTrendingAutoWrapView;
    private AutoWrapView historyAutoWrapView;
    private View histroyTrendingHeaderView;
    private View historyHeaderLayoutView;
    private View historyFooterView;

    private ImageView iconSearchImgView;
    private TextView typeTxtView;
    /**
     * Result-pane field that shows the last searched keyword. Clicks reopen the history pane with
     * it, and search compares new text against it to decide whether tab selections reset.
     */
    private EditText searchTxtView;
    protected TextView rightTxtView;
    protected MoreDropDownView moreDropDownView;

    private SearchFilterView searchFilterView;
    /**
     * Filter options taken from the last sort-config reply. setGpsLocationData searches its
     * domestic city areas for the located city.
     */
    private FilterConfig filterConfig;

    private HistoryV4ListAdapter historyV4ListAdapter;
    /**
     * Registered on historyV4ListAdapter so that every notifyDataSetChanged reruns
     * switchHistroyListView. It is unregistered in onDestroy.
     */
    private HistoryDataSetObserver historyDataSetObserver;

    private RecyclerView relatedRecyclerView;
    private RelatedAdapter relatedAdapter;
    /**
     * Suggestion row the user tapped. It is handed to the next result fragment once and then set
     * back to null by replaceResultFragment.
     */
    private SuggestVo currSuggestVo;
    /**
     * Price, service and area choices from the filter panel's OK button. Each OK rebuilds it from
     * scratch, and every call to search sets it back to null.
     */
    private SearchResultFilterConfig searchResultFilterConfig;
    private List<SuggestVo> defaultTrendSuggestVoList;

    /**
     * Task ids refreshUI switches on. Each reply is routed by this id, so the four values must
     * stay distinct.
     */
    private final int REQUEST_SEARCH_SORT_CONFIG_TASK_ID = 5001;
    private final int REQUEST_GOODS_GPS_TASK_ID = 5002;
    private final int REQUEST_HOT_WORDS_TASK_ID = 5003;
    private final int REQUEST_SUGGEST_KEYWORD_TASK_ID = 5004;

    private final int DEFAULT_WIDTH_DP = 140;

    /**
     * Each runnable is created once and reused. Removing and then reposting the same instance
     * keeps at most one pending request of each kind.
     */
    private SearchTrendRunnable searchTrendRunnable;
    private SearchAssociationRunnable searchAssociationRunnable;
    private SearchHistroyRunnable searchHistroyRunnable;

    /**
     * Store of saved keywords. Every query, insert and clear is partitioned by
     * getSearchHistoryType.
     */
    private SearchHistoryV4Operation searchHistoryV4Operation;

    /**
     * Also serves as state: when the button shows exactly this text, pressing it leaves the screen
     * instead of searching.
     */
    private final String CANCEL_TXT = "取消";

    /**
     * DEFAULT lists history as rows of historyListView, and AUTO_WRAP lists it as chips in
     * historyAutoWrapView inside the list header.
     */
    enum HistoryViewEnum {DEFAULT, AUTO_WRAP}

    /**
     * Whether a search has been run
     */
    private boolean isSearched;

    private boolean isSearchClick;

    /**
     * Whether the top layout animation is running
     */
    private boolean isAniming;

    /**
     * Set in initUI when the first default search has to wait for the sort-config reply. refreshUI
     * then runs defaultSearch and clears the flag.
     */
    private boolean isNeedDefaultSearchWhenConfig;

    /**
     * Set by search when a newly selected type needs its sort config first. refreshUI then
     * finishes that search through searchStartSetView.
     */
    private boolean isNeedSearchWhenConfig;

    /**
     * One SearchTabView per search type, built from that type's config. An entry here makes
     * isNeedCallSearchConfigInterface false, so a type's config is fetched again only when it has
     * no cached view.
     */
    private HashMap<SearchType, SearchTabView> cacheSearchTypeViewMap;
    /**
     * Type the shown results belong to. It can differ from the popup's selection until search
     * copies the selection over.
     */
    private SearchType currSearchType;

    /**
     * Latest result fragment. The scroll and animation helpers pass the result frame's scroll
     * offset to it and stop its scrolling.
     */
    private AbstractSearchResultFragment currFragment;

    /**
     * Helpers are created before onCreate because onDestroy's removeCallbacks and the listeners
     * wired during initUI use them.
     */
    public AbstractSearchResultActivity() {
        searchTrendRunnable = new SearchTrendRunnable();
        searchAssociationRunnable = new SearchAssociationRunnable();
        searchHistroyRunnable = new SearchHistroyRunnable();
        searchHistoryV4Operation = new SearchHistoryV4Operation();
        cacheSearchTypeViewMap = new HashMap<SearchType, SearchTabView>();
        isSearched = false;
        isSearchClick = false;
        isAniming = false;
        isNeedDefaultSearchWhenConfig = false;
        isNeedSearchWhenConfig = false;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abstract_search_result);

        // Only the decor view's background is made transparent, so the layout's own backgrounds
        // decide what is drawn.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        initUI();
    }

    @Override
    protected void onDestroy() {
        // Unregistering the observer and dropping queued runnables stops a delayed suggestion or
        // hot-word request from being sent after the activity is destroyed.
        super.onDestroy();

        if (historyDataSetObserver != null) {
            if (historyV4ListAdapter != null) {
                historyV4ListAdapter.unregisterDataSetObserver(historyDataSetObserver);
            }
        }

        removeAssociationCallBack();
        removeTrendCallBack();
    }

    @Override
    public void initUI() {

        // Order matters: initExtra fills defaultTrendSuggestVoList, initView finds the views the
        // later steps use, and initHistoryView builds the type popup that sets currSearchType,
        // which judgeInitTabView and the hot-word request read.
        initExtra();

        initView();

        initHistoryView();

        initResultView();

        // Hot words passed in the intent are shown directly. Otherwise requestTrendIfSupport runs,
        // and it sends nothing when getTrendParam returns null.
        if (defaultTrendSuggestVoList != null) {
            addTrendData(defaultTrendSuggestVoList);
        } else {
            requestTrendIfSupport(currSearchType);
        }

        // History-first path: the tab bar is prepared but no search runs yet. Focus and the
        // keyboard are requested again in a post, so they happen after the current layout pass.
        if (isShowHistoryFirst()) {
            judgeInitTabView();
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
            // Result-first path: when the current type still needs its sort config,
            // judgeInitTabView sends that request and defaultSearch waits for the reply. Otherwise
            // the tab bar is built at once and the search runs immediately.
            if (isNeedCallSearchConfigInterface()) {
                isNeedDefaultSearchWhenConfig = true;
                judgeInitTabView();
            } else {
                judgeInitTabView();
                defaultSearch();
            }
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {

        super.refreshUI(taskId, msg);

        switch (taskId) {

            // A successful config reply builds and caches the type's tab view. A pending search
            // runs whether or not the request succeeded, both flags are then cleared, and the
            // dialog from requestSearchSortConfig is dismissed.
            case REQUEST_SEARCH_SORT_CONFIG_TASK_ID: {
                if (msg.getIsSuccess()) {
                    UICombineSort uiCombineSort = (UICombineSort) msg.getObj();
                    addSearchTabView(uiCombineSort);
                }

                // Only one pending search runs. The initial default search takes precedence over a
                // type-switch search.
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

            // A successful GPS reply selects a shipment area in the filter panel. The dialog shown
            // by requestGoodsGPS is dismissed in every case.
            case REQUEST_GOODS_GPS_TASK_ID: {
                if (msg.getIsSuccess()) {
                    FilterShipmentArea filterShipmentArea = (FilterShipmentArea) msg.getObj();
                    setGpsLocationData(filterShipmentArea);
                }
                dismissProgressDialog();
                break;
            }

            // A non-empty hot-word list replaces the chips, and an empty successful reply hides
            // the hot-word header. A failed reply changes nothing.
            case REQUEST_HOT_WORDS_TASK_ID: {
                if (msg.getIsSuccess()) {
                    List<SuggestVo> suggestVoList = (List<SuggestVo>) msg.getObj();
                    if (suggestVoList != null && suggestVoList.size() != 0) {
                        SearchType targetSearchType = (SearchType) msg.getTargetObj();
                        addTrendData(suggestVoList);
                    } else {
                        histroyTrendingHeaderView.setVisibility(View.GONE);
                    }
                }
                break;
            }

            case REQUEST_SUGGEST_KEYWORD_TASK_ID: {
                // Drops stale replies: the target object is the keyword sent, and a reply is
                // ignored unless it matches the current text, so typing "ab" and then "abc"
                // discards the late "ab" answer. The concatenation turns a null target into the
                // text "null".
                if (!(searchEditTxt.getText().toString().equals("" + msg.getTargetObj()))) {
                    break;
                }
                if (msg.getIsSuccess()) {
                    // Flattens the suggestions: a word with N categories becomes N rows that share
                    // the word and type but carry one category each. A word without categories is
                    // added as is, and null entries are skipped, so "shoe" with two categories
                    // gives two rows.
                    List<SuggestVo> suggestVoList = (List<SuggestVo>) msg.getObj();
                    relatedAdapter.getDataList().clear();
                    if (suggestVoList != null && suggestVoList.size() > 0) {
                        for (int i = 0; i < suggestVoList.size(); i++) {
                            SuggestVo suggestVo = suggestVoList.get(i);
                            if (suggestVo != null) {
                                List<SuggestCategoryVo> categories = suggestVo.getCategories();
                                if (categories != null && categories.size() > 0) {
                                    for (int j = 0; j < categories.size(); j++) {
                                        SuggestVo suggestVo1 = new SuggestVo();
                                        suggestVo1.setWord(suggestVo.getWord());
                                        suggestVo1.setType(suggestVo.getType());
                                        suggestVo1.setSuggestCategoryVo(categories.get(j));
                                        relatedAdapter.getDataList().add(suggestVo1);
                                    }
                                } else {
                                    relatedAdapter.getDataList().add(suggestVo);
                                }
                            }
                        }
                    }
                    relatedAdapter.notifyDataSetChanged();
                    // The suggestion list is shown only when flattening produced at least one row.
                    if (relatedAdapter.getItemCount() > 0) {
                        relatedRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        relatedRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // A failed request empties and hides the suggestion list instead of keeping
                    // suggestions for an older keyword.
                    relatedAdapter.getDataList().clear();
                    relatedAdapter.notifyDataSetChanged();
                    relatedRecyclerView.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Picks the shipment area matching the gps location and applies it to the filter view
     */
    private void setGpsLocationData(FilterShipmentArea filterShipmentArea) {

        // Returns without changing the filter when the reply has no location, or has neither a
        // domestic nor an overseas part.
        if (filterShipmentArea.getLocation() == null) {
            return;
        }

        if (filterShipmentArea.getLocation().getDomestic() == null
                && filterShipmentArea.getLocation().getOverseas() == null) {
            return;
        }

        FilterArea targetFilterArea = null;

        // Domestic takes precedence over overseas. The code prefers the FilterArea instance from
        // the loaded filterConfig whose areaId equals the located city's, searching only
        // city-level groups, and the first match ends both loops.
        if (filterShipmentArea.getLocation().getDomestic() != null) {
            if (filterShipmentArea.getLocation().getDomestic().getCity() != null
                    && !Util.isEmpty(filterShipmentArea.getLocation().getDomestic().getCity().getAreaId())) {
                if (filterConfig != null) {
                    if (filterConfig.getShipmentArea() != null) {
                        if (filterConfig.getShipmentArea().getDomestic() != null) {
                            if (filterConfig.getShipmentArea().getDomestic() != null
                                    && filterConfig.getShipmentArea().getDomestic().size() != 0) {
                                for (FilterDomestic filterDomestic : filterConfig.getShipmentArea().getDomestic()) {
                                    if (filterDomestic.isCity()) {
                                        if (filterDomestic.getArea() != null && filterDomestic.getArea().size() != 0) {
                                            for (FilterArea tempFilterArea : filterDomestic.getArea()) {
                                                if (filterShipmentArea.getLocation().getDomestic().getCity().getAreaId().equals(tempFilterArea.getAreaId())) {
                                                    targetFilterArea = tempFilterArea;
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    if (targetFilterArea != null) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // When the config has no matching city, the city object from the reply itself is used,
            // even if its areaId is empty.
            if (targetFilterArea == null) {
                if (filterShipmentArea.getLocation().getDomestic() != null) {
                    targetFilterArea = filterShipmentArea.getLocation().getDomestic().getCity();
                }
            }
        } else {
            // The overseas area is used only when the reply has no domestic part and the overseas
            // areaId is non-empty.
            if (filterShipmentArea.getLocation().getOverseas() != null && !Util.isEmpty(filterShipmentArea.getLocation().getOverseas().getAreaId())) {
                targetFilterArea = filterShipmentArea.getLocation().getOverseas();
            }
        }

        // The filter panel is changed only when a target was found, and it receives the area
        // together with its name.
        if (targetFilterArea != null) {
            searchFilterView.setGpsLocationData(targetFilterArea, targetFilterArea.getName());
        }
    }

    private void initView() {
        // historyView
        historyReLay = (RelativeLayout) findViewById(R.id.historyReLay);
        histroyTypeTxtView = (TextView) findViewById(R.id.histroyTypeTxtView);
        searchEditTxt = (EditText) findViewById(R.id.searchEditTxt);
        clearImgBtn = (ImageButton) findViewById(R.id.clearImgBtn);
        searchCancelBtn = (Button) findViewById(R.id.searchCancelBtn);
        historyListView = (ListView) findViewById(R.id.historyListView);
        arrowImgView = (ImageView) findViewById(R.id.arrowImgView);
        historyArrowImgView = (ImageView) findViewById(R.id.historyArrowImgView);
        iconSearchImgView = (ImageView) findViewById(R.id.iconSearchImgView);
        histroyTopTypeLinLay = (LinearLayout) findViewById(R.id.histroyTopTypeLinLay);
        topTypeLinLay = (LinearLayout) findViewById(R.id.topTypeLinLay);
        topLinLayout = (LinearLayout) findViewById(R.id.topLinLayout);
        historyBackImgView = (ImageView) findViewById(R.id.historyBackImgView);

        // topLabelView
        searchHitLinLay = (LinearLayout) findViewById(R.id.searchHitLinLay);
        contentLinLay = (LinearLayout) findViewById(R.id.contentLinLay);
        typeTxtView = (TextView) findViewById(R.id.typeTxtView);
        searchTxtView = (EditText) findViewById(R.id.searchTxtView);
        rightTxtView = (TextView) findViewById(R.id.rightTxtView);
        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        topLabelReLay = (RelativeLayout) findViewById(R.id.topLabelReLay);

        // searchResultView
        searchResultReLay = (RelativeLayout) findViewById(R.id.searchResultReLay);
        searchResultFrameLay = (FrameLayout) findViewById(R.id.searchResultFrameLay);
        searchFilterView = (SearchFilterView) findViewById(R.id.searchFilterView);
        // Each location fix is turned into a shipment-area request with longitude, latitude and
        // city. Its reply arrives in refreshUI under REQUEST_GOODS_GPS_TASK_ID.
        searchFilterView.setLocationListener(new SearchFilterView.ILocationListener() {
            @Override
            public void locationEnd(AMapLocation aMapLocation) {
                requestGoodsGPS(aMapLocation.getLongitude(), aMapLocation.getLatitude(), aMapLocation.getCity());
            }
        });
    }

    private void initResultView() {

        // The result-pane field works as a button: its clicks, like those on searchHitLinLay,
        // reach onClick and reopen the history pane.
        searchTxtView.clearFocus();
        searchTxtView.setOnClickListener(this);
        searchHitLinLay.setOnClickListener(this);

        // The tab area starts empty. judgeInitTabView fills it later in initUI.
        topLabelReLay.removeAllViews();
        // A subclass-supplied view replaces the default contents of the top search bar, and a null
        // return keeps the layout's own bar.
        if (getTopSearchLayoutView() != null) {
            topLinLayout.removeAllViews();
            topLinLayout.addView(getTopSearchLayoutView());
        }
    }

    private void requestTrendIfSupport(SearchType targetSearchType) {

        // Cancels a queued hot-word runnable, so a request sent here is not repeated a moment
        // later by a pending text-change schedule.
        removeTrendCallBack();

        // A null template from getTrendParam turns the feature off. Otherwise the request gets the
        // user's shop_id and wid and the type code, and the type is passed back as the reply's
        // target object.
        HotWordsDetailRequest hotWordsDetailRequest = getTrendParam();
        if (hotWordsDetailRequest != null) {
            hotWordsDetailRequest.setShopId(GlobalHolder.getHolder().getUser().shop_id);
            hotWordsDetailRequest.setWid(GlobalHolder.getHolder().getUser().wid);
            if (targetSearchType != null) {
                hotWordsDetailRequest.setSearchType(targetSearchType.getType());
            }
            SuggestRestUsage.getHotWordsDetail(this, REQUEST_HOT_WORDS_TASK_ID, getIdentification(), hotWordsDetailRequest, targetSearchType);
        }
    }

    private void requestSuggestByKeyWord(String keyWord) {
        // Same pattern as the hot-word request. The keyword goes in as the reply's target, which
        // refreshUI uses to drop stale answers.
        SuggestByKeyWordRequest suggestByKeyWordRequest = getRelatedParam();
        if (suggestByKeyWordRequest != null) {
            suggestByKeyWordRequest.setShopId(GlobalHolder.getHolder().getUser().shop_id);
            suggestByKeyWordRequest.setWid(GlobalHolder.getHolder().getUser().wid);
            suggestByKeyWordRequest.setKeyword(keyWord);

            if (currSearchType != null) {
                suggestByKeyWordRequest.setSearchType(currSearchType.getType());
            }
            SuggestRestUsage.getSuggestByKeyWord(this, REQUEST_SUGGEST_KEYWORD_TASK_ID, getIdentification(), suggestByKeyWordRequest, keyWord);
        }
    }

    /**
     * Three cases: with no type, the subclass tab view is used. A cached tab view is detached from
     * any old parent and re-added, since a view can have only one parent. With no cache, the
     * config is fetched when the type has scenarios, and otherwise the subclass view is used.
     */
    private void judgeInitTabView() {
        if (currSearchType == null) {
            initTabView();
        } else {
            SearchTabView searchTabView = cacheSearchTypeViewMap.get(currSearchType);
            if (searchTabView != null) {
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
     * True only for a type whose config param has non-empty scenarios and that has no cached tab
     * view yet. After the first successful reply, the cached view makes later searches for that
     * type skip the network.
     */
    private boolean isNeedCallSearchConfigInterface() {
        return currSearchType != null
                && currSearchType.getSearchSortConfigParam() != null
                && !Util.isEmpty(currSearchType.getSearchSortConfigParam().getScenarios())
                && cacheSearchTypeViewMap.get(currSearchType) == null;
    }

    /**
     * tabView
     */
    private void initTabView() {
        // getTopLabelTabView may return null to hide the tab area. A non-null view must be a
        // ViewGroup, or addTabView throws.
        final View tabView = getTopLabelTabView();
        addTabView(tabView);
    }

    /**
     * tabView
     */
    private void addTabView(View tabView) {
        // Height rule: 55dp by default, the view's minimum height from API 16 on, and WRAP_CONTENT
        // when that minimum is 0. A tab view with no minimum height therefore wraps its content on
        // newer devices.
        topLabelReLay.removeAllViews();
        if (tabView != null) {
            if (tabView instanceof ViewGroup) {
                topLabelReLay.setVisibility(View.VISIBLE);
                int heightSize = DensityUtil.dp2px(this, 55);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    heightSize = tabView.getMinimumHeight();
                }
                heightSize = heightSize > 0 ? heightSize : ViewGroup.LayoutParams.WRAP_CONTENT;
                topLabelReLay.addView(tabView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        heightSize));
            } else {
                // A tab view that is not a ViewGroup stops the screen with a RuntimeException
                // instead of being added.
                throw new RuntimeException("tabView must extends ViewGroup");
            }
        } else {
            topLabelReLay.setVisibility(View.GONE);
        }

        // The tab area's height just changed, so the result padding is recomputed to match.
        setSearchFrameLayoutPadding();
    }

    public void hiddenTopTabView() {
        // Hides the tab area and then undoes any hide-animation scroll, so the results sit
        // directly under the top search bar.
        if (topLabelReLay.getVisibility() != View.GONE) {
            topLabelReLay.setVisibility(View.GONE);
        }
        resetSearchPaddingScroll();
    }

    private void showTopTabView() {
        // Counterpart of hiddenTopTabView, called at the start of every search so a previously
        // hidden tab area comes back.
        if (topLabelReLay.getVisibility() != View.VISIBLE) {
            topLabelReLay.setVisibility(View.VISIBLE);
        }
        setSearchFrameLayoutPadding();
    }

    private int getFrameLayoutPadding() {
        // Padding equals the top bar's layout height plus the tab area's measured height while it
        // is visible. A tab area that was never laid out is measured on demand, so a 48px bar and
        // a 55px tab area give 103.
        int topPadding = topLinLayout.getLayoutParams().height;
        if (topLabelReLay.getVisibility() == View.VISIBLE) {
            if (topLabelReLay.getMeasuredHeight() == 0) {
                ViewUtils.measureView(topLabelReLay);
            }
            topPadding += topLabelReLay.getMeasuredHeight();
        }
        return topPadding;
    }

    private void setSearchFrameLayoutPadding() {
        int topPadding = getFrameLayoutPadding();
        // Padding is set only when the value changes, which avoids a relayout on every call.
        if (searchResultFrameLay.getPaddingTop() != topPadding) {
            searchResultFrameLay.setPadding(searchResultFrameLay.getPaddingLeft(), topPadding,
                    searchResultFrameLay.getPaddingRight(), searchResultFrameLay.getPaddingBottom());
        }
    }

    private void restoreSearchFrameLayoutPadding() {
        // The hide animation first sets the padding to zero and then uses scrolling to keep the
        // content where it was.
        if (searchResultFrameLay.getPaddingTop() != 0) {
            searchResultFrameLay.setPadding(searchResultFrameLay.getPaddingLeft(), 0,
                    searchResultFrameLay.getPaddingRight(), searchResultFrameLay.getPaddingBottom());
        }
    }

    /**
     * tabView scroll
     */
    public void resetSearchPaddingScroll() {
        // Undoes the animations' offset: the fragment's recorded scroll and the frame's scroll go
        // back to 0, and padding again holds the header's space.
        if (currFragment != null) {
            currFragment.setAnimScrollY(0);
        }
        searchResultFrameLay.scrollTo(0, 0);
        setSearchFrameLayoutPadding();
    }

    private void showHistoryOrResultSearch() {
        if (isShowHistoryFirst()) {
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
     * tabView
     */
    private void addSearchTabView(UICombineSort uiCombineSort) {
        // The old tab view is removed even when the config is null. In that case no new view is
        // added and the tab area keeps its current visibility.
        topLabelReLay.removeAllViews();
        if (uiCombineSort != null) {
            final SearchTabView searchTabView = new SearchTabView(this);
            searchTabView.loadMenu(uiCombineSort);
            searchTabView.setOnMenuSelectedListener(new SearchTabView.OnMenuSelectedListener() {
                @Override
                public void onMenuSelectedListener(SearchTabView.SearchTab searchTab, String label, String orderType) {
                    // A filter tab only logs a statistics event here. Results are rebuilt later,
                    // from the filter panel's OK callback.
                    if (searchTab.isFilter()) {
                        IStatistics.getInstance(AbstractSearchResultActivity.this).pageStatisticWithSearch(null, "screen");
                    } else {
                        // For a sort tab, the top bar is brought back, the subclass hook sees the
                        // selection, and a new fragment is built with the new label and order
                        // type.
                        showTopLayout();
                        searchTabViewItemClick(searchTab, label, orderType);
                        replaceResultFragment();
                    }
                }

                @Override
                public void onSwitchListGrid(String viewType) {
                    switchListGrid();
                }
            });
            // Per-type display options: the slider flag and the menu padding come from the type's
            // tab config when it has one.
            if (currSearchType != null && currSearchType.getSearchTabConfig() != null) {
                searchTabView.setShowSlider(currSearchType.getSearchTabConfig().isShowSlider());
                SearchTabConfig.Rect searchRect = currSearchType.getSearchTabConfig().getSearchTabRect();
                if (searchRect != null) {
                    searchTabView.setMenuPadding(searchRect.left, searchRect.top, searchRect.right, searchRect.bottom);
                }
            }

            // The shared filter panel is loaded with this config's options, and this config also
            // becomes the one setGpsLocationData matches against.
            filterConfig = uiCombineSort.getFilterConfig();
            searchFilterView.loadData(filterConfig);
            searchTabView.setOnButtonClickListener(new SearchFilterView.OnButtonClickListener() {
                @Override
                public void ok(String minPrice, String maxPrice, List<Object> services, List<Object> areas) {

                    // Each OK builds a new config, so earlier selections are replaced rather than
                    // merged.
                    searchResultFilterConfig = new SearchResultFilterConfig();

                    searchResultFilterConfig.setLowPrice(minPrice);
                    searchResultFilterConfig.setMaxPrice(maxPrice);

                    // Service ids are joined with commas and no trailing comma, so ids 3 and 7
                    // give "3,7". The FilterService objects are kept as well.
                    if (services != null && services.size() != 0) {
                        List<FilterService> serviceList = new ArrayList<FilterService>();
                        StringBuffer sb = new StringBuffer();
                        for (int index = 0; index < services.size(); index++) {
                            FilterService targetObj = (FilterService) services.get(index);
                            serviceList.add(targetObj);
                            sb.append(targetObj.getServiceId());
                            if (index != services.size() - 1) {
                                sb.append(",");
                            }
                        }

                        searchResultFilterConfig.setServiceList(serviceList);
                        searchResultFilterConfig.setExtraService(sb.toString());
                    }

                    if (areas != null && areas.size() != 0) {
                        // An element that is not a FilterArea throws a ClassCastException, which
                        // is caught and printed. The area list is then left unset.
                        try {
                            List<FilterArea> areaList = new ArrayList<FilterArea>();
                            for (Object obj : areas) {
                                FilterArea filterArea = (FilterArea) obj;
                                areaList.add(filterArea);
                            }
                            searchResultFilterConfig.setAreaList(areaList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Statistics are logged before the rebuild, so the event carries the config
                    // just built.
                    searchFilterOKStatistics();
                    showTopLayout();
                    replaceResultFragment();
                }

                @Override
                public void reset() {
                    searchFilterResetStatistics();
                }
            });

            searchTabView.setSearchFilterView(searchFilterView);
            addTabView(searchTabView);

            // The view is cached under the popup's selected type, replacing any older view for it.
            // Config is requested only after currSearchType was taken from that same selection.
            if (getSelectedSearchType() != null) {
                SearchType targetSearchType = getSelectedSearchType();
                cacheSearchTypeViewMap.remove(targetSearchType);
                cacheSearchTypeViewMap.put(targetSearchType, searchTabView);
            }
        }
    }

    private void searchFilterOKStatistics() {
        // Logs only when a filter config exists, that is, after an OK since the last search
        // cleared it.
        if (searchResultFilterConfig != null) {
            IStatistics.getInstance(this).pageStatisticSearchFilterOkTap(new Gson().toJson(searchResultFilterConfig));
        }
    }

    private void searchFilterResetStatistics() {
        if (searchResultFilterConfig != null) {
            IStatistics.getInstance(this).pageStatisticSearchFilterResetTap(new Gson().toJson(searchResultFilterConfig));
        }
    }

    /**
     * tab
     */
    private void requestSearchSortConfig(SearchType searchType) {
        // A missing param is replaced by an empty one, and its scenarios and exhibit list are
        // sent. The progress dialog shown here is dismissed in refreshUI.
        SearchSortConfigParam searchSortConfigParam = searchType.getSearchSortConfigParam();
        if (searchSortConfigParam == null) {
            searchSortConfigParam = new SearchSortConfigParam();
        }
        showProgressDialog();
        GoodsRestUsage.searchSortConfig(this, REQUEST_SEARCH_SORT_CONFIG_TASK_ID, getIdentification(), searchSortConfigParam.getScenarios(), searchSortConfigParam.getExhibitList());
    }

    /**
     * gps
     */
    private void requestGoodsGPS(double longitude, double latitude, String city) {
        // Coordinates are sent as decimal strings together with the city name. The progress dialog
        // is dismissed when the reply arrives.
        showProgressDialog("正在定位...");
        GoodsRestUsage.shipmentAreaGPS(this, REQUEST_GOODS_GPS_TASK_ID, getIdentification(), String.valueOf(longitude), String.valueOf(latitude), city);
    }

    private boolean isHiddenTopLayTab() {
        // Both animations move the top bar's topMargin between 0 and minus its height, so a
        // negative margin means the bar is hidden.
        RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) topLinLayout.getLayoutParams();
        return topLp.topMargin < 0;
    }

    /**
     * top
     */
    public void hiddenTopLayout() {
        // Ignored while another animation runs or when the bar is already hidden. Padding drops to
        // 0 and the frame is scrolled to minus the header height, which keeps the content in
        // place, and then the scroll runs to 0 as the bar rises: with 103px of header, the scroll
        // goes from -103 to 0.
        if (!isAniming) {
            if (!isHiddenTopLayTab()) {
                isAniming = true;
                restoreSearchFrameLayoutPadding();
                ValueAnimator tabAnim = ValueAnimator.ofInt(0, -topLinLayout.getMeasuredHeight());
                tabAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int marginTop = Integer.parseInt(animation.getAnimatedValue().toString());
                        RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) topLinLayout.getLayoutParams();
                        topLp.topMargin = marginTop;
                        topLinLayout.setLayoutParams(topLp);
                    }
                });

                ValueAnimator resultFrameAnim = ValueAnimator.ofInt(-getFrameLayoutPadding(), 0);
                resultFrameAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int scrollY = Integer.parseInt(animation.getAnimatedValue().toString());

                        if (currFragment != null) {
                            currFragment.setAnimScrollY(scrollY);
                        }

                        searchResultFrameLay.scrollTo(0, scrollY);
                    }
                });

                AnimatorSet animSet = new AnimatorSet();
                animSet.setDuration(ANIM_DURATION);
                animSet.playTogether(tabAnim, resultFrameAnim);
                animSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The fragment's own scrolling is stopped so that a fling does not fight
                        // the animated offset.
                        isAniming = true;

                        if (currFragment != null) {
                            currFragment.stopScroll();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the flag at the end lets the next show or hide start.
                        isAniming = false;
                    }
                });
                animSet.start();
            }
        }
    }

    public void showTopLayout() {
        // Public form of showTopLayout with no extra listener. The tab menu and the filter OK
        // button call it before rebuilding results.
        this.showTopLayout(null);
    }

    /**
     * top
     */
    private void showTopLayout(final AnimatorListenerAdapter animatorListener) {
        // Reverse of hiddenTopLayout: the margin goes from minus the height to 0 while the frame
        // scrolls from 0 to minus the header height. Padding is not restored here;
        // resetSearchPaddingScroll converts the scroll back into padding later.
        if (!isAniming) {
            RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) topLinLayout.getLayoutParams();
            if (topLp.topMargin != 0) {
                isAniming = true;

                ValueAnimator anim = ValueAnimator.ofInt(-topLinLayout.getMeasuredHeight(), 0);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int marginTop = Integer.parseInt(animation.getAnimatedValue().toString());
                        RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) topLinLayout.getLayoutParams();
                        topLp.topMargin = marginTop;
                        topLinLayout.setLayoutParams(topLp);
                    }
                });

                ValueAnimator resultFrameAnim = ValueAnimator.ofInt(0, -getFrameLayoutPadding());
                resultFrameAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Stopped on every frame as well as at the start, so scroll input during
                        // the animation cannot move the results.
                        if (currFragment != null) {
                            currFragment.stopScroll();
                        }

                        int scrollY = Integer.parseInt(animation.getAnimatedValue().toString());
                        if (currFragment != null) {
                            currFragment.setAnimScrollY(scrollY);
                        }
                        searchResultFrameLay.scrollTo(0, scrollY);
                    }
                });

                AnimatorSet animSet = new AnimatorSet();
                animSet.setDuration(ANIM_DURATION);
                animSet.playTogether(anim, resultFrameAnim);
                animSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAniming = true;
                        if (currFragment != null) {
                            currFragment.stopScroll();
                        }

                        // The caller's listener runs after the internal state is updated. The back
                        // key uses it to reset the padding once the bar is fully shown.
                        if (animatorListener != null) {
                            animatorListener.onAnimationStart(animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAniming = false;

                        if (animatorListener != null) {
                            animatorListener.onAnimationEnd(animation);
                        }
                    }
                });
                animSet.start();
            }
        }
    }

    private void initHistoryView() {

        //click
        historyBackImgView.setOnClickListener(this);
        clearImgBtn.setOnClickListener(this);
        searchCancelBtn.setOnClickListener(this);
        histroyTopTypeLinLay.setOnClickListener(this);
        topTypeLinLay.setOnClickListener(this);

        // The subclass hint is used only when non-null. initPopWindow, which runs later in this
        // method, replaces it with the selected type's hint when types exist.
        if (getDefaultSearchHItTxt() != null) {
            searchEditTxt.setHint(getDefaultSearchHItTxt());
        }

        relatedRecyclerView = (RecyclerView) findViewById(R.id.relatedRecyclerView);
        relatedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With no item animator, the full data replacements in refreshUI redraw rows at once
        // without fade animations.
        relatedRecyclerView.setItemAnimator(null);
        relatedAdapter = new RelatedAdapter(this);
        relatedRecyclerView.setAdapter(relatedAdapter);
        relatedAdapter.setOnItemClickListener(new CustomRecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position, long id) {
                // The tapped row is stored for the fragment before the search, and the statistics
                // keyword is "word|category" when the row has a category name, for example
                // "shoe|sport".
                SuggestVo entity = relatedAdapter.getDataList().get(position);
                if (entity != null) {
                    currSuggestVo = entity;
                    setSearchTxtAndSearch(entity.getWord());

                    String keyWord = entity.getWord();

                    if (entity.getSuggestCategoryVo() != null && !Util.isEmpty(entity.getSuggestCategoryVo().getName())) {
                        keyWord = keyWord + "|" + entity.getSuggestCategoryVo().getName();
                    }

                    IStatistics.getInstance(AbstractSearchResultActivity.this).pageStatisticWithSearch(keyWord, "association");
                }
            }
        });

        // The header holds the hot-word block and the chip-style history. It is added before
        // setAdapter, which ListView needs on older platform versions.
        final View historyHeaderVew = inflateView(R.layout.search_history_header_layout);
        historyListView.addHeaderView(historyHeaderVew);
        histroyTrendingHeaderView = historyHeaderVew.findViewById(R.id.historyTrendingHeaderLinLay);
        histroyTrendingAutoWrapView = (AutoWrapView) historyHeaderVew.findViewById(R.id.autoWrapView);
        historyAutoWrapView = (AutoWrapView) historyHeaderVew.findViewById(R.id.historyAutoWrapView);
        historyHeaderLayoutView = historyHeaderVew.findViewById(R.id.historyHeaderLinLay);

        // The hot-word header stays hidden until hot-word data arrives.
        histroyTrendingHeaderView.setVisibility(View.GONE);
        if (getTrendParam() != null) {
            histroyTrendingAutoWrapView.setHorizontalSpaceMargin(DensityUtil.dp2px(this, 10));
            histroyTrendingAutoWrapView.setVerticalSpaceMargin(DensityUtil.dp2px(this, 15));
            histroyTrendingAutoWrapView.removeAllViews();
        }

        // The chip history area is shown only in AUTO_WRAP mode. In DEFAULT mode the list rows
        // carry the history.
        if (isHistoryViewAutoWrap()) {
            historyAutoWrapView.setHorizontalSpaceMargin(DensityUtil.dp2px(this, 10));
            historyAutoWrapView.setVerticalSpaceMargin(DensityUtil.dp2px(this, 15));
            historyAutoWrapView.removeAllViews();
            historyAutoWrapView.setVisibility(View.VISIBLE);
        } else {
            historyAutoWrapView.setVisibility(View.GONE);
        }

        // The footer's clear text routes through onClick to the clear-history confirmation.
        historyFooterView = inflateView(R.layout.history_footer_layout);
        historyListView.addFooterView(historyFooterView);
        View clearTxtView = historyFooterView.findViewById(R.id.clearTxtView);
        clearTxtView.setOnClickListener(this);

        //adapter
        historyV4ListAdapter = new HistoryV4ListAdapter(this);
        historyDataSetObserver = new HistoryDataSetObserver();
        historyV4ListAdapter.registerDataSetObserver(historyDataSetObserver);
        historyListView.setAdapter(historyV4ListAdapter);

        // First run, with no history loaded yet: a count of 0 hides the header title, chip area
        // and footer.
        switchHistroyListView();
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include header rows, so the header count is subtracted: with
                // one header, position 1 is adapter item 0. Only non-null items are searched.
                int realPosition = position - historyListView.getHeaderViewsCount();
                SearchHistoryV4 searchHistroy = historyV4ListAdapter.getItem(realPosition);
                if (searchHistroy != null) {
                    setSearchTxtAndSearch(searchHistroy.getContent());
                }
            }
        });

        historyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Keyboard is hidden as soon as the user starts dragging the history list.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    searchEditTxt.requestFocus();
                    InputMethodUtil.hiddenSoftInput(AbstractSearchResultActivity.this, searchEditTxt);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Builds the type selector, and with it currSearchType, before the text watcher is
        // installed.
        switchSearchTypeMenu();
        searchEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit updates the button and re-requests focus. Suggestions are debounced:
                // each change cancels the pending request and posts a new one 200ms later, so
                // typing "a", "b", "c" quickly sends only one request, for "abc". Empty text hides
                // the suggestions at once.
                switchCancelSearchBtn();
                searchEditTxt.requestFocus();

                if (getRelatedParam() != null) {
                    removeAssociationCallBack();
                    if (!Util.isEmpty(s.toString())) {
                        searchAssociationRunnable.setTargetKeyWord(s.toString());
                        searchEditTxt.postDelayed(searchAssociationRunnable, 200);
                    } else {
                        relatedRecyclerView.setVisibility(View.GONE);
                    }
                }

                // Hot words are also re-requested 200ms after the last edit, for the type held in
                // currSearchType when the runnable runs.
                if (getTrendParam() != null) {
                    removeTrendCallBack();
                    searchEditTxt.postDelayed(searchTrendRunnable, 200);
                }
            }
        });
        switchCancelSearchBtn();

        // With history disabled nothing is queried, switchHistroyListView hides the empty history
        // parts, and the list gets a half-transparent background.
        if (isDisableHistory()) {
            switchHistroyListView();
            historyListView.setBackgroundColor(getResources().getColor(R.color.transparent_half));
        } else {
            // Runs the history query directly on the calling thread rather than posting it.
            searchHistroyRunnable.run();
        }
    }

    private void setSearchTxtAndSearch(String content) {
        // Null content becomes an empty keyword. Setting the text also fires the watcher, so
        // delayed suggestion and hot-word requests are scheduled as well.
        String searchTxt = content == null ? "" : content;
        searchEditTxt.setText(searchTxt);
        searchEditTxt.setSelection(searchEditTxt.getText().length());
        searchEditTxt.requestFocus();
        InputMethodUtil.hiddenSoftInput(AbstractSearchResultActivity.this, searchEditTxt);
        search();
    }

    private void switchCancelSearchBtn() {
        // When any type uses a default search word, the button always offers search, since empty
        // text can still search with the hint. Otherwise the label flips together with the clear
        // button, and only when the clear button's visibility is out of step with the text.
        if (isExitsDefaultSearchWord()) {
            if (Util.isEmpty(searchEditTxt.getText().toString()) && clearImgBtn.getVisibility() == View.VISIBLE) {
                clearImgBtn.setVisibility(View.GONE);
            } else if (!Util.isEmpty(searchEditTxt.getText().toString()) && clearImgBtn.getVisibility() == View.GONE) {
                clearImgBtn.setVisibility(View.VISIBLE);
            }
            searchCancelBtn.setTextColor(getResources().getColor(R.color.grey10));
            searchCancelBtn.setText("搜索");
        } else {
            if (Util.isEmpty(searchEditTxt.getText().toString()) && clearImgBtn.getVisibility() == View.VISIBLE) {
                clearImgBtn.setVisibility(View.GONE);
                searchCancelBtn.setTextColor(getResources().getColor(R.color.grey10));
                searchCancelBtn.setText(CANCEL_TXT);
            } else if (!Util.isEmpty(searchEditTxt.getText().toString()) && clearImgBtn.getVisibility() == View.GONE) {
                clearImgBtn.setVisibility(View.VISIBLE);
                searchCancelBtn.setTextColor(getResources().getColor(R.color.grey10));
                searchCancelBtn.setText("搜索");
            }
        }
    }

    private void switchSearchTypeMenu() {
        List<SearchType> searchTypeList = getSearchTypeList();
        // With no types, the selector is hidden and a plain search icon is shown instead.
        if (searchTypeList == null || searchTypeList.size() == 0) {
            histroyTopTypeLinLay.setVisibility(View.GONE);
            iconSearchImgView.setVisibility(View.VISIBLE);
        } else {
            histroyTopTypeLinLay.setVisibility(View.VISIBLE);
            iconSearchImgView.setVisibility(View.GONE);
            initPopWindow();
            // The back arrow appears only when some type uses a default search word. The content's
            // left margin becomes 0 next to it and dp20 without it, and the change takes effect on
            // the next layout.
            if (isExitsDefaultSearchWord()) {
                historyBackImgView.setVisibility(View.VISIBLE);
                if (contentLinLay.getLayoutParams() != null && contentLinLay.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) contentLinLay.getLayoutParams();
                    contentLp.leftMargin = 0;
                }
            } else {
                historyBackImgView.setVisibility(View.GONE);
                if (contentLinLay.getLayoutParams() != null && contentLinLay.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) contentLinLay.getLayoutParams();
                    contentLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp20);
                }
            }
        }
    }

    /**
     * @see #getSearchTypeList()
     */
    private boolean isExitsDefaultSearchWord() {
        // True when at least one type is flagged as a default search word. Null or empty lists
        // give false.
        List<SearchType> searchTypeList = getSearchTypeList();
        if (searchTypeList == null || searchTypeList.size() == 0) {
            return false;
        }

        for (SearchType searchType : searchTypeList) {
            if (searchType.isDefaultSearchWord()) {
                return true;
            }
        }

        return false;
    }

    private void removeTrendCallBack() {
        searchEditTxt.removeCallbacks(searchTrendRunnable);
    }

    private void removeAssociationCallBack() {
        searchEditTxt.removeCallbacks(searchAssociationRunnable);
    }

    private void addTrendData(List<SuggestVo> resultList) {
        // Chips are cleared and rebuilt each time. A tap on a chip with a segue opens that page
        // and finishes this screen, and any other tap searches for the word.
        if (histroyTrendingHeaderView != null && histroyTrendingAutoWrapView != null) {
            histroyTrendingAutoWrapView.removeAllViews();

            if (resultList != null && resultList.size() != 0) {
                histroyTrendingHeaderView.setVisibility(View.VISIBLE);
                histroyTrendingAutoWrapView.setOnItemClickListener(new AutoWrapView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object targetObj) {
                        SuggestVo suggestVo = (SuggestVo) targetObj;
                        if (suggestVo != null) {

                            IStatistics.getInstance(AbstractSearchResultActivity.this).
                                    pageStatisticWithSearch(suggestVo.getWord(), "hotsearch");

                            if (suggestVo.getSegue() != null) {
                                WebViewNativeMethodController controller = new WebViewNativeMethodController(AbstractSearchResultActivity.this, null);
                                controller.segueAppSpecifiedPages(suggestVo.getSegue());
                                AbstractSearchResultActivity.this.finish();
                            } else {
                                setSearchTxtAndSearch(suggestVo.getWord());
                            }
                        }
                    }
                });

                for (SuggestVo resultEntity : resultList) {
                    if (resultEntity.getSegue() != null) {
                        // Chips with a segue get a tinted copy of the round background. mutate
                        // keeps the color change from reaching other views that use the same
                        // drawable resource.
                        GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bg_round_grey1);
                        gradientDrawable.mutate();
                        gradientDrawable.setColor(Color.parseColor("#21FF534C"));
                        histroyTrendingAutoWrapView.addDefaultTxtView(resultEntity
                                , resultEntity.getWord(), getResources().getDimensionPixelSize(R.dimen.sp12), Color.parseColor("#FF534C"), gradientDrawable);
                    } else {
                        histroyTrendingAutoWrapView.addDefaultTxtView(resultEntity
                                , resultEntity.getWord(), getResources().getDimensionPixelSize(R.dimen.sp12), Color.BLACK, R.drawable.bg_round_grey1);
                    }
                }
            } else {
                histroyTrendingHeaderView.setVisibility(View.GONE);
            }
        }
    }

    private void addHistoryData(List<SearchHistoryV4> resultList) {
        // A null list leaves the chips as they are. An empty list clears them and hides the chip
        // area.
        if (resultList != null) {
            historyAutoWrapView.removeAllViews();
            if (resultList != null && resultList.size() != 0) {
                historyAutoWrapView.setVisibility(View.VISIBLE);
                historyAutoWrapView.setOnItemClickListener(new AutoWrapView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object targetObj) {
                        SearchHistoryV4 searchHistroy = (SearchHistoryV4) targetObj;
                        if (searchHistroy != null) {
                            String keyWord = searchHistroy.getContent() == null ? "" : searchHistroy.getContent();
                            IStatistics.getInstance(AbstractSearchResultActivity.this).
                                    pageStatisticWithSearch(keyWord, "historicalsearch");
                            setSearchTxtAndSearch(searchHistroy.getContent());
                        }
                    }
                });

                for (SearchHistoryV4 resultEntity : resultList) {
                    historyAutoWrapView.addDefaultTxtView(resultEntity
                            , resultEntity.getContent(), getResources().getDimensionPixelSize(R.dimen.sp12), Color.BLACK, R.drawable.bg_round_grey1);
                }
            } else {
                historyAutoWrapView.setVisibility(View.GONE);
            }
        }
    }

    private int getHistoryCount() {
        // Counts chips in AUTO_WRAP mode and adapter rows otherwise, so it always reflects the
        // mode's own display.
        return isHistoryViewAutoWrap() ? historyAutoWrapView.getChildCount() : historyV4ListAdapter.getCount();
    }

    private void showClearHistroyTip() {
        // History for this type is cleared only when the click's which equals BUTTON_NEGATIVE. The
        // views are emptied only when the store reports success, and the notify then hides the
        // header and footer through the observer.
        D.show(this, null, "您确定要清空搜索历史吗", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    if (searchHistoryV4Operation.clearByType(getSearchHistoryType())) {
                        historyAutoWrapView.removeAllViews();
                        historyV4ListAdapter.getDataList().clear();
                        historyV4ListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void switchHistroyListView() {
        // Header and footer are shown only when at least one entry is displayed. The chip area
        // additionally requires AUTO_WRAP mode.
        int count = getHistoryCount();
        if (count > 0) {
            historyHeaderLayoutView.setVisibility(View.VISIBLE);
            historyFooterView.setVisibility(View.VISIBLE);
            if (isHistoryViewAutoWrap()) {
                historyAutoWrapView.setVisibility(View.VISIBLE);
            } else {
                historyAutoWrapView.setVisibility(View.GONE);
            }
        } else {
            historyHeaderLayoutView.setVisibility(View.GONE);
            historyAutoWrapView.setVisibility(View.GONE);
            historyFooterView.setVisibility(View.GONE);
        }
    }

    private void initPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_search_type_menu, null);
        // The popup is 140dp wide. The empty BitmapDrawable gives it a non-null background, which
        // outside-touch dismissal relies on.
        searchTypePopupWindow = new CustomPopupWindow(contentView, DensityUtil.dp2px(this, 140),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        searchTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        searchTypePopupWindow.setOutsideTouchable(true);
        searchTypePopupWindow.setFocusable(true);

        menuSearchTypeListView = (ListView) contentView.findViewById(R.id.menuListView);
        List<SearchType> searchTypeList = getSearchTypeList();
        SearchTypeAdapter searchTypeAdapter = new SearchTypeAdapter(this, searchTypeList);
        SearchType defaultSearchType = getDefaultSelectedSearchType();
        // The default type is matched by type code, not by object. Without a match, the adapter
        // keeps its own initial selection, which then becomes currSearchType.
        if (defaultSearchType != null) {
            for (int index = 0; index < searchTypeList.size(); index++) {
                SearchType searchType = searchTypeList.get(index);
                if (searchType.getType() == defaultSearchType.getType()) {
                    searchTypeAdapter.setSelectedPosition(index);
                    searchTypeAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        currSearchType = searchTypeAdapter.getSelectedSearchType();
        if (currSearchType != null) {
            typeTxtView.setText(currSearchType.getTypeName());
            histroyTypeTxtView.setText(currSearchType.getTypeName());
            searchEditTxt.setHint(currSearchType.getHitTxt());
        }

        menuSearchTypeListView.setAdapter(searchTypeAdapter);
        menuSearchTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap updates the selection, hint, button and hot words, but not currSearchType.
                // search copies the selection into currSearchType later.
                SearchTypeAdapter searchTypeAdapter = (SearchTypeAdapter) menuSearchTypeListView.getAdapter();
                searchTypeAdapter.setSelectedPosition(position);
                searchTypeAdapter.notifyDataSetChanged();

                SearchType searchType = searchTypeAdapter.getItem(position);
                histroyTypeTxtView.setText(searchType.getTypeName());
                searchEditTxt.setHint(searchType.getHitTxt());
                switchCancelSearchBtn();

                if (searchTypePopupWindow != null) {
                    searchTypePopupWindow.dismiss();
                }

                requestTrendIfSupport(searchType);

                // When the result pane is showing, the last searched keyword from searchTxtView is
                // searched again at once under the new type. In the history pane, the change waits
                // for the user's search.
                if (!isHistoryVisibility()) {
                    typeTxtView.setText(searchType.getTypeName());
                    setSearchTxtAndSearch(searchTxtView.getText().toString());
                }
            }
        });
    }

    private void hiddenRotationArrowView(View arrowView) {
        AnimatorSet animSet = new AnimatorSet();
        // Rotates the arrow from 180 back to 360 degrees, which looks the same as 0, undoing
        // showRotationArrowView's 0-to-180 turn.
        animSet.playTogether(ObjectAnimator.ofFloat(arrowView, "rotation", 180, 360));
        animSet.setDuration(250);
        animSet.start();
    }

    private void showRotationArrowView(View arrowView) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(ObjectAnimator.ofFloat(arrowView, "rotation", 0, 180));
        animSet.setDuration(250);
        animSet.start();
    }

    /**
     * history or result
     */
    protected void showHistoryOrResult(boolean history) {
        // Swaps the panes. Focus goes to searchEditTxt in both cases, so the keyboard is shown for
        // the history pane and hidden for results.
        if (history) {
            searchResultReLay.setVisibility(View.GONE);
            historyReLay.setVisibility(View.VISIBLE);
            searchEditTxt.requestFocus();
            InputMethodUtil.showSoftInput(this, searchEditTxt);
        } else {
            searchResultReLay.setVisibility(View.VISIBLE);
            historyReLay.setVisibility(View.GONE);
            searchEditTxt.requestFocus();
            InputMethodUtil.hiddenSoftInput(this, searchEditTxt);
        }
    }

    private boolean isHistoryVisibility() {
        return historyReLay.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the result if a search was run, otherwise finishes
     */
    private void showResultOrFinish() {
        // Without a completed search there are no results to return to, so the keyboard is hidden
        // and the activity finishes.
        if (isSearched) {
            showHistoryOrResult(false);
        } else {
            searchEditTxt.requestFocus();
            InputMethodUtil.hiddenSoftInput(this, searchEditTxt);
            finish();
        }
    }

    private void showPopMenu(View anchorView, final View arrowView) {
        // Does nothing when there is no popup, that is, when there are no search types. The arrow
        // turns back in the pre-dismiss callback, however the popup closes.
        if (searchTypePopupWindow != null) {
            showRotationArrowView(arrowView);
            searchTypePopupWindow.setOnDismissBeforeListener(new CustomPopupWindow.OnDismissBeforeListener() {
                @Override
                public void onDismissBefore() {
                    hiddenRotationArrowView(arrowView);
                }
            });
            searchTypePopupWindow.showAsDropDown(anchorView);
        }
    }

    protected void saveHistroy() {
        // Blank or whitespace-only keywords are not saved. Example: with history [b, a], searching
        // "a" removes the displayed "a" and re-adds it at position 0, giving [a, b].
        if (!isDisableHistory()) {
            String searchTxt = getSearchTxt();
            if (!Util.isEmpty(searchTxt) && !Util.isEmpty(searchTxt.trim())) {
                // already stored: drop the old entry so it can be re-added at the top
                if (!searchHistoryV4Operation.addIfNoExitsByType(searchTxt, getSearchHistoryType())) {
                    // Only the entries currently displayed are scanned, in the active mode's view,
                    // and the first equal entry is removed.
                    int count = getHistoryCount();
                    if (!isHistoryViewAutoWrap()) {
                        for (int i = 0; i < count; i++) {
                            SearchHistoryV4 searchHistroyV4 = historyV4ListAdapter.getItem(i);
                            if (searchHistroyV4 != null && searchTxt.equals(searchHistroyV4.getContent())) {
                                historyV4ListAdapter.getDataList().remove(searchHistroyV4);
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < count; i++) {
                            View convertView = historyAutoWrapView.getChildAt(i);
                            // Chips are matched only through a tag that holds a SearchHistoryV4
                            // with equal content.
                            if (convertView != null && convertView instanceof TextView) {
                                if (convertView.getTag() != null && convertView.getTag() instanceof SearchHistoryV4) {
                                    SearchHistoryV4 searchHistroyV4 = (SearchHistoryV4) convertView.getTag();
                                    if (searchHistroyV4 != null && searchTxt.equals(searchHistroyV4.getContent())) {
                                        historyAutoWrapView.removeView(convertView);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // The new keyword is inserted at position 0, in the chip view or the adapter
                // depending on the mode.
                if (isHistoryViewAutoWrap()) {
                    SearchHistoryV4 searchHistroyV4 = new SearchHistoryV4(searchTxt);
                    historyAutoWrapView.addDefaultTxtView(0
                            , searchHistroyV4, searchHistroyV4.getContent(), getResources().getDimensionPixelSize(R.dimen.sp12), Color.BLACK, R.drawable.bg_round_grey1);
                } else {
                    historyV4ListAdapter.getDataList().add(0, new SearchHistoryV4(searchTxt));
                }

                // Notifies in both modes so the observer refreshes the header and footer
                // visibility.
                historyV4ListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * fragment
     */
    protected void replaceResultFragment() {
        // getSearchTxt can give the selected type's hint when the box is blank and the type uses a
        // default search word.
        replaceResultFragment(getSearchTxt());
    }

    /**
     * fragment
     */
    protected void replaceResultFragment(String keyWord) {
        // The subclass supplies a fragment on every call, and a null fragment skips the rebuild.
        // Arguments are added to any existing bundle: type, filter config, tapped suggestion,
        // keyword, and the sort label, order type and display type from the cached tab view.
        currFragment = getSearchResultFragment();

        if (currFragment != null) {
            Bundle bundle = currFragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putSerializable("currSearchType", currSearchType);
            bundle.putSerializable("searchResultFilterConfig", searchResultFilterConfig);
            bundle.putSerializable("currSuggestVo", currSuggestVo);

            bundle.putString("keyWord", keyWord);
            bundle.putString("label", getCurrOrderByValue());
            bundle.putString("orderType", getCurrOrderTypeStr());
            bundle.putString("currExhiBitType", getCurrExhiBitType());
            currFragment.setArguments(bundle);
            // Cleared after use, so only the search that follows a suggestion tap carries it to
            // the fragment.
            currSuggestVo = null;
            replaceFragment(R.id.searchResultFrameLay, currFragment, false, false);
        }
    }

    protected void switchListGrid() {
        if (currFragment != null) {
            // Passes the current display type, from the tab view or getDefaultSwitchType, to the
            // existing fragment without rebuilding it.
            currFragment.switchListGrid(getCurrExhiBitType());
        }
    }

    /**
     * show
     */
    private void defaultSearch() {
        // The display keyword is parsed as HTML, so markup styles the result field. The search
        // keyword goes into searchEditTxt, which getSearchTxt reads for the fragment.
        searchTxtView.setText(Util.isEmpty(getDefaultShowKeyWord()) ? "" : Html.fromHtml(getDefaultShowKeyWord()));
        String searchKeyWord = getDefaultSearchKeyWord();
        if (!Util.isEmpty(searchKeyWord)) {
            searchEditTxt.setText(searchKeyWord);
        }
        replaceResultFragment();
        // Marks that results exist, so back and cancel return to them instead of finishing.
        isSearched = true;
    }

    protected void search() {
        // Steps: show the tab area, reset tab selections on a new keyword, clear filters, run the
        // subclass hook, save history, sync the type, then switch views and rebuild.
        showTopTabView();
        String searchTxt = getSearchTxt();
        SearchTabView searchTabView = getSelectedSearchTabView();
        // Sort and filter selections survive a repeat search of the shown keyword and are reset
        // when the keyword changes: "shoe" then "shoe" keeps them, and "bag" resets them.
        if (searchTabView != null && searchTxt != null && !searchTxt.equals(searchTxtView.getText().toString())) {
            searchTabView.resetAllSearchView();
        }
        hiddenEmptyView();
        // Filter choices are dropped on every search, even a repeat of the same keyword.
        searchResultFilterConfig = null;
        searchEditTxt.requestFocus();
        InputMethodUtil.hiddenSoftInput(this, searchEditTxt);
        searchStart();

        saveHistroy();

        if (menuSearchTypeListView != null) {
            SearchTypeAdapter searchTypeAdapter = (SearchTypeAdapter) menuSearchTypeListView.getAdapter();
            // The type changed in the popup since the last search. Either its config is fetched
            // and the search finishes in refreshUI, or its tab view is set up right away.
            if (currSearchType != searchTypeAdapter.getSelectedSearchType()) {
                currSearchType = searchTypeAdapter.getSelectedSearchType();
                if (isNeedCallSearchConfigInterface()) {
                    isNeedSearchWhenConfig = true;
                    requestSearchSortConfig(currSearchType);
                    // Returns so that the view switch and fragment rebuild happen only once, from
                    // refreshUI.
                    return;
                } else {
                    judgeInitTabView();
                }
            }
        }

        searchStartSetView();
    }

    private void hiddenEmptyView() {
        if (currFragment != null) {
            currFragment.hiddenEmptyView();
        }
    }

    private void searchStartSetView() {
        // Shows the searched type and keyword in the result bar, opens the result pane, restores
        // padding and scroll, and builds the fragment.
        if (currSearchType != null) {
            typeTxtView.setText(currSearchType.getTypeName());
        }
        searchTxtView.setText(getSearchTxt());
        showHistoryOrResult(false);
        resetSearchPaddingScroll();
        replaceResultFragment();
        isSearched = true;
    }

    /**
     * search txt
     */
    private void searchHitClick() {
        // Closes the tab view's filter panel, shows the history pane over the result pane's
        // unchanged visibility, and loads the last searched keyword for editing, with the cursor
        // at the end.
        SearchTabView searchTabView = getSelectedSearchTabView();
        if (searchTabView != null) {
            searchTabView.hiddenFilterView();
        }
        historyReLay.setVisibility(View.VISIBLE);
        if (currSearchType == null && menuSearchTypeListView != null) {
            SearchTypeAdapter searchTypeAdapter = (SearchTypeAdapter) menuSearchTypeListView.getAdapter();
            currSearchType = searchTypeAdapter.getSelectedSearchType();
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

    protected final String getSearchTxt() {
        // Null when the box is blank and the selected type does not use a default search word.
        return (String) getSearchTxtResult()[0];
    }

    protected final boolean isDefaultSearchWord() {
        // True only when the keyword came from the type's hint rather than typed text.
        return (Boolean) getSearchTxtResult()[1];
    }

    /**
     * Typed text, or the selected type's hint when it is a default search word
     */
    private Object[] getSearchTxtResult() {
        // Whitespace-only text counts as blank, so with "  " typed and a default-word type
        // selected, the result is {hint, true}. With no such type, it stays {null, false}.
        Object[] resultObj = new Object[]{null, false};
        String searchTxt = null;
        if (searchEditTxt != null) {
            searchTxt = searchEditTxt.getText().toString();
        }
        if (!Util.isEmpty(searchTxt) && !Util.isEmpty(searchTxt.trim())) {
            resultObj[0] = searchTxt;
            resultObj[1] = false;
        } else {
            SearchType searchType = getSelectedSearchType();
            if (searchType != null && searchType.isDefaultSearchWord()) {
                resultObj[0] = searchType.getHitTxt();
                resultObj[1] = true;
            }
        }

        return resultObj;
    }

    private SearchType getSelectedSearchType() {
        SearchType searchType = null;
        // Returns null when no type popup was built, that is, when the type list was empty.
        if (menuSearchTypeListView != null) {
            SearchTypeAdapter searchTypeAdapter = (SearchTypeAdapter) menuSearchTypeListView.getAdapter();
            searchType = searchTypeAdapter.getSelectedSearchType();
        }

        return searchType;
    }

    private SearchTabView getSelectedSearchTabView() {
        SearchTabView searchTabView = null;
        SearchType searchType = getSelectedSearchType();
        if (searchType != null) {
            // Looks up by the popup's selection, which can differ from currSearchType until search
            // syncs them.
            searchTabView = cacheSearchTypeViewMap.get(searchType);
        }
        return searchTabView;
    }

    protected SearchType getCurrSearchType() {
        return currSearchType;
    }

    protected void setFragmentMarginTop(int marginTop) {
        // Sets a margin on the result frame, separate from the top padding that the header
        // animations manage.
        RelativeLayout.LayoutParams searchResultFrameLp = (RelativeLayout.LayoutParams) searchResultFrameLay.getLayoutParams();
        searchResultFrameLp.topMargin = marginTop;
        searchResultFrameLay.setLayoutParams(searchResultFrameLp);
    }

    /**
     * @see #replaceResultFragment()
     */
    protected abstract AbstractSearchResultFragment getSearchResultFragment();

    /**
     * Read more than once: to decide whether the selector appears, to check default-word flags,
     * and to fill the popup. A null or empty list hides the selector.
     */
    protected abstract List<SearchType> getSearchTypeList();

    /**
     * tabView
     */
    protected abstract View getTopLabelTabView();

    protected void initExtra() {
        // Runs first in initUI. An override should call super to keep hot words passed in the
        // intent.
        defaultTrendSuggestVoList = (List<SuggestVo>) getIntent().getSerializableExtra(EXTRA_DEFAULT_TREND_SUGGEST_VO_LIST_KEY);
    }

    /**
     * Display type used when the current type has no cached tab view, or its tab view gives none.
     */
    protected String getDefaultSwitchType() {
        return null;
    }

    /**
     * history
     */
    protected boolean isShowHistoryFirst() {
        // By default the history pane opens first unless history is disabled.
        return !isDisableHistory();
    }

    /**
     * Runs in every search after filters are cleared and before history is saved and results are
     * rebuilt.
     */
    protected void searchStart() {
    }

    /**
     * TabView
     */
    protected void searchTabViewItemClick(SearchTabView.SearchTab searchTab, String label, String orderType) {
    }

    /**
     * show
     */
    protected String getDefaultShowKeyWord() {
        // Text shown in the result bar by the default search. It is parsed as HTML, and null or
        // empty shows nothing.
        return null;
    }

    /**
     * search
     */
    protected String getDefaultSearchKeyWord() {
        // Keyword placed in the input box by the default search. Null or empty leaves the box as
        // it is.
        return null;
    }

    /**
     * history
     */
    protected int getSearchHistoryType() {
        // Partition key for stored history. Screens that return the same value share one history.
        return 100;
    }

    /**
     * hit
     */
    protected String getDefaultSearchHItTxt() {
        // Initial hint, used only when non-null, and replaced by the selected type's hint when
        // types exist.
        return null;
    }

    protected SearchType getDefaultSelectedSearchType() {
        // Matched against the type list by type code to preselect a popup row.
        return null;
    }

    protected String getCurrOrderByValue() {
        // Sort label from the current type's cached tab view. It is null for types built without a
        // config reply.
        SearchTabView searchTabView = null;
        if (currSearchType != null) {
            searchTabView = cacheSearchTypeViewMap.get(currSearchType);
            if (searchTabView != null) {
                return searchTabView.getCurrOrderByValue();
            }
        }
        return null;
    }

    protected String getCurrOrderTypeStr() {
        SearchTabView searchTabView = null;
        if (currSearchType != null) {
            searchTabView = cacheSearchTypeViewMap.get(currSearchType);
            if (searchTabView != null) {
                return searchTabView.getCurrOrderTypeStr();
            }
        }
        return null;
    }

    protected String getCurrExhiBitType() {
        // Falls back to getDefaultSwitchType when no cached tab view gives a display type.
        String exhiBitType = null;
        SearchTabView searchTabView = null;
        if (currSearchType != null) {
            searchTabView = cacheSearchTypeViewMap.get(currSearchType);
            if (searchTabView != null) {
                exhiBitType = searchTabView.getCurrExhiBitType();
            }
        }
        if (exhiBitType == null) {
            exhiBitType = getDefaultSwitchType();
        }
        return exhiBitType;
    }

    protected abstract View getTopSearchLayoutView();

    /**
     * Called both to test whether hot words are enabled and to build each request. The returned
     * object is filled with user ids and type before sending.
     */
    protected HotWordsDetailRequest getTrendParam() {
        return null;
    }

    /**
     * Same contract for suggestions: null turns them off and hides nothing. A non-null template
     * gets user ids, keyword and type per request.
     */
    protected SuggestByKeyWordRequest getRelatedParam() {
        return null;
    }

    /**
     * Chooses list rows or chips for history. A null return is treated as DEFAULT.
     */
    protected HistoryViewEnum getHistoryViewEnum() {
        return HistoryViewEnum.DEFAULT;
    }

    /**
     * false
     */
    protected boolean isDisableHistory() {
        // When true, history is neither loaded nor saved, and isShowHistoryFirst defaults to
        // showing results first.
        return false;
    }

    protected final boolean isHistoryViewDefault() {
        // Null counts as DEFAULT, so this and isHistoryViewAutoWrap are never both true.
        return getHistoryViewEnum() == null || getHistoryViewEnum() == HistoryViewEnum.DEFAULT;
    }

    protected final boolean isHistoryViewAutoWrap() {
        // Equivalent to getHistoryViewEnum() == AUTO_WRAP, so null gives false.
        return !(getHistoryViewEnum() == null || getHistoryViewEnum() != HistoryViewEnum.AUTO_WRAP);
    }

    class HistoryDataSetObserver extends DataSetObserver {

        /**
         * Fires on every history notify, which keeps the header and footer in step with the data.
         */
        @Override
        public void onChanged() {
            switchHistroyListView();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes all click listeners set to this activity.
        switch (v.getId()) {
            case R.id.searchHitLinLay:
            case R.id.searchTxtView: {
                searchHitClick();
                break;
            }

            case R.id.topTypeLinLay: {
                showPopMenu(searchHitLinLay, arrowImgView);
                break;
            }

            case R.id.historyBackImgView: {
                showResultOrFinish();
                break;
            }

            case R.id.histroyTopTypeLinLay: {
                showPopMenu(contentLinLay, historyArrowImgView);
                break;
            }

            case R.id.clearImgBtn: {
                // Clearing the text fires the watcher, which hides the clear button and the
                // suggestions.
                searchEditTxt.setText("");
                break;
            }

            case R.id.searchCancelBtn: {
                // The button's current label decides: CANCEL_TXT leaves, and any other label
                // searches.
                if (CANCEL_TXT.equals(searchCancelBtn.getText().toString())) {
                    showResultOrFinish();
                } else {
                    String searchTxt = getSearchTxt();
                    // Nothing happens when getSearchTxt gives no keyword.
                    if (!Util.isEmpty(searchTxt)) {
                        searchEditTxt.requestFocus();
                        InputMethodUtil.hiddenSoftInput(this, searchEditTxt);
                        search();
                    }
                }
                break;
            }

            case R.id.clearTxtView: {
                showClearHistroyTip();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back presses are consumed by default. Only the paths below hand them to the superclass.
        boolean res = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Before any search, back finishes the screen. From the history pane, it returns
                // to results.
                if (isSearched) {
                    if (historyReLay.getVisibility() == View.VISIBLE) {
                        showHistoryOrResult(false);
                    } else {
                        // From results, an open filter panel is closed first. A hidden top bar is
                        // slid back and the padding is reset at the end. Only when neither applies
                        // does back reach the superclass and leave.
                        boolean isHiddenFilterView = false;
                        SearchTabView searchTabView = getSelectedSearchTabView();
                        if (searchTabView != null) {
                            isHiddenFilterView = searchTabView.hiddenFilterView();
                        }

                        if (isHiddenTopLayTab()) {
                            //tab
                            showTopLayout(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    resetSearchPaddingScroll();
                                }
                            });
                        } else {
                            if (!isHiddenFilterView) {
                                res = super.dispatchKeyEvent(event);
                            }
                        }
                    }
                } else {
                    searchEditTxt.requestFocus();
                    InputMethodUtil.hiddenSoftInput(this, searchEditTxt);
                    finish();
                }
            } else {
                // Other keys, and key-up events, are handled by the superclass as usual.
                res = super.dispatchKeyEvent(event);
            }
        } else {
            res = super.dispatchKeyEvent(event);
        }
        return res;
    }

    /**
     * @see #searchEditTxt
     */
    class SearchAssociationRunnable implements Runnable {
        /**
         * Keyword captured when the runnable is posted, so the request uses the text at scheduling
         * time.
         */
        private String targetKeyWord;

        @Override
        public void run() {
            requestSuggestByKeyWord(targetKeyWord);
        }

        public void setTargetKeyWord(String targetKeyWord) {
            this.targetKeyWord = targetKeyWord;
        }
    }

    class SearchTrendRunnable implements Runnable {
        @Override
        public void run() {
            // Reads currSearchType when it runs, not when it was posted.
            requestTrendIfSupport(currSearchType);
        }
    }

    class SaveHistroyRunnable implements Runnable {
        @Override
        public void run() {
            saveHistroy();
        }
    }

    class SearchHistroyRunnable implements Runnable {
        @Override
        public void run() {
            // Typed text triggers a fuzzy lookup for that text, and an empty box lists all entries
            // within the store's limit, both for this screen's history type.
            List<SearchHistoryV4> tempSearchHistoryList = null;
            if (!Util.isEmpty(searchEditTxt.getText().toString())) {
                tempSearchHistoryList = searchHistoryV4Operation.queryFuzzyByConType(searchEditTxt.getText().toString(), getSearchHistoryType());
            } else {
                tempSearchHistoryList = searchHistoryV4Operation.queryAllLimitByType(getSearchHistoryType());
            }

            // Only a non-empty result replaces the displayed history, so an empty query result
            // leaves the current entries in place.
            if (tempSearchHistoryList != null && tempSearchHistoryList.size() != 0) {
                if (isHistoryViewAutoWrap()) {
                    addHistoryData(tempSearchHistoryList);
                } else {
                    historyV4ListAdapter.getDataList().clear();
                    historyV4ListAdapter.getDataList().addAll(tempSearchHistoryList);
                }
                historyV4ListAdapter.notifyDataSetChanged();
            }
        }
    }
}
