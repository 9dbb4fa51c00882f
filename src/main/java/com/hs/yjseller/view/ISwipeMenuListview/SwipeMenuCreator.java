/*
 * Callback that fills the given SwipeMenu with its menu items.
 */
package com.hs.yjseller.view.ISwipeMenuListview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
