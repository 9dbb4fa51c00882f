package com.wellatra.indiana.database.model;

import com.hs.yjseller.database.model.UserInfo;

/**
 * The signed-in user as GlobalDBController stores it: the same record as the seller's UserInfo
 * (uuid, mobile, token, wid, shop_id).
 */
public class User extends UserInfo {
}
