/*
 * Holds the id and name of one search filter service.
 */
package com.hs.yjseller.view.MultiExpandView;

import java.io.Serializable;

/**
 * A service a goods search can be filtered by.
 */
public class FilterService implements Serializable {

    private String serviceId;
    /**
     * Read and written as serverName, not serviceName.
     */
    private String serverName;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
