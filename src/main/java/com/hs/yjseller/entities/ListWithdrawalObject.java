/*
 * Empty subclass of BaseEntities; it declares no fields or methods.
 */
package com.hs.yjseller.entities;

public class ListWithdrawalObject extends BaseEntities {
}
