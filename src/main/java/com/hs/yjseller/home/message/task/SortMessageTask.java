/*
 * Puts a new or updated conversation entry into a given list and then sorts it: pinned entries
 * first, then larger timestamps first, null entries last. The list passed to the constructor is
 * changed in place, and that same list is returned. Matching by id looks only at entries of type
 * "6". An entry of another type with the same id stays in the list, and the new entry is appended.
 */
package com.hs.yjseller.home.message.task;

import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.task.ITask;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public class SortMessageTask extends ITask {

    private List<RefreshMessageObject> refreshMessageObjectList;
    private RefreshMessageObject newRefMsgObj;

    public SortMessageTask(int taskId, List<RefreshMessageObject> refreshMessageObjectList, RefreshMessageObject newRefMsgObj) {
        super(taskId);
        this.refreshMessageObjectList = refreshMessageObjectList;
        this.newRefMsgObj = newRefMsgObj;
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        // A null or empty list fails even when a new entry is given, so this task cannot add the
        // first entry to an empty list.
        if (refreshMessageObjectList == null || refreshMessageObjectList.size() == 0) {
            msg = new MSG(false, "参数为空").setIsCallSuperRefreshUI(false);
        } else {
            // Without a new entry, or when its id is null, the list is only sorted.
            if (newRefMsgObj != null && newRefMsgObj.getId() != null) {
                //保证id唯一
                int count = refreshMessageObjectList.size();
                int position = -1;
                for (int i = 0; i < count; i++) {
                    try {
                        RefreshMessageObject currRefMsgObj = refreshMessageObjectList.get(i);
                        if (currRefMsgObj != null && "6".equals(currRefMsgObj.getType())) {
                            if (currRefMsgObj.getId() != null) {
                                // Ids are compared through intValue. The first match wins and the
                                // scan stops there.
                                if (currRefMsgObj.getId().intValue() == newRefMsgObj.getId().intValue()) {
                                    position = i;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (position != -1) {
                    // Replacing at the same index keeps the list length unchanged; the sort below
                    // then moves the entry to its place.
                    refreshMessageObjectList.remove(position);
                    refreshMessageObjectList.add(position, newRefMsgObj);
                } else {//若列表中没有该项，则添加到末尾
                    refreshMessageObjectList.add(newRefMsgObj);
                }
            }
            try {
                Collections.sort(refreshMessageObjectList, new Comparator<RefreshMessageObject>() {
                    @Override
                    public int compare(RefreshMessageObject lhs, RefreshMessageObject rhs) {
                        int result = 0;
                        // A null lhs with a non-null rhs gives 1, two nulls give 0, and a non-null
                        // lhs with a null rhs reaches the else branch and gives -1, so nulls end
                        // up at the end.
                        if (lhs == null || rhs != null) {
                            if (lhs == null && rhs != null) {
                                result = 1;
                            } else if (lhs == null && rhs == null) {
                                result = 0;
                            } else {//lhs != null && rhs != null
                                // A pinned entry sorts before an unpinned one. Two entries with
                                // the same pin state fall through to compareTimeStamp.
                                if (lhs.isTop() && rhs.isTop()) {
                                    result = compareTimeStamp(lhs, rhs);
                                } else if (lhs.isTop() && !rhs.isTop()) {
                                    result = -1;
                                } else if (!lhs.isTop() && rhs.isTop()) {
                                    result = 1;
                                } else {//lhs and rhs 都没置顶
                                    result = compareTimeStamp(lhs, rhs);
                                }
                            }
                        } else {
                            result = -1;
                        }
                        return result;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            msg = new MSG(true, refreshMessageObjectList);
        }
        return msg;
    }

    private int compareTimeStamp(RefreshMessageObject lhs, RefreshMessageObject rhs) {
        int result;
        // Entries with a positive getTimestampLong come before those with zero or less. For
        // example, 1500 against 0 gives -1, so the 1500 entry comes first.
        if (lhs.getTimestampLong() > 0 && rhs.getTimestampLong() <= 0) {
            result = -1;
        } else if (lhs.getTimestampLong() <= 0 && rhs.getTimestampLong() > 0) {
            result = 1;
        } else {
            // When both timestamps are positive, or both are not, the negated compareTo of
            // getTimestamp puts the larger value first.
            result = -lhs.getTimestamp().compareTo(rhs.getTimestamp());
        }
        return result;
    }
}
