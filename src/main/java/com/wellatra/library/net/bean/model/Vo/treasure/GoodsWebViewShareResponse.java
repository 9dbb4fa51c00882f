/*
 * Holds only a public HashMap of WebViewShare values by string key, the same field
 * GoodsDetailResponse carries.
 */
package com.wellatra.library.net.bean.model.Vo.treasure;

import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.HashMap;

public class GoodsWebViewShareResponse extends BaseObject {


    public HashMap<String, WebViewShare> webViewShareMap;
}
