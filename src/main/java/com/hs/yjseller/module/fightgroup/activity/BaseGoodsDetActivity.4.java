/*
 * Builds a goods-detail screen by binding layout views into fields, swapping injected price,
 * group-rule and promotion views into their containers, and driving a lower area whose fragments
 * are switched by a tab bar. Tapping a banner image opens a photo popup, the comment list pages
 * through pull-down and pull-up refreshes, and tapping a recommended product opens another detail
 * screen and records a statistics event. The init methods fill the view fields through
 * findViewById, so they must run after the content view is set, and each setter or handler that
 * touches a field needs its init method to have run first. Lower fragments must be handed in
 * through setDownContentFragment before any tab switch calls showDownFragment, and
 * fragmentManager, scrollUpAndDownLayout and scrollView must be non-null before the methods that
 * use them.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GoodsCommentAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.fightgroup.adapter.GBDetailGoodsRecommendAdapter;
import com.hs.yjseller.module.fightgroup.view.GDetailSkuSelectDialog;
import com.hs.yjseller.module.fightgroup.view.GoodsDetailScrollView;
import com.hs.yjseller.module.fightgroup.view.ScrollUpAndDownLayout;
import com.hs.yjseller.utils.PhotoViewPagerPopWindow;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ActiveLabelView;
import com.hs.yjseller.view.FlowLayout;
import com.hs.yjseller.view.GridViewNoScroll;
import com.hs.yjseller.view.ShopLevelView;
import com.hs.yjseller.view.UIComponent.Banner.BannerView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.tagView.DrawbleTagLineView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;

/**
 * Base Activity for goods-detail screens; it registers as the long-click listener type of the
 * photo popup used for banner images.
 */
public class BaseGoodsDetActivity extends BaseActivity implements PhotoViewPagerPopWindow.OnLongClickListener {

    protected FragmentManager fragmentManager;
    /**
     * Fragments for the lower area, indexed by tab position 0 and 1; it stays null until
     * setDownContentFragment stores a list, and showDownFragment and hideFragments both read it.
     */
    private List<ScrollUpAndDownLayout.ScrollFragment> downFragmens;
    protected ScrollUpAndDownLayout scrollUpAndDownLayout;
    /**
     * Tab bar inflated by setDownFragmentMode; its checked id decides which lower fragment is
     * shown.
     */
    private RadioGroup middleDividerView;
    private int sellType;

    private ImageView imgFastToBottom;
    private FrameLayout layoutDescAndSkuName;
    private FrameLayout layoutGroupRule;
    private LinearLayout layoutPromotion;
    private LinearLayout layoutConsignment;
    private TextView tvConsignmentBuyTitle;
    private TextView btnConsignmentBuy;
    private ImageView goods_detial_top_img_over;

    //新版头部价格布局
    private FrameLayout layoutPrice;
    //商品标题
    private TextView tvGoodsTitle;
    //商品描述
    private TextView tvGoodsDescAndSkuName;
    private ImageView imgShowMoreDescAndSkuName;
    //国旗、商品是否包邮、地址
    private FrameLayout goods_detial_address_layout;
    private ImageView imgCountryFlag;
    private TextView tvGoodsFreight;
    private TextView tvGoodsShippingAddress;
    private TextView tvGoodsSourceAddress;

    //商品属性标签
    private FlowLayout layoutGoodsTips;
    //底部工具栏
    private LinearLayout layoutBottomBar;
    private TextView tvBottomCustomer;
    private TextView tvBottomCollect;
    private LinearLayout layoutBottomBarAction;
    private LinearLayout layoutBottomBtn1;
    private LinearLayout layoutBottomBtn2;
    private TextView tvSinglePrice;
    private TextView tvActionTitle1;
    private TextView tvGroupPrice;
    private TextView tvActionTitle2;
    private TextView goods_detial_bottom_refresh_txt;
    private TextView goods_detial_bottom_remind_txt;
    private TextView goods_detial_bottom_buy_txt;
    private TextView goods_detial_bottom_market_price_buy_txt;//供货价格等购买按钮

    //详情上面提示
    RelativeLayout goods_detial_top_tip_layout;
    CircleImageView goods_detial_top_tip_img;
    TextView goods_detial_top_tip_txt;
    //活动标签
    private ActiveLabelView goods_detial_top_active_label;
    //倒计时活动提示
    RelativeLayout goods_detial_action_tip_layout;
    TextView goods_detial_action_tip_txt;
    ImageView goods_detial_action_tip_img;
    RelativeLayout goods_detial_red_packet_layout;
    TextView goods_detial_red_packet_txt;
    private ImageView goods_detial_red_packet_left;

    protected GoodsDetailScrollView scrollView;
    /**
     * The two sku dialogs are separate instances built in initSkuView, one for each purchase path.
     */
    private GDetailSkuSelectDialog normalSkuSelectDialog;//普通sku弹窗

    private GDetailSkuSelectDialog pintuanSkuSelectDialog;//拼团弹窗
    private TextView tvShopName;
    private ImageView imgShopTips;
    private TextView tvShopScore;
    private TextView tvEnterShop;
    private CircleImageView imgShopLogo;
    private TextView tvShopGoodsCount;
    private TextView tvShopSellerCount;
    private TextView tvShopAttentionCount;
    private TextView tvShopSpeed;
    private TextView tvShopService;
    private TextView tvShopDescibe;
    private LinearLayout goods_detial_assess_img_layout;
    private GoodsCommentAdapter adapter;
    private PullToRefreshListView comment_list_view;
    private BannerView bannerView;
    private PhotoViewPagerPopWindow photoViewPagerPopWindow;
    /**
     * Image URLs or paths passed to the photo popup; initBannerView starts it empty, so the popup
     * only has what is later put into this list.
     */
    private List<String> images;
    private LinearLayout layoutShopInfo;
    private LinearLayout layoutGoodsComment;
    private TextView tvCommentPraiseRate;
    private TextView tvMoreComment;
    private CircleImageView imgCommentUserPhoto;
    private TextView tvCommentUserName;
    private TextView tvCommentContent;
    private GridViewNoScroll gridGoodsRecommend;
    private LinearLayout layoutGoodsRecommend;
    private GBDetailGoodsRecommendAdapter goodsRecommendAdapter;
    private ShopLevelView shopsetting_level_label;
    private TextView tvBottomStatus;

    /**
     * Drops whatever price view was there before, so repeated calls leave exactly one child;
     * layoutPrice must already be bound by initBaseView.
     */
    public void addGoodsPriceLayout(View v) {
        layoutPrice.removeAllViews();
        layoutPrice.addView(v);
    }

    /**
     * Unlike the other two add methods, this also makes its container visible, so a group-rule
     * section stays hidden until a view is supplied.
     */
    public void addGroupRuleLayout(View v) {
        layoutGroupRule.setVisibility(View.VISIBLE);
        layoutGroupRule.removeAllViews();
        layoutGroupRule.addView(v);
    }

    /**
     * Replaces any earlier promotion content with v, leaving a single child.
     */
    public void addPromotionLayout(View v) {
        layoutPromotion.removeAllViews();
        layoutPromotion.addView(v);
    }

    private DrawbleTagLineView goods_detail_tag_line_view;

    /**
     * Inflates a fresh tab bar, hands it to scrollUpAndDownLayout as the middle divider and wires
     * tab changes to showDownFragment. For example, mode 2 keeps two tabs that switch between
     * fragments 0 and 1, while mode 1 removes the second tab so only one remains.
     * scrollUpAndDownLayout must be non-null when this runs.
     */
    public void setDownFragmentMode(int mode) {
        LinearLayout appearDivider = (LinearLayout) View.inflate(this, R.layout.layout_gdetail_middle_divider, null);
        middleDividerView = (RadioGroup) appearDivider.findViewById(R.id.layoutMiddleTab);
        setMiddleDividerView(appearDivider);
        middleDividerView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The rb1 id maps to position 0; any other checked id, including -1 after a
                // clearCheck, maps to position 1, which needs a second fragment in downFragmens.
                if (checkedId == R.id.rb1) {
                    showDownFragment(0);
                } else {
                    showDownFragment(1);
                }
            }
        });
        // Only mode 2 keeps both tabs
        if (mode != 2) {
            // The lone remaining tab gets a plain white background once its neighbour is removed.
            middleDividerView.getChildAt(0).setBackgroundColor(Color.WHITE);
            middleDividerView.removeViewAt(1);
        }
    }

    /**
     * @param downFragmens//设置下面要放的Fragment数据
     */
    protected List<ScrollUpAndDownLayout.ScrollFragment> setDownContentFragment(List<ScrollUpAndDownLayout.ScrollFragment> downFragmens) {
        // Keeps a reference to the given list rather than a copy, so later changes to that list
        // are what showDownFragment sees; the same list is returned to the caller.
        this.downFragmens = downFragmens;
        return downFragmens;
    }

    /**
     * @param middleDividerView//设置分割线
     */
    protected void setMiddleDividerView(View middleDividerView) {
        scrollUpAndDownLayout.setMiddleDividerView(middleDividerView);
    }

    /**
     * Builds one transaction that first hides every added lower fragment and then adds or shows
     * the chosen one, so only one fragment stays visible. The transaction is handed to
     * scrollUpAndDownLayout along with the target. position must be a valid index into
     * downFragmens, and each entry must be a Fragment, since it is cast.
     */
    protected void showDownFragment(int position) {
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(mFragmentTransaction);
        Fragment fragment = (Fragment) downFragmens.get(position);
        // The first visit to a position adds the fragment; later visits only show the instance
        // that is already added, so it keeps its state across tab switches.
        if (!fragment.isAdded()) {
            scrollUpAndDownLayout.addDownContentFragment(downFragmens.get(position), mFragmentTransaction);
        } else {
            scrollUpAndDownLayout.showDownContentFragment(downFragmens.get(position), mFragmentTransaction);
        }
    }

    private void hideFragments(FragmentTransaction mFragmentTransaction) {
        // Null entries and fragments that were never added are skipped; only attached ones are
        // hidden.
        for (int i = 0; i < downFragmens.size(); i++) {
            Fragment fragment = (Fragment) downFragmens.get(i);
            if (fragment != null && fragment.isAdded()) {
                mFragmentTransaction.hide(fragment);
            }
        }
    }

    /**
     * Binds the header, tip, label, price, rule, promotion, title, address and action-tip views;
     * this must run after the content view is set, or every lookup returns null.
     */
    private void initBaseView() {
        imgFastToBottom = (ImageView) findViewById(R.id.imgFastToBottom);
        goods_detial_top_img_over = (ImageView) findViewById(R.id.goods_detial_top_img_over);
        goods_detial_top_tip_layout = (RelativeLayout) findViewById(R.id.goods_detial_top_tip_layout);
        goods_detial_top_tip_img = (CircleImageView) findViewById(R.id.goods_detial_top_tip_img);
        goods_detial_top_tip_txt = (TextView) findViewById(R.id.goods_detial_top_tip_txt);
        goods_detial_top_active_label = (ActiveLabelView) findViewById(R.id.goods_detial_top_active_label);
        layoutPrice = (FrameLayout) findViewById(R.id.layoutPrice);
        layoutGroupRule = (FrameLayout) findViewById(R.id.layoutGroupRule);
        layoutPromotion = (LinearLayout) findViewById(R.id.layoutPromotion);
        layoutConsignment = (LinearLayout) findViewById(R.id.layoutConsignment);
        tvConsignmentBuyTitle = (TextView) findViewById(R.id.tvConsignmentBuyTitle);
        btnConsignmentBuy = (TextView) findViewById(R.id.btnConsignmentBuy);
        tvGoodsTitle = (TextView) findViewById(R.id.tvGoodsTitle);
        layoutDescAndSkuName = (FrameLayout) findViewById(R.id.layoutDescAndSkuName);
        tvGoodsDescAndSkuName = (TextView) findViewById(R.id.tvGoodsDescAndSkuName);
        imgShowMoreDescAndSkuName = (ImageView) findViewById(R.id.imgShowMoreDescAndSkuName);
        goods_detail_tag_line_view = (DrawbleTagLineView) findViewById(R.id.goods_detail_tag_line_view);
        goods_detial_address_layout = (FrameLayout) findViewById(R.id.goods_detial_address_layout);
        imgCountryFlag = (ImageView) findViewById(R.id.imgCountryFlag);
        tvGoodsFreight = (TextView) findViewById(R.id.tvGoodsFreight);
        tvGoodsShippingAddress = (TextView) findViewById(R.id.tvGoodsShippingAddress);
        tvGoodsSourceAddress = (TextView) findViewById(R.id.tvGoodsSourceAddress);
        goods_detial_action_tip_layout = (RelativeLayout) findViewById(R.id.goods_detial_action_tip_layout);
        goods_detial_action_tip_txt = (TextView) findViewById(R.id.goods_detial_action_tip_txt);
        goods_detial_action_tip_img = (ImageView) findViewById(R.id.goods_detial_action_tip_img);
        goods_detial_red_packet_layout = (RelativeLayout) findViewById(R.id.goods_detial_red_packet_layout);
        goods_detial_red_packet_txt = (TextView) findViewById(R.id.goods_detial_red_packet_txt);
        goods_detial_red_packet_left = (ImageView) findViewById(R.id.goods_detial_red_packet_left);
        // The status text view is looked up under an id that differs from its field name.
        tvBottomStatus = (TextView) findViewById(R.id.goods_detail_bottom_status_txt);
    }

    /**
     * Builds both sku dialogs up front with this Activity as their context.
     */
    private void initSkuView() {
        normalSkuSelectDialog = new GDetailSkuSelectDialog(this);
        pintuanSkuSelectDialog = new GDetailSkuSelectDialog(this);
    }

    private void initGoodsTipsView() {
        layoutGoodsTips = (FlowLayout) findViewById(R.id.layoutGoodsTips);
    }

    private void initBottomBarView() {
        layoutBottomBar = (LinearLayout) findViewById(R.id.layoutBottomBar);
        tvBottomCustomer = (TextView) findViewById(R.id.goods_detial_bottom_customer);
        tvBottomCollect = (TextView) findViewById(R.id.goods_detial_bottom_collect);
        layoutBottomBarAction = (LinearLayout) findViewById(R.id.layoutBottomBarAction);
        layoutBottomBtn1 = (LinearLayout) findViewById(R.id.layoutBottomBtn1);
        layoutBottomBtn2 = (LinearLayout) findViewById(R.id.layoutBottomBtn2);
        tvSinglePrice = (TextView) findViewById(R.id.tvSinglePrice);
        tvActionTitle1 = (TextView) findViewById(R.id.tvActionTitle1);
        tvGroupPrice = (TextView) findViewById(R.id.tvGroupPrice);
        tvActionTitle2 = (TextView) findViewById(R.id.tvActionTitle2);
        goods_detial_bottom_remind_txt = (TextView) findViewById(R.id.goods_detial_bottom_remind_txt);
        goods_detial_bottom_refresh_txt = (TextView) findViewById(R.id.goods_detial_bottom_refresh_txt);
        goods_detial_bottom_buy_txt = (TextView) findViewById(R.id.goods_detial_bottom_buy_txt);
        goods_detial_bottom_market_price_buy_txt = (TextView) findViewById(R.id.goods_detial_bottom_market_price_buy_txt);
    }

    private void initShopView() {
        layoutShopInfo = (LinearLayout) findViewById(R.id.goods_detial_shop_info_layout);
        imgShopLogo = (CircleImageView) findViewById(R.id.goods_detial_shop_logo);
        tvShopName = (TextView) findViewById(R.id.goods_detial_shop_name_txt);
        imgShopTips = (ImageView) findViewById(R.id.imgShopTips);
        tvShopScore = (TextView) findViewById(R.id.goods_detial_shop_grade_txt);
        tvEnterShop = (TextView) findViewById(R.id.tvEnterShop);
        tvShopGoodsCount = (TextView) findViewById(R.id.goods_detial_shop_goods_count_txt);
        tvShopSellerCount = (TextView) findViewById(R.id.goods_detial_shop_seller_count_txt);
        tvShopAttentionCount = (TextView) findViewById(R.id.goods_detial_shop_attention_count_txt);
        tvShopSpeed = (TextView) findViewById(R.id.goods_detial_shop_speed_txt);
        tvShopService = (TextView) findViewById(R.id.goods_detial_shop_attitude_txt);
        tvShopDescibe = (TextView) findViewById(R.id.goods_detial_shop_descibe_txt);
        shopsetting_level_label = (ShopLevelView) findViewById(R.id.shopsetting_level_label);
    }

    /**
     * Binds the comment summary views and sets up the pull-to-refresh comment list with its
     * adapter, divider, paging listener and empty view.
     */
    private void initGoodsCommentView() {
        layoutGoodsComment = (LinearLayout) findViewById(R.id.goods_detial_assess_layout);
        tvCommentPraiseRate = (TextView) findViewById(R.id.goods_detial_assess_title_txt);
        tvMoreComment = (TextView) findViewById(R.id.goods_detial_assess_more_txt);
        imgCommentUserPhoto = (CircleImageView) findViewById(R.id.goods_detial_user_header);
        tvCommentUserName = (TextView) findViewById(R.id.goods_detial_user_name_txt);
        tvCommentContent = (TextView) findViewById(R.id.goods_detial_assess_content_txt);
        goods_detial_assess_img_layout = (LinearLayout) findViewById(R.id.goods_detial_assess_img_layout);
        comment_list_view = (PullToRefreshListView) findViewById(R.id.comment_list_view);
        adapter = new GoodsCommentAdapter(BaseGoodsDetActivity.this);
        // The adapter and divider settings go on the inner ListView that the pull-to-refresh
        // wrapper holds, not on the wrapper.
        comment_list_view.getRefreshableView().setAdapter(adapter);
        comment_list_view.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.common_line_color)));
        comment_list_view.getRefreshableView().setDividerHeight(2);
        // A cache colour hint of 0 is fully transparent, so scrolling draws no solid colour behind
        // the rows.
        comment_list_view.getRefreshableView().setCacheColorHint(0);
        // BOTH turns on pull-down and pull-up, which feed the two callbacks below.
        comment_list_view.setMode(PullToRefreshBase.Mode.BOTH);
        comment_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets pageNum to 1 before requesting, so the list reloads from the
                // first page.
                pageNum = 1;
                requestCommentListWpAndMd();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests again without touching pageNum, so the page it loads depends on
                // the value pageNum already holds.
                requestCommentListWpAndMd();
            }
        });

        // The empty view is inflated with no parent and shown by the list whenever the adapter has
        // no rows; its action button is hidden, so it only shows an icon and a message.
        View emptyView = LayoutInflater.from(BaseGoodsDetActivity.this).inflate(R.layout.customer_empty_view, null);
        ImageView image = (ImageView) emptyView.findViewById(R.id.empty_icon);
        image.setImageResource(R.drawable.zw_icon1);
        TextView btn = (TextView) emptyView.findViewById(R.id.empty_button);
        btn.setVisibility(View.GONE);
        TextView text = (TextView) emptyView.findViewById(R.id.empty_text);
        text.setText("还没有评价哦~");
        comment_list_view.setEmptyView(emptyView);
    }

    /**
     * Sizes the banner as a square, with its height set to the screen width, for example 1080 px
     * wide gives 1080 px tall. It registers the banner as the scroll view's scale view, so
     * scrollView must be non-null, then wires taps to the photo popup.
     */
    private void initBannerView() {
        bannerView = (BannerView) findViewById(R.id.bannerView);
        ViewGroup.LayoutParams viewPagerParams = bannerView.getLayoutParams();
        viewPagerParams.height = Util.getScreenWidth(BaseGoodsDetActivity.this);
        bannerView.setLayoutParams(viewPagerParams);
        scrollView.setScaleView(bannerView);

        photoViewPagerPopWindow = new PhotoViewPagerPopWindow(this);
        // The click handler reads the images field when a tap happens, so a list assigned to the
        // field later is the one the popup receives.
        images = new ArrayList<>();
        bannerView.setOnViewItemClickListener(new BannerView.OnViewItemClickListener() {
            @Override
            public void onViewItemClick(int index, Object view) {
                // The tapped banner index is passed with the image list so the popup can start on
                // that image.
                photoViewPagerPopWindow.showMenu(bannerView, index, images);
            }
        });
    }

    /**
     * 初始化推荐商品
     */
    protected void initSuggestGoodsView() {
        // Binds the recommendation section and grid, installs its adapter, and on tap opens the
        // tapped product's detail screen with its ids and records a recommend-tap statistic.
        layoutGoodsRecommend = (LinearLayout) findViewById(R.id.layout_goods_detial_suggest_goods);
        gridGoodsRecommend = (GridViewNoScroll) findViewById(R.id.gridSuggestGoods);
        goodsRecommendAdapter = new GBDetailGoodsRecommendAdapter(BaseGoodsDetActivity.this);
        gridGoodsRecommend.setAdapter(goodsRecommendAdapter);
        gridGoodsRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null list from the adapter ends the tap handling; otherwise the clicked
                // position indexes the list directly.
                ArrayList<MarketProduct> marketProducts = (ArrayList<MarketProduct>) goodsRecommendAdapter.getList();
                if (marketProducts != null) {
                    MarketProduct marketProduct = marketProducts.get(position);
                    BaseSegueParams baseSegueParams = new BaseSegueParams();
                    baseSegueParams.setAid(marketProduct.getAid());
                    baseSegueParams.setShop_id(marketProduct.getShop_id());
                    // This local sellType hides the field of the same name. parseInt throws
                    // NumberFormatException if the product's sell type is null or not a decimal
                    // integer, and the tap handler then ends with that exception before anything
                    // is launched.
                    int sellType = Integer.parseInt(marketProduct.getSellType());
                    // The product's activity id is carried as the pid of the navigation
                    // parameters.
                    baseSegueParams.setPid(marketProduct.getActivityId());
                    baseSegueParams.setGoods(new GoodsDetail(sellType, marketProduct.getGoods_id(),
                            marketProduct.getWp_goods_id(), marketProduct.getGoodsType(), marketProduct.getTopic()));
                    // The new detail screen is started with the same parameter object that is then
                    // logged below.
                    BaseActivity.startActivity(BaseGoodsDetActivity.this, GoodsDetailActivity.class, baseSegueParams);

                    // The statistic is recorded after the launch call, using the current page
                    // name, the fixed "recommend" and "tap" labels, the navigation parameters and
                    // the product's recommendation list id.
                    IStatistics.getInstance(BaseGoodsDetActivity.this)
                            .pageStatisticWithRecommand(VkerApplication.getInstance().getPageName(), "recommend",
                                    "tap", baseSegueParams, marketProduct.getRecomListId());
                }
            }
        });
    }
}
