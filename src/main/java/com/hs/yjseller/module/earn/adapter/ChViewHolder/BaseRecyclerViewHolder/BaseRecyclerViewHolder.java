/*
 * A RecyclerView view holder base that reads the screen width and density once, looks up view ids
 * by name, and handles item taps. On a tap it first tells the optional listener. For a
 * MarketProduct it then navigates in one of two ways: through the product's segue when one is
 * present, or by building goods-detail params and opening GoodsDetailActivity. In both cases it
 * then records a "tap" statistic tagged with pageName.
 */
package com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    protected Context context = null;

    protected int width = 0;
    protected float density = 0;

    private OnItemClickListener listener = null;

    public String pageName = null;//页面统计来源
    /**
     * @param hiddenView 初始化的view
     */
    public BaseRecyclerViewHolder(View hiddenView) {
        // Uses the item view's own context, so holders built this way need no separate context
        // argument.
        this(hiddenView, hiddenView.getContext());
    }

    public BaseRecyclerViewHolder(View hiddenView, Context context) {
        super(hiddenView);
        this.context = context;
        // Width in pixels and the density factor are read once here; subclasses can use them for
        // sizing without querying the display again.
        width = context.getResources().getDisplayMetrics().widthPixels;
        density = context.getResources().getDisplayMetrics().density;

    }

    /**
     * Resolves an "id" resource by its string name in the app's own package; getIdentifier returns
     * 0 when no such id exists.
     */
    protected int getViewId(String id) {
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    /**
     * The listener runs before the built-in navigation and cannot stop it, so a listener sees
     * every tap, including taps on MarketProduct items.
     */
    protected void onItemClick(int position, final Object object) {
        if (listener != null) {
            listener.onItemClick(position, object);
        }
        if (object != null && object instanceof MarketProduct) {
            MarketProduct tmpMarketProduct = (MarketProduct) object;
            if (tmpMarketProduct != null) {
                BaseSegueParams params;
                // Segue path: when the segue carries no goods object, one is created and attached,
                // so the index written next reaches the same params that segueAppSpecifiedPages
                // receives.
                if (tmpMarketProduct.getSegue() != null && tmpMarketProduct.getSegue().getSegue() != null) {
                    GoodsDetail goodsDetail = tmpMarketProduct.getSegue().getSegue().getGoods();
                    if (goodsDetail == null) {
                        goodsDetail = new GoodsDetail();
                        tmpMarketProduct.getSegue().getSegue().setGoods(goodsDetail);
                    }
                    goodsDetail.setIndex(tmpMarketProduct.getIndex());
                    params = tmpMarketProduct.getSegue().getSegue();
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
                    controller.segueAppSpecifiedPages(tmpMarketProduct.getSegue());
                } else {
                    //商品详情
                    params = new BaseSegueParams();
                    params.setPid(tmpMarketProduct.getActivityId());
                    GoodsDetail tmpGoodsDetail = new GoodsDetail();
                    String aid;
                    // Example: gid "123_456" gives aid "123" while wp_goods_id keeps the full
                    // "123_456"; a gid with no underscore becomes the aid unchanged.
                    if (!Util.isEmpty(tmpMarketProduct.getGid())) {//aid取gid中"_"之前的部分
                        aid = tmpMarketProduct.getGid().split("_")[0];
                        params.setAid(aid);
                        tmpGoodsDetail.setWp_goods_id(tmpMarketProduct.getGid());
                    } else {
                        aid = tmpMarketProduct.getAid();
                        params.setAid(aid);
                        tmpGoodsDetail.setWp_goods_id(tmpMarketProduct.getWp_goods_id());
                    }
                    tmpGoodsDetail.setIndex(tmpMarketProduct.getIndex());
                    tmpGoodsDetail.setSellType(tmpMarketProduct.getSellTypeInt());
                    tmpGoodsDetail.setTopic(tmpMarketProduct.getTopic());
                    params.setGoods(tmpGoodsDetail);
                    BaseActivity.startActivity(context, GoodsDetailActivity.class, params);
                }

                // params is whichever object the branch above produced, so the statistic describes
                // the page that was actually opened; the material type is turned into a string by
                // concatenation, and "good" is used when it is absent.
                if (tmpMarketProduct.getMaterialType() != null) {
                    IStatistics.getInstance(context).pageStatisticWithRecommand(pageName, "" + tmpMarketProduct.getMaterialType(), "tap", params, tmpMarketProduct.getRecomListId());
                } else {
                    IStatistics.getInstance(context).pageStatisticWithRecommand(pageName, "good", "tap", params, tmpMarketProduct.getRecomListId());
                }
            }
        }
    }

    /**
     * Callback for taps, receiving the adapter position and the bound item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Object object);
    }
}
