package com.hs.yjseller.share_sdk.openApi.sina;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the Weibo open API's friends list, with the cursors of the pages around it.
 */
public class UserList implements Serializable {
    private ArrayList<User> users;
    private int next_cursor;
    private int previous_cursor;

    public ArrayList<User> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(int next_cursor) {
        this.next_cursor = next_cursor;
    }

    public int getPrevious_cursor() {
        return previous_cursor;
    }

    public void setPrevious_cursor(int previous_cursor) {
        this.previous_cursor = previous_cursor;
    }
}
