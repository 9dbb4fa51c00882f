/*
 * Carries two lists of Customer objects, transferIns and newSessions, kept separate. Each getter
 * returns the stored list itself, which is null if it was never set.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class CusServiceHeartBeat extends BaseEntities {
    private List<Customer> transferIns;
    private List<Customer> newSessions;

    public List<Customer> getTransferIns() {
        return transferIns;
    }

    public void setTransferIns(List<Customer> transferIns) {
        this.transferIns = transferIns;
    }

    public List<Customer> getNewSessions() {
        return newSessions;
    }

    public void setNewSessions(List<Customer> newSessions) {
        this.newSessions = newSessions;
    }
}
