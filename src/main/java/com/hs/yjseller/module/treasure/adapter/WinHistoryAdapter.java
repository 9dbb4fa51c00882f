/*
 * Feeds GetDBRecord entries to a RecyclerView. setListsAndRefresh swaps the list and redraws.
 * onCreateViewHolder inflates adapter_win_history_item into a WinHistoryHolder, and
 * onBindViewHolder passes the record at each position to its setInfo.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.library.net.bean.model.GetDBRecord;

import java.util.List;

/**
 * The user's won draws, one WinHistoryHolder row each.
 */
public class WinHistoryAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    /**
     * Stored by reference, with no copy made, and null until first set. getItemCount reports that
     * null as zero rows.
     */
    private List<GetDBRecord> lists;

    public WinHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setListsAndRefresh(List<GetDBRecord> lists) {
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
        return new WinHistoryHolder(LayoutInflater.from(context).inflate(R.layout.adapter_win_history_item, parent, false), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WinHistoryHolder) holder).setInfo(lists.get(position));
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }
}
