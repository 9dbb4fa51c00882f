/*
 * Runs the "my" tab of the home screen. It binds the views in fragment_my, routes every tap
 * through one onClick switch, and fires seven network requests whose replies come back through
 * refreshUI, matched by the request ID constants. Those replies fill in the counts, badges,
 * income, member info and the help banner or icon grid. State is shared across calls: the guide
 * action and segue that arrive with the meng head info drive later taps, and tip flags kept in
 * GlobalSimpleDB and BaseSimpleDB survive restarts. initView must run before any request is sent,
 * because refreshUI writes straight into the views it binds.
 */
package com.hs.yjseller.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.MyGroupAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.BaseSimpleDB;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.resp.FinanceResp;
import com.hs.yjseller.entities.resp.OrdersStatisticsResp;
import com.hs.yjseller.entities.resp.ShopAndAttentionResp;
import com.hs.yjseller.fortune.FortuneMainActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.home.receiver.UnReadMsgCountReceiver;
import com.hs.yjseller.homepage.PersonalHomeActivity;
import com.hs.yjseller.httpclient.CollectRestUsage;
import com.hs.yjseller.httpclient.CouponSoaRestUsage;
import com.hs.yjseller.httpclient.FinanceRestUsage;
import com.hs.yjseller.httpclient.MTZServiceRestUsage;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.icenter.CenterSettingActivity;
import com.hs.yjseller.icenter.SaveGoodActivity;
import com.hs.yjseller.icenter.ShopAttentionActivity;
import com.hs.yjseller.icenter.cardpack.CouponsManagerActivity;
import com.hs.yjseller.icenter.settings.SettingActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.wallet.WalletViewActivity;
import com.hs.yjseller.module.menghead.activity.MyMembersActivity;
import com.hs.yjseller.module.menghead.activity.MyQRCodeActivity;
import com.hs.yjseller.module.menghead.bean.MengHeadInfo;
import com.hs.yjseller.module.menghead.req.InfoParam;
import com.hs.yjseller.ordermanager.buys.BuyerOrderListActivity;
import com.hs.yjseller.ordermanager.buys.BuyerRefundListActivity;
import com.hs.yjseller.shopmamager.ShopCarActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.BadgeView;
import com.hs.yjseller.view.CustomerScrollView;
import com.hs.yjseller.view.ExpandGridView;
import com.hs.yjseller.view.UIComponent.Banner.BannerView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.ActionItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Fragment for the "my" page. Its lifecycle callbacks (created, resumed, un-hidden) each re-fire
 * the same request set through netRequest. Network replies then flow into refreshUI, which updates
 * the bound views and ends every reply by refreshing the avatar and nickname.
 */
public class MyFragment extends AbsHomeFragment implements View.OnClickListener {

    /**
     * Task IDs passed to each request and matched again in refreshUI's switch, so every reply is
     * routed to its own handler. They must stay distinct from one another. ACTIVITY_REQUEST is not
     * among them: it is the request code for the two favourites screens, whose return triggers
     * onActivityResult.
     */
    private final int REQ_ID_FINANCE_INDXE = 1001;
    private final int REQ_ID_SHOP_AND_ATTENTION = 1003;
    private final int REQ_ID_ORDERS_STATUS = 1004;
    private final int REQ_CARD_PACK_COUNT = 1005;
    private final int ACTIVITY_REQUEST = 100;
    private final int REQ_CARD_PACK_TIP = 1007;
    private final int REQ_MENG_HEAD_INFO = 1008;
    private final int SELLER_MENG = 1010;

    /**
     * Inflated in onCreateView; every findViewById in this class reads from it, so it must be set
     * before initView runs.
     */
    private View mRootView = null;

    private TextView iv_my_setting = null;
    private ImageView iv_setting_tip = null;
    private ImageView iv_my_info = null;
    private ImageView iv_my_shop_car = null;

    private CircleImageView iv_my_icon = null;
    private TextView tv_user_nickname = null;

    private RelativeLayout layout_save_good = null;
    private TextView tv_save_good_num = null;

    private RelativeLayout layout_save_shop = null;
    private TextView tv_save_shop_num = null;

    private LinearLayout fl_meng_head = null;
    private LinearLayout ll_total_money = null;
    private LinearLayout ll_my_members = null;
    private LinearLayout ll_my_code = null;
    private TextView tv_total_money = null;
    private TextView tv_my_members = null;
    private TextView tv_meng_head = null;
    private TextView tv_who_recommend = null;
    private ImageView iv_meng_head_icon = null;
    private LinearLayout ll_make_money = null;

    private RelativeLayout layout_pending_pay = null;
    private RelativeLayout layout_pending_send = null;
    private RelativeLayout layout_pending_receive = null;
    private RelativeLayout layout_pending_comment = null;
    private RelativeLayout layout_cash_back = null;

    private TextView tv_pending_pay_tip = null;
    private TextView tv_pending_send_tip = null;
    private TextView tv_pending_receive_tip = null;
    private TextView tv_pending_comment_tip = null;

    private LinearLayout layout_all_orders = null;

    private RelativeLayout layout_wallet = null;
    private TextView tv_my_fortune = null;

    private RelativeLayout layout_card_pack = null;
    private RelativeLayout layout_invite = null;
    private TextView tv_invite = null;
    private TextView tv_invite_tip = null;
    private TextView tv_my_card_pack = null;
    private ImageView iv_card_tip = null;

    private ExpandGridView homeHelpMatrix = null;
    private MyGroupAdapter helpAdapter = null;
    /**
     * Counts onResume and onHiddenChanged calls. The icon-grid layout listener scrolls back to the
     * top only while it equals 1, that is after the first resume and before any hide or show
     * toggle.
     */
    private int flag = 0;
    private BannerView bannerView = null;

    /**
     * Public no-argument constructor, which the platform needs to re-create the fragment.
     */
    public MyFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_my, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        netRequest();
        VkerApplication.getInstance().setPageName("menghead");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("hidden", hidden + "");
        flag++;
        if (!hidden && GlobalHolder.getHolder().hasSignIn()) {
            VkerApplication.getInstance().setPageName("menghead");
            IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
            netRequest();
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        flag++;
        netRequest();
        initTips();
        if (!isHidden()) {
            VkerApplication.getInstance().setPageName("menghead");
            IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
        }
        helpAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shopCarReceiver != null) {
            UnReadMsgCountReceiver.unRegisterNewMsgReceiver(getActivity(), shopCarReceiver);
        }
    }

    /**
     * Sends seven independent requests. Replies may arrive in any order, and each is handled on
     * its own by refreshUI.
     */
    private void netRequest() {
        getMengHeadInfo();
        getFinanceIndex();
        getCollectAndAttention();
        ordersStatistics();
        initCouponCount();
        initCouponTip();
        requestSellerShopData();
    }

    private void getMengHeadInfo() {
        InfoParam info = new InfoParam();
        MTZServiceRestUsage.getMengHeadInfo(getActivity(), REQ_MENG_HEAD_INFO
                , getIdentification(), info);
    }

    /**
     * Exists only when the stored isShowPopup flag was set at initView time; otherwise it stays
     * null.
     */
    private PopupWindow mPopupWindow;
    /**
     * Returned when registering for cart count broadcasts; it updates the badge on the cart icon
     * and is released in onDestroy.
     */
    private UnReadMsgCountReceiver shopCarReceiver;
    private RelativeLayout popuParent;
    /**
     * Comes from the guide item of the meng head info reply. It is used by the meng head area tap
     * and by the popup's confirm button, and both do nothing while it is still null.
     */
    private Action action;
    /**
     * Comes from the meng head info reply and is opened when the make money area is tapped; it
     * stays null until that reply arrives.
     */
    private GlobalPageSegue segue;
    /**
     * Last card tip status read from GlobalSimpleDB in initCardTipPoint.
     */
    private boolean cardTipsStatus;

    public void setAction(Action action) {
        this.action = action;
    }

    private void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }

    private void initCouponTip() {
        CouponSoaRestUsage.getCouponTip(REQ_CARD_PACK_TIP
                , getIdentification(), getActivity());
    }

    /**
     * Binds and wires the views in screen order. It must run once per view creation, before any
     * request, since later callbacks assume these fields are non-null.
     */
    private void initView() {
        initTitleBtns();// 初始化顶部按钮
        initHeadLayout();// 头像等布局
        initMyMembers();
        initMyBtns();// 待付款等订单按钮
        initLayout();// 我的钱包、卡包等布局
        initPopupWindow();
    }

    /**
     * Shows a full-screen one-time guide overlay while the stored isShowPopup flag is true. Any
     * way of dismissing it stores false, so later views no longer create it. The overlay is
     * inflated even when it will not be shown.
     */
    private void initPopupWindow() {
        boolean isShowPopup = BaseSimpleDB.getBoolean(getActivity(), "isShowPopup");
        popuParent = (RelativeLayout) mRootView.findViewById(R.id.iv_bg_parent);
        View popupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mengtz_popup_window, null);
        LinearLayout linLay = (LinearLayout) popupWindow.findViewById(R.id.linLay);
        ImageView clickImg = (ImageView) popupWindow.findViewById(R.id.btn_konw);
        if (isShowPopup) {
            mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setAnimationStyle(0);
            mPopupWindow.setOutsideTouchable(true);
            // Gives the popup a non-null, empty background, which PopupWindow needs on some
            // platform versions before outside touches will dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            // Showing waits for the anchor's first layout pass, so the anchor is attached and has
            // a position. The listener removes itself so the popup is shown only once.
            popuParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    popuParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mPopupWindow.showAsDropDown(popuParent, 0, 0);
                }
            });
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    BaseSimpleDB.store(getActivity(), "isShowPopup", false);
                }
            });

            linLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                }
            });

            // The confirm button dismisses the popup and then follows the guide action from the
            // meng head info reply. If that reply has not arrived yet, it only dismisses.
            clickImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    if (action != null) {
                        WebViewNativeMethodController controller = new WebViewNativeMethodController(getActivity(), null);
                        controller.segueAppSpecifiedPages(action.getSegue());
                    }
                }
            });
        }

    }

    private ImageView iv_money_tip;

    /**
     * Re-reads the stored money tip flag on each resume. After the wallet tap saves false, the dot
     * stays hidden across restarts.
     */
    private void initTips() {
        iv_money_tip = (ImageView) mRootView.findViewById(R.id.iv_money_tip);
        boolean isShowMoneyTips = GlobalSimpleDB.getMoneyTipsStatus(getActivity());
        if (isShowMoneyTips) {
            iv_money_tip.setVisibility(View.VISIBLE);
        } else {
            iv_money_tip.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the card pack dot from the stored status; the card tip reply in refreshUI can later
     * overwrite both the dot and the stored value.
     */
    private void initCardTipPoint() {
        iv_card_tip = (ImageView) mRootView.findViewById(R.id.iv_card_tip);
        cardTipsStatus = GlobalSimpleDB.getCardTipsStatus(getActivity());
        if (cardTipsStatus) {
            iv_card_tip.setVisibility(View.VISIBLE);
        } else {
            iv_card_tip.setVisibility(View.GONE);
        }
    }


    private void initTitleBtns() {
        iv_setting_tip = (ImageView) mRootView.findViewById(R.id.iv_setting_tip);
        iv_my_setting = (TextView) mRootView.findViewById(R.id.iv_my_setting);
        iv_my_info = (ImageView) mRootView.findViewById(R.id.iv_my_info);
        iv_my_shop_car = (ImageView) mRootView.findViewById(R.id.iv_my_shop_car);

        // Badge attached to the top right of the cart icon. The registered receiver keeps its
        // count in step with cart count broadcasts.
        BadgeView badgeView = new BadgeView(getActivity(), iv_my_shop_car);
        badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView.setTextSize(10);
        badgeView.setBackgroundResource(R.drawable.badgeview_red_background);
        badgeView.setGravity(Gravity.CENTER);
        shopCarReceiver = UnReadMsgCountReceiver.registerShopCartCountReceiver(getActivity(), badgeView);
        iv_my_setting.setOnClickListener(this);
        iv_my_info.setOnClickListener(this);
        iv_my_shop_car.setOnClickListener(this);

    }

    /**
     * Binds the avatar, the nickname and the two favourites counters. Their numbers are filled in
     * by the shop and attention reply.
     */
    private void initHeadLayout() {
        iv_my_icon = (CircleImageView) mRootView.findViewById(R.id.iv_my_icon);
        tv_user_nickname = (TextView) mRootView.findViewById(R.id.tv_user_nickname);
        layout_save_good = (RelativeLayout) mRootView.findViewById(R.id.layout_save_good);
        tv_save_good_num = (TextView) mRootView.findViewById(R.id.tv_save_good_num);
        layout_save_shop = (RelativeLayout) mRootView.findViewById(R.id.layout_save_shop);
        tv_save_shop_num = (TextView) mRootView.findViewById(R.id.tv_save_shop_num);

        iv_my_icon.setOnClickListener(this);
        layout_save_good.setOnClickListener(this);
        layout_save_shop.setOnClickListener(this);
    }

    /**
     * Binds the meng head block. Its income, member count, guide text and recommender line are all
     * filled from the meng head info reply.
     */
    private void initMyMembers() {
        fl_meng_head = (LinearLayout) mRootView.findViewById(R.id.fl_meng_head);
        ll_total_money = (LinearLayout) mRootView.findViewById(R.id.ll_total_money);
        ll_my_members = (LinearLayout) mRootView.findViewById(R.id.ll_my_members);
        ll_my_code = (LinearLayout) mRootView.findViewById(R.id.ll_my_code);
        tv_total_money = (TextView) mRootView.findViewById(R.id.tv_total_money);
        tv_my_members = (TextView) mRootView.findViewById(R.id.tv_my_members);
        tv_meng_head = (TextView) mRootView.findViewById(R.id.tv_meng_head);
        tv_who_recommend = (TextView) mRootView.findViewById(R.id.tv_who_recommend);
        iv_meng_head_icon = (ImageView) mRootView.findViewById(R.id.iv_meng_head_icon);
        ll_make_money = (LinearLayout) mRootView.findViewById(R.id.ll_make_money);

        ll_total_money.setOnClickListener(this);
        ll_my_members.setOnClickListener(this);
        ll_my_code.setOnClickListener(this);
        ll_make_money.setOnClickListener(this);
        fl_meng_head.setOnClickListener(this);
    }

    /**
     * Binds the four order-state buttons and the refund button. It also binds the count labels
     * that setOrderStatus shows or hides.
     */
    private void initMyBtns() {
        layout_pending_pay = (RelativeLayout) mRootView.findViewById(R.id.layout_pending_pay);
        layout_pending_send = (RelativeLayout) mRootView.findViewById(R.id.layout_pending_send);
        layout_pending_receive = (RelativeLayout) mRootView.findViewById(R.id.layout_pending_receive);
        layout_pending_comment = (RelativeLayout) mRootView.findViewById(R.id.layout_pending_comment);
        layout_cash_back = (RelativeLayout) mRootView.findViewById(R.id.layout_cash_back);

        layout_pending_pay.setOnClickListener(this);
        layout_pending_send.setOnClickListener(this);
        layout_pending_receive.setOnClickListener(this);
        layout_pending_comment.setOnClickListener(this);
        layout_cash_back.setOnClickListener(this);

        tv_pending_pay_tip = (TextView) mRootView.findViewById(R.id.tv_pending_pay_tip);
        tv_pending_send_tip = (TextView) mRootView.findViewById(R.id.tv_pending_send_tip);
        tv_pending_receive_tip = (TextView) mRootView.findViewById(R.id.tv_pending_receive_tip);
        tv_pending_comment_tip = (TextView) mRootView.findViewById(R.id.tv_pending_comment_tip);
    }

    /**
     * Binds the wallet, card pack, orders and help area. It also creates the grid adapter here,
     * which onResume depends on.
     */
    private void initLayout() {
        initCardTipPoint();
        tv_my_fortune = (TextView) mRootView.findViewById(R.id.tv_my_fortune);
        tv_my_card_pack = (TextView) mRootView.findViewById(R.id.tv_my_card_pack);
        layout_all_orders = (LinearLayout) mRootView.findViewById(R.id.layout_all_orders);
        layout_wallet = (RelativeLayout) mRootView.findViewById(R.id.layout_wallet);
        layout_card_pack = (RelativeLayout) mRootView.findViewById(R.id.layout_card_pack);
        bannerView = (BannerView) mRootView.findViewById(R.id.bannerView);
        homeHelpMatrix = (ExpandGridView) mRootView.findViewById(R.id.homeHelpMatrix);
        helpAdapter = new MyGroupAdapter(getActivity());

        layout_all_orders.setOnClickListener(this);
        layout_wallet.setOnClickListener(this);
        layout_card_pack.setOnClickListener(this);
    }

    /**
     * 刷新设置提示以及头像、昵称等信息
     */
    private void refreshData() {
        // 初始化顶部区
        initSettingTip();
        // 初始化头像，昵称等信息
        setInfo();
    }

    /**
     * Reads two stored setting flags; in both branches the setting tip ends up GONE.
     */
    private void initSettingTip() {

        if (GlobalSimpleDB.getBoolean(getActivity(), "CHECK_SET_VIEW")
                || GlobalSimpleDB.getBoolean(getActivity(), "CHECK_SET_IDCARD")) {
            iv_setting_tip.setVisibility(View.GONE);
        } else {
            iv_setting_tip.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the avatar and nickname from the application's current shop. It skips everything if
     * the fragment is detached or no shop is loaded. The avatar is reset to the default first, so
     * an empty avatar URL leaves the default image rather than an old one.
     */
    private void setInfo() {
        Shop shop = VkerApplication.getInstance().getShop();
        if (isDetached() || shop == null) {
            return;
        }
        iv_my_icon.setImageResource(R.drawable.default_avatar);
        tv_user_nickname.setText(shop.getNickname());
        if (!Util.isEmpty(shop.getAvatar())) {
            ImageLoaderUtil.display(getActivity(), shop.getAvatar(), iv_my_icon);
        }
    }

    /**
     * 获取卡包数
     */
    private void initCouponCount() {
        CouponSoaRestUsage.getCouponCount(REQ_CARD_PACK_COUNT
                , getIdentification(), getActivity());
    }

    /**
     * Each order-state count shows its label with the number when above zero and hides it
     * otherwise. For example, pending_pay 3 shows "3", while 0 hides the label.
     */
    private void setOrderStatus(OrdersStatisticsResp resp) {
        if (resp.getPending_pay() > 0) {
            tv_pending_pay_tip.setVisibility(View.VISIBLE);
            tv_pending_pay_tip.setText(resp.getPending_pay() + "");
        } else {
            tv_pending_pay_tip.setVisibility(View.GONE);
        }
        if (resp.getPending_delivery() > 0) {
            tv_pending_send_tip.setVisibility(View.VISIBLE);
            tv_pending_send_tip.setText(resp.getPending_delivery() + "");
        } else {
            tv_pending_send_tip.setVisibility(View.GONE);
        }
        if (resp.getPending_receipt() > 0) {
            tv_pending_receive_tip.setVisibility(View.VISIBLE);
            tv_pending_receive_tip.setText(resp.getPending_receipt() + "");
        } else {
            tv_pending_receive_tip.setVisibility(View.GONE);
        }
        if (resp.getPending_evaluate() > 0) {
            tv_pending_comment_tip.setVisibility(View.VISIBLE);
            tv_pending_comment_tip.setText(resp.getPending_evaluate() + "");
        } else {
            tv_pending_comment_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_my_icon:
                Intent intent = new Intent(getActivity(), CenterSettingActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.fl_meng_head:
                // Follows the guide action only once the meng head info reply has supplied one;
                // the tap statistic is recorded either way.
                if (action != null) {
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(getActivity(), null);
                    controller.segueAppSpecifiedPages(action.getSegue());
                }
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "help", "tap");
                break;
            case R.id.ll_total_money:
                FortuneMainActivity.startActivityMengFortune(getActivity());
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "bonus", "tap");
                break;
            case R.id.ll_my_members:
                startActivity(new Intent(getActivity(), MyMembersActivity.class));
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "members", "tap");
                break;
            case R.id.ll_my_code:
                MyQRCodeActivity.startActivity(getActivity());
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "qrcard", "tap");
                break;
            case R.id.layout_all_orders:
                BuyerOrderListActivity.startActivity(getActivity(), BuyerOrderListActivity.ALL_ORDER_GUIDE_MENU_INDEX);
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "allorders", "tap");
                break;
            case R.id.iv_my_info:
                // Opens the personal home of the signed-in user's shop, using the shop_id held by
                // GlobalHolder.
                PersonalHomeActivity.startActivity(getActivity(), GlobalHolder.getHolder().getUser().shop_id);
                break;
            case R.id.iv_my_shop_car:
                startActivity(new Intent(getActivity(), ShopCarActivity.class));
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "cart", "tap");
                break;
            case R.id.layout_wallet:
                WalletViewActivity.startActivity(getActivity());
                iv_money_tip.setVisibility(View.GONE);
                GlobalSimpleDB.saveMoneyTipsStatus(getActivity(), false);
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "wallet", "tap");
                break;
            case R.id.layout_card_pack:
                iv_card_tip.setVisibility(View.GONE);
                GlobalSimpleDB.saveCardTipsStatus(getActivity(), false);
                startActivity(new Intent(getActivity(), CouponsManagerActivity.class).putExtra("getPn", "MDCoupons"));
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "coupon", "tap");
                break;
            case R.id.layout_save_good:
                // Both favourites screens are started for a result so that onActivityResult can
                // re-fetch the saved counts when they close.
                startActivityForResult(new Intent(getActivity(), SaveGoodActivity.class), ACTIVITY_REQUEST);
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "favgoods", "tap");
                break;
            case R.id.layout_save_shop:
                startActivityForResult(new Intent(getActivity(), ShopAttentionActivity.class), ACTIVITY_REQUEST);
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "favstore", "tap");
                break;
            case R.id.iv_my_setting:
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "setup", "tap");
                SettingActivity.startActivity(getActivity());
                break;
            case R.id.ll_make_money:
                // Opens the segue from the meng head info reply when one has arrived; the
                // statistic reuses the "help" key of the meng head tap.
                if (segue != null) {
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(getActivity(), null);
                    controller.segueAppSpecifiedPages(segue);
                }
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "help", "tap");
                break;
            case R.id.layout_pending_pay:
                BuyerOrderListActivity.startActivity(getActivity(), BuyerOrderListActivity.PENDING_PAYMENT_GUIDE_MENU_INDEX);
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "topay", "tap");
                break;
            case R.id.layout_pending_send:
                BuyerOrderListActivity.startActivity(getActivity(), BuyerOrderListActivity.TO_BE_SHIPPED_GUIDE_MENU_INDEX);
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "todeliver", "tap");
                break;
            case R.id.layout_pending_receive:
                BuyerOrderListActivity.startActivity(getActivity(), BuyerOrderListActivity.INBOUND_GUIDE_MENU_INDEX);
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "toreceive", "tap");
                break;
            case R.id.layout_pending_comment:
                BuyerOrderListActivity.startActivity(getActivity(), BuyerOrderListActivity.TO_BE_EVALUATED_GUIDE_MENU_INDEX);
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "tocomment", "tap");
                break;
            case R.id.layout_cash_back:
                BuyerRefundListActivity.startActivity(getActivity());
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "refund", "tap");
                break;
            default:
                break;
        }
    }

    /**
     * 请求营销素材，用于帮助区展示
     */
    private void requestSellerShopData() {
        MarketingRestUsage.requestSellerShop(SELLER_MENG, getIdentification(), getActivity(), "GroupLeader");
    }

    /**
     * Requests the finance summary for the signed-in user's wid, which GlobalHolder must already
     * hold.
     */
    private void getFinanceIndex() {
        FinanceRestUsage.indexV2(REQ_ID_FINANCE_INDXE
                , getIdentification(), getActivity()
                , GlobalHolder.getHolder().getUser().wid);
    }

    private void getCollectAndAttention() {
        CollectRestUsage.shopAndAttention(REQ_ID_SHOP_AND_ATTENTION
                , getIdentification(), getActivity());
    }

    private void ordersStatistics() {
        OrderRestUsage.orderStatistics(REQ_ID_ORDERS_STATUS
                , getIdentification(), getActivity());
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case REQ_ID_FINANCE_INDXE:
                if (msg.getIsSuccess()) {
                    FinanceResp resp = (FinanceResp) msg.getObj();
                    // total_income is parsed as a double before formatting, so a non-numeric
                    // string would throw NumberFormatException. An empty value leaves the previous
                    // text in place.
                    if (resp != null && !Util.isEmpty(resp.getTotal_income())) {
                        tv_my_fortune.setText(TextUtils.decimalFormat(Double.parseDouble(resp.getTotal_income())));
                    }
                } else {
                    msg.setIsCallSuperRefreshUI(false);
                }
                break;
            case REQ_ID_SHOP_AND_ATTENTION:
                if (msg.getIsSuccess()) {
                    ShopAndAttentionResp resp = (ShopAndAttentionResp) msg.getObj();
                    // Shop favourites count the sum of followed shops and suppliers. For example,
                    // shopNum "3" and supplierNum "2" display "5". Each value goes through
                    // Integer.parseInt, so a non-numeric string throws.
                    tv_save_shop_num.setText(String.valueOf(Integer.parseInt(resp.getShopNum()) + Integer.parseInt(resp.getSupplierNum())));
                    tv_save_good_num.setText(String.valueOf(Integer.parseInt(resp.getGoodsCollectNum())));
                } else {
                    msg.setIsCallSuperRefreshUI(false);
                }
                break;
            case REQ_ID_ORDERS_STATUS:
                if (msg.getIsSuccess()) {
                    OrdersStatisticsResp resp = (OrdersStatisticsResp) msg.getObj();
                    if (resp != null) {
                        setOrderStatus(resp);
                    }
                } else {
                    msg.setIsCallSuperRefreshUI(false);
                }
                break;
            case REQ_CARD_PACK_COUNT:
                if (msg.getIsSuccess()) {
                    String count = (String) msg.getObj();
                    // Any count string beginning with "0" hides the label. For example, "0" hides
                    // it while "12" shows "12".
                    if (!Util.isEmpty(count) && !count.startsWith("0")) {
                        tv_my_card_pack.setVisibility(View.VISIBLE);
                        tv_my_card_pack.setText(count);
                    } else {
                        tv_my_card_pack.setVisibility(View.GONE);
                    }
                } else {
                    msg.setIsCallSuperRefreshUI(false);
                }
                break;
            case REQ_CARD_PACK_TIP:
                if (msg.getIsSuccess()) {
                    int data = (Integer) msg.getObj();
                    // A tip value of 0 hides the dot and stores false; a positive value shows it
                    // and stores true. A negative value changes nothing. A failed request hides
                    // the dot without touching the stored status.
                    if (!Util.isEmpty(data)) {
                        if (data == 0) {
                            iv_card_tip.setVisibility(View.GONE);
                            GlobalSimpleDB.saveCardTipsStatus(getActivity(), false);
                        } else if (data > 0) {
                            iv_card_tip.setVisibility(View.VISIBLE);
                            GlobalSimpleDB.saveCardTipsStatus(getActivity(), true);
                        }
                    } else {
                        iv_card_tip.setVisibility(View.GONE);
                    }
                } else {
                    iv_card_tip.setVisibility(View.GONE);
                    msg.setIsCallSuperRefreshUI(false);
                }
                break;
            case REQ_MENG_HEAD_INFO:
                if (msg.getIsSuccess()) {
                    MengHeadInfo headInfo = (MengHeadInfo) msg.getObj();
                    // Each field of the meng head info is applied only when present. Missing
                    // fields keep whatever the views showed before.
                    if (headInfo != null && !Util.isEmpty(headInfo.getIncome())) {
                        tv_total_money.setText(headInfo.getIncome());
                    }
                    if (headInfo != null && !Util.isEmpty(headInfo.getMembers())) {
                        tv_my_members.setText(headInfo.getMembers());
                    }
                    if (headInfo != null && headInfo.getGuide() != null) {
                        ActionItem guide = headInfo.getGuide();
                        tv_meng_head.setText(guide.getText());
                        ImageLoaderUtil.display(getActivity(), guide.getIconUrl(), iv_meng_head_icon);
                        // Stores the guide action, which the meng head tap and the popup's confirm
                        // button use later.
                        setAction(guide.getAction());
                    }
                    if (headInfo != null && headInfo.getSegue() != null) {
                        setSegue(headInfo.getSegue());
                    }
                    if (headInfo != null && headInfo.getSuperNickName() != null) {
                        // Builds the recommender line by inserting the nickname between brackets
                        // in the fixed text.
                        tv_who_recommend.setText("我是由 [" + headInfo.getSuperNickName() + "] 推荐");
                    }
                }

                break;
            case SELLER_MENG:
                if (msg.getIsSuccess()) {
                    // The material list of the reply is handed to refreshMdHelp, which decides
                    // between the banner and the icon grid.
                    MaterialInfo resp = (MaterialInfo) msg.getObj();
                    refreshMdHelp(resp.getMaterialList());
                }
                break;
        }
        refreshData();
        super.refreshUI(taskId, msg);
    }

    /**
     * Only the first material in the list is used. Its type chooses the layout: 13 shows the
     * banner, 3 shows the icon grid, and any other type hides both. An empty or null list hides
     * both too.
     */
    private void refreshMdHelp(final List<MaterialInfo> list) {
        if (list == null || list.size() < 1) {
            homeHelpMatrix.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
            return;
        }
        final MaterialInfo iconChannel = list.get(0);
        if (Util.isEmpty(iconChannel)) {
            return;
        }
        int materiaType = iconChannel.getMaterialType();
        final List<MaterialInfo> info = iconChannel.getMaterialList();
        // 13：轮播图，3：图标矩阵
        if (materiaType == 13 && info != null) {
            bannerView.setVisibility(View.VISIBLE);
            homeHelpMatrix.setVisibility(View.GONE);
            int width = getActivity().getResources().getDisplayMetrics().widthPixels;
            // Banner height is the material's ratio times the screen width. For example, ratio 0.4
            // on a 1080 px wide screen gives a 432 px tall banner.
            bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (iconChannel.getRatio() * width)));
            bannerView.setDefaultAdapter(info.toArray(new MaterialInfo[]{}))
                    .setOnViewItemClickListener(new BannerView.OnViewItemClickListener() {
                        @Override
                        public void onViewItemClick(int index, Object object) {
                            // On a tap, the banner follows the item's segue if it has one. It then
                            // copies the channel's material type onto the item, so the marketing
                            // statistic records which layout the item came from.
                            MaterialInfo pinfo = (MaterialInfo) object;
                            if (pinfo.getSegue() != null) {
                                WebViewNativeMethodController controller = new WebViewNativeMethodController(getActivity(), null);
                                controller.segueAppSpecifiedPages(pinfo.getSegue());
                            }
                            pinfo.setMaterialType(iconChannel.getMaterialType());
                            IStatistics.getInstance(getActivity()).pageStatisticWithMarketing(VkerApplication.getInstance().getPageName(), String.valueOf(iconChannel.getMaterialType()), "tap", index, pinfo);
                        }
                    });
        } else if (materiaType == 3) {
            homeHelpMatrix.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);

            // Waits for the grid's next layout pass. If this is still the first resume (flag 1),
            // the page scrolls back to the top so the new grid content does not leave the view
            // scrolled down. The listener removes itself after one call.
            homeHelpMatrix.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    homeHelpMatrix.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (flag == 1) {
                        ((CustomerScrollView) mRootView.findViewById(R.id.customer_scrollview)).scrollTo(0, 0);
                    }
                }
            });
            helpAdapter.setType(iconChannel.getMaterialType());
            // The column count is truncated to an int and falls back to 2 when it is not positive.
            // For example, 4.0 gives 4 columns, while 0 gives 2.
            int column = (int) iconChannel.getColumn();
            float ratio = iconChannel.getRatio();
            if (column > 0) {
                homeHelpMatrix.setNumColumns(column);
                helpAdapter.setColumn(column);
            } else {
                homeHelpMatrix.setNumColumns(2);
                helpAdapter.setColumn(2);
            }
            // The item ratio passed to the adapter falls back to 1 when the material's ratio is
            // not positive.
            if (ratio > 0) {
                helpAdapter.setRatio(ratio);
            } else {
                helpAdapter.setRatio(1);
            }
            // The adapter's old items are replaced only when new ones exist. With a null or empty
            // child list the grid is shown with its previous contents.
            if (info != null && info.size() > 0) {
                helpAdapter.getList().clear();
                helpAdapter.setList(info);
                homeHelpMatrix.setAdapter(helpAdapter);
                helpAdapter.notifyDataSetChanged();
            }
        } else {
            homeHelpMatrix.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getCollectAndAttention();
    }

}
