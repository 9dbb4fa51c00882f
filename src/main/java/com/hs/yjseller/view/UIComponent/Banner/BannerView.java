/*
 * Shows a swipeable banner: a CycleViewPager fills the layout, and a page indicator sits centred
 * at the bottom on top of it. Callers fill the pager through one of the setDefaultAdapter
 * overloads, which also size the indicator to the item count. The pager reports page changes back
 * to this view, which moves the indicator. Item clicks are relayed to the listener registered
 * here. Auto-scroll start and stop are passed straight through to the pager.
 */
package com.hs.yjseller.view.UIComponent.Banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.wellatra.indiana.view.UIComponent.Banner.CycleViewPager;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
	
	private CycleViewPager cycleViewPager=null;
	
	private UIPageIndicator uiPageIndicator=null;
	
	/**
	 * Optional. Clicks are simply dropped while it is null, so it can be set before or after an
	 * adapter.
	 */
	private OnViewItemClickListener listener=null;

	private int pageIndex=0;

	public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public BannerView(Context context) {
		// Chains to the three-argument constructor, which runs init, so every constructor path
		// builds the children exactly once.
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BannerView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	//增加点击监听事件
	public BannerView setOnViewItemClickListener(OnViewItemClickListener l) {
		listener=l;
		return this;
	}
	
	private void init(Context context) {
		
		cycleViewPager=new CycleViewPager(context);
		cycleViewPager.setOnPageChangeListener(this);
		
		uiPageIndicator=new UIPageIndicator(context);
		
		// The pager is added first so that the indicator, added later, is drawn above it.
		BannerView.this.addView(cycleViewPager, new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		
		cycleViewPager.setOnViewItenClickListener(new CycleViewPager.OnViewItemClickListener() {
			
			@Override
			public void onViewItemClick(int pageIndex, Object info) {
				if(listener!=null){
					// Passes on the index supplied by the pager, not the pageIndex field of this
					// class.
					listener.onViewItemClick(pageIndex,info);
				}
			}
		});
		
		RelativeLayout.LayoutParams lp=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		// Converts 10dp to pixels, e.g. density 3.0 gives 30px; the cast truncates any fraction.
		int bottomMargin=(int) (10*(context.getResources().getDisplayMetrics().density));
		
		lp.setMargins(0, 0, 0, bottomMargin);
		
		BannerView.this.addView(uiPageIndicator,lp);
	}
	
	public BannerView setDefaultAdapter(MaterialInfo[] materials) {
		
		cycleViewPager.setDefaultAdapter(materials);
		
		// The array must be non-null, because its length is read directly.
		int number=materials.length;
		
		initUIIndicator(number);
		
		return this;
	}

	public BannerView setDefaultAdapter(List<PictureInfo> images) {
		
		cycleViewPager.setDefaultAdapter(images);
		
		int number=images.size();
		
		initUIIndicator(number);
		
		return this;
	}
	
	
	
	private void initUIIndicator(int number){
		
		// A single item or an empty list hides the indicator altogether, so no dots appear for a
		// banner that cannot change page.
		if(number>1){
			uiPageIndicator.setVisibility(View.VISIBLE);
			
			uiPageIndicator.sePagetNumber(number);
		}else{
			uiPageIndicator.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int pageindex) {
		pageIndex=pageindex;

		// Skips the update while the indicator is hidden, which is the case when there are one or
		// no items.
		if(uiPageIndicator.getVisibility()==View.VISIBLE){
			uiPageIndicator.setPageIndex(pageIndex);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	
	public interface OnViewItemClickListener{
		
		void onViewItemClick(int pageIndex,Object materialInfo);
	}

	
	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll(){
		if(cycleViewPager!=null){
			cycleViewPager.stopAutoScroll();
		}
	}
	
	/**
	 * 开始自动滚动
	 */
	public void startAutoScroll(){
		if(cycleViewPager!=null){
			cycleViewPager.startAutoScroll();
		}
	}
}
