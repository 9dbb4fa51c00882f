package com.hs.yjseller.view.UIComponent.GameView.sprites.anim;

import android.content.Context;
import android.graphics.Bitmap;

import com.hs.yjseller.view.UIComponent.GameView.sprites.base.BaseSprite;

/**
 * A falling star of the red packet rain.
 */
public class StarSprite extends BaseSprite {

    public StarSprite(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
