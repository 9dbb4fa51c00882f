/*
 * Builds a vertical list of rows, one for each non-null ActionItem. Each row is a RelativeLayout
 * with a small icon at the left, an orange one-line title with a right arrow at the right, a grey
 * one-line detail text between them, and a thin divider under the detail. loadView rebuilds every
 * row on each non-empty call. A tap on a row passes that row's item to the hosting Context, but
 * only when that Context implements OnDiscountClickListene.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.utils.ViewUtils;

import java.util.List;

/**
 * 优惠列表描述
 *
 */
public class DiscountListLayout extends LinearLayout {

	/**
	 * Kept so rows can be created later, and so the click listener can test whether the host
	 * implements the callback interface.
	 */
	private Context context;

	/**
	 * Pixel sizes converted once in init from dp values; dppx10 is taken as twice dppx5 and not
	 * converted on its own.
	 */
	private int dppx0_5,dppx5,dppx10,dppx14;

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
		dppx5 = Util.dpToPx(context.getResources(), 5);
		dppx10 = dppx5 * 2;
		dppx14 = Util.dpToPx(context.getResources(), 14);
		setOrientation(VERTICAL);
	}

	public void loadView(List<ActionItem> infoList) {
		// Returns before removeAllViews, so a null or empty list keeps the rows from the previous
		// call instead of clearing them.
		if (infoList == null || infoList.size() == 0)
			return;
		removeAllViews();
		// One params object is shared by all rows, so every row is full width and as tall as its
		// content.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (ActionItem item : infoList) {
			if (item == null)
				continue;
			RelativeLayout relativeLayout = new RelativeLayout(context);
			ImageView iconIv = new ImageView(context);
			// Generated ids are needed because the RIGHT_OF, LEFT_OF and BELOW rules below find
			// sibling views by id.
			iconIv.setId(ViewUtils.generateViewId());
			RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(dppx14, dppx14);
			iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			ImageLoaderUtil.displayImage(context, item.getIconUrl(), iconIv);
			relativeLayout.addView(iconIv, iconLayoutParams);

			TextView rightTv = new TextView(context);
			rightTv.setId(ViewUtils.generateViewId());
			rightTv.setSingleLine(true);
			// getAction() is used without a check, so every non-null item must carry an action;
			// the title is parsed as HTML.
			rightTv.setText(Html.fromHtml(item.getAction().getTitle()));
			rightTv.setTextColor(getResources().getColor(R.color.common_orange));
			rightTv.setTextSize(12);
			rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right_gray), null);
			rightTv.setCompoundDrawablePadding(dppx5);
			RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rightLayoutParams.rightMargin =dppx10;
			rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			relativeLayout.addView(rightTv, rightLayoutParams);

			TextView detailTv = new TextView(context);
			detailTv.setId(ViewUtils.generateViewId());
			detailTv.setSingleLine(true);
			detailTv.setText(Html.fromHtml(item.getText()));
			detailTv.setPadding(dppx10, dppx10, dppx10, dppx10);
			detailTv.setTextColor(getResources().getColor(R.color.grey11));
			detailTv.setTextSize(12);
			RelativeLayout.LayoutParams detailLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The detail text takes the space between the icon and the right title, and stays on
			// one line however long it is.
			detailLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconIv.getId());
			detailLayoutParams.addRule(RelativeLayout.LEFT_OF, rightTv.getId());
			detailLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			relativeLayout.addView(detailTv, detailLayoutParams);

			// The divider is 0.5 dp tall, full width, and sits 5 dp below the detail text.
			RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dppx0_5);
			lineLayoutParams.topMargin = dppx5;
			lineLayoutParams.addRule(RelativeLayout.BELOW, detailTv.getId());
			View line = new View(context);
			line.setBackgroundColor(getResources().getColor(R.color.common_line_color));
			relativeLayout.addView(line, lineLayoutParams);

			// Each row gets its own listener holding its item, so the callback reports the item of
			// the row that was tapped.
			relativeLayout.setOnClickListener(new OnLayoutClickListener(item));
			relativeLayout.setPadding(0, dppx5, 0, 0);
			addView(relativeLayout, layoutParams);
		}
	}

	private class OnLayoutClickListener implements OnClickListener {
		private ActionItem actionItem;

		public OnLayoutClickListener(ActionItem actionItem) {
			this.actionItem = actionItem;
		}

		@Override
		public void onClick(View v) {
			// Any Context that does not implement the interface turns the tap into a no-op, so the
			// screen that builds this view must implement it itself.
			if (context == null || !(context instanceof OnDiscountClickListene))
				return;
			((OnDiscountClickListene) context).OnDiscountClick(actionItem);
		}
	};

	/**
	 * Implemented by the Context that created the layout, to receive the tapped ActionItem.
	 */
	public interface OnDiscountClickListene {
		public void OnDiscountClick(ActionItem action);
	}
}
