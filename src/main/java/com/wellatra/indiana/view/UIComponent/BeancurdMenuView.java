/*
 * Builds a grid of tappable menu cells from a list of MenuItems. setData clears old rows, settles
 * the row and column counts, works out the icon size from the screen width and calls
 * refreshItemViews. refreshItemViews adds one horizontal row per grid row and one cell per column
 * through createGridRow. Each cell keeps its flat list index as a tag, and its click handler reads
 * that tag back to pass the matching item's object to the listener set through
 * setOnItemClickListener. A null list hides the whole view.
 */
package com.wellatra.indiana.view.UIComponent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.UIComponent.sortbean.MenuItems;

import java.util.List;
import com.hs.yjseller.view.UIComponent.SortTabView;

public class BeancurdMenuView extends LinearLayout {
    private final Context context;
    private List<MenuItems> mDatas;
    private List<TextView> titleView;
    private int rowCount;
    private int columnCount;
    private int itemWidth;
    private SortTabView.OnItemClickListener listener;
    /**
     * Field initializers run after the LinearLayout constructor, so getResources is usable here;
     * these are the side and top/bottom paddings applied to every cell.
     */
    private int itemPaddingRL = Util.dpToPx(getResources(), 0);
    private int itemPaddingTB = Util.dpToPx(getResources(), 1);

    private static final int DEFAULT_ROW_COUNT = 2;
    private static final int DEFAULT_COLUMN_COUNT = 5;

    public BeancurdMenuView(Context context) {
        this(context, null);
    }

    public BeancurdMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeancurdMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));
        setBackgroundResource(R.drawable.border_only_bottom_theme_gray_bg_grey_line);
    }

    /**
     * Passing 0 for either count gives the default of 2 rows by 5 columns; other values, negative
     * ones included, are kept as given. Clearing first means repeated calls replace the grid
     * instead of stacking new rows beneath the old ones.
     */
    public void setData(List<MenuItems> mDatas, int rowCount, int columnCount) {
        removeAllViews();
        this.mDatas = mDatas;
        this.rowCount = rowCount == 0 ? DEFAULT_ROW_COUNT : rowCount;
        this.columnCount = columnCount == 0 ? DEFAULT_COLUMN_COUNT : columnCount;
        // The width depends on columnCount, so it must be computed after the counts are settled
        // and before any cell is built.
        itemWidth = getItemWidth();
        refreshItemViews();

    }


    private void refreshItemViews() {
        if (mDatas == null) {
            //隐藏自己
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            LinearLayout oneLayout;
            for (int i = 0; i < rowCount; i++) {
                oneLayout = new LinearLayout(context);
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                );
                oneLayout.setLayoutParams(layoutParams);
                oneLayout.setOrientation(LinearLayout.HORIZONTAL);
                oneLayout.setBackgroundColor(Color.WHITE);
                // setPadding replaces all four sides, so with a single row only the 8-pixel bottom
                // padding from the next check remains.
                if (i == 0) {
                    oneLayout.setPadding(0, 8, 0, 0);
                }
                if (i == rowCount - 1) {
                    oneLayout.setPadding(0, 0, 0, 8);
                }
                for (int j = 0; j < columnCount; j++) {
                    // Cells are filled row by row: with 7 items in a 2 by 5 grid the second row
                    // holds indices 5 to 9, and 7, 8 and 9 become empty placeholders that keep the
                    // columns aligned. Items past rowCount times columnCount are not shown.
                    if (columnCount * i + j >= mDatas.size()) {
                        oneLayout.addView(createGridRow(columnCount * i + j, null));
                    } else {
                        oneLayout.addView(createGridRow(columnCount * i + j, mDatas.get(columnCount * i + j)));
                    }
                }
                addView(oneLayout);
            }
        }
    }

    private LinearLayout createGridRow(int position, MenuItems menuItems) {

        LinearLayout imgLayout = new LinearLayout(context);
        // Zero width with weight 1 splits each row evenly among its cells, placeholders included.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        imgLayout.setLayoutParams(layoutParams);
        // The tag holds the flat list index that the click handler later reads back.
        imgLayout.setTag(position);
        imgLayout.setOrientation(LinearLayout.VERTICAL);
        imgLayout.setGravity(Gravity.CENTER);
        imgLayout.setPadding(itemPaddingRL, itemPaddingTB, itemPaddingRL, itemPaddingTB);


        ImageView iv = new ImageView(context);
        LayoutParams lp = new LayoutParams(itemWidth, itemWidth);
        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Placeholder cells keep an empty image view of the same size so rows line up; filled
        // cells show a fixed drawable rather than an image taken from the item.
        if (menuItems != null) {
            iv.setImageResource(R.drawable.zwtx_circle);
        }
        imgLayout.addView(iv);

        if (menuItems != null && !Util.isEmpty(menuItems.getItemName())) {
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            tv.setText(menuItems.getItemName());
            tv.setTextColor(getResources().getColor(R.color.grey11));
            tv.setTextSize(12);
            tv.setPadding(4, 4, 0, 0);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            imgLayout.addView(tv);
        }

        imgLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int tag = (int) v.getTag();
                    // Placeholders carry indices at or beyond the list size, so taps on them are
                    // ignored.
                    if (tag < mDatas.size()) {
                        listener.setOnItemClickListener(tag, mDatas.get(tag).getObject());
                    }
                }
            }
        });

        return imgLayout;
    }

    public void setOnItemClickListener(SortTabView.OnItemClickListener listener) {
        this.listener = listener;
    }

    private void setTextSize(float textSize) {
        if (titleView != null) {
            for (TextView textView : titleView) {
                textView.setTextSize(textSize);
            }
        }
    }

    /**
     * @return 每个Item 的宽度
     */
    private int getItemWidth() {
        // The context must be an Activity for the screen-width lookup. With a 1080-pixel screen
        // and 5 columns each icon is 216 pixels less twice the side padding, and the same value is
        // used as the icon height, so icons are square.
        float widthItem = Util.getScreenWidth((Activity) context) / columnCount - itemPaddingRL * 2;
        // Adding 0.5 before truncating rounds a positive width to the nearest pixel.
        return (int) (widthItem + 0.5);
    }

}
