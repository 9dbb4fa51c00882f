package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.ChatGroupUser;
import java.util.ArrayList;

/**
 * A face-to-face group being formed: its members and this user's entry (f2fUserId).
 */
public class CreateFaceToFaceGroupResp extends BaseEntities {

    private ArrayList<ChatGroupUser> users;
    private int f2fUserId;

    public ArrayList<ChatGroupUser> getUsers() {
        return users;
    }

    public int getF2fUserId() {
        return f2fUserId;
    }
}
