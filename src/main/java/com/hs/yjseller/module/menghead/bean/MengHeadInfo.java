/*
 * Plain data object, extending BaseObject, that carries income and member count as strings, a
 * guide ActionItem, a page segue and a superNickName string. Each field is exposed through a
 * getter and a setter with no checks or conversion.
 */
package com.hs.yjseller.module.menghead.bean;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.base.BaseObject;

public class MengHeadInfo extends BaseObject {

	/**
	 * Kept as strings, so any number parsing or formatting is left to callers.
	 */
	private String income;//累计收入
	private String members;//会员数量
	private ActionItem guide;
	private GlobalPageSegue segue;
	private String superNickName;
	
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public String getMembers() {
		return members;
	}
	public void setMembers(String members) {
		this.members = members;
	}
	public ActionItem getGuide() {
		return guide;
	}
	public void setGuide(ActionItem guide) {
		this.guide = guide;
	}
	public GlobalPageSegue getSegue() {
		return segue;
	}
	public void setSegue(GlobalPageSegue segue) {
		this.segue = segue;
	}
	public String getSuperNickName() {
		return superNickName;
	}
	public void setSuperNickName(String superNickName) {
		this.superNickName = superNickName;
	}
	
}
