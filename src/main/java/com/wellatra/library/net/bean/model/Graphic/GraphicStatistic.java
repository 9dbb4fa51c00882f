/*
 * Holds statistic-chart data: header tip text as a list of lists of strings, a list of GraphicInfo
 * entries for the body and one action for navigation. Each field starts null, and the constructor
 * sets them null again, so callers must null-check every getter.
 */
package com.wellatra.library.net.bean.model.Graphic;

import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

/**
 * 统计图类型数据
 */
public class GraphicStatistic extends BaseObject {
    //顶部说明文字
    private List<List<String>> graphicTips = null;

    //内容部分
    private List<GraphicInfo> graphicInfo = null;

    //跳转
    private Action action = null;

    public GraphicStatistic() {
        this.graphicTips = null;
        this.graphicInfo = null;
        this.action = null;
    }

    public List<List<String>> getGraphicTips() {
        return graphicTips;
    }

    public void setGraphicTips(List<List<String>> graphicTips) {
        this.graphicTips = graphicTips;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<GraphicInfo> getGraphicInfo() {
        return graphicInfo;
    }

    public void setGraphicInfo(List<GraphicInfo> graphicInfo) {
        this.graphicInfo = graphicInfo;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

}
