/*
 * Gives a wheel picker province or city names from a list that may be null, with bounds-checked
 * lookups.
 */
package com.hs.yjseller.adapters;

import com.hs.yjseller.entities.ProvinceCity;
import com.hs.yjseller.view.wheelview.adapter.WheelAdapter;

import java.util.List;

public class ProviceCityWhellAdapter implements WheelAdapter{
	
	private List<ProvinceCity> provinceCitieList;
	
	public ProviceCityWhellAdapter(List<ProvinceCity> provinceCitieList){
		this.provinceCitieList = provinceCitieList;
	}
 

	@Override
	public int getItemsCount() {
		// A null list gives an empty wheel.
		return provinceCitieList == null?0:provinceCitieList.size();
	}

	@Override
	public String getItem(int index) {
		ProvinceCity provinceCity = getItemObject(index);
		// An index out of range or a null list gives an empty string instead of throwing.
		return provinceCity != null?provinceCity.getName():"";
	}
	public ProvinceCity getItemObject(int index){
		// Returns null for a negative index, an index at or past the size, or a null list.
		if(provinceCitieList != null && index>= 0 && index<provinceCitieList.size()){
			return provinceCitieList.get(index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		return 5;
	}
}
