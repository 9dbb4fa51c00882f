/*
 * Carries one product id on top of FxFdBaseObject, stored unchecked by its only setter.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.FxFdBaseObject;

@BeanName("GetProductDetail")
public class GetProductDetail extends FxFdBaseObject {
    private String pid;

    public void setPid(String pid) {
        this.pid = pid;
    }
}
