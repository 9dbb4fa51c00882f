package com.hs.yjseller.view.UIComponent.GameView.sprites.anim;

import android.content.Context;
import android.graphics.Bitmap;

import com.hs.yjseller.view.UIComponent.GameView.sprites.base.BaseSprite;

/**
 * A falling coin of the red packet rain.
 */
public class CoinSprite extends BaseSprite {

    public CoinSprite(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
