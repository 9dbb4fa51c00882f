/*
 * The outermost store for reminders: one map from user wid to that user's MNotification groups,
 * written out as JSON through BaseObject.
 */
package com.hs.yjseller.webview.Model.Notification;

import com.hs.yjseller.webview.Model.BaseModel.BaseObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All stored reminders: user wid to that user's notification groups.
 */
public class NotificationCenter extends BaseObject {
    private HashMap<String, ArrayList<MNotification>> mapNotificationCenter = null;

    /**
     * Returns the field itself, so changes to the map change this store; it is null until set.
     */
    public HashMap<String, ArrayList<MNotification>> getMapNotificationCenter() {
        return mapNotificationCenter;
    }

    public void setMapNotificationCenter(HashMap<String, ArrayList<MNotification>> mapNotificationCenter) {
        this.mapNotificationCenter = mapNotificationCenter;
    }
}
