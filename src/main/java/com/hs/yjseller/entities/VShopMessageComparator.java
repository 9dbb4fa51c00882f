/*
 * Orders VShopMessageObject items by notice timestamp in ascending order, using that value's
 * compareTo. Arguments of any other type fail the cast.
 */
package com.hs.yjseller.entities;

import java.util.Comparator;

public class VShopMessageComparator implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		VShopMessageObject object1 = (VShopMessageObject) lhs;
		VShopMessageObject object2 = (VShopMessageObject) rhs;
		return object1.getNotice_timestamp().compareTo(object2.getNotice_timestamp());
	}


}
