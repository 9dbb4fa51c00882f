/*
 * Shows a buyer's orders under a strip of tabs built from
 * VKConstants.BUYER_ORDER_LIST_GUIDE_MENUS, where each tab puts a BuyerOrderListFragment for that
 * tab's type string into orderFrameLay. Tapping the title slides down a panel of filter buttons
 * (all, several group-buy kinds, plain orders). Picking one moves the strip back to the first tab
 * and loads a fragment filtered by group type and business type. The starting tab comes from an
 * intent extra, replaced by the segue pid when that parses to a valid index. selectedIndex,
 * isHidding and bottomBtnObjList are shared between the tab strip, the popup animations, the back
 * key and the search result.
 */
package com.hs.yjseller.ordermanager.buys;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.GuideMenuInfo;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.UIComponent.MenuView;
import com.hs.yjseller.view.UIComponent.SortTabView;

import java.util.ArrayList;
import java.util.List;

public class BuyerOrderListActivity extends BaseActivity {
    /**
     * Intent extra read by initView; when it is absent the activity opens on tab 0.
     */
    private static final String EXTRA_DEFAULT_TAB_INDEX_KEY = "defaultTabIndex";

    /**
     * Matched in onActivityResult so that only a return from the search screen can reload the
     * current tab.
     */
    private static final int ORDER_SEARCH_REQUEST_CODE = 100;

    /**
     * Tab positions taken from VKConstants once, when the class is loaded.
     */
    public static final int ALL_ORDER_GUIDE_MENU_INDEX = VKConstants.ALL_ORDER_GUIDE_MENU.getPosition();
    public static final int PENDING_PAYMENT_GUIDE_MENU_INDEX = VKConstants.PENDING_PAYMENT_GUIDE_MENU.getPosition();
    public static final int TO_BE_SHIPPED_GUIDE_MENU_INDEX = VKConstants.TO_BE_SHIPPED_GUIDE_MENU.getPosition();
    public static final int INBOUND_GUIDE_MENU_INDEX = VKConstants.INBOUND_GUIDE_MENU.getPosition();
    public static final int TO_BE_EVALUATED_GUIDE_MENU_INDEX = VKConstants.TO_BE_EVALUATED_GUIDE_MENU.getPosition();

    /**
     * Starting tab: set from the intent in initView, may be replaced by the segue pid in initUI,
     * and set back to 0 by bottomClick.
     */
    protected int defaultTabIndex;
    protected MenuView mMenuView;
    protected LinearLayout titleLinLay, bottomBtnLinLay;
    protected LinearLayout linear_popup_background;
    protected ImageView iv_arrow;
    /**
     * Index of the last tab chosen. It stays -1 until initMenuView runs, and switchFragment
     * ignores -1.
     */
    private int selectedIndex = -1;
    /**
     * Filter buttons built in initData. bottomClick rewrites their style fields in place, so the
     * checked look carries over each time addPopupItems redraws the panel from this list.
     */
    private List<BottomBtnObj> bottomBtnObjList;

    /**
     * Clamps an index outside the menu to the all-orders tab; for example, with five menus an
     * index of 7 or -1 opens ALL_ORDER_GUIDE_MENU_INDEX.
     */
    public static void startActivity(Context context, int defaultTabIndex) {
        if (defaultTabIndex < 0 || defaultTabIndex >= VKConstants.BUYER_ORDER_LIST_GUIDE_MENUS.length) {
            defaultTabIndex = ALL_ORDER_GUIDE_MENU_INDEX;
        }

        context.startActivity(new Intent(context, BuyerOrderListActivity.class).putExtra(EXTRA_DEFAULT_TAB_INDEX_KEY, defaultTabIndex));
    }

    /**
     * Puts no extra, so initView falls back to tab 0.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BuyerOrderListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initUI reads the bound views and the defaultTabIndex it
        // sets.
        setContentView(R.layout.activity_buyer_order_list);
        initView();
        initUI();
    }

    public void initView() {
        mMenuView = (MenuView) findViewById(R.id.menuView);
        titleLinLay = (LinearLayout) findViewById(R.id.titleLinLay);
        bottomBtnLinLay = (LinearLayout) findViewById(R.id.bottomBtnLinLay);
        linear_popup_background = (LinearLayout) findViewById(R.id.linear_popup_background);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        // This value is not range-checked here; only the two-argument startActivity and the segue
        // check in initUI bound it.
        defaultTabIndex = getIntent().getIntExtra(EXTRA_DEFAULT_TAB_INDEX_KEY, 0);

        ((ImageView) findViewById(R.id.searchImgView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchClick();
            }
        });
    }

    @Override
    public void initUI() {
        // A non-numeric pid is caught and an out-of-range one is ignored, so in both cases the
        // intent's tab is kept; pid "3" with five menus selects tab 3.
        if (segue != null && !Util.isEmpty(segue.getPid())) {
            try {
                int pidInt = Integer.parseInt(segue.getPid());
                if (pidInt >= 0 && pidInt < VKConstants.BUYER_ORDER_LIST_GUIDE_MENUS.length) {
                    defaultTabIndex = pidInt;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The filter list is built before the title listeners can show the panel. initMenuView
        // runs last because it may already load a fragment.
        initData();
        initTitleView();
        initMenuView();
    }

    private void initData() {
        bottomBtnObjList = new ArrayList<>();
        // The arguments are label, background, text color resource, checked flag, orderGroupType
        // and orderBizType. The all entry passes null for both filters. The plain-order entry
        // passes a null group with business type "0", and every group entry passes a group code
        // with business type "1".
        bottomBtnObjList.add(new BottomBtnObj("全部", R.drawable.border_red_round_red_new, R.color.white, false, null, null).setElementid("all"));
        bottomBtnObjList.add(new BottomBtnObj("抽奖团", R.drawable.solid_gray_round_gray, R.color.grey11, false, "1", "1").setElementid("onegroup"));
        bottomBtnObjList.add(new BottomBtnObj("秒杀团", R.drawable.solid_gray_round_gray, R.color.grey11, false, "2", "1").setElementid("seckillgroup"));
        bottomBtnObjList.add(new BottomBtnObj("超级团", R.drawable.solid_gray_round_gray, R.color.grey11, false, "3", "1").setElementid("supergroup"));
        bottomBtnObjList.add(new BottomBtnObj("海淘团", R.drawable.solid_gray_round_gray, R.color.grey11, false, "4", "1").setElementid("Overseasgroup"));
        bottomBtnObjList.add(new BottomBtnObj("普通订单", R.drawable.solid_gray_round_gray, R.color.grey11, false, null, "0").setElementid("normal"));
        bottomBtnObjList.add(new BottomBtnObj("普通团", R.drawable.solid_gray_round_gray, R.color.grey11, false, "0", "1").setElementid("normalgroup"));
        bottomBtnObjList.add(new BottomBtnObj("试用团", R.drawable.solid_gray_round_gray, R.color.grey11, false, "5", "1").setElementid("trialgroup "));
    }

    /**
     * Rebuilds the panel as rows of buttons on every show. The button width is (screen width − 66
     * px − 2 × dp15) / 4; for example, with a 1080 px screen and dp15 = 45 px it is (1080 − 66 −
     * 90) / 4 = 231 px. The divisor stays 4 whatever getButtonColumn returns.
     */
    private void addPopupItems(List<BottomBtnObj> bottomBtnObjList) {
        final int dp15PxOffset = getResources().getDimensionPixelOffset(R.dimen.dp15);
        int button4Width = (Util.getScreenWidth(this) - 66 - dp15PxOffset * 2) / 4;
        int btnWidth = button4Width;
        int btnTxtSize = DensityUtil.dp2px(this, 14f);
        // Plain pixel values, not dp: 22 px between buttons here and a 30 px top margin between
        // rows below.
        int btnMarginRight = 22;

        if (bottomBtnObjList != null) {
            // Clearing first keeps repeated shows from stacking duplicate rows.
            bottomBtnLinLay.removeAllViews();

            int column = getButtonColumn();

            // Row count is the ceiling of entries / columns: 8 entries in 4 columns give 2 rows,
            // and 9 would give 3.
            int sumRows = (int) Math.ceil(bottomBtnObjList.size() / (column * 1f));

            for (int rowIndex = 0; rowIndex < sumRows; rowIndex++) {
                int start = rowIndex * column;
                int end = start + column;
                if (start >= bottomBtnObjList.size()) {
                    continue;
                }
                // Trims the last, partial row; with 9 entries, row 2 has start 8 and end 12, which
                // becomes 9.
                if (end >= bottomBtnObjList.size()) {
                    end = bottomBtnObjList.size();
                }
                List<BottomBtnObj> rowsList = bottomBtnObjList.subList(start, end);
                if (rowsList == null || rowsList.size() == 0) {
                    continue;
                }
                LinearLayout rowLinLay = new LinearLayout(this);
                rowLinLay.setOrientation(LinearLayout.HORIZONTAL);
                rowLinLay.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                rowLinLay.setWeightSum(column);
                LinearLayout.LayoutParams rowsLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (rowIndex != 0) {
                    rowsLp.topMargin = 30;
                }
                bottomBtnLinLay.addView(rowLinLay, rowsLp);
                int rowsSize = rowsList.size();
                for (int i = 0; i < rowsSize; i++) {
                    BottomBtnObj bottomBtnObj = rowsList.get(i);
                    Button button = new Button(this);
                    button.setGravity(Gravity.CENTER);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTxtSize);
                    button.setMinWidth(btnWidth);
                    button.setHeight(DensityUtil.dp2px(this, 27f));
                    // A textColor of -1 means plain black; any other value is treated as a color
                    // resource id and loaded as a state list.
                    if (bottomBtnObj.textColor == -1) {
                        button.setTextColor(Color.BLACK);
                    } else {
                        button.setTextColor(getResources().getColorStateList(bottomBtnObj.textColor));
                    }
                    button.setBackgroundResource(bottomBtnObj.backgroundResId);
                    button.setText(bottomBtnObj.btnName);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(btnWidth, DensityUtil.dpTopx(this, 27f));
                    lp.rightMargin = btnMarginRight;
                    button.setLayoutParams(lp);
                    rowLinLay.addView(button);
                    // Converts the in-row index to an index in the whole list: row 1, button 2,
                    // with 4 columns gives 6. The listener captures this value so bottomClick can
                    // find the entry.
                    final int position = i + start;
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomClick(position, bottomBtnObjList);
                        }
                    });
                }
            }
        }
    }

    private void initTitleView() {
        linear_popup_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps on the backdrop while a hide animation is already running, so a
                // second dismiss does not start.
                if (!isHidding) {
                    dismissPopupView();
                }
            }
        });
        titleLinLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel becomes VISIBLE when a show animation starts and GONE only when a hide
                // animation ends, so visibility tells which way to toggle.
                if (bottomBtnLinLay.getVisibility() == View.VISIBLE) {
                    dismissPopupView();
                } else {
                    showPopupView();
                }
            }
        });
    }

    /**
     * True from the start to the end of a dismiss animation. The backdrop tap, the back key and
     * bottomClick check it before calling dismissPopupView.
     */
    private boolean isHidding = false;

    private void dismissPopupView() {
        final AnimatorSet animatorSet = new AnimatorSet();
        // Slides the panel up by its measured height, fades the backdrop out and turns the arrow
        // back from -180° to 0°, all over 300 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(bottomBtnLinLay, "translationY", 0, -bottomBtnLinLay.getMeasuredHeight()),
                ObjectAnimator.ofFloat(linear_popup_background, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(iv_arrow, "rotation", -180f, 0f));
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isHidding = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Views are hidden only after the slide-out finishes, so the motion stays visible.
                bottomBtnLinLay.setVisibility(View.GONE);
                linear_popup_background.setVisibility(View.GONE);
                isHidding = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void showPopupView() {
        // The buttons are rebuilt on each show so they reflect the checked state last set by
        // bottomClick.
        addPopupItems(bottomBtnObjList);
        final AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(ObjectAnimator.ofFloat(bottomBtnLinLay, "translationY", -bottomBtnLinLay.getMeasuredHeight(), 0),
                ObjectAnimator.ofFloat(linear_popup_background, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(iv_arrow, "rotation", 0f, -180f));

        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Views are made visible at the start so the slide-in and fade-in can be seen.
                bottomBtnLinLay.setVisibility(View.VISIBLE);
                linear_popup_background.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    private void initMenuView() {
        List<String> menuItemNames = new ArrayList<>();
        for (GuideMenuInfo guideMenuInfo : VKConstants.BUYER_ORDER_LIST_GUIDE_MENUS) {
            menuItemNames.add(guideMenuInfo.getMenuName());
        }
        // The tab count passed equals the number of labels, with 35 dp converted to pixels.
        mMenuView.setDataOnlyTxt2(menuItemNames, menuItemNames.size(), Util.dpToPx(getResources(), 35));
        mMenuView.setOnItemClickListener(new SortTabView.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int position, Object object) {
                // Logs a tap with the tab's element id, then loads that tab's fragment and
                // remembers the index for the search result.
                IStatistics.getInstance(BuyerOrderListActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), VKConstants.BUYER_ORDER_LIST_GUIDE_MENUS[position].getElementid(), "tap");
                switchFragment(position);
                selectedIndex = position;
            }
        });
        // Only the all-orders tab loads its fragment here directly; any other starting tab is
        // passed to scrollToItemView instead.
        selectedIndex = defaultTabIndex;
        if (defaultTabIndex == ALL_ORDER_GUIDE_MENU_INDEX) {
            switchFragment(defaultTabIndex);
        } else {
            mMenuView.scrollToItemView(defaultTabIndex);
        }
    }

    private void switchFragment(int position) {
        // Indices outside the menu, such as the initial -1 of selectedIndex, do nothing.
        if (position >= 0 && position < VKConstants.BUYER_ORDER_LIST_GUIDE_MENUS.length) {
            BuyerOrderListFragment buyerOrderListFragment = BuyerOrderListFragment.newInstance(VKConstants.BUYER_ORDER_LIST_GUIDE_MENUS[position].getTypeStr());
            replaceFragment(R.id.orderFrameLay, buyerOrderListFragment, false, false);
        }
    }

    public void searchClick() {
        startActivityForResult(new Intent(this, BuyerOrderSearchActivity.class), ORDER_SEARCH_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only FINISH_RESULT_CODE from the search screen reloads the current tab. switchFragment
        // ignores an index outside the menu.
        if (requestCode == ORDER_SEARCH_REQUEST_CODE && resultCode == BuyerOrderSearchFragment.FINISH_RESULT_CODE) {
            switchFragment(selectedIndex);
        }
    }

    /**
     * Moves the tab strip to the all-orders tab.
     */
    public void addAppraiseVoucherOk() {
        mMenuView.scrollToItemView(ALL_ORDER_GUIDE_MENU_INDEX);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the panel is visible, back is consumed and closes the panel instead of leaving the
        // screen. During a running hide it is still consumed, but no new animation starts.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (bottomBtnLinLay.getVisibility() == View.VISIBLE) {
                        if (!isHidding) {
                            dismissPopupView();
                        }
                        return true;
                    }
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Number of buttons per popup row. It is protected and can be overridden, but button width is
     * still computed as a quarter of the space.
     */
    protected int getButtonColumn() {
        return 4;
    }

    /**
     * Logs the tap. If the chosen entry is not already checked, gives it the selected style and
     * resets every other entry to the unselected style; an entry already checked keeps its style
     * but still reloads. It then closes the panel, moves the strip to tab 0 and loads a fragment
     * with a null type string plus the entry's group and business types. For example, group entry
     * "2" loads with group "2" and business "1".
     */
    public void bottomClick(int position, List<BottomBtnObj> bottomBtnObjList) {
        IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), bottomBtnObjList.get(position).elementid, "tap");
        if (!bottomBtnObjList.get(position).isChecked) {
            bottomBtnObjList.get(position).isChecked = true;
            bottomBtnObjList.get(position).backgroundResId = R.drawable.border_red_round_red_new;
            bottomBtnObjList.get(position).textColor = R.color.white;
            for (int i = 0; i < bottomBtnObjList.size(); i++) {
                if (i != position) {
                    bottomBtnObjList.get(i).isChecked = false;
                    bottomBtnObjList.get(i).backgroundResId = R.drawable.solid_gray_round_gray;
                    bottomBtnObjList.get(i).textColor = R.color.grey11;
                }
            }
        }
        if (!isHidding) {
            dismissPopupView();
        }
        // Written as the literal 0, not ALL_ORDER_GUIDE_MENU_INDEX.
        defaultTabIndex = 0;
        mMenuView.scrollToItemView(defaultTabIndex);
        BuyerOrderListFragment buyerOrderListFragment = BuyerOrderListFragment.newInstance(null, bottomBtnObjList.get(position).orderGroupType, bottomBtnObjList.get(position).orderBizType);
        replaceFragment(R.id.orderFrameLay, buyerOrderListFragment, false, false);

    }

    /**
     * Mutable model of one filter button. bottomClick rewrites backgroundResId, textColor and
     * isChecked, and addPopupItems reads them when it draws.
     */
    class BottomBtnObj {
        public String btnName;
        public int backgroundResId;
        public int textColor;
        public boolean isChecked;
        public String orderGroupType;
        public String orderBizType;
        public String elementid;

        /**
         * elementid is not set here; it is set through the chained setElementid call.
         */
        BottomBtnObj(String btnName, int backgroundResId, int textColor, boolean isChecked, String orderGroupType, String orderBizType) {
            this.btnName = btnName;
            this.backgroundResId = backgroundResId;
            this.textColor = textColor;
            this.isChecked = isChecked;
            this.orderGroupType = orderGroupType;
            this.orderBizType = orderBizType;
        }

        /**
         * Returns this so that initData can create an entry and set its element id in one
         * expression.
         */
        public BottomBtnObj setElementid(String elementid) {
            this.elementid = elementid;
            return this;
        }
    }
}
