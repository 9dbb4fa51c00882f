/*
 * Request bean with no fields, so toJson turns it into an empty JSON object.
 */
package com.wellatra.library.net.bean.request;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("MyVersionInfo")
public class MyVersionInfo extends BaseObject {
}
