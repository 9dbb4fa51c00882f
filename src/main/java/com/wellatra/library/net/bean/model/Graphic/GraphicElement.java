/*
 * Holds a list of Float values plus line and point colors as Strings, exposed through getters
 * only.
 */
package com.wellatra.library.net.bean.model.Graphic;

import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class GraphicElement extends BaseObject {
    /**
     * The getter returns the stored list itself, so the caller sees, and may change, the same
     * instance.
     */
    private List<Float> pointer;
    private String lineColor;
    private String pointColor;

    public List<Float> getPointer() {
        return pointer;
    }

    public String getLineColor() {
        return lineColor;
    }

    public String getPointColor() {
        return pointColor;
    }
}
