/*
 * Shows a RecyclerView list of period choices from PictureInfo items, with each title rendered as
 * HTML in a single row layout. Tapping a row goes through the holder's onItemClick override, which
 * runs the base handling and then passes the tapped PictureInfo to the PeriodClickListener. Data
 * comes from the constructor or from setDatasAndRefresh. The listener must be set before any row
 * is tapped, because it is called without a null check.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.BaseRecyclerViewHolder;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class PeriodAdapter extends BaseRecyclerViewAdapter {


    public void setListener(PeriodClickListener listener) {
        this.listener = listener;
    }

    /**
     * Read when a row is tapped, not when it is bound, so a listener set after binding still
     * reaches existing rows.
     */
    PeriodClickListener listener;
    Context context;
    /**
     * Null when the one-argument constructor is used; getItemCount then reports 0 until
     * setDatasAndRefresh supplies a list.
     */
    List<PictureInfo> datas;

    public PeriodAdapter(Context context) {
        this.context = context;
    }

    public PeriodAdapter(Context context, List<PictureInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layout = LayoutInflater.from(context).inflate(R.layout.adapter_selectperiod_layout, parent, false);
        // There is only one view type, so every row uses the same layout and holder.
        return new ViewHolder(layout, context);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((ViewHolder) holder).setTextView(datas.get(position));
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setDatasAndRefresh(List<PictureInfo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    public class ViewHolder extends BaseRecyclerViewHolder {

        public TextView textView;
        public RelativeLayout layout;

        public ViewHolder(View view, Context context) {
            super(view, context);
            textView = (TextView) view.findViewById(R.id.select_period_num);
            layout = (RelativeLayout) view.findViewById(R.id.select_period_layout);
        }

        public void setTextView(final PictureInfo detail) {
            textView.setText(Html.fromHtml(detail.getTitle()));
            // Each bind sets a new listener bound to the current item, so a recycled holder
            // reports the item it now shows, always with index 0.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {ViewHolder.this.onItemClick(0,detail);
                }
            });

        }

        @Override
        protected void onItemClick(int index, Object object) {
            // The base class handling runs first, and then the object is cast back to the
            // PictureInfo that was bound.
            super.onItemClick(index, object);

            PictureInfo detail = (PictureInfo) object;
            listener.periodClick(detail);
        }
    }
    /**
     * Implemented by the screen that hosts the list to receive the chosen period.
     */
    public interface PeriodClickListener{
        void periodClick(PictureInfo detail);
    }
}
