/*
 * Sprite whose bitmap is rescaled once, at construction, by a random factor.
 */
package com.hs.yjseller.view.UIComponent.GameView.sprites.anim;

import android.content.Context;
import android.graphics.Bitmap;

import com.hs.yjseller.view.UIComponent.GameView.sprites.base.BaseSprite;

public class RedPacketSprite extends BaseSprite {
	
	public RedPacketSprite(Context context, Bitmap rp) {
		super(context, rp);
		// The random factor lies in [0.5, 1.0), so each packet shows at half to full size.
		float s = (float) (Math.random() * 0.5D + 0.5D);
		Bitmap tempBitmap = scale(rp, s);
		initBitmap(tempBitmap);
	}
}
