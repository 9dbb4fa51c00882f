package com.wellatra.indiana.entities;

/**
 * Request to bind a bank card.
 */
public class BindBankCardObject extends BaseEntities {
}
