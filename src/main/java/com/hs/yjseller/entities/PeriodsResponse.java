/*
 * Pairs a list of DbNumRecordList records with one PictureInfo description. Both are returned as
 * stored, with no null check.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import java.util.List;

public class PeriodsResponse extends BaseEntities {

    private List<DbNumRecordList> dbNumRecordList;
    private PictureInfo desc;

    public List<DbNumRecordList> getDbNumRecordList() {
        return dbNumRecordList;
    }

    public PictureInfo getDesc() {
        return desc;
    }
}
