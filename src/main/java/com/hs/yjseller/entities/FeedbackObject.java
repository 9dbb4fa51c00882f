package com.hs.yjseller.entities;

public class FeedbackObject extends BaseEntities {

	private String content;
	private String contact;

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getContact()
	{
		return contact;
	}

	public void setContact(String contact)
	{
		this.contact = contact;
	}

	/**
	 * Only content and contact take part; fields inherited from BaseEntities are not compared. A
	 * null field equals only null.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof FeedbackObject))
			return false;

		FeedbackObject that = (FeedbackObject) o;

		if (contact != null ? !contact.equals(that.contact) : that.contact != null)
			return false;
		if (content != null ? !content.equals(that.content) : that.content != null)
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// Hashes the same two fields as equals, with null counted as 0, so equal objects hash
		// alike.
		int result = content != null ? content.hashCode() : 0;
		result = 31 * result + (contact != null ? contact.hashCode() : 0);
		return result;
	}

	@Override
	public String toString()
	{
		return "FeedbackObject{" + "content='" + content + '\'' + ", contact='" + contact + '\'' + '}';
	}
}
