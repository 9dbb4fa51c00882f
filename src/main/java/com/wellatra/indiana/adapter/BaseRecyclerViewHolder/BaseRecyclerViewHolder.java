package com.wellatra.indiana.adapter.BaseRecyclerViewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base row holder for the app's recycler lists. It keeps the screen width and density of its
 * context.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    protected Context context = null;

    protected int width = 0;
    protected float density = 0;

    public String pageName = null;//页面统计来源

    public BaseRecyclerViewHolder(View hiddenView) {
        this(hiddenView, null);
    }

    /**
     * Without a context the holder takes the one of its view.
     */
    public BaseRecyclerViewHolder(View hiddenView, Context context) {
        super(hiddenView);
        this.context = context != null ? context : hiddenView.getContext();
        width = this.context.getResources().getDisplayMetrics().widthPixels;
        density = this.context.getResources().getDisplayMetrics().density;
    }

    /**
     * A tap on the item at position; rows that react to taps override it.
     */
    protected void onItemClick(int position, Object object) {
    }
}
