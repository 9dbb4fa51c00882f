/*
 * Binds a list of PictureInfo entries to RecyclerView rows, one row per entry, with an
 * AllGoodsHolder filling each inflated row. Callers fill the list through getInfos and then notify
 * the adapter themselves, since nothing here triggers a refresh.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.viewholder.AllGoodsHolder;
import com.wellatra.indiana.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllGoodsAdapter extends BaseRecyclerViewAdapter {

    private Context mContext;
    /**
     * Backing list behind getInfos; its size is the item count and a row's position indexes it
     * directly.
     */
    private List<PictureInfo> infos = new ArrayList<>();

    public AllGoodsAdapter(Context m) {
        mContext = m;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        // No view type is pinned, so no row stays fixed.
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PictureInfo mPictureInfo = infos.get(position);
        // This cast holds because onCreateViewHolder only ever creates AllGoodsHolder instances.
        AllGoodsHolder allGoodsHolder = (AllGoodsHolder) holder;

        allGoodsHolder.setDataIntoView(mPictureInfo);
    }


    @Override
    public AllGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_indiana_layout_indiana, parent, false);
        return new AllGoodsHolder(view, mContext);
    }

    /**
     * Returns the field itself, so edits to it change what the adapter shows after the next notify
     * call.
     */
    public List<PictureInfo> getInfos() {
        return infos;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
