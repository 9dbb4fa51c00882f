/*
 * A test view that draws, on each onDraw, a label and a filled light-grey rounded rectangle at
 * fixed pixel positions, whatever the view's size.
 */
package com.hs.yjseller.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 画布 test view
 */
public class IndicatorCountBGView extends View {

    public IndicatorCountBGView(Context context) {
        super(context);
    }

    public IndicatorCountBGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorCountBGView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IndicatorCountBGView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //测试文字
        Paint p = new Paint();// 建立画笔
        // The red set here is replaced by light grey before anything is drawn, so both shapes come
        // out light grey.
        p.setColor(Color.RED);// 设置红色
        p.setStyle(Paint.Style.FILL);// 设置填满
        p.setColor(Color.LTGRAY);
        p.setAntiAlias(true);// 设置画笔的锯齿效果

        // The text baseline sits at y=260, level with the rectangle's top edge.
        canvas.drawText("画圆角矩形:", 10, 280 - 20, p);

        // Spans x 80 to 200 and y 260 to 300, a 120 by 40 pixel box with corner radii of 20
        // horizontally and 15 vertically.
        RectF oval3 = new RectF(80, 260, 200, 300);// 设置个新的长方形
        canvas.drawRoundRect(oval3, 20, 15, p);//第二个参数是x半径，第三个参数是y半径
    }

}
