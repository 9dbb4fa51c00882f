/*
 * Shows one MaterialInfo's products as a horizontally scrolling row inside an outer list, and
 * keeps track of where the user left that row. The constructor gives the inner RecyclerView a
 * horizontal LinearLayoutManager and a ScollGoodsAdapter, and the adapter's item clicks go to the
 * holder's onItemClick. When scrolling settles, the left edge and position of the first fully
 * visible item go to the OnViewScrollPositionListener. The caller can hand those values back as a
 * ViewPositionRecord through setCachePotion. setGoodsList then uses that record to restore the
 * offset and to reuse a cached height, so setCachePotion has to be called before setGoodsList.
 */
package com.hs.yjseller.module.earn.adapter.ChViewHolder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.ViewPositionRecord;
import com.hs.yjseller.home.adapter.HViewHolder.adapter.ScollGoodsAdapter;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.utils.ViewUtils;

/**
 * <ul>
 * <li>处理横向滚动商品 相关业务</li>
 * </ul>
 *
 */
public class GoodsScrollViewHolderSingleLine extends SingleLineRecyclerViewHolder {

    private LinearLayout scrollLayout = null;
    private RecyclerView recyclerView = null;

    private int margin = 10;
    /**
     * Set by setGoodsList and sent back in every listener callback, so the receiver knows which
     * material a scroll position or height belongs to.
     */
    private MaterialInfo materialInfo = null;                                     /** 物料数据对象 */
    /**
     * Supplied by setCachePotion. When it is non-null, setGoodsList restores the scroll from it
     * and setRecyclerViewHeight uses its height if that height is positive.
     */
    private ViewPositionRecord viewPositionRecord = null;
    private OnViewScrollPositionListener listener = null;

    private final int MIN_X_DISTANCE = 50;

    /**
     * In onViewScroll, x is the pixel left edge of the item and y is an adapter position, not a
     * vertical coordinate. onCacheHeight runs only after a height has just been measured.
     */
    public interface OnViewScrollPositionListener{
        public void onViewScroll(int x,int y,MaterialInfo materialInfo);
        public void onCacheHeight(int h,MaterialInfo materialInfo);
    }

    public GoodsScrollViewHolderSingleLine(View root, Context context) {
        super(root, context);
        // Turns 10 dp into pixels; for example, a density of 3.0 gives 30 px.
        margin = (int) (margin * context.getResources().getDisplayMetrics().density);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // The scroll listener and setGoodsList both cast the layout manager to
        // LinearLayoutManager, so it must stay that type.
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false));
        initRecyclerViewAttr();
    }

    // 初始化
    private void initRecyclerViewAttr() {

        final ScollGoodsAdapter scrollGoodsAdapter = new ScollGoodsAdapter(context);
        scrollGoodsAdapter.setOnItemClickLister(new ScollGoodsAdapter.ItemClickListener() {
            @Override
            public void onItemsClick(int position,MarketProduct marketProduct) {
                GoodsScrollViewHolderSingleLine.this.onItemClick(position,marketProduct);
            }
        });
        // setGoodsList and setRecyclerViewHeight get the adapter back through getAdapter() and
        // cast it, so this must stay the only adapter installed.
        recyclerView.setAdapter(scrollGoodsAdapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only SCROLL_STATE_IDLE is handled, so the position is reported once each time
                // the row comes to rest, not on every scrolled frame.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        View firstCompleteVisbleView = ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
                        // The left edge is in pixels relative to the RecyclerView. It is later
                        // passed as the offset to scrollToPositionWithOffset, which puts the same
                        // item back at the same distance from the start.
                        int firstCompleteVisbleViewDx = firstCompleteVisbleView.getLeft();
                        if(listener != null){
                            listener.onViewScroll(firstCompleteVisbleViewDx,((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition(),materialInfo);
                        }
                        break;
                }
            }

        });
    }

    public void setGoodsList(MaterialInfo materialInfo){

        this.materialInfo = materialInfo;
        final ScollGoodsAdapter scollGoodsAdapter = (ScollGoodsAdapter) recyclerView.getAdapter();
        scollGoodsAdapter.setIsGFPage(true);
        scollGoodsAdapter.setDataInfo(materialInfo);
        scollGoodsAdapter.notifyDataSetChanged();
        // Resets to the start first, so a recycled holder never keeps the scroll of the material
        // it showed before. A cached record below then overrides this reset.
        recyclerView.scrollToPosition(0);
        // Restores the saved item position and its pixel offset, as reported earlier through
        // onViewScroll.
        if(viewPositionRecord != null){
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(viewPositionRecord.getFirstCompleteVisblefPosition(), viewPositionRecord.getFirstCompleteVisbleViewDx());
        }

        // 重置RecyclerView大小
        setRecyclerViewHeight();
    }

    /**
     * Takes the height from the record when it is positive. Otherwise it creates and binds a spare
     * holder for item 0, measures it off-screen and reports the result through onCacheHeight, so
     * the next bind can skip measuring. For example, a record height of 0 leads to measuring 420
     * px, which the listener caches; on the next bind h is 420 straight away.
     */
    private void setRecyclerViewHeight(){
        final ScollGoodsAdapter scollGoodsAdapter = (ScollGoodsAdapter) recyclerView.getAdapter();
        int h = viewPositionRecord != null ? viewPositionRecord.getRecyclerViewHeight():0;
        if(h <= 0){
            // Item 0's height is used as the height of the whole row.
            RecyclerView.ViewHolder viewHolder = scollGoodsAdapter.onCreateViewHolder(recyclerView, scollGoodsAdapter.getItemViewType(0));
            scollGoodsAdapter.onBindViewHolder(viewHolder, 0);
            ViewUtils.measureView(viewHolder.itemView);
            h = viewHolder.itemView.getMeasuredHeight();
            if(listener != null){
                listener.onCacheHeight(h,materialInfo);
            }
        }

        // Resizes only when layout params exist, the height really changes and it is positive, so
        // binding the same material again causes no extra relayout. notifyDataSetChanged then
        // rebinds the children at the new height.
        if (recyclerView.getLayoutParams() != null && recyclerView.getLayoutParams().height != h && h > 0) {
            recyclerView.getLayoutParams().height = h;
            recyclerView.setMinimumHeight(h);
            scollGoodsAdapter.notifyDataSetChanged();
        }
    }

    public MaterialInfo getMaterialInfo(){
        return this.materialInfo;
    }

    /**
     * Returns this so calls can be chained before setGoodsList. Passing null clears the record,
     * and the next bind then measures again.
     */
    public GoodsScrollViewHolderSingleLine setCachePotion(ViewPositionRecord viewPositionRecord){
        this.viewPositionRecord = viewPositionRecord;
        return this;
    }
    public void setOnViewScrollListener(OnViewScrollPositionListener listener){
        this.listener = listener;
    }
    public OnViewScrollPositionListener getViewScrollListener(){
        return this.listener;
    }
}
