package com.hs.yjseller.easemob.v219;

import java.io.Serializable;

/**
 * A chat contact kept in memory: the chat user name and the name shown for it.
 */
public class User implements Serializable {
    private String username;
    private String nick;

    public User() {
    }

    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
