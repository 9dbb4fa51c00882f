/*
 * Shows local image files in a GridView as square cells sized from the grid's measured width and
 * column count. getView measures once and caches the cell width, with the left padding as the
 * image inset. It then resizes each new or recycled row to match before loading the file through
 * the image loader.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.ImageInfo;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class PhotoGridAdapter extends CustomBaseAdapter<ImageInfo>{
	
	private DisplayImageOptions displayImageOptions;
	private int itemImgWidth;
	private int space;
	
	/**
	 * Images fade in over 200 ms when loaded from network or disk but not from the memory cache,
	 * follow EXIF orientation, and show the zwtx placeholder while loading or for an empty URI.
	 */
	public PhotoGridAdapter(Activity context) {
		super(context);
		displayImageOptions = new DisplayImageOptions.Builder()
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(200, true, true, false))
		.showImageOnLoading(R.drawable.zwtx)
		.showImageForEmptyUri(R.drawable.zwtx).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_photo_grid_item, null);
			viewHolder.imgView = (ImageView) convertView
					.findViewById(R.id.imgView);
			viewHolder.rootReLay =  convertView.findViewById(R.id.rootReLay);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Sizes are computed once, on the first call with a GridView parent. Example: width 720,
		// padding 10 on each side and 3 columns give (720 - 20) / 3 = 233 px cells and 233 - 10 =
		// 223 px images.
		if (itemImgWidth == 0 && parent instanceof GridView) {
			GridView gridView = (GridView) parent;
			space = gridView.getPaddingLeft();
			int gridImgWidth = gridView.getMeasuredWidth()
					- gridView.getPaddingLeft() - gridView.getPaddingRight()
					;
			itemImgWidth = gridImgWidth / gridView.getNumColumns();
			if(viewHolder.rootReLay.getLayoutParams() == null){
				viewHolder.rootReLay.setLayoutParams(new AbsListView.LayoutParams(itemImgWidth, itemImgWidth));
			}
		}
		// Rows created or recycled later get the cached width and height whenever their own values
		// differ.
		if( viewHolder.rootReLay.getLayoutParams() != null
			&&	viewHolder.rootReLay.getLayoutParams().width != itemImgWidth){
			viewHolder.rootReLay.getLayoutParams().width = itemImgWidth;
			viewHolder.rootReLay.getLayoutParams().height = itemImgWidth;
		}
		if (viewHolder.imgView.getLayoutParams().width != itemImgWidth - space) {
			viewHolder.imgView.getLayoutParams().width = itemImgWidth - space;
			viewHolder.imgView.getLayoutParams().height = itemImgWidth - space;
		}
		ImageInfo imageInfo =  dataList.get(position);
		ImageLoaderUtil.displayImage(context, "file://"+imageInfo.getPath(),
				viewHolder.imgView,
				displayImageOptions);
		return convertView;
	}

	class ViewHolder {
		ImageView imgView;
		View  rootReLay;
	}

}
