/*
 * Binds one XpictureInfo to a row for an item whose draw is pending: picture, label badge, title,
 * countdown, participant and period texts. A click on the row navigates through the entry's segue
 * and logs a statistic. setDataIntoView stores the entry as the row's tag. When the countdown
 * ends, onTimerFinish reads the tag back to build the keys it passes to
 * OnFinishListenner.refreshTheseGoods.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.XpictureInfo;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.DbCountDownView;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;

import java.util.HashMap;
import java.util.List;
import com.hs.yjseller.module.treasure.adapter.viewholder.OnFinishListenner;

public class LatestCountTimeHolder extends RecyclerView.ViewHolder implements DbCountDownView.OnTimerListener {

     private Context mContext;
     private ImageView iv_product_pic, iv_label_pic;
     private TextView tv_periods;
     private TextView tv_name;
     private DbCountDownView tv_time;
     private TextView tv_people;
     /**
      * Receives the refresh request when this row's countdown finishes; when it is null, nothing
      * is sent.
      */
     private OnFinishListenner mOnFinishListenner;

    public LatestCountTimeHolder(View view, Context context, OnFinishListenner timerListener) {
        super(view);
        mContext = context;
        this.mOnFinishListenner = timerListener;
        iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
        iv_label_pic = (ImageView) itemView.findViewById(R.id.iv_label_pic);
        tv_periods = (TextView) itemView.findViewById(R.id.tv_periods);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_time = (DbCountDownView) itemView.findViewById(R.id.tv_publlish_time);
        tv_people = (TextView) itemView.findViewById(R.id.tv_people);
    }

    public void setDataIntoView(XpictureInfo mPictureInfo){

        // Registered before the countdown starts below, so the countdown's end reaches
        // onTimerFinish, which reads the tag set on the next line.
        tv_time.setOnTimerListener(this);
        itemView.setTag(mPictureInfo);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in setDataIntoView is read back as a PictureInfo to get its segue.
                PictureInfo m = (PictureInfo)v.getTag();
                WebViewNativeMethodController mController = new WebViewNativeMethodController(mContext, null);
                mController.segueAppSpecifiedPages(m.getSegue());

                //统计
                if (m.getSegue() != null && m.getSegue().getSegue() != null) {
                    // Logged only when both the outer and the inner segue exist.
                    IStatistics.getInstance(mContext).pageStatisticWithInDianProduct(
                            IndApplication.getInstance().getPageName(),
                            "latestpublish_goods",
                            "tap",
                            m.getSegue().getSegue().getAid(),
                            m.getSegue().getSegue().getGoods_id(),
                            m.getSegue().getSegue().getShop_id()
                    );
                }

            }
        });

        iv_label_pic.setVisibility(View.VISIBLE);
        iv_label_pic.setBackgroundResource(R.drawable.icon_treasure_will_publish);
        ImageLoaderUtil.display(mContext, mPictureInfo.getPictureUrl(), iv_product_pic);
        tv_name.setText(mPictureInfo.getTitle());

        List<String> extInfos = mPictureInfo.getExtInfo();
        // extInfo is read by position: 0 is the countdown tip text, 1 the countdown offset, 2 the
        // participant HTML and 3 the period HTML; empty entries and positions past 3 are skipped.
        for (int i=0; i<extInfos.size(); i++){
            String res = extInfos.get(i);
            if (Util.isEmpty(res)){
                continue;
            }
            switch (i){
                case 0:

                    tv_time.setTipsText(res);
                    break;
                case 1:
                    try{
                        // The offset is added to the entry's current time; for example, "30000"
                        // plus 500000 gives a stop time of 530000. A parse failure is caught and
                        // printed, so the countdown simply does not start.
                        long stopTime = Long.parseLong(res) + mPictureInfo.getCurentTime();
                        tv_time.setStopTimeAndRun(stopTime, "努力开奖中....");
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
         // Only a tag of type XpictureInfo leads to a refresh; a null or other tag does nothing.
         if (itemView.getTag() == null){
             return;
         }else if (itemView.getTag() instanceof XpictureInfo){
             XpictureInfo mXpictureInfo = (XpictureInfo) itemView.getTag();
             if (mOnFinishListenner!=null){
                 // The map holds three keys, shopType, goodsId and pid, taken from the inner
                 // segue's link info, goods id and pid.
                 HashMap<String,String> mMap = new HashMap<>();
                 String shopType = (String) mXpictureInfo.getSegue().getSegue().getLinkInfo().get("shopType");
                 String goodsId = mXpictureInfo.getSegue().getSegue().getGoods_id();
                 String pid = mXpictureInfo.getSegue().getSegue().getPid();
                 mMap.put("shopType", shopType);
                 mMap.put("goodsId", goodsId);
                 mMap.put("pid", pid);
                 mOnFinishListenner.refreshTheseGoods(mMap);
             }
         }
     }
 }
