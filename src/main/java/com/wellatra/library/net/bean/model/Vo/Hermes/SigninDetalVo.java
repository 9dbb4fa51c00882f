/*
 * Carries a list of PictureInfo entries, two single PictureInfo values and two int fields, read
 * and written through plain accessors that store and return the same references without copying or
 * checking them.
 */
package com.wellatra.library.net.bean.model.Vo.Hermes;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class SigninDetalVo extends BaseObject {

	private List<PictureInfo> orderIncomeList = null;

	private PictureInfo signinInfo = null;
	
	private PictureInfo taskIncome = null;

	/**
	 * An int that defaults to 0, so a stored 0 cannot be told apart from a value that was never
	 * set; taskStatus below behaves the same way.
	 */
	private int signInId = 0;

	private int taskStatus = 0;

	public List<PictureInfo> getOrderIncomeList() {
		return orderIncomeList;
	}

	public void setOrderIncomeList(List<PictureInfo> orderIncomeList) {
		this.orderIncomeList = orderIncomeList;
	}

	public PictureInfo getSigninInfo() {
		return signinInfo;
	}

	public void setSigninInfo(PictureInfo signinInfo) {
		this.signinInfo = signinInfo;
	}

	public PictureInfo getTaskIncome() {
		return taskIncome;
	}

	public void setTaskIncome(PictureInfo taskIncome) {
		this.taskIncome = taskIncome;
	}

	public int getSignInId() {
		return signInId;
	}

	public void setSignInId(int signInId) {
		this.signInId = signInId;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	
}
