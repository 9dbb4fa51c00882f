/*
 * Feeds a list of ProvinceCity entries to a wheel picker through WheelAdapter. Count, names and
 * entry objects are all read from the list given to the constructor, and a null list or an
 * out-of-range index gives zero, an empty string or null rather than an exception.
 */
package com.wellatra.indiana.adapter;

import com.hs.yjseller.entities.ProvinceCity;
import com.hs.yjseller.view.wheelview.adapter.WheelAdapter;

import java.util.List;

public class ProviceCityWhellAdapter implements WheelAdapter {

    private List<ProvinceCity> provinceCitieList = null;

    public ProviceCityWhellAdapter(List<ProvinceCity> provinceAreaList) {
        // Only the reference is kept, so later changes to the caller's list show up in the wheel.
        this.provinceCitieList = provinceAreaList;
    }
    
    @Override
    public int getItemsCount() {
        return (provinceCitieList == null) ? 0 : provinceCitieList.size();
    }

    @Override
    public String getItem(int index) {
        ProvinceCity provinceCity = getItemObject(index);
        return (provinceCity != null) ? provinceCity.getName() : "";
    }
    
    public ProvinceCity getItemObject(int index) {
        return (provinceCitieList != null && index >= 0 && index < provinceCitieList.size()) ? provinceCitieList.get(index) : null;
    }

    @Override
    public int getMaximumLength() {
        return 5;
    }

}
