/*
 * Builds a grid of clickable tiles from a MaterialInfo. Each child entry becomes a vertical cell
 * holding a square image and a centered title, and the cells are packed into horizontal rows of
 * the configured column count. setNavigator clears and rebuilds the whole grid, so needShowTitle
 * must be called before it, while the click listener is read only when a tile is tapped and may be
 * set at any time. Each tile carries its index and entry as a tag, which the shared click handler
 * hands to the listener.
 */
package com.hs.yjseller.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class UINavigatorView extends LinearLayout {
	
	private Context context = null;
	private DisplayImageOptions displayImageOptions = null;
	/**
	 * Cell width in pixels, recomputed by setNavigator and read by getSingleLayout and getImage
	 * while the cells are built.
	 */
	private int width = 0;
	private boolean needShowTitle = true;

	public UINavigatorView(Context context) {
		this(context, null);
	}

	public UINavigatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UINavigatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public UINavigatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// One option set shared by every tile: a 200 ms fade-in, images cached in memory and on
		// disk, and EXIF orientation respected.
		displayImageOptions = new DisplayImageOptions.Builder()
				.displayer(new FadeInBitmapDisplayer(200, true, true, false)).considerExifParams(true)
				.cacheInMemory(true).cacheOnDisk(true).build();
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private OnViewItemClickListener listener = null;

	public UINavigatorView setOnViewItemClickListener(OnViewItemClickListener listener) {
		this.listener = listener;
		return this;
	}
	
	public UINavigatorView needShowTitle(boolean isNeed){
		this.needShowTitle = isNeed;
		return this;
	}

	private void setOnClick(LinearLayout layout) {
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The tag is always the two-element array set in setNavigator: the boxed index
					// first, then the entry, which is null for padding cells.
					Object[] obj = (Object[]) v.getTag();
					listener.onViewItemClick((Integer) obj[0], obj[1]);
				}
			}
		});
	}

	public UINavigatorView setNavigator(MaterialInfo materialInfo) {
		this.removeAllViews();
		// Screen width is split evenly by column count; for example, 1080 px over 4 columns gives
		// 270 px per cell.
		width = (int) (context.getResources().getDisplayMetrics().widthPixels / materialInfo.getColumn());
		if (materialInfo.getMaterialList() != null && materialInfo.getMaterialList().size() > 0) {
			int size = materialInfo.getMaterialList().size();
			//行数
			int line = ((int) materialInfo.getColumn() + size - 1) / (int) materialInfo.getColumn();
			for (int i = 0; i < line; i++) {
				LinearLayout lineLayout = new LinearLayout(context);
				lineLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				lineLayout.setOrientation(HORIZONTAL);
				for (int j = 0; j < materialInfo.getColumn(); j++) {
					int index = (int) materialInfo.getColumn() * i + j;
					MaterialInfo childInfo = null;
					// The last row is padded with empty cells. In the example above, indices 10
					// and 11 exceed the size, so those cells get no text or image but still
					// respond to clicks, passing a null entry.
					if (index < size) {
						childInfo = materialInfo.getMaterialList().get(index);
					}
					if(childInfo != null){
						// Writes the parent's material type into each child entry, which changes
						// the list items themselves.
						childInfo.setMaterialType(materialInfo.getMaterialType());
					}
					LinearLayout singleLayout = getSingleLayout(childInfo);
					singleLayout.setTag(new Object[] { index, childInfo });
					setOnClick(singleLayout);
					lineLayout.addView(singleLayout);
				}
				this.addView(lineLayout);
			}
		}
		return this;
	}

	private LinearLayout getSingleLayout(MaterialInfo materialInfo) {
		LinearLayout layout = new LinearLayout(context);
		// Weight 1 lets the cells share any leftover row width equally.
		layout.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT, 1));
		layout.setOrientation(VERTICAL);
		ImageView img = getImage();
		layout.addView(img);
		TextView title = getTitle();
		layout.addView(title);
		if(materialInfo != null){
			title.setText(materialInfo.getTitle());
			ImageLoaderUtil.displayImage(context , materialInfo.getTitleIconUrl() , img , displayImageOptions);
		}
		if(!needShowTitle){
			title.setVisibility(View.GONE);
		}
		return layout;
	}
	
	private ImageView getImage(){
		ImageView iv = new ImageView(context);
		// The image is square, width by width.
		LayoutParams params = new LayoutParams(width, width);
		iv.setLayoutParams(params);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return iv;
	}
	
	private TextView getTitle(){
		TextView tv = new TextView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	public interface OnViewItemClickListener {
		public void onViewItemClick(int position, Object object);
	}
}
