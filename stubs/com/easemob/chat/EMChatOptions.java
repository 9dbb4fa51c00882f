// Stand-in for the Easemob chat SDK: chat options, kept as set.
package com.easemob.chat;

public class EMChatOptions {
    private boolean requireAck;
    private boolean requireDeliveryAck;
    private boolean showNotificationInBackgroud;

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public void setShowNotificationInBackgroud(boolean showNotificationInBackgroud) {
        this.showNotificationInBackgroud = showNotificationInBackgroud;
    }
}
