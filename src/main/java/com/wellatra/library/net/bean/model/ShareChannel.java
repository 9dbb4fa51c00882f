/*
 * Read-only reply bean with one ShareItem for each of four channels: weixin, timeline, qq and
 * qzone. Any channel not filled stays null, so callers check before use.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class ShareChannel extends BaseObject {
    private ShareItem weixin;
    private ShareItem timeline;
    private ShareItem qq;
    private ShareItem qzone;

    public ShareItem getWeixin() {
        return weixin;
    }

    public ShareItem getTimeline() {
        return timeline;
    }

    public ShareItem getQq() {
        return qq;
    }

    public ShareItem getQzone() {
        return qzone;
    }
}
