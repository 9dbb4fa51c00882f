/*
 * Lays out one view per shop attribute in a flow layout. Each view is inflated from a small layout
 * that holds a name label and an optional image loaded from a URL. addTags replaces the current
 * children with only the attributes whose state flag is true, while addTag appends one without
 * clearing. The tip settings are read when each view is inflated, so setShowLeftTip and
 * setLeftTipBackground must be called before adding tags to affect them.
 */
package com.wellatra.indiana.view.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.hs.yjseller.entities.FilterTag;
import com.hs.yjseller.entities.ShopAttr;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;

import java.util.List;
import com.hs.yjseller.view.tagView.FlowLayout;

public class DrawbleTagListView extends FlowLayout {
	private Context context;
	private boolean isShowLeftTip;
	private DisplayImageOptions displayImageOptions;
	private int leftTipResId;

	public DrawbleTagListView(Context context) {
		super(context);
		init(context);
	}

	public DrawbleTagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DrawbleTagListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	private void inflateTagView(final ShopAttr t) {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.drawble_tag_layout, null);
		ImageView rightTip = (ImageView) layout
				.findViewById(R.id.drawble_tag_right_tip);
		TextView lefttxt = (TextView) layout
				.findViewById(R.id.drawble_tag_left_txt);
		lefttxt.setText(t.getName());

		// The image view is set to GONE, so it takes no space, when isShowLeftTip is set or the
		// attribute has no URL. Otherwise the optional background resource shows behind the image
		// while it loads.
		if (isShowLeftTip || Util.isEmpty(t.getUrl())) {
			rightTip.setVisibility(View.GONE);
		} else {
			if (leftTipResId > 0) {
				rightTip.setBackgroundResource(leftTipResId);
			}
			ImageLoaderUtil.displayImage(context, t.getUrl(), rightTip,
					getDisplayImageOptions());
		}
		addView(layout);
	}

	public void addTag(ShopAttr tag) {
		inflateTagView(tag);
	}

	public void addTags(List<ShopAttr> tags) {
		removeAllViews();
		for (ShopAttr tag : tags) {
			if (tag.getStateBoolean()) {
				addTag(tag);
			}
		}
	}

	public View getViewByTag(FilterTag tag) {
		return findViewWithTag(tag);
	}

	public void removeTag(FilterTag tag) {
		removeView(getViewByTag(tag));
	}

	public void setLeftTipBackground(int leftTipResId) {
		this.leftTipResId = leftTipResId;
	}

	public void setShowLeftTip(boolean isShowLeftTip) {
		this.isShowLeftTip = isShowLeftTip;
	}

	/**
	 * The options are cached in the field and rebuilt when the field is null or has no
	 * pre-processor, and the options built here set none. They fade images in over 200 ms, cache
	 * in memory and on disk, and show the default avatar while loading or for an empty URI.
	 */
	protected DisplayImageOptions getDisplayImageOptions() {
		if (displayImageOptions == null
				|| displayImageOptions.getPreProcessor() == null) {
			displayImageOptions = new DisplayImageOptions.Builder()
					.displayer(new FadeInBitmapDisplayer(200, true, true, false))
					.cacheInMemory(true).cacheOnDisk(true)
					.showImageOnLoading(R.drawable.default_avatar)
					.showImageForEmptyUri(R.drawable.default_avatar).build();
		}
		return displayImageOptions;
	}
}
