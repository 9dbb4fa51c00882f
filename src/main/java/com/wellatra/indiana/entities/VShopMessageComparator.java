/*
 * Raw Comparator that casts both arguments to VShopMessageObject and orders them by notice
 * timestamp, using the timestamp's own compareTo, in ascending order.
 */
package com.wellatra.indiana.entities;

import java.util.Comparator;
import com.hs.yjseller.entities.VShopMessageObject;

/**
 * VShopMessageObject对象的排序
 */
public class VShopMessageComparator
        implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        // Any argument that is not a VShopMessageObject makes these casts throw
        // ClassCastException.
        VShopMessageObject item1 = (VShopMessageObject) lhs;
        VShopMessageObject item2 = (VShopMessageObject) rhs;
        //按时间进行排序
        return item1.getNotice_timestamp().compareTo(item2.getNotice_timestamp());


    }
}
