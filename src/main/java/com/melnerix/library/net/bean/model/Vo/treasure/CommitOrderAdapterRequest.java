/*
 * Order-commit request holding buyer values plus an initially empty, directly appendable list of
 * goods lines, each with goods id, period id, quantity and a string shop type defaulting to "1";
 * BeanName yields the path segment commit.
 */
package com.melnerix.library.net.bean.model.Vo.treasure;

import com.melnerix.library.net.annotation.BeanName;
import com.melnerix.library.net.bean.model.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

@BeanName("commit")
public class CommitOrderAdapterRequest extends BaseObject {
    public long buyerIp;
    public long buyerWId;
    public List<Goods> goodsList = new ArrayList<>();

    public static class Goods {
        public String goodsId;
        public Long periodsId;
        public int quantity;
        public String shopType = "1";
    }
}
