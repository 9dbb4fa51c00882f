// Stand-in for the Easemob chat SDK: one chat message with its body, sender, receiver and attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.UUID;

public class EMMessage {

    public enum Type {
        /**
         * Text is the only type in this stub, unlike the Easemob SDK, whose Type also covers
         * image, voice, video, location, file and command messages.
         */
        TXT
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private final Type type;
    private String msgId;
    private long msgTime;
    private ChatType chatType = ChatType.Chat;
    private MessageBody body;
    private String from;
    private String to;
    private final HashMap<String, Object> attributes = new HashMap<String, Object>();

    private EMMessage(Type type) {
        this.type = type;
        this.msgId = UUID.randomUUID().toString();
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    /** The copy the receiver gets. */
    EMMessage createReceived() {
        EMMessage received = new EMMessage(type);
        received.msgId = msgId;
        received.msgTime = msgTime;
        received.chatType = chatType;
        received.body = body;
        received.from = from;
        received.to = to;
        received.attributes.putAll(attributes);
        return received;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value instanceof String ? (String) value : defaultValue;
    }
}
