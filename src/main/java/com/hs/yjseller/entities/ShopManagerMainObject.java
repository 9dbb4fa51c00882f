/*
 * Holds one product entry: id, image, title, a type flag, price, commission, and stock, sale and
 * collect counts. equals and hashCode cover the same ten fields, so entries with equal values
 * count as one in hash sets and maps. toString prints all ten fields.
 */
package com.hs.yjseller.entities;

public class ShopManagerMainObject extends BaseEntities {

    /**
     * Values meant for type; nothing in this class checks that type holds one of them.
     */
    public static final int TYPE_ZY = 1;
    public static final int TYPE_DX = 2;
    private int id;
    private String imageUrl;
    private String title;

    private int type;

    private double price;
    private double commission;
    private int store;
    private int sale;
    private int collect;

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
        if (this == o)
            return true;
        if (!(o instanceof ShopManagerMainObject))
            return false;

        ShopManagerMainObject that = (ShopManagerMainObject) o;

        if (collect != that.collect)
            return false;
        // Double.compare rather than == treats NaN as equal to NaN and keeps 0.0 and -0.0 apart.
        // This matches the bit-based hashing below.
        if (Double.compare(that.commission, commission) != 0)
            return false;
        if (id != that.id)
            return false;
        if (Double.compare(that.price, price) != 0)
            return false;
        if (sale != that.sale)
            return false;
        if (store != that.store)
            return false;
        if (type != that.type)
            return false;
        // Null-aware comparison: two null urls are equal, while null against non-null is not.
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Each field is folded in as 31 * result + fieldHash, over the same fields equals
        // compares, so equal objects get equal hashes.
        result = id;
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + type;
        temp = Double.doubleToLongBits(price);
        // Folds the 64-bit pattern of the double into 32 bits by XOR-ing its high and low halves.
        // For example, 0.0 has all bits zero and adds 0.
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
