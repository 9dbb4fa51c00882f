/*
 * Shows a material's goods in a horizontally scrolling RecyclerView nested inside a list row, and
 * keeps that inner scroll position and the row height across rebinds. When scrolling settles, the
 * position and left offset of the first fully visible item are reported to the
 * OnViewScrollPositionListener together with the material. A caller can hand them back in a
 * ViewPositionRecord through setCachePotion, which setData then uses to restore the offset and
 * skip re-measuring. setCachePotion and setOnViewScrollListener therefore need to be called before
 * setData for a bind to use them.
 */
package com.hs.yjseller.home.adapter.HViewHolder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.ViewPositionRecord;
import com.hs.yjseller.home.adapter.HViewHolder.adapter.ScollGoodsAdapter;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.utils.ViewUtils;

public class FightScrollViewHolder extends SingleLineRecyclerViewHolder {
    private final RecyclerView recyclerView;
    private ViewPositionRecord viewPositionRecord;
    private OnViewScrollPositionListener listener;
    private MaterialInfo materialInfo;
    private final int MIN_X_DISTANCE = 50;

    public FightScrollViewHolder(View itemView, Context context) {
        super(itemView, context);
        // The item view must contain a RecyclerView with this id; the single ScollGoodsAdapter
        // created below is reused for every bind.
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        initRecyclerViewAttr();
    }

    private void initRecyclerViewAttr() {
        ScollGoodsAdapter scrollGoodsAdapter = new ScollGoodsAdapter(context);
        scrollGoodsAdapter.setOnItemClickLister(new ScollGoodsAdapter.ItemClickListener() {
            @Override
            public void onItemsClick(int pos, MarketProduct goods) {
                 // Every click is tagged with a fixed material type of 15 instead of the type held
                 // in materialInfo.
                 onItemClick(pos,goods.setMaterialType(15));

            }
        });
        recyclerView.setAdapter(scrollGoodsAdapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        // When no item fits fully, findFirstCompletelyVisibleItemPosition yields
                        // no position and findViewByPosition returns null, so nothing is reported.
                        View firstCompleteVisbleView = ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
                        if (firstCompleteVisbleView == null) {
                            break;
                        }
                        // The left edge in pixels relative to the RecyclerView, e.g. 24 when the
                        // item starts 24 px in; scrollToPositionWithOffset in setData takes the
                        // same value back.
                        int firstCompleteVisbleViewDx = firstCompleteVisbleView.getLeft();
                        int firstCompleteVisblefPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                        if(listener!=null){
                            listener.onViewScroll(firstCompleteVisbleViewDx,firstCompleteVisblefPosition,materialInfo);
                        }
                    }
                    break;
                }
            }
        });

    }

    public void setData(MaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
        ScollGoodsAdapter scollGoodsAdapter = (ScollGoodsAdapter) recyclerView.getAdapter();
        scollGoodsAdapter.setDataInfo(materialInfo);
        scollGoodsAdapter.notifyDataSetChanged();
        // Resets any scroll left over from the previous material bound to this reused holder, then
        // restores the cached position and offset when a record was given.
        recyclerView.scrollToPosition(0);
        if(viewPositionRecord!=null){
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(viewPositionRecord.getFirstCompleteVisblefPosition(),viewPositionRecord.getFirstCompleteVisbleViewDx());
        }
        setRecyclerViewHeight();
    }

    /**
     * Takes the cached height when it is positive. Otherwise it creates and binds a throwaway
     * holder for position 0, measures it, and reports the result through onCacheHeight so the
     * caller can cache it. The view is resized only if it has layout params, the height differs,
     * and the height is above 0. For example, a measured 300 px against a current 0 sets height
     * and minimum height to 300 and refreshes the adapter, while a repeat bind with 300 cached
     * changes nothing.
     */
    private void setRecyclerViewHeight(){
        ScollGoodsAdapter scollGoodsAdapter = (ScollGoodsAdapter) recyclerView.getAdapter();

        int recyclerViewHeight = 0;
        if(viewPositionRecord!=null) {
            recyclerViewHeight = viewPositionRecord.getRecyclerViewHeight();
        }
        if(recyclerViewHeight<=0) {  //重新计算章节的高度
            // Uses the view type of position 0 so the measured view is the same kind the adapter
            // creates for that position.
            RecyclerView.ViewHolder viewHolder = scollGoodsAdapter.onCreateViewHolder(recyclerView, scollGoodsAdapter.getItemViewType(0));
            scollGoodsAdapter.onBindViewHolder(viewHolder, 0);
             ViewUtils.measureView(viewHolder.itemView);
            recyclerViewHeight = viewHolder.itemView.getMeasuredHeight();
            if (listener != null) {
                listener.onCacheHeight(recyclerViewHeight,materialInfo);
            }
        }
        if(recyclerView.getLayoutParams()!=null && recyclerView.getLayoutParams().height!=(recyclerViewHeight) && recyclerViewHeight>0){     //重新设置高度,如果可以获取到高度
            recyclerView.getLayoutParams().height = recyclerViewHeight;
            recyclerView.setMinimumHeight(recyclerViewHeight);
            scollGoodsAdapter.notifyDataSetChanged();
        }
    }

    public MaterialInfo getMaterialInfo() {
        return materialInfo;
    }

    public FightScrollViewHolder setCachePotion(ViewPositionRecord viewPositionRecord){
        this.viewPositionRecord = viewPositionRecord;
        return this;
    }

    public void setOnViewScrollListener(OnViewScrollPositionListener listener ){
        this.listener = listener;
    }

    public OnViewScrollPositionListener getViewScrollListener(){
        return listener;
    }
    public interface OnViewScrollPositionListener{
        void onViewScroll(int firstCompleteVisbleViewDx, int firstCompleteVisblefPosition,MaterialInfo materialInfo);
        void onCacheHeight(int recyclerViewHeight,MaterialInfo materialInfo); // 设置recyclerViewHeight
    }

}
