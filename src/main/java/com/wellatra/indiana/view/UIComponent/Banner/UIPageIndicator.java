/*
 * Draws a row of dots for a pager, one per page, with the dot at the current index in solid white
 * and the others painted with halfTransPaint. sePagetNumber sets the count and asks for a new
 * layout, while setPageIndex only redraws. The size depends only on the dot count; the measure
 * specs are ignored.
 */
package com.wellatra.indiana.view.UIComponent.Banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class UIPageIndicator extends View {
	/**
	 * Radius in pixels; it also sets the gap between dots, which equals one radius.
	 */
	private final int RADIUS=5;
	private Paint solidPaint=null;
	private Paint halfTransPaint=null;
	
	private int number=0;
	private int curIndex=0;
	public UIPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		init();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public UIPageIndicator(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		
		init();
	}

	public UIPageIndicator(Context context){
		this(context,null);
	}

	public UIPageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	private void init(){
		solidPaint=new Paint();
		solidPaint.setColor(Color.WHITE);
		solidPaint.setAntiAlias(false);
		
		halfTransPaint=new Paint();
		halfTransPaint.setColor(Color.parseColor("#7fffffff"));
		halfTransPaint.setAntiAlias(false);
	}
	
	public void sePagetNumber(int number){
		this.number=number;
		
		if(number>0){
			// A count of zero or less skips the new layout, so the old size stays until the next
			// layout pass.
			requestLayout();//刷新
		}
	}
	
	public void setPageIndex(int index){
		curIndex=index;//索引
		
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// For 4 dots the width is (12-1)*5 = 55 and the height is 10.
		final int width=(number*3-1)*RADIUS;
		
		final int height=RADIUS*2;
		
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		for(int i=0;i<number;i++){
			// For 4 dots the centres fall at x = 5, 20, 35 and 50, each dot 10 wide with 5
			// between.
			canvas.drawCircle((i*3+1)*RADIUS, RADIUS, RADIUS, curIndex==i?solidPaint:halfTransPaint);
		}
	}

}
