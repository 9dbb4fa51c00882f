/*
 * Opens the global search screen and adapts the shared search base class to it. Callers start it
 * plain, with a category, with a keyword, or with a default goods keyword. A segue from the base
 * class can supply the category instead of intent extras. The base class reads search types,
 * default words and suggestion or trend parameters from the overrides here. For goods, search()
 * first sends a page-1 product request. refreshUI then either follows a segue in the response
 * (saving history and finishing) or falls back to the base search. searchStart clears the
 * category, so later searches are no longer scoped to it.
 */
package com.hs.yjseller.module.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.HotWordsDetailRequest;
import com.wellatra.library.net.bean.model.SuggestByKeyWordRequest;
import com.wellatra.library.net.bean.model.SuggestVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GlobalSearchResultActivity extends AbstractSearchResultActivity {

    /**
     * Extra keys shared by the startActivity overloads and initExtra; both sides must use the same
     * strings.
     */
    private static final String EXTRA_CATEGORY_KEY = "category";
    private static final String EXTRA_SEARCH_KEY_WORD_KEY = "searchKeyWord";
    private static final String EXTRA_REPLACE_SEARCH_TYPE_LIST_KEY = "replaceSearchTypeList";

    /**
     * refreshUI matches on this id to pick up the response to the product request sent by
     * search().
     */
    private final int SEARCH_RECOMMEND_TASK_TD = 1005;
    private final int SEARCH_PRODUCT_TASK_ID = 1001;
    /**
     * Set from extras or the segue in initExtra, and cleared by searchStart once the user starts a
     * search.
     */
    private Category category;
    private String searchKeyWord;
    /**
     * Entries only override search types with the same type value; see getSearchTypeList.
     */
    private List<SearchType> replaceSearchTypeList;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, GlobalSearchResultActivity.class);
        activity.startActivity(intent);
    }

    public static void startActivity(Context context, Category category) {
        Intent intent = new Intent(context, GlobalSearchResultActivity.class);
        intent.putExtra(EXTRA_CATEGORY_KEY, category);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String searchKeyWord) {
        Intent intent = new Intent(context, GlobalSearchResultActivity.class);
        intent.putExtra(EXTRA_SEARCH_KEY_WORD_KEY, searchKeyWord);
        context.startActivity(intent);
    }

    /**
     * Wraps the default word as the hit text of a single goods SearchType flagged as a default
     * word, so getSearchTypeList puts it into the goods tab. The trend suggestion list travels
     * under its own extra key.
     */
    public static void startBuyerSearchDefaultWordActivity(Context context, String defaultSearchWord, ArrayList<SuggestVo> defaultTrendSuggestVoList) {
        SearchType replaceGoodsSearchType = new SearchType(VKConstants.GOODSSEARCHTYPE.getTypeName(), VKConstants.GOODSSEARCHTYPE.getIconResId(), VKConstants.GOODSSEARCHTYPE.getType(), defaultSearchWord).setDefaultSearchWord(true);
        ArrayList<SearchType> searchTypeList = new ArrayList<>();
        searchTypeList.add(replaceGoodsSearchType);
        Intent intent = new Intent(context, GlobalSearchResultActivity.class);
        intent.putExtra(EXTRA_REPLACE_SEARCH_TYPE_LIST_KEY, searchTypeList);
        intent.putExtra("defaultTrendSuggestVoList", defaultTrendSuggestVoList);
        context.startActivity(intent);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // A segue whose mc has a non-empty pn takes precedence: the category comes only from the
        // segue's cat, and searchKeyWord and replaceSearchTypeList stay null.
        if (segue != null && segue.getMc() != null && !Util.isEmpty(segue.getMc().getPn())) {
            if (segue.getCat() != null && segue.getCat().getIds() != null && segue.getCat().getName() != null) {
                category = new Category();
                category.setWp_category_id(segue.getCat().getIdStr());
                category.setCat_name(segue.getCat().getFirstName());
            }
        } else {
            // Any of these extras may be absent and so null, which the getters below treat as "not
            // given".
            category = (Category) getIntent().getSerializableExtra(EXTRA_CATEGORY_KEY);
            searchKeyWord = getIntent().getStringExtra(EXTRA_SEARCH_KEY_WORD_KEY);
            replaceSearchTypeList = (List<SearchType>) getIntent().getSerializableExtra(EXTRA_REPLACE_SEARCH_TYPE_LIST_KEY);
        }
    }

    @Override
    protected View getTopSearchLayoutView() {
        return null;
    }

    @Override
    protected View getTopLabelTabView() {
        return null;
    }

    @Override
    protected List<SearchType> getSearchTypeList() {
        // Every type is cloned before any hit text is overridden, so the shared SEARCHTYPES
        // objects are never changed. For example, if a replacement of the goods type has hit text
        // "x", the goods clone gets "x" and its default flag while other types keep their own
        // values. A replacement with empty hit text matches its type but changes nothing, and
        // break keeps only the first replacement per type.
        List<SearchType> searchTypeList = Arrays.asList(VKConstants.SEARCHTYPES);
        if (replaceSearchTypeList != null) {
            List<SearchType> retainSearchTypeList = new ArrayList<>();
            for (SearchType searchType : searchTypeList) {
                SearchType retainSearchType = searchType.clone();
                retainSearchTypeList.add(retainSearchType);
                for (SearchType replaceSearchType : replaceSearchTypeList) {
                    if (retainSearchType.getType() == replaceSearchType.getType()) {
                        if (!Util.isEmpty(replaceSearchType.getHitTxt())) {
                            retainSearchType.setHitTxt(replaceSearchType.getHitTxt());
                            retainSearchType.setDefaultSearchWord(replaceSearchType.isDefaultSearchWord());
                        }
                        break;
                    }
                }
            }
            searchTypeList = retainSearchTypeList;
        }
        return searchTypeList;
    }

    @Override
    protected AbstractSearchResultFragment getSearchResultFragment() {
        // Statistics are logged each time a result fragment is created, using the current type and
        // order value.
        statistics();
        return GlobalSearchResultFragment.newInstance(category);
    }

    @Override
    protected void searchStart() {
        // Once the user searches, the category no longer affects isShowHistoryFirst, the default
        // show word, or the suggestion and trend parameters.
        category = null;
    }

    @Override
    protected HistoryViewEnum getHistoryViewEnum() {
        return HistoryViewEnum.AUTO_WRAP;
    }

    @Override
    protected boolean isShowHistoryFirst() {
        // History is shown first only when the screen was opened with neither a category nor a
        // keyword.
        return category == null && Util.isEmpty(searchKeyWord);
    }

    @Override
    protected String getDefaultShowKeyWord() {
        // The category name wins over the keyword for display, but only the keyword is returned by
        // getDefaultSearchKeyWord as a word to search.
        return category != null ? category.getCat_name() : !Util.isEmpty(searchKeyWord) ? searchKeyWord : null;
    }

    @Override
    protected String getDefaultSearchKeyWord() {
        return !Util.isEmpty(searchKeyWord) ? searchKeyWord : null;
    }

    @Override
    protected String getDefaultSwitchType() {
        // Goods get null, and every other search type gets "list".
        return getCurrSearchType().getType() == VKConstants.GOODSSEARCHTYPE.getType() ? null : "list";
    }

    @Override
    protected SuggestByKeyWordRequest getRelatedParam() {
        SuggestByKeyWordRequest suggestByKeyWordRequest = new SuggestByKeyWordRequest();
        // A category scopes both related suggestions and trends by its wp category id; without one
        // the request is sent with no category.
        if (category != null) {
            suggestByKeyWordRequest.setCatgIds(category.getWp_category_id());
        }
        return suggestByKeyWordRequest;
    }

    @Override
    protected HotWordsDetailRequest getTrendParam() {
        HotWordsDetailRequest hotWordsDetailRequest = new HotWordsDetailRequest();
        if (category != null) {
            hotWordsDetailRequest.setCatgIds(category.getWp_category_id());
        }
        return hotWordsDetailRequest;
    }

    /**
     * Nothing is logged without a current type or a non-empty order value. Goods log the guide
     * tab, plus a search event tagged "default" when the word is a default one. Shops log the shop
     * guide tab.
     */
    private void statistics() {
        if (getCurrSearchType() != null) {
            String label = getCurrOrderByValue();
            if (!Util.isEmpty(label)) {
                if (getCurrSearchType().getType() == VKConstants.GOODSSEARCHTYPE.getType()) {
                    IStatistics.getInstance(GlobalSearchResultActivity.this).pageStatisticWithGoodsListGuideTab(label);
                    if (isDefaultSearchWord()) {
                        IStatistics.getInstance(GlobalSearchResultActivity.this).pageStatisticWithSearch(getSearchTxt(), "default");
                    }
                }
                if (getCurrSearchType().getType() == VKConstants.SHOPSEARCHTYPE.getType()) {
                    IStatistics.getInstance(GlobalSearchResultActivity.this).pageStatisticWithShopGuideTab(label);
                }
            }
        }
    }

    @Override
    protected void search() {
        // Only goods run this pre-request, with page 1, the keyword and category ids, and all
        // filters and order left null; other types go straight to the base search.
        if (getCurrSearchType().getType() == VKConstants.GOODSSEARCHTYPE.getType()) {
            showProgressDialogNoCancelable();
            String keyWord = getSearchTxt();
            String pageNum = "1";
            String wpCategoryId = null;
            String catId = null;
            if (category != null) {
                wpCategoryId = category.getWp_category_id();
                catId = category.getCat_id();
            }
            String pageKey = "SearchGoods";
            // Either id switches the page key. For example, a category with only a wp id of "12"
            // still gives "SearchCategoryGoods".
            if (!Util.isEmpty(catId) || !Util.isEmpty(wpCategoryId)) {
                pageKey = "SearchCategoryGoods";
            }
            String pageName = "BuyerHome";
            // The progress dialog stays up until refreshUI handles SEARCH_PRODUCT_TASK_ID.
            FoundRestUsage.searchGlobalProduct(SEARCH_PRODUCT_TASK_ID, getIdentification(), this, catId, wpCategoryId, null, keyWord, null, null, null, null, null, null, null, null, String.valueOf(pageNum), pageKey, "2", pageName);
        } else {
            super.search();
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // The base class handles its own tasks first; this switch adds only the goods pre-request.
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case SEARCH_PRODUCT_TASK_ID:
                // Stays false on failure, on a null response or when there is no segue. The dialog
                // is then dismissed and the base search runs, so the pre-request only detects a
                // redirect.
                boolean isSaveHistroy = false;
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    // A segue in the response jumps straight to the target page instead of showing results
                    if (responseObj != null && responseObj.getSegue() != null) {
                        isSaveHistroy = true;
                        // History is saved before navigating because the activity finishes right
                        // after.
                        super.saveHistroy();
                        WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(GlobalSearchResultActivity.this, null);
                        webViewNativeMethodController.segueAppSpecifiedPages(responseObj.getSegue());
                        finish();
                    }
                }
                if (!isSaveHistroy) {
                    dismissProgressDialog();
                    super.search();
                }
                break;
        }
    }
}
