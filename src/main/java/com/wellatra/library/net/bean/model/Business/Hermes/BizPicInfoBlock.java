/*
 * Holds a business id, a status and a PicInfoBlock, readable through getters only; nothing in this
 * class writes them.
 */
package com.wellatra.library.net.bean.model.Business.Hermes;

import com.wellatra.library.net.bean.model.PictureInfo.PicInfoBlock;
import com.wellatra.library.net.bean.model.base.BaseObject;

public class BizPicInfoBlock extends BaseObject {
    /**
     * bizId and bizStatus both read 0 when never set.
     */
    private int bizId;
    private int bizStatus;
    private PicInfoBlock picInfoBloc;

    public int getBizId() {
        return bizId;
    }

    public int getBizStatus() {
        return bizStatus;
    }

    public PicInfoBlock getPicInfoBloc() {
        return picInfoBloc;
    }
}
