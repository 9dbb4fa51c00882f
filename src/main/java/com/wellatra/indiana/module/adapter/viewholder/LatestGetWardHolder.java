/*
 * Binds one XpictureInfo to a row for a finished draw: a product picture, a round user icon, and
 * four HTML texts taken by position from extInfo. A click on the row navigates through the entry's
 * segue and logs a statistic. The entry is stored as the row's tag so that the click handler can
 * read it back.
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
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LatestGetWardHolder extends RecyclerView.ViewHolder {

     private Context mContext;
     private TextView tv_name, tv_number, tv_join, tv_publis_time;
     private ImageView iv_product_pic;
     /**
      * Round avatar view from the CircleImageView library, filled from the entry's title icon URL.
      */
     private CircleImageView iv_user_icon;

    public LatestGetWardHolder(View view, Context context) {
        super(view);
        mContext = context;
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_number = (TextView) itemView.findViewById(R.id.tv_number);
        tv_join = (TextView) itemView.findViewById(R.id.tv_join);
        tv_publis_time = (TextView) itemView.findViewById(R.id.tv_publis_time);
        iv_user_icon = (CircleImageView) itemView.findViewById(R.id.iv_user_icon);
        iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
    }

    public void setDataIntoView(XpictureInfo mPictureInfo){

        // The tag is replaced on each bind, so a recycled row's click always uses the latest
        // entry.
        itemView.setTag(mPictureInfo);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the entry stored as the row's tag and hands its segue to a controller
                // built for this click.
                PictureInfo m = (PictureInfo)v.getTag();
                WebViewNativeMethodController mController = new WebViewNativeMethodController(mContext, null);
                mController.segueAppSpecifiedPages(m.getSegue());

                //统计
                if (m.getSegue() != null && m.getSegue().getSegue() != null) {
                    // Logged only when both the outer and the inner segue exist, with the inner
                    // segue's aid, goods id and shop id.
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

        // An empty URL skips the load, so a reused row keeps the image it showed before.
        if (!Util.isEmpty(mPictureInfo.getPictureUrl())){
            ImageLoaderUtil.display(mContext, mPictureInfo.getPictureUrl(), iv_product_pic);
        }

        if (!Util.isEmpty(mPictureInfo.getTitleIconUrl())){
            ImageLoaderUtil.display(mContext, mPictureInfo.getTitleIconUrl(), iv_user_icon);
        }

        List<String> extInfos = mPictureInfo.getExtInfo();
        if (extInfos != null && extInfos.size() > 0){
            // Positions map to views: 0 is the publish time, 1 the name, 2 the number and 3 the
            // join text. An empty entry leaves its view unchanged, and positions past 3 are
            // ignored.
            for(int i=0; i<extInfos.size(); i++){
                String res = extInfos.get(i);
                if (Util.isEmpty(res)){
                    continue;
                }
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
 }
