/*
 * Holds one task record entirely as strings, with derived getters that turn those strings into
 * numbers, a display label, a trimmed reward text, a parsed TaskSchedule and a status check.
 * Numeric parsing happens on each call, and any failure falls back to 0 after printing the stack
 * trace, so 0 stands for both a real zero and an unreadable value. Nothing is cached, so each
 * derived getter reads the current field values.
 */
package com.wellatra.indiana.entities;

import com.google.gson.Gson;
import com.wellatra.indiana.utils.Util;

import java.io.Serializable;

public class NoviceTask implements Serializable {

	private String	task_id;			// 任务id
	private String	shop_id;
	private String	wid;
	private String	task_reward;		// 任务奖励
	private String	task_schedule;		// 任务进度说明
	private String	task_name;			// 任务名字
	private String	task_type;			// 任务类型
	private String	task_mode;			// 任务方式
	private String	task_status;		// 任务状态
	private String	receive_no;			// 领取通知单号
	private String	finance_no;			// 财务通知单号
	private String	task_flag;			// 任务标志
	private String	create_time;		// 服务端创建时间
	private String	update_time;		// 服务端更新时间
	private String	receive_time;		// 领取时间 status = 1 时有
	private String	finish_time;		// 完成时间 status = 2 时有
	private String	finance_release_time;	// 财务释放时间
	private String	finish_num;			// 完成数
	private String	total_num;			// 总数
	private String	task_status_text;
	private String	notify_finsh_status;
	private String	icon;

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
	 * Both parses share one try block. If finish_num fails, total_num is never parsed, tot stays 0
	 * and no counter is shown; if only total_num fails, tot is also 0.
	 */
	public String getHtmlTaskNameAndNumber() {
		int fin = 0;
		int tot = 0;
		try {
			fin = Integer.parseInt(this.finish_num);
			tot = Integer.parseInt(this.total_num);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String htmlTaskNameAndNumber;
		// The counter is added only when tot is positive and task_type is "1", "2" or "6". For
		// example, name Share with finish_num "1", total_num "3" and type "2" gives the black name
		// followed by a grey "(1/3)".
		if (tot > 0 && ("1".equals(task_type) || "2".equals(task_type) || "6".equals(task_type))) {
			htmlTaskNameAndNumber = "<font color='#000000'>" + Util.isEmptyString(task_name) + "</font>"
					+ " <font color='#9a9a9a'>(" + fin + "/" + tot
					+ ")</font>";
		} else {
			htmlTaskNameAndNumber = "<font color='#000000'>" + Util.isEmptyString(task_name) + "</font>";
		}
		return htmlTaskNameAndNumber;
	}

	/**
	 * Trims trailing zeros after a decimal point: "10.50" gives "10.5", and "12.00" gives "12."
	 * and then "12", while "100" has no point and stays "100".
	 */
	public String getFormatTaskReward() {
		String fr = this.task_reward;
		String rewrd = fr;
		// indexOf > 0 requires a point that is not the first character, so ".50" is left
		// unchanged; the point check also keeps the zeros of whole numbers from being stripped.
		if (fr != null && fr.indexOf(".") > 0) {
			// 去掉小数部分末尾的0和多余的小数点
			rewrd = fr.replaceAll("0+?$", "");
			rewrd = rewrd.replaceAll("[.]$", "");
		}
		return Util.isEmptyString(rewrd);
	}

	/**
	 * Float.parseFloat throws NullPointerException on null and NumberFormatException on bad text;
	 * both are caught, giving 0.
	 */
	public float getFloatTaskReward() {
		float f = 0;
		try {
			f = Float.parseFloat(this.task_reward);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}

	/**
	 * Same 0 fallback as getFloatTaskReward, so an unparseable task_type reads as type 0.
	 */
	public int getTaskTypeInt() {
		int i = 0;
		try {
			i = Integer.parseInt(this.task_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	public int getTaskModeInt() {
		int i = 0;
		try {
			i = Integer.parseInt(this.task_mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Returns null when task_schedule is empty or fails to parse, so callers must check for null;
	 * a new Gson is built on each call.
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
	 * 任务是否过期还没到时间未开始
	 */
	public boolean isTaskExist() {
		// "0".equals(...) does not throw on a null task_status; null and any other value,
		// including "2", give false.
		return "0".equals(task_status) || "1".equals(task_status);
	}

}
