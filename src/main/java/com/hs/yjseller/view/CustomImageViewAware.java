/*
 * Image target for the Universal Image Loader that notifies an optional listener each time a
 * bitmap is about to be placed into the wrapped ImageView.
 */
package com.hs.yjseller.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CustomImageViewAware extends ImageViewAware {

	public CustomImageViewAware(ImageView imageView) {
		super(imageView);
	}

	public CustomImageViewAware(ImageView imageView, boolean checkActualViewSize) {
		super(imageView, checkActualViewSize);
	}

	private OnSetImageBitmapCallBack onSetImageBitmapCallBack;

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		// The listener runs before the bitmap is set, so at that moment the view still shows its
		// previous image.
		if(onSetImageBitmapCallBack != null){
			onSetImageBitmapCallBack.onSetImageBitmapCallBack();
		}
		((ImageView) view).setImageBitmap(bitmap);
	}

	public void setOnSetImageBitmapCallBack(OnSetImageBitmapCallBack onSetImageBitmapCallBack) {
		this.onSetImageBitmapCallBack = onSetImageBitmapCallBack;
	}

	public interface OnSetImageBitmapCallBack{
		void onSetImageBitmapCallBack();
	}
}
