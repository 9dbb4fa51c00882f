/*
 * Empty subclass of BaseEntities that adds no fields or methods.
 */
package com.hs.yjseller.entities;

public class ListBankcardObject extends BaseEntities {
}
