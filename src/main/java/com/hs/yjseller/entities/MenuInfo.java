package com.hs.yjseller.entities;

/**
 * One row of the more-menu pop-up; count is the badge text.
 */
public class MenuInfo {

    private int menuIconResId;
    private String menuName;
    private boolean needLoginClick;
    private String count;

    public int getMenuIconResId() {
        return menuIconResId;
    }

    public String getMenuName() {
        return menuName;
    }

    public boolean isNeedLoginClick() {
        return needLoginClick;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * A row whose click needs a signed-in user.
     */
    public MenuInfo(int menuIconResId, String menuName) {
        this(menuIconResId, menuName, true);
    }

    public MenuInfo(int menuIconResId, String menuName, boolean needLoginClick) {
        this.menuIconResId = menuIconResId;
        this.menuName = menuName;
        this.needLoginClick = needLoginClick;
    }
}
