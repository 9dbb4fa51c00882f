/*
 * Groups three lists of Calculate entries, named top, middle and last, around one PictureInfo
 * named desc, each behind a plain getter and setter.
 */
package com.wellatra.library.net.bean.model.Vo.treasure;

import com.wellatra.library.net.bean.model.Calculate;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class CalculateDetailResponse extends BaseObject {

    private List<Calculate> top;

    private PictureInfo desc;

    private List<Calculate> middle;

    private List<Calculate> last;

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object; a list
     * that was never set comes back null.
     */
    public List<Calculate> getTop() {
        return top;
    }

    public void setTop(List<Calculate> top) {
        this.top = top;
    }

    public PictureInfo getDesc() {
        return desc;
    }

    public void setDesc(PictureInfo desc) {
        this.desc = desc;
    }

    public List<Calculate> getMiddle() {
        return middle;
    }

    public void setMiddle(List<Calculate> middle) {
        this.middle = middle;
    }

    public List<Calculate> getLast() {
        return last;
    }

    public void setLast(List<Calculate> last) {
        this.last = last;
    }
}
