/*
 * Declares nothing beyond BaseEntities; a distinct type with no extra state.
 */
package com.hs.yjseller.entities;

public class GetUserExObject extends BaseEntities {
}
