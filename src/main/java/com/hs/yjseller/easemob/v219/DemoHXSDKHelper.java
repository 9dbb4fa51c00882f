package com.hs.yjseller.easemob.v219;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's hold on the chat account: the chat user name and password (kept in preferences so
 * they survive a restart) and the contacts in memory. The chat SDK itself is set up by Easemob.
 */
public class DemoHXSDKHelper {
    private static final String PREFS_NAME = "hx_sdk_helper";
    private static final String PREF_USERNAME = "username";
    private static final String PREF_PWD = "pwd";

    private Context appContext = null;
    private String hxId = null;
    private String password = null;
    private Map<String, User> contactList = null;

    public synchronized void onInit(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences preferences = getPreferences();
        hxId = preferences.getString(PREF_USERNAME, null);
        password = preferences.getString(PREF_PWD, null);
    }

    public Map<String, User> getContactList() {
        if (contactList == null) {
            contactList = new HashMap<String, User>();
        }
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public String getHXId() {
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
        if (appContext != null) {
            getPreferences().edit().putString(PREF_USERNAME, hxId).apply();
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        if (appContext != null) {
            getPreferences().edit().putString(PREF_PWD, password).apply();
        }
    }

    /**
     * Signs out of chat. The password and the contacts are dropped whatever the outcome; the user
     * name is kept for the next sign-in.
     */
    public void logout(final EMCallBack callBack) {
        setPassword(null);
        setContactList(null);
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callBack != null) {
                    callBack.onProgress(progress, status);
                }
            }
        });
    }

    private SharedPreferences getPreferences() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
