/*
 * Implements the account settings screen: it wires the header, menu rows and buttons to other
 * screens and actions, and shows the seller's shop and real-name status. onCreate finds the views,
 * starts an asynchronous ID-info request and builds the clear-cache dialog. Results come back
 * through refreshUI, which stores the ID info in mInfo or finishes logout. refreshData redraws the
 * header and auth row from mInfo and the application's current Shop, both after the request
 * returns and on every onResume. Logout runs as a confirm dialog, then a LogOutTask, then
 * logOutRelease, which tears down session state and goes to the main screen.
 */
package com.hs.yjseller.icenter.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.contacts.ContactsSyncService;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.database.operation.CashMessageContentOperation;
import com.hs.yjseller.database.operation.CashMessageImgOperation;
import com.hs.yjseller.database.operation.CashMessageOperation;
import com.hs.yjseller.database.operation.CollegeMessageItemOperation;
import com.hs.yjseller.database.operation.CollegeMessageOperation;
import com.hs.yjseller.database.operation.GoodsMessageContentOperation;
import com.hs.yjseller.database.operation.GoodsMessageImgOperation;
import com.hs.yjseller.database.operation.GoodsMessageOperation;
import com.hs.yjseller.database.operation.OrderMessageContentOperation;
import com.hs.yjseller.database.operation.OrderMessageImgOperation;
import com.hs.yjseller.database.operation.OrderMessageOperation;
import com.hs.yjseller.database.operation.SearchHistoryOperation;
import com.hs.yjseller.database.operation.VShopMessageItemOperation;
import com.hs.yjseller.database.operation.VShopMessageOperation;
import com.hs.yjseller.easemob.EaseService;
import com.hs.yjseller.easemob.Easemob;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.IdCardInfo;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.holders.OtherHolder;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.home.popmanager.PopActivityManager;
import com.hs.yjseller.httpclient.BaseRestUsage;
import com.hs.yjseller.httpclient.IJsonHttpResponseHandler;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.icenter.CenterSettingActivity;
import com.hs.yjseller.icenter.aboutus.AboutUsActivity;
import com.hs.yjseller.icenter.settings.task.LogOutTask;
import com.hs.yjseller.service.ActiveAlarmService;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MessageReceiverUtil;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.NotificationUtil;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ConfirmDialog;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.webview.LocalHtmlActivity;
import com.hs.yjseller.webview.Model.BaseModel.LocalWebViewData;
import com.hs.yjseller.xgpush.IXgPushManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apache.http.Header;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key sent to AccountSecurityActivity, holding whether ID info had been loaded
     * when the row was tapped.
     */
    private static final String IS_AUTH = "auth";

    /**
     * Convenience launcher, so callers need only a Context and no extras.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context,SettingActivity.class);
        context.startActivity(intent);
    }

    private RelativeLayout layout_new_msg, layout_clear_cache,center_setting_name_auth;
    private RelativeLayout tz_kcy_layout, tz_cyy_layout;
    private TextView common_toplayout_left, tv_account_exit;
    private TextView tv_custom_service;
    private TextView tz_cyy_txt,tz_kcy_txt;

    private TextView auth_label, auth_icon;

    /**
     * Task and request ids that refreshUI switches on; they must stay distinct from each other or
     * a response would take the wrong branch.
     */
    private final int REQ_ID_GET_RISK_INFO = 1000;
    private final int LOG_OUT_TASK_ID = 1002;
    /**
     * Request code for NameAuthActivity, matched in onActivityResult together with RESULT_OK.
     */
    private final int ACTIVITY_REQUEST_CODE_AUTH_NAME = 100;

    private RelativeLayout layout_header = null;
    private MoreDropDownView moreDropDownView = null;
    private CircleImageView iv_icon = null;
    private TextView tv_nickname = null;
    private TextView tv_shop_key = null;

    private RelativeLayout layout_insure_exchange = null;
    private TextView tv_account_safe = null;
    private TextView tv_meng_dian = null;

    /**
     * Loaded real-name ID info; null means none is known yet. It is set from the risk-info
     * response or the auth screen's result, and it decides which auth screen opens and whether the
     * auth row shows as verified.
     */
    private IdCardInfo mInfo = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
        // These two flags are reset to false each time the screen is created, before any view is
        // touched.
        GlobalSimpleDB.store(this, "CHECK_SET_VIEW", false);
        GlobalSimpleDB.store(this, "CHECK_SET_IDCARD", false);
        common_toplayout_left = (TextView) findViewById(R.id.common_toplayout_left);
        common_toplayout_left.setOnClickListener(this);
		layout_new_msg = (RelativeLayout) findViewById(R.id.layout_new_msg);
		layout_new_msg.setOnClickListener(this);
		tz_kcy_layout = (RelativeLayout) findViewById(R.id.tz_kcy_layout);
		tz_kcy_layout.setOnClickListener(this);
        tz_cyy_layout = (RelativeLayout) findViewById(R.id.tz_cyy_layout);
        tz_cyy_layout.setOnClickListener(this);
        center_setting_name_auth= (RelativeLayout) findViewById(R.id.center_setting_name_auth);
        center_setting_name_auth.setOnClickListener(this);
        layout_clear_cache = (RelativeLayout) findViewById(R.id.layout_clear_cache);
        layout_clear_cache.setOnClickListener(this);
		tv_account_exit = (TextView) findViewById(R.id.tv_account_exit);
		tv_account_exit.setOnClickListener(this);
        tv_custom_service = (TextView) findViewById(R.id.tv_custom_service);
        tv_custom_service.setOnClickListener(this);

        tz_kcy_txt=(TextView) findViewById(R.id.tz_kcy_txt);
        tz_cyy_txt=(TextView) findViewById(R.id.tz_cyy_txt);
        auth_label = (TextView) findViewById(R.id.auth_label);
        auth_icon = (TextView) findViewById(R.id.auth_icon);
        // topLeft and topTitle are not declared in this class; topLeft ends up as the same back
        // view already held in common_toplayout_left.
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topLeft.setCompoundDrawables(TOP_LEFT_COMPOUND,null,null,null);
        topLeft.setCompoundDrawablePadding(5);
        topTitle.setText(getString(R.string.shezhi));

        // Order matters: every view must be found before getRiskInfo, because its response calls
        // refreshData, which writes to auth_label and the header views. The dialog must exist
        // before the clear-cache row can be tapped.
        initHeader();
        initItems();
        getRiskInfo();
        initConfirmView();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the header shows whatever Shop the application
        // holds at that moment, not only the one present at creation.
        initCheckButtons();
        refreshData();
    }

    /**
     * Binds the avatar, nickname and shop-key views that refreshData fills. A tap on the header
     * opens CenterSettingActivity, and the drop-down view is made visible.
     */
    private void initHeader(){
        iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_shop_key = (TextView) findViewById(R.id.tv_shop_key);
        layout_header = (RelativeLayout) findViewById(R.id.layout_header);
        layout_header.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, CenterSettingActivity.class);
                startActivity(intent);
            }
        });
        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreDropDownView.setVisibility(View.VISIBLE);
        moreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int iconResId, String menuName, int position) {
            }
        });
    }

    /**
     * Attaches click handlers that open the guarantee web page, account security and about-us
     * screens.
     */
    private void initItems(){
        layout_insure_exchange = (RelativeLayout) findViewById(R.id.layout_insure_exchange);
        layout_insure_exchange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(SettingActivity.this, LocalHtmlActivity.class);
                it.putExtra("type", LocalWebViewData.LocalWebViewType.TYPE_GUARANTEE.value);
                startActivity(it);
            }
        });

        tv_account_safe = (TextView) findViewById(R.id.tv_account_safe);
        tv_account_safe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AccountSecurityActivity.class);
                // True only if the risk-info response or the auth result had already set mInfo by
                // the time of the tap.
                intent.putExtra(IS_AUTH, mInfo != null);
                startActivity(intent);
            }
        });

        tv_meng_dian = (TextView) findViewById(R.id.tv_meng_dian);
        tv_meng_dian.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
            }
        });
    }

    /**
     * Reads the two stored flags, but whichever branch is taken, both hint texts end up GONE.
     */
    private void initCheckButtons() {
        if(GlobalSimpleDB.getBoolean(this, "CHECK_KCY_LAYOUT")){
            tz_kcy_txt.setVisibility(View.GONE);
        }else {
            tz_kcy_txt.setVisibility(View.GONE);
        }

        if(GlobalSimpleDB.getBoolean(this, "CHECK_CYY_LAYOUT")){
            tz_cyy_txt.setVisibility(View.GONE);
        }else {
            tz_cyy_txt.setVisibility(View.GONE);
        }
    }

    /**
     * Built once and reused for every clear-cache tap; its second button leads to clearCacheAction
     * through clearCacheCallback.
     */
    private void initConfirmView(){
        clearCacheConfirm = new ConfirmDialog(this, 1, clearCacheCallback);
        clearCacheConfirm.setText(getString(R.string.clearcachetip),getString(R.string.qinkonghuancunshuju),getString(R.string.quxiao));
    }

    /**
     * Empties the local message tables for shop, cash, goods, order and college messages, plus
     * search history. It also drops the image loader's memory cache and WebView cookies, then
     * shows a toast. Stored location values are only logged here, not cleared.
     */
    private void clearCacheAction() {
        VShopMessageOperation vShopMessageOperation = new VShopMessageOperation();
        vShopMessageOperation.clearTable();
        VShopMessageItemOperation vShopMessageItemOperation = new VShopMessageItemOperation();
        vShopMessageItemOperation.clearTable();

        CashMessageOperation cashMessageOperation = new CashMessageOperation();
        cashMessageOperation.clearTable();
        CashMessageContentOperation cashMessageContentOperation = new CashMessageContentOperation();
        cashMessageContentOperation.clearTable();
        CashMessageImgOperation cashMessageImgOperation = new CashMessageImgOperation();
        cashMessageImgOperation.clearTable();

        GoodsMessageOperation goodsMessageOperation = new GoodsMessageOperation();
        goodsMessageOperation.clearTable();
        GoodsMessageContentOperation goodsMessageContentOperation = new GoodsMessageContentOperation();
        goodsMessageContentOperation.clearTable();
        GoodsMessageImgOperation goodsMessageImgOperation = new GoodsMessageImgOperation();
        goodsMessageImgOperation.clearTable();

        OrderMessageOperation orderMessageOperation = new OrderMessageOperation();
        orderMessageOperation.clearTable();
        OrderMessageContentOperation orderMessageContentOperation = new OrderMessageContentOperation();
        orderMessageContentOperation.clearTable();
        OrderMessageImgOperation orderMessageImgOperation = new OrderMessageImgOperation();
        orderMessageImgOperation.clearTable();

        CollegeMessageOperation collegeMessageOperation = new CollegeMessageOperation();
        collegeMessageOperation.clearTable();
        CollegeMessageItemOperation collegeMessageItemOperation = new CollegeMessageItemOperation();
        collegeMessageItemOperation.clearTable();
        // The guard skips the calls when the loader was never set up. Memory is cleared before
        // destroy releases the loader.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().destroy();
        }
        SearchHistoryOperation searchHistoryOperation = new SearchHistoryOperation();
        searchHistoryOperation.clearTable();
        //清空webview cookie
        if (Build.VERSION.SDK_INT < 21) {
            CookieManager.getInstance().removeAllCookie();
        } else {
            CookieManager.getInstance().removeAllCookies(null);
        }

        // Debug output only; these keys are left unchanged.
        L.d("is_location_over:" + GlobalSimpleDB.getBooleanFalse(this, "is_location_over"));
        L.d("is_location_send_over:" + GlobalSimpleDB.getBooleanFalse(this, "is_location_send_over"));
        L.d("latitude:" + GlobalSimpleDB.getString(this, "latitude"));
        L.d("longitude:" + GlobalSimpleDB.getString(this, "longitude"));
        D.show(this, this.getResources().getString(R.string.huancunyiqinkong));
    }

    private ConfirmDialog clearCacheConfirm;
    /**
     * Only second() clears the cache; frist() just logs and dismiss() does nothing, so the other
     * button leaves the data in place.
     */
    private ConfirmDialog.ConfirmCallback clearCacheCallback = new ConfirmDialog.ConfirmCallback() {

        @Override
        public void second() {
            L.d("clearCacheCallback -> second");
            clearCacheAction();
        }

        @Override
        public void frist() {
            L.d("clearCacheCallback -> frist");
        }

        @Override
        public void dismiss() {
        }

    };

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch then handles the ids this screen
		// owns, and any other id falls through.
		super.onClick(v);
		switch (v.getId()) {
            case R.id.center_setting_name_auth:
                // With no ID info, the auth flow starts and its result returns to
                // onActivityResult; with info, the verified-details screen opens with it.
                if(null==mInfo){
                    startActivityForResult(new Intent(SettingActivity.this, NameAuthActivity.class), ACTIVITY_REQUEST_CODE_AUTH_NAME);
                }else {
                    NameAuthedActivity.startActivity(this,mInfo);
                }

                break;
            case R.id.tv_account_exit:
                // Shows a confirm dialog; logoutListener decides whether the logout request goes
                // out.
                D.show(SettingActivity.this, getString(R.string.tishi), getString(R.string.quedingyaotuichudenglu), getString(R.string.queding), getString(R.string.quxiao), logoutListener);
                break;
            case R.id.common_toplayout_left:
                finish();
                break;
            case R.id.layout_new_msg:
                startActivity(new Intent(this, NewMsgNotifyActivity.class));
                break;
            case R.id.tz_kcy_layout:
                // The flag is cleared before the editor opens, so the next initCheckButtons read
                // sees false.
                GlobalSimpleDB.store(this, "CHECK_KCY_LAYOUT", false);
                KcySettingEditActivity.startActivity(this,"kcy");
                break;
            case R.id.tz_cyy_layout:
                GlobalSimpleDB.store(this, "CHECK_CYY_LAYOUT", false);
                CyySettingActivity.startActivity(this);
                break;
            case R.id.layout_clear_cache:
                clearCacheConfirm.show();
                break;
            case R.id.tv_custom_service:
                // The number comes from a string resource and goes to PhoneUtil to dial.
                PhoneUtil.callPhoneDial(this, getString(R.string.customer_service_phone));
                break;
		}
	}

    /**
     * Asynchronous; the result arrives in refreshUI under REQ_ID_GET_RISK_INFO, keyed to this user
     * by getIdentification().
     */
    private void getRiskInfo() {
        UserRestUsage.getRiskInfo(REQ_ID_GET_RISK_INFO, getIdentification(), this);
    }

    private IJsonHttpResponseHandler logoutResp = new IJsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (BaseRestUsage.isSuccess(response)) {
                GlobalHolder.getHolder().SingOut();
                VkerApplication.getInstance().setShop(null);
                VkerApplication.getInstance().setLogin(null);
                IXgPushManager.getInstance().unRegister(SettingActivity.this);
                GlobalSimpleDB.store(SettingActivity.this, "is_location_over", false);
                GlobalSimpleDB.store(SettingActivity.this, "is_location_send_over", false);
                Easemob.getInstance().logout();
                EasemobHolder.getInstance().clear();
                NotificationUtil.cancelAll(SettingActivity.this);
                MessageReceiverUtil.sendShopCartCountReceiver(SettingActivity.this,0);
                stopService(new Intent(SettingActivity.this, EaseService.class));
                stopService(new Intent(SettingActivity.this, ContactsSyncService.class));
                stopService(new Intent(SettingActivity.this, ActiveAlarmService.class));
                //返回主界面
                VkerApplication.getInstance().gotoSpecifidActivity(VDNewMainActivity.class, "BuyerHome");
            }
        }
    };

    /**
     * Only a click reported as BUTTON_NEGATIVE starts the logout request; for any other button
     * this listener does nothing.
     */
    private DialogInterface.OnClickListener logoutListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                requestLogOut();
            }
        }
    };

    /**
     * The progress dialog shown here is dismissed in refreshUI when LOG_OUT_TASK_ID completes.
     */
    private void requestLogOut() {
        showProgressDialog();
        execuTask(new LogOutTask(LOG_OUT_TASK_ID));
    }

    /**
     * Clears cookies and cached responses, drops the shop and login from the application, and
     * unregisters push. It also resets the location flags, logs out of chat, cancels notifications
     * and zeroes the cart, unread-message and new-friend badge broadcasts. It then stops the chat,
     * contacts-sync and alarm services, and removes the Weibo authorization.
     */
    private void logOutRelease() {
        clearCookie();
        OtherHolder.getHolder().setResp(null);
        OtherHolder.getHolder().setBnResp(null);
        OtherHolder.getHolder().setActivityResp(null);
        GlobalHolder.getHolder().SingOut();
        VkerApplication.getInstance().setShop(null);
        VkerApplication.getInstance().setLogin(null);
        IXgPushManager.getInstance().unRegister(this);
        GlobalSimpleDB.store(this, "is_location_over", false);
        GlobalSimpleDB.store(this, "is_location_send_over", false);
        Easemob.getInstance().logout();
        EasemobHolder.getInstance().clear();
        NotificationUtil.cancelAll(this);
        MessageReceiverUtil.sendShopCartCountReceiver(this, 0);
        MessageReceiverUtil.sendUnReadCumCountReceiver(this, 0);
        MessageReceiverUtil.sendUnReadNewFriendCountReceiver(this, 0);
        stopService(new Intent(this, EaseService.class));
        stopService(new Intent(this, ContactsSyncService.class));
        stopService(new Intent(this, ActiveAlarmService.class));
        logoutSinaWeibo();
        VkerApplication.getInstance().clearCacheChatMap();
        //返回主界面
        VkerApplication.getInstance().gotoSpecifidActivity(VDNewMainActivity.class, "BuyerHome");
        PopActivityManager.getInstance().logoutRelease();
    }

    /**
     * The ShareSDK is initialized before the platform object is built; the account is removed only
     * when an authorization is still valid.
     */
    private void logoutSinaWeibo() {
        ShareSDK.initSDK(this);
        SinaWeibo weibo = new SinaWeibo(this);
        if (weibo.isAuthValid()) {
            weibo.removeAccount(true);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_GET_RISK_INFO:
                if (msg.getIsSuccess()) {
                    // On failure mInfo keeps its earlier value and the view is not refreshed.
                    mInfo = (IdCardInfo) msg.getObj();
                    refreshData();
                }
                break;
            case LOG_OUT_TASK_ID:
                // The logout branch does not check msg, so local state is released whatever the
                // task reports.
                dismissProgressDialog();
                logOutRelease();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == ACTIVITY_REQUEST_CODE_AUTH_NAME) {
            mInfo = (IdCardInfo) data.getSerializableExtra("IdCardInfo");
            refreshData();
        }
    }

    /**
     * The auth row is switched to verified only when mInfo is set; nothing here switches it back.
     * The header updates only when the application holds a Shop.
     */
    private void refreshData(){
        if (mInfo != null) {
            auth_label.setText(R.string.activity_setting_name_authed);
            auth_icon.setCompoundDrawables(getDrawableByResId(R.drawable.icon_id_authed), null, getDrawableByResId(R.drawable.wd_icon_1), null);
        }
        Shop shop = VkerApplication.getInstance().getShop();
        if(null!=shop){
            tv_nickname.setText(shop.getNickname());
            // For example, an empty shop key gives sk the no-key placeholder text, while a key
            // such as "abc" gives "abc". Either way it follows the grey label text.
            String sk = "";
            if(Util.isEmpty(shop.getShop_key())){
                sk += getResources().getString(R.string.fragment_my_no_shop_key);
            }else {
                sk += shop.getShop_key();
            }
            // Html.fromHtml renders the label in grey and the value in black in one TextView.
            tv_shop_key.setText(Html.fromHtml("<font color='#929292' size='14'>"
                    + getResources().getString(R.string.fragment_my_shop_key_label) + "</font>"
                    + "<font color='#000000' size='16'>" + sk + "</font>"));
            // The avatar is loaded only for a non-empty URL, so an empty one keeps the current
            // image.
            if(!Util.isEmpty(shop.getAvatar()))
                ImageLoaderUtil.display(this,shop.getAvatar(),iv_icon);
        }
    }

    /**
     * Picks the Resources.getDrawable overload by API level; from 21 the theme argument is passed
     * as null.
     */
    private Drawable getDrawableByResId(int resId){
        Drawable d;
        if(Build.VERSION.SDK_INT<21){
            d = getResources().getDrawable(resId);
        }else {
            d = getResources().getDrawable(resId,null);
        }
        // setCompoundDrawables uses the drawable's own bounds, so without this the icon would have
        // zero size; the minimum width and height give its natural size.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        return d;
    }

}
