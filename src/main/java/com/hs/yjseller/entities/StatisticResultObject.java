/*
 * One point of a statistics result; x and static_num are both strings, so any numeric parsing is
 * left to whoever reads them.
 */
package com.hs.yjseller.entities;

public class StatisticResultObject extends BaseEntities {

    private String x;
    private String static_num;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getStatic_num() {
        return static_num;
    }

    public void setStatic_num(String static_num) {
        this.static_num = static_num;
    }
}
