/*
 * Read-only reply bean: one PictureInfo under goodsInfo and a list of PictureInfo under
 * periodsList, each returned exactly as stored.
 */
package com.wellatra.library.net.bean.response;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class DuoBaoDetail extends BaseObject {
    private PictureInfo goodsInfo;
    private List<PictureInfo> periodsList;

    public PictureInfo getGoodsInfo() {
        return goodsInfo;
    }

    public List<PictureInfo> getPeriodsList() {
        return periodsList;
    }
}
