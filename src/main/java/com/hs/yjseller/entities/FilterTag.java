/*
 * Describes one selectable tag: an id, a title, a sku count kept as text, a parent name, a checked
 * flag and three int resource ids for its background and its left and right drawables. All of them
 * are plain stored values with no logic.
 */
package com.hs.yjseller.entities;

public class FilterTag extends BaseEntities {
    /**
     * checked defaults to false, so a new tag starts unchecked.
     */
    private boolean checked;
    private String id;
    private String title;
    /**
     * skuNum is text; nothing here parses it, so a non-numeric value is kept as is.
     */
    private String skuNum;
    private String parentName;
    /**
     * backgroundResId, leftDrawableResId and rightDrawableResId are ints that read 0 when never
     * set. A stored 0 therefore looks the same as a missing id.
     */
    private int backgroundResId;
    private int leftDrawableResId;
    private int rightDrawableResId;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSkuNum() {
        return skuNum;
    }

    public void setSkuNum(String skuNum) {
        this.skuNum = skuNum;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }
}
