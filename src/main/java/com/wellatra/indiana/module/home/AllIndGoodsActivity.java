/*
 * Hosts the all-goods screen: supplies its layout and, during UI setup, puts an
 * AllIndGoodsFragment into the fl_content container.
 */
package com.wellatra.indiana.module.home;

import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.library.R;

/**
 * 类描述：全部抢宝商品页面
 */
public class AllIndGoodsActivity extends BaseActivity {

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_allgoods_layout;
	}


	@Override
	public void initUI() {
		super.initUI();
		replaceFragment(R.id.fl_content,new AllIndGoodsFragment(),false);
	}

}
