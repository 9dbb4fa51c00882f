/*
 * Shows pictures as a looping banner. The given adapter is wrapped so it gains one extra page at
 * each end. The page-change listener maps pager positions back to real indexes. When scrolling
 * settles on an extra page, the listener jumps without animation to the matching real page.
 * Auto-scroll runs on a background thread that sleeps for the interval and then messages the
 * handler, which moves forward one page unless paused. Touch, attach and detach pause, stop or
 * restart scrolling through the shared isPause and running flags and a delayed restart.
 */
package com.wellatra.indiana.view.UIComponent.Banner;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.BitmapCenterCropPreProcessor;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends ViewPager implements View.OnTouchListener{
	private Context context=null;
	private InnerPagerAdapter innerPagerAdapter=null;
	private ScheduleThread scheduleThread=null;
	private boolean running=false;
	/**
	 * This value is used both as the thread's sleep between pages and as the delay before
	 * scrolling resumes after restart.
	 */
	private int miliseconds=2000;//轮询控制变量
	private int realPosition=0;//图片索引
	private OnViewItemClickListener listener=null;
	/**
	 * Height handed to the image pre-processor; it starts at 44% of the screen width, so a 1080 px
	 * wide screen gives 475.
	 */
	private int measureHeight=0;
	
	
	public CycleViewPager(Context context){
		this(context,null);
	}
	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
		// Even with null, this installs InnerPageChangeListener, which performs the jumps at
		// either end when no outer listener exists.
		setOnPageChangeListener(null);//安装内部的切换监听，负责首尾页的循环跳转
		
		scheduleThread=new ScheduleThread();
		setOnTouchListener(this);//触摸时暂停自动滚动，松开后重新开始
		
		measureHeight=(int)(context.getResources().getDisplayMetrics().widthPixels*0.44f);//图片显示框的高度=屏幕宽度*高宽比
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// This reads the size from the previous measure pass, since super.onMeasure has not run
		// yet at this point; before any pass it is 0.
		measureHeight=getMeasuredHeight();
		
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	public CycleViewPager setOnViewItenClickListener(OnViewItemClickListener l){
		listener=l;
		
		return this;
	}
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// Any caller's listener is wrapped, so it gets real picture indexes in onPageSelected
		// instead of pager positions.
		super.setOnPageChangeListener(new InnerPageChangeListener(listener));
		
	}
	@Override
	public void setAdapter(PagerAdapter adapter) {
		
		innerPagerAdapter=new InnerPagerAdapter(adapter);
		
		super.setAdapter(innerPagerAdapter);
		
		// Position 1 is the first real picture; position 0 holds a copy of the last one.
		setCurrentItem(1,false);
		
	
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		restart();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		stopAutoScroll();
	}
	@Override
	public void onFinishTemporaryDetach() {
		super.onFinishTemporaryDetach();
		
		restart();
	}

	@Override
	public void onStartTemporaryDetach() {
		super.onStartTemporaryDetach();
		
		stopAutoScroll();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			
			pauseAutoScroll();
			
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			
			restart();
			
			break;

		default:
			break;
		}
		
		// Returning false leaves swipe handling to ViewPager; only the auto-scroll state changes
		// here.
		return false;
	}
	/**
	 * This pauses at once and resumes after one interval; the runnable starts scrolling only if it
	 * is still paused, so it does nothing once scrolling has resumed.
	 */
	private void restart(){
		pauseAutoScroll();//暂停图片的属性变量
		
		postDelayed(restartRunnable, miliseconds);
	}
	private Runnable restartRunnable=new Runnable() {
		
		@Override
		public void run() {
			if(isPause){
				startAutoScroll();//延时后开始图片循环播放
			}
			}
	};

	//收到计时线程的消息后切换到下一张图片
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {

			if (!isPause) {
				// This moves to the next pager position; when that is the extra last page, the
				// idle handling below jumps back to position 1.
				setCurrentItem(getCurrentItem()+1, true);
			}
		}
		
	};
	
	public CycleViewPager setSchedule(int miliseconds){
		this.miliseconds=miliseconds;
		
		return this;
	}
	
	private boolean isPause=true;
	public void startAutoScroll(){//图片循环播放开始
		// The wrapped count includes the two extra pages, so at least 4 means two or more pictures
		// (2 pictures give 4); one picture gives a count of 1 and never scrolls.
		if (isPause &&(getAdapter()==null ||getAdapter().getCount()>=4)) {
			isPause=false;
			
			if(scheduleThread==null){
				scheduleThread=new ScheduleThread();
			}
			
			// A Thread can be started only once; stopAutoScroll clears the reference, so a fresh
			// thread is built here on the next start.
			if(!scheduleThread.isAlive()){
				running=true;
				scheduleThread.start();
			}
		}
	}

	public void stopAutoScroll(){
		pauseAutoScroll();

		// A restart still waiting for its interval is dropped, so it cannot start a thread after
		// a detach or release.
		removeCallbacks(restartRunnable);
		
		// The old thread's loop ends because running becomes false, not through this reference.
		scheduleThread=null;
		
		running=false;
	}
	public void pauseAutoScroll(){
		isPause=true;

	}
	
	/**
	 * BannerAdapter is wrapped by setAdapter, and auto-scroll begins one interval later through
	 * restart.
	 */
	public CycleViewPager setDefaultAdapter(List<PictureInfo> images){
		
		BannerAdapter adpter=new BannerAdapter(context);
		
		adpter.setImages(images);//要显示图片集合的的设置
		
		setAdapter(adpter);
		
		restart();
		
		return this;
	}
	
	//图片的入口
	public CycleViewPager setDefaultAdapter(MaterialInfo[] materialList){
		// A null or empty array leaves the pager untouched and just returns it.
		if(materialList!=null && materialList.length>0){
			List<PictureInfo> images=new ArrayList<PictureInfo>();
		
			for(int i=0;i<materialList.length;i++){
				// This overwrites the material type on the caller's own objects.
				materialList[i].setMaterialType(materialList[0].getMaterialType());//统一使用第一项的素材类型
				images.add(materialList[i]);
			}
	
			setDefaultAdapter(images);
		}
		
		return this;
	}
	
	
	
	/**
	 * 图片加载设置 
	 */
	private DisplayImageOptions getOptions(){
		
		
		DisplayImageOptions options=new DisplayImageOptions.Builder()//图片加载设置 
		//预处理图片,这个方法被调用在图片被放进缓存之前
		.preProcessor(new BitmapCenterCropPreProcessor(Util.getScreenWidth((Activity)context),measureHeight==0?ViewGroup.LayoutParams.MATCH_PARENT:measureHeight))
		.cacheOnDisk(true)//开启硬盘缓存 
		.cacheInMemory(true)//开启内存缓存 
		.showImageOnLoading(R.drawable.common_transparent)//加载过程中的加载默认图片 
		.showImageForEmptyUri(R.drawable.common_transparent)//图片地址为空时的默认图片 
		
		.build();//创建配置过得DisplayImageOption对象 
		
		return options;
	}
	
	
	/**
	 * Positions arriving here are already real indexes, because InnerPagerAdapter maps them first.
	 */
	private class BannerAdapter extends PagerAdapter{
		private Context context=null;
		private List<PictureInfo> images=null;
		
		public BannerAdapter(Context context){
			this.context=context;
		}
		
		public void setImages(List<PictureInfo> images){
			
			this.images=images;
		}
		
		@Override
		public int getCount() {
			  return images==null?0:images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			
			return view==object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {//相当于getView
			
			ImageView iv=new ImageView(context);
			iv.setBackgroundResource(R.drawable.zwtx);
			
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			container.addView(iv);

			PictureInfo info=images.get(position);
			
			// The tag carries the index and item to the click handler, which reports them to
			// OnViewItemClickListener.
			iv.setTag(new Object[]{position,info});
			
			iv.setOnClickListener(new OnClickListener() {//点击事件出现的地方
				
				@Override
				public void onClick(View v) {
					if (listener !=null) {
						Object[] obj=(Object[])v.getTag();
						listener.onViewItemClick((Integer)obj[0], obj[1]);
					}
				}
			});
			
			ImageLoaderUtil.displayImage(context, images.get(position).getPictureUrl(), iv, getOptions());

			return iv;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			
			container.removeView((View)object);
		}
	}

	public class ScheduleThread extends Thread {//轮询线程计时器
		@Override
		public void run() {
			// While paused, the loop neither sleeps nor sends a message; it keeps checking the
			// flags until running is false.
			while (running) {
				if (!isPause) {
					try {
						// An interrupt is ignored, and the message is still sent.
						sleep(miliseconds);
					} catch (InterruptedException e) {
						
					}
					
					// The handler belongs to the thread that built the view, so the page change
					// runs there and not on this thread.
					handler.sendEmptyMessage(0);
				}
			}
		}
	}
	
	public class InnerPageChangeListener implements OnPageChangeListener{//自定义ViewPager的切换监听回调类

		private OnPageChangeListener listener=null;
		
		public InnerPageChangeListener(OnPageChangeListener listener){
			this.listener=listener;
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
			if(listener!=null){
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
			
		}
	
		@Override
		public void onPageSelected(int position) {
			if(listener!=null){
				// Example with 3 pictures (5 pages): position 0 maps to 2, position 4 to 0, and 2
				// to 1. The mapping is done only when an outer listener exists.
				if(position==0){
					position=innerPagerAdapter.adapter.getCount()-1;
				}else if(position==innerPagerAdapter.adapter.getCount()+1){
					position=0;
				}else{
					position=position-1;
				}
				
				listener.onPageSelected(position);
			}
			
		}
	
		@Override
		public void onPageScrollStateChanged(int state) {
			
			if(listener!=null){
				listener.onPageScrollStateChanged(state);
			}
				
			
			// State 0 is ViewPager's idle state, so the jump waits until the scroll animation has
			// finished.
			if(state!=0){
				return;
			}
			
			// With 3 pictures, landing on 0 jumps to 3 and landing on 4 jumps to 1; each pair
			// shows the same picture, so the jump is not visible.
			if(getCurrentItem()==0){
				setCurrentItem(getAdapter().getCount()-2,false);
			}else if(getCurrentItem()==(getAdapter().getCount()-1)){
				setCurrentItem(1,false);
			}
		}
	}
	public class InnerPagerAdapter extends PagerAdapter{
		private PagerAdapter adapter=null;
		
		public InnerPagerAdapter(PagerAdapter adapter){
			this.adapter=adapter;
			
			// Changes in the wrapped adapter are forwarded so the pager recomputes the padded
			// count.
			adapter.registerDataSetObserver(new DataSetObserver() {
				
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
				
				@Override
				public void onInvalidated() {
					notifyDataSetChanged();
				}
				});

		}
		
		@Override
		public int getCount() {
			// With 0 or 1 picture, no extra pages are added; n pictures give n+2 pages.
			return adapter.getCount()<=1?adapter.getCount():(adapter.getCount()+2);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
		
			return view==object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int index=0;
			
			// This is the same mapping as onPageSelected: the ends show copies of the last and
			// first pictures.
			if(position==0){
				index=adapter.getCount()-1;
			}else if(position==adapter.getCount()+1){
				index=0;
			}else{
				index=position-1;
			}
			
			return adapter.instantiateItem(container, index);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			
			this.adapter.destroyItem(container, position, object);
		}
	}
	
	//点击图片回调
	public interface OnViewItemClickListener{
		public void onViewItemClick(int position,Object object);//回调接口
	}
	
	

	
	/**
	 * Besides stopping, this drops any page-advance messages still queued on the handler.
	 */
	public void releaseResource(){
		stopAutoScroll();
		
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
	}
}
