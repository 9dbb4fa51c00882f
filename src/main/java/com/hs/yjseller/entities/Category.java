/*
 * Describes a category that can hold nested categories in child and data, a list of
 * MarketingAdvertisement material and a GlobalPageSegue, all as plain fields with getters and
 * setters. It can be built empty, with only an id, or with an id and a sort value; every other
 * field stays null until set. Several id-like fields (id, category_id, cat_id, parent_id,
 * wp_category_id) sit side by side; none is derived from another, and nothing keeps them in step.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.ArrayList;
import java.util.List;

public class Category extends BaseEntities {
    private String name;
    private String cat_icon;
    private String id;
    private String category_id;
    private String cat_name;
    private GlobalPageSegue segue;
    private String cat_desc;
    private String count;
    /**
     * A list of this same class, so a tree of any depth can be held. It is separate from data, and
     * setting one leaves the other unchanged.
     */
    private List<Category> child;
    private List<MarketingAdvertisement> material;
    private String sort;
    /**
     * Declared as ArrayList rather than List, so setData accepts only ArrayList instances, unlike
     * setChild.
     */
    private ArrayList<Category> data;
    private String parent_id;
    private String cat_id;
    private String notClass;
    private String wp_category_id;

    public Category() {
    }

    /**
     * Sets only id; sort and every other field stay null.
     */
    public Category(String id) {
        this.id = id;
    }

    /**
     * Sets id and sort, both as text, so a sort value such as "10" is not checked to be numeric.
     */
    public Category(String id, String sort) {
        this.id = id;
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCat_icon() {
        return cat_icon;
    }

    public void setCat_icon(String cat_icon) {
        this.cat_icon = cat_icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }

    public String getCat_desc() {
        return cat_desc;
    }

    public void setCat_desc(String cat_desc) {
        this.cat_desc = cat_desc;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<Category> getChild() {
        return child;
    }

    public void setChild(List<Category> child) {
        this.child = child;
    }

    public List<MarketingAdvertisement> getMaterial() {
        return material;
    }

    public void setMaterial(List<MarketingAdvertisement> material) {
        this.material = material;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public ArrayList<Category> getData() {
        return data;
    }

    public void setData(ArrayList<Category> data) {
        this.data = data;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getNotClass() {
        return notClass;
    }

    public void setNotClass(String notClass) {
        this.notClass = notClass;
    }

    public String getWp_category_id() {
        return wp_category_id;
    }

    public void setWp_category_id(String wp_category_id) {
        this.wp_category_id = wp_category_id;
    }
}
