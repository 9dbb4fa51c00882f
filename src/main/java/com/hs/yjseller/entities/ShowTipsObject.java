package com.hs.yjseller.entities;

/**
 * One page of a guide: either images (back, front, close button place) or a tip pointing at a view
 * (viewId, number, title, description). viewId -1 means no view.
 */
public class ShowTipsObject {

    private int viewId = -1;
    private String number;
    private String title;
    private String description;
    private int closeBtnLocation;
    private String backImageUrl;
    private String frontImageUrl;

    public int getViewId() {
        return viewId;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getCloseBtnLocation() {
        return closeBtnLocation;
    }

    public String getBackImageUrl() {
        return backImageUrl;
    }

    public String getFrontImageUrl() {
        return frontImageUrl;
    }

    public ShowTipsObject(int closeBtnLocation, String backImageUrl, String frontImageUrl) {
        this.closeBtnLocation = closeBtnLocation;
        this.backImageUrl = backImageUrl;
        this.frontImageUrl = frontImageUrl;
    }

    public ShowTipsObject(int viewId, String number, String title, String description) {
        this.viewId = viewId;
        this.number = number;
        this.title = title;
        this.description = description;
    }
}
