/*
 * Draws an animated line chart on a vertical gradient, with a seven-column grid, begin and end
 * date labels and a tip bubble that follows touches. setGraphic turns each GraphicInfo series into
 * screen points and paints through processPointers, then invalidates. onDraw paints the layers in
 * a fixed order, and drawLineAndPoint reveals one more point per frame by reposting delayed
 * invalidates until drawIndex reaches LINES. A touch snaps ptVertical to the nearest column, which
 * drawVerticalLine and drawTips read and dismissTip clears.
 */
package com.hs.yjseller.view.UIComponent.Graphics.iStatistic;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.utils.Util;
import com.wellatra.library.net.bean.model.Graphic.GraphicInfo;
import com.wellatra.library.net.bean.model.Graphic.GraphicStatistic;

import java.util.List;

public class UIGraphicView extends View implements View.OnTouchListener {
	
	private final float SCALE_Y = 1f;
	private final int LINES = 7;
	/**
	 * These padding constants are in dp-like units and are multiplied by the screen density before
	 * use.
	 */
	private final int HEADER_PADDING = 15;
	private final int FOOTER_PADDING = 27;
	private final int CONTENT_PADDING = 0;
	private final int MIN_PADDING = 30;
	/**
	 * Reference density; sizes divided by it equal the raw constant on a density-3 screen, e.g.
	 * text size 30*3/3 = 30px.
	 */
	private final float DENSITY = 3F;
	private final int TIME_TXT_SIZE = 30;
	private final int CIRCLE_RADIUS=10;
	private final int TIPS_TOP=100;
	
	private Context context = null;
	
	private int width = 0;
	private int height = 0;
	private float density=0;
	
	private int paddingLR=15;
	private float blockStartY=0.0f;
	private float blockEndY=0.0f;
	private int blockWidth=0;
	private float blockHeight=0.0f;
	private float contentPadding=0.0f;
	private float timeTxtSize=30.0f;
	private int radius=10;
	private int tipsTop=100;
	
	private Paint paint=null;
	private Paint paintWhite=null;
	private Paint paintTransWhiteBrush=null;
	private Paint paintText=null;
	
	private LinearGradient gradient = null;
	/**
	 * Index 0 is the bubble shown to the right of the touched column, index 1 the one shown to its
	 * left.
	 */
	private int[] bgTips={R.drawable.icon_statistic_chart_left_bable,R.drawable.icon_statistic_chart_right_bable};	
	private int[] color={Color.parseColor("#fffd6d48"),Color.parseColor("#fff43629")};
	private GraphicStatistic graphicStatistic=null;
	private DrawInfo[] drawInfos=null;
	/**
	 * Number of points currently revealed by the drawing animation; it starts at 1, only grows and
	 * is capped at LINES.
	 */
	private int drawIndex=1;
	private int miliseconds=50;
	/**
	 * Column snapped to by the last touch, or null when no tip is shown.
	 */
	private TouchPoint ptVertical=null;
	private Bitmap tipBitmap=null;
	
	public UIGraphicView(Context context) {
		this(context, null);
	}

	public UIGraphicView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public UIGraphicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public UIGraphicView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		this.context=context;
		width = context.getResources().getDisplayMetrics().widthPixels;		
		density=context.getResources().getDisplayMetrics().density;
		// Picks a side padding so that the remaining width divides evenly into LINES-1 blocks,
		// e.g. width 1080 at density 3: (1080-90)%6 = 0, +90, /2 gives 45, and blockWidth becomes
		// 990/6 = 165.
		paddingLR=(int) (((width  - MIN_PADDING * density) % (LINES - 1)) + MIN_PADDING * density)/2;
		blockWidth=(width-paddingLR*2)/(LINES - 1);
		contentPadding=CONTENT_PADDING*density*2;
		timeTxtSize=MIN_PADDING*density/DENSITY;
		radius=(int) (CIRCLE_RADIUS*density/DENSITY);
		tipsTop=(int) (TIPS_TOP*density/DENSITY);
		// The background paint; its gradient shader is attached in onMeasure once the height is
		// known.
		paint=new Paint();		
		createBrushPaint();
		setOnTouchListener(this);			
	}
	
	private void createBrushPaint(){
		paintTransWhiteBrush = new Paint();
		paintTransWhiteBrush.setColor(Color.parseColor("#7fffffff"));
		paintTransWhiteBrush.setStrokeWidth(2);
		paintWhite=new Paint();
		paintWhite.setColor(Color.parseColor("#ffffffff"));
		paintWhite.setStrokeWidth(2);
		paintText=new Paint(Paint.ANTI_ALIAS_FLAG);
		paintText.setTextSize(timeTxtSize);
		paintText.setColor(Color.parseColor("#ffffffff"));
	}
	
	private void setGradient(){
		// Rebuilt on every measure so the two colors always span the full measured height; colors
		// from setBackgroundColor take effect here.
		gradient = new LinearGradient(0,0,0,getMeasuredHeight(), color, null,Shader.TileMode.REPEAT);
		paint.setShader(gradient);
	}
	
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		height = getMeasuredHeight();
		// The chart band runs from the header line to the footer line; the footer strip below
		// blockEndY holds the date labels.
		blockStartY=HEADER_PADDING*density;
		blockEndY=height-FOOTER_PADDING*density;
		blockHeight=blockEndY-blockStartY-contentPadding;
		this.setGradient();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBackground(canvas);
		drawHeaderAndFooter(canvas);
		drawText(canvas);
		drawVerticalLine(canvas);
		drawLineAndPoint(canvas);
		drawTips(canvas);
	}

	private void drawBackground(Canvas canvas) {
		canvas.save();
		canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
		canvas.restore();
	}
	
	private void drawHeaderAndFooter(Canvas canvas){
		canvas.save();
		canvas.drawLine(0, blockStartY, getMeasuredWidth(),
				blockStartY,paintTransWhiteBrush);
		canvas.drawLine(0, blockEndY, getMeasuredWidth(),
				blockEndY,paintTransWhiteBrush);
		for (int i = 0; i < LINES; i++) {
			float x=paddingLR+blockWidth * i;
			canvas.drawLine(x, blockStartY, x, blockEndY, paintTransWhiteBrush);
		}
		canvas.drawLine(0, height-1, width, height-1, paintTransWhiteBrush);
		canvas.restore();
	}
	
	private void drawLineAndPoint(Canvas canvas){
		if(drawInfos!=null){
			// Advances the reveal before drawing, so the first frame already shows two points and
			// one segment; LINES points and LINES-1 segments is the final state.
			drawIndex=(drawIndex+1)<LINES?(drawIndex+1):LINES;
			for(int i=0;i<drawInfos.length;i++){
				// Series left without screen points by processPointers, because they lack an
				// element or have fewer than two values, are skipped.
				if(drawInfos[i]==null||(drawInfos[i].linePoint==null)||(drawInfos[i].linePoint.pt==null)){continue;}
				drawLines(canvas,drawInfos[i]);
				drawPoint(canvas, drawInfos[i]);
			}
		}
		// Keeps the animation going; with the default 50 ms it takes six delayed frames to go from
		// 1 to 7 points.
		if(drawIndex<LINES){refresh();}
	}
	
	private void drawLines(Canvas canvas,DrawInfo drawInfo){
		canvas.save();
		LinePoint lp=drawInfo.linePoint;
		// Segment j joins point j-1 to j, so only segments ending at a revealed point are drawn.
		for(int j=1;(j<drawIndex)&&j<lp.pt.length;j++){
			canvas.drawLine(lp.pt[j-1].x,lp.pt[j-1].y, lp.pt[j].x, lp.pt[j].y, drawInfo.linePaint);
		}
		canvas.restore();
	}
	
	private void drawPoint(Canvas canvas,DrawInfo drawInfo){
		canvas.save();
		LinePoint lp=drawInfo.linePoint; 
		for(int j=0;(j<drawIndex)&&j<lp.pt.length;j++){
			// The filled circle is drawn first and the white stroke over it, giving each point an
			// outline.
			canvas.drawCircle(lp.pt[j].x, lp.pt[j].y, radius, drawInfo.pointPaint);
			canvas.drawCircle(lp.pt[j].x, lp.pt[j].y, radius, drawInfo.pointStrokePaint);
		}
		canvas.restore();
	}
	
	private void drawVerticalLine(Canvas canvas) {
		if(ptVertical!=null){
			canvas.save();
			canvas.drawLine(ptVertical.x, blockStartY, ptVertical.x, blockEndY, paintWhite);
			canvas.restore();
		}
	}
	
	private void drawTips(Canvas canvas){
		if(this.ptVertical!=null){
			canvas.save();
			// Columns 0 to 4 place the bubble to the right of the line and later columns to its
			// left, keeping it on screen near the right edge.
			int idx=ptVertical.index<5?0:1;
			this.getTipLayout(idx);
			// Relies on getTipLayout having just refreshed tipBitmap for this index.
			canvas.drawBitmap(tipBitmap, idx==0?ptVertical.x+10:ptVertical.x-10-tipBitmap.getWidth(), tipsTop, null);
			canvas.restore();
		}
	}
	
	/**
	 * Renders the tip off screen: a vertical LinearLayout gets one TextView per string in the
	 * touched column's tip list, is measured within the view's size, laid out at its measured size
	 * and captured as a bitmap. A column without tip data still yields the empty background
	 * bubble.
	 */
	private void getTipLayout(int idx){	
		LinearLayout item = new LinearLayout(context);
		item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		item.setOrientation(LinearLayout.VERTICAL);
		item.setBackgroundResource(bgTips[idx]);
		if(graphicStatistic!=null&&graphicStatistic.getGraphicTips()!=null){
			List<List<String>> list=graphicStatistic.getGraphicTips();
			if(list.size()>this.ptVertical.index){
				List<String> ptList=list.get(this.ptVertical.index);
				if(ptList!=null){
					for(int i=0;i<ptList.size();i++){		
						TextView txt = new TextView(context);
						txt.setPadding(6, 0, 6, 0);
						txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						txt.setText(ptList.get(i));
						txt.setTextSize(12);
						txt.setTextColor(Color.parseColor("#ffffffff"));
						item.addView(txt);
					}
				}
			}
		}
		item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height,MeasureSpec.AT_MOST));
		item.layout(0, 0, item.getMeasuredWidth(),item.getMeasuredHeight());
		
		// The previous bubble bitmap is recycled before the new capture replaces it, since a new
		// one is built on every draw while a tip is shown.
		if(tipBitmap!=null){
			tipBitmap.recycle();
			tipBitmap=null;
		}
		item.buildDrawingCache();
		tipBitmap=item.getDrawingCache();
	}

	private void drawText(Canvas canvas){
		canvas.save();
		if(this.graphicStatistic!=null&&this.graphicStatistic.getGraphicTips()!=null&&this.graphicStatistic.getGraphicTips().size()>0){
			List<List<String>> view=this.graphicStatistic.getGraphicTips();
			List<String> beginList=view.get(0);
			if(beginList!=null&&beginList.size()>0){
				// The first string of the first tip entry is read as the start date; slashes
				// become dashes before DateUtil parses it.
				String beginTime=beginList.get(0).replaceAll("/", "-");
				String begin=DateUtil.toMonthAndDay(DateUtil.toDate(beginTime));
				// Baseline sits halfway down the footer strip, and the label starts a quarter of
				// the side padding in from the left.
				canvas.drawText(begin, paddingLR/4, blockEndY+(height-blockEndY)/2, paintText);
			}
			
			List<String> endList=view.get(view.size()-1);
			if(endList!=null&&endList.size()>0){
				String endTime=endList.get(0).replaceAll("/", "-");
				String end=DateUtil.toMonthAndDay(DateUtil.toDate(endTime));
				Rect rect = new Rect();
				// Text bounds give the label width so the end date ends a quarter padding from the
				// right edge.
				paintText.getTextBounds(end, 0, end.length(), rect);
				canvas.drawText(end, width-rect.width()-paddingLR/4, blockEndY+(height-blockEndY)/2, paintText);
			}
		}
		canvas.restore();
	}
	
	/**
	 * Only stores the colors; they apply when the next onMeasure rebuilds the gradient.
	 */
	public UIGraphicView setBackgroundColor(int[] color) {
		this.color=color;
		return this;
	}
	
	/**
	 * Delay in milliseconds between animation frames, used by refresh.
	 */
	public UIGraphicView setDuration(int milliseconds) {
		this.miliseconds=milliseconds;
		return this;
	}
	
	public void setGraphic(GraphicStatistic gs) {
		if(gs!=null){
			this.graphicStatistic=gs;
			// Old series are dropped before the new ones are built, so series that fail to process
			// do not leave stale points.
			this.drawInfos=null;
			setGraphicInfo(this.graphicStatistic.getGraphicInfo());	
			invalidate();//重绘
		}
	}
	
	/**
	 * Per-series drawing state: the computed points plus the paints for the line, the point fill
	 * and the point outline.
	 */
	protected class DrawInfo implements java.io.Serializable {
		public LinePoint linePoint=null;
		public Paint linePaint=null;
		public Paint pointPaint=null;
		public Paint pointStrokePaint=null;
	}
	
	private void setGraphicInfo(List<GraphicInfo> graphicInfo){
		if(graphicInfo!=null){
			processPointers(graphicInfo);
		}
	}
	
	private void processPointers(List<GraphicInfo> graphicInfos){
		if(graphicInfos==null||graphicInfos.size()<=0){return;}
	    drawInfos=new DrawInfo[graphicInfos.size()]; 
		for(int i=0;i<graphicInfos.size();i++){
			drawInfos[i]=new DrawInfo();
			// A DrawInfo is still allocated for series without an element, leaving linePoint null
			// so drawing skips it.
			if(graphicInfos.get(i).getGraphicElement()==null){continue;}
			drawInfos[i].linePoint=new LinePoint();
			drawInfos[i].linePoint.points=graphicInfos.get(i).getGraphicElement().getPointer();
			if(drawInfos[i].linePoint.points ==null||drawInfos[i].linePoint.points.size()<=1) continue;
			calcMaxAndMinPointer(drawInfos[i].linePoint);
			drawInfos[i].linePoint.pt=new Point[drawInfos[i].linePoint.points.size()];
			// Y positions use blockStartY and blockHeight as they stand when this runs; both are
			// set in onMeasure.
			setPoint(drawInfos[i].linePoint);
			setLinePaint(drawInfos[i],graphicInfos.get(i).getGraphicElement().getLineColor());						
			setPointPaint(drawInfos[i],graphicInfos.get(i).getGraphicElement().getPointColor());				
			setPointStrokePaint(drawInfos[i]);
		}		
	}     
	
	/**
	 * Holds a series' raw values, their max and min, and the matching screen coordinates in pt in
	 * the same order.
	 */
	protected class LinePoint implements java.io.Serializable {
		public float max=0;
		public float min=0;
		public List<Float> points=null;
		public Point[] pt=null;
	}
	
	protected class Point implements java.io.Serializable {
		public float x=0.0f;	
		public float y=0.0f;
		public Point(){}
		public Point(float x,float y){
			this.x=x;
			this.y=y;
		}
	}
	
	protected class TouchPoint extends Point {
		public int index=0;
		public TouchPoint(){super();}
		public TouchPoint(float x,float y){super(x,y);}
	}
	
	private void calcMaxAndMinPointer(LinePoint linePoint) {
		List<Float> points=linePoint.points;
		if (points == null || points.size() <= 1) return;
		// Both bounds start at the first value; the else-if is enough since a later value cannot
		// be above max and below min at once.
		linePoint.max = linePoint.min = points.get(0);
		for (int i = 1; i < points.size(); i++){
			float p=points.get(i);
			if(p>linePoint.max){
				linePoint.max=p;
			}else if(p<linePoint.min){
				linePoint.min=p;
			}
		}
	}
	
	private void setPoint(LinePoint linePoint){
		// Values are scaled against the series maximum; when the maximum is not positive the
		// divisor stays 1 and values are used unscaled.
		float poArea=1;
		if(linePoint.max>0){
			poArea=1*linePoint.max;
		}
		List<Float> points=linePoint.points;
		if (points == null || points.size() <= 1) return;
		for (int i = 0; i < points.size(); i++) {
			Point p=new Point();
			// Point i lies on grid column i, so values past index LINES-1 are placed beyond the
			// last grid line.
			p.x=paddingLR+blockWidth * i;
			// Maps the maximum to the top of the band and zero to its bottom, e.g. blockStartY 45,
			// blockHeight 800, max 200, value 50: 45+800-50*800/200 = 645.
			p.y=blockStartY+contentPadding/2+blockHeight-points.get(i)*blockHeight/poArea;
			linePoint.pt[i]=p;
		}
	}
		
	private void setLinePaint(DrawInfo drawInfo,String lineColor) {
		drawInfo.linePaint = new Paint();
		drawInfo.linePaint.setAntiAlias(false);
		drawInfo.linePaint.setStrokeWidth(2);
		if(Util.isEmpty(lineColor)){
			lineColor="#ffffff";
		}
		String pc=lineColor;
		// A seven-character "#rrggbb" color gets the "7f" alpha prefix, so lines are drawn
		// semi-transparent; any other length is passed to parseColor unchanged.
		if(lineColor.length()==7){
			pc=String.format("%s%s","#7f",lineColor.substring(1));
		}
		drawInfo.linePaint.setColor(Color.parseColor(pc));
	}
	
	private void setPointPaint(DrawInfo drawInfo,String pointColor){
		drawInfo.pointPaint=new Paint();
		drawInfo.pointPaint.setAntiAlias(false);
		drawInfo.pointPaint.setStyle(Paint.Style.FILL);
		if(Util.isEmpty(pointColor)){
			pointColor="#ffffff";			
		}
		String pc=pointColor;
		// Same rule as the line color but with a fully opaque "ff" alpha.
		if(pointColor.length()==7){
			pc=String.format("%s%s","#ff",pointColor.substring(1));
		}
		drawInfo.pointPaint.setColor(Color.parseColor(pc));
	}
	
	private void setPointStrokePaint(DrawInfo drawInfo) {
		drawInfo.pointStrokePaint = new Paint();
		drawInfo.pointStrokePaint.setStrokeWidth(4);
		drawInfo.pointStrokePaint.setAntiAlias(false);
		drawInfo.pointStrokePaint.setStyle(Paint.Style.STROKE);
		drawInfo.pointStrokePaint.setColor(Color.parseColor("#ffffffff"));
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag=false;
		// Only ACTION_DOWN is handled and consumed; other actions return false.
		switch (event.getAction()) {  
		case MotionEvent.ACTION_DOWN:  
			float x=event.getX();
			for(int i=0;i<LINES;i++){
				// The threshold is the midpoint between column i and column i+1, so x snaps to the
				// nearest column, e.g. paddingLR 45, blockWidth 165, x 140: i=0 threshold 127
				// fails, i=1 threshold 292 snaps to x 210, index 1. A touch past the last
				// threshold leaves ptVertical unchanged.
				if(x<paddingLR+blockWidth * (i*2+1) /2){
					x=paddingLR+blockWidth * i;
					this.ptVertical=new TouchPoint(x,event.getY());
					ptVertical.index=i;
					break;
				}
			}
			refresh();
			flag=true;
			break;
		}
		return flag;
	}
		
	private void refresh(){
		// Schedules the redraw on the view's message queue after the configured delay instead of
		// redrawing immediately, which paces the animation.
		postDelayed(new Runnable() {			
			@Override
			public void run() {
				invalidate();
			}
		}, miliseconds);
	}
	
	public void dismissTip(){
		// Only invalidates when a tip is showing, so repeated calls do no extra drawing.
		if(ptVertical!=null) {
			ptVertical=null;
			invalidate();
		}
	}
}
