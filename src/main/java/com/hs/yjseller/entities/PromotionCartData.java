/*
 * Declares no members of its own; everything comes from BaseEntities.
 */
package com.hs.yjseller.entities;

public class PromotionCartData extends BaseEntities {
}
