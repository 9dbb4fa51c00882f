/*
 * Holds list-query parameters: a channel and subChannel, a searchTitle, and integer page and
 * pageSize, with plain accessors.
 */
package com.hs.yjseller.entities.Model.marketing;

import java.io.Serializable;

public class MarketingPageInfo implements Serializable {
    private String channel = null;
    /**
     * page and pageSize are primitive ints, so both read 0 when never set.
     */
    private int page;
    private int pageSize;
    private String searchTitle = null;
    /**
     * subChannel is independent of channel and stays null when not set.
     */
    private String subChannel = null;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }
}
