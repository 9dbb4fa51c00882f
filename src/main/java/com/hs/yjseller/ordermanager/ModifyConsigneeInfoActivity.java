/*
 * Lets the user edit an order's consignee name, phone, region and street address, then sends the
 * edit to the server. The intent carries an OrderInfo. initUI fills the form from it, or closes
 * the screen when it is absent, and sets up three chained wheels (province, city, zone) fed from
 * AllCityDataUtil. Turning a wheel reloads the wheels below it. When scrolling stops, the label is
 * rewritten and regionPicked switches the getCurr*Str helpers from the order's stored region to
 * the wheels. saveClick validates the fields, requestEditAddress posts them, and refreshUI hands
 * the updated order back to the caller with RESULT_OK on success.
 */
package com.hs.yjseller.ordermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ProviceCityWhellAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.ProvinceCity;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.utils.AllCityDataUtil;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ClearEditTextView;
import com.hs.yjseller.view.wheelview.WheelView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改收货人信息
 */
public class ModifyConsigneeInfoActivity extends BaseActivity{

    /**
     * Task id passed to OrderRestUsage.editAddress; refreshUI matches on it to recognise the reply
     * to that request.
     */
    private final int EDIT_ADDRESS_TASK_ID = 1001;
    /**
     * The same key is used for the incoming order and for the updated order in the result intent,
     * so callers read the result under the key they wrote.
     */
    public static final String EXTRA_ORDER_INFO_KEY = "orderInfo";

    /**
     * Order being edited, read from the intent extra; when it is null, initUI closes the screen.
     * Its receiver fields are overwritten only after a successful save.
     */
    protected OrderInfo orderInfo;

    protected TextView titleTxtView;
    protected ClearEditTextView receiverNameEditTxt, phoneEditTxt, addressDetailEditTxt;
    protected TextView provinceCityTxtView;
    /**
     * Chained wheels: the city wheel's items depend on the current province, and the zone wheel's
     * items depend on both province and city.
     */
    protected WheelView provinceWheelView, cityWheelView, zoneWheelView;
    /**
     * Holds the three wheels; it stays hidden until the region label is tapped, and then
     * showProvinceCityWheelView slides it in.
     */
    protected LinearLayout provincesLinLay;
    protected Button saveBtn;
    /**
     * Set once a wheel stops and its region replaces the order's own in the label. Until then the
     * wheels stand at the first province, so the order's own region is kept.
     */
    private boolean regionPicked;

    /**
     * Opens the editor from an activity; the result arrives in the caller's onActivityResult with
     * requestCode and carries the updated order under EXTRA_ORDER_INFO_KEY.
     */
    public static void startActivityForResult(Activity context,int requestCode,OrderInfo orderInfo) {
        context.startActivityForResult(new Intent(context, ModifyConsigneeInfoActivity.class)
                .putExtra(EXTRA_ORDER_INFO_KEY, orderInfo), requestCode);
    }

    /**
     * Fragment variant: the result goes to the fragment's own onActivityResult rather than to the
     * host activity's.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, OrderInfo orderInfo) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ModifyConsigneeInfoActivity.class)
                .putExtra(EXTRA_ORDER_INFO_KEY, orderInfo), requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears AllCityDataUtil, whose lists filled the wheels, once this screen is gone.
        AllCityDataUtil.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_consignee_info);
        // Order matters: the views and orderInfo must be bound before the listeners and initUI use
        // them.
        initViewAndData();
        initOnClickListener();
        initUI();
    }

    private void initViewAndData() {
        this.titleTxtView=(TextView)findViewById(R.id.titleTxtView);
        this.receiverNameEditTxt=(ClearEditTextView)findViewById(R.id.receiverNameEditTxt);
        this.phoneEditTxt=(ClearEditTextView)findViewById(R.id.phoneEditTxt);
        this.addressDetailEditTxt=(ClearEditTextView)findViewById(R.id.addressDetailEditTxt);
        this.provinceCityTxtView=(TextView)findViewById(R.id.provinceCityTxtView);
        this.provinceWheelView=(WheelView)findViewById(R.id.provinceWheelView);
        this.cityWheelView=(WheelView)findViewById(R.id.cityWheelView);
        this.zoneWheelView=(WheelView)findViewById(R.id.zoneWheelView);
        this.provincesLinLay=(LinearLayout)findViewById(R.id.provincesLinLay);
        this.saveBtn=(Button)findViewById(R.id.saveBtn);

        // Null when the caller passed no extra; initUI checks for this before anything else reads
        // the order.
        this.orderInfo=(OrderInfo)getIntent().getSerializableExtra(EXTRA_ORDER_INFO_KEY);
    }

    private void initOnClickListener() {
        ((TextView) findViewById(R.id.provinceCityTxtView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressClick();
            }
        });
        ((Button) findViewById(R.id.saveBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClick();
            }
        });
    }

    @Override
    public void initUI() {
        this.titleTxtView.setText("修改收货人信息");
        // Without an order there is nothing to edit or save, so the screen closes at once and the
        // wheels are never set up.
        if(this.orderInfo==null) {
            ToastUtil.showCenter(this, "订单数据为空");
            ModifyConsigneeInfoActivity.this.finish();
        } else {
            iniTxt();
            initProvinceCityData();
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case EDIT_ADDRESS_TASK_ID:
                // On failure nothing changes and the screen stays open; either way the progress
                // dialog is dismissed after the switch.
                if(msg.getIsSuccess()){
                    ToastUtil.showCenterForBusiness(this, "修改成功");
                    // The returned order is rebuilt from the form and the current wheel items (the
                    // order's own region while no wheel was turned), not from the server reply.
                    this.orderInfo.setReceiver_name(receiverNameEditTxt.getText().toString());
                    this.orderInfo.setReceiver_mobile(phoneEditTxt.getText().toString());
                    this.orderInfo.setReceiver_province(getCurrProviceStr());
                    this.orderInfo.setReceiver_city(getCurrCityStr());
                    this.orderInfo.setReceiver_contry(getCurrZoneStr());
                    this.orderInfo.setReceiver_address(addressDetailEditTxt.getText().toString());
                    this.setResult(RESULT_OK, new Intent().putExtra(EXTRA_ORDER_INFO_KEY,this.orderInfo));
                    ModifyConsigneeInfoActivity.this.finish();
                }
                break;
        }
        dismissProgressDialog();
    }

    private void iniTxt() {
        receiverNameEditTxt.setText(this.orderInfo.getReceiver_name());
        // Puts the cursor after the prefilled name so that typing appends to it.
        receiverNameEditTxt.setSelection(receiverNameEditTxt.length());
        phoneEditTxt.setText(this.orderInfo.getReceiver_mobile());

        //收货地址
        String provinceCityStr = "";
        // Joins the non-empty region parts with spaces. For example, province "A", an empty city
        // and zone "C" give "A C". An all-empty label later makes saveClick refuse to save.
        provinceCityStr += (Util.isEmpty(this.orderInfo.getReceiver_province()) ? "" : this.orderInfo.getReceiver_province() + " ");
        provinceCityStr += (Util.isEmpty(this.orderInfo.getReceiver_city()) ? "" : this.orderInfo.getReceiver_city() + " ");
        provinceCityStr += (Util.isEmpty(this.orderInfo.getReceiver_contry()) ? "" : this.orderInfo.getReceiver_contry());
        provinceCityTxtView.setText(provinceCityStr);

        addressDetailEditTxt.setText(this.orderInfo.getReceiver_address());
    }

    /**
     * Seeds the wheels with the first province, its first city and that city's zones. Keys form a
     * comma path starting with "0": province key p and city key c give "0,p" for the cities and
     * "0,p,c" for the zones.
     */
    private void initProvinceCityData() {
        List<ProvinceCity> proviceList = AllCityDataUtil.getProviceList();
        List<ProvinceCity> cityList = null;
        List<ProvinceCity> areaList = null;
        if (proviceList != null && proviceList.size() != 0) {
            //获取第一个省的key
            ProvinceCity firstProvinceCity = proviceList.get(0);
            cityList = AllCityDataUtil.getCityList("0," + firstProvinceCity.getKey());

            if (cityList != null && cityList.size() != 0) {
                //获取第一个市的key
                ProvinceCity firstCityCity = cityList.get(0);
                areaList = AllCityDataUtil.getAreaList("0," + firstProvinceCity.getKey() + "," + firstCityCity.getKey());
            }
        }

        // Null lists become empty so that each wheel still gets an adapter, which the listeners
        // and getters cast and query without null checks.
        if (proviceList == null) {
            proviceList = new ArrayList<>();
        }

        if (cityList == null) {
            cityList = new ArrayList<>();
        }

        if (areaList == null) {
            areaList = new ArrayList<>();
        }

        // The same dp value is converted to pixels for all three wheels, so their text sizes match
        // on any screen density.
        provinceWheelView.setTextSize(DensityUtil.dp2px(this,6.0F));
        cityWheelView.setTextSize(DensityUtil.dp2px(this,6.0F));
        zoneWheelView.setTextSize(DensityUtil.dp2px(this,6.0F));

        provinceWheelView.setAdapter(new ProviceCityWhellAdapter(proviceList));
        cityWheelView.setAdapter(new ProviceCityWhellAdapter(cityList));
        zoneWheelView.setAdapter(new ProviceCityWhellAdapter(areaList));

        // Only province and city report changes, since only they drive the wheels below them; all
        // three report scroll ends, so any wheel that stops refreshes the label.
        provinceWheelView.addChangingListener(new ProviceWheelChangedListener());
        cityWheelView.addChangingListener(new CityWheelChangedListener());
        provinceWheelView.addScrollingListener(new WheelViewScrollListener());
        cityWheelView.addScrollingListener(new WheelViewScrollListener());
        zoneWheelView.addScrollingListener(new WheelViewScrollListener());
    }

    private void showProvinceCityWheelView() {
        // Animates translationY over 200 ms from the save button's top to that value minus the
        // panel's measured height, so the panel moves up by exactly its own height.
        ObjectAnimator transY = ObjectAnimator.ofFloat(provincesLinLay, "translationY", new float[]{(float) saveBtn.getTop(), (float) (saveBtn.getTop() - provincesLinLay.getMeasuredHeight())});
        transY.setDuration(200);
        transY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility turns on only when the animation starts. Once the panel is visible,
                // addressClick ignores further taps on the label, and nothing here hides it again.
                provincesLinLay.setVisibility(View.VISIBLE);
            }
        });
        transY.start();
    }

    private void requestEditAddress(){
        showProgressDialog();
        // Province, city and zone are sent as the names of the current wheel items, not the label
        // text, or as the order's own while no wheel was turned.
        OrderRestUsage.editAddress(EDIT_ADDRESS_TASK_ID, getIdentification(), this, this.orderInfo.getOrder_no(),
                receiverNameEditTxt.getText().toString(), phoneEditTxt.getText().toString(),
                getCurrProviceStr(), getCurrCityStr(), getCurrZoneStr(), addressDetailEditTxt.getText().toString());
    }

    private String getCurrProviceStr(){
        // Returns the stored value, which may be empty or null, until regionPicked is set; after
        // that, an item missing from the adapter yields an empty string.
        if(!regionPicked) return this.orderInfo.getReceiver_province();
        ProviceCityWhellAdapter proviceAdapter = (ProviceCityWhellAdapter) provinceWheelView.getAdapter();
        ProvinceCity province = proviceAdapter.getItemObject(provinceWheelView.getCurrentItem());
        return province!=null?province.getName():"";
    }

    private String getCurrCityStr(){
        if(!regionPicked) return this.orderInfo.getReceiver_city();
        ProviceCityWhellAdapter proviceAdapter = (ProviceCityWhellAdapter) cityWheelView.getAdapter();
        ProvinceCity province = proviceAdapter.getItemObject(cityWheelView.getCurrentItem());
        return province!=null?province.getName():"";
    }

    private String getCurrZoneStr(){
        if(!regionPicked) return this.orderInfo.getReceiver_contry();
        ProviceCityWhellAdapter proviceAdapter = (ProviceCityWhellAdapter) zoneWheelView.getAdapter();
        ProvinceCity province = proviceAdapter.getItemObject(zoneWheelView.getCurrentItem());
        return province!=null?province.getName():"";
    }

    ///////////////////////////////////////////////////////////////////////////
    // Click
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 地址选择点击
     */
    public void addressClick() {
        // Taps while the panel is visible do nothing, so the slide-in animation never restarts.
        if(provincesLinLay.getVisibility()!=View.VISIBLE)
            showProvinceCityWheelView();
    }

    /**
     * 保存修改收货人点击
     */
    public void saveClick() {
        // Checks run in form order and stop at the first empty field, showing one message per tap;
        // the request is sent only when all four pass.
        if(Util.isEmpty(receiverNameEditTxt.getText().toString())){
            ToastUtil.showCenterForBusiness(this, "请输入收货人姓名");
            return;
        }
        if(Util.isEmpty(phoneEditTxt.getText().toString())){
            ToastUtil.showCenterForBusiness(this, "请联系电话");
            return;
        }
        // The region is checked through the label text, so an order with no stored region needs a
        // wheel to stop before it can be saved.
        if(Util.isEmpty(provinceCityTxtView.getText().toString())){
            ToastUtil.showCenterForBusiness(this, "请选择省市区");
            return;
        }
        if(Util.isEmpty(addressDetailEditTxt.getText().toString())){
            ToastUtil.showCenterForBusiness(this, "请输入详细的收货地址");
            return;
        }

         requestEditAddress();
    }



    ///////////////////////////////////////////////////////////////////////////
    // inner class
    ///////////////////////////////////////////////////////////////////////////
    class ProviceWheelChangedListener implements WheelView.OnWheelChangedListener {
        /**
         * Reloads the city wheel for the chosen province and resets it to the first city, then
         * loads that city's zones, using the same "0,province[,city]" key format as
         * initProvinceCityData.
         */
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            ProviceCityWhellAdapter proviceAdapter = (ProviceCityWhellAdapter) provinceWheelView.getAdapter();
            // Out-of-range positions and missing items leave the lower wheels as they are.
            if (newValue >= 0 && newValue < proviceAdapter.getItemsCount()) {
                ProvinceCity obj = proviceAdapter.getItemObject(newValue);
                if (obj != null) {
                    String key = obj.getKey();
                    List<ProvinceCity> cityList = AllCityDataUtil.getCityList("0," + key);
                    cityWheelView.setAdapter(new ProviceCityWhellAdapter(cityList));
                    cityWheelView.setCurrentItem(0);

                    ProvinceCity provinceCity = cityList.get(0);
                    List<ProvinceCity> areaList = AllCityDataUtil.getAreaList("0," + key + "," + provinceCity.getKey());
                    // Both branches install the new zone list, but only a non-empty list has its
                    // position reset to the first item.
                    if (areaList.isEmpty()) {
                        zoneWheelView.setAdapter(new ProviceCityWhellAdapter(areaList));
                    } else {
                        zoneWheelView.setAdapter(new ProviceCityWhellAdapter(areaList));
                        zoneWheelView.setCurrentItem(0);
                    }
                }
            }
        }
    }

    class WheelViewScrollListener implements WheelView.OnWheelScrollListener {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Builds the label from what all three wheels show now, whichever one stopped. For
            // example, it gives "P C Z", or "P C " when the zone wheel is empty.
            String provinceCityStr = "";
            //取出省str
            int provinceItem = provinceWheelView.getCurrentItem();
            ProviceCityWhellAdapter adapter = (ProviceCityWhellAdapter) provinceWheelView.getAdapter();
            ProvinceCity provinceCity = adapter.getItemObject(provinceItem);
            if (provinceCity != null) {
                provinceCityStr += provinceCity.getName() + " ";
            }
            //取出市str
            provinceItem = cityWheelView.getCurrentItem();
            adapter = (ProviceCityWhellAdapter) cityWheelView.getAdapter();
            provinceCity = adapter.getItemObject(provinceItem);
            if (provinceCity != null) {
                provinceCityStr += provinceCity.getName() + " ";
            }
            //取出区str
            provinceItem = zoneWheelView.getCurrentItem();
            if (zoneWheelView.getAdapter() != null && zoneWheelView.getAdapter().getItemsCount() > 0) {
                adapter = (ProviceCityWhellAdapter) zoneWheelView.getAdapter();
                provinceCity = adapter.getItemObject(provinceItem);
                if (provinceCity != null) {
                    provinceCityStr += provinceCity.getName();
                }
            }
            //更新到控件
            provinceCityTxtView.setText(provinceCityStr);
            // From here on the getters read the wheels, so saving sends the same names the label
            // shows.
            regionPicked = true;
        }
    }

    class CityWheelChangedListener implements WheelView.OnWheelChangedListener {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Combines the province wheel's current item with the new city position to pick the
            // zone list, keyed as "0,province,city".
            ProviceCityWhellAdapter proviceAdapter = (ProviceCityWhellAdapter) provinceWheelView.getAdapter();
            ProviceCityWhellAdapter cityAdapter = (ProviceCityWhellAdapter) cityWheelView.getAdapter();
            ProvinceCity province = proviceAdapter.getItemObject(provinceWheelView.getCurrentItem());
            if (province != null) {
                String key = province.getKey();
                if (newValue >= 0 && newValue < cityAdapter.getItemsCount()) {
                    ProvinceCity city = cityAdapter.getItemObject(newValue);
                    if (city != null) {
                        String cityKey = city.getKey();
                        List<ProvinceCity> areaList = AllCityDataUtil.getCityList("0," + key + "," + cityKey);
                        if (areaList.isEmpty()) {
                            zoneWheelView.setAdapter(new ProviceCityWhellAdapter(areaList));
                        } else {
                            zoneWheelView.setAdapter(new ProviceCityWhellAdapter(areaList));
                            zoneWheelView.setCurrentItem(0);
                        }
                    }
                }
            }
        }
    }
}
