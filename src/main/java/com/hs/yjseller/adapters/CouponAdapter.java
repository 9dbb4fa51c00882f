/*
 * Binds CouponData rows into a list of coupon cards and routes a tap on a card either to a detail
 * screen or back to the calling screen. getView inflates or recycles a row and decides whether
 * this row carries the expired-coupon divider. It then calls setting, which fills dates, name and
 * amount, applies styling for the coupon's status and attaches the click handler. The host page is
 * told apart only by the pageName string, which both the styling and the click branches test; with
 * an empty pageName, rows get their text but no status styling, and taps do nothing. The divider
 * coupon is remembered across getView calls until clrCoupon or setCouponSep replaces it.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.CouponData;
import com.hs.yjseller.icenter.cardpack.CouponDetailActivity;
import com.hs.yjseller.icenter.cardpack.CouponsManagerActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

public class CouponAdapter extends BaseAdapter<CouponData>{
	/**
	 * Caches the row's child views, so a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {

		public RelativeLayout layout_single_coupon = null;
		public RelativeLayout layout_coupon_separate = null;
		public ImageView img_coupon = null;
		public RelativeLayout coupon_item_right = null;
		public TextView tv_coupon_name = null;
		public TextView tv_effective_day = null;
		public TextView tv_off_price = null;
		public TextView tv_off_condition = null;
		public ImageView iv_label_inactivate = null;//标记：未激活
		public ImageView iv_label_used = null;//标记：已使用
		public ImageView iv_label_uneffective = null;//标记：过期失效
		
	}

	/**
	 * Compared by reference in getView, so a coupon passed to setCouponSep must be the same object
	 * that the list holds, not an equal copy.
	 */
	private CouponData couponSep;//分隔符
	private int EntranceType=-1;
	private String mKeyword=null;
	public void setCouponSep(CouponData couponSep) {
		this.couponSep = couponSep;
	}
	
	public CouponAdapter(Activity context) {
		super(context);
	}
	
	/**
	 * 设置搜索关键字
	 */
	public void setKeyword(String keyword){
		mKeyword=keyword;
	}
	
	public void setEntranceType(int type){
		this.EntranceType=type;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	/**
	 * The styling and click code only recognise "MDCoupons", "FxFdAllCoupons" and
	 * "FxFdFilterCoupon"; any other value gets text but no status styling and no tap action.
	 */
	private String pageName;
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder = null;
		CouponData coupon=(CouponData)getItem(position);//获取数据
		if (null == convertView) {
			// Inflated with no parent; the recycled branch below relies on the tag set here
			// holding a ViewHolder.
			convertView = inflater.inflate(R.layout.adapter_coupon_list_item,null);
			holder = new ViewHolder();
			holder.layout_coupon_separate = (RelativeLayout) convertView.findViewById(R.id.layout_coupon_separate);//失效优惠券分隔符
			holder.layout_single_coupon = (RelativeLayout) convertView.findViewById(R.id.layout_single_coupon);//优惠券全布局
			holder.img_coupon = (ImageView) convertView.findViewById(R.id.img_coupon);
			holder.coupon_item_right = (RelativeLayout) convertView.findViewById(R.id.coupon_item_right);
			holder.tv_coupon_name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
			holder.tv_effective_day = (TextView) convertView.findViewById(R.id.tv_effective_day);
			holder.tv_off_price = (TextView) convertView.findViewById(R.id.tv_off_price);
			holder.tv_off_condition = (TextView) convertView.findViewById(R.id.tv_off_condition);
			holder.iv_label_used = (ImageView) convertView.findViewById(R.id.iv_label_used);
			holder.iv_label_uneffective = (ImageView) convertView.findViewById(R.id.iv_label_uneffective);
			holder.iv_label_inactivate = (ImageView) convertView.findViewById(R.id.iv_label_inactivate);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The first failed coupon that getView draws while no divider is set becomes the divider,
		// so the choice follows the order in which rows are drawn. After new data is loaded
		// without clrCoupon, the old reference stays set, matches no new row, and no divider
		// appears.
		if(couponSep==null&&coupon.isFail()){
			couponSep=coupon;
		}
		// Visibility is set in both branches because a recycled row may still show the divider
		// from the coupon it showed before.
		if(couponSep!=null&&couponSep==coupon){
			holder.layout_coupon_separate.setVisibility(View.VISIBLE);
		}else{
			holder.layout_coupon_separate.setVisibility(View.GONE);
		}
		setting(holder, coupon, position);
		return convertView;
		
	}
	
	/**
	 * Text is filled first, then status styling, which may overwrite the condition text and icon,
	 * then the click handler.
	 */
	private void setting(ViewHolder holder,CouponData coupon,int position){
		setEffDate(holder, coupon);//有效期
		setVisible(holder, coupon, position);//控件可见性
		setOnClick(holder, position);//绑定事件
	}
    /**
     * 设置有效期、金额、名称
     * @param holder
     * @param coupon
     */
	private void setEffDate(ViewHolder holder,CouponData coupon){
		holder.tv_effective_day.setText("有效期 "+coupon.getStartDate()+"至"+coupon.getEndDate());
		holder.tv_coupon_name.setText(coupon.getCouponTitle());
		holder.tv_off_price.setText("￥ "+coupon.getAmount());
	}
	
   /**
    * 設置不同状态的可见性及背景
    * @param holder
    * @param coupon
    */
	private void setVisible(ViewHolder holder,CouponData coupon,int position){ 
		int status=coupon.getStatus();
		// MDCoupons rows phrase the condition as "满X使用". FxFd pages show getEvery unchanged, and
		// they set that text only for status 1.
		if(!Util.isEmpty(pageName)){
			switch (status) {
			case 1://可用状态
				if("MDCoupons".equals(pageName)){
					holder.coupon_item_right.setBackgroundResource(R.drawable.bg_coupon_right_avaliable);
					holder.tv_off_condition.setText("满"+coupon.getEvery()+"使用");
					setIcon(holder,coupon,position);
				}else if("FxFdAllCoupons".equals(pageName)||"FxFdFilterCoupon".equals(pageName)){
					holder.coupon_item_right.setBackgroundResource(R.drawable.bg_fxfd_coupon_right_avaliable);
					holder.tv_off_condition.setText(coupon.getEvery());
					FxFdSetIcon(holder, coupon, position);
				}
				// Each status shows at most one of the three corner labels; an available coupon
				// shows none.
				holder.iv_label_inactivate.setVisibility(View.GONE);
				holder.iv_label_uneffective.setVisibility(View.GONE);
				holder.iv_label_used.setVisibility(View.GONE);
				// The condition text's colour and border follow the status alone, whatever the
				// page.
				holder.tv_off_condition.setTextColor(context.getResources().getColor(R.color.white));
				holder.tv_off_condition.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_coupon_condition_default));
				break;
			case 2://已使用状态
				if("MDCoupons".equals(pageName)){
					holder.coupon_item_right.setBackgroundResource(R.drawable.bg_coupon_right_used);
					holder.tv_off_condition.setText("满"+coupon.getEvery()+"使用");
					setIcon(holder,coupon,position);
				}else if("FxFdAllCoupons".equals(pageName)||"FxFdFilterCoupon".equals(pageName)){
					holder.coupon_item_right.setBackgroundResource(R.drawable.bg_fxfd_coupon_right_used);
					FxFdSetIcon(holder, coupon, position);
				}
				holder.iv_label_inactivate.setVisibility(View.GONE);
				holder.iv_label_uneffective.setVisibility(View.GONE);
				holder.iv_label_used.setVisibility(View.VISIBLE);
				holder.tv_off_condition.setTextColor(context.getResources().getColor(R.color.grey23));
				holder.tv_off_condition.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_coupon_condition_deep_gray));
				break;
			case 3://过期失效
				if("MDCoupons".equals(pageName)){
					holder.coupon_item_right.setBackgroundResource(R.drawable.bg_coupon_right_disable);
					holder.tv_off_condition.setText("满"+coupon.getEvery()+"使用");
					setIcon(holder,coupon,position);
				}else if("FxFdAllCoupons".equals(pageName)||"FxFdFilterCoupon".equals(pageName)){
					// On FxFd pages an expired coupon uses the same right-hand background as a
					// used one.
					holder.coupon_item_right.setBackgroundResource(R.drawable.bg_fxfd_coupon_right_used);
					FxFdSetIcon(holder, coupon, position);
				}
				holder.iv_label_inactivate.setVisibility(View.GONE);
				holder.iv_label_uneffective.setVisibility(View.VISIBLE);
				holder.iv_label_used.setVisibility(View.GONE);
				holder.tv_off_condition.setTextColor(context.getResources().getColor(R.color.grey27));
				holder.tv_off_condition.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_coupon_condition_gray));
				break;
			case 5://未激活
				if("MDCoupons".equals(pageName)){
					holder.coupon_item_right.setBackgroundResource(R.drawable.bg_coupon_right_inactivate);
					holder.tv_off_condition.setText("满"+coupon.getEvery()+"使用");
					setIcon(holder,coupon,position);
				}else if("FxFdAllCoupons".equals(pageName)||"FxFdFilterCoupon".equals(pageName)){
					holder.coupon_item_right.setBackgroundResource(R.drawable.bg_fxfd_coupon_right_inactivate); 
					FxFdSetIcon(holder, coupon, position);
				}
				holder.iv_label_inactivate.setVisibility(View.VISIBLE);
				holder.iv_label_uneffective.setVisibility(View.GONE);
				holder.iv_label_used.setVisibility(View.GONE);
				holder.tv_off_condition.setTextColor(context.getResources().getColor(R.color.red7));
				holder.tv_off_condition.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_coupon_condition_red));
				break;
			default:
				break;
			}
		}
	}
    /**
     * 设置MDCoupons页面优惠券的图标
     */
    private void setIcon(ViewHolder holder,CouponData coupon,int position){
    	// Loads the coupon's own image when a non-empty URL is present, otherwise shows the
    	// built-in coupon icon; this method and FxFdSetIcon differ only in that fallback icon.
    	if(coupon.getCouponImg() != null && !"".equals(coupon.getCouponImg())){
    		ImageLoaderUtil.displayImage(context, coupon.getCouponImg(), holder.img_coupon);
    	}else{
			holder.img_coupon.setImageResource(R.drawable.icon_coupon);
		}
    }
    
    /**
     * 设置FxFd页面优惠券的图标
     */
    private void FxFdSetIcon(ViewHolder holder,CouponData coupon,int position){
    	if(coupon.getCouponImg() != null && !"".equals(coupon.getCouponImg())){
			ImageLoaderUtil.displayImage(context, coupon.getCouponImg(), holder.img_coupon);
		}else{
			holder.img_coupon.setImageResource(R.drawable.icon_fxfd_coupon);
		}
    }
	
	/**
	 * Call before showing new data so that the next getView pass picks a fresh divider.
	 */
	public void clrCoupon(){
		this.couponSep=null;
	}
	
	private void setOnClick(ViewHolder holder,int position){
		// The position goes in the tag so that the listener reads the position this recycled view
		// is showing now.
		holder.layout_single_coupon.setTag(position);
		holder.layout_single_coupon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos=(Integer)v.getTag();
				CouponData coupon=(CouponData)getItem(pos);
				if(!Util.isEmpty(pageName)){
					if("MDCoupons".equals(pageName)){
						// MDCoupons opens the detail screen by serial number and ignores taps on
						// coupons that have none.
						if(coupon.getCouponSn()!=null){
							CouponDetailActivity.startActivity(context, coupon.getCouponSn(),pageName);
						}
					}else if("FxFdAllCoupons".equals(pageName)){
						// The whole coupon object is passed here, not just its serial number.
						CouponDetailActivity.startFxFdActivity(context,coupon,pageName);
					}else if("FxFdFilterCoupon".equals(pageName)){
						// The adapter must have been built with a CouponsManagerActivity for this
						// page, or the cast throws ClassCastException. The chosen coupon goes back
						// under "returnCoupon" with RESULT_OK, and the picker closes.
						CouponsManagerActivity activity=(CouponsManagerActivity)context;
						Intent intent=new Intent();
						intent.putExtra("returnCoupon",coupon);
						activity.setResult(Activity.RESULT_OK,intent);
						activity.finish();
					}
				}
			}
		});
	}
}
