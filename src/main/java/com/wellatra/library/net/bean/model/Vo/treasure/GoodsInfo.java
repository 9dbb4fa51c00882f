package com.wellatra.library.net.bean.model.Vo.treasure;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

/**
 * A PictureInfo with its place in the reply (index), which picks how it is shown.
 */
public class GoodsInfo extends PictureInfo {
    private String index;

    public String getIndex() {
        return index;
    }
}
