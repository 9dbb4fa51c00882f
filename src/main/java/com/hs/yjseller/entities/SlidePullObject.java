package com.hs.yjseller.entities;

import com.hs.yjseller.view.SlideView;
import java.io.Serializable;

/**
 * Base of list items that can be slid open; keeps the row's SlideView while it is on screen (not
 * stored).
 */
public class SlidePullObject implements Serializable {

    private transient SlideView slideView;

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }
}
