/*
 * Serializable bean of an action string list, the strings vid, spreadChannel and tele, a nested
 * AppInfo, and the strings mac, idfa and ip, all null until set. Each setter stores the value as
 * passed, including the list and the AppInfo, so later changes by the caller show through this
 * object.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class SpreadAction implements Serializable {
    /**
     * Declared as ArrayList rather than List, so setAction accepts only that concrete type.
     */
    private ArrayList<String> action = null;
    private String vid = null;
    private String spreadChannel = null;
    private String tele = null;
    /**
     * Holds the caller's AppInfo reference, not a copy.
     */
    private AppInfo appinfo = null;
    private String mac = null;
    private String idfa = null;
    private String ip = null;

    public ArrayList<String> getAction() {
        return action;
    }

    public void setAction(ArrayList<String> action) {
        this.action = action;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getSpreadChannel() {
        return spreadChannel;
    }

    public void setSpreadChannel(String spreadChannel) {
        this.spreadChannel = spreadChannel;
    }

    public String getTele() {
        return tele;
    }

    public void setTele(String tele) {
        this.tele = tele;
    }

    public AppInfo getAppinfo() {
        return appinfo;
    }

    public void setAppinfo(AppInfo appinfo) {
        this.appinfo = appinfo;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
