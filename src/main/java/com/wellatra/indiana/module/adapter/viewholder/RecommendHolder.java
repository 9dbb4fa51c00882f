/*
 * Binds one recommended product card from a PictureInfo: title, icon, an optional label image, and
 * up to five extra-info strings mapped by position to text fields and a progress bar. Tapping the
 * card opens the item's segue and, when the nested segue exists, records a "popularity_goods" tap
 * statistic with its aid, goods id and shop id.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.NumberProgressBar;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;

import java.util.List;

public class RecommendHolder extends RecyclerView.ViewHolder {

    private ImageView iv_product_pic, iv_label_pic;
    private TextView tv_name, tv_second, tv_time, tv_value, tv_residue;
    private NumberProgressBar pro_text;
    private Context mContext;

    /**
     * Looks up every child view once, so each bind only sets values; the view with id tv_join is
     * held in tv_value.
     */
    public RecommendHolder(View iteitemView, Context mContext) {
        super(iteitemView);
        this.mContext = mContext;
        iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
        iv_label_pic = (ImageView) itemView.findViewById(R.id.iv_label_pic);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_second = (TextView) itemView.findViewById(R.id.tv_second);
        tv_residue = (TextView) itemView.findViewById(R.id.tv_residue);
        tv_value = (TextView) itemView.findViewById(R.id.tv_join);
        pro_text = (NumberProgressBar) itemView.findViewById(R.id.pro_text);

    }

    /**
     * Tag and listener are set first, so the card stays clickable even when the method returns
     * early for missing extInfo.
     */
    public void setDataIntoView(final PictureInfo info) {
        itemView.setTag(info);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic reads the segue chain from the tag, which is the same object as
                // info, and is recorded only when every level of that chain is non-null.
                PictureInfo m = (PictureInfo) v.getTag();
                WebViewNativeMethodController controller = new WebViewNativeMethodController(mContext, null);
                controller.segueAppSpecifiedPages(info.getSegue());
                if (m.getSegue() != null && m.getSegue().getSegue() != null) {
                    IStatistics.getInstance(mContext).pageStatisticWithInDianProduct(IndApplication.getInstance().getPageName(),
                            "popularity_goods",
                            "tap",
                            m.getSegue().getSegue().getAid(),
                            m.getSegue().getSegue().getGoods_id(), m.getSegue().getSegue().getShop_id());
                }
            }
        });
        tv_name.setText(info.getTitle());
        ImageLoaderUtil.displayImage(mContext, info.getTitleIconUrl(), iv_product_pic);
        // An empty picture URL hides the label with INVISIBLE, so it keeps its place in the
        // layout.
        if (!Util.isEmpty(info.getPictureUrl())) {
            iv_label_pic.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(mContext, info.getPictureUrl(), iv_label_pic);
        } else {
            iv_label_pic.setVisibility(View.INVISIBLE);
        }
        // Without extInfo, the five extra fields keep whatever this holder showed from an earlier
        // binding.
        if (info.getExtInfo() == null || info.getExtInfo().size() <= 0) return;

        List<String> extInfo = info.getExtInfo();
        // Position picks the target: 0 tv_second, 1 tv_time, 2 tv_residue, 3 the tv_join view, 4
        // the progress bar; entries 0 to 3 are rendered as HTML. For example, a list of three
        // strings fills only tv_second, tv_time and tv_residue, and entries past index 4 are
        // ignored. An empty entry leaves its view unchanged.
        for (int i = 0; i < extInfo.size(); i++) {
            String res = extInfo.get(i);
            if (!Util.isEmpty(res)) {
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
                            pro_text.setProgress(res);
                        } catch (Exception e) {
                            // an unparsable progress value leaves the bar unchanged
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
