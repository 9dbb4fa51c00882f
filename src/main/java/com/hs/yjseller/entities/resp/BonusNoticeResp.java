/*
 * Read-only bonus notice: a title and content, plus separate subtitles for sharing directly and
 * for sharing by QR code.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

public class BonusNoticeResp extends BaseEntities {

    private String title;
    private String content;
    private String directShareSubtitle;
    private String qrcodeShareSubtitle;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDirectShareSubtitle() {
        return directShareSubtitle;
    }

    public String getQrcodeShareSubtitle() {
        return qrcodeShareSubtitle;
    }
}
