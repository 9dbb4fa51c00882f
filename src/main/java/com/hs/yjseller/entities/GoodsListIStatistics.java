/*
 * Collects optional request parameters for a goods list query, such as category, keyword, sort,
 * paging, and a recommendation list id, and turns the filled ones into a string map. Every value
 * is stored as a String, so paging numbers must be set already formatted as text. getStringMap is
 * the one method that does more than get or set.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.utils.Util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GoodsListIStatistics implements Serializable {
	private String category_id;//请求参数
	private String keyword;
	private String sortid;
	private String title;
	private String aid;
	private String pageno;
	private String pagesize;
	private String gid;
	private String index;
	private String recomListId;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSortid() {
		return sortid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getPageno() {
		return pageno;
	}

	public void setPageno(String pageno) {
		this.pageno = pageno;
	}

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}


	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getRecomListId() {
		return recomListId;
	}

	public void setRecomListId(String recomListId) {
		this.recomListId = recomListId;
	}


	/**
	 * Builds a new HashMap each call whose keys are the field names, adding only the fields
	 * Util.isEmpty does not judge empty, so unset parameters are left out rather than sent blank.
	 * For example, setting pageno "1" and pagesize "20" and nothing else gives a map of two
	 * entries. HashMap gives no iteration order, so callers must not rely on the order of the
	 * parameters.
	 */
	public Map<String, String> getStringMap() {
		Map<String, String> maps = new HashMap<String, String>();
		if (!Util.isEmpty(category_id)) {
			maps.put("category_id", category_id);
		}
		if (!Util.isEmpty(keyword)) {
			maps.put("keyword", keyword);
		}
		if (!Util.isEmpty(sortid)) {
			maps.put("sortid", sortid);
		}
		if (!Util.isEmpty(title)) {
			maps.put("title", title);
		}
		if (!Util.isEmpty(aid)) {
			maps.put("aid", aid);
		}
		if (!Util.isEmpty(pageno)) {
			maps.put("pageno", pageno);
		}
		if (!Util.isEmpty(pagesize)) {
			maps.put("pagesize", pagesize);
		}
		if (!Util.isEmpty(gid)) {
			maps.put("gid", gid);
		}
		if (!Util.isEmpty(index)) {
			maps.put("index", index);
		}
		if (!Util.isEmpty(recomListId)) {
			maps.put("recomListId", recomListId);
		}
		return maps;
	}
}
