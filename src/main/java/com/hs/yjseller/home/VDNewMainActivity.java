/*
 * Hosts the app's main screen: a tab bar whose taps swap cached fragments in one container, plus
 * startup and resume work that runs through the activity's request and task callbacks. Network
 * responses and background tasks all come back through refreshUI, keyed by integer ids. Several of
 * these ids fill numbered slots in PopActivityManager, which is stepped with the current tab on
 * each tab change and resume. The IM login (credentials, login, then EaseService, unread counts
 * and group list), the contacts sync service binding and the push callback are set up while a user
 * is signed in and released in onPause or onDestroy.
 */
package com.hs.yjseller.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.easemob.EMCallBack;
import com.hs.yjseller.R;
import com.hs.yjseller.SwitcherActivity;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.application.VkerApplication_;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.contacts.ContactsSyncService;
import com.hs.yjseller.database.DBHelper;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.easemob.EaseService;
import com.hs.yjseller.easemob.EaseUtils;
import com.hs.yjseller.easemob.Easemob;
import com.hs.yjseller.easemob.NewMsgCallback;
import com.wellatra.indiana.entities.CMDGroupMessageObj;
import com.hs.yjseller.entities.CouponItemResp;
import com.hs.yjseller.entities.CusServiceResponse;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.GetTotalMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.marketing.MarketingPageInfo;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.resp.GetHomePopResp;
import com.hs.yjseller.entities.resp.MarketingGetPageInfoResp;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.holders.RefreshMessageHolder;
import com.hs.yjseller.home.popmanager.PopActivityManager;
import com.hs.yjseller.home.popmanager.dialog.FestivalDialog;
import com.hs.yjseller.home.popmanager.dialog.RemindCouponDialog;
import com.hs.yjseller.home.popmanager.dialog.SpeedyRegisterDialog;
import com.hs.yjseller.home.task.HandleGroupListTask;
import com.hs.yjseller.home.task.HandleSessionTask;
import com.hs.yjseller.home.task.UnReadMsgCountTask;
import com.hs.yjseller.httpclient.BaseRestUsage;
import com.hs.yjseller.httpclient.CouponSoaRestUsage;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.IJsonHttpResponseHandler;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.httpclient.MessageRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.ConsignmentFragment;
import com.hs.yjseller.module.earn.beginnerprofit.BeginnerProfitCourseActivity;
import com.hs.yjseller.share_sdk.qrcode.Utils.ResultUtils;
import com.hs.yjseller.subscription.SubscriptionSyncService;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MessageReceiverUtil;
import com.hs.yjseller.utils.NotificationUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.IMdNewTabview;
import com.hs.yjseller.xgpush.IXGPushMessageReceiver;
import com.hs.yjseller.xgpush.IXgPushManager;
import com.hs.yjseller.xgpush.XgPushCallback;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellatra.library.net.bean.model.Dialog.CommandDialogBean;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the contacts sync, new-message and IM send callbacks so the service layers can call
 * back into this screen; it registers itself in onCreate and onResume and unregisters in onPause
 * and onDestroy.
 */
public class VDNewMainActivity extends BaseActivity implements ContactsSyncService.SyncHandler, NewMsgCallback, EaseService.SendHandler {

    /**
     * Created only when the config is in debug mode, so any use must sit behind the same
     * isDebugMode check as in dispatchTouchEvent.
     */
    private ScaleGestureDetector detector;
    public static final int REQUEST_BOTTOM_DATA_TASK_ID = 2002;
    private final Class<?> mFragmentClass[] = {MdFragment.class, BuyerFragment.class, MessageFragment.class, MyFragment.class};
    /**
     * Keyed by the tab name string passed to onTabClick; each tab's fragment is created once,
     * added to main_container, and afterwards only hidden or shown.
     */
    private final HashMap<String, Fragment> mFragmentClassMap = new HashMap<String, Fragment>();
    private FragmentManager mFragmentManager = null;
    /**
     * Empty until the first tab click; onResume and onActivityResult skip their per-fragment work
     * while it is empty.
     */
    private String currentTabContain = "";

    public IMdNewTabview main_tabview = null;
    private FrameLayout main_container = null;
    /**
     * Set while a bottom-bar slide runs so that hide and show calls during the 300 ms animation
     * are ignored rather than starting a second animator on the same margin.
     */
    private boolean isAniming = false;
    private final int UNREAD_SUM_COUNT_TASK_ID = 1001;
    private final int REQ_ID_ADDR_EDIT = 1002;
    private final int REQ_ID_GET_STARTED = 1003;
    private final int REQ_ID_DOUBLE_ELEVEN = 1004;
    private final int REQ_ID_NAME_AUTH = 1006;
    private final int GET_CUS_SERVICE_STATUS_TASK_ID = 1005;
    private final int HANDLE_SESSION_TASK_ID = 2000;
    private final int HANDLE_GROUP_LIST_TASK_ID = 2001;
    /**
     * Has the same value, 1004, as REQ_ID_DOUBLE_ELEVEN, so the getHomePop response is handled by
     * the REQ_ID_DOUBLE_ELEVEN branch of refreshUI.
     */
    private final int REQ_ID_HOME_POP = 1004;
    private final int REQ_ID_HOME_POP_LOGIN = 2005;
    private final int REQ_ID_NEW_COUPON = 1007;
    /**
     * False until the first onTabClick has run; that first call sets it and skips dismissBubble,
     * so only later tab clicks clear the tab's bubble.
     */
    private boolean isUserClick = false;
    /**
     * Chooses whether an unread-count result triggers requestLastMessage; requestUnReadSumCount
     * sets it to true and requestUnReadSumCountNoRequestLast sets it to false, which ends the
     * chain after one round trip.
     */
    private boolean isCallRequestLastMessage = false;
    public ContactsSyncService contactsSyncService;
    private RefreshMessageOperation refreshMessageOperation = null;
    private ContactsOperation contactsOperation = new ContactsOperation();
    /**
     * Fills contactsSyncService once bindService in initContactSyncService connects, then starts a
     * sync straight away, since onResume's own startSync call is skipped while the field is still
     * null.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            contactsSyncService = ((ContactsSyncService.ContactsBinder) service).getService();
            if (contactsSyncService != null) {
                contactsSyncService.startSync(VDNewMainActivity.this);
            }
        }
    };
    /**
     * Handles the total-message response from requestLastMessage; failures are ignored, and the
     * unread count is then not recomputed.
     */
    private IJsonHttpResponseHandler refreshResp = new IJsonHttpResponseHandler(false) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Only a body that BaseRestUsage accepts as a success is parsed; the parsed list goes
            // into refreshMessageOperation, which initUI creates, so this handler relies on initUI
            // having run first.
            if (BaseRestUsage.isSuccess(response)) {
                List<RefreshMessageObject> refreshMessageObjects = RefreshMessageHolder.getHolder().parseRefreshResponse(response);
                refreshMessageOperation.updateDataList(refreshMessageObjects);
                // Recounts unread messages with the flag cleared so the count result does not call
                // requestLastMessage again. Trace: requestUnReadSumCount sets the flag to true,
                // the count task finishes, refreshUI calls requestLastMessage, this handler runs,
                // the flag drops to false, and the second count stops there.
                requestUnReadSumCountNoRequestLast();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        }
    };

    /**
     * Each tab tap maps the tab name to a fragment class, builds and caches the fragment on first
     * use, hides the previous tab's fragment, shows the new one and commits at once. It then hands
     * the tab to PopActivityManager, and "BuyerHome" also asks for new coupons.
     */
    private IMdNewTabview.OnTabChangeListener mOnTabChangeListener = new IMdNewTabview.OnTabChangeListener() {

        @Override
        public void onTabClick(String currentContain, String lastTabContain, Object object) {
            L.e("cur = " + currentContain + ", last = " + lastTabContain);
            currentTabContain = currentContain;
            // Default for any tab name not matched below, so an unknown name opens a
            // BuyerFragment.
            Class<?> fragmentClass = BuyerFragment.class;
            switch (currentTabContain) {
                case "SellerHome":
                    fragmentClass = MdFragment.class;
                    IStatistics.getInstance(VDNewMainActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "openshop", "tap");
                    break;
                case "BuyerHome":
                    fragmentClass = BuyerFragment.class;
                    getNewCoupon();
                    IStatistics.getInstance(VDNewMainActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "home", "tap");
                    break;
                case "Message":
                    fragmentClass = MessageFragment.class;
                    IStatistics.getInstance(VDNewMainActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "message", "tap");
                    break;
                case "My":
                    fragmentClass = MyFragment.class;
                    IStatistics.getInstance(VDNewMainActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "menghead", "tap");
                    break;
                case "Html":
                    fragmentClass = HtmlFragment.class;
                    break;
            }
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // The fragment is made only when none is cached under this tab name; reflection needs
            // a public no-argument constructor, and if it fails the exception is only printed and
            // nothing is cached.
            if (mFragmentClassMap.get(currentContain) == null) {
                try {
                    Fragment fragment = null;
                    // The Html tab passes its page string as the click object and needs the
                    // factory method; with a null object it falls back to the no-argument
                    // constructor.
                    if ("Html".equals(currentContain) && object != null) {
                        fragment = HtmlFragment.newInstance((String) object);
                    } else {
                        fragment = (Fragment) fragmentClass.newInstance();
                    }
                    mFragmentClassMap.put(currentContain, fragment);
                    ft.add(R.id.main_container, fragment);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // The first call after onCreate only flips the flag, so the first selected tab keeps
            // its bubble.
            if (isUserClick) {
                main_tabview.dismissBubble(currentTabContain);
            } else {
                isUserClick = true;
            }
            // On a real switch the previous tab's fragment is hidden first; when the same tab is
            // tapped again, or the last name is empty, the current fragment is only shown again.
            if (!Util.isEmpty(currentContain) && !currentContain.equals(lastTabContain)) {
                if (!Util.isEmpty(lastTabContain) && mFragmentClassMap.get(lastTabContain) != null) {
                    ft.hide(mFragmentClassMap.get(lastTabContain));
                }
                ft.show(mFragmentClassMap.get(currentContain));
            } else {
                ft.show(mFragmentClassMap.get(currentContain));
            }
            // Allowing state loss lets the switch go through even after the state has been saved,
            // for example when a tab change comes from a background callback.
            ft.commitAllowingStateLoss();
            // Runs the transaction now, so the fragment is attached and visible before
            // PopActivityManager.next is asked for the next dialog.
            mFragmentManager.executePendingTransactions();
            // Lets the pop manager decide on a dialog for the tab that is now active; onResume
            // makes the same call.
            PopActivityManager.getInstance().next(currentTabContain);
        }
    };
    /**
     * Result of the IM login started in easeMobOnResume; both outcomes are recorded in Easemob
     * before any UI work is posted to the main thread.
     */
    private EMCallBack easeLoginCallBack = new EMCallBack() {
        @Override
        public void onSuccess() {
            L.v("环信登录成功===============>");
            Easemob.getInstance().setIMLoginSuccess();
            // Starting the IM service, counting unread messages and syncing groups are run on the
            // UI thread because they start services, broadcast and run tasks from this activity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startEaseService();
                    requestUnReadSumCount();
                    requestGroupListOnLine();
                }
            });
        }

        @Override
        public void onProgress(int i, String s) {
        }

        // The error is recorded so a later isIMNeedLogin check can retry; the message is shown and
        // the count refreshed only if the user is still signed in, so a logout during login stays
        // silent.
        @Override
        public void onError(final int status, final String errorMsg) {
            Easemob.getInstance().setIMLoginError();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (GlobalHolder.getHolder().hasSignIn()) {
                        ToastUtil.showCenter(VDNewMainActivity.this, EaseUtils.handleEaseErrorMsg(status, errorMsg));
                        requestUnReadSumCount();
                    }
                }
            });
        }
    };

    /**
     * Registers pop slot 0 with no dialog class and no data.
     */
    private void checkGuideView() {
        PopActivityManager.getInstance().registerPopActivity(0, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vdnew_main);
        // In debug builds a copy of the database is written to the SD card before anything else
        // runs.
        if (L.isDebug) {
            DBHelper.copyDataBaseToSDCard();
        }
        // Broadcasts an unread count of 0 at startup, before the real count is fetched after IM
        // login.
        MessageReceiverUtil.sendUnReadCumCountReceiver(this, 0);
        if (GlobalHolder.getHolder().hasSignIn()) {
            IXgPushManager.getInstance().registerAccountShopId(this, GlobalHolder.getHolder().getUser().shop_id);
        }
        isUserClick = false;
        checkGuideView();
        // Static callback lists hold this activity until onDestroy removes it, so the add here and
        // the remove there must stay paired.
        NewMsgCallback.callbacks.add(this);
        EaseService.registerIMHandler(this);
        initSubscriptionSyncService();
        initAlarmService();
        initView();

        // Two home-pop requests go out in parallel; their responses fill pop slot 2 (via the
        // REQ_ID_DOUBLE_ELEVEN branch, same id) and slot 1 in refreshUI.
        MarketingRestUsage.getHomePop(REQ_ID_HOME_POP, getIdentification(), this);
        MarketingRestUsage.getHomePopLOGIN(REQ_ID_HOME_POP_LOGIN, getIdentification(), this);

        // A launch intent may carry a scanned or deep-link string under "uriStr", which
        // ResultUtils handles right after the screen is built.
        String uriString = getIntent().getStringExtra("uriStr");
        if (!Util.isEmpty(uriString)) {
            ResultUtils.processResult(this, uriString);
        }
        // A pinch-in gesture opens SwitcherActivity in debug builds only.
        if(VkerApplication.getInstance().getConfig().isDebugMode()) {
            // 调试模式下双指缩小打开切换页面
            detector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Because onScale returns true, each scale factor is measured from the
                    // previous handled event, so the fingers must close by more than 10% between
                    // two events; with a factor of 0.85 the switcher opens, and a slow pinch of
                    // 0.95 per step never does.
                    if (detector.getScaleFactor() < 0.9) {
                        BaseActivity.startActivity(VDNewMainActivity.this, SwitcherActivity.class, null);
                    }
                    return true;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {

                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector exists only in debug mode, so it is fed here under the same check; the
        // event then always goes on to the normal dispatch.
        if(VkerApplication.getInstance().getConfig().isDebugMode()) {
            detector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the tab listener again each time the activity starts; onDestroy sets it to null.
        main_tabview.setOnTabChangeListener(mOnTabChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the pop queue against the tab that is showing whenever the screen returns to
        // the front.
        PopActivityManager.getInstance().next(currentTabContain);
        NotificationUtil.cancelAll(this);
        // Signed-in work is redone on each resume: push callback, IM login check, contacts
        // handler, sync and last-message fetch; the push callback and contacts handler are taken
        // off again in onPause.
        if (GlobalHolder.getHolder().hasSignIn()) {
            IXGPushMessageReceiver.callbacks.add(xgPushCallback);
            easeMobOnResume();
            ContactsSyncService.registerSyncHandler(this);
            // An already bound service syncs at once; otherwise initContactSyncService binds it
            // and onServiceConnected starts the sync.
            if (contactsSyncService != null) {
                contactsSyncService.startSync(VDNewMainActivity.this);
            }
            // Binds only while contactsSyncService is null, so repeated resumes with a live
            // service do not rebind.
            initContactSyncService();
            requestLastMessage();
        } else {
            // After sign-out the service is unbound and the field cleared, so the next signed-in
            // resume binds afresh.
            unbindContactSyncService();
        }
        receiveGuideTaskView();
        // A current tab holding an EarnFragment is asked to reload each time the screen resumes.
        if (!Util.isEmpty(currentTabContain)) {
            Fragment currFragment = mFragmentClassMap.get(currentTabContain);
            if (currFragment instanceof EarnFragment) {
                ((EarnFragment) currFragment).requestPageRefresh();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        IXGPushMessageReceiver.callbacks.remove(xgPushCallback);
        ContactsSyncService.unRegisterSyncHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tab listener set in initView and onStart.
        main_tabview.setOnTabChangeListener(null);
        // Resets a static index on ConsignmentFragment to -1 so a new main screen starts from it
        // afresh.
        ConsignmentFragment.MENU_FOUND_INDEX = -1;
        // The image cache is cleared and the loader destroyed only if it was initialised, which
        // initUI does through ImageLoaderUtil.init.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().destroy();
        }

        VkerApplication_.getInstance().clear();
        unbindContactSyncService();
        NewMsgCallback.callbacks.remove(this);
        EaseService.unRegisterIMHandler(this);
    }

    /**
     * Back sends the whole task to the background instead of finishing this activity; while a tips
     * task is active, back is consumed and does nothing. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (VkerApplication.getInstance().getShowTipsTask() == null) {
                moveTaskToBack(true);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * initUI needs the container and tab view found first; the fragment manager is set here,
     * before the first tab click uses it.
     */
    private void initView() {
        main_container = (FrameLayout) findViewById(R.id.main_container);
        main_tabview = (IMdNewTabview) findViewById(R.id.main_tabview);
        main_tabview.setOnTabChangeListener(mOnTabChangeListener);
        mFragmentManager = getSupportFragmentManager();
        initUI();
    }

    private void initAlarmService() {
        if (GlobalHolder.getHolder().hasSignIn()) {
            refreshActiveAlarmService();
        }
    }

    private void initSubscriptionSyncService() {
        startService(new Intent(this, SubscriptionSyncService.class));
    }

    /**
     * Binding with BIND_AUTO_CREATE creates the service if needed; the field is set only in
     * onServiceConnected, so it stays null until then.
     */
    private void initContactSyncService() {
        if (contactsSyncService == null) {
            Intent msgQueueIntent = new Intent();
            msgQueueIntent.setClass(this, ContactsSyncService.class);
            bindService(msgQueueIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinds only when a connection was recorded, and nulls the field so initContactSyncService
     * can bind again later.
     */
    private void unbindContactSyncService() {
        if (contactsSyncService != null) {
            unbindService(serviceConnection);
            contactsSyncService = null;
        }
    }

    /**
     * Runs once from initView: location upload, start-page ad request, the message store used by
     * refreshResp, image loader setup and the saved version tag.
     */
    @Override
    public void initUI() {
        uploadLocation();
        getStarted();
        refreshMessageOperation = new RefreshMessageOperation();
        ImageLoaderUtil.init(this);
        Util.saveVersionTag(this);
    }

    /**
     * Asks for the "StartPage" channel; refreshUI saves its first material as the launch
     * advertisement.
     */
    private void getStarted() {
        MarketingPageInfo mpi = new MarketingPageInfo();
        mpi.setChannel("StartPage");
        MarketingRestUsage.getPageInfo(REQ_ID_GET_STARTED, getIdentification(), this, mpi);
    }

    /**
     * Single entry point for every request and task result here, chosen by taskId; the pop-slot
     * branches register a slot on success, on failure and on empty data alike, passing nulls when
     * there is nothing to show.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        boolean isShow = false;
        switch (taskId) {
            case UNREAD_SUM_COUNT_TASK_ID:
                // Only the count started by requestUnReadSumCount goes on to fetch the last
                // message; the recount from refreshResp has the flag cleared, which stops the
                // loop.
                if (isCallRequestLastMessage) {
                    requestLastMessage();
                }
                break;
            // A successful address edit stores the flag that uploadLocation checks, so the
            // location is sent only until one upload succeeds.
            case REQ_ID_ADDR_EDIT:
                if (msg.getIsSuccess()) {
                    GlobalSimpleDB.store(this, "is_location_send_over", true);
                }
                break;
            // On success the first material is saved as a string only if it has a picture URL; a
            // list that is empty or has no URL saves an empty string, and a failed request leaves
            // the stored value unchanged.
            case REQ_ID_GET_STARTED:
                if (msg.getIsSuccess()) {
                    MarketingGetPageInfoResp resp = (MarketingGetPageInfoResp) msg.getObj();
                    MaterialInfo la = null;
                    if (resp != null && resp.getMaterialList() != null && resp.getMaterialList().size() > 0) {
                        la = resp.getMaterialList().get(0);
                    }
                    if (la != null && !Util.isEmpty(la.getPictureUrl())) {
                        GlobalSimpleDB.store(this, "LaunchAdvertisement", la.toString());
                    } else {
                        GlobalSimpleDB.store(this, "LaunchAdvertisement", "");
                    }
                }
                break;
            // Reached by the getHomePop response because REQ_ID_HOME_POP shares the value 1004; a
            // response with a main part fills slot 2 with FestivalDialog.
            case REQ_ID_DOUBLE_ELEVEN:
                if (msg.getIsSuccess()) {
                    GetHomePopResp resp = (GetHomePopResp) msg.getObj();
                    if (resp != null && resp.getMain() != null) {
                        isShow = true;
                        PopActivityManager.getInstance().registerPopActivity(2, FestivalDialog.class, resp);
                    }
                }
                // Failure, a null body or a missing main part all fill slot 2 with nulls.
                if (!isShow) {
                    PopActivityManager.getInstance().registerPopActivity(2, null, null);
                }
                break;
            // One or more coupons fill the coupon slot with RemindCouponDialog; failure, null or
            // an empty list fill it with nulls.
            case REQ_ID_NEW_COUPON:
                CouponItemResp couponResp = msg.getIsSuccess() ? (CouponItemResp) msg.getObj() : null;
                if (couponResp != null && couponResp.getCoupons() != null && couponResp.getCoupons().size() > 0) {
                    PopActivityManager.getInstance().registerPopActivity(PopActivityManager.POP_INDEX_COUPON, RemindCouponDialog.class, couponResp);
                } else {
                    PopActivityManager.getInstance().registerPopActivity(PopActivityManager.POP_INDEX_COUPON, null, null);
                }
                break;
            case HANDLE_SESSION_TASK_ID:
                break;
            case HANDLE_GROUP_LIST_TASK_ID:
                break;
            // The customer-service status carries the IM credentials: they are stored, the session
            // task runs, and the IM login is retried only once both user id and password are
            // non-empty, so a reply without credentials does not call back into another status
            // request.
            case GET_CUS_SERVICE_STATUS_TASK_ID:
                if (msg.getIsSuccess()) {
                    CusServiceResponse cusServiceResponse = (CusServiceResponse) msg.getObj();
                    if (cusServiceResponse != null) {
                        EasemobHolder.getInstance().setCusServiceResponse(cusServiceResponse);
                        requestHandleCusServiceSession();
                        if (!Util.isEmpty(EasemobHolder.getInstance().getImucUid()) && !Util.isEmpty(EasemobHolder.getInstance().getPasswd())) {
                            easeMobOnResume();
                        }
                    }
                }
                break;
            // The login pop fills slot 1 only with actions present and only if the picture check
            // passes; every other outcome fills slot 1 with nulls.
            case REQ_ID_HOME_POP_LOGIN:
                if (msg.getIsSuccess()) {
                    CommandDialogBean bean = (CommandDialogBean) msg.getObj();
                    if (bean != null && bean.getActions() != null) {
                        // The pictures are reordered before the check, so
                        // isShowSpeedyRegisterDialog sees a "login" picture at index 1 when it
                        // came first.
                        faultTolerance(bean);
                        if (isShowSpeedyRegisterDialog(bean)) {
                            PopActivityManager.getInstance().registerPopActivity(1, SpeedyRegisterDialog.class, bean);
                        } else {
                            PopActivityManager.getInstance().registerPopActivity(1, null, null);
                        }
                    } else {
                        PopActivityManager.getInstance().registerPopActivity(1, null, null);
                    }
                } else {
                    PopActivityManager.getInstance().registerPopActivity(1, null, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 容错处理：顶部图片为登录时，交换顶部与底部图片的顺序
     */
    private void faultTolerance(CommandDialogBean bean) {
        // Only the first two pictures are looked at. Example: [A with ext ["login"], B, C] becomes
        // [B, A]; the list is cleared and refilled, so anything past the second entry is dropped,
        // and a list shorter than two is left as it is.
        ArrayList<PictureInfo> infos = bean.getInfos();
        if (infos != null) {
            PictureInfo bottom = null;
            PictureInfo top = null;
            if (infos.size() >= 2) {
                top = infos.get(0);
                bottom = infos.get(1);
            }
            if (top != null && bottom != null) {
                List<String> extInfo = top.getExtInfo();
                boolean b = extInfo == null || extInfo.size() == 0 || extInfo.get(0) == null;
                if (!b && "login".equals(extInfo.get(0))) {//顶部登录
                    infos.clear();
                    infos.add(bottom);
                    infos.add(top);
                }
            }
        }
    }

    /**
     * 是否显示登录弹框（登录弹框拿不到底部状态时暂不显示）
     */
    private boolean isShowSpeedyRegisterDialog(CommandDialogBean bean) {
        // Shows the dialog unless the list is null, has fewer than two pictures, or has "login" as
        // the first ext value of picture 1 while the user is signed in. Example: signed in with
        // bottom ext ["login"] gives false; signed out with the same list gives true.
        boolean isLogin = GlobalHolder.getHolder().hasSignIn();
        ArrayList<PictureInfo> infos = bean.getInfos();
        if (infos != null) {
            PictureInfo bottom = null;
            if (infos.size() >= 2) {
                bottom = infos.get(1);
            }
            if (bottom == null) {
                return false;
            }
            List<String> extInfo = bottom.getExtInfo();
            boolean b = extInfo == null || extInfo.size() == 0 || extInfo.get(0) == null;
            if (!b && "login".equals(extInfo.get(0))&& isLogin) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The total-message request is sent only while the Message tab's fragment has not been created
     * yet; once that fragment exists this method sends nothing.
     */
    private void requestLastMessage() {
        if (GlobalHolder.getHolder().hasSignIn()) {
            Fragment messageFragment = null;
            if (mFragmentClassMap != null) {
                messageFragment = mFragmentClassMap.get("Message");
            }
            if (messageFragment == null) {
                GetTotalMessageObject getTotalMessageObject = new GetTotalMessageObject();
                // The shop id comes from the user field inherited from BaseActivity.
                getTotalMessageObject.setShop_id(user.shop_id);
                MessageRestUsage.totalMessage(this, getTotalMessageObject, refreshResp);
            }
        }
    }

    /**
     * Selecting SellerHome again while it is current reloads its EarnFragment before the tab view
     * is asked to activate it; an empty name is ignored.
     */
    public void tabChange(String tabContain) {
        if (!Util.isEmpty(tabContain)) {
            if ("SellerHome".equals(currentTabContain) && "SellerHome".equals(tabContain)) {
                Fragment currFragment = mFragmentClassMap.get(tabContain);
                if (currFragment != null && currFragment instanceof EarnFragment) {
                    ((EarnFragment) currFragment).requestPageRefresh();
                }
            }
            main_tabview.activeTabChange(tabContain);
        }
    }

    public void goTabWithPriority(int priority) {
        main_tabview.goWithPriority(priority);
    }

    public void goToFirstTabPage() {
        main_tabview.goHomePage();
    }

    private void adjustFragment(int current, int last) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) main_container.getLayoutParams();
        if (current == 2) {
            lp.addRule(RelativeLayout.ABOVE, 0);
        } else if (current != 2) {
            lp.addRule(RelativeLayout.ABOVE, R.id.main_tabview);
        }
        main_container.setLayoutParams(lp);
    }

    private void uploadLocation() {
        // Sends once the location has been stored under "is_location_over", no upload has yet
        // succeeded, and a shop is loaded; the stored latitude and longitude strings are sent in a
        // shop edit.
        if (GlobalSimpleDB.getBooleanFalse(this, "is_location_over") && !GlobalSimpleDB.getBooleanFalse(this, "is_location_send_over") && VkerApplication.getInstance().getShop() != null) {
            Shop shop = new Shop();
            shop.setLatitude(GlobalSimpleDB.getString(this, "latitude"));
            shop.setLogistics(GlobalSimpleDB.getString(this, "longitude"));
            ShopRestUsage.edit(REQ_ID_ADDR_EDIT, getIdentification(), this, shop);
            L.d("【开始 发送 地址】");
        }
    }

    /**
     * Asks for the user's unused coupons; refreshUI puts them in the coupon pop slot.
     */
    public void getNewCoupon() {
        // Signed-out users send nothing, so in that case the coupon slot is not filled from here.
        if (GlobalHolder.getHolder().hasSignIn()) {
            CouponSoaRestUsage.getUnuseCoupon(REQ_ID_NEW_COUPON, getIdentification(), this, 1);
        }
    }

    /**
     * Started only after a successful IM login, from easeLoginCallBack.
     */
    private void startEaseService() {
        startService(new Intent(this, EaseService.class));
    }

    /**
     * The reply comes back to refreshUI under GET_CUS_SERVICE_STATUS_TASK_ID and supplies the IM
     * credentials.
     */
    private void requestGetCusServiceStatus() {
        if (GlobalHolder.getHolder().hasSignIn()) {
            EasemobRestUsage.getCusServiceStatus(this, GET_CUS_SERVICE_STATUS_TASK_ID, getIdentification());
        }
    }

    private void requestHandleCusServiceSession() {
        execuTask(new HandleSessionTask(HANDLE_SESSION_TASK_ID));
    }

    /**
     * The "isReLogin" flag is cleared before the task runs, so the group list is handled once per
     * re-login even if IM logs in again later.
     */
    private void requestGroupListOnLine() {
        if (GlobalSimpleDB.getBooleanFalse(this, "isReLogin")) {
            GlobalSimpleDB.store(this, "isReLogin", false);
            execuTask(new HandleGroupListTask(HANDLE_GROUP_LIST_TASK_ID));
        }
    }

    /**
     * Either fetches the credentials (when either value is empty) or logs in with them; once the
     * status reply stores credentials, refreshUI calls this again and takes the login branch.
     */
    private void easeMobOnResume() {
        L.v("环信 easeMobOnResume=============> " + Easemob.getInstance().isIMNeedLogin());
        String imucUid = EasemobHolder.getInstance().getImucUid();
        String pwd = EasemobHolder.getInstance().getPasswd();
        if (Util.isEmpty(imucUid) || Util.isEmpty(pwd)) {
            requestGetCusServiceStatus();
        } else {
            // Login is attempted only when Easemob reports it is needed, so repeated resumes and
            // send callbacks do not log in twice.
            if (Easemob.getInstance().isIMNeedLogin()) {
                Easemob.getInstance().login(imucUid, pwd, easeLoginCallBack);
            }
        }
    }

    /**
     * Broadcasts the subscription action, then counts unread messages with the flag set so that
     * refreshUI fetches the last message afterwards.
     */
    private void requestUnReadSumCount() {
        sendBroadcast(new Intent("com.hs.yjseller.SUBSCRIPTION"));
        isCallRequestLastMessage = true;
        execuTask(new UnReadMsgCountTask(UNREAD_SUM_COUNT_TASK_ID));
    }

    /**
     * Same count without the broadcast and with the flag cleared; used by refreshResp to end the
     * count-then-fetch chain.
     */
    private void requestUnReadSumCountNoRequestLast() {
        isCallRequestLastMessage = false;
        execuTask(new UnReadMsgCountTask(UNREAD_SUM_COUNT_TASK_ID));
    }

    /**
     * The bar counts as hidden while its bottom margin is negative, which is the state
     * hiddenBottomTabAnim leaves it in.
     */
    private boolean isHiddenBottomTab() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) main_tabview.getLayoutParams();
        return layoutParams.bottomMargin < 0;
    }

    public void hiddenBottomTabAnim() {
        if (!isAniming && !isHiddenBottomTab()) {
            isAniming = true;
            // Slides the bar down by moving its bottom margin from 0 to minus its measured height;
            // a height of 120 px ends at -120, out of view.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, -main_tabview.getMeasuredHeight());
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is a boxed Integer, read back through its string form and
                    // written to the bar's layout params on each frame.
                    int bottomMargin = Integer.parseInt(animation.getAnimatedValue().toString());
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) main_tabview.getLayoutParams();
                    layoutParams.bottomMargin = bottomMargin;
                    main_tabview.setLayoutParams(layoutParams);

                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Any non-zero margin is animated back to 0, starting from minus the measured height rather
     * than from the current margin.
     */
    public void showBottomTabAnim() {
        if (!isAniming) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) main_tabview.getLayoutParams();
            if (layoutParams.bottomMargin != 0) {
                isAniming = true;
                ValueAnimator valueAnimator = ValueAnimator.ofInt(-main_tabview.getMeasuredHeight(), 0);
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int bottomMargin = Integer.parseInt(animation.getAnimatedValue().toString());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) main_tabview.getLayoutParams();
                        layoutParams.bottomMargin = bottomMargin;
                        main_tabview.setLayoutParams(layoutParams);
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAniming = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAniming = false;
                    }
                });
                valueAnimator.start();
            }
        }
    }

    @Override
    public void onContactsSuccess() {
    }

    @Override
    public void onContactsFailure() {
    }

    /**
     * Saves the new-partner count on the application's contacts info.
     */
    @Override
    public void onNewPartnerNumb(int newPartnerNum) {
        VkerApplication.getInstance().contactsInfo.setNewPartnerNum(newPartnerNum);
    }

    @Override
    public void onApplyPartnerStatistics(int count) {
    }

    @Override
    public void newMsg(RefreshMessageObject refreshMessageObject, EaseMessageObject easeMessageObject, boolean isRefresh) {

    }

    @Override
    public void cmdMsg(RefreshMessageObject refreshMessageObject, EaseMessageObject easeMessageObject, boolean isRefresh) {
    }

    @Override
    public void cmdFaceToFaceMsg(CMDGroupMessageObj cmdGroupMessageObj) {
    }

    /**
     * Only "friend" command messages start a contacts sync; the callback can arrive off the main
     * thread, so the sync is posted to the UI thread and skipped while no service is bound.
     */
    @Override
    public void cmdNewFriendMsg(CMDGroupMessageObj cmdGroupMessageObj) {
        if (cmdGroupMessageObj != null && "friend".equals(cmdGroupMessageObj.getAction())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (contactsSyncService != null) {
                        contactsSyncService.startSync(false);
                    }
                }
            });
        }
    }

    /**
     * Registered in onResume and removed in onPause, so push events only reach this screen while
     * it is in front; only new_message does anything, recounting unread messages.
     */
    private XgPushCallback xgPushCallback = new XgPushCallback() {
        @Override
        public void new_message() {
            L.v("首页 信鸽接收到的新消息===============>");
            requestUnReadSumCount();
        }

        @Override
        public void new_vshop() {
        }

        @Override
        public void new_goods() {

        }

        @Override
        public void new_cash() {

        }

        @Override
        public void new_college() {

        }

        @Override
        public void new_order() {

        }

        @Override
        public void new_daily() {

        }

        @Override
        public void new_subscription() {

        }

        @Override
        public void globalBuy() {

        }
    };

    /**
     * The current tab's fragment receives the result first, then the activity's own handling runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!Util.isEmpty(currentTabContain) && mFragmentClassMap.get(currentTabContain) != null) {
            mFragmentClassMap.get(currentTabContain).onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only at step 0 of a tips task with id 1, 2, 3 or 6 does a click advance the step and open
     * the beginner profit course; other ids and later steps do nothing.
     */
    @Override
    protected void onStartGuideTaskViewClick() {
        if (VkerApplication.getInstance().getShowTipsTask() != null && VkerApplication.getInstance().getShowTipsTask().getCurrentIndex() == 0) {
            switch (VkerApplication.getInstance().getShowTipsTask().getTaskId()) {
                case 1:
                    VkerApplication.getInstance().getShowTipsTask().autoAddCurrentIndex();
                    BeginnerProfitCourseActivity.startActivity(this);
                    break;
                case 2:
                    VkerApplication.getInstance().getShowTipsTask().autoAddCurrentIndex();
                    BeginnerProfitCourseActivity.startActivity(this);
                    break;
                case 3:
                    VkerApplication.getInstance().getShowTipsTask().autoAddCurrentIndex();
                    BeginnerProfitCourseActivity.startActivity(this);
                    break;
                case 6:
                    VkerApplication.getInstance().getShowTipsTask().autoAddCurrentIndex();
                    BeginnerProfitCourseActivity.startActivity(this);
                    break;
            }
        }
    }

    /**
     * Both send outcomes re-run the IM login check, which logs in only if Easemob reports that a
     * login is needed.
     */
    @Override
    public void onSuccess(EaseMessageObject object) {
        easeMobOnResume();
    }

    @Override
    public void onFailure(EaseMessageObject object) {
        easeMobOnResume();
    }
}
