/*
 * Runs the fixed-fund home screen, where a user auth check, a login and bank-card check, and a
 * paged product list together fill one two-column RecyclerView and its header. onCreate starts the
 * auth check, and its reply sets up the banner and gift dialog. It then branches on user status to
 * fetch the notice and asset summary, or to show the login or gift dialog. Each onResume re-checks
 * login status and reloads product page 1, and it also refetches the notice on every resume after
 * the first. Every network reply comes back through refreshUI, keyed by request id, and each one
 * ends by dismissing the progress dialog.
 */
package com.hs.yjseller.module.financial.fixedfund;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.fortune.WithdrawCashActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.fixedfund.adapter.FixedFundAdapter;
import com.hs.yjseller.module.financial.fixedfund.profile.FxFdProfileActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.FxFdGiftDialog;
import com.hs.yjseller.view.ImageGuideView.ImageGuideView;
import com.hs.yjseller.view.ImageGuideView.adapter.GuideViewAdapter;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.CheckLoginStatusAndBankCardStatus;
import com.wellatra.library.net.bean.model.CheckUserAuth;
import com.wellatra.library.net.bean.model.GetChargeUrl;
import com.wellatra.library.net.bean.model.GetMyAssetSummary;
import com.wellatra.library.net.bean.model.GetNoticeInfo;
import com.wellatra.library.net.bean.model.GetProductList;
import com.wellatra.library.net.bean.model.PictureInfo.FxFdPictureInfo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdAssetVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdChargeVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.UserAuthVo;

import java.util.ArrayList;
import java.util.List;

/**
 * two step
 * 1、check the usr is or isn't have wid and mobile , not do any action  if user auth
 * 2、get asset summary data;
 */
public class FixedFundActivity extends FxFdBaseActivity {
    /**
     * Key under which startActivityOnBindEnd stores its message in the launch Intent.
     */
    private static final String EXTRA_KEY_RESULT = "result";

    /**
     * Key read from the Intent returned to onActivityResult; its value "success" or "failed" picks
     * which toast to show.
     */
    private static final String EXTRA_RESULT_MSG = "resultMsg";

    /**
     * Request ids run from 1002 to 1008, and refreshUI tells replies apart by them: asset summary
     * is 1003, product list 1004, charge URL 1005, login/bind 1007 and notice 1008.
     */
    private final int REQ_ID_CHECK_UESER_AUTH = 1002;

    private final int REQ_ID_GET_ASSET_SUMMARY = REQ_ID_CHECK_UESER_AUTH + 1;

    private final int REQ_ID_GET_PRODUCT_LIST = REQ_ID_CHECK_UESER_AUTH + 2;

    private final int REQ_ID_GET_CHARGE_URL = REQ_ID_CHECK_UESER_AUTH + 3;

    /**
     * 1006 is not a network id; it is the request code for the recharge page started from the
     * charge URL reply.
     */
    private final int REQ_CODE_RECHARGE = REQ_ID_CHECK_UESER_AUTH + 4;

    private final int REQ_ID_CHECK_LOGIN_AND_BIND = REQ_ID_CHECK_UESER_AUTH + 5;

    private final int REQ_ID_GET_NOTICE_INFO = REQ_ID_CHECK_UESER_AUTH + 6;

    /**
     * Error code on a failed auth check that makes refreshUI close this screen.
     */
    private final String JBH_SWITCH_CLOSE_CODE = "900057";

    /**
     * Page size for product requests; a reply with fewer items than this marks the end of the
     * list.
     */
    private final int limit = 5;

    /**
     * Stays true until the first onResume, so startup skips the notice fetch there; the auth reply
     * fetches the notice for statuses 1, 3, 4 and 5 instead.
     */
    private boolean isFirstIn = true;

    private ExRecyclerView recyclerView;

    private FixedFundAdapter adapter;

    private TextView back;

    private ImageView profileIcon;

    private ImageView imgBanner;

    private ImageView bannerClose;

    /**
     * Built only in initBannerAndGift, after a successful auth reply, so it stays null until then.
     */
    private FxFdGiftDialog fxFdGiftDialog;

    /**
     * Auth reply, kept so the gift dialog callback and the banner click can read the user status
     * and banner info later.
     */
    private UserAuthVo authInfo;

    /**
     * Latest notice reply; NoticeClick reads its pid to choose which guide pages to show.
     */
    private FxFdPictureInfo noticeInfo;

    private RelativeLayout bannerLayout;

    /************************** below args are for show guidance page of feast page **************************/

    private ImageGuideView guideView;

    private GuideViewAdapter guideViewAdapter;

    private RelativeLayout titleBar;

    /**
     * Drawable ids for the coupon guide, with four pages.
     */
    private List<Integer> couponGuideDatas;

    /**
     * Drawable ids for the red-packet guide, with six pages; its first two pages are the same as
     * the coupon guide's.
     */
    private List<Integer> redpGuideDatas;

    /**
     * Plain launch with no extras.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, FixedFundActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Launch that carries the bind flow's result message under EXTRA_KEY_RESULT.
     */
    public static void startActivityOnBindEnd(Context context, String resultMsg) {
        Intent it = new Intent(context, FixedFundActivity.class);
        it.putExtra(EXTRA_KEY_RESULT, resultMsg);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initTitleBar, because it assigns the back and profileIcon views
        // that initTitleBar attaches listeners to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_fund);
        initView();
        initGuideView();
        initTitleBar();
        checkUserAuth();
        initRecyclerView();
        isFirstIn = true;
    }

    @Override
    protected void onResume() {
        // Every resume reloads from page 1, because getProductList clears the adapter list when
        // pageNum is 1. On the first resume only the flag is cleared and no notice is fetched.
        super.onResume();
        if (!isFirstIn) {
            getNoticeInfo();
        } else {
            isFirstIn = false;
        }
        checkLoginStatusAndBankCardStatus(false);
        pageNum = 1;
        getProductList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, so any child returning RESULT_OK with a
        // resultMsg extra can trigger these toasts; other values show nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data != null) {
                    String returnMsg = data.getStringExtra(EXTRA_RESULT_MSG);
                    if ("success".equals(returnMsg)) {
                        ToastUtil.showCenterForBusiness(this, "充值成功");
                    } else if ("failed".equals(returnMsg)) {
                        ToastUtil.showCenterForBusiness(this, "充值失败");
                    }
                }
                break;
        }
    }

    /**
     * Sends the user's wid and mobile. The progress dialog shown here is dismissed at the end of
     * refreshUI, whatever the result.
     */
    private void checkUserAuth() {
        showProgressDialog();
        CheckUserAuth info = new CheckUserAuth();
        info.setWid(GlobalHolder.getHolder().getUser().wid);
        info.setTelephone(globalHolder.getUser().mobile);
        FxFdRestUsage.checkUserAuth(this, REQ_ID_CHECK_UESER_AUTH, getIdentification(), info);
    }

    /**
     * No progress dialog here; the reply is stored in noticeInfo and passed to the adapter.
     */
    private void getNoticeInfo() {
        GetNoticeInfo info = new GetNoticeInfo();
        info.setWid(GlobalHolder.getHolder().getUser().wid);
        info.setTelephone(globalHolder.getUser().mobile);
        FxFdRestUsage.getNoticeInfo(this, REQ_ID_GET_NOTICE_INFO, getIdentification(), info);
    }

    private void getProductList() {
        GetProductList productInfo = new GetProductList();
        productInfo.setLimit(limit);
        productInfo.setPage(pageNum);
        // Page 1 replaces the list, so it is cleared before the request. Later pages are appended
        // to it in refreshUI.
        if (pageNum == 1) {
            adapter.getDataList().clear();
        }
        FxFdRestUsage.getProductList(this, REQ_ID_GET_PRODUCT_LIST, getIdentification(), productInfo);
    }

    /**
     * Only the wid is sent; the reply becomes the adapter's header info.
     */
    private void getMyAssetSummary() {
        GetMyAssetSummary info = new GetMyAssetSummary();
        info.setWid(globalHolder.getUser().wid);
        FxFdRestUsage.getMyAssetSummary(this, REQ_ID_GET_ASSET_SUMMARY, getIdentification(), info);
    }

    /**
     * The reply's segue is opened for result with REQ_CODE_RECHARGE, which leads back to
     * onActivityResult.
     */
    private void getChargeUrl() {
        showProgressDialog();
        GetChargeUrl info = new GetChargeUrl();
        info.setWid(globalHolder.getUser().wid);
        FxFdRestUsage.getChargeUrl(this, REQ_ID_GET_CHARGE_URL, getIdentification(), info);
    }

    /**
     * The boolean is sent as 1 or 0; onResume always passes false. A reply with loginStatus 1
     * triggers an asset summary fetch.
     */
    private void checkLoginStatusAndBankCardStatus(boolean isPdBankCardStatus) {
        showProgressDialog();
        CheckLoginStatusAndBankCardStatus info = new CheckLoginStatusAndBankCardStatus();
        info.setWid(GlobalHolder.getHolder().getUser().wid);
        info.setTelephone(GlobalHolder.getHolder().getUser().mobile);
        info.setIsPdBankCardStatus(isPdBankCardStatus ? 1 : 0);
        FxFdRestUsage.checkLogintSatusAndBankCardStatus(this, REQ_ID_CHECK_LOGIN_AND_BIND, getIdentification(), info);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // Each case handles one request id. dismissProgressDialog runs after every case, and also
        // for ids not listed.
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_CHECK_LOGIN_AND_BIND:
                if (msg.getIsSuccess()) {
                    UserAuthVo userAuthVo = (UserAuthVo) msg.getObj();
                    if (userAuthVo != null) {
                        // Any loginStatus other than 1 leaves the header as it is.
                        if (userAuthVo.getLoginStatus() == 1) {// success
                            getMyAssetSummary();
                        }
                    }
                }
                break;
            case REQ_ID_CHECK_UESER_AUTH:
                if (msg.getIsSuccess()) {
                    // Assigned even when the object is null; in that case no other step runs.
                    authInfo = (UserAuthVo) msg.getObj();
                    if (authInfo != null) {
                        // Must come before the status switch, because statuses 3 and 5 show the
                        // gift dialog it creates.
                        initBannerAndGift();
                        // 保存防作弊状态到本地
                        GlobalSimpleDB.saveJbhUserStstus(this, authInfo.getUserStatus());
                        // Status 2 shows the login dialog, and onFxFdLoginCallBack then does the
                        // fetches. Statuses 3 and 5 also show the gift dialog, and status 1
                        // fetches only the notice. Any other status does nothing.
                        switch (authInfo.getUserStatus()) {
                            case 1:
                                getNoticeInfo();
                                break;
                            case 2:
                                showFxFdLoginDialog();
                                break;
                            case 3:
                                getNoticeInfo();
                                getMyAssetSummary();
                                showGiftDialog();
                                break;
                            case 4:
                                getNoticeInfo();
                                getMyAssetSummary();
                                break;
                            case 5:
                                getNoticeInfo();
                                getMyAssetSummary();
                                showGiftDialog();
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // status 900057 防作弊关闭;
                    String code = msg.getCode();
                    // Only this code closes the screen; other failures leave it open with no data.
                    if (!Util.isEmpty(code) && JBH_SWITCH_CLOSE_CODE.equals(code)) {
                        finish();
                    }
                }
                break;
            case REQ_ID_GET_ASSET_SUMMARY:
                if (msg.getIsSuccess()) {
                    FxFdAssetVo assetInfo = (FxFdAssetVo) msg.getObj();
                    if (assetInfo != null) {
                        adapter.setHeaderInfo(assetInfo);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQ_ID_GET_PRODUCT_LIST:
                if (msg.getIsSuccess()) {
                    List<FxFdPictureInfo> products = (List<FxFdPictureInfo>) msg.getObj();
                    if (products != null) {
                        // With limit 5, a reply of 3 items calls onLoadNoMoreComplete, while 5
                        // items calls onRefreshComplete so a footer load can follow. The items are
                        // appended in both cases.
                        if (products == null || products.size() < limit) {
                            recyclerView.onLoadNoMoreComplete();
                        } else {
                            recyclerView.onRefreshComplete();
                        }
                        adapter.getDataList().addAll(products);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A null list or a failed request still ends the refresh indicator, so the
                        // list does not stay in its loading state.
                        recyclerView.onRefreshComplete();
                    }
                } else {
                    recyclerView.onRefreshComplete();
                }
                break;
            case REQ_ID_GET_CHARGE_URL:
                if (msg.getIsSuccess()) {
                    FxFdChargeVo chargeVo = (FxFdChargeVo) msg.getObj();
                    // Nothing opens unless both the reply and its segue are non-null.
                    if (chargeVo != null && chargeVo.getSegue() != null) {
                        WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
                        controller.segueAppSpecifiedPagesForResult(chargeVo.getSegue(), REQ_CODE_RECHARGE);
                    }
                }
                break;
            case REQ_ID_GET_NOTICE_INFO:
                if (msg.getIsSuccess()) {
                    noticeInfo = (FxFdPictureInfo) msg.getObj();
                    if (noticeInfo != null) {
                        // The notice goes into the adapter for display, and it also stays in
                        // noticeInfo for NoticeClick.
                        adapter.setNoticeInfo(noticeInfo);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
        dismissProgressDialog();
    }

    @Override
    protected void onFxFdLoginCallBack(String result) {
        super.onFxFdLoginCallBack(result);
        // "success" refreshes the asset summary and notice, and "cancel" or "dismiss" stays
        // silent. Any other value, including null, shows the login-failed toast.
        if (!Util.isEmpty(result) && ("success".equals(result))) {
            getMyAssetSummary();
            getNoticeInfo();
        } else {
            if (!"cancel".equals(result) && !"dismiss".equals(result)) {
                ToastUtil.showCenterForBusiness(this, "登录失败");
            }
        }
    }

    /**
     * Called only from the auth reply, after initBannerAndGift has created the dialog.
     */
    private void showGiftDialog() {
        fxFdGiftDialog.show();
    }

    private void initGuideView() {
        guideView = (ImageGuideView) findViewById(R.id.guideView);
        // The overlay starts hidden; NoticeClick picks its pages and makes it visible.
        guideView.setVisibility(View.GONE);
        guideViewAdapter = new GuideViewAdapter(this);
        // Double-brace initialization, which creates an anonymous ArrayList subclass holding the
        // pages in order.
        couponGuideDatas = new ArrayList<Integer>() {
            {
                add(R.drawable.guide_one);
                add(R.drawable.guide_two);
                add(R.drawable.coupon_guide_three);
                add(R.drawable.coupon_guide_four);
            }
        };
        redpGuideDatas = new ArrayList<Integer>() {

            {
                add(R.drawable.guide_one);
                add(R.drawable.guide_two);
                add(R.drawable.redp_guide_three);
                add(R.drawable.redp_guide_four);
                add(R.drawable.redp_guide_five);
                add(R.drawable.redp_guide_six);
            }
        };
    }

    /**
     * Creates a new gift dialog and banner image from authInfo each time an auth reply arrives.
     */
    private void initBannerAndGift() {
        if (authInfo != null) {
            fxFdGiftDialog = new FxFdGiftDialog(this, new FxFdGiftDialog.CallBack() {
                @Override
                public void next(final Dialog dialog) {
                    // For status 5 the confirm button first goes through FxFdCheckLogin with flag
                    // true, then refreshes the asset summary. Other statuses only log the tap. The
                    // dialog is dismissed in both cases.
                    if (authInfo.getUserStatus() == 5) {
                        FxFdCheckLogin.startActivity(FixedFundActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                getMyAssetSummary();
                            }
                        }, "FxFdGetCard", true);
                        IStatistics.getInstance(FixedFundActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "enterWithBind", "tap");
                    } else {
                        IStatistics.getInstance(FixedFundActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "enter", "tap");
                    }
                    dialog.dismiss();
                }

                @Override
                public void cancle(final Dialog dialog) {
                    IStatistics.getInstance(FixedFundActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "close", "tap");
                    dialog.dismiss();
                }
            });
            // Status 5 gets a bind-card-and-claim label; every other status gets a plain enter
            // label.
            if (authInfo.getUserStatus() == 5) {
                fxFdGiftDialog.setBtnOkTitle("绑卡并领取收益");
            } else {
                fxFdGiftDialog.setBtnOkTitle("进入");
            }
            if (authInfo.getGiftUrls() != null) {
                // The content needs at least two gift URLs, and only the first two are used. With
                // fewer, the dialog keeps its default content.
                if (authInfo.getGiftUrls() != null && authInfo.getGiftUrls().size() >= 2) {
                    fxFdGiftDialog.setContent(authInfo.getGiftUrls().get(0), authInfo.getGiftUrls().get(1));
                }

            }
            // The banner image loads only when a non-empty picture URL is present.
            if (authInfo.getBannerInfo() != null && !Util.isEmpty(authInfo.getBannerInfo().getPictureUrl())) {
                ImageLoaderUtil.displayImage(this, authInfo.getBannerInfo().getPictureUrl(), imgBanner);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The profile opens only after the FxFdCheckLogin step. The close button hides the banner
        // layout until this activity is recreated.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.profileIcon:
                FxFdCheckLogin.startActivity(this, new Runnable() {
                    @Override
                    public void run() {
                        FxFdProfileActivity.startActivity(FixedFundActivity.this);
                    }
                }, "FxFdProfile", false);
                IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "infocenter", "tap");
                break;
            case R.id.imgBanner:
                IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "supernatant", "tap");
                // Each link in the chain is checked for null, since the banner segue may be
                // missing even when auth succeeded.
                if (authInfo != null && authInfo.getBannerInfo() != null && authInfo.getBannerInfo().getSegue() != null) {
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
                    controller.segueAppSpecifiedPages(authInfo.getBannerInfo().getSegue());
                }
                break;
            case R.id.bannerClose:
                bannerLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void initView() {
        // recyclerView is also looked up again in initRecyclerView.
        recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
        titleBar = (RelativeLayout) findViewById(R.id.titleBar);
        back = (TextView) findViewById(R.id.back);
        bannerLayout = (RelativeLayout) findViewById(R.id.bannerLayout);
        profileIcon = (ImageView) findViewById(R.id.profileIcon);
        imgBanner = (ImageView) findViewById(R.id.imgBanner);
        bannerClose = (ImageView) findViewById(R.id.bannerClose);
        imgBanner.setOnClickListener(this);
        bannerClose.setOnClickListener(this);
    }

    private void initTitleBar() {
        back.setOnClickListener(this);
        profileIcon.setOnClickListener(this);
    }

    /**
     * Sets up a two-column vertical staggered grid with header and footer views. A header pull
     * resets to page 1, and a footer pull moves to the next page before the request is made.
     */
    private void initRecyclerView() {
        adapter = new FixedFundAdapter(this);
        adapter.setHeaderClickLis(new ReChargeClick(), new WithDrawCashClick(), new NoticeClick());
        recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.setHeaderView(R.layout.uicomponent_header_view);
        recyclerView.setFooterView(R.layout.uicomponent_footer_view);
        recyclerView.pinnedEnable(false);
        recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                pageNum = 1;
                getProductList();
            }

            @Override
            public void onFooterRefresh() {
                pageNum++;
                getProductList();
            }
        });
    }

    /**
     * The recharge, withdraw and notice listeners are handed to the adapter for its header
     * buttons. Recharge and withdraw run their action only after the FxFdCheckLogin step, each
     * with its own tag string.
     */
    class ReChargeClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            FxFdCheckLogin.startActivity(FixedFundActivity.this, new Runnable() {
                @Override
                public void run() {
                    // Fetches the charge URL; its reply opens the recharge page for result.
                    getChargeUrl();
                }
            }, "FxFdRecharge", false);
            IStatistics.getInstance(FixedFundActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "inwallet", "tap");
        }
    }

    class WithDrawCashClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            FxFdCheckLogin.startActivity(FixedFundActivity.this, new Runnable() {
                @Override
                public void run() {
                    // Opens the withdraw screen once the login check has passed.
                    WithdrawCashActivity.startActivityFxFd(FixedFundActivity.this);
                }
            }, "WithdrawCash", false);
            IStatistics.getInstance(FixedFundActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "withdraw", "tap");
        }
    }

    class NoticeClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Pid "1" shows the six-page red-packet guide, and "2" shows the four-page coupon
            // guide. Any other pid logs a null element id and keeps the adapter's earlier pages.
            if (noticeInfo != null && !Util.isEmpty(noticeInfo.getPid())) {
                String pid = noticeInfo.getPid();
                String elementid = null;
                if ("1".equals(pid)) {
                    elementid = "getmoney";
                    guideViewAdapter.setDatas(redpGuideDatas);
                } else if ("2".equals(pid)) {
                    elementid = "getcoupons";
                    guideViewAdapter.setDatas(couponGuideDatas);
                }
                IStatistics.getInstance(FixedFundActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), elementid, "tap");
                // The adapter's next-click is wired to the guide view's own item click before the
                // adapter is attached.
                guideViewAdapter.setNextClick(guideView.getItemClick());
                guideViewAdapter.setPid(pid);
                guideView.setAdapter(guideViewAdapter);
                guideView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the guide overlay is visible; the overlay has to be closed through
        // hideGuideView.
        if (guideView.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    public void hideGuideView() {
        // Hides the overlay only if it is visible; otherwise it does nothing.
        if (guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
        }
    }
}
