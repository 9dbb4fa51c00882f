package com.wellatra.indiana.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.Util;

/**
 * 功能描述:根据可用宽度自动控制文字大小
 * 
 */
@Deprecated
public class AutoTextView extends TextView {
	/** 最大文字大小 */
	private final static int MAX_SIZE = 1000;
	/** 最小文字大小 */
	private final static int MIN_SIZE = 10;
	/** 画笔 */
	private Paint  paint;
	/**上下文*/
	private Context context;
	/**新文字*/
	private String newText;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public AutoTextView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 */
	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 * @param defStyle
	 *            代表一个样式的资源值
	 */
	public AutoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 构造函数
	 * */
	@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
	public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	private void init(Context context) {
		this.context = context;
		// A separate copy of the text paint, so measuring at trial sizes leaves the drawing paint
		// unchanged.
		paint = new Paint();
		// 拷贝当前文字画笔的绘制设置
		paint.set(getPaint());
	}
	
	/**
	 * 刷新控件
	 */
	private void refresh() {
		// TextView's constructor sets the initial text, which calls onTextChanged before init
		// runs; paint is still null then, so this returns.
		if (paint == null) {
			return;
		}
		L.d("开始刷新：View 宽度："+getWidth());
		// 可用绘制宽度
		int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		L.d("开始刷新：可用宽度："+availableWidth);
		// Before the first layout there is no width yet; onSizeChanged refreshes later.
		if (availableWidth <= 0) {
			return;
		}
		// 初始文字大小
		int fontSize = MAX_SIZE;
		// This is a linear search downward from 1000 in steps of 1; e.g. text that first fits at
		// 42 takes 958 steps. The result never drops below MIN_SIZE (10).
		paint.setTextSize(fontSize);
		// 从最大文字开始依次减小，直到文字宽度不超过可用宽度
		while (paint.measureText(newText) > availableWidth) {
			L.d("调整后实际宽度："+paint.measureText(newText));
			fontSize--;
			paint.setTextSize(fontSize);
			// 文字大小达到最小文字大小时停止
			if (fontSize <= MIN_SIZE) {
				break;
			}
		}
		L.d("结束 实际大小："+fontSize);
		L.d("结束 实际大小："+Util.px2sp(context,fontSize));
		// 设置最后的文字大小
		setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (newText != null) {
			refresh();
		}
	}

	/**
	 * 文字变化
	 * 
	 * @param text
	 *            文字串
	 * @param start
	 *            开始
	 * @param lengthBefore
	 *            原来的长度
	 * @param lengthAfter
	 *            调整后的长度
	 * */
	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int lengthBefore, final int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The full text is kept for refresh to measure.
		newText = text.toString();
		refresh();
	}

}
