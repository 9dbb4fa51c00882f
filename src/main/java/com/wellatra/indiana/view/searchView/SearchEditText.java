/*
 * Draws an EditText whose left compound drawable and text, or its hint when the text is empty, are
 * shifted together to the horizontal middle of the view. Centering is on by default and is
 * switched through setHorizontalCenter. The shift is worked out again on every draw from the
 * current text width, the drawable width and the drawable padding.
 */
package com.wellatra.indiana.view.searchView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 在搜索框正中心
 */
public class SearchEditText extends EditText {
    /**
     * When false, onDraw skips the shift and the view draws like a plain EditText.
     */
    private boolean bHorizontalCenter = true;//true:hint在正中心

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    /**
     * 设置hint是否在搜索框正中间
     *
     * @param bFlag
     */
    public void setHorizontalCenter(boolean bFlag) {
        bHorizontalCenter = bFlag;
    }




    /**
     * Centering applies only when a left drawable exists; right, top and bottom drawables play no
     * part in the measured width.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();//获取EditText的四个方位Drawable
        if (drawables != null && drawables[0] != null && bHorizontalCenter) { //已经设置了drawableLeft,则为左边的drawable
            String txt;
            // Empty text measures the hint instead, or an empty string when no hint is set, so a
            // field showing only its hint is still centered.
            if (getText().toString()==null || getText().toString().isEmpty()) {
                txt = getHint() != null ? getHint().toString() : "";
            } else {
                txt = getText().toString();
            }
            float txtCnt = getPaint().measureText(txt); //计算hint的长度
            int padding = getCompoundDrawablePadding();//drawablePadding的大小
            int dw = drawables[0].getIntrinsicWidth();//drawableLeft宽度
            // For example, a view width of 600, text of 200, a drawable of 40 and padding of 10
            // give a total of 250 and a shift of 175 pixels; content wider than the view gives a
            // negative shift.
            float cnt = txtCnt + dw + padding;//总长度
            canvas.translate((getWidth() - cnt) / 2, 0);//平移一段距离，使得内容居中
        }
        // The translate must come before super.onDraw so that the drawable, hint and text are all
        // drawn at the shifted position.
        super.onDraw(canvas);
    }
}
