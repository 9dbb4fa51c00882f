/*
 * Read-only reply bean holding a list of PictureInfo and an int named selected. Both come back
 * exactly as stored, with no checks.
 */
package com.wellatra.library.net.bean.model.PictureInfo;

import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class PictureInfoList extends BaseObject {
    private List<PictureInfo> pictureInfoList;
    private int selected;

    public List<PictureInfo> getPictureInfoList() {
        return pictureInfoList;
    }

    public int getSelected() {
        return selected;
    }
}
