/*
 * Countdown badge at the top-left corner that shows a time set in milliseconds by the caller,
 * drawn as whole seconds in red plus a black unit suffix.
 */
package com.hs.yjseller.view.UIComponent.GameView.sprites.font;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.hs.yjseller.R;

public class TimerSprite extends FontSprite{

	protected final String DESCRIPTION = "秒";
	private long miliseconds = 0;
	
	public TimerSprite(Context context) {
		super(context,BitmapFactory.decodeResource(context.getResources(), R.drawable.rp_timer));
        x = 10 * density;
        y = 10 * density;
	}

	public void setMiliseconds(long miliseconds) {
		this.miliseconds = miliseconds;
	}

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Integer division drops the fraction and then one is added, so 2500 ms shows 3, exactly
        // 2000 shows 3 and 0 shows 1.
        int temp = (int) (miliseconds / 1000) + 1;
        String timeStr = String.valueOf(temp);
        measureTextWH(String.format("%s%s", timeStr, DESCRIPTION), true);
        measureTextWH(timeStr, false);
        float textY = y + getTruthFontSize(42) + (height - textTotalHeight) / 2;
        // Uses the same centring as the counter, but with an 80-unit left inset.
        float numStart = x + getTruthFontSize(80) + (width - getTruthFontSize(80) - textTotalWidth) / 2;
        canvas.drawText(timeStr, numStart, textY, redTextPaint);
        canvas.drawText(DESCRIPTION, numStart + redTextWidth, textY, blackTextPaint);
    }

}
