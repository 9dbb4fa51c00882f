/*
 * Shows a brand recommendation page: a ListView whose header holds an auto-scrolling banner and a
 * notice view, followed by brand rows. onActivityCreated builds the header and the list, then
 * sends two marketing requests; a notice request follows each resume or show. Replies come back
 * through refreshUI, keyed by the request ids, which fills the banner slides, flattens brand
 * categories into adapter rows, or passes the notice action to the notice view. Banner clicks
 * record a statistic and hand the item to Util.procMarketingData.
 */
package com.hs.yjseller.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.FragmentBrandAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.GetAdInfo;
import com.hs.yjseller.entities.Model.marketing.CategoryBrand;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.InfiniteIndicatorLayout;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview.BaseSliderView;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview.DefaultSliderView;
import com.hs.yjseller.view.noticeView.NoticeView;
import com.wellatra.library.net.bean.model.MultiActionItem;

import java.util.ArrayList;

public class BrandFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {

    /**
     * Request ids sent with each call and matched in refreshUI to route the reply.
     */
    private final int REQ_ID_GET_AD_BANNER = 1000;
    private final int REQ_ID_GET_AD_LIST = 1001;
    private final int REQ_ID_NOTICE_DETAIL = 1002;
	private InfiniteIndicatorLayout mBannerLayout = null;
	private View mRootView = null;
	private FragmentBrandAdapter adapter = null;
	private LinearLayout mBanner = null;
    private NoticeView noticeView = null;
	/**
	 * Stops a second notice request while the page stays visible. The reply never resets it; only
	 * onPause and hiding do, so each visible period asks once.
	 */
	private boolean isRequestingRefresh;
	private ArrayList<MarketingAdvertisement> bannerList = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_brand, container, false);
		return mRootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		getAdInfo();
		// The page name is set before the statistic, which reads it back.
		VkerApplication.getInstance().setPageName("brand");
		IStatistics.getInstance(getActivity()).pageStatistic(
				VkerApplication.getInstance().getPageName(), "pv", "view");
	}

	private void initView() {
		initHeaderView();
		initListView();
	}
    private void initHeaderView() {
        // Inflated without a parent; the AbsListView layout params below are what a ListView
        // header needs.
        mBanner = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_brand_listview_header_item,null);
        noticeView = (NoticeView) mBanner.findViewById(R.id.noticeView);
        mBanner.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initBanner();
    }
	private void initBanner() {
		mBannerLayout = (InfiniteIndicatorLayout) mBanner.findViewById(R.id.bannerLayout);
		mBannerLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
	}
	
	private void initListView() {
		adapter = new FragmentBrandAdapter(getActivity());
		ListView list_view = (ListView)mRootView.findViewById(R.id.list_view);
		// The header is added before setAdapter, which older Android versions require for header
		// views.
		list_view.addHeaderView(mBanner);
		list_view.setAdapter(adapter);
	}
	private void getAdInfo() {
		GetAdInfo mGetAdInfo = new GetAdInfo();
		// One GetAdInfo serves both requests: code "pinpaituijian" goes with the banner request,
		// then "tuijianliebiao" with the brand list request.
		mGetAdInfo.setCode("pinpaituijian");
		MarketingRestUsage.getAdInfo(REQ_ID_GET_AD_BANNER, getIdentification(), getActivity(), mGetAdInfo);
		mGetAdInfo.setCode("tuijianliebiao");
		MarketingRestUsage.getBrandAdInfo(REQ_ID_GET_AD_LIST, getIdentification(), getActivity(), mGetAdInfo);
	}
    private void requestNoticeViewData(){
        if(!isRequestingRefresh){
            isRequestingRefresh =true;
            MarketingRestUsage.requestNoticeData(REQ_ID_NOTICE_DETAIL, getIdentification(), getActivity(), "SellerHome");
        }
    }
	@Override
	public void onResume() {
		super.onResume();
		// A hidden fragment still resumes with its host, so the page name is claimed only when
		// shown; onHiddenChanged covers the later show.
		if (!isHidden()) {
			VkerApplication.getInstance().setPageName("brand");
		}
		// mBannerLayout is set in onActivityCreated, which runs before onResume.
		mBannerLayout.startAutoScroll();
        requestNoticeViewData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			VkerApplication.getInstance().setPageName("brand");
			IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv",
					"view");
            requestNoticeViewData();
		}else{
           isRequestingRefresh = false;
        }
	}

	@Override
	public void onPause() {
		super.onPause();
        isRequestingRefresh = false;
		mBannerLayout.stopAutoScroll();
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_ID_GET_AD_BANNER:
			if(msg.getIsSuccess()){
				// Slides are built only from a non-empty list, so an empty reply leaves the
				// current banner unchanged.
				bannerList = (ArrayList<MarketingAdvertisement>)msg.getObj();
				if(bannerList != null && bannerList.size()>0)
					refreshBanner();
			}
			break;
		case REQ_ID_GET_AD_LIST:
			if(msg.getIsSuccess()){
				// A failed reply leaves the list as it was.
				refreshList((ArrayList<CategoryBrand>)msg.getObj());
			}
			break;
        case REQ_ID_NOTICE_DETAIL:
            if(msg.getIsSuccess()){
                MultiActionItem action = (MultiActionItem)msg.getObj();
                noticeView.setAction(action);
            }
            break;
		}
	}
	private void refreshBanner(){
		if(bannerList != null && bannerList.size()>0){
			// Each slide carries its item and index in its bundle so onSliderClick can read both
			// back. Slides are appended to whatever the layout already holds.
			for(int i=0;i<bannerList.size();i++){
				BaseSliderView bsView = new DefaultSliderView(getActivity());
				bsView.image(bannerList.get(i).getImg())
				.setOnSliderClickListener(this)
				.getBundle().putSerializable("banner", bannerList.get(i));
				bsView.getBundle().putInt("position", i);
				mBannerLayout.addSlider(bsView);
			}
			mBannerLayout.setInfinite(true);
			mBannerLayout.notifyDataChange();
			mBannerLayout.startAutoScroll();
		}
	}
	
	/**
	 * Each category first adds its name as a String row. Style 1 then adds the category itself,
	 * style 2 adds its brands in lists of at most two, and other styles add only the name. For
	 * example, a style 2 category with five brands gives name, [b0,b1], [b2,b3], [b4]. A null or
	 * empty input passes an empty list, clearing the adapter.
	 */
	private void refreshList(ArrayList<CategoryBrand> list) {
		ArrayList<Object> datalist = new ArrayList<Object>();
		if(list != null && list.size()>0){
			for(int i=0;i<list.size();i++){
				CategoryBrand cb = list.get(i);
				datalist.add(cb.getName());
				if(cb.getStyle()==1)
					datalist.add(cb);
				else if(cb.getStyle()==2){
					if(cb.getBrand_info() != null && cb.getBrand_info().size()>0){
						for(int j=0;j<cb.getBrand_info().size();j+=2){
							ArrayList<MarketingAdvertisement> obj = new ArrayList<MarketingAdvertisement>();
							obj.add(cb.getBrand_info().get(j));
							if((j+1)<cb.getBrand_info().size())
								obj.add(cb.getBrand_info().get(j+1));
							datalist.add(obj);
						}
					}
				}
			}
		}
		adapter.setListAndNotifyDataSetChanged(datalist);
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Reads back the item and position stored by refreshBanner.
		MarketingAdvertisement ma = (MarketingAdvertisement) slider.getBundle().getSerializable("banner");
		IStatistics.getInstance(getActivity()).pageStatisticWithMarketing("brand", "banner", "tap", slider.getBundle().getInt("position"),ma);
		Util.procMarketingData(getActivity(), ma);
	}
}
