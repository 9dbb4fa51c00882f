package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

public class SubscriptoinMessageResp extends BaseEntities {
}
