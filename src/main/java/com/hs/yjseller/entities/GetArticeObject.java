/*
 * Empty request type: adds no fields or methods to what it inherits from BaseEntities.
 */
package com.hs.yjseller.entities;

public class GetArticeObject extends BaseEntities {
}
