/*
 * Feeds a RecyclerView with product cards drawn from one MaterialInfo's goods list. Each row is
 * inflated from a layout and wrapped in a ScollerViewHolder. That holder is given the list size,
 * the page flag, the product, the column count and the ratio before it lays itself out. Clicks
 * travel from the holder's own listener through this adapter to the outer ItemClickListener.
 */
package com.hs.yjseller.home.adapter.HViewHolder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;

public class ScollGoodsAdapter extends RecyclerView.Adapter {

    private boolean isGFPage = false;
    private Context context;
    /**
     * Source of the rows; while it or its goods list is null, the adapter reports zero items and
     * binds nothing.
     */
    MaterialInfo materialInfo;


    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemsClick(int pos, MarketProduct marketProduct);
    }

    public ScollGoodsAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickLister(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the new source and does not notify the RecyclerView, so the caller has to
     * trigger a refresh for the change to show.
     */
    public void setDataInfo(MaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
    }

    /**
     * Read at bind time, so it only affects holders bound after the call.
     */
    public void setIsGFPage(boolean isGFPage) {
        this.isGFPage = isGFPage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.uicomponent_hscoller_goods_view, parent, false);
        return new ScollerViewHolder(parent, view, context);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The size check keeps a stale position from indexing past a shorter list; such a holder
        // keeps whatever it showed before.
        if (materialInfo != null && materialInfo.getGoodsList() != null && position < materialInfo.getGoodsList().size()) {
            ((ScollerViewHolder) holder)
                    .setTotalSize(materialInfo.getGoodsList().size())
                    .setIsGFPage(isGFPage)
                    .setGoodInfo(materialInfo.getGoodsList().get(position), materialInfo.getColumn(), materialInfo.getRatio(), position);
            ((ScollerViewHolder) holder).setOnItemClickListener(new ScollerViewHolder.GoodsItemClickListener() {
                @Override
                public void onGoodsItemClick(int position, MarketProduct marketProduct) {
                    if (listener != null) {
                        listener.onItemsClick(position, marketProduct);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return materialInfo != null && materialInfo.getGoodsList() != null ? materialInfo.getGoodsList().size() : 0;
    }
}
