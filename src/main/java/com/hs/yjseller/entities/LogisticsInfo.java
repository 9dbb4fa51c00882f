/*
 * Carries a tracking step in and a tracking query out. time and context are read-only, while
 * postid, express and order_no are write-only. One instance can hold both halves.
 */
package com.hs.yjseller.entities;

/**
 * One tracking step (time, context); also the tracking request (postid, express, order_no).
 */
public class LogisticsInfo extends BaseEntities {

    private String time;
    private String context;
    private String postid;
    private String express;
    private String order_no;

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
