/*
 * Animates a burst that starts at 0.2 of its image width and grows on each draw, kept centred,
 * until it regains that width, then recycles itself.
 */
package com.hs.yjseller.view.UIComponent.GameView.sprites.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.hs.yjseller.view.UIComponent.GameView.sprites.base.BaseSprite;

public class BoomSprite extends BaseSprite{
	
	private float scale = 0.2f;
	private int originWidth = 0;

	public BoomSprite(Context context, Bitmap boom) {
		super(context, boom);
		originWidth = this.width;
		initBitmap(scale(boom, scale));
		scale = 1f;
	}
	@Override
	public void draw(Canvas canvas) {
		if(originWidth>width){
			float tempX = x,tempY = y;
			int tempW = width,tempH = height;
			scale *= 1.2f;
			initBitmap(scale(bitmap, scale));
			// Shifts by half the size change so the centre stays put.
			x = tempX + (tempW-width)/2;
			y = tempY + (tempH-height)/2;
		}else{
			recycler();
		}
		super.draw(canvas);
	}

}
