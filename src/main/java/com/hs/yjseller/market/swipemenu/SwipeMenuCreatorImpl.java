/*
 * Builds a swipe menu by adding a single delete item, created from the stored context, to whatever
 * SwipeMenu the list passes in.
 */
package com.hs.yjseller.market.swipemenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuCreator;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuItem;

/**
 * Gives every row one red delete button (menu index 0), 90dp wide.
 */
public class SwipeMenuCreatorImpl implements SwipeMenuCreator {

    /**
     * Used both to build the menu item and to read display metrics for the width.
     */
    private Context context;

    public SwipeMenuCreatorImpl(Context context) {
        this.context = context;
    }

    @Override
    public void create(SwipeMenu menu) {
        // A new item is made on every call, so no two menus share an item object.
        SwipeMenuItem deleteItem = new SwipeMenuItem(context);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // Converts 90dp to pixels with the screen's metrics; at a density of 2.0 the button is
        // 180px wide.
        deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                context.getResources().getDisplayMetrics()));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(16);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
