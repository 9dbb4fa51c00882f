/*
 * Sets up a goods-detail screen. initVariable checks the incoming segue and derives the shop id,
 * goods id and sell type from either a combined wp goods id or a plain shop/goods id pair,
 * finishing the activity if neither is usable. initTopic resolves the topic from the segue goods
 * or the loaded product detail and writes it back to the segue goods. findViews places the detail
 * scroll view in the up/down layout and runs each section initializer. initData starts topic
 * loading and records the activity in a static list shared by all instances.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.RelativeLayout;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.module.fightgroup.view.GoodsDetailScrollView;
import com.hs.yjseller.module.fightgroup.view.ScrollUpAndDownLayout;
import com.hs.yjseller.utils.DisplayUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.PhotoViewPagerPopWindow;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import java.util.ArrayList;

public class BaseGoodsDetActivity extends BaseActivity implements PhotoViewPagerPopWindow.OnLongClickListener {
    private RelativeLayout layoutContent;
    protected GoodsDetailScrollView scrollView;
    protected ScrollUpAndDownLayout scrollUpAndDownLayout;
    private MarketProduct marketProductDetail;
    protected FragmentManager fragmentManager;
    private String wp_goods_id;
    private String goodsId;
    private int sellType;
    private boolean isWp;
    private float curAlpha;
    private int distance;
    private String shopId;
    private String relation_id;
    private String topic;
    /**
     * Static, so it is shared by every instance of this activity and outlives any single one;
     * initData keeps it at no more than three entries.
     */
    private static ArrayList<Activity> activities = new ArrayList<>();

    protected void initVariable() {
        L.v("123", "segue:" + segue);
        if (null == segue || null == segue.getGoods()) {
            finish();
            return;
        }
        // 有wp_goods_id
        if (!Util.isEmpty(segue.getAid()) && !Util.isEmpty(segue.getGoods().getWp_goods_id()) && segue.getGoods().getWp_goods_id().contains("_")) {
            shopId = segue.getAid();
            wp_goods_id = segue.getGoods().getWp_goods_id();
            // The goods id is the part after the first underscore, so a wp goods id of 12_345
            // gives 345; the contains check above ensures that index 1 exists.
            goodsId = wp_goods_id.split("_")[1];
            sellType = segue.getGoods().getSellType();
            // The derived id is written back to the segue goods, so later code that reads
            // getGoods_id sees the same value in both branches.
            segue.getGoods().setGoods_id(goodsId);
            isWp = true;
        } else if (!Util.isEmpty(segue.getShop_id()) && !Util.isEmpty(segue.getGoods().getGoods_id())) {
            shopId = segue.getShop_id();
            goodsId = segue.getGoods().getGoods_id();
            sellType = segue.getGoods().getSellType();
            isWp = false;
        } else {
            ToastUtil.showCenter(BaseGoodsDetActivity.this, "商品数据不正常");
            finish();
            return;
        }

        initTopic();
        relation_id = segue.getPid();
        if ("".equals(relation_id)) {
            relation_id = null;
        }
        fragmentManager = getSupportFragmentManager();
        // The 100dp distance is converted to pixels once here; curAlpha is reset to 0 on each
        // initialisation.
        distance = DisplayUtil.dip2px(this, 100);
        curAlpha = 0;
    }

    /**
     * Runs in three stages: fill an empty topic from the segue goods, then from the loaded product
     * detail, then clear the GroupLeaderGift topic when the detail's goods type is "0". Each stage
     * copies its result back to the segue goods.
     */
    private void initTopic() {
        if (Util.isEmpty(topic)) {
            if (segue != null && segue.getGoods() != null) {
                if (!Util.isEmpty(segue.getGoods().getTopic())) {
                    topic = segue.getGoods().getTopic();
                } else {
                    // With no explicit topic on the segue goods, the topic is derived from its
                    // goods type.
                    topic = MarketProduct.getTopicByGoodsType(segue.getGoods().getGoodsType());
                }
                segue.getGoods().setTopic(topic);
            }
        }
        if (Util.isEmpty(topic) && null != marketProductDetail) {
            if (null != marketProductDetail.getPintuan()) {
                // The pintuan goods type takes precedence over the product's own goods type.
                topic = MarketProduct.getTopicByGoodsType(marketProductDetail.getPintuan().getGoodsType());
            } else {
                topic = MarketProduct.getTopicByGoodsType(marketProductDetail.getGoodsType());
            }
            if (segue != null && segue.getGoods() != null) {
                segue.getGoods().setTopic(topic);
            }
        }
        if (null != marketProductDetail) {
            if ("GroupLeaderGift".equals(topic) && marketProductDetail.getGoodsType().equals("0")) {
                marketProductDetail.setTopic("");
                topic = "";
                segue.getGoods().setTopic(topic);
            }
        }
    }

    /**
     * isWp decides which identifiers are sent: the aid with the wp goods id, or the shop id with
     * the plain goods id.
     */
    private void refreshInfoFromServer() {
        if(isWp) {
            requestCheckGoodsAttention(segue.getAid(), segue.getGoods().getWp_goods_id());
            requestShopDetailWp();
        } else {
            requestShopDetailMd();
            requestCheckGoodsAttention(segue.getShop_id(), segue.getGoods().getGoods_id());
        }
    }

    protected void findViews() {
        layoutContent = (RelativeLayout) findViewById(R.id.layoutContent);
        scrollView = (GoodsDetailScrollView) inflateView(R.layout.layout_goods_base_detail);
        scrollUpAndDownLayout = (ScrollUpAndDownLayout) findViewById(R.id.layoutScrollUpAndDown);
        // The scroll view is attached to the up/down layout before the section initializers below
        // run.
        scrollUpAndDownLayout.addUpContentView(scrollView);
        initBaseView();
        initSkuView();
        initGoodsTipsView();
        initBottomBarView();
        initShopView();
        initGoodsCommentView();
        initBannerView();
        initTopBarView();
        initTopTitle();
        initSuggestGoodsView();
        initAutoTuanView();
    }

    protected void initData() {
        scrollUpAndDownLayout.setmTopBarHeight(0);
        getTopicData();
        // Close the oldest detail page once more than two are open
        if (activities.size() > 2) {
            // With three entries already recorded, the oldest is removed and finished before this
            // one is added, leaving three.
            activities.remove(0).finish();
        }
        activities.add(this);
    }

}
