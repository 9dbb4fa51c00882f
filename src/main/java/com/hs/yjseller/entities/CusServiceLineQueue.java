/*
 * An entity with no members of its own beyond those of BaseEntities.
 */
package com.hs.yjseller.entities;

public class CusServiceLineQueue extends BaseEntities {
}
