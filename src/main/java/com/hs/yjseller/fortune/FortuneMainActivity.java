/*
 * Shows an income summary screen in one of three bill categories (all, shop, group leader), chosen
 * by an intent extra or by the segue's pid, and switchable later through an animated popup under
 * the title. Each onResume requests finance income, and refreshUI places a FortuneMainFragment
 * built from the current category, the shop-home flag and the cached response into the container.
 * switchView keeps the category field, title text, selection marks and fragment in step. The count
 * text opens the matching bill list screen, and back presses close the popup before leaving.
 */
package com.hs.yjseller.fortune;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.IdCardInfo;
import com.hs.yjseller.entities.resp.FinanceIncomeResp;
import com.hs.yjseller.holders.FinanceHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.AppRestUsage;
import com.hs.yjseller.httpclient.FinanceRestUsage;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.MultiActionItem;

/**
 * Income overview screen with a switchable bill category (all, shop, group leader).
 */
public class FortuneMainActivity extends BaseActivity {
    /**
     * Public category values, used both as the FRAGMENT_INDEX extra and as the switch cases below;
     * the all-bill value 1003 is private, and none of these equals a request id.
     */
    public static final int VIEW_OF_MD_BILL = 1004;
    public static final int VIEW_OF_MENG_BILL = 1005;

    private static final String FRAGMENT_INDEX = "fragmentIndex";
    private static final String IS_COME_MDFRG = "false";

    /**
     * Static, so it is shared by every instance: each onCreate overwrites it from its own intent,
     * and any open instance then passes on the most recent launch's value.
     */
    private static boolean isComeMdFrag = false;

    private final int WITHDRAW_CASH_REQUEST_CODE = 101;

    private final int REQ_ID_GET_RISK_INFO = 1000;
    private final int REQ_ID_ZONGAN_INFO = 1001;
    private final int VIEW_OF_ALL_BILL = 1003;
    private final int FORTUNE_FINANCE = 1006;
    private final int REQ_ID_NOTICE_DETAIL = 1002;

    private IdCardInfo mInfo = null;

    private RelativeLayout billPopuplayout, mdPopuplayout, mengPopuplayout;
    private ImageView allBillArrow, mdBillArrow, mengBillArrow;
    private Button topLeft;
    private LinearLayout titleLinLay, popuplayout, popuplayout_grey;
    private ImageView arrowImgView, iv_common_toplayout_right;
    private TextView titleTxtView;
    private TextView fortneTxtView, fortune_main_fxsr;
    private FinanceHolder holder;
    private Action top_right_action;
    private FinanceIncomeResp resp;

    /**
     * Opens the income screen on the total income view.
     *
     * @param context      context used to start the activity
     * @param isComeMdHome whether the screen is opened from the shop home
     */
    public static void startActivity(Context context, boolean isComeMdHome) {
        context.startActivity(new Intent(context, FortuneMainActivity.class).putExtra(IS_COME_MDFRG, isComeMdHome));
    }

    /**
     * Opens the income screen on the shop income view.
     *
     * @param context      context used to start the activity
     * @param isComeMdHome whether the screen is opened from the shop home
     */
    public static void startActivityMdFortune(Context context, boolean isComeMdHome) {
        context.startActivity(new Intent(context, FortuneMainActivity.class)
                .putExtra(IS_COME_MDFRG, isComeMdHome)
                .putExtra(FRAGMENT_INDEX, VIEW_OF_MD_BILL));
    }

    /**
     * Opens the income screen on the group leader income view.
     *
     * @param context context used to start the activity
     */
    public static void startActivityMengFortune(Context context) {

        context.startActivity(new Intent(context, FortuneMainActivity.class)
                .putExtra(FRAGMENT_INDEX, VIEW_OF_MENG_BILL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Current category, defaulting to all bills. getExtra and switchView write it; onClick and
     * refreshUI read it to pick the list screen and build the fragment.
     */
    int fragmentIndex = VIEW_OF_ALL_BILL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_fortune_main_layout);
        getExtra();
        init();
        // A segue pid overrides the intent extra: "0", "1" and "2" map to all, shop and group
        // leader. For example, pid "1" shows the shop view even when the extra asked for all.
        // Other numbers are ignored, and a non-numeric pid throws NumberFormatException, which is
        // swallowed and leaves the extra's choice in place.
        if (segue != null && !Util.isEmpty(segue.getPid())) {
            try {
                int curIndex = Integer.parseInt(segue.getPid());
                if (curIndex == 0) {
                    switchView(VIEW_OF_ALL_BILL);
                } else if (curIndex == 1) {
                    switchView(VIEW_OF_MD_BILL);
                } else if (curIndex == 2) {
                    switchView(VIEW_OF_MENG_BILL);
                }
            } catch (Exception e) {
            }
        }
        IStatistics.getInstance(this).pageStatistic("income", "pv", "view");
    }

    private void getExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to all bills. startActivityMengFortune puts no shop-home
            // flag, so that launch reads false.
            fragmentIndex = intent.getIntExtra(FRAGMENT_INDEX, VIEW_OF_ALL_BILL);
            isComeMdFrag = intent.getBooleanExtra(IS_COME_MDFRG, false);
        }
    }

    private void init() {
        topLeft = (Button) findViewById(R.id.backBtn);
        billPopuplayout = (RelativeLayout) findViewById(R.id.billPopuplayout);
        mdPopuplayout = (RelativeLayout) findViewById(R.id.mdPopuplayout);
        mengPopuplayout = (RelativeLayout) findViewById(R.id.mengPopuplayout);
        allBillArrow = (ImageView) findViewById(R.id.allBillArrow);
        popuplayout = (LinearLayout) findViewById(R.id.fortunelist_popuplayout);
        arrowImgView = (ImageView) findViewById(R.id.toplayoutArrowImgView);
        mdBillArrow = (ImageView) findViewById(R.id.mdBillArrow);
        titleLinLay = (LinearLayout) findViewById(R.id.titleLinLay);
        iv_common_toplayout_right = (ImageView) findViewById(R.id.iv_common_toplayout_right);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        mengBillArrow = (ImageView) findViewById(R.id.mengBillArrow);
        fortune_main_fxsr = (TextView) findViewById(R.id.fortune_main_fxsr);
        fortneTxtView = (TextView) findViewById(R.id.fortneTxtView);
        popuplayout_grey = (LinearLayout) findViewById(R.id.fortunelist_popuplayout_grey);
        topLeft.setOnClickListener(this);
        popuplayout_grey.setOnClickListener(this);
        iv_common_toplayout_right.setOnClickListener(this);
        titleLinLay.setOnClickListener(this);
        billPopuplayout.setOnClickListener(this);
        fortneTxtView.setOnClickListener(this);
        mdPopuplayout.setOnClickListener(this);
        mengPopuplayout.setOnClickListener(this);

        // The title and marks are set first. switchFragment does nothing on first creation because
        // resp is still null, so the first fragment is placed by refreshUI once the income request
        // issued in onResume returns.
        holder = FinanceHolder.getHolder();
        switchData(fragmentIndex);
        switchArrow(fragmentIndex);
        switchFragment(fragmentIndex);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.titleLinLay:
                // Toggles by visibility. The popup turns VISIBLE when the show animation starts
                // and INVISIBLE only when the dismiss animation ends, so a tap during a dismiss
                // starts another dismiss.
                if (popuplayout.getVisibility() == View.VISIBLE) {
                    dismissPopupLayout();
                } else {
                    showPopupListView();
                }
                break;
            case R.id.iv_common_toplayout_right:
                if (top_right_action != null) {
                    WebViewNativeMethodController methodController = new WebViewNativeMethodController(this, null);
                    methodController.segueAppSpecifiedPages(top_right_action.getSegue());
                }
                break;
            case R.id.fortunelist_popuplayout_grey:
                dismissPopupLayout();
                break;
            case R.id.fortneTxtView:
                // Opens the list screen matching the category on show, forwarding the shop-home
                // flag.
                if (fragmentIndex == VIEW_OF_ALL_BILL) {
                    FortuneListActivity.startActivity(this, isComeMdFrag);
                } else if (fragmentIndex == VIEW_OF_MD_BILL) {
                    FortuneListActivity.startActivityDXSRBill(this, isComeMdFrag);
                } else if (fragmentIndex == VIEW_OF_MENG_BILL) {
                    FortuneListActivity.startActivityZYSRBill(this, isComeMdFrag);
                }
                break;
            case R.id.billPopuplayout:
                switchView(VIEW_OF_ALL_BILL);
                // Logs a page view under the application's current page name; the group leader
                // entry below logs none.
                IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
                break;
            case R.id.mdPopuplayout:
                switchView(VIEW_OF_MD_BILL);
                IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
                break;
            case R.id.mengPopuplayout:
                switchView(VIEW_OF_MENG_BILL);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the list screen reloads the income and rebuilds
        // the fragment.
        refreshFinance();
    }

    private void requestNoticeViewData() {
        MarketingRestUsage.requestNoticeData(REQ_ID_NOTICE_DETAIL, getIdentification(), this, "Income");
    }

    private void refreshFinance() {
        // With no logged-in user, no request is sent and no progress dialog appears, so no
        // fragment is ever placed.
        if (GlobalHolder.getHolder().getUser() != null) {
            showProgressDialog();
            FinanceRestUsage.getFinanceIncome(FORTUNE_FINANCE, getIdentification(), this);
        }
    }

    /**
     * Requests the risk (identity card) info.
     */
    private void getRiskInfo() {
        UserRestUsage.getRiskInfo(REQ_ID_GET_RISK_INFO, getIdentification(), this);
    }

    /**
     * Requests the insurance info.
     */
    private void getInsuranceInfo() {
        AppRestUsage.getInsurance(REQ_ID_ZONGAN_INFO, getIdentification(), this);
    }

    @Override
    public void refreshUI(int requestId, MSG msg) {
        switch (requestId) {
            case REQ_ID_GET_RISK_INFO:
                if (msg.getIsSuccess()) {
                    mInfo = (IdCardInfo) msg.getObj();
                } else if ("201001".equals(msg.getCode())) {
                    mInfo = new IdCardInfo();
                }
                break;
            case REQ_ID_ZONGAN_INFO:
                if (msg.getIsSuccess()) {
                }
                break;
            case REQ_ID_NOTICE_DETAIL:
                if (msg.getIsSuccess()) {
                    MultiActionItem action = (MultiActionItem) msg.getObj();
                }
                break;
            case FORTUNE_FINANCE:
                if (msg.getIsSuccess()) {
                    // On failure resp keeps its earlier value, possibly null, and the fragment is
                    // still replaced with it. The dialog is dismissed on both paths, so it never
                    // stays up after a response.
                    resp = (FinanceIncomeResp) msg.getObj();
                }
                replaceFragment(R.id.fortuneContainer, FortuneMainFragment.newInstance(fragmentIndex, isComeMdFrag, resp), false, false);
                dismissProgressDialog();
                break;
        }
        // The flag is set on the message for every request id, handled above or not, before the
        // base class receives it.
        msg.setIsCallSuperRefreshUI(false);
        super.refreshUI(requestId, msg);
    }

    /**
     * Switches to the given bill view and closes the popup.
     *
     * @param viewType view to show
     */
    private void switchView(int viewType) {
        // The field is updated first so that later clicks and the next income response use the new
        // category.
        fragmentIndex = viewType;
        switchData(viewType);
        switchArrow(viewType);
        switchFragment(viewType);
        dismissPopupLayout();
    }

    /**
     * Sets the title text for the given view.
     * @param viewType view to show
     */
    private void switchData(int viewType) {
        // A value that matches none of the cases leaves the previous title in place.
        switch (viewType) {
            case VIEW_OF_ALL_BILL:
                titleTxtView.setText("\u603b\u6536\u5165");
                break;
            case VIEW_OF_MD_BILL:
                titleTxtView.setText("\u5f00\u5e97\u6536\u5165");
                break;
            case VIEW_OF_MENG_BILL:
                titleTxtView.setText("\u840c\u56e2\u957f\u6536\u5165");
                break;
        }
    }

    /**
     * Replaces the content fragment once income data is loaded.
     *
     * @param viewType view to show
     */
    private void switchFragment(int viewType) {
        // Reuses the cached response without a new request. For example, picking the shop entry
        // after data has loaded builds a fragment for VIEW_OF_MD_BILL from the same resp; before
        // the first response nothing is replaced.
        if (resp != null) {
            replaceFragment(R.id.fortuneContainer, FortuneMainFragment.newInstance(viewType, isComeMdFrag, resp), false, false);
        }
    }

    /**
     * Shows the selection mark next to the chosen entry of the popup.
     * @param viewType view to show
     */
    private void switchArrow(int viewType) {
        // All marks are hidden before one is shown, so at most one is visible, and none for an
        // unknown value.
        allBillArrow.setVisibility(View.INVISIBLE);
        mdBillArrow.setVisibility(View.INVISIBLE);
        mengBillArrow.setVisibility(View.INVISIBLE);
        switch (viewType) {
            case VIEW_OF_ALL_BILL:
                allBillArrow.setVisibility(View.VISIBLE);
                break;
            case VIEW_OF_MD_BILL:
                mdBillArrow.setVisibility(View.VISIBLE);
                break;
            case VIEW_OF_MENG_BILL:
                mengBillArrow.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Slides the selection popup in.
     */
    private void showPopupListView() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The list slides from one full measured height above its resting place down to 0 while
        // the grey backdrop fades in and the title arrow turns 0→180 degrees, all over 300 ms.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(popuplayout, "translationY", -popuplayout.getMeasuredHeight(), 0),
                ObjectAnimator.ofFloat(popuplayout_grey, "alpha", 0, 1),
                ObjectAnimator.ofFloat(arrowImgView, "rotation", 0, 180)
        );
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible at the start rather than the end so the slide itself can be seen.
                popuplayout.setVisibility(View.VISIBLE);
                popuplayout_grey.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * Slides the selection popup out.
     */
    private void dismissPopupLayout() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(popuplayout, "translationY", 0, -popuplayout.getMeasuredHeight()),
                ObjectAnimator.ofFloat(popuplayout_grey, "alpha", 1, 0),
                ObjectAnimator.ofFloat(arrowImgView, "rotation", -180, 0)
        );
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hidden only after the 300 ms run, so visibility checks during the animation
                // still see VISIBLE.
                popuplayout.setVisibility(View.INVISIBLE);
                popuplayout_grey.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * Closes the popup on back press instead of leaving the screen.
     *
     * @param event key event
     * @return whether the event was handled
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // Only the ACTION_DOWN of back is consumed, and only while the popup is visible; the
        // matching ACTION_UP and all other keys go to the base dispatch.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && popuplayout.getVisibility() == View.VISIBLE) {
            dismissPopupLayout();
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }
}
