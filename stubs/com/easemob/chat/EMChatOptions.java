// Stand-in for the Easemob chat SDK: chat options; the in-memory chat has no acks or notifications to set.
package com.easemob.chat;

public class EMChatOptions {
    public void setRequireAck(boolean requireAck) {
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
    }

    public void setShowNotificationInBackgroud(boolean showNotificationInBackgroud) {
    }
}
