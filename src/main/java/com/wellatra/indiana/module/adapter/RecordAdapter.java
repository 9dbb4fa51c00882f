/*
 * Shows a mixed list in a RecyclerView. String or null entries become time rows (view type 0) and
 * PictureInfo entries become info rows (view type 1). getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row by its
 * holder class. Backgrounds alternate by position. setLists swaps the list and refreshes.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;

import java.util.List;

public class RecordAdapter extends BaseRecyclerViewAdapter {

    List<Object> lists;
    Context context;

    public RecordAdapter(Context context) {
        this.context = context;
    }

    public void setLists(List<Object> lists) {
        this.lists = lists;
        this.notifyDataSetChanged();
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AttendRecordHolder mAttendHolder;

        // Type 0 gets the time layout and holder, and every other type gets the info layout and
        // holder.
        if (viewType == 0) {
            View layout = LayoutInflater.from(context).inflate(R.layout.adapter_attendrecord_indiana_layout2, parent, false);
            mAttendHolder = new AttendTimeHolder(layout, context);
        } else {
            View layout = LayoutInflater.from(context).inflate(R.layout.adapter_attendrecord_indiana_layout, parent, false);
            mAttendHolder = new AttendInfoHolder(layout, context);
        }
        return mAttendHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stripes count across both row kinds: position 0 is gray, position 1 white, position 2
        // gray again.
        if (position % 2 == 0) {
            ((AttendRecordHolder) holder).backGroud.setBackgroundColor(context.getResources().getColor(R.color.gray));
        } else {
            ((AttendRecordHolder) holder).backGroud.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // The branch follows the holder class chosen from the view type, so time rows show the
        // entry's toString and info rows cast the entry to PictureInfo.
        if (holder instanceof AttendTimeHolder) {
            ((AttendTimeHolder) holder).setTime(lists.get(position).toString());
        } else if (holder instanceof AttendInfoHolder) {
            PictureInfo travelSlaveDetail = (PictureInfo) lists.get(position);
            ((AttendInfoHolder) holder).setInfo(travelSlaveDetail);
            // Only the last position in the list passes false to setLineGone, and every other info
            // row passes true. With 3 items, position 2 gets false.
            if (position == getItemCount() - 1) {
                ((AttendInfoHolder) holder).setLineGone(false);
            } else {
                ((AttendInfoHolder) holder).setLineGone(true);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Entries that are neither String, null nor PictureInfo also stay at 0. For example
        // ["10:00", info, info] gives types 0, 1, 1.
        int result = 0;
        Object object = lists.get(position);
        if (object instanceof String || object == null) {
            result = 0;
        } else if (object instanceof PictureInfo) {
            result = 1;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }


}
