/*
 * Read-only reply bean wrapping one ShareChannel under the key webViewShareMap.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class ShareInfo extends BaseObject {
    private ShareChannel webViewShareMap;

    public ShareChannel getWebViewShareMap() {
        return webViewShareMap;
    }
}
