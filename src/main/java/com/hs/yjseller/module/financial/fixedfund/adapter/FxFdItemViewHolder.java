/*
 * Binds one fixed-fund product row from an FxFdPictureInfo: title, description, HTML rate of
 * return, optional label and coupon images, a sale-progress bar, extra text lines and a click
 * handler. Progress is a fraction that is scaled by 100 and truncated to int, and a result of
 * exactly 100 marks the row sold out by changing the bar colour and showing the sold-out image. A
 * click logs a "tap" statistic with the product pid, then opens FxFdProdActivity or shows a
 * sold-out toast. A null info leaves the recycled row's views untouched.
 */
package com.hs.yjseller.module.financial.fixedfund.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.module.financial.fixedfund.product.FxFdProdActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.horizontalProgressbar.HorizontalProgressBar;
import com.wellatra.library.net.bean.model.PictureInfo.FxFdPictureInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FxFdItemViewHolder extends SingleLineRecyclerViewHolder {
    private View itemView;
    private TextView title; // 理财产品列表标题
    private ImageView labelView; // 标签的图片
    private HorizontalProgressBar soldPercentageProgressbar; // 售卖进度条
    private ImageView soldOut;  // 售罄标识
    private TextView rateOfReturn; // 收益率
    private TextView desc; // 产品描述
    private List<String> extIndoText = new ArrayList<>();
    /**
     * Container for the extra text lines, emptied and refilled with one TextView per line on each
     * bind.
     */
    private final LinearLayout extInfo;
    private final ImageView availableCouponIv; // 可使用红包卡标记

    public FxFdItemViewHolder(View itemView,Context context) {
        super(itemView,context);
        this.itemView = itemView;
        title = (TextView) itemView.findViewById(R.id.title);
        labelView = (ImageView) itemView.findViewById(R.id.labelView);
        soldPercentageProgressbar = (HorizontalProgressBar) itemView.findViewById(R.id.soldPercentageProgressbar);
        soldOut = (ImageView) itemView.findViewById(R.id.soldOut);
        rateOfReturn = (TextView) itemView.findViewById(R.id.rateOfReturn);
        desc = (TextView) itemView.findViewById(R.id.descInfo);
        extInfo = (LinearLayout) itemView.findViewById(R.id.extInfo);
        availableCouponIv = (ImageView) itemView.findViewById(R.id.availableCouponIv);
    }

    public void setItemInfo(final FxFdPictureInfo info){
        if(info != null){
            // Reset first; the progress test below sets the final visibility.
            soldOut.setVisibility(View.INVISIBLE);
            title.setText(info.getTitle());
            desc.setText(info.getDescript());
            rateOfReturn.setText(Html.fromHtml(info.getSubtitle()));
            // Each image view is hidden when its URL is empty, so a recycled row never shows the
            // previous product's image.
            if(Util.isEmpty(info.getTitleIconUrl())){
                labelView.setVisibility(View.GONE);
            }else{
                labelView.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(context,info.getTitleIconUrl(), labelView);
            }

            if(Util.isEmpty(info.getPictureUrl())){
                availableCouponIv.setVisibility(View.GONE);
            }else{
                availableCouponIv.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(context,info.getPictureUrl(), availableCouponIv);
            }

            // The bar takes a whole percentage, e.g. progress 0.456 becomes 45.6 and is truncated
            // to 45.
            soldPercentageProgressbar.setProgress((int)(info.getProgress() * 100));

            // Because of truncation 0.995 gives 99, so the row still counts as on sale; only a
            // scaled value of exactly 100 switches to the sold-out look.
            if((int)(info.getProgress() * 100) == 100){
                soldPercentageProgressbar.setForegroundColor(Color.parseColor("#BDBDBD"));
                soldOut.setVisibility(View.VISIBLE);
            }else{
                soldOut.setVisibility(View.INVISIBLE);
                soldPercentageProgressbar.setForegroundColor(Color.parseColor("#fe704a"));
            }
            // The lines are rebuilt on each bind so a recycled row does not keep old ones. A
            // null extInfo leaves no lines.
            extInfo.removeAllViews();
            if(info.getExtInfo() != null) {
                for (int i = 0; i < info.getExtInfo().size(); i++) {
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Every line but the first gets a 10 dp top margin, which spaces the lines
                    // without a gap above the first.
                    if(i != 0) {
                        params.setMargins(0, Util.dpToPx(context.getResources(), 10), 0, 0);
                    }
                    textView.setLayoutParams(params);
                    textView.setTextSize(14);
                    textView.setText(Html.fromHtml(info.getExtInfo().get(i)));
                    extInfo.addView(textView);
                }
            }
            // A new listener replaces the old one on each bind, capturing this row's info so a
            // recycled view opens the right product.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pid is sent under the key "projectid" with the current page name, before
                    // any navigation happens.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("projectid", info.getPid());
                    IStatistics.getInstance(context).pageStatistic(
                            VkerApplication.getInstance().getPageName(),
                            "item",
                            "tap",
                            map);
                    // Same truncated percentage as the display check, but any value of 100 or more
                    // gets the toast instead of opening the product page.
                    if((int)(info.getProgress() * 100) < 100) {
                        FxFdProdActivity.startActivity(context,info.getPid());
                    }else{
                        ToastUtil.showCenterForBusiness(context,"该产品已售罄");
                    }
                }
            });
        }
    }
}
