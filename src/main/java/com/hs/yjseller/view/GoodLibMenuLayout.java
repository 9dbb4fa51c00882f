/*
 * Builds a fixed-height menu bar with two text items, a sort item that opens a drop-down list, and
 * a search icon, and reports taps to one registered listener as (item index, sort position). Each
 * clickable view carries an integer tag from 0 to 3. onClick reads that tag both to recolor the
 * selected text item and to tell the listener which item was tapped. Sort choices arrive through
 * the popup's callback, which also copies the chosen name into the sort title. The sort list must
 * be supplied through setOrderArray or setThirdMenuTextWithSorts before the sort item can open
 * anything.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.OrderMenuFilterPopWindow;
import com.hs.yjseller.utils.OrderMenuListPopWindow;
import com.hs.yjseller.utils.Util;

/**
 * 商品库菜单选择栏
 * 
 */
public class GoodLibMenuLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Receives taps; it may stay null, and then taps only change colors and open or close the
     * popup.
     */
    private OnMenuLayoutClickListener listener = null;
    /**
     * Index 0 is the arrow used for an unselected row and index 1 the one for the selected row,
     * matching how switchTextColor picks them.
     */
    private final int[] arrowResId = { R.drawable.icon_arrow_black_x, R.drawable.icon_arrow_red_x };
    private Context context = null;
    /**
     * Tag of the text item currently colored as selected; it starts at 0, so the first item counts
     * as selected from the start.
     */
    private int curIndex = 0;

    private TextView tv_menu_first = null;
    private TextView tv_menu_second = null;
    private LinearLayout layout_menu_third_for_sort = null;
    private TextView tv_menu_third_sort_title = null;
    private ImageView iv_menu_search = null;

    /**
     * Each row pairs a text view with an optional arrow image and is indexed by the same tag used
     * in onClick; only tags 0 and 1 have rows. The text views are still null when this initializer
     * runs, so addToViewObject fills column 0 after inflation.
     */
    private Object[][] viewObject = { { tv_menu_first, null }, { tv_menu_second, null } };
    /**
     * Labels for the drop-down; while this is null or empty, tapping the sort item opens nothing.
     */
    private String[] orderSorts = null;

    private OrderMenuListPopWindow orderMenuPop = null;
    private OrderMenuFilterPopWindow orderFilter = null;

    public GoodLibMenuLayout(Context context) {
        this(context, null);
    }

    public GoodLibMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodLibMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Views must be inflated before the popup is built, because the popup's callback writes into
     * the sort title view.
     */
    private void init(Context context) {
        this.context = context;
        initView();
        initPopWindow();
    }

    private void initView() {
        // Inflated without a parent and then added with a height of 50 dp converted to pixels, so
        // this code sets the bar's height, not the layout file's root.
        View view = LayoutInflater.from(context).inflate(R.layout.goodlib_menu_layout, null);
        tv_menu_first = (TextView) view.findViewById(R.id.tv_menu_first);
        tv_menu_second = (TextView) view.findViewById(R.id.tv_menu_second);
        layout_menu_third_for_sort = (LinearLayout) view.findViewById(R.id.layout_menu_third_for_sort);
        tv_menu_third_sort_title = (TextView) view.findViewById(R.id.tv_menu_third_sort_title);
        iv_menu_search = (ImageView) view.findViewById(R.id.iv_menu_search);

        // Must run after the findViewById calls above; otherwise the selection table would keep
        // nulls and switchTextColor would dereference them.
        addToViewObject();

        // Tags 0 to 3 are the item indices handed to the listener, so changing them changes what
        // listeners receive.
        tv_menu_first.setOnClickListener(this);
        tv_menu_first.setTag(0);
        tv_menu_second.setOnClickListener(this);
        tv_menu_second.setTag(1);
        layout_menu_third_for_sort.setOnClickListener(this);
        layout_menu_third_for_sort.setTag(2);
        iv_menu_search.setOnClickListener(this);
        iv_menu_search.setTag(3);

        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dpToPx(context.getResources(), 50f)));
    }

    private void addToViewObject() {
        viewObject[0][0] = tv_menu_first;
        viewObject[1][0] = tv_menu_second;
    }

    private void initPopWindow() {
        orderMenuPop = new OrderMenuListPopWindow(context, true);
        // A chosen sort entry is reported as item 2 with its position in orderSorts; for example,
        // picking the second label gives onClick(2, 1).
        orderMenuPop.setOnItemClickListener(new OrderMenuListPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String menuName, int position) {
                tv_menu_third_sort_title.setText(menuName);
                if (listener != null) {
                    listener.onClick(2, position);
                }
            }

        });
    }

    private void dismissPopWin() {
        if (orderMenuPop != null) {
            orderMenuPop.dismissPopWin();
        }
    }

    @Override
    public void onClick(View view) {
        // Every view registered in initView has an Integer tag, so this cast holds for every click
        // routed here.
        int tag = (Integer) view.getTag();
        // Runs for every item before the switch; for the sort item and the search icon (tags 2 and
        // 3) it returns at once because they have no row in viewObject.
        switchTextColor(tag);
        switch (view.getId()) {
            case R.id.layout_menu_third_for_sort:
                if (orderSorts != null && orderSorts.length > 0) {
                    // Tapping the sort item toggles the popup, passing the arrow icon inside the
                    // sort layout along with the labels.
                    if (orderMenuPop.isShowing()) {
                        orderMenuPop.dismissPopWin();
                    } else {
                        orderMenuPop.showDrawDownMenu(view,
                                (ImageView) view.findViewById(R.id.iv_menu_third_sort_icon), orderSorts);
                    }
                }
                break;
            case R.id.tv_menu_first:
            case R.id.tv_menu_second:
            case R.id.iv_menu_search:
                if (listener != null) {
                    // Items without a sort list report -1 as the sort position.
                    listener.onClick(tag, -1);
                }
                break;
            default:
                break;
        }

    }

    private void switchTextColor(int index) {

        // Tapping the item that is already selected, or an index with no row, leaves the colors
        // unchanged.
        if (curIndex == index || index >= viewObject.length) {
            return;
        }
        TextView tv = (TextView) viewObject[index][0];
        ImageView iv = (ImageView) viewObject[index][1];

        tv.setTextColor(context.getResources().getColor(R.color.common_orange));
        if (iv != null) {
            iv.setImageResource(arrowResId[1]);
        }

        // The previous row is reset to black only after the new row is colored, and then curIndex
        // moves; for example, going from 0 to 1 turns item 1 orange and item 0 black.
        tv = (TextView) viewObject[curIndex][0];
        iv = (ImageView) viewObject[curIndex][1];
        tv.setTextColor(context.getResources().getColor(R.color.black));
        if (iv != null) {
            iv.setImageResource(arrowResId[0]);
        }
        curIndex = index;

    }

    public void setOnMenuLayoutClickListener(OnMenuLayoutClickListener l) {
        listener = l;
    }

    /**
     * position is the item tag from 0 to 3; sortPosition is the chosen index in the sort list, or
     * -1 for items that have none.
     */
    public static interface OnMenuLayoutClickListener {
        public void onClick(int position, int sortPosition);
    }

    public void setFirstMenuText(int rec) {
        tv_menu_first.setText(rec);
    }

    public void setFirstMenuText(String chars) {
        tv_menu_first.setText(chars);
    }

    /**
     * 隐藏第一菜单项
     * 
     * @param hide
     */
    public void hideFirstMenu(boolean hide) {
        tv_menu_first.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setSecondMenuText(int rec) {
        tv_menu_second.setText(rec);
    }

    public void setSecondMenuText(String chars) {
        tv_menu_second.setText(chars);
    }

    /**
     * 隐藏第二菜单项
     * 
     * @param hide
     */
    public void hideSecondMenu(boolean hide) {
        tv_menu_second.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setThirdMenuTextWithSorts(int rec, String[] sorts) {
        tv_menu_third_sort_title.setText(rec);
        this.setOrderArray(sorts);
    }

    public void setThirdMenuTextWithSorts(String chars, String[] sorts) {
        tv_menu_third_sort_title.setText(chars);
        this.setOrderArray(sorts);
    }

    /**
     * Stored by reference and read only when the sort item is tapped, so it can be set or replaced
     * at any time before then.
     */
    public void setOrderArray(String[] sorts) {
        orderSorts = sorts;
    }

    /**
     * 隐藏排序菜单项
     * 
     * @param hide
     */
    public void hideThirdMenu(boolean hide) {
        layout_menu_third_for_sort.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏搜索入口
     * 
     * @param hide
     */
    public void hideSearchMenu(boolean hide) {
        iv_menu_search.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

}
