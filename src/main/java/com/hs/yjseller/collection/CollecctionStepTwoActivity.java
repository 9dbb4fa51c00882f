/*
 * Shows the name and price saved in AddVirtualHolder, offers a grid of share targets, and sends
 * the item to the edit screen. Each button either finishes with a result code for step one or
 * starts another screen. Sharing sends only the platform that was tapped.
 */
package com.hs.yjseller.collection;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CollectionStepTwoGridAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.holders.AddVirtualHolder;
import com.hs.yjseller.market.AddSelfRunActivity;
import com.hs.yjseller.share_sdk.links.Link;
import com.hs.yjseller.share_sdk.qrcode.QRCode;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Step two shows the item saved in the shared AddVirtualHolder and offers sharing. It returns
 * AddVirtualHolder.RE_ADD_VIRTUAL_RESULT_CODE to continue or 701 when done. Plain back sets no
 * result, so step one stays open with its fields unchanged.
 */
public class CollecctionStepTwoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * This order sets the order of the grid cells. onItemClick takes the platform by the same
	 * position.
	 */
	private static final String platform[]={
			Wechat.NAME,
			QQ.NAME,
			SinaWeibo.NAME,
			ShortMessage.NAME,
			Link.NAME,
			QRCode.NAME
	};

	private TextView topLeft;
	private TextView topTitle;
	private TextView topRight;
	private RelativeLayout collection_steptwo_goon;
	private RelativeLayout collection_steptwo_create;
	private ExpandableHeightGridView shareGrid;
	private CollectionStepTwoGridAdapter adapter;
	private AddVirtualHolder holder;
	private TextView money;
	private TextView name;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collecction_steptwo_layout);
		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);
		topRight = (TextView) findViewById(R.id.common_toplayout_right);
		collection_steptwo_goon = (RelativeLayout) findViewById(R.id.collection_steptwo_goon);
		collection_steptwo_create = (RelativeLayout) findViewById(R.id.collection_steptwo_create);
		shareGrid = (ExpandableHeightGridView) findViewById(R.id.collection_steptwo_gridview);
		money = (TextView) findViewById(R.id.collection_steptwo_money);
		name = (TextView) findViewById(R.id.collection_steptwo_name);
		// Runs after every view is bound, because init writes to them.
		init();

	}

	private void init(){
		topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
		topLeft.setCompoundDrawablePadding(5);
		topLeft.setText(getString(R.string.fanhui));
		topTitle.setText(R.string.woyaoshoukuan);
		topRight.setText(R.string.wancheng);
		topLeft.setOnClickListener(this);
		topRight.setOnClickListener(this);
		collection_steptwo_goon.setOnClickListener(this);
		collection_steptwo_create.setOnClickListener(this);
		holder=AddVirtualHolder.getHolder();
		// Text is set only when the holder has a value; otherwise the layout's own text stays.
		if (!Util.isEmpty(holder.getName())){
			name.setText(holder.getName());
		}
		if (!Util.isEmpty(holder.getPrice())){
			// The price is stored as a string. Double.parseDouble throws NumberFormatException if
			// it is not a number.
			money.setText(TextUtils.decimalFormat(Double.parseDouble(holder.getPrice())));
		}
		adapter = new CollectionStepTwoGridAdapter(this, ShareUtil.platformList(platform));
		shareGrid.setExpanded(true);
		shareGrid.setAdapter(adapter);
		shareGrid.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			//继续收款
			case R.id.collection_steptwo_goon:
				// Step one clears the amount and resets the name on this result.
				setResult(AddVirtualHolder.RE_ADD_VIRTUAL_RESULT_CODE);
				finish();
				break;
			//商品编辑
			case R.id.collection_steptwo_create:
				// The goods id is passed as both of the first two id arguments, with the price,
				// buy url and name from the holder.
				AddSelfRunActivity.startEditActivity(this,holder.getGoods_id(),holder.getGoods_id(),holder.getPrice(),holder.getBuy_url(),holder.getName());
				break;
			// Finishes with no result, so step one neither closes nor resets.
			case R.id.common_toplayout_left:
				finish();
				break;
			case R.id.common_toplayout_right:
				// Step one closes itself on this code.
				setResult(701);
				finish();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Wraps the one tapped platform in a list, which is the form ShareUtil.shareCollection
		// takes.
		List<Platform> platforms = new ArrayList<>();
		platforms.add(adapter.getItem(position));
		ShareUtil.shareCollection(this, platforms);
	}
}
