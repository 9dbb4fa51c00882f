/*
 * Binds one popularity-recommendation product: name, icon image, and the extInfo strings mapped by
 * position to period, time, remaining count, total count and a progress bar. A tap opens the
 * item's segue page and records a popularity_goods statistic. Each bind replaces the tag and click
 * listener, so the latest item decides where a tap goes.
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
import com.hs.yjseller.view.NumberProgressBar;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

/**
 * 人气推荐--物品逻辑
 */
public class RecommendHolder extends RecyclerView.ViewHolder {

    private ImageView iv_product_pic;//商品图片
    private TextView tv_name;//商品名
    private TextView tv_second;//第二期
    private TextView tv_time;//倒计时
    private TextView tv_residue;//剩余人次
    private TextView tv_value;// 总人次
    private NumberProgressBar pro_text;//进度条

    private Context mContext;

    public RecommendHolder(View iteitemView, Context mContext) {
        super(iteitemView);
        this.mContext = mContext;
        iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_second = (TextView) itemView.findViewById(R.id.tv_second);
        tv_residue = (TextView) itemView.findViewById(R.id.tv_residue);
        tv_value = (TextView) itemView.findViewById(R.id.tv_join);
        pro_text = (NumberProgressBar) itemView.findViewById(R.id.pro_text);
    }

    public void setDataIntoView(final PictureInfo info) {
        itemView.setTag(info);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureInfo m = (PictureInfo) v.getTag();
                WebViewNativeMethodController wvn = new WebViewNativeMethodController(mContext, null);
                // Navigation uses the captured info while the statistic uses the tag; both refer
                // to the same item because this bind sets the tag to it.
                wvn.segueAppSpecifiedPages(info.getSegue());
                if (m.getSegue() != null && m.getSegue().getSegue() != null) {
                    IStatistics.getInstance(mContext).pageStatisticWithInDianProduct
                            (VkerApplication.getInstance().getPageName(), "popularity_goods", "tap",m.getSegue().getSegue().getAid(),m.getSegue().getSegue().getGoods_id(),m.getSegue().getSegue().getShop_id());
                }
            }
        });
        tv_name.setText(info.getTitle());
        // The title icon URL, not the picture URL, fills the product image here.
        ImageLoaderUtil.displayImage(mContext, info.getTitleIconUrl(), iv_product_pic);
        // A null or empty list returns early, leaving earlier text and progress in place.
        if (info.getExtInfo() == null || info.getExtInfo().size() <= 0) {
            return;
        }
        List<String> exinfo = info.getExtInfo();
        for (int i = 0; i < exinfo.size(); i++) {
            String res = exinfo.get(i);
            if (Util.isEmpty(res)) {
                continue;
            }
            // Index 0 is the period, 1 the time, 2 the remaining count, 3 the total count, 4 the
            // progress value; other indexes and empty strings are skipped.
            switch (i) {
                case 0:
                    tv_second.setText(Html.fromHtml(res));
                    break;
                case 1:
                    tv_time.setText(Html.fromHtml(res));
                    break;
                case 2:
                    tv_residue.setText(Html.fromHtml(res));
                    break;
                case 3:
                    tv_value.setText(Html.fromHtml(res));
                    break;
                case 4:
                    try {
                        // The progress string is passed as is; any exception is swallowed, so the
                        // bar keeps its previous progress.
                        pro_text.setProgress(res);
                    } catch (Exception e) {

                    }
                    break;
            }
        }
    }
}
