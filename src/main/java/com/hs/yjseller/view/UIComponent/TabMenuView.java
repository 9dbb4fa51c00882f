/*
 * Shows a horizontally scrolling row of tab items, one per MenuItems entry, and keeps one item
 * selected and scrolled into view. setData derives itemWidth from the screen width and the visible
 * count. refreshItemView then builds each item with newItemInstanceView, tags it with its position
 * and adds it to parentView, to itemViews and, if it has a name, to titleView. A click or a
 * scrollToItemView call scrolls the item into view, restyles the old and new titles, updates
 * curIndex and reports the position and the item's object to the SortTabView.OnItemClickListener.
 * Mode, label, text height and single-line settings are read while items are built, so they must
 * be set before setData.
 */
package com.hs.yjseller.view.UIComponent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.UIComponent.sortbean.MenuItems;
import com.hs.yjseller.view.UIComponent.sortbean.MenuMode;

import java.util.ArrayList;
import java.util.List;

public class TabMenuView extends HorizontalScrollView {
    private static final float DEFAULT_PROPORTION = 1.0f;
    private static final float DEFAULT_VISIBLE_ITEM_COUNT = 3.0f;
    private static final int DEFAULT_LINE_WIDTH = 190;
    private static int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");
    private static int DEFAULT_TEXT_SIZE = 13;
    /**
     * Holds a color resource id, not a color value, so it is resolved through
     * getResources().getColor wherever it is used, unlike the parsed colors around it.
     */
    private static int SELECTED_TEXT_COLOR = R.color.red11;
    private static int DEFAUTL_BG_COLOR = Color.parseColor("#F5F5F5");
    private static int SELECTED_BG_COLOR = Color.parseColor("#BDBDBD");

    private Context context;
    //当前的索引
    private int curIndex = 0;
    //上下左右的补白
    private int itemPaddingRL = Util.dpToPx(getResources(), 0);
    private int itemPaddingTB = Util.dpToPx(getResources(), 3);
    private int itemWidth;
    private int itemHeight;
    /**
     * Holds only items built with a non-empty name, so its indices match item positions only while
     * every item has a name; setTextColor and setTextViewBorder index it by position.
     */
    private List<TextView> titleView = new ArrayList<TextView>();
    private SortTabView.OnItemClickListener listener;
    private List<View> itemViews = new ArrayList<View>();
    private List<MenuItems> mDatas;
    private int lineWidth = 0;
    /**
     * An item whose scroll was requested before it had a width; scrollNeedView retries it after a
     * measure pass or a focus change.
     */
    private View needScrollView;
    /**
     * The number of items that fit across the screen width; setData replaces it only with values
     * of 2 or more.
     */
    private float visibleItemCount = 3;
    private float proportion = 1.0f;
    private boolean isAniming = false;
    private OnAnimationListener onAnimationListener;
    /**
     * A value of zero or less lets title text wrap its content height.
     */
    private int txtHeight = -1;
    private boolean isSingleLine = true;
    private MenuMode menuMode = MenuMode.DEFAULT;
    private List<MenuItems> menuItemses;
    private MenuItems menuItems;
    private LinearLayout parentView;
    private View lineback;
    private int totalWidth;
    private boolean isShowBorder;
    private boolean isHiddenHeadIcon;
    private boolean isInit;
    private boolean isNeedLable;

    public TabMenuView(Context context) {
        this(context, null);
    }

    public TabMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
        // Makes the first scroll toward the item at curIndex on the first layout pass only; isInit
        // is set even when that scroll has to be deferred.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isInit) {
                    View v = itemViews.get(curIndex);
                    // Equal left and right mean the item has no width yet, so the scroll is parked
                    // in needScrollView and another layout is requested.
                    if (v.getLeft() == v.getRight()) {
                        needScrollView = v;
                        requestLayout();
                    } else {
                        //定位当前位置
                        doScroll(v);
                    }
                    isInit = true;
                }
            }
        });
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

    private void scrollNeedView() {
        // The parked view is scrolled only once it has a width and its tag still equals curIndex;
        // otherwise it stays parked for a later pass.
        if (needScrollView != null && needScrollView.getLeft() != needScrollView.getRight() && (int) needScrollView.getTag() == curIndex) {
            doScroll(needScrollView);
            needScrollView = null;
        }
    }

    /**
     * HorizontalScrollView takes a single child, so the row and a one-dp bottom line are stacked
     * inside one RelativeLayout, which is added as that child.
     */
    private void init() {
        setHorizontalScrollBarEnabled(false);
        parentView = new LinearLayout(context);
        parentView.setOrientation(LinearLayout.HORIZONTAL);
        // This top padding of 8 is in raw pixels; setDataOnlyTxtAndBorderBG sets it to zero.
        parentView.setPadding(0, 8, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        parentView.setLayoutParams(params);
        parentView.setId(ViewUtils.generateViewId());

        RelativeLayout itemView = new RelativeLayout(context);
        FrameLayout.LayoutParams itemsParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(itemsParams);
        itemView.setBackgroundResource(R.color.gray2);
        itemView.addView(parentView);
        setPadding(0, 0, 0, Util.dpToPx(getResources(), 0.5f));

        View bottomLineView = new View(context);
        bottomLineView.setBackgroundColor(context.getResources().getColor(R.color.grey6));
        RelativeLayout.LayoutParams bottomLineViewLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dpToPx(getResources(), 1));
        bottomLineViewLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLineView.setLayoutParams(bottomLineViewLP);
        itemView.addView(bottomLineView);

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(itemView);
    }

    private LinearLayout newItemInstanceView(final int position, final MenuItems menuItems) {
        final LinearLayout imgLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgLayout.setLayoutParams(params);
        imgLayout.setTag(position);
        imgLayout.setOrientation(LinearLayout.VERTICAL);
        imgLayout.setGravity(Gravity.CENTER);

        // In ONLY_ICON mode nothing goes inside the container, so the item is just a tagged,
        // clickable empty layout.
        if (!isOnlyIcon()) {
            if (isNeedLable) {
                //角标
                RelativeLayout lableLayout = new RelativeLayout(context);
                // The label row spans the full item width so the 12 dp label image can align to
                // its right edge.
                FrameLayout.LayoutParams lableParams = new FrameLayout.LayoutParams(itemWidth + 2 * itemPaddingRL, LayoutParams.WRAP_CONTENT);
                lableLayout.setLayoutParams(lableParams);
                ImageView lableView = new ImageView(context);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util.dpToPx(context.getResources(), 12));
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.setMargins(0, 0, 0, 1);
                lableView.setLayoutParams(lp);
                lableLayout.addView(lableView);
                if (menuItems != null && !Util.isEmpty(menuItems.getItemIconUrl())) {
                    ImageLoaderUtil.displayImage(context, menuItems.getItemIconUrl(), lableView);
                }
                imgLayout.addView(lableLayout);
            }

            if (menuItems != null && !Util.isEmpty(menuItems.getItemName())) {
                TextView tv = new TextView(context);
                // The width is one pixel less than itemWidth; the height follows txtHeight, or
                // wraps when txtHeight is not positive.
                tv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth - 1, txtHeight <= 0 ? LayoutParams.WRAP_CONTENT : txtHeight));
                tv.setText(menuItems.getItemName());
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
                tv.setTextColor(position == curIndex ? this.getResources().getColor(SELECTED_TEXT_COLOR) : DEFAULT_TEXT_COLOR);
                // The selected title gets one of three backgrounds: the left-edge one at position
                // 0, the right-edge one for the last entry, and the middle one otherwise.
                if (position == curIndex) {
                    if (position == 0) {
                        tv.setBackgroundResource(R.drawable.bg_tabview_front_current_left);
                    } else if (position == mDatas.size() - 1) {
                        tv.setBackgroundResource(R.drawable.bg_tabview_front_current_right);
                    } else {
                        tv.setBackgroundResource(R.drawable.bg_tabview_front_current);
                    }
                } else {
                    // The title right after the selected one gets no background, and every other
                    // unselected title gets bg_tabview_front; with curIndex 2, position 3 is left
                    // bare.
                    tv.setBackgroundResource(position == curIndex + 1 ? 0 : R.drawable.bg_tabview_front);
                }
                imgLayout.addView(tv);
                titleView.add(tv);
            }
        }

        imgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final int tag = (Integer) v.getTag();
                // Clicking the item that is already selected does nothing. scrollToItemView
                // updates curIndex.
                if (curIndex != tag) {
                    //不是当前item的点击
                    scrollToItemView(tag);
                }
            }
        });

        return imgLayout;
    }

    /**
     * Util.getScreenWidth receives the context cast to Activity, so this view must be created with
     * an Activity context.
     */
    private void doScroll(View view) {
        int scrollX = getScrollX();// 获取滚动的位置
        int screenWidth = Util.getScreenWidth((Activity) context);
        Rect ract = new Rect();// Rect中记录的坐标是相对于父容器左上角的位置坐标
        view.getHitRect(ract);
        int left = ract.left;
        int right = ract.right;

        // Text-only tabs are centered: an item at left 600 with width 360, in a control 1080 wide,
        // scrolls to 600 - 540 + 180 = 240.
        if (isOnlyTxt()) {
            int x = view.getLeft();
            int width = getMeasuredWidth();//当前控件宽度
            //将当前item滚动到控件中间
            smoothScrollTo(x - width / 2 + view.getMeasuredWidth() / 2, 0);
        } else if (left >= scrollX || right <= scrollX + screenWidth) {
            // Other modes scroll only by the overflow: with scrollX 0 and screen width 1080, an
            // item spanning 900 to 1300 scrolls by 1300 - 1080 = 220, and one starting at -50
            // scrolls by -50.
            if (left < scrollX) {
                // 被屏幕遮挡在左边
                smoothScrollBy(left - scrollX, 0);// 滚动
            } else if (right > scrollX + screenWidth) {
                // 被屏幕遮挡在右边
                smoothScrollBy(right - (screenWidth + scrollX), 0);
            }
        }

    }

    /**
     * Ignores calls made before any items exist, indices past the end of either list, and null
     * entries; the listener is notified here too, so a selection made in code is reported just
     * like a click.
     */
    public void scrollToItemView(int index) {
        if (itemViews.size() == 0) {
            return;
        }
        if (index < itemViews.size() && mDatas != null && index < mDatas.size()) {
            final MenuItems menuItems = mDatas.get(index);
            if (menuItems != null) {
                //滑动到相应的索引
                View v = itemViews.get(index);
                if (v.getLeft() == v.getRight()) {
                    needScrollView = v;
                    requestLayout();
                } else {
                    //定位当前位置
                    doScroll(v);
                }
                // Both restyling calls run before curIndex changes, because they treat curIndex as
                // the previous selection to reset.
                setTextColor(index);
                setTextViewBorder(index);
                curIndex = index;
                if (listener != null)
                    listener.setOnItemClickListener(index, menuItems.getObject());
            }
        }
    }


    /**
     * Divides the screen width by the visible count, subtracts both side paddings and rounds half
     * up: 1080 / 3.5 = 308.57 becomes 309. Text-only tabs with no more entries than the visible
     * count share the width evenly, so 2 entries get 540 each.
     */
    private int getItemWidth() {
        float tmpVisibleItemCount = visibleItemCount;//防止影响其他引用默认值visibleItemCount
        if (isOnlyTxt() && mDatas != null && mDatas.size() <= visibleItemCount) {
            tmpVisibleItemCount = (float) mDatas.size();
        }
        float width = Util.getScreenWidth((Activity) context) / tmpVisibleItemCount - 2 * itemPaddingRL;
        return (int) (width + 0.5);
    }

    private int getIconHeight() {
        // Scales the item width by proportion and rounds; the text-only helpers pass proportion 0,
        // which gives 0.
        float height = getItemWidth() * proportion;
        return (int) (height + 0.5);
    }

    private void refreshItemView() {
        if (mDatas == null) {
            setVisibility(GONE);
        } else {
            // Only itemViews is cleared here; parentView and titleView are emptied by setData, so
            // a rebuild must go through setData.
            itemViews.clear();
            if (parentView != null) {
                for (int i = 0; i < mDatas.size(); i++) {
                    LinearLayout linearLayout = newItemInstanceView(i, mDatas.get(i));
                    totalWidth += linearLayout.getWidth();
                    parentView.addView(linearLayout);
                    itemViews.add(linearLayout);
                }
            }
        }
    }

    public void setOnItemClickListener(SortTabView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public SortTabView.OnItemClickListener getOnItemClickListener() {
        return this.listener;
    }


    private void setTextColor(int position) {
        // Gives position the selected color and returns the title at curIndex, still the old
        // selection, to the default color.
        if (titleView != null && titleView.size() > position) {
            titleView.get(position).setTextColor(this.getResources().getColor(SELECTED_TEXT_COLOR));
            titleView.get(curIndex).setTextColor(DEFAULT_TEXT_COLOR);
        }
    }

    private void setTextViewBorder(int position) {
        // The new selection gets the middle selected background even at either end, the old one
        // gets bg_tabview_front_shape, and the title after the new one loses its background.
        if (titleView != null && titleView.size() > position) {
            titleView.get(position).setBackgroundResource(R.drawable.bg_tabview_front_current);

            titleView.get(curIndex).setBackgroundResource(R.drawable.bg_tabview_front_shape);

            if (titleView.size() > position + 1) {
                titleView.get(position + 1).setBackgroundResource(0);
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

    public void setTextViewHeight(int txtHeight) {
        this.txtHeight = txtHeight;
    }

    public void setData(List<MenuItems> data, float visibleItemCount, float proportion) {
        // curIndex is not reset, so the previous selection index carries over to the new list.
        parentView.removeAllViews();
        titleView.clear();
        mDatas = data;
        // Values under 2 keep the previous count; on a fresh view, passing 1.5 leaves it at 3.
        if (visibleItemCount >= 2.0f) {
            this.visibleItemCount = visibleItemCount;
        }
        this.proportion = proportion;
        // mDatas is assigned before getItemWidth reads its size, and both sizes are computed
        // before refreshItemView builds items that use them.
        itemWidth = getItemWidth();
        itemHeight = getIconHeight();
        refreshItemView();
    }

    /**
     * 根据Title构造MenuTitle并 初始化
     *
     * @param data
     * @param visibleItemCount
     */
    public void setDataOnlyTxt2(List<String> data, float visibleItemCount, int txtHeight) {
        // Each title becomes a name-only item; the menu mode is left unchanged, so centering and
        // even width sharing apply only if ONLY_TXT was set earlier.
        List<MenuItems> datas = new ArrayList<MenuItems>();
        for (int i = 0; i < data.size(); i++) {
            MenuItems menuItem = new MenuItems();
            menuItem.setItemName(data.get(i));
            datas.add(menuItem);
        }
        setIsHiddenHeadIcon(true);
        setTextViewHeight(txtHeight);
        setIsSingleLine(true);
        setData(datas, visibleItemCount, 0);
    }

    /**
     * 根据Title构造MenuTitle并 初始化(加背景和边框)
     *
     * @param itemTitle
     * @param visibleItemCount
     * @param selectPos        初始选中位置
     */
    public void setDataOnlyTxtAndBorderBG(List<String> itemTitle, float visibleItemCount, int txtHeight, int selectPos) {
        List<MenuItems> datas = new ArrayList<MenuItems>();
        for (int i = 0; i < itemTitle.size(); i++) {
            MenuItems menuItem = new MenuItems();
            menuItem.setItemName(itemTitle.get(i));
            datas.add(menuItem);
        }

        // curIndex is set before setData, so the build gives selectPos the selected styling and
        // the first layout scrolls to it.
        curIndex = selectPos;
        setMenuMode(MenuMode.ONLY_TXT);
        setIsHiddenHeadIcon(true);
        setIsShowBorder(true);
        setTextViewHeight(txtHeight);
        setIsSingleLine(true);
        parentView.setPadding(0, 0, 0, 0);
        setData(datas, visibleItemCount, 0);
    }

    public TabMenuView setMenuMode(MenuMode menuMode) {
        // A null mode is ignored; the method returns this so setters can be chained.
        if (menuMode != null)
            this.menuMode = menuMode;
        return this;
    }

    private void setIsShowBorder(boolean isShowBorder) {
        this.isShowBorder = isShowBorder;
    }

    public boolean isShowBorder() {
        return isShowBorder;
    }

    public boolean isHiddenHeadIcon() {
        return isHiddenHeadIcon;
    }

    public void setIsHiddenHeadIcon(boolean isHiddenHeadIcon) {
        this.isHiddenHeadIcon = isHiddenHeadIcon;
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

    private boolean isOnlyTxt() {
        return menuMode != null && menuMode == MenuMode.ONLY_TXT;
    }

    private boolean isOnlyIcon() {
        return menuMode != null && menuMode == MenuMode.ONLY_ICON;
    }

    public boolean isSingleLine() {
        return isSingleLine;
    }

    public TabMenuView setIsSingleLine(boolean isSingleLine) {
        this.isSingleLine = isSingleLine;
        return this;
    }


    public String getCurrentItemName() {
        // Needs data to be set and curIndex to be within it.
        return mDatas.get(curIndex).getItemName();
    }

    public interface OnAnimationListener {
        void onAnimationEnd(int position, Object object);
    }


}
