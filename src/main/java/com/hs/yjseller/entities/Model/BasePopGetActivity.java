/*
 * Read-only serializable values of an activity: an id, a type number, a rule text, start and end
 * values as longs, and two float amounts. With no setters, every numeric field keeps its 0
 * initializer and each string stays null unless filled by other means.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class BasePopGetActivity implements Serializable {
    private String activeId;
    private int _activeTpye_ = 0;
    private String activeRule;
    private long activeStartTime = 0;
    private long activeEndTime = 0;
    private float activeBudgetLeft = 0;
    private float newAccountBonusMoney1 = 0;

    public String getActiveId() {
        return activeId;
    }

    public int get_activeTpye_() {
        return _activeTpye_;
    }

    public String getActiveRule() {
        return activeRule;
    }

    public long getActiveStartTime() {
        return activeStartTime;
    }

    public long getActiveEndTime() {
        return activeEndTime;
    }

    public float getActiveBudgetLeft() {
        return activeBudgetLeft;
    }

    public float getNewAccountBonusMoney1() {
        return newAccountBonusMoney1;
    }
}
