/*
 * Fills the header card of a detail screen. The top half comes from two PictureInfo objects: the
 * count line comes from a static info object, and the name and images come from the banner info,
 * whose segue drives navigation on tap. The banner's subtitle string selects one of five states.
 * Each state toggles the same six views and reads a different set of positional ext-info entries:
 * a progress bar with bottom texts, a countdown, a result with people and time, or a removed-goods
 * notice. The owning activity is both the UI context and the target of a refresh callback when the
 * countdown ends.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.usercenter.MyIndDetailActivity;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.view.DbCountDownView;
import com.hs.yjseller.view.NumberProgressBar;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

public class DbDetailBannerHolder extends RecyclerView.ViewHolder{

    private final TextView tv_party_count;
    private final MyIndDetailActivity myIndDetailActivity;
    private final ImageView iv_product_pic;
    private final ImageView iv_label_pic;
    private final TextView tv_name;
    private final TextView tv_periods;
    private final TextView tv_people;
    private final TextView tv_publish_time;
    private final TextView tv_xiajia;
    private final DbCountDownView ll_time;
    private final NumberProgressBar pro_text;
    private final LinearLayout ll_bottom;
    private final TextView tv_time;
    private final TextView tv_second;
    private final TextView tv_residue;

    /**
     * The activity is used as the context for image loading and navigation, and it also receives
     * onHeaderRefresh when the countdown finishes.
     */
    public DbDetailBannerHolder(View itemView, MyIndDetailActivity myIndDetailActivity) {
        super(itemView);
        this.myIndDetailActivity = myIndDetailActivity;

        tv_party_count = (TextView) itemView.findViewById(R.id.tv_party_count);
        iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
        iv_label_pic = (ImageView) itemView.findViewById(R.id.iv_label_pic);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_periods = (TextView) itemView.findViewById(R.id.tv_periods);
        tv_people = (TextView) itemView.findViewById(R.id.tv_people);
        tv_publish_time = (TextView) itemView.findViewById(R.id.tv_publish_time);
        tv_xiajia = (TextView) itemView.findViewById(R.id.tv_xiajia);
        ll_time = (DbCountDownView) itemView.findViewById(R.id.ll_time);
        pro_text = (NumberProgressBar) itemView.findViewById(R.id.pro_text);
        ll_bottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_second = (TextView) itemView.findViewById(R.id.tv_second);
        tv_residue = (TextView) itemView.findViewById(R.id.tv_residue);
    }

    /**
     * Returns without touching any view when bannerInfo is null. curTime is added to the countdown
     * offset from ext-info to form the stop time. A subtitle that matches none of the five
     * literals leaves visibility and text as a previous bind set them.
     */
    public void initView(final PictureInfo bannerInfo, PictureInfo dbStaticInfo, final long curTime) {
        if (bannerInfo == null) {
            return;
        }

        //---------------------------------上半部分 start------------------------------------------
        itemView.setTag(bannerInfo.getSegue());
        // The segue is read from the view tag rather than captured, so clicks always use the segue
        // from the latest bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                GlobalPageSegue segue = (GlobalPageSegue) v.getTag();
                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(myIndDetailActivity, null);
                webViewNativeMethodController.segueAppSpecifiedPages(segue);
            }
        });
        tv_party_count.setText(Html.fromHtml(dbStaticInfo.getTitle()));
        tv_name.setText(Html.fromHtml(bannerInfo.getTitle()));
        ImageLoaderUtil.display(myIndDetailActivity, bannerInfo.getPictureUrl(), iv_product_pic);
        ImageLoaderUtil.display(myIndDetailActivity, bannerInfo.getTitleIconUrl(), iv_label_pic);
        //---------------------------------上半部分 end------------------------------------------
        String type = bannerInfo.getSubtitle();
        final List<String> extInfo = bannerInfo.getExtInfo();
        // Every branch sets visibility on all six state-dependent views, so a recycled holder that
        // changes state hides the widgets of the old state. This branch shows the progress bar and
        // the bottom text row and needs at least five ext-info entries: 0 is the period, 1 the
        // progress, and 2 to 4 the bottom texts. A shorter list throws IndexOutOfBoundsException.
        if ("进行中".equals(type)) {
            //------------------------中间的进度条 --------------------------------
            tv_people.setVisibility(View.GONE);
            tv_publish_time.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            pro_text.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            tv_xiajia.setVisibility(View.GONE);
            //0 期数 1 进度 2 3 4 底部文字
            tv_periods.setText(Html.fromHtml(extInfo.get(0)));
            pro_text.setProgress(extInfo.get(1));
            tv_time.setText(Html.fromHtml(extInfo.get(2)));
            tv_second.setText(Html.fromHtml(extInfo.get(3)));
            tv_residue.setText(Html.fromHtml(extInfo.get(4)));
        } else if ("即将揭晓".equals(type)) {
            //0 期数 2 倒计时
            tv_people.setVisibility(View.GONE);
            tv_publish_time.setVisibility(View.GONE);
            ll_time.setVisibility(View.VISIBLE);
            pro_text.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            tv_xiajia.setVisibility(View.GONE);
            //----------------------------中间----------------------
            tv_periods.setText(Html.fromHtml(extInfo.get(0)));
            // The stop time is ext-info entry 2 parsed as a long plus curTime; for example, an
            // entry of 30000 with curTime 1000000 gives 1030000. An entry that is not a plain
            // integer makes Long.parseLong throw NumberFormatException.
            ll_time.setStopTimeAndRun(Long.parseLong(extInfo.get(2)) + curTime,"努力开奖中...");
            // When the countdown finishes, control passes back to the activity through
            // onHeaderRefresh.
            ll_time.setOnTimerListener(new DbCountDownView.OnTimerListener() {
                @Override public void onTimerFinish() {
                    myIndDetailActivity.onHeaderRefresh();
                }
            });

        } else if ("获奖".equals(type)) {
            //--- 获奖
            tv_people.setVisibility(View.VISIBLE);
            tv_publish_time.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            pro_text.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            tv_xiajia.setVisibility(View.GONE);
            //----------------------------中间----------------------
            tv_periods.setText(Html.fromHtml(extInfo.get(0)));
            tv_people.setText(Html.fromHtml(extInfo.get(1)));
            tv_publish_time.setText(Html.fromHtml(extInfo.get(2)));


        } else if ("已揭晓".equals(type)) {
            //---- 揭晓
            tv_people.setVisibility(View.VISIBLE);
            tv_publish_time.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            pro_text.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            tv_xiajia.setVisibility(View.GONE);
            //----------------------------中间----------------------
            tv_periods.setText(Html.fromHtml(extInfo.get(0)));
            tv_people.setText(Html.fromHtml(extInfo.get(1)));
            tv_publish_time.setText(Html.fromHtml(extInfo.get(2)));

        } else if ("商品已下架".equals(type)) {
            //------------------------------商品已下架
            tv_people.setVisibility(View.GONE);
            tv_publish_time.setVisibility(View.GONE);
            ll_time.setVisibility(View.GONE);
            pro_text.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            tv_xiajia.setVisibility(View.VISIBLE);
            //----------------------------中间----------------------
            tv_periods.setText(Html.fromHtml(extInfo.get(0)));
            tv_xiajia.setText(Html.fromHtml(extInfo.get(1)));
        }
    }
}
