/*
 * Builds, at construction, a vertical stack of three horizontal rows of empty CENTER_CROP
 * ImageViews with one, two and three columns. Each row's height is derived from the screen width.
 */
package com.wellatra.indiana.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 *
 * 商品列表，图片分布方式不一样的图片view显示
 * 显示3中不布
 */
public class ImageGroupView extends LinearLayout{
	private Context context = null;

	private int width = 0;

	public ImageGroupView(Context context) {
		this(context, null);
	}

	public ImageGroupView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ImageGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// This is the full screen width in pixels, not this view's measured width.
		width = context.getResources().getDisplayMetrics().widthPixels;

		setOrientation(VERTICAL);
		setImageGroups();
	}

	/**
	 * Each call appends three more rows, because existing children are never removed.
	 */
	public void setImageGroups(){
		addImageViewGroup(1, 0.44f);
		addImageViewGroup(2, 0.75f);
		addImageViewGroup(3, 1.0f);
	}

	private void addImageViewGroup(int columns, float scale){
		// The row scale is divided by the column count. On a 1080-pixel screen, 0.44/1 gives 475,
		// 0.75/2 gives 405 and 1.0/3 gives 360 pixels of height.
		LinearLayout layout = getParentLayout(scale/columns);
		for(int i=0; i<columns; i++){
			// With scale 0 the height stays MATCH_PARENT, and the equal weight of 1 splits the row
			// width evenly between columns.
			ImageView imageView = getImage(0);
			layout.addView(imageView);
		}
	}

	private LinearLayout getParentLayout(float scale){
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(HORIZONTAL);

		int height = (int)(width * scale);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
		addView(layout);
		return layout;
	}

	private ImageView getImage(float scale){
		ImageView imageView = new ImageView(context);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		if(scale > 0){
			params.height = (int)(width * scale);
		}
		imageView.setLayoutParams(params);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

}
