/*
 * Bit masks that hide web-page buttons when they are set in a type value; isBtnShow reports a
 * button as hidden only when every bit of its mask is present.
 */
package com.wellatra.indiana.webview.Model.BaseModel;

public class WebBtnIndex {
    /**
     * 隐藏更多
     */
    public final static int BTN_MASK_MORE = 0x01;
    /**
     * 隐藏分享
     */
    public final static int BTN_MASK_SHARE = 0x02;
    /**
     * 隐藏赚钱－立即分享 WEB按钮
     */
    public final static int BTN_MASK_EARN_SHARE = 0x04;
    /**
     * 隐藏赚钱－我的佣金 WEB按钮
     */
    public final static int BTN_MASK_MY_REWARD = 0x08;

    /**
     * Example: type 0x05 with BTN_MASK_EARN_SHARE gives 0x04, which equals the mask, so the result
     * is false; with BTN_MASK_SHARE it gives 0, so the result is true.
     */
    public static boolean isBtnShow(int type, int btnMask) {
        int t = type & btnMask;
        return (t != btnMask);
    }


}
