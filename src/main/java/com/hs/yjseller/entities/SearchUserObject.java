package com.hs.yjseller.entities;

/**
 * A search hit among group members; type tells what matched.
 */
public class SearchUserObject {

    private int type;
    private ChatGroupUser chatGroupUser;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ChatGroupUser getChatGroupUser() {
        return chatGroupUser;
    }

    public void setChatGroupUser(ChatGroupUser chatGroupUser) {
        this.chatGroupUser = chatGroupUser;
    }
}
