/*
 * Adds no fields or methods; an instance carries only what BaseEntities provides.
 */
package com.hs.yjseller.entities;

public class GetTotalMessageObject extends BaseEntities {
}
