/*
 * Serializable config holding one int value, is_show_detail_in_notice; being primitive, it reads 0
 * until set.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class AppConfig implements Serializable {
    private int is_show_detail_in_notice;

    public int getIs_show_detail_in_notice() {
        return is_show_detail_in_notice;
    }

    public void setIs_show_detail_in_notice(int is_show_detail_in_notice) {
        this.is_show_detail_in_notice = is_show_detail_in_notice;
    }
}
