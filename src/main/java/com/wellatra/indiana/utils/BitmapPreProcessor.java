/*
 * A Universal Image Loader BitmapProcessor configured with a target size, an optional radius and a
 * blur flag; process returns the bitmap it receives.
 */
package com.wellatra.indiana.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class BitmapPreProcessor implements BitmapProcessor {
	/**
	 * radiusPixels stays -1 unless the three-argument constructor is used.
	 */
	private int targetWidth,targetHeight,radiusPixels=-1;
	private boolean isBlur;
	
	/**
	 * 初始化
	 * @param width	目标的宽度
	 * @param height 目标的高度
	 */
	public BitmapPreProcessor(int width,int height){
		
		this.targetWidth=width;
		this.targetHeight=height;

	}

	public BitmapPreProcessor(int width,int height,int radiusPixels){
		this.targetWidth=width;
		this.targetHeight=height;
		this.radiusPixels=radiusPixels;

	}
	
	/**
	 * 是否需要高斯模糊图片，默认为false
	 * @param isBlur  是否需要高斯模糊
	 * @return
	 */
	public BitmapPreProcessor setBlur(boolean isBlur){
		// Returns this so the call can be chained onto the constructor.
		this.isBlur=isBlur;
		return this;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		return bitmap;
	}

}
