/*
 * Empty type that adds no fields or methods to BaseEntities.
 */
package com.hs.yjseller.entities;

public class ShopDetailObject extends BaseEntities {
}
