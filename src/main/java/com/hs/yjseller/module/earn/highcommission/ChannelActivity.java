/*
 * Channel home screen keyed by the page name in the segue's mc, and it finishes at once when that
 * name is missing. onCreate fires page-info, notice and top-info requests. The page-info reply
 * builds material rows and asks for the sort config, and the sort-config reply picks a default
 * sort and requests the first goods page. refreshUI dispatches every reply by task id, then
 * rebuilds one flat list for ChannelAdapter: a notice placeholder, then material rows, then
 * products. Pull-to-refresh, reaching the last item, and menu or sort changes reported by the
 * adapter all go back through requestGoods, sharing pageNum and productList.
 */
package com.hs.yjseller.module.earn.highcommission;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MarketingPageInfo;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.SearchSortConfigParam;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.entities.resp.MarketingGetPageInfoResp;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.adapter.ChannelAdapter;
import com.hs.yjseller.module.earn.hairwindfall.search.GFSearchResultActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.MultiExpandView.GoodSort;
import com.hs.yjseller.view.MultiExpandView.UICombineSort;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.MkChannel;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.MultiActionItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelActivity extends BaseActivity implements ChannelAdapter.MenuSortChangeListener{
    /**
     * Task ids that refreshUI uses to tell the replies apart.
     */
    private final int REQ_ID_GET_PAGEINFO = 1001;
    private final int REQ_SEARCH_SORT_CONFIG = 1002;
    private final int REQ_SEARCH_PRODUCT = 1003;
    private final int REQ_ID_NOTICE_DETAIL = 1004;
    private final int REQ_ID_TOP_INFO = 1005;

    private TextView title = null;
    private ImageView rightBtn = null;
    private ExRecyclerView recyclerView = null;
    private ChannelAdapter adapter = null;
    /**
     * Rows built by refreshMaterialData. It holds Object so products can later be mixed into the
     * adapter list.
     */
    private ArrayList<Object> materialList = null;
    /**
     * Goods accumulated across pages. It is cleared on header refresh and on menu or sort change.
     */
    private ArrayList<MarketProduct> productList = new ArrayList<MarketProduct>();
    /**
     * Set true only in refreshMaterialData, either by a type 6 menu or on "OverseaHome". Until
     * then requestGoods only ends the refresh.
     */
    private boolean needSearchGoods = false;
    /**
     * Joined with commas to form the category argument of the goods request.
     */
    private List<String> categoryIds = null;
    /**
     * Null until the sort config or onChanged supplies one. requestGoods sends nothing while it is
     * null.
     */
    private GoodSort curGoodSort = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        // Every later method dereferences segue.getMc().getPn(), so the screen closes here when
        // the page name is missing.
        if(segue == null || segue.getMc() == null || Util.isEmpty(segue.getMc().getPn())){
            finish();
            return;
        }
        IStatistics.getInstance(this).pageStatistic(segue.getMc().getPn(), "pv", "view");
        // Views are created before any request so title, rightBtn and recyclerView exist when
        // refreshUI runs.
        initView();
        getPageInfo();
        requestNoticeViewData();
        requestTopInfo();
    }

    private void initView() {
        initTitleBar();
        initRecyclerView();
    }

    private void initTitleBar() {
        TextView leftBtn = (TextView)findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightBtn = (ImageView)findViewById(R.id.rightBtn);
        title = (TextView)findViewById(R.id.title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IStatistics.getInstance(ChannelActivity.this).pageStatistic(segue.getMc().getPn(), "search", "tap");
                BaseSegueParams baseSegueParams = new BaseSegueParams();
                // "HiHome" opens the "HiSearch" page and any other name opens "OverseaSearch".
                // This is the reverse of the mapping in GFSearchResultFragment.gotoChannelPage.
                baseSegueParams.setMc(new MkChannel((segue.getMc().getPn().equals("HiHome") ? "HiSearch" : "OverseaSearch"), 0));
                BaseActivity.startActivity(ChannelActivity.this, GFSearchResultActivity.class, baseSegueParams);
            }
        });
    }

    private void setRightBtn(Action rightBtnObj) {
        // A null action hides the button. Otherwise the action is stored as the view tag and read
        // back on click, and a click whose action has no segue does nothing.
        if(rightBtnObj == null){
            rightBtn.setVisibility(View.GONE);
        }else{
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setTag(rightBtnObj);
            if(!Util.isEmpty(rightBtnObj.getIconUrl())){
                ImageLoaderUtil.displayImage(this,rightBtnObj.getIconUrl(),rightBtn);
            }
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Action action = (Action)v.getTag();
                    if(action == null || action.getSegue() == null){
                        return;
                    }
                    WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(ChannelActivity.this,null);
                    webViewNativeMethodController.segueAppSpecifiedPages(action.getSegue());
                }
            });
        }
    }

    private void initRecyclerView() {
        adapter = new ChannelAdapter(this);
        recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.initialize(2)
                .pinnedEnable(true)
                .setHeaderView(R.layout.uicomponent_header_view)
                .setFooterView(R.layout.uicomponent_footer_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Header refresh restarts paging and clears the adapter's map cache before
                // fetching page 1 again. Material rows are kept.
                pageNum = 1;
                productList.clear();
                adapter.clearLocalMapCache();
                requestGoods();
            }

            @Override
            public void onFooterRefresh() {
                // Footer refresh reports no more data at once. Paging is driven by the last-item
                // listener instead.
                recyclerView.onLoadNoMoreComplete();
            }
        });
        recyclerView.setReciprocalCount(3);
        recyclerView.setOnLastItemVisibleListener(new ExRecyclerView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                requestGoods();
            }
        });
        // The adapter gets the page name and reports menu or sort changes back through onChanged.
        adapter.setPageName(segue.getMc().getPn());
        adapter.setMenuSortChangeListener(this);
    }

    private void getPageInfo(){
        MarketingPageInfo pageInfo = new MarketingPageInfo();
        pageInfo.setChannel(segue.getMc().getPn());
        MarketingRestUsage.getPageInfo(REQ_ID_GET_PAGEINFO,getIdentification(),this,pageInfo);
    }

    private void requestSearchSortConfig(SearchType searchType){
        SearchSortConfigParam searchSortConfigParam = searchType.getSearchSortConfigParam();
        // Without a config param, an empty SearchSortConfigParam supplies the scenario and exhibit
        // values.
        if(searchSortConfigParam == null){
            searchSortConfigParam = new SearchSortConfigParam();
        }
        GoodsRestUsage.searchSortConfig(this, REQ_SEARCH_SORT_CONFIG, getIdentification(), searchSortConfigParam.getScenarios(), searchSortConfigParam.getExhibitList());
    }

    private void requestGoodsInfo(String categoryId, String label, String orderType, int source) {
        // Keyword and catId are sent as null. The sort index is passed as the label and the sort
        // rule as the order type.
        FoundRestUsage.searchGFProduct(REQ_SEARCH_PRODUCT, getIdentification(), this, null, categoryId, null, label, orderType, pageNum + "", "SearchGoods", "1", source, segue.getMc().getPn());
    }

    private void requestNoticeViewData(){
        MarketingRestUsage.requestNoticeData(REQ_ID_NOTICE_DETAIL,getIdentification(),this,segue.getMc().getPn());
    }

    private void requestTopInfo(){
        ShopRestUsage.getOrderCommissionUserInfo(this,REQ_ID_TOP_INFO,getIdentification());
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // After the switch, onRefreshComplete runs for every task, and refreshAdapter runs for
        // every task except the sort config.
        super.refreshUI(taskId, msg);
        switch (taskId){
            case REQ_ID_GET_PAGEINFO:
                // The sort config is requested on any successful page-info reply, even a null one.
                // The right button is set only when the material list is non-null.
                if(msg.getIsSuccess()){
                    MarketingGetPageInfoResp resp = (MarketingGetPageInfoResp)msg.getObj();
                    if(resp != null){
                        title.setText(resp.getSearchTitle());
                        if (resp.getMaterialList() != null){
                            refreshMaterialData(resp.getMaterialList());
                            setRightBtn(resp.getRightBtn());
                        }
                    }
                    requestSortConfig();

                }
                break;
            case REQ_SEARCH_SORT_CONFIG:
                if(msg.getIsSuccess() && msg.getObj() != null){
                    UICombineSort uiCombineSort = (UICombineSort)msg.getObj();
                    // The first sort becomes the default. An empty sort list leaves curGoodSort
                    // unchanged, so on first load no goods are requested.
                    if (uiCombineSort.getSortList().size() > 0) {
                        curGoodSort = uiCombineSort.getSortList().get(0);
                    }
                    adapter.setTabInfos(uiCombineSort);

                    requestGoods();

                }
                break;
            case REQ_SEARCH_PRODUCT:
                // Load-more is marked complete before the success check, so a failed request also
                // stops the footer.
                recyclerView.onLoadMoreComplete();
                if(msg.getIsSuccess()){
                    ResponseObj obj = (ResponseObj)msg.getObj();
                    if(obj != null){
                        List<MarketProduct> tmpList = obj.getGoods_lists();
                        if(tmpList != null){
                            productList.addAll(tmpList);
                            // pageNum advances only when a list arrives. For example, 10 items
                            // moves page 1 to 2 and allows more, while 4 items are appended and
                            // then mark no more data.
                            pageNum++;
                        }
                        if(tmpList == null || tmpList.size() < 10){
                            recyclerView.onLoadNoMoreComplete();
                        }
                    }
                }
                break;
            case REQ_ID_NOTICE_DETAIL:
                if (msg.getIsSuccess()) {
                    MultiActionItem notice = (MultiActionItem) msg.getObj();
                    if (notice != null && notice.getActionItems() != null) {
                        adapter.setNotice(notice);
                    }
                }
                break;
            case REQ_ID_TOP_INFO:
                if (msg.getIsSuccess() && adapter != null) {
                    MultiActionItem topInfo = (MultiActionItem) msg.getObj();
                    // The reply object is passed to the adapter even when it is null.
                    adapter.setTopInfo(topInfo);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        recyclerView.onRefreshComplete();
        if(taskId != REQ_SEARCH_SORT_CONFIG)
            refreshAdapter();
    }

    private void requestSortConfig() {
        // Other page names get no sort config, so goods load only after onChanged supplies a sort.
        if ("HiHome".equals(segue.getMc().getPn())) {
            requestSearchSortConfig(VKConstants.GYJ_INIT_PAGE_TYPE);
        } else if ("OverseaHome".equals(segue.getMc().getPn())) {
            requestSearchSortConfig(VKConstants.FYC_INIT_PAGE_TYPE);
        }
    }


    @Override
    public void onChanged(List<String> categoryIds, GoodSort goodSort) {
        // Null arguments keep the previous categories or sort.
        if (categoryIds != null)
            this.categoryIds = categoryIds;
        if (goodSort != null)
            curGoodSort = goodSort;
        if(productList != null) {
            // Scrolls to the pinned menu, shifted one place when a header view exists, then clears
            // the products and restarts at page 1.
            int pos = adapter.getPinnedPosition();
            if(recyclerView.hasHeaderView())
                pos++;
            recyclerView.smoothScrollToPosition(pos);
            productList.clear();
        }
        pageNum = 1;
        recyclerView.reset();
        requestGoods();
    }

    private void requestGoods() {
        if (needSearchGoods && curGoodSort != null) {
            // Joins the ids with commas and drops the trailing comma. For example, ["3","8"]
            // becomes "3,8," and then "3,8". A null or empty list sends "". The source is 0 for
            // "HiHome" and 1 otherwise.
            String cat = "";
            if (categoryIds != null && categoryIds.size() > 0) {
                for (String s : categoryIds) {
                    cat += s + ",";
                }
                cat = cat.substring(0, cat.length() - 1);
            }
            requestGoodsInfo(cat, String.valueOf(curGoodSort.getSortIndex()), curGoodSort.getSortRule(),
                    (segue.getMc().getPn().equals("HiHome") ? 0 : 1));
        } else {
            // With no goods search to run, only the refresh indicator is stopped.
            recyclerView.onRefreshComplete();
        }
    }

    private void refreshAdapter() {
        // Rebuilt from scratch each time: a notice placeholder of type 101 first, then the
        // materials, then the products. An empty result leaves the adapter's previous content.
        ArrayList<Object> list = new ArrayList<Object>();
        //公告
        if (adapter.getNotice() != null) {
            MaterialInfo noticeData = new MaterialInfo();
            noticeData.setMaterialType(101);
            list.add(noticeData);
        }
        if (materialList != null && materialList.size() > 0)
            list.addAll(materialList);
        if (productList != null && productList.size() > 0)
            list.addAll(productList);
        if (list.size() > 0) {
            adapter.setInfoList(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshMaterialData(List<MaterialInfo> list) {
        // Reuses the list across page-info replies so old rows never pile up.
        if (materialList == null)
            materialList = new ArrayList<Object>();
        else
            materialList.clear();
        MaterialInfo materialInfo;
        if (list != null && list.size() > 0) {
            MaterialInfo menu;
            for (int i = 0; i < list.size(); i++) {
                materialInfo = list.get(i);
                // A type 6 menu turns on goods search and takes its category ids from the first
                // child's extInfo.
                if (materialInfo.getMaterialType() == 6) {//添加菜单位
                    needSearchGoods = true;
                    if (materialInfo.getMaterialList() != null && materialInfo.getMaterialList().size() > 0) {
                        List<String> list1 = materialInfo.getMaterialList().get(0).getExtInfo();
                        categoryIds = list1;
                    }
                }
                // These types, and any fractional column count, are added whole. For example, a
                // column of 2.5 gives (int) 2 != 2.5.
                if (materialInfo.getMaterialType() == 0
                        || materialInfo.getMaterialType() == 5
                        || materialInfo.getMaterialType() == 13
                        || materialInfo.getMaterialType() == 7
                        || (int) materialInfo.getColumn() != materialInfo.getColumn()) {//这些类型及非整数列数整体单独显示
                    materialList.add(materialInfo);
                } else {
                    if (materialInfo.getMaterialList() == null && materialInfo.getGoodsList() == null)
                        continue;
                    // The column < 1 test comes first, so the modulo never runs with a zero (int)
                    // column. Any whole column of 1 or more passes the modulo.
                    if (materialInfo.getColumn() < 1 || materialInfo.getColumn() % (int) materialInfo.getColumn() != 0) continue;
                    // The source entry is added unchanged. The items from index column onward are
                    // then split into new entries of column items each. For example, column 3 with
                    // 8 items adds rows for indices 3-5 and 6-7.
                    materialList.add(materialInfo);

                    // 按列数把后续条目分行拆成新的MaterialInfo
                    if (materialInfo.getMaterialList() != null && materialInfo.getMaterialList().size() > 0) {
                        int size = materialInfo.getMaterialList().size();
                        for (int j = (int) materialInfo.getColumn(); j < size; j += materialInfo.getColumn()) {
                            menu = getMaterialInfo(materialInfo);
                            setMaterialList(materialInfo, menu, j, size);
                            materialList.add(menu);
                        }
                    } else if (materialInfo.getGoodsList() != null && materialInfo.getGoodsList().size() > 0) {
                        int size = materialInfo.getGoodsList().size();
                        for (int j = (int) materialInfo.getColumn(); j < size; j += materialInfo.getColumn()) {
                            menu = getMaterialInfo(materialInfo);
                            setGoodsList(materialInfo, menu, j, size);
                            materialList.add(menu);
                        }
                    }
                }
            }
        }
        // "OverseaHome" always enables goods search. If no menu supplied category ids, a blank
        // type 6 entry is appended at the end.
        if (segue.getMc().getPn().equals("OverseaHome")) {
            needSearchGoods = true;
            if (categoryIds == null) {
                MaterialInfo menu = new MaterialInfo();
                menu.setMaterialType(6);
                materialList.add(menu);
            }
        }
    }

    private MaterialInfo getMaterialInfo(MaterialInfo materialInfo) {
        // Copies only the layout attributes. The caller fills the row's list separately.
        MaterialInfo menu = new MaterialInfo();
        menu.setMaterialType(materialInfo.getMaterialType());
        menu.setSubMaterialType(materialInfo.getSubMaterialType());
        menu.setColumn(materialInfo.getColumn());
        menu.setRatio(materialInfo.getRatio());
        menu.setPadding(materialInfo.getPadding());
        return menu;
    }

    private void setMaterialList(MaterialInfo materialInfo, MaterialInfo menu, int j, int size) {
        ArrayList<MaterialInfo> list1 = new ArrayList<MaterialInfo>();
        for (int k = 0; k < materialInfo.getColumn(); k++) {
            // The bounds check lets the last row be shorter than the column count.
            if (j + k < size) {
                list1.add(materialInfo.getMaterialList().get(j + k));
            }
        }
        menu.setMaterialList(list1);
    }

    private void setGoodsList(MaterialInfo materialInfo, MaterialInfo menu, int j, int size) {
        ArrayList<MarketProduct> list1 = new ArrayList<MarketProduct>();
        for (int k = 0; k < materialInfo.getColumn(); k++) {
            // The bounds check lets the last row hold fewer goods than the column count.
            if (j + k < size) {
                list1.add(materialInfo.getGoodsList().get(j + k));
            }
        }
        menu.setGoodsList(list1);
    }
}
