/*
 * Empty subclass of BaseEntities; declares no fields or methods of its own.
 */
package com.hs.yjseller.entities;

public class GetFrontPageObject extends BaseEntities {
}
