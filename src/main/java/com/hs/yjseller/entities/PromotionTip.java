/*
 * Holds three text fields for a promotion tip (icon address, message and title) with plain
 * accessors declared above the fields. The sample values in the field comment show the expected
 * shape, and each getter returns null until its setter runs.
 */
package com.hs.yjseller.entities;

public class PromotionTip extends BaseEntities {


    public String getIcon_tips() {
        return icon_tips;
    }

    public void setIcon_tips(String icon_tips) {
        this.icon_tips = icon_tips;
    }

    public String getMessage_tips() {
        return message_tips;
    }

    public void setMessage_tips(String message_tips) {
        this.message_tips = message_tips;
    }

    public String getTitle_tips() {
        return title_tips;
    }

    public void setTitle_tips(String title_tips) {
        this.title_tips = title_tips;
    }

    /**
     * icon_tips : http://img6.bdstatic.com/img/image/222u1.jpg
     * message_tips : 敬请期待
     * title_tips : 福利大放送
     */

    private String icon_tips;
    private String message_tips;
    private String title_tips;

}
