/*
 * Holds one contact row for display and search: a name, phone, two count strings, an image URL, a
 * shop id and a type flag. When a search query arrives, changeColor asks changeColorNoSize to wrap
 * every case-insensitive match of the query inside the name in an HTML font tag. It stores that
 * markup in changeColorTitle, which callers read back through its getter. Only the master and
 * partner types get this markup; for T_NULL the title keeps whatever it held before.
 */
package com.wellatra.indiana.entities;

import com.wellatra.indiana.utils.Util;

import java.io.Serializable;

/**
 * 描述 : vm的model实体类
 */

public class ContactsModel implements Serializable {
    public static final int T_NULL = 0;
    public static final int T_MASTER = 1;
    public static final int T_PARTNER = 2;
    private String sortLetters;
    private String name;
    private String contributionNumb;
    private String partnerNumb;
    private String phone;
    private String imgUrl;
    /**
     * Starts as T_NULL, so a model whose type is never set is passed over by changeColor.
     */
    private int type = T_NULL;
    private String changeColorTitle;
    private String shop_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
     * Returns at once for an empty query, and for T_NULL leaves changeColorTitle as it was, so a
     * title set earlier stays. For a master or partner with a null name and a non-empty query,
     * changeColorNoSize throws NullPointerException.
     */
    public void changeColor(String query) {

        if (Util.isEmpty(query)) {
            return;
        }
        switch (getType()) {
            case T_MASTER:
            case T_PARTNER:
                String result;
                result = changeColorNoSize(getName(), query);
                this.changeColorTitle = result;
                break;
            case T_NULL:
                //不做高亮
                break;
        }
    }

    /**
     * 修改颜色，不改变字体大小
     * @param target      目标字符串
     * @param replacement 更换的字符串
     * @return 需要改变的字符串
     */
    public String changeColorNoSize(final CharSequence target, final CharSequence replacement) {
        if (target == null) {
            throw new NullPointerException("target == null");
        }
        if (replacement == null) {
            throw new NullPointerException("replacement == null");
        }
        int rLenght = replacement.length();

        StringBuffer ret = new StringBuffer();
        int start = 0;
        int end = 0;

        // Both strings are lowercased only for the search; the text copied into the result comes
        // from the original target, so the name keeps its own casing. Example: target "Alice" with
        // query "LI" gives "A<font color='#F95538'>li</font>ce".
        final String s1 = target.toString().toLowerCase();
        final String s2 = replacement.toString().toLowerCase();
        while ((end = s1.indexOf(s2, start)) != -1) {
            if (end > start) {
                // 添加上一次到此次的字符串
                ret.append(target.toString().substring(start, end));
            }
            // 创建替换部分
            ret.append("<font color='#F95538'>");
            ret.append(target.toString().substring(end, end + rLenght));
            ret.append("</font>");
            // Restarting after the whole match keeps matches from overlapping. For "aaa" with
            // query "aa" only index 0 matches, and the trailing "a" is added after the loop.
            start = end + rLenght;
        }

        // 添加剩余的部分

        if (start < target.length()) {
            ret.append(target.subSequence(start, target.length()));
        }
        return ret.toString();
    }
}
