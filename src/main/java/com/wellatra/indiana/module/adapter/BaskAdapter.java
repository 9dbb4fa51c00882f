/*
 * Feeds a RecyclerView with comment rows. setListsAndRefresh swaps in the list and redraws,
 * getItemCount takes its size from that list, onCreateViewHolder inflates the row layout into a
 * BaskHolder, and onBindViewHolder hands the comment at each position to that holder's setInfo. No
 * row type is pinned.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.indiana.entities.GoodsDetialComment;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * 我的晒单: one BaskHolder row per comment.
 */
public class BaskAdapter extends BaseRecyclerViewAdapter {

    Context context;
    List<GoodsDetialComment> lists;

    public BaskAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row. Null shows zero rows.
     */
    public void setListsAndRefresh(List<GoodsDetialComment> lists) {
        // The caller's list is kept as it is, so changes made to it later show only after another
        // refresh.
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_bask_item_indiana, parent, false);
        return new BaskHolder(view, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaskHolder) holder).setInfo(lists.get(position));
    }

    @Override
    public int getItemCount() {
        // Zero until a list is set, so RecyclerView binds no position and onBindViewHolder never
        // reads a null list.
        return lists == null ? 0 : lists.size();
    }
}
