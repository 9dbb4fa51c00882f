/*
 * Renders one mixed List<Object> as two kinds of rows. PictureInfo entries become content rows,
 * and any other entry becomes a time row showing its toString text. getItemViewType maps each
 * entry to 0 or 1, onCreateViewHolder inflates the layout for that number, and onBindViewHolder
 * fills the holder by its class, striping backgrounds by position.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class RecordAdapter extends BaseRecyclerViewAdapter {

    Context context;
    List<Object> lists;

    public RecordAdapter(Context context) {
        this.context = context;

    }

    /**
     * Keeps the caller's list reference and redraws every row; passing null yields an empty view
     * through getItemCount.
     */
    public void setLists(List<Object> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AttendRecordHolder holder;
        View view;
        // Type 0 is any entry that is not a PictureInfo. Both holders must be AttendRecordHolder
        // subclasses for the background cast in binding to work.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_attendrecord_layout_timeitem, parent, false);
            holder = new AttendTimeHolder(view, context);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_attendrecord_layout_contentitem, parent, false);
            holder = new AttendInfoHolder(view, context);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Stripes ignore the row kind: positions 0, 2 and 4 are gray, and odd positions are white.
        if (position % 2 == 0){
            ((AttendRecordHolder)holder).backGroud.setBackgroundColor(context.getResources().getColor(R.color.gray));
        } else {
            ((AttendRecordHolder)holder).backGroud.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        if (holder instanceof AttendTimeHolder){
            ((AttendTimeHolder) holder).setTime((lists.get(position)).toString());
        } else if (holder instanceof AttendInfoHolder) {
            PictureInfo detail = (PictureInfo) lists.get(position);
            ((AttendInfoHolder) holder).setInfo(detail);
            // Only the last position of the whole list passes false. With entries [text, info,
            // info], position 1 gets true and position 2 gets false.
            if (position == getItemCount()-1){
                ((AttendInfoHolder)holder).setLineGone(false);
            } else {
                ((AttendInfoHolder)holder).setLineGone(true);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object o = lists.get(position);
        int result = 0;
        if (o != null && o instanceof PictureInfo) {
            result = 1;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        if (lists == null) {
            return 0;
        } else {
            return lists.size();
        }
    }
}
