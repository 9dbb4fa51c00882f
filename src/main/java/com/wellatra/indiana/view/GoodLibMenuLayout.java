/*
 * Inflates a 50 dp menu bar with four tappable parts: two text tabs, a sort area with a drop-down,
 * and a filter icon. Each part is tagged with its index 0 to 3 and routed to onClick. Taps on
 * parts 0, 1 and 3 report (index, -1) to the listener. A tap on part 2 toggles an
 * OrderMenuListPopWindow listing the names set through setOrderArray, and picking an entry sets
 * the sort title and reports (2, position). Only the two text tabs are highlighted, tracked by
 * curIndex through the viewObject table.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.OrderMenuFilterPopWindow;
import com.hs.yjseller.utils.OrderMenuListPopWindow;
import com.wellatra.indiana.utils.Util;

/**
 * 选货菜单栏布局
 */
public class GoodLibMenuLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * May stay null; every call site checks it before use.
	 */
	private OnMenuLayoutClickListener listener = null;

	/**
	 * Index 0 is the normal arrow and index 1 the highlighted arrow.
	 */
	private final int[] arrowResId = { R.drawable.icon_arrow_black_x, R.drawable.icon_arrow_red_x };// 箭头资源

	private Context context = null;

	/**
	 * Starts at 0, so the first tab counts as selected from the start, and tapping it first
	 * changes no colors.
	 */
	private int curIndex = 0;// 当前点击的View的索引

	private TextView tv_menu_first = null;// 第一栏
	private TextView tv_menu_second = null;// 第二栏
	private LinearLayout layout_menu_third_for_sort = null;// 第三栏整个区域
	private TextView tv_menu_third_sort_title = null;// 第三栏排序方式标题
	private ImageView iv_menu_search = null;// 筛选内容布局

	/**
	 * One row for each highlightable tab, holding its text view and its arrow image. When this
	 * array is built the TextView fields are still null, so column 0 stays null until
	 * addToViewObject fills it. Column 1 stays null, so arrows are never switched.
	 */
	private Object[][] viewObject = { { tv_menu_first, null }, { tv_menu_second, null } };

	private String[] orderSorts = null;// 第三栏中的下拉菜单内容

	private OrderMenuListPopWindow orderMenuPop = null;

	private OrderMenuFilterPopWindow orderFilter = null;

	public GoodLibMenuLayout(Context context) {
		this(context, null);
	}

	public GoodLibMenuLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodLibMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		initView();
		initPopWindow();
	}

	/** 通用属性 */
	private void initView() {
		/** 添加菜单栏到图层上 */
		View view = LayoutInflater.from(context).inflate(R.layout.goodlib_menu_layout, null);
		tv_menu_first = (TextView) view.findViewById(R.id.tv_menu_first);
		tv_menu_second = (TextView) view.findViewById(R.id.tv_menu_second);
		layout_menu_third_for_sort = (LinearLayout) view.findViewById(R.id.layout_menu_third_for_sort);
		tv_menu_third_sort_title = (TextView) view.findViewById(R.id.tv_menu_third_sort_title);
		iv_menu_search = (ImageView) view.findViewById(R.id.iv_menu_search);
		// Must run after the findViewById lines above, because it copies those references into
		// viewObject.
		addToViewObject();
		/**
		 * 设置菜单栏的栏位点击监听
		 */
		tv_menu_first.setOnClickListener(this);
		// The tag is the menu index that onClick reads back and passes to switchTextColor and to
		// the listener.
		tv_menu_first.setTag(0);

		tv_menu_second.setOnClickListener(this);
		tv_menu_second.setTag(1);

		layout_menu_third_for_sort.setOnClickListener(this);
		layout_menu_third_for_sort.setTag(2);

		iv_menu_search.setOnClickListener(this);
		iv_menu_search.setTag(3);

		// The bar is always 50 dp tall and fills the width.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dpToPx(context.getResources(), 50)));
	}

	/** 更新关联到viewObect上的视图,使界面层可访问到菜单栏的控件 */
	private void addToViewObject() {
		viewObject[0][0] = tv_menu_first;
		viewObject[1][0] = tv_menu_second;
	}

	/**
	 * 初始化下拉列表布局
	 */

	private void initPopWindow() {

		// 初始化第三栏的下拉菜单列表
		orderMenuPop = new OrderMenuListPopWindow(context, true);
		// Picking a drop-down entry shows its name as the sort title before the listener hears (2,
		// position).
		orderMenuPop.setOnItemClickListener(new OrderMenuListPopWindow.OnItemClickListener() {

			@Override
			public void onItemClick(String menuName, int position) {
				// 设置列表中的内容
				tv_menu_third_sort_title.setText(menuName);
				if (listener != null) {
					listener.onClick(2, position);
				}
			}
		});

	}

	/**
	 * Closes the sort drop-down when it exists.
	 */
	private void dismissPopWin() {
		if (orderMenuPop != null) {
			orderMenuPop.dismissPopWin();
		}
	}

	@Override
	public void onClick(View v) {
		// 获取该菜单栏的标签
		int tagIndex = (Integer) v.getTag();
		// Runs before the branch on id; for indexes 2 and 3 it changes nothing, because viewObject
		// has only two rows.
		switchTextColor(tagIndex);

		// 根据菜单栏的不同行为 做出不同的操作
		int id = v.getId();
		// These parts only report the tap. The sort area instead toggles its drop-down, and it
		// ignores taps and sends no callback while no sort names are set.
		if (id == R.id.tv_menu_first// 第一栏
				|| id == R.id.tv_menu_second// 第二栏
				|| id == R.id.iv_menu_search) {// 第四栏
			// 刷新回调
			if (listener != null) {
				listener.onClick(tagIndex, -1);
			}
		} else if (id == R.id.layout_menu_third_for_sort) {// 第三栏
			// 判断是否存在下拉列表数据
			if (orderSorts != null && orderSorts.length > 0) {
				// 判断第三栏的排序下拉菜单是否存在,存在则删除
				if (orderMenuPop.isShowing()) {
					orderMenuPop.dismissPopWin();
				} else {
					// 不存在则显示
					orderMenuPop.showDrawDownMenu(v, (ImageView) v.findViewById(R.id.iv_menu_third_sort_icon), orderSorts);
				}
			}
		}
	}

	/** 切换选择的菜单栏文本颜色和箭头 */
	private void switchTextColor(int index) {
		// For example, with curIndex 0, tapping tab 1 makes tab 1 orange and tab 0 black and sets
		// curIndex to 1; tapping tab 1 again changes nothing.
		if (curIndex != index && index < viewObject.length) {
			// 当前点击处理设置为高亮选中
			TextView tv = (TextView) viewObject[index][0];
			ImageView iv = (ImageView) viewObject[index][1];
			tv.setTextColor(context.getResources().getColor(R.color.common_orange));
			if (iv != null) {
				iv.setImageResource(arrowResId[1]);
			}
			// 复位上一个菜单栏选项为不高亮
			tv = (TextView) viewObject[curIndex][0];
			iv = (ImageView) viewObject[curIndex][1];
			tv.setTextColor(context.getResources().getColor(R.color.black));
			if (iv != null) {
				iv.setImageResource(arrowResId[0]);
			}
			this.curIndex = index;
		}
	}

	/**
	 * 刷新回调监听器
	 * 
	 * @param listener
	 */
	public void setOnMenuLayoutClickListener(OnMenuLayoutClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 第一栏文字设置
	 * 
	 * @param resName
	 */
	public void setFirstMenuText(int resName) {
		tv_menu_first.setText(resName);
	}

	/**
	 * 第一栏文字设置
	 * 
	 * @param firstMenuText
	 */
	public void setFirstMenuText(String firstMenuText) {
		tv_menu_first.setText(firstMenuText);
	}

	/**
	 * 设置显示、隐藏第一个菜单栏
	 * 
	 * @param isHidden
	 */
	public void hideFirstMenu(boolean isHidden) {
		// GONE also removes the tab's space from the layout.
		tv_menu_first.setVisibility(isHidden ? GONE : VISIBLE);
	}

	/**
	 * 第二栏文字设置
	 * 
	 * @param resName
	 */
	public void setSecondMenuText(int resName) {
		tv_menu_second.setText(resName);
	}

	/**
	 * 第二栏文字设置
	 * 
	 * @param secondMenuText
	 */
	public void setSecondMenuText(String secondMenuText) {
		tv_menu_second.setText(secondMenuText);
	}

	/**
	 * 设置显示第二个菜单
	 * 
	 * @param isHidden
	 */
	public void hideSecondMenu(boolean isHidden) {
		tv_menu_second.setVisibility(isHidden ? GONE : VISIBLE);
	}

	/**
	 * 第三栏文字设置
	 * 
	 * @param resMenuText
	 *            第三菜单选项名称
	 * @param dropDownMenuText
	 *            第三菜单选项下拉列表名称数组
	 */
	public void setThirdMenuTextWithSorts(int resMenuText, String[] dropDownMenuText) {
		tv_menu_third_sort_title.setText(resMenuText);
		// 设置下拉菜单显示内容
		setOrderArray(dropDownMenuText);
	}

	/**
	 * 第三栏文字设置
	 * 
	 * @param thirdMenuText
	 *            第三菜单选项名称
	 * @param dropDownMenuText
	 *            第三菜单选项下拉列表名称数组
	 */
	public void setThirdMenuTextWithSorts(String thirdMenuText, String[] dropDownMenuText) {
		tv_menu_third_sort_title.setText(thirdMenuText);
		// 设置下拉菜单显示内容
		setOrderArray(dropDownMenuText);
	}

	/** 设置下拉菜单显示内容 */
	public void setOrderArray(String[] orderSorts) {
		// Only the reference is kept; a null or empty array makes the sort area ignore taps.
		this.orderSorts = orderSorts;
	}

	/**
	 * 设置显示第三个菜单
	 * 
	 * @param isHidden
	 */
	public void hideThirdMenu(boolean isHidden) {
		// Hiding the sort area does not close a drop-down that is already open.
		layout_menu_third_for_sort.setVisibility(isHidden ? GONE : VISIBLE);
	}

	/**
	 * 设置是否显示“筛选”布局
	 * 
	 * @param isHidden
	 */
	public void hideSearchMenu(boolean isHidden) {
		iv_menu_search.setVisibility(isHidden ? GONE : VISIBLE);
	}

	/**
	 * 菜单栏点击回调监听器
	 * 
	 */
	public interface OnMenuLayoutClickListener {
		/**
		 * 菜单点击回调
		 * 
		 * @param menu
		 *            点击的是菜单中的哪个栏
		 * @param orderIndex
		 *            点击的是第三个选项的排序位置
		 */
		public void onClick(int menu, int orderIndex);
	}
}
