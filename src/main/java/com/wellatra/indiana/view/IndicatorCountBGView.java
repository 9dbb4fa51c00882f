/*
 * Custom View whose onDraw paints a label and a rounded rectangle at fixed raw pixel positions,
 * ignoring the view's own size; the four constructors only pass through to View.
 */
package com.wellatra.indiana.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorCountBGView extends View {
	
	public IndicatorCountBGView(Context context) {
		super(context);
	}

	public IndicatorCountBGView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndicatorCountBGView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public IndicatorCountBGView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		 Paint p = new Paint();
		 p.setColor(Color.RED);//设置红色
		 p.setStyle(Paint.Style.FILL);//设置填满
		 
		 // This color replaces the earlier red, so the text and the filled rectangle are both
		 // drawn light gray.
		 p.setColor(Color.LTGRAY);
		 p.setAntiAlias(true);//设置画笔抗锯齿
		 canvas.drawText("画圆角矩形:", 10, 260, p);//画文本
		 // The rectangle spans x 80 to 200 and y 260 to 300 in pixels, not scaled for density.
		 RectF oval3=new RectF(80,260,200,300);//设置个新的长方形
		 canvas.drawRoundRect(oval3, 20, 15,p);//第二个参数是x半径，第三个参数是y半径
	}

	
}
