/*
 * Article record: detail url, id, content, author, title, sort and logo. Author, sort and logo
 * have setters only, so this class lets them be filled but not read back.
 */
package com.hs.yjseller.entities;

public class YdyObject extends BaseEntities {

    private String detail_url;
    private String id;
    private String article_content;
    private String article_author;
    /**
     * Kept as spelled; getArticle_tilte and setArticle_tilte use the same spelling.
     */
    private String article_tilte;
    private String article_sort;
    private String article_logo;

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArticle_content() {
        return article_content;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
    }

    public void setArticle_author(String article_author) {
        this.article_author = article_author;
    }

    public String getArticle_tilte() {
        return article_tilte;
    }

    public void setArticle_tilte(String article_tilte) {
        this.article_tilte = article_tilte;
    }

    public void setArticle_sort(String article_sort) {
        this.article_sort = article_sort;
    }

    public void setArticle_logo(String article_logo) {
        this.article_logo = article_logo;
    }
}
