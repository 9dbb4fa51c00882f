/*
 * Builds analytics events for app pages and user actions and hands them to senders inherited from
 * IStatisticsBase. Most public methods collect event-specific key/value pairs into a string map
 * and funnel it into pageStatistic. pageStatistic adds the page name, element id and event type,
 * turns the map into a URL through getMdAppUrl, and passes that URL to async. Other methods
 * forward fixed codes to the *_base helpers, and pushChannelInfo posts a device and channel object
 * through async_post. One shared instance, made by the first getInstance call, holds the Context
 * used by every method that takes none.
 */
package com.wellatra.indiana.istatistics;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.google.gson.Gson;
import com.wellatra.indiana.application.IndApplication;
import com.hs.yjseller.entities.CartShopGoods;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.GoodsListIStatistics;
import com.hs.yjseller.entities.Model.AppInfo;
import com.hs.yjseller.entities.Model.SpreadAction;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.wellatra.indiana.utils.ChannelUtil;
import com.hs.yjseller.utils.NetworkUtil;
import com.wellatra.indiana.utils.TextUtils;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IStatistics extends IStatisticsBase {
    /**
     * 分类list、小分类list 页面
     */
    public static final String PAGESHOW_CAT_1 = "cat_1";
    public static final String PAGESHOW_CAT_2 ="cat_2";
    /**
     * 商品详情页面
     */
    public static final String PAGESHOW_DETAIL = "detail";
    /**
     * 店铺推广页面 店铺详情页面
     */
    public static final String PAGESHOW_VDSHOP = "vdshop";
    /**
     * 微店预览页
     */
    public static final String PAGESHOW_PREVIEW = "preview";
    public static final String PAGESHOW_STORE_SEARCH = "storesearch";
    /**
     * 商品搜索页
     */
    public static final String PAGESHOW_PRODUCTION_SEARCH = "productsearch";
    /**
     * 店铺推荐
     */
    public static final String PAGESHOW_RECOMMEND = "recommend";
    /**
     * 微铺店铺(微铺首页)
     */
    public static final String PAGESHOW_WPSHOP = "wpshop";
    /**
     * Also used as the preview type string in page_goods_preview_wangpu, so this value doubles as
     * a page name and a preview kind.
     */
    public static final String PAGESHOW_WANGPU = "wangpu";
    /**
     * Values for the eventtype argument of the pageStatistic family; several methods below pass
     * the same words as literals.
     */
    public static final String EVENTTYPE_TAP = "tap";
    public static final String EVENTTYPE_VIEW = "view";

    public static final String GOODS_HANDLE_WX_PYQ = "appwxcyc";// 分享微信朋友圈
    public static final String GOODS_HANDLE_WX = "appwxfri";// 分享微信好友
    public static final String GOODS_HANDLE_QQ = "appqq";// 分享qq
    public static final String GOODS_HANDLE_QZONE = "appqzone";// 分享空间
    public static final String GOODS_HANDLE_RENREN = "apprrurl";// 分享到人人
    public static final String GOODS_HANDLE_SINA_WEIBO = "appsnwb";// 分享微博
    public static final String GOODS_HANDLE_QRCODE = "appewm";// 分享二维码
    public static final String GOODS_HANDLE_TENCENT_WEIBO = "apptcwb";// 分享腾讯微博
    public static final String GOODS_HANDLE_LINK = "apppaste";// 分享链接
    public static final String GOODS_HANDLE_SMS = "appsim";// 分享短信

    /**
     * Comes from the first getInstance call only and is kept for as long as the shared instance
     * lives.
     */
    private Context context;
    /**
     * Private so that the only way to get an instance is getInstance.
     */
    private IStatistics(Context context){
        this.context = context;
    }

    private static IStatistics instance;

    public static IStatistics getInstance(Context context){
        // Lazy creation: once the instance exists, later calls return it and their context
        // argument is not used.
        if(instance == null){
            instance = new IStatistics(context);
        }
        return instance;
    }

    /**
     * 店铺推广页面 最新 统计
     * @param page_no
     * @param page_size
     */

    public void page_shop_newest(int page_no,int page_size){
        // page_shop_base receives 0 here for newest; page_shop_hots passes 1 for hottest.
        page_shop_base(context, page_no, page_size, 0);
    }

    /**
     * 店铺推广页面 最热 统计
     * @param page_no
     * @param page_size
     */

    public void page_shop_hots(int page_no,int page_size){
        page_shop_base(context,page_no,page_size,1);
    }

    /**
     * 首页推荐页面
     * @param page_no
     * @param page_size
     */
    public void page_recommend(int page_no,int page_size){
        page_recommend_base(context,page_no,page_size);

    }

    /**
     * 商品搜索页面 默认 排序
     * @param page_no
     * @param page_size
     */
    public void page_search_goods_order_normal(String keywords,int page_no,int page_size){
        // The five goods-search wrappers differ only in the order code: 0 default, 1 newest, 2
        // sales, 3 commission, 4 collection count.
        page_search_goods_order_base(context,keywords,page_no,page_size,0);

    }

    /**
     * 商品搜索页面 最新 排序
     * @param page_no
     * @param page_size
     */
    public void page_search_goods_order_newest(String keywords,int page_no,int page_size){
        page_search_goods_order_base(context,keywords,page_no,page_size,1);

    }

    /**
     * 商品搜索页面 销量 排序
     * @param page_no
     * @param page_size
     */
    public void page_search_goods_order_sales(String keywords,int page_no,int page_size){
        page_search_goods_order_base(context,keywords,page_no,page_size,2);
    }

    /**
     * 商品搜索页面 佣金 排序
     * @param page_no
     * @param page_size
     */
    public void page_search_goods_order_commission(String keywords,int page_no,int page_size){
        page_search_goods_order_base(context,keywords,page_no,page_size,3);

    }

    /**
     * 商品搜索页面 收藏量 排序
     * @param page_no
     * @param page_size
     */
    public void page_search_goods_order_collection(String keywords,int page_no,int page_size){
        page_search_goods_order_base(context,keywords,page_no,page_size,4);
    }

    /**
     * 店铺搜索页面 最新 排序
     * @param page_no
     * @param page_size
     */
    public void page_search_shop_order_newest(String keywords,int page_no,int page_size){
        // Shop search uses its own code set: 0 newest, 1 hottest.
        page_search_shop_order_base(context,keywords,page_no,page_size,0);

    }

    /**
     * 店铺搜索页面 最热 排序
     * @param page_no
     * @param page_size
     */
    public void page_search_shop_order_hots(String keywords,int page_no,int page_size){
        page_search_shop_order_base(context,keywords,page_no,page_size,1);

    }
    /**
     * 分类页面
     * @param cat_ids
     * @param page_no
     * @param page_size
     */
    public void page_category(String cat_ids,String page_no,String page_size){
        page_category_base(context,cat_ids,page_no,page_size);
    }
    /**
     * 小分类页面
     * @param cat_ids
     * @param page_no
     * @param page_size
     */
    public void page_subcategory(String cat_ids,String page_no,String page_size,int order){
        page_sub_category_base(context,cat_ids,page_no,page_size,order);
    }

    /**
     * 商品详情
     * @param wp_goodsid
     * @param srcpageshow
     */
    public void page_goods_detail(String wp_goodsid,String srcpageshow){
        page_goods_detail_base(context,wp_goodsid,srcpageshow);
    }

    /**
     * 商品预览页
     * @param shopid
     * @param aid
     * @param srcpageshow
     */

    public void page_goods_preview_self(String shopid,String aid,String srcpageshow){
        // This overload has no goods id and sends null in that slot, with the preview type "self".
        page_goods_preview_base(context,shopid,null,"self",aid,srcpageshow);
    }
    @Deprecated
    public void page_goods_preview_self(String shopid,String aid,String gid,String srcpageshow){
        // Same as the three-argument form, except that gid is forwarded instead of null.
        page_goods_preview_base(context,shopid,gid,"self",aid,srcpageshow);
    }

    /**
     * 店铺预览页面
     * @param shopid
     * @param aid
     * @param gid
     * @param srcpageshow
     */

    public void page_goods_preview_wangpu(String shopid,String aid,String gid,String srcpageshow){
        page_goods_preview_base(context,shopid,gid,PAGESHOW_WANGPU,aid,srcpageshow);
    }

    public void page_shop_business_newest(String shopid,int page_no,int page_size){
        // Business-shop order codes: 1 newest, 2 sales, 3 commission, 4 collection. The collection
        // wrapper is declared before the commission one, so the codes do not follow method order.
        page_shop_business_base(context,shopid,1,page_no,page_size);
    }

    public void page_shop_business_sales(String shopid,int page_no,int page_size){
        page_shop_business_base(context,shopid,2,page_no,page_size);
    }

    public void page_shop_business_collection(String shopid,int page_no,int page_size){
        page_shop_business_base(context,shopid,4,page_no,page_size);
    }

    public void page_shop_business_commission(String shopid,int page_no,int page_size){
        page_shop_business_base(context,shopid,3,page_no,page_size);
    }
    public void page_shop_manager_newest(String shopid,int page_no,int page_size){
        // Manager-shop lists use the same 1 to 4 codes as the business-shop wrappers above.
        page_shop_manager_base(context,shopid,1,page_no,page_size);
    }

    public void page_shop_manager_sales(String shopid,int page_no,int page_size){
        page_shop_manager_base(context,shopid,2,page_no,page_size);
    }

    public void page_shop_manager_collection(String shopid,int page_no,int page_size){
        page_shop_manager_base(context,shopid,4,page_no,page_size);
    }

    public void page_shop_manager_commission(String shopid,int page_no,int page_size){
        page_shop_manager_base(context,shopid,3,page_no,page_size);
    }

    public void goods_handle_share(String actionDetail,String source,String sourceDetail,String aid,String gid){
        // The action "share" carries a share-channel detail. goods_handle_putaway below sends the
        // action "shangjia" with a null detail.
        goods_handle_base(context,"share",actionDetail,source,sourceDetail,aid,gid);
    }

    public void goods_handle_putaway(String source,String sourceDetail,String aid,String gid){
        goods_handle_base(context,"shangjia",null,source,sourceDetail,aid,gid);
    }

    /**
     * 热销产品货分享
     * @param actionDetail
     * @param productId
     */
    public void goodsSelfShare(String actionDetail,String productId){
        // Fixed source "normal", with an empty source detail and an empty aid; the product id goes
        // into the gid slot.
        this.goods_handle_base(context,"selfshare",actionDetail,"normal","","",productId);
    }

    public void shopShare(String actionDetail){
        shopShareBase(context,actionDetail,"shopshare");
    }

    /**
     * Takes the part after the first underscore when the id holds one. For example, "12_345" gives
     * "345" and "12_345_6" also gives "345". An id with no underscore, or one Util.isEmpty calls
     * empty, comes back unchanged.
     */
    private String getGoodsId(String gid){
        String goodsId = gid;
        if(!Util.isEmpty(goodsId)&&goodsId.contains("_")){
            String[] goodsIds = goodsId.split("_");
            if(goodsIds!=null&&goodsIds.length>=2){
                goodsId = goodsIds[1];
            }
        }
        return goodsId;
    }

    /**
     * @param pagename
     * @param elementid
     * @param eventtype
     * @param addMap
     */
    public void pageStatistic(String pagename,String elementid,String eventtype,Map<String,String> addMap) {
        // When a map is given, the method writes into the caller's own map, so that map must be
        // mutable and gains the wm* keys.
        Map<String, String> maps;
        if (addMap == null) {
            maps = new HashMap<>();
        } else {
            maps = addMap;
        }
        // An empty or null page name becomes "wake"; wakeStatistic depends on this by passing
        // null.
        if (Util.isEmpty(pagename)) {
            maps.put("wmpagename", "wake");
        }else {
            maps.put("wmpagename", pagename);
        }
        // Null elementid or eventtype values are still put into the map; how they are treated is
        // up to getMdAppUrl.
        maps.put("wmelementid", elementid);
        maps.put("wmeventtype", eventtype);
        // Every key must already be in the map at this point, because the URL is built once from
        // its contents.
        String url = getMdAppUrl(context, maps);
        async(url);
    }


    public void wakeStatistic(String segue){
        Map<String, String> map = new HashMap<>();
        // Encodes the segue bytes in the platform default charset as single-line Base64 (NO_WRAP),
        // so the value holds no newline. A null segue throws a NullPointerException here.
        map.put("param", new String(Base64.encode(segue.getBytes(), Base64.NO_WRAP)));
        pageStatistic(null,null,null,map);
    }

    /**
     * 错误信息统计
     * @param exp
     */
    public void expStatistic(String exp){
        Map<String, String> map = new HashMap<>();
        // Same encoding as wakeStatistic. The page name comes from the application's current page,
        // the element is "api" and the event type is null.
        map.put("exp", new String(Base64.encode(exp.getBytes(), Base64.NO_WRAP)));
        pageStatistic(IndApplication.getInstance().getPageName(),"api",null,map);
    }

    /**
     * @param pagename
     * @param elementid
     * @param eventtype
     */
    public void pageStatistic(String pagename,String elementid,String eventtype) {
        pageStatistic(pagename,elementid,eventtype,null);
    }
    /**
     * 分享统计
     * @param channel
     * @param map
     */
    public void shareStatistic(String channel,Map<String,String> map){
        // Adds the channel to the caller's map, so map must be non-null and mutable. The same map
        // then receives the wm* keys in pageStatistic.
        map.put("channel",channel);
        pageStatistic(IndApplication.getInstance().getPageName(),"share","tap",map);
    }

    public void pageStatisticWithShopId(String pagename,String elementid,String eventtype) {
        Map<String, String> maps = new HashMap<>();
        // The shop id is read from the application's current shop object, which must be non-null.
        maps.put("shopid",IndApplication.getInstance().getShop().getShop_id());
        pageStatistic(pagename, elementid, eventtype,maps);
    }

    public void pageStatisticWithWeb(String pagename,String elementid,String eventtype,String url) {
        Map<String, String> maps = new HashMap<>();
        // The URL is passed through urlEncode before it is stored, so it can sit inside the event
        // URL as one value.
        maps.put("url", urlEncode(url));
        pageStatistic(pagename, elementid, eventtype,maps);
    }

    /***
     * 累积活动统计接口
     * @param pagename
     * @param elementid
     * @param eventtype
     * @param index
     * @param ma
     */
    public void pageStatisticWithMarketing(String pagename,String elementid,String eventtype,int index,MarketingAdvertisement ma) {
        Map<String, String> maps = new HashMap<>();
        // The advertisement id is written under both "id" and "materialID".
        maps.put("id", String.valueOf(ma.getId()));
        maps.put("title",urlEncode(ma.getName()));
        maps.put("index",String.valueOf(index));
        maps.put("linktype",String.valueOf(ma.getLink_type()));
        maps.put("materialID",String.valueOf(ma.getId()));
        maps.put("url",urlEncode(ma.getValue().getUrl()));
        // Link type 1 splits pro_id on underscores: "100_200" gives aid "100" and gid "200". Type
        // 2 takes aid from the value's id. Any other type adds neither key.
        if(ma.getLink_type() == 1){
            String[] strId = ma.getValue().getPro_id().split("_");
            maps.put("aid",strId[0]);
            maps.put("gid", strId[1]);
        }else if(ma.getLink_type() == 2){
            maps.put("aid",String.valueOf(ma.getValue().getId()));
        }
        pageStatistic(pagename, elementid, eventtype, maps);
    }

    /**
     *  维度活动统计
     * @param pagename
     * @param elementid
     * @param eventtype
     * @param index
     * @param ma
     */
    public void pageStatisticWithMarketing(String pagename,String elementid,String eventtype,int index,MaterialInfo ma) {
        Map<String, String> maps = new HashMap<>();
        // Only title and pictureUrl go through urlEncode; the other fields use String.valueOf, so
        // a null field becomes the text "null".
        maps.put("title",urlEncode(ma.getTitle()));
        maps.put("subTitle", String.valueOf(ma.getSubtitle()));
        // A negative index leaves the key out, while 0 is kept.
        if(index>=0){
            maps.put("index", String.valueOf(index));
        }

        maps.put("materialType",String.valueOf(ma.getMaterialType()));
        maps.put("subMaterialType",String.valueOf(ma.getSubMaterialType()));
        maps.put("showStyle",String.valueOf(ma.getShowStyle()));
        maps.put("pictureUrl", urlEncode(ma.getPictureUrl()));
        maps.put("descript",String.valueOf(ma.getDescript()));
        pageStatistic(pagename, elementid, eventtype, maps);
    }

    public void pageStatisticPaySuccess(String orderNo,String shopId,String aId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("orderNo", orderNo);
        // orderNo is always put, even when null. shopID and aId are added only when non-empty.
        if (!Util.isEmpty(shopId)) {
            maps.put("shopID", shopId);
        }
        if (!Util.isEmpty(aId)) {
            maps.put("aId",aId);
        }
        pageStatistic("paysuccess", "pv", "view",maps);
    }

    /**
     * 确认订单页面
     * @param cartShopOrderList
     */
    public void pageStatisticConfirmOrder(List<CartShopOrder> cartShopOrderList) {
        // A null or empty list sends no event at all.
        if(cartShopOrderList==null||cartShopOrderList.size()==0){
            return;
        }
        try{
            List<Map> paramsList = new ArrayList<>();
            for (CartShopOrder cartShopOrder:cartShopOrderList) {
                Map cartShopOrderMap = new HashMap();
                // An empty shop id or aid is sent as "0", so every order entry carries both keys.
                cartShopOrderMap.put("shopid", Util.isEmpty(cartShopOrder.getShop_id())?"0":cartShopOrder.getShop_id());
                cartShopOrderMap.put("aid",Util.isEmpty(cartShopOrder.getAid())?"0":cartShopOrder.getAid());
                if(!Util.isEmpty(cartShopOrder.getTopic())){
                    cartShopOrderMap.put("topic",cartShopOrder.getTopic());
                }
                List<Map> goodsList = new ArrayList<>();
                if(cartShopOrder.getDetails()!=null&&cartShopOrder.getDetails().size()!=0){
                    int goodsDetailsCount = cartShopOrder.getDetails().size();
                    for (int goodsIndex = 0;goodsIndex<goodsDetailsCount;goodsIndex++) {
                        CartShopGoods cartShopGoods = cartShopOrder.getDetails().get(goodsIndex);
                        Map goodsMap = new HashMap();
                        // Goods ids are shortened by getGoodsId, so "12_345" is recorded as "345".
                        goodsMap.put("gid",getGoodsId(cartShopGoods.getGoods_id()));
                        goodsMap.put("goodsnum ",cartShopGoods.getSku_quantity());
                        goodsList.add(goodsMap);
                    }
                }
                cartShopOrderMap.put("goods",goodsList);
                paramsList.add(cartShopOrderMap);
            }
            // For one order with shop 5 and one goods item, the JSON looks like
            // [{"shopid":"5","aid":"0","goods":[{"gid":"345",...}]}].
            String jsonStr = new Gson().toJson(paramsList);

            if (jsonStr!=null) {
                Map<String, String> maps = new HashMap<>();
                // The JSON array is URL-encoded and sent as the single orderinfo value.
                maps.put("orderinfo", urlEncode(jsonStr));
                pageStatistic("orderconfirm", "pv", "view", maps);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void pageStatisticWithSegue(String pagename,String elementid,String eventtype,BaseSegueParams segue) {
        Map<String, String> maps = new HashMap<>();
        if(!Util.isEmpty(segue.getAid())){
            maps.put("aid",segue.getAid());
        }
        if(!Util.isEmpty(segue.getShop_id())){
            maps.put("shop_id",segue.getShop_id());
        }
        if(segue.getGoods()!=null){
            // gid is first taken from the second underscore part of wp_goods_id. The check below
            // overwrites it with goods_id when that is non-empty, so goods_id wins when both
            // exist.
            if(!Util.isEmpty(segue.getGoods().getWp_goods_id())&&segue.getGoods().getWp_goods_id().contains("_")){
                maps.put("gid",segue.getGoods().getWp_goods_id().split("_")[1]);
            }
            if(!Util.isEmpty(segue.getGoods().getGoods_id())){
                maps.put("gid",segue.getGoods().getGoods_id());
            }

            if(!Util.isEmpty(segue.getGoods().getTopic())){
                maps.put("topic",segue.getGoods().getTopic());
            }

            // sellType is sent whenever a goods object is present, with no emptiness check.
            maps.put("sellType",String.valueOf(segue.getGoods().getSellType()));
        }
        if(!Util.isEmpty(segue.getPid())){
            maps.put("pid",segue.getPid());
        }
        if(segue.getOrder()!=null&&!Util.isEmpty(segue.getOrder().getOrder_no())){
            maps.put("order_no",segue.getOrder().getOrder_no());
        }
        if(segue.getLinkInfo()!=null){
            // linkInfo is serialised to JSON with Gson and then Base64-encoded on one line.
            maps.put("linkInfo",new String(Base64.encode(new Gson().toJson(segue.getLinkInfo()).getBytes(), Base64.NO_WRAP)));
        }
        pageStatistic(pagename, elementid, eventtype,maps);
    }

    /***
     * 推荐列表统计
     * @param pagename
     * @param elementid
     * @param eventtype
     * @param segue
     */
    public void pageStatisticWithRecommand(String pagename,String elementid,String eventtype,BaseSegueParams segue,String recomListId) {
        // Builds the aid, shop_id, gid, topic and sellType keys the same way as
        // pageStatisticWithSegue, without pid, order_no or linkInfo, and adds the recommendation
        // list id when it is non-empty.
        Map<String, String> maps = new HashMap<>();
        if(!Util.isEmpty(segue.getAid())){
            maps.put("aid",segue.getAid());
        }
        if(!Util.isEmpty(segue.getShop_id())){
            maps.put("shop_id",segue.getShop_id());
        }
        if(segue.getGoods()!=null){
            if(!Util.isEmpty(segue.getGoods().getWp_goods_id())&&segue.getGoods().getWp_goods_id().contains("_")){
                maps.put("gid",segue.getGoods().getWp_goods_id().split("_")[1]);
            }
            if(!Util.isEmpty(segue.getGoods().getGoods_id())){
                maps.put("gid",segue.getGoods().getGoods_id());
            }

            if(!Util.isEmpty(segue.getGoods().getTopic())){
                maps.put("topic",segue.getGoods().getTopic());
            }

            maps.put("sellType",String.valueOf(segue.getGoods().getSellType()));
        }
        if(!Util.isEmpty(recomListId)){
            maps.put("recomListId",recomListId);
        }
        pageStatistic(pagename, elementid, eventtype,maps);
    }

    /**
     * 店铺搜索
     * @param keyWord
     * @param sortId
     * @param pageNo
     */
    public void pageStatisticWithShopList(String keyWord,String sortId,String pageNo){
        Map<String, String> paramsMap = new HashMap<>();
        // Empty inputs become "", so the keyword, sortid and pageno keys are always present.
        paramsMap.put("keyword",Util.isEmpty(keyWord)?"":keyWord);
        paramsMap.put("sortid",Util.isEmpty(sortId)?"":sortId);
        paramsMap.put("pageno",Util.isEmpty(pageNo)?"":pageNo);
        pageStatistic("storelist","pv","view",paramsMap);
    }

    /**
     * 店铺搜索中的导航
     * @param sortId
     */
    public void pageStatisticWithShopGuideTab(String sortId){
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sortid",Util.isEmpty(sortId)?"":sortId);
        // The page is fixed to "storelist", with element "sort" and event "tap".
        pageStatistic("storelist","sort","tap",paramsMap);
    }

    /**
     * 店铺列表点击统计
     * @param aId
     * @param sortId
     */
    public void pageStatisticWithShopListTap(String aId,String sortId){
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("aid",Util.isEmpty(aId)?"":aId);
        paramsMap.put("sortid",Util.isEmpty(sortId)?"":sortId);
        // The aid and sort id default to "" so both keys are always sent.
        pageStatistic("storelist","store","tap",paramsMap);
    }

    /**
     * 供应商商品列表
     * @param pagename
     * @param elementid
     * @param eventtype
     * @param aid
     * @param gid
     * @param index
     */
    public void pageStatisticWithSupplier(String pagename,String elementid,String eventtype,String aid,String gid,int index) {
        Map<String, String> maps = new HashMap<>();
        if(!Util.isEmpty(aid)){
            maps.put("aid",aid);
        }
        if(!Util.isEmpty(gid)){
            maps.put("gid",gid);
        }
        // An index of 0 or less is left out, unlike the MaterialInfo overload, which keeps 0.
        if(index>0){
            maps.put("index",String.valueOf(index));
        }
        pageStatistic(pagename, elementid, eventtype,maps);
    }

    /**
     * 类目统计
     * @param pagename
     * @param elementid
     * @param eventtype
     * @param category
     */
    public void pageStatisticWithCategory(String pagename,String elementid,String eventtype,Category category) {
        Map<String, String> maps = new HashMap<>();
        // category must be non-null. The title and categoryid keys appear only when their fields
        // are non-empty.
        if(!Util.isEmpty(category.getCat_name())){
            maps.put("title",category.getCat_name());
        }
        if(!Util.isEmpty(category.getCat_id())){
            maps.put("categoryid",category.getCat_id());
        }
        pageStatistic(pagename, elementid, eventtype,maps);
    }

    /**
     *
     * @param pagename
     * @param elementid
     * @param eventtype
     * @param categoryIds
     */
    public void pageStatisticWithCategory(String pagename,String elementid,String eventtype,List<String> categoryIds) {
        Map<String, String> maps = new HashMap<>();
        if(categoryIds!=null&&categoryIds.size()>0){
            // Joins ids with commas and then cuts the trailing comma: ["3","7"] gives "3,7". A
            // null or empty list sends no categoryid key.
            String cat = "";
            for (String s:categoryIds) {
                cat = cat + s + ",";
            }
            cat = cat.substring(0,cat.length()-1);
            maps.put("categoryid",cat);
        }
        pageStatistic(pagename, elementid, eventtype,maps);
    }

    /**
     * 因店banner统计
     * @param pagename
     * @param elementid
     * @param eventtype
     * @param title
     * @param index
     */
    public void pageStatisticWithInDianBanner(String pagename,String elementid,String eventtype,String title,int index){
        Map<String,String> map = new HashMap<>();
        if(!Util.isEmpty(title)){
            map.put("title",title);
        }
        if(!Util.isEmpty(index)){
            map.put("index",String.valueOf(index));
        }
        pageStatistic(pagename,elementid,eventtype,map);
    }

    /**
     * 因店商品item统计
     * @param pagename
     * @param elementid
     * @param eventtype
     * @param aid
     * @param gid
     * @param shopid
     */
    public void pageStatisticWithInDianProduct(String pagename,String elementid,String eventtype,String aid,String gid,String shopid){
        // Passes a null state, so the state key is left out.
        pageStatisticWithInDianProductDetail(pagename,elementid,eventtype,aid,gid,shopid,null);
    }

    public void pageStatisticWithInDianProductDetail(String pagename,String elementid,String eventtype,String aid,String gid,String shopid,String state){
        Map<String,String> maps = new HashMap<>();
        if(!Util.isEmpty(aid)){
            maps.put("aid",aid);
        }
        if(!Util.isEmpty(gid)){
            maps.put("gid",gid);
        }
        if(!Util.isEmpty(shopid)){
            maps.put("shopid",shopid);
        }
        if (!Util.isEmpty(state)) {
            maps.put("state",state);
        }
        pageStatistic(pagename,elementid,eventtype,maps);
    }

    /**
     * 猜你喜欢的commonId
     * @param pagename
     * @param elementid
     * @param eventtype
     * @param searchkey
     */
    public void pageStatisticWithSearchCnLike(String pagename,String elementid,String eventtype,String searchkey){
        Map<String,String> maps = new HashMap<>();
        // An empty search key is not sent, and the event goes out with only the wm* keys.
        if(!TextUtils.isEmpty(searchkey)){
            maps.put("searchkey",searchkey);
        }
        pageStatistic(pagename,elementid,eventtype,maps);
    }

    public void pageStatisticWithGoodsList(String pagename,String elementid,String eventtype,String category_id,String keyword,String sortid,
                                           String title,String aid,String gid,String index,String pageno){
        GoodsListIStatistics goodsListIStatistics = new GoodsListIStatistics();
        goodsListIStatistics.setCategory_id(category_id);
        goodsListIStatistics.setKeyword(keyword);
        goodsListIStatistics.setSortid(sortid);
        goodsListIStatistics.setTitle(title);
        goodsListIStatistics.setAid(aid);
        goodsListIStatistics.setPageno(pageno);
        // gid is shortened by getGoodsId before it is stored.
        goodsListIStatistics.setGid(getGoodsId(gid));
        goodsListIStatistics.setIndex(index);
        // The page size is always recorded as "10", whatever the list actually shows.
        goodsListIStatistics.setPagesize("10");
        // The key/value pairs come from GoodsListIStatistics.getStringMap rather than being built
        // here.
        pageStatistic(pagename,elementid,eventtype,goodsListIStatistics.getStringMap());
    }

    /**
     *商品列表点击导航统计
     * @param sortId
     */
    public void pageStatisticWithGoodsListGuideTab(String sortId){
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sortid",Util.isEmpty(sortId)?"":sortId);
        // Page "goodlist" with element "sort"; an empty sort id is sent as "".
        pageStatistic("goodlist","sort","tap",paramsMap);
    }

    /**
     * 商品上架或分享统计
     * @param pagename
     * @param elementid
     * @param aid
     * @param gid
     * @param shop_id
     */
    public void pageStatisticWithShelvesAndShare(String pagename,String elementid,String eventtype, String aid, String gid, String shop_id) {
        // Each of aid, gid and shop_id is added only when non-empty.
        Map<String, String> maps = new HashMap<>();
        if(!Util.isEmpty(aid)){
            maps.put("aid", aid);
        }
        if(!Util.isEmpty(gid)){
            maps.put("gid",gid);
        }
        if(!Util.isEmpty(shop_id)){
            maps.put("shop_id", shop_id);
        }
        pageStatistic(pagename, elementid, eventtype,maps);
    }

    /**
     * @param context
     * @param phoneStr
     * @param vid
     * @param type
     */
    public void pushChannelInfo(Context context, String phoneStr, String vid,
                                String type) {
        ArrayList<String> list = new ArrayList<String>();
        // Wraps the single type in a one-element list so both overloads share one body.
        list.add(type);
        pushChannelInfo(context, phoneStr, vid, list);
    };

    /**
     * @param context
     * @param phoneStr
     * @param vid
     * @param type
     */
    public void pushChannelInfo(Context context, String phoneStr, String vid,
                                ArrayList<String> type) {
        String channelStr = ChannelUtil.getChannel(context);
        AppInfo ver = new AppInfo();
        // The version name fills both the build version and the app version fields.
        ver.setBuildVersion(Util.getVersionName(context));
        ver.setAppVersion(Util.getVersionName(context));
        ver.setDeviceInfo(Build.MODEL);
        ver.setDeviceType("Android");
        ver.setDeviceVersion(Build.VERSION.RELEASE);

        SpreadAction spread = new SpreadAction();
        // A null vid is sent as "", while the other fields are passed as given.
        spread.setVid(vid == null ? "" : vid);
        spread.setAction(type);
        spread.setSpreadChannel(channelStr);
        spread.setTele(phoneStr);
        spread.setIp(NetworkUtil.getIp(context));
        spread.setAppinfo(ver);
        spread.setMac(Util.getPhoneMacAddr(context));
        // The value from Util.getIMEI is placed in the idfa field.
        spread.setIdfa(Util.getIMEI(context));

        // This object is sent through async_post instead of the URL path that pageStatistic uses.
        async_post(context, spread);
    }
}
