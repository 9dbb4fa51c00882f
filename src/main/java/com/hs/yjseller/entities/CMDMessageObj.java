/*
 * Holds a message object: a string type, three CustomerService references named supply,
 * fromCusService and toCusService, a customerTransferId, a list of message strings and a long
 * timestamp. All members are plain holders with no checks; the references and the list stay null
 * until set.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class CMDMessageObj extends BaseEntities {
    private String type;
    private CustomerService supply;
    private CustomerService fromCusService;
    private CustomerService toCusService;
    private String customerTransferId;
    /**
     * The setter keeps the passed list itself, so later changes to that list show here.
     */
    private List<String> msg;
    /**
     * A long, so values beyond int range fit; it reads 0 until set, so callers can't tell an unset
     * timestamp from a real 0.
     */
    private long msgTimeStamp;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CustomerService getSupply() {
        return supply;
    }

    public void setSupply(CustomerService supply) {
        this.supply = supply;
    }

    public CustomerService getFromCusService() {
        return fromCusService;
    }

    public void setFromCusService(CustomerService fromCusService) {
        this.fromCusService = fromCusService;
    }

    public CustomerService getToCusService() {
        return toCusService;
    }

    public void setToCusService(CustomerService toCusService) {
        this.toCusService = toCusService;
    }

    public String getCustomerTransferId() {
        return customerTransferId;
    }

    public void setCustomerTransferId(String customerTransferId) {
        this.customerTransferId = customerTransferId;
    }

    public List<String> getMsg() {
        return msg;
    }

    public void setMsg(List<String> msg) {
        this.msg = msg;
    }

    public long getMsgTimeStamp() {
        return msgTimeStamp;
    }

    public void setMsgTimeStamp(long msgTimeStamp) {
        this.msgTimeStamp = msgTimeStamp;
    }
}
