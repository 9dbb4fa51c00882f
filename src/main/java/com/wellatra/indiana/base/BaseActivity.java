/*
 * Base activity for the app's screens. onCreate registers the screen with the application and
 * TaskManager, reads an optional BaseSegueParams from the launching Intent, locks portrait and
 * hides the action bar, then inflates the subclass layout before calling initUI. Work is queued
 * through execuTask, and results come back through refreshUI, keyed by task id. The base refreshUI
 * shows failure toasts and caches the shop detail that onResume requests for a signed-in user with
 * no shop id. Registrations are paired with removals across the lifecycle, and progress dialogs
 * are shown either singly or through a nesting counter.
 */
package com.wellatra.indiana.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.umeng.analytics.MobclickAgent;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.database.SettingSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.entities.Shop;
import com.wellatra.indiana.httpclient.ShopRestUsage;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.task.IUIController;
import com.hs.yjseller.task.TaskManager;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.TipsView.ShowTipsView;
import com.hs.yjseller.view.TipsView.ShowTipsViewInterface;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.wellatra.indiana.xgpush.IXGPushMessageReceiver;
import com.hs.yjseller.xgpush.XgPushCallback;

import java.util.ArrayList;

public class BaseActivity extends ActionBarActivity implements View.OnClickListener, IUIController, XgPushCallback, ShowTipsViewInterface {
    /**
     * Intent extra key under which both static launch helpers store the segue, and from which
     * onCreate reads it back.
     */
    protected static final String EXTRA_KEY_SEGUE = "segue";
    public LayoutInflater inflater;

    public boolean isAccountSystem = false;
    protected int pageNum = 1;
    protected Dialog progressDialog;
    /**
     * Nesting depth used by showProgressDialogCount and dismissProgressDialogCount; clamped so it
     * never stays below zero.
     */
    private int progressDialogCount;
    protected ShowTipsView showtips;
    protected boolean isAddGuideView;

    /**
     * Launches clz from any Context; when segue is null no extra is attached.
     */
    public static void startActivity(Context context , Class<?> clz, BaseSegueParams segue) {
        Intent it = new Intent(context,clz);
        if(segue != null)
            it.putExtra(EXTRA_KEY_SEGUE,segue);
        context.startActivity(it);
    }
    public static void startActivityForResult(Context context , int requestCode , Class<?> clz, BaseSegueParams segue) {
        Intent it = new Intent(context,clz);
        if(segue != null)
            it.putExtra(EXTRA_KEY_SEGUE, segue);
        // Only an Activity can receive a result, so for any other Context this method launches
        // nothing.
        if(context instanceof Activity){
            ((Activity)context).startActivityForResult(it, requestCode);
        }
    }

    /******************************************************************************
     * 常量部分、共用部分等
     ******************************************************************************/
    private boolean isSwitchFragmenting = false;
    /**
     * Launch parameters converted from the Intent extra in onCreate; subclasses can read it after
     * super.onCreate returns.
     */
    public BaseSegueParams segue = null;

    @Override
    public void onClick(View v) {

    }

    // toast时直接关闭progressdialog提示
    protected void showToastMsgAndFinish(String msg) {
        // The toast is skipped for an empty message, but the progress dialog is dismissed either
        // way.
        if (!Util.isEmpty(msg)) {
            ToastUtil.showCenter(this, msg);
        }
        dismissProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IndApplication.set(this);
        IndApplication.getInstance().setPageName(getClass().getSimpleName());
        L.e("className========================> " + getClass().getSimpleName());
        // Paired with unRegisterUIController in onDestroy.
        TaskManager.getInstance().registerUIController(this);
        segue = Util.getTransform(getIntent().getSerializableExtra(EXTRA_KEY_SEGUE), BaseSegueParams.class);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        inflater = LayoutInflater.from(this);
        IndApplication.getInstance().addActivity(this);
        // The default getLayoutResID returns -1, in which case neither setContentView nor initUI
        // runs and the subclass must set its own content; otherwise initUI runs after the views
        // exist.
        int layId = getLayoutResID();
        if(layId != -1){
            setContentView(layId);
            initUI();
        }
    }

    /**
     * Subclasses override this to return a layout resource; -1 means no layout is set here.
     */
    protected int getLayoutResID(){
        return -1;
    }

    @Override
    public void initUI() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        IndApplication.getInstance().setPageName(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // Added here and removed in onPause, so this screen is in the push receiver's callback
        // list only while it is in the foreground.
        IXGPushMessageReceiver.callbacks.add(this);
        refreshShopInfo();
    }

    private void refreshShopInfo() {
        Shop shop = IndApplication.getInstance().getShop();
        // Requests the shop detail only when a user is signed in and the cached shop is missing or
        // has an empty id; the answer arrives in refreshUI under REQ_ID_SHOP_DETAIL.
        if(GlobalHolder.getHolder().hasSignIn() && (shop == null || Util.isEmpty(shop.getShop_id()))) {
            ShopRestUsage.detail(REQ_ID_SHOP_DETAIL, getIdentification(), this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        IXGPushMessageReceiver.callbacks.remove(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        IndApplication.getInstance().activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate and closes any open dialog so it does not
        // outlive the window.
        TaskManager.getInstance().unRegisterUIController(this);
        IndApplication.getInstance().remove(this);
        dismissProgressDialog();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // A failure toast appears only when the message text is non-empty, the
        // isCallSuperRefreshUI flag is null or true, and a user is signed in; a flag of false lets
        // a subclass suppress it.
        if (!msg.getIsSuccess() && !Util.isEmpty(msg.getMsg()) && (msg.getIsCallSuperRefreshUI()==null || (msg.getIsCallSuperRefreshUI()!=null &&msg.getIsCallSuperRefreshUI()))) {
            if (GlobalHolder.getHolder().hasSignIn()) {
                ToastUtil.showCenter(this,msg.getMsg());
            }
        }
        switch (taskId) {
            case REQ_ID_SHOP_DETAIL:
                if(msg.getIsSuccess()) {
                    Shop shop = (Shop) msg.getObj();
                    IndApplication.getInstance().setShop(shop);
                    // Stores the night anti-harassment setting as true only when the shop's value
                    // is exactly the string "1"; any other value, including null, stores false.
                    SettingSimpleDB.store(this, SettingSimpleDB.getNightAntiHarassmentKey(), "1".equals(shop.getNight_anti_interference()));
                }
                break;
        }
    }

    /**
     * Inflates with no parent, so layout params declared on the XML root are not applied.
     */
    protected View inflateView(int layoutId) {
        return inflater.inflate(layoutId, null);
    }

    /**
     * caller 请求标识
     */
    protected final int REQ_ID_SHOP_DETAIL = 0x9005;

    /**
     * Stamps the task with this activity as context and with getIdentification before queueing; a
     * null task is ignored.
     */
    protected void execuTask(ITask task) {
        if (task != null) {
            task.setContext(this);
            task.setmIdentification(getIdentification());
            TaskManager.getInstance().addTask(task);
        }
    }

    /**
     * 添加fragment 这里采用replace的好处是,自动析构旧的fragment
     *
     * @param resLayId      资源id
     * @param fragment      fragment
     * @param isAddBackStack 是否加入到backstack中
     */
    protected void replaceFragment(int resLayId, Fragment fragment, boolean isAddBackStack) {
        // The flag is cleared before this method returns, so it only blocks a replace that starts
        // while this transaction is still being built.
        if (!isSwitchFragmenting) {
            isSwitchFragmenting = true;
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
            fragmentTransaction.replace(resLayId, fragment);
            if (isAddBackStack) {
                fragmentTransaction.addToBackStack(null);
            }
            // Commits even after the state has been saved, accepting that the change may be lost
            // if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
            isSwitchFragmenting = false;
        }
    }

    /**
     * Same as the three-argument version, except the slide animations are applied only when
     * isAnimation is true.
     */
    protected void replaceFragment(int resLayId, Fragment fragment, boolean isAddBackStack, boolean isAnimation) {
        if (!isSwitchFragmenting) {
            isSwitchFragmenting = true;
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (isAnimation) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
            }
            fragmentTransaction.replace(resLayId, fragment);
            if (isAddBackStack) {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commitAllowingStateLoss();
            isSwitchFragmenting = false;
        }
    }

    public void showProgressDialog(String tips) {
        // Any open dialog is closed first so only one is referenced at a time; nothing is shown
        // once the activity is finishing.
        dismissProgressDialog();
        if (!isFinishing()) {
            progressDialog = D.getProgressDialog(this, tips);
            if(progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    public void showProgressDialog() {
        showProgressDialog("奋力加载中...");
    }

    /*按计数显示进度框*/
    protected void showProgressDialogCount() {
        // The dialog is created and shown only on the outermost call. For example, two shows raise
        // the count to 2; the first dismiss leaves 1 and the dialog stays, and the second reaches
        // 0 and closes it.
        if (progressDialogCount <= 0) {
            if (progressDialog == null) {
                progressDialog = D.getProgressDialog(this, "奋力加载中...");
            }
            progressDialog.show();
        }
        progressDialogCount++;
    }

    protected void dismissProgressDialogCount() {
        progressDialogCount--;
        if (progressDialogCount <= 0) {
            // Clamped so that surplus dismiss calls cannot leave the count negative and unbalance
            // later show/dismiss pairs.
            progressDialogCount = 0;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Closes the dialog without touching progressDialogCount.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public String getIdentification() {
        // Class name followed by toString of this; with the default Object.toString this includes
        // the identity hash, which tells instances of the same class apart in task and request
        // tagging.
        return this.getClass().toString() + this;
    }

    public void backClick(View v) {
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void new_message() {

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

    protected void clearCookie() {
        CookieSyncManager syncManager = CookieSyncManager.createInstance(this);
        syncManager.startSync();
        // Below API 21 the synchronous removeAllCookie is used; newer versions use
        // removeAllCookies, where null means no completion callback.
        if (Build.VERSION.SDK_INT < 21) {
            CookieManager.getInstance().removeAllCookie();
        } else {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }

    @Override
    public void onShowTipsClicked(char which) {
    }

    /**
     * Wraps a single path in a list; nothing is sent unless canStastics allows it.
     */
    protected void pushChannelInfo(String pathUrl) {
        if (canStastics()) {
            ArrayList<String> channellInfoList = new ArrayList<String>();
            channellInfoList.add(pathUrl);

            pushChannelInfo(channellInfoList);
        }
    }

    private boolean canStastics() {
        boolean canStastics = false;

        // Statistics require both the user's mobile and shop_id to be non-empty.
        if (!Util.isEmpty(GlobalHolder.getHolder().getUser().mobile) &&!Util.isEmpty(GlobalHolder.getHolder().getUser().shop_id)) {
            canStastics = true;
        }

        return canStastics;
    }

    protected void pushChannelInfo( ArrayList<String> channellInfoList ){
        if (canStastics()) {
            // Sends the paths together with the user's mobile and shop_id; the check is repeated
            // here because this overload can be called directly.
            IStatistics.getInstance(this).pushChannelInfo(this,
                    GlobalHolder.getHolder().getUser().mobile, GlobalHolder
                            .getHolder().getUser().shop_id, channellInfoList);
        }
    }
}
