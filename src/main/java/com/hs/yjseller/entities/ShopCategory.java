/*
 * Pairs a parent category with its list of child categories under a vd_aid. The class holds only
 * getters and setters, and the child list is stored and returned exactly as passed in.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class ShopCategory extends BaseEntities {

    private String vd_aid;
    private ClassifyInfo ParentClassify;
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

    public void setParentClassify(ClassifyInfo parentClassify) {
        ParentClassify = parentClassify;
    }

    public List<ClassifyInfo> getChildClassifys() {
        return ChildClassifys;
    }

    public void setChildClassifys(List<ClassifyInfo> childClassifys) {
        ChildClassifys = childClassifys;
    }
}
