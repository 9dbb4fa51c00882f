/*
 * Builds and sends the broadcasts that tell other screens a market product has changed. Each
 * sender fills a new MarketProduct with only the fields that matter for that change and attaches
 * it under EXTRA_MARKET_PRODUCT_KEY. The refresh broadcast and the goods-detail shelves broadcast
 * carry no extra at all. A listener must register for the matching action string and read the
 * product back with the same key.
 */
package com.hs.yjseller.market.receiver;

import android.content.Context;
import android.content.Intent;

import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ProductSku;

import java.util.List;

public final class GoodsReceiverUtil {
    //编辑商品修改标题和主图
    public static final String EDIT_GOODS_ACTION = "com.hs.yjseller.market.edit.goods";
    //刷新商品列表
    public static final String REFRESH_GOODS_ACTION = "com.hs.yjseller.market.refresh.goods";
    //商品的加入上下架
    public static final String DOWN_UP_SHELVES_GOODS_ACTION = "com.hs.yjseller.market.downupshelves.goods";
    //商品的删除
    public static final String DEL_GOODS_ACTION = "com.hs.yjseller.market.del.goods";
    //商品设置推荐、置顶
    public static final String CATEGORY_RECOMMEND_CHANGE_ACTION = "com.hs.yjseller.market.categoryrecommend.change";
    public static final String GOODS_DETAIL_SHELVES_ACTION = "com.hs.yjseller.goodsdetail.shelves";

    /**
     * Shared key for the product extra on all four product broadcasts, so whatever reads these
     * intents must use this exact string to get the MarketProduct back.
     */
    public static final String EXTRA_MARKET_PRODUCT_KEY = "marketProduct";

    /**
     * The product is identified only by wk_itemid, because id is left unset. The recommend and top
     * flags are passed on as the strings given, with no checking.
     */
    public static void sendCategoryRecommendReceiver(Context context, String wkItemId, List<Category> category_list, String is_recommend, String is_top) {
        MarketProduct marketProduct = new MarketProduct();
        marketProduct.setWk_itemid(wkItemId);
        marketProduct.setCategory_list(category_list);
        marketProduct.setIs_recommend(is_recommend);
        marketProduct.setIs_top(is_top);
        context.sendBroadcast(new Intent(GoodsReceiverUtil.CATEGORY_RECOMMEND_CHANGE_ACTION).putExtra(EXTRA_MARKET_PRODUCT_KEY, marketProduct));
    }

    /**
     * Both id and wk_itemid are set, so a listener can match the deleted product by either
     * identifier.
     */
    public static void sendDelGoodsReceiver(Context context, String id, String wkItemId) {
        MarketProduct product = new MarketProduct();
        product.setId(id);
        product.setWk_itemid(wkItemId);
        context.sendBroadcast(new Intent(GoodsReceiverUtil.DEL_GOODS_ACTION).putExtra(EXTRA_MARKET_PRODUCT_KEY, product));
    }

    /**
     * The status and shelves strings pass through unchanged, and buyUrl is included so a listener
     * can update the product's purchase link along with its shelf state.
     */
    public static void sendDownUpShelvesReceiver(Context context, String id, String wkItemId, String status, String shelves, String buyUrl) {
        MarketProduct product = new MarketProduct();
        product.setId(id);
        product.setWk_itemid(wkItemId);
        product.setBuy_url(buyUrl);
        product.setStatus(status);
        product.setShelves(shelves);
        context.sendBroadcast(new Intent(GoodsReceiverUtil.DOWN_UP_SHELVES_GOODS_ACTION).putExtra(EXTRA_MARKET_PRODUCT_KEY, product));
    }

    /**
     * The product is keyed only by wk_itemid and carries the new title, main image and SKU list as
     * passed. A null argument simply leaves that field unset.
     */
    public static void sendEditReceiver(Context context, String wk_itemid, String index_image, String title, List<ProductSku> sku) {
        MarketProduct product = new MarketProduct();
        product.setWk_itemid(wk_itemid);
        product.setIndex_image(index_image);
        product.setTitle(title);
        product.setSku(sku);
        context.sendBroadcast(new Intent(GoodsReceiverUtil.EDIT_GOODS_ACTION).putExtra(EXTRA_MARKET_PRODUCT_KEY, product));
    }

    /**
     * Carries no product, so a listener cannot tell what changed and has to reload its whole list.
     */
    public static void sendRefreshReceiver(Context context){
        context.sendBroadcast(new Intent(GoodsReceiverUtil.REFRESH_GOODS_ACTION));
    }

    public static void sendGoodsDetailShelvesReceiver(Context context){
        context.sendBroadcast(new Intent(GoodsReceiverUtil.GOODS_DETAIL_SHELVES_ACTION));
    }
}
