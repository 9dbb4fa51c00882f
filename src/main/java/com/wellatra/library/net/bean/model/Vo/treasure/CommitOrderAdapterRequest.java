/*
 * Holds two buyer numbers and a list of Goods entries, each giving a goods id, shop type, quantity
 * and periods id.
 */
package com.wellatra.library.net.bean.model.Vo.treasure;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Protocols reads this value as the method segment of the address, so the path ends in /commit.
 */
@BeanName("commit")
public class CommitOrderAdapterRequest extends BaseObject {
    public long buyerIp;
    public long buyerWId;

    public List<Goods> goodsList = new ArrayList<>();

    public static class Goods {
        public String goodsId;
        public String shopType = "1";
        public int quantity;
        public Long periodsId;
    }
}
