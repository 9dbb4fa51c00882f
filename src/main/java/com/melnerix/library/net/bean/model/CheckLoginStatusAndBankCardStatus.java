/*
 * Data holder for the logged-in user's phone number and bank-card status code; its BeanName value
 * makes Protocols build the request path segment checkLoginStatusAndBankCardStatus.
 */
package com.melnerix.library.net.bean.model;

import com.melnerix.library.net.annotation.BeanName;
import com.melnerix.library.net.bean.model.base.FxFdBaseObject;

@BeanName("CheckLoginStatusAndBankCardStatus")
public class CheckLoginStatusAndBankCardStatus extends FxFdBaseObject {
	private String telephone;
	/**
	 * Raw int status code from the server; the shown code gives its values no meaning.
	 */
	private int isPdBankCardStatus;

	/**
	 * 登录用户的手机号
	 */
	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telePhone) {
		this.telephone = telePhone;
	}

	/**
	 * 登录用户的银行卡状态
	 */
	public int isPdBankCardStatus() {
		return isPdBankCardStatus;
	}

	public void setIsPdBankCardStatus(int isPdBankCardStatus) {
		this.isPdBankCardStatus = isPdBankCardStatus;
	}

}
