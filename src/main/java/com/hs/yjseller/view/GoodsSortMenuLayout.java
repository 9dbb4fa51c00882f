/*
 * Shows a three-part sort bar for a goods list and reports the chosen sort and filters. The left
 * and middle parts each open a list popup, and the right part opens a filter popup that holds the
 * categories given to initGoodsSortMenuData. A pick in any popup only sets isOrderBySelectClick,
 * and that popup's dismiss listener then runs getRefreshParam. getRefreshParam turns the popup
 * state into request values and passes them to the OnSortMenuDismissListener. cloneStatus copies
 * every selection from another instance of this bar.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.utils.OrderMenuFilterPopWindow;
import com.hs.yjseller.utils.OrderMenuListPopWindow;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.tagView.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class GoodsSortMenuLayout extends RelativeLayout implements View.OnClickListener {
	private LinearLayout layout_left,layout_middle,layout_right;
	private ImageView right_arrow;
	
	private OrderMenuListPopWindow orderLeftMenuListPopWindow;
	private OrderMenuListPopWindow orderMiddleMenuListPopWindow;
	private OrderMenuFilterPopWindow orderFilterMenuPopWindow;
	
	private String[] leftTxts;
	/**
	 * The middle popup's texts; middlePosition later indexes
	 * GoodsRestUsage.CLOUD_GOODS_ORDER_FIELD at the same position.
	 */
	private String[] middleTxts=GoodsRestUsage.CLOUD_GOODS_ORDER_FIELD_TXT;
	
	private List<Category> categorys=new ArrayList<Category>();
	private Context context;
	
	/**
	 * Set by an item pick or the filter button and cleared by each dismiss listener, so a popup
	 * closed without a pick causes no refresh.
	 */
	private boolean isOrderBySelectClick;
	
	private OnSortMenuDismissListener onSortMenuDismissListener;
	
	private String[] titles = {"类型", "分类", "属性"};
    private String[] typeTitles = {"代销商品", "自营商品", "海淘商品", "分销商品"};
    private String[] attrTitles = {"店长推荐", "置顶商品"};
    
    /**
     * Both positions start at 0 and change only through the list popups' item click listeners.
     */
    private int leftPosition;
    private int middlePosition;

	public GoodsSortMenuLayout(Context context) {
		super(context);
		init(context);
	}

	public GoodsSortMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GoodsSortMenuLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * leftTxts must be built before initPopWindow, because initPopWindow loads those texts into
	 * the left popup.
	 */
	private void init(Context context){
		this.context=context;
		leftTxts=new String[VKConstants.SHOP_MANAGE_GUIDE_MENUS.length];
		for(int i=0;i<VKConstants.SHOP_MANAGE_GUIDE_MENUS.length;i++){
			leftTxts[i]=VKConstants.SHOP_MANAGE_GUIDE_MENUS[i].getMenuName();
		}
		inieView();
		initPopWindow();
	}

	private void inieView(){
		View view=LayoutInflater.from(context).inflate(R.layout.goods_sort_menu_layout, null);
		
		layout_left=(LinearLayout)view.findViewById(R.id.goods_sort_menu_left_layout);
		layout_middle=(LinearLayout)view.findViewById(R.id.goods_sort_menu_middle_layout);
		layout_right=(LinearLayout)view.findViewById(R.id.goods_sort_menu_right_layout);
		right_arrow=(ImageView)view.findViewById(R.id.goods_sort_menu_right_img);
		
		layout_left.setOnClickListener(this);
		layout_middle.setOnClickListener(this);
		layout_right.setOnClickListener(this);
		
		// The inflated view has no parent at inflate time, so this full-width, wrap-content
		// LayoutParams decides its size in this bar.
		LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, layoutParams);
	}

	/**
	 * All listeners are attached here before the lists are filled at the end of the method.
	 */
	private void initPopWindow() {
		orderMiddleMenuListPopWindow = new OrderMenuListPopWindow(
				context, false);
		orderLeftMenuListPopWindow = new OrderMenuListPopWindow(
				context, false);
		orderFilterMenuPopWindow = new OrderMenuFilterPopWindow(
				context, false);
		
		orderMiddleMenuListPopWindow.setOnItemClickListener(new OrderMenuListPopWindow.OnItemClickListener() {

			@Override
			public void onItemClick(String str,int position) {
				isOrderBySelectClick = true;
				GoodsSortMenuLayout.this.middlePosition=position;
				TextView tv_order_by = (TextView) layout_middle.findViewById(R.id.goods_sort_menu_middle_txt);
				tv_order_by.setText(str);
			}
		});
		
		
		orderMiddleMenuListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// getRefreshParam reads the filter popup, so it runs only when that popup exists
				// and a pick was made.
				if(isOrderBySelectClick && orderFilterMenuPopWindow!=null)
					getRefreshParam();
				isOrderBySelectClick=false;
			}
		});
		orderLeftMenuListPopWindow.setOnItemClickListener(new OrderMenuListPopWindow.OnItemClickListener() {

			@Override
			public void onItemClick(String str,int position) {
				isOrderBySelectClick = true;
				GoodsSortMenuLayout.this.leftPosition=position;
				TextView tv_order_type = (TextView) layout_left.findViewById(R.id.goods_sort_menu_left_txt);
				tv_order_type.setText(str);
			}
		});
		orderLeftMenuListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(isOrderBySelectClick && orderFilterMenuPopWindow!=null)
					getRefreshParam();
				isOrderBySelectClick=false;
			}
		});
		
		orderFilterMenuPopWindow.setOnBtnClickListener(new OrderMenuFilterPopWindow.OnBtnClickListener() {
			
			@Override
			public void onBtnClick() {
				isOrderBySelectClick=true;
			}
		});
		
		orderFilterMenuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
				if (isOrderBySelectClick && orderFilterMenuPopWindow!=null) {
					// Only the filter popup's dismiss recolours the right part, because only the
					// filter selection changes its colour.
					switchMenuFilterStatus();
					getRefreshParam();
				}
				isOrderBySelectClick = false;
			}
		});
		orderLeftMenuListPopWindow.initPopWindow(leftTxts);
		orderMiddleMenuListPopWindow.initPopWindow(middleTxts);
		
	}
	
	
	/**
	 * Makes the right part's label and arrow red when the filter popup reports checked items, and
	 * black otherwise.
	 */
	private void switchMenuFilterStatus()
	{
		if(orderFilterMenuPopWindow!=null){
			if(orderFilterMenuPopWindow.isCheckedItems()){
				((TextView) layout_right.findViewById(R.id.goods_sort_menu_right_txt)).setTextColor(getResources().getColor(R.color.deep_red));
				right_arrow.setImageResource(R.drawable.icon_arrow_red_11_6);
			}else{
				((TextView) layout_right.findViewById(R.id.goods_sort_menu_right_txt)).setTextColor(getResources().getColor(R.color.black));
				right_arrow.setImageResource(R.drawable.icon_arrow_black_11_6);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.goods_sort_menu_left_layout:
			// If there are no texts, nothing opens. Otherwise the other two popups close first, so
			// at most one popup from this bar is shown, and a second tap on an open part closes
			// it.
			if(leftTxts==null || leftTxts.length<=0)return;
			orderMiddleMenuListPopWindow.dismissPopWin();
			orderFilterMenuPopWindow.dismissPopWin();
			if(orderLeftMenuListPopWindow.isShowing()){
				orderLeftMenuListPopWindow.dismissPopWin();
			}else{
				orderLeftMenuListPopWindow.showDrawDownMenu(v, (ImageView)v.findViewById(R.id.goods_sort_menu_left_img),leftTxts);
			}
			break;
		case R.id.goods_sort_menu_middle_layout:
			if( middleTxts==null || middleTxts.length<=0)return;
			orderLeftMenuListPopWindow.dismissPopWin();
			orderFilterMenuPopWindow.dismissPopWin();
			if(orderMiddleMenuListPopWindow.isShowing()){
				orderMiddleMenuListPopWindow.dismissPopWin();
			}else{
				orderMiddleMenuListPopWindow.showDrawDownMenu(v, (ImageView)v.findViewById(R.id.goods_sort_menu_middle_img),middleTxts);
			}
			
			break;
		case R.id.goods_sort_menu_right_layout:
			orderMiddleMenuListPopWindow.dismissPopWin();
			orderLeftMenuListPopWindow.dismissPopWin();
			if(orderFilterMenuPopWindow.isShowing()){
				orderFilterMenuPopWindow.dismissPopWin();
			}else{
				orderFilterMenuPopWindow.showDrawDownMenu(v, (ImageView)v.findViewById(R.id.goods_sort_menu_right_img), categorys);
			}
			
			break;
		}
	}
	
	private void dismissPopWin(){
		if (orderMiddleMenuListPopWindow != null)
			orderMiddleMenuListPopWindow.dismissPopWin();
		if (orderLeftMenuListPopWindow != null)
			orderLeftMenuListPopWindow.dismissPopWin();
		if (orderFilterMenuPopWindow != null)
			orderFilterMenuPopWindow.dismissPopWin();
	}
	
	/**
	 * Replaces the contents of the list this bar holds rather than the list object; a null
	 * argument just empties it. The result is pushed into the filter popup.
	 */
	public void initGoodsSortMenuData(List<Category> categorys){
		this.categorys.clear();
		if(categorys!=null)
			this.categorys.addAll(categorys);
		if(orderFilterMenuPopWindow!=null){
			orderFilterMenuPopWindow.initPopWin(this.categorys);
		}
	}
	
	/**
	 * Builds the request values. Any filter that is not selected stays null.
	 */
	private void getRefreshParam(){
		boolean is_shelves=false;
		String order_field=null;
		String product_type=null;
		String wp_commission_ratio=null;
		String source=null;
		String is_recommend=null;
		String is_top=null;
		String categoryIds=null;
		
		if(orderFilterMenuPopWindow.isFilterTypeProxy()){
			product_type="2";
		}
		// This runs after the proxy check, so when both types are checked product_type ends as
		// "1".
		if(orderFilterMenuPopWindow.isFilterTypeSelf()){
			product_type="1";
		}
		if(orderFilterMenuPopWindow.isFilterTypeDistribution()){
			wp_commission_ratio="1";
		}
		if(orderFilterMenuPopWindow.isFilterTypeSource()){
			source="1";
		}
		if(orderFilterMenuPopWindow.isRecommend()){
			is_recommend="1";
		}
		if(orderFilterMenuPopWindow.isTop()){
			is_top="1";
		}
		
		// Joins ids with commas and removes the trailing one; for example ids "3" and "7" become
		// "3,7".
		if(orderFilterMenuPopWindow.getCategoryIds().size()>0){
			StringBuilder sb=new StringBuilder();
			for(String id:orderFilterMenuPopWindow.getCategoryIds()){
				sb.append(id+",");
			}
			sb.deleteCharAt(sb.length()-1);
			categoryIds=sb.toString();
		}
		
		// Out-of-range positions leave is_shelves false and order_field null.
		if(leftPosition>=0 && leftPosition<VKConstants.SHOP_MANAGE_GUIDE_MENUS.length){
			is_shelves=VKConstants.SHOP_MANAGE_GUIDE_MENUS[leftPosition].isValueBoolean();
		}
		
		if(middlePosition>=0 && middlePosition<GoodsRestUsage.CLOUD_GOODS_ORDER_FIELD.length){
			order_field=GoodsRestUsage.CLOUD_GOODS_ORDER_FIELD[middlePosition];
		}
		
		
		// The listener is called only when a sort field was found, so a middle position without a
		// field reports nothing.
		if(!Util.isEmpty(order_field)){
			if(onSortMenuDismissListener!=null)
				onSortMenuDismissListener.onMenuDismiss(GoodsSortMenuLayout.this,is_shelves, order_field, wp_commission_ratio, is_recommend, is_top, product_type, source, categoryIds);
		}
	}
	
	/**
	 * Receives the values from getRefreshParam. A null string means that filter is not applied.
	 */
	public static interface OnSortMenuDismissListener{
		void onMenuDismiss(GoodsSortMenuLayout goodsSortMenuLayout,boolean is_shelves,String order_field,String wp_commission_ratio,String is_recommend,String is_top,String product_type,String source,String categoryIds);
	}
	
	
	/**
	 * Returns 0 when the popup is missing, the same as the first item.
	 */
	public int getSelectedLeftMenuPosition(){
		return orderLeftMenuListPopWindow!=null?orderLeftMenuListPopWindow.getSelectedPosition():0;
	}
	
	public int getSelectedMiddleMenuPosition(){
		return orderMiddleMenuListPopWindow!=null?orderMiddleMenuListPopWindow.getSelectedPosition():0;
	}
	
	public TagTextView[] getTypesTxtView(){
		return orderFilterMenuPopWindow!=null?orderFilterMenuPopWindow.getTypesTxtView():null;
	}
	
	public TagTextView[] getAttrsTxtView(){
		return orderFilterMenuPopWindow!=null?orderFilterMenuPopWindow.getAttrsTxtView():null;
	}
	
	public TagTextView[] getCategoryTxtView(){
		return orderFilterMenuPopWindow!=null?orderFilterMenuPopWindow.getCategoryTxtView():null;
	}
	
	/**
	 * Makes this bar match the target bar. The list selections are replayed through this bar's own
	 * item click listeners, so the labels and stored positions update. Tag views are matched by
	 * view id; a tag not found in the target counts as unchecked and is toggled with performClick
	 * only when its state differs.
	 */
	public void cloneStatus(GoodsSortMenuLayout tragetGoodsSortMenuLayout){
		if(tragetGoodsSortMenuLayout!=null){
			if(orderLeftMenuListPopWindow!=null){
				orderLeftMenuListPopWindow.setSelectedPosition(tragetGoodsSortMenuLayout.getSelectedLeftMenuPosition());
				// A null selected string means nothing was resolved at that position, so the label
				// is left as is.
				if(orderLeftMenuListPopWindow.getOnItemClickListener()!=null && orderLeftMenuListPopWindow.getSelectedString()!=null)
					orderLeftMenuListPopWindow.getOnItemClickListener().onItemClick(orderLeftMenuListPopWindow.getSelectedString(), orderLeftMenuListPopWindow.getSelectedPosition());
			}
			if(orderMiddleMenuListPopWindow!=null){
				orderMiddleMenuListPopWindow.setSelectedPosition(tragetGoodsSortMenuLayout.getSelectedMiddleMenuPosition());
				if(orderMiddleMenuListPopWindow.getOnItemClickListener()!=null && orderMiddleMenuListPopWindow.getSelectedString()!=null)
					orderMiddleMenuListPopWindow.getOnItemClickListener().onItemClick(orderMiddleMenuListPopWindow.getSelectedString(), orderMiddleMenuListPopWindow.getSelectedPosition());
			}
			if(orderFilterMenuPopWindow!=null){
				if(orderFilterMenuPopWindow.getTypesTxtView()!=null && tragetGoodsSortMenuLayout.getTypesTxtView()!=null){
					for(TagTextView typeTxtView:orderFilterMenuPopWindow.getTypesTxtView()){
						boolean isChecked=false;
						for(TagTextView traget_typeTxtView:tragetGoodsSortMenuLayout.getTypesTxtView()){
							if(traget_typeTxtView.getId()==typeTxtView.getId()){
								isChecked=traget_typeTxtView.isChecked();
								break;
							}
						}
						if(typeTxtView.isChecked()!=isChecked)
							typeTxtView.performClick();
					}
				}
				if(orderFilterMenuPopWindow.getAttrsTxtView()!=null && tragetGoodsSortMenuLayout.getAttrsTxtView()!=null){
					for(TagTextView typeTxtView:orderFilterMenuPopWindow.getAttrsTxtView()){
						boolean isChecked=false;
						for(TagTextView traget_typeTxtView:tragetGoodsSortMenuLayout.getAttrsTxtView()){
							if(traget_typeTxtView.getId()==typeTxtView.getId()){
								isChecked=traget_typeTxtView.isChecked();
								break;
							}
						}
						if(typeTxtView.isChecked()!=isChecked)
							typeTxtView.performClick();
					}
				}
				
				if(orderFilterMenuPopWindow.getCategoryTxtView()!=null && tragetGoodsSortMenuLayout.getCategoryTxtView()!=null){
					for(TagTextView typeTxtView:orderFilterMenuPopWindow.getCategoryTxtView()){
						boolean isChecked=false;
						for(TagTextView traget_typeTxtView:tragetGoodsSortMenuLayout.getCategoryTxtView()){
							if(traget_typeTxtView.getId()==typeTxtView.getId()){
								isChecked=traget_typeTxtView.isChecked();
								break;
							}
						}
						if(typeTxtView.isChecked()!=isChecked)
							typeTxtView.performClick();
					}
				}
				
				// The filter popup is told its tags changed before the right part is recoloured
				// from them.
				orderFilterMenuPopWindow.setSelectedTxtView();
				
				switchMenuFilterStatus();
			}
			// The replayed item clicks set this flag; clearing it stops the next dismiss from
			// sending a refresh that no user pick caused.
			isOrderBySelectClick=false;
		}
	}

	public void setOnSortMenuDismissListener(
			OnSortMenuDismissListener onSortMenuDismissListener) {
		this.onSortMenuDismissListener = onSortMenuDismissListener;
	}

}
