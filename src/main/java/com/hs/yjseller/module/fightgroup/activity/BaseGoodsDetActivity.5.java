/*
 * Drives a product detail screen: it sets up a top bar that fades from transparent to opaque as
 * the detail scroll view moves, and it starts the network requests the screen needs. Each request
 * method passes a fixed integer request code, getIdentification() and this to a REST helper, along
 * with ids taken from the activity's fields, segue or marketProductDetail. isWp decides which id
 * pair is sent: wp_goods_id with aid, or goods_id with shop_id. scrollView must be assigned before
 * initTopBarView runs. marketProductDetail must be loaded before any method that reads it is
 * called.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.common.Constants;
import com.hs.yjseller.easemob.ConsultGroupTransitActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.entities.GoodsCollect;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.home.receiver.UnReadMsgCountReceiver;
import com.hs.yjseller.httpclient.AppraiseRestUsage;
import com.hs.yjseller.httpclient.CollectRestUsage;
import com.hs.yjseller.httpclient.CouponSoaRestUsage;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.httpclient.PromotionRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.module.fightgroup.view.GoodsDetailScrollView;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.PhotoViewPagerPopWindow;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.BadgeView;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.wellatra.library.net.bean.req.GetGoodsPromotionInfo;
import java.util.ArrayList;
import java.util.List;

public class BaseGoodsDetActivity extends BaseActivity implements PhotoViewPagerPopWindow.OnLongClickListener {

    /**
     * Enum product type; isPinTuanGoods tests it against six group-buy types, and the commission
     * request turns it into a "1"/"0" flag.
     */
    private Constants.GoodsType goodsType;
    /**
     * Sent as a decimal string ("" + sellType) in most requests as the sell flag or scenario;
     * stays 0 until something assigns it.
     */
    private int sellType = 0;
    protected FrameLayout layoutTopBar;
    protected GoodsDetailScrollView scrollView;
    private PullToRefreshListView comment_list_view;
    private AddressInfo defaultAddressInfo;
    private String goodsId, topic;
    /**
     * Selects the id pair for collect, group and status requests: wp_goods_id with aid when true,
     * goods_id with shop_id when false.
     */
    private boolean isWp;
    private String wp_goods_id;
    /**
     * Remembers which icon set was last applied, so iniTopBarImgData runs only when the alpha
     * crosses 0.8 and not on every scroll event.
     */
    boolean isWhiteBg;

    private MarketProduct marketProductDetail;

    private String shopId, relation_id;

    private LinearLayout layoutAutoTuan;
    private TextView tvAutoTitle;

    private View tvTopBarBgAlpha;
    private ImageButton btnTopBarBack, btnTopBarShopCar, btnTopBarToShare;
    private TextView tvTopBarTitle;

    private MoreDropDownView btnTopBarMore;

    private float curAlpha;
    private UnReadMsgCountReceiver goodsShopCarFrontReceiver;

    private BadgeView newMsgBadgeViewFront;

    /**
     * Scroll offset where the bar starts to fade in, also used as the length of the fade.
     */
    private int distance;

    /**
     * One-shot flag read and cleared by the next scroll callback.
     */
    private boolean isAutoScrollToTop;


    protected void initTopBarView() {
        // 商品详情TopBar
        layoutTopBar = (FrameLayout) findViewById(R.id.layoutTopBar);
        tvTopBarBgAlpha = findViewById(R.id.tvTopBarBgAlpha);
        btnTopBarBack = (ImageButton) findViewById(R.id.btnTopBarBack);
        tvTopBarTitle = (TextView) findViewById(R.id.tvTopBarTitle);
        btnTopBarShopCar = (ImageButton) findViewById(R.id.btnTopBarShopCar);
        btnTopBarMore = (MoreDropDownView) findViewById(R.id.btnTopBarMore);
        btnTopBarToShare = (ImageButton) findViewById(R.id.btnTopBarToShare);

        // The listener needs comment_list_view and tvTopBarBgAlpha to be non-null by the time the
        // first scroll event arrives.
        scrollView.setOnScrollChangedListener(new GoodsDetailScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                // Past distance, alpha grows linearly: with distance 200, scrollY 300 gives 0.5
                // and scrollY 380 gives 0.9, which switches to the white-background icons;
                // dropping back to 0.8 or below switches them back.
                if (scrollY > distance) {
                    curAlpha = (float) ((scrollY - distance) / (distance * 1.0));
                    tvTopBarBgAlpha.setAlpha(curAlpha);
                    if (curAlpha > 0.8 && !isWhiteBg) {
                        isWhiteBg = true;
                        iniTopBarImgData(isWhiteBg);
                    } else if (curAlpha <= 0.8 && isWhiteBg) {
                        isWhiteBg = false;
                        iniTopBarImgData(isWhiteBg);
                    }

                } else {
                    // At or below distance the bar is fully transparent, but the icons reset only
                    // at exactly 0. Between 1 and distance, isWhiteBg keeps its last value.
                    curAlpha = 0;
                    tvTopBarBgAlpha.setAlpha(0.0f);
                    if (scrollY == 0) {
                        isWhiteBg = false;
                        iniTopBarImgData(isWhiteBg);
                    }
                }
                if (isAutoScrollToTop) {
                    // The flag is cleared before scrollTo so the jump to the top happens once per
                    // request, even if scrollTo triggers another callback.
                    isAutoScrollToTop = false;
                    if (scrollY != 0) {
                        scrollView.scrollTo(0, 0);
                    }
                }
                // While the comment list is visible, this overrides the fade with an opaque bar
                // and white-state icons. It leaves isWhiteBg and curAlpha untouched, so the next
                // scroll with the list hidden recomputes them normally.
                if (comment_list_view.isShown()) {
                    iniTopBarImgData(true);
                    tvTopBarBgAlpha.setAlpha(1.0f);
                }
            }
        });
    }

    private void initAutoTuanView() {
        layoutAutoTuan = (LinearLayout) findViewById(R.id.layoutAutoTuan);
        tvAutoTitle = (TextView) findViewById(R.id.tvAutoTitle);
    }

    private boolean isPinTuanGoods() {
        // A null goodsType matches none of the six constants and yields false.
        return goodsType == Constants.GoodsType.TYPE_TUANGOU || goodsType == Constants.GoodsType.TYPE_ONE_GROUP
                || goodsType == Constants.GoodsType.TYPE_SECKILL_GROUP || goodsType == Constants.GoodsType.TYPE_SUPER_GROUP
                || goodsType == Constants.GoodsType.TYPE_NEW_USER_GROUP || goodsType == Constants.GoodsType.TYPE_OVERSEAS_GROUP;
    }

    private void addShareBtn() {
        // Adds the share entry under the label "分享". delShareBtn removes the entry by that same
        // label, so the two strings must stay identical.
        btnTopBarMore.replaceMenu(2, R.drawable.icon_gray_share, "分享", false);
    }

    private void delShareBtn() {
        btnTopBarMore.delMenuByName("分享");
    }

    private void initTopTitle() {
        // Badge attached to the cart button; the receiver returned by registration keeps it
        // updated and is held in goodsShopCarFrontReceiver.
        newMsgBadgeViewFront = new BadgeView(this, btnTopBarShopCar);
        newMsgBadgeViewFront.setBadgePosition(2);
        newMsgBadgeViewFront.setTextSize(10.0f);
        newMsgBadgeViewFront.setBackgroundResource(R.drawable.badgeview_red_background);
        newMsgBadgeViewFront.setGravity(Gravity.CENTER);
        goodsShopCarFrontReceiver = UnReadMsgCountReceiver.registerShopCartCountReceiver(this,
                newMsgBadgeViewFront);
    }

    /**
     * The Wp and Md detail/shop requests come in pairs with separate codes (1001/1004 for detail,
     * 1002/1005 for shop). Each one bumps the progress dialog count before sending.
     */
    private void requestProductDetailWp() {
        showProgressDialogCount();
        GoodsRestUsage.detailWp(1001, getIdentification(), this, goodsId, shopId, topic, "" + sellType, relation_id);
    }

    private void requestProductDetailMd() {
        showProgressDialogCount();
        GoodsRestUsage.detailAll(1004, getIdentification(), this, goodsId, shopId, "" + sellType, relation_id);
    }

    private void requestShopDetailWp() {
        showProgressDialogCount();
        FoundRestUsage.shopDetail(1002, getIdentification(), this, shopId);
    }

    private void requestShopDetailMd() {
        showProgressDialogCount();
        ShopRestUsage.smallDetail(1005, getIdentification(), this, shopId);
    }

    private void requestShopDetailAddressWp() {
        // No progress dialog here; reads marketProductDetail, so it must run after the detail has
        // loaded.
        FoundRestUsage.shopDetailNoTip(1015, getIdentification(), this, marketProductDetail.getAid());
    }

    private void requestCommentListWpAndMd() {
        String goods_id;
        // Distribution goods use the segment after the first underscore of wp_goods_id: "123_456"
        // sends "456", and "a_b_c" sends "b". Without an underscore the whole id is used. Other
        // goods send wk_itemid.
        if (marketProductDetail.isWpDistributionGoods()) {
            if (marketProductDetail.getWp_goods_id().contains("_")) {
                goods_id = marketProductDetail.getWp_goods_id().split("_")[1];
            } else {
                goods_id = marketProductDetail.getWp_goods_id();
            }
        } else {
            goods_id = marketProductDetail.getWk_itemid();
        }
        // Requests page pageNum with a page size of 10. The distribution flag also chooses whether
        // aid or shop_id identifies the seller.
        AppraiseRestUsage.getAppraiseList(1003, getIdentification(), this, goods_id,
                "" + pageNum, "10", marketProductDetail.isWpDistributionGoods() ? "1" : "0",
                "0", marketProductDetail.isWpDistributionGoods() ? marketProductDetail.getAid() : marketProductDetail.getShop_id());
    }

    /**
     * 查询商品佣金设置信息
     */
    private void requestCommissionInfoWpAndMd(String id, String goods_id, String is_wp) {
        // The last flag is "1" only for TYPE_TUANGOU; the other group-buy types send "0".
        OrderRestUsage.commissionInfo(1007, getIdentification(), this, goods_id, id, is_wp,
                goodsType == Constants.GoodsType.TYPE_TUANGOU ? "1" : "0");
    }

    /**
     * 查询商品是否在用户的关注列表
     */
    private void requestCheckGoodsAttention(String id, String goods_id) {
        // Skipped entirely when the current user's shop_id is empty, so no attention state is
        // fetched in that case.
        if (!Util.isEmpty(GlobalHolder.getHolder().getUser().shop_id)) {
            CollectRestUsage.checkGoodsAttention(1008, getIdentification(), this,
                    goods_id, id,
                    "" + segue.getGoods().getSellType(), segue.getPid(), segue.getTopic());
        }
    }

    /**
     * 商品关注
     */
    private void requestAddGoodsAttention() {
        showProgressDialogCount();
        GoodsCollect goodsCollect = new GoodsCollect();
        // Add and cancel build the same single GoodsCollect from segue and marketProductDetail.
        // They differ only in endpoint and request code (1009 versus 1010).
        if (isWp) {
            goodsCollect.setGoods_id(segue.getGoods().getWp_goods_id());
            goodsCollect.setShop_id(segue.getAid());
        } else {
            goodsCollect.setGoods_id(segue.getGoods().getGoods_id());
            goodsCollect.setShop_id(segue.getShop_id());
        }
        goodsCollect.setTopic(segue.getTopic());
        goodsCollect.setActivityId(marketProductDetail.getActivityId());
        goodsCollect.setScenarios("" + segue.getGoods().getSellType());
        List<GoodsCollect> list = new ArrayList<GoodsCollect>();
        list.add(goodsCollect);
        CollectRestUsage.addGoodsAttention(1009, getIdentification(), this, list, "0");
    }

    /**
     * 商品取消收藏
     */
    private void requestCancelGoodsAttention() {
        showProgressDialogCount();
        GoodsCollect goodsCollect = new GoodsCollect();
        if (isWp) {
            goodsCollect.setGoods_id(segue.getGoods().getWp_goods_id());
            goodsCollect.setShop_id(segue.getAid());
        } else {
            goodsCollect.setGoods_id(segue.getGoods().getGoods_id());
            goodsCollect.setShop_id(segue.getShop_id());
        }
        goodsCollect.setTopic(segue.getTopic());
        goodsCollect.setActivityId(marketProductDetail.getActivityId());
        goodsCollect.setScenarios("" + segue.getGoods().getSellType());
        List<GoodsCollect> list = new ArrayList<GoodsCollect>();
        list.add(goodsCollect);
        CollectRestUsage.cancelGoodsAttention(1010, getIdentification(), this, list, "0");
    }

    /**
     * 查询供货商是否收藏
     */
    private void requestShopCollectAndAttention(String shopId) {
        CollectRestUsage.getSupplierShopAttention(1011,
                getIdentification(), this, shopId);
    }

    /**
     * 查询微铺商品运费信息
     */
    private void requestWpFreight() {
        List<CartShopOrder> cartShopOrderWpList = getOrderWpFreightData();
        // An empty order list means no freight request is sent.
        if (cartShopOrderWpList.size() != 0) {
            OrderRestUsage.orderBuyerWpFreight(1012, getIdentification(),
                    this, defaultAddressInfo, cartShopOrderWpList, "1");
        }
    }

    /**
     * 查询买家所有地址
     */
    private void requestAddressInfo() {
        UserRestUsage.getUserAddressAll(1013, getIdentification(), this);
    }

    /**
     * 查询已上架的商品
     */
    private void requestGoods() {
        GoodsRestUsage.shopGoodsCount(1014, getIdentification(), this, shopId);
    }

    private void requestRedPacketInfo() {
        GoodsRestUsage.activityForAppDoubleone(1016, getIdentification(), this);
    }

    /**
     * 获取促销信息
     */
    private void requestPromotionInfo() {
        GetGoodsPromotionInfo getGoodsPromotionInfo = new GetGoodsPromotionInfo();
        // Sends the promotion query only when an aid can be derived from the wp goods id, that is,
        // when it is nonzero. Otherwise the method does nothing.
        if (marketProductDetail.getAidLongByWpGoodsId()!=0){
            getGoodsPromotionInfo.setAid(marketProductDetail.getAidLongByWpGoodsId());
            getGoodsPromotionInfo.setGoodsId(marketProductDetail.getGoodsIdLongByWpGoodsId());
            getGoodsPromotionInfo.setShopId(GlobalHolder.getHolder().getUser().getShopIdLong());
            getGoodsPromotionInfo.setAidGoodsId(marketProductDetail.getWp_goods_id());
            getGoodsPromotionInfo.setSellFlag("" + sellType);
            getGoodsPromotionInfo.setTopic(segue.getTopic());
            PromotionRestUsage.getGoodsPromotionInfo(this, 1017, getIdentification(), getGoodsPromotionInfo);
        }
    }

    private void requestJoinGroup() {
        // The first argument is aid or shop_id depending on isWp, paired with the second argument
        // 5 or 4 in the same branch.
        ConsultGroupTransitActivity.startActivityBusinessTrainingGroup(this, isWp ? segue.getAid() : segue.getShop_id(), isWp ? 5 : 4);
    }

    private void getGoodsRecommend() {
        String goodsId;
        // The local goodsId shadows the field, hence this.goodsId. A non-empty wp_goods_id takes
        // precedence.
        if (!Util.isEmpty(marketProductDetail.getWp_goods_id())) {
            goodsId = marketProductDetail.getWp_goods_id();
        } else {
            goodsId = this.goodsId;
        }
        GoodsRestUsage.getGoodsRecommend(this, 1018, getIdentification(), marketProductDetail.getShop_id(), marketProductDetail.getAid(), goodsId, "" + sellType);
    }

    private void checkUserGroup() {
        // Sends an empty string as the first parameter, along with the pin-tuan activity id and
        // the user's wid.
        GoodsRestUsage.checkUserGroup(this, 1019, getIdentification(), "", marketProductDetail.getPintuanActivityID(), user.wid);
    }

    private void checkFreeGrouponCoupon() {
        CouponSoaRestUsage.checkFreeGrouponCoupon(this, 1020, getIdentification());
    }

    private void getGoodsDetailShareData() {
        L.v("123", "getGoodsDetailShareData");
        // Builds the request body from the activity's fields and segue rather than from
        // marketProductDetail, so it does not need the detail to have loaded.
        MarketProduct marketProduct = new MarketProduct();
        marketProduct.setGoods_id(goodsId);
        marketProduct.setAid(segue.getAid());
        marketProduct.setOther_shop_id(segue.getShop_id());
        marketProduct.setTopic(topic);
        marketProduct.setScenarios("" + sellType);
        marketProduct.setWp_goods_id(wp_goods_id);
        marketProduct.setRelation_id(relation_id);

        GoodsRestUsage.getGoodsDetailShareData(this, 1021,
                getIdentification(), marketProduct);
    }

    private void getAutoGroupInfo() {
        // Calls the same detail endpoints as the 1001/1004 requests, but under code 1022 and
        // without bumping the progress dialog.
        if (isWp) {
            GoodsRestUsage.detailWp(1022, getIdentification(), this,
                    goodsId, shopId, topic, "" + sellType, relation_id);
        } else {
            GoodsRestUsage.detailAll(1022, getIdentification(), this,
                    goodsId, shopId, "" + sellType, relation_id);
        }
    }

    private void getTopicData() {
        showProgressDialogCount();
        // The local goodsType string shadows the enum field. It and scene stay null when segue has
        // no goods or no link info, and they are sent as null.
        String id = isWp ? wp_goods_id : goodsId;
        String goodsType = null;
        String scene = null;
        if (segue.getGoods() != null) {
            goodsType = segue.getGoods().getGoodsType();
        }
        if (segue.getLinkInfo() != null) {
            scene = (String) segue.getLinkInfo().get("scene");
        }
        GoodsRestUsage.getGoodsStatus(this, 1023, getIdentification(), shopId, id, "" + sellType, topic, relation_id, goodsType, scene);
    }


}
