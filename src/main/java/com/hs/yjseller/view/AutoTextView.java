/*
 * Shrinks the text size until the current text fits on one line within the view's width minus
 * padding. onTextChanged, and any width change seen in onSizeChanged, call refresh, which measures
 * with its own Paint copied from the view's paint in init and then applies the size it finds in
 * pixels.
 */
package com.hs.yjseller.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;

@Deprecated
public class AutoTextView extends TextView {

	private String newText;
	private Paint paint;
	private static final int MIN_SIZE = 10;
	private static final int MAX_SIZE = 1000;
	private Context context;
	
	public  AutoTextView(Context context) {
		super(context);
		init(context);
	}
	
	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public AutoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AutoTextView(Context context, AttributeSet attrs, int defStyle,int res) {
		super(context, attrs, defStyle,res);
		init(context);
	}
	private void init(Context context){
		this.context = context;
		paint = new Paint();
		paint.set(this.getPaint());
	}

	/**
	 * Searches downward from MAX_SIZE one pixel at a time and stops at the first size that fits or
	 * at MIN_SIZE; e.g. text that first fits at 40 px takes 960 steps.
	 */
	private void refresh() {
		// 该方法是支持自动缩小字的大小
		if (paint == null)
			return;

		L.d("开始刷新：View 宽度：" + this.getWidth());
		// 得到容器可用宽度，注意是容器宽度减去Padding大小
		int availableWidth = this.getWidth() - this.getPaddingLeft()
				- this.getPaddingRight();
		L.d("开始刷新：可用宽度：" + availableWidth);
		// 实际大小从最大值开始
		int realSize = MAX_SIZE;
		// 先按照最大值设置当前字的大小
		paint.setTextSize(realSize);
		// 如果字的宽度大于容器宽度，那么每次减少1个大小
		while (paint.measureText(newText) > availableWidth) {
			L.d("调整后实际宽度：" + paint.measureText(newText));
			realSize -= 1;
			// 设置当前字的大小
			paint.setTextSize(realSize);
			// 如果字的大小已经达到最小值，那么跳出循环
			if (realSize <= MIN_SIZE) {
				break;
			}
		}
		L.d("结束 实际大小：" + realSize);
		L.d("结束 实际大小：" + Util.px2sp(context, realSize));
		
		// Before the first layout the width is 0, so any non-empty text drops to MIN_SIZE until
		// onSizeChanged runs again with a real width.
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw && newText != null) {
			refresh();
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// TextView's constructor can set text before init runs; refresh then returns at the null
		// paint check and only newText is kept for the later size change.
		newText = text.toString();
		refresh();
	}
}
