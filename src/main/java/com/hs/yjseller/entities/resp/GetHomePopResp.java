package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

/**
 * Festival pop-up of the home screen: a logo and a main image, each opening its own page.
 */
public class GetHomePopResp extends BaseEntities {

    private PictureInfo logo;
    private PictureInfo main;

    public PictureInfo getLogo() {
        return logo;
    }

    public PictureInfo getMain() {
        return main;
    }
}
