/*
 * Feeds a wheel picker with bank titles from a fixed list, and lets callers map a wheel index back
 * to its BankInfo.
 */
package com.hs.yjseller.adapters;

import com.hs.yjseller.entities.BankInfo;
import com.hs.yjseller.view.wheelview.adapter.WheelAdapter;

import java.util.List;

public class BankCardWhellAdapter implements WheelAdapter {
	private List<BankInfo> bankInfoList;

	public BankCardWhellAdapter(List<BankInfo> bankInfoList) {
		this.bankInfoList = bankInfoList;
	}
	public BankInfo getBankInfo(int index)
	{
		// Out-of-range indexes return null here, while getItem lets List.get throw.
		return index >= 0 && index < bankInfoList.size() ? bankInfoList.get(index):null;
	}

	@Override
	public int getItemsCount() {
		return bankInfoList.size();
	}

	@Override
	public String getItem(int index) {
		return bankInfoList.get(index).getBank_title();
	}


	@Override
	public int getMaximumLength() {
		return 5;
	}

}
