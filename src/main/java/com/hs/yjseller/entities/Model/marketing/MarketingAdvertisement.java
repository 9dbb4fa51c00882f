/*
 * Describes one advertisement entry: an image, a link type with an ActivityMeterials value, a
 * name, a summary, a send time, a display style and an id. SubscriptionMsgContent parses lists of
 * these from JSON, and CategoryBrand groups them.
 */
package com.hs.yjseller.entities.Model.marketing;

import java.io.Serializable;

public class MarketingAdvertisement implements Serializable {
    private String img = null;
    /**
     * link_type and show_style are primitive ints, so both read 0 when absent from the data.
     */
    private int link_type;
    /**
     * value is an ActivityMeterials object and is null when no value is supplied.
     */
    private ActivityMeterials value = null;
    private String name = null;
    private String summary = null;
    /**
     * send_time is a long, so a timestamp beyond the int range still fits; it reads 0 when never
     * set.
     */
    private long send_time;
    private int show_style;
    private String id = null;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public ActivityMeterials getValue() {
        return value;
    }

    public void setValue(ActivityMeterials value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public int getShow_style() {
        return show_style;
    }

    public void setShow_style(int show_style) {
        this.show_style = show_style;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
