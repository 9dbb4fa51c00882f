/*
 * Topic record built from org.json objects. parseTopicModels takes the "apps" array of a response
 * and turns each element into a TopicModel through parseTopicModel, keeping the array order. Ids
 * and category are ints, and the rest are text.
 */
package com.hs.yjseller.entities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicModel extends BaseEntities {

	private String updateTime ;
	private int id ;
	private int category ;
	private String publicationDate ;
	private String image ;
	private String createTime ;
	private String title ;
	private String description ;
	

	/**
	 * Reads each key with an opt getter, so a missing key gives 0 for the ints and an empty string
	 * for the text fields instead of throwing. Some server keys differ from the field names:
	 * "a_create_time" fills createTime, "a_update_time" fills updateTime and "publication_date"
	 * fills publicationDate.
	 */
	public static TopicModel parseTopicModel(JSONObject jObject) {
		TopicModel topicModel = new TopicModel();
		topicModel.setId(jObject.optInt("id"));
		topicModel.setCategory(jObject.optInt("category"));
		topicModel.setCreateTime(jObject.optString("a_create_time"));
		topicModel.setDescription(jObject.optString("description"));
		topicModel.setImage(jObject.optString("image"));
		topicModel.setPublicationDate(jObject.optString("publication_date"));
		topicModel.setTitle(jObject.optString("title"));
		topicModel.setUpdateTime(jObject.optString("a_update_time"));
		return topicModel;
	}
	
	/**
	 * Example: {"apps":[{"id":3},{"id":7}]} yields two models with ids 3 and 7 in that order, with
	 * every other field empty or 0.
	 */
	public static ArrayList<TopicModel> parseTopicModels(JSONObject jsonObject) {
		ArrayList<TopicModel> appModels = new ArrayList<>();
		JSONArray jsonArray = jsonObject.optJSONArray("apps");
		for (int i = 0; i < jsonArray.length(); i++) {
			appModels.add(parseTopicModel(jsonArray.optJSONObject(i)));
		}
		return appModels;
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
