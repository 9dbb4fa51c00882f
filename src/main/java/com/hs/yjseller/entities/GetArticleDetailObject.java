/*
 * Declares no members of its own; everything it carries comes from BaseEntities.
 */
package com.hs.yjseller.entities;

public class GetArticleDetailObject extends BaseEntities {
}
