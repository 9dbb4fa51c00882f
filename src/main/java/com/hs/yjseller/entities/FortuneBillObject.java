package com.hs.yjseller.entities;

public class FortuneBillObject extends BaseEntities
{
	private int id;
	private String imageUrl;
	private String title;
	private String timeString;
	private long timestamp;
	private int status;
	private double price;
	private int attrType;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTimeString()
	{
		return timeString;
	}

	public void setTimeString(String timeString)
	{
		this.timeString = timeString;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public double getPrice()
	{
		return price;
	}

	public void setPrice(double price)
	{
		this.price = price;
	}

	public int getAttrType()
	{
		return attrType;
	}

	public void setAttrType(int attrType)
	{
		this.attrType = attrType;
	}

	/**
	 * Compares all eight fields. price goes through Double.compare, so NaN equals NaN but 0.0
	 * differs from -0.0, which matches the bit-based hash below.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof FortuneBillObject))
			return false;

		FortuneBillObject that = (FortuneBillObject) o;

		if (attrType != that.attrType)
			return false;
		if (id != that.id)
			return false;
		if (Double.compare(that.price, price) != 0)
			return false;
		if (status != that.status)
			return false;
		if (timestamp != that.timestamp)
			return false;
		if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
			return false;
		if (timeString != null ? !timeString.equals(that.timeString) : that.timeString != null)
			return false;
		if (title != null ? !title.equals(that.title) : that.title != null)
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		int result;
		long temp;
		result = id;
		result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
		result = 31 * result + (title != null ? title.hashCode() : 0);
		result = 31 * result + (timeString != null ? timeString.hashCode() : 0);
		// Folds the 64-bit timestamp into 32 bits by XORing its high and low halves, e.g.
		// 0x100000001 gives 1 ^ 1 = 0.
		result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
		result = 31 * result + status;
		// Hashes the bit pattern so it agrees with Double.compare in equals; folded to 32 bits the
		// same way as timestamp.
		temp = Double.doubleToLongBits(price);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + attrType;
		return result;
	}

	@Override
	public String toString()
	{
		return "FortuneBillObject{" + "id=" + id + ", imageUrl='" + imageUrl + '\'' + ", title='" + title + '\''
				+ ", timeString='" + timeString + '\'' + ", timestamp=" + timestamp + ", status=" + status + ", price="
				+ price + ", attrType=" + attrType + '}';
	}
}
