package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

/**
 * curTime is stamped when the record is made (Gson makes it when the reply is read); the
 * countdown offsets of the reply are added to it.
 */
public class GetDBRecord extends BaseObject {
    private PictureInfo pictureInfo;
    private List<GoodsInfo> actionList;
    public long curTime = System.currentTimeMillis();

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public List<GoodsInfo> getActionList() {
        return actionList;
    }
}
