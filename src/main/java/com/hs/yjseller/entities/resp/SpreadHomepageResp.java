/*
 * Read-only spread page response; the nested Share groups the texts and image used when sharing
 * the page.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

/**
 * The user's spread page: its url and type, QR code and share texts.
 */
public class SpreadHomepageResp extends BaseEntities {

    private String spread_url;
    /**
     * A string code; nothing in this class interprets it.
     */
    private String spread_type;
    private String qrcode;
    private Share share;

    public String getSpread_url() {
        return spread_url;
    }

    public String getSpread_type() {
        return spread_type;
    }

    public String getQrcode() {
        return qrcode;
    }

    public Share getShare() {
        return share;
    }

    /**
     * Share content: a main title, a subtitle, a merged title and an image, each returned as a
     * string.
     */
    public static class Share extends BaseEntities {

        private String mainTitle;
        private String subTitle;
        private String mergeTitle;
        private String img;

        public String getMainTitle() {
            return mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getMergeTitle() {
            return mergeTitle;
        }

        public String getImg() {
            return img;
        }
    }
}
