/*
 * RecyclerView adapter for latest-announced draws, where each XpictureInfo's index picks the row
 * type. Type 0 builds a LatestGetWardHolder. Type 1 builds a LatestCountTimeHolder, which receives
 * the finish listener. Callers fill the list returned by getInfos. The listener must be set before
 * countdown rows are created, because it is passed only at holder creation.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.library.net.bean.model.XpictureInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.viewholder.LatestCountTimeHolder;
import com.wellatra.indiana.module.adapter.viewholder.LatestGetWardHolder;
import com.hs.yjseller.module.treasure.adapter.viewholder.OnFinishListenner;
import com.wellatra.indiana.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @TODO 最新揭晓adapter
 */

public class LatestPublishAdapter extends BaseRecyclerViewAdapter {
    private OnFinishListenner mOnFinishListenner;
    private List<XpictureInfo> infos = new ArrayList<>();

    public LatestPublishAdapter(Context m) {
        // The context is used for every inflation in onCreateViewHolder. Replacing it through
        // setmContext affects only rows created afterwards.
        mContext = m;
    }

    public void setmOnFinishListenner(OnFinishListenner mOnFinishListenner) {
        this.mOnFinishListenner = mOnFinishListenner;
    }

    /**
     * 上下文
     */
    private Context mContext;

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
        // The row type is looked up again from the item, so the cast matches the holder that
        // onCreateViewHolder built for that same index.
        if (getItemViewType(position) == 0) {
            ((LatestGetWardHolder)holder).setDataIntoView(mPictureInfo);
        } else if (getItemViewType(position) == 1) {
            ((LatestCountTimeHolder)holder).setDataIntoView(mPictureInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            //查看中奖
            case 0:
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.adapter_lastpublish_lv_item_type_two_indiana, parent, false);
                holder = new LatestGetWardHolder(view, mContext);
                break;
            //倒计时
            case 1:
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.adapter_robtreasure_lv_item_indiana, parent, false);
                holder = new LatestCountTimeHolder(view, mContext, mOnFinishListenner);
                break;
        }
        return holder;
    }

    public List<XpictureInfo> getInfos() {
        return infos;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the data, so every item's index must be 0 or 1 to
        // match a case in onCreateViewHolder.
        return infos.get(position).getIndex();
    }
}
