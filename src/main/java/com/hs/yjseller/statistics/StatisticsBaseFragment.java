/*
 * Fragment base that holds a time index and a page index, both starting at 0, which subclasses and
 * callers read and set.
 */
package com.hs.yjseller.statistics;

import com.hs.yjseller.base.BaseFragment;

public class StatisticsBaseFragment extends BaseFragment {
    private int timeIndex = 0;
    public int mPageIndex = 0;

    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public int getmPageIndex() {
        return mPageIndex;
    }

    public void setmPageIndex(int mPageIndex) {
        this.mPageIndex = mPageIndex;
    }
}
