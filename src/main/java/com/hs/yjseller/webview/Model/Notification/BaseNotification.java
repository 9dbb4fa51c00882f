/*
 * Describes one stored reminder: a tag, a message, a BaseSegueParams target and a NotifyTimeStamp
 * window. It is Serializable rather than a BaseObject, so it has no toJson of its own and reaches
 * JSON only inside the list of an MNotification.
 */
package com.hs.yjseller.webview.Model.Notification;

import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;

import java.io.Serializable;

/**
 * One reminder a page set: a tag, a message, where it leads, and when it is due (seconds).
 */
public class BaseNotification implements Serializable {
    private String notifyTag = null;
    private String message = null;
    private BaseSegueParams segue = null;
    private NotifyTimeStamp timeStamp = null;

    public String getNotifyTag() {
        return notifyTag;
    }

    public void setNotifyTag(String notifyTag) {
        this.notifyTag = notifyTag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BaseSegueParams getSegue() {
        return segue;
    }

    public void setSegue(BaseSegueParams segue) {
        this.segue = segue;
    }

    public NotifyTimeStamp getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(NotifyTimeStamp timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Both bounds start at 0, which also means the window is unset; nothing here checks that start
     * comes before end.
     */
    public static class NotifyTimeStamp implements Serializable {
        private long startTimeStamp = 0;
        private long endTimeStamp = 0;

        public long getStartTimeStamp() {
            return startTimeStamp;
        }

        public void setStartTimeStamp(long startTimeStamp) {
            this.startTimeStamp = startTimeStamp;
        }

        public long getEndTimeStamp() {
            return endTimeStamp;
        }

        public void setEndTimeStamp(long endTimeStamp) {
            this.endTimeStamp = endTimeStamp;
        }
    }
}
