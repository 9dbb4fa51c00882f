/*
 * Binds coupon entries into list rows: getView inflates one of two layouts, caches the child views
 * in a ViewHolder, and calls setData, which fills the images, description lines and status colours
 * and passes the price area to setPrice. The scale rate and background colour only take effect
 * when a row is first inflated, so they must be set before the list draws. The separator position
 * is shared state: unless a caller set it, getView takes it from the first status-3 coupon it
 * binds. Each bound row gets its own SelectedClickListener, which opens the coupon's segue page
 * and records a statistic.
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
import com.hs.yjseller.entities.CouponItem;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.SelfAdaptTxtView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

public class CouponItemAdapter extends BaseAdapter<CouponItem> {
	private String packageName = null;
	/**
	 * A scaleRate in (0, 1] picks the compact layout at inflation; the default 0 picks the
	 * standard one.
	 */
	private float scaleRate = 0.0f, scaleRateY = 0.0f;
	/**
	 * bgColor is a colour resource id, not a colour value; sepPosition -1 means no separator row
	 * has been chosen yet.
	 */
	private int bgColor = R.color.grey34, sepPosition = -1;

	public CouponItemAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Setting a non-negative value here stops getView from choosing the separator row itself.
	 */
	public void setSepPosition(int sepPosition) {
		this.sepPosition = sepPosition;
	}

	public void setScaleRate(float scaleRate) {
		this.scaleRate = scaleRate;
		this.scaleRateY = scaleRateY;
	}

	/**
	 * Takes a colour resource id; only rows inflated after this call use it, because the
	 * background is set only when a new view is created.
	 */
	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		CouponItem coupon = (CouponItem) getItem(position);

		ViewHolder holder = null;
		if (null == convertView) {
			// Example: scaleRate 0.8 inflates adapter_coupon_item_new, while 0 (the default) or
			// 1.5 inflates adapter_coupon_item; a recycled view keeps the layout it was created
			// with.
			if (scaleRate <= 1 && scaleRate > 0) 
				convertView = inflater.inflate(R.layout.adapter_coupon_item_new, null);
			else
				convertView = inflater.inflate(R.layout.adapter_coupon_item, null);
		
			holder = new ViewHolder();
			holder.layout_father = (RelativeLayout) convertView.findViewById(R.id.layout_father);
			holder.layout_father.setBackgroundColor(context.getResources().getColor(bgColor));
			holder.layout_coupon_separate = (RelativeLayout) convertView.findViewById(R.id.layout_coupon_separate);
			holder.layout_single_coupon = (RelativeLayout) convertView.findViewById(R.id.layout_single_coupon);
			holder.layout_common_price = (RelativeLayout) convertView.findViewById(R.id.layout_common_price);
			holder.layout_zero_buy = (RelativeLayout) convertView.findViewById(R.id.layout_zero_buy);
			holder.iv_left_bg = (ImageView) convertView.findViewById(R.id.iv_left_bg);
			holder.iv_right_bg = (ImageView) convertView.findViewById(R.id.iv_right_bg);
			holder.iv_stamp = (ImageView) convertView.findViewById(R.id.iv_stamp);
			
			holder.layout_coupon_left = (RelativeLayout) convertView.findViewById(R.id.layout_coupon_left);
			holder.tv_price_sign = (TextView) convertView.findViewById(R.id.tv_price_sign);
			holder.tv_off_price = (SelfAdaptTxtView) convertView.findViewById(R.id.tv_off_price);
			holder.tv_common_off_price = (TextView) convertView.findViewById(R.id.tv_common_off_price);
			holder.tv_zero_price = (TextView) convertView.findViewById(R.id.tv_zero_price);
			holder.tv_price_subtitle = (TextView) convertView.findViewById(R.id.tv_price_subtitle);
			
			holder.tv_coupon_name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
			holder.tv_off_condition = (TextView) convertView.findViewById(R.id.tv_off_condition);
			holder.tv_effective_day = (TextView) convertView.findViewById(R.id.tv_effective_day);
			holder.layout_coupon_right = (RelativeLayout) convertView.findViewById(R.id.layout_coupon_right);
			holder.tv_coupon_type = (TextView) convertView.findViewById(R.id.tv_coupon_type);
			holder.tv_viable_status = (TextView) convertView.findViewById(R.id.tv_viable_status);
			// Storing the holder as the tag lets recycled views skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 设定优惠券显示分割线位置
		if (sepPosition < 0 && coupon.getCouponInfo().getStatus() == 3) {
			// Only the first status-3 coupon bound while sepPosition is still negative sets it,
			// and the value is kept afterwards; e.g. statuses [1,1,3,3] give sepPosition 2 once
			// row 2 is first drawn.
			sepPosition = position;
		}
		// The GONE branch matters for recycling: a view that showed the separator must hide it
		// when it is rebound to another position.
		if (position == sepPosition)
			holder.layout_coupon_separate.setVisibility(View.VISIBLE);
		else
			holder.layout_coupon_separate.setVisibility(View.GONE);
		
		setData(position, holder, list.get(position));
		return convertView;
	}
	
	/**
	 * Applies one coupon to a holder whose views are already looked up; getView passes the item
	 * from list at the same position.
	 */
	private void setData(int position, ViewHolder holder, CouponItem item){
		// 左右端背景图
		if (!Util.isEmpty(item.getCouponInfo().getPictureUrl())
				&& !Util.isEmpty(item.getCouponBtn().getPictureUrl())) {
			ImageLoaderUtil.display(context, item.getCouponInfo().getPictureUrl(), holder.iv_left_bg);
			ImageLoaderUtil.display(context, item.getCouponBtn().getPictureUrl(), holder.iv_right_bg);
		}
	
		setPrice(holder, item);
		// 优惠券样式的描述部分
		List<String> extInfo = item.getCouponInfo().getExtInfo();
		// The extInfo strings map in order to the name, condition and validity lines, and a line
		// is hidden when its index is missing: two strings show the name and condition and hide
		// the validity line. A null or empty list leaves all three views untouched.
		if (extInfo != null && extInfo.size() > 0) {
			if (extInfo.size() >= 1) {
				holder.tv_coupon_name.setVisibility(View.VISIBLE);
				holder.tv_coupon_name.setText(extInfo.get(0));
			} else {
				holder.tv_coupon_name.setVisibility(View.GONE);
			}
	
			if (extInfo.size() >= 2) {
				holder.tv_off_condition.setVisibility(View.VISIBLE);
				holder.tv_off_condition.setText(extInfo.get(1));
			} else {
				holder.tv_off_condition.setVisibility(View.GONE);
			}
	
			if (extInfo.size() >= 3) {
				holder.tv_effective_day.setVisibility(View.VISIBLE);
				holder.tv_effective_day.setText(extInfo.get(2));
			} else {
				holder.tv_effective_day.setVisibility(View.GONE);
			}
		}
	
		if (!Util.isEmpty(item.getCouponBtn().getTitle()))
			holder.tv_coupon_type.setText(item.getCouponBtn().getTitle());
	
		if (!Util.isEmpty(item.getCouponBtn().getSubtitle()))
			holder.tv_viable_status.setText(item.getCouponBtn().getSubtitle());
	
		// Statuses 2, 3 and 7 get the greyed style and a stamp image loaded from getTitleIconUrl.
		// Every other status gets white text, the default border and a hidden stamp. Both branches
		// set the same colours, so a recycled row never mixes the two styles.
		switch (item.getCouponInfo().getStatus()) {
		case 2:
		case 3:
		case 7:
			// 设置其中的价格 名字 使用条件的字体颜色
			holder.iv_stamp.setVisibility(View.VISIBLE);
	
			holder.tv_price_sign.setTextColor(context.getResources().getColor(
					R.color.gb_goods_list_adapter_btn_sold_out));
			holder.tv_off_price.setTextColor(context.getResources().getColor(
					R.color.gb_goods_list_adapter_btn_sold_out));
			holder.tv_common_off_price.setTextColor(context.getResources().getColor(
					R.color.gb_goods_list_adapter_btn_sold_out));
			holder.tv_zero_price.setTextColor(context.getResources().getColor(
					R.color.gb_goods_list_adapter_btn_sold_out));
			holder.tv_price_subtitle.setTextColor(context.getResources().getColor(
					R.color.gb_goods_list_adapter_btn_sold_out));
	
			holder.tv_coupon_type.setTextColor(context.getResources().getColor(
					R.color.coupons_status_use_color));
			holder.tv_viable_status.setTextColor(context.getResources().getColor(
					R.color.coupons_status_use_color));
	
			holder.tv_viable_status.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.border_coupon_condition_new));
	
			// 取邮票背景
			ImageLoaderUtil.display(context, item.getCouponInfo().getTitleIconUrl(),
					holder.iv_stamp);
	
			break;
	
		default:
			
			// 设置其中的价格 名字 使用条件的字体颜色
			holder.tv_price_sign.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_off_price.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_common_off_price.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_zero_price.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_price_subtitle.setTextColor(context.getResources().getColor(R.color.white));
	
			holder.tv_coupon_type.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.tv_viable_status.setTextColor(context.getResources().getColor(
					R.color.white));
	
			holder.tv_viable_status.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.border_coupon_condition_default));
	
			holder.iv_stamp.setVisibility(View.GONE);
	
			break;
		}
		
		// 点击优惠券时的响应回调
		SelectedClickListener listener = new SelectedClickListener();
		// A new listener per bind carries this row's position and replaces whatever listener the
		// recycled view had.
		listener.setPosition(position);
		holder.layout_single_coupon.setOnClickListener(listener);
	}
	
	/**
	 * Chooses between the title-plus-subtitle price block and the common price block by switching
	 * the visibility of both containers.
	 */
	private void setPrice(ViewHolder holder, CouponItem item) {
		// params is the view's own LayoutParams object, so the margin and rule added below stay on
		// it for later binds of the same view.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tv_price_sign.getLayoutParams();
		// 带副标题的优惠券样式
		if (!Util.isEmpty(item.getCouponInfo().getSubtitle())){
			holder.tv_price_sign.setVisibility(View.GONE);
			holder.tv_zero_price.setVisibility(View.VISIBLE);
			
			holder.tv_off_price.setVisibility(View.GONE);
			holder.tv_price_subtitle.setVisibility(View.VISIBLE);
			if (!Util.isEmpty(item.getCouponInfo().getTitle())
					&& !Util.isEmpty(item.getCouponInfo().getSubtitle())){
				holder.layout_zero_buy.setVisibility(View.VISIBLE);
				holder.layout_common_price.setVisibility(View.GONE);
				
				holder.tv_zero_price.setText(item.getCouponInfo().getTitle());
				holder.tv_price_subtitle.setText(item.getCouponInfo().getSubtitle());
			} else {
				holder.layout_zero_buy.setVisibility(View.GONE);
				holder.layout_common_price.setVisibility(View.VISIBLE);
				// 不匹配以上样式时, 走普通优惠券样式
			} 
		} else { // 常规优惠券样式
			holder.layout_zero_buy.setVisibility(View.GONE);
			holder.layout_common_price.setVisibility(View.VISIBLE);
			holder.tv_price_sign.setVisibility(View.VISIBLE);
			holder.tv_price_subtitle.setVisibility(View.GONE);
			// Example: title "10" fills the common price and moves the sign 15 dp from the left,
			// aligned to the bottom of the price text with 5 dp bottom padding; dp values go
			// through Util.dpToPx.
			if (!Util.isEmpty(item.getCouponInfo().getTitle())) {
				holder.tv_common_off_price.setText(item.getCouponInfo().getTitle());
				params.setMargins(Util.dpToPx(context.getResources(), 15), 0, 0, 0);
				params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_common_off_price);
				holder.tv_price_sign.setLayoutParams(params);
				holder.tv_price_sign.setPadding(0, 0, 0, 
						Util.dpToPx(context.getResources(), 5));
			}
		}
	}

	/**
	 * Holds one row's child views, looked up once at inflation and reused on every rebind.
	 */
	public class ViewHolder {
		public RelativeLayout layout_father = null;
		public RelativeLayout layout_coupon_separate = null;
		public RelativeLayout layout_single_coupon = null;
		public RelativeLayout layout_common_price = null;
		public RelativeLayout layout_zero_buy = null;
		public ImageView iv_left_bg = null, iv_right_bg = null,
				iv_stamp = null;
		public RelativeLayout layout_coupon_left = null;
		public TextView tv_price_sign = null;
		public SelfAdaptTxtView tv_off_price = null;
		public TextView tv_common_off_price = null;
		public TextView tv_zero_price = null;
		public TextView tv_price_subtitle = null;
		public TextView tv_coupon_name = null;
		public TextView tv_off_condition = null;
		public TextView tv_effective_day = null;
		public RelativeLayout layout_coupon_right = null;
		public TextView tv_coupon_type = null;
		public TextView tv_viable_status = null;
	}
	
	/**
	 * 
	 * <pre><b>description:(dip转为px)</b></pre>
	 * <pre><b>@param context</b>  上下文对象</pre>
	 * <pre><b>@param dipValue</b>  资源尺寸</pre>
	 * <pre><b>@return int</b>	转化像素</pre>
	 */
	public int dip2px(Context context, float dipValue) {
		// Adds 0.5 before truncating to round to the nearest pixel: 10 dip at density 1.5 gives
		// 15.5, which truncates to 15; 3 dip at density 1.5 gives 5.0, which stays 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	class SelectedClickListener implements View.OnClickListener {
		/**
		 * Stays -1 until setPosition is called, and onClick ignores clicks while it is negative.
		 */
		private int position = -1;

		/**
		 * @param position the position to set
		 */
		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only clicks on the single-coupon container act; a coupon with no segue opens nothing
			// and records no statistic.
			switch (v.getId()) {
			case R.id.layout_single_coupon:
				// 跳转到优惠券指定的页面
				if (position > -1) {
					// The item is read at click time, so if list changed after binding, the
					// position points to whatever entry is there now.
					CouponItem item = list.get(position);
					GlobalPageSegue segue = item.getCouponInfo().getSegue();
					if (segue != null) {
						WebViewNativeMethodController web = new WebViewNativeMethodController(context, null);
						web.segueAppSpecifiedPages(segue);
						// 优惠券统计
						IStatistics.getInstance(context).pageStatisticCoupon("tuanf", item.getCouponInfo().getPid());
					}
				}
				break;
			}
		}
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
