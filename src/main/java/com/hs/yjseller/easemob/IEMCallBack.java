/*
 * Wraps the chat SDK callback so that success and error reach overridable hooks together with a
 * stored message object and a flag. Subclasses override onEntitySuccess or onEntityError; both
 * default to doing nothing, progress is ignored, and msgId is only stored.
 */
package com.hs.yjseller.easemob;

import com.easemob.EMCallBack;
import com.hs.yjseller.entities.EaseMessageObject;

public class IEMCallBack implements EMCallBack {

    private String msgId;
    /**
     * Defaults to true and is only passed through to the hooks, never read here.
     */
    private boolean isCallback = true;
    private EaseMessageObject object;

    public IEMCallBack() {

    }

    public IEMCallBack(EaseMessageObject object) {
        this.object = object;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public EaseMessageObject getObject() {
        return object;
    }

    public void setObject(EaseMessageObject object) {
        this.object = object;
    }

    public boolean isCallback() {
        return isCallback;
    }

    public void setCallback(boolean isCallback) {
        this.isCallback = isCallback;
    }

    @Override
    public void onSuccess() {
        onEntitySuccess(object, isCallback);
    }

    public void onEntitySuccess(EaseMessageObject object, boolean isCallback) {
    }

    @Override
    public void onError(int code, String message) {
        onEntityError(code, message, object, isCallback);
    }

    public void onEntityError(int code, String message,
                              EaseMessageObject object, boolean isCallback) {
    }

    @Override
    public void onProgress(int progress, String status) {

    }

}
