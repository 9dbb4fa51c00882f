/*
 * Lays out menu items as a fixed grid of rows and equal-width cells, filled in order from a list,
 * with no scrolling. setData clears and rebuilds the rows, padding positions past the list with
 * empty cells. Each cell carries its grid position as a tag, which the click handler passes to
 * onItemViewClick. That method either reports the choice at once or first slides a bottom marker
 * line under the chosen column before calling the listener. The line is created once, on the first
 * size change, unless the slider was hidden beforehand. curIndex is the shared selection that the
 * text colouring, the animation start point and the cell building all read.
 */
package com.hs.yjseller.view.UIComponent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.UIComponent.sortbean.MenuItems;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个gridView类型，每行显示固定个数，多行，默认2行5列
 * 如果多于10个，不滚动
 */
public class NoScrollMenuView extends LinearLayout {
    // 默认行列数
    private static final int DEFAULT_ROW_COUNT = 2;
    private static final int DEFAULT_COLUMN_COUNT = 5;

    /**
     * SELECTED_TEXT_COLOR is a resource id that each use resolves through getResources().getColor,
     * while DEFAULT_TEXT_COLOR is already a colour value and is passed as is.
     */
    private static int SELECTED_TEXT_COLOR = R.color.red11;
    private static int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");
    private boolean isNeedPullButton;
    // 行列数
    private int rowCount;
    private int columnCount = DEFAULT_COLUMN_COUNT;

    private final Context context;
    private List<MenuItems> mDatas;

    /**
     * Set in onSizeChanged; it is both the marker line's width and the step for its translation.
     */
    private int itemViewWidth; // 单个tab宽度
    /**
     * Holds one view for each cell that has data, in grid order, so an index into it equals the
     * grid position.
     */
    private List<View> itemViews;
    /**
     * Gets one entry for each cell whose item has a non-empty name, in grid order.
     */
    private List<TextView> textViewItems;
    private ImageView line;
    /**
     * At 0dp, itemViewWidth works out to totalWidth / columnCount.
     */
    private int itemPaddingRL = Util.dpToPx(getResources(), 0); // 是左右间隔
    private int itemPaddingTB = Util.dpToPx(getResources(), 10); // 是上下间隔
    private boolean isHiddenSlider = false;// 控制是否底部滑动条显示隐藏
    /**
     * Set by initLine, so the line is built only once; setData reads it to re-add the line after
     * removeAllViews.
     */
    private boolean initedLine = false;

    public NoScrollMenuView(Context context) {
        this(context, null);
    }

    public NoScrollMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        itemViews = new ArrayList<View>();
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutParams viewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(viewParams);
        textViewItems = new ArrayList<>();
    }

    /**
     * @param mDatas     显示数据集合
     * @param rowCount   行数
     * @param columnCount 列数
     */
    public void setData(List<MenuItems> mDatas, int rowCount,int columnCount) {
        // Both lists are cleared with the views because onItemViewClick and setTextColor index
        // them by position.
        this.removeAllViews();
        itemViews.clear();
        textViewItems.clear();
        this.mDatas = mDatas;
        // Zero falls back to 2 rows and 5 columns; any other value is used as given.
        this.rowCount = rowCount == 0 ? DEFAULT_ROW_COUNT : rowCount;
        this.columnCount = columnCount == 0 ? DEFAULT_COLUMN_COUNT : columnCount;
        refreshItemViews();
        // removeAllViews detached the line; adding it after the new rows puts it back below the
        // grid, still with its earlier width and translation.
        if (initedLine) {
            addView(line);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isHiddenSlider && !initedLine) {
            totalWidth = getMeasuredWidth();
            if (columnCount != 0) {
                itemViewWidth = totalWidth / columnCount - itemPaddingRL * 2;
            }
            initLine();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Called with the chosen index and the item's getObject().
     */
    private ForOrderSortTabView.OnItemClickListener listener;
    private int totalWidth;

    /**
     * 初始化底部控制标记
     */
    private void initLine() {
        line = new ImageView(context);
        line.setId(ViewUtils.generateViewId());
        // A colour resource used as the image draws a solid bar in that colour.
        line.setImageResource(R.color.red11);

        // The line is 2dp high and added after the rows, so it sits beneath the grid at the left
        // until it is translated.
        LayoutParams lineParams = new LayoutParams(itemViewWidth, Util.dpToPx(getResources(), 2));
        line.setLayoutParams(lineParams);
        addView(line);
        initedLine = true;
    }

    /*******************
     * 处理数据，刷新
     *******************/
    private void refreshItemViews() {
        if (mDatas == null) {
            // With a null list the view is hidden and no rows are built.
            setVisibility(GONE);
        }
        else {
            // 设置行
            for (int i = 0; i < rowCount; i++) {
                LinearLayout imgLayout = new LinearLayout(context);
                LayoutParams param = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                imgLayout.setLayoutParams(param);
                imgLayout.setOrientation(LinearLayout.HORIZONTAL);
                imgLayout.setBackgroundColor(Color.WHITE);
                // These paddings are raw pixels, not dp; with a single row the second call
                // replaces the first, leaving only the bottom padding.
                if (i == 0) {
                    imgLayout.setPadding(0, 8, 0, 0);
                }
                if (i == rowCount - 1) {
                    imgLayout.setPadding(0, 0, 0, 8);
                }
                // 设置每行列数
                for (int j = 0; j < columnCount; j++) {
                    // Example: 7 items in a 2x5 grid leave positions 7 to 9 as empty cells, which
                    // keep the columns even and are not added to itemViews.
                    if ((columnCount * i + j) >= mDatas.size()) {
                        imgLayout.addView(createGridRow(columnCount * i + j, null));
                    }
                    else {
                        LinearLayout llEachItem = createGridRow(columnCount * i + j, mDatas.get(columnCount * i + j));
                        imgLayout.addView(llEachItem);
                        itemViews.add(llEachItem);
                    }
                }
                addView(imgLayout);
            }
        }
    }

    /**
     * Width 0 with weight 1 splits each row equally; the tag holds the grid position that the
     * click listener reads.
     */
    private LinearLayout createGridRow(int position, MenuItems menuItems) {
        LinearLayout imgLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(
                0, LayoutParams.WRAP_CONTENT,1.0f);
        imgLayout.setLayoutParams(params);
        imgLayout.setTag(position);
        imgLayout.setOrientation(LinearLayout.VERTICAL);
        imgLayout.setGravity(Gravity.CENTER);
        imgLayout.setPadding(itemPaddingRL, itemPaddingTB, itemPaddingRL, itemPaddingTB);
        if (menuItems != null && !Util.isEmpty(menuItems.getItemName())) {
            TextView tv = new TextView(context);
            LayoutParams params2 = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(params2);
            tv.setText(menuItems.getItemName());
            //默认选中第一项
            tv.setTextColor(position == curIndex ? getResources().getColor(SELECTED_TEXT_COLOR) : DEFAULT_TEXT_COLOR);
            tv.setTextSize(13f);
            tv.setPadding(4, 4, 0, 0);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            imgLayout.addView(tv);
            textViewItems.add(tv);
        }
        imgLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks do nothing when no listener is set or on empty cells, whose index is past
                // the data.
                if (listener != null) {
                    int index = (int) v.getTag();
                    if (index < mDatas.size()) {
                        onItemViewClick(index);
                    }
                }
            }
        });
        return imgLayout;
    }

    private int curIndex = 0;
    private boolean isAniming = false;

    public void onItemViewClick(final int index) {
        if (itemViews.size() == 0 || index >= itemViews.size()) {
            return;
        }
        if (null == mDatas || index >= mDatas.size()) {
            return;
        }
        MenuItems menuItems = mDatas.get(index);
        if (menuItems == null) {
            return;
        }
        final View v = itemViews.get(index);
        // With the slider hidden, the listener is called at once and colours change only when a
        // listener is set; a click on the current index does nothing in either mode.
        if (isHiddenSlider) {
            if (index != curIndex) {
                if (listener != null) {
                    listener.setOnItemClickListener(index, menuItems.getObject());
                    setTextColor(index);
                }
            }
        }
        else {
            if (index != curIndex) {
                // While an animation runs, clicks on other items are dropped; onAnimationEnd
                // clears the flag.
                if (isAniming) {
                    return;
                }
                isAniming = true;
                final MenuItems finalMenuItems = menuItems;
                doAnimation(index, v, finalMenuItems);
            }
        }
        // This must come after doAnimation, which reads curIndex as the line's start point; an
        // early return above leaves it unchanged.
        curIndex = index;
    }

    /**
     * 滑动效果
     */
    private void doAnimation(final int position, View view, final MenuItems menuItems) {
        Log.d("NoScrollMenuView", "doAnimation: " + position);
        // Example: with a 216 px step, moving from index 1 to 3 slides the line from 216 to 648
        // over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(line, "translationX", new float[]{
                curIndex * itemViewWidth, itemViewWidth * position});
        animator.setDuration(200);
        // The text colours switch when the slide starts, but the listener is only told when it
        // ends.
        setTextColor(position);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.setOnItemClickListener(position, menuItems.getObject());
                }
                isAniming = false;
            }
        });
        animator.start();
    }

    /**
     * 设置选中文字颜色
     */
    private void setTextColor(int position) {
        // Nothing changes when position is already current; textViewItems is indexed by grid
        // position here.
        if (textViewItems != null && textViewItems.size() > position && curIndex != position) {
            textViewItems.get(position).setTextColor(getResources().getColor(SELECTED_TEXT_COLOR));
            textViewItems.get(curIndex).setTextColor(DEFAULT_TEXT_COLOR);
        }
    }

    public void setOnItemClickListener(ForOrderSortTabView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 切换选择项
     *
     * @param pos
     */
    public void setSelectPosition(int pos) {
        // Only the text highlight and curIndex change, not the line's position; the next slide
        // starts from the new curIndex.
        setTextColor(pos);
        curIndex = pos;
    }

    /**
     * 设置是否隐藏底部的滑动条
     *
     * @param isHidden 是否隐藏
     */
    public void isHiddenBottomSlider(boolean isHidden) {
        // onSizeChanged and onItemViewClick read this; set it before the first layout if the line
        // should never be created.
        isHiddenSlider = isHidden;
    }

    public MenuItems getItem(int position){
        // Returns the element at that position in the list last passed to setData.
        return mDatas.get(position);
    }
}
