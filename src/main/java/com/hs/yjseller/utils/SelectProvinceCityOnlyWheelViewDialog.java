/*
 * Shows a full-window dialog with two linked wheels for picking a province and one of its cities.
 * When OK is pressed, the chosen names and keys go to an OnSelectWheelListener. Callers may preset
 * names with setProvinceCity before showDialog. initProvinceCityData resolves the province name to
 * an index through AllCityDataUtil and fills the province wheel. After the first layout the
 * province wheel moves to that index; its change listener then reloads the city wheel and selects
 * the preset city by name, or falls back to the first entry.
 */
package com.hs.yjseller.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ProviceCityWhellAdapter;
import com.hs.yjseller.entities.ProvinceCity;
import com.hs.yjseller.view.wheelview.WheelView;

import java.util.List;

public class SelectProvinceCityOnlyWheelViewDialog {

    private Context context;

    private Dialog selectWheelViewDialog;

    private OnSelectWheelListener onSelectWheelListener;

    private WheelView provinceWheelView;

    private WheelView cityWheelView;

    /**
     * Key of the selected province. The province listener builds the city query "0,<key>" from it.
     */
    private String currentProvinceKey;

    private String currentCityKey;

    /**
     * Index resolved from the preset province name. If parsing fails it keeps its previous value,
     * which starts at 0.
     */
    private int currentProviceIndex;

    private int currentCityIndex;

    /**
     * Preset names. province is cleared after the first layout applies it, and city is cleared
     * once it has been matched on the city wheel.
     */
    private String province;

    private String city;

    private boolean isInited;

    public SelectProvinceCityOnlyWheelViewDialog(Context context) {
        this.context = context;
    }

    private ProviceWheelChangedListener proviceWheelChangedListener = new ProviceWheelChangedListener();

    private CityWheelChangedListener cityWheelChangedListener = new CityWheelChangedListener();

    public void setProvinceCity(String province, String city) {
        this.province = province;
        this.city = city;
    }

    /**
     * Sets only the province; the city field keeps whatever it held before.
     */
    public void setProvinceCity(String province) {
        this.province = province;
    }

    /**
     * Puts a fixed default province name in place and leaves city untouched.
     */
    public void setDefaultProviceCity() {
        this.setProvinceCity("北京");
    }

    public void showDialog() {
        // Each call builds a new Dialog and new wheels, overwriting the previous reference.
        selectWheelViewDialog = new Dialog(context, R.style.DialogPushUpInAnimStyle);
        selectWheelViewDialog.setCanceledOnTouchOutside(true);
        // Calling setCancelable(false) after setCanceledOnTouchOutside(true) stops both the back
        // key and outside touches from cancelling. Closing goes through the bgView, cancel and OK
        // handlers.
        selectWheelViewDialog.setCancelable(false);
        Window win = selectWheelViewDialog.getWindow();
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_select_province_city_wheel_view, null);
        win.setContentView(rootView);
        win.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        win.findViewById(R.id.bgView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                selectWheelViewDialog = null;
            }
        });
        initWheelView(win);
        Button bottomOkBtn = (Button) win.findViewById(R.id.bottomOkBtn);
        Button bottomCancelBtn = (Button) win.findViewById(R.id.bottomCancelBtn);
        bottomCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                selectWheelViewDialog = null;
            }
        });
        bottomOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectWheelListener != null) {
                    // Reads the values straight from the current wheel positions, so the listener
                    // gets whatever is showing when OK is tapped.
                    onSelectWheelListener.ok(getProvince(),getProvinceKey(),getCity(),getCityKey());
                }
                dismissDialog();
                selectWheelViewDialog = null;
            }
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the preset is applied once, after the wheels
                // have been laid out.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (province != null) {
                    provinceWheelView.setCurrentItem(currentProviceIndex, true);
                    // If the wheel already sits at the target index, listeners are notified
                    // directly so the city wheel is still filled for that province.
                    if(currentProviceIndex == provinceWheelView.getCurrentItem()) {
                        provinceWheelView.notifyChangingListeners(currentProviceIndex);
                    }
                    province = null;

                    provinceWheelView.requestLayout();
                    provinceWheelView.invalidate();
                } else {
                    // With no preset pending, only the wheel texts are redrawn.
                    provinceWheelView.invalidateTxt();
                    cityWheelView.invalidateTxt();
                }

            }
        });
        selectWheelViewDialog.show();


    }
    private View rootView;

    public void dismissDialog() {
        if (selectWheelViewDialog != null) {
            selectWheelViewDialog.dismiss();
        }
    }

    private void initWheelView(Window win) {
        provinceWheelView = (WheelView) win.findViewById(R.id.provinceWheelView);

        provinceWheelView.setTextSize(dp2px(6));

        cityWheelView = (WheelView) win.findViewById(R.id.cityWheelView);

        cityWheelView.setTextSize(dp2px(6));

        initProvinceCityData(province, city);

    }

    /**
     * 准备provice city的数据
     *
     * @param province 默认选中的省
     */
    private void initProvinceCityData(String province, String city) {
        // The test reads the parameters, but the lookup below reads this.province. So a province
        // preset without a city is replaced by the default name.
        if (Util.isEmpty(province) || Util.isEmpty(city)) {
            setDefaultProviceCity();
        }
        List<ProvinceCity> provinceList = AllCityDataUtil.getProviceList();

        // strs[0] is the province key and strs[1] its index as text. A negative index clamps to 0,
        // and a non-numeric one is caught, leaving the index unchanged.
        String[] strs = AllCityDataUtil.getProvinceKeyAndPosition(this.province);
        currentProvinceKey = strs[0];
        try {
            int tProviceIndex = Integer.valueOf(strs[1]);
            if (tProviceIndex >= 0) {
                currentProviceIndex = tProviceIndex;
            } else {
                currentProviceIndex = 0;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // The city wheel gets no adapter here; the province listener fills it on the first change
        // notification.
        provinceWheelView.setAdapter(new ProviceCityWhellAdapter(provinceList));

        provinceWheelView.addChangingListener(proviceWheelChangedListener);

        cityWheelView.addChangingListener(cityWheelChangedListener);

    }

    /**
     * Scans linearly for the first item whose name equals nameStr. On a match it scrolls, notifies
     * listeners and returns the index. On a miss, an empty name or a null adapter, it sets item 0
     * without notifying anyone and returns -1.
     */
    private int setCurrentByNameStr(WheelView wheelView, String nameStr) {
        ProviceCityWhellAdapter proviceCityWhellAdapter = (ProviceCityWhellAdapter) wheelView.getAdapter();
        if (proviceCityWhellAdapter != null && !Util.isEmpty(nameStr)) {
            int count = proviceCityWhellAdapter.getItemsCount();
            for (int i = 0; i < count; i++) {
                ProvinceCity provinceCity = proviceCityWhellAdapter.getItemObject(i);
                if (provinceCity != null && nameStr.equals(provinceCity.getName())) {
                    wheelView.setCurrentItem(i, true);
                    wheelView.notifyChangingListeners(i);
                    return i;
                }
            }
        }
        wheelView.setCurrentItem(0);
        return -1;
    }

    /**
     * This and the three getters below return null only when the wheel has not been built.
     * Otherwise they read the adapter item at the current position.
     */
    private String getProvince() {
        if (provinceWheelView == null) {
            return null;
        }
        int position = provinceWheelView.getCurrentItem();
        ProvinceCity provinceInfo = ((ProviceCityWhellAdapter) provinceWheelView.getAdapter()).getItemObject(position);
        return provinceInfo.getName();
    }

    private String getProvinceKey() {
        if (provinceWheelView == null) {
            return null;
        }
        int position = provinceWheelView.getCurrentItem();
        ProvinceCity provinceInfo = ((ProviceCityWhellAdapter) provinceWheelView.getAdapter()).getItemObject(position);
        return provinceInfo.getKey();
    }

    private String getCity() {
        if (cityWheelView == null) {
            return null;
        }
        int position = cityWheelView.getCurrentItem();
        ProvinceCity cityInfo = ((ProviceCityWhellAdapter) cityWheelView.getAdapter()).getItemObject(position);
        return cityInfo.getName();
    }

    private String getCityKey() {
        if (cityWheelView == null) {
            return null;
        }
        int position = cityWheelView.getCurrentItem();
        ProvinceCity cityInfo = ((ProviceCityWhellAdapter) cityWheelView.getAdapter()).getItemObject(position);
        return cityInfo.getKey();
    }

    public OnSelectWheelListener getOnSelectWheelListener() {
        return onSelectWheelListener;
    }

    public void setOnSelectWheelListener(OnSelectWheelListener onSelectWheelListener) {
        this.onSelectWheelListener = onSelectWheelListener;
    }

    public interface OnSelectWheelListener {
        public void ok(String province, String provinceKey, String city, String cityKey);
    }

    /**
     * 省份改变的监听
     */
    class ProviceWheelChangedListener implements WheelView.OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            ProviceCityWhellAdapter adapter = (ProviceCityWhellAdapter) provinceWheelView.getAdapter();
            if (newValue >= 0 && newValue < adapter.getItemsCount()) {
                ProvinceCity province = adapter.getItemObject(newValue);
                if (province != null) {
                    currentProvinceKey = province.getKey();
                    List<ProvinceCity> cityList = AllCityDataUtil.getCityList("0," + currentProvinceKey);
                    cityWheelView.setAdapter(new ProviceCityWhellAdapter(cityList));
                    // The miss fallback in setCurrentByNameStr does not notify anyone, so item 0
                    // is announced here to keep currentCityKey in step. On a hit, city is cleared,
                    // so later province changes fall through to the first city.
                    if (setCurrentByNameStr(cityWheelView, city) == -1) {
                        cityWheelView.notifyChangingListeners(0);
                    } else {
                        city = null;
                    }
                }
            }
        }
    }

    /**
     * 城市改变监听
     */
    class CityWheelChangedListener implements WheelView.OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            ProviceCityWhellAdapter adapter = (ProviceCityWhellAdapter) cityWheelView.getAdapter();
            if (newValue >= 0 && newValue < adapter.getItemsCount()) {
                ProvinceCity city = adapter.getItemObject(newValue);
                if (city != null) {
                    // Keeps currentCityKey matching the city wheel. getCityKey reads the adapter
                    // directly, so this field is separate from what OK reports.
                    currentCityKey = city.getKey();
                    AllCityDataUtil.getCityList("0," + currentProvinceKey + "," + currentCityKey);
                }
            }
        }
    }

    /**
     * Converts dp to pixels with the display metrics; for example, 6dp at density 3.0 gives 18px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
