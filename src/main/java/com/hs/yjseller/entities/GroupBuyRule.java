package com.hs.yjseller.entities;

public class GroupBuyRule extends BaseEntities {
}
