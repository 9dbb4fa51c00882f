/*
 * Response model for a detail page. It carries picture-info blocks for the main picture, title and
 * description, a list of goods items, and a free list of picture infos. It also holds a list of
 * number records, each pairing one time-and-number block with its own list of number blocks. Every
 * accessor only stores or returns the reference it is given.
 */
package com.melnerix.library.net.bean.model;

import com.melnerix.library.net.bean.model.PictureInfo.PictureInfo;
import com.melnerix.library.net.bean.model.Vo.treasure.GoodsInfo;
import com.melnerix.library.net.bean.model.base.BaseObject;

import java.util.List;

public class DBDetailResponse extends BaseObject {
	private List<GetDBNumRecord> dbNumRecordList;
	private PictureInfo pictureInfo, dbDetailTitle, desc;
	private List<GoodsInfo> actionItemList;
	public PictureInfo getPictureInfo() {
		return pictureInfo;
	}
	public void setPictureInfo(PictureInfo pictureInfo) {
		this.pictureInfo = pictureInfo;
	}
	public List<GoodsInfo> getActionItemList() {
		return actionItemList;
	}
	public void setActionItemList(List<GoodsInfo> actionItemList) {
		this.actionItemList = actionItemList;
	}

	public List<PictureInfo> getPictureInfoList() {
		return pictureInfoList;
	}
	public void setPictureInfoList(List<PictureInfo> pictureInfoList) {
		this.pictureInfoList = pictureInfoList;
	}
	/**
	 * Declared after its accessors, which Java allows, and it is the backing field of
	 * getPictureInfoList.
	 */
	private List<PictureInfo> pictureInfoList;
	public List<GetDBNumRecord> getDbNumRecordList() {
		return dbNumRecordList;
	}
	public void setDbNumRecordList(List<GetDBNumRecord> dbNumRecordList) {
		this.dbNumRecordList = dbNumRecordList;
	}
	public PictureInfo getDbDetailTitle() {
		return dbDetailTitle;
	}
	public void setDbDetailTitle(PictureInfo dbDetailTitle) {
		this.dbDetailTitle = dbDetailTitle;
	}


	public PictureInfo getDesc() {
		return desc;
	}
	public void setDesc(PictureInfo desc) {
		this.desc = desc;
	}
	public static class GetDBNumRecord extends BaseObject {
		public PictureInfo dbTimeAndNumInfo;
		public List<PictureInfo> dbNumList;
	}
}
