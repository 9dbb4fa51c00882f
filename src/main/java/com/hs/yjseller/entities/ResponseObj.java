/*
 * Generic reply container in which the type parameter types only datalist and datalists, while
 * every other list keeps its own fixed element type whatever T is. There are no setters or
 * constructors, so each field stays null, or 0 for total_results, until filled from outside, and
 * callers read whichever fields their reply uses. The getters hand back the stored lists
 * themselves, so changes made through them change this object.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.Promotion;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged list reply: datalist of the requested type, plus the goods, shop and cart lists some
 * replies carry.
 */
public class ResponseObj<T> extends BaseEntities {

    private List<T> datalist;
    private List<MarketProduct> goods_lists;
    private List<MarketProduct> data_lists;
    private List<Shop> shop_lists;
    /**
     * total_results is the only primitive field, so a reply without it reads as 0, which callers
     * cannot tell apart from a real zero.
     */
    private int total_results;
    private GlobalPageSegue segue;
    private ArrayList<CartShop> valid;
    private ArrayList<CartShop> invalid;
    private ArrayList<Promotion> promotion_list;
    private String scene;
    /**
     * datalists is a second list of T beside datalist; the two are separate fields, and neither
     * getter falls back to the other.
     */
    private List<T> datalists;
    private String total_amount;
    private String balance;
    private List<CategoryInfo> data_list;
    private String category_sum;
    private String notClass;
    private List<Category> category_lists;

    public List<T> getDatalist() {
        return datalist;
    }

    public List<MarketProduct> getGoods_lists() {
        return goods_lists;
    }

    public List<MarketProduct> getData_lists() {
        return data_lists;
    }

    public List<Shop> getShop_lists() {
        return shop_lists;
    }

    public int getTotal_results() {
        return total_results;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public ArrayList<CartShop> getValid() {
        return valid;
    }

    public ArrayList<CartShop> getInvalid() {
        return invalid;
    }

    public ArrayList<Promotion> getPromotion_list() {
        return promotion_list;
    }

    public String getScene() {
        return scene;
    }

    public List<T> getDatalists() {
        return datalists;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getBalance() {
        return balance;
    }

    public List<CategoryInfo> getData_list() {
        return data_list;
    }

    public String getCategory_sum() {
        return category_sum;
    }

    public String getNotClass() {
        return notClass;
    }

    public List<Category> getCategory_lists() {
        return category_lists;
    }
}
