/*
 * Builds a fixed grid of image tiles, each with an optional caption, from a list of MenuItems and
 * reports taps through SortTabView.OnItemClickListener. setData stores the list and the row and
 * column counts, sizes each tile image from the screen width, and then calls refreshItemViews.
 * refreshItemViews adds one horizontal row per rowCount, each holding columnCount equal-weight
 * cells made by createGridRow. Cells past the end of the list are still added, left blank, so
 * every row keeps the same column widths. Captions are decided when cells are built, so
 * setMenuMode must be called before setData to affect them.
 */
package com.hs.yjseller.view.UIComponent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.sortbean.MenuItems;
import com.hs.yjseller.view.UIComponent.sortbean.MenuMode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class BeancurdMenuView extends LinearLayout{
	private final Context context;
	private SortTabView.OnItemClickListener listener;
	private List<TextView> titleView;
	private int columnCount, rowCount;
	private static final int DEFAULT_COLUMN_COUNT = 5;  //默认列数
	private static final int DEFAULT_ROW_COUNT = 2;     //默认行数
	/**
	 * getItemWidth subtracts twice the side padding, so changing these values shrinks each image.
	 */
	private int itemWidth, itemHeight, itemPaddingRL = Util.dpToPx(getResources(), 0), itemPaddingTB = Util.dpToPx(getResources(), 0);
	private MenuMode menuMode = MenuMode.DEFAULT;
	private List<MenuItems> mDatas;
	/**
	 * Ratio is the image height divided by its width, and it keeps its previous value when setData
	 * passes 0.
	 */
	private float ratio = DEFAULT_RATIO;
	private static final float DEFAULT_RATIO = 1f;
	private DisplayImageOptions displayImageOptions;

	public BeancurdMenuView(Context context) {
		this(context, null);
	}

	public BeancurdMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BeancurdMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Images fade in over 200 ms, show the same placeholder while loading and on failure, and
		// are cached in memory and on disk.
		displayImageOptions = new DisplayImageOptions.Builder()
				.displayer(new FadeInBitmapDisplayer(200, true, true, false))
				.showImageOnLoading(R.drawable.zwtx) // 加载中显示的图片
				.showImageOnFail(R.drawable.zwtx) // 出错显示的图片
				.considerExifParams(true) // 考虑EXIF参数
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	public void setData(List<MenuItems> mDatas, int rowCount, int columnCount, float ratio){
		// Clearing first makes a repeated setData call replace the grid instead of appending
		// another one.
		removeAllViews();
		this.mDatas = mDatas;
		// Zero counts fall back to 2 rows and 5 columns, so setData(list, 0, 0, 0) gives a 2x5
		// grid with the ratio left unchanged.
		this.rowCount=rowCount == 0 ? DEFAULT_ROW_COUNT : rowCount;// 行
		this.columnCount=columnCount == 0 ? DEFAULT_COLUMN_COUNT : columnCount;// 列
		if (ratio != 0){
			this.ratio = ratio;
		}
		// This must run after columnCount is set, because getItemWidth divides by it.
		itemWidth = getItemWidth();
		itemHeight = getItemHeight();

		refreshItemViews();
	}

	/**
	 * 刷新所有Item
	 */
	private void refreshItemViews() {
		// A null list hides the whole view, but an empty list still shows rowCount rows of blank
		// cells.
		if (mDatas == null){
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			//动态添加布局
			for (int i = 0; i < rowCount; i++) {
				LinearLayout layout = new LinearLayout(context);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setBackgroundColor(0xFFFFFFFF);
				for (int j = 0; j < columnCount; j++) {
					// 默认不显示
					if(columnCount * i + j >= mDatas.size()){
						layout.addView(createGridRow(columnCount * i + j, null));
					}else{
						layout.addView(createGridRow(columnCount * i + j, mDatas.get(columnCount * i + j)));
					}
				}
				this.addView(layout);
			}

		}
	}

	/**
	 * 生成单个Item布局
	 * @param i 位置
	 * @return Item布局
	 */
	private LinearLayout createGridRow(int i, MenuItems menuItems) {
		LinearLayout imgLayout=new LinearLayout(context);
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		imgLayout.setLayoutParams(params);
		// The tag holds the grid position that the click handler reads back.
		imgLayout.setTag(i);
		imgLayout.setOrientation(LinearLayout.VERTICAL);
		imgLayout.setGravity(Gravity.CENTER);
		imgLayout.setPadding(itemPaddingRL, itemPaddingTB, itemPaddingRL, itemPaddingTB);

		ImageView iv = new ImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
		iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A null item still gets a sized ImageView with no image, which keeps the row aligned.
		if(menuItems != null){
			if(!Util.isEmpty(menuItems.getHeadUrl()))
				ImageLoaderUtil.displayImage(context, menuItems.getHeadUrl(), iv, displayImageOptions);
			else
				iv.setImageResource(R.drawable.zwtx);
		}

		imgLayout.addView(iv);

		// A caption is added only outside icon-only mode and only when the item has a non-empty
		// name.
		if(!isOnlyIcon() && menuItems != null && !Util.isEmpty(menuItems.getItemName())){
			TextView tv = new TextView(context);
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setText(menuItems.getItemName());
			tv.setTextColor(getResources().getColor(R.color.grey11));
			tv.setTextSize(12);
			tv.setPadding(4, 4, 0, 0);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			imgLayout.addView(tv);
		}

		imgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					int position = (int) v.getTag();
					// Blank cells have a position of at least mDatas.size(), so taps on them are
					// ignored.
					if(position < mDatas.size())
						listener.setOnItemClickListener(position, mDatas.get(position).getObject());
				}
			}
		});
		return imgLayout;
	}


	    public void setOnItemClickListener(SortTabView.OnItemClickListener listener){
	        this.listener = listener;
	    }


	    private void setTextSize(float size) {
	        if (titleView != null) {
	            for (TextView view : titleView) {
	                view.setTextSize(size);
	            }
	        }

	    }

	private boolean isOnlyIcon(){
		return menuMode != null && menuMode == MenuMode.ONLY_ICON;
	}

	/**
	 * A null mode is ignored, and the method returns this so calls can be chained.
	 */
	public BeancurdMenuView setMenuMode(MenuMode menuMode){
		if(menuMode != null)
			this.menuMode = menuMode;
		return this;
	}

	private int getItemWidth(){
		// The context must be an Activity, or the cast fails. The width is the screen width split
		// by columnCount, minus both side paddings; for example, 1080 px over 5 columns with no
		// padding gives 216.
		float width = Util.getScreenWidth((Activity) context) / columnCount - itemPaddingRL * 2;
		return (int) (width + 0.5);
	}

	private int getItemHeight(){
		// The height is the rounded width times the ratio; a width of 216 with ratio 1.5 gives
		// 324.
		float height = getItemWidth() * ratio;
		return (int) (height + 0.5);
	}

}
