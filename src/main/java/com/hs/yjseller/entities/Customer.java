/*
 * Describes one customer entry by five strings: an imuc id, a transfer id, the name of the service
 * it came from, a message and a service session id. It is the element type of both lists in
 * CusServiceHeartBeat, so the same fields serve entries in transferIns and in newSessions.
 */
package com.hs.yjseller.entities;

public class Customer extends BaseEntities {
    private String customerImucId;
    /**
     * No field is required here, and any of them may be null when read.
     */
    private String customerTransferId;
    private String fromCusServiceName;
    private String msg;
    private String serviceSessionId;

    public String getCustomerImucId() {
        return customerImucId;
    }

    public void setCustomerImucId(String customerImucId) {
        this.customerImucId = customerImucId;
    }

    public String getCustomerTransferId() {
        return customerTransferId;
    }

    public void setCustomerTransferId(String customerTransferId) {
        this.customerTransferId = customerTransferId;
    }

    public String getFromCusServiceName() {
        return fromCusServiceName;
    }

    public void setFromCusServiceName(String fromCusServiceName) {
        this.fromCusServiceName = fromCusServiceName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getServiceSessionId() {
        return serviceSessionId;
    }

    public void setServiceSessionId(String serviceSessionId) {
        this.serviceSessionId = serviceSessionId;
    }
}
