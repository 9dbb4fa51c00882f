/*
 * Empty serializable class that declares no fields or methods.
 */
package com.hs.yjseller.entities.Model.ShopCart;

import java.io.Serializable;

public class TogetherOrder implements Serializable {
}
