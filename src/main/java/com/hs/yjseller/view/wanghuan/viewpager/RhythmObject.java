/*
 * A serializable holder for one card's id, date parts and two flags.
 */
package com.hs.yjseller.view.wanghuan.viewpager;

import java.io.Serializable;

/**
 * One card of a RhythmLayout: its id and date, and whether it is today's or the first.
 */
public class RhythmObject implements Serializable {

    private int id;
    /**
     * Month and day are kept as strings, and RhythmLayout shows them as month/day.
     */
    private String month;
    private String day;
    /**
     * When true, RhythmLayout shows a fixed today label and colour in place of the date.
     */
    private boolean today;
    private boolean frist;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isFrist() {
        return frist;
    }

    public void setFrist(boolean frist) {
        this.frist = frist;
    }
}
