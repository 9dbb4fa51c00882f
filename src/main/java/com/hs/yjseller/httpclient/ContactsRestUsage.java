/*
 * Sends contact and friend requests. Most methods serialize a request object to JSON with Gson,
 * place that JSON and the real target path into a TourlIM, and post the TourlIM to /user/tourl
 * with a handler marked setCallIM(true). get_approve_master instead posts straight to its own
 * path. Identity comes from shared holders: shop_id from GlobalHolder's user and the submitter's
 * IMUC id from EasemobHolder, so both must be populated before these calls. get_new_partner
 * delegates to getNewPartner, and getApprovePartnerSync uses a handler the caller supplies rather
 * than building one.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.Gson;
import com.hs.yjseller.entities.GetApprovePartnerObject;
import com.hs.yjseller.entities.GetContactsObject;
import com.hs.yjseller.entities.LocalContactInfo;
import com.hs.yjseller.entities.ResponseApprovePartnerObject;
import com.hs.yjseller.entities.ResponseContactsObject;
import com.hs.yjseller.entities.ResponsePartnerObject;
import com.hs.yjseller.entities.TourlIM;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.Util;

import java.util.List;

public class ContactsRestUsage extends BaseV2RestUsage {

    /**
     * Except for GET_APPROVE_NEW_MASTER_URL, none of these paths is requested directly; each
     * travels as the tourl field inside a TourlIM posted to /user/tourl.
     */
    private static final String GET_CONTACTS_RELATIVE_URL = "/user/queryContactUsersFromBiz";
    private static final String PUSH_LOCAL_CONTACTS_RELATIVE_URL = "/user/uploadContactUsers";
    private static final String GET_NEW_PARTNER_URL = "/user/getNewFriendsList";
    private static final String GET_APPROVE_NEW_PARTNER_URL = "/user/confirmAddFriend";
    private static final String GET_APPROVE_NEW_MASTER_URL = "/shop/approvePartner";
    private static final String GET_APPLY_PARTNER_STATISTICS_URL = "/user/getNewFriendsCount";

    /**
     * 获取用户的最新信息
     *
     * @param context
     * @param taskID
     * @param idetification
     * @param updateTimeTemp
     * @param pageNum
     * @param pageSize
     */
    public static void get_contacts(Context context, int taskID, String idetification, String updateTimeTemp, int pageSize, int pageNum) {
        // Parameters arrive as pageSize and then pageNum, the reverse of the Javadoc order, so
        // callers must pass them in signature order. Page values are sent as strings, so 20 and 1
        // become "20" and "1".
        GetContactsObject getObj = new GetContactsObject();
        getObj.setImType("1");
        getObj.setBizType("1");
        getObj.setRoleType("9999");
        getObj.setBizId(GlobalHolder.getHolder().getUser().shop_id);
        getObj.setPageSize((pageSize) + "");
        getObj.setPageNum((pageNum) + "");
        getObj.setTimeStamp(updateTimeTemp);

        // The request object is serialized to a JSON string and nested as data, so the outer body
        // carries only the target path and that string.
        TourlIM tourl = new TourlIM();
        tourl.setTourl(GET_CONTACTS_RELATIVE_URL);
        tourl.setData(new Gson().toJson(getObj));
        executeRequest(context, "/user/tourl", tourl, new GsonHttpResponseHandler(taskID, idetification, ResponseContactsObject.class, false).setCallIM(true));
    }

    /**
     * 成为好友
     *
     * @param context
     * @param taskID
     * @param idetification
     * @param imuc_id       imuc id
     * @param isAgree       是否同意添加为好友
     * @param msg           msg
     */
    public static void get_approve_partner(Context context, int taskID, String idetification, String imuc_id, int relationType, int isAgree, String msg) {
        // Takes the applicant's IMUC id from the caller and the submitter's from EasemobHolder's
        // current instance.
        GetApprovePartnerObject getObj = new GetApprovePartnerObject();
        getObj.setApplyImucId(imuc_id);
        getObj.setSubmitImucId(EasemobHolder.getInstance().getImucUid());
        getObj.setRelationType(relationType);
        getObj.setIsAgree(isAgree);
        getObj.setMsg(msg);

        TourlIM tourl = new TourlIM();
        tourl.setTourl(GET_APPROVE_NEW_PARTNER_URL);
        tourl.setData(new Gson().toJson(getObj));

        executeRequest(context, "/user/tourl", tourl, new GsonHttpResponseHandler(taskID, idetification, Boolean.class, false).setCallIM(true));
    }

    /**
     * 同步处理好友申请
     *
     * @param context
     * @param user_id
     * @param isAgree
     */
    public static void getApprovePartnerSync(Context context, String user_id, int relationType, int isAgree, String msg, GsonHttpResponseHandler gsonHttpResponseHandler) {
        // Builds the same payload as get_approve_partner but sends it through executeRequestSync
        // with a handler the caller creates, so the caller chooses its task id, tag and reply
        // type.
        GetApprovePartnerObject getObj = new GetApprovePartnerObject();
        getObj.setApplyImucId(user_id);
        getObj.setSubmitImucId(EasemobHolder.getInstance().getImucUid());
        getObj.setRelationType(relationType);
        getObj.setIsAgree(isAgree);
        getObj.setMsg(msg);
        TourlIM tourl = new TourlIM();
        tourl.setTourl(GET_APPROVE_NEW_PARTNER_URL);
        tourl.setData(new Gson().toJson(getObj));
        executeRequestSync(context, "/user/tourl", tourl, gsonHttpResponseHandler);
    }

    /**
     * 获取申请成为用户的好友列表
     *
     * @param context
     * @param taskID
     * @param idetification
     * @param pageNum
     * @param pageSize
     */
    public static void get_new_partner(Context context, int taskID, String idetification, int pageNum, int pageSize) {
        // Delegates to getNewPartner with isCallSuperRefreshUI set to true; its parameters come as
        // pageNum then pageSize, the reverse of get_contacts.
        getNewPartner(context, taskID, idetification, pageNum, pageSize, true);
    }

    /**
     * Like get_contacts but with no role type or timestamp, and the caller decides the handler's
     * isCallSuperRefreshUI flag; replies are parsed into ResponsePartnerObject.
     */
    public static void getNewPartner(Context context, int taskID, String idetification, int pageNum, int pageSize, boolean isCallSuperRefreshUI) {
        GetContactsObject getObj = new GetContactsObject();
        getObj.setImType("1");
        getObj.setBizType("1");
        getObj.setBizId(GlobalHolder.getHolder().getUser().shop_id);
        getObj.setPageSize((pageSize) + "");
        getObj.setPageNum((pageNum) + "");
        TourlIM tourl = new TourlIM();
        tourl.setTourl(GET_NEW_PARTNER_URL);
        tourl.setData(new Gson().toJson(getObj));
        executeRequest(context, "/user/tourl", tourl, new GsonHttpResponseHandler(taskID, idetification, ResponsePartnerObject.class, false).setCallIM(true).setIsCallSuperRefreshUI(isCallSuperRefreshUI));
    }

    /**
     * 审核通过成为商家好友
     *
     * @param context
     * @param taskID
     * @param idetification
     * @param apply_id
     * @param reply_message
     * @param status
     */
    public static void get_approve_master(Context context, int taskID, String idetification, String apply_id, String reply_message, String status) {
        // The only method here that posts its entity directly to its own path, without the TourlIM
        // wrapper or setCallIM(true). apply_id, reply_message and status are sent as the caller
        // gave them.
        GetApprovePartnerObject getObj = new GetApprovePartnerObject();
        getObj.setApply_id(apply_id);
        getObj.setReply_message(reply_message);
        getObj.setStatus(status);
        executeRequest(context, GET_APPROVE_NEW_MASTER_URL, getObj, new GsonHttpResponseHandler(taskID, idetification, ResponseApprovePartnerObject.class, false));
    }


    /**
     * 上传通讯录
     *
     * @param context
     * @param taskID
     * @param idetification
     */
    public static void pushLocalContacts(Context context, int taskID, String idetification, List<LocalContactInfo> contacts) {
        // Sends only the submitter's IMUC id and the contact list; no shop or paging fields are
        // set.
        GetContactsObject jObj = new GetContactsObject();
        jObj.setSubmitImucId(EasemobHolder.getInstance().getImucUid());
        jObj.setContacts(contacts);
        TourlIM tourl = new TourlIM();
        tourl.setTourl(PUSH_LOCAL_CONTACTS_RELATIVE_URL);
        tourl.setData(new Gson().toJson(jObj));
        executeRequest(context, "/user/tourl", tourl, new GsonHttpResponseHandler(taskID, idetification, String.class, false).setCallIM(true));
    }

    /**
     * 上次刷新时间后申请加好友的个数
     *
     * @param context
     * @param taskID
     * @param idetification
     */
    public static void applyPartnerStatistics(Context context, int taskID, String idetification, String lastTime) {
        GetContactsObject jObj = new GetContactsObject();
        jObj.setImType("1");
        jObj.setBizType("1");
        jObj.setBizId(GlobalHolder.getHolder().getUser().shop_id);
        // When Util.isEmpty(lastTime) holds, "0" is sent as the timestamp; otherwise lastTime goes
        // out as given. The count comes back parsed as an Integer.
        jObj.setTimeStamp(Util.isEmpty(lastTime) ? "0" : lastTime);
        TourlIM tourl = new TourlIM();
        tourl.setTourl(GET_APPLY_PARTNER_STATISTICS_URL);
        tourl.setData(new Gson().toJson(jObj));
        executeRequest(context, "/user/tourl", tourl, new GsonHttpResponseHandler(taskID, idetification, Integer.class, false).setCallIM(true));
    }


}
