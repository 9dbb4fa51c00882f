/*
 * Topic record built from JSON by two static parsers; parseTopicModels walks the "apps" array and
 * hands each element to parseTopicModel. Fields are otherwise plain accessors.
 */
package com.wellatra.indiana.entities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicModel extends BaseEntities {

    private int id;
    private int category;
    private String title;
    private String image;
    private String description;
    private String publicationDate;
    private String createTime;
    private String updateTime;

    /**
     * optInt and optString yield 0 and "" for missing keys, so an absent field never throws. The
     * times come from the "a_create_time" and "a_update_time" keys.
     */
    public static TopicModel parseTopicModel(final JSONObject jsonObject) {
        final TopicModel topicModel = new TopicModel();
        topicModel.setId(jsonObject.optInt("id"));
        topicModel.setCategory(jsonObject.optInt("category"));
        topicModel.setCreateTime(jsonObject.optString("a_create_time"));
        topicModel.setDescription(jsonObject.optString("description"));
        topicModel.setImage(jsonObject.optString("image"));
        topicModel.setPublicationDate(jsonObject.optString("publication_date"));
        topicModel.setTitle(jsonObject.optString("title"));
        topicModel.setUpdateTime(jsonObject.optString("a_update_time"));
        return topicModel;
    }

    /**
     * The JSON must contain an "apps" array whose elements are objects: optJSONArray returns null
     * for a missing key, and optJSONObject returns null for a non-object element, and neither null
     * is checked. The result keeps the array's order.
     */
    public static ArrayList<TopicModel> parseTopicModels(final JSONObject jsonObject) {
        final ArrayList<TopicModel> topicModels = new ArrayList<TopicModel>();
        final JSONArray jsonArray = jsonObject.optJSONArray("apps");
        for (int i = 0; i < jsonArray.length(); i++) {
            topicModels.add(parseTopicModel(jsonArray.optJSONObject(i)));
        }
        return topicModels;
    }

    public int getCategory() {
        return category;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
