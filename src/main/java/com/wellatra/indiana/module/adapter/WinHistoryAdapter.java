/*
 * Feeds a RecyclerView with win record rows. The caller sets the list with setListsAndRefresh,
 * which redraws every row, getItemCount is that list's size, each row is a WinHistoryHolder
 * inflated from its own layout, and binding passes the record at the row's position to the
 * holder's setInfo. isPinnedItem answers false for every view type.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.library.net.bean.model.GetDBRecord;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * 中奖记录: one WinHistoryHolder row per record.
 */
public class WinHistoryAdapter extends BaseRecyclerViewAdapter {

    Context context;
    List<GetDBRecord> lists;

    public WinHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row. Null shows zero rows.
     */
    public void setListsAndRefresh(List<GetDBRecord> lists) {
        // Only the reference is stored, so later edits to the caller's list appear only after
        // another refresh call.
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_win_history_item_indiana, parent, false);
        return new WinHistoryHolder(view, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WinHistoryHolder) holder).setInfo(lists.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which keeps onBindViewHolder from being called before any
        // list exists.
        return lists == null ? 0 : lists.size();
    }
}
