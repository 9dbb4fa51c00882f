package com.hs.yjseller.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.hs.yjseller.common.Constants;
import com.hs.yjseller.utils.MessageReceiverUtil;
import com.hs.yjseller.view.BadgeView;

import java.util.HashMap;

/**
 * Keeps a badge (and an optional listener) in step with one of the count broadcasts that
 * MessageReceiverUtil sends: unread messages, new friends, or the shop cart. The last count of
 * each action is kept, so a badge registered later starts with it.
 */
public class UnReadMsgCountReceiver extends BroadcastReceiver {

    public interface OnUnReadMsgCountListener {
        /**
         * @param countStr the count as a badge shows it, "99+" above 99
         */
        void onUnReadMsgCountListener(int count, String countStr);
    }

    private static final HashMap<String, Integer> lastCounts = new HashMap<String, Integer>();

    private final String action;
    private final BadgeView badgeView;
    private final boolean showCount;
    private OnUnReadMsgCountListener onUnReadMsgCountListener = null;

    private UnReadMsgCountReceiver(String action, BadgeView badgeView, boolean showCount) {
        this.action = action;
        this.badgeView = badgeView;
        this.showCount = showCount;
    }

    /**
     * Unread message count, shown as a number.
     */
    public static UnReadMsgCountReceiver registerUnReadMsgCountReceiver(Context context, BadgeView badgeView) {
        return registerUnReadMsgCountReceiver(context, Constants.ACTION.ACTION_TABHOST_MESSAGE_UPDATE, badgeView, true);
    }

    /**
     * @param showCount true shows the number on the badge, false only a dot
     */
    public static UnReadMsgCountReceiver registerUnReadMsgCountReceiver(Context context, String action, BadgeView badgeView, boolean showCount) {
        UnReadMsgCountReceiver receiver = new UnReadMsgCountReceiver(action, badgeView, showCount);
        context.registerReceiver(receiver, new IntentFilter(action));
        Integer last;
        synchronized (lastCounts) {
            last = lastCounts.get(action);
        }
        receiver.updateBadge(last == null ? 0 : last);
        return receiver;
    }

    public static UnReadMsgCountReceiver registerShopCartCountReceiver(Context context, BadgeView badgeView) {
        return registerUnReadMsgCountReceiver(context, Constants.ACTION.ACTION_SHOP_CART_COUNT_UPDATE, badgeView, true);
    }

    public static void unRegisterNewMsgReceiver(Context context, UnReadMsgCountReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // already unregistered
        }
    }

    public void setOnUnReadMsgCountListener(OnUnReadMsgCountListener onUnReadMsgCountListener) {
        this.onUnReadMsgCountListener = onUnReadMsgCountListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !action.equals(intent.getAction())) {
            return;
        }
        int count = intent.getIntExtra(MessageReceiverUtil.EXTRA_COUNT, 0);
        synchronized (lastCounts) {
            lastCounts.put(action, count);
        }
        updateBadge(count);
        if (onUnReadMsgCountListener != null) {
            onUnReadMsgCountListener.onUnReadMsgCountListener(count, getCountStr(count));
        }
    }

    private void updateBadge(int count) {
        if (badgeView == null) {
            return;
        }
        if (count > 0) {
            badgeView.setText(showCount ? getCountStr(count) : "");
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    private static String getCountStr(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
