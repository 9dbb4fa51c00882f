/*
 * Carries a list of NewMessageContent items under the single field datalist. The list is null
 * until set, and the getter returns the stored reference.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class WrapperMessageContent implements Serializable {
    private ArrayList<NewMessageContent> datalist = null;

    public ArrayList<NewMessageContent> getDatalist() {
        return datalist;
    }

    public void setDatalist(ArrayList<NewMessageContent> datalist) {
        this.datalist = datalist;
    }
}
