package com.hs.yjseller.module.fightgroup.entity;

import com.hs.yjseller.entities.BaseEntities;

/**
 * Asks whether the user may join a group buy of the item.
 */
public class ChechUserGroupRequest extends BaseEntities {
    public String user_id;
    public String biz_item_id;
    public String wid;
}
