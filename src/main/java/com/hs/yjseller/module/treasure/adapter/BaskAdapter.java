/*
 * Feeds GoodsDetialComment entries to a RecyclerView. setListsAndRefresh swaps the list and
 * redraws. onCreateViewHolder inflates adapter_bask_item into a BaskHolder, and onBindViewHolder
 * passes the entry at each position to its setInfo.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.GoodsDetialComment;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * The user's shared wins (bask posts), one BaskHolder row each.
 */
public class BaskAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    /**
     * Stored by reference, with no copy made, and null until first set. getItemCount reports that
     * null as zero rows.
     */
    private List<GoodsDetialComment> lists;

    public BaskAdapter(Context context) {
        this.context = context;
    }

    public void setListsAndRefresh(List<GoodsDetialComment> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public boolean isPinnedItem(int position) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView adds the view itself.
        return new BaskHolder(LayoutInflater.from(context).inflate(R.layout.adapter_bask_item, parent, false), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaskHolder) holder).setInfo(lists.get(position));
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }
}
