/*
 * Base for RecyclerView adapters that can tell whether a position holds a pinned item.
 */
package com.hs.yjseller.view.UIComponent.ExRecyclerView;

import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract boolean isPinnedItem(int position);

}
