/*
 * Builds and drives the seller home screen for earning: a pull-to-refresh list whose header shows
 * income figures, shop info, notices, icon channels and an advert web view, followed by two groups
 * of business blocks (Fxz first, then Dxz) under a floating section header. Requests are sent
 * through REST helpers, each tagged with a request id, and refreshUI handles the replies by that
 * id, passing data to refresh methods that fill the views and the shared adapter. Sign-in state
 * decides which requests run: signed-out users get placeholder figures, a blurred login overlay
 * and a touch-catching layer over the more menu. The scroll listener works out which section
 * banner the floating header shows and when the back-to-top button appears. initView must build
 * every view before the first request, because replies write straight into those views.
 */
package com.hs.yjseller.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.MainLoginActivity;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.FragmentEarnAdapter;
import com.hs.yjseller.adapters.FragmentEarnMenuAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.collection.CollecctionStepOneActivity;
import com.hs.yjseller.contacts.ContactsSelectActivity;
import com.hs.yjseller.easemob.AddFriendActivity;
import com.hs.yjseller.easemob.NewMsgCallback;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.ShowTipsObject;
import com.hs.yjseller.entities.TodayEarnObject;
import com.hs.yjseller.entities.resp.FinanceResp;
import com.hs.yjseller.fortune.FortuneListActivity;
import com.hs.yjseller.fortune.FortuneMainActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.home.receiver.UnReadMsgCountReceiver;
import com.hs.yjseller.httpclient.FinanceRestUsage;
import com.hs.yjseller.httpclient.HermesServiceRestUsage;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.httpclient.OtherRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.icenter.settings.CheckNameAuthTool;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.shoppingguide.GoodsCategoriesActivity;
import com.hs.yjseller.module.earn.hairwindfall.search.GFSearchResultActivity;
import com.hs.yjseller.module.earn.highcommission.ChannelActivity;
import com.hs.yjseller.module.earn.sharedprofit.ShareProActivity;
import com.hs.yjseller.module.financial.wallet.WalletBalanceActivity;
import com.hs.yjseller.module.financial.wallet.WalletViewActivity;
import com.hs.yjseller.share_sdk.qrcode.CaptureActivity;
import com.hs.yjseller.share_sdk.qrcode.Utils.ResultUtils;
import com.hs.yjseller.shopmamager.ShopCarActivity;
import com.hs.yjseller.shopmamager.settings.ShopManagerSettingActivity;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.FastBlur;
import com.hs.yjseller.utils.FloatRoute;
import com.hs.yjseller.utils.ImageHelper;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.BackToTopImageView;
import com.hs.yjseller.view.ExpandGridView;
import com.hs.yjseller.view.InterceptRelativeLayout;
import com.hs.yjseller.view.MatrixView;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.NumberRunView;
import com.hs.yjseller.view.TipsView.ShowTipsBuilder;
import com.hs.yjseller.view.TipsView.ShowTipsView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.noticeView.NoticeView;
import com.hs.yjseller.webview.Controller.WebViewNativeHelperController;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.IWebView.IWebViewClient;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.MkChannel;
import com.hs.yjseller.webview.View.MdAppWebView;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.Business.Hermes.BizContainer;
import com.wellatra.library.net.bean.model.Business.Hermes.BizPicInfoBlock;
import com.wellatra.library.net.bean.model.GetHomeTaskInfoList;
import com.wellatra.library.net.bean.model.MultiActionItem;
import com.wellatra.library.net.bean.model.Vo.Hermes.HermesIndexVo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赚钱首页面
 */
public class EarnFragment extends AbsHomeFragment implements CaptureActivity.ResultCallBack, View.OnClickListener {

    private RelativeLayout titleBar;
    private ImageView rightBtn;
    private TextView reportsTxtView; //我的业绩
    private MoreDropDownView moreDropDownView; //添加更多按钮和下拉内容
    private InterceptRelativeLayout moreDropReLay; //添加更多按钮和下拉内容区域
    private RelativeLayout earnHeadView;
    private TextView earnTipTxtView;
    private LinearLayout earnTipLinLay;
    private ImageView earnIconImgView;
    private ImageView helpImgView;
    private BackToTopImageView backTopImgView;

    /**
     * Request ids: each call below passes one, and refreshUI uses it to tell the replies apart, so
     * each value must stay unique within this fragment.
     */
    private final int REQ_ID_HOME_PAGE_DETAIL = 1001; // 首页 详情
    private final int REQ_ID_NOTICE_DETAIL = 1002; // 公告 详情
    private final int REQ_ID_SHOP_DETAIL = 1003; // 店铺 详情
    private final int REQ_ID_FINANCE_INDXE = 1004; // 财务 index
    private final int REQ_ID_DETAIL_ADDR = 1005; //详细地址
    private final int REQ_ID_TODAY_EARN = 1006; //今日收益
    private final int REQ_ID_COMMISSION_TASK = 1007; //领取商品任务

    private Context context;

    /**
     * Scroll offset estimated on the previous scroll callback; layoutEarnHeadView compares it with
     * the new estimate to tell whether the list moved toward its top or away from it.
     */
    private int mScrollPosition;
    /**
     * Item view type whose banner the floating earnHeadView is currently treated as showing; it is
     * compared with the types of the top rows on every scroll.
     */
    private int currType;
    /**
     * True while a pull-down refresh is running, so a second pull does not clear the list and
     * resend the requests; it is cleared when the home page reply arrives, whether that reply
     * succeeded or not.
     */
    private boolean isPullingFromStart;
    /**
     * Sign-in state seen by the last requestPageRefresh; comparing it with the current state
     * decides whether the whole home page is reloaded.
     */
    private boolean lastLogin;
    /**
     * Section banners keyed by adapter item view type, 0 for the Fxz group and 1 for the Dxz
     * group, read by the scroll logic to fill the floating header.
     */
    private Map<Integer, MultiActionItem> headerItems = new HashMap<>();
    private DisplayImageOptions displayImageOptions;

    private PullToRefreshListView earnMoneyListView;
    private ListView resfreshView;
    private FragmentEarnAdapter mAdapter;
    /**
     * Both maps are keyed by item view type and their values are used as heights: the first is
     * compared with row bottoms to push the floating header, the second sizes earnIconImgView.
     * They are created empty in initTitleBar and exposed through the getters below; a missing key
     * makes the scroll logic skip the push-up step.
     */
    private HashMap<Integer, Integer> earnHeadViewWidths;
    private HashMap<Integer, Integer> earnTipViewWidths;

    /**
     * Menu labels; they are both the text added to the drop-down and the keys the item click
     * listener compares against, so the two uses stay in step only through these constants.
     */
    private final String INITI_GROUP_CHAT = "发起群聊";
    private final String ADD_FRIEND = "添加好友";
    private final String SWEEP = "扫一扫";
    private final String RECEIPT = "收款";

    // View
    private View headerView;

    private FragmentEarnMenuAdapter channelAdapter;
    private LinearLayout activeMatrixLinLay;
    private ExpandGridView homeMatrixView;
    private View martixViewline;

    private RelativeLayout todayIncomeReLay;
    private NumberRunView todayIncomeView; //今天收益
    private TextView clickToSeeMoreTxtView;
    private TextView todayEarnClickTxtView;
    private LinearLayout totalIncomeLinLay;
    private TextView totalIncomeTxtView;
    private LinearLayout accountBalanceLinLay;
    private TextView accountBalanceTxtView;

    //用户信息框
    private CircleImageView userIconView;
    private TextView shopTitleTxtView;
    private RelativeLayout shopManagerReLay;
    private TextView shopManagerTxtView;

    //公告
    private NoticeView noticeView;
    private TextView hintTxtView;

    private UnReadMsgCountReceiver newFriendsUnReadMsgReceiver;

    private ShowTipsView showtips;

    private TextView home_city;

    private TextView loginTxtView;
    private RelativeLayout loginReLay, mistyCropView;
    private ImageView mistyView;

    private TextView todayEarnTxtView;

    public static final int REQUEST_CODE_ACCEPT_TASK = 101;

    /**
     * Absolute top of headerView from the last getScrollY call that saw it change.
     */
    private int headerViewPosition;
    /**
     * Latched once a horizontal drag on the advert web view passes MIN_X_DISTANCE, so later moves
     * in the same gesture keep the parent from taking the touch.
     */
    private boolean isWebInterceptTouch;

    private MdAppWebView advertiseWebView;
    private FloatRoute webViewFloatRoute = new FloatRoute();
    /**
     * Horizontal distance in pixels a drag must cover before the advert web view claims the
     * gesture from the list.
     */
    private final int MIN_X_DISTANCE = 50;

    private TextView searchClickTxtView; //商品搜索栏
    private TextView categoryClickTxtView;

    private View mRootView = null;

    /**
     * Runs on every scroll frame, so both calls must stay cheap; refreshEarnHeader is guarded by a
     * tag check for that reason.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            layoutEarnHeadView(view, firstVisibleItem, visibleItemCount, totalItemCount);
            showBackToTopBtn(view);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept because initTitleBar and initListView look up their views from it
        // after the activity is created.
        mRootView = inflater.inflate(R.layout.fragment_earn, container, false);
        // The hosting activity is kept as context for click handlers, statistics and inflating
        // header rows.
        context = getActivity();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set to the opposite of the current state on purpose, so the first requestPageRefresh
        // always sees a change and reloads the home page as well as the money data.
        lastLogin = !GlobalHolder.getHolder().hasSignIn();
        // Views are built here rather than in onCreateView, and the page name is set after
        // initView has queued the first requests.
        initView();
        VkerApplication.getInstance().setPageName("makemoney");
    }
    
    public HashMap<Integer, Integer> getEarnHeadViewWidths() {
		return earnHeadViewWidths;
	}

	public HashMap<Integer, Integer> getEarnTipViewWidths() {
		return earnTipViewWidths;
	}

    /**
     * Shows a guide bubble for the current step of the application's tips task when the task has
     * at least one entry. A view id of -1 means the step has no target and nothing is shown;
     * otherwise the target is looked up in the whole activity layout, not only this fragment, and
     * the bubble appears after a 1000 ms delay.
     */
    public void showGuideView(){
        if(VkerApplication.getInstance().getShowTipsTask() != null && VkerApplication.getInstance().getShowTipsTask().getList().size() != 0){
            ShowTipsObject showTipsObject = VkerApplication.getInstance().getShowTipsTask().getCurrentShowTipsObject();
            if(showTipsObject.getViewId() != -1){
                View view = getActivity().findViewById(showTipsObject.getViewId());
                showtips = new ShowTipsBuilder(getActivity())
                        .setTarget(view)
                        .setNumber(showTipsObject.getNumber())
                        .setTitle(showTipsObject.getTitle())
                        .setDescription(showTipsObject.getDescription())
                        .setArrowDirecation((char) 1)
                        .setDelay(1000)
                        .build();
                showtips.show(getActivity());
            }
        }
    }

    /**
     * Order matters: initListView adds headerView (built by initHeaderView) to the list and hands
     * the list to backTopImgView (found by initTitleBar), and requestPageRefresh writes into views
     * all three steps create. The progress dialog shown first is dismissed by the reply handlers
     * in refreshUI.
     */
    private void initView() {
        showProgressDialog();
        initTitleBar();
        initHeaderView();
        initListView();
        requestPageRefresh();
    }


    private void initTitleBar() {
        // The height maps are created here before the list exists, so the scroll listener never
        // reads a null map.
        earnHeadViewWidths = new HashMap<Integer, Integer>();
        earnTipViewWidths = new HashMap<Integer, Integer>();

        titleBar = (RelativeLayout) mRootView.findViewById(R.id.titleBar);
        reportsTxtView = (TextView) mRootView.findViewById(R.id.reportsTxtView);
        moreDropDownView = (MoreDropDownView) mRootView.findViewById(R.id.moreDropDownView);
        moreDropReLay = (InterceptRelativeLayout) mRootView.findViewById(R.id.moreDropReLay);
        earnHeadView = (RelativeLayout) mRootView.findViewById(R.id.earnHeadView);
        earnTipTxtView = (TextView) mRootView.findViewById(R.id.earnTipTxtView);
        earnTipLinLay = (LinearLayout) mRootView.findViewById(R.id.earnTipLinLay);
        earnIconImgView = (ImageView) mRootView.findViewById(R.id.earnIconImgView);
        helpImgView = (ImageView) mRootView.findViewById(R.id.helpImgView);
        backTopImgView = (BackToTopImageView) mRootView.findViewById(R.id.backTopImgView);
        rightBtn = (ImageView) mRootView.findViewById(R.id.rightBtn);

        // The back-to-top button starts hidden and is shown only by showBackToTopBtn once the list
        // has scrolled far enough.
        backTopImgView.setVisibility(View.GONE);

        reportsTxtView.setOnClickListener(this);
        earnIconImgView.setOnClickListener(this);
        backTopImgView.setOnClickListener(this);
        helpImgView.setOnClickListener(this);
        earnHeadView.setOnClickListener(this);
        // Registers the same listener on earnIconImgView a second time; one registration replaces
        // the other.
        earnIconImgView.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        // While the user is signed out this layer lies over the more button and consumes every
        // touch: returning true takes the event, and on ACTION_UP CheckLoginTool is called with a
        // runnable that hides the layer.
        moreDropReLay.setObserver(new InterceptRelativeLayout.TouchObserver() {
            @Override
            public boolean touch(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    CheckLoginTool.startActivity(context, new Runnable() {
                        @Override
                        public void run() {
                            moreDropReLay.setVisibility(View.GONE);
                        }
                    });
                }
                return true;
            }
        });

        initMoreView();
        initDisplayOptions();
    }

    private void initDisplayOptions() {
        displayImageOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Signed-in users never see the login overlay; signed-out users get the blurred background
     * picked by whether a notice action came back.
     */
    private void initLoginView(MultiActionItem action) {
        if (GlobalHolder.getHolder().hasSignIn()) {
            loginReLay.setVisibility(View.INVISIBLE);
        } else {
            initBlurView(action);
        }
    }

    /**
     * Uses one of two cached blurred pictures, one for a layout that includes a notice and one
     * without, so the blur matches the header's height in each case. When the cached file exists
     * it is shown after layout, with the overlay and the picture sized to the measured height of
     * mistyCropView; otherwise setBlurBackground builds a new blur from the live view.
     */
    private void initBlurView(MultiActionItem action) {
        if (action != null && action.getActionItems() != null) {
            final String path = Environment.getExternalStorageDirectory() + "/vker/image";
            final String url = path + "/bgWithNotice.jpg";
            File file = new File(url);
            if (file.exists()) {
                // Posted so that getMeasuredHeight runs after the header has been laid out; before
                // layout it would be 0.
                mistyCropView.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = mistyCropView.getMeasuredHeight();
                        loginReLay.getLayoutParams().height = height;
                        mistyView.getLayoutParams().height = height;
                        ImageLoaderUtil.displayImage(getActivity(), "file://" + url, mistyView, displayImageOptions);
                        loginReLay.setVisibility(View.VISIBLE);
                    }
                });

            } else {
                setBlurBackground(true);
            }
        } else {
            final String path = Environment.getExternalStorageDirectory() + "/vker/image";
            final String url = path + "/bgWithoutNotice.jpg";
            File file = new File(url);
            if (file.exists()) {
                mistyCropView.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = mistyCropView.getMeasuredHeight();
                        loginReLay.getLayoutParams().height = height;
                        mistyView.getLayoutParams().height = height;
                        ImageLoaderUtil.displayImage(getActivity(), "file://" + url, mistyView, displayImageOptions);
                        loginReLay.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                setBlurBackground(false);
            }
        }
    }

    /**
     * 设置模糊背景
     */
    private void setBlurBackground(final boolean isNoticeViewShow) {
        // Posted so that the drawing cache is taken after the notice view and the header have been
        // laid out. The visible part of mistyCropView is copied into a bitmap, blurred with radius
        // 9 by FastBlur, shown behind the login overlay, and saved under a base name matching the
        // file initBlurView checks, so later visits can skip the blur. The save is skipped when
        // the blur returns null.
        noticeView.post(new Runnable() {
            @Override
            public void run() {
                // The drawing cache is switched on only for the snapshot and switched off again
                // right after.
                mistyCropView.setDrawingCacheEnabled(true);
                final Bitmap b = FastBlur.doBlur(Bitmap.createBitmap(mistyCropView.getDrawingCache(), 0, 0, mistyCropView.getWidth(), mistyCropView.getHeight()), 9,
                        false);
                mistyCropView.setDrawingCacheEnabled(false);
                mistyView.setImageBitmap(b);
                loginReLay.setVisibility(View.VISIBLE);
                if (b != null) {
                    if (isNoticeViewShow) {
                        ImageHelper.save(b, "bgWithNotice");
                    } else {
                        ImageHelper.save(b, "bgWithoutNotice");
                    }
                }
            }
        });
    }


    private void initListView() {
        earnMoneyListView = (PullToRefreshListView)mRootView.findViewById(R.id.earnMoneyListView);
        // The inner ListView holds the header and the adapter; with the pull view's own row this
        // puts two rows before adapter position 0, which is why the scroll code subtracts 2 from
        // firstVisibleItem.
        resfreshView = earnMoneyListView.getRefreshableView();
        resfreshView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        resfreshView.setCacheColorHint(Color.TRANSPARENT);
        resfreshView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        resfreshView.addHeaderView(headerView);
        // Only pull-down refresh is enabled, so onPullUpToRefresh is never reached.
        earnMoneyListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The adapter receives this fragment and can read the height maps through the public
        // getters.
        mAdapter = new FragmentEarnAdapter(this);
        earnMoneyListView.setAdapter(mAdapter);
        earnMoneyListView.setOnScrollListener(onScrollListener);

        backTopImgView.setListView(resfreshView);

        earnMoneyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isPullingFromStart) {
                    isPullingFromStart = true;
                    mAdapter.getDataList().clear();
                    mAdapter.notifyDataSetChanged();
                    requestHomePageDetail();
                    if (GlobalHolder.getHolder().hasSignIn()) {
                        requestNoticeViewData();
                        requestShopDetail();
                        requestFinanceIndex();
                        requestTodayEarnData();
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Accepting a commission task from a list row sends the id as a string; the reply is
        // handled under REQ_ID_COMMISSION_TASK in refreshUI.
        mAdapter.setAcceptCommissionTaskListener(new FragmentEarnAdapter.CommissionClickListener() {
            @Override
            public void onAcceptCommissionTask(int taskId) {
                requestCommissionTask(taskId + "");
            }
        });
    }

	private void initHeaderView() {
		// The header is inflated with no parent and added to the list later in initListView, so
		// its views exist before any data arrives.
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_new_home_page, null);
        todayIncomeReLay = (RelativeLayout) headerView.findViewById(R.id.todayIncomeReLay);
        todayIncomeView = (NumberRunView) headerView.findViewById(R.id.todayIncomeView);
        clickToSeeMoreTxtView = (TextView) headerView.findViewById(R.id.clickToSeeMoreTxtView);
        todayEarnTxtView = (TextView) headerView.findViewById(R.id.todayEarnTxtView);
        todayEarnClickTxtView = (TextView) headerView.findViewById(R.id.todayEarnClickTxtView);
        totalIncomeLinLay = (LinearLayout) headerView.findViewById(R.id.totalIncomeLinLay);
        totalIncomeTxtView = (TextView) headerView.findViewById(R.id.totalIncomeTxtView);
        accountBalanceLinLay = (LinearLayout) headerView.findViewById(R.id.accountBalanceLinLay);
        accountBalanceTxtView = (TextView) headerView.findViewById(R.id.accountBalanceTxtView);
        loginReLay = (RelativeLayout) headerView.findViewById(R.id.loginReLay);
        mistyCropView = (RelativeLayout) headerView.findViewById(R.id.mistyCropView);
        loginTxtView = (TextView) headerView.findViewById(R.id.loginTxtView);
        mistyView = (ImageView) headerView.findViewById(R.id.mistyView);
        noticeView = (NoticeView) headerView.findViewById(R.id.noticeView);
        hintTxtView = (TextView) headerView.findViewById(R.id.hintTxtView);
        searchClickTxtView = (TextView) headerView.findViewById(R.id.searchClickTxtView);
        categoryClickTxtView = (TextView) headerView.findViewById(R.id.categoryClickTxtView);
        activeMatrixLinLay = (LinearLayout) headerView.findViewById(R.id.activeMatrixLinLay);
        userIconView = (CircleImageView) headerView.findViewById(R.id.userIconView);
        shopManagerReLay = (RelativeLayout) headerView.findViewById(R.id.shopManagerReLay);
        shopTitleTxtView = (TextView) headerView.findViewById(R.id.shopTitleTxtView);
        home_city = (TextView) headerView.findViewById(R.id.home_city);
        shopManagerTxtView = (TextView) headerView.findViewById(R.id.shopManagerTxtView);

        todayIncomeReLay.setOnClickListener(this);
        totalIncomeLinLay.setOnClickListener(this);
        accountBalanceLinLay.setOnClickListener(this);
        userIconView.setOnClickListener(this);
        shopManagerReLay.setOnClickListener(this);
        shopManagerTxtView.setOnClickListener(this);
        todayEarnClickTxtView.setOnClickListener(this);
        loginTxtView.setOnClickListener(this);
        loginReLay.setOnClickListener(this);
        searchClickTxtView.setOnClickListener(this);
        categoryClickTxtView.setOnClickListener(this);

        // The channel grid and the advert web view both live inside the header and must be set up
        // before initListView adds it to the list.
        initExpandGridView();
		initAdvertiseWebView();
	}
	
	private void initAdvertiseWebView() {
		advertiseWebView = (MdAppWebView) headerView.findViewById(R.id.advertiseWebView);
		// Lets a mostly horizontal swipe scroll the advert content instead of the list. Until the
		// drag has moved at least MIN_X_DISTANCE px sideways the parent may still intercept for
		// vertical scrolling; after that the latch keeps the parent out for the rest of the
		// gesture. For example, a drag of 30 px sideways leaves the list in charge, and one of 60
		// px hands it to the web view. Returning false lets the web view still handle every event.
		advertiseWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					webViewFloatRoute.setDown(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_UP:
					// Lifting the finger resets the drag record and the latch, and gives
					// interception back to the parent for the next gesture.
					webViewFloatRoute.reset();
					isWebInterceptTouch = false;
					advertiseWebView.requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_MOVE:
					webViewFloatRoute.setCurrent(event.getX(), event.getY());
					// 横向滑动超过阈值后，不让父控件拦截触摸事件
					if (isWebInterceptTouch) {
						advertiseWebView.requestDisallowInterceptTouchEvent(true);
					} else {
						if (Math.abs(webViewFloatRoute.getTotalDeltaX()) >= MIN_X_DISTANCE) {
							isWebInterceptTouch = true;
							advertiseWebView.requestDisallowInterceptTouchEvent(true);
						} else {
							isWebInterceptTouch = false;
							advertiseWebView.requestDisallowInterceptTouchEvent(false);
						}
					}

					break;
				}

				return false;
			}
		});
	}
    
    private void initMoreView() {

        // The listener reads menu labels rather than positions, so menu order in addMoreViewChild
        // can change without affecting dispatch.
        moreDropDownView.setVisibility(View.VISIBLE);
        moreDropDownView.disabledBubbleTip();
        moreDropDownView.setIcon(R.drawable.bg_new_home_page_more_selector);

        moreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int iconResId, String menuName, int position) {
                if (INITI_GROUP_CHAT.equals(menuName)) {
                    IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "group_talk", "tap");
                    ContactsSelectActivity.startActivity(getActivity());
                } else if (ADD_FRIEND.equals(menuName)) {
                    IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "add_friend", "tap");
                    AddFriendActivity.startActivity(getActivity());
                } else if (SWEEP.equals(menuName)) {
                    IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "scan", "tap");
                    // The scan screen reports back through result, which this fragment implements
                    // as CaptureActivity.ResultCallBack.
                    CaptureActivity.startActivityForResult(getActivity(), EarnFragment.this);
                } else if (RECEIPT.equals(menuName)) {
                    IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "shoukuan", "tap");
                    // Receipt collection needs a signed-in, name-verified user; CheckNameAuthTool
                    // runs the runnable only once that check passes.
                    CheckNameAuthTool.startActivityCheckLoginAuth(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getActivity(), CollecctionStepOneActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Called on every onResume, so the menu is cleared first; otherwise each resume would add the
     * four entries again.
     */
    private void addMoreViewChild() {
        if (moreDropDownView != null) {
            moreDropDownView.clearMenu();
            moreDropDownView.addMenu(R.drawable.icon_add_friend, ADD_FRIEND);
            moreDropDownView.addMenu(R.drawable.icon_message_white, INITI_GROUP_CHAT);
            moreDropDownView.addMenu(R.drawable.icon_scan_white, SWEEP);
            moreDropDownView.addMenu(R.drawable.new_home_page_menu_recepit, RECEIPT, false);
            moreDropDownView.setMenuTxtColor(R.color.white);
        }
    }

    private void initExpandGridView() {
        homeMatrixView = (ExpandGridView) headerView.findViewById(R.id.homeMatrixView);
        martixViewline = headerView.findViewById(R.id.martixViewline);
        channelAdapter = new FragmentEarnMenuAdapter(getActivity());
        homeMatrixView.setAdapter(channelAdapter);
    }

    /**
     * Called from onDestroy: unregisters the unread-count receiver if one was set and removes this
     * fragment from the shared NewMsgCallback list so the static list no longer refers to it.
     */
    private void moveNewFriendsUnReadMsgReceiver() {
        if (newFriendsUnReadMsgReceiver != null) {
            UnReadMsgCountReceiver.unRegisterNewMsgReceiver(getActivity(), newFriendsUnReadMsgReceiver);
        }
        NewMsgCallback.callbacks.remove(this);
    }

    @Override
    public boolean result(String result) {
        // Hands the scanned text to ResultUtils, whose return value is passed straight back to the
        // scanner.
        return ResultUtils.processResult(getActivity(), result);
    }

    /**
     * Keeps a floating section header (earnHeadView) matched to the group of rows at the top of
     * the list. Adapter positions are firstVisibleItem minus 2: with firstVisibleItem 5, topType
     * is the type of adapter item 3 and secType that of item 4. The header is hidden while fewer
     * than two visible rows exist or the adapter rows have not reached the top. When the top row's
     * section ends, the header is pushed up by the difference between the row bottom and that
     * type's header height, so the next banner appears to push the old one away.
     */
    private void layoutEarnHeadView(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View topChild = view.getChildAt(0);
        View secondChild = null;

        if (visibleItemCount > 1) {
            secondChild = view.getChildAt(1);
        }

        int newScrollPosition = 0;
        if(topChild == null){
            newScrollPosition = 0;
        }else{
            // Estimated offset that assumes every row is as tall as the top row; it is only
            // compared with the previous value to get the scroll direction. For example, row
            // height 300, first visible position 2 and top -50 give 650.
            newScrollPosition = -topChild.getTop() + view.getFirstVisiblePosition() * topChild.getHeight();
        }

        if (secondChild != null && firstVisibleItem >= 2) {
            int topType = mAdapter.getItemViewType(firstVisibleItem - 2);
            int secType = mAdapter.getItemViewType(firstVisibleItem - 1);

            // The first adapter row has just reached the top: show the header and load the banner
            // for that row's type.
            if (firstVisibleItem == 2 && topChild.getTop() <= 0) {
                earnHeadView.setVisibility(View.VISIBLE);
                currType = mAdapter.getItemViewType(0);

                MultiActionItem headerItem = headerItems.get(currType);
                // Rebuilding is skipped when earnTipLinLay's tag already holds this type, because
                // refreshEarnHeader inflates new views and would otherwise run on every frame.
                if (headerItem != null && (earnTipLinLay.getTag() == null || (Integer) earnTipLinLay.getTag() != currType)) {
                    refreshEarnHeader(headerItem, currType);
                }
            }

            // A smaller offset than last time means the content is moving back toward the list
            // top.
            if (newScrollPosition < mScrollPosition) {
                if (earnHeadViewWidths.get(topType) != null && earnHeadViewWidths.get(currType) != null) {
                    // The top row still shows at least a header's height, so the header sits at
                    // rest and takes the top row's type.
                    if (topChild.getBottom() >= earnHeadViewWidths.get(topType)) {
                        ViewHelper.setTranslationY(earnHeadView, 0);
                        if (topType != currType) {
                            currType = topType;

                            MultiActionItem headerItem = headerItems.get(currType);
                            if (headerItem != null && (earnTipLinLay.getTag() == null || (Integer) earnTipLinLay.getTag() != currType)) {
                                refreshEarnHeader(headerItem, currType);
                            }
                        }
                    } else {
                        if (topType != currType) {
                            // The top row is ending: a negative translation lifts the header, for
                            // example bottom 80 and header height 120 give -40, while the banner
                            // switches to the top row's type.
                            ViewHelper.setTranslationY(earnHeadView, topChild.getBottom() - earnHeadViewWidths.get(topType));

                            MultiActionItem headerItem = headerItems.get(topType);
                            if (headerItem != null && (earnTipLinLay.getTag() == null || (Integer) earnTipLinLay.getTag() != topType)) {
                                refreshEarnHeader(headerItem, topType);
                            }
                        } else {
                            int lastType = mAdapter.getItemViewType(firstVisibleItem - 2);
                            if (lastType != currType || secType != currType) {
                                ViewHelper.setTranslationY(earnHeadView, topChild.getBottom() - earnHeadViewWidths.get(topType));
                            }
                        }
                    }
                }
            } else {
                // Moving away from the list top: once the top row belongs to another section the
                // header snaps back to 0 and shows that section's banner.
                if (topType != currType) {
                    ViewHelper.setTranslationY(earnHeadView, 0);
                    currType = topType;

                    MultiActionItem headerItem = headerItems.get(currType);
                    if (headerItem != null && (earnTipLinLay.getTag() == null || (Integer) earnTipLinLay.getTag() != currType)) {
                        refreshEarnHeader(headerItem, currType);
                    }
                }

                // The next row starts a new section: as the top row's bottom drops below the
                // header height the header is pushed up, and when the second row reaches the top
                // the header resets and adopts secType.
                if (secType != currType) {
                    if (earnHeadViewWidths.get(topType) != null && earnHeadViewWidths.get(currType) != null) {
                        if (topChild.getBottom() <= earnHeadViewWidths.get(topType)) {
                            ViewHelper.setTranslationY(earnHeadView, topChild.getBottom() - earnHeadViewWidths.get(currType));
                            if (secondChild.getTop() <= 0) {
                                ViewHelper.setTranslationY(earnHeadView, 0);
                                currType = secType;

                                MultiActionItem headerItem = headerItems.get(currType);
                                if (headerItem != null && (earnTipLinLay.getTag() == null || (Integer) earnTipLinLay.getTag() != currType)) {
                                    refreshEarnHeader(headerItem, currType);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            earnHeadView.setVisibility(View.GONE);
        }

        // Saved for the direction test on the next callback.
        mScrollPosition = newScrollPosition;
    }


    /**
     * Shows the back-to-top button once the list has scrolled at least three list heights, for
     * example 2400 px for an 800 px tall list. The height check keeps the button hidden before the
     * list is measured, when 0 times 3 would match any offset.
     */
    private void showBackToTopBtn(AbsListView view){
        int listViewHeight = earnMoneyListView.getMeasuredHeight();
        if(getScrollY(view) >= (listViewHeight * 3) && listViewHeight > 0){
            backTopImgView.showBackToTopImg();
        }else{
            backTopImgView.hideBackToTopImg();
        }
    }

    /**
     * Returns the scroll offset in pixels. While headerView's top keeps changing between calls its
     * absolute top is the answer and is remembered; when it repeats, the offset is estimated from
     * the first visible row as header height plus the rows above, again assuming equal row
     * heights. An empty list gives 0.
     */
    public int getScrollY(AbsListView view) {
        int headViewTop = Math.abs(headerView.getTop());
        if (headViewTop == headerViewPosition) {
            View c = view.getChildAt(0);
            if(c == null){
                headViewTop = 0;
            }else{
                int firstVisiblePosition = view.getFirstVisiblePosition();
                int top = c.getTop();
                headViewTop = -top + (firstVisiblePosition - 1) * c.getHeight() + headerView.getMeasuredHeight();
            }
        } else {
            headerViewPosition = headViewTop;
        }

        return headViewTop;
    }

    /**
     * Signed out: shows the touch-catching layer over the more menu and resets money and shop
     * views to placeholders. Signed in: hides the layer and requests shop, finance and today-earn
     * data.
     */
    private void switchLoginState() {
        if (!GlobalHolder.getHolder().hasSignIn()) {
            moreDropReLay.setVisibility(View.VISIBLE);
            requestOriginalDate();
        } else {
            moreDropReLay.setVisibility(View.GONE);
            requestShopDetail();
            requestFinanceIndex();
            requestTodayEarnData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name and the page-view event are only recorded when this fragment is showing; the
        // menu is rebuilt either way.
        if(!isHidden()){
            VkerApplication.getInstance().setPageName("makemoney");
            IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
        }
        addMoreViewChild();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view reruns requestPageRefresh, which reloads the whole home page only
        // if sign-in state changed while hidden.
        if (!hidden) {
            VkerApplication.getInstance().setPageName("makemoney");
            requestPageRefresh();
            IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        moveNewFriendsUnReadMsgReceiver();
    }

    /**
     * Money data (notice plus either placeholders or account requests) is refreshed on every call.
     * The home page list is reloaded and scrolled to the top only when sign-in state differs from
     * the last call, or on the first call after creation. The overlay is hidden whenever the user
     * is now signed in.
     */
    public void requestPageRefresh() {
        if (lastLogin) {
            if (!GlobalHolder.getHolder().hasSignIn()) {
                refreshMoneyData();
                refreshPage();
            } else {
                loginReLay.setVisibility(View.INVISIBLE);
                refreshMoneyData();
            }
        } else {
            if (GlobalHolder.getHolder().hasSignIn()) {
                loginReLay.setVisibility(View.INVISIBLE);
                refreshMoneyData();
                refreshPage();
            } else {
                refreshMoneyData();
            }
        }
        // Recorded after the requests so the next call compares against this state.
        lastLogin = GlobalHolder.getHolder().hasSignIn();
    }

    private void refreshPage() {
        requestHomePageDetail();
        // Jumps to the first row so a reloaded page is not shown mid-scroll.
        earnMoneyListView.getRefreshableView().setSelection(0);
    }

    private void refreshMoneyData() {
        requestNoticeViewData();
        switchLoginState();
    }

    /**
     * Asks for the first page of the home index; shop id and wid are attached only for a signed-in
     * user with a user record, so signed-out users get the general page.
     */
    private void requestHomePageDetail() {
        GetHomeTaskInfoList info = new GetHomeTaskInfoList();
        if (GlobalHolder.getHolder().hasSignIn() && GlobalHolder.getHolder().getUser() != null) {
            //登录状态刷新
            info.setShopId(GlobalHolder.getHolder().getUser().shop_id);
            info.setWid(GlobalHolder.getHolder().getUser().wid);
        }
        info.setCurrentPage("1");
        HermesServiceRestUsage.index(getActivity(), REQ_ID_HOME_PAGE_DETAIL, getIdentification(), info);
    }

    private void requestNoticeViewData() {
        // The notice placement key is fixed for this screen.
        MarketingRestUsage.requestNoticeData(REQ_ID_NOTICE_DETAIL, getIdentification(), getActivity(), "SellerHome");
    }

    private void requestShopDetail() {
        ShopRestUsage.detail(REQ_ID_SHOP_DETAIL, getIdentification(), getActivity());
    }

    private void requestFinanceIndex() {
        // Without a user record no finance request is sent, so refreshUI gets no finance reply in
        // that case.
        if (GlobalHolder.getHolder().getUser() != null) {
            FinanceRestUsage.indexV2(REQ_ID_FINANCE_INDXE, getIdentification(), getActivity(), GlobalHolder.getHolder().getUser().wid);
        }
    }

    /**
     * Placeholder values for a signed-out user; clearing the today-earn tag makes that button open
     * the wallet instead of a stale target.
     */
    private void requestOriginalDate() {
        todayIncomeView.setText("0.00");
        totalIncomeTxtView.setText("0");
        accountBalanceTxtView.setText("0");
        shopTitleTxtView.setText("萌主店铺");
        userIconView.setImageResource(R.drawable.default_shop);
        home_city.setText("地区：");
        todayEarnTxtView.setText(null);
        todayEarnClickTxtView.setTag(null);
        clickToSeeMoreTxtView.setVisibility(View.INVISIBLE);
    }

    /**
     * 请求今日收益 和点击的跳转
     */
    private void requestTodayEarnData() {
        OtherRestUsage.requestTodayEarn(REQ_ID_TODAY_EARN, getIdentification(), getActivity());
    }

    /**
     * 领取新的商品佣金任务，
     *
     * @param commissionTaskId
     */
    private void requestCommissionTask(String commissionTaskId) {
        OtherRestUsage.acceptTask(REQ_ID_COMMISSION_TASK, getIdentification(), getActivity(), commissionTaskId);
    }

    /**
     * Handles every reply by request id. For the home page, refreshFxzData must run before
     * refreshDxzData because it clears the adapter list and the Dxz group is appended after the
     * Fxz rows.
     */
    @Override
    public void refreshUI(int taskId, final MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_HOME_PAGE_DETAIL: {
                if (msg.getIsSuccess()) {
                    HermesIndexVo data = (HermesIndexVo) msg.getObj();
                    if (data != null) {
                        refreshChannels(data);
                        refreshFxzData(data);
                        refreshDxzData(data);

                        refreshAdvertiseData(data);

						refreshActiveChannels(data);
					}
				}
				// Ends the pull animation and clears the pull flag even when the request failed,
				// so the user can pull again.
				earnMoneyListView.onRefreshComplete();
				isPullingFromStart = false;
				dismissProgressDialog();
            }
            break;
            case REQ_ID_NOTICE_DETAIL:
                if (msg.getIsSuccess()) {
                    // The notice reply also decides the login background: with an action the
                    // with-notice blur is used, and a failed reply chooses the without-notice one.
                    MultiActionItem action = (MultiActionItem) msg.getObj();
                    noticeView.setAction(action);
                    initLoginView(action);
                } else {
                    initLoginView(null);
                    dismissProgressDialog();
                }
                break;
            case REQ_ID_SHOP_DETAIL:
                if (msg.getIsSuccess()) {
                    Shop shop = (Shop) msg.getObj();
                    // The shop is stored on the application; refreshShopDetail then reads it from
                    // there, so after a failed request the previously stored shop is shown.
                    VkerApplication.getInstance().setShop(shop);
                    setAddr(getRequireAddr(shop.getProvince(), shop.getCity(), shop.getArea()));
                }
                refreshShopDetail();
                dismissProgressDialog();
                break;
            case REQ_ID_FINANCE_INDXE: {
                if (msg.getIsSuccess()) {
                    FinanceResp resp = (FinanceResp) msg.getObj();
                    if (resp != null) {
                        refreshFinanceInfo(resp);
                    }
                }
                dismissProgressDialog();
            }
            	break;
            case REQ_ID_TODAY_EARN: {
                if (msg.getIsSuccess()) {
                    TodayEarnObject todayEarn = (TodayEarnObject) msg.getObj();
                    // The link to more detail appears only after a successful today-earn reply.
                    clickToSeeMoreTxtView.setVisibility(View.VISIBLE);
                    if (todayEarn != null) {
                        float amount = todayEarn.getAmount();
                        if (!Util.isEmpty(amount)) {
                            // A zero amount or no segue target shows the plain wallet label
                            // instead of a task prompt.
                            if (amount == 0.00f || todayEarn.getSegue() == null) {
                                refreshWallet();
                                break;
                            }
                            // With amount 12.5 the text becomes the 7-character prompt, a space,
                            // "12.5", the currency character and a space; the span colours only
                            // the first 7 characters white.
                            SpannableString todayEarnString = new SpannableString("今日任务还可赚 " + amount + "元 ");
                            todayEarnString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            todayEarnTxtView.setText(todayEarnString);

                            // Posted so the clickable view is widened after the text has been
                            // measured: its width becomes the text width plus 18 dp.
                            todayEarnTxtView.post(new Runnable() {
                                @Override
                                public void run() {
                                    todayEarnClickTxtView.setWidth(todayEarnTxtView.getMeasuredWidth()+DensityUtil.dp2px(getActivity(), 18f));
                                }
                            });

                            // The segue is kept in the tag and opened by onClick.
                            todayEarnClickTxtView.setTag(todayEarn.getSegue());
                        } else {
                            refreshWallet();
                        }

                    } else {
                        refreshWallet();
                    }
                }
                dismissProgressDialog();
            }
                break;
            case REQ_ID_COMMISSION_TASK: {
                if(msg.getIsSuccess() && msg.getObj() != null) {
                    // The reply object is used both as JSON for the web layer and as the map of
                    // WebViewShare entries for sharing.
                    WebViewNativeHelperController.INSTANCE.setShareMap(new Gson().toJson(msg.getObj()));
                    // The cast assumes the reply object is a HashMap of WebViewShare values.
                    ShareUtil.directShare(context, (HashMap<String, com.hs.yjseller.webview.Model.WebViewShare>) msg.getObj());
                }
            }
                break;
            default:
                break;

        }

    }

    /**
     * Shows the two-character wallet label in white and clears the tag, so a click on the
     * today-earn button opens the wallet page.
     */
    private void refreshWallet() {
        SpannableString walletString = new SpannableString("钱包");
        walletString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        todayEarnTxtView.setText(walletString);
        todayEarnClickTxtView.setTag(null);
    }

    /**
     * Applies the server's grid layout to the icon channels: a column count of 0 or less falls
     * back to 4 and a ratio of 0 or less to 1. The icon list is replaced only when the reply has
     * at least one channel, so an empty list leaves the old icons in place.
     */
    private void refreshChannels(HermesIndexVo data) {
        MaterialInfo iconChannel = data.getIconList();
        if(data.getIconBlocks() != null && data.getIconBlocks().size() > 0){
            // The divider under the grid is shown only when extra icon blocks follow it.
            martixViewline.setVisibility(View.VISIBLE);
        }
        if (iconChannel != null) {
            int column = (int) iconChannel.getColumn();
            float ratio = iconChannel.getRatio();
            if (column > 0) {
                homeMatrixView.setNumColumns(column);
                channelAdapter.setColumn(column);
            } else {
                homeMatrixView.setNumColumns(4);
                channelAdapter.setColumn(4);
            }

            if (ratio > 0) {
                channelAdapter.setRatio(ratio);
            } else {
                channelAdapter.setRatio(1f);
            }

            List<MaterialInfo> channels = iconChannel.getMaterialList();
            if (channels != null && channels.size() > 0) {
                channelAdapter.getList().clear();
                channelAdapter.setList(channels);
                channelAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Rebuilds one MatrixView per non-null icon block, in order, after removing the old ones. The
     * block at the last index hides its divider so no line is drawn under the final block.
     */
    private void refreshActiveChannels(HermesIndexVo data) {
        activeMatrixLinLay.removeAllViews();
        List<MaterialInfo> iconBlocks = data.getIconBlocks();
        if (iconBlocks != null) {
            for (int i = 0; i < iconBlocks.size(); i++) {
                MaterialInfo iconChannel = iconBlocks.get(i);
                if (iconChannel != null) {
                    MatrixView matrixView = new MatrixView(getActivity());
                    matrixView.refreshMatrixView(iconChannel);
                    if(i == (iconBlocks.size()-1)){
                        matrixView.hideViewline();
                    }
                    activeMatrixLinLay.addView(matrixView);
                }
            }
        }
    }

	/**
	 * The advert web view is shown and loads the given URL only when the reply has a non-empty
	 * picture URL, and is hidden otherwise.
	 */
	private void refreshAdvertiseData(HermesIndexVo data) {
		MaterialInfo web = data.getWeb();
		if(web != null && !Util.isEmpty(web.getPictureUrl())) {
			advertiseWebView.setVisibility(View.VISIBLE);
        	advertiseWebView.loadUrl(web.getPictureUrl());
			advertiseWebView.setWebViewClient(new IWebViewClient() {
				@Override
				public void pageStarted(WebView view, String url, Bitmap favicon) {

				}

				@Override
				public void pageFinished(WebView view, String url) {
					L.e(view.getContentHeight() + ", height = " + view.getHeight() + ", density = " + getResources().getDisplayMetrics().density);
				}

				@Override
				public boolean needOverrideUrlLoading(WebView view, String url) {
					// Returning false leaves every link inside the advert to the web view.
					return false;
				}
			});
		} else {
			advertiseWebView.setVisibility(View.GONE);
		}
	}

	/**
     * 刷新分销专list数据
     *
     * @param data
     */
    private void refreshFxzData(HermesIndexVo data) {
        // Clearing the list and earnTipLinLay's tag forces the floating header to rebuild for the
        // new data on the next scroll.
        mAdapter.getDataList().clear();
        earnTipLinLay.setTag(null);

        BizContainer fxzContainer = data.getFxzContainer();
        if (fxzContainer != null) {
            MultiActionItem fxzHeader = fxzContainer.getBanner();
            if (fxzHeader != null) {
                // The banner goes into both maps under key 0, the view type used for this group by
                // the scroll logic and by onClick.
                headerItems.put(0, fxzHeader);
                mAdapter.getHeaderItems().put(0, fxzHeader);
            }
            List<BizPicInfoBlock> fxzList = fxzContainer.getBizBlocks();
            if (fxzList != null) {
                mAdapter.setFirstShareItem(0);
                for (BizPicInfoBlock bizPicInfoBlock : fxzList) {
                    if (bizPicInfoBlock != null) {
                        // Blocks with a business status of 5 are left out. For example, 3 blocks
                        // with one of status 5 give 2 rows, a last share index of 1 and a share
                        // size of 2.
                        if (bizPicInfoBlock.getBizStatus() != 5) {
                            mAdapter.getDataList().add(bizPicInfoBlock);
                        }
                    }

                    // Updated on each pass so it ends at the index of the last row added; if every
                    // block is skipped it ends at -1.
                    mAdapter.setLastShareItem(mAdapter.getDataList().size() - 1);
                }
                mAdapter.notifyDataSetChanged();

            }
            mAdapter.setShareItemSize(mAdapter.getDataList().size());

            Action fxzFooter = fxzContainer.getMoreAction();
            if (fxzFooter != null) {
                mAdapter.getFooterItems().put(0, fxzFooter);
            }
        }
    }

    /**
     * 刷新大销专list数据
     */
    private void refreshDxzData(HermesIndexVo data) {
        // Appends the Dxz group after the Fxz rows and records its index range: with 2 Fxz rows
        // and 3 Dxz blocks the range is 2 to 4. Its banner and footer use key 1.
        BizContainer dxzContainer = data.getDxzContainer();
        if (dxzContainer != null) {
            MultiActionItem dxzHeader = dxzContainer.getBanner();
            if (dxzHeader != null) {
                headerItems.put(1, dxzHeader);
                mAdapter.getHeaderItems().put(1, dxzHeader);
            }
            List<BizPicInfoBlock> dxzList = dxzContainer.getBizBlocks();
            // Unlike the Fxz group, Dxz blocks are added without filtering by status or null.
            if (dxzList != null && dxzList.size() > 0) {
                mAdapter.setFirstCommissionItem(mAdapter.getDataList().size());
                mAdapter.getDataList().addAll(dxzList);
                mAdapter.setLastCommissionItem(mAdapter.getDataList().size() - 1);
                mAdapter.notifyDataSetChanged();
            }

            Action dxzFooter = dxzContainer.getMoreAction();
            if (dxzFooter != null) {
                mAdapter.getFooterItems().put(1, dxzFooter);
            }
        }
    }

    /**
     * Rebuilds the floating header for the given type: one icon-and-title row per action item, the
     * section icon sized from earnTipViewWidths, and the help icon taken from the first item's
     * action. Nothing changes when the banner has no action items, and the tag is left as it was.
     */
    private void refreshEarnHeader(MultiActionItem headerItem, int type) {
        if (headerItem.getActionItems() != null && headerItem.getActionItems().size() > 0) {
            List<ActionItem> actionItems = headerItem.getActionItems();
            earnTipLinLay.removeAllViews();

            for (ActionItem actionItem : actionItems) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View circleReLay = inflater.inflate(R.layout.layout_cirle_and_title, null);

                ImageView circle = (ImageView) circleReLay.findViewById(R.id.circleImgView);
                TextView title = (TextView) circleReLay.findViewById(R.id.titleTxtView);

                ImageLoaderUtil.displayImage(context, actionItem.getIconUrl(), circle, displayImageOptions);
                title.setText(Html.fromHtml(Util.isEmptyString(actionItem.getText())));

                earnTipLinLay.addView(circleReLay);
            }

            // The section icon is sized and loaded only once a height is known for this type.
            if (earnTipViewWidths.get(type) != null) {
                earnIconImgView.getLayoutParams().height = earnTipViewWidths.get(type);
                ImageLoaderUtil.displayImage(getActivity(), headerItem.getIconUrl(), earnIconImgView, displayImageOptions);
            }

            Action headerAction = headerItem.getActionItems().get(0).getAction();
            if (headerAction != null) {
                ImageLoaderUtil.displayImage(getActivity(), headerAction.getIconUrl(), helpImgView, displayImageOptions);
                // The help action is stored in the tag for onClick to open.
                helpImgView.setTag(headerAction);
            }

            // Set last, so the tag names the type only after the header has been built; the scroll
            // logic and onClick both read it.
            earnTipLinLay.setTag(type);
        }
    }

    /**
     * Reads the shop stored on the application rather than a reply object, so it also works after
     * a failed shop request if a shop was stored before.
     */
    private void refreshShopDetail() {
        Shop shop = VkerApplication.getInstance().getShop();
        if (shop != null) {
            setIconInfo(shop);
            shopTitleTxtView.setText(Util.isEmpty(shop.getTitle()) ? "" : shop.getTitle());
        }

    }

    /**
     * Each figure is updated only when present. Values are parsed as floats and shown with two
     * decimals, for example "1234.5" as 1234.50 and "0.5" as 0.50. A today income of exactly 0
     * shows an encouraging text instead of a number and runs no counting animation.
     */
    private void refreshFinanceInfo(FinanceResp resp) {
        String todayIncome = resp.getToday_income();
        String totalIncome = resp.getTotal_income();
        String accountBalance = resp.getBalance();
        if (!Util.isEmpty(todayIncome)) {
            float todayIncomeFloat = Float.parseFloat(todayIncome);
            if (todayIncomeFloat == 0.0f) {
                todayIncomeView.setText("加油赚钱~");
            } else {
                todayIncomeView.setText(new DecimalFormat("##0.00").format(todayIncomeFloat));
                todayIncomeView.startRun();
            }
        }
        if (!Util.isEmpty(totalIncome)) {
            float totalIncomeFloat = Float.parseFloat(totalIncome);
            totalIncomeTxtView.setText(new DecimalFormat("##0.00").format(totalIncomeFloat));
        }
        if (!Util.isEmpty(accountBalance)) {
            float accountBalanceFloat = Float.parseFloat(accountBalance);
            accountBalanceTxtView.setText(new DecimalFormat("##0.00").format(accountBalanceFloat));
            // The formatted balance is stored in the tag and passed to the balance page on click;
            // before a finance reply the tag is empty and the click opens nothing.
            accountBalanceLinLay.setTag("" + new DecimalFormat("##0.00").format(accountBalanceFloat));
        }
    }

    /**
     * 获得店铺logo，显示出来
     */
    private void setIconInfo(Shop shop) {
        // These options, unlike the shared ones, do not apply EXIF orientation to the logo.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderUtil.displayImage(getActivity(), shop.getLogo(), userIconView, options);


    }


    /**
     * Uses the shop's address when one is given; otherwise uses the province, city and district on
     * the application, updating the label and sending saveAddr only when that text differs from
     * what is shown, so the same address is not resent. With neither, a string resource is shown.
     */
    private void setAddr(String addr) {
        if (!Util.isEmpty(addr)) {
            home_city.setText(addr);
        } else if (!Util.isEmpty(VkerApplication.getInstance().province) && !Util.isEmpty(VkerApplication.getInstance().city) && !Util.isEmpty(VkerApplication.getApplication().district)) {
            String address = getRequireAddr(VkerApplication.getInstance().province, VkerApplication.getInstance().city, VkerApplication.getApplication().district);
            if (!address.equals(home_city.getText())) {
                home_city.setText(address);
                saveAddr();
            }
        } else {
            home_city.setText(R.string.home_addr_none);
        }
    }

    /**
     * Empty province, city and area give the unknown label. For Beijing, Tianjin, Shanghai and
     * Chongqing the province is joined with the area, otherwise with the city, so province "江苏省"
     * and city "南京市" give "江苏省 南京市". With an empty province and a non-empty city or area the
     * result is null.
     */
    private String getRequireAddr(String province, String city, String area) {
        String addr = null;

        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(area)) {
            addr = "未知";
        } else {
            if (!TextUtils.isEmpty(province)) {
                if (province.contains("北京") || province.contains("天津") || province.contains("上海") || province.contains("重庆")) {
                    addr = province + " " + area;
                } else {
                    addr = province + " " + city;
                }
            }
        }

        return addr;
    }

    private void saveAddr() {
        // The location is sent only when all four parts, including street, are non-empty.
        if (!Util.isEmpty(VkerApplication.getInstance().province) && !Util.isEmpty(VkerApplication.getInstance().city) && !Util.isEmpty(VkerApplication.getInstance().district) && !Util.isEmpty(VkerApplication.getInstance().street)) {
            ShopRestUsage.editLocation(REQ_ID_DETAIL_ADDR, getIdentification(), getActivity(), VkerApplication.getInstance().province, VkerApplication.getInstance().city, VkerApplication.getInstance().district, VkerApplication.getInstance().street);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ACCEPT_TASK: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing state id counts as 1. States 1, 2, 4, 5 and 6 reload the home
                    // page; any other state changes nothing.
                    int responseState = data.getIntExtra("stateId", 1);
                    switch (responseState) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                        case 6:{
                            // Posted to the list so the reload runs after the result has been
                            // delivered and the view is ready.
                            earnMoneyListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    requestHomePageDetail();
                                }
                            });
                        }
                            break;
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 右侧购物车
            case R.id.rightBtn:
                CheckLoginTool.startActivity(getActivity(), ShopCarActivity.class);
                IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "cart", "tap");
                break;
            case R.id.earnIconImgView:
            case R.id.earnHeadView:
                // The tag holds the section type shown in the floating header: 0 opens the share
                // page, 1 opens the channel page with the fixed channel name "HiHome", and no tag
                // does nothing.
                if (earnTipLinLay.getTag() != null) {
                    int type = (Integer) earnTipLinLay.getTag();
                    switch (type) {
                        case 0:
                            ShareProActivity.startActivity(context);
                            break;
                        case 1:
                            BaseSegueParams params = new BaseSegueParams();
                            MkChannel mkChannel = new MkChannel();
                            mkChannel.setPn("HiHome");
                            params.setMc(mkChannel);
                            BaseActivity.startActivity(context, ChannelActivity.class, params);
                            break;
                    }
                }
                break;
            case R.id.helpImgView: {
                Action helpAction = (Action) helpImgView.getTag();
                if (helpAction != null) {
                    WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
                    webViewNativeMethodController.segueAppSpecifiedPages(helpAction.getSegue());
                }
            }
            break;
            case R.id.reportsTxtView: {

                // Reports need a signed-in user, so CheckLoginTool runs the runnable only after
                // that check.
                CheckLoginTool.startActivity(context, new Runnable() {
                    @Override
                    public void run() {
                        FortuneListActivity.startActivity(getActivity());
                    }
                });

                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "report", "tap");
            }
            break;

            case R.id.searchClickTxtView: {
                BaseSegueParams params = new BaseSegueParams();
                // Search opens with a fixed channel name and index 0.
                params.setMc(new MkChannel("SellSearch", 0));
                BaseActivity.startActivity(getActivity(), GFSearchResultActivity.class, params);
                break;
            }
            case R.id.categoryClickTxtView: {
                GoodsCategoriesActivity.startActivityDistributeCat(getActivity(), 0);
            }
            break;
            // 今日收益
            case R.id.todayIncomeReLay:
                WalletViewActivity.startActivity(getActivity());
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "income", "tap");
                break;
            case R.id.todayEarnClickTxtView:
                // A stored segue opens its target page; with no tag, set when there is no amount
                // or no target, the wallet opens.
                if( todayEarnClickTxtView.getTag() != null) {
                    GlobalPageSegue segue = (GlobalPageSegue)todayEarnClickTxtView.getTag();
                    if(segue != null) {
                        WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
                        webViewNativeMethodController.segueAppSpecifiedPages(segue);
                    } else {
                        WalletViewActivity.startActivity(getActivity());
                    }
                } else {
                    WalletViewActivity.startActivity(getActivity());
                }
                break;
            // 累计收益
            case R.id.totalIncomeLinLay: {
                FortuneMainActivity.startActivityMdFortune(getActivity(), true);
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "incom_all", "tap");
            }
            break;
            // 账户余额
            case R.id.accountBalanceLinLay:
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "account", "tap");
                // Only opens once refreshFinanceInfo has stored a balance, although the click is
                // counted either way.
                if (accountBalanceLinLay.getTag() != null) {
                    String balance = (String) accountBalanceLinLay.getTag();
                    WalletBalanceActivity.startActivity(getActivity(), balance);
                }
                break;
            // 店铺头像
            case R.id.userIconView:
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "head", "tap");
                ShopManagerSettingActivity.startActivity(getActivity());
                break;
            // 店铺管理
            case R.id.shopManagerReLay:
            case R.id.shopManagerTxtView:
                IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "manage_shop", "tap");
                MdActivity.startActivity(getActivity());
                break;
            case R.id.loginTxtView:
                // Opens the login screen directly; coming back triggers onResume, and the overlay
                // and data update when requestPageRefresh next runs.
                startActivity(new Intent(getActivity(), MainLoginActivity.class));
                break;
            default:
                break;

        }

    }

}
