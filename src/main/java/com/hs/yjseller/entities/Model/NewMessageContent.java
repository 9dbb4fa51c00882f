/*
 * A notice row persisted through ORMLite and keyed by notice_id. Its message list is stored as the
 * raw JSON text msgContent and turned into NewMessages objects only when first asked for. Only the
 * annotated string fields reach the table, so after a load the list has to be rebuilt from
 * msgContent.
 */
package com.hs.yjseller.entities.Model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.utils.Util;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * notice_ctime
 * 通知创建时间,时间戳
 * notice_id
 * 通知编号
 * notice_type
 * 通知类型：自定义
 */
@DatabaseTable(tableName = "NewMessageContent")
public class NewMessageContent implements Serializable{

	@DatabaseField
	private String  notice_ctime = null;

	/**
	 * notice_id is the table's primary key, so two notices with the same id map to one record.
	 */
	@DatabaseField(id = true)
	private String  notice_id = null;

	@DatabaseField
	private String  notice_type = null;

	@DatabaseField
	private String msgContent = null;

	@DatabaseField
	private String message_type = null;


	/**
	 * This list has no DatabaseField annotation, so it is never written to the table.
	 */
	private ArrayList<NewMessages> message = null;

	public String getMessage_type() {
		return message_type;
	}


	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}


	public String getNotice_ctime() {
		return notice_ctime;
	}


	public void setNotice_ctime(String notice_ctime) {
		this.notice_ctime = notice_ctime;
	}


	public String getNotice_id() {
		return notice_id;
	}


	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}


	public String getNotice_type() {
		return notice_type;
	}


	public void setNotice_type(String notice_type) {
		this.notice_type = notice_type;
	}


	public String getMsgContent() {
		return msgContent;
	}


	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}


	/**
	 * Parses msgContent with Gson on the first call and caches the result. Once the cache is
	 * filled, later edits to msgContent are not re-read. An empty msgContent leaves null, and
	 * malformed JSON makes Gson throw.
	 */
	public ArrayList<NewMessages> getMessage() {
		if (message==null&&!Util.isEmpty(msgContent)) {
			Gson gson=new Gson();
			message = gson.fromJson(msgContent, new TypeToken<ArrayList<NewMessages>>() {
			}.getType());
		}
		return message;
	}


	/**
	 * Sets the cache directly without touching msgContent, so the stored JSON and the list can
	 * differ.
	 */
	public void setMessage(ArrayList<NewMessages> message) {
		this.message = message;
	}




}
