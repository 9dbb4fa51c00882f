package com.hs.yjseller.entities;

public class CusServiceHeartBeat extends BaseEntities {
    private String transferIns;
    private String newSessions;

    public String getTransferIns() {
        return transferIns;
    }

    public void setTransferIns(String transferIns) {
        this.transferIns = transferIns;
    }

    public String getNewSessions() {
        return newSessions;
    }

    public void setNewSessions(String newSessions) {
        this.newSessions = newSessions;
    }
}
