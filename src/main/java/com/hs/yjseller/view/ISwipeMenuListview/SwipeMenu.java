/*
 * Holds the ordered list of SwipeMenuItem buttons for one row, the context used to build their
 * views, and a view type number. SwipeMenuLayout reads the items in list order to place the
 * buttons left to right and reports clicks by that index.
 */
package com.hs.yjseller.view.ISwipeMenuListview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown when a row of a SwipeMenuListView is swiped open.
 */
public class SwipeMenu {

    private Context context;
    /**
     * getMenuItems returns this list itself, so changes made through it change the menu.
     */
    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();
    /**
     * Stays 0 unless setViewType is called.
     */
    private int viewType;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public void removeMenuItem(SwipeMenuItem item) {
        menuItems.remove(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return menuItems.get(index);
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
