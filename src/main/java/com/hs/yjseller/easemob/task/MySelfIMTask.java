/*
 * Makes sure the logged-in IM account has exactly one summary row of its own, with type "6", in
 * the message list. doTask counts the rows stored under the current imuc id. It keeps a single row
 * unless that row is of the supplier type, and deletes every row when there are several. When no
 * usable row is left it builds and saves a new one from the current shop and user. The result
 * carries the row that was kept or created, or a failure if the IM id is empty.
 */
package com.hs.yjseller.easemob.task;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

/**
 * 自己的IM在通讯录任务
 */
public class MySelfIMTask extends ITask {

    public MySelfIMTask(int seq) {
        super(seq);
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        if (Util.isEmpty(EasemobHolder.getInstance().getImucUid())) {
            msg = new MSG(Boolean.valueOf(false), "IM登录失败");
        } else {
            RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
            long count = refreshMessageOperation.getCountByImucId(EasemobHolder.getInstance().getImucUid());
            boolean exitsUser = false;
            // With 0 rows a new one is built. With 1 row it is kept, unless it is a supplier-type
            // row, which is deleted and rebuilt. With 2 or more rows all of them are deleted and
            // one is rebuilt.
            if (count <= 0) {
                exitsUser = false;
            } else if (count == 1) {
                if (refreshMessageOperation.isWpSupplierTypeByImucId(EasemobHolder.getInstance().getImucUid())) {
                    refreshMessageOperation.delByImucId(EasemobHolder.getInstance().getImucUid());
                    exitsUser = false;
                } else {
                    exitsUser = true;
                }
            } else {//多于一条时全部删除
                refreshMessageOperation.delByImucId(EasemobHolder.getInstance().getImucUid());
                exitsUser = false;
            }

            RefreshMessageObject refreshMessageObject = null;
            if (exitsUser) {
                // If this lookup returns null, the block below still creates the row.
                refreshMessageObject = refreshMessageOperation.queryByImucId(EasemobHolder.getInstance().getImucUid());
            }
            if (refreshMessageObject == null) {
                // The new row takes its nickname and avatar from the shop and its bizId and wid
                // from the global user. The timestamp is the current time in milliseconds, stored
                // as a string.
                refreshMessageObject = new RefreshMessageObject();
                refreshMessageObject.setUser_id(EasemobHolder.getInstance().getImucUid());
                refreshMessageObject.setUser_nickname(VkerApplication.getInstance().getShop().getNickname());
                refreshMessageObject.setUser_head_img(VkerApplication.getInstance().getShop().getAvatar());
                refreshMessageObject.setBizId(GlobalHolder.getHolder().getUser().shop_id);
                refreshMessageObject.setBizTypeId("1");
                refreshMessageObject.setTimestamp(String.valueOf(System.currentTimeMillis()));
                refreshMessageObject.setOnline_wid(GlobalHolder.getHolder().getUser().wid);
                refreshMessageObject.setType("6");
                refreshMessageOperation.addOrUpdateObj(refreshMessageObject);
            }
            // The row returned is the one found or the one just built.
            msg = new MSG(Boolean.valueOf(true), refreshMessageObject);
        }
        return msg;
    }
}
