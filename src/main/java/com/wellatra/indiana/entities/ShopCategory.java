/*
 * Data holder for a shop category: a vd_aid, one parent ClassifyInfo and the list of its child
 * ClassifyInfo entries, read and written only through plain accessors.
 */
package com.wellatra.indiana.entities;

import java.util.List;
import com.hs.yjseller.entities.ClassifyInfo;

public class ShopCategory extends BaseEntities {

    private String vd_aid;
    private ClassifyInfo ParentClassify;
    /**
     * The capitalised field names are used as they stand, and the setters take parameters of the
     * same name.
     */
    private List<ClassifyInfo> ChildClassifys;

    public String getVd_aid() {
        return vd_aid;
    }

    public void setVd_aid(String vd_aid) {
        this.vd_aid = vd_aid;
    }

    public ClassifyInfo getParentClassify() {
        return ParentClassify;
    }

    public void setParentClassify(ClassifyInfo ParentClassify) {
        this.ParentClassify = ParentClassify;
    }

    public List<ClassifyInfo> getChildClassifys() {
        return ChildClassifys;
    }

    public void setChildClassifys(List<ClassifyInfo> ChildClassifys) {
        this.ChildClassifys = ChildClassifys;
    }


}
