package com.hs.yjseller.chatting;

import java.io.Serializable;

/**
 * What a tapped part of a multi-article message stands for: the row (position), the article in it
 * (index, 0 for the first), its texts, picture and link, and the segue JSON to open, if any.
 */
public class MultiClickObject implements Serializable {
    private int position;
    private int index;
    private String title;
    private String message;
    private String imageUrl;
    private String url;
    private String segue;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
    }
}
