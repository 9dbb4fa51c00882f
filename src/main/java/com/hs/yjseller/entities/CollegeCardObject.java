/*
 * Holds one card's display values as plain fields, with no database mapping and no logic.
 */
package com.hs.yjseller.entities;

public class CollegeCardObject extends BaseEntities {
    private String title;
    /**
     * A primitive long, so it reads as 0 when never set; this class does not fix its unit.
     */
    private long timestamp;
    private String content;
    private String imageUrl;
    /**
     * Kept as text, unlike timestamp and id, so it must be parsed before any counting or
     * comparing.
     */
    private String readcount;
    private String author;
    private String detail_url;
    /**
     * A primitive int, so an unset id reads as 0 rather than null.
     */
    private int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getReadcount() {
        return readcount;
    }

    public void setReadcount(String readcount) {
        this.readcount = readcount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
