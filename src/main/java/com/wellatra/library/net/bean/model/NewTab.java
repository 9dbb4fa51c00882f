/*
 * Holds two String lists, ids and name, each returned as stored; nothing here checks that their
 * lengths match.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.ArrayList;

public class NewTab extends BaseObject {
    private ArrayList<String> ids;
    private ArrayList<String> name;

    public ArrayList<String> getIds() {
        return ids;
    }

    public ArrayList<String> getName() {
        return name;
    }
}
