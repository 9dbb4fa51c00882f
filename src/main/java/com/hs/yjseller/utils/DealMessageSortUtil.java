/*
 * Keeps a message list current and ordered. addUpdateAndSortMessage swaps a new message in for its
 * matching entry, or appends it, and then sorts the whole list. Non-null entries come before null
 * ones, pinned (isTop) entries before unpinned ones, and compareTimeStamp orders entries inside
 * each group.
 */
package com.hs.yjseller.utils;

import com.hs.yjseller.entities.RefreshMessageObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class DealMessageSortUtil {
	/**
	 * 更新或者添加消息,然后重新进行排序的处理
	 */
	public static void addUpdateAndSortMessage(
			RefreshMessageObject newRefMsgObj,
			List<RefreshMessageObject> refreshMessageObjectList) {
		// A null message, a message with an empty user id, or a null list leaves everything
		// unchanged.
		if (newRefMsgObj == null || Util.isEmpty(newRefMsgObj.getUser_id())
				|| refreshMessageObjectList == null) {
			return;
		}
		try {

			int count = refreshMessageObjectList.size();

			int position = -1;
			// Only the first entry of type "6" with the same user id is replaced, at its own
			// index. For example, a match at index 2 of a 5-entry list keeps the size at 5, while
			// no match appends and makes it 6.
			for (int i = 0; i < count; i++) {
				RefreshMessageObject currRefMsgObj = refreshMessageObjectList
						.get(i);
				if (currRefMsgObj != null
						&& "6".equals(currRefMsgObj.getType())
						&& newRefMsgObj.getUser_id().equals(
								currRefMsgObj.getUser_id())) {
					position = i;
					break;
				}
			}
			if (position != -1) {
				refreshMessageObjectList.remove(position);

				refreshMessageObjectList.add(position, newRefMsgObj);
			} else {
				refreshMessageObjectList.add(newRefMsgObj);

			}
			// 进行排序
			Collections.sort(refreshMessageObjectList,
					new Comparator<RefreshMessageObject>() {

						@Override
						public int compare(RefreshMessageObject lhs,
								RefreshMessageObject rhs) {
							if (lhs == null && rhs == null) {
								return 0;
							}
							if (lhs != null && rhs == null) {
								return -1;
							}
							if (lhs == null && rhs != null) {
								return 1;
							}
							if (lhs.isTop() && rhs.isTop()) {
								return compareTimeStamp(lhs, rhs);
							}
							if (lhs.isTop() && !rhs.isTop()) {
								return -1;
							}
							if (!lhs.isTop() && rhs.isTop()) {
								return 1;
							}
							return compareTimeStamp(lhs, rhs);
						}
					});

		} catch (Exception e) {
			// A failure is printed and swallowed, so the list keeps any insert made before it,
			// even if the sort did not finish.
			e.printStackTrace();
		}

	}

	private static int compareTimeStamp(RefreshMessageObject lhs,
			RefreshMessageObject rhs) {
		if (lhs == null && rhs == null) {
			return 0;
		}
		if (lhs != null && rhs == null) {
			return -1;
		}
		if (lhs == null && rhs != null) {
			return 1;
		}
		// Entries with a positive timestamp come before those without one. When both or neither
		// have one, getTimestamp values are compared in reverse, so the larger value sorts first.
		if (lhs.getTimestampLong() > 0 && rhs.getTimestampLong() <= 0) {

			return -1;
		}
		if (lhs.getTimestampLong() <= 0 && rhs.getTimestampLong() > 0) {

			return 1;
		}
		return -lhs.getTimestamp().compareTo(rhs.getTimestamp());
	}
}
