/*
 * Read-only refund status message with four string fields and no setters or constructor, so each
 * getter returns null until something outside the class fills it.
 */
package com.hs.yjseller.entities;

public class RefundStatusMessage extends BaseEntities {

    private String content;
    private String time;
    private String address;
    private String auto_process_time;

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getAuto_process_time() {
        return auto_process_time;
    }
}
