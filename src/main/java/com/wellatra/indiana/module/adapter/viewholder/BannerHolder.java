/*
 * Shows the top banner carousel. refreshBanner builds one slider per banner entry the first time
 * it runs and stores each entry with its list index in the slider's bundle. onSliderClick reads
 * them back to navigate and to log a tap statistic. Later binds do not rebuild the slides and only
 * restart auto-scroll.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellatra.library.net.bean.model.IndianaBean;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.InfiniteIndicatorLayout;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview.BaseSliderView;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview.DefaultSliderView;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;

import java.util.List;

public class BannerHolder extends RecyclerView.ViewHolder implements BaseSliderView.OnSliderClickListener {

    private Context context;
    InfiniteIndicatorLayout mBannerLayout;

    public BannerHolder(View view, Context context) {
        super(view);
        this.context = context;
        mBannerLayout = (InfiniteIndicatorLayout) itemView.findViewById(R.id.banner);
    }

    /**
     * Acts only when the bundle holds a banner with a non-null segue; it then navigates and
     * records a "topbanner" tap with the banner's title and its stored position.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        PictureInfo pi = (PictureInfo) slider.getBundle().getSerializable("banner");
        WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
        if (pi != null && pi.getSegue() != null)
        {
            webViewNativeMethodController.segueAppSpecifiedPages(pi.getSegue());

            IStatistics.getInstance(IndApplication.getInstance().getApplicationContext()).pageStatisticWithInDianBanner(IndApplication.getInstance().getPageName(), "topbanner", "tap", pi.getTitle(), slider.getBundle().getInt("position"));
        }
    }

    public void setData(IndianaBean body) {
        refreshBanner(body);
    }

    private void refreshBanner(IndianaBean body) {
        // Slides are added only while the layout is empty, so rebinding this holder does not
        // duplicate them; a later bind with a different banner list keeps the first set of slides.
        if (mBannerLayout.getDataCount() == 0) {
            //------------------------ banner------------------------
            mBannerLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
            List<PictureInfo> list = body.getBannerList();
            for (int i = 0; i < list.size(); i++) {
                // one slider per banner entry
                DefaultSliderView defaultSliderView = new DefaultSliderView(context);
                // The whole PictureInfo is stored under "banner" so the click handler can recover
                // its segue and title; "position" keeps the list index for the statistic.
                defaultSliderView.image(list.get(i).getPictureUrl()).setOnSliderClickListener(this).getBundle().putSerializable("banner", list.get(i));
                defaultSliderView.getBundle().putInt("position", i);
                mBannerLayout.addSlider(defaultSliderView);
            }
            mBannerLayout.setInfinite(true);
        }
        // Auto-scroll is restarted on every bind, whether or not the slides were just built.
        mBannerLayout.startAutoScroll();
    }
}
