/*
 * Write-only request bean carrying one commandContent string, sent under that key and left out
 * when never set.
 */
package com.wellatra.library.net.bean.req;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("PopupCommand")
public class PopupCommand extends BaseObject {
    private String commandContent;

    public void setCommandContent(String commandContent) {
        this.commandContent = commandContent;
    }
}
