/*
 * Supplies the pages of the shop-decoration bottom menu. Page 0 inflates one menu layout and any
 * other position inflates the other. Each view is kept in viewMap by position and re-added when
 * the pager asks for that page again.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomPagerAdapter;

public class ShopDecorBottomMenuPagerAdapter extends CustomPagerAdapter<String> {

	public ShopDecorBottomMenuPagerAdapter(Context context) {
		super(context);
		init();
	}

	private void init() {
		// The single entry only stands for a page; its value is never read here.
		dataList.add("1");
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewMap.get(position);
		if (view == null) {
			if (position == 0) {
				view = inflater.inflate(R.layout.adapter_shop_decoration_menu_item2, null);
			} else {
				view = inflater.inflate(R.layout.adapter_shop_decoration_menu_item1, null);
			}
			viewMap.put(position, view);
		}
		container.addView(view);
		return view;
	}

}
