/*
 * Integer codes for kinds of UI components, kept as public static constants in one holder class.
 */
package com.hs.yjseller.view.UIComponent;

/**
 * Has no state and no behavior; all eighteen values are distinct, so any of them can serve as a
 * case in the same switch without clashing.
 */
public class UIComponentIndex {
    public static final int SINGLE_PICTURE = 0;
    public static final int AUTO_BROADCAST = 7;//自动播报
    public static final int BANNER = 13;
    public static final int BUYER_NOTICE = 11;
    public static final int FIGHT_GOODS = 18;//pk商品
    public static final int FIGHT_OR_HSCROLL_GOODS = 102;
    public static final int GRID_GOOD = 200;
    public static final int HSCROLL_GOODS = 15;//滚动商品样式
    public static final int MENU_VIEW = 6;
    public static final int MENU_VIEW_WITH_LABLE = 17;
    public static final int MULTI_GOODS = 4;
    public static final int MULTI_PICTURE = 3;
    public static final int MULTI_STYLE_GOODS = 100;
    public static final int NAVIGATOR = 5;
    public static final int NOTICE = 101;
    public static final int TRYOUT_GOODS = 25;//试运营商品样式
    public static final int WEB_VIEW = 1001;
    public static final int SORT_BAR = 201;
}
