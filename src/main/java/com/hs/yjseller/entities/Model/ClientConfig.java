/*
 * Serializable bean nesting an AppConfig under app, plus an is_move_master_all_goods value that
 * starts at 0.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class ClientConfig implements Serializable {
    private AppConfig app = null;
    /**
     * Boxed Integer, so after setIs_move_master_all_goods(null), a caller that unboxes it gets a
     * NullPointerException.
     */
    private Integer is_move_master_all_goods = 0;

    public AppConfig getApp() {
        return app;
    }

    public void setApp(AppConfig app) {
        this.app = app;
    }

    public Integer getIs_move_master_all_goods() {
        return is_move_master_all_goods;
    }

    public void setIs_move_master_all_goods(Integer is_move_master_all_goods) {
        this.is_move_master_all_goods = is_move_master_all_goods;
    }
}
