/*
 * Holds app-wide constants: an enum of goods and promotion kinds, an enum of goods shelf states,
 * the action strings for the app's own broadcasts, and the codes for contact types.
 */
package com.hs.yjseller.common;

public class Constants {

    public static enum GoodsType {
        TYPE_NORMAL,// 一般商品
        TYPE_MENG_GIFTS,// 心愿礼物
        TYPE_ZHUANCHANG,// 专场
        TYPE_MIAOSHA, // 秒杀
        TYPE_YIYUANGOU, // 一元购
        TYPE_TUANGOU, //团购
        TYPE_NEW_USER_GROUP, //新人享
        TYPE_FREE_GROUP, //免费享
        TYPE_ONE_GROUP, //单人团
        TYPE_SECKILL_GROUP, //准点享
        TYPE_SUPER_GROUP,//超值享
        TYPE_OVERSEAS_GROUP,//海淘享
        TYPE_TRIAL_GROUP;//试用享
    }

    public static enum GoodsStatus {
        STATUS_DEFAULT, STATUS_UNSHELVES, STATUS_SLOD_OUT, STATUS_DELETE,
        ;
    }

    /**
     * Custom broadcast actions, used to tell other screens that the cart count, contacts count,
     * message count or new-friend count changed.
     */
    public class ACTION {
        public static final String ACTION_SHOP_CART_COUNT_UPDATE = "com.wellatra.vker.SHOP_CART_COUNT_UPDATE";
        public static final String ACTION_TABHOST_CONTACTS_UPDATE = "com.wellatra.vker.TABHOST_CONTACTS_COUNT_UPDATE";
        public static final String ACTION_TABHOST_MESSAGE_UPDATE = "com.wellatra.vker.TABHOST_MESSAGE_COUNT_UPDATE";
        public static final String ACTION_TABHOST_NEW_FRIEND_MESSAGE_UPDATE = "com.wellatra.vker.TABHOST_NEW_FRIEND_MESSAGE_COUNT_UPDATE";
    }

    /**
     * Contact type codes are strings, so they must be compared with equals, for example "1" for
     * T_MASTER.
     */
    public class ContactsType {
        public static final String T_PARTNER = "2";
        public static final String T_MASTER = "1";
    }

}
