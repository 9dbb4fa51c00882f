/*
 * Supplies ViewPager pages of full-size, center-cropped banner images from a MaterialInfo list,
 * reusing an ImageView cached by the base class when one is available. Tapping a banner that has a
 * segue records an ad tap statistic. The statistic carries the banner's title, the material type
 * set through setType and its picture URL. The tap then opens the segue's destination in the app.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.CustomPagerAdapter;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WalletBannerPagerAdapter extends CustomPagerAdapter<MaterialInfo> {

	private int type;
	
	public WalletBannerPagerAdapter(Context cxt) {
		super(cxt);
	}
	
	/**
	 * Replaces the backing list without notifying the pager itself.
	 */
	public void setData(ArrayList<MaterialInfo> list) {
		this.dataList = list;
	}

	
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = (ImageView) getCachedView();
		if(view == null) {
			view = new ImageView(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		MaterialInfo ma = dataList.get(position);
		container.addView(view);
		ImageLoaderUtil.displayImage(context, ma.getPictureUrl(), view, getDisplayImageOptions(view.getWidth(),view.getHeight()));
		// The position is stored on the view and read back at tap time, so a reused cached view
		// resolves to the page it currently shows.
		view.setTag(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag();
				MaterialInfo ma = dataList.get(tag);
				// Banners with no segue ignore taps and record nothing.
				if(ma.getSegue() != null) {
					Map<String , String> map = new HashMap<String , String>();
					map.put("title", ma.getTitle());
					map.put("materialtype", type+"");
					map.put("url", ma.getPictureUrl());
					IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "ad", "tap", map);
					WebViewNativeMethodController webnmc = new WebViewNativeMethodController(context, null);
					webnmc.segueAppSpecifiedPages(ma.getSegue());
				}
			}
		});
		return view;
	}

}
