/*
 * Builds request entities for the found endpoints and the v2 goods search, then sends each one
 * through executeRequest, which is inherited from BaseV2RestUsage. Every method is static, and the
 * class holds no state beyond constants. A typical call first reports a page event to IStatistics
 * when its label matches a known sort value. It then copies its arguments into a Category,
 * ShopListParam, MarketProduct, MarketProductParam, Shop or ShopCategory and sends that to one
 * relative URL. Many overloads take the shop id (and, for storage, the wid) from the user held by
 * GlobalHolder and leave it unset when no user is held. Replies go to a GsonHttpResponseHandler
 * built from taskId and identification, unless the caller supplies its own handler.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.GuideMenuInfo;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.MarketProductParam;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.ShopCategory;
import com.hs.yjseller.entities.ShopListParam;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MultiExpandView.FilterArea;

import java.util.List;

/**
 * All members are static, so callers need no instance. The caller's Context is passed unchanged to
 * executeRequest on every request.
 */
public class FoundRestUsage extends BaseV2RestUsage {

    /**
     * Several methods share each path. FOUND_SEARCH_RELATIVE_URL serves five MarketProduct
     * searches, and FOUND_WPSTORAGE_RELATIVE_URL serves every storage and shelving call below.
     */
    private static final String FOUND_SUPPLIER_SHOP_RELATIVE_URL = "/found/supplierShopCategory";
    private static final String FOUND_CATEGORY_RELATIVE_URL = "/found/category";
    private static final String FOUND_WPSTORAGE_RELATIVE_URL = "/found/wpStorage";
    private static final String FOUND_SEARCH_RELATIVE_URL = "/found/search";
    private static final String FOUND_SHOPDETAIL_RELATIVE_URL = "/found/shopDetail";
    private static final String FOUND_SHOPLIST_RELATIVE_URL = "/found/shopList";
    private static final String FOUND_SHOPGOODSLIST_RELATIVE_URL = "/found/shopGoodsList";

    private static final String FOUND_DAILYRECOMMEND_RELATIVE_URL = "/found/dailyRecommend";
    private static final String FOUND_RECOMMEND_RELATIVE_URL = "/found/recommend";

    /**
     * Only MarketProductParam requests go here: the 16- and 15-parameter searchGFProduct
     * overloads, searchGlobalProduct and searchSupplierShopGoodsListTops4.
     */
    private static final String V2_GOODS_SEARCH_RELATIVE_URL = "/v2/goods/search";

    /**
     * The shop-list methods compare these labels with equals to pick a statistics event. Any other
     * label is still sent, but no event is logged for it.
     */
    public static final String LABEL_SHOP_HOT = "hot";
    public static final String LABEL_SHOP_NEW = "new";
    public static final String LABEL_CREDIT_HOT = "credit";
    /**
     * LABELS_SHOP holds hot and credit only. LABEL_SHOP_NEW is not in it, yet the statistics
     * branches still test for it.
     */
    public static final String[] LABELS_SHOP = { LABEL_SHOP_HOT, LABEL_CREDIT_HOT };
    
    /**
     * Goods labels are numeric strings. Wherever statistics take a number, the methods below pass
     * parseInt(label) and send the original string in the request.
     */
    public static final String LABEL_GOODS_COMPLEX = "0";
    public static final String LABEL_GOODS_NEW = "1";
    public static final String LABEL_GOODS_SALES = "2";
    public static final String LABEL_GOODS_COMMISSION = "3";
    public static final String LABEL_GOODS_COLLECT = "4";
    public static final String LABEL_GOODS_PRICE = "5";
    public static final String LABEL_GOODS_CREDIT = "6";
    public static final String LABEL_GOODS_FAVORITE = "7";// 喜欢
    public static final String LABEL_GOODS_COMMENT = "8";// 好评率
    public static final String LABEL_GOODS_POPULARITY = "9";// 人气
    public static final String LABEL_GOODS_SALES_PROXY = "10";// 代销销量
    public static final String LABEL_GOODS_COMMENT_TOTAL = "11";// 累计返佣
    /**
     * These four labels (new, sales, collect, commission) are exactly the ones for which the
     * keyword search branches log a sort-specific event. Complex, price, credit and the rest log
     * nothing there.
     */
    public static final String[] LABELS_GOODS = {LABEL_GOODS_NEW, LABEL_GOODS_SALES, LABEL_GOODS_COLLECT, LABEL_GOODS_COMMISSION };

    /**
     * Each GuideMenuInfo pairs a display title with one of the goods labels above. Several menus
     * can carry the same label.
     */
    public static final GuideMenuInfo GOODS_COMPLEX_GUIDE_MENU = new GuideMenuInfo("综合排序", LABEL_GOODS_COMPLEX);
    public static final GuideMenuInfo GOODS_NEW_GUIDE_MENU = new GuideMenuInfo("新品排序", LABEL_GOODS_NEW);
    public static final GuideMenuInfo GOODS_COLLECT_GUIDE_MENU = new GuideMenuInfo("收藏排序", LABEL_GOODS_COLLECT);
    /**
     * The two price menus share LABEL_GOODS_PRICE and differ only in the order type set by
     * setOrderTypeASC or setOrderTypeDESC. Code that reads a menu must therefore use both the
     * label and the order type to tell them apart.
     */
    public static final GuideMenuInfo GOODS_PRICE_ASC_GUIDE_MENU = new GuideMenuInfo("价格从低到高", LABEL_GOODS_PRICE).setOrderTypeASC();
    public static final GuideMenuInfo GOODS_PRICE_DESC_GUIDE_MENU = new GuideMenuInfo("价格从高到低", LABEL_GOODS_PRICE).setOrderTypeDESC();
    /**
     * The commission pair follows the same rule, sharing LABEL_GOODS_COMMISSION "3" and differing
     * only in order type.
     */
    public static final GuideMenuInfo GOODS_COMMISSION_ASC_GUIDE_MENU = new GuideMenuInfo("佣金从低到高", LABEL_GOODS_COMMISSION).setOrderTypeASC();
    public static final GuideMenuInfo GOODS_COMMISSION_DESC_GUIDE_MENU = new GuideMenuInfo("佣金从高到低", LABEL_GOODS_COMMISSION).setOrderTypeDESC();
    public static final GuideMenuInfo GOODS_SALES_GUIDE_MENU = new GuideMenuInfo("销量优先", LABEL_GOODS_SALES);
    /**
     * GOODS_CREDIT_GUIDE_MENU and GOODS_CREDIT_NEW_GUIDE_MENU carry the same label "6" under
     * different titles.
     */
    public static final GuideMenuInfo GOODS_CREDIT_GUIDE_MENU = new GuideMenuInfo("信用排序", LABEL_GOODS_CREDIT);
    public static final GuideMenuInfo GOODS_POPULARITY_GUIDE_MENU = new GuideMenuInfo("人气", LABEL_GOODS_POPULARITY);
    public static final GuideMenuInfo GOODS_COMMENT_GUIDE_MENU = new GuideMenuInfo("好评率", LABEL_GOODS_COMMENT);
    public static final GuideMenuInfo GOODS_CREDIT_NEW_GUIDE_MENU = new GuideMenuInfo("信用", LABEL_GOODS_CREDIT);
    
    /**
     * The labels "10" and "11" are not in LABELS_GOODS, so the keyword search branches log no
     * event for them.
     */
    public static final GuideMenuInfo GOODS_SALES_PROXY_GUIDE_MENU = new GuideMenuInfo("代销销量", LABEL_GOODS_SALES_PROXY);
    public static final GuideMenuInfo GOODS_TOTAL_COMMENT_GUIDE_MENU = new GuideMenuInfo("累计返佣", LABEL_GOODS_COMMENT_TOTAL);
    
    /**
     * The arrays hold references to the same GuideMenuInfo objects. For example,
     * GOODS_COMPLEX_GUIDE_MENU sits in LABELS_SHOP_FYC, LABELS_GOODS_FYC and LABELS_GOODS_WP, so
     * any change made to that object shows in all three.
     */
    public static final GuideMenuInfo[] LABELS_SHOP_FYC = { GOODS_COMPLEX_GUIDE_MENU, GOODS_POPULARITY_GUIDE_MENU, GOODS_CREDIT_NEW_GUIDE_MENU };
    /**
     * LABELS_GOODS_FYC lists price and commission descending before ascending. LABELS_GOODS_WP
     * lists price ascending first.
     */
    public static final GuideMenuInfo[] LABELS_GOODS_FYC = { GOODS_COMPLEX_GUIDE_MENU, GOODS_NEW_GUIDE_MENU, GOODS_POPULARITY_GUIDE_MENU, GOODS_PRICE_DESC_GUIDE_MENU,
            GOODS_PRICE_ASC_GUIDE_MENU, GOODS_COMMISSION_DESC_GUIDE_MENU, GOODS_COMMISSION_ASC_GUIDE_MENU, GOODS_COMMENT_GUIDE_MENU, GOODS_CREDIT_NEW_GUIDE_MENU };
    public static final GuideMenuInfo[] LABELS_GOODS_WP = { GOODS_COMPLEX_GUIDE_MENU, GOODS_NEW_GUIDE_MENU, GOODS_COLLECT_GUIDE_MENU,GOODS_PRICE_ASC_GUIDE_MENU ,GOODS_PRICE_DESC_GUIDE_MENU};
    

    /**
     * The supplier menus reuse labels "1", "2" and "4" under their own titles as separate objects.
     * SUPPLIER_GOODS_COLLECT_GUIDE_MENU and GOODS_COLLECT_GUIDE_MENU have the same title and label
     * but are distinct instances, so changing one leaves the other as it was.
     */
    public static final GuideMenuInfo SUPPLIER_GOODS_NEW_GUIDE_MENU = new GuideMenuInfo("最新排序", LABEL_GOODS_NEW);
    public static final GuideMenuInfo SUPPLIER_GOODS_SALES_GUIDE_MENU = new GuideMenuInfo("销量排序", LABEL_GOODS_SALES);
    public static final GuideMenuInfo SUPPLIER_GOODS_COLLECT_GUIDE_MENU = new GuideMenuInfo("收藏排序", LABEL_GOODS_COLLECT);
    public static final GuideMenuInfo[] LABELS_GOODS_SUPPLIER = { SUPPLIER_GOODS_NEW_GUIDE_MENU, SUPPLIER_GOODS_SALES_GUIDE_MENU, SUPPLIER_GOODS_COLLECT_GUIDE_MENU };

    /**
     * Sends only the parent id, wrapped in a Category, and parses the reply as ResponseObj. No
     * statistics are logged.
     */
    public static void category(int taskId, String identification, Context context, String parentId) {
        Category category = new Category();
        category.setParent_id(parentId);
        executeRequest(context, FOUND_CATEGORY_RELATIVE_URL, category, new GsonHttpResponseHandler(taskId,
                identification, ResponseObj.class, false));

    }

    /**
     * This overload sends the label as ShopListParam's label, whereas both searchGFShopList
     * overloads send the same value as order_no. Page size is fixed at "10", matching the 10 given
     * to statistics.
     */
    @Deprecated
    public static void searchShopList(int taskId, String identification, Context context, String keyWord, String label, String pageNum) {
        // A search event is logged only when Util.isEmpty reports a keyword and the label is new
        // or hot. For example, keyword "tea" with label "credit" sends the request but logs
        // nothing.
        if (Util.isEmpty(keyWord) == false) {
            if (LABEL_SHOP_NEW.equals(label)) {
                // pageNum arrives as a String. It goes through parseInt only for the statistics
                // call, and the request keeps the string as given.
                IStatistics.getInstance(context).page_search_shop_order_newest(keyWord, parseInt(pageNum), 10);
            } else if (LABEL_SHOP_HOT.equals(label)) {
                IStatistics.getInstance(context).page_search_shop_order_hots(keyWord, parseInt(pageNum), 10);
            }
        }
        ShopListParam shopListParam = new ShopListParam();
        shopListParam.setLabel(label);
        shopListParam.setPage_num(pageNum);
        shopListParam.setPage_size("10");
        shopListParam.setName(keyWord);
        executeRequest(context, FOUND_SHOPLIST_RELATIVE_URL, shopListParam, new GsonHttpResponseHandler(taskId,
                identification, ResponseObj.class, false));
    }

    /**
     * 工房 带source 搜索店铺列表
     * 
     * @param source
     */
    public static void searchGFShopList(int taskId, String identification, Context context, String keyWord, String label, String pageNum, int source) {
        // Logs the same events as searchShopList. The label is still compared with the shop labels
        // even though it is sent as order_no.
        if (Util.isEmpty(keyWord) == false) {
            if (LABEL_SHOP_NEW.equals(label)) {
                IStatistics.getInstance(context).page_search_shop_order_newest(keyWord, parseInt(pageNum), 10);
            } else if (LABEL_SHOP_HOT.equals(label)) {
                IStatistics.getInstance(context).page_search_shop_order_hots(keyWord, parseInt(pageNum), 10);
            }
        }
        ShopListParam shopListParam = new ShopListParam();
        shopListParam.setOrder_no(label);
        shopListParam.setPage_num(pageNum);
        shopListParam.setPage_size("10");
        shopListParam.setName(keyWord);

        // A source of -1 means none and leaves the field unset. Passing -1 therefore builds the
        // same ShopListParam as the overload without a source.
        if (source != -1) {
            shopListParam.setSource(source);
        }
        executeRequest(context, FOUND_SHOPLIST_RELATIVE_URL, shopListParam, new GsonHttpResponseHandler(taskId,
                identification, ResponseObj.class, false));

    }
    
    /**
     * 工房 搜索店铺列表
     * 
     */
    public static void searchGFShopList(int taskId, String identification, Context context, String keyWord, String label, String pageNum) {
        if (Util.isEmpty(keyWord) == false) {
            if (LABEL_SHOP_NEW.equals(label)) {
                IStatistics.getInstance(context).page_search_shop_order_newest(keyWord, parseInt(pageNum), 10);
            } else if (LABEL_SHOP_HOT.equals(label)) {
                IStatistics.getInstance(context).page_search_shop_order_hots(keyWord, parseInt(pageNum), 10);
            }
        }
        // Builds the same entity as the source overload called with -1.
        ShopListParam shopListParam = new ShopListParam();
        shopListParam.setOrder_no(label);
        shopListParam.setPage_num(pageNum);
        shopListParam.setPage_size("10");
        shopListParam.setName(keyWord);
        executeRequest(context, FOUND_SHOPLIST_RELATIVE_URL, shopListParam, new GsonHttpResponseHandler(taskId,
                identification, ResponseObj.class, false));

    }

    /**
     * Logs browse events (page_shop_newest or page_shop_hots) rather than search events. It then
     * delegates to the deprecated keyword overload with a null keyword, so the ShopListParam goes
     * out with its name set to null.
     */
    public static void searchShopList(int taskId, String identification, Context context, String label, String pageNum) {
        if (LABEL_SHOP_NEW.equals(label)) {
            IStatistics.getInstance(context).page_shop_newest(parseInt(pageNum), 10);
        } else if (LABEL_SHOP_HOT.equals(label)) {
            IStatistics.getInstance(context).page_shop_hots(parseInt(pageNum), 10);
        }

        // Delegating keeps page size and endpoint in one place. Editing the six-parameter overload
        // changes both.
        searchShopList(taskId, identification, context, null, label, pageNum);
    }

    /**
     * Looks up one goods item through the search endpoint, reusing MarketProduct with only its id
     * set.
     */
    @Deprecated
    public static void searchProsperProductDetail(int taskId, String identification, Context context, String wpGoodsId) {
        MarketProduct requestProsperProduct = new MarketProduct();
        requestProsperProduct.setId(wpGoodsId);
        executeRequest(context, FOUND_SEARCH_RELATIVE_URL, requestProsperProduct, new GsonHttpResponseHandler(
                taskId, identification, ResponseObj.class, false));
    }

    /**
     * Copies each argument unchanged into a MarketProduct, logs nothing and sets no page size. The
     * 10-parameter overload, searchProsperProductV2 and searchShopGoodsList all end here after
     * filling shopId from the user.
     */
    public static void searchProsperProduct(int taskId, String identification, Context context, String categoryId,
            String keyword, String shopId, String label, String orderType, String aid, String pageNum, String pageKey) {
        MarketProduct requestProsperProduct = new MarketProduct();
        requestProsperProduct.setShop_id(shopId);
        requestProsperProduct.setCategory_id(categoryId);
        requestProsperProduct.setLabel(label);
        requestProsperProduct.setOrder_type(orderType);
        requestProsperProduct.setKeyword(keyword);
        requestProsperProduct.setAid(aid);
        requestProsperProduct.setPage_num(pageNum);
        requestProsperProduct.setPageKey(pageKey);

        executeRequest(context, FOUND_SEARCH_RELATIVE_URL, requestProsperProduct, new GsonHttpResponseHandler(
                taskId, identification, ResponseObj.class, false));
    }

    /**
     * 搜索工房商品
     * @param taskId
     * @param identification
     * @param context
     * @param catId
     * @param categoryId
     * @param classifyId
     * @param keyword
     * @param shopId
     * @param label
     * @param orderType
     * @param aid
     * @param pageNum
     * @param pageKey
     * @param scenarios
     * @param source
     * @param pageName
     */
    public static void searchGFProduct(int taskId, String identification, Context context, String catId, String categoryId, String classifyId,
            String keyword, String shopId, String label, String orderType, String aid, String pageNum, String pageKey, String scenarios, int source, String pageName) {
        // A non-null categoryId marks the call as category browsing and logs two page_subcategory
        // events, one for categoryId and one for catId. For example, categoryId "12", catId "3"
        // and label "2" log both events and skip the sales search event. Only a null categoryId
        // lets the label choose a keyword search event.
        if (categoryId != null) {
            IStatistics.getInstance(context).page_subcategory(categoryId, pageNum, "10", parseInt(label));
            IStatistics.getInstance(context).page_subcategory(catId, pageNum, "10", parseInt(label));
        } else {
            if (LABEL_GOODS_NEW.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_newest(keyword, parseInt(pageNum), 10);
            } else if (LABEL_GOODS_SALES.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_sales(keyword, parseInt(pageNum), 10);
            } else if (LABEL_GOODS_COLLECT.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_collection(keyword, parseInt(pageNum), 10);
            } else if (LABEL_GOODS_COMMISSION.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_commission(keyword, parseInt(pageNum), 10);
            }
        }
        // Unlike the 15-parameter overload, this one sets no page size. It does send pageName and,
        // unless source is -1, source.
        MarketProductParam requestProsperProductParam = new MarketProductParam();
        requestProsperProductParam.setShop_id(shopId);
        requestProsperProductParam.setCategory_id(categoryId);
        requestProsperProductParam.setClassify_id(classifyId);
        requestProsperProductParam.setLabel(label);
        requestProsperProductParam.setOrder_type(orderType);
        requestProsperProductParam.setKeyword(keyword);
        requestProsperProductParam.setAid(aid);
        requestProsperProductParam.setPage_num(pageNum);
        requestProsperProductParam.setPageKey(pageKey);
        requestProsperProductParam.setScenarios(scenarios);
        requestProsperProductParam.setPageName(pageName);
        // -1 is the no-source value here as well, so the entity keeps its default for source.
        if (source != -1) {
            requestProsperProductParam.setSource(source);
        }
         executeRequest(context, V2_GOODS_SEARCH_RELATIVE_URL, requestProsperProductParam, new
         GsonHttpResponseHandler(taskId,
         identification, ResponseObj.class, false));
    }
    
    /**
     * Extends the v2 search with a price range, extra service and an area filter list. Statistics
     * follow the same categoryId rule as searchGFProduct. Page size is always "10", produced by
     * String.valueOf(10), and no source is sent.
     */
    public static void searchGlobalProduct(int taskId, String identification, Context context, String catId,String categoryId, String classifyId,String keyword, String shopId, String label, String orderType, String aid,String lowSellPricegt,String lowSellPricelt, String extraService, List<FilterArea> areaList, String pageNum,  String pageKey, String scenarios, String pageName) {
        if (categoryId != null) {
            IStatistics.getInstance(context).page_subcategory(categoryId, pageNum, "10", parseInt(label));
            IStatistics.getInstance(context).page_subcategory(catId, pageNum, "10", parseInt(label));
        } else {
            if (LABEL_GOODS_NEW.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_newest(keyword, parseInt(pageNum), 10);
            } else if (LABEL_GOODS_SALES.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_sales(keyword, parseInt(pageNum), 10);
            } else if (LABEL_GOODS_COLLECT.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_collection(keyword, parseInt(pageNum), 10);
            } else if (LABEL_GOODS_COMMISSION.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_commission(keyword, parseInt(pageNum), 10);
            }
        }
        MarketProductParam requestProsperProductParam = new MarketProductParam();
        requestProsperProductParam.setShop_id(shopId);
        requestProsperProductParam.setCategory_id(categoryId);
        requestProsperProductParam.setClassify_id(classifyId);
        requestProsperProductParam.setLabel(label);
        requestProsperProductParam.setOrder_type(orderType);
        requestProsperProductParam.setKeyword(keyword);
        requestProsperProductParam.setAid(aid);
        requestProsperProductParam.setPage_num(pageNum);
        requestProsperProductParam.setPage_size(String.valueOf(10));
        requestProsperProductParam.setPageKey(pageKey);
        requestProsperProductParam.setScenarios(scenarios);
        // The two price bounds are forwarded as given: gt as the lower price and lt as the upper,
        // per the inline notes.
        requestProsperProductParam.setLowSellPricegt(lowSellPricegt);//低价
        requestProsperProductParam.setLowSellPricelt(lowSellPricelt);//高价
        requestProsperProductParam.setAreaList(areaList);
        requestProsperProductParam.setExtraService(extraService);
        requestProsperProductParam.setPageName(pageName);

        executeRequest(context, V2_GOODS_SEARCH_RELATIVE_URL, requestProsperProductParam, new
                GsonHttpResponseHandler(taskId,
                identification, ResponseObj.class, false));
    }

    /**
     * 工房专用
     * @param taskId
     * @param identification
     * @param context
     * @param catId
     * @param categoryId
     * @param classifyId
     * @param keyword
     * @param shopId
     * @param label
     * @param orderType
     * @param aid
     * @param pageNum
     * @param pageKey
     * @param scenarios
     */
    public static void searchGFProduct(int taskId, String identification, Context context, String catId, String categoryId, String classifyId, String keyword,
            String shopId, String label, String orderType, String aid, String pageNum, String pageKey, String scenarios) {
        // Passes null as pageSize, between pageNum and pageKey, and forwards to the 15-parameter
        // overload. No page size is set explicitly.
        searchGFProduct(taskId, identification,  context,catId, categoryId, classifyId, keyword, shopId, label, orderType, aid, pageNum,null, pageKey,
                scenarios);
    }
    /**
     * 工房专用
     * @param taskId
     * @param identification
     * @param context
     * @param catId
     * @param categoryId
     * @param classifyId
     * @param keyword
     * @param shopId
     * @param label
     * @param orderType
     * @param aid
     * @param pageNum
     * @param pageSize
     * @param pageKey
     * @param scenarios
     */
    public static void searchGFProduct(int taskId, String identification, Context context, String catId, String categoryId, String classifyId, String keyword,
            String shopId, String label, String orderType, String aid, String pageNum, String pageSize, String pageKey, String scenarios) {
        // Uses the same statistics rule as the 16-parameter searchGFProduct: two page_subcategory
        // events when categoryId is set, otherwise a label-chosen search event.
        if (categoryId != null) {
            IStatistics.getInstance(context).page_subcategory(categoryId, pageNum, "10", parseInt(label));
            IStatistics.getInstance(context).page_subcategory(catId, pageNum, "10", parseInt(label));
        } else {
            if (LABEL_GOODS_NEW.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_newest(keyword, parseInt(pageNum), 10);
            } else if (LABEL_GOODS_SALES.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_sales(keyword, parseInt(pageNum), 10);
            } else if (LABEL_GOODS_COLLECT.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_collection(keyword, parseInt(pageNum), 10);
            } else if (LABEL_GOODS_COMMISSION.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_commission(keyword, parseInt(pageNum), 10);
            }
        }
        MarketProductParam requestProsperProductParam = new MarketProductParam();
        requestProsperProductParam.setShop_id(shopId);
        requestProsperProductParam.setCategory_id(categoryId);
        requestProsperProductParam.setClassify_id(classifyId);
        requestProsperProductParam.setLabel(label);
        requestProsperProductParam.setOrder_type(orderType);
        requestProsperProductParam.setKeyword(keyword);
        requestProsperProductParam.setAid(aid);
        // pageSize is null when the call comes through the 14-parameter overload. This overload
        // sends neither source nor pageName.
        requestProsperProductParam.setPage_size(pageSize);
        requestProsperProductParam.setPage_num(pageNum);
        requestProsperProductParam.setPageKey(pageKey);
        requestProsperProductParam.setScenarios(scenarios);

        executeRequest(context, V2_GOODS_SEARCH_RELATIVE_URL, requestProsperProductParam, new
                GsonHttpResponseHandler(taskId,
                identification, ResponseObj.class, false));
    }

    /**
     * Sends keyword, classifyId, sort fields, aid and paging without a shop id, and logs no
     * statistics.
     */
    public static void searchProsperProductInWpShop(int taskId, String identification, Context context,
            String keyword, String classifyId, String label, String orderType, String aid, String pageNum, String pageKey) {
        MarketProduct requestProsperProduct = new MarketProduct();
        requestProsperProduct.setLabel(label);
        requestProsperProduct.setOrder_type(orderType);
        requestProsperProduct.setKeyword(keyword);
        requestProsperProduct.setAid(aid);
        requestProsperProduct.setClassify_id(classifyId);
        requestProsperProduct.setPage_num(pageNum);
        requestProsperProduct.setPageKey(pageKey);
        executeRequest(context, FOUND_SEARCH_RELATIVE_URL, requestProsperProduct, new GsonHttpResponseHandler(
                taskId, identification, ResponseObj.class, false));
    }

    /**
     * The smallest search: classifyId, aid and page number only, with no label and no statistics.
     */
    public static void searchProsperProduct(int taskId, String identification, Context context, String classifyId,
            String aid, String pageNum) {
        MarketProduct requestProsperProduct = new MarketProduct();
        requestProsperProduct.setClassify_id(classifyId);
        requestProsperProduct.setAid(aid);
        requestProsperProduct.setPage_num(pageNum);
        executeRequest(context, FOUND_SEARCH_RELATIVE_URL, requestProsperProduct, new GsonHttpResponseHandler(
                taskId, identification, ResponseObj.class, false));
    }

    /**
     * When categoryId is set, only catId is logged, giving one page_subcategory event where
     * searchGFProduct logs two. The label-chosen search events apply only when categoryId is null.
     */
    public static void searchProsperProduct(int taskId, String identification, Context context, String catId,
            String categoryId, String keyword, String label, String orderType, String pageNum, String pageKey) {
        if (categoryId != null) {
            IStatistics.getInstance(context).page_subcategory(catId, pageNum, "10", parseInt(label));
        } else {
            if (LABEL_GOODS_NEW.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_newest(keyword, parseInt(pageNum), 10);
            } else if (LABEL_GOODS_SALES.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_sales(keyword, parseInt(pageNum), 10);
            } else if (LABEL_GOODS_COLLECT.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_collection(keyword, parseInt(pageNum), 10);
            } else if (LABEL_GOODS_COMMISSION.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_commission(keyword, parseInt(pageNum), 10);
            }
        }
        String shopId = null;
        // The null check guards the shop_id read. With no user held, shopId stays null and the
        // search still runs.
        if (GlobalHolder.getHolder().getUser() != null) {
            shopId = GlobalHolder.getHolder().getUser().shop_id;
        }
        // The arguments map by position onto categoryId, keyword, shopId, label, orderType, aid,
        // pageNum and pageKey. aid is null here.
        searchProsperProduct(taskId, identification, context, categoryId, keyword, shopId, label, orderType, null,
                pageNum, pageKey);
    }

    /**
     * 工房
     */
    public static void searchGFProduct(int taskId, String identification, Context context, String catId, String categoryId, String keyword,
                                       String label, String orderType, String pageNum, String pageKey, String scenarios, int source, String pageName) {
        // Takes the shop id from the user as above, then passes classifyId and aid as null to the
        // 16-parameter searchGFProduct.
        String shopId = null;
        if (GlobalHolder.getHolder().getUser() != null) {
            shopId = GlobalHolder.getHolder().getUser().shop_id;
        }
        searchGFProduct(taskId, identification, context, null, categoryId, null, keyword, shopId, label, orderType, null, pageNum,pageKey, scenarios,source, pageName);
    }

    public static void searchProsperProductV2(int taskId, String identification, Context context, String catId,
            String categoryId, String label, String pageNum, String pageKey) {
        // The complex label "0" logs page_category, and every other label logs page_subcategory
        // with parseInt(label). Both events are keyed by catId, while categoryId is what goes into
        // the request.
        if (LABEL_GOODS_COMPLEX.equals(label)) {
            IStatistics.getInstance(context).page_category(catId, pageNum, "10");
        } else {
            IStatistics.getInstance(context).page_subcategory(catId, pageNum, "10", parseInt(label));
        }

        String shopId = null;
        if (GlobalHolder.getHolder().getUser() != null) {
            shopId = GlobalHolder.getHolder().getUser().shop_id;
        }
        // keyword, orderType, aid and, in effect, the keyword filter are all null, so the request
        // is a category listing sorted by label for the user's shop.
        searchProsperProduct(taskId, identification, context, categoryId, null, shopId, label, null, null, pageNum, pageKey);
    }

    /**
     * Logs a per-shop event keyed by aId for the four LABELS_GOODS labels; for example, label "3"
     * logs page_shop_business_commission. It then searches by aid with the user's shop id, and
     * categoryId, keyword, orderType and pageKey are null.
     */
    public static void searchShopGoodsList(int taskId, String identification, Context context, String aId, String label, String pageNum) {
        if (LABEL_GOODS_NEW.equals(label)) {
            IStatistics.getInstance(context).page_shop_business_newest(aId, parseInt(pageNum), 10);
        } else if (LABEL_GOODS_SALES.equals(label)) {
            IStatistics.getInstance(context).page_shop_business_sales(aId, parseInt(pageNum), 10);
        } else if (LABEL_GOODS_COLLECT.equals(label)) {
            IStatistics.getInstance(context).page_shop_business_collection(aId, parseInt(pageNum), 10);
        } else if (LABEL_GOODS_COMMISSION.equals(label)) {
            IStatistics.getInstance(context).page_shop_business_commission(aId, parseInt(pageNum), 10);
        }
        String shopId = null;
        if (GlobalHolder.getHolder().getUser() != null) {
            shopId = GlobalHolder.getHolder().getUser().shop_id;
        }
        searchProsperProduct(taskId, identification, context, null, null, shopId, label, null, aId, pageNum, null);
    }

    
    /**
     * Always asks for page 1 with page size 4. scenarios goes into the entity and also onto the
     * handler through setTargetObj, which no other request here does.
     */
    public static void searchSupplierShopGoodsListTops4(int taskId, String identification, Context context, String aId, String label ,String scenarios, String pageKey) {
        MarketProductParam marketProductParam = new MarketProductParam();
        marketProductParam.setLabel(label);
        marketProductParam.setAid(aId);
        marketProductParam.setPage_size("4");
        marketProductParam.setPage_num("1");
        marketProductParam.setPageKey(pageKey);
        marketProductParam.setScenarios(scenarios);
        executeRequest(context, V2_GOODS_SEARCH_RELATIVE_URL, marketProductParam, new GsonHttpResponseHandler(taskId, identification, ResponseObj.class, false).setTargetObj(scenarios));
    }
    
    /**
     * Label "1" equals LABEL_GOODS_NEW, so this lists the new goods of aId at page size 10. It
     * logs no statistics.
     */
    public static void searchSupplierShopNewGoodsList(int taskId, String identification, Context context, String aId, String pageNum, String pageKey) {
        MarketProduct requestProsperProduct = new MarketProduct();
        requestProsperProduct.setAid(aId);
        requestProsperProduct.setLabel("1");
        requestProsperProduct.setPage_size("10");
        requestProsperProduct.setPage_num(pageNum);
        requestProsperProduct.setPageKey(pageKey);
        executeRequest(context, FOUND_SEARCH_RELATIVE_URL, requestProsperProduct, new GsonHttpResponseHandler(
                taskId, identification, ResponseObj.class, false));
    }

    /**
     * Uses the caller's handler, so the caller decides the task id and reply type. Page size 3 and
     * label "1" are fixed, and no page number is set.
     */
    public static void shopGoodsListTop3(String aid, Context context, GsonHttpResponseHandler gsonHttpResponseHandler) {
        MarketProduct requestProsperProduct = new MarketProduct();
        if (GlobalHolder.getHolder().getUser() != null) {
            requestProsperProduct.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        }
        requestProsperProduct.setPage_size("3");
        requestProsperProduct.setLabel("1");
        requestProsperProduct.setAid(aid);
        executeRequest(context, FOUND_SHOPGOODSLIST_RELATIVE_URL, requestProsperProduct, gsonHttpResponseHandler);
    }
    
    /**
     * Same request as the overload above, except the caller supplies the label.
     */
    public static void shopGoodsListTop3(String aid,String label, Context context, GsonHttpResponseHandler gsonHttpResponseHandler) {
        MarketProduct requestProsperProduct = new MarketProduct();
        if (GlobalHolder.getHolder().getUser() != null) {
            requestProsperProduct.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        }
        requestProsperProduct.setPage_size("3");
        requestProsperProduct.setLabel(label);
        requestProsperProduct.setAid(aid);
        executeRequest(context, FOUND_SHOPGOODSLIST_RELATIVE_URL, requestProsperProduct, gsonHttpResponseHandler);
    }

    
    /**
     * Takes the shop id as an argument rather than reading it from the user, and sets no page
     * size.
     */
    public static void shopGoodsList(int taskId, String identification, Context context, String shopId, String label, String pageNum) {
        MarketProduct requestProsperProduct = new MarketProduct();
        requestProsperProduct.setShop_id(shopId);
        requestProsperProduct.setLabel(label);
        requestProsperProduct.setPage_num(pageNum);
        executeRequest(context, FOUND_SHOPGOODSLIST_RELATIVE_URL, requestProsperProduct, new GsonHttpResponseHandler(
                taskId, identification, ResponseObj.class, false));
    }

    /**
     * Sends goods id, shelves and aid, plus the user's shop id and wid when a user is held. The
     * reply goes to the caller's handler.
     */
    public static void wpStorage(String goodsId, String shelves, String aid, Context context, GsonHttpResponseHandler gsonHttpResponseHandler) {
        MarketProduct requestProsperProduct = new MarketProduct();
        requestProsperProduct.setGoods_id(goodsId);
        requestProsperProduct.setShelves(shelves);
        requestProsperProduct.setAid(aid);

        if (GlobalHolder.getHolder().getUser() != null) {
            requestProsperProduct.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
            requestProsperProduct.setWid(GlobalHolder.getHolder().getUser().wid);
        }
        executeRequest(context, FOUND_WPSTORAGE_RELATIVE_URL, requestProsperProduct, gsonHttpResponseHandler);
    }
    
    
    /**
     * Adds vd_ad_type and vd_ad_id to the storage request. Context comes first here, unlike in the
     * other handler-taking overload.
     */
    public static void wpStorage(Context context,String goodsId, String shelves, String aid, String vdAdType, String vdAdId,
            GsonHttpResponseHandler gsonHttpResponseHandler) {
        MarketProduct requestProsperProduct = new MarketProduct();
        requestProsperProduct.setGoods_id(goodsId);
        requestProsperProduct.setShelves(shelves);
        requestProsperProduct.setAid(aid);
        requestProsperProduct.setVd_ad_type(vdAdType);
        requestProsperProduct.setVd_ad_id(vdAdId);
        if (GlobalHolder.getHolder().getUser() != null) {
            requestProsperProduct.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
            requestProsperProduct.setWid(GlobalHolder.getHolder().getUser().wid);
        }
        executeRequest(context, FOUND_WPSTORAGE_RELATIVE_URL, requestProsperProduct, gsonHttpResponseHandler);
    }
    
    /**
     * The reply is parsed straight into MarketProduct through the three-argument handler
     * constructor, where the list searches parse ResponseObj.
     */
    public static void wpStorage(int taskId, String identification, Context context, String goodsId, String shelves,
            String aid) {
        MarketProduct requestProsperProduct = new MarketProduct();
        requestProsperProduct.setGoods_id(goodsId);
        requestProsperProduct.setShelves(shelves);
        requestProsperProduct.setAid(aid);
        if (GlobalHolder.getHolder().getUser() != null) {
            requestProsperProduct.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
            requestProsperProduct.setWid(GlobalHolder.getHolder().getUser().wid);
        }
        executeRequest(context, FOUND_WPSTORAGE_RELATIVE_URL, requestProsperProduct, new GsonHttpResponseHandler(
                taskId, identification, MarketProduct.class));
    }

    /**
     * Sends shelves "0". wpDirectShelves sends "1" through the same method, so the shelves flag is
     * the only difference between the two.
     */
    public static void wpStorage(int taskId, String identification, Context context, String goodsId, String aid) {
        wpStorage(taskId, identification, context, goodsId, "0", aid);
    }

    public static void wpDirectShelves(int taskId, String identification, Context context, String goodsId, String aid) {
        wpStorage(taskId, identification, context, goodsId, "1", aid);
    }
    
    /**
     * Builds the entity itself rather than delegating, because the delegate takes no ad
     * parameters. Shelves is fixed at "1".
     */
    public static void wpDirectShelves(int taskId, String identification, Context context, String goodsId, String aid, String vdAdType, String vdAdId) {
        MarketProduct requestProsperProduct = new MarketProduct();
        requestProsperProduct.setGoods_id(goodsId);
        requestProsperProduct.setShelves("1");
        requestProsperProduct.setAid(aid);
        requestProsperProduct.setVd_ad_type(vdAdType);
        requestProsperProduct.setVd_ad_id(vdAdId);
        if (GlobalHolder.getHolder().getUser() != null) {
            requestProsperProduct.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
            requestProsperProduct.setWid(GlobalHolder.getHolder().getUser().wid);
        }
        executeRequest(context, FOUND_WPSTORAGE_RELATIVE_URL, requestProsperProduct, new GsonHttpResponseHandler(
                taskId, identification, MarketProduct.class));
    }
    
    /**
     * 一键铺货方法
     * @param taskId
     * @param identification
     * @param context
     * @param goodsId
     * @param aid
     * @param topic
     * @param categoryIdsList
     * @param vdAdType 广告类别
     * @param vdAdId 广告id
     */
    public static void wpDirectShelvesNoProgressNoTip(int taskId, String identification, Context context, String goodsId, String aid,String topic,List<String> categoryIdsList, String vdAdType, String vdAdId) {
        // Adds topic and category_ids to the direct-shelves request with ad fields.
        MarketProduct requestProsperProduct = new MarketProduct();
        requestProsperProduct.setGoods_id(goodsId);
        requestProsperProduct.setShelves("1");
        requestProsperProduct.setAid(aid);
        requestProsperProduct.setTopic(topic);
        requestProsperProduct.setVd_ad_type(vdAdType);
        requestProsperProduct.setVd_ad_id(vdAdId);
        requestProsperProduct.setCategory_ids(categoryIdsList);
        if (GlobalHolder.getHolder().getUser() != null) {
            requestProsperProduct.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
            requestProsperProduct.setWid(GlobalHolder.getHolder().getUser().wid);
        }
        // Chains setShowLoading(false) and setIsCallSuperRefreshUI(false). Each setter returns the
        // handler, so the chained expression is what executeRequest receives.
        executeRequest(context, FOUND_WPSTORAGE_RELATIVE_URL, requestProsperProduct, new GsonHttpResponseHandler(
                taskId, identification, MarketProduct.class).setShowLoading(false).setIsCallSuperRefreshUI(false));
    }

    /**
     * Fetches shop detail by aid and parses the reply as Shop rather than ResponseObj.
     */
    public static void shopDetail(int taskId, String identification, Context context, String aid) {
        Shop shop = new Shop();
        shop.setAid(aid);
        executeRequest(context, FOUND_SHOPDETAIL_RELATIVE_URL, shop, new GsonHttpResponseHandler(taskId,
                identification, Shop.class, false));
    }
    /**
     * 不调用父类的刷新界面
     * @param taskId
     * @param identification
     * @param context
     * @param aid
     */
    public static void shopDetailNoTip(int taskId, String identification, Context context, String aid) {
        // Sends the same request as shopDetail. Only the handler differs, through
        // setIsCallSuperRefreshUI(false).
        Shop shop = new Shop();
        shop.setAid(aid);
        executeRequest(context, FOUND_SHOPDETAIL_RELATIVE_URL, shop, new GsonHttpResponseHandler(taskId,
                identification, Shop.class, false).setIsCallSuperRefreshUI(false));
    }

    /**
     * 每日推荐
     * 
     * @param taskId
     * @param identification
     * @param context
     * @param dateCondition
     * @param gtOrLt
     */
    public static void dailyRecommendGoodsList(int taskId, String identification, Context context, String dateCondition, String gtOrLt) {
        // Sets no page number. The range is described by date_condition and gt_or_lt as given,
        // with the user's shop id when present.
        MarketProduct marketProduct = new MarketProduct();
        marketProduct.setDate_condition(dateCondition);
        marketProduct.setGt_or_lt(gtOrLt);
        if (GlobalHolder.getHolder().getUser() != null) {
            marketProduct.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        }
        executeRequest(context, FOUND_DAILYRECOMMEND_RELATIVE_URL, marketProduct, new GsonHttpResponseHandler(taskId,
                identification, ResponseObj.class, false));

    }

    /**
     * 
     * 推荐
     * 
     * @param taskId
     * @param identification
     * @param context
     * @param pageNum
     * */
    public static void recommendGoodsList(int taskId, String identification, Context context, String pageNum) {
        // Logs page_recommend with size 10 before sending. The request itself carries only the
        // shop id and page number.
        IStatistics.getInstance(context).page_recommend(parseInt(pageNum), 10);

        MarketProduct marketProduct = new MarketProduct();
        if (GlobalHolder.getHolder().getUser() != null) {
            marketProduct.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        }
        marketProduct.setPage_num(pageNum);
        executeRequest(context, FOUND_RECOMMEND_RELATIVE_URL, marketProduct, new GsonHttpResponseHandler(taskId,
                identification, ResponseObj.class, false));

    }
    
    /**
     * 供货商品分类
     * @param taskId
     * @param identification
     * @param context
     * @param vd_aid
     */
    public static void getShopCategory(int taskId, String identification, Context context, String vd_aid) {
        // The ShopCategory carries only vd_aid, and the reply is decoded as a list rather than a
        // ResponseObj.
        ShopCategory category = new ShopCategory();
        category.setVd_aid(vd_aid);
        // The anonymous TypeToken subclass keeps List<ShopCategory> past Java's type erasure, and
        // getType() reads it back. This handler therefore receives a Type where the others receive
        // a Class.
        executeRequest(context, FOUND_SUPPLIER_SHOP_RELATIVE_URL, category, new GsonHttpResponseHandler(taskId, identification, new TypeToken<List<ShopCategory>>(){}.getType(), false));
    }
   
}
