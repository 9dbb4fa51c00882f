/*
 * Wraps a list of PictureInfo items. The getter returns the stored list itself, with no null
 * check.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import java.util.List;

public class PeriodsDetailResponse extends BaseEntities {

    private List<PictureInfo> periodslist;

    public List<PictureInfo> getPeriodslist() {
        return periodslist;
    }
}
