package com.hs.yjseller.shopmamager.house;

/**
 * The shop-moving authorisation page MoveHouseActivity opens (extras "title", "url",
 * "shop_keyword", "userid_keyword", "type", "shelves"): the flow of WebOauthActivity_3_0.
 */
public class WebOauthActivity_3_1 extends WebOauthActivity_3_0 {
}
