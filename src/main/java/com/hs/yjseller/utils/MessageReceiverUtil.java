/*
 * Sends app-wide count updates as broadcasts: each public method picks one action from
 * Constants.ACTION, for shopping cart, unread messages or new friends, and hands it to
 * sendCountReceiver.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.content.Intent;

import com.hs.yjseller.common.Constants;

/**
 * 发送购物车数、未读消息数、新朋友数变化的广播
 */
public class MessageReceiverUtil {

    /**
     * Receivers read the count as an int under this extra key.
     */
    public static final String EXTRA_COUNT = "count";

    public static void sendShopCartCountReceiver(Context context, int count) {
        sendCountReceiver(context, Constants.ACTION.ACTION_SHOP_CART_COUNT_UPDATE, count);
    }

    public static void sendUnReadCumCountReceiver(Context context, int count) {
        sendCountReceiver(context, Constants.ACTION.ACTION_TABHOST_MESSAGE_UPDATE, count);
    }

    public static void sendUnReadNewFriendCountReceiver(Context context, int count) {
        sendCountReceiver(context, Constants.ACTION.ACTION_TABHOST_NEW_FRIEND_MESSAGE_UPDATE, count);
    }

    private static void sendCountReceiver(Context context, String action, int count) {
        // A null context sends nothing instead of throwing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_COUNT, count);
        context.sendBroadcast(intent);
    }
}
