/*
 * Binds one countdown item in the latest-published list: it shows its picture, label icon and
 * title, then maps the item's extInfo strings by position to the countdown tip, stop time,
 * participant count and period. The holder registers itself as the countdown view's timer
 * listener. When the timer ends, onTimerFinish reads back the item stored as the view tag and
 * hands shopType, goodsId and pid to the OnFinishListenner so the owner can refresh those goods. A
 * tap opens the item's segue page and records a statistic.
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
import com.hs.yjseller.view.DbCountDownView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.XpictureInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 最新发布---处于倒计时的物品逻辑
 */
public class LatestCountTimeHolder extends RecyclerView.ViewHolder implements DbCountDownView.OnTimerListener {

    private TextView tv_periods;//第几期
    private TextView tv_name;//商品名
    private TextView tv_people;//参与人数
    private ImageView iv_product_pic;//商品图片
    private ImageView iv_label_pic;//标签逻辑
    private Context mContext;
    private OnFinishListenner mOnFinishListenner;
    private DbCountDownView tv_time;//自定义view 倒计时
    /**
     * Views are looked up once here and reused for every bind; the context and listener are kept
     * for the click and finish callbacks.
     */
    public LatestCountTimeHolder(View view, Context mContext, OnFinishListenner listenner) {
        super(view);
        this.mContext = mContext;
        mOnFinishListenner = listenner;
        iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
        iv_label_pic = (ImageView) itemView.findViewById(R.id.iv_label_pic);
        tv_periods = (TextView) itemView.findViewById(R.id.tv_periods);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_time = (DbCountDownView) itemView.findViewById(R.id.tv_publlish_time);
        tv_people = (TextView) itemView.findViewById(R.id.tv_people);
    }

    public void setDataIntoView(XpictureInfo mPictureInfo) {
        // Set on every bind because a recycled holder reuses the same countdown view.
        tv_time.setOnTimerListener(this);
        // Both the click handler and onTimerFinish read the item back from this tag, so the most
        // recent bind decides what they act on.
        itemView.setTag(mPictureInfo);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureInfo m = (PictureInfo) v.getTag();
                WebViewNativeMethodController wvn = new WebViewNativeMethodController(mContext, null);
                // Navigation runs before the null check below, so that check only guards the
                // statistics call.
                wvn.segueAppSpecifiedPages(m.getSegue());
                if (m.getSegue() != null && m.getSegue().getSegue() != null) {
                    IStatistics.getInstance(mContext).pageStatisticWithInDianProduct
                            (VkerApplication.getInstance().getPageName(), "latestpublish_goods", "tap",m.getSegue().getSegue().getAid(),m.getSegue().getSegue().getGoods_id(),m.getSegue().getSegue().getShop_id());
                }
            }
        });
        iv_label_pic.setVisibility(View.VISIBLE);
        iv_label_pic.setBackgroundResource(R.drawable.icon_treasure_will_publish);
        ImageLoaderUtil.display(mContext,mPictureInfo.getPictureUrl(),iv_product_pic);
        tv_name.setText(mPictureInfo.getTitle());
        // Entries are positional: 0 is the tip text, 1 a time offset, 2 the participant count, 3
        // the period; empty entries are skipped, so their views keep earlier text, and entries
        // past index 3 are ignored.
        List<String> exinfo = mPictureInfo.getExtInfo();
        for(int i=0;i<exinfo.size();i++){
            String res = exinfo.get(i);
            if(Util.isEmpty(res)){
                continue;
            }
            switch (i){
                case 0:
                    tv_time.setTipsText(res);
                    break;
                case 1:
                    try {
                        // Stop time is the offset plus the item's current time, e.g. "30000" with
                        // current time 1000000 gives 1030000; a non-numeric offset throws, is
                        // caught, and the countdown is not started.
                        long time = Long.parseLong(res)+mPictureInfo.getCurentTime();
                        tv_time.setStopTimeAndRun(time,"努力开奖中....");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    tv_people.setText(Html.fromHtml(res));
                    break;
                case 3:
                    tv_periods.setText(Html.fromHtml(res));
                    break;
            }
        }

    }

    @Override
    public void onTimerFinish() {
        // The instanceof test only passes once an item has been bound, so a timer that ends before
        // any bind does nothing.
        if(itemView.getTag()!=null&&itemView.getTag() instanceof XpictureInfo){
            XpictureInfo m = (XpictureInfo) itemView.getTag();
            if(mOnFinishListenner!=null){
                // The map carries shopType, goodsId and pid; any of them is null when the segue
                // lacks that value.
                HashMap hashMap = new HashMap<String,String>();
                String shoptype = (String) m.getSegue().getSegue().getLinkInfo().get("shopType");
                String goodsId = m.getSegue().getSegue().getGoods_id();
                String pid = m.getSegue().getSegue().getPid();
                hashMap.put("shopType",shoptype);
                hashMap.put("goodsId",goodsId);
                hashMap.put("pid",pid);
                mOnFinishListenner.refreshTheseGoods(hashMap);
            }
        }
    }
}
