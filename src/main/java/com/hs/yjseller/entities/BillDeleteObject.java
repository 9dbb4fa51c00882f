/*
 * Adds no fields, so it carries only the inherited BaseEntities fields.
 */
package com.hs.yjseller.entities;

public class BillDeleteObject extends BaseEntities {
}
