/*
 * Builds one tappable row per promotion item: a 14dp icon loaded from the item's icon url on the
 * left, the action title with a right arrow on the right, the item's text between them and a 0.5dp
 * divider under the text. loadView rebuilds the rows from a list. A tap on a row is passed on to
 * the Context the layout was built with, but only when that Context implements
 * OnDiscountClickListene.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.wellatra.library.net.bean.model.ActionItem;

import java.util.List;

/**
 * 优惠券&促销 活动
 */
public class DiscountListLayout extends LinearLayout {

  private Context context;
  private int dppx0_5;
  private int dppx5;
  private int dppx10;
  private int dppx14;

  public DiscountListLayout(Context context) {
    this(context, null);
  }

  public DiscountListLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DiscountListLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    dppx0_5 = Util.dpToPx(context.getResources(), 0.5f);
    dppx5 = Util.dpToPx(context.getResources(), 5f);
    // Derived from the 5dp value rather than converted on its own, so it always equals exactly two
    // dppx5.
    dppx10 = dppx5 * 2;
    dppx14 = Util.dpToPx(context.getResources(), 14f);
    setOrientation(LinearLayout.VERTICAL);
  }

  public void loadView(List<ActionItem> actionItemList) {
    //clear the layoutContainer
    if (actionItemList == null || actionItemList.size() == 0) return;
    this.removeAllViews();

    //loadView
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    for (ActionItem actionItem : actionItemList) {
      // Null entries are skipped without leaving a gap.
      if (actionItem == null) {
        continue;
      }
      RelativeLayout relativeLayout = new RelativeLayout(context);
      ImageView coupponTipImageView = new ImageView(context);
      // Generated ids let the RelativeLayout rules below anchor the text between the icon and the
      // title; without ids those rules would have nothing to refer to.
      coupponTipImageView.setId(ViewUtils.generateViewId());
      RelativeLayout.LayoutParams coupponTipImageViewParams = new RelativeLayout.LayoutParams(
          dppx14, dppx14);
      coupponTipImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      coupponTipImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
      ImageLoaderUtil.displayImage(context, actionItem.getIconUrl(), coupponTipImageView);
      relativeLayout.addView(coupponTipImageView, coupponTipImageViewParams);

      TextView actionTitleTextView = new TextView(context);
      actionTitleTextView.setId(ViewUtils.generateViewId());
      actionTitleTextView.setSingleLine(true);
      // Title and text are parsed as HTML, so markup in them is rendered rather than shown raw.
      actionTitleTextView.setText(Html.fromHtml(actionItem.getAction().getTitle()));
      actionTitleTextView.setTextColor(getResources().getColor(R.color.common_orange));
      actionTitleTextView.setTextSize(12f);
      actionTitleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
          getResources().getDrawable(R.drawable.arrow_right_gray), null);
      actionTitleTextView.setCompoundDrawablePadding(dppx5);

      RelativeLayout.LayoutParams rightTextViewParams = new RelativeLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      rightTextViewParams.rightMargin = dppx10;
      rightTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rightTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
      relativeLayout.addView(actionTitleTextView, rightTextViewParams);

      TextView textView = new TextView(context);
      textView.setId(ViewUtils.generateViewId());
      textView.setSingleLine(true);
      textView.setText(Html.fromHtml(actionItem.getText()));
      textView.setPadding(dppx10, dppx10, dppx10, dppx10);
      textView.setTextColor(getResources().getColor(R.color.grey11));
      textView.setTextSize(12f);

      RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // The text is held between icon and title; being single-line, a long text is cut at the
      // title's left edge instead of pushing the title off the row.
      textViewParams.addRule(RelativeLayout.RIGHT_OF, coupponTipImageView.getId());
      textViewParams.addRule(RelativeLayout.LEFT_OF, actionTitleTextView.getId());
      textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
      relativeLayout.addView(textView, textViewParams);

      RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dppx0_5);
      lineParams.topMargin = dppx5;
      // The divider hangs below the text view only, 5dp under it.
      lineParams.addRule(RelativeLayout.BELOW, textView.getId());
      View view = new View(context);
      view.setBackgroundColor(getResources().getColor(R.color.common_line_color));
      relativeLayout.addView(view, lineParams);
      // Each row gets its own listener holding that row's item, so a tap reports the right
      // ActionItem.
      relativeLayout.setOnClickListener(new OnLayoutClickListener(actionItem));
      relativeLayout.setPadding(0, dppx5, 0, 0);
      this.addView(relativeLayout, layoutParams);
    }
  }

  private class OnLayoutClickListener implements OnClickListener {

    private ActionItem actionItem;

    public OnLayoutClickListener(ActionItem actionItem) {
      this.actionItem = actionItem;
    }

    @Override
    public void onClick(View v) {
      // Only the Context captured at construction is checked; a Context that does not implement
      // the interface makes taps do nothing.
      if (context != null && context instanceof OnDiscountClickListene) {
        ((OnDiscountClickListene) context).OnDiscountClick(actionItem);
      }
    }
  }

  /**
   * Implemented by the Context that builds this layout, to receive the ActionItem of a tapped row.
   */
  public interface OnDiscountClickListene {
    void OnDiscountClick(ActionItem actionItem);
  }
}
