/*
 * Counter badge pinned to the top-right corner. It adds up red-packet counts through addNumber and
 * draws the total in red, followed by a black suffix, over its background.
 */
package com.hs.yjseller.view.UIComponent.GameView.sprites.font;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.hs.yjseller.R;

public class NumberSprite extends FontSprite{
	
	protected final String DESCRIPTION = "个红包";
	private int number = 0;

	public NumberSprite(Context context) {
		super(context,BitmapFactory.decodeResource(context.getResources(), R.drawable.rp_number));
		// Places the badge with a margin of 10 times density from the right and top edges.
		x = screenWidth - width - 10 * density;
		y = 10 * density;
	}

	public void addNumber(int number){
		this.number += number;
	}

	public int getNumber(){
		return this.number;
	}

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        String number_str = String.valueOf(number);
        measureTextWH(String.format("%s%s", number_str, DESCRIPTION), true);
        measureTextWH(number_str, false);
        float textY = y + getTruthFontSize(42) + (height - textTotalHeight) / 2;
        // Centres the whole string in the width left after a 50-unit left inset; the suffix then
        // starts at the red number's measured width.
        float numStart = x + getTruthFontSize(50) + (width - getTruthFontSize(50) - textTotalWidth) / 2;
        canvas.drawText(number_str, numStart, textY, redTextPaint);
        canvas.drawText(DESCRIPTION, numStart + redTextWidth, textY, blackTextPaint);
    }

}
