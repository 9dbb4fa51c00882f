package com.wellatra.indiana.entities;

/**
 * Request of an article's detail.
 */
public class ArticleDetailObject extends BaseEntities {
}
