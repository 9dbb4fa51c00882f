/*
 * Gathers a reply as public fields with no accessors: two GoodsInfo values, a picture list,
 * several PictureInfo blocks, a text desc, a set of GlobalPageSegue values and a map of
 * WebViewShare by string key.
 */
package com.wellatra.library.net.bean.model.Vo.treasure;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.HashMap;
import java.util.List;

public class GoodsDetailResponse extends BaseObject {

    public GoodsInfo goods;

    public GoodsInfo bottomModule;
    
    public List<PictureInfo> goodsPictureList;

    public PictureInfo goodsBottomModule;

    public PictureInfo periodsInfo;

    public PictureInfo indiana;

    public PictureInfo toBeUnveiled;

    public PictureInfo lastAnnouncement;

    public GlobalPageSegue prevsAnnouncement;
    
    public String desc;

    public GlobalPageSegue selectPeriods;
    
    public GlobalPageSegue seeTaNum;
    
    public GlobalPageSegue tuWenXiangQing;
    
    public GlobalPageSegue allJoinRecord;
    
    public GlobalPageSegue shareBaskCtl;
    
    /**
     * Declared as HashMap rather than Map, so only a HashMap or one of its subclasses can be
     * assigned here.
     */
    public HashMap<String, WebViewShare> webViewShareMap;

    
}
