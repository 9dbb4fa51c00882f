/*
 * RecyclerView adapter for SuggestVo suggestion entries. Each row is inflated from one layout and
 * bound through RelatedViewHolder, which also receives the position, the item id and the
 * onItemClickListener inherited from the base adapter.
 */
package com.hs.yjseller.module.search.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomRecyclerBaseAdapter;
import com.hs.yjseller.module.search.viewholder.RelatedViewHolder;
import com.wellatra.library.net.bean.model.SuggestVo;

public class RelatedAdapter extends CustomRecyclerBaseAdapter<SuggestVo>{

    public RelatedAdapter(Activity context) {
        super(context);
    }
    public RelatedAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public RelatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelatedViewHolder(inflater.inflate(R.layout.adapter_histroy_item_v4, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelatedViewHolder relatedViewHolder = (RelatedViewHolder)holder;
        SuggestVo suggestVo = dataList.get(position);
        relatedViewHolder.setData(suggestVo);
        // Click wiring is redone on every bind, so a reused holder reports its current position
        // and id.
        relatedViewHolder.setClick(position, getItemId(position),onItemClickListener);
    }
}
