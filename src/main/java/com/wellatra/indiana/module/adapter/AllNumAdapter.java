/*
 * Shows a list of DbNumRecordList records, one AllNumHolder row each, and hides the divider under
 * the final row. The whole list is replaced through setListsAndRefresh, which also redraws; until
 * that first call the list is null and the adapter reports zero items.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.entities.DbNumRecordList;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;

import java.util.List;

public class AllNumAdapter extends BaseRecyclerViewAdapter {

    Context context;
    List<DbNumRecordList> lists;

    public AllNumAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and triggers a full redraw.
     */
    public void setListsAndRefresh(List<DbNumRecordList> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_all_num_indiana_layout, parent, false);
        return new AllNumHolder(view, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AllNumHolder allHolder = (AllNumHolder) holder;
        allHolder.setInfo(lists.get(position));

        // The last row shows no divider, and every other row turns it back on, because holders are
        // recycled between positions.
        if (lists != null && position == lists.size() - 1) {
            allHolder.divider.setVisibility(View.GONE);
        } else {
            allHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lists == null ? 0 : lists.size();

    }
}
