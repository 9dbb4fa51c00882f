/*
 * Holds wId, title, findType and page. title and findType can also be read back, while wId and
 * page are write-only here.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("getDBRecord")
public class GetDBRecordRequest extends BaseObject {
    /**
     * A long here, unlike the String wId in DBBaseRequest and GetMyDuoBaoRequest.
     */
    private long wId;
    private String title;
    private int findType;
    /**
     * Defaults to 0 until setPage runs, and no range check is made.
     */
    private int page;

    public void setwId(long wId) {
        this.wId = wId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFindType() {
        return findType;
    }

    public void setFindType(int findType) {
        this.findType = findType;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
