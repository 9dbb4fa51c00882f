/*
 * Lists DbNumRecordList entries in a RecyclerView with AllNumHolder rows. setListsAndRefresh swaps
 * in a new list and redraws. Until it is called the list is null and getItemCount reports zero, so
 * no row is bound.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.DbNumRecordList;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;

import java.util.List;

public class AllNumAdapter extends BaseRecyclerViewAdapter {
        List<DbNumRecordList> lists;
        Context context;
        public AllNumAdapter(Context context){
                this.context = context;
        }
        /**
         * Keeps the caller's list reference as given, without copying it, and asks the view to
         * rebind every row.
         */
        public void setListsAndRefresh(List<DbNumRecordList> lists){
                this.lists = lists;
                this.notifyDataSetChanged();
        }

        @Override
        public boolean isPinnedItem(int viewType) {
                return false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_all_num_layout, parent, false);
                return new AllNumHolder(view, context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                AllNumHolder allHolder = (AllNumHolder) holder;
                allHolder.setInfo(lists.get(position));
                // Both branches set the divider because holders are recycled: a holder that last
                // showed the final row would otherwise keep its divider hidden. In a 4-item list
                // only position 3 hides it.
                if (lists != null && position == lists.size() -1 ){
                        allHolder.divider.setVisibility(View.GONE);
                }else {
                        allHolder.divider.setVisibility(View.VISIBLE);
                }
        }

        @Override
        public int getItemCount() {
                return lists == null ? 0 : lists.size();
        }
}
