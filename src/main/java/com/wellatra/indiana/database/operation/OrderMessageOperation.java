/*
 * Lists order messages from the inherited tableName via queryRaw, ordered by message_id: all rows,
 * a growing first block, or only the newest row.
 */
package com.wellatra.indiana.database.operation;

import com.hs.yjseller.entities.OrderMessageObject;
import com.hs.yjseller.utils.L;

import java.util.List;

public class OrderMessageOperation extends BaseOperation<OrderMessageObject> {
    public List<OrderMessageObject> listAll() {
        String sql = "select * from " + tableName + " order by message_id ;";
        return queryRaw(sql);
    }

    public List<OrderMessageObject> queryPage(final int page) {
        // The limit grows with page rather than offsetting, so page 3 gives limit 0 , 30 and
        // returns rows 1 to 30 again, while page 0 returns none.
        String sql = "select * from " + tableName + " order by message_id limit 0 , " + page * 10 + ";" ;
        return queryRaw(sql);
    }

    /**
     * 查询最新的一条数据
     */
    public OrderMessageObject getLastMessage() {
        // Starts from an empty object so the method never returns null, even when the table is
        // empty or queryRaw returns null.
        OrderMessageObject vShopMessageObject = new OrderMessageObject();
        String sql = "select * from " + tableName + " order by message_id DESC limit 0 , 1;";
        List<OrderMessageObject> vShopMessageObjects = queryRaw(sql);
        if (vShopMessageObjects != null && vShopMessageObjects.size() > 0) {
            vShopMessageObject = vShopMessageObjects.get(0);
        }

        L.d("OrderMessageOperation -> getLastMessage : " + vShopMessageObject.toString());

        return vShopMessageObject;
    }
}
