/*
 * Lists phone numbers with a checkbox on each row and tracks which ones are selected. Selection is
 * held twice: checkedNumList holds numbers and drives the checkbox images, while mChecked holds
 * positions and drives getCheckedItems, getCheckedCount and the all-same test. A row tap,
 * setAllChecked and clearAllChecked each update both. setList must run before any position-based
 * query, since it allocates mChecked. Row taps report to the hosting context, which must implement
 * OnCheckboxClickListener.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponInactivedNumberAdapter extends BaseAdapter<String>{
	public class ViewHolder {

		public View top_line = null;
		public RelativeLayout coupon_item_click = null;
		public ImageView adp_iv_other_checkbox = null;
		public TextView adp_tv_other_number = null;
		
	}
	/**
	 * isFromTitleCheckbox tells the host whether the change came from a row (false) or from its
	 * own select-all control.
	 */
	public interface OnCheckboxClickListener{//选择框状态监听器
		public void statusChange(boolean isAllChecked,boolean isFromTitleCheckbox);
	}
	
	/**
	 * Matching is by string equality, so duplicate numbers in the list check and uncheck together
	 * on screen.
	 */
	private List<String> checkedNumList=new ArrayList<String>();//勾选的未激活手机号列表
	/**
	 * Holds 1 (checked) or 0 per position. It is reallocated whenever its length differs from the
	 * list's, so it always matches the current list.
	 */
	private int[] mChecked = null;
	private final int[] iCheckResId = new int[] {R.drawable.btn_uncheck,R.drawable.btn_checked_holo};
	
	public CouponInactivedNumberAdapter(Context context) {
		super(context);
	}

	public List<String> getCheckedNumList() {
		return checkedNumList;
	}

	/*
	 * 取消所有勾选
	 */
	public void clearAllChecked(){
		checkedNumList.clear();
		setCheck(-1, false);
		notifyDataSetChanged();;
	}
	/*
	 * 全部勾选
	 */
	public void setAllChecked(){
		checkedNumList.clear();
		checkedNumList.addAll(list);
		setCheck(-1, true);
		notifyDataSetChanged();;
	}
	public void setList(List<String> list) {
		super.setList(list);
		// A new, all-unchecked array is made only when the count changes; loading a different list
		// of the same size keeps the previous position flags.
		if(mChecked == null || mChecked.length != this.getCount()){
			mChecked = new int[this.getCount()];
			setCheck(-1, false);
		}
	}
	
	/**
	 * 设置选择状态
	 * @param iPos 默认-1；即设置全部；0…N：指定每项单独设置
	 * @param bValue 状态值，勾选为TRUE,非勾选状态为FALSE
	 */
	public void setCheck(int iPos, boolean bValue){
		// A null array makes this a no-op. An iPos outside 0..getCount()-1, other than -1, throws
		// ArrayIndexOutOfBoundsException.
		if(mChecked != null){
			int iV= (bValue) ? 1: 0;
			if(iPos == -1)
			{
				for(int i = 0;  i < this.getCount(); i++){
					mChecked[i] = iV;
				}
			}else{
				mChecked[iPos] = iV;
			}
		}
	}
	private int getCheck(int iPos){
		int iRet = 0;
		if(mChecked !=null && iPos>=0 && iPos< mChecked.length){
			iRet = mChecked[iPos];
		}
		return iRet;
	}
	/**
	 * Returns true when every flag is equal, whether all checked or all unchecked. For example,
	 * {1,1,1} and {0,0,0} give true and {1,0,1} gives false. An empty or one-item list gives true.
	 */
	private boolean getCheckboxAllStatus(){
		boolean isAll=true;
		if(mChecked != null){
			for(int i = 0;  i < mChecked.length-1; i++){
				if(mChecked[i] != mChecked[i+1]){
					isAll=false;
				}
			}
		}
		return isAll;
	}
	private void notifyCheckboxStatusChange(boolean isFromTitleCheckbox) {
		// Throws ClassCastException if the hosting context does not implement
		// OnCheckboxClickListener.
		OnCheckboxClickListener listener=(OnCheckboxClickListener)context;
		listener.statusChange(getCheckboxAllStatus(), isFromTitleCheckbox);
	}
	/*
	 * 获取所有勾选的Position
	 */
	public ArrayList<Integer> getCheckedItems(){
		ArrayList<Integer> checkedList=new ArrayList<Integer>();
		// Reads mChecked without a null check, so setList must have run first.
		for(int i=0;i<mChecked.length;i++){
			if(mChecked[i]==1){
				checkedList.add(i);
			}
		}
		return checkedList;
	}
	/*
	 * 获取所有勾选的数目
	 */
	public int getCheckedCount(){
		List<Integer> checkedList=getCheckedItems();
		return checkedList.size();
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder itemHolder;
		final String number=(String)getItem(position);
		if (view == null) {
			view = inflater.inflate(R.layout.adapter_coupon_inactivated_list_item, null);
			itemHolder = new ViewHolder();
			
			itemHolder.top_line = view.findViewById(R.id.top_line);
			itemHolder.coupon_item_click = (RelativeLayout) view.findViewById(R.id.coupon_item_click);
			
			itemHolder.adp_iv_other_checkbox = (ImageView)view.findViewById(R.id.adp_iv_other_checkbox);
			itemHolder.adp_tv_other_number = (TextView)view.findViewById(R.id.adp_tv_other_number);
			view.setTag(itemHolder);
		}else{
			itemHolder = (ViewHolder) view.getTag();
		}
		if(position==0){
			itemHolder.top_line.setVisibility(View.GONE);
		}else{
			itemHolder.top_line.setVisibility(View.VISIBLE);
		}
		itemHolder.adp_tv_other_number.setText(hidePhoneNumber(number));
		itemHolder.coupon_item_click.setTag(position);
		// The image comes from checkedNumList rather than mChecked, so select-all and clear show
		// up here only after notifyDataSetChanged redraws the rows.
		itemHolder.adp_iv_other_checkbox.setImageResource(checkedNumList.contains(number)?iCheckResId[1]:iCheckResId[0]);
		final ViewHolder halfViewHolder=itemHolder;
		// A new listener is set on every bind, so the captured number always matches the row being
		// shown.
		halfViewHolder.coupon_item_click.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int pos=(Integer)halfViewHolder.coupon_item_click.getTag();
				// Expects the checkbox image to be a child of the clicked coupon_item_click
				// layout.
				ImageView checkbox=(ImageView)((RelativeLayout)v).findViewById(R.id.adp_iv_other_checkbox);
				if(checkedNumList.contains(number)){
					checkedNumList.remove(number);
					checkbox.setImageResource(iCheckResId[0]);
					setCheck(pos, false);
				}else{
					checkedNumList.add(number);
					checkbox.setImageResource(iCheckResId[1]);
					setCheck(pos, true);
				}
				notifyCheckboxStatusChange(false);
			}
		});
		return view;
	}
	
	/**
	 * 隐藏部分手机号
	 */
	public static String hidePhoneNumber(String phoneNum) {
		String number="";
		// 手机号为非空，并至少11位
		if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 11) {
			// Keeps all but the last 8 characters, then the last 4, masking the 4 between; for
			// example "12345678901" becomes "123****8901". Input that is empty or shorter than 11
			// characters yields "".
			String front=phoneNum.substring(0, phoneNum.length()-8);
			String last=phoneNum.substring(phoneNum.length()-4);
			number=front+"****"+last;
		} 
		return number;
	}

}
