/*
 * Shows a list of PictureInfo entries in a RecyclerView, one row per entry, each inflated from the
 * same layout and filled by AllGoodsHolder.setDataIntoView. Callers change the backing list
 * through getInfos, and this class never tells the view about those changes itself.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.module.treasure.adapter.viewholder.AllGoodsHolder;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.ArrayList;
import java.util.List;

public class AllGoodsAdapter extends BaseRecyclerViewAdapter {
    private Context mContext;
    /**
     * Starts empty and is never reassigned, so getItemCount and binding always read the same list
     * that callers filled through getInfos.
     */
    private List<PictureInfo> infos = new ArrayList<>();

    public AllGoodsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes this list directly, so it must stay in step with getItemCount
        // between changes and refreshes.
        PictureInfo mPictureInfo = infos.get(position);
        AllGoodsHolder AllGoodsHolder = (AllGoodsHolder) holder;
        AllGoodsHolder.setDataIntoView(mPictureInfo);
    }

    @Override
    public AllGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rob_trasure_left_home_layout, parent, false);
        return new AllGoodsHolder(view, mContext);
    }

    public List<PictureInfo> getInfos() {
        return infos;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
