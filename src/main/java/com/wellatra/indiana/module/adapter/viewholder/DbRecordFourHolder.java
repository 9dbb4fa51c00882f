/*
 * Binds a record row with four text slots. The picture info's segue is stored as the item tag and
 * used on tap, while the name, the two images and the ext-info texts come from the same
 * PictureInfo. Child views are looked up again on each bind instead of being cached in fields.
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
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

public class DbRecordFourHolder extends RecyclerView.ViewHolder {
    private Context context;

    public DbRecordFourHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    /**
     * req and req.getPictureInfo() must both be non-null, because the segue is read from them
     * before the info null check below.
     */
    public void initView(GetDBRecord req) {
        // The tag carries the segue, so the listener, whose code is the same on every bind,
        // navigates to the item currently shown.
        itemView.setTag(req.getPictureInfo().getSegue());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                GlobalPageSegue segue = (GlobalPageSegue) v.getTag();
                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
                webViewNativeMethodController.segueAppSpecifiedPages(segue);
            }
        });

        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        TextView tv_periods = (TextView) itemView.findViewById(R.id.tv_periods);
        TextView tv_periods_join = (TextView) itemView.findViewById(R.id.tv_periods_join);
        TextView tv_xiajia_reason = (TextView) itemView.findViewById(R.id.tv_xiajia_reason);
        TextView tv_xiajia_status = (TextView) itemView.findViewById(R.id.tv_xiajia_status);
        ImageView iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
        ImageView iv_label_pic = (ImageView) itemView.findViewById(R.id.iv_label_pic);

        PictureInfo info = req.getPictureInfo();
        if (info != null) {
            tv_name.setText(info.getTitle());
            ImageLoaderUtil.display(context, info.getPictureUrl(), iv_product_pic);
            ImageLoaderUtil.display(context, info.getTitleIconUrl(), iv_label_pic);
            List<String> extInfo = info.getExtInfo();
            if (extInfo != null) {
                // Ext-info maps by position: 0 is the periods, 1 the join text, 2 the xiajia
                // reason and 3 the xiajia status. Further entries are ignored, and missing ones
                // leave those views as a previous bind set them.
                for (int i = 0; i < extInfo.size(); i++) {
                    switch (i) {
                        case 0:
                            tv_periods.setText(Html.fromHtml(extInfo.get(0)));
                            break;
                        case 1:
                            tv_periods_join.setText(Html.fromHtml(extInfo.get(1)));
                            break;
                        case 2:
                            tv_xiajia_reason.setText(Html.fromHtml(extInfo.get(2)));
                            break;
                        case 3:
                            tv_xiajia_status.setText(Html.fromHtml(extInfo.get(3)));
                            break;
                    }
                }
            }
        }
    }
}
