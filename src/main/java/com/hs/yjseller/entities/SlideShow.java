package com.hs.yjseller.entities;

import java.util.List;

/**
 * Banner of the discover page; also its request (code).
 */
public class SlideShow extends BaseEntities {

    private List<SlideShowImage> image_text;
    private String code;

    public List<SlideShowImage> getImage_text() {
        return image_text;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
