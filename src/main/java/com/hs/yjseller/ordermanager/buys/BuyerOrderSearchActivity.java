/*
 * Search screen for buyer orders. After the first layout it animates the search bar open, then
 * focuses the input and shows the keyboard. The right-hand text button reads cancel while the
 * input is empty and search once it has text; tapping it either closes the screen or shows the
 * results. Each search puts a new BuyerOrderSearchFragment for the keyword into the content frame.
 */
package com.hs.yjseller.ordermanager.buys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.Util;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

/**
 买家订单查询页面，包括上下两个部分
 */
public class BuyerOrderSearchActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout topLinLay;
    private LinearLayout searchLinLay;
    private ImageView clearImgBtn;
    private EditText contentEditTxt;
    private TextView searchTxtView;
    private FrameLayout orderFrameLay;
    /**
     * The label also serves as state: onClick compares the button's current text with it to choose
     * between closing and searching, so switchCancelSearchTxt must keep the text in sync.
     */
    private final String CANCEL_TXT = "取消";
    private final String SEARCH_TXT = "搜索";
    private BuyerOrderSearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_order_search);
        topLinLay = (LinearLayout) findViewById(R.id.topLinLay);
        searchLinLay = (LinearLayout) findViewById(R.id.searchLinLay);
        clearImgBtn = (ImageView) findViewById(R.id.clearImgBtn);
        clearImgBtn.setOnClickListener(this);
        contentEditTxt = (EditText) findViewById(R.id.contentEditTxt);
        searchTxtView = (TextView) findViewById(R.id.searchTxtView);
        searchTxtView.setOnClickListener(BuyerOrderSearchActivity.this);
        orderFrameLay = (FrameLayout) findViewById(R.id.orderFrameLay);
        contentEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only when there is text; INVISIBLE keeps its space in the
                // layout, and the visibility checks skip calls that would change nothing.
                if (Util.isEmpty(s.toString())) {
                    if (clearImgBtn.getVisibility() != View.INVISIBLE) {
                        clearImgBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (clearImgBtn.getVisibility() != View.VISIBLE) {
                        clearImgBtn.setVisibility(View.VISIBLE);
                    }
                }
                switchCancelSearchTxt();
            }
        });
        // Waits for the first layout so the measured widths used by showAnim are real, and removes
        // itself because global layout fires again and the animation must run once.
        topLinLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topLinLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                showAnim();
            }
        });
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BuyerOrderSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * 显示动画
     */
    private void showAnim() {
        // Target input width is the bar width less its left padding, the button width, the search
        // box's left padding and the clear button width; for example 1080 - 30 - 120 - 20 - 60
        // gives 850.
        final int editWidth = topLinLay.getMeasuredWidth() - topLinLay.getPaddingLeft() - searchTxtView.getMeasuredWidth() - searchLinLay.getPaddingLeft() - clearImgBtn.getMeasuredWidth();
        ValueAnimator editTxtValueAnimator = ValueAnimator.ofInt(contentEditTxt.getMeasuredWidth(), editWidth);
        editTxtValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = Integer.parseInt(animation.getAnimatedValue().toString());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentEditTxt.getLayoutParams();
                layoutParams.width = width;
                contentEditTxt.setLayoutParams(layoutParams);
            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchTxtView.getLayoutParams();
        final int fromRightMargin = layoutParams.rightMargin;
        // Animates the button's right margin from its layout value down to 0, which slides it into
        // place while the input widens.
        ValueAnimator searchTxtValueAnimator = ValueAnimator.ofInt(fromRightMargin, 0);
        searchTxtValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int rightMargin = Integer.parseInt(animation.getAnimatedValue().toString());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchTxtView.getLayoutParams();
                layoutParams.rightMargin = rightMargin;
                searchTxtView.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators run together over 250 ms.
        animatorSet.setDuration(250);
        animatorSet.playTogether(searchTxtValueAnimator, editTxtValueAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                topLinLay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentEditTxt.getLayoutParams();
                // Sets the exact final width at the end, then makes the input focusable, focuses
                // it and opens the keyboard.
                layoutParams.width = editWidth;
                contentEditTxt.setLayoutParams(layoutParams);
                contentEditTxt.setFocusable(true);
                contentEditTxt.setFocusableInTouchMode(true);
                contentEditTxt.requestFocus();
                InputMethodUtil.showSoftInput(BuyerOrderSearchActivity.this, contentEditTxt);
            }
        });
        animatorSet.start();
    }

    /**
     * 切换取消或者搜索按钮
     */
    private void switchCancelSearchTxt() {
        if (!Util.isEmpty(contentEditTxt.getText().toString())) {
            searchTxtView.setText(SEARCH_TXT);
        } else {
            searchTxtView.setText(CANCEL_TXT);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.searchTxtView:
                if (CANCEL_TXT.equals(searchTxtView.getText().toString())) {
                    finish();
                } else {
                    // Hides the keyboard, runs the search, then records a search tap event for the
                    // current page.
                    InputMethodUtil.hiddenSoftInput(BuyerOrderSearchActivity.this, contentEditTxt);
                    requestSearch(contentEditTxt.getText().toString());
                    IStatistics.getInstance(BuyerOrderSearchActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "search", "tap");
                }
                break;
            case R.id.clearImgBtn:
                // Clearing triggers afterTextChanged, which hides the clear button and switches
                // the button text back to cancel.
                contentEditTxt.setText("");
                break;
        }
    }

    /**
     * 请求搜索结果
     * @param keyWord 关键词
     */
    private void requestSearch(String keyWord) {
        // Each search builds a new fragment and replaces the previous one in the content frame.
        searchFragment = BuyerOrderSearchFragment.newInstance(keyWord);
        replaceFragment(R.id.orderFrameLay, searchFragment, false, false);
    }
}
