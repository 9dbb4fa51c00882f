/*
 * Carries a single register flag for a quick-login request, tagged with the bean name quickLogin.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.annotation.BeanName;

@BeanName("quickLogin")
public class QuickLogin extends BaseEntities {

    private int register;

    public void setRegister(int register) {
        this.register = register;
    }
}
