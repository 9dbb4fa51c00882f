/*
 * An entity with no members of its own, tagged with the bean name defaultReview.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.annotation.BeanName;

@BeanName("defaultReview")
public class DefaultReview extends BaseEntities {
}
