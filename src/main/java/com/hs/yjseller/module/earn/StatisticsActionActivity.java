/*
 * Shows one of two statistics pages (share or consignment sales, chosen by pageIndex) whose title
 * also works as a drop-down. Tapping the title or its arrow slides an option panel down from
 * above. Picking an option updates the title text, moves the check arrow in the panel and reloads
 * the content fragment. The two static starters put the page and the preselected option in the
 * Intent, and onCreate reads them, binds the views, then builds the title bar and panel. pageIndex
 * and optionSelectedIndex are the state that the title, panel and fragment steps all read, and
 * optionSelectedIndex tracks which option's arrow is shown.
 */
package com.hs.yjseller.module.earn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.view.MoreDropDownView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class StatisticsActionActivity extends BaseActivity {

    /**
     * Option indexes into shareOptionsStr and salesOptionsStr, meant for the optionSelectedIndex
     * argument of the starters; each title array holds three entries, so 0..2 are the valid
     * values.
     */
    public final static int OPTION_1 = 0;
    public final static int OPTION_2 = 1;
    public final static int OPTION_3 = 2;

    private final static String EXTRA_PAGE_INDEX_KEY = "pageIndex";
    private final static String EXTRA_OPTION_SELECTED_INDEX_KEY = "optionSelectedIndex";

    /**
     * Opens the share page (pageIndex 0) with the given option preselected; for example, OPTION_2
     * makes the second share title the initial one.
     */
    public static void startShareStatisticActivity(Context context, int optionSelectedIndex) {
        Intent intent = new Intent(context, StatisticsActionActivity.class);
        intent.putExtra(EXTRA_PAGE_INDEX_KEY, 0);
        intent.putExtra(EXTRA_OPTION_SELECTED_INDEX_KEY, optionSelectedIndex);
        context.startActivity(intent);
    }

    /**
     * Same as the share starter but with pageIndex 1, so the title and panel rows come from
     * salesOptionsStr.
     */
    public static void startSalesStatisticActivity(Context context, int optionSelectedIndex) {
        Intent intent = new Intent(context, StatisticsActionActivity.class);
        intent.putExtra(EXTRA_PAGE_INDEX_KEY, 1);
        intent.putExtra(EXTRA_OPTION_SELECTED_INDEX_KEY, optionSelectedIndex);
        context.startActivity(intent);
    }

    private TextView titleTextView;

    private ImageView titleArrowImageView;

    private TextView rightTextView;

    private MoreDropDownView dropDownView;

    private LinearLayout popupLayoutGrey;

    private LinearLayout popupLayout;

    private LineChart lineChart;

    private LinearLayout containerLayout;

    // 页面标识 0：分享统计 1：代销统计
    private int pageIndex = 0;

    // 选项选择索引
    private int optionSelectedIndex = 0;

    // 分享统计标题文本
    private String[] shareOptionsStr = {"分享收入统计", "分享任务统计", "分享定价统计"};

    // 代销统计标题文本
    private String[] salesOptionsStr = {"代销收入统计", "代销订单统计", "店铺统计"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_action_layout);
        // initVariable must run before initUI, because initUI picks the title array and the
        // initial arrow from pageIndex and optionSelectedIndex; the views must be bound before
        // initUI touches them.
        initVariable();
        findViewById();
        initUI();
    }

    private void initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to 0, which means the share page with its first option.
            pageIndex = intent.getIntExtra(EXTRA_PAGE_INDEX_KEY, 0);
            optionSelectedIndex = intent.getIntExtra(EXTRA_OPTION_SELECTED_INDEX_KEY, 0);
        }
    }

    /**
     * Overloads the framework's findViewById(int) with a no-argument version; the calls inside
     * pass an id, so they go to the framework lookup and not back into this method.
     */
    private void findViewById() {
        titleTextView = (TextView) findViewById(R.id.titleTxtView);
        titleArrowImageView = (ImageView) findViewById(R.id.arrowImgView);
        rightTextView = (TextView) findViewById(R.id.rightTxtView);
        dropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        popupLayoutGrey = (LinearLayout) findViewById(R.id.popupLayoutGrey);
        popupLayout = (LinearLayout) findViewById(R.id.popupLayout);
        lineChart = (LineChart) findViewById(R.id.lineChart);
        containerLayout = (LinearLayout) findViewById(R.id.containerLayout);
    }

    @Override
    public void initUI() {
        initTitleBar();
        initPopupLayout();
    }

    private void initTitleBar() {
        // The arrow beside the title is the drop-down indicator that the show and dismiss
        // animations rotate.
        titleArrowImageView.setImageResource(R.drawable.icon_arrow_black_x);
        titleArrowImageView.setVisibility(View.VISIBLE);
        switchRight();
        dropDownView.setVisibility(View.GONE);
    }

    /**
     * Any pageIndex other than 0 selects the sales titles; the index must lie within the
     * three-entry arrays.
     */
    private void switchTitle(int optionSelectedIndex) {
        if (pageIndex == 0) {
            titleTextView.setText(shareOptionsStr[optionSelectedIndex]);
        } else {
            titleTextView.setText(salesOptionsStr[optionSelectedIndex]);
        }
    }

    /**
     * Only the share page gets the background drawable; both pages clear the compound drawables
     * and show the right text view.
     */
    private void switchRight() {
        if (pageIndex == 0) {
            rightTextView.setBackgroundResource(R.drawable.cf_ywtb);
        }
        rightTextView.setCompoundDrawables(null, null, null, null);
        rightTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the panel rows by resource name, so row i (0-based) uses ids option_text{i+1} and
     * option_layout{i+1}. getIdentifier returns 0 for a name not in the app, so a row the layout
     * lacks is skipped instead of failing. One listener instance serves all rows.
     */
    private void initPopupLayout() {
        String[] temp;
        if (pageIndex == 0) {
            temp = shareOptionsStr;
        } else {
            temp = salesOptionsStr;
        }
        OptionItemClick itemClick = new OptionItemClick();
        for (int i = 0; i < temp.length; i++) {
            int id = getResources().getIdentifier("option_text" + (i + 1), "id", getPackageName());
            if (id > 0) {
                TextView textView = (TextView) popupLayout.findViewById(id);
                textView.setText(temp[i]);
            }
            id = getResources().getIdentifier("option_layout" + (i + 1), "id", getPackageName());
            if (id > 0) {
                RelativeLayout relativeLayout = (RelativeLayout) popupLayout.findViewById(id);
                relativeLayout.setOnClickListener(itemClick);
            }
        }
        // Applies the option from the Intent; here the argument equals the field, so switchStatus
        // only shows that option's arrow.
        refreshTitleAndStatus(optionSelectedIndex);
    }

    /**
     * Moves the check arrow from the option stored in the field to the one passed in, then records
     * the new one. Example: field 0, argument 2 hides option_arrow1, shows option_arrow3 and sets
     * the field to 2. The same index only re-shows its arrow, and a negative one does nothing. The
     * parameter shadows the field, hence this.optionSelectedIndex for the old value.
     */
    private void switchStatus(int optionSelectedIndex) {
        if (optionSelectedIndex < 0) {
            return;
        }
        int id = getResources().getIdentifier("option_arrow" + (this.optionSelectedIndex + 1), "id", getPackageName());
        if (optionSelectedIndex == this.optionSelectedIndex) {
            if (id > 0) {
                popupLayout.findViewById(id).setVisibility(View.VISIBLE);
            }
            return;
        }
        if (id > 0) {
            popupLayout.findViewById(id).setVisibility(View.INVISIBLE);
        }
        id = getResources().getIdentifier("option_arrow" + (optionSelectedIndex + 1), "id", getPackageName());
        if (id > 0) {
            popupLayout.findViewById(id).setVisibility(View.VISIBLE);
        }
        // Stored last, because the old arrow had to be found through the previous value first.
        this.optionSelectedIndex = optionSelectedIndex;
    }

    /**
     * Both title and arrow take the new index directly, before switchStatus overwrites the field.
     */
    private void refreshTitleAndStatus(int optionSelectedIndex) {
        switchTitle(optionSelectedIndex);
        switchStatus(optionSelectedIndex);
        switchFragment();
    }

    /**
     * The option index is the clicked row's position among popupLayout's children, so the option
     * rows must be its leading children, in the same order as the title arrays.
     */
    class OptionItemClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            refreshTitleAndStatus(popupLayout.indexOfChild(v));
            dismissPopupLayout();
        }
    }

    /**
     * Each call installs a new SalesIncomeFragment_ in containerLayout, whatever the page or
     * option.
     */
    private void switchFragment(){
        replaceFragment(R.id.containerLayout, new SalesIncomeFragment_(), false);
    }

    /**
     * Slides the panel from one measured height above its place down to 0, fades the grey backdrop
     * in and turns the arrow 180 degrees, all over 300 ms.
     */
    private void showPopupListView() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(popupLayout, "translationY", -popupLayout.getMeasuredHeight(), 0),
                ObjectAnimator.ofFloat(popupLayoutGrey, "alpha", 0, 1),
                ObjectAnimator.ofFloat(titleArrowImageView, "rotation", 0, 180));

        animatorSet.setDuration(300).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both views become visible at the start so the slide and fade can be seen, and
                // they stay visible after the end.
                popupLayout.setVisibility(View.VISIBLE);
                popupLayoutGrey.setVisibility(View.VISIBLE);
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

    /**
     * Reverse of showPopupListView: slides the panel up by its measured height, fades the backdrop
     * out and turns the arrow from -180 back to 0.
     */
    private void dismissPopupLayout() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(popupLayout, "translationY", 0, -popupLayout.getMeasuredHeight()),
                ObjectAnimator.ofFloat(popupLayoutGrey, "alpha", 1, 0),
                ObjectAnimator.ofFloat(titleArrowImageView, "rotation", -180, 0));

        animatorSet.setDuration(300).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only at the end, so the panel stays visible during the slide. INVISIBLE
                // rather than GONE keeps it in layout, so its measured height is still there for
                // the next show.
                popupLayout.setVisibility(View.INVISIBLE);
                popupLayoutGrey.setVisibility(View.INVISIBLE);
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

    /**
     * Toggles by the panel's visibility, which showPopupListView sets at its start and
     * dismissPopupLayout clears at its end.
     */
    private void switchClick(){
        if (popupLayout.getVisibility() == View.VISIBLE){
            dismissPopupLayout();
        }else{
            showPopupListView();
        }
    }

    private void dismissGrey(){
        dismissPopupLayout();
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first so BaseActivity's own click handling still applies; the title
        // text and the arrow both toggle the panel, and a tap on the grey backdrop closes it.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.arrowImgView:
            case R.id.titleTxtView:
                switchClick();
                break;
            case R.id.popupLayoutGrey:
                dismissGrey();
                break;
        }
    }
}
