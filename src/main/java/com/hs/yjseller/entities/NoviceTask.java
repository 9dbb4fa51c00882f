/*
 * Holds one task record as raw strings, with every numeric, status and schedule value kept as text
 * and converted only on demand. The derived getters parse these strings at call time. When parsing
 * fails they fall back to zero, null or the plain form and print the stack trace instead of
 * throwing, so callers never see a parse exception. Nothing is cached: each call re-reads the
 * current field values, so setters may run in any order before the getters.
 */
package com.hs.yjseller.entities;

import com.google.gson.Gson;
import com.hs.yjseller.utils.Util;

import java.io.Serializable;

public class NoviceTask implements Serializable {

    private String icon;
    private String create_time;
    private String update_time;
    private String task_name;
    private String task_status_text;
    private String receive_time;
    private String finish_time;
    private String finance_release_time;
    /**
     * Both finish_num and total_num must be decimal integer strings for getHtmlTaskNameAndNumber
     * to show progress; anything else leaves the progress suffix out.
     */
    private String finish_num;
    private String total_num;
    private String task_flag;
    private String task_type;
    private String task_status;
    private String task_id;
    /**
     * Read as a float by getFloatTaskReward and as trimmed text by getFormatTaskReward.
     */
    private String task_reward;
    /**
     * Expected to hold a JSON object that getTaskSchedule maps onto TaskSchedule.
     */
    private String task_schedule;
    private String task_mode;
    private String shop_id;
    private String receive_no;
    private String finance_no;
    private String wid;
    private String notify_finsh_status;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getTask_reward() {
        return task_reward;
    }

    public void setTask_reward(String task_reward) {
        this.task_reward = task_reward;
    }

    public String getTask_schedule() {
        return task_schedule;
    }

    public void setTask_schedule(String task_schedule) {
        this.task_schedule = task_schedule;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getTask_mode() {
        return task_mode;
    }

    public void setTask_mode(String task_mode) {
        this.task_mode = task_mode;
    }

    public String getTask_status() {
        return task_status;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public String getReceive_no() {
        return receive_no;
    }

    public void setReceive_no(String receive_no) {
        this.receive_no = receive_no;
    }

    public String getFinance_no() {
        return finance_no;
    }

    public void setFinance_no(String finance_no) {
        this.finance_no = finance_no;
    }

    public String getTask_flag() {
        return task_flag;
    }

    public void setTask_flag(String task_flag) {
        this.task_flag = task_flag;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getFinance_release_time() {
        return finance_release_time;
    }

    public void setFinance_release_time(String finance_release_time) {
        this.finance_release_time = finance_release_time;
    }

    public String getFinish_num() {
        return finish_num;
    }

    public void setFinish_num(String finish_num) {
        this.finish_num = finish_num;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getTask_status_text() {
        return task_status_text;
    }

    public void setTask_status_text(String task_status_text) {
        this.task_status_text = task_status_text;
    }

    public String getNotify_finsh_status() {
        return notify_finsh_status;
    }

    public void setNotify_finsh_status(String notify_finsh_status) {
        this.notify_finsh_status = notify_finsh_status;
    }

    /**
     * 获取任务和进度的html格式
     *
     * @return
     */
    public String getHtmlTaskNameAndNumber() {
        // Both counters start at zero so that a failed parse falls through to the name-only form,
        // since the branch below needs totalInt above zero.
        int finishInt = 0;
        int totalInt = 0;
        try {
            // finish_num is parsed first; if it fails, total_num is never parsed and totalInt
            // stays 0, so the progress suffix is dropped even when total_num is valid.
            finishInt = Integer.parseInt(finish_num);
            totalInt = Integer.parseInt(total_num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The progress suffix appears only for task types "1", "2" and "6" with a positive total;
        // e.g. finish "3", total "5", type "2" gives the name in black followed by " (3/5)" in
        // grey, while type "3" gives the name alone.
        if (totalInt > 0 && ("1".equals(task_type) || "2".equals(task_type) || "6".equals(task_type))) {
            StringBuilder sb = new StringBuilder();
            sb.append("<font color='#000000'>").append(Util.isEmptyString(task_name)).append("</font>")
                    .append(" <font color='#9a9a9a'>(").append(finishInt).append("/").append(totalInt)
                    .append(")</font>");
            return sb.toString();
        }
        return "<font color='#000000'>" + Util.isEmptyString(task_name) + "</font>";
    }

    /**
     * Returns 0.0 when task_reward is null or not a number, so a zero result cannot tell a missing
     * reward from a real zero.
     */
    public float getFloatTaskReward() {
        float rewarFloat = 0.0f;
        try {
            rewarFloat = Float.parseFloat(task_reward);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rewarFloat;
    }

    /**
     * Returns 0 for null or non-numeric task_type, since Integer.parseInt throws on both and the
     * exception is caught here.
     */
    public int getTaskTypeInt() {
        int reInt = 0;
        try {
            reInt = Integer.parseInt(task_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reInt;
    }

    /**
     * Same fallback to 0 as getTaskTypeInt, applied to task_mode.
     */
    public int getTaskModeInt() {
        int reInt = 0;
        try {
            reInt = Integer.parseInt(task_mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reInt;
    }

    /**
     * Builds a fresh Gson on each call and returns null when the field is empty or the JSON does
     * not fit TaskSchedule, so callers must null-check.
     */
    public TaskSchedule getTaskSchedule() {
        if (!Util.isEmpty(task_schedule)) {
            try {
                return new Gson().fromJson(task_schedule, TaskSchedule.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 任务是否存在
     *
     * @return
     */
    public boolean isTaskExist() {
        // Only status "0" or "1" counts as an existing task; null or any other value gives false.
        return "0".equals(task_status) || "1".equals(task_status);
    }

    public String getFormatTaskReward() {
        String numStr = task_reward;
        // Trimming runs only when a dot sits after position 0, so "100" keeps its zeros and ".5"
        // is left untouched.
        if (numStr != null && numStr.indexOf(".") > 0) {
            // The reluctant 0+? still grows until it reaches the end, so all trailing zeros go:
            // "12.500" becomes "12.5", and "12.00" becomes "12." before the next line drops the
            // dot to give "12".
            numStr = numStr.replaceAll("0+?$", "");//去掉多余的0
            numStr = numStr.replaceAll("[.]$", "");
        }
        return Util.isEmptyString(numStr);
    }
}
