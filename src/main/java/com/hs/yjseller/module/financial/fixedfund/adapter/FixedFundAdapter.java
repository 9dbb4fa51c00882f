/*
 * Feeds a RecyclerView with one header row followed by one row per FxFdPictureInfo in
 * fxFdPictureInfoList. Position 0 always maps to HEADER_VIEW and is bound through
 * FxFdHeaderViewHolder with the stored asset info, notice info and three click listeners. Every
 * later position maps to ITEM_VIEW and is bound through FxFdItemViewHolder. The setters only store
 * values, so callers set them and fill the list before rows are bound, and must refresh the
 * adapter themselves for later changes to show.
 */
package com.hs.yjseller.module.financial.fixedfund.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.library.net.bean.model.PictureInfo.FxFdPictureInfo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdAssetVo;

import java.util.ArrayList;
import java.util.List;

public class FixedFundAdapter extends BaseRecyclerViewAdapter {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder, so the
     * two must stay distinct.
     */
    private final int HEADER_VIEW = 0x00;
    private final int ITEM_VIEW = 0x01;
    private Context context = null;
    /**
     * getDataList hands out this same list, so callers add or clear items in place rather than
     * passing a new list.
     */
    private List<FxFdPictureInfo> fxFdPictureInfoList = new ArrayList<>();
    //HEAD 信息
    private FxFdAssetVo assetInfo ;
    private FxFdPictureInfo noticeInfo;
    private View.OnClickListener rechargeClickLis;
    private View.OnClickListener withDrwaCashClickLis;
    private View.OnClickListener noticeClickLis;

    @Override
    public boolean isPinnedItem(int ItemViewType) {
        // No row type is pinned, the header included.
        return false;
    }

    public FixedFundAdapter(Context context) {
        this.context = context;
    }

    public void setHeaderInfo(FxFdAssetVo assetInfo){
        this.assetInfo = assetInfo;
    }

    public void setNoticeInfo(FxFdPictureInfo noticeInfo){
        this.noticeInfo = noticeInfo;
    }

    public void setHeaderClickLis(View.OnClickListener rechargeClickLis
            ,View.OnClickListener withDrwaCashClickLis
            ,View.OnClickListener noticeClickLis){
        this.rechargeClickLis = rechargeClickLis;
        this.withDrwaCashClickLis = withDrwaCashClickLis;
        this.noticeClickLis = noticeClickLis;
    }

    public List<FxFdPictureInfo> getDataList(){
        return fxFdPictureInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (viewType) {
            case HEADER_VIEW:{
                view = LayoutInflater.from(this.context).inflate(R.layout.fixed_fund_item_header_view, parent, false);
                viewHolder = new FxFdHeaderViewHolder(view,context);
                break;
            }
            case ITEM_VIEW:{
                view = LayoutInflater.from(this.context).inflate(R.layout.fixed_fund_item_view, parent, false);
                viewHolder = new FxFdItemViewHolder(view,context);
                break;
            }
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is rebound with asset info, listeners and notice on every bind, so values
        // changed through the setters show once position 0 is rebound.
        if(position == 0){
            FxFdHeaderViewHolder itemViewHolder = (FxFdHeaderViewHolder) holder;
            itemViewHolder.setHeaderInfo(assetInfo)
                    .setHeaderClick(rechargeClickLis,withDrwaCashClickLis,noticeClickLis)
                    .setNoticeInfo(noticeInfo);
        }else{
            // Shift past the header row, e.g. adapter position 3 reads list index 2.
            int pos = position - 1;
            final FxFdPictureInfo fxFdPictureInfo = fxFdPictureInfoList.get(pos);
            FxFdItemViewHolder itemViewHolder = (FxFdItemViewHolder) holder;
            itemViewHolder.setItemInfo(fxFdPictureInfo);
        }

    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows the header alone.
        return fxFdPictureInfoList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_VIEW;
        }
        return ITEM_VIEW;
    }

}
