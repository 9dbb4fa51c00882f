/*
 * Serializable holder of a user's identifiers, with a helper that reads the shop id as a number.
 */
package com.hs.yjseller.database.model;

import java.io.Serializable;

public class UserInfo implements Serializable{
    public String shop_id;
    public String wid;
    public String token;
    public String mobile;
    public String uuid;

    /**
     * Returns 0 when shop_id is null or not numeric, after printing the stack trace.
     */
    public long getShopIdLong() {
        long value = 0;
        try {
            value = Long.parseLong(shop_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
