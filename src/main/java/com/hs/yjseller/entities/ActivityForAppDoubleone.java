package com.hs.yjseller.entities;

public class ActivityForAppDoubleone extends BaseEntities {
}
