/*
 * Turns two system broadcasts into calls on a CommonLisrener. For a close-system-dialogs
 * broadcast, a reason of homekey calls onHomeKeyPressed and a reason of recentapps calls
 * onHomeKeyLongPressed. For a connectivity change, it reads the network state through the context
 * given to the constructor and passes it on. With a null listener nothing is called.
 */
package com.hs.yjseller.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.hs.yjseller.utils.NetworkUtil;

public class CommonReceiver extends BroadcastReceiver {
    /**
     * The key of the reason extra and the reason values the system sends with
     * close-system-dialogs; only homekey and recentapps are acted on.
     */
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    /**
     * This constructor context, not the one passed to onReceive, is used for the network state
     * query.
     */
    private Context context;
    private CommonLisrener commonLisrener;

    public CommonReceiver(Context context, CommonLisrener commonLisrener) {
        this.context = context;
        this.commonLisrener = commonLisrener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // A missing reason or a null listener skips the call; globalactions and any other
            // reason fall through with no call.
            if (reason != null && commonLisrener != null) {
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY))
                    commonLisrener.onHomeKeyPressed();
                else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS))
                    commonLisrener.onHomeKeyLongPressed();
            }
        }
        // This is a separate check, not an else branch, so each intent is matched against both
        // actions in turn.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetStatus status = NetworkUtil.getNetState(this.context);
            if (commonLisrener != null) {
                commonLisrener.onNetworkChaged(status);
            }
        }
    }
}
