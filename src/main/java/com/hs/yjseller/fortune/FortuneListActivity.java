/*
 * Hosts the bill list screens: the static starters pack a view type, a time filter and a flag into
 * the Intent, and onCreate reads them, binds the header views and asks FinanceRestUsage for the
 * bill list config. When refreshUI gets a successful reply, it stores the bill type and time
 * lists, drops one entry if the flag is set, fills the title dropdown and the time popup, and
 * swaps in a fragment. The fields fragmentIndex and filterType together decide which fragment
 * switchFragment builds, and both dropdowns change them. isHidding guards the slide-up animation,
 * and no list UI exists until the config reply arrives.
 */
package com.hs.yjseller.fortune;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.BillFilterAdapter;
import com.hs.yjseller.adapters.BillTypeListviewAdapter;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.BasicExhibitDataConfig;
import com.hs.yjseller.entities.BillConfig;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.fortune.billfragments.BillFlowWithdrawalFragment;
import com.hs.yjseller.fortune.billfragments.BillFragment;
import com.hs.yjseller.httpclient.FinanceRestUsage;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public class FortuneListActivity extends BaseFragmentActivity {

    /**
     * Time filter codes. They are matched against getType() of the time config entries, and
     * DATE_OF_ALL is the starting value of filterType.
     */
    public static final int DATE_OF_TODAY = 1;
    public static final int DATE_OF_THIS_MONTH = 3;
    public static final int DATE_OF_ALL = 99;

    /**
     * View type codes matched against getType() of the bill type config entries.
     * VIEW_OF_CASH_FLOW_LIST selects BillFlowWithdrawalFragment, every other code goes to
     * BillFragment, and VIEW_OF_MTZ_LIST is the entry isComeFromMDFR removes.
     */
    public static final int VIEW_OF_ALL_BILL_LIST = 0;
    public static final int VIEW_OF_HOUSTON_LIST = 1;
    public static final int VIEW_OF_OUT_BILL_LIST = 2;
    public static final int VIEW_OF_UN_ENSURE_BILL_LIST = 3;
    public static final int VIEW_OF_MTZ_LIST = 4;
    public static final int VIEW_OF_KDZD_LIST = 5;
    public static final int VIEW_OF_CASH_FLOW_LIST = 6;

    private static final String EXTRA_FRAGMENT_INDEX_KEY = "fragmentIndex";
    private static final String EXTRA_FRAGMENT_INDEX_FILTER = "filterWhich";
    /**
     * Used only as the Intent extra key for the boolean flag; isComeFromMDFR reads it back with a
     * default of false.
     */
    private static final String IS_COME_MDFR = "false";

    /**
     * Sets only the flag, so fragmentIndex stays 0 and filterType stays DATE_OF_ALL unless the
     * config lacks those types.
     */
    public static void startActivity(Context context, boolean isComeMDFR) {
        context.startActivity(new Intent(context, FortuneListActivity.class).putExtra(IS_COME_MDFR, isComeMDFR));
    }

    public static void startActivity(Context context) {
        Intent i = new Intent(context, FortuneListActivity.class);
        context.startActivity(i);
    }

    public static void startActivityCashFlowFragment(Context context) {
        Intent i = new Intent(context, FortuneListActivity.class).putExtra(EXTRA_FRAGMENT_INDEX_KEY, VIEW_OF_CASH_FLOW_LIST);
        context.startActivity(i);
    }

    public static void startActivityCashFlowFragment(Context context, boolean isComeMDFR) {
        context.startActivity(new Intent(context, FortuneListActivity.class).putExtra(EXTRA_FRAGMENT_INDEX_KEY, VIEW_OF_CASH_FLOW_LIST).putExtra(IS_COME_MDFR, isComeMDFR));
    }

    public static void startActivityUnEnsureBill(Context context) {
        Intent i = new Intent(context, FortuneListActivity.class).putExtra(EXTRA_FRAGMENT_INDEX_KEY, VIEW_OF_UN_ENSURE_BILL_LIST);
        context.startActivity(i);
    }

    public static void startActivityUnEnsureBill(Context context, boolean isComeMDFR) {
        Intent i = new Intent(context, FortuneListActivity.class).putExtra(EXTRA_FRAGMENT_INDEX_KEY, VIEW_OF_UN_ENSURE_BILL_LIST).putExtra(IS_COME_MDFR, isComeMDFR);
        context.startActivity(i);
    }

    public static void startActivityHoustonBill(Context context) {
        Intent i = new Intent(context, FortuneListActivity.class).putExtra(EXTRA_FRAGMENT_INDEX_KEY, VIEW_OF_HOUSTON_LIST);
        context.startActivity(i);
    }

    public static void startActivityZYSRBill(Context context) {
        Intent i = new Intent(context, FortuneListActivity.class).putExtra(EXTRA_FRAGMENT_INDEX_KEY, VIEW_OF_MTZ_LIST);
        context.startActivity(i);
    }

    public static void startActivityZYSRBill(Context context, boolean isComeMDFR) {
        Intent i = new Intent(context, FortuneListActivity.class).putExtra(EXTRA_FRAGMENT_INDEX_KEY, VIEW_OF_MTZ_LIST).putExtra(IS_COME_MDFR, isComeMDFR);
        context.startActivity(i);
    }

    public static void startActivityDXSRBill(Context context) {
        Intent i = new Intent(context, FortuneListActivity.class).putExtra(EXTRA_FRAGMENT_INDEX_KEY, VIEW_OF_KDZD_LIST);
        context.startActivity(i);
    }

    public static void startActivityDXSRBill(Context context, boolean isComeMDFR) {
        Intent i = new Intent(context, FortuneListActivity.class).putExtra(EXTRA_FRAGMENT_INDEX_KEY, VIEW_OF_KDZD_LIST).putExtra(IS_COME_MDFR, isComeMDFR);
        context.startActivity(i);
    }

    /**
     * Opens with a chosen time filter and view type. Codes the config does not list are replaced
     * in initTimeType and initBillType.
     */
    public static void startActivityForFilter(Context context, int filterWhich, int fragmentIndex) {
        Intent i = new Intent(context, FortuneListActivity.class).putExtra(EXTRA_FRAGMENT_INDEX_FILTER, filterWhich).putExtra(EXTRA_FRAGMENT_INDEX_KEY, fragmentIndex);
        context.startActivity(i);
    }

    /**
     * Sets the filter and the flag but no view type, so fragmentIndex starts at 0.
     */
    public static void startActivityForFilter(Context context, int filterWhich, boolean isComeMDFR) {
        Intent i = new Intent(context, FortuneListActivity.class).putExtra(EXTRA_FRAGMENT_INDEX_FILTER, filterWhich).putExtra(IS_COME_MDFR, isComeMDFR);
        context.startActivity(i);
    }

    /**
     * Task ID passed with the config request so refreshUI can pick this reply out from other
     * tasks.
     */
    private final int FINANCE_BILL_LIST_CONFIG_TASK_ID = 2001;
    private ImageView fortunelist_toplayout_left;
    private TextView fortunelist_toplayout_right;
    private ImageView popupArrow;
    private TextView title;
    private ListView billTypeList;
    private LinearLayout popuplayout;
    private LinearLayout popuplayout_grey;
    private BillTypeListviewAdapter billTypeListviewAdapter;
    /**
     * Holds a view type code, not a list position. Once the config is loaded it is reset to a type
     * that really exists in billTypeConfig.
     */
    private int fragmentIndex = 0;
    private int filterType = DATE_OF_ALL;
    private PopupWindow popupWindow = null;
    private List<BasicExhibitDataConfig> billTypeConfig = null;
    private List<BasicExhibitDataConfig> timeConfig = null;
    /**
     * True from the start to the end of the dismiss animation. The grey overlay and the back key
     * check it so a second dismissal does not start mid-animation.
     */
    private boolean isHidding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortune_list_layout);
        getExtra();
        popuplayout = (LinearLayout) findViewById(R.id.fortunelist_popuplayout);
        fortunelist_toplayout_right = (TextView) findViewById(R.id.fortunelist_toplayout_right);
        popuplayout_grey = (LinearLayout) findViewById(R.id.fortunelist_popuplayout_grey);
        popupArrow = (ImageView) findViewById(R.id.fortunelist_toplayout_arrow);
        fortunelist_toplayout_left = (ImageView) findViewById(R.id.fortunelist_toplayout_left);
        title = (TextView) findViewById(R.id.fortunelist_toplayout_title);
        billTypeList = (ListView) findViewById(R.id.billtype_listview);
        fortunelist_toplayout_left.setOnClickListener(this);
        popuplayout_grey.setOnClickListener(this);
        title.setOnClickListener(this);
        popupArrow.setOnClickListener(this);
        // Only starts the request. Titles, lists and the first fragment are set up later in
        // refreshUI.
        getBillCogfig();

    }

    /**
     * Missing extras leave the field defaults in place, because each default is passed back as the
     * fallback value.
     */
    private void getExtra() {
        Intent intent = this.getIntent();
        if (intent != null) {
            fragmentIndex = intent.getIntExtra(EXTRA_FRAGMENT_INDEX_KEY, fragmentIndex);
            filterType = intent.getIntExtra(EXTRA_FRAGMENT_INDEX_FILTER, filterType);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fortunelist_toplayout_left:
                finish();
                break;
            case R.id.fortunelist_toplayout_title:
            case R.id.fortunelist_toplayout_arrow:
                // The title and the arrow both toggle the same dropdown, using its visibility as
                // the current state.
                if (popuplayout.getVisibility() == View.VISIBLE) {
                    dismissPopupLayout();
                } else {
                    showPopupListView();
                }
                break;
            case R.id.fortunelist_popuplayout_grey:
                // Taps during the hide animation are ignored, since the layout is still VISIBLE
                // until the animation ends.
                if (!isHidding) {
                    dismissPopupLayout();
                }
                break;
        }
    }


    private void getBillCogfig() {
        FinanceRestUsage.getBillListConfig(FINANCE_BILL_LIST_CONFIG_TASK_ID, getIdentification(), this);
    }

    @Override
    public void refreshUI(int taskID, MSG msg) {
        super.refreshUI(taskID, msg);
        switch (taskID) {
            case FINANCE_BILL_LIST_CONFIG_TASK_ID:
                // On failure nothing is filled and no fragment is added; the screen keeps its
                // layout defaults.
                if (msg.getIsSuccess()) {
                    BillConfig billConfig = (BillConfig) msg.getObj();
                    billTypeConfig = billConfig.getBillTypeConfig();
                    timeConfig = billConfig.getTimeConfig();
                    initBillConfigList();
                }
                break;
        }
    }

    /**
     * isComeFromMDFR must run first so the removed entry never reaches the adapter, and so
     * initBillType cannot choose its index.
     */
    private void initBillConfigList() {
        isComeFromMDFR();
        initBillType();
        initTimeType();
    }

    private void initTimeType() {
        fortunelist_toplayout_right.setVisibility(View.VISIBLE);
        // Falls back to the last entry when filterType is not in the list. For example, with types
        // [1, 3, 99], filterType 3 gives index 1, and filterType 7 gives index 2. The loop keeps
        // the last match if a type appears twice.
        int index = timeConfig.size() - 1;
        for (int i = 0; i < timeConfig.size(); i++) {
            if (filterType == timeConfig.get(i).getType()) {
                index = i;
            }
        }
        fortunelist_toplayout_right.setText(timeConfig.get(index).getTitle());
        // Normalizes filterType to the chosen entry's type, so fragments never get a code the
        // config lacks.
        filterType = timeConfig.get(index).getType();
        fortunelist_toplayout_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first click and reused afterwards, so its list holds
                // the timeConfig from that first build.
                if (popupWindow == null) {
                    initPopupWindow(v);
                }
                // Aligns the popup's right edge with the button's right edge. For example, a 300
                // px button and a 270 px popup give xoff 30, and subtracting 5 dp shifts it a
                // little further left.
                int xoff = v.getMeasuredWidth() - popupWindow.getWidth();
                L.v("popupWindow-==============>  " + popupWindow.getWidth() + "  " + xoff);
                popupWindow.showAsDropDown(v, xoff - DensityUtil.dp2px(FortuneListActivity.this, 5), 0);
                switchButtonBackground(true);
            }
        });
    }

    private void initBillType() {
        billTypeListviewAdapter = new BillTypeListviewAdapter(this);
        billTypeList.setAdapter(billTypeListviewAdapter);
        // Defaults to the first entry if fragmentIndex matches no type. For example, fragmentIndex
        // 6 with no type-6 entry selects position 0, and fragmentIndex becomes that entry's type.
        int index = 0;
        for (int i = 0; i < billTypeConfig.size(); i++) {
            if (billTypeConfig.get(i).getType() == fragmentIndex) {
                index = i;
            }
        }
        BasicExhibitDataConfig bill = billTypeConfig.get(index);
        title.setText(bill.getTitle());
        fragmentIndex = bill.getType();
        billTypeListviewAdapter.setArrowItemPosition(index);
        billTypeListviewAdapter.addListAndNotifyDataSetChanged(billTypeConfig);

        // Adds the first fragment. switchView also runs the dismiss animation, which ends with
        // both popup layouts INVISIBLE even on this first call.
        switchView();
        billTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into billTypeConfig because the adapter was given the
                // same list.
                BasicExhibitDataConfig bill = billTypeConfig.get(position);
                title.setText(bill.getTitle());
                fragmentIndex = bill.getType();
                switchView();
                billTypeListviewAdapter.setArrowItemPosition(position);
                billTypeListviewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Removes only the first entry whose type is VIEW_OF_MTZ_LIST, then returns. The list from
     * BillConfig is changed in place, and the later loops and click positions use that shortened
     * list.
     */
    private void isComeFromMDFR() {
        boolean isComeMd = getIntent().getBooleanExtra(IS_COME_MDFR, false);
        if (isComeMd) {
            for (int i = 0; i < billTypeConfig.size(); i++) {
                if (billTypeConfig.get(i).getType() == VIEW_OF_MTZ_LIST) {
                    billTypeConfig.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Gives the time button its pressed look while the popup is showing; the popup's dismiss
     * listener calls this with false to restore it.
     */
    private void switchButtonBackground(boolean isPress) {
        if (isPress) {
            fortunelist_toplayout_right.setTextColor(0xffff534c);
            fortunelist_toplayout_right.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.drawable.menu_pressed_icon), null, null, null);
        } else {
            fortunelist_toplayout_right.setTextColor(0xff333333);
            fortunelist_toplayout_right.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.drawable.menu_icon), null, null, null);
        }
    }

    private void initPopupWindow(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bill_filter, null);

        ListView menuListView = (ListView) contentView.findViewById(R.id.menuListView);
        BillFilterAdapter mBillAdapter = new BillFilterAdapter(this);
        mBillAdapter.setiBillFilterCallBack(new BillFilterAdapter.IBillFilterCallBack() {
            @Override
            public void refreshBillList(int position, View v) {
                // Position indexes timeConfig directly, since the same list was given to the
                // adapter by setList.
                BasicExhibitDataConfig time = timeConfig.get(position);
                fortunelist_toplayout_right.setText(time.getTitle());
                filterType = time.getType();
                switchView();
                popupWindow.dismiss();
            }
        });
        mBillAdapter.setList(timeConfig);
        menuListView.setAdapter(mBillAdapter);
        // The width is fixed at 90 dp, which the xoff calculation above relies on. The last
        // argument makes the popup focusable.
        popupWindow = new PopupWindow(contentView, Util.dpToPx(getResources(), 90),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A non-null background drawable, even one with no bitmap, is what lets a focusable
        // PopupWindow close on outside touches and the back key on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                switchButtonBackground(false);
            }
        });
    }

    /**
     * Builds a fresh fragment from the current fragmentIndex and filterType each time, so a change
     * in either dropdown keeps the other's selection.
     */
    private void switchFragment() {
        if (fragmentIndex == VIEW_OF_CASH_FLOW_LIST) {
            replaceFragment(R.id.fortunelist_container, BillFlowWithdrawalFragment.newInstance(filterType), false, false);
        } else {

            replaceFragment(R.id.fortunelist_container, BillFragment.newInstance(fragmentIndex, filterType), false, false);
        }

    }

    private void switchView() {
        switchFragment();
        dismissPopupLayout();
    }

    /**
     * Slides the dropdown down from its own measured height above, fades in the grey overlay and
     * turns the arrow 0 to 180 degrees, all over 300 ms. Visibility is set in onAnimationStart so
     * the views are drawn while they animate.
     */
    private void showPopupListView() {
        AnimatorSet animatopSet = new AnimatorSet();
        animatopSet.playTogether(
                ObjectAnimator.ofFloat(popuplayout, "translationY", -popuplayout.getMeasuredHeight(), 0),
                ObjectAnimator.ofFloat(popuplayout_grey, "alpha", 0, 1),
                ObjectAnimator.ofFloat(popupArrow, "rotation", 0, 180)
        );
        animatopSet.setDuration(300);
        animatopSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                popuplayout.setVisibility(View.VISIBLE);
                popuplayout_grey.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animatopSet.start();
    }

    /**
     * Reverses the show animation. Ending with INVISIBLE rather than GONE keeps the layout
     * measured, so getMeasuredHeight still gives the slide distance next time.
     */
    private void dismissPopupLayout() {
        AnimatorSet animatopSet = new AnimatorSet();
        animatopSet.playTogether(
                ObjectAnimator.ofFloat(popuplayout, "translationY", 0, -popuplayout.getMeasuredHeight()),
                ObjectAnimator.ofFloat(popuplayout_grey, "alpha", 1, 0),
                ObjectAnimator.ofFloat(popupArrow, "rotation", -180, 0)
        );
        animatopSet.setDuration(300);
        animatopSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isHidding = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                popuplayout.setVisibility(View.INVISIBLE);
                popuplayout_grey.setVisibility(View.INVISIBLE);
                isHidding = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animatopSet.start();
    }

    /**
     * A back press while the dropdown is visible closes the dropdown instead of the screen. During
     * the hide animation the press is consumed and nothing else happens.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dealByPopupWindow = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                popuplayout.getVisibility() == View.VISIBLE) {
            if (!isHidding) {
                dismissPopupLayout();
            }
            dealByPopupWindow = true;
        } else {
            dealByPopupWindow = super.dispatchKeyEvent(event);
        }
        return dealByPopupWindow;
    }
}
