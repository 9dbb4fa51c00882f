package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.Model.SubscriptionMsgContent;

import java.util.List;

public class SubscriptoinMessageResp extends BaseEntities {

    private List<SubscriptionMsgContent> datalist;

    public List<SubscriptionMsgContent> getDatalist() {
        return datalist;
    }
}
