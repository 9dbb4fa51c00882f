/*
 * Declares an empty Serializable class with no fields or methods.
 */
package com.hs.yjseller.entities.Model.marketing;

import java.io.Serializable;

public class ChildrenAdvertisement implements Serializable {
}
