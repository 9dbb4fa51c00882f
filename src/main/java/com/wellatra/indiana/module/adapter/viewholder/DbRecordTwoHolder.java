/*
 * Binds a purchase-record row whose draw is still counting down: a product image and label, period
 * and participant text, and a countdown view. The constructor caches the child views and connects
 * the countdown's finish callback to the owning fragment's header refresh, so the list reloads
 * when a timer ends. initView then fills the views from the record's picture info, and a tap on
 * the row opens the page named by its segue.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.GetDBRecord;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.usercenter.TreasureRecordStatusFragment;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.view.DbCountDownView;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

public class DbRecordTwoHolder extends RecyclerView.ViewHolder{
    private final ImageView iv_product_pic;
    private final ImageView iv_label_pic;
    private final TextView tv_name;
    private final TextView tv_periods;
    private final TextView tv_people;
    private final DbCountDownView ll_time;
    private Context context;

    /**
     * The context is the fragment's activity, so the fragment must already be attached when this
     * holder is built.
     */
    public DbRecordTwoHolder(View view, final TreasureRecordStatusFragment meIndianaFragment) {
        super(view);
        context = meIndianaFragment.getActivity();
        iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
        iv_label_pic = (ImageView) itemView.findViewById(R.id.iv_label_pic);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_periods = (TextView) itemView.findViewById(R.id.tv_periods);
        tv_people = (TextView) itemView.findViewById(R.id.tv_people);
        ll_time = (DbCountDownView) itemView.findViewById(R.id.ll_time);
        ll_time.setOnTimerListener(new DbCountDownView.OnTimerListener() {
            @Override
            public void onTimerFinish() {
                //刷新
                meIndianaFragment.onHeaderRefresh();
            }
        });
    }

    /**
     * Returns without changing anything when the picture info is null, so a recycled holder keeps
     * its previous content and click target.
     */
    public void initView(GetDBRecord getDBRecord){
        PictureInfo pictureInfo=getDBRecord.getPictureInfo();
        if(pictureInfo!=null){
            tv_name.setText(pictureInfo.getTitle());
            ImageLoaderUtil.display(context,pictureInfo.getPictureUrl(),iv_product_pic);
            ImageLoaderUtil.display(context,pictureInfo.getTitleIconUrl(),iv_label_pic);

            List<String> list=pictureInfo.getExtInfo();
            if(list!=null){
                // extInfo is read by position: 0 is the period text, 1 the participant text, 3 the
                // remaining time. Index 2 and anything past 3 are ignored.
                for(int i=0;i<list.size();i++) {
                    switch (i){
                        case 0:
                            //期数
                            tv_periods.setText(Html.fromHtml(list.get(0)));
                            break ;
                        case 1:
                            //参与人
                            tv_people.setText(Html.fromHtml(list.get(1)));
                            break ;
                        case 3:
                            //倒计时
                            long timeLong = Long.parseLong(list.get(3));
                            timeLong+=getDBRecord.curTime;
                            ll_time.setStopTimeAndRun(timeLong,"努力开奖中...");
                            break ;
                    }
                }
            }
            // The row's tag is the segue that the click listener below casts back and routes.
            itemView.setTag(pictureInfo.getSegue());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalPageSegue invocation = (GlobalPageSegue) v.getTag();
                    WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
                    webViewNativeMethodController.segueAppSpecifiedPages(invocation);
                }
            });
        }

    }

}
