/*
 * Goods search result screen for three page names: HiSearch, OverseaSearch and SellSearch. initUI
 * first takes the page name and an optional category from the Intent. A segue with a page name
 * then overrides both. The page name selects the search-type list, the history type and the
 * default display mode. The category id and name feed GFSearchResultFragment and the default
 * keyword, and a category skips straight past history. Sort tab clicks store sortIndex, which is
 * read whenever a new result fragment is built.
 */
package com.hs.yjseller.module.earn.hairwindfall.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.module.earn.hairwindfall.search.fragment.GFSearchResultFragment;
import com.hs.yjseller.module.search.AbstractSearchResultActivity;
import com.hs.yjseller.module.search.AbstractSearchResultFragment;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.MultiExpandView.GoodSort;
import com.hs.yjseller.view.search.SearchTabView;

import java.util.Arrays;
import java.util.List;

/**
 * 赚货搜索结果
 */

public class GFSearchResultActivity extends AbstractSearchResultActivity {

    private static final String EXTRA_CATEGORY_KEY = "materialInfo";
    private static final String EXTRA_PAGE_NAME_KEY = "pageName";
    private String pageName;
    private String categoryName;
    private String categoryId;
    private int sortIndex;
    private final String ORDER_TYPE_DESC = "desc";//降序(从大到小)
    private final String ORDER_TYPE_ASC = "asc";  //升序(从小到大)

    private boolean isShowSortView = false;

    public static void startActivity(Activity activity, String pageName) {
        Intent intent = new Intent(activity, GFSearchResultActivity.class);
        intent.putExtra(EXTRA_PAGE_NAME_KEY, pageName);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, MaterialInfo materialInfo, String pageName) {
        Intent intent = new Intent(activity, GFSearchResultActivity.class);
        intent.putExtra(EXTRA_CATEGORY_KEY,materialInfo);
        intent.putExtra(EXTRA_PAGE_NAME_KEY, pageName);
        activity.startActivity(intent);
    }

    @Override
    public void initUI() {
        if(getIntent() != null){
            MaterialInfo materialInfo = (MaterialInfo) getIntent().getSerializableExtra(EXTRA_CATEGORY_KEY);
            pageName = getIntent().getStringExtra(EXTRA_PAGE_NAME_KEY);
            if(materialInfo != null){
                // The category's ids come from the material's extInfo list, joined into one
                // comma-separated string.
                categoryId = AnalysisCategoryIds(materialInfo.getExtInfo());
                categoryName = materialInfo.getTitle();
            }
		}

        // The segue is read after the Intent, so its page name wins. Its category replaces the
        // Intent's only when ids and name are both present.
        if (segue != null && segue.getMc() != null && !Util.isEmpty(segue.getMc().getPn())) {
            pageName = segue.getMc().getPn();
            if(segue.getCat()!=null && segue.getCat().getIds()!=null && segue.getCat().getName()!=null){
                categoryId = segue.getCat().getIdStr();
                categoryName = segue.getCat().getFirstName();
            }
        }

        // Any page name other than the three accepted ones shows "数据异常" and finishes. initUI does
        // not return here, so super.initUI still runs.
        if(Util.isEmpty(pageName) || !("HiSearch".equals(pageName) || "OverseaSearch".equals(pageName) || "SellSearch".equals(pageName))){
            showToastMsgAndFinish("数据异常");
        }

        super.initUI();
        setFragmentMarginTop(-1);
    }


    /**
     * 将类目id集拼接为逗号分隔的字符串
     */
    private String AnalysisCategoryIds(List<String> extInfo){
        // For example, ["12","34"] becomes "12,34" once the trailing comma is removed. An empty
        // list gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (String categoryId : extInfo) {
            sb.append(categoryId).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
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
    protected void searchTabViewItemClick(SearchTabView.SearchTab searchTab, String orderByValue, String orderTypeStr) {
        // The tab's target object is expected to be a GoodSort. When the tab or its object is
        // null, the previous sortIndex is kept.
        GoodSort fulinSortEntity = null;
        if(searchTab != null){
            fulinSortEntity = (GoodSort) searchTab.getTargetObj();
        }
        if(fulinSortEntity != null){
            sortIndex = fulinSortEntity.getSortIndex();
        }

    }

    @Override
    protected List<SearchType> getSearchTypeList() {
        // HiSearch uses the GYJ types and SellSearch the EARN types. Anything else, in practice
        // OverseaSearch, uses the FYC types.
        return "HiSearch".equals(pageName) ? Arrays.asList(VKConstants.GYJ_SEARCH_TYPES) : "SellSearch".equals(pageName) ? Arrays.asList(VKConstants.EARN_SEARCH_TYPES) : Arrays.asList(VKConstants.FYC_SEARCH_TYPES);
    }

    @Override
    protected AbstractSearchResultFragment getSearchResultFragment() {
        // sortIndex is read only here, so a changed sort takes effect the next time a result
        // fragment is created.
        return GFSearchResultFragment.newInstance(categoryId, null, sortIndex, pageName);
    }

    @Override
    protected String getDefaultSwitchType() {
        // "list" is forced only when the current search type is that page's shop type. Otherwise
        // null is returned and the display mode is left to the base class.
        if("HiSearch".equals(pageName)){
            if (VKConstants.GYJ_SHOP_SEARCH_TYPE == getCurrSearchType()) {
                return "list";
            }
        }else if("SellSearch".equals(pageName)){
            if (VKConstants.EARN_SHOP_SEARCH_TYPE == getCurrSearchType()) {
                return "list";
            }
        }else{
            if (VKConstants.FYC_SHOP_SEARCH_TYPE == getCurrSearchType()) {
                return "list";
            }
        }
        return null;
    }

    @Override
    protected int getSearchHistoryType() {
        // Each page keeps its own history (101, 102, 105). An unknown page name falls back to the
        // base type.
        return "OverseaSearch".equals(pageName) ? 101 : "HiSearch".equals(pageName) ? 102 : "SellSearch".equals(pageName) ? 105 : super.getSearchHistoryType();
    }

    @Override
    protected boolean isShowHistoryFirst() {
        // Entering with a category goes directly to results, while a plain search entry opens
        // history first.
        return Util.isEmpty(categoryId);
    }

    public String getPageName() {
        return pageName;
    }

    @Override
    protected String getDefaultShowKeyWord() {
        // Pre-fills the search with the category name when one was supplied, and is null
        // otherwise.
        return categoryName;
    }
}
