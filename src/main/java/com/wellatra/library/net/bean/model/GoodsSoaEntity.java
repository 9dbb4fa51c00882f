/*
 * Declares nothing and has no @BeanName; all its state comes from BaseObject.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class GoodsSoaEntity extends BaseObject {
}
