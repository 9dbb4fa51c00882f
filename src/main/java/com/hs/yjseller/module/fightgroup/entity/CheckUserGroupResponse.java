package com.hs.yjseller.module.fightgroup.entity;

import com.hs.yjseller.entities.BaseEntities;

/**
 * group_status is true when the user may join the group buy.
 */
public class CheckUserGroupResponse extends BaseEntities {
    public boolean group_status;
}
