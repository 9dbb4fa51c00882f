/*
 * Extends PictureInfo with a clock reading taken at construction and a boxed index that stays null
 * until setIndex is called.
 */
package com.wellatra.library.net.bean.model;

import android.os.SystemClock;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

public class XpictureInfo extends PictureInfo {
    /**
     * elapsedRealtime counts milliseconds since boot, including deep sleep, so it suits measuring
     * intervals rather than dates, and there is no setter to change it.
     */
    private long curentTime = SystemClock.elapsedRealtime(); //当前时间

    public long getCurentTime() {
        return curentTime;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getIndex() {
        return index;
    }

    private Integer index;//控件中的位置
}
