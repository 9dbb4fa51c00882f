// Stand-in for the Easemob chat SDK: told of chat events such as a new message.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
