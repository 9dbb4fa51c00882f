/*
 * Lets the user set the shop's location by choosing a province on one wheel and a city or district
 * on a second wheel, or from a one-shot AMap location fix, plus a typed street, then saves it
 * through ShopRestUsage.editLocation. The shared state is provinceStr, cityStr, districtStr and
 * streetStr: initUI loads them from the application's shop, and wheel changes or the location
 * Handler overwrite them. Wheel changes take effect through a debounced runnable; saveBtn
 * validates the fields and sends them. For the four municipalities the second wheel lists
 * districts, so cityStr stays empty and the label leaves out the province. refreshUI copies the
 * fields back into the shop only after the server reports success.
 */
package com.hs.yjseller.shopmamager.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ProviceCityWhellAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ProvinceCity;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.utils.CityDataUtil;
import com.hs.yjseller.utils.D;
import com.wellatra.indiana.utils.LocationUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ShopSettingSzdActivity extends BaseActivity {

    private TextView common_toplayout_left, common_toplayout_right, common_toplayout_title;
    private TextView setting_dz_txt;
    private EditText setting_dz_edit;
    private Button saveBtn;
    private WheelView provinceWheelView;
    private WheelView cityWheelView;
    private LinearLayout szdLayout;

    /**
     * Task id passed to editLocation so refreshUI can recognise the save response; for any other
     * id refreshUI only dismisses the progress dialog.
     */
    private final int SET_LOCATION_TASK_ID = 1001;
    /**
     * Used as Message.what between the location listener and the Handler, not as a network task
     * id.
     */
    private final int BD_LOCATION_TASK_ID = 1002; // 定位任务id

    /**
     * Current selection: initUI seeds these from the shop, and the wheels or a location fix
     * replace them. saveBtn sends them, and under a municipality cityStr may be empty while
     * districtStr holds the second wheel's choice.
     */
    private String provinceStr;
    private String cityStr;
    private String districtStr;
    private String streetStr;

    private Shop shop;

    /**
     * 初始化UI
     */
    @Override
    public void initUI() {
        // Relies on findViewById having run first, which onCreate ensures; the same shop object is
        // updated in refreshUI after a successful save.
        shop = VkerApplication.getInstance().getShop();

        common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        common_toplayout_title.setText("所在地");
        provinceWheelView.setTextSize(13);
        cityWheelView.setTextSize(13);

        setting_dz_edit.addTextChangedListener(mTextWatcher);

        // The wheels are filled first, but the label and street box are then set from the stored
        // shop values, not from the wheel positions.
        initProvinces();
        provinceStr = shop.getProvince();

        cityStr = shop.getCity();

        districtStr = shop.getArea();

        streetStr = shop.getStreet_address();

        // For a municipality the province is left out: province 北京 with city A and district B
        // shows "A B", while any other province P shows "P A B".
        if (!Util.isEmpty(provinceStr)) {
            if (provinceStr.equals("北京") || provinceStr.equals("天津") || provinceStr.equals("上海") || provinceStr.equals("重庆")) {
                setting_dz_txt.setText(cityStr + " " + districtStr);
            } else {
                setting_dz_txt.setText(provinceStr + " " + cityStr + " " + districtStr);
            }
        }
        setting_dz_edit.setText(streetStr);
        // Puts the cursor after the loaded street so typing appends to it.
        setting_dz_edit.setSelection(setting_dz_edit.getText().length());

    }

    /**
     * 数据刷新
     */
    @Override
    public void refreshUI(int task_id, MSG msg) {
        super.refreshUI(task_id, msg);

        switch (task_id) {
            case SET_LOCATION_TASK_ID:
                // The shop is only written on success, so a failed save leaves it unchanged and
                // keeps the screen open for another try.
                if (msg.getIsSuccess()) {

                    shop.setProvince(provinceStr);
                    shop.setCity(cityStr);
                    shop.setArea(districtStr);
                    shop.setStreet_address(streetStr);

                    ToastUtil.showCenterForBusiness(ShopSettingSzdActivity.this, "设置成功");
                    finish();
                } else {
                    ToastUtil.showCenter(ShopSettingSzdActivity.this, "设置失败");
                }
                break;

        }
        // Runs for every task id, closing the dialog that saveBtn opened whether the save worked
        // or not.
        dismissProgressDialog();
    }

    /**
     * Fills the province wheel with all provinces and the second wheel with the area list of the
     * first province's first city. Each lookup is guarded, so an empty province or city list
     * yields an empty list instead of indexing past the end.
     */
    private void initProvinces() {

        List<ProvinceCity> proviceList = CityDataUtil.getProviceList();
        List<ProvinceCity> cityDataList = new ArrayList<>();
        if (proviceList.size() != 0) {
            cityDataList = CityDataUtil.getCityList(proviceList.get(0).getKey());
        }
        List<ProvinceCity> districtDataList = new ArrayList<>();
        if (cityDataList.size() != 0) {
            districtDataList = CityDataUtil.getAreaList(cityDataList.get(0).getKey());
        }
        provinceWheelView.setAdapter(new ProviceCityWhellAdapter(proviceList));
        cityWheelView.setAdapter(new ProviceCityWhellAdapter(districtDataList));

        // Both listeners end by scheduling the same debounced label update.
        provinceWheelView.addChangingListener(proviceWheelChangedListener);
        cityWheelView.addChangingListener(cityWheelChangedListener);
    }

    /**
     * Rebuilds the three region fields from the wheels' current items. They are cleared first, so
     * a missing item leaves an empty string rather than a stale value; the street is not touched.
     */
    public void updateTextViewByWhell() {
        ProviceCityWhellAdapter proviceWhellAdapter = (ProviceCityWhellAdapter) provinceWheelView.getAdapter();
        ProviceCityWhellAdapter cityWhellAdapter = (ProviceCityWhellAdapter) cityWheelView.getAdapter();
        provinceStr = "";
        cityStr = "";
        districtStr = "";
        ProvinceCity proviceCity = proviceWhellAdapter.getItemObject(provinceWheelView.getCurrentItem());
        ProvinceCity cityCity = cityWhellAdapter.getItemObject(cityWheelView.getCurrentItem());
        if (proviceCity != null) {
            provinceStr = proviceCity.getName();
        }
        if (cityCity != null) {
            // Under a municipality the second wheel holds districts, so its name goes into
            // districtStr. For example, province 上海 with wheel item D gives the label "上海  D",
            // with two spaces because the city is empty.
            if (provinceStr.equals("北京") || provinceStr.equals("天津") || provinceStr.equals("上海") || provinceStr.equals("重庆")) {
                cityStr = "";
                districtStr = cityCity.getName();
            } else {
                cityStr = cityCity.getName();
            }
        }

        setting_dz_txt.setText(provinceStr + " " + cityStr + " " + districtStr);
        // Highlights the save button only when both a region label and a street are present.
        if (setting_dz_txt.getText().length() > 0 && setting_dz_edit.getText().length() > 0) {
            saveBtn.setBackgroundResource(R.drawable.selector_border_tr_bold_deep_orange);
        }
    }

    /**
     * Shows the fields just set by the location Handler; unlike updateTextViewByWhell it also
     * replaces the street box with the located road.
     */
    public void updateTextViewByLocation() {

        if (!Util.isEmpty(provinceStr)) {
            if (provinceStr.equals("北京") || provinceStr.equals("天津") || provinceStr.equals("上海") || provinceStr.equals("重庆")) {
                setting_dz_txt.setText(cityStr + " " + districtStr);
            } else {
                setting_dz_txt.setText(provinceStr + " " + cityStr + " " + districtStr);
            }
        }

        setting_dz_edit.setText(streetStr);
        setting_dz_edit.setSelection(setting_dz_edit.getText().length());
        if (setting_dz_txt.getText().length() > 0 && setting_dz_edit.getText().length() > 0) {
            saveBtn.setBackgroundResource(R.drawable.selector_border_tr_bold_deep_orange);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById resolves the views, and initUI needs those
        // views.
        setContentView(R.layout.shopsetting_szd_layout);
        findViewById();
        initUI();
    }

    /**
     * findViewById
     */
    private void findViewById() {
        common_toplayout_left = (TextView) findViewById(R.id.common_toplayout_left);
        common_toplayout_right = (TextView) findViewById(R.id.common_toplayout_right);
        common_toplayout_title = (TextView) findViewById(R.id.common_toplayout_title);
        setting_dz_txt = (TextView) findViewById(R.id.setting_dz_txt);
        setting_dz_edit = (EditText) findViewById(R.id.setting_dz_edit);
        saveBtn = (Button) findViewById(R.id.saveBtn);
        provinceWheelView = (WheelView) findViewById(R.id.provinceWheelView);
        cityWheelView = (WheelView) findViewById(R.id.cityWheelView);
        szdLayout = (LinearLayout) findViewById(R.id.setting_location_btn_layout);
        // The activity itself receives these clicks, and onClick routes them by view id.
        saveBtn.setOnClickListener(this);
        common_toplayout_left.setOnClickListener(this);
        szdLayout.setOnClickListener(this);

    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.saveBtn:
                saveBtn();
                break;
            case R.id.common_toplayout_left:
                common_toplayout_left();
                break;
            case R.id.setting_location_btn_layout:
                setting_location_btn_layout();
                break;
        }

    }

    /**
     * Starts a single location request; the result comes back through the Handler.
     */
    public void setting_location_btn_layout() {
        initLBS();
    }

    /**
     * Checks run in the order province, region, street and stop at the first gap with a toast. A
     * region needs cityStr or districtStr, because municipalities leave cityStr empty. Only when
     * all checks pass are the progress dialog and request started; refreshUI completes the flow.
     */
    public void saveBtn() {
        // Read at save time, so the value sent is whatever is in the box now, including edits made
        // after a location fix filled it.
        streetStr = setting_dz_edit.getText().toString();
        if (Util.isEmpty(provinceStr)) {
            ToastUtil.showCenterForBusiness(ShopSettingSzdActivity.this, "请设置所在省");
        } else if ((Util.isEmpty(cityStr) && Util.isEmpty(districtStr))) {
            ToastUtil.showCenterForBusiness(ShopSettingSzdActivity.this, "请设置所在市/区");
        } else if (streetStr.isEmpty()) {
            ToastUtil.showCenterForBusiness(ShopSettingSzdActivity.this, "请填写详细地址");
        } else {
            showProgressDialog();
            ShopRestUsage.editLocation(SET_LOCATION_TASK_ID, getIdentification(), ShopSettingSzdActivity.this, provinceStr, cityStr, districtStr, streetStr);
        }
    }

    private void common_toplayout_left() {
        back();
    }

    /**
     * Returns RESULT_OK with an empty intent whether or not anything was saved; shared by the
     * top-left button and the hardware back key.
     */
    private void back() {
        Intent it = new Intent();
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down of BACK is intercepted; returning true consumes it so the default back
        // handling does not also run, and other events pass on to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                back();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Created with the activity, so messages are handled on that thread, where view updates
     * belong; the location listener hands its result over through this Handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BD_LOCATION_TASK_ID:
                    dismissProgressDialog();
                    // The listener only fills the bundle on a successful fix, so a failed fix
                    // arrives with no province and leads to the failure dialog.
                    if (Util.isEmpty(msg.getData().getString("province"))) {
                        showSendTipDialog("定位失败了");
                    } else {
                        provinceStr = msg.getData().getString("province");
                        cityStr = msg.getData().getString("city");
                        districtStr = msg.getData().getString("district");
                        streetStr = msg.getData().getString("street");

                        // 直辖市去掉末尾的"市"
                        if (!Util.isEmpty(provinceStr)) {
                            // Keeping the first two characters turns "北京市" into "北京", the form the
                            // municipality checks elsewhere compare against.
                            if (provinceStr.equals("北京市") || provinceStr.equals("上海市") || provinceStr.equals("天津市") || provinceStr.equals("重庆市"))
                                provinceStr = provinceStr.substring(0,2);
                        }
                        // The label and street box are updated before the dialog opens, so the
                        // screen already shows the result behind it.
                        updateTextViewByLocation();
                        if (!Util.isEmpty(provinceStr)) {
                            if (provinceStr.equals("北京") || provinceStr.equals("天津") || provinceStr.equals("上海") || provinceStr.equals("重庆")) {
                                showSendTipDialog("您的地址为 " + cityStr + " " + districtStr + " " + streetStr);
                            } else {
                                showSendTipDialog("您的地址为 " + provinceStr + " " + cityStr + " " + districtStr + " " + streetStr);
                            }

                        }
                    }
                    break;
            }
        }
    };

    /**
     * One-button information dialog, used both for a failed fix and for the found address.
     */
    private void showSendTipDialog(String location) {
        D.show(this, "定位", location, "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Each fix is sent to the Handler with what set even when it failed, and the location client
     * is destroyed after the first callback, making each tap a one-shot request.
     */
    private void initLBS() {
        LocationUtil.getInstace(this).startLocation(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                Message msg = new Message();
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    msg.getData().putString("province", aMapLocation.getProvince());
                    msg.getData().putString("city", aMapLocation.getCity());
                    msg.getData().putString("district", aMapLocation.getDistrict());
                    msg.getData().putString("street", aMapLocation.getRoad());
                }
                msg.what = BD_LOCATION_TASK_ID;
                handler.sendMessage(msg);
                LocationUtil.getInstace(ShopSettingSzdActivity.this).destroy();
                LocationUtil.showLocationStr(aMapLocation);
            }
        });
    }

    /**
     * 编辑框内容变化监听
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-checks after every edit so the save button lights up once both the region label
            // and the street are non-empty.
            if (setting_dz_txt.getText().length() > 0 && setting_dz_edit.getText().length() > 0) {
                saveBtn.setBackgroundResource(R.drawable.selector_border_tr_bold_deep_orange);
            }
        }
    };

    /**
     * A single shared instance lets removeCallbacks cancel a pending update queued by either
     * wheel.
     */
    SearchSimilarRunnable searchSimilarRunnable = new SearchSimilarRunnable();

    /**
     * Deferred label update, run 300 ms after the last wheel change.
     */
    class SearchSimilarRunnable implements Runnable {

        @Override
        public void run() {
            updateTextViewByWhell();
        }
    }

    private ProviceWheelChangedListener proviceWheelChangedListener = new ProviceWheelChangedListener();

    private CityWheelChangedListener cityWheelChangedListener = new CityWheelChangedListener();

    class CityWheelChangedListener implements WheelView.OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            ProviceCityWhellAdapter cityWhellAdapter = (ProviceCityWhellAdapter) cityWheelView.getAdapter();
            // Only in-range positions schedule the update; the runnable is posted on the province
            // wheel so both listeners share one queued entry.
            if (newValue >= 0 && newValue < cityWhellAdapter.getItemsCount()) {
                // Cancel then repost: a burst of scroll changes yields one update 300 ms after the
                // last of them.
                provinceWheelView.removeCallbacks(searchSimilarRunnable);
                provinceWheelView.postDelayed(searchSimilarRunnable, 300);
            }

        }
    }

    /**
     * Reloads the second wheel for the newly chosen province and resets it to its first item, then
     * schedules the label update.
     */
    class ProviceWheelChangedListener implements WheelView.OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            ProviceCityWhellAdapter whellAdapter = (ProviceCityWhellAdapter) provinceWheelView.getAdapter();
            if (newValue >= 0 && newValue < whellAdapter.getItemsCount()) {
                ProvinceCity proviceCity = whellAdapter.getItemObject(newValue);

                if (proviceCity != null) {
                    List<ProvinceCity> citykeyValueList = CityDataUtil.getCityList(proviceCity.getKey());
                    // An empty city list leaves the second wheel's previous adapter in place.
                    if (citykeyValueList.size() > 0) {
                        // For a municipality the second wheel shows the districts of its first
                        // city instead of its city list, matching how updateTextViewByWhell maps
                        // that wheel to districtStr.
                        if ("北京".equals(proviceCity.getName()) || "天津".equals(proviceCity.getName()) || "上海".equals(proviceCity.getName()) || "重庆".equals(proviceCity.getName())){
                            List<ProvinceCity> districtkeyValueList = CityDataUtil.getAreaList(citykeyValueList.get(0).getKey());
                            cityWheelView.setAdapter(new ProviceCityWhellAdapter(districtkeyValueList));
                            cityWheelView.setCurrentItem(0);
                        }else{
                            cityWheelView.setAdapter(new ProviceCityWhellAdapter(citykeyValueList));
                            cityWheelView.setCurrentItem(0);
                        }
                    }
                }
                provinceWheelView.removeCallbacks(searchSimilarRunnable);
                provinceWheelView.postDelayed(searchSimilarRunnable, 300);
            }
        }

    }

}
