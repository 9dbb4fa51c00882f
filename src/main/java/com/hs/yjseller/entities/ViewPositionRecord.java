/*
 * Plain holder of a horizontal list's scroll state: the first fully visible item's position, its
 * horizontal offset, and the list height, all set and read through accessors.
 */
package com.hs.yjseller.entities;

/**
 * Scroll state of a horizontal list, kept so a recycled row can be put back where it was.
 */
public class ViewPositionRecord {

    /**
     * Horizontal offset of the first fully visible item; paired with its position, it lets a row
     * that was reused be scrolled back to the same place.
     */
    private int firstCompleteVisbleViewDx;
    private int firstCompleteVisblefPosition;
    /**
     * Stays 0 until set, like the other two fields.
     */
    private int recyclerViewHeight;

    public int getFirstCompleteVisbleViewDx() {
        return firstCompleteVisbleViewDx;
    }

    public void setFirstCompleteVisbleViewDx(int firstCompleteVisbleViewDx) {
        this.firstCompleteVisbleViewDx = firstCompleteVisbleViewDx;
    }

    public int getFirstCompleteVisblefPosition() {
        return firstCompleteVisblefPosition;
    }

    public void setFirstCompleteVisblefPosition(int firstCompleteVisblefPosition) {
        this.firstCompleteVisblefPosition = firstCompleteVisblefPosition;
    }

    public int getRecyclerViewHeight() {
        return recyclerViewHeight;
    }

    public void setRecyclerViewHeight(int recyclerViewHeight) {
        this.recyclerViewHeight = recyclerViewHeight;
    }
}
