/*
 * Empty BaseEntities subclass with no members of its own to set or read.
 */
package com.hs.yjseller.entities;

public class GetTotalShopUserObject extends BaseEntities {
}
