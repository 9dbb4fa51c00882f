/*
 * Shows a titled grid of materials. init inflates the layout and attaches a
 * FragmentEarnMenuAdapter to the grid. refreshMatrixView then fills the title bar and the grid
 * from one MaterialInfo, whose material list becomes the grid's items; a null MaterialInfo leaves
 * the view as it was.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.FragmentEarnMenuAdapter;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MatrixView extends RelativeLayout {
	private Context context;
	private RelativeLayout titleReLay;
	private ImageView titleImgView;
	private TextView titleTxtView;
	private ImageView viewline;
	private LinearLayout matrixLinLay;
	private ExpandGridView homeMatrixView;
	private DisplayImageOptions displayImageOptions;
	private FragmentEarnMenuAdapter mAdapter;
	private View matrixLineview;

	public MatrixView(Context context) {
		super(context);
		init(context, null);
	}

	public MatrixView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MatrixView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		displayImageOptions = new DisplayImageOptions.Builder()
				.considerExifParams(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		inflate(context, R.layout.layout_home_active_matrix, this);
		titleReLay = (RelativeLayout) findViewById(R.id.titleReLay);
		titleImgView = (ImageView) findViewById(R.id.titleImgView);
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		viewline = (ImageView) findViewById(R.id.viewline);
		matrixLinLay = (LinearLayout) findViewById(R.id.matrixLinLay);
		homeMatrixView = (ExpandGridView) findViewById(R.id.homeMatrixView);
		matrixLineview = findViewById(R.id.matrixLineview);
		initGridView();
	}

	private void initGridView() {
		mAdapter = new FragmentEarnMenuAdapter(context);
		homeMatrixView.setAdapter(mAdapter);
	}
	
	public void refreshMatrixView(MaterialInfo materialInfo) {
		if(materialInfo != null) {
			this.refreshTitleView(materialInfo);
			this.refreshMatrixGridView(materialInfo);
		}
	}
	
	/**
	 * An empty title hides the divider and the text and falls back to the icon URL; with neither,
	 * the whole title bar is hidden. A non-empty title is shown as parsed HTML.
	 */
	private void refreshTitleView(MaterialInfo materialInfo) {
		titleReLay.setVisibility(View.VISIBLE);
		if(Util.isEmpty(materialInfo.getTitle())) {
			viewline.setVisibility(View.GONE);
			titleTxtView.setVisibility(View.GONE);
			if(!Util.isEmpty(materialInfo.getTitleIconUrl())) {
				titleImgView.setVisibility(View.VISIBLE);
				ImageLoaderUtil.displayImage(context, materialInfo.getTitleIconUrl(), titleImgView, displayImageOptions);
			} else {
				titleReLay.setVisibility(View.GONE);
			}
		} else {
			viewline.setVisibility(View.VISIBLE);
			titleTxtView.setVisibility(View.VISIBLE);
			titleTxtView.setText(Html.fromHtml(Util.isEmptyString(materialInfo.getTitle())));
		}
	}
	
	/**
	 * A column count of 0 becomes 4 and a ratio of 0 or less becomes 1.0; both values are also
	 * passed to the adapter.
	 */
	private void refreshMatrixGridView(MaterialInfo materialInfo) {
		int column = (int) materialInfo.getColumn();
		float ratio = materialInfo.getRatio();
		if (column == 0) {
			column = 4;
		}
		homeMatrixView.setNumColumns(column);
		mAdapter.setColumn(column);
		if(ratio>0){
			mAdapter.setRatio(ratio);
		}
		else{
			mAdapter.setRatio(1.0f);
		}
		List<MaterialInfo> channels = materialInfo.getMaterialList();
		if (channels != null) {
			// pad the last row with empty items
			int count=channels.size()%column;
			// Example: 10 items in 4 columns leave 10 % 4 = 2, so 2 empty MaterialInfo are
			// appended to the list from getMaterialList, making 12.
			if(count!=0){
				for(int i = 0 ;i <column-count;i++){
					channels.add(new MaterialInfo());
				}
			}
			// An empty list leaves the adapter's previous items in place.
			if(channels.size()>0){
				mAdapter.getList().clear();
				mAdapter.setList(channels);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Posting runs the change after work already queued on the view, so callers can invoke it
	 * before layout; the null check covers a layout without matrixLineview.
	 */
	public void hideViewline(){
		post(new Runnable() {
			@Override
			public void run() {
				if(matrixLineview!=null){
					matrixLineview.setVisibility(GONE);
				}
			}
		});
	}
}
