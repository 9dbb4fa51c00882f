/*
 * Shows a shop-type label as a text badge whose background is picked from a numeric type code, and
 * keeps the whole view hidden until a valid label is set. init inflates the layout and hides the
 * view; setShopLabel fills the text and toggles visibility; getMeasureText reports the label's
 * text width.
 */
package com.hs.yjseller.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.utils.Util;

public class ShopWithLabelView extends RelativeLayout {
	
	private Context context = null;
	
	private TextView tv_label_name = null;
	
	public ShopWithLabelView(Context context) {
		this(context, null);
	}

	public ShopWithLabelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShopWithLabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ShopWithLabelView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context);
	}
	
	public void init(Context context) {
		this.context = context;
		// Inflated without a parent, then added with wrap-content params so the badge sizes to its
		// text.
		View view = inflate(context, R.layout.shop_with_label_view_layout, null);
		addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv_label_name = (TextView) view.findViewById(R.id.tv_label_name);
		// Starts hidden so nothing shows before setShopLabel supplies a label.
		setVisibility(View.GONE);
	}
	
	public void setShopLabel(Shop shop) {
	}
	
	/**
	 * 设置店铺标签
	 * @param shopType
	 * @param shopTypeName
	 */
	public void setShopLabel(String shopType, String shopTypeName) {
		// Both a type and a name are required; if either is empty, the label and the whole view
		// are hidden.
		if(!Util.isEmpty(shopType) && getShopTypeBg(shopType) > 0 && !Util.isEmpty(shopTypeName)) {
			setVisibility(View.VISIBLE);
			tv_label_name.setVisibility(View.VISIBLE);
			tv_label_name.setText(shopTypeName);
			tv_label_name.setBackgroundResource(getShopTypeBg(shopType));
		} else {
			tv_label_name.setVisibility(View.GONE);
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * An empty or unparsable code stays -1 and gets the default background. For example, "2" gives
	 * v2_bg, while "7" or "abc" gives icon_global_buy_v2_bg.
	 */
	private int getShopTypeBg(String roleId) {
		int id = -1;
		if(!Util.isEmpty(roleId)) {
			try {
				id = Integer.parseInt(roleId);
			} catch (Exception e) {
			}
		}
		
		if(id >= 1 && id <= 3) {
			return R.drawable.v2_bg;
		}
		
		return R.drawable.icon_global_buy_v2_bg;
	}
	
	/**
	 * 获得店铺标签文字宽度
	 * @return
	 */
	public float getMeasureText() {
		float width = 0;
		// Returns 0 when the text is empty or the view is hidden; otherwise the width comes from
		// the TextView's own Paint, so it matches the current text size.
		if(Util.isEmpty(tv_label_name.getText()) || getVisibility() == View.GONE) {
			return width;
		}
		Paint paint = tv_label_name.getPaint();
		width = paint.measureText(tv_label_name.getText().toString());
		return width;
	}
}
