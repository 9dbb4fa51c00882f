/*
 * Empty reply type that adds nothing to BaseEntities.
 */
package com.hs.yjseller.entities;

public class ShouTuShareResultObj extends BaseEntities {
}
