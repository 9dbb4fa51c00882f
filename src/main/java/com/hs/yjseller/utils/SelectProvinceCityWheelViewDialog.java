/*
 * A bottom-sheet dialog with three linked wheels for choosing a province, city and district from
 * AllCityDataUtil data. setProvinceCity stores pending names, and showDialog builds a fresh Dialog
 * each time. On the first layout, the province wheel is moved to the pending province. Its change
 * listener then fills the city wheel and selects the pending city, and the city listener in turn
 * fills the district wheel. Each pending name is cleared once it has been matched, so later
 * scrolling by the user starts from the first item. OK passes the six names and keys to
 * OnSelectWheelListener.
 */
package com.hs.yjseller.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ProviceCityWhellAdapter;
import com.hs.yjseller.entities.ProvinceCity;
import com.hs.yjseller.view.wheelview.WheelView;

import java.util.List;

public class SelectProvinceCityWheelViewDialog {
    private Context context;
    private Dialog selectWheelViewDialog;
    private OnSelectWheelListener onSelectWheelListener;
    private WheelView provinceWheelView,cityWheelView,zoneWheelView;

    /**
     * Pending names to preselect. Each is set to null once its wheel has matched it.
     */
    private String province,city,zone;
    private boolean isInited;

    private ProviceWheelChangedListener proviceWheelChangedListener = new ProviceWheelChangedListener();
    private CityWheelChangedListener cityWheelChangedListener = new CityWheelChangedListener();

    /**
     * Index and key of the chosen province, kept in step by the province listener. The city key is
     * kept by the city listener, and the zone key by getZone.
     */
    private int currentProviceIndex,currentCityIndex,currentZoneIndex;
    private String currentProvinceKey,currentCityKey,currentZoneKey;
    private View rootView;
    public SelectProvinceCityWheelViewDialog(Context context) {
        this.context = context;
    }


    public void setProvinceCity(String province,String city,String zone){
        this.province = province;
        this.city = city;
        this.zone = zone;
    }

    /**
     * 设置默认，北京市的位置
     */
    public void setDefaultProviceCity(){
        // Overwrites all three pending names, including any district that was set earlier.
        setProvinceCity("北京","北京市","东城区");
    }
    /**
     * 设置dimiss回调
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        // Has an effect only between showDialog and a dismissal, because each showDialog creates a
        // new Dialog and every close button drops the reference. Set it after showing.
        if(selectWheelViewDialog!=null){
            selectWheelViewDialog.setOnDismissListener(listener);
        }
    }
    /**
     * 显示
     */
    public void showDialog(){
        selectWheelViewDialog = new Dialog(context, R.style.DialogPushUpInAnimStyle);
        selectWheelViewDialog.setCanceledOnTouchOutside(true);
        selectWheelViewDialog.setCancelable(false);
        Window win = selectWheelViewDialog.getWindow();
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_select_province_wheel_view, null);
        win.setContentView(rootView);
        // The window fills the screen, and a tap on the backdrop view (bgView) closes the dialog
        // like Cancel does.
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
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
        // OK reads all six values from the current wheel positions before dismissing, so the
        // listener sees what is on screen at that moment.
        bottomOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSelectWheelListener!=null){
                    onSelectWheelListener.ok(getProvince(),getProvinceKey(),getCity(),getCityKey(),getZone(),getZoneKey());
                }
                dismissDialog();
                selectWheelViewDialog = null;
            }
        });

        // Preselection waits for the first layout, presumably so the wheels have their size before
        // being scrolled. The listener removes itself at once, so it runs only once per
        // showDialog.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if(province!=null) {
                    provinceWheelView.setCurrentItem(currentProviceIndex,true);
                    // If the wheel already sits at the target index, setCurrentItem may report no
                    // change, so listeners are told directly to make sure the city wheel gets
                    // filled.
                    if(currentProviceIndex == provinceWheelView.getCurrentItem()){
                        provinceWheelView.notifyChangingListeners(currentProviceIndex);
                    }
                    // Clearing the pending province means a later layout pass does not jump the
                    // wheel back.
                    province = null;
                    provinceWheelView.requestLayout();
                    provinceWheelView.invalidate();
                }else{
                    // With no pending province, the three wheels only redraw their text.
                    provinceWheelView.invalidateTxt();
                    cityWheelView.invalidateTxt();
                    zoneWheelView.invalidateTxt();
                }
            }
        });
        selectWheelViewDialog.show();
    }


    public void dismissDialog(){
        if(selectWheelViewDialog!=null){
            selectWheelViewDialog.dismiss();
        }
    }

    /**
     * 初始化WheelView
     */
    private void initWheelView(Window win){
        provinceWheelView = (WheelView) win.findViewById(R.id.provinceWheelView);
        // The text size is 4dp in pixels for this screen; for example, at density 2.0 that is 8 px
        // (truncated to an int).
        provinceWheelView.setTextSize(dp2px(4));

        cityWheelView = (WheelView) win.findViewById(R.id.cityWheelView);
        cityWheelView.setTextSize(dp2px(4));

        zoneWheelView = (WheelView) win.findViewById(R.id.zoneWheelView);
        zoneWheelView.setTextSize(dp2px(4));

        initProvinceCityData(province,city,zone);
    }


    /**
     * 初始化城市数据
     */
    private void initProvinceCityData(String province,String city,String zone){
        // If either the province or the city is empty, all three pending names are replaced by the
        // default.
        if(Util.isEmpty(province)||Util.isEmpty(city)){
            setDefaultProviceCity();
        }

        List<ProvinceCity> provinceList = AllCityDataUtil.getProviceList();
        // Reads the field, not the parameter, so a default written just above takes effect. The
        // result holds the key at [0] and the position as text at [1].
        String[] strs = AllCityDataUtil.getProvinceKeyAndPosition(this.province);
        currentProvinceKey = strs[0];
        // If the position text cannot be parsed, the error is printed and the previous index is
        // kept (0 on first use).
        try{
            currentProviceIndex = Integer.valueOf(strs[1]);
        }catch (Exception e){
            e.printStackTrace();
        }
        provinceWheelView.setAdapter(new ProviceCityWhellAdapter(provinceList));
        provinceWheelView.addChangingListener(proviceWheelChangedListener);


        // The city and district wheels get no adapter here. They are filled only once the province
        // listener fires.
        cityWheelView.addChangingListener(cityWheelChangedListener);
    }


    /**
     * 根据名称设置当前位置
     */
    private int setCurrentByNameStr(WheelView wheelView,String nameStr){
        // Scans the adapter for the first item whose name equals nameStr. It scrolls to that item
        // with animation, fires the change listeners itself and returns its index.
        ProviceCityWhellAdapter proviceCityWhellAdapter = (ProviceCityWhellAdapter) wheelView.getAdapter();
        if(proviceCityWhellAdapter!=null && !Util.isEmpty(nameStr)){
            int count = proviceCityWhellAdapter.getItemsCount();
            ProvinceCity provinceCity;
            for(int i = 0;i<count ;i++){
                provinceCity = proviceCityWhellAdapter.getItemObject(i);
                if(provinceCity!=null){
                    if(nameStr.equals(provinceCity.getName())){
                        wheelView.setCurrentItem(i,true);
                        wheelView.notifyChangingListeners(i);
                        return i;
                    }
                }
            }
        }
        // With no adapter, an empty name or no match, the wheel is set to item 0 and -1 is
        // returned. No listener is fired from here.
        wheelView.setCurrentItem(0);
        return -1;
    }


    /**
     * 获取配送省份
     */
    private String getProvince() {
        String province;
        if(provinceWheelView==null){
            return null;
        }
        // Assumes the province adapter is set and has an item at the current index. The same holds
        // for getProvinceKey, getCity and getCityKey.
        int currentIndex = provinceWheelView.getCurrentItem();
        ProviceCityWhellAdapter proviceCityWhellAdapter = (ProviceCityWhellAdapter) provinceWheelView.getAdapter();
        ProvinceCity provinceCity = proviceCityWhellAdapter.getItemObject(currentIndex);
        province = provinceCity.getName();
        return province;
    }
    /**
     * 获取配送省份key
     */
    private String getProvinceKey() {
        if(provinceWheelView==null){
            return null;
        }
        int currentIndex = provinceWheelView.getCurrentItem();
        ProviceCityWhellAdapter proviceCityWhellAdapter = (ProviceCityWhellAdapter) provinceWheelView.getAdapter();
        ProvinceCity provinceCity = proviceCityWhellAdapter.getItemObject(currentIndex);
        return provinceCity.getKey();
    }
    /**
     * 获取配送城市
     */
    private String getCity() {
        String city;
        if(cityWheelView==null){
            return null;
        }
        int currentIndex = cityWheelView.getCurrentItem();
        ProviceCityWhellAdapter proviceCityWhellAdapter = (ProviceCityWhellAdapter) cityWheelView.getAdapter();
        ProvinceCity provinceCity = proviceCityWhellAdapter.getItemObject(currentIndex);
        city = provinceCity.getName();
        return city;
    }
    /**
     * 获取配送城市key
     */
    private String getCityKey() {
        if(cityWheelView==null){
            return null;
        }
        int currentIndex = cityWheelView.getCurrentItem();
        ProviceCityWhellAdapter proviceCityWhellAdapter = (ProviceCityWhellAdapter) cityWheelView.getAdapter();
        ProvinceCity provinceCity = proviceCityWhellAdapter.getItemObject(currentIndex);
        return provinceCity.getKey();
    }
    /**
     * 获取配送区县
     */
    private String getZone() {
        String zone = "";
        int currentIndex = zoneWheelView.getCurrentItem();

        // An empty district list (or no adapter) gives "" for both the name and the key. As a side
        // effect, this method also updates currentZoneKey.
        if(zoneWheelView.getAdapter()!=null && zoneWheelView.getAdapter().getItemsCount()>0){
            ProviceCityWhellAdapter proviceCityWhellAdapter = (ProviceCityWhellAdapter) zoneWheelView.getAdapter();
            ProvinceCity provinceCity = proviceCityWhellAdapter.getItemObject(currentIndex);
            zone = provinceCity.getName();
            currentZoneKey=provinceCity.getKey();
        }else{
            zone = "";
            currentZoneKey="";
        }
        return zone;
    }
    /**
     * 获取配送区县key
     */
    private String getZoneKey() {
        String zoneKey;
        int currentIndex = zoneWheelView.getCurrentItem();
        // Same rule as getZone: with no district items the key is "", but currentZoneKey is left
        // alone.
        if(zoneWheelView.getAdapter()!=null && zoneWheelView.getAdapter().getItemsCount()>0){
            ProviceCityWhellAdapter proviceCityWhellAdapter = (ProviceCityWhellAdapter) zoneWheelView.getAdapter();
            ProvinceCity provinceCity = proviceCityWhellAdapter.getItemObject(currentIndex);
            zoneKey = provinceCity.getKey();
        }else{
            zoneKey = "";
        }
        return zoneKey;
    }


    /**
     * 获取相应操作的监听
     */
    public OnSelectWheelListener getOnSelectWheelListener() {
        return onSelectWheelListener;
    }
    /**
     * 设置相应操作的监听
     */
    public void setOnSelectWheelListener(OnSelectWheelListener onSelectWheelListener) {
        this.onSelectWheelListener = onSelectWheelListener;
    }

    /**
     * 确定操作监听
     */
    public interface OnSelectWheelListener{
        void ok(String province,String provinceKey,String city,String cityKey,String zone,String zoneKey);
    }

    /**
     * 一级（省）数据改变
     */
    class ProviceWheelChangedListener implements WheelView.OnWheelChangedListener {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            ProviceCityWhellAdapter proviceCityWhellAdapter = (ProviceCityWhellAdapter) provinceWheelView.getAdapter();
            // Indexes outside the adapter's range, or a null item, are ignored.
            if(newValue>=0 && newValue<proviceCityWhellAdapter.getItemsCount()) {
                ProvinceCity provinceCity = proviceCityWhellAdapter.getItemObject(newValue);
                if(provinceCity!=null){
                    currentProvinceKey = provinceCity.getKey();//得到当前省份Key

                    //设置城市数据
                    List<ProvinceCity> cityList = AllCityDataUtil.getCityList("0,"+currentProvinceKey);

                    // The city list is looked up by the path "0,<province key>", and a new adapter
                    // replaces the previous province's cities.
                    cityWheelView.setAdapter(new ProviceCityWhellAdapter(cityList));
                    // The pending city name is tried first. If it is null, it matches nothing, and
                    // the wheel lands on item 0.
                    int cityIndex = setCurrentByNameStr(cityWheelView,city);
                    // With no match, the city listener is fired for item 0 by hand, so the
                    // district wheel follows the first city. A matched city has already fired it.
                    if(cityIndex==-1) {
                        cityWheelView.notifyChangingListeners(0);
                    }else{
                        // A matched city is used once. An unmatched name stays pending and is
                        // tried again on the next province change.
                        city = null;
                    }
                }
            }
        }
    }

    /**
     * 二级（城市）数据改变
     */
    class CityWheelChangedListener implements WheelView.OnWheelChangedListener {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            ProviceCityWhellAdapter proviceCityWhellAdapter = (ProviceCityWhellAdapter) cityWheelView.getAdapter();
            if(newValue>=0 && newValue<proviceCityWhellAdapter.getItemsCount()) {
                ProvinceCity provinceCity = proviceCityWhellAdapter.getItemObject(newValue);
                if(provinceCity!=null) {
                    currentCityKey = provinceCity.getKey();//得到当前城市Key

                    //设置区县数据
                    List<ProvinceCity> zoneList = AllCityDataUtil.getCityList("0,"+currentProvinceKey+","+currentCityKey);

                    // The district list is looked up by the path "0,<province key>,<city key>".
                    zoneWheelView.setAdapter(new ProviceCityWhellAdapter(zoneList));
                    int zoneIndex = setCurrentByNameStr(zoneWheelView,zone);
                    // A matched district is used once and then cleared. With no match, the
                    // district wheel simply shows item 0.
                    if(zoneIndex!=-1) {
                        zone = null;
                    }
                }
            }
        }

    }

    /**
     * Converts dp to pixels using this screen's density, and the int cast drops any fraction.
     */
    private int dp2px(int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
