/*
 * Empty serializable class with no fields or methods of its own.
 */
package com.hs.yjseller.entities.Model.ShopCart;

import java.io.Serializable;

public class UpdateTogetherOrderTips implements Serializable {
}
