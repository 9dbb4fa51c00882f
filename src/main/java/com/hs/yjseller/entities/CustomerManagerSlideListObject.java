/*
 * One row of a slide list: a title, a count kept as text, and two flags, channel and selected,
 * that both default to false.
 */
package com.hs.yjseller.entities;

public class CustomerManagerSlideListObject extends BaseEntities {
    private boolean channel;
    private String title;
    private String count;
    /**
     * selected is a plain flag. Nothing here clears it on other rows, so whoever sets it must keep
     * any single-selection rule.
     */
    private boolean selected;

    public boolean isChannel() {
        return channel;
    }

    public void setChannel(boolean channel) {
        this.channel = channel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
