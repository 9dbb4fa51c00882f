/*
 * Callback through which a countdown holder asks its owner to refresh finished goods.
 */
package com.hs.yjseller.module.treasure.adapter.viewholder;

import java.util.HashMap;

public interface OnFinishListenner {

    void onEnd();

    /**
     *需要刷新的数据列表
     */
    void refreshTheseGoods(HashMap<String,String> hashMap);
}
