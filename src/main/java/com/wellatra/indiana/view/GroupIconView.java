/*
 * Shows a group of circular avatars: it inflates one layout that holds up to five groups, where
 * group i is found by the id name "groupType"+i and holds i+1 avatars named
 * "groupType"+i+"Avatar"+j. setData keeps either URLs or drawable ids, caps the count at 5, shows
 * only the group whose index is count-1, and fills its avatars through the image loader or with
 * resources. On the first measure with a nonzero width, the size in dp is compared with the 50dp
 * default, and all avatar sizes and margins are scaled by the resulting ratio before the data is
 * applied again. Customer-service mode reshapes the first group and its single avatar.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DisplayUtil;
import com.wellatra.indiana.utils.ImageLoaderUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 组合图片View
 *
 */
public class GroupIconView extends RelativeLayout {
	// 组合内部布局 一层
	private ArrayList<View> topLayoutList;
	// 组合内部布局下一层
	private ArrayList<CircleImageView[]> childList;
	// 父view布局默认宽高
	private int defaultWidth = 50;
	/**
	 * Both defaults are in dp. getParentWithAndHeight compares them with the measured size after
	 * px2dip, and divides the larger measured side by them to get ratio.
	 */
	private int defaultHeight = 50;
	// 设置比例 默认为1
	private float ratio = 1;
	// 防止 onMeasure 多次调用时重复初始化
	private boolean isIniting = true;
	// 是否是客服消息
	private boolean isCustomerService = false;
	// 图片资源数组
	private String[] imageUrls;
	// 图片加载配置
	private DisplayImageOptions imageOption;
	/**
	 * Set only by setData(int[]). Each setData overload nulls the other array, so at most one of
	 * imageUrls and resourceIds is in use.
	 */
	private int[] resourceIds;

	/**
	 * Every constructor builds the image options and inflates the layout, so topLayoutList and
	 * childList are filled before any setData call.
	 */
	public GroupIconView(Context context) {
		super(context);
		imageOption = getImageOption();
		initContentView();
	}

	public GroupIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageOption = getImageOption();
		initContentView();
	}

	public GroupIconView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		imageOption = getImageOption();
		initContentView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass gives init the measured width. While that width is 0, init does nothing
		// and isIniting stays true, so later passes try again.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 测量完之后初始化 根据比例，处理相关view
		if (isIniting) {
			init();
			// init may measure again without the parent's limits and resizes the avatars, so measure
			// once more with the parent's specs: the view keeps the size it was given.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initContentView() {
		removeAllViews();
		// The layout is inflated with no parent, so its root's layout attributes are ignored.
		// addView then gives it RelativeLayout's default wrap_content params.
		FrameLayout v = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_group_icon, null);
		addView(v);
		initView(v);
	}

	/**
	 * 父控件发生改变从重新计算子view的大小
	 */
	private void init() {
		// 只在第一次测量出宽度后初始化一次
		if (getMeasuredWidth() != 0 && isIniting) {
			// Cleared before anything else, because getParentWithAndHeight may call measure() again,
			// which re-enters onMeasure and this method; the flag stops that from recursing.
			isIniting = false;
			// 重新获取父view的高宽
			getParentWithAndHeight();
			// ratio only moves above 1 when both sides are at least 50dp. For example, 100x80dp
			// takes the width branch, giving ratio 2, so a 50dp avatar becomes 100dp.
			if (ratio > 1)
				recalculation(ratio);
			// Applies the data again so the customer-service sizes in
			// recalCustomerServiceIconOrReset use the new ratio. With no data set yet, only that
			// reset runs.
			initData();
		}
	}

	/**
	 * 获取父view当前高宽状态 并设置比例
	 */
	private void getParentWithAndHeight() {

		// The size measured in this pass, converted to dp to compare with the 50dp defaults.
		int height = DisplayUtil.px2dip(getContext(), getMeasuredHeight());
		int width = DisplayUtil.px2dip(getContext(), getMeasuredWidth());

		// 判断如果没有设置值或者 默认值比最小值小 则设置成最小值
		if (height < defaultHeight || width < defaultWidth)
			measure(defaultWidth, defaultHeight);
		else if (height > width)
			ratio = height / (float) defaultHeight;
		else
			ratio = width / (float) defaultWidth;
	}

	/**
	 * 根据比例 重新指定子view的位置
	 */
	private void recalculation(float ratio) {
		// 注意客服消息不需根据比例重新计算表情位置
		if (childList == null || isCustomerService)
			return;
		// Index i holds the i+1 avatars of group i, so this loop visits every avatar of all five
		// groups.
		for (CircleImageView[] itemArray : childList) {
			// 必须从0开始执行，如果为null 说明没有其他的imageview了
			if (itemArray == null)
				break;
			for (CircleImageView imgView : itemArray) {
				// Slots stay null when initChildView found no id for that name.
				if (imgView == null || imgView.getLayoutParams() == null)
					continue;
				RelativeLayout.LayoutParams params = (LayoutParams) imgView.getLayoutParams();
				if (params != null) {
					// Params are changed in place without setLayoutParams, so they take effect at
					// the next measure, such as the second super.onMeasure in onMeasure. The int
					// casts truncate: with ratio 1.5, a 45px width becomes 67px.
					params.height = (int) (params.height * ratio);
					params.width = (int) (params.width * ratio);
					params.leftMargin = (int) (params.leftMargin * ratio);
					params.topMargin = (int) (params.topMargin * ratio);
					params.rightMargin = (int) (params.rightMargin * ratio);
					params.bottomMargin = (int) (params.bottomMargin * ratio);
				}
			}
		}
	}

	/**
	 * 如果为是客服消息则重置边距大小等信息，否则设置为-2
	 */
	private void recalCustomerServiceIconOrReset() {
		// Only the first group, the one with a single avatar, is reshaped. setCustomerService does
		// not call this, so the mode must be set before setData to take effect.
		if (topLayoutList != null && topLayoutList.size() > 0) {
			View v = topLayoutList.get(0);
			FrameLayout.LayoutParams params = null;
			if (isCustomerService) {
				// Customer service gives a 50x43dp frame scaled by ratio (100x86dp at ratio 2)
				// with its own background. Otherwise the frame wraps its content and the
				// background is cleared.
				params = new FrameLayout.LayoutParams(
						(int) (DisplayUtil.dip2px(getContext(), 50) * ratio), (int) (DisplayUtil.dip2px(getContext(), 43) * ratio));
				v.setBackgroundResource(R.drawable.icon_customer_service);
			} else {
				params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				v.setBackgroundResource(0);
			}
			v.setLayoutParams(params);
		}

		if (childList != null && childList.size() > 0) {
			CircleImageView[] iView = childList.get(0);
			if (iView != null && iView.length > 0) {
				iView[0].setBorderWidth(DisplayUtil.dip2px(getContext(), isCustomerService ? 1 : 2));
				LayoutParams params = null;
				if (isCustomerService) {
					// The 37dp avatar with 6dp left and 2dp top margins sits inside the 50x43dp
					// frame. The normal case uses 50dp with zero margins. These params are built
					// fresh and scaled once, so repeated calls never compound the ratio.
					params = new LayoutParams((int) (DisplayUtil.dip2px(getContext(), 37) * ratio),
							(int) (DisplayUtil.dip2px(getContext(), 37) * ratio));
					params.leftMargin = (int) (DisplayUtil.dip2px(getContext(), 6) * ratio);
					params.topMargin = (int) (DisplayUtil.dip2px(getContext(), 2) * ratio);
				} else {
					params = new LayoutParams((int) (DisplayUtil.dip2px(getContext(), 50) * ratio),
							(int) (DisplayUtil.dip2px(getContext(), 50) * ratio));
					params.leftMargin = 0;
					params.topMargin = 0;
				}
				iView[0].setLayoutParams(params);
			}
		}
	}

	/**
	 * A null array becomes one null URL, so the one-avatar group still shows. An empty array skips
	 * both branches of initData and leaves visibility as it was.
	 */
	public void setData(String[] imageUrls) {
		resourceIds = null;
		this.imageUrls = imageUrls;
		if (this.imageUrls == null)
			this.imageUrls = new String[] { null };
		initData();
	}

	/**
	 * A null or empty array leaves the groups as they were, because initData checks the length
	 * first.
	 */
	public void setData(int[] resourceId) {
		imageUrls = null;
		resourceIds = resourceId;
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		recalCustomerServiceIconOrReset();

		if (imageUrls != null && imageUrls.length > 0)
			setUrlData();
		else if (resourceIds != null && resourceIds.length > 0)
			setResourceData();
	}

	/**
	 * 设置Url对应的头像数据
	 */
	private void setUrlData() {
		// For example, 8 URLs give size 5, so group 4 shows the first five.
		final int size = imageUrls.length > 5 ? 5 : imageUrls.length;
		changeViewState(size, imageUrls);
	}

	private void setResourceData() {
		final int size = resourceIds.length > 5 ? 5 : resourceIds.length;
		changeViewState(size, resourceIds);
	}

	/**
	 * 初始化View
	 */
	private void initView(View v) {
		initTopLayout(v);
		initChildView(v);
	}

	private void initTopLayout(View v) {
		topLayoutList = new ArrayList<View>();
		int size = 5;
		for (int i = 0; i < size; i++) {
			// Ids are looked up by name at run time. A name that is not found is skipped, which
			// makes the list shorter than 5.
			int id = getContext().getResources().getIdentifier("groupType" + i, "id", getContext().getPackageName());
			if (id <= 0)
				continue;
			topLayoutList.add(v.findViewById(id));
		}
	}

	private void initChildView(View v) {
		childList = new ArrayList<CircleImageView[]>();
		int size = 5;
		for (int i = 0; i < size; i++) {
			// For example, group 2 gets an array of 3 avatars: groupType2Avatar0,
			// groupType2Avatar1 and groupType2Avatar2.
			CircleImageView[] iArray = new CircleImageView[i + 1];
			for (int j = 0; j < iArray.length; j++) {
				int id = getContext().getResources().getIdentifier("groupType" + i + "Avatar" + j, "id",
						getContext().getPackageName());
				if (id <= 0)
					continue;
				iArray[j] = (CircleImageView) v.findViewById(id);
			}
			childList.add(iArray);
		}
	}

	/**
	 * 改变图片加载、view 显示状态
	 */
	private void changeViewState(int size, String[] urls) {
		if (topLayoutList == null || childList == null || topLayoutList.size() == 0 || childList.size() == 0)
			return;
		for (int i = 0; i < topLayoutList.size(); i++) {
			View v = topLayoutList.get(i);
			// Only index size-1 is shown. With 3 URLs, group 2 appears and loads urls[0..2]. urls
			// always has at least size entries, so urls[j] stays in range.
			if (i == size - 1) {
				if (i >= 0 && i < childList.size()) {
					v.setVisibility(View.VISIBLE);
					CircleImageView[] iArray = childList.get(i);
					if (iArray != null) {
						for (int j = 0; j < iArray.length; j++)
							ImageLoaderUtil.displayImage(getContext(), urls[j],
									iArray[j], imageOption);
					}
				} else
					v.setVisibility(View.GONE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Unlike the URL version, this also clears the bitmaps of every hidden group and requests a
	 * layout.
	 */
	private void changeViewState(int size, int[] ids) {
		if (topLayoutList == null || childList == null)
			return;
		for (int i = 0; i < topLayoutList.size(); i++) {
			if (i == size - 1) {
				topLayoutList.get(i).setVisibility(View.VISIBLE);
			} else {
				topLayoutList.get(i).setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < childList.size(); i++) {
			CircleImageView[] iArray = childList.get(i);
			if (iArray != null) {
				boolean isAvailable = i == size - 1 ? true : false;
				for (int j = 0; j < iArray.length; j++) {
					if (isAvailable){
						// A non-positive id falls back to the default avatar.
						if(ids[j] <= 0){
							iArray[j].setImageResource(R.drawable.default_avatar);
						}else {
							iArray[j].setImageResource(ids[j]);
						}
					}
					else
						iArray[j].setImageBitmap(null);
				}
			}
		}
		requestLayout();
	}

	/**
	 * 设置是否是客服消息
	 */
	public void setCustomerService(boolean isCustomerService) {
		this.isCustomerService = isCustomerService;
	}

	/**
	 * Images are cached in memory and on disk. The default avatar shows while loading, for an
	 * empty URI and on failure.
	 */
	private DisplayImageOptions getImageOption() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.build();
	}
}
