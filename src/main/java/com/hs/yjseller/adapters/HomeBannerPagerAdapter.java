/*
 * Pages through marketing banners as full-size images and routes a tap to goods detail, a shop
 * page or a web page, chosen by the banner's link type. ImageViews the pager removes go into a
 * small cache, which instantiateItem draws from before creating new ones. Each image carries its
 * position as a tag, which the click handler uses to look up the banner at tap time.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.base.CustomPagerAdapter;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

import java.util.ArrayList;

public class HomeBannerPagerAdapter extends CustomPagerAdapter<MarketingAdvertisement> {

    /**
     * Upper bound on recycled ImageViews held in mCachedItemViews. Views removed beyond this bound
     * are dropped.
     */
    private final int MAX_CACHE_SIZE = 3;

    public HomeBannerPagerAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the list by reference without notifying, so the caller must trigger the pager's
     * refresh.
     */
    public void setData(ArrayList<MarketingAdvertisement> list) {
        dataList = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        if (mCachedItemViews.size() < MAX_CACHE_SIZE) {
            mCachedItemViews.add(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = (ImageView) getCachedView();
        // Only a newly created view gets match-parent size and center crop. A cached view keeps
        // the settings it was built with.
        if (view == null) {
            view = new ImageView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        MarketingAdvertisement ma = dataList.get(position);
        container.addView(view);
        ImageLoaderUtil.displayImage(context, ma.getImg(), view, getDisplayImageOptions(view.getWidth(), view.getHeight()));

        // Because the handler reads the tag when tapped, a reused view always looks up the banner
        // for its current position.
        view.setTag(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                MarketingAdvertisement ma = dataList.get(tag);
                // A missing banner or one without a value does nothing and logs no statistic.
                // Every other tap logs the banner statistic before routing.
                if (ma == null) {
                    return;
                }

                if (ma.getValue() == null) {
                    return;
                }

                IStatistics.getInstance(context).pageStatisticWithShopId("shop_entrance", "banner", "tap");

                switch (ma.getLink_type()) {
                    case 1:
                        if (!Util.isEmpty(ma.getValue().getPro_id())) {
                            // The product id is split on underscores. Its first piece becomes the
                            // aid and the full id goes to the goods detail, so for 123_456 the aid
                            // is 123.
                            String[] strId = ma.getValue().getPro_id().split("_");
                            BaseSegueParams segueParams = new BaseSegueParams();
                            segueParams.setAid(strId[0]);
                            segueParams.setGoods(new GoodsDetail(0, null, ma.getValue().getPro_id()));
                            BaseActivity.startActivity(context, GoodsDetailActivity.class, segueParams);
                        }
                        break;
                    case 2:
                        BaseSegueParams segueParams = new BaseSegueParams();
                        segueParams.setAid(String.valueOf(ma.getValue().getId()));
                        BaseActivity.startActivity(context, ShopIndexActivity.class, segueParams);
                        break;
                    case 3:
                    // Link types 3 and 4 both open the web view with a url extra, but only when
                    // the url is non-empty. Other link types only log the tap.
                    case 4:
                        if (!Util.isEmpty(ma.getValue().getUrl())) {
                            Intent it = new Intent(context, BaseWebViewActivity.class);
                            it.putExtra("url", ma.getValue().getUrl());
                            context.startActivity(it);
                        }
                        break;
                }
            }
        });
        return view;
    }
}
