/*
 * Has no members; its @BeanName annotation is its only addition to FxFdBaseObject.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.FxFdBaseObject;

@BeanName("GetMyRewards")
public class GetMyRewards extends FxFdBaseObject {
}
