package com.hs.yjseller.easemob;

import com.wellatra.indiana.entities.CMDGroupMessageObj;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.RefreshMessageObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Told by EaseService of each chat message that arrives. Screens add themselves to callbacks while
 * they show and remove themselves after.
 */
public interface NewMsgCallback {
    /**
     * May change while EaseService walks it (a screen leaving during a callback), so it copies on write.
     */
    List<NewMsgCallback> callbacks = new CopyOnWriteArrayList<NewMsgCallback>();

    void newMsg(RefreshMessageObject refreshMessageObject, EaseMessageObject msgobject, boolean isFromHxService);

    void cmdMsg(RefreshMessageObject refreshMessageObject, EaseMessageObject msgobject, boolean isFromCmd);

    void cmdFaceToFaceMsg(CMDGroupMessageObj msgobject);

    void cmdNewFriendMsg(CMDGroupMessageObj msgobject);
}
