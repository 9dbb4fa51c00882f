// Stand-in for the Easemob chat SDK: one chat event; the data of a new message is the EMMessage.
package com.easemob;

public class EMNotifierEvent {
    private final Object data;

    public EMNotifierEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
