/*
 * Builds an image banner from a cycling view pager that fills the view, with a page indicator
 * pinned bottom-centre above it. `setDefaultAdapter` hands the pictures to the pager and sizes the
 * indicator. The pager then reports page changes back to this class, which moves the indicator's
 * highlight. Item clicks on the pager are passed on to the listener given to
 * `setOnViewItemClickListener`, if any. Auto-scroll control and resource release are passed
 * straight to the pager.
 */
package com.wellatra.indiana.view.UIComponent.Banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;

import java.util.List;

public  class BannerView  extends RelativeLayout implements  ViewPager.OnPageChangeListener{
    private  CycleViewPager cycleViewPager=null;
    private  UIPageIndicator uiPageIndicator=null;
    private  OnViewItemClickListener listener=null;
    /**
     * Last position reported by `onPageSelected`; it is written only there and handed on to the
     * indicator.
     */
    private  int pageIndex=0;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BannerView(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public BannerView setOnViewItemClickListener(OnViewItemClickListener l){
        this.listener=l;
        return  this;
    }

    /**
     * The pager is added before the indicator so that the indicator, as the later child of this
     * `RelativeLayout`, is drawn over the pictures.
     */
    private void init(Context context)
    {
        cycleViewPager=new CycleViewPager(context);
        cycleViewPager.setOnPageChangeListener(this);
        uiPageIndicator=new UIPageIndicator(context);
        addView(cycleViewPager,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The `listener` field is read at click time, so a listener set or replaced after
        // construction still takes effect; with none set, clicks are dropped.
        cycleViewPager.setOnViewItenClickListener(new CycleViewPager.OnViewItemClickListener() {
            @Override
            public void onViewItemClick(int index, Object object) {
                if(listener!=null)
                {
                    listener.onViewItemClick(index,object);
                }
            }
        });
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The 10 dp bottom margin is converted to pixels by screen density; at density 3.0 it
        // becomes 30 px.
        lp.setMargins(0,0,0,(int)(10*context.getResources().getDisplayMetrics().density));
        addView(uiPageIndicator,lp);
    }

    public BannerView setDefaultAdapter(MaterialInfo[] materialList){
        cycleViewPager.setDefaultAdapter(materialList);
        // `materialList` must be non-null because its length sizes the indicator.
        initUIIndicator(materialList.length);
        return this;
    }

    public  BannerView setDefaultAdapter(List<PictureInfo> images)
    {
        cycleViewPager.setDefaultAdapter(images);
        initUIIndicator(images.size());
        return this;
    }


    /**
     * The indicator is shown only for two or more pages. For 0 or 1 it is hidden and
     * `sePagetNumber` is not called, so it keeps any count it had before.
     */
    private void initUIIndicator(int number)
    {
        if(number>1)
        {
            uiPageIndicator.setVisibility(View.VISIBLE);
            uiPageIndicator.sePagetNumber(number);
        }
        else
        {
            uiPageIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pageIndex=position;
        // Only a visible indicator is moved, which means only when the adapter had more than one
        // page.
        if(uiPageIndicator.getVisibility()==View.VISIBLE)
        {
            uiPageIndicator.setPageIndex(pageIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public  void stopAutoScroll(){
        if(cycleViewPager!=null){
            cycleViewPager.stopAutoScroll();
        }
    }

    public  void startAutoScroll(){
        if(cycleViewPager!=null){
            cycleViewPager.startAutoScroll();
        }
    }

    public void releaseResoource(){
        if(cycleViewPager!=null){
            cycleViewPager.releaseResource();
        }
    }

    public interface OnViewItemClickListener {
        public void onViewItemClick(int index,Object object);
    }
}
