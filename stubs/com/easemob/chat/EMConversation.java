// Stand-in for the Easemob chat SDK: the messages sent to and received from one user or group, in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat
    }

    private final String username;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    public EMConversation(String username) {
        this(username, EMConversationType.Chat);
    }

    EMConversation(String username, EMConversationType type) {
        this.username = username;
        this.type = type;
    }

    public synchronized void addMessage(EMMessage message) {
        for (EMMessage m : messages) {
            if (m == message) {
                return;
            }
        }
        messages.add(message);
    }

    /** No read state is kept here. */
    public void markMessageAsRead(String msgId) {
    }
}
