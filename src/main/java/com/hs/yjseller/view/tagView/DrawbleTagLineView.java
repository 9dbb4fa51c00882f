/*
 * A vertical LinearLayout holding a row of equal-width tag cells above a grey content TextView
 * that stays hidden until requested. Each cell has an icon, a title, a hidden arrow and optional
 * side dividers. addTags rebuilds the row from a list, and a cell click reports its position and
 * config to the listener. showContentView and hideContentView toggle the content panel and the
 * arrow under the selected cell. lastTagIndex remembers which cell's arrow may be visible, so a
 * hide can clear it even when another cell was clicked.
 */
package com.hs.yjseller.view.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.GoodsDetialConfig;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class DrawbleTagLineView extends LinearLayout {

	private Context context;
	private LinearLayout tagLinearLayout;
	private TextView contentTextView;

	/**
	 * Pixel sizes converted from dp once in init.
	 */
	private int dp02px;
	private int dp5px;
	private int dp6px;
	private int dp10px;
	private int dp13px;
	private int dp46px;

	private OnTagLineItemClickListener listener;
	private DisplayImageOptions displayImageOptions;

	/**
	 * Position of the cell whose arrow may be showing. addTags resets it to 0.
	 */
	private int lastTagIndex=0;

	public DrawbleTagLineView(Context context) {
		this(context, null);
	}

	public DrawbleTagLineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawbleTagLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		dp02px = DensityUtil.dp2px(context, 0.2f);
		dp5px = DensityUtil.dp2px(context, 5f);
		dp6px = DensityUtil.dp2px(context, 6f);
		// Derived by doubling the 5 dp pixel value rather than converting 10 dp directly.
		dp10px = dp5px * 2;
		dp13px = DensityUtil.dp2px(context, 13f);
		dp46px = DensityUtil.dp2px(context, 46f);
		setOrientation(LinearLayout.VERTICAL);
		//tag line 
		tagLinearLayout = new LinearLayout(context);
		tagLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tagLinearLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		//content 
		contentTextView = new TextView(context);
		contentTextView.setTextSize(12f);
		contentTextView.setMaxLines(50);
		contentTextView.setPadding(dp10px, dp10px, dp10px, dp10px);
		contentTextView.setBackgroundColor(getResources().getColor(R.color.grey43));
		contentTextView.setTextColor(getResources().getColor(R.color.grey11));
		addView(contentTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Hidden until showContentView makes it visible.
		contentTextView.setVisibility(GONE);
	}

	/**
	 * A null tag adds an empty cell of the same weight, so cell indexes in tagLinearLayout
	 * match position.
	 */
	public void addTag(int position, GoodsDetialConfig tag, int index, int count) {
		if (tag != null) {
			// Child order is fixed: icon at 0, title at 1, arrow at 2. Dividers are added after,
			// so index 2 always holds the arrow for the lookups in show and hide.
			RelativeLayout iconParent = new RelativeLayout(context);

			ImageView iconImageView = new ImageView(context);
			iconImageView.setId(ViewUtils.generateViewId());
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(dp46px, dp46px);
			iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iconParent.addView(iconImageView, iconParams);

			TextView tagTitle = new TextView(context);
			tagTitle.setId(ViewUtils.generateViewId());
			tagTitle.setText(tag.getName());
			tagTitle.setTextSize(12f);
			tagTitle.setSingleLine(true);
			tagTitle.setTextColor(getResources().getColor(R.color.grey11));
			RelativeLayout.LayoutParams tagTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tagTitleParams.addRule(RelativeLayout.BELOW, iconImageView.getId());
			tagTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iconParent.addView(tagTitle, tagTitleParams);

			// Child index 2: the selection arrow shown by showContentView
			ImageView selectArrowView = new ImageView(context);
			selectArrowView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			selectArrowView.setImageResource(R.drawable.icon_radio_selected_arrow);
			selectArrowView.setVisibility(INVISIBLE);
			RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(dp13px, dp6px);
			arrowParams.addRule(RelativeLayout.BELOW, tagTitle.getId());
			arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iconParent.addView(selectArrowView, arrowParams);

			// With count 3, cell 0 gets only a right line, cell 1 gets both, and cell 2 gets only
			// a left line. Neighboring cells therefore each draw a 0.2 dp line at their shared
			// edge.
			if(index>0){
				View leftLineView=new View(context);
				leftLineView.setBackgroundColor(getResources().getColor(R.color.common_line_color));
				RelativeLayout.LayoutParams leftLineViewParams=new RelativeLayout.LayoutParams(dp02px, dp46px);
				leftLineViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				leftLineViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
				iconParent.addView(leftLineView, leftLineViewParams);
			}

			if(index<count - 1){
				View rightLineView=new View(context);
				rightLineView.setBackgroundColor(getResources().getColor(R.color.common_line_color));
				RelativeLayout.LayoutParams leftLineViewParams=new RelativeLayout.LayoutParams(dp02px, dp46px);
				leftLineViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				leftLineViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
				iconParent.addView(rightLineView, leftLineViewParams);
			}

			// The icon loads asynchronously, with default_avatar shown while loading or for an
			// empty URI.
			ImageLoaderUtil.displayImage(context, tag.getIconUrl(), iconImageView, getDisplayImageOptions());
			// Width 0 with weight 1, plus a weight sum equal to the list size, gives each cell an
			// equal share. For example, four tags each get a quarter of the row.
			LinearLayout.LayoutParams parentParams=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			parentParams.weight=1;
			parentParams.topMargin=dp10px;
			tagLinearLayout.addView(iconParent, parentParams);
			iconParent.setOnClickListener(new ItemSelectedClick(position, tag));
		} else {
			// This placeholder takes an equal share so the real cells keep their width and
			// positions.
			tagLinearLayout.addView(new View(context), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
	}

	protected class ItemSelectedClick implements OnClickListener {

		private GoodsDetialConfig goodsDetialConfig;
		private int position;

		public ItemSelectedClick(int position, GoodsDetialConfig tag) {
			this.position = position;
			goodsDetialConfig = tag;
		}

		@Override
		public void onClick(View v) {
			if (goodsDetialConfig != null) {
				// Clicking a different cell hides the panel and records the new index before the
				// listener runs, so a following showContentView opens fresh. Re-clicking the same
				// cell leaves the panel, so showContentView closes it.
				if(lastTagIndex!=position){
					hideContentView(position);
				}
				if (listener != null) {
					listener.itemClick(position, goodsDetialConfig);
				}
			}
		}
	}

	/**
	 * Returns this so the call can be chained.
	 */
	public DrawbleTagLineView addOnItemClickCallBack(
			OnTagLineItemClickListener listener) {
		this.listener = listener;
		return this;
	}

	public void addTags(List<GoodsDetialConfig> list) {
		// A null or empty list leaves the existing row, panel and visibility untouched.
		if (list == null || list.size() == 0) {
			return;
		}
		contentTextView.setVisibility(GONE);
		lastTagIndex = 0;
		tagLinearLayout.removeAllViews();
		tagLinearLayout.setWeightSum(list.size());
		int count=list.size();
		for (int i = 0; i < list.size(); i++) {
			addTag(i, list.get(i), i, count);
		}
		setVisibility(VISIBLE);
	}

	/**
	 * Toggles the panel and does not update lastTagIndex itself, relying on the click handler to
	 * have set it. Example: click cell 1 with the panel hidden, and hide(1) sets the index to 1,
	 * then show displays arrow 1. Clicking cell 2 clears arrow 1, sets the index to 2 and shows
	 * arrow 2.
	 */
	public void showContentView(int position,String content){
		// isShown is also false when this view or an ancestor is not visible.
		if(!contentTextView.isShown()){
			contentTextView.setText(content);
			// position must refer to a real tag cell, since only those are ViewGroups with an
			// arrow child.
			View selectArrowView=((ViewGroup)tagLinearLayout.getChildAt(position)).getChildAt(2);
			contentTextView.setVisibility(VISIBLE);
			selectArrowView.setVisibility(VISIBLE);
		}else{
			hideContentView(position);
		}

	}

	public void hideContentView(int position){
		if(contentTextView.isShown()){
			// The arrow cleared is the one at lastTagIndex, not at the argument. The index is then
			// moved to position.
			View selectArrowView=((ViewGroup)tagLinearLayout.getChildAt(lastTagIndex)).getChildAt(2);
			selectArrowView.setVisibility(INVISIBLE);
			contentTextView.setVisibility(GONE);
		}
		lastTagIndex=position;
	}

	public static interface OnTagLineItemClickListener {
		public void itemClick(int position, GoodsDetialConfig tag);
	}

	protected DisplayImageOptions getDisplayImageOptions() {
		if (displayImageOptions == null || displayImageOptions.getPreProcessor() == null) {
			// The fade lasts 200 ms for network and disk loads but not for memory-cache hits.
			// Images are cached in memory and on disk.
			displayImageOptions = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false)).cacheInMemory(true).cacheOnDisk(true)
					.showImageOnLoading(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar).build();
		}
		return displayImageOptions;
	}

}
