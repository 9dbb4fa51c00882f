/*
 * Groups three sub-tasks (address, make-order and bond-card) and reports a flag for each.
 * isAddressSubTask and isBondCardSubTask return true only when the sub-task exists and its status
 * is the string "1". isMakeOrderSubTask defers to the sub-task's own check. A missing sub-task
 * gives false in all three.
 */
package com.hs.yjseller.entities;

import java.io.Serializable;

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

    public boolean isAddressSubTask() {
        boolean reb=false;
        if(addressSubTask!=null&&"1".equals(addressSubTask.getStatus())){
            reb=true;
        }
        return reb;
    }

    public boolean isMakeOrderSubTask() {
        boolean reb=false;
        if(makeOrderSubTask!=null&&makeOrderSubTask.isMakeOrderSubTask()){
            reb=true;
        }
        return reb;
    }

    public boolean isBondCardSubTask() {
        boolean reb=false;
        if(bondCardSubTask!=null&&"1".equals(bondCardSubTask.getStatus())){
            reb=true;
        }
        return reb;
    }
}
