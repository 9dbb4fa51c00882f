/*
 * Binds one product cell of a goods list: the constructor looks up every child view once, and
 * setDataIntoView fills them from a PictureInfo and makes a tap anywhere on the cell navigate
 * through that item's segue. The title and cover image come from fixed getters. The remaining
 * texts and the progress value come from the positional ext-info list, and the texts are parsed as
 * HTML. The label image is shown only when a picture URL is present.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.NumberProgressBar;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;

import java.util.List;

public class AllGoodsHolder extends RecyclerView.ViewHolder {

    private ImageView iv_product_pic;
    private ImageView iv_label_pic;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_second;
    private TextView tv_residue;
    private TextView tv_join;
    private NumberProgressBar pro_text;
    private Context mContext;

    /**
     * The context is kept for image loading and for building a new navigation controller on each
     * tap.
     */
    public AllGoodsHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
        iv_label_pic = (ImageView) itemView.findViewById(R.id.iv_label_pic);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_second = (TextView) itemView.findViewById(R.id.tv_second);
        tv_residue = (TextView) itemView.findViewById(R.id.tv_residue);
        tv_join = (TextView) itemView.findViewById(R.id.tv_join);
        pro_text = (NumberProgressBar) itemView.findViewById(R.id.pro_text);
    }

    /**
     * Call this on every bind; the click listener is replaced each time, so the info it captures
     * always belongs to the item currently shown.
     */
    public void setDataIntoView(final PictureInfo info) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(mContext, null);
                webViewNativeMethodController.segueAppSpecifiedPages(info.getSegue());
            }
        });

        //----- 图片-------
        ImageLoaderUtil.displayImage(mContext, info.getTitleIconUrl(), iv_product_pic);
        //-------- 标题-------
        tv_name.setText(info.getTitle());
        //------- 特殊标识 -----
        if (!Util.isEmpty(info.getPictureUrl())) {
            // Visibility is set in both branches because a recycled holder may still show the
            // previous item's label; INVISIBLE keeps the label's layout space, so the cell does
            // not shift.
            iv_label_pic.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(mContext, info.getPictureUrl(), iv_label_pic);
        } else {
            iv_label_pic.setVisibility(View.INVISIBLE);
        }
        //--------- 文字信息和进度 ---------
        List<String> extInfo = info.getExtInfo();
        // Ext-info is positional: index 0 goes to tv_second, 1 to tv_time, 2 to tv_residue, 3 to
        // tv_join and 4 to the progress bar. Entries past index 4 are ignored, and a shorter list
        // leaves the later views as a previous bind set them.
        for (int i = 0; i < extInfo.size(); i++) {
            String res = extInfo.get(i);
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
                    tv_join.setText(Html.fromHtml(res));
                    break;
                case 4:
                    // The progress is handed to the bar as the raw string, with no parsing here.
                    pro_text.setProgress(res);
                    break;
            }
        }
    }
}
