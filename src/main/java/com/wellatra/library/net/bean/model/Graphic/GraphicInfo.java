/*
 * Pairs a PictureInfo with a GraphicElement to make one entry of a graphic's detail, and
 * GraphicStatistic keeps a list of these. Both fields start null and change only through their
 * setters.
 */
package com.wellatra.library.net.bean.model.Graphic;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

/**
 * 详细信息元素
 */
public class GraphicInfo extends BaseObject {
    private PictureInfo pictureInfo = null;          //文本信息
    private GraphicElement graphicElement = null;

    public GraphicInfo() {
        this.pictureInfo = null;
        this.graphicElement = null;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public GraphicElement getGraphicElement() {
        return graphicElement;
    }

    public void setGraphicElement(GraphicElement graphicElement) {
        this.graphicElement = graphicElement;
    }

}
