/*
 * Describes one menu entry by its name plus one of three kinds of value, chosen by which
 * constructor is used. It can also carry a position, a sort direction and an element id. The
 * sort-direction shortcuts and setElementid return this, so they can be chained right after
 * construction.
 */
package com.hs.yjseller.entities;

/**
 * One tab or menu entry: a display name plus the code it stands for, given as an int (type), a
 * string (typeStr) or a flag (valueBoolean) depending on the menu.
 */
public class GuideMenuInfo extends BaseEntities {
    public static final String ORDER_TYPE_ASC = "asc";
    public static final String ORDER_TYPE_DESC = "desc";

    private String menuName;
    private int type;
    private String typeStr;
    private int position;
    private boolean valueBoolean;
    /**
     * orderType is null until set. setOrderType accepts any string, while setOrderTypeASC and
     * setOrderTypeDESC store the constants asc and desc.
     */
    private String orderType;
    private String elementid;

    /**
     * Each constructor fills only its own value and the others keep Java defaults. For example,
     * new GuideMenuInfo("All", 3) leaves typeStr null, valueBoolean false and position 0.
     */
    public GuideMenuInfo(String menuName, int type) {
        this.menuName = menuName;
        this.type = type;
    }

    public GuideMenuInfo(String menuName, boolean valueBoolean) {
        this.menuName = menuName;
        this.valueBoolean = valueBoolean;
    }

    public GuideMenuInfo(String menuName, String typeStr) {
        this.menuName = menuName;
        this.typeStr = typeStr;
    }

    /**
     * Only this constructor sets position: called with ("New", "new", 2), getPosition returns 2,
     * while every other constructor leaves it 0.
     */
    public GuideMenuInfo(String menuName, String typeStr, int position) {
        this.menuName = menuName;
        this.typeStr = typeStr;
        this.position = position;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isValueBoolean() {
        return valueBoolean;
    }

    public void setValueBoolean(boolean valueBoolean) {
        this.valueBoolean = valueBoolean;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Returns this, so new GuideMenuInfo("Price", "price").setOrderTypeASC().setElementid("e1")
     * builds the entry in one expression.
     */
    public GuideMenuInfo setOrderTypeASC() {
        this.orderType = ORDER_TYPE_ASC;
        return this;
    }

    public GuideMenuInfo setOrderTypeDESC() {
        this.orderType = ORDER_TYPE_DESC;
        return this;
    }

    public String getElementid() {
        return elementid;
    }

    public GuideMenuInfo setElementid(String elementid) {
        this.elementid = elementid;
        return this;
    }
}
