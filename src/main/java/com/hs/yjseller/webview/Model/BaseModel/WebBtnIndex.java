/*
 * Bit flags for web page buttons, with a test of whether a combined index value contains a given
 * flag.
 */
package com.hs.yjseller.webview.Model.BaseModel;

public class WebBtnIndex {
    /**
     * 是否显示更多按钮
     */
    public static final int BTN_MASK_MORE = 0x01; //0000 0000 0000 0001
    /**
     * 是否显示分享按钮
     */
    public static final int BTN_MASK_SHARE = 0x02; //0000 0000 0000 0010
    /**
     * 是否显示赚钱达人按钮
     */
    public static final int BTN_MASK_EARN_SHARE = 0x04; //0000 0000 0000 0100
    /**
     * 是否显示我的奖励按钮
     */
    public static final int BTN_MASK_MY_REWARD = 0x08;//0000 0000 0000 1000


    //传入显示按钮index 进行and运算后判断是否与目标值相等 假为隐藏 true 为显示
    public static boolean isBtnShow(int btnIdx, int mask) {
        // Returns true only when the mask bits are not all set. isBtnShow(0x03, BTN_MASK_SHARE)
        // gives false, and isBtnShow(0x01, BTN_MASK_SHARE) gives true.
        return (btnIdx & mask) != mask;
    }
}
