// Stand-in for the Easemob chat SDK: SDK setup; the chat itself is kept in memory by EMChatManager.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    private EMChat() {
    }

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setAutoLogin(boolean autoLogin) {
    }

    public void setAppInited() {
    }
}
