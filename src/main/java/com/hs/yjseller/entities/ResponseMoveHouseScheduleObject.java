/*
 * Read-only progress reply with schedule, tasknumber and time, all strings without setters, so
 * each reads null until filled from outside.
 */
package com.hs.yjseller.entities;

public class ResponseMoveHouseScheduleObject extends BaseEntities {

    private String schedule; // fraction done, "0.5" is half
    private String tasknumber;
    private String time;

    public String getSchedule() {
        return schedule;
    }

    public String getTasknumber() {
        return tasknumber;
    }

    public String getTime() {
        return time;
    }
}
