/*
 * Serves as a sort and layout tab bar for goods search results. It holds the current sort label,
 * sort order and list-or-grid mode, with grid as the default. init and reset clear all child
 * views. switchTxtColor highlights one tab text in orange, turns the rest black and picks the red
 * or black arrow for the sort entry. A registered OnMenuSelectedListener receives sort choices and
 * list or grid switches.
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

/**
 * 商品搜索 分类导航tab
 * 
 */
public class WpGoodsSearchTabView extends RelativeLayout{

	public static final String SWITCH_TYPE_LIST = "list"; //列表
	public static final String SWITCH_TYPE_GRID = "grid"; //九宫格
	private String label; //排序关键字
	private String orderType; //排序方式
	/**
	 * Holds one of SWITCH_TYPE_LIST or SWITCH_TYPE_GRID and is reported through getSwitchType.
	 */
	private String switchType = SWITCH_TYPE_GRID; //排列方式, 列表/九宫格
	private boolean isOrderBySelectClick = false;
	
	
	private TextView prioritySalesTxtView; //优先销量排序
	private TextView creditSortTxtView; //信用积分优先
	private LinearLayout orderByLinLay; //排序
	private TextView orderByTxtView;
	private ImageView orderByArrowImgView;
	private LinearLayout listGridLinLay; //列表/九宫格切换按钮
	private ImageView listGridImgView; //列表样式图标
	
	/**
	 * Tab texts that switchTxtColor colors. A null or empty array leaves every color unchanged,
	 * but the sort arrow is still updated.
	 */
	private TextView[] txtViews;
	
	private OrderMenuListPopWindow orderMenuListPopWindow;
	
	private OnMenuSelectedListener onMenuSelectedListener;

	public WpGoodsSearchTabView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public WpGoodsSearchTabView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	public WpGoodsSearchTabView(Context context) {
		super(context);
		init();
	}
	
	private void init()
	{
		removeAllViews();
	}//init()
	
	private void switchTxtColor(TextView currTxtView){
		// A null argument changes nothing. Otherwise orderByArrowImgView must be non-null, since
		// its image is set on every such call.
		if(currTxtView!=null){
			int len;
			if(txtViews!=null && (len=txtViews.length)!=0){
				for(int i=0; i<len; i++){
					TextView txtView = txtViews[i];
					// Compares by identity, so only the exact TextView instance passed in is
					// highlighted.
					if(txtView==currTxtView){
						txtView.setTextColor(getResources().getColor(R.color.common_orange));
					}
					else{
						txtView.setTextColor(getResources().getColor(R.color.black));
					}
				}//for
			}//if
			//对排序单独处理
			if(currTxtView==orderByTxtView){
				orderByArrowImgView.setImageResource(R.drawable.icon_arrow_red_x);
			}
			else{
				orderByArrowImgView.setImageResource(R.drawable.icon_arrow_black_x);
			}
		}
	}//switchTxtColor()

	/**
	 * 恢复
	 */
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
	
	public OnMenuSelectedListener getOnMenuSelectedListener() {
		return onMenuSelectedListener;
	}
	
	public void setOnMenuSelectedListener(OnMenuSelectedListener onMenuSelectedListener) {
		this.onMenuSelectedListener = onMenuSelectedListener;
	}

	public interface OnMenuSelectedListener {
		/**
		 * Receives the chosen sort label and sort order together as one pair.
		 */
		void onMenuSelectedListener(String label, String orderType);
		
		/**
		 * 切换列表形式
		 * 切换类型
		 */
		void onSwitchListGrid(String switchType);
	}//interface
	
}
