/*
 * Reads the active connection from ConnectivityManager to classify it as none, Wi-Fi or mobile,
 * and derives a local IPv4 address as text. getIp builds on getNetState: on Wi-Fi it asks
 * WifiManager first, and otherwise, or if that gives nothing, scans the network interfaces.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.hs.yjseller.common.NetStatus;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetWorking(Context context) {
        return getNetState(context) != NetStatus.NONE;
    }

    public static NetStatus getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NetStatus.NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetStatus.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetStatus.WIFI;
        }
        // Every connected type other than Wi-Fi, Ethernet included, is reported as MOBILE.
        return NetStatus.MOBILE;
    }

    /**
     * 本机 IP: Wi-Fi 下取 Wi-Fi 地址, 否则取第一个非回环的 IPv4 地址; 取不到返回 ""
     */
    public static String getIp(Context context) {
        try {
            if (getNetState(context) == NetStatus.WIFI) {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
                // An address of 0 means Wi-Fi has none assigned, so the interface scan below is
                // used instead.
                if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                    int ip = wifiInfo.getIpAddress();
                    // The int holds the first octet in its lowest byte: 0x0101A8C0 gives
                    // 192.168.1.1.
                    return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
                }
            }
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                    for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                        // A 4-byte address is IPv4; the first non-loopback one in interface order
                        // is returned.
                        if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                            return address.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
