/*
 * Shows a RecyclerView list of XpictureInfo items, where each item's own index value is its view
 * type. Index 0 uses the award layout and LatestGetWardHolder, and index 1 uses the countdown
 * layout and LatestCountTimeHolder, which also receives the finish listener. Callers fill the list
 * through getInfos and notify the adapter, and set the finish listener before countdown rows are
 * created.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.module.treasure.adapter.viewholder.LatestCountTimeHolder;
import com.hs.yjseller.module.treasure.adapter.viewholder.LatestGetWardHolder;
import com.hs.yjseller.module.treasure.adapter.viewholder.OnFinishListenner;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.library.net.bean.model.XpictureInfo;

import java.util.ArrayList;
import java.util.List;

public class LatestPublishAdapter extends BaseRecyclerViewAdapter {

    /**
     * Used only to inflate rows, so replacing it through setmContext affects only holders created
     * afterwards.
     */
    private Context mContext;
    private List<XpictureInfo> infos = new ArrayList<>();
    /**
     * Given to countdown holders only when they are created; a listener set later does not reach
     * existing holders.
     */
    private OnFinishListenner mOnFinishListenner;

    public LatestPublishAdapter(Context  m) {
        this.mContext = m;
    }

    public void setmOnFinishListenner(OnFinishListenner mOnFinishListenner) {
        this.mOnFinishListenner = mOnFinishListenner;
    }



    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        XpictureInfo mPictureInfo = infos.get(position);

        // Only index values 0 and 1 are bound; any other index matches no branch.
        if (getItemViewType(position) == 0) {
            ((LatestGetWardHolder) holder).setDataIntoView(mPictureInfo);
        } else if (getItemViewType(position) == 1) {
            ((LatestCountTimeHolder) holder).setDataIntoView(mPictureInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_lastpublish_lv_item_type_two, parent, false);
                holder = new LatestGetWardHolder(view, mContext);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_robtreasure_lv_item, parent, false);
                holder = new LatestCountTimeHolder(view, mContext, mOnFinishListenner);
                break;
        }
        return holder;
    }

    /**
     * Returns the adapter's own list; callers change it in place and then notify.
     */
    public List<XpictureInfo> getInfos() {
        return infos;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout is chosen by the data: an item whose getIndex() is 1 is shown as a countdown
        // row.
        return infos.get(position).getIndex();
    }


}
