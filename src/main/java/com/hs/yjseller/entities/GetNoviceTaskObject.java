/*
 * Carries two strings, type and task_mode, each with a plain getter and setter and no validation;
 * both start null.
 */
package com.hs.yjseller.entities;

public class GetNoviceTaskObject extends BaseEntities {
    private String type;
    private String task_mode;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTask_mode() {
        return task_mode;
    }

    public void setTask_mode(String task_mode) {
        this.task_mode = task_mode;
    }
}
