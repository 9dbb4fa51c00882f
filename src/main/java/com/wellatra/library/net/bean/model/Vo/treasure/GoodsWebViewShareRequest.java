/*
 * Request bean with public fields wid, goodsId, shopId, shopType and a boxed periodsId. A null
 * periodsId is left out of the Gson output by default.
 */
package com.wellatra.library.net.bean.model.Vo.treasure;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("goodsWebViewShare")
public class GoodsWebViewShareRequest extends BaseObject {
    public String wid;
    public String goodsId;
    public String shopId;
    public String shopType;
    public Long periodsId;
}
