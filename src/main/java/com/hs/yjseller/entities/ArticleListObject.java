/*
 * Declares no fields or methods of its own; everything it has comes from BaseEntities.
 */
package com.hs.yjseller.entities;

public class ArticleListObject extends BaseEntities {
}
