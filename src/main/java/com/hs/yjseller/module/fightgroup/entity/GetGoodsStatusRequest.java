package com.hs.yjseller.module.fightgroup.entity;

import com.hs.yjseller.entities.BaseEntities;

/**
 * Asks for the current state of a goods item as sold in a topic or activity.
 */
public class GetGoodsStatusRequest extends BaseEntities {
    public String shopId;
    public String goodsId;
    public String sellType;
    public String topic;
    public String activityId;
    public String goodsType;
    public String scene;
}
