/*
 * A RelativeLayout for a search tab bar with sales, credit, order-by and list/grid controls. Its
 * constructors and reset only remove all child views. It holds a label, an order type and a switch
 * type, which starts as grid, all exposed through getters. It also keeps an
 * OnMenuSelectedListener. switchTxtColor colors the chosen label orange and every other label in
 * txtViews black, and turns the order-by arrow red only when the order-by label is the one chosen.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.OrderMenuListPopWindow;

public class SupplierGoodsSearchTabView extends RelativeLayout {
	
	// 销量
	private LinearLayout prioritySalesLayout;
	private TextView prioritySalesTxtView;
	private ImageView prioritySalesImageView;

	// 信用分数
	private LinearLayout creditSortLayout;
	private TextView creditSortTxtView;
	private ImageView creditSortImageView;

	// 排序

	private LinearLayout orderByLinLay;
	private TextView orderByTxtView;
	private ImageView orderByArrowImgView;
	// 模式
	private LinearLayout listGridLinLay;
	private ImageView listGridImgView;

	private String label;
	private boolean isOrderBySelectClick = false;

	// 其他
	public static final String SWITCH_TYPE_LIST = "list";
	public static final String SWITCH_TYPE_GRID = "grid";
	/**
	 * Starts in grid mode; the two constants above are the values it is compared against.
	 */
	private String switchType = SWITCH_TYPE_GRID;
	private String orderType;

	private OnMenuSelectedListener onMenuSelectedListener;
	/**
	 * The labels that switchTxtColor recolors as a group; when it is null or empty, only the arrow
	 * changes.
	 */
	private TextView[] txtViews;
	
	private OrderMenuListPopWindow orderMenuListPopWindow;

	public SupplierGoodsSearchTabView(Context context) {
		super(context);
		init();
	}

	public SupplierGoodsSearchTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SupplierGoodsSearchTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Clears every child view; reset calls this same method.
		this.removeAllViews();
	}

	

	

	// 改变文字的颜色
	@SuppressWarnings("deprecation")
	private void switchTxtColor(TextView currTxtView) {
		// A null argument leaves all the colors and the arrow as they are.
		if (currTxtView != null) {
			if (txtViews != null && txtViews.length != 0) {
				for (TextView txtView : txtViews) {
					if (txtView == currTxtView) {
						// 点什么文字变什么颜色
						txtView.setTextColor(getResources().getColor(R.color.common_orange));
					} else {
						txtView.setTextColor(getResources().getColor(R.color.black));
					}
				}
			}

			// Any label other than orderByTxtView, including ones outside txtViews, turns the
			// arrow back to black.
			if (currTxtView == orderByTxtView) {
				// 下拉按钮变红色
				orderByArrowImgView.setImageResource(R.drawable.icon_arrow_red_x);
			} else {
				// 下拉按钮变黑色
				orderByArrowImgView.setImageResource(R.drawable.icon_arrow_black_x);
			}
		}
	}

	public void reset() {
		init();
	}

	public String getLabel() {
		return label;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getSwitchType() {
		return switchType;
	}

	// 搜索监听
	public interface OnMenuSelectedListener {
		/**
		 * 搜索结果监听
		 * @param label
		 * @param orderType
		 */
		public void onMenuSelectedListener(String label, String orderType);

		public void onSwitchListGrid(String switchType);
	}

	public OnMenuSelectedListener getOnMenuSelectedListener() {
		return onMenuSelectedListener;
	}

	public void setOnMenuSelectedListener(OnMenuSelectedListener onMenuSelectedListener) {
		this.onMenuSelectedListener = onMenuSelectedListener;
	}
}
