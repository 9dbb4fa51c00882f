/*
 * Collects a payment name and amount, checks them, and then either opens step two at once or first
 * asks the server to create the virtual item. Values travel through the shared AddVirtualHolder:
 * it is fetched in init, filled before the add request and after its reply, read by step two, and
 * released in onDestroy. Step two is started with request code 601, and its result code decides
 * whether this screen closes or clears itself for a new entry.
 */
package com.hs.yjseller.collection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.AddVirtual;
import com.hs.yjseller.entities.AddVirtualObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.AddVirtualHolder;
import com.hs.yjseller.httpclient.CollectionRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;

public class CollecctionStepOneActivity extends BaseActivity {

	private TextView topRight;
	private TextView topTitle;
	private TextView topLeft;
	private Button collection_stepone_nextstep;
	private EditText nameEdit;
	private EditText moneyEdit;
	private CheckBox collection_stepone_needed_checkbox;
	private TextView collection_stepone_needed_text;

	private AddVirtualHolder holder;

	/**
	 * Colors the delivery label orange when the box is checked and grey when not. Tapping the
	 * label also changes the box, so both paths end here.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				collection_stepone_needed_text.setTextColor(getResources().getColor(R.color.common_orange));
			} else {
				collection_stepone_needed_text.setTextColor(getResources().getColor(R.color.grey));
			}
		}
	};
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_stepone_layout);
		init();
        IStatistics.getInstance(this).pageStatistic("shoukuan","pv","view");

	}

	private void init() {
		topRight = (TextView) findViewById(R.id.common_toplayout_right);
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);
		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		collection_stepone_nextstep = (Button) findViewById(R.id.collection_stepone_nextstep);
		nameEdit = (EditText) findViewById(R.id.collection_stepone_name);
		moneyEdit = (EditText) findViewById(R.id.collection_stepone_money);
		collection_stepone_needed_checkbox = (CheckBox) findViewById(R.id.collection_stepone_needed_checkbox);
		collection_stepone_needed_text = (TextView) findViewById(R.id.collection_stepone_needed_text);
		topLeft.setCompoundDrawablePadding(5);
		topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
		topLeft.setText(R.string.quxiao);
		topTitle.setText(R.string.woyaoshoukuan);
		// Taken before any click can reach nextStep or refreshUI, which both read and write it.
		holder=AddVirtualHolder.getHolder();

		collection_stepone_needed_checkbox.setOnCheckedChangeListener(onCheckedChangeListener);
		collection_stepone_needed_text.setOnClickListener(this);
		topLeft.setOnClickListener(this);
		collection_stepone_nextstep.setOnClickListener(this);
		// Runs last, after nameEdit and moneyEdit are bound, because it writes to both.
		reSetName();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.collection_stepone_needed_text:
				collection_stepone_needed_text();
				break;
			// 下一步
			case R.id.collection_stepone_nextstep:
				nextStep();
				break;
			case R.id.common_toplayout_left:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Goes through setChecked so the change listener fires and the label color follows.
	 */
	private void collection_stepone_needed_text() {
		if (collection_stepone_needed_checkbox.isChecked()) {
			collection_stepone_needed_checkbox.setChecked(false);
		} else {
			collection_stepone_needed_checkbox.setChecked(true);
		}
	}

	/**
	 * Checks run in order: empty name, an amount of exactly "0", then an empty amount. The first
	 * failure shows an error and stops.
	 */
	private void nextStep() {
		String name=nameEdit.getText().toString();
		String money=moneyEdit.getText().toString();
		if(Util.isEmpty(name)){
			D.showError(this,"请输入收款名称");
			return;
		}else if(money.equals("0")){
			D.showError(this,getString(R.string.jiagebukeyiweikong));
			return;
		}else if(Util.isEmpty(money)){
			D.showError(this,getString(R.string.jiagebukeyiweikong));
			return;
		}
		// The delivery flag is "1" when the box is checked and "2" otherwise. When isCanNext
		// returns true, step two opens with no server request.
		if(holder.isCanNext(name,money,collection_stepone_needed_checkbox.isChecked()?"1":"2")){
			startActivityForResult(new Intent(CollecctionStepOneActivity.this,CollecctionStepTwoActivity.class),601);
			return;
		}
		// Stored before the request so step two can show this name and price once the reply
		// arrives.
		holder.setName(name);
		holder.setPrice(money);
		holder.setIs_delivery(collection_stepone_needed_checkbox.isChecked()?"1":"2");

		AddVirtualObject addVirtualObject=new AddVirtualObject();
		addVirtualObject.setShop_id(user.shop_id);
		addVirtualObject.setTitle(name);
		addVirtualObject.setSale_price(money);
		addVirtualObject.setIs_delivery(collection_stepone_needed_checkbox.isChecked() ? "1" : "2");
		addVirtualObject.setNecessary(user);
		// The reply comes back through refreshUI under REQUEST_ADD_VIRTUAL.
		CollectionRestUsage.addVirtual(REQUEST_ADD_VIRTUAL,getIdentification(),this,addVirtualObject);

	}

	/**
	 * Tags the add request so refreshUI can tell its reply apart from other tasks.
	 */
	private static final int REQUEST_ADD_VIRTUAL=1001;
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId){
			case REQUEST_ADD_VIRTUAL:
				// Only a successful reply with a non-null AddVirtual goes on to step two. A
				// failure or a null object leaves the form as it is.
				if (msg.getIsSuccess()){
					AddVirtual addVirtual=(AddVirtual)msg.getObj();
					if (addVirtual!=null){
						holder.setAddSuccess(true);
						// Step two passes the buy url and goods id to the edit screen.
						holder.setBuy_url(addVirtual.getBuy_url());
						holder.setGoods_id(addVirtual.getGoods_id());
						startActivityForResult(new Intent(CollecctionStepOneActivity.this,CollecctionStepTwoActivity.class),601);
					}
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 701 comes from step two's done button and ends the flow. RE_ADD_VIRTUAL_RESULT_CODE comes
		// from its continue button: the amount is cleared and the default name restored for a new
		// entry.
		if (requestCode == 601 && resultCode == 701) {
			this.finish();
		}
		if (requestCode == 601 && resultCode == AddVirtualHolder.RE_ADD_VIRTUAL_RESULT_CODE) {
			moneyEdit.setText("");
			reSetName();
		}
	}

	/**
	 * 获取店铺名称，重新设置名称
	 */
	private void reSetName(){
		// With no shop, the name is only the suffix text.
		String shopName=VkerApplication.getInstance().getShop()==null?"":VkerApplication.getInstance().getShop().getTitle();
		String default_name=shopName+"直接收款";
		nameEdit.setText(default_name);
		moneyEdit.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the shared holder, which step two also reads, once this screen is gone.
		holder.release();
	}
}
