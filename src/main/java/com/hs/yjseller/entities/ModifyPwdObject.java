package com.hs.yjseller.entities;

public class ModifyPwdObject extends BaseEntities {
}
