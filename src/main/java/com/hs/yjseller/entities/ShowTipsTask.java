/*
 * Holds one guide's position in its pages. The page list is set after construction,
 * autoAddCurrentIndex steps forward by one, and isOver compares the index with the page count.
 * Every page lookup goes through one bounds check, so a null list or an index outside the list
 * gives null rather than an exception.
 */
package com.hs.yjseller.entities;

import java.util.List;

/**
 * A running guide of a beginner task or lesson: its pages and the page shown now. taskType 0 is a
 * task, any other a lesson; taskId 6 is the apprentice task.
 */
public class ShowTipsTask {

    private int taskId;
    private int taskType;
    /**
     * Zero-based index into list of the page shown now; only autoAddCurrentIndex moves it, by one
     * each call, and nothing caps it at the list size.
     */
    private int currentIndex;
    private int leftTaskCount;
    private String task_reward;
    private List<ShowTipsObject> list;

    public int getTaskId() {
        return taskId;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getLeftTaskCount() {
        return leftTaskCount;
    }

    public String getTask_reward() {
        return task_reward;
    }

    public List<ShowTipsObject> getList() {
        return list;
    }

    public void setList(List<ShowTipsObject> list) {
        this.list = list;
    }

    public static final int SHOU_TU_TASK_ID = 6;

    public ShowTipsTask(int taskId, int taskType, int currentIndex, int leftTaskCount, String task_reward) {
        this.taskId = taskId;
        this.taskType = taskType;
        this.currentIndex = currentIndex;
        this.leftTaskCount = leftTaskCount;
        this.task_reward = task_reward;
    }

    public int getListSize() {
        // A list that has not been set yet counts as zero pages.
        return list == null ? 0 : list.size();
    }

    public void autoAddCurrentIndex() {
        currentIndex++;
    }

    /**
     * True once the last page is shown.
     */
    public boolean isOver() {
        // With three pages, index 2 is the last: 2 >= 3 - 1. With no pages the bound is -1, so
        // index 0 or above already reports over.
        return currentIndex >= getListSize() - 1;
    }

    public boolean isTask() {
        return taskType == 0;
    }

    public boolean isShouTuTask() {
        return taskId == SHOU_TU_TASK_ID;
    }

    public ShowTipsObject getCurrentShowTipsObject() {
        return getShowTipsObject(currentIndex);
    }

    public ShowTipsObject getPreviousShowTipsObject() {
        // At index 0 this asks for -1, which the bounds check below turns into null.
        return getShowTipsObject(currentIndex - 1);
    }

    private ShowTipsObject getShowTipsObject(int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }
}
