/*
 * A Universal Image Loader BitmapProcessor that records a target width and height at construction
 * and returns from process the bitmap it receives.
 */
package com.wellatra.indiana.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class BitmapCropTopPreProcessor implements BitmapProcessor {
	private int targetWidth,targetHeight;
	
	/**
	 * 初始化在等比裁剪、缩放、高斯模糊等操作时所用变量 
	 * @param width 目标的宽度
	 * @param height 目标的高度
	 */
	public BitmapCropTopPreProcessor(int width,int height){
		
		this.targetWidth=width;
		this.targetHeight=height;

	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		return  bitmap;
	}

}
