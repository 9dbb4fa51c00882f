/*
 * Holds chat and customer-service session state in one lazily created, double-checked shared
 * instance. Most account values are read through from the stored CusServiceResponse and come back
 * null when it or its status is missing. Only the current chat username is kept directly. clear
 * wipes that state and drops the shared instance, so the next getInstance returns a new, empty
 * holder.
 */
package com.hs.yjseller.holders;

import com.hs.yjseller.entities.CusServiceActiveSessions;
import com.hs.yjseller.entities.CusServiceResponse;
import com.hs.yjseller.utils.Util;

import java.util.List;

import org.json.JSONObject;

public class EasemobHolder {

    // 客服和商家是否需通过加好友才可以对话
    private String needConfirmAsFriend;
    private String isTemp;
    private String nickName;
    private String imType;
    private String passwd;
    private String imucUid;
    private String currentChatUsername;
    private String bizId;
    private String bizType;
    private String imgUrl;
    // 非客服和商家是否需通过加群才可以对话
    private String needConfirmAsGroupMember;

    private CusServiceResponse cusServiceResponse;

    /**
     * Set by getInstance and set back to null by clear.
     */
    private static EasemobHolder easemobHolder;

    /**
     * The outer check avoids taking the lock once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static EasemobHolder getInstance() {
        if (easemobHolder == null) {
            synchronized (EasemobHolder.class) {
                if (easemobHolder == null) {
                    easemobHolder = new EasemobHolder();
                }
            }
        }
        return easemobHolder;
    }

    private EasemobHolder() {

    }

    /**
     * Returns this so calls can be chained; passing null makes every derived getter below return
     * null.
     */
    public EasemobHolder setCusServiceResponse(CusServiceResponse cusServiceResponse) {
        this.cusServiceResponse = cusServiceResponse;
        return this;
    }

    // The response is not read; returns this holder unchanged
    public EasemobHolder parse(JSONObject jsonObject) {
        return this;
    }

    public String getCurrentChatUsername() {
        return currentChatUsername;
    }

    public void setCurrentChatUsername(String currentChatUsername) {
        this.currentChatUsername = currentChatUsername;
    }

    /**
     * Read from the stored response; null until a non-null response has been set.
     */
    public String getPasswd() {
        return cusServiceResponse != null ? cusServiceResponse.getImucPassword() : null;
    }

    public String getImucUid () {
        return cusServiceResponse != null ? cusServiceResponse.getImucId() : null;
    }

    /**
     * An empty id is reported as null through Util.isEmpty, so callers only need a null check.
     */
    public String getCusServiceId () {
        return cusServiceResponse != null && cusServiceResponse.getStatus() != null
                && !Util.isEmpty(cusServiceResponse.getStatus().getCusServiceId()) ?
                cusServiceResponse.getStatus().getCusServiceId() : null;
    }

    public String getAid () {
        return cusServiceResponse != null && cusServiceResponse.getStatus() != null
                && !Util.isEmpty(cusServiceResponse.getStatus().getMerchantId()) ?
                cusServiceResponse.getStatus().getMerchantId() : null;
    }

    public String getSubMerchantId () {
        return cusServiceResponse != null && cusServiceResponse.getStatus() != null
                && !Util.isEmpty(cusServiceResponse.getStatus().getSubMerchantId()) ?
                cusServiceResponse.getStatus().getSubMerchantId() : null;
    }

    /**
     * The customer-service role depends only on a non-empty merchant id in the status, the same
     * test getAid uses.
     */
    public boolean isCusService() {
        return cusServiceResponse != null && cusServiceResponse.getStatus() != null
                && !Util.isEmpty(cusServiceResponse.getStatus().getMerchantId());
    }

    /**
     * Returns null whenever the holder is not in the customer-service role, even if a nickname is
     * present.
     */
    public String getCusServiceNickName() {
        return isCusService() && cusServiceResponse != null && cusServiceResponse.getStatus() != null
                ? cusServiceResponse.getStatus().getNickName() : null;
    }

    /**
     * Returns the response's own list, not a copy, and null outside the customer-service role.
     */
    public List<CusServiceActiveSessions> getActivitySessionList() {
        return isCusService() && cusServiceResponse != null ?
                cusServiceResponse.getActiveSessions() : null;
    }

    /**
     * Does nothing outside the customer-service role; otherwise the response's session list
     * becomes null.
     */
    public void clearActivitySessionList() {
        if(isCusService() && cusServiceResponse != null)
            cusServiceResponse.setActiveSessions(null);
    }

    /**
     * Any reference to this instance still held elsewhere keeps its other fields, but getInstance
     * will now build a fresh holder whose fields all start unset.
     */
    public void clear() {
        currentChatUsername = null;
        cusServiceResponse = null;
        easemobHolder = null;
    }
}
