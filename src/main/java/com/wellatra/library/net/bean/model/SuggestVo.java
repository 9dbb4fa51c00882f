/*
 * Bean for one search suggestion: the word, an int type, a GlobalPageSegue, a list of categories
 * and one single category. Word, type and the single category have setters. The segue and the list
 * can only be read, so code outside the class cannot replace them.
 */
package com.wellatra.library.net.bean.model;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class SuggestVo extends BaseObject {
    private String word;
    private int type;
    private GlobalPageSegue segue;
    private List<SuggestCategoryVo> categories;
    /**
     * This category sits beside the categories list and can be set on its own, so one category can
     * be attached to the suggestion apart from the list.
     */
    private SuggestCategoryVo suggestCategoryVo;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public List<SuggestCategoryVo> getCategories() {
        return categories;
    }

    public SuggestCategoryVo getSuggestCategoryVo() {
        return suggestCategoryVo;
    }

    public void setSuggestCategoryVo(SuggestCategoryVo suggestCategoryVo) {
        this.suggestCategoryVo = suggestCategoryVo;
    }
}
