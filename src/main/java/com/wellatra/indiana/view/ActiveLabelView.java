/*
 * A promotion badge of fixed size: init inflates its layout once and keeps the background image
 * and price views, and setActivePrice fills them from a DoubleEleven item. It then scales the
 * badge and pulls in its right and bottom margins so neighbouring views close the gap the scaling
 * leaves. With no item, or an empty image URL, the badge is hidden with GONE instead.
 */
package com.wellatra.indiana.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hs.yjseller.entities.DoubleEleven;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;

/**
 * 活动标签
 *
 */
public class ActiveLabelView extends RelativeLayout {
	/**
	 * Kept from init so setActivePrice can pass it to the image loader.
	 */
	private Context context = null;
	private RelativeLayout layout_active = null;// 活动主layout
	private ImageView iv_bg = null;// 活动标签背景
	private MoneyTextView tv_active_label = null;// 活动价格
	/**
	 * 大小
	 */
	private int width = 0;
	/**
	 * Together with width, the pixel size of the inflated content, set in init and reused by
	 * setActivePrice to size the margin correction.
	 */
	private int height = 0;

	public ActiveLabelView(Context context) {
		this(context, null);
	}

	public ActiveLabelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The one- and two-argument constructors delegate here, so init runs exactly once per
	 * instance.
	 */
	public ActiveLabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
	public ActiveLabelView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		// Inflated with a null root, so the fixed size given to addView below decides the content
		// size.
		View view = inflate(context, R.layout.active_label_view_layout_indiana, null);
		width = Util.dpToPx(context.getResources(), 101);
		height = Util.dpToPx(context.getResources(), 84);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		addView(view, layoutParams);
		layout_active = (RelativeLayout) view.findViewById(R.id.layout_active);
		iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
		tv_active_label = (MoneyTextView) view.findViewById(R.id.tv_active_label);
	}

	/**
	 * 设置活动标签数据
	 * 
	 * @param activeLabel
	 */
	public void setActivePrice(float scale, DoubleEleven activeLabel) {
		// A price alone is not enough: the badge shows only when there is an image URL.
		if (activeLabel != null && !Util.isEmpty(activeLabel.getImgUrl())) {
			setVisibility(VISIBLE);
			ImageLoaderUtil.displayImage(context, activeLabel.getImgUrl(), iv_bg);
			tv_active_label.setShowMoney(String.valueOf(activeLabel.getPromotionPrice()));
			// Scaling happens around the view's pivot, the centre by default, and leaves the
			// laid-out size unchanged.
			setScaleX(scale);
			setScaleY(scale);
			// 缩小后布局大小就会变化，会影响周围布局需要调整
			if (getParent() != null && getLayoutParams() != null) {
				// Half of the lost size on each axis becomes a negative margin. For example, with
				// width 101 px, height 84 px and scale 0.5, the right margin is -(int)25.25 = -25
				// and the bottom margin is -21.
				int tempBottomMargin = -(int) (height * (1 - scale) / 2.0f);
				int tempRightMargin = -(int) (width * (1 - scale) / 2.0f);
				if(getLayoutParams() instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
					// setMargins also sets the left and top margins to 0; layout params of other
					// types are left unchanged.
					layoutParams.setMargins(0, 0, tempRightMargin, tempBottomMargin);
		        	setLayoutParams(layoutParams);
				} else if(getLayoutParams() instanceof LinearLayout.LayoutParams) {
		        	LinearLayout.LayoutParams llLayouptParams = (LinearLayout.LayoutParams) getLayoutParams();
		        	llLayouptParams.setMargins(0, 0, tempRightMargin, tempBottomMargin);
		        	setLayoutParams(llLayouptParams);
				}
			}
		} else {
			// GONE, not INVISIBLE, so the hidden badge takes no space.
			setVisibility(GONE);
		}
	}
}
