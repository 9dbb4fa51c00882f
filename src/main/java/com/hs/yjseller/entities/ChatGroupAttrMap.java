/*
 * Carries the attributes of a chat group as a plain Serializable bean with no logic: name,
 * description, invite, approval and public flags, member cap, type, topic id and requester shop
 * id. All flags and numbers use boxed Boolean and Integer, so each one can stay null to mean not
 * given. The getters then return null, and unboxing such a value into a primitive throws
 * NullPointerException.
 */
package com.hs.yjseller.entities;

import java.io.Serializable;

public class ChatGroupAttrMap implements Serializable {
	private String groupname;
	private String groupDescription;
	private Boolean allowinvites;
	private Boolean approval;
	private Boolean isPublic;
	private Integer maxusers;
	private Integer groupType;
	private String topicId;
	private String requestUserShopId;

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription;
	}

	public Boolean getAllowinvites() {
		return allowinvites;
	}

	/**
	 * The parameter name differs from the field, but the value lands in allowinvites and is read
	 * back by getAllowinvites.
	 */
	public void setAllowinvites(Boolean allowInvite) {
		this.allowinvites = allowInvite;
	}

	public Boolean getApproval() {
		return approval;
	}

	public void setApproval(Boolean approval) {
		this.approval = approval;
	}

	public Boolean getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(Boolean isPublic) {
		this.isPublic = isPublic;
	}

	public Integer getMaxusers() {
		return maxusers;
	}

	public void setMaxusers(Integer maxusers) {
		this.maxusers = maxusers;
	}

	public Integer getGroupType() {
		return groupType;
	}

	public void setGroupType(Integer groupType) {
		this.groupType = groupType;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getRequestUserShopId() {
		return requestUserShopId;
	}

	public void setRequestUserShopId(String requestUserShopId) {
		this.requestUserShopId = requestUserShopId;
	}

	
}
