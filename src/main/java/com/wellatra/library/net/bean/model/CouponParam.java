/*
 * Empty subclass of BaseObject, set apart only by its @BeanName value.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("getCoupon")
public class CouponParam extends BaseObject {
}
