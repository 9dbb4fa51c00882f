/*
 * Start screen stretched to the screen width, with a close button in the top-right corner. It
 * draws and recycles the button along with itself and hit-tests it for taps.
 */
package com.hs.yjseller.view.UIComponent.GameView.sprites.start;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.hs.yjseller.R;
import com.hs.yjseller.view.UIComponent.GameView.sprites.base.BaseSprite;

public class StartSprite extends BaseSprite{

	private BaseSprite bmClose = null;
	
	public StartSprite(Context context) {
		super(context,BitmapFactory.decodeResource(context.getResources(), R.drawable.rp_start));
		// The factor screenWidth/width stretches the image across the screen, so a 540-wide image
		// on a 1080-wide screen doubles in size.
		initBitmap(scale(BitmapFactory.decodeResource(context.getResources(), R.drawable.rp_start), (float)screenWidth/width));//开始图片拉伸
		bmClose = new BaseSprite(context,BitmapFactory.decodeResource(context.getResources(), R.drawable.rp_close));
		bmClose.setXY(screenWidth - bmClose.width - (10*density), (10*density));
	}

	public boolean testCloseHint(float x,float y){
		return bmClose.testHint(x, y);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if(bmClose!=null){
			bmClose.draw(canvas);
		}
	}
	
	@Override
	public void recycler() {
		// Recycles the button before dropping it; draw then skips the null button.
		bmClose.recycler();
		bmClose = null;
		super.recycler();
	}
}
