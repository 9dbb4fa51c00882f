/*
 * Reply holder with a status PictureInfo, two lists of Action and a list of DuoBaoDetail, each
 * with a getter and a setter. It does not extend BaseObject, so unlike the beans around it, it is
 * not Serializable, has no toJson, and its toString is Object's.
 */
package com.wellatra.library.net.bean.response;

import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

/**
 * The fields are package-private, so classes in this package can read them without the getters.
 */
public class PayDetailResponse {

	PictureInfo status;
	List<Action> actionList;
	List<Action> bottomActionList;
	/**
	 * The field is named DBDetail with a capital D. The setter's parameter differs only in the
	 * case of its first letter, so DBDetail = dBDetail assigns the field without a this prefix.
	 */
	List<DuoBaoDetail> DBDetail;

	public void setStatus(PictureInfo status) {
		this.status = status;
	}

	public void setActionList(List<Action> actionList) {
		this.actionList = actionList;
	}

	public void setBottomActionList(List<Action> bottomActionList) {
		this.bottomActionList = bottomActionList;
	}

	public void setDBDetail(List<DuoBaoDetail> dBDetail) {
		DBDetail = dBDetail;
	}

	public PictureInfo getStatus() {
		return status;
	}

	public List<Action> getActionList() {
		return actionList;
	}

	public List<Action> getBottomActionList() {
		return bottomActionList;
	}

	public List<DuoBaoDetail> getDBDetail() {
		return DBDetail;
	}

}
