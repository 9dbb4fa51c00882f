/*
 * A store home-page entry that is either a self-run product or a consignment seller, as chosen by
 * type. The price, commission, store, sale and collect figures are only described for self-run
 * products. equals and hashCode use the same nine fields, so the entry works as a value in
 * hash-based collections.
 */
package com.wellatra.indiana.entities;

/**
 * 门店主页实体
 */
public class ShopManagerMainObject extends BaseEntities{
    /**
     * Values for type; nothing in this class enforces that type holds one of them.
     */
    public static final int TYPE_ZY = 1;
    public static final int TYPE_DX = 2;
    private int id;//首页自营商品id、代销商id
    private String imageUrl;//首页自营商品图片地址、代销商logo地址
    private String title;//首页自营商品标题、代销商名字
    private int type;//TYPE_ZY自营、TYPE_DX代销
    private double price;//首页自营商品价格
    private double commission;//首页自营商品回扣
    private int store;//首页自营商品库存
    private int sale;//首页自营商品成交
    private int collect;//首页自营商品收藏数

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test also accepts subclasses and returns false for null.
        if (!(o instanceof ShopManagerMainObject)) return false;

        ShopManagerMainObject that = (ShopManagerMainObject) o;

        if (collect != that.collect) return false;
        // Double.compare treats two NaN values as equal and 0.0 and -0.0 as different, which
        // matches the doubleToLongBits hashing below.
        if (Double.compare(that.commission, commission) != 0) return false;
        if (id != that.id) return false;
        if (Double.compare(that.price, price) != 0) return false;
        if (sale != that.sale) return false;
        if (store != that.store) return false;
        if (type != that.type) return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds the same nine fields as equals with the multiplier 31; a field added to one method
        // must be added to the other, or equal objects could hash differently.
        result = id;
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + type;
        temp = Double.doubleToLongBits(price);
        // Folds the 64-bit bit pattern of the double into an int by XOR-ing its high and low
        // halves.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(commission);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + store;
        result = 31 * result + sale;
        result = 31 * result + collect;
        return result;
    }

    @Override
    public String toString() {
        // Lists every field; strings print as 'null' when they are unset.
        return "ShopManagerMainObject{" +
                "id=" + id +
                ", imageUrl='" + imageUrl + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", price=" + price +
                ", commission=" + commission +
                ", store=" + store +
                ", sale=" + sale +
                ", collect=" + collect +
                '}';
    }
}
