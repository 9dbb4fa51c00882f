/*
 * Holds two strings, scenario and wid, each with a plain getter and setter; both stay null until
 * set.
 */
package com.hs.yjseller.entities;

public class GetBeginnerProfitDoodsDetailObject extends BaseEntities {
    private String scenario;
    private String wid;

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
