/*
 * Fills in the sections of a goods detail screen from product and shop data held in fields:
 * red-packet and promotion areas, a list of open auto-join groups, a group-buy rule card with a
 * countdown, consignment prompts, supplier capability tags, shop ratings and service tip tags.
 * Each init method reads fields such as goodsType, the three MarketProduct objects, shopDetail and
 * isWp. It then shows or hides view fields that it dereferences directly, so those views and data
 * must be assigned before the methods run. When a countdown in the auto-join list expires it calls
 * getAutoGroupInfo, and when the rule-card countdown expires it calls refreshInfoFromServer.
 * Network work is started through methods such as requestPromotionInfo, requestGoods and
 * requestShopCollectAndAttention.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.common.Constants;
import com.hs.yjseller.entities.AutoJoinInfo;
import com.hs.yjseller.entities.GoodsDetialConfig;
import com.hs.yjseller.entities.GroupBuyRule;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.ShopAttr;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.fightgroup.view.GBCountDownView;
import com.hs.yjseller.utils.DisplayUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.PhotoViewPagerPopWindow;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.FlowLayout;
import com.hs.yjseller.view.ShopLevelView;
import com.hs.yjseller.view.tagView.DrawbleTagLineView;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.Calendar;
import java.util.List;

public class BaseGoodsDetActivity extends BaseActivity implements PhotoViewPagerPopWindow.OnLongClickListener {
    /**
     * Read by initShopInfo, which hides the whole shop block when it is null, and by
     * initSupplierSetting, which dereferences it on the sell-type distribution path.
     */
    private Shop shopDetail;
    private TextView tvTopBarTitle;

    private String title;
    private String icon;

    private CircleImageView imgShopLogo;
    private TextView tvShopName;
    private TextView tvShopGoodsCount;
    private TextView tvShopSellerCount;
    private LinearLayout layoutPromotion;

    private LinearLayout layoutAutoTuan;
    private TextView tvAutoTitle;

    private FrameLayout layoutGroupRule;

    /**
     * Holds the supplier capability tags that initSupplierSetting adds, together with their click
     * handling.
     */
    private DrawbleTagLineView goods_detail_tag_line_view;// 卖家配置的供货商能力

    RelativeLayout goods_detial_red_packet_layout;

    /**
     * When true, the shop name, score and ratings come from getName, getShopScore and the getAvg*
     * getters and the level badge is hidden; when false, getTitle, getScore, the getScore_*
     * getters and the level badge are used.
     */
    private boolean isWp; // 是否是微铺商品详情页

    /**
     * curProductDetail drives the distribution checks, marketProductDetail supplies the tip tags,
     * and pintuanProductDetail supplies the auto-join groups and the group-buy rule.
     */
    private MarketProduct curProductDetail;
    private MarketProduct marketProductDetail;
    private MarketProduct pintuanProductDetail;

    private Constants.GoodsType goodsType;
    private Constants.GoodsStatus goodsStatus;
    /**
     * goodsStatus decides whether the rule countdown shows at all; pintuanGoodsStatus is checked
     * in addition before counting down to startTime for the seckill group type.
     */
    private Constants.GoodsStatus pintuanGoodsStatus;

    /**
     * Compared with startTime and endTime in initGroupRule; those two are multiplied by 1000
     * before reaching the countdown, the same scaling initAutoTuan applies to its seconds-based
     * expiry values.
     */
    private long currentTime;
    private long startTime;
    private long endTime;

    private LinearLayout layoutConsignment; // 分销
    private TextView tvConsignmentBuyTitle; // 分销提示语
    private TextView btnConsignmentBuy; // 分销按钮

    // 商品详情tips
    private FlowLayout layoutGoodsTips;
    private ImageView imgShopTips;

    /**
     * Assigned from the inflated rule card in initGroupRule; the auto-join rows use their own
     * local countdown views instead.
     */
    private GBCountDownView viewCountDown; // 拼团倒计时
    private TextView tvShopScore;
    private TextView tvShopSpeed;
    private TextView tvShopService;
    private TextView tvShopDescibe;
    private LinearLayout layoutShopInfo;

    private ShopLevelView shopsetting_level_label; // 店铺等级



    /**
     * 请求红包活动信息，并隐藏红包布局
     */
    private void redPacketInfo() {
        // The red-packet layout is hidden whether or not a request is issued, and for
        // TYPE_YIYUANGOU no request is made at all.
        if (goodsType != Constants.GoodsType.TYPE_YIYUANGOU) { // 一元购不请求红包活动接口
            requestRedPacketInfo();
        }
        goods_detial_red_packet_layout.setVisibility(View.GONE);
    }

    /**
     * 获取目前活动接口数据
     */
    private void getGoodsPromotionInfo() {
        // Same pattern as redPacketInfo: the promotion request is skipped for TYPE_YIYUANGOU, and
        // the promotion layout is hidden in every case.
        if (goodsType != Constants.GoodsType.TYPE_YIYUANGOU) { // 一元购不请求促销活动接口
            requestPromotionInfo();
        }
        layoutPromotion.setVisibility(View.GONE);
    }

    /**
     * 初始化结团列表
     */
    private void initAutoTuan(MarketProduct pintuanProductDetail) {
        // A null product, a product without auto-join info, and a null or empty group list all
        // hide the whole block.
        if (pintuanProductDetail != null && pintuanProductDetail.getAutoJoinInfo() != null) {
            final AutoJoinInfo autoJoinInfo = pintuanProductDetail.getAutoJoinInfo();
            List<AutoJoinInfo.Group> groups = autoJoinInfo.getGroups();
            if (groups != null && groups.size() != 0) {
                L.v("123", "initAutoTuan" + autoJoinInfo.toString());
                // Clearing also detaches the title view, so it is re-added as the first child;
                // from then on a child count of 1 means the title with no group rows.
                layoutAutoTuan.removeAllViews();

                layoutAutoTuan.setVisibility(View.VISIBLE);

                String title = autoJoinInfo.getTitle();
                tvAutoTitle.setText(Html.fromHtml(title));
                layoutAutoTuan.addView(tvAutoTitle);

                // 获取当前时间

                long currentTime = (Calendar.getInstance().getTimeInMillis()) / 1000;

                for (int i = 0; i < groups.size(); i++) {
                    final AutoJoinInfo.Group group = groups.get(i);
                    // expireDate arrives as a string in seconds; a non-numeric value makes
                    // Long.parseLong throw NumberFormatException and ends the loop.
                    long expireDate = Long.parseLong(group.expireDate);
                    // Groups that have already expired are skipped. With currentTime 1000, an
                    // expireDate of 1000 is skipped and an expireDate of 1001 is shown.
                    if (currentTime < expireDate) { // 不加载当前时间结束的拼团
                        final LinearLayout autoTuanItem = (LinearLayout) LinearLayout.inflate(this, R.layout.layout_gdetail_auto_tuan, null);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Rows after the title get an 8dp top margin, converted to pixels for the
                        // current screen density.
                        lp.setMargins(0, DisplayUtil.dip2px(this, 8.0F), 0, 0);
                        layoutAutoTuan.addView(autoTuanItem, lp);
                        L.v("123", "expireDate" + group.expireDate);
                        TextView tvNickName = (TextView) autoTuanItem.findViewById(R.id.tvNickName);
                        tvNickName.setText(group.nickname);

                        ImageView imgAutoTuan = (ImageView) autoTuanItem.findViewById(R.id.imgAutoTuan);
                        ImageLoaderUtil.displayImage(this, group.icon, imgAutoTuan);

                        GBCountDownView viewCountDown = (GBCountDownView) autoTuanItem.findViewById(R.id.viewCountDown);
                        viewCountDown.setViewHasBg(false);
                        // Seconds are scaled to milliseconds for the countdown, so an expireDate
                        // of 1001 becomes 1001000.
                        viewCountDown.setStopTimeAndRun(expireDate * 1000, "剩余", "结束");

                        viewCountDown.setTag(i);

                        viewCountDown.setOnTimerListener(new GBCountDownView.OnTimerListener() {
                            @Override
                            public void onTimerFinish() {
                                // If only the title and this row remain (2 children), everything
                                // is cleared; otherwise only this row is removed. In both cases
                                // getAutoGroupInfo is called afterwards.
                                if (layoutAutoTuan.getChildCount() == 2) {
                                    layoutAutoTuan.removeAllViews();
                                } else {
                                    layoutAutoTuan.removeView(autoTuanItem);
                                }
                                getAutoGroupInfo();
                            }
                        });

                        TextView view = (TextView) autoTuanItem.findViewById(R.id.btnAutoTuan);
                        // The row's segue is stored as its tag and read back in the click handler,
                        // so each row opens its own group.
                        autoTuanItem.setTag(group.segue);
                        autoTuanItem.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                GlobalPageSegue autoSegue = (GlobalPageSegue) v.getTag();
                                if (autoSegue != null) {
                                    // The controller opens the page the segue describes; a row
                                    // whose tag is null does nothing on click.
                                    WebViewNativeMethodController controller = new WebViewNativeMethodController(BaseGoodsDetActivity.this, null);
                                    controller.segueAppSpecifiedPages(autoSegue);
                                    IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "partake", "tap", segue);
                                }
                            }
                        });
                    }
                }
                // If every group had expired, only the title remains and the block is hidden.
                if (layoutAutoTuan.getChildCount() <= 1) {
                    layoutAutoTuan.setVisibility(View.GONE);
                }
            } else {
                layoutAutoTuan.setVisibility(View.GONE);
            }
        } else {
            layoutAutoTuan.setVisibility(View.GONE);
        }
    }

    private void initGroupRule() { // 拼团活动规则
        // Without a rule, the else branch hides the layoutGroupRule field container.
        if (pintuanProductDetail != null && pintuanProductDetail.getGroupBuyRule() != null) {
            GroupBuyRule groupBuyRule = pintuanProductDetail.getGroupBuyRule();
            PictureInfo info = groupBuyRule.getInfo();
            Action action = groupBuyRule.getAction();
            LinearLayout layoutRule = null;
            // info is used without a null check, so a rule must carry picture info.
            List<String> extInfo = info.getExtInfo();
            // Four group types use the picture-style card and four others use the list-style card.
            // Any other goodsType leaves layoutRule null, so nothing is added.
            switch (goodsType) {
            case TYPE_TUANGOU:
            case TYPE_NEW_USER_GROUP:
            case TYPE_OVERSEAS_GROUP:
            case TYPE_FREE_GROUP: {
                layoutRule = (LinearLayout) LinearLayout.inflate(this, R.layout.layout_gdetail_group_rule1, null);
                final TextView tvGroupRuleDesc = (TextView) layoutRule.findViewById(R.id.tvGroupRuleDesc);
                final ImageView imgGroupRulePic = (ImageView) layoutRule.findViewById(R.id.imgGroupRulePic);
                ImageLoader.getInstance().loadImage(info.getPictureUrl(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // Height-to-width ratio of the bitmap keeps its aspect: a bitmap 800 wide
                        // and 400 high gives 0.5, so a view 600 px wide gets a height of 300. The
                        // view's width at load time is used.
                        float ratio = (float) ((loadedImage.getHeight() * 1.0) / (loadedImage.getWidth()));
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgGroupRulePic.getLayoutParams();
                        layoutParams.height = (int) (imgGroupRulePic.getWidth() * ratio);
                        imgGroupRulePic.setLayoutParams(layoutParams);
                        imgGroupRulePic.setImageBitmap(loadedImage);
                    }
                });
                // The description line is shown only when the extra info has at least one entry.
                if (extInfo != null && extInfo.size() > 0) {
                    tvGroupRuleDesc.setVisibility(View.VISIBLE);
                    // 只取第一条数据
                    for (int i = 0; i < extInfo.size(); i++) {
                        tvGroupRuleDesc.setText(info.getExtInfo().get(0));
                    }
                } else {
                    tvGroupRuleDesc.setVisibility(View.GONE);
                }
                break;
            }
            case TYPE_ONE_GROUP:
            case TYPE_SECKILL_GROUP:
            case TYPE_SUPER_GROUP:
            case TYPE_TRIAL_GROUP: {
                layoutRule = (LinearLayout) LinearLayout.inflate(this, R.layout.layout_gdetail_group_rule2, null);
                // This local layoutGroupRule is the list inside the inflated card and shadows the
                // FrameLayout field with the same name.
                LinearLayout layoutGroupRule = (LinearLayout) layoutRule.findViewById(R.id.layoutGroupRule);
                if (extInfo != null && extInfo.size() > 0) {
                    layoutGroupRule.setVisibility(View.VISIBLE);
                    // One row is added per extra-info entry, in order, so three strings produce
                    // three rows.
                    for (int i = 0; i < extInfo.size(); i++) {
                        LinearLayout layoutRuleItem = (LinearLayout) LinearLayout.inflate(this, R.layout.layout_gdetail_group_rule2_item, null);
                        TextView tvGroupRuleDesc = (TextView) layoutRuleItem.findViewById(R.id.tvGroupRuleDesc);
                        layoutGroupRule.addView(layoutRuleItem);
                        tvGroupRuleDesc.setText(extInfo.get(i));
                    }
                } else {
                    layoutGroupRule.setVisibility(View.GONE);
                }

                break;
            }
            default:
                break;
            }

            // Setup shared by both card styles. It stores the card's countdown in the
            // viewCountDown field.
            if (layoutRule != null) {
                // 团购倒计时显示range:、startTime ~ endTime，用startTime和endTime做条件判断
                viewCountDown = (GBCountDownView) layoutRule.findViewById(R.id.viewCountDown);
                viewCountDown.setViewHasBg(true);
                viewCountDown.setOnTimerListener(new GBCountDownView.OnTimerListener() {
                    @Override
                    public void onTimerFinish() {
                        // When the countdown reaches its target, refreshInfoFromServer is called.
                        refreshInfoFromServer();
                    }
                });

                TextView tvGroupRuleTitle = (TextView) layoutRule.findViewById(R.id.tvGroupRuleTitle);
                ImageView imgGroupAction = (ImageView) layoutRule.findViewById(R.id.imgGroupAction);

                // The card is passed to addGroupRuleLayout first; its title, icon and click
                // handler are filled in afterwards.
                addGroupRuleLayout(layoutRule);

                tvGroupRuleTitle.setText(info.getTitle());
                ImageLoaderUtil.displayImage(this, action.getIconUrl(), imgGroupAction);
                // The action's segue is kept as the icon's tag and read back on click; a null
                // segue makes the click do nothing.
                imgGroupAction.setTag(action.getSegue());

                imgGroupAction.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GlobalPageSegue segue = (GlobalPageSegue) v.getTag();
                        if (segue != null) {
                            WebViewNativeMethodController controller = new WebViewNativeMethodController(BaseGoodsDetActivity.this, null);
                            controller.segueAppSpecifiedPages(segue);
                        }
                    }
                });
                // 未结团时显示倒计时
                if (endTime > currentTime && goodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) {
                    // For a seckill group that has not started, it counts down to startTime. With
                    // current 50, start 100 and end 200 the target is 100000; at current 150 the
                    // target is 200000.
                    if (Constants.GoodsType.TYPE_SECKILL_GROUP == goodsType // 限时团
                            && currentTime < startTime && pintuanGoodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) // 未到开始时间
                    {
                        viewCountDown.setVisibility(View.VISIBLE);
                        viewCountDown.setStopTimeAndRun(startTime * 1000, "距开始", "");
                    } else { // 倒计时到结束时间
                        viewCountDown.setVisibility(View.VISIBLE);
                        viewCountDown.setStopTimeAndRun(endTime * 1000, "还剩", "");
                    }
                } else {
                    viewCountDown.setVisibility(View.INVISIBLE);
                }
            }
        } else { // 没有活动规则时隐藏
            layoutGroupRule.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化卖家代销模式
     */
    private void initConsignmentAction() { // 代销/分销按钮
        // The sell-type check comes first, so a product flagged for both modes gets the buy
        // prompt.
        if (curProductDetail.isSellTypeDistribution()) {
            layoutConsignment.setVisibility(View.VISIBLE);
            tvConsignmentBuyTitle.setText("这萌物还不错哦~");
            btnConsignmentBuy.setText("我要买"); // 分销
        } else if (curProductDetail.isSpreadTypeDistribution()) {
            layoutConsignment.setVisibility(View.VISIBLE);
            tvConsignmentBuyTitle.setText("分享赚钱，代销还可以获得返利哦~");
            btnConsignmentBuy.setText("我要代销");
        } else {
            layoutConsignment.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化商品供货商设置
     */
    private void initSupplierSetting() {
        // Tags appear only for sell-type distribution products whose shop has a non-empty icon
        // list; shopDetail must be non-null on this path.
        if (curProductDetail.isSellTypeDistribution()) { // 商品支持分销模式

            if (shopDetail.getShowIconForGoodsList().size() == 0) { // 供货商能力为空时，隐藏接口返回的配置数据
                goods_detail_tag_line_view.setVisibility(View.GONE);
            } else {
                // The click callback is registered before the tags are added, with addTags chained
                // on the value returned by the registration.
                goods_detail_tag_line_view.addOnItemClickCallBack(new DrawbleTagLineView.OnTagLineItemClickListener() {
                    @Override
                    public void itemClick(int position, GoodsDetialConfig goodsDetialConfig) {
                        // 退货  加入  供货商链接
                        if ("1".equals(goodsDetialConfig.getId())) {
                            goods_detail_tag_line_view.showContentView(position, goodsDetialConfig.getDescription());
                        } else if ("2".equals(goodsDetialConfig.getId())) { // 加入
                            CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
                                @Override
                                public void run() {
                                    requestJoinGroup();
                                }
                            });
                        } else if ("3".equals(goodsDetialConfig.getId()) && !Util.isEmpty(goodsDetialConfig.getTransferUrl())) { // 供货商链接
                            BaseWebViewActivity.startActivity(BaseGoodsDetActivity.this, goodsDetialConfig.getTransferUrl(), goodsDetialConfig.getName(), 2);
                        }
                    }
                }).addTags(shopDetail.getShowIconForGoodsList());
            }
        } else {
            goods_detail_tag_line_view.setVisibility(View.GONE);
        }
    }

    private void initShopInfo() { // 店铺信息
        if (shopDetail != null) {
            layoutShopInfo.setVisibility(View.VISIBLE);

            // The logo is loaded with display options sized to the logo's layout width and height.
            ImageLoaderUtil.displayImage(this, shopDetail.getLogo(), imgShopLogo, getDisplayImageOptions(imgShopLogo.getLayoutParams().width, imgShopLogo.getLayoutParams().height));
            tvShopName.setText(isWp ? shopDetail.getName() : shopDetail.getTitle());

            // The score is chosen by isWp but is only used in the Wp branch below.
            String score;
            if (isWp) {
                score = shopDetail.getShopScore();
            } else {
                score = shopDetail.getScore();
            }

            if (isWp) {
                shopsetting_level_label.setVisibility(View.GONE);
                imgShopTips.setVisibility(View.VISIBLE);
                // 微店评价
                tvShopScore.setVisibility(View.VISIBLE);
                String s = "评分" + MathUtil.with1DEC(score) + "分";
                tvShopScore.setText(s + "");

                // The shop type icon is shown only when its URL is non-empty; otherwise the view
                // is hidden.
                if (!Util.isEmpty(shopDetail.getShopTypeUrl())) {
                    ImageLoaderUtil.displayImage(this, shopDetail.getShopTypeUrl(), imgShopTips);
                } else {
                    imgShopTips.setVisibility(View.GONE);
                }

            } else {
                imgShopTips.setVisibility(View.GONE);
                tvShopScore.setVisibility(View.GONE);

                // 导购等级，文字替换为图标
                shopsetting_level_label.setVisibility(View.VISIBLE);
                // Non-Wp shops show a level badge drawn from the credit rating instead of a
                // numeric score.
                shopsetting_level_label.drawLevel(shopDetail.getCredit_rating(), false);
            }

            // Each rating line is HTML with a gray label and a #F95538 value. isWp selects the
            // getAvg* getters, and the getScore_* getters are used otherwise.
            String avgDeliverLevelStr = "<font color='#7a7a7a'>发货速度</font>  <font color='#F95538'>" + (isWp ? MathUtil.with1DEC(shopDetail.getAvgDeliverLevel()) : MathUtil.with1DEC(shopDetail.getScore_express())) + "</font> ";
            String avgServiceLevelStr = "<font color='#7a7a7a'>服务态度</font>  <font color='#F95538'>" + (isWp ? MathUtil.with1DEC(shopDetail.getAvgServiceLevel()) : MathUtil.with1DEC(shopDetail.getScore_service())) + "</font> ";
            String avgDescribeLevelStr = "<font color='#7a7a7a'>描述相符</font>  <font color='#F95538'>" + (isWp ? MathUtil.with1DEC(shopDetail.getAvgDescribeLevel()) : MathUtil.with1DEC(shopDetail.getScore_desc())) + "</font> ";

            tvShopSpeed.setText(Html.fromHtml(avgDeliverLevelStr));
            tvShopService.setText(Html.fromHtml(avgServiceLevelStr));
            tvShopDescibe.setText(Html.fromHtml(avgDescribeLevelStr));

            // 关注收藏
            requestShopCollectAndAttention(isWp ? segue.getAid() : segue.getShop_id());

            // Wp shops show the goods count and hot value from shopDetail. Otherwise the seller
            // count is made INVISIBLE, keeping its layout space, and requestGoods is called.
            if (isWp) {
                tvShopGoodsCount.setText(Html.fromHtml("<font color='#333333'>" + shopDetail.getGoodsCount() + "</font> <br/>全部商品"));
                tvShopSellerCount.setText(Html.fromHtml("<font color='#333333'>" + shopDetail.getHotValue() + "</font> <br/>人在卖"));
            } else {
                tvShopSellerCount.setVisibility(View.INVISIBLE);
                requestGoods();
            }
        } else {
            layoutShopInfo.setVisibility(View.GONE);
        }
    }

    private void initExplainInfo() { // 商品说明标签

        // A null or empty tag list hides the tips area.
        if (Util.isEmpty(marketProductDetail.getDeliverTime()) || marketProductDetail.getDeliverTime().size() <= 0) {
            layoutGoodsTips.setVisibility(View.GONE);
        } else {
            layoutGoodsTips.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls from duplicating the tags.
            layoutGoodsTips.removeAllViews();

            List<ShopAttr> attrList = marketProductDetail.getDeliverTime();
            for (ShopAttr t : attrList) {
                // Disabled attributes are skipped; if none are enabled, the area stays visible but
                // empty.
                if (t.getStateBoolean()) { // 只显示开启的标签
                    inflateTagView(t);
                }
            }
        }
    }

    /**
     * Inflates one tip row per attribute and appends it to layoutGoodsTips. The name is always
     * set, and the icon is shown only when the attribute has a URL.
     */
    private void inflateTagView(ShopAttr t) {
        View view = inflateView(R.layout.layout_gdetail_tips_item);
        ImageView imgTipsIcon = (ImageView) view.findViewById(R.id.imgTipsIcon);
        TextView tvTipsTitle = (TextView) view.findViewById(R.id.tvTipsTitle);
        tvTipsTitle.setText(t.getName());
        if (Util.isEmpty(t.getUrl())) {
            imgTipsIcon.setVisibility(View.GONE);
        } else {
            imgTipsIcon.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(this, t.getUrl(), imgTipsIcon, getDisplayImageOptions());
        }
        layoutGoodsTips.addView(view);
    }

    /**
     * The hidden state uses INVISIBLE rather than GONE, so the title keeps its space and the top
     * bar layout does not shift.
     */
    private void switchTopTitle(boolean isShow) {
        if (isShow) {
            tvTopBarTitle.setText("评价");
            tvTopBarTitle.setVisibility(View.VISIBLE);
        } else {
            tvTopBarTitle.setVisibility(View.INVISIBLE);
        }
    }
}
