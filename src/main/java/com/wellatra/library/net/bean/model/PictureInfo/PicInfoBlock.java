/*
 * Bundles a basic PictureInfo with an extended PictureInfoEx into one block. Both start null and
 * each is set on its own, so a block can carry either, both or neither.
 */
package com.wellatra.library.net.bean.model.PictureInfo;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class PicInfoBlock extends BaseObject {

    private PictureInfo pictureInfo = null;
    private PictureInfoEx pictureInfoExt = null;

    public PicInfoBlock() {
        pictureInfo = null;
        pictureInfoExt = null;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    /**
     * Null when no extension was set.
     */
    public PictureInfoEx getPictureInfoExt() {
        return pictureInfoExt;
    }

    public void setPictureInfoExt(PictureInfoEx pictureInfoExt) {
        this.pictureInfoExt = pictureInfoExt;
    }
}
