/*
 * Builds a horizontally scrolling row of menu items from a list of MenuItems, each a vertical box
 * with an optional head image, an optional small label image and an optional text, and a red line
 * under the selected item. The setData variants turn their input into MenuItems, set the mode
 * flags and call setData, which sizes items from the screen width and rebuilds the row. Taps and
 * setOnSelectItem go through scrollToItemView, which scrolls the item into view and then either
 * recolours texts at once (line hidden) or slides the line and reports the choice when the slide
 * ends. Flags such as the mode, hidden icon and text height are read only while items are built,
 * so they must be set before setData. After a finger lift a handler polls the scroll position and
 * reports it once scrolling stops.
 */
package com.hs.yjseller.view.UIComponent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.UIComponent.sortbean.MenuItems;
import com.hs.yjseller.view.UIComponent.sortbean.MenuMode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.wellatra.library.net.bean.model.GetDBRecordRequest;
import com.wellatra.library.net.bean.model.NewTab;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of menu items (head image and/or text) with a line under the chosen one. The
 * SortTabView shows it when its column count has a fraction.
 */
public class MenuView extends HorizontalScrollView {

	/**
	 * Index of the selected item; the line's translation and the coloured text follow it, and
	 * getCurrentTitle reads mDatas at it.
	 */
	private int curIndex = 0;

	private int itemPaddingRL = Util.dpToPx(getResources(), 0);
	private int itemPaddingTB = Util.dpToPx(getResources(), 0);

	/**
	 * Width of one step of the underline, set in setData to itemWidth plus both side paddings;
	 * doAnimation multiplies it by an index to place the line.
	 */
	private int lineWidth = 0;
	private List<MenuItems> mDatas;

	private LinearLayout parentView;
	private ImageView line;

	private View lineback;

	private MenuItems menuItems;
	private static final int DEFAULT_LINE_WIDTH = 190;
	private static final float DEFAULT_VISIBLE_ITEM_COUNT = 3;
	private static final float DEFAULT_PROPORTION = 1;
	/**
	 * Number of items that fit across the screen; setData replaces it only with values of 3 or
	 * more, so setData never lowers it below 3.
	 */
	private float visibleItemCount = DEFAULT_VISIBLE_ITEM_COUNT;
	/**
	 * Icon height as a fraction of item width, used by getIconHeight.
	 */
	private float proportion = DEFAULT_PROPORTION;

	/**
	 * Set while the line slides; scrollToItemView starts no new slide until onAnimationEnd clears
	 * it.
	 */
	private boolean isAniming = false;

	private SortTabView.OnItemClickListener listener;

	/**
	 * Fixed text height in pixels; zero or less means the text wraps its content.
	 */
	private int txtHeight = -1;
	private boolean isHiddenHeadIcon, isHiddenLine;
	private boolean isNeedLable;
	/**
	 * These are static, so a change made through one MenuView (setDataOnlyTxt, setDataTxTAndLable)
	 * applies to items later built by every MenuView.
	 */
	private static int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");
	private static int DEFAULT_TEXT_SIZE = 13;
	private static int SELECTED_TEXT_COLOR = R.color.red11;
	private boolean isSingleLine = true;

	private MenuMode menuMode = MenuMode.DEFAULT;

	private int totalWidth;
	private int totalWidthPadding;

	private int itemWidth;
	private int itemHeight;

	/**
	 * Texts in build order; only items with a name add one, so a position indexes it correctly
	 * only when every item has a text.
	 */
	private List<TextView> titleView = new ArrayList<TextView>();
	private List<View> itemViews = new ArrayList<View>();
	private List<MenuItems> menuItemses;
	private DisplayImageOptions displayImageOptions;
	/**
	 * An item asked for before it had a position; scrollNeedView retries it after measuring or a
	 * focus change.
	 */
	private View needScrollView;
	private Context context;

	/**
	 * The context must be an Activity, as getItemWidth and doScroll cast it to get the screen
	 * width.
	 */
	public MenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public MenuView(Context context) {
		this(context, null);
	}

	public MenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		scrollNeedView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		scrollNeedView();
	}

	/**
	 * Scrolls to the waiting item once layout has given it a width (left differs from right), then
	 * forgets it, so the scroll happens once.
	 */
	private void scrollNeedView() {
		if (needScrollView != null) {
			if (needScrollView.getLeft() != needScrollView.getRight()) {
				doScroll(needScrollView);
				needScrollView = null;
			}
		}
	}

	/**
	 * Builds the fixed tree: a white RelativeLayout holding the item row and, aligned to the row's
	 * bottom, the 2.2dp line, which has width 0 until setData sizes it.
	 */
	private void init() {
		setHorizontalScrollBarEnabled(false);
		parentView = new LinearLayout(context);
		parentView.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		parentView.setLayoutParams(params);
		parentView.setId(ViewUtils.generateViewId());
		RelativeLayout itemView = new RelativeLayout(context);
		FrameLayout.LayoutParams itemsParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		itemView.setLayoutParams(itemsParams);
		line = new ImageView(context);
		line.setId(ViewUtils.generateViewId());
		line.setImageResource(R.color.red11);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(lineWidth, Util.dpToPx(getResources(), 2.2f));
		lineParams.addRule(RelativeLayout.ALIGN_BOTTOM, parentView.getId());
		line.setLayoutParams(lineParams);
		itemView.setBackgroundResource(R.color.white);
		itemView.addView(parentView);
		itemView.addView(line);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		displayImageOptions = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false)).showImageOnLoading(R.drawable.zwtx)
				.showImageOnFail(R.drawable.zwtx).considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();
		addView(itemView);
	}

	/**
	 * Builds one item box, tagged with its position so the shared click handler can pass it to
	 * scrollToItemView. Boxes share width by weight 1. The head image is itemWidth wide and
	 * itemHeight tall, or square when itemHeight is 0, as in the text-only setters that pass
	 * proportion 0.
	 */
	private LinearLayout newItemInstanceView(final int position, final MenuItems menuItems) {
		LinearLayout imgLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		imgLayout.setLayoutParams(params);
		// With a label the top padding is dropped, since the label row sits above the text.
		if (!isOnlyIcon() && isNeedLable()) {
			imgLayout.setPadding(itemPaddingRL, 0, itemPaddingRL, itemPaddingTB);
		} else {
			imgLayout.setPadding(itemPaddingRL, itemPaddingTB, itemPaddingRL, itemPaddingTB);
		}
		imgLayout.setTag(position);
		imgLayout.setOrientation(LinearLayout.VERTICAL);
		imgLayout.setGravity(Gravity.CENTER);
		if (!isHiddenHeadIcon && !isOnlyTxt()) {
			ImageView headView = new ImageView(context);
			headView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			headView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight > 0 ? itemHeight : itemWidth));
			if (menuItems != null && !Util.isEmpty(menuItems.getHeadUrl())) {
				ImageLoaderUtil.displayImage(context, menuItems.getHeadUrl(), headView, displayImageOptions);
			}
			imgLayout.addView(headView);
		}
		if (!isOnlyIcon()) {
			if (isNeedLable) {
				RelativeLayout lableLayout = new RelativeLayout(context);
				// The label row spans the item including both side paddings, so the right-aligned
				// label image sits at the item's right edge.
				FrameLayout.LayoutParams lableParams = new FrameLayout.LayoutParams(itemWidth + itemPaddingRL * 2, LayoutParams.WRAP_CONTENT);
				lableLayout.setLayoutParams(lableParams);
				ImageView lableView = new ImageView(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util.dpToPx(context.getResources(), 12));
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.setMargins(0, 0, 0, 1);
				lableView.setLayoutParams(lp);
				lableLayout.addView(lableView);
				if (menuItems != null) {
					if (!Util.isEmpty(menuItems.getItemIconUrl())) {
						ImageLoaderUtil.displayImage(context, menuItems.getItemIconUrl(), lableView);
					}
				}
				imgLayout.addView(lableLayout);
			}
			if (menuItems != null && !Util.isEmpty(menuItems.getItemName())) {
				TextView tv = new TextView(context);
				tv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth - 1, txtHeight <= 0 ? LayoutParams.WRAP_CONTENT : txtHeight));
				tv.setText(menuItems.getItemName());
				tv.setTextSize(13);
				if (isNeedLable) {
					tv.setPadding(1, 1, 0, 10);
				} else {
					tv.setPadding(4, 4, 0, 0);
				}
				tv.setGravity(Gravity.CENTER);
				tv.setSingleLine(isSingleLine);
				tv.setTextColor(DEFAULT_TEXT_COLOR);
				tv.setTextSize(DEFAULT_TEXT_SIZE);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setTextColor(position == curIndex ? getResources().getColor(SELECTED_TEXT_COLOR) : DEFAULT_TEXT_COLOR);
				imgLayout.addView(tv);
				titleView.add(tv);
			}
		}
		imgLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag();
				scrollToItemView(tag, true);
			}
		});
		return imgLayout;
	}

	/**
	 * In text-only mode the item is centred: with the item's left at 600, this view 1080 wide and
	 * the item 360 wide, it scrolls to 600 - 540 + 180 = 240. Otherwise an item cut off at the
	 * left or right edge of the screen is scrolled by just the hidden amount.
	 */
	private void doScroll(View view) {
		// 获取滑动过的距离
		int scrollX = getScrollX();
		// 获取手机屏幕的宽度
		Activity activity = (Activity) context;
		int screenWidth = Util.getScreenWidth(activity);
		// 获取子View控件的Rect
		Rect ract = new Rect();
		view.getHitRect(ract);
		// 获取子控件的左边坐标
		int left = ract.left;
		// 获取子控件的右边坐标
		int right = ract.right;
		if (isOnlyTxt()) {
			int x = view.getLeft();
			int width = getMeasuredWidth();
			x = x - width / 2 + view.getMeasuredWidth() / 2;
			this.smoothScrollTo(x, 0);
		} else if (left >= scrollX || right <= scrollX + screenWidth) {
			if (left < scrollX) {
				// 左侧出现部分view
				this.smoothScrollBy(left - scrollX, 0);
			} else if (right > scrollX + screenWidth) {
				// 右侧出现部分view
				this.smoothScrollBy(right - (screenWidth + scrollX), 0);
			}
		}
	}

	/**
	 * The line slides from curIndex * lineWidth to position * lineWidth over 200 ms; from item 1
	 * to item 3 with lineWidth 360 it moves from 360 to 1080. Texts are recoloured and curIndex
	 * updated at once, while the listener is told only when the slide ends.
	 */
	private void doAnimation(final int position, View view, final MenuItems menuItems, final boolean isNeedLister) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(line, "translationX", new float[] { curIndex * lineWidth, lineWidth * position });
		animator.setDuration(200);
		if (!isOnlyIcon()) {
			setTextColor(position);
		}
		curIndex = position;
		// 动画执行完毕后，回调OnItemClickListener接口
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (listener != null && isNeedLister) {
					listener.setOnItemClickListener(position, menuItems.getObject());
				}
				isAniming = false;
			}
		});
		animator.start();
	}

	public void scrollToItemView(int index) {
		scrollToItemView(index, true);
	}

	/**
	 * Ignores an index past the built items or the data, and a null item. Scrolling happens even
	 * when the item is already selected; the listener is called only when isNeedLister is true.
	 */
	public void scrollToItemView(int index, boolean isNeedLister) {
		if (itemViews.size() == 0 || index >= itemViews.size()) {
			return;
		}
		if (mDatas == null || index >= mDatas.size()) {
			return;
		}
		MenuItems menuItems = mDatas.get(index);
		if (menuItems == null) {
			return;
		}
		View v = itemViews.get(index);
		// Not laid out yet: park the item and ask for layout so scrollNeedView can finish the
		// scroll.
		if (v.getLeft() == v.getRight()) {
			needScrollView = v;
			requestLayout();
		} else {
			doScroll(v);
		}
		// Without a line there is nothing to animate, so the listener is told straight away, even
		// when the index is already selected.
		if (isHiddenLine) {
			if (listener != null && isNeedLister) {
				listener.setOnItemClickListener(index, menuItems.getObject());
			}
			if (!isOnlyIcon() && index != curIndex) {
				setTextColor(index);
			}
			curIndex = index;
			return;
		}
		// A change asked for while a slide runs is dropped: curIndex stays and no listener call
		// follows.
		if (index != curIndex && isAniming == false) {
			isAniming = true;
			doAnimation(index, v, menuItems, isNeedLister);
		}

	}

	/**
	 * Splits the screen width, less totalWidthPadding, by the visible count, removes the side
	 * paddings and rounds half up. A 1080 px screen with 3 visible gives 360; in text-only mode
	 * with only 2 items the count becomes 2, giving 540.
	 */
	private int getItemWidth() {
		float tmpVisibleItemCount = visibleItemCount;
		if (isOnlyTxt() && mDatas != null && mDatas.size() <= visibleItemCount) {
			tmpVisibleItemCount = mDatas.size();
		}
		float width = (Util.getScreenWidth((Activity) context) - totalWidthPadding) / tmpVisibleItemCount - itemPaddingRL * 2;
		return (int) (width + 0.5);
	}

	private int getIconHeight() {
		float height = getItemWidth() * proportion;
		return (int) (height + 0.5);
	}

	/**
	 * Appends one box per data item to the row and keeps it in itemViews; a null list hides the
	 * whole view instead. The row must be emptied first, as setData does.
	 */
	private void refreshItemView() {
		if (mDatas != null) {
			itemViews.clear();
			titleView.clear();
			if (null != parentView) {
				for (int i = 0; i < mDatas.size(); i++) {
					LinearLayout linearLayout = newItemInstanceView(i, mDatas.get(i));
					totalWidth += linearLayout.getWidth();
					parentView.addView(linearLayout);
					itemViews.add(linearLayout);
				}
			}
		} else {
			setVisibility(View.GONE);
		}

	}

	/**
	 * A null listener is ignored, so the current one cannot be cleared this way.
	 */
	public void setOnItemClickListener(SortTabView.OnItemClickListener listener) {
		if (listener != null) {
			this.listener = listener;
		}
	}

	public SortTabView.OnItemClickListener getOnItemClickListener() {
		return listener;
	}

	/**
	 * Colours the new position and resets the one at curIndex, so it must run before curIndex
	 * changes; with equal indexes the text ends up unselected.
	 */
	private void setTextColor(int position) {
		if (titleView != null) {
			if (titleView.size() > position) {
				titleView.get(position).setTextColor(getResources().getColor(SELECTED_TEXT_COLOR));
				titleView.get(curIndex).setTextColor(DEFAULT_TEXT_COLOR);
			}
		}
	}

	public void setTextSize(float size) {
		if (titleView != null) {
			for (TextView view : titleView) {
				view.setTextSize(size);
			}
		}
	}

	public void setTextViewHeight(int height) {
		this.txtHeight = height;
	}

	/**
	 * Rebuilds everything: old boxes are removed, sizes recomputed, the line shown and sized to
	 * one item slot or hidden, then new boxes built. curIndex is kept, so the selection carries
	 * over to the new data.
	 */
	public void setData(List<MenuItems> data, float columnName, float proportion) {
		parentView.removeAllViews();
		mDatas = data;
		if (columnName >= DEFAULT_VISIBLE_ITEM_COUNT) {
			visibleItemCount = columnName;
		}
		this.proportion = proportion;
		itemWidth = getItemWidth();
		itemHeight = getIconHeight();

		if (isHiddenLine()) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lp = line.getLayoutParams();
			lp.width = itemWidth + itemPaddingRL * 2;
			lineWidth = lp.width;
			line.setLayoutParams(lp);
		}
		refreshItemView();
	}

	/**
	 * 只有文字
	 * 
	 * @param dataInfo
	 * @param column
	 * @param textHeight
	 */
	public void setDataOnlyTxt2(List<String> dataInfo, float column, int textHeight) {
		setDataOnlyTxt2(dataInfo, column, textHeight, 0);
	}

	/**
	 * Wraps each string as an item name; totalWidthPadding is taken off the screen width before it
	 * is split.
	 */
	public void setDataOnlyTxt2(List<String> dataInfo, float column, int textHeight, int totalWidthPadding) {
		List<MenuItems> datas = new ArrayList<MenuItems>();
		for (int i = 0; i < dataInfo.size(); i++) {
			MenuItems menuItem = new MenuItems();
			menuItem.setItemName(dataInfo.get(i));
			datas.add(menuItem);
		}
		setTotalWidthPadding(totalWidthPadding);
		setIsHiddenHeadIcon(true);
		setTextViewHeight(textHeight);
		setIsSingleLine(true);
		setMenuMode(MenuMode.ONLY_TXT);
		setData(datas, column, 0);
	}

	private void setTotalWidthPadding(int totalWidthPadding) {
		this.totalWidthPadding = totalWidthPadding;
	}

	/**
	 * 只有文字
	 * 
	 * @param info
	 * @param column
	 * @param textHeight
	 */
	public void setDataOnlyTxt(List<NewTab> info, float column, int textHeight) {
		// Each tab supplies the first entry of its name list as text, so that list must be
		// non-empty, and its ids as the object passed to the listener.
		if (info == null || info.size() == 0) {
			return;
		}
		List<MenuItems> menuItemsList = new ArrayList<MenuItems>();
		for (int i = 0; i < info.size(); i++) {
			MenuItems menuItems = new MenuItems();
			menuItems.setItemName(info.get(i).getName().get(0));
			menuItems.setObject(info.get(i).getIds());
			menuItemsList.add(menuItems);
		}
		setIsHiddenHeadIcon(true);
		setTextViewHeight(textHeight);
		setIsSingleLine(true);
		// Raises the shared text size to 14 for items built from now on.
		DEFAULT_TEXT_SIZE = 14;
		setMenuMode(MenuMode.ONLY_TXT);
		setData(menuItemsList, column, 0);
	}

	/**
	 * Moves each record's title into the item name and clears the title on the record itself,
	 * which then becomes the item's object; these texts may wrap.
	 */
	public void setDataToItem(List<GetDBRecordRequest> groupEntityList, float column, int textHeight) {
		if (groupEntityList == null || groupEntityList.size() == 0) {
			return;
		}
		List<MenuItems> menuItemsList = new ArrayList<MenuItems>();
		for (GetDBRecordRequest pictureInfo : groupEntityList) {
			MenuItems menuItems = new MenuItems();
			menuItems.setItemName(pictureInfo.getTitle());
			pictureInfo.setTitle(null);
			menuItems.setObject(pictureInfo);
			menuItemsList.add(menuItems);
		}
		setIsHiddenHeadIcon(true);
		setTextViewHeight(textHeight);
		setIsSingleLine(false);
		setMenuMode(MenuMode.ONLY_TXT);
		setData(menuItemsList, column, 0);
	}

	public void setDataTxTAndLable(MaterialInfo materialInfo) {
		// Items are built only on the first call with a non-empty material list; later calls keep
		// those items and do nothing.
		if (menuItemses == null && materialInfo != null && materialInfo.getMaterialList() != null && materialInfo.getMaterialList().size() > 0) {
			menuItemses = new ArrayList<MenuItems>();
			for (MaterialInfo info : materialInfo.getMaterialList()) {
				MenuItems menuItems = new MenuItems();
				menuItems.setItemName(info.getTitle());
				menuItems.setItemIconUrl(info.getTitleIconUrl());
				menuItems.setObject(info);
				menuItemses.add(menuItems);
			}
			if (menuItemses == null || menuItemses.size() == 0) {
				setVisibility(View.GONE);
				return;
			}
			SELECTED_TEXT_COLOR = R.color.red11;
			DEFAULT_TEXT_COLOR = Color.parseColor("#666666");
			setIsHiddenHeadIcon(true);
			setIsNeedLable(true);
			setTextViewHeight(txtHeight);
			setIsSingleLine(true);
			setMenuMode(MenuMode.ONLY_TXT);
			setData(menuItemses, materialInfo.getColumn(), 0);
		}
	}

	public boolean isHiddenHeadIcon() {
		return isHiddenHeadIcon;
	}

	public void setIsHiddenHeadIcon(boolean isHiddenHeadIcon) {
		this.isHiddenHeadIcon = isHiddenHeadIcon;
	}

	public boolean isHiddenLine() {
		return isHiddenLine;
	}

	public void setIsHiddenLine(boolean isHiddenLine) {
		this.isHiddenLine = isHiddenLine;
	}

	public boolean isNeedLable() {
		return isNeedLable;
	}

	public void setIsNeedLable(boolean isNeedLable) {
		this.isNeedLable = isNeedLable;
	}

	public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
		this.onAnimationListener = onAnimationListener;
	}

	private OnAnimationListener onAnimationListener;

	private boolean isOnlyTxt() {
		return menuMode != null && menuMode == MenuMode.ONLY_TXT;
	}

	private boolean isOnlyIcon() {
		return menuMode != null && menuMode == MenuMode.ONLY_ICON;
	}

	public boolean isSingleLine() {
		return isSingleLine;
	}

	public MenuView setIsSingleLine(boolean isSingleLine) {
		this.isSingleLine = isSingleLine;
		return this;
	}

	/**
	 * A null mode is ignored; icon-only mode also hides the line, since there is no text to mark.
	 */
	public MenuView setMenuMode(MenuMode menuMode) {
		if (menuMode != null) {
			this.menuMode = menuMode;
			if (menuMode == MenuMode.ONLY_ICON) {
				setIsHiddenLine(true);
			}
		}
		return this;
	}

	public interface OnAnimationListener {
		void onAnimationEnd(int position, Object url);
	}

	public void setOnSelectItem(int pos, boolean isNeedLister) {
		scrollToItemView(pos, isNeedLister);
	}

	/**
	 * On a finger lift, starts the 50 ms polling of the scroll position in the handler.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			handler.sendEmptyMessageDelayed(ACTION_UP, 50);
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private static final int ACTION_UP = 1;
	private int lastX = 0;

	/**
	 * Reports the scroll position once two checks 50 ms apart see the same value; while it still
	 * changes, it records the new value and checks again. lastX keeps its value between gestures.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ACTION_UP:
				// 滚动位置不再变化时回调当前滚动位置
				if (lastX == getScrollX()) {
					int scrollX = getScrollX();
					if (onScrollChangedListener != null) {
						onScrollChangedListener.onScrollChanged(scrollX);
					}
				} else {// 仍在滚动，继续检测直到停止
					handler.sendMessageDelayed(handler.obtainMessage(ACTION_UP), 50);
					lastX = getScrollX();
				}
				break;
			default:
				break;
			}
		};
	};
	private ForOrderSortTabView.OnScrollChangedListener onScrollChangedListener;

	public void setOnScrollChangedListener(ForOrderSortTabView.OnScrollChangedListener onScollChangedListener) {
		if (onScollChangedListener != null) {
			this.onScrollChangedListener = onScollChangedListener;
		}
	}

	public int getCurIndex() {
		return curIndex;
	}

	/**
	 * Resets only the index; the line's translation and the text colours stay as they are.
	 */
	public void initCurIndex() {
		this.curIndex = 0;
	}

	/**
	 * Needs data to be set and curIndex to lie within it.
	 */
	public String getCurrentTitle() {
		return mDatas.get(curIndex).getItemName();
	}
}
