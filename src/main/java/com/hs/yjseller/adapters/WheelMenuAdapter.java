/*
 * Feeds a wheel view the names of a list of WheelMenuInfo entries, with getItemObject exposing the
 * entry behind a chosen index.
 */
package com.hs.yjseller.adapters;

import com.hs.yjseller.entities.WheelMenuInfo;
import com.hs.yjseller.view.wheelview.adapter.WheelAdapter;

import java.util.List;

public class WheelMenuAdapter implements WheelAdapter {
	private List<WheelMenuInfo> wheelMenuInfoList;
	
	public WheelMenuAdapter(List<WheelMenuInfo> wheelMenuInfoList) {
		this.wheelMenuInfoList = wheelMenuInfoList;
	}
	
	@Override
	public int getItemsCount() {
		return wheelMenuInfoList != null ? wheelMenuInfoList.size() : 0;
	}

	@Override
	public String getItem(int index) {
		// A null list or an out-of-range index yields null instead of throwing, matching
		// getItemsCount, which counts a null list as zero items.
		return wheelMenuInfoList != null && index >= 0 && index < wheelMenuInfoList.size() ? wheelMenuInfoList.get(index).getName() : null;
	}
	
	public WheelMenuInfo getItemObject(int index) {
		return wheelMenuInfoList != null && index >= 0 && index < wheelMenuInfoList.size() ? wheelMenuInfoList.get(index) : null;
	}

	@Override
	public int getMaximumLength() {
		// Fixed value, independent of the names in the list.
		return 5;
	}

	public List<WheelMenuInfo> getWheelMenuInfoList() {
		return wheelMenuInfoList;
	}

}
