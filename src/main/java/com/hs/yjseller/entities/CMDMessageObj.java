package com.hs.yjseller.entities;

public class CMDMessageObj extends BaseEntities {
    private String type;
    private String supply;
    private String fromCusService;
    private String toCusService;
    private String customerTransferId;
    private String msg;
    private long msgTimeStamp;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSupply() {
        return supply;
    }

    public void setSupply(String supply) {
        this.supply = supply;
    }

    public String getFromCusService() {
        return fromCusService;
    }

    public void setFromCusService(String fromCusService) {
        this.fromCusService = fromCusService;
    }

    public String getToCusService() {
        return toCusService;
    }

    public void setToCusService(String toCusService) {
        this.toCusService = toCusService;
    }

    public String getCustomerTransferId() {
        return customerTransferId;
    }

    public void setCustomerTransferId(String customerTransferId) {
        this.customerTransferId = customerTransferId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getMsgTimeStamp() {
        return msgTimeStamp;
    }

    public void setMsgTimeStamp(long msgTimeStamp) {
        this.msgTimeStamp = msgTimeStamp;
    }
}
