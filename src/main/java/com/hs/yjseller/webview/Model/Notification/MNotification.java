/*
 * Groups reminders under one notificationType, and as a BaseObject it can be written out as JSON.
 * Its list holds BaseNotification entries in the order they were added.
 */
package com.hs.yjseller.webview.Model.Notification;

import com.hs.yjseller.webview.Model.BaseModel.BaseObject;

import java.util.ArrayList;

/**
 * The reminders of one notification type.
 */
public class MNotification extends BaseObject {
    /**
     * An Integer rather than an int, so the type stays null until set and Gson leaves it out.
     */
    private Integer notificationType = null;
    private ArrayList<BaseNotification> notificationList = null;

    public Integer getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(Integer notificationType) {
        this.notificationType = notificationType;
    }

    public ArrayList<BaseNotification> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(ArrayList<BaseNotification> notificationList) {
        this.notificationList = notificationList;
    }
}
