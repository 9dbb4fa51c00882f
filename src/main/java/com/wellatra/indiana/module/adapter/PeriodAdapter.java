/*
 * Lists PictureInfo periods in a RecyclerView, showing each item's title as HTML. Tapping a row's
 * layout passes that PictureInfo to the PeriodClickListener. Data comes from the constructor or
 * from setDatasAndRefresh, which swaps the list reference and notifies the view. A listener has to
 * be set before the first tap, because each tap calls it directly.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.adapter.BaseRecyclerViewHolder.BaseRecyclerViewHolder;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;

import java.util.List;

public class PeriodAdapter extends BaseRecyclerViewAdapter {

    List<PictureInfo> datas;
    Context context;
    PeriodClickListener listener;

    public void setListener(PeriodClickListener listener) {
        this.listener = listener;
    }

    public PeriodAdapter(Context context) {
        this.context = context;
    }

    public PeriodAdapter(Context context, List<PictureInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout1 = LayoutInflater.from(context).inflate(R.layout.adapter_selectperiod_indiana_layout, parent, false);
        return new ViewHolder(layout1, context);
    }

    /**
     * The cast holds because onCreateViewHolder only creates this ViewHolder type. datas is
     * non-null here, since getItemCount reports 0 rows when it is null.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setTextView(datas.get(position));
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    /**
     * Only the reference is stored, so later changes to the caller's list show up on the next
     * refresh.
     */
    public void setDatasAndRefresh(List<PictureInfo> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before data arrives.
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        public TextView textView;
        public RelativeLayout layout;

        public ViewHolder(View view, Context context) {
            super(view, context);
            this.textView = (TextView) view.findViewById(R.id.select_period_num);
            this.layout = (RelativeLayout) view.findViewById(R.id.select_period_layout);
        }

        /**
         * The click listener is replaced on every bind, so the closure captures this row's current
         * item and not one from an earlier bind of the recycled holder.
         */
        public void setTextView(final PictureInfo detail) {
            this.textView.setText(Html.fromHtml(detail.getTitle()));
            this.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is always passed as 0; the PictureInfo itself identifies the
                    // row.
                    onItemClick(0, detail);
                }
            });
        }

        @Override
        protected void onItemClick(int position, Object obj) {
            super.onItemClick(position, obj);
            PictureInfo periodsDetail = (PictureInfo) obj;
            // Requires setListener to have been called first, since the listener is used without a
            // check.
            listener.periodClick(periodsDetail);
        }
    }

    public interface PeriodClickListener {
        void periodClick(PictureInfo detail);
    }
}
