/*
 * Holds a nickname and two time values, all kept as Strings and exposed through getters only.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class Calculate extends BaseObject {
    private String nickname;
    /**
     * timeStamp and millisecond stay text, so any arithmetic on them needs the caller to parse
     * them first.
     */
    private String timeStamp;
    private String millisecond;

    public String getNickname() {
        return nickname;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getMillisecond() {
        return millisecond;
    }
}
