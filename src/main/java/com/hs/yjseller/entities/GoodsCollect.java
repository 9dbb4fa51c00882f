/*
 * Describes one collected goods item by goods id, shop id, activity id, topic, scenarios and
 * is_temp. It can also carry batches through two lists of further GoodsCollect objects. All values
 * are strings or lists with plain accessors and no checks.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class GoodsCollect extends BaseEntities {
    private String goods_id;
    /**
     * The field name starts with a capital G, so its accessors are getG_shop_id and setG_shop_id.
     */
    private String G_shop_id;
    private String activityId;
    private String topic;
    private String scenarios;
    /**
     * collect_data and del_data hold the same type, so one outer instance can carry many inner
     * items in each list. Nothing stops the inner items from holding lists of their own.
     */
    private List<GoodsCollect> collect_data;
    private String is_temp;
    private List<GoodsCollect> del_data;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getG_shop_id() {
        return G_shop_id;
    }

    public void setG_shop_id(String G_shop_id) {
        this.G_shop_id = G_shop_id;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getScenarios() {
        return scenarios;
    }

    public void setScenarios(String scenarios) {
        this.scenarios = scenarios;
    }

    public List<GoodsCollect> getCollect_data() {
        return collect_data;
    }

    public void setCollect_data(List<GoodsCollect> collect_data) {
        this.collect_data = collect_data;
    }

    public String getIs_temp() {
        return is_temp;
    }

    public void setIs_temp(String is_temp) {
        this.is_temp = is_temp;
    }

    public List<GoodsCollect> getDel_data() {
        return del_data;
    }

    public void setDel_data(List<GoodsCollect> del_data) {
        this.del_data = del_data;
    }
}
