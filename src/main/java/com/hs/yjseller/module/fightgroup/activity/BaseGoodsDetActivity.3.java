/*
 * Attaches the click handlers of a goods detail screen, covering the top bar, the more-menu, the
 * expandable description, the red-packet banner, the comment list, shop info, customer service,
 * favourites and the two bottom action buttons. Each handler reads shared state: the product
 * details, shopDetail, shopRelations, goodsType, sellType and topic. Most actions run inside
 * CheckLoginTool.startActivity, so they happen only once that call runs the Runnable. The bottom
 * buttons choose their action from the current text of their title views, not from a stored mode.
 * Switching between sell modes rewrites sellType on both the field and segue's goods and then
 * calls refreshInfoFromServer.
 */
package com.hs.yjseller.module.fightgroup.activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.common.Constants;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.goodstuff.GoodsDetailShelvesDialog;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.homepage.RequestMasterActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.market.PreviewActivity;
import com.hs.yjseller.module.fightgroup.view.GDetailSkuSelectDialog;
import com.hs.yjseller.module.fightgroup.view.ScrollUpAndDownLayout;
import com.hs.yjseller.shopmamager.GoodsManagerActivity;
import com.hs.yjseller.shopmamager.ShopCarActivity;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.PhotoViewPagerPopWindow;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ColorBtnsDialog;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.MkChannel;
import java.util.HashMap;

/**
 * Goods detail activity that also serves as the PhotoViewPagerPopWindow long-click listener;
 * setListener must run after every view field below has been assigned, because it dereferences
 * them without null checks (middleDividerView is the only exception).
 */
public class BaseGoodsDetActivity extends BaseActivity implements PhotoViewPagerPopWindow.OnLongClickListener {

    /**
     * Scrolled to its bottom section by the fast-to-bottom icon.
     */
    protected ScrollUpAndDownLayout scrollUpAndDownLayout;
    private LinearLayout layoutShopInfo;
    /**
     * May be null; the fast-to-bottom handler checks for that before selecting rb1.
     */
    private RadioGroup middleDividerView;
    /**
     * tvGroupPrice text is compared with "0元立即购" to send group joins to the free-coupon check
     * instead of the sku dialog.
     */
    private TextView tvGroupPrice, tvBottomCollect, tvBottomCustomer;
    private TextView btnConsignmentBuy;
    /**
     * The two bottom action areas; what a tap does depends on the text in tvActionTitle1 and
     * tvActionTitle2 at that moment.
     */
    private LinearLayout layoutBottomBtn1, layoutBottomBtn2;
    private TextView tvActionTitle1, tvActionTitle2;
    private TextView tvMoreComment;
    /**
     * Shown and hidden by the "more comments" handler; isShown() decides which way it toggles.
     */
    private PullToRefreshListView comment_list_view;
    private View tvTopBarBgAlpha;
    private ImageButton btnTopBarBack, btnTopBarShopCar, btnTopBarToShare;
    private MoreDropDownView btnTopBarMore;
    private ColorBtnsDialog colorBtnsDialog;
    private ImageView imgFastToBottom;
    /**
     * Chooses the shop-info target: ShopIndexActivity by shopId when true, PreviewActivity from
     * shopDetail when false.
     */
    private boolean isWp;

    private FrameLayout layoutDescAndSkuName;
    private TextView tvGoodsDescAndSkuName;
    private ImageView imgShowMoreDescAndSkuName;
    /**
     * Full description text used by the expand/collapse toggle; it must be non-null before that
     * layout is tapped, because both branches call methods on it.
     */
    private String descSkuNmeStr;
    /**
     * pin tuan sku select dialog
     */
    private GDetailSkuSelectDialog pintuanSkuSelectDialog;
    /**
     * common sku select dialog
     */
    private GDetailSkuSelectDialog normalSkuSelectDialog;
    /**
     * curProductDetail drives the cart, consignment, customer-service and "查看详情"/"查看名单" actions.
     */
    private MarketProduct curProductDetail;
    /**
     * marketProductDetail is used for sharing and shelving; a non-null pintuanProductDetail makes
     * the switch to sellType 1 clear the topic.
     */
    private MarketProduct pintuanProductDetail, marketProductDetail;
    private Shop shopDetail;
    private String goodsId;
    private String shopId;
    /**
     * Group topic passed to the share/shelves dialogs, the user list and the "更多拼团" goods list; it
     * is set to "" when switching to consignment while a pintuan detail exists.
     */
    private String topic;
    private String title;
    /**
     * Red-packet page URL read by the banner handler registered last in setListener.
     */
    private String redPackageUrl;
    /**
     * Must be non-null when a non-pintuan product is shared from the top bar, since it is compared
     * with equals() there.
     */
    private Constants.GoodsType goodsType;
    /**
     * Sell mode that the consignment button sets to 2 or 1 before reloading; its value at
     * setListener time is also copied into the more-menu statistics map.
     */
    private int sellType;
    /**
     * 详情简介用到
     */
    private int threeLineCharNum, spaceCharNum;
    /**
     * Chooses between cancelling and adding the goods attention request when the favourite button
     * is tapped.
     */
    private boolean isCollect;// has collected

    RelativeLayout goods_detial_red_packet_layout;


    /**
     * Relation of the current user to this shop; the MASTER and MYSLEF values unlock sharing,
     * shelving and editing of goods that are not wp distribution goods.
     */
    Shop.ShopRelations shopRelations;


    /**
     * While true, bottom button 1 ignores taps on distribution goods.
     */
    private boolean isAnimingAddGoods;

    /**
     * Registers every click handler in one pass; the handlers hold no result of their own and read
     * the fields when tapped, so fields loaded later are still seen.
     */
    protected void setListener() {
        imgFastToBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selects rb1 first so the divider's tab matches the content the layout scrolls
                // to.
                if (middleDividerView != null)
                    middleDividerView.check(R.id.rb1);
                scrollUpAndDownLayout.scrollToBottom();

                IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                        VkerApplication.getInstance().getPageName(), "twdetails", "tap", segue);
            }
        });
        layoutDescAndSkuName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow's selected state records expansion: selected means expanded, so this
                // branch collapses the text.
                if (imgShowMoreDescAndSkuName.isSelected()) {
                    imgShowMoreDescAndSkuName.setSelected(false);
                    imgShowMoreDescAndSkuName.setImageResource(R.drawable.gdetail_icon_arrow_down);
                    imgShowMoreDescAndSkuName.setVisibility(View.VISIBLE);
                    tvGoodsDescAndSkuName.setMaxLines(3);

                    // Collapsed text is cut to threeLineCharNum minus spaceCharNum chars, e.g. 60
                    // - 4 = 56; a negative result or one longer than the text falls back to the
                    // whole text, so a 40-char text with end 56 keeps all 40 chars and substring
                    // cannot throw.
                    int end = threeLineCharNum - spaceCharNum;
                    if (end<0 || end> descSkuNmeStr.length()) end = descSkuNmeStr.length();
                    tvGoodsDescAndSkuName.setText(descSkuNmeStr.substring(0, end));

                } else {
                    imgShowMoreDescAndSkuName.setSelected(true);
                    imgShowMoreDescAndSkuName.setImageResource(R.drawable.gdetail_icon_arrow_up);
                    // The arrow is hidden while expanded, but the whole layout stays clickable, so
                    // a second tap collapses again.
                    imgShowMoreDescAndSkuName.setVisibility(View.INVISIBLE);
                    tvGoodsDescAndSkuName.setMaxLines(Integer.MAX_VALUE);
                    tvGoodsDescAndSkuName.setText(descSkuNmeStr);
                }
            }
        });
        goods_detial_red_packet_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the URL kept on the application instance; nothing happens while it is
                // empty.
                if (!Util.isEmpty(VkerApplication.getInstance().redPackageUrl)) {
                    CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {

                        @Override
                        public void run() {
                            // The web page opens with the share button hidden and the more menu
                            // shown.
                            Intent it = new Intent(BaseGoodsDetActivity.this, BaseWebViewActivity.class);
                            it.putExtra("url", VkerApplication.getInstance().redPackageUrl);
                            it.putExtra("isHiddenShareBtn", true);
                            it.putExtra("isHiddenMoreMenu", false);
                            startActivity(it);
                        }
                    });
                }

            }
        });

        btnTopBarBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
        btnTopBarShopCar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored until the product detail has loaded.
                if (curProductDetail != null)
                {
                    CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                                    VkerApplication.getInstance().getPageName(), "cart", "tap", segue);
                            // Distribution sell type opens the goods manager; any other type opens
                            // the shopping cart with false.
                            if (curProductDetail.isSellTypeDistribution()) {
                                GoodsManagerActivity.startActivity(BaseGoodsDetActivity.this);
                            } else {
                                ShopCarActivity.startActivity(BaseGoodsDetActivity.this, false);
                            }
                        }
                    });
                }
            }
        });
        btnTopBarToShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing needs both the market detail and its web-view share data; otherwise a
                // "no share data" toast is shown.
                if (marketProductDetail == null || marketProductDetail.getWebViewShare() == null) {
                    ToastUtil.showCenter(BaseGoodsDetActivity.this, "无分享数据");
                } else {
                    IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                            VkerApplication.getInstance().getPageName(), "share", "tap", segue);
                    // Pintuan goods, free-group goods and gift goods always go through login and
                    // then share without shelves, with request code 102.
                    if (isPinTuanGoods() || goodsType.equals(Constants.GoodsType.TYPE_FREE_GROUP) ||
                            goodsType.equals(Constants.GoodsType.TYPE_MENG_GIFTS))
                    {
                        CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                GoodsDetailShelvesDialog.startDirectShareNoShelvesForResult(BaseGoodsDetActivity.this, 102, marketProductDetail, shopDetail, topic, true);
                            }
                        });
                    } else {
                        //如果是单独分享，并且自营商品，则判断拜师
                        if (null != marketProductDetail && null != shopDetail) {
                            // Direct-sell goods are shared without shelves at once, without the
                            // login check.
                            if (marketProductDetail.isSellTypeDirect()) {
                                GoodsDetailShelvesDialog.startDirectShareNoShelvesForResult(BaseGoodsDetActivity.this, 102, marketProductDetail, shopDetail, topic, true);
                            } else {
                                CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        // The condition reduces to "wp distribution goods, or
                                        // shopRelations is MASTER or MYSLEF"; any other relation
                                        // gets the apprentice toast instead of the
                                        // share-with-shelves dialog.
                                        if (marketProductDetail.isWpDistributionGoods()
                                                || (!marketProductDetail.isWpDistributionGoods()
                                                && (shopRelations == Shop.ShopRelations.MASTER || shopRelations == Shop.ShopRelations.MYSLEF))) {
                                            GoodsDetailShelvesDialog.startDirectShareShelvesForResult(BaseGoodsDetActivity.this,
                                                    101, marketProductDetail, shopDetail, topic, true, isIMShareShelves());
                                        } else {
                                            ToastUtil.showCenterForBusiness(BaseGoodsDetActivity.this, "你没有拜Ta为师，还不能分享哦~");
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

        // The map holds the sellType, shopId and goodsId strings as they are now; later changes to
        // sellType do not reach it.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sellType", "" + sellType);
        map.put("aid", "" + shopId);
        map.put("gid", "" + goodsId);
        btnTopBarMore.setPageName(VkerApplication.getInstance().getPageName(), map);
        btnTopBarMore.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {

            @Override
            public void onItemClick(int iconResId, String menuName, int position) {
                // Menu items are told apart by icon resource id; only the share icon acts, while
                // home and message just log a statistic.
                if (iconResId == R.drawable.icon_gray_share) {
                    if (marketProductDetail != null) {
                        if (marketProductDetail.getWebViewShare() == null) {
                            ToastUtil.showCenter(BaseGoodsDetActivity.this, "无分享数据");
                        } else {
                            IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                                    VkerApplication.getInstance().getPageName(), "share", "tap", segue);
                            // Same share rules as the top-bar share button, but with no goods-type
                            // special case.
                            if (null != marketProductDetail && null != shopDetail) {
                                if (marketProductDetail.isSellTypeDirect()) {
                                    GoodsDetailShelvesDialog.startDirectShareNoShelvesForResult(BaseGoodsDetActivity.this, 102, marketProductDetail, shopDetail, topic, true);
                                } else {
                                    CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
                                        @Override
                                        public void run() {
                                            if (marketProductDetail.isWpDistributionGoods()
                                                    || (!marketProductDetail.isWpDistributionGoods()
                                                    && (shopRelations == Shop.ShopRelations.MASTER || shopRelations == Shop.ShopRelations.MYSLEF))) {
                                                GoodsDetailShelvesDialog.startDirectShareShelvesForResult(BaseGoodsDetActivity.this,
                                                        101, marketProductDetail, shopDetail, topic, true, isIMShareShelves());
                                            } else {
                                                ToastUtil.showCenterForBusiness(BaseGoodsDetActivity.this, "你没有拜Ta为师，还不能分享哦~");
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                } else if (iconResId == R.drawable.icon_gray_home) {
                    IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                            VkerApplication.getInstance().getPageName(), "home", "tap", segue);
                } else if (iconResId == R.drawable.icon_gray_message) {
                    IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                            VkerApplication.getInstance().getPageName(), "message", "tap", segue);
                }
            }
        });
        btnConsignmentBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored until the product detail has loaded.
                if (curProductDetail == null) {
                    return;
                }
                // Distribution sell type: goods with direct spread type switch to sellType 2 and
                // reload, and other spread types prompt the user to share first.
                if (curProductDetail.isSellTypeDistribution()) {
                    if (curProductDetail.isSpreadTypeDirect()) {
                        IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                                VkerApplication.getInstance().getPageName(), "tobuy", "tap", segue);
                        // segue's goods and the field are both set to 2 before
                        // refreshInfoFromServer runs, so the reload sees the new mode.
                        segue.getGoods().setSellType(2);
                        sellType = 2;
                        refreshInfoFromServer();
                    } else {
                        // The dialog is built once and reused; initText resets its texts before
                        // each show.
                        if (colorBtnsDialog == null) {
                            colorBtnsDialog = new ColorBtnsDialog(BaseGoodsDetActivity.this,
                                    new ColorBtnsDialog.OnColorDialogCallBack() {

                                        @Override
                                        public void next(final Dialog dialog) {
                                            CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The topic comes from segue's goods here rather
                                                    // than from the topic field.
                                                    GoodsDetailShelvesDialog.startDirectShareShelvesForResult(BaseGoodsDetActivity.this,
                                                            101, marketProductDetail, shopDetail, segue.getGoods().getTopic(), true,
                                                            isIMShareShelves());
                                                }
                                            });
                                        }

                                        @Override
                                        public void cancel(Dialog dialog) {
                                        }
                                    });
                        }
                        colorBtnsDialog.initText(null,
                                "萌主，该商品需要分享出去进行购买哦~", "知道了", "立即分享").show();
                    }
                } else if (curProductDetail.isSpreadTypeDistribution()) {
                    // The user's own master distribution goods cannot be consigned; a notice is
                    // shown after login.
                    if (curProductDetail.isMasterDistributionGoods() && curProductDetail.isMineGoods(shopRelations)) {
                        CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                D.showCustomHorizontal(BaseGoodsDetActivity.this, null, "这是您自己的商品哦~", "知道了", null, null);
                            }
                        });

                    } else {
                        if (curProductDetail.isSelfGoods()) {
                            // Self goods of a shop where the user is not MASTER: the message
                            // depends on whether the user's own shop has a master shop id.
                            if (shopRelations != Shop.ShopRelations.MASTER) {
                                CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (VkerApplication.getInstance().getShop().isMasterShopIdEmpty()) {
                                            D.showCustomHorizontal(BaseGoodsDetActivity.this, null,
                                                    "你没有拜Ta为师，还不能代销哦~",
                                                    "知道了",
                                                    "我要拜师", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Only the positive button opens
                                                            // RequestMasterActivity for this shop; either button
                                                            // dismisses the dialog.
                                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                                RequestMasterActivity.startActivity(BaseGoodsDetActivity.this, shopDetail.getShop_id());
                                                            }
                                                            dialog.dismiss();
                                                        }
                                                    });
                                        } else {
                                            D.showCustomHorizontal(BaseGoodsDetActivity.this, null,
                                                    "你已经有师傅了\n不能再代销其他人的自营商品哦~",
                                                    "知道了",
                                                    null, null);
                                        }
                                    }
                                });
                                // Returns from onClick straight away, before sellType changes; the
                                // dialog itself appears only when the login Runnable runs later.
                                return;
                            }
                        }
                        // Switches to sellType 1 on both segue's goods and the field before the
                        // reload.
                        segue.getGoods().setSellType(1);
                        sellType = 1;
                        // When a pintuan detail exists, the topic is cleared on both segue's goods
                        // and the field, so the reload runs without the group topic.
                        if (pintuanProductDetail != null) {
                            segue.getGoods().setTopic(null);
                            topic = "";
                        }
                        IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                                VkerApplication.getInstance().getPageName(), "tosell", "tap", segue);
                        refreshInfoFromServer();
                    }
                }
            }
        });
        // Reads the redPackageUrl field of this activity; no request starts while it is empty.
        goods_detial_red_packet_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.isEmpty(redPackageUrl)) {
                    CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {

                        @Override
                        public void run() {
                            Intent it = new Intent(BaseGoodsDetActivity.this, BaseWebViewActivity.class);
                            it.putExtra("url", redPackageUrl);
                            it.putExtra("isHiddenShareBtn", true);
                            it.putExtra("isHiddenMoreMenu", false);
                            startActivity(it);
                        }
                    });
                }

            }
        });

        /** 更多评论 */
        tvMoreComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the comment list; showing it also switches the title, loads the top-bar
                // images with true and sets the top-bar background alpha to 1, fully opaque.
                if (comment_list_view.isShown()) {
                    hiddenMenuAnim(comment_list_view);
                    switchTopTitle(false);
                } else {
                    showMenuAnim(comment_list_view);
                    switchTopTitle(true);
                    iniTopBarImgData(true);
                    tvTopBarBgAlpha.setAlpha(1);
                }
            }
        });

        /** 店铺信息 */
        layoutShopInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                        VkerApplication.getInstance().getPageName(), "shop", "tap", segue);
                // A wp shop opens its index by shopId; other shops open a preview from
                // shopDetail's name and location, and nothing happens while shopDetail is null.
                if (isWp) {
                    ShopIndexActivity.startActivity(BaseGoodsDetActivity.this, shopId);
                } else {
                    if (shopDetail != null) {
                        PreviewActivity.startActivityOnlyUrl(BaseGoodsDetActivity.this, shopDetail.getName(), shopDetail.getLocation());
                    }
                }
            }
        });
        /** 客服 */
        tvBottomCustomer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                        VkerApplication.getInstance().getPageName(), "service", "tap", segue);
                CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        // curProductDetail must be loaded here. Wp distribution goods start a
                        // goods consult with marketProductDetail; other goods consult the shop by
                        // shopId.
                        if (curProductDetail.isWpDistributionGoods()) {
                            ConsultTransitActivity.startActivityShopGoodsConsult(BaseGoodsDetActivity.this, marketProductDetail);
                        } else {
                            ConsultTransitActivity.startActivityMDer(BaseGoodsDetActivity.this, shopId);
                        }
                    }
                });
            }
        });
        /** 收藏 */
        tvBottomCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        // isCollect chooses cancel or add; only the add path logs the "collection"
                        // statistic.
                        if (isCollect) {
                            requestCancelGoodsAttention();
                        } else {
                            requestAddGoodsAttention();
                            IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                                    VkerApplication.getInstance().getPageName(), "collection", "tap", segue);
                        }
                    }
                });
            }
        });
        layoutBottomBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        // The title is read inside the Runnable, after login, so it reflects the
                        // text at that moment.
                        final String title = tvActionTitle1.getText().toString();
                        // marketProductDetail must be non-null here. Distribution goods map the
                        // title to shelving actions; other goods map it to buying actions.
                        if (marketProductDetail.isSellTypeDistribution()) {
                            // A running add-goods animation blocks repeated shelving taps.
                            if (isAnimingAddGoods) {
                                return;
                            }
                            // "下架" uses request code 105, "上架代销" 104 and "编辑" 106, all through
                            // startDirectShelvesForResult with the topic from segue's goods.
                            if ("下架".equals(title)) {
                                GoodsDetailShelvesDialog.startDirectShelvesForResult(BaseGoodsDetActivity.this,
                                        105,
                                        marketProductDetail,
                                        shopDetail,
                                        segue.getGoods().getTopic());

                            } else if ("上架代销".equals(title)) {
                                // Shelving needs wp distribution goods or a MASTER or MYSLEF
                                // relation, the same rule as sharing.
                                if (marketProductDetail.isWpDistributionGoods()
                                        || (!marketProductDetail.isWpDistributionGoods() && (shopRelations == Shop.ShopRelations.MASTER || shopRelations == Shop.ShopRelations.MYSLEF))) {
                                    GoodsDetailShelvesDialog.startDirectShelvesForResult(BaseGoodsDetActivity.this,
                                            104,
                                            marketProductDetail,
                                            shopDetail,
                                            segue.getGoods().getTopic());
                                } else {
                                    ToastUtil.showCenterForBusiness(BaseGoodsDetActivity.this, "你没有拜Ta为师，还不能上架哦~");
                                }
                            } else if ("编辑".equals(title)) {
                                // Editing reduces to "wp distribution goods, or shopRelations is
                                // MYSLEF"; a MASTER relation is not enough.
                                if (marketProductDetail.isWpDistributionGoods()
                                        || (!marketProductDetail.isWpDistributionGoods() && (shopRelations == Shop.ShopRelations.MYSLEF))) {
                                    GoodsDetailShelvesDialog.startDirectShelvesForResult(BaseGoodsDetActivity.this,
                                            106,
                                            marketProductDetail,
                                            shopDetail,
                                            segue.getGoods().getTopic());
                                } else {
                                    ToastUtil.showCenterForBusiness(BaseGoodsDetActivity.this, "你没有拜Ta为师，还不能上架哦~");
                                }
                            }
                        } else {
                            // Users cannot buy self goods from their own shop (MYSLEF);
                            // canNotBuyTip handles that case.
                            if (Shop.
                                    ShopRelations.MYSLEF == shopRelations &&
                                    marketProductDetail.isSelfGoods()) {
                                canNotBuyTip();
                            } else {
                                // The three title checks are separate ifs, but since the title is
                                // a single string at most one of them matches.
                                if ("加入购物车".equals(title)) {
                                    // The cart title opens the normal sku dialog with 0; "单独购买"
                                    // uses 2 and "立即抢购"/"立即购买" on button 2 use 1.
                                    normalSkuSelectDialog.showDialog(0);
                                    IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                                            VkerApplication.getInstance().getPageName(), "tocart", "tap", segue);
                                }

                                if ("单独购买".equals(title)) {
                                    IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                                            VkerApplication.getInstance().getPageName(), "buyseparately", "tap", segue);
                                    normalSkuSelectDialog.showDialog(2);
                                }
                                if ("查看详情".equals(title)) {
                                    IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                                            VkerApplication.getInstance().getPageName(), "detail", "tap", segue);
                                    // "查看详情" routes to the product's tuan segue through a
                                    // controller built with a null second argument.
                                    WebViewNativeMethodController controller = new WebViewNativeMethodController(BaseGoodsDetActivity.this, null);
                                    controller.segueAppSpecifiedPages(curProductDetail.getTuansegue());
                                }
                            }
                        }
                    }
                });
            }
        });
        layoutBottomBtn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike button 1, the title is read at tap time, before any login check.
                final String title = tvActionTitle2.getText().toString();

                // "更多拼团" goes without login either to the group goods list or to the buyer home,
                // logs, and then always finishes this activity.
                if ("更多拼团".equals(title)) {

                    // The listed group types open GBGoodsListActivity through a segue whose
                    // channel pn is the topic; every other type goes to VDNewMainActivity with
                    // "BuyerHome".
                    if (goodsType == Constants.GoodsType.TYPE_ONE_GROUP || goodsType == Constants.GoodsType.TYPE_SECKILL_GROUP
                            || goodsType == Constants.GoodsType.TYPE_SUPER_GROUP || goodsType == Constants.GoodsType.TYPE_OVERSEAS_GROUP
                            || goodsType == Constants.GoodsType.TYPE_FREE_GROUP) {

                        // This local segue lives only inside the if block, so the statistics call
                        // after the block logs with the segue field, not with this one.
                        GlobalPageSegue segue = new GlobalPageSegue();
                        BaseSegueParams baseSegueParams = new BaseSegueParams();
                        MkChannel mc = new MkChannel();
                        mc.setPn(topic);
                        baseSegueParams.setMc(mc);

                        segue.setSegue(baseSegueParams);
                        segue.setDest("GBGoodsListActivity");
                        WebViewNativeMethodController controller = new WebViewNativeMethodController(BaseGoodsDetActivity.this, null);
                        controller.segueAppSpecifiedPages(segue);

                    } else {
                        VkerApplication.getInstance().gotoSpecifidActivity(VDNewMainActivity.class, "BuyerHome");
                    }
                    IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                            VkerApplication.getInstance().getPageName(), "moregroupbuy", "tap", segue);
                    finish();
                } else {
                    CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            // For distribution goods only "立即分享" acts, under the same
                            // MASTER/MYSLEF/wp rule as the other share paths.
                            if (marketProductDetail.isSellTypeDistribution()) {
                                if ("立即分享".equals(title)) {
                                    if (null != marketProductDetail && null != shopDetail) {
                                        if (marketProductDetail.isWpDistributionGoods()
                                                || (!marketProductDetail.isWpDistributionGoods()
                                                && (shopRelations == Shop.ShopRelations.MASTER || shopRelations == Shop.ShopRelations.MYSLEF))) {
                                            GoodsDetailShelvesDialog.startDirectShareShelvesForResult(BaseGoodsDetActivity.this,
                                                    101, marketProductDetail, shopDetail, segue.getGoods().getTopic(), true,
                                                    isIMShareShelves());
                                        } else {
                                            ToastUtil.showCenterForBusiness(BaseGoodsDetActivity.this, "你没有拜Ta为师，还不能分享哦~");
                                        }
                                    }
                                }
                            } else {
                                // Buy titles open the normal sku dialog with 1, unless the user is
                                // buying self goods from their own shop.
                                if ("立即抢购".equals(title) || "立即购买".equals(title)) {
                                    if (Shop.
                                            ShopRelations.MYSLEF == shopRelations &&
                                            marketProductDetail.isSelfGoods()) {
                                        canNotBuyTip();
                                    } else {
                                        IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                                                VkerApplication.getInstance().getPageName(), "buynow", "tap", segue);
                                        normalSkuSelectDialog.showDialog(1);
                                    }
                                } else if (title.contains("人团") || "我要参团".equals(title) || "继续参团".equals(title) || "申请试用".equals(title)) {
                                    // A group price shown as "0元立即购" skips the sku dialog and runs
                                    // checkFreeGrouponCoupon.
                                    if ("0元立即购".equals(tvGroupPrice.getText().toString())) {
                                        IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                                                VkerApplication.getInstance().getPageName(), "button", "tap", segue);
                                        checkFreeGrouponCoupon();
                                    } else {
                                        // The pintuan sku dialog opens with 3; the statistic label
                                        // is "join" for the join titles, "apply" for trial and
                                        // "opengroup" for titles containing "人团".
                                        pintuanSkuSelectDialog.showDialog(3);
                                        if ("我要参团".equals(title) || "继续参团".equals(title)) {
                                            IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                                                    VkerApplication.getInstance().getPageName(), "join", "tap", segue);
                                        } else if ("申请试用".equals(title)) {
                                            IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                                                    VkerApplication.getInstance().getPageName(), "apply", "tap", segue);
                                        } else {
                                            IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                                                    VkerApplication.getInstance().getPageName(), "opengroup", "tap", segue);
                                        }
                                    }
                                } else if ("查看名单".equals(title)) {
                                    // "查看名单" opens the user list for goodsId, the product's
                                    // activity id and the topic.
                                    GBUserListActivity.startActivity(BaseGoodsDetActivity.this, goodsId, curProductDetail.getActivityId(), topic);
                                    IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
                                            VkerApplication.getInstance().getPageName(), "winninglist", "tap", segue);
                                }

                            }
                        }
                    });
                }
            }
        });
    }
}
