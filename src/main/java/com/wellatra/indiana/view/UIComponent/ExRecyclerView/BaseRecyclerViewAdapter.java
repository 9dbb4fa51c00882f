/*
 * Declares a RecyclerView adapter base whose subclasses must report, for each adapter position,
 * whether that item is pinned.
 */
package com.wellatra.indiana.view.UIComponent.ExRecyclerView;

import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public abstract boolean isPinnedItem(int position);
}
