/*
 * Shared base for the app's screens. onCreate ties the screen to the application: it sets the page
 * name, registers with TaskManager, adds the screen to the application's activity list, reads the
 * optional segue extra, locks portrait and hides the action bar. When getLayoutResID gives a
 * layout, onCreate also sets it and calls initUI. onResume and onPause pair up push-callback
 * registration and top-activity tracking, and onResume also asks for shop detail when the user is
 * signed in but has no shop; the answer comes back through refreshUI under REQ_ID_SHOP_DETAIL.
 * Subclasses also get helpers for progress dialogs, fragment replacement, image options, a tinted
 * status bar and the overlays of the running tips task, whose taps return through
 * onShowTipsClicked.
 */
package com.hs.yjseller.base;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.SettingSimpleDB;
import com.hs.yjseller.database.model.UserInfo;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.ShowTipsObject;
import com.hs.yjseller.entities.ShowTipsTask;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.service.ActiveAlarmService;
import com.hs.yjseller.R;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.task.IUIController;
import com.hs.yjseller.task.TaskManager;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.TipsView.ShowTipsView;
import com.hs.yjseller.view.TipsView.ShowTipsViewInterface;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.xgpush.IXGPushMessageReceiver;
import com.hs.yjseller.xgpush.XgPushCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

@EActivity
public abstract class BaseActivity extends ActionBarActivity implements View.OnClickListener, IUIController, XgPushCallback, ShowTipsViewInterface {
    /**
     * Intent extra key: startActivity and startActivityForResult put the segue parameters under
     * it, and onCreate reads them back from it.
     */
    protected static final String EXTRA_KEY_SEGUE = "segue";
    public LayoutInflater inflater;

    public boolean isAccountSystem = false;
    protected int pageNum = 1;
    protected Dialog progressDialog;
    /**
     * Number of showProgressDialogCount calls not yet matched by dismissProgressDialogCount;
     * dismissProgressDialogCount never leaves it below zero.
     */
    private int progressDialogCount;
    protected ShowTipsView showtips;
    /**
     * True while an overlay from addGuideView or receiveGuideTaskView is up; dismissGuideView sets
     * it back to false.
     */
    protected boolean isAddGuideView;

    public TextView topLeft;
    public TextView topTitle;
    public TextView topRight;
    /**
     * Back arrow that onCreate loads and gives bounds to, so that showTopLeftArrow can pass it
     * straight to setCompoundDrawables.
     */
    protected Drawable TOP_LEFT_COMPOUND;
    protected Resources resources;
    protected UserInfo user;
    protected GlobalHolder globalHolder;
    protected VkerApplication application;
    private DisplayImageOptions displayImageOptions;
    /**
     * Spacer behind the status bar, created only by setContentViewRes; while it is null,
     * setColorViewBackgroudColor returns without doing anything.
     */
    private View colorView;
    private DisplayImageOptions defaultAvatarOptions;

    /**
     * Starts clz from any context; segue is attached only when it is not null, and the started
     * screen reads it into its segue field in onCreate.
     */
    public static void startActivity(Context context , Class<?> clz, BaseSegueParams segue) {
        Intent it = new Intent(context,clz);
        if(segue != null)
            it.putExtra(EXTRA_KEY_SEGUE,segue);
        context.startActivity(it);
    }
    /**
     * When context is not an Activity, nothing is started at all, because only an Activity can
     * receive a result for requestCode.
     */
    public static void startActivityForResult(Context context , int requestCode , Class<?> clz, BaseSegueParams segue) {
        Intent it = new Intent(context,clz);
        if(segue != null)
            it.putExtra(EXTRA_KEY_SEGUE, segue);
        if(context instanceof Activity){
            ((Activity)context).startActivityForResult(it, requestCode);
        }
    }

    /******************************************************************************
     * 常量部分、共用部分等
     ******************************************************************************/
    private boolean isSwitchFragmenting = false;
    /**
     * Filled in onCreate by passing the intent's segue extra through Util.getTransform.
     */
    public BaseSegueParams segue = null;

    @Override
    public void onClick(View v) {

    }

    // toast时直接关闭progressdialog提示
    protected void showToastMsgAndFinish(String msg) {
        if (!Util.isEmpty(msg)) {
            ToastUtil.showCenter(this, msg);
        }
        // The dialog is closed before finish so that it is not left showing over a window that is
        // going away.
        dismissProgressDialog();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume sets the page name again, so after a return to this screen the name follows the
        // screen in front.
        VkerApplication.getInstance().setPageName(getClass().getSimpleName());
        L.e("className========================> " + getClass().getSimpleName());
        // Undone in onDestroy, so this screen takes part in TaskManager's UI updates for its whole
        // life.
        TaskManager.getInstance().registerUIController(this);
        application = VkerApplication.getInstance();
        resources = getResources();
        globalHolder = GlobalHolder.getHolder();
        user = globalHolder.getUser();
        TOP_LEFT_COMPOUND = resources.getDrawable(R.drawable.btn_black_back);
        // setCompoundDrawables draws a drawable only within its bounds, so they are set here.
        TOP_LEFT_COMPOUND.setBounds(0, 0, TOP_LEFT_COMPOUND.getMinimumWidth(), TOP_LEFT_COMPOUND.getMinimumHeight());
        // Read before the layout is set, so initUI, called below, can already use segue.
        segue = Util.getTransform(getIntent().getSerializableExtra(EXTRA_KEY_SEGUE), BaseSegueParams.class);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        inflater = LayoutInflater.from(this);
        VkerApplication.getInstance().addActivity(this);
        // A result of -1 means the subclass sets its own content; in that case initUI is not
        // called from here.
        int layId = getLayoutResID();
        if(layId != -1){
            setContentView(layId);
            initUI();
        }
    }

    protected int getLayoutResID(){
        return -1;
    }

    @Override
    public void onContentChanged() {
        // Runs after every setContentView, including the one made in setContentViewRes, so the
        // title bar fields follow the current layout.
        super.onContentChanged();
        // The common title bar's back, title and right views, for the screens that use them
        // without looking them up.
        View left = findViewById(R.id.common_toplayout_left);
        // The instanceof check passes over a missing view (null) or one that is not a TextView;
        // the field then keeps its earlier value.
        if (left instanceof TextView) {
            topLeft = (TextView) left;
        }
        View title = findViewById(R.id.common_toplayout_title);
        if (title instanceof TextView) {
            topTitle = (TextView) title;
        }
        View right = findViewById(R.id.common_toplayout_right);
        if (right instanceof TextView) {
            topRight = (TextView) right;
        }
    }

    @AfterViews
    @Override
    public void initUI() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        VkerApplication.getInstance().setPageName(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // Added here and removed in onPause, so new_message and the other push callbacks reach
        // only screens that are between onResume and onPause.
        IXGPushMessageReceiver.callbacks.add(this);
        // The screen in the foreground, which PopActivityManager checks before showing a pop.
        VkerApplication.getInstance().addTopActivity(this);
        // Runs on every resume, so a shop that is missing after sign-in is asked for again each
        // time the screen comes back.
        refreshShopInfo();
    }

    private void refreshShopInfo() {
        Shop shop = VkerApplication.getInstance().getShop();
        // Example: signed in with shop null or with an empty shop id sends the request; signed in
        // with a shop id sends nothing, and neither does being signed out.
        if(GlobalHolder.getHolder().hasSignIn() && (shop == null || Util.isEmpty(shop.getShop_id()))) {
            ShopRestUsage.detail(REQ_ID_SHOP_DETAIL, getIdentification(), this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        IXGPushMessageReceiver.callbacks.remove(this);
        VkerApplication.getInstance().removeTopActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        VkerApplication.getInstance().activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that TaskManager stops sending results to this destroyed screen.
        TaskManager.getInstance().unRegisterUIController(this);
        VkerApplication.getInstance().remove(this);
        // An open dialog is closed here so it does not outlive the activity's window.
        dismissProgressDialog();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // A failure with a message is toasted only when isCallSuperRefreshUI is null or true and
        // the user is signed in. Example: a failure with message "x" and the flag set to false
        // shows nothing, and any success never toasts.
        if (!msg.getIsSuccess() && !Util.isEmpty(msg.getMsg()) && (msg.getIsCallSuperRefreshUI()==null || (msg.getIsCallSuperRefreshUI()!=null &&msg.getIsCallSuperRefreshUI()))) {
            if (GlobalHolder.getHolder().hasSignIn()) {
                ToastUtil.showCenter(this,msg.getMsg());
            }
        }
        switch (taskId) {
            case REQ_ID_SHOP_DETAIL:
                if(msg.getIsSuccess()) {
                    Shop shop = (Shop) msg.getObj();
                    // Storing the shop gives it a shop id, so the next refreshShopInfo sends no
                    // new request.
                    VkerApplication.getInstance().setShop(shop);
                    // A night anti-interference value of "1" is stored as true; any other value is
                    // stored as false.
                    SettingSimpleDB.store(this, SettingSimpleDB.getNightAntiHarassmentKey(), "1".equals(shop.getNight_anti_interference()));
                }
                break;
        }
    }

    protected View inflateView(int layoutId) {
        // A null root means the root element's layout params are not applied, so the caller sets
        // them when it adds the view.
        return inflater.inflate(layoutId, null);
    }

    /**
     * caller 请求标识
     */
    protected final int REQ_ID_SHOP_DETAIL = 0x8001;

    /**
     * Binds the task to this activity and its identification before handing it to TaskManager; a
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
        if (!isSwitchFragmenting) {
            isSwitchFragmenting = true;
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The four animations are for enter, exit, pop enter and pop exit, so going back plays
            // the same slides.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
            fragmentTransaction.replace(resLayId, fragment);
            if (isAddBackStack) {
                // A null back-stack name lets the back key undo this replace.
                fragmentTransaction.addToBackStack(null);
            }
            // commitAllowingStateLoss does not throw after onSaveInstanceState, but this change
            // may be lost if the activity state is restored.
            fragmentTransaction.commitAllowingStateLoss();
            isSwitchFragmenting = false;
        }
    }

    protected void replaceFragment(int resLayId, Fragment fragment, boolean isAddBackStack, boolean isAnimation) {
        if (!isSwitchFragmenting) {
            isSwitchFragmenting = true;
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // With isAnimation false the swap happens with no transition.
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
        // Any earlier dialog is closed first, so progressDialog only ever refers to the dialog on
        // screen.
        dismissProgressDialog();
        // A finishing activity gets no new dialog, since it could no longer be shown in that
        // window.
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

    /**
     * Like showProgressDialog, but the back key does not close the dialog.
     */
    public void showProgressDialogNoCancelable() {
        dismissProgressDialog();
        if (!isFinishing()) {
            progressDialog = D.getProgressDialog(this, "奋力加载中...", false);
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    /*按计数显示进度框*/
    protected void showProgressDialogCount() {
        // Example: two calls show the dialog once and leave the count at 2; the first
        // dismissProgressDialogCount drops it to 1 and the dialog stays, and the second drops it
        // to 0 and closes it.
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
            // Extra dismiss calls are clamped at zero, so the next show still displays the dialog.
            progressDialogCount = 0;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public String getIdentification() {
        // Key that ties requests to this screen, passed to tasks in execuTask and to ShopRestUsage
        // as the caller id.
        return this.getClass().toString() + this;
    }

    public void backClick(View v) {
        finish();
    }

    /**
     * Finishes without the window exit animation.
     */
    protected void backNoAnim() {
        finish();
        // Called after finish, it replaces the exit animation with none.
        overridePendingTransition(0, 0);
    }

    /**
     * Hides the soft keyboard, then finishes.
     */
    protected void iFinish() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        finish();
    }

    /**
     * Puts the back arrow on topLeft, when the screen has looked it up.
     */
    protected void showTopLeftArrow() {
        if (topLeft != null) {
            topLeft.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
            // Leaves 5 pixels between the arrow and the text.
            topLeft.setCompoundDrawablePadding(5);
        }
    }

    /**
     * Sets the layout under a translucent status bar (API 19+), with a view of the status bar's
     * height above it painted in color (e.g. "#00000000"). Earlier versions get the plain layout.
     */
    protected void setContentViewRes(int layoutResID, String color) {
        if (Build.VERSION.SDK_INT < 19) {
            setContentView(layoutResID);
            return;
        }
        // The translucent flag lets content draw under the status bar, and colorView fills that
        // space.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        colorView = new View(this);
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension; if it is not found, resId is 0 and
        // the spacer height stays 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }
        root.addView(colorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        // Height 0 with weight 1 makes the content take all the space left below the spacer.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setColorViewBackgroudColor(color);
    }

    /**
     * Paints the view behind the status bar that setContentViewRes added, with a colour string
     * such as "#ff5000". Without that view, or with an unparsable string, nothing changes.
     */
    protected void setColorViewBackgroudColor(String color) {
        if (colorView == null || Util.isEmpty(color)) {
            return;
        }
        try {
            // Color.parseColor accepts forms like "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException for anything it cannot read, which is caught here.
            colorView.setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过名字取控件id, e.g. "tvItem0" gives R.id.tvItem0; 0 when there is none.
     */
    protected int getViewId(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    /**
     * Fades in network and disk loads, caches in memory and on disk and honours EXIF orientation.
     */
    protected DisplayImageOptions.Builder getBaseDisplayImageOptions() {
        // The 200 ms fade runs for images from the network and from disk, but not for images from
        // the memory cache.
        return new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true);
    }

    protected DisplayImageOptions getDisplayImageOptions() {
        // Built on first use and then reused for the life of this activity.
        if (displayImageOptions == null) {
            displayImageOptions = getBaseDisplayImageOptions().build();
        }
        return displayImageOptions;
    }

    /**
     * Options for head images: the default avatar shows while loading, for an empty url and on
     * failure.
     */
    protected DisplayImageOptions getDisplayImageOptionsDefaultAvatar() {
        if (defaultAvatarOptions == null) {
            defaultAvatarOptions = getBaseDisplayImageOptions().showImageOnLoading(R.drawable.default_avatar)
                    .showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).build();
        }
        return defaultAvatarOptions;
    }

    /**
     * 请求店铺详情, answered in refreshUI under REQ_ID_SHOP_DETAIL.
     */
    protected void shopDetail() {
        ShopRestUsage.detail(REQ_ID_SHOP_DETAIL, getIdentification(), this);
    }

    /**
     * (Re)starts the service that raises the stored activity reminders.
     */
    protected void refreshActiveAlarmService() {
        // Starting an already running service delivers onStartCommand to it again instead of
        // creating a second one.
        startService(new Intent(this, ActiveAlarmService.class));
    }

    /**
     * The push callbacks here do nothing; a subclass overrides the ones it reacts to while it is
     * in the foreground.
     */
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
        // On older platforms CookieSyncManager has to exist before CookieManager is used.
        CookieSyncManager syncManager = CookieSyncManager.createInstance(this);
        syncManager.startSync();
        // Below API 21, the synchronous removeAllCookie is used; API 21 and later use
        // removeAllCookies, here with no callback.
        if (Build.VERSION.SDK_INT < 21) {
            CookieManager.getInstance().removeAllCookie();
        } else {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }

    /**
     * Shows the guide overlay for the current step of the running tips task, pointing at the
     * step's view. Nothing is shown without a running task or when the step's view is not on this
     * screen.
     */
    protected void addGuideView(char arrowDirection, boolean isInterceptTouchEvent) {
        // Each null check returns silently, so calling this on a screen that has no part in the
        // task does nothing.
        ShowTipsTask showTipsTask = VkerApplication.getInstance().getShowTipsTask();
        if (showTipsTask == null) {
            return;
        }
        ShowTipsObject showTipsObject = showTipsTask.getCurrentShowTipsObject();
        if (showTipsObject == null) {
            return;
        }
        View target = findViewById(showTipsObject.getViewId());
        if (target == null) {
            return;
        }
        // Any earlier overlay is removed first, so at most one ShowTipsView is kept in showtips.
        dismissGuideView();
        showtips = new ShowTipsView(this);
        showtips.setTarget(target);
        showtips.setTitle(showTipsObject.getTitle());
        showtips.setDescription(showTipsObject.getDescription());
        showtips.setArrowDirecation(arrowDirection);
        showtips.setShowTipsStatus(ShowTipsView.STATUS_ACTION);
        showtips.setTaskCurrentIndex(showTipsTask.getCurrentIndex());
        showtips.setInterceptTouchEvent(isInterceptTouchEvent);
        showtips.setCallback(this);
        showtips.show(this);
        isAddGuideView = true;
    }

    /**
     * At the first step of a running tips task, shows the start overlay and returns true; its
     * click goes to onStartGuideTaskViewClick. Otherwise returns false.
     */
    protected boolean receiveGuideTaskView() {
        ShowTipsTask showTipsTask = VkerApplication.getInstance().getShowTipsTask();
        // Only index 0 counts as the start; at any later step this returns false without touching
        // the current overlay.
        if (showTipsTask == null || showTipsTask.getCurrentIndex() != 0) {
            return false;
        }
        ShowTipsObject showTipsObject = showTipsTask.getCurrentShowTipsObject();
        View target = showTipsObject == null ? null : findViewById(showTipsObject.getViewId());
        if (target == null) {
            // With no step view on this screen, the overlay targets the whole window.
            target = getWindow().getDecorView();
        }
        dismissGuideView();
        showtips = new ShowTipsView(this);
        showtips.setTarget(target);
        if (showTipsObject != null) {
            showtips.setTitle(showTipsObject.getTitle());
            showtips.setDescription(showTipsObject.getDescription());
        }
        showtips.setShowTipsStatus(ShowTipsView.STATUS_START);
        // Index 0 lets onShowTipsClicked recognise a tap on this overlay as a start tap.
        showtips.setTaskCurrentIndex(0);
        showtips.setInterceptTouchEvent(true);
        showtips.setCallback(this);
        showtips.show(this);
        isAddGuideView = true;
        return true;
    }

    protected void dismissGuideView() {
        if (showtips != null) {
            if (showtips.getParent() != null) {
                showtips.dismissView();
            }
            showtips = null;
        }
        isAddGuideView = false;
    }

    /**
     * Closes the running tips task with a finishing note: the icon and text in a dialog.
     */
    protected void endGuideTaskView(int iconResId, String text, EarnResultResponse earnResultResponse) {
        dismissGuideView();
        // The task is ended before the isFinishing check, so it ends even when the dialog cannot
        // be shown.
        VkerApplication.getInstance().endShowTipsTask();
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setIcon(iconResId).setMessage(text)
                .setPositiveButton(R.string.queding, null).create().show();
    }

    /**
     * The start overlay was tapped.
     */
    protected void onStartGuideTaskViewClick() {
    }

    /**
     * The overlay's close area was tapped: the tips task ends.
     */
    protected void doShowTipsViewClose() {
        VkerApplication.getInstance().endShowTipsTask();
    }

    /**
     * The highlighted view of a guide step was tapped.
     */
    protected void doShowTipsViewItem() {
    }

    @Override
    public void onShowTipsClicked(char which) {
        // Worked out before dismissGuideView, because that call sets showtips to null. A tap
        // counts as a start tap only when both the overlay and the task are still at index 0.
        boolean isStart = showtips != null && showtips.getTaskCurrentIndex() == 0
                && VkerApplication.getInstance().getShowTipsTask() != null
                && VkerApplication.getInstance().getShowTipsTask().getCurrentIndex() == 0;
        dismissGuideView();
        // A close tap ends the task through doShowTipsViewClose; other values of which only
        // dismiss the overlay.
        if (which == ShowTipsView.TYPE_CLICK_CLOSE) {
            doShowTipsViewClose();
        } else if (which == ShowTipsView.TYPE_CLICK_ITEM) {
            if (isStart) {
                onStartGuideTaskViewClick();
            } else {
                doShowTipsViewItem();
            }
        }
    }

    protected void pushChannelInfo(String pathUrl) {
        // The single path is wrapped in a list and sent through the list overload, which runs the
        // same check again.
        if (canStastics()) {
            ArrayList<String> channellInfoList = new ArrayList<String>();
            channellInfoList.add(pathUrl);

            pushChannelInfo(channellInfoList);
        }
    }

    private boolean canStastics() {
        boolean canStastics = false;

        // Statistics are sent only when the signed-in user has both a mobile number and a shop id.
        if (!Util.isEmpty(GlobalHolder.getHolder().getUser().mobile) &&!Util.isEmpty(GlobalHolder.getHolder().getUser().shop_id)) {
            canStastics = true;
        }

        return canStastics;
    }

    protected void pushChannelInfo( ArrayList<String> channellInfoList ){
        if (canStastics()) {
            // Sends the channel paths together with the user's mobile number and shop id.
            IStatistics.getInstance(this).pushChannelInfo(this,
                    GlobalHolder.getHolder().getUser().mobile, GlobalHolder
                            .getHolder().getUser().shop_id, channellInfoList);
        }
    }
}
