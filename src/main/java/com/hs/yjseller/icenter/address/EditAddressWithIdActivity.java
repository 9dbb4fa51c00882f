/*
 * Lets the user edit an existing delivery address, including an ID number, and send it to the
 * server. The incoming AddressInfo fills the form, and three linked wheels let the user pick
 * province, city and zone. When a wheel stops scrolling, the current keys and the "province city
 * zone" text are refreshed. Save rebuilds the names by splitting that text on spaces, validates
 * the form and posts the edit under task id 0. refreshUI then returns the submitted address to the
 * caller and closes the screen.
 */
package com.hs.yjseller.icenter.address;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ProviceCityWhellAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ProvinceCity;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.utils.AllCityDataUtil;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.wheelview.WheelView;

import java.util.List;

public class EditAddressWithIdActivity extends BaseActivity {
	private TextView tv_title;
	private MoreDropDownView moreView;
	/**
	 * Passed with the edit request and matched in refreshUI to recognise the reply to that
	 * request.
	 */
	private static final int EDIT_ADDRESS_TASK_ID = 0;
	private LinearLayout provincesLinLay;
	private WheelView provinceWheelView,cityWheelView,zoneWheelView;
	/**
	 * Keys of the selected province, city and zone, copied into the submitted address on save.
	 * They start from the first list entries or from the incoming address, and the wheel listeners
	 * update them.
	 */
	private String currentProvinceKey,currentCityKey,currentZoneKey;
	private EditText receiverNameEditText,contactNumEditText,detailAddressEditText, et_personal_id;
	private TextView provinceCityTxetView;
	private Button backBtn,saveBtn,choose_btn;
	private ProviceWheelChangedListener proviceWheelChangedListener = new ProviceWheelChangedListener();
	private CityWheelChangedListener cityWheelChangedListener = new CityWheelChangedListener();
	/**
	 * Holds the last address sent to the server, so refreshUI can return exactly what was
	 * submitted.
	 */
	private AddressInfo commitAddressInfo;
	public static final String EXTRA_ADDRESS_INFO = "addressInfo";
	/**
	 * Address passed in by the caller, possibly null; save copies its address_id and is_default
	 * into the new object.
	 */
	private AddressInfo info;
	
	/**
	 * The caller gets the edited address back in onActivityResult under EXTRA_ADDRESS_INFO with
	 * the given requestCode.
	 */
	public static void startActivityForResult(Activity context,AddressInfo info,int requestCode){
		context.startActivityForResult(new Intent(context, EditAddressWithIdActivity.class).putExtra(EXTRA_ADDRESS_INFO, info), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_edit_id);
		if (getIntent() != null){
			// Must run before initView, which reads info to prefill the form and to position the
			// wheels.
			info = (AddressInfo) getIntent().getSerializableExtra(EXTRA_ADDRESS_INFO);
		}
		initView();
		initTitleInfo();
	}
	
	private void initView(){
		et_personal_id = (EditText)findViewById(R.id.et_personal_id);
		choose_btn = (Button)findViewById(R.id.choose_btn);
		provincesLinLay = (LinearLayout)findViewById(R.id.provincesLinLay);
		provinceWheelView = (WheelView)findViewById(R.id.provinceWheelView);
		cityWheelView = (WheelView)findViewById(R.id.cityWheelView);
		zoneWheelView = (WheelView)findViewById(R.id.zoneWheelView);
		backBtn = (Button)findViewById(R.id.backBtn);
		tv_title = (TextView) findViewById(R.id.titleTxtView);
		moreView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
		
		receiverNameEditText = (EditText) findViewById(R.id.et_receiver_name);
		contactNumEditText = (EditText)findViewById(R.id.et_contact_num);
		provinceCityTxetView = (TextView)findViewById(R.id.tx_street);
		detailAddressEditText = (EditText)findViewById(R.id.et_detail_address);
		saveBtn = (Button) findViewById(R.id.save_btn);
		
		if(info != null){
			receiverNameEditText.setText(info.getReceiver());
			// Puts the cursor after the prefilled name.
			receiverNameEditText.setSelection(info.getReceiver().length());
			contactNumEditText.setText(info.getMobile());
			// Writes the names in the space-separated form that save later splits apart.
			updateProvinceCityInfo(info.getProvince_name(),info.getCity_name(),info.getZone_name());
			detailAddressEditText.setText(info.getAddress());
		}
		
		initWheelView();
		provinceCityTxetView.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		choose_btn.setOnClickListener(this);
	}
	
	private void initTitleInfo() {
		tv_title.setText(getString(R.string.title_edit_address));
		moreView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 初始化wheelview
	 */
	private void initWheelView(){
		provinceWheelView.setTextSize(10);
		cityWheelView.setTextSize(10);
		zoneWheelView.setTextSize(10);
		initProvinceCityData();
		setScrollListener();
	}
	
	/**
	 * Loads the province list, then the cities of the first province and the zones of its first
	 * city, to fill all three wheels. Lookup keys chain parent keys after "0,": a province with
	 * key P and a city with key C give the area key "0,P,C".
	 */
	private void initProvinceCityData(){
		List<ProvinceCity> provinceList = AllCityDataUtil.getProviceList();
		ProvinceCity province = provinceList.get(0);
		currentProvinceKey = province.getKey();
		List<ProvinceCity> cityList = AllCityDataUtil.getCityList("0,"+province.getKey());
		ProvinceCity city = cityList.get(0);
		currentCityKey = city.getKey();
		List<ProvinceCity> areaList = AllCityDataUtil.getAreaList("0,"+province.getKey()+","+city.getKey());
		ProvinceCity zone = areaList.get(0);
		currentZoneKey = zone.getKey();
		provinceWheelView.setAdapter(new ProviceCityWhellAdapter(provinceList));
		cityWheelView.setAdapter(new ProviceCityWhellAdapter(cityList));
		zoneWheelView.setAdapter(new ProviceCityWhellAdapter(areaList));
		// Only when no address was passed does the text show the first entries, so prefilled names
		// are kept.
		if (info == null){
			updateProvinceCityInfo(province.getName(), city.getName(), zone.getName());
		}
		provinceWheelView.addChangingListener(proviceWheelChangedListener);
		cityWheelView.addChangingListener(cityWheelChangedListener);
		
		// Each key is taken from info after its wheel is moved, so save sends the stored keys
		// rather than ones derived from the wheel position.
		if (info != null && info.getProvince_name() != null){
			// The position is found by name, not by key.
			int position = AllCityDataUtil.getProvincePositon(info.getProvince_name());
			provinceWheelView.setCurrentItem(position);
			currentProvinceKey = info.getProvince();
		}
		if (info != null && info.getCity_name() != null){
			int position = AllCityDataUtil.getCityPosition(info.getCity_name());
			cityWheelView.setCurrentItem(position);
			currentCityKey = info.getCity();
		}
		if (info != null && info.getZone_name() != null){
			int position = AllCityDataUtil.getAreaPosition(info.getZone_name());
			zoneWheelView.setCurrentItem(position);
			currentZoneKey = info.getZone();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.save_btn:// 保存
			// 滚轮仍在滚动时不提交
			if (!provinceWheelView.isScrollingPerformed() && !cityWheelView.isScrollingPerformed() && !zoneWheelView.isScrollingPerformed()){
				AddressInfo info = new AddressInfo();
				// Carrying over the id and the default flag makes the request edit the same
				// record.
				info.setAddress_id(this.info.getAddress_id());
				info.setReceiver(receiverNameEditText.getText().toString());
				info.setMobile(contactNumEditText.getText().toString());
				info.setId_num(et_personal_id.getText().toString());
				// Names come back by splitting on single spaces: "A B C" gives three parts. With
				// an empty zone, "A B " trims to "A B", which gives two parts.
				String area[] = provinceCityTxetView.getText().toString().trim().split(" ");
				info.setProvince(currentProvinceKey);
				info.setProvince_name(area[0]);
				info.setCity(currentCityKey);
				info.setCity_name(area[1]);
				info.setZone(currentZoneKey);
				// The two-part case stores an empty zone name.
				info.setZone_name((area.length>=3 ? area[2] : ""));
				info.setIs_default(this.info.getIs_default());
				info.setAddress(detailAddressEditText.getText().toString());
				// The request goes out only after validation passes; otherwise a tip dialog is
				// shown.
				if (checkSubmitInfo(info)) {
					editAddressInfo(info);
				}
			}
			break;
		case R.id.tx_street:// 选择地区
			// Shows the wheel panel.
			if (provincesLinLay.getVisibility() == View.GONE)
				provincesLinLay.setVisibility(View.VISIBLE);
			break;
		case R.id.choose_btn:// 跳转选择地址页面
			// This screen finishes right away, so it does not wait for the chooser's result.
			ChooseAddressActivity.startActivityFromOrderListPage(this, null, 1001);
			finish();

			break;
		}
	}
	/**
	 * Checks receiver, mobile, ID number and detail address in that order. It shows a dialog
	 * titled with the screen title for the first empty one and returns false; true only when all
	 * four are filled. The ID number is checked without trimming, and the region is not checked.
	 */
	private boolean checkSubmitInfo(AddressInfo radio) {
		boolean isPassedCheck = false;
		String dialogTitle = tv_title.getText().toString();
		String receiver = radio.getReceiver().trim();
		if (TextUtils.isEmpty(receiver)) {
			showSendTipDialog(dialogTitle, "请填写收货人姓名！");
		} else {
			String mobile = radio.getMobile().trim();
			if (TextUtils.isEmpty(mobile)) {
				showSendTipDialog(dialogTitle, "请填写联系电话！");
			} else {
				String id = radio.getId_num();
				if (TextUtils.isEmpty(id)) {
					showSendTipDialog(dialogTitle, "请填写身份证号码！");
				} else {
					String address = radio.getAddress().trim();
					if (TextUtils.isEmpty(address)) {
						showSendTipDialog(dialogTitle, "请填写详细地址！");
					} else {
						isPassedCheck = true;
					}
				}
			}
		}
		return isPassedCheck;
	}
	
	/**
	 * One-button dialog whose button only dismisses it.
	 */
	private void showSendTipDialog(String title, String contentStr) {
		D.show(this, title, contentStr, "知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
	
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case EDIT_ADDRESS_TASK_ID:
			dismissProgressDialog();
			if(msg.getIsSuccess()){
				setResult();
				this.finish();
			}
			
			
			break;

		default:
			break;
		}
	}
	
	private void setResult(){
		// Uses the same extra key as the input, so callers read the result the way they pass it
		// in.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_ADDRESS_INFO, commitAddressInfo);
		setResult(RESULT_OK, intent);
	}
	
	private void editAddressInfo(AddressInfo addressInfo){
		// Stored before the request so refreshUI can return it once the reply arrives.
		commitAddressInfo = addressInfo;
		UserRestUsage.editUserAddress(EDIT_ADDRESS_TASK_ID, getIdentification(), this, addressInfo);
	}
	
	/**
	 * 更新选择的省份信息文本
	 * @param provinceName
	 * @param cityName
	 * @param zoneName
	 */
	private void updateProvinceCityInfo(String provinceName,String cityName,String zoneName){
		// Example: "A", "B", "" gives "A B ", which save trims back to two parts.
		String provinceCityInfo = provinceName+" "+cityName+" "+zoneName;
		provinceCityTxetView.setText(provinceCityInfo);
	}
	
	
	// 省份滚轮改变监听
	class ProviceWheelChangedListener implements WheelView.OnWheelChangedListener{
		/**
		 * A province change reloads the city wheel with that province's cities and selects the
		 * first. It then reloads the zone wheel for that first city. An out-of-range index or a
		 * null item leaves everything unchanged; keys for city and zone are refreshed later by the
		 * scroll listener.
		 */
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			ProviceCityWhellAdapter adapter = (ProviceCityWhellAdapter)provinceWheelView.getAdapter();
			if (newValue<0 || newValue>=adapter.getItemsCount()){
				return;
			}
			ProvinceCity city = adapter.getItemObject(newValue);
			if (city == null ){
				return;
			}
			currentProvinceKey = city.getKey();
			List<ProvinceCity> cityList = AllCityDataUtil.getCityList("0,"+currentProvinceKey);
			cityWheelView.setAdapter(new ProviceCityWhellAdapter(cityList));
			cityWheelView.setCurrentItem(0);
			city = cityList.get(0);
			List<ProvinceCity> areaList = AllCityDataUtil.getAreaList("0,"+currentProvinceKey+","+city.getKey());
			// Both branches set the adapter; only a non-empty list gets its first item selected.
			if (areaList.isEmpty()){
				zoneWheelView.setAdapter(new ProviceCityWhellAdapter(areaList));
			}else {
				zoneWheelView.setAdapter(new ProviceCityWhellAdapter(areaList));
				zoneWheelView.setCurrentItem(0);
			}
		}
	}
	
	// 城市滚轮改变监听
	class CityWheelChangedListener implements WheelView.OnWheelChangedListener{
		/**
		 * A city change reloads the zone wheel using the current province key and the new city
		 * key. Out-of-range or null items are ignored.
		 */
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			ProviceCityWhellAdapter adapter = (ProviceCityWhellAdapter)cityWheelView.getAdapter();
			if (newValue<0 || newValue>=adapter.getItemsCount()){
				return;
			}
			ProvinceCity city = adapter.getItemObject(newValue);
			if (city == null ){
				return;
			}
			currentCityKey = city.getKey();
			List<ProvinceCity> zoneList = AllCityDataUtil.getCityList("0,"+currentProvinceKey+","+currentCityKey);
			if (zoneList.isEmpty()){
				zoneWheelView.setAdapter(new ProviceCityWhellAdapter(zoneList));
			}else {
				zoneWheelView.setAdapter(new ProviceCityWhellAdapter(zoneList));
				zoneWheelView.setCurrentItem(0);
			}
		}
	}
	
	//滚轮滚动状态监听
	private WheelView.OnWheelScrollListener scrollListener = new WheelView.OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}
		
		// Shared by all three wheels: whenever any wheel stops, all three positions are read again
		// to reset the keys and the area text.
		@Override
		public void onScrollingFinished(WheelView wheel) {
			ProvinceCity province=null,city=null,zone=null;
			int provincePosition = provinceWheelView.getCurrentItem();
			ProviceCityWhellAdapter adapter = (ProviceCityWhellAdapter)provinceWheelView.getAdapter();
			province = adapter.getItemObject(provincePosition);
			currentProvinceKey = province.getKey(); 
			int cityPosition = cityWheelView.getCurrentItem();
			adapter = (ProviceCityWhellAdapter)cityWheelView.getAdapter();
			city = adapter.getItemObject(cityPosition);
			currentCityKey = city.getKey();
			int zonePosition = zoneWheelView.getCurrentItem();
			// The zone wheel can hold an empty list after a province or city change; then the zone
			// key and name become "".
			if (zoneWheelView.getAdapter() != null && zoneWheelView.getAdapter().getItemsCount() > 0){
				adapter = (ProviceCityWhellAdapter)zoneWheelView.getAdapter();
				zone = adapter.getItemObject(zonePosition);
				currentZoneKey = zone.getKey();
			}else {
				zone = null;
				currentZoneKey = "";
			}
			String zoneName = "";
			if (zone!=null){
				zoneName = zone.getName();
			}
			updateProvinceCityInfo(province.getName(),city.getName(),zoneName);
		}
	};
	
	/**
	 * Attaching one listener to every wheel keeps the keys and text in sync whichever wheel was
	 * moved.
	 */
	private void setScrollListener(){
		provinceWheelView.addScrollingListener(scrollListener);
		cityWheelView.addScrollingListener(scrollListener);
		zoneWheelView.addScrollingListener(scrollListener);
	}
	
	

	@Override
	public void backClick(View v) {
		// AllCityDataUtil.clear runs before the base back handling.
		AllCityDataUtil.clear();
		super.backClick(v);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The hardware back key, on key down, clicks the title back button so it takes that
		// button's path; the event is still passed on to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && 
				event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backBtn.performClick();
		}
		return super.dispatchKeyEvent(event);
	}
	
}
