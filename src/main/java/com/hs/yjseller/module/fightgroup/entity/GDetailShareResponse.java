/*
 * Plain data holder for a goods-detail share response: share settings keyed by string, plus one
 * picture's info.
 */
package com.hs.yjseller.module.fightgroup.entity;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.HashMap;

public class GDetailShareResponse extends BaseEntities {
    public HashMap<String, WebViewShare> webViewShare;
    public PictureInfo pictureInfo;
}
