package com.hs.yjseller.entities;

public class AutoJoinInfo extends BaseEntities {
}
