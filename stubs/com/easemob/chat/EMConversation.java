// Stand-in for the Easemob chat SDK: the messages sent to and received from one user or group, in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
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

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized void markMessageAsRead(String msgId) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) {
                m.setUnread(false);
            }
        }
    }
}
