/*
 * Carries one telephone string on top of FxFdBaseObject; it is written by its setter and never
 * read here.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.FxFdBaseObject;

@BeanName("GetJbhLoginUrl")
public class GetJbhLoginUrl extends FxFdBaseObject {
    private String telephone;

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
