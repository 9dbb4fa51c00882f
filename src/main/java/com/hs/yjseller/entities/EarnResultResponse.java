/*
 * Holds the result of an earning task as server strings plus a map of WebViewShare entries, and
 * derives a task name and several yes-no checks from them. Each check puts the fixed code literal
 * on the left of equals, so a null field yields false or the default name rather than throwing.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Model.WebViewShare;

import java.util.HashMap;

public class EarnResultResponse extends BaseEntities {

    private String message;
    private String price;
    private String task_status;
    private String task_type;
    private String is_bonus;
    private String left_task_count;
    private HashMap<String,WebViewShare> share_info;

    public String getIs_bonus() {
        return is_bonus;
    }

    public void setIs_bonus(String is_bonus) {
        this.is_bonus = is_bonus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTask_status() {
        return task_status;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public HashMap<String, WebViewShare> getShare_info() {
        return share_info;
    }

    public void setShare_info(HashMap<String, WebViewShare> share_info) {
        this.share_info = share_info;
    }

    public String getLeft_task_count() {
        return left_task_count;
    }

    public void setLeft_task_count(String left_task_count) {
        this.left_task_count = left_task_count;
    }

    public String getTaskName() {
        // Default name, returned for null, "4" or any code not listed below; only "1", "2", "3"
        // and "5" map to other names.
        String taskName = "收个爱徒";
        if ("1".equals(task_type)) {
            taskName = "完善店铺资料";
        } else if ("2".equals(task_type)) {
            taskName = "装修店铺";
        } else if ("3".equals(task_type)) {
            taskName = "代销商品";
        } else if ("5".equals(task_type)) {
            taskName = "1元购物";
        }
        return taskName;
    }

    /**
     * The completed and study-completed checks test is_bonus for "1" and "0" respectively, so a
     * null or any other value makes both false.
     */
    public boolean isTaskCompleted() {
        return "1".equals(is_bonus);
    }
    public boolean isStudyCompleted(){
        return "0".equals(is_bonus);
    }
    public boolean isTaskYiYuanGouWu(){
        return "5".equals(task_type);
    }
    public boolean isLeftTaskCountZero(){

        // A count that Util.isEmpty reports as empty returns false. Otherwise only the exact text
        // "0" returns true, so "00" returns false.
        if (Util.isEmpty(left_task_count)){
            return false;
        }else {
              return  "0".equals(left_task_count) ? true : false;
        }
    }
}
