/*
 * Wraps a list of PictureInfo; the getter returns the stored list, which is null if never filled.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class GetRecordVo extends BaseObject {
    private List<PictureInfo> data;

    public List<PictureInfo> getData() {
        return data;
    }
}
