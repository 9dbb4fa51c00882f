/*
 * Binds a banner row in one of two ways. setBanner(MaterialInfo) sizes the banner view found in
 * the layout and fills it with the material list. setBanner(PromotionInfo) replaces the row's
 * children with a newly built banner of picture URLs. The promotion path binds only once: the
 * promotionInfo field blocks later calls until cleanDatas clears the children and resets it. Taps
 * on either banner are forwarded to onItemClick with the position and item.
 */
package com.hs.yjseller.module.earn.adapter.ChViewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.PromotionInfo;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.Banner.BannerView;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolderSingleLine extends SingleLineRecyclerViewHolder {
    private BannerView bannerView = null;
    /**
     * Non-null once a promotion has been bound; it is the guard that makes
     * setBanner(PromotionInfo) run only once until cleared.
     */
    private PromotionInfo promotionInfo;
    public BannerViewHolderSingleLine(View itemView, Context context) {
        super(itemView, context);
        bannerView=(BannerView) itemView.findViewById(R.id.bannerView);

    }
    public void setBanner(MaterialInfo materialInfo) {
        // Height is the ratio times the holder's width, so 0.5 × 1080 gives 540 pixels; it is
        // applied before the empty check, so an empty list still resizes the view.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (materialInfo.getRatio()*width));
        bannerView.setLayoutParams(layoutParams);
        if(materialInfo.getMaterialList()==null||materialInfo.getMaterialList().size()<=0){
            return;
        }
        // Only the first element receives the parent's material type.
        materialInfo.getMaterialList().get(0).setMaterialType(materialInfo.getMaterialType());
        bannerView.setDefaultAdapter(materialInfo.getMaterialList().toArray(new MaterialInfo[]{}))
                .setOnViewItemClickListener(new BannerView.OnViewItemClickListener() {
                    @Override
                    public void onViewItemClick(int position, Object object) {
                        onItemClick(position,object);
                    }
                });
    }

    public void setBanner(PromotionInfo promotionInfo) {
        if(this.promotionInfo==null&&promotionInfo!=null&&promotionInfo.getBannerImgUrl()!=null&&promotionInfo.getBannerImgUrl().size()>0){
           this.promotionInfo=promotionInfo;
        }else {
            return;
        }
        BannerView bannerView2=new BannerView(context);
        if(itemView instanceof LinearLayout){
            LinearLayout linearLayout=(LinearLayout)itemView;
            linearLayout.removeAllViews();
            // An aspect ratio of 0 falls back to 117 dp; otherwise height is the width divided by
            // the ratio, so 1080 / 2.0 gives 540 pixels.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, promotionInfo.getAspectRatio() == 0 ? Util.dpToPx(context.getResources(), 117) : (int) (width / promotionInfo.getAspectRatio()));
            bannerView2.setLayoutParams(layoutParams);
            linearLayout.addView(bannerView2);
            List<PictureInfo> materialInfos = new ArrayList<>();
            for (String url : promotionInfo.getBannerImgUrl()) {
                PictureInfo materialInfo = new PictureInfo();
                materialInfo.setPictureUrl(url);
                materialInfos.add(materialInfo);
            }
            bannerView2.setDefaultAdapter(materialInfos)
                    .setOnViewItemClickListener(new BannerView.OnViewItemClickListener() {
                        @Override
                        public void onViewItemClick(int position, Object object) {
                            onItemClick(position,object);
                        }
                    });
        }
    }

    public void cleanDatas(){
        // When the item view is not a LinearLayout, nothing is removed and the guard field stays
        // set.
        if(itemView instanceof LinearLayout){
            LinearLayout linearLayout=(LinearLayout)itemView;
            linearLayout.removeAllViews();
            promotionInfo=null;
        }
    }
}
