/*
 * Dims the whole activity window behind a dark overlay, cuts a clear circle or rectangle over one
 * target view, and lays out a tip (arrow image, optional number, title, description) plus a close
 * label beside it. show adds the overlay to the activity's decor view after the configured delay,
 * then waits for the target's layout to read its window position into showhintPoints, viewRect and
 * radius. From those, onDraw punches the hole into a cached mask bitmap and createViews builds the
 * child views. The touch handlers use the same rectangle and the screen size from onSizeChanged to
 * decide which presses the overlay consumes and to report close or item clicks through the
 * callback.
 */
package com.hs.yjseller.view.TipsView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;

public class ShowTipsView extends RelativeLayout {

	/**
	 * Arrow direction codes read by convert to pick and mirror the arrow image and by createViews
	 * to pick its horizontal margin.
	 */
	public static final char ARROW_LEFT_UP = 0x001;
	public static final char ARROW_RIGHT_UP = 0x002;
	public static final char ARROW_LEFT_DOWN = 0x003;
	public static final char ARROW_RIGHT_DOWN = 0x004;
	
	/**
	 * With this status, createViews additionally builds a two-button row.
	 */
	public static final char STATUS_ACTION = 0x002;
	public static final char STATUS_START = 0x001;
	public static final char STATUS_END = 0x003;
	
	/**
	 * Click codes passed to the callback; onTouchEvent sends only close and item.
	 */
	public static final char TYPE_CLICK_CLOSE = 0x001;
	public static final char TYPE_CLICK_ITEM = 0x002;
	public static final char TYPE_CLICK_OTHER_TASK = 0x003;
	public static final char TYPE_CLICK_DO_TASK = 0x004;
	
	private Paint paint;
	private Paint transparentPaint;
	private Paint arrowPaint;
	private Paint dashedLinePaint;
	private Paint txtPaint;
	/**
	 * Window-coordinate centre of the highlighted area; in custom mode it starts as the raw point
	 * given to setTarget and is replaced once layout runs.
	 */
	private Point showhintPoints;
	private Point customPoint;
	/**
	 * A value above zero makes onDraw clear a circle of this radius instead of clearing viewRect.
	 */
	private int radius=0;
	/**
	 * Window-coordinate bounds of the target view; stays null until the first layout callback
	 * after show, and onDraw skips the hole while it is null.
	 */
	private Rect viewRect;
	/**
	 * Becomes true after a layout in which the target has a positive width and height; from then
	 * on, later layout callbacks are ignored.
	 */
	private boolean isMeasured;
	private boolean isCustom;
	private ShowTipsViewInterface callback;
	private int delay = 0;
	private View targetView;
	/**
	 * The canvas and alpha-only mask bitmap are created on the first onDraw and kept, so holes cut
	 * into them persist across redraws.
	 */
	private Canvas temp;
	private Bitmap bitmap;
	private String title,description,buttoText;
	private int title_color,description_color,buttonTextColor;
	private Drawable closeButtonDrawableBG;
	private boolean isInterceptTouchEvent;
	private char arrowDirecation=ARROW_LEFT_UP;
	private char showTipsStatus=STATUS_ACTION;
	private String number;
	private int dpToPx10;
	private int dpToPx15;
	private int dpToPx30;
	private int dpToPx40;
	private int dpToPx50;
	private int taskCurrentIndex;
	/**
	 * Overlay size in pixels from onSizeChanged; zero until the first size change, and used for
	 * arrow placement, the tip's vertical layout and the close hit area.
	 */
	private int screenX;
	private int screenY;
    /**
     * Side length of the square arrow image, 80dp converted to pixels.
     */
    private int arrowHeightY;
	public ShowTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ShowTipsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShowTipsView(Context context) {
		this(context, null);
	}

	private void init() {
		// Stays hidden until show makes it visible.
		setVisibility(View.GONE);
		setBackgroundColor(Color.TRANSPARENT);
		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.transparent_deep));
		transparentPaint = new Paint();
		transparentPaint.setColor(getResources().getColor(android.R.color.transparent));
		// CLEAR mode erases whatever it is drawn over, which is how the hole is cut into the dark
		// mask.
		transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		arrowPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		arrowPaint.setColor(Color.WHITE);
		arrowPaint.setStyle(Paint.Style.STROKE);
		arrowPaint.setStrokeWidth(5);
		
		dashedLinePaint = new Paint();
        dashedLinePaint.setColor(Color.WHITE);
		dashedLinePaint.setStyle(Paint.Style.STROKE); 
		dashedLinePaint.setStrokeWidth(5);
		// Dashes 5px on and 5px off, starting 1px into the pattern.
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		dashedLinePaint.setPathEffect(effects);
		
		txtPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		txtPaint.setColor(Color.WHITE);
		txtPaint.setStyle(Paint.Style.FILL);
		txtPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp16));				
		arrowHeightY=DensityUtil.dp2px(getContext(), 80);
		dpToPx10 = DensityUtil.dp2px(getContext(), 10);
		dpToPx15 = DensityUtil.dp2px(getContext(), 15);
		dpToPx30 = DensityUtil.dp2px(getContext(), 30);
		dpToPx40 = DensityUtil.dp2px(getContext(), 40);
		dpToPx50 = DensityUtil.dp2px(getContext(), 50);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		screenX = w;
		screenY = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		try {
			
			// The mask is sized from the first canvas seen and filled once with the dim colour;
			// later size changes do not recreate it.
			if(bitmap==null){
			bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ALPHA_8);
			temp = new Canvas(bitmap);
			temp.drawRect(0, 0, temp.getWidth(), temp.getHeight(), paint);
			}
			canvas.drawBitmap(bitmap, 0, 0, null);
			// The hole is cut into the cached mask after it has already been drawn, so it shows
			// from the next draw pass; the invalidate in the layout listener requests that pass.
			if (viewRect != null) {
				if (radius>0) {
					temp.drawCircle(showhintPoints.x, showhintPoints.y, radius,transparentPaint);
                     
				} else {
					temp.drawRect(viewRect, transparentPaint);
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts after getDelay() milliseconds on a Handler for the calling thread; setTarget must have
	 * run first, because targetView is dereferenced inside the posted runnable.
	 */
	public void show(final Activity activity) {
		android.os.Handler handler = new android.os.Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				((ViewGroup) activity.getWindow().getDecorView()).addView(ShowTipsView.this);
				setVisibility(View.VISIBLE);
				Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);  
		        startAnimation(fadeInAnimation); 
				// The listener is never removed, but the isMeasured guard turns later callbacks
				// into no-ops once the target has a real size.
				ViewTreeObserver vto = targetView.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (!isMeasured) {
							int realWidth = targetView.getWidth();
							int realHeight = targetView.getHeight();
							// Until the target has a nonzero size, each layout repeats the
							// computation below, so zero-size bounds are replaced once real ones
							// arrive.
							if (realHeight > 0 && realWidth > 0) {
								isMeasured = true;
							}
							if (!isCustom) {
								int[] screenLocation = new int[2];
								targetView.getLocationInWindow(screenLocation);
								Point p = new Point(screenLocation[0] + targetView.getWidth() / 2, (screenLocation[1] + targetView.getHeight() / 2));
								showhintPoints = p;
								viewRect = new Rect(screenLocation[0], screenLocation[1], screenLocation[0] + targetView.getWidth(), screenLocation[1] + targetView.getHeight());
								// A square target gets a circular hole: a 96x96 view gives radius
								// 48, while a 200x80 view sets radius to 0 and clears its full
								// rectangle.
								if(targetView.getWidth()==targetView.getHeight()){
									radius=Math.min(targetView.getWidth(), targetView.getHeight())/2;
								}else {
									radius=0;
								}
								
							} else {
								
								//因为layout这里有可能更新出布局了
								int[] screenLocation = new int[2];
								targetView.getLocationInWindow(screenLocation);
								// customPoint is an offset from the target's top-left corner; the
								// radius passed to setTarget is kept as it is.
								Point p = new Point(screenLocation[0] + customPoint.x, (screenLocation[1] + customPoint.y));
								showhintPoints = p;
								viewRect = new Rect(screenLocation[0], screenLocation[1], screenLocation[0] + targetView.getWidth(), screenLocation[1] + targetView.getHeight());
							}
							invalidate();
							try {
								// Rebuilt on each qualifying layout; createViews clears the old
								// children first.
								createViews();
								
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
							}
						}
					}
				});

			}
		}, getDelay());

	}
	
	
	/**
	 * Builds the tip from the current fields and needs showhintPoints and viewRect set when a
	 * target exists, since the arrow margin reads them in every branch.
	 */
	private void createViews() {
		this.removeAllViews();
		LinearLayout itemslayout = new LinearLayout(getContext());
		itemslayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout titleLayout=new RelativeLayout(getContext());
		LinearLayout.LayoutParams titleLayoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams.gravity=Gravity.CENTER_HORIZONTAL;
		titleLayout.setLayoutParams(titleLayoutParams);
		TextView numbTitle=null;
		// The optional number is shown in italics at size 36, with the title placed to its right
		// and pushed down by 15dp to line up.
		if (!Util.isEmpty(getNumber())) {
			numbTitle = new TextView(getContext());
			numbTitle.setId(ViewUtils.generateViewId());
			SpannableString sp=new SpannableString(getNumber());
			sp.setSpan(new StyleSpan(Typeface.ITALIC),0, getNumber().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
			numbTitle.setText(sp);
			if (getTitle_color() != 0) {
				numbTitle.setTextColor(getTitle_color());
			} else {
				numbTitle.setTextColor(Color.WHITE);
			}
			numbTitle.setTextSize(36);
			LayoutParams numberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			numberParams.addRule(ALIGN_PARENT_LEFT);
			titleLayout.addView(numbTitle,numberParams);
		}
		
		TextView textTitle = new TextView(getContext());
		textTitle.setId(ViewUtils.generateViewId());
		textTitle.setText(getTitle());
		// A colour of 0 means unset and falls back to white; fully transparent black therefore
		// cannot be chosen.
		if (getTitle_color() != 0) {
			textTitle.setTextColor(getTitle_color());
		} else {
			textTitle.setTextColor(Color.WHITE);
		}
		textTitle.setTextSize(18);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if(numbTitle!=null){
			textParams.leftMargin=dpToPx10;
			textParams.topMargin=dpToPx15;
		    textParams.addRule(RelativeLayout.RIGHT_OF, numbTitle.getId());
		}
		titleLayout.addView(textTitle,textParams);
		
		TextView description=null;
		if (!Util.isEmpty(getDescription())) {
			description = new TextView(getContext());
			description.setText(getDescription());
			if (getDescription_color() != 0) {
				description.setTextColor(getDescription_color());
			} else {
				description.setTextColor(Color.WHITE);
			}
			description.setLineSpacing(8f, 1.2f);
			description.setTextSize(18);
			description.setGravity(Gravity.LEFT);
			description.setPadding(dpToPx40, dpToPx15, dpToPx40, dpToPx15);
		}
		
	    if(showTipsStatus == STATUS_END){
	    	LinearLayout otherLayout=new LinearLayout(getContext());
	    	otherLayout.setPadding(dpToPx10, 0, dpToPx10, 0);
	    	otherLayout.setOrientation(LinearLayout.HORIZONTAL);
	    	otherLayout.setWeightSum(2);
	    	TextView textOtherTask = new TextView(getContext());
	    	textOtherTask.setText("其他任务");
	    	textOtherTask.setTextColor(Color.WHITE);
	    	textOtherTask.setTextSize(16);
	    	textOtherTask.setBackgroundResource(R.drawable.border_gray_round);
	    	textOtherTask.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
	    	TextView textDoTask = new TextView(getContext());
	    	textDoTask.setText("立即做任务");
	    	textDoTask.setTextColor(Color.WHITE);
	    	textDoTask.setTextSize(16);
	    	textDoTask.setBackgroundResource(R.drawable.bg_red_round_tip);
	    	textDoTask.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			LinearLayout.LayoutParams textOtherParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			textOtherParams.weight=1;
			otherLayout.addView(textOtherTask,textOtherParams);
			otherLayout.addView(textDoTask,textOtherParams);
		}
		
		ImageView arrowView=new ImageView(getContext());
		arrowView.setImageBitmap(convert());
		LinearLayout.LayoutParams arrowParams=new LinearLayout.LayoutParams(arrowHeightY, arrowHeightY);
        switch (arrowDirecation) {
		// Left-up falls through to left-down: both anchor the arrow's left edge just left of
		// screen centre.
		case ARROW_LEFT_UP:
			
		case ARROW_LEFT_DOWN:
			// At density 2 on a 1080px screen the arrow is 160px, so start is 380; for a target
			// spanning 100..300 that lies outside, and start becomes the target centre, 200.
			int start=screenX/2-arrowHeightY;
			if(start<viewRect.left || start>viewRect.right){
				start=showhintPoints.x;
			}
			arrowParams.leftMargin=start;
			break;
		case ARROW_RIGHT_UP:
			
		case ARROW_RIGHT_DOWN:
			// Right variants put the arrow's left edge at screen centre and test its right edge
			// (540+160=700 in the same example) against the target, falling back to centre minus
			// the arrow width.
			int start2=screenX/2;
			if(arrowHeightY + start2<viewRect.left || arrowHeightY + start2>viewRect.right){
				start2=showhintPoints.x-arrowHeightY;
			}
			arrowParams.leftMargin=start2;
			break;
		default:
			arrowParams.leftMargin=showhintPoints.x;
			break;
		}
		arrowParams.topMargin=dpToPx10;
		arrowParams.bottomMargin=dpToPx10;
	
		RelativeLayout.LayoutParams paramsTexts = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if(targetView!=null){
			//在布局上半面
			if(screenY/2 > showhintPoints.y){
				paramsTexts.height = screenY;
				paramsTexts.topMargin=viewRect.bottom;
				itemslayout.setGravity(Gravity.START|Gravity.TOP);
				itemslayout.setPadding(0, 10, 0, 0);
				itemslayout.addView(arrowView,arrowParams);
				itemslayout.addView(titleLayout);
				if(description!=null){
					itemslayout.addView(description);
				}
				
			}//在布局底下半面
			else {
				// Otherwise the tip fills the area above the target, aligned to the bottom, in
				// reverse order so the arrow again ends up closest to the target.
				paramsTexts.height = viewRect.top;
                itemslayout.setGravity(Gravity.START|Gravity.BOTTOM);
				itemslayout.setPadding(0, 0, 0, 10);
				if(description!=null){
					RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					descriptionParams.bottomMargin=dpToPx40;
					itemslayout.addView(description,descriptionParams);
				}
				itemslayout.addView(titleLayout);
				itemslayout.addView(arrowView,arrowParams);
			}
	     }else{
	    	 
	    	    // Without a target, the tip occupies the lower half of the screen.
	    	    paramsTexts.height = screenY/2;
				paramsTexts.topMargin=screenY/2;
				itemslayout.setGravity(Gravity.START|Gravity.TOP);
				itemslayout.setPadding(0, 10, 0, 0);
				itemslayout.addView(arrowView);
				itemslayout.addView(titleLayout);
				if(description!=null){
					itemslayout.addView(description);
				}
	     }
		itemslayout.setLayoutParams(paramsTexts);
		addView(itemslayout);
		// The close label sits 30dp from the top and 20dp from the right, inside the area
		// isInCloseRect tests.
		TextView btn_close = new TextView(getContext());
		btn_close.setId(ViewUtils.generateViewId());
		btn_close.setText(getButtonText());
		btn_close.setTextColor(buttonTextColor == 0 ? Color.WHITE : buttonTextColor);
		if (closeButtonDrawableBG != null) {
			btn_close.setBackgroundDrawable(closeButtonDrawableBG);
		}
		btn_close.setTextSize(16);
        btn_close.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin=dpToPx40/2;
		params.topMargin=dpToPx15*2;
		btn_close.setLayoutParams(params);
		addView(btn_close);
		
	}
	
	/**
	 * Decodes the arrow resource for the current direction; right variants are mirrored, since
	 * scale(-1,1) followed by a translate of the width maps x to width minus x, keeping the image
	 * inside the new bitmap.
	 */
	private Bitmap convert(){
		Bitmap newb=null;
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
	    paint.setColor(Color.BLACK);
		switch (arrowDirecation) {
		case ARROW_LEFT_UP:
			newb=BitmapFactory.decodeResource(getResources(), R.drawable.icon_tips_arrow_up);
			break;
		case ARROW_RIGHT_UP:
			Bitmap arrowBitmapRightUp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_tips_arrow_up);
			int widthRightUp = arrowBitmapRightUp.getWidth();  
			int heightRightUp = arrowBitmapRightUp.getHeight();  
			matrix.setScale(-1, 1);
			matrix.postTranslate(widthRightUp, 0);
			 newb = Bitmap.createBitmap(widthRightUp, heightRightUp, arrowBitmapRightUp.getConfig());
			 Canvas cv = new Canvas(newb);
			 cv.drawBitmap(arrowBitmapRightUp, matrix, paint);
			break;
		case ARROW_LEFT_DOWN:
			newb=BitmapFactory.decodeResource(getResources(), R.drawable.icon_tips_arrow_down);
			break;
		case ARROW_RIGHT_DOWN:
			Bitmap arrowBitmapRightDown=BitmapFactory.decodeResource(getResources(), R.drawable.icon_tips_arrow_down);
			int widthRightDown =arrowBitmapRightDown.getWidth();  
			int heightRightDown = arrowBitmapRightDown.getHeight();  
			matrix.setScale(-1, 1);
			matrix.postTranslate(widthRightDown, 0);
			newb = Bitmap.createBitmap(widthRightDown, heightRightDown, arrowBitmapRightDown.getConfig());
			Canvas cv1 = new Canvas(newb);
			cv1.drawBitmap(arrowBitmapRightDown, matrix, paint);
			break;
		// Unknown direction codes use the down arrow without mirroring.
		default:
			newb=BitmapFactory.decodeResource(getResources(), R.drawable.icon_tips_arrow_down);
			break;
		}
	     
		return newb;
	}
	
	
	public void setButtonText(String text) {
		this.buttoText = text;
	}
	
	/**
	 * Null or empty text falls back to the built-in default label.
	 */
	public String getButtonText() {
		if (buttoText == null || buttoText.equals("")) {
			return "退出";
		}
		return buttoText;
	}

	/**
	 * 设置圈圈对象
	 * 
	 * @param v
	 */
	public void setTarget(View v) {
		this.targetView = v;
	}

	/**
	 * 设置圈圈对象 x,y 坐标
	 * 
	 * @param v
	 */
	public void setTarget(View v, int x, int y,int radius) {
		// Custom mode keeps the given radius and point instead of deriving them from the view's
		// shape in show.
		isCustom=true;
		this.targetView = v;
		Point p = new Point(x, y);
		customPoint = p;
		showhintPoints = p;	
		this.radius=radius;

	}

	/**
	 * Uses getLeft and getTop, so the centre is relative to the view's parent, unlike show, which
	 * uses window coordinates.
	 */
	static Point getShowcasePointFromView(View view) {
		Point result = new Point();
		result.x = (view.getLeft() + view.getWidth() / 2);
		result.y = (view.getTop() + view.getHeight() / 2);
		return result;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ShowTipsViewInterface getCallback() {
		return callback;
	}

	public void setCallback(ShowTipsViewInterface callback) {
		this.callback = callback;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getTitle_color() {
		return title_color;
	}

	public void setTitle_color(int title_color) {
		this.title_color = title_color;
	}
	
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getDescription_color() {
		return description_color;
	}

	public void setDescription_color(int description_color) {
		this.description_color = description_color;
	}

	public int getButtonTextColor() {
		return buttonTextColor;
	}

	public void setButtonTextColor(int buttonTextColor) {
		this.buttonTextColor = buttonTextColor;
	}

	public Drawable getCloseButtonDrawableBG() {
		return closeButtonDrawableBG;
	}

	public void setCloseButtonDrawableBG(Drawable closeButtonDrawableBG) {
		this.closeButtonDrawableBG = closeButtonDrawableBG;
	}

	public boolean isInterceptTouchEvent() {
		return isInterceptTouchEvent;
	}

	public void setInterceptTouchEvent(boolean isInterceptTouchEvent) {
		this.isInterceptTouchEvent = isInterceptTouchEvent;
	}

	
	public void setShowTipsStatus(char showTipsStatus) {
		this.showTipsStatus = showTipsStatus;
	}

	public void setArrowDirecation(char arrowDirecation) {
		this.arrowDirecation = arrowDirecation;
	}

	public int getTaskCurrentIndex() {
		return taskCurrentIndex;
	}

	public void setTaskCurrentIndex(int taskCurrentIndex) {
		this.taskCurrentIndex = taskCurrentIndex;
	}
	
	/**
	 * Casts the context to Activity, so the overlay must have been constructed with an Activity
	 * context.
	 */
	public void dismissView(){
		setVisibility(View.GONE);
		((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).removeView(ShowTipsView.this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
			boolean isFinsh=isInterceptTouchEvent;
			PointF point=new PointF(event.getX(), event.getY());
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(!isInItemRect(point)){
					isFinsh=true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(!isInItemRect(point)){
					isFinsh=true;
				}
				break;
			// Every release is consumed; close is checked before the item, and an item click is
			// reported only in intercept mode.
			case MotionEvent.ACTION_UP:
				isFinsh=true;
				if (isInCloseRect(point)) {
					if (getCallback() != null) {
						getCallback().onShowTipsClicked(ShowTipsView.TYPE_CLICK_CLOSE);
					}
					
				}else if(isInterceptTouchEvent && isInItemRect(point)){
					if (getCallback() != null) {
						getCallback().onShowTipsClicked(ShowTipsView.TYPE_CLICK_ITEM);
					}
				}
				break;
			}
			return isFinsh;
	}
	
	/**
	 * Top-right hit area, 2×40dp wide and 2×30dp tall: at density 2 that is x in (screenX-160,
	 * screenX) and y in (0, 120), with edges excluded.
	 */
	private boolean isInCloseRect(PointF point){
		boolean isInCloseRect=false;
		if(point.x > screenX - 2*dpToPx40 && point.x < screenX && point.y > 0 && point.y <2*dpToPx30 ){
			isInCloseRect=true;
		}
		return isInCloseRect;
	}
	
	/**
	 * Strict comparisons, so a touch exactly on the target's border counts as outside.
	 */
	private boolean isInItemRect(PointF point){
		boolean isInItemRect=false;
		if(point.x > viewRect.left && point.x < viewRect.right && point.y > viewRect.top && point.y<viewRect.bottom ){
			isInItemRect=true;
		}
		return isInItemRect;
	}
	
    
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean isFinsh=isInterceptTouchEvent;
		PointF point=new PointF(event.getX(), event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(!isInItemRect(point)){
				isFinsh=true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(!isInItemRect(point)){
				isFinsh=true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if(!isInItemRect(point)){
				isFinsh=true;
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		}
		return isFinsh;
	}
	
	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes back-key presses that reach this view; other keys follow the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
