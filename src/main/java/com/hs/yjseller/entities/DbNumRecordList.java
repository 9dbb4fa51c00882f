/*
 * Serializable pair of one PictureInfo, read mainly for its time, and a list of PictureInfo
 * entries, one per record; the setters store the given references and the getters return them.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.io.Serializable;
import java.util.List;

public class DbNumRecordList implements Serializable {

    private PictureInfo dbTimeAndNumInfo;//主要取时间属性

    private List<PictureInfo> dbNumList;//每一条的属性

    public PictureInfo getDbTimeAndNumInfo() {
        return dbTimeAndNumInfo;
    }

    public void setDbTimeAndNumInfo(PictureInfo dbTimeAndNumInfo) {
        this.dbTimeAndNumInfo = dbTimeAndNumInfo;
    }

    public List<PictureInfo> getDbNumList() {
        return dbNumList;
    }

    public void setDbNumList(List<PictureInfo> dbNumList) {
        this.dbNumList = dbNumList;
    }
}
