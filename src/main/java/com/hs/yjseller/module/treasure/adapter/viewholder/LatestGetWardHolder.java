/*
 * Binds one item in the latest-published list that is in the reveal stage. It loads the product
 * picture and the winner's avatar when their URLs are non-empty. It then maps the item's extInfo
 * strings, read as HTML, to the reveal time, name, period number and join count by position. A tap
 * opens the item's segue page and records a tap statistic.
 */
package com.hs.yjseller.module.treasure.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.XpictureInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 最新发布--处于揭晓中 物品逻辑
 */
public class LatestGetWardHolder extends RecyclerView.ViewHolder {

    private TextView tv_number;//期号
    private TextView tv_name;//商品名
    private TextView tv_join;//参与人次
    private TextView tv_publis_time;//揭晓时间
    private CircleImageView iv_user_icon;//获奖之后的用户头像
    private ImageView iv_product_pic;//商品图片

    private Context mContext;

    /**
     * Views are looked up once and reused on every bind of this holder.
     */
    public LatestGetWardHolder(View view, Context mContext) {
        super(view);
        this.mContext = mContext;
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_number = (TextView) itemView.findViewById(R.id.tv_number);
        tv_join = (TextView) itemView.findViewById(R.id.tv_join);
        tv_publis_time = (TextView) itemView.findViewById(R.id.tv_publis_time);
        iv_user_icon = (CircleImageView) itemView.findViewById(R.id.iv_user_icon);
        iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
    }

    public void setDataIntoView(XpictureInfo mPictureInfo) {
        // The click handler reads the bound item back from this tag rather than capturing it, so a
        // rebind changes the target.
        itemView.setTag(mPictureInfo);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureInfo m = (PictureInfo) v.getTag();
                WebViewNativeMethodController wvn = new WebViewNativeMethodController(mContext, null);
                // Navigation happens even when the segue is null; the check below guards only the
                // statistics call.
                wvn.segueAppSpecifiedPages(m.getSegue());
                if (m.getSegue() != null && m.getSegue().getSegue() != null) {
                    IStatistics.getInstance(mContext).pageStatisticWithInDianProduct
                            (VkerApplication.getInstance().getPageName(), "latestpublish_goods", "tap",m.getSegue().getSegue().getAid(),m.getSegue().getSegue().getGoods_id(),m.getSegue().getSegue().getShop_id());
                }
            }
        });
        // Empty URLs skip loading, so a recycled holder can keep the previous item's image.
        if(!Util.isEmpty(mPictureInfo.getPictureUrl())){
            ImageLoaderUtil.display(mContext,mPictureInfo.getPictureUrl(),iv_product_pic);
        }

        if(!Util.isEmpty(mPictureInfo.getTitleIconUrl())) {
            ImageLoaderUtil.display(mContext, mPictureInfo.getTitleIconUrl(), iv_user_icon);
        }
        List<String> exinfo = mPictureInfo.getExtInfo();
        // A null or empty list returns early, leaving the text views with whatever they held
        // before.
        if(exinfo==null||exinfo.size()<=0){
            return;
        }
        for(int i=0;i<exinfo.size();i++){
            String res = exinfo.get(i);
            if(Util.isEmpty(res)){
                continue;
            }
            // Index 0 is the reveal time, 1 the name, 2 the period number, 3 the join count; other
            // indexes and empty strings are skipped.
            switch (i){
                case 0:
                    tv_publis_time.setText(Html.fromHtml(res));
                    break;
                case 1:
                    tv_name.setText(Html.fromHtml(res));
                    break;
                case 2:
                    tv_number.setText(Html.fromHtml(res));
                    break;
                case 3:
                    tv_join.setText(Html.fromHtml(res));
                    break;
            }
        }
    }
}
