/*
 * Opens the search-result screen for one shop aId and hosts a ShopIndexSearchFragment built from
 * the aId and classifyId it received. The one-argument startActivity passes only aId, so the
 * screen shows history first and has no default search type. The five-argument form also passes a
 * category, keyword and search type and marks the launch as a direct search. initExtra reads the
 * extras back; initUI adds a "分类" button that opens ShopClassifyActivity for a result. Starting a
 * new search clears classifyId.
 */
package com.hs.yjseller.shopmamager.index.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.search.AbstractSearchResultActivity;
import com.hs.yjseller.module.search.AbstractSearchResultFragment;
import com.hs.yjseller.shopmamager.index.ShopClassifyActivity;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.search.SearchTabView;

import java.util.Arrays;
import java.util.List;

public class ShopIndexSearchV4Activity extends AbstractSearchResultActivity {


    private static final String EXTRA_AID_KEY = "aId";
    private static final String EXTRA_CLASSIFY_ID_KEY = "classifyId";


    /**
     * These extras are written only by the five-argument startActivity.
     */
    private static final String EXTRA_DEFAULT_KEYWORD_KEY = "defaultKeyWord";
    private static final String EXTRA_DEFAULT_SEARCH_TYPE_KEY = "defaultSearchType";
    private static final String EXTRA_IS_DIRECT_SEARCH_KEY = "isDirectSearch";
    private String aId;
    private String classifyId;

    private String defaultKeyWord;

    private SearchType defaultSearchType;

    /**
     * Request code passed to ShopClassifyActivity when the category button opens it for a result.
     */
    private final int SEARCH_REQUEST_CODE = 101;

    private boolean isDirectSearch = false;

    @Override
    protected void initExtra() {
        aId = getIntent().getStringExtra(EXTRA_AID_KEY);
        classifyId = getIntent().getStringExtra(EXTRA_CLASSIFY_ID_KEY);
        defaultKeyWord = getIntent().getStringExtra(EXTRA_DEFAULT_KEYWORD_KEY);
        // The field's initial false is the fallback, so a launch through the one-argument
        // startActivity counts as not direct.
        isDirectSearch = getIntent().getBooleanExtra(EXTRA_IS_DIRECT_SEARCH_KEY, isDirectSearch);
        // This is null when the extra was not put, which happens on the one-argument launch;
        // getDefaultSelectedSearchType then returns null.
        defaultSearchType = (SearchType) getIntent().getSerializableExtra(EXTRA_DEFAULT_SEARCH_TYPE_KEY);
    }

    /**
     * 进入ShopIndexSearchV4Activity
     *
     * @param context
     */
    public static void startActivity(Context context, String aId) {
        Intent intent = new Intent(context, ShopIndexSearchV4Activity.class);
        intent.putExtra(EXTRA_AID_KEY, aId);
        context.startActivity(intent);
    }

    /**
     * 进入ShopIndexSearchV4Activity
     *
     * @param context
     * @param aId
     * @param classifyId
     * @param searchType
     */
    public static void startActivity(Context context, String aId, String classifyId, String defaultKeyWord, SearchType searchType) {
        Intent intent = new Intent(context, ShopIndexSearchV4Activity.class);
        intent.putExtra(EXTRA_AID_KEY, aId);
        intent.putExtra(EXTRA_CLASSIFY_ID_KEY, classifyId);
        intent.putExtra(EXTRA_DEFAULT_KEYWORD_KEY, defaultKeyWord);
        intent.putExtra(EXTRA_DEFAULT_SEARCH_TYPE_KEY, searchType);
        // A launch with a category or keyword is always marked direct, so isShowHistoryFirst
        // returns false and results show instead of history.
        intent.putExtra(EXTRA_IS_DIRECT_SEARCH_KEY, true);
        context.startActivity(intent);
    }

    @Override
    public void initUI() {
        super.initUI();
        // The inherited right text view becomes the category button, with its icon drawn above the
        // text.
        rightTxtView.setVisibility(View.VISIBLE);
        rightTxtView.setText("分类");
        rightTxtView.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.icon_black_category), null, null);
        rightTxtView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // aId is passed on so the category page opens for the same shop.
                ShopClassifyActivity.startActivityForResult(ShopIndexSearchV4Activity.this, SEARCH_REQUEST_CODE, aId);
            }
        });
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
        // The selectable search types come from the fixed VKConstants.SHOP_INDEX_SEARCH_TYPE
        // array.
        return Arrays.asList(VKConstants.SHOP_INDEX_SEARCH_TYPE);
    }

    @Override
    protected SearchType getDefaultSelectedSearchType() {
        return defaultSearchType;
    }

    @Override
    protected AbstractSearchResultFragment getSearchResultFragment() {
        // The fragment gets the current aId and classifyId; after searchStart has run, classifyId
        // is null here and the fragment searches by keyword.
        return ShopIndexSearchFragment
                .newInstance(aId, classifyId);
    }

    @Override
    protected String getDefaultShowKeyWord() {
        return defaultKeyWord;
    }

    @Override
    protected boolean isShowHistoryFirst() {
        return !isDirectSearch;
    }

    @Override
    protected void searchStart() {
        // Clearing the category makes a new search a keyword search within the shop instead of
        // staying in the category it was opened with.
        classifyId = null;
    }

    @Override
    protected void searchTabViewItemClick(SearchTabView.SearchTab searchTab,
                                          String orderByValue, String orderTypeStr) {
        // The tab, order value and order type arguments go unused; the statistic reads the current
        // order value from the base class instead.
        statistics();
    }

    private void statistics() {
        String label = getCurrOrderByValue();
        // No statistic is sent when no order value is selected.
        if (!Util.isEmpty(label)) {
            IStatistics.getInstance(this).pageStatisticWithGoodsListGuideTab(label);
        }
    }
}
