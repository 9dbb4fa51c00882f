/*
 * Tracks progress of three sub-tasks: adding an address, placing an order and binding a bank card.
 * Each is* check treats a missing sub-task as not done. The address and card checks read a status
 * string, while the order check defers to MakeOrderSubTask.
 */
package com.wellatra.indiana.entities;

import java.io.Serializable;
import com.hs.yjseller.entities.AddressSubTask;
import com.hs.yjseller.entities.BondCardSubTask;
import com.hs.yjseller.entities.MakeOrderSubTask;

/**
 * 任务进度
 */
public class TaskSchedule implements Serializable {

    private AddressSubTask addressSubTask;
    private MakeOrderSubTask makeOrderSubTask;
    private BondCardSubTask bondCardSubTask;

    public AddressSubTask getAddressSubTask() {
        return addressSubTask;
    }

    public void setAddressSubTask(AddressSubTask addressSubTask) {
        this.addressSubTask = addressSubTask;
    }

    public MakeOrderSubTask getMakeOrderSubTask() {
        return makeOrderSubTask;
    }

    public void setMakeOrderSubTask(MakeOrderSubTask makeOrderSubTask) {
        this.makeOrderSubTask = makeOrderSubTask;
    }

    public BondCardSubTask getBondCardSubTask() {
        return bondCardSubTask;
    }

    public void setBondCardSubTask(BondCardSubTask bondCardSubTask) {
        this.bondCardSubTask = bondCardSubTask;
    }

    /**
     * 添加地址
     */
    public boolean isAddressSubTask() {
        boolean reb = false;
        // Only a status of exactly "1" counts as done; any other value, or no sub-task, gives
        // false.
        if (addressSubTask != null && "1".equals(addressSubTask.getStatus())) {
            reb = true;
        }
        return reb;
    }

    /**
     * 下单
     */
    public boolean isMakeOrderSubTask() {
        boolean reb = false;
        // Delegates the completion rule to the sub-task's own isMakeOrderSubTask.
        if (makeOrderSubTask != null && makeOrderSubTask.isMakeOrderSubTask()) {
            reb = true;
        }
        return reb;
    }

    /**
     * 绑定银行卡
     */
    public boolean isBondCardSubTask() {
        boolean reb = false;
        if (bondCardSubTask != null && "1".equals(bondCardSubTask.getStatus())) {
            reb = true;
        }
        return reb;
    }


}
