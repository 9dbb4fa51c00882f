/*
 * Result of joining a face-to-face group: the group id, an esmobId, and whether this user owns the
 * group.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

public class JoinFaceToFaceGroupResp extends BaseEntities {

    private String groupId;
    private String esmobId;
    private boolean groupOwner;

    public String getGroupId() {
        return groupId;
    }

    public String getEsmobId() {
        return esmobId;
    }

    public boolean isGroupOwner() {
        return groupOwner;
    }
}
