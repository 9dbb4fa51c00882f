/*
 * Empty reply type that adds no fields or methods to BaseEntities.
 */
package com.hs.yjseller.entities;

public class ResponseBaseObj extends BaseEntities {
}
