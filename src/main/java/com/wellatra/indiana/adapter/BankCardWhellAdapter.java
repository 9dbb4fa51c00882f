/*
 * Feeds a wheel picker with bank titles from a list of BankInfo and maps a picked index back to
 * its BankInfo.
 */
package com.wellatra.indiana.adapter;

import com.hs.yjseller.entities.BankInfo;
import com.hs.yjseller.view.wheelview.adapter.WheelAdapter;

import java.util.List;

/**
 * 银行滚动组件适配器
 */
public class BankCardWhellAdapter implements WheelAdapter {
    private List<BankInfo> bankInfoList;

    public BankCardWhellAdapter(List<BankInfo> bankInfoList) {
        this.bankInfoList = bankInfoList;
    }

    /**
     * Bounds-checked lookup: an index outside 0..size-1 yields null instead of throwing, unlike
     * getItem.
     */
    public BankInfo getBankInfo(int index) {
        if (index >= 0 && index < bankInfoList.size()) {
            return bankInfoList.get(index);
        }
        return null;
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
