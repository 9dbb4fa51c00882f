/*
 * Holds a sign-in task id with its picture info. The constructor sets them to 0 and null, so both
 * read as unset until a setter runs.
 */
package com.wellatra.library.net.bean.model.Business.Hermes;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

public class SigninInfo extends BaseObject {
	private int taskId;
	private PictureInfo pictureInfo;
	
	public SigninInfo(){
		taskId = 0;
		pictureInfo = null;
	}
	
	public int getTaskId() {
		return taskId;
	}
	public void setTaskId(int intaskId) {
		taskId = intaskId;
	}
	public PictureInfo getPictureInfo() {
		return pictureInfo;
	}

	public void setPictureInfo(PictureInfo pictureInfo) {
		this.pictureInfo = pictureInfo;
	}

}
