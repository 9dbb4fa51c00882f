package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class ClientConfig implements Serializable {
    private AppConfig app = null;
    private int is_move_master_all_goods;

    public AppConfig getApp() {
        return app;
    }

    public void setApp(AppConfig app) {
        this.app = app;
    }

    public int getIs_move_master_all_goods() {
        return is_move_master_all_goods;
    }

    public void setIs_move_master_all_goods(int is_move_master_all_goods) {
        this.is_move_master_all_goods = is_move_master_all_goods;
    }
}
