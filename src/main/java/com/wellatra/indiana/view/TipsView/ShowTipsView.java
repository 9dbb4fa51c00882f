/*
 * A full-window guide overlay dims the activity with a translucent layer, clears a circle or
 * rectangle over a target view, and lays out an arrow image, an optional number, a title, a
 * description and a close label around that hole. Callers set it up through the setters and then
 * call show. After the configured delay, show attaches the overlay to the activity's decor view
 * and waits for the target's global layout to work out the hole geometry. It then invalidates and
 * rebuilds the child views. onDraw keeps one alpha-only mask bitmap across frames and clears the
 * hole into it. The touch handlers consume touches outside the hole, report close and item taps
 * through the callback, and swallow the back key; dismissView detaches the overlay again.
 */
package com.wellatra.indiana.view.TipsView;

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
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.TipsView.ShowTipsViewInterface;

public class ShowTipsView extends RelativeLayout {

    /**
     * Fill colour of the dim layer; it is painted once over the whole mask when the mask is first
     * created.
     */
    private Paint paint;

    /**
     * Uses the CLEAR transfer mode, so any shape drawn with it erases mask pixels to full
     * transparency, which is how the hole is cut.
     */
    private Paint transparentPaint;

    private Paint arrowPaint;

    private Paint dashedLinePaint;

    private Paint txtPaint;

    /**
     * Hole radius in pixels. A value above zero makes onDraw clear a circle around showhintPoints;
     * zero makes it clear viewRect as a rectangle.
     */
    private int radius = 0;

    /**
     * Stored by setShowTipsStatus; in createViews only STATUS_END changes the built content,
     * adding a row of two task labels.
     */
    public static final char STATUS_START = 0x01;

    public static final char STATUS_ACTION = 0x02;

    public static final char STATUS_END = 0x03;

    /**
     * The arrow constants choose the drawable in convert (UP or DOWN image) and the horizontal
     * placement in createViews; RIGHT variants get the image mirrored.
     */
    public static final char ARROW_LEFT_UP = 0x01;

    public static final char ARROW_RIGHT_UP = 0x02;

    public static final char ARROW_LEFT_DOWN = 0x03;

    public static final char ARROW_RIGHT_DOWN = 0x04;

    //点击引导关闭窗口
    public static final char TYPE_CLICK_CLOSE = 0x01;

    //点击新手任务
    public static final char TYPE_CLICK_ITEM = 0x02;

    //点击其他任务
    public static final char TYPE_CLICK_OTHER_TASK = 0x03;

    //点击做任务
    public static final char TYPE_CLICK_DO_TASK = 0x04;

    /**
     * Read by createViews and convert, so it must be set before show's layout pass to take effect.
     */
    private char arrowDirecation = ARROW_LEFT_UP;

    /**
     * Also read by createViews, so it must be set before show's layout pass.
     */
    private char showTipsStatus = STATUS_ACTION;

    /**
     * ALPHA_8 mask sized to the canvas on the first draw and reused afterwards, so holes cleared
     * into it stay clear on later frames.
     */
    private Bitmap bitmap;
    /**
     * Canvas that draws into bitmap; non-null exactly when bitmap is.
     */
    private Canvas temp;

    /**
     * This view's own size from onSizeChanged, used as the screen size for layout and the close
     * hit area; both are zero until the first size change.
     */
    private int screenX, screenY;
    /**
     * Must be non-null before show runs, because the delayed task reads its tree observer without
     * a check.
     */
    private View targetView;

    private String title;
    private String description;
    private String number;
    /**
     * Close label text; getButtonText substitutes a built-in default when this is null or empty.
     */
    private String buttoText;

    /**
     * When true, every touch is consumed, even inside the hole, and taps on the hole are reported
     * as TYPE_CLICK_ITEM.
     */
    private boolean isInterceptTouchEvent;
    /**
     * isCustom is set only by the four-argument setTarget. isMeasured turns true once the target
     * has a non-zero size, so later global layouts stop recomputing and rebuilding.
     */
    private boolean isCustom, isMeasured;
    /**
     * 引导条目中心点
     */
    private Point showhintPoints;
    /**
     * Hole centre given as an offset from the target's top-left corner; show adds the target's
     * window position to it.
     */
    private Point customPoint;
    /**
     * 目标区域
     */
    private Rect viewRect;
    /**
     * 箭头高度
     */
    private int arrowHeightY;

    /**
     * Milliseconds that show waits before attaching the overlay.
     */
    private int delay = 0;
    /**
     * 当前新手任务编号
     */
    private int taskCurrentIndex;

    private ShowTipsViewInterface callback;
    /**
     * For the three colour fields, zero means unset and the text falls back to white.
     */
    private int title_color;
    private int description_color;
    private int buttonTextColor;
    /**
     * Applied to the close label only when non-null.
     */
    private Drawable closeButtonDrawableBG;
    /**
     * 单位dp 转px
     */
    private int dpToPx50;
    /**
     * Pixel sizes worked out once in init for the layout math and hit tests.
     */
    private int dpToPx40;
    private int dpToPx30;
    private int dpToPx15;
    private int dpToPx10;

    public ShowTipsView(Context context) {
        this(context, null);
    }

    public ShowTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The view starts GONE and stays hidden until show makes it visible.
     */
    private void init() {
        setVisibility(GONE);
        setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.transparent_deep));

        transparentPaint = new Paint();
        transparentPaint.setColor(getResources().getColor(android.R.color.transparent));
        transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setColor(Color.WHITE);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(5f);

        dashedLinePaint = new Paint();
        dashedLinePaint.setColor(Color.WHITE);
        dashedLinePaint.setStyle(Paint.Style.STROKE);
        dashedLinePaint.setStrokeWidth(5f);

        // Dashes 5 pixels on and 5 off, starting 1 pixel into the pattern.
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        dashedLinePaint.setPathEffect(effects);
        txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setColor(Color.WHITE);
        txtPaint.setStyle(Paint.Style.FILL);
        txtPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp16));

        // 80dp, used as both the width and the height of the arrow image and as the offset when
        // placing it horizontally.
        arrowHeightY = DensityUtil.dp2px(getContext(), 80f);
        dpToPx10 = DensityUtil.dp2px(getContext(), 10f);
        dpToPx15 = DensityUtil.dp2px(getContext(), 15f);
        dpToPx30 = DensityUtil.dp2px(getContext(), 30f);
        dpToPx40 = DensityUtil.dp2px(getContext(), 40f);
        dpToPx50 = DensityUtil.dp2px(getContext(), 50f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These values feed createViews and isInCloseRect, so touch hit tests on the close area
        // only work after the first layout.
        screenX = w;
        screenY = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // The first draw allocates the mask at canvas size and fills it with the dim colour;
            // later draws only clear more of it.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ALPHA_8);
                temp = new Canvas(bitmap);
                temp.drawRect(0, 0, temp.getWidth(), temp.getHeight(), paint);
            }
            // The mask is drawn without a paint, so the alpha stored in each pixel decides how
            // much of the window shows through.
            canvas.drawBitmap(bitmap, 0, 0, null);
            // viewRect stays null until show's layout listener runs, so before then only the dim
            // layer is drawn.
            if (viewRect != null) {
                if (radius > 0) {
                    // Example: a 60x60 target leads to radius 30, so a 60-pixel-wide circle is
                    // cleared around its centre.
                    temp.drawCircle(showhintPoints.x, showhintPoints.y, radius, transparentPaint);

                } else {
                    temp.drawRect(viewRect, transparentPaint);
                }
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    public void show(Activity activity) {
        // The Handler is bound to the calling thread's looper, so show must be called on the UI
        // thread, since the task adds views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) activity.getWindow().getDecorView()).addView(ShowTipsView.this);
                setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                startAnimation(anim);
                ViewTreeObserver observer = targetView.getViewTreeObserver();
                // The listener stays registered and fires on every layout pass; the isMeasured
                // flag stops it from doing the work again.
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (!isMeasured) {
                            // A target with zero width or height leaves isMeasured false, so each
                            // later layout recomputes the hole and rebuilds the children until the
                            // target is sized.
                            if (targetView.getHeight() > 0 && targetView.getWidth() > 0) {
                                isMeasured = true;
                            }
                            if (!isCustom) {
                                int local[] = new int[2];
                                targetView.getLocationInWindow(local);
                                // Example: a target at window (100, 200) that is 60x60 gives a
                                // centre of (130, 230) and viewRect (100, 200, 160, 260).
                                int x = local[0] + targetView.getWidth() / 2;
                                int y = local[1] + targetView.getHeight() / 2;
                                Point p = new Point(x, y);
                                showhintPoints = p;
                                viewRect = new Rect(local[0], local[1], local[0] + targetView.getWidth(), local[1] + targetView.getHeight());
                                // Only square targets get a circular hole; a 120x40 target gets
                                // radius 0 and a rectangular hole.
                                if (targetView.getWidth() == targetView.getHeight()) {
                                    radius = Math.min(targetView.getWidth(), targetView.getHeight()) / 2;

                                } else {
                                    radius = 0;
                                }

                            } else {
                                int local[] = new int[2];
                                targetView.getLocationInWindow(local);
                                // Example: a target at (100, 200) with a custom point of (20, 10)
                                // gives a hole centre of (120, 210); the radius comes from
                                // setTarget unchanged.
                                int x = local[0] + customPoint.x;
                                int y = local[1] + customPoint.y;
                                Point p = new Point(x, y);
                                showhintPoints = p;
                                // The full target rectangle is still stored, because the arrow
                                // placement and isInItemRect use it even for a custom circle.
                                viewRect = new Rect(local[0], local[1], local[0] + targetView.getWidth(), local[1] + targetView.getHeight());
                            }
                            // Triggers onDraw so the hole is cleared into the mask with the new
                            // geometry.
                            invalidate();
                            try {
                                createViews();

                            } catch (OutOfMemoryError error) {
                                error.printStackTrace();
                            }
                        }
                    }
                });
            }
        }, getDelay());
    }

    @SuppressWarnings("deprecation")
    private void createViews() {
        // Clears the children first, so repeated calls from the layout listener do not stack
        // copies of the content.
        removeAllViews();
        LinearLayout itemslayout = new LinearLayout(getContext());
        itemslayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleLayout.setLayoutParams(titleLayoutParams);

        TextView numbTitle = null;
        // When a number is given, it is shown in italics at 36sp at the left of the title row, and
        // the title moves 10dp right and 15dp down beside it.
        if (!Util.isEmpty(getNumber())) {
            numbTitle = new TextView(getContext());
            numbTitle.setId(ViewUtils.generateViewId());
            SpannableString sp = new SpannableString(getNumber());
            sp.setSpan(new StyleSpan(Typeface.ITALIC), 0, getNumber().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            numbTitle.setText(sp);
            if (getTitle_color() != 0) {
                numbTitle.setTextColor(getTitle_color());

            } else {
                numbTitle.setTextColor(Color.WHITE);
            }
            numbTitle.setTextSize(36);
            RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            numberParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleLayout.addView(numbTitle, numberParams);
        }
        TextView textTitle = new TextView(getContext());
        textTitle.setId(ViewUtils.generateViewId());
        textTitle.setText(getTitle());
        if (getTitle_color() != 0) {
            textTitle.setTextColor(getTitle_color());

        } else {
            textTitle.setTextColor(Color.WHITE);
        }
        textTitle.setTextSize(18);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (numbTitle != null) {
            textParams.leftMargin = dpToPx10;
            textParams.topMargin = dpToPx15;
            textParams.addRule(RelativeLayout.RIGHT_OF, numbTitle.getId());
        }
        titleLayout.addView(textTitle, textParams);

        TextView description = null;
        // The description is built only for non-empty text, and createViews checks for null before
        // adding it.
        if (!Util.isEmpty(getDescription())) {
            description = new TextView(getContext());
            description.setText(getDescription());
            if (getDescription_color() != 0) {
                description.setTextColor(getDescription_color());

            } else {
                description.setTextColor(Color.WHITE);
            }
            description.setLineSpacing(8, 1.2f);
            description.setTextSize(18);
            description.setGravity(Gravity.LEFT);
            description.setPadding(dpToPx40, dpToPx15, dpToPx40, dpToPx15);
        }

        // The two labels each take weight 1 of a weight sum of 2, so they split the row evenly.
        if(showTipsStatus == STATUS_END){
            //继续引导窗口
            LinearLayout otherLayout = new LinearLayout(getContext());
            otherLayout.setPadding(dpToPx10, 0, dpToPx10, 0);
            otherLayout.setOrientation(LinearLayout.HORIZONTAL);
            otherLayout.setWeightSum(2);

            TextView textOtherTask = new TextView(getContext());
            textOtherTask.setText("\u5176\u4ed6\u4efb\u52a1");
            textOtherTask.setTextColor(Color.WHITE);
            textOtherTask.setTextSize(16);
            textOtherTask.setBackgroundResource(R.drawable.border_gray_round);
            textOtherTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            TextView textDoTask = new TextView(getContext());
            textDoTask.setText("\u7acb\u5373\u505a\u4efb\u52a1");
            textDoTask.setTextColor(Color.WHITE);
            textDoTask.setTextSize(16);
            textDoTask.setBackgroundResource(R.drawable.bg_red_round_tip);
            textDoTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            LinearLayout.LayoutParams textOtherParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textOtherParams.weight = 1;
            otherLayout.addView(textOtherTask, textOtherParams);
            otherLayout.addView(textDoTask, textOtherParams);
        }

        // The arrow image comes from convert and is shown as an arrowHeightY square.
        ImageView arrowView = new ImageView(getContext());
        arrowView.setImageBitmap(convert());
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowHeightY, arrowHeightY);
        int left = 0;

        // LEFT variants try to end the arrow at mid-screen; if that x lies outside the target's
        // span, the arrow starts at the hole centre. Example: screenX 1080 and arrow 240 give 300,
        // and for a target spanning 600–900 that becomes the centre x, 750.
        switch (arrowDirecation) {
            case ARROW_LEFT_UP:
            case ARROW_LEFT_DOWN:
                left = screenX / 2 - arrowHeightY;
                if (left < viewRect.left || left > viewRect.right) {
                    left = showhintPoints.x;
                }
                break;
            case ARROW_RIGHT_UP:
            case ARROW_RIGHT_DOWN:
                // RIGHT variants start the arrow at mid-screen and check its right edge instead;
                // if that edge falls outside the target, the arrow is shifted so its right edge
                // sits on the hole centre.
                left = screenX / 2;
                if (left + arrowHeightY < viewRect.left || left + arrowHeightY > viewRect.right) {
                    left = showhintPoints.x - arrowHeightY;
                }
                break;

            // Any other direction value starts the arrow at the hole centre.
            default:
                left = showhintPoints.x;
                break;
        }
        arrowParams.leftMargin = left;
        arrowParams.topMargin = dpToPx10;
        arrowParams.bottomMargin = dpToPx10;

        RelativeLayout.LayoutParams paramsTexts = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (targetView != null) {
            // A hole centre above mid-screen places the content below the target, top-aligned, in
            // the order arrow, title, description, so the arrow sits next to the hole. Example:
            // screenY 1920 and a centre y of 400 give a top margin of viewRect.bottom.
            if (screenY / 2 > showhintPoints.y) {
                paramsTexts.height = screenY;
                paramsTexts.topMargin = viewRect.bottom;
                itemslayout.setGravity(Gravity.TOP | Gravity.START);
                itemslayout.setPadding(0, 10, 0, 0);
                //箭头
                itemslayout.addView(arrowView, arrowParams);
                //标题
                itemslayout.addView(titleLayout);
                if (description != null) {
                    itemslayout.addView(description);
                }
            } else {
                // Otherwise the block is as tall as the space above the target and bottom-aligned,
                // with the order reversed so the arrow ends just above the hole.
                paramsTexts.height = viewRect.top;
                itemslayout.setGravity(Gravity.BOTTOM | Gravity.START);
                itemslayout.setPadding(0, 0, 0, 10);
                if (description != null) {
                    LayoutParams descriptionParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    descriptionParams.bottomMargin = dpToPx40;
                    itemslayout.addView(description, descriptionParams);
                }
                itemslayout.addView(titleLayout);
                itemslayout.addView(arrowView, arrowParams);
            }
        } else {
            // Without a target, the content fills the lower half of the screen.
            paramsTexts.height = screenY / 2;
            paramsTexts.topMargin = screenY / 2;
            itemslayout.setGravity(Gravity.TOP | Gravity.START);
            itemslayout.setPadding(0, 10, 0, 0);
            itemslayout.addView(arrowView);
            itemslayout.addView(titleLayout);
            if (description != null) {
                itemslayout.addView(description);
            }
        }
        itemslayout.setLayoutParams(paramsTexts);
        addView(itemslayout);

        //关闭按钮
        TextView btn_close = new TextView(getContext());
        // The label has no click listener, so taps on it reach this view's onTouchEvent, where
        // isInCloseRect detects them by position.
        btn_close.setId(ViewUtils.generateViewId());
        btn_close.setText(getButtonText());
        btn_close.setTextColor(buttonTextColor == 0 ? Color.WHITE : buttonTextColor);
        if (closeButtonDrawableBG != null) {
            btn_close.setBackgroundDrawable(closeButtonDrawableBG);
        }
        btn_close.setTextSize(16);
        btn_close.setGravity(Gravity.CENTER);
        // Placed at the top-right, 20dp from the right and 30dp from the top, which falls inside
        // the area isInCloseRect tests.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = dpToPx40 / 2;
        params.topMargin = dpToPx15 * 2;
        btn_close.setLayoutParams(params);
        addView(btn_close);
    }

    /**
     * Returns the arrow bitmap for arrowDirecation. LEFT variants use the drawable as it is; RIGHT
     * variants draw a mirrored copy into a new bitmap of the same size and config.
     */
    private Bitmap convert(){
        //绘制箭头
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Bitmap newb = null;
        switch (arrowDirecation) {
            case ARROW_LEFT_UP:
                newb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tips_arrow_up);
                break;
            case ARROW_RIGHT_UP:
                Bitmap oldbArrowUp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tips_arrow_up);
                int w = oldbArrowUp.getWidth();
                int h = oldbArrowUp.getHeight();
                // The scale maps x to -x and the translate shifts it back into range. With a width
                // of 100, a pixel at x 10 lands at x 90.
                matrix.setScale(-1f, 1f); //水平翻转
                matrix.postTranslate(w, 0);
                newb = Bitmap.createBitmap(w, h, oldbArrowUp.getConfig());
                Canvas cv = new Canvas(newb);
                cv.drawBitmap(oldbArrowUp, matrix, paint);
                break;
            case ARROW_LEFT_DOWN:
                newb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tips_arrow_down);
                break;
            case ARROW_RIGHT_DOWN:
                Bitmap oldbArrowDown = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tips_arrow_down);
                int widthDown = oldbArrowDown.getWidth();
                int heightDown = oldbArrowDown.getHeight();
                matrix.setScale(-1f, 1f); //水平翻转
                matrix.postTranslate(widthDown, 0);
                newb = Bitmap.createBitmap(widthDown, heightDown, oldbArrowDown.getConfig());
                Canvas cvDown = new Canvas(newb);
                cvDown.drawBitmap(oldbArrowDown, matrix, paint);
                break;
            // Any unknown direction falls back to the down-arrow drawable, unmirrored.
            default:
                newb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tips_arrow_down);
                break;
        }
        return newb;
    }

    public void setButtonText(String text) {
        buttoText = text;
    }

    public String getButtonText() {
        // Both null and the empty string fall back to the built-in label.
        if (buttoText == null || buttoText.equals("")) {
            return "\u9000\u51fa";
        }
        return buttoText;
    }

    /**
     * Only stores the view; the hole geometry is computed later in show's layout listener from the
     * target's window position.
     */
    public void setTarget(View v) {
        targetView = v;
    }

    /**
     * x and y are offsets inside the target, not window coordinates. The radius is used as given,
     * and 0 makes the hole the whole target rectangle.
     */
    public void setTarget(View v, int x, int y, int radius) {
        isCustom = true;
        targetView = v;
        Point p = new Point(x, y);
        customPoint = p;
        showhintPoints = p;
        this.radius = radius;
    }

    /**
     * Uses getLeft and getTop, which are relative to the parent, so the point is in parent
     * coordinates. Example: left 10 and width 50 give x 35.
     */
    static Point getShowcasePointFromView(View view) {
        Point result = new Point();
        result.x = view.getLeft() + view.getWidth() / 2;
        result.y = view.getTop() + view.getHeight() / 2;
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
     * Casts getContext to Activity, so the overlay must have been created with an Activity
     * context.
     */
    public void dismissView() {
        setVisibility(View.GONE);
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result starts from the intercept flag. Presses and moves outside the hole are
        // consumed; inside the hole they pass through unless interception is on.
        boolean touched = isInterceptTouchEvent;
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isInItemRect(point)) {
                    touched = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isInItemRect(point)) {
                    touched = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release is always consumed. The close area is tested first, so a tap there
                // reports TYPE_CLICK_CLOSE even if it also lies over the hole.
                touched = true;

                if (isInCloseRect(point)) {
                    if (getCallback() != null) {
                        getCallback().onShowTipsClicked(TYPE_CLICK_CLOSE);
                    }
                } else if (isInterceptTouchEvent && isInItemRect(point)) {
                    if (getCallback() != null) {
                        getCallback().onShowTipsClicked(TYPE_CLICK_ITEM);
                    }
                }
                break;
        }
        return touched;
    }

    private boolean isInCloseRect(PointF point){
        // Top-right box 80dp wide and 60dp tall, with strict bounds. At 3x density it covers x
        // above screenX minus 240 and y below 180.
        return point.x > screenX - dpToPx40 * 2 && point.x < screenX && point.y > 0 && point.y < dpToPx30 * 2;
    }

    private boolean isInItemRect(PointF point){
        // Strict bounds against viewRect; this needs viewRect to be set, which happens in show's
        // layout listener.
        return point.x > viewRect.left && point.x < viewRect.right && point.y > viewRect.top && point.y < viewRect.bottom;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Outside the hole, events are taken from this overlay's own children so that onTouchEvent
        // handles them; inside the hole, children keep them unless interception is on.
        boolean intercepted = isInterceptTouchEvent;
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isInItemRect(point)) {
                    intercepted = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isInItemRect(point)) {
                    intercepted = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isInItemRect(point)) {
                    intercepted = true;
                }
                break;
        }
        return intercepted;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's press is swallowed, so it cannot close the activity while the
        // overlay has focus; every other key event, and the back key's release, goes to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else
            return super.dispatchKeyEvent(event);
    }
}
