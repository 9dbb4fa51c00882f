/*
 * Declares nothing of its own and differs from BaseObject only by the @BeanName annotation it
 * carries.
 */
package com.wellatra.library.net.bean.model.Business.Coupon;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("getCrainActivityTime")
public class CrainActivityTime extends BaseObject {
}
