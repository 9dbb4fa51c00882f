package com.wellatra.indiana.entities;

/**
 * Request of a shop user's orders.
 */
public class GetUserOrdersObject extends BaseEntities {
}
