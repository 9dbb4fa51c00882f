/*
 * Shows a group avatar as one of five prebuilt arrangements in the inflated layout. Arrangement i
 * holds i + 1 circular images, found by the resource names "groupType" + i and "groupType" + i +
 * "Avatar" + j. setData stores either URLs or drawable ids, and initData shows the arrangement
 * that matches the count, capped at five, and hides the rest. On the first measure with a nonzero
 * width, the view derives a scale ratio from its size against 50 dp, enlarges the avatar layout
 * params once, then applies the stored data again. The customer-service flag reshapes only the
 * first arrangement and takes effect at the next initData.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.DisplayUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class GroupIconView extends RelativeLayout {
	private ArrayList<View> topLayoutList;
	private ArrayList<CircleImageView[]> childList;
	/**
	 * Both defaults are in dp, because getParentWithAndHeight compares them with the results of
	 * px2dip.
	 */
	private int defaultWidth = 50; // 默认的宽度
	private int defaultHeight = 50; // 默认的高度
	/**
	 * Scale for avatar sizes and margins; it stays 1.0 unless the view measures at least 50 dp on
	 * both sides.
	 */
	private float ratio = 1.0f;
	/**
	 * One-shot flag cleared by init, so recalculation scales the layout params once per instance
	 * and the scaling never compounds.
	 */
	private boolean isIniting = true;
	/**
	 * Only one of imageUrls and resourceIds is set at a time; each setData clears the other.
	 */
	private String imageUrls[];
	private int resourceIds[];
	private boolean isCustomerService = false;
	private DisplayImageOptions imageOption;

	public GroupIconView(Context context) {
		super(context);
		initContentView();
	}

	public GroupIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContentView();
	}

	public GroupIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initContentView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// init does nothing while the measured width is still 0, so the flag stays set and the
		// next measure pass tries again.
		if (isIniting) {
			init();
			// init may measure again without the parent's limits and resizes the avatars, so measure
			// once more with the parent's specs: the view keeps the size it was given.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void initContentView() {
		imageOption = getImageOption();
		removeAllViews();
		// Inflated without a parent and added as the only child, so the name lookups in initView
		// search this tree alone.
		FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_group_icon,
				null);
		addView(frameLayout);
		initView(frameLayout);
	}

	private void init() {
		if (getMeasuredWidth() != 0 && isIniting) {
			isIniting = false;
			getParentWithAndHeight();
			// A ratio of 1 or less leaves the sizes defined in the layout untouched.
			if (ratio > 1) {
				recalculation(ratio);
			}
			// Data given to setData before the first measure is applied again here, so the
			// customer-service sizes use the new ratio.
			initData();
		}
	}

	/**
	 * Takes the size measured in this pass and converts to dp. The ratio comes from the larger side compared
	 * with the 50 dp default. For example, 75 dp high by 60 dp wide gives 75 / 50 = 1.5.
	 */
	private void getParentWithAndHeight() {
		int w = this.getMeasuredWidth();
		int h = this.getMeasuredHeight();
		int height = DisplayUtil.px2dip(getContext(), h);
		int width = DisplayUtil.px2dip(getContext(), w);
		if (height >= defaultHeight && width >= defaultWidth) {
			if (height > width) {
				ratio = (float) height / defaultHeight;
			} else {
				ratio = (float) width / defaultWidth;
			}
		} else {
			measure(defaultWidth, defaultHeight);
		}
	}

	private void recalculation(float ratio) {
		// Customer-service mode is skipped because recalCustomerServiceIconOrReset sizes the first
		// arrangement itself from ratio.
		if (childList != null && !isCustomerService) {
			for (CircleImageView[] itemArray : childList) {
				if (itemArray != null) {
					for (CircleImageView item : itemArray) {
						if (item != null && item.getLayoutParams() != null) {
							LayoutParams layoutParams = (LayoutParams) item.getLayoutParams();
							if (layoutParams != null) {
								// Compound assignment truncates the scaled float back to int: a 25
								// px width with ratio 1.5 becomes 37 px, not 38.
								layoutParams.height *= ratio;
								layoutParams.width *= ratio;
								layoutParams.leftMargin *= ratio;
								layoutParams.topMargin *= ratio;
								layoutParams.rightMargin *= ratio;
								layoutParams.bottomMargin *= ratio;
							}
						}
					}
				} else {
					// A null arrangement ends the scaling for it and for every arrangement after
					// it.
					break;
				}
			}
		}
	}

	/**
	 * Touches only arrangement 0, the single-avatar one. In customer-service mode its frame
	 * becomes 50 x 43 dp with the service icon as background, and the avatar shrinks to 37 dp with
	 * a 6 dp left and 2 dp top offset and a 1 dp border. Otherwise the frame wraps its content
	 * with no background, and the avatar is 50 dp with a 2 dp border and no offset. Every dp size
	 * is multiplied by ratio.
	 */
	private void recalCustomerServiceIconOrReset() {
		if (topLayoutList != null && topLayoutList.size() > 0) {
			View view = topLayoutList.get(0);
			FrameLayout.LayoutParams layParams = null;
			if(isCustomerService){
				layParams = new FrameLayout.LayoutParams((int)(DisplayUtil.dip2px(getContext(), 50) * ratio),
						(int)(DisplayUtil.dip2px(getContext(), 43) * ratio));
				view.setBackgroundResource(R.drawable.icon_customer_service);
			}else{
				layParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				view.setBackgroundResource(0);
			}
			view.setLayoutParams(layParams);
		}
		if(childList != null && childList.size() > 0){
			CircleImageView[] circleImageViews = childList.get(0);
			if(circleImageViews != null && circleImageViews.length > 0){
				RelativeLayout.LayoutParams circleParams = null;
				if(isCustomerService){
					circleImageViews[0].setBorderWidth(DisplayUtil.dip2px(getContext(), 1));
					circleParams = new RelativeLayout.LayoutParams((int)(DisplayUtil.dip2px(getContext(), 37) * ratio),
							(int)(DisplayUtil.dip2px(getContext(), 37) * ratio));
					circleParams.leftMargin = (int)  (DisplayUtil.dip2px(getContext(), 6) * ratio);
					circleParams.topMargin = (int)  (DisplayUtil.dip2px(getContext(), 2) * ratio);
				}else{
					circleImageViews[0].setBorderWidth(DisplayUtil.dip2px(getContext(), 2));
					circleParams = new RelativeLayout.LayoutParams((int)(DisplayUtil.dip2px(getContext(), 50) * ratio),(int)(DisplayUtil.dip2px(getContext(), 50) * ratio));
					circleParams.leftMargin = 0;
					circleParams.topMargin = 0;
				}
				circleImageViews[0].setLayoutParams(circleParams);
			}
		}
	}
	
	
	/**
	 * 载入网络图片
	 * 
	 * @param imageUrls
	 */
	public void setData(String[] imageUrls) {
		this.resourceIds = null;
		this.imageUrls = imageUrls;
		// A null list becomes one null URL, so the one-avatar arrangement is still shown instead
		// of keeping the old images.
		if (this.imageUrls == null) {
			this.imageUrls = new String[] { null };
		}
		initData();
	}

	/**
	 * 载入本地图片
	 * 
	 * @param resourceId
	 */
	public void setData(int[] resourceId) {
		this.imageUrls = null;
		this.resourceIds = resourceId;
		// A null or empty array matches neither branch of initData, so the images already shown
		// stay.
		initData();
	}

	private void initData() {
		recalCustomerServiceIconOrReset();
		if (imageUrls != null && imageUrls.length > 0) {
			setUrlData();
		} else if (resourceIds != null && resourceIds.length > 0) {
			setResourceData();
		}
	}

	private void setUrlData() {
		int size = imageUrls.length;
		// Only five arrangements exist, so extra entries are dropped: seven URLs show the
		// five-avatar arrangement with the first five URLs.
		if(imageUrls.length > 5){
			size = 5;
		}
		changeViewState(size, imageUrls);
	}

	private void setResourceData() {
		int size = resourceIds.length;
		if(resourceIds.length > 5){
			size = 5;
		}
		changeViewState(size, resourceIds);
	}
	
	private void initView(View view) {
		initTopLayout(view);
		initChildView(view);
	}

	private void initTopLayout(View view) {
		topLayoutList = new ArrayList<View>();
		for (int i = 0; i < 5; i++) {
			// getIdentifier returns 0 for a name it cannot find, and such names are skipped, so
			// the list may hold fewer than five views.
			int id = getContext().getResources().getIdentifier("groupType" + i, "id", getContext().getPackageName());
			if (id > 0) {
				topLayoutList.add(view.findViewById(id));
			}
		}
	}

	private void initChildView(View view) {
		childList = new ArrayList<CircleImageView[]>();
		for (int i = 0; i < 5; i++) {
			// Arrangement i has exactly i + 1 slots; a slot whose id is not found stays null.
			CircleImageView[] children = new CircleImageView[i + 1];
			for (int j = 0; j < children.length; j++) {
				int id = getContext().getResources().getIdentifier("groupType" + i + "Avatar" + j, "id",
						getContext().getPackageName());
				if (id > 0) {
					children[j] = (CircleImageView) view.findViewById(id);
				}
			}
			childList.add(children);
		}
	}

	private void changeViewState(int size, String[] urls) {
		if (topLayoutList != null && childList != null && topLayoutList.size() != 0 && childList.size() != 0) {
			for (int i = 0; i < topLayoutList.size(); i++) {
				View topView = topLayoutList.get(i);
				// Only index size - 1 is shown. For size 3 that is index 2, whose three avatars
				// take urls[0] to urls[2]; every other arrangement is set GONE.
				if (i == size - 1) {
					if (i >= 0 && i < childList.size()) {
						topView.setVisibility(View.VISIBLE);
						CircleImageView[] childViews = childList.get(i);
						if (childViews != null) {
							for (int j = 0; j < childViews.length; j++) {
								// size never exceeds the length of urls, so urls[j] stays in range
								// for the shown arrangement.
								ImageLoaderUtil.displayImage(getContext(), urls[j], childViews[j], imageOption);
							}
						}
					} else {
						topView.setVisibility(View.GONE);
					}
				} else {
					topView.setVisibility(View.GONE);
				}
			}
		}
	}

	private void changeViewState(int size, int ids[]) {
		if (topLayoutList != null && childList != null) {
			for (int i = 0; i < topLayoutList.size(); i++) {
				if (i == size - 1) {
					topLayoutList.get(i).setVisibility(View.VISIBLE);
				} else {
					topLayoutList.get(i).setVisibility(View.GONE);
				}
			}
			for (int i = 0; i < childList.size(); i++) {
				CircleImageView[] childViews = childList.get(i);
				if (childViews != null) {
					boolean isDestView = i == size - 1;
					for (int j = 0; j < childViews.length; j++) {
						if (isDestView) {
							// Ids of 0 or below fall back to the default avatar drawable.
							if (ids[j] <= 0) {
								childViews[j].setImageResource(R.drawable.default_avatar);
							} else {
								childViews[j].setImageResource(ids[j]);
							}
						} else {
							// Avatars of hidden arrangements are cleared so they hold no leftover
							// images.
							childViews[j].setImageBitmap(null);
						}
					}
				}
			}
			requestLayout();
		}

	}

	public void setCustomerService(boolean flg){
		// Only stores the flag; nothing changes on screen until setData or the first measure calls
		// initData.
		isCustomerService = flg;
	}
	
	private DisplayImageOptions getImageOption() {
		// Caches in memory and on disk, and shows the default avatar while loading, for an empty
		// URL and on failure.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar).build();
	}
}
