/*
 * Describes one contact row with name, phone, sort letters, counts, image and shop id, plus a type
 * that marks it as default, master or partner. changeColor builds changeColorTitle, an HTML string
 * in which every case-insensitive occurrence of a search text inside the name is wrapped in a red
 * font tag. It does so only for master and partner types. Otherwise changeColorTitle keeps its
 * previous value.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.utils.Util;

import java.io.Serializable;

public class ContactsModel implements Serializable {
	public static final int T_NULL=0;//默认
	public static final int T_MASTER=1;//店主
	public static final int T_PARTNER=2;//合伙人
	/**
	 * Defaults to T_NULL, for which changeColor changes nothing, so setType must be called first
	 * for highlighting to happen.
	 */
	private int type=T_NULL;//代表的身份

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private String name;
	private String phone;
	private String sortLetters; // 显示数据拼音的首字母
	private String contributionNumb;
	private String partnerNumb;
	private String imgUrl;
	private String changeColorTitle;
	private String shop_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContributionNumb() {
		return contributionNumb;
	}

	public void setContributionNumb(String contributionNumb) {
		this.contributionNumb = contributionNumb;
	}

	public String getPartnerNumb() {
		return partnerNumb;
	}

	public void setPartnerNumb(String partnerNumb) {
		this.partnerNumb = partnerNumb;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getChangeColorTitle() {
		return changeColorTitle;
	}

	public void setChangeColorTitle(String changeColorTitle) {
		this.changeColorTitle = changeColorTitle;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	/**
	 * 改变颜色
	 * 
	 * @param mobile
	 */
	public void changeColor(String mobile) {
		// An empty search text returns early and leaves the previous title. changeColorNoSize
		// needs a non-empty replacement, since a zero-length match would never advance matchStart.
		if (Util.isEmpty(mobile)) {
			return;
		}
		switch (getType()) {
			case T_MASTER:
			case T_PARTNER:
			// getName() must not be null here, or changeColorNoSize throws NullPointerException.
			changeColorTitle = changeColorNoSize(getName(), mobile);
			break;
		}
	}

	/**
	 * 不区分大小写地查找匹配部分，并用红色 font 标签包起来
	 */
	public String changeColorNoSize(CharSequence target, CharSequence replacement) {
		if (target == null) {
			throw new NullPointerException("target == null");
		}
		if (replacement == null) {
			throw new NullPointerException("replacement == null");
		}
		int replacementLength = replacement.length();
		StringBuffer result = new StringBuffer();
		// Both strings are lowercased only for searching; the text copied into the result comes
		// from the original target, so its casing is kept. Example: target "Anna", replacement
		// "an": the match at index 0 wraps "An" in the red font tag, matchStart moves to 2, no
		// further match is found, and the tail "na" is appended.
		String targetString = target.toString().toLowerCase();
		String replacementString = replacement.toString().toLowerCase();
		int matchStart = 0;
		while (true) {
			int matchEnd = targetString.indexOf(replacementString, matchStart);
			if (matchEnd == -1) {
				break;
			}
			if (matchEnd > matchStart) {
				result.append(target.toString().substring(matchStart, matchEnd));
			}
			result.append("<font color='#F95538'>");
			result.append(target.toString().substring(matchEnd, matchEnd + replacementLength));
			result.append("</font>");
			// Searching resumes after the whole match, so matches never overlap: searching "aaa"
			// for "aa" highlights only the first two letters.
			matchStart = matchEnd + replacementLength;
		}
		// Appends whatever follows the last match, or the whole name when nothing matched.
		if (matchStart < target.length()) {
			result.append(target.subSequence(matchStart, target.length()));
		}
		return result.toString();
	}

}
