/*
 * Filter and sort values: a nickname, an order field, a channel, a start and end time and a mobile
 * number. Each is a String with a plain getter and setter.
 */
package com.hs.yjseller.entities;

public class GetShopUsersObject extends BaseEntities {
    private String nick;
    private String orderfield;
    private String channel;
    /**
     * Start and end times are stored as text; nothing here parses them or checks that start_time
     * comes before end_time.
     */
    private String start_time;
    private String end_time;
    /**
     * mobile is kept as a String, so leading zeros or a plus sign stay exactly as given.
     */
    private String mobile;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getOrderfield() {
        return orderfield;
    }

    public void setOrderfield(String orderfield) {
        this.orderfield = orderfield;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
