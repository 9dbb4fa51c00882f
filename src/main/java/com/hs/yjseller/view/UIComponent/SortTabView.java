/*
 * Turns marketing material, picture records or ready-made menu items into a list of MenuItems and
 * shows them through one of two reusable child views, chosen by whether the column count is a
 * whole number. Each loader fills menuItemses and column. switchType then picks the view type and
 * re-routes the click listener to that child, and refreshViews makes that child the only one
 * shown. The MaterialInfo and PictureInfo loaders work only while menuItemses is null, so
 * cleanDatas must run before they can take new data; setData(List, float) always replaces the
 * list.
 */
package com.hs.yjseller.view.UIComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.sortbean.MenuItems;
import com.hs.yjseller.view.UIComponent.sortbean.MenuMode;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 列数为整数时显示为豆腐块，带小数时显示为可滚动菜单
 */
public class SortTabView extends LinearLayout {
    private final int MENUVIEW = 0;
    private final int BEANCURDVIEW = 1;
    private final int DEFAULY_TYPE = -1;
    /**
     * Stays -1 (DEFAULY_TYPE) until switchType first runs; setTextSize, setMenuMode and the
     * listener routing all branch on it.
     */
    private int type = -1;
    private float column;
    private OnItemClickListener listener;
    private Context context;
    private List<MenuItems> menuItemses;
    /**
     * Both children are built once in init and reused; refreshViews detaches whatever is showing
     * and adds back only the child for the current type.
     */
    private MenuView menuView;
    private BeancurdMenuView beancurdMenuView;
    /**
     * Pushed to the active child only by setData(MaterialInfo); the PictureInfo and List loaders
     * leave the child's mode unchanged.
     */
    private MenuMode menuMode = MenuMode.DEFAULT;

    public SortTabView(Context context) {
        this(context, null);
    }

    public SortTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        if (menuView == null) {
            menuView = new MenuView(context);
        }

        if (beancurdMenuView == null) {
            beancurdMenuView = new BeancurdMenuView(context);
        }
    }

    public void setData(MaterialInfo materialInfo) {
        // This loads only once. While menuItemses is non-null, later calls are ignored until
        // cleanDatas() sets it back to null. A null or empty material list is also ignored.
        // A column of zero or less is also ignored, as in setDataByPictureInfo.
        if (menuItemses == null && materialInfo != null && materialInfo.getMaterialList() != null && materialInfo.getMaterialList().size() > 0 && materialInfo.getColumn() > 0) {
            menuItemses = new ArrayList<MenuItems>();
            MenuItems menuItems;
            String url;
            for (MaterialInfo info : materialInfo.getMaterialList()) {
                menuItems = new MenuItems();
                menuItems.setItemName(info.getTitle());
                // Prefers the title icon and falls back to the picture URL when the icon URL is
                // empty.
                if (Util.isEmpty(info.getTitleIconUrl())) {
                    url = info.getPictureUrl();
                } else {
                    url = info.getTitleIconUrl();
                }
                menuItems.setHeadUrl(url);
                menuItems.setObject(info);
                menuItemses.add(menuItems);
            }
            column = materialInfo.getColumn();
            if (menuItemses == null || menuItemses.size() == 0) {
                setVisibility(GONE);
            } else {
                // switchType must come before setMenuMode, because setMenuMode only forwards to
                // the child that matches type; with type still -1 the mode would reach neither
                // child.
                switchType();
                setMenuMode(menuMode);
                refreshViews(materialInfo.getRatio());
            }
        }

    }

    public void setDataByPictureInfo(List<PictureInfo> pictureInfoList, float column, int txtHeight) {
        if (pictureInfoList == null || pictureInfoList.size() == 0 || column <= 0) {
            return;
        }

        if (menuItemses != null) {
            return;
        }

        menuItemses = new ArrayList<MenuItems>();
        MenuItems menuItems;
        for (PictureInfo pictureInfo : pictureInfoList) {
            menuItems = new MenuItems();
            menuItems.setItemName(pictureInfo.getTitle());
            menuItems.setObject(pictureInfo);
            menuItemses.add(menuItems);
        }
        this.column = column;
        if (menuItemses == null || menuItemses.size() == 0) {
            setVisibility(GONE);
        } else {
            // These settings go only to the scrolling menu child and are made before switchType,
            // so they are in place if a fractional column picks that child; the grid child gets
            // none of them.
            if (menuView != null) {
                menuView.setIsHiddenHeadIcon(true);
                menuView.setTextViewHeight(txtHeight);
            }
            switchType();
            refreshViews(1.0f);
        }
    }

    /**
     * Unlike the other loaders, this one replaces any current list, clears the children and makes
     * the view visible again before it checks the new list; it does not check column.
     */
    public void setData(List<MenuItems> menuItemses, float column) {
        removeAllViews();
        setVisibility(VISIBLE);
        this.menuItemses = menuItemses;
        this.column = column;
        if (this.menuItemses == null || menuItemses.size() == 0) {
            setVisibility(GONE);
        } else {
            switchType();
            refreshViews(1.0f);
        }
    }

    public void setData(MaterialInfo materialInfo, MenuMode menuMode) {
        // The mode is stored first so setData(MaterialInfo) can push it to the child; if data is
        // already loaded, that load is skipped and the mode waits for the next load after
        // cleanDatas.
        this.menuMode = menuMode;
        setData(materialInfo);
    }

    /**
     * Only the list and the children are reset; type and column keep their values until the next
     * load.
     */
    public void cleanDatas() {
        menuItemses = null;
        removeAllViews();
    }

    private void switchType() {
        // The cast truncates, so 4.0 leaves 0 and selects the grid, while 4.5 leaves 0.5 and
        // selects the scrolling menu.
        if (column - (int) column == 0) {
            type = BEANCURDVIEW;
        } else {
            type = MENUVIEW;
        }
        // Re-routing the stored listener makes the newly chosen child receive clicks and the other
        // child stop receiving them.
        if (listener != null) {
            setOnItemClickListener(listener);
        }
    }

    private void refreshViews(float ratio) {
        removeAllViews();
        if (type == MENUVIEW) {
            addView(refreshMenuView(ratio));
        } else if (type == BEANCURDVIEW) {
            addView(refreshBeancurdMenuView(ratio));
        }
    }

    private BeancurdMenuView refreshBeancurdMenuView(float ratio) {
        beancurdMenuView.setData(menuItemses, getRawCount((int) column), (int) column, ratio);
        return beancurdMenuView;
    }

    /**
     * Divides the item count by column, rounding up, with at least one row: 7 items in 3 columns
     * give 7 / 3 + 1 = 3 rows, and 2 items in 4 columns give 1 row.
     */
    private int getRawCount(int column) {
        int rawCount;
        if (menuItemses.size() <= column) {
            rawCount = 1;
        } else {
            if (menuItemses.size() % column == 0) {
                rawCount = menuItemses.size() / column;
            } else {
                rawCount = menuItemses.size() / column + 1;
            }
        }
        return rawCount;
    }

    private MenuView refreshMenuView(float ratio) {
        menuView.setData(menuItemses, column, 1.0f);
        return menuView;
    }

    /**
     * Only the scrolling menu child takes a text size; in grid mode or before any data, the call
     * has no effect.
     */
    public void setTextSize(float size) {
        if (type == MENUVIEW) {
            menuView.setTextSize(size);
        }
    }

    /**
     * Forwards without storing, so it affects only the child chosen by the last switchType and
     * does nothing while type is -1.
     */
    public void setMenuMode(MenuMode menuMode) {
        if (type == MENUVIEW) {
            menuView.setMenuMode(menuMode);
        } else if (type == BEANCURDVIEW) {
            beancurdMenuView.setMenuMode(menuMode);
        }
    }

    /**
     * The field keeps the first listener it is given, but the children receive the argument.
     * Before any data, both children get the argument; after that, both are cleared and only the
     * active child gets it back.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }
        if (type == DEFAULY_TYPE) {
            menuView.setOnItemClickListener(listener);
            beancurdMenuView.setOnItemClickListener(listener);
        } else {
            menuView.setOnItemClickListener(null);
            beancurdMenuView.setOnItemClickListener(null);
        }

        if (type == MENUVIEW) {
            menuView.setOnItemClickListener(listener);
        } else if (type == BEANCURDVIEW) {
            beancurdMenuView.setOnItemClickListener(listener);
        }
    }

    public static interface OnItemClickListener {
        void setOnItemClickListener(int position, Object object);
    }
}
