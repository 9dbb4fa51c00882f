/*
 * Runs as a sticky background service that sends outgoing chat messages through the chat SDK and
 * processes incoming ones. Callers build an EaseMessageObject with one of the
 * get...EaseMessageObject builders, which formats a text payload, wraps it in an EMMessage and
 * stores a local record. They then pass it to sendTextService, sendImage or sendVoice; images and
 * voice are first compressed or uploaded as tasks whose results come back through refreshUI.
 * Completed sends report through sendSuccess or sendError, which update the stored message and the
 * conversation-list row and notify the static SendHandler list. Incoming events go from at most
 * one registered listener to a pool thread that saves chat messages, updates unread counts and
 * notifications, and applies command messages for groups, friends and customer-service sessions,
 * fanning results out to NewMsgCallback.callbacks.
 */
package com.hs.yjseller.easemob;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.Spannable;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseService;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.database.operation.ChatGroupUserRelationOperation;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.database.operation.CustomerServiceOperation;
import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.easemob.task.CompressImageTask;
import com.wellatra.indiana.entities.CMDGroupMessageObj;
import com.hs.yjseller.entities.CMDMessageObj;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.CusServiceHeartBeat;
import com.hs.yjseller.entities.CusServiceLineQueue;
import com.hs.yjseller.entities.CusServiceResponse;
import com.hs.yjseller.entities.Customer;
import com.hs.yjseller.entities.CustomerService;
import com.hs.yjseller.entities.EaseMessageImage;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.GetUserObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MessageReceiverUtil;
import com.hs.yjseller.utils.NotificationUtil;
import com.hs.yjseller.utils.SmileUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类描述：接收环信消息
 */
public class EaseService extends BaseService {

    /**
     * Static, so handlers registered from any screen outlive a particular service instance.
     * registerIMHandler and unRegisterIMHandler keep it free of nulls and duplicates, and
     * sendSuccess and sendError walk it after each finished send; volatile covers only the
     * reference, not the list contents.
     */
    private static volatile List<SendHandler> sendHandlerList = new ArrayList<>();

    /**
     * Static slot for the single listener handed to EMChatManager; null means none is registered.
     * Because it is static, a listener created by an earlier service instance can still sit here,
     * which is why initUI unregisters before registering.
     */
    private static volatile ReceiverEMEventListener receiverEMEventListener = null;

    /**
     * Database helpers created once in the constructor. refreshMessageOperation holds
     * conversation-list rows (last message, timestamp, unread count, keyed by a user, group or
     * customer-service id), and easeMessageOperation holds individual messages.
     */
    private ContactsOperation contactsOperation;

    private RefreshMessageOperation refreshMessageOperation;

    private EaseMessageOperation easeMessageOperation;

    /**
     * Stores customer-service agents, merged by saveCustomer when transfer or queue commands
     * arrive.
     */
    private CustomerServiceOperation customerServiceOperation;

    /**
     * Group records, used for mute flags and filled by requestSaveGroupInfoIncrements.
     */
    private ChatGroupOperation chatGroupOperation;

    private ChatGroupUserRelationOperation chatGroupUserRelationOperation;

    /**
     * Parses the JSON in command messages: the data attribute for group, faceToFace and friend
     * actions, or the action string itself for every other action.
     */
    private Gson gson;

    /**
     * Task ids that refreshUI switches on. A compress result starts an image upload, and upload
     * results start the actual chat send; the three values must stay distinct.
     */
    private final int COMPRESS_IMAGE_TASK_ID = 1001;

    private final int UPLOAD_IMAGE_TASK_ID = 1002;

    private final int UPLOAD_VOICE_TASK_ID = 1003;

    /**
     * The helpers are created eagerly, so each instance owns its own set and no later null checks
     * are needed apart from the one in restoreEaseMsgStatusBySending.
     */
    public EaseService() {
        contactsOperation = new ContactsOperation();
        refreshMessageOperation = new RefreshMessageOperation();
        easeMessageOperation = new EaseMessageOperation();
        customerServiceOperation = new CustomerServiceOperation();
        chatGroupOperation = new ChatGroupOperation();
        chatGroupUserRelationOperation = new ChatGroupUserRelationOperation();
        gson = new Gson();
    }

    /**
     * Binding returns a SenderBinder, so a bound client reaches this very instance and can call
     * the public builder and send methods on it directly.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new SenderBinder();
    }

    /**
     * Teardown order: drop the SDK listener, reset messages stored in the sending state, then ask
     * the system to start the service again, so the service is recreated each time it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        L.v("EaseService ==================> 销毁");
        // Without this, the SDK would keep delivering events to a listener whose inner-class
        // instance belongs to the destroyed service.
        unRegisterEventListener();
        restoreEaseMsgStatusBySending();
        // startService is issued from onDestroy itself, so each destruction immediately requests a
        // new instance.
        startService(new Intent(this, EaseService.class));
    }

    /**
     * Resets stale sending states and re-registers the event listener. Unregistering first makes
     * repeated calls harmless: a listener left in the static field by an older instance is
     * removed, and a fresh one bound to this instance takes its place.
     */
    @Override
    public void initUI() {
        restoreEaseMsgStatusBySending();
        unRegisterEventListener();
        registerEventListener();
    }

    /**
     * Marks the SDK app as initialised on every start command; an exception there is only logged,
     * so the service still starts. START_STICKY asks Android to recreate the service if the
     * process is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.v("easeService onStartCommand=======>  " + Easemob.getInstance().isLogined() + "   " + EasemobHolder.getInstance().getImucUid());
        try {
            EMChat.getInstance().setAppInited();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    /**
     * Runs updateStatusBySending on a new plain thread, so the database write does not block the
     * lifecycle callbacks (initUI and onDestroy) that call it. The null check protects against the
     * field being unset when the thread runs.
     */
    private void restoreEaseMsgStatusBySending() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (easeMessageOperation != null)
                    easeMessageOperation.updateStatusBySending();
            }
        }).start();
    }

    /**
     * Double-checked creation: the method lock covers this instance, and the class-level lock
     * covers other instances, since the field is static. If the SDK rejects registration, the
     * service stops itself.
     */
    private synchronized void registerEventListener() {
        if (receiverEMEventListener == null) {
            synchronized (ReceiverEMEventListener.class) {
                if (receiverEMEventListener == null) {
                    receiverEMEventListener = new ReceiverEMEventListener();
                    try {
                        EMChatManager.getInstance().registerEventListener(receiverEMEventListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        stopSelf();
                    }
                }
            }
        }
    }

    /**
     * The field is cleared even when unregistering throws, so a later registerEventListener always
     * creates and registers a new listener instead of assuming the old one is still attached.
     */
    private synchronized void unRegisterEventListener() {
        if (receiverEMEventListener != null) {
            try {
                EMChatManager.getInstance().unregisterEventListener(receiverEMEventListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiverEMEventListener = null;
        }
    }

    /**
     * Receives async task results from BaseService and continues the media send pipeline. Compress
     * success leads to image upload; upload success stores the returned URLs on the message and
     * performs the chat send. Any failure, or a success with no usable payload, ends in sendError.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        EaseMessageObject easeMessageObject;
        EaseMessageObject easeMessageObj;
        EaseMessageImage easeMessageImage;
        switch (taskId) {
            case COMPRESS_IMAGE_TASK_ID:
                easeMessageObject = (EaseMessageObject) msg.getObj();
                if (msg.getIsSuccess()) {
                    // A compress task that reports success but leaves image_uri empty has nothing
                    // to upload, so it is treated as a failure.
                    if (Util.isEmpty(easeMessageObject.getImage_uri())) {
                        sendError(easeMessageObject);
                    } else {
                        requestUploadImg(easeMessageObject);
                    }
                } else {
                    sendError(easeMessageObject);
                }
                break;
            case UPLOAD_IMAGE_TASK_ID:
                // Upload results carry the message in targetObj and the uploaded file info in obj.
                // A null target cannot be reported, so nothing is sent and no handler is told.
                easeMessageObj = (EaseMessageObject) msg.getTargetObj();
                if (easeMessageObj != null) {
                    if (msg.getIsSuccess()) {
                        easeMessageImage = (EaseMessageImage) msg.getObj();
                        if (easeMessageImage != null) {
                            L.v("上传图片成功=====================>  " + easeMessageImage.getSmallImageUrl() + " \n " + easeMessageImage.getFileUrl());
                            easeMessageObj.setImage_url(easeMessageImage.getFileUrl());
                            easeMessageObj.setImage_thumb_url(easeMessageImage.getSmallImageUrl());
                            // The URLs are persisted before the chat message goes out, so the
                            // stored record already has them whether the send succeeds or fails.
                            easeMessageOperation.addOrUpdateObj(easeMessageObj);
                            // IM share messages already have their text EMMessage attached by the
                            // share builders, so they go out through sendTextService. Plain images
                            // need a new image payload built from the uploaded URLs by
                            // sendImageService.
                            if (easeMessageObj.isIMShareType()) {
                                sendTextService(easeMessageObj);
                            } else {
                                sendImageService(easeMessageObj, easeMessageObj.getRefreshMessageObject());
                            }
                        } else {
                            sendError(easeMessageObj);
                        }
                    } else {
                        sendError(easeMessageObj);
                    }
                }

                break;
            case UPLOAD_VOICE_TASK_ID:
                // Same pattern as the image upload, except only the file URL is kept, as
                // voice_url, and the payload is built by sendVoiceService.
                easeMessageObj = (EaseMessageObject) msg.getTargetObj();
                if (easeMessageObj != null) {
                    if (msg.getIsSuccess()) {
                        easeMessageImage = (EaseMessageImage) msg.getObj();
                        if (easeMessageImage != null) {
                            L.v("上传语音成功=====================>  " + easeMessageImage.getFileUrl());
                            easeMessageObj.setVoice_url(easeMessageImage.getFileUrl());
                            easeMessageOperation.addOrUpdateObj(easeMessageObj);
                            sendVoiceService(easeMessageObj, easeMessageObj.getRefreshMessageObject());
                        } else {
                            sendError(easeMessageObj);
                        }
                    } else {
                        sendError(easeMessageObj);
                    }
                }
                break;
        }
    }

    /**
     * Static, so screens can subscribe without binding. contains uses equals, so the same handler
     * object added twice is stored once, and a null handler is ignored.
     */
    public static void registerIMHandler(SendHandler sendHandler) {
        if (sendHandler != null && !sendHandlerList.contains(sendHandler)) {
            sendHandlerList.add(sendHandler);
        }
    }

    /**
     * Removing a handler that was never registered, or null, is a no-op.
     */
    public static void unRegisterIMHandler(SendHandler sendHandler) {
        if (sendHandler != null && sendHandlerList.contains(sendHandler)) {
            sendHandlerList.remove(sendHandler);
        }
    }

    /**
     * Forwards a saved chat message to every callback in NewMsgCallback.callbacks; a null or empty
     * collection is skipped. isRefresh is passed through unchanged, and every caller here passes
     * false.
     */
    private void newMsgCallback(RefreshMessageObject refreshMessageObject, EaseMessageObject easeMessageObject, boolean isRefresh) {
        if (NewMsgCallback.callbacks != null && NewMsgCallback.callbacks.size() > 0) {
            for (NewMsgCallback callback : NewMsgCallback.callbacks) {
                callback.newMsg(refreshMessageObject, easeMessageObject, isRefresh);
            }
        }
    }

    /**
     * Same fan-out for customer-service command results. The heartbeat path calls it with two
     * nulls and isRefresh true to request a plain refresh.
     */
    private void newCMDMsgCallback(RefreshMessageObject refreshMessageObject, EaseMessageObject easeMessageObject, boolean isRefresh) {
        if (NewMsgCallback.callbacks != null && NewMsgCallback.callbacks.size() > 0) {
            for (NewMsgCallback callback : NewMsgCallback.callbacks) {
                callback.cmdMsg(refreshMessageObject, easeMessageObject, isRefresh);
            }
        }
    }

    /**
     * Fan-out for face-to-face join or leave commands; these are not saved as chat messages.
     */
    private void newCMDFaceToFaceMsgCallback(CMDGroupMessageObj cmdGroupMessageObj) {
        if (NewMsgCallback.callbacks != null && NewMsgCallback.callbacks.size() > 0) {
            for (NewMsgCallback callback : NewMsgCallback.callbacks) {
                callback.cmdFaceToFaceMsg(cmdGroupMessageObj);
            }
        }
    }

    /**
     * Fan-out for friend-related commands; some friend types also produce a message through
     * newMsgCallback.
     */
    private void newCMDNewFriendCallback(CMDGroupMessageObj cmdGroupMessageObj) {
        if (NewMsgCallback.callbacks != null && NewMsgCallback.callbacks.size() > 0) {
            for (NewMsgCallback callback : NewMsgCallback.callbacks) {
                callback.cmdNewFriendMsg(cmdGroupMessageObj);
            }
        }
    }

    /**
     * Shared bookkeeping after a send finishes, run after the status has been set. It persists the
     * message, then keeps the conversation-list row current. Group rows are inserted once with the
     * tip text. The row key is the supplier id when present, else the user id; an existing row
     * gets its last message and time updated, otherwise the attached refresh object is inserted.
     * Example: a private-chat send whose row already exists gives count 1, so
     * updateLastMessageByUserId(userId, tip, timestamp) runs; with no row and no refresh object,
     * nothing is written.
     */
    private void handlerSuccessOrError(EaseMessageObject easeMessageObject) {
        if (easeMessageObject != null) {
            easeMessageOperation.addOrUpdateObj(easeMessageObject);
            String message = "";
            RefreshMessageObject refreshMessageObject = easeMessageObject.getRefreshMessageObject();
            if (refreshMessageObject != null) {
                if (refreshMessageObject.isGroupType()) {

                    // The group row always takes the message timestamp, but it is written to
                    // storage here only when no row exists yet for that group.
                    refreshMessageObject.setTimestamp(easeMessageObject.getTimestamp());
                    if (!refreshMessageOperation.isExitsByUserId(refreshMessageObject.getUser_id())) {
                        refreshMessageObject.setMessage(easeMessageObject.getTipMessageByType());
                        refreshMessageOperation.addOrUpdateObj(refreshMessageObject);
                    }
                    message = refreshMessageObject.getMessage();
                }

            }
            String userId;
            // Customer-service messages carry the supplier id, and their conversation row is keyed
            // by it, so it takes precedence over the plain user id.
            if (Util.isEmpty(easeMessageObject.getSupplierImucId())) {
                userId = easeMessageObject.getUser_id();
            } else {
                userId = easeMessageObject.getSupplierImucId();
            }
            // A non-empty tip for the message type overrides any text taken from the group row. So
            // for a group, message ends up as the tip when there is one, and otherwise as the
            // row's stored message.
            if (!Util.isEmpty(easeMessageObject.getTipMessageByType())) {
                message = easeMessageObject.getTipMessageByType();
            }
            // With no usable key, the list row is left untouched; the message itself was already
            // stored above.
            if (!Util.isEmpty(userId)) {
                long count = refreshMessageOperation.getCountByImucId(userId);
                if (count > 0) {
                    refreshMessageOperation.updateLastMessageByUserId(userId, message, easeMessageObject.getTimestamp());
                } else if (refreshMessageObject != null) {
                    refreshMessageObject.setMessage(message);
                    refreshMessageObject.setTimestamp(easeMessageObject.getTimestamp());
                    refreshMessageOperation.addOrUpdateObj(refreshMessageObject);
                }
            }
        }
    }

    /**
     * Stores status "2" on the message, runs the shared bookkeeping, then tells each registered
     * handler. The order matters: handlers see the record only after it has been saved.
     */
    private void sendSuccess(EaseMessageObject easeMessageObject) {
        if (easeMessageObject != null) {
            easeMessageObject.setStatus("2");
            handlerSuccessOrError(easeMessageObject);
            for (SendHandler handler : sendHandlerList) {
                handler.onSuccess(easeMessageObject);
            }
        }
    }

    /**
     * Failure counterpart: stores status "4", saves, then calls onFailure on each handler. A null
     * message is ignored, so no handler hears about it.
     */
    private void sendError(EaseMessageObject easeMessageObject) {
        if (easeMessageObject != null) {
            easeMessageObject.setStatus("4");
            handlerSuccessOrError(easeMessageObject);
            for (SendHandler handler : sendHandlerList) {
                handler.onFailure(easeMessageObject);
            }
        }
    }

    /**
     * Adds an outgoing message to the SDK's local conversation, so it shows in the SDK's history
     * before delivery. Group conversations must be fetched by type; all others use the plain
     * lookup. Lookup errors are logged, and a null conversation is skipped.
     */
    private void addEaseMessage(String toUserId, EMMessage emMessage) {
        EMConversation conversation = null;
        try {
            if (emMessage.getChatType() != null && emMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                conversation = EMChatManager.getInstance().getConversationByType(toUserId, EMConversation.EMConversationType.GroupChat);
            } else {
                conversation = EMChatManager.getInstance().getConversation(toUserId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (conversation != null)
            conversation.addMessage(emMessage);
    }

    /**
     * Every outgoing kind (text, card, share, goods, expression, image, voice) travels as a TXT
     * message whose body is the generated text. The chat type is set to group only when the
     * refresh object is a group row. The Again builders pass isAddEaseMsg false, so a rebuilt
     * message is not added to the local conversation a second time.
     */
    private EMMessage getEMMessage(String toUserId, String generateText, RefreshMessageObject refreshMessageObject, boolean isAddEaseMsg) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        if (refreshMessageObject != null && refreshMessageObject.isGroupType())
            message.setChatType(EMMessage.ChatType.GroupChat);
        TextMessageBody txtBody = new TextMessageBody(generateText);
        message.addBody(txtBody);
        // setReceipt sets the recipient id, the user or group id the message is addressed to.
        message.setReceipt(toUserId);
        if (isAddEaseMsg) {
            addEaseMessage(toUserId, message);
        }
        return message;
    }

    /**
     * Builds a personal-card message to the conversation in refreshMessageObject. It returns null
     * unless both objects are given and the row has a user id. The contact's avatar, name, shop
     * and id go into the generated text, and the same fields plus the EMMessage id and time go
     * into the saved record, which ties the local row to the SDK message.
     */
    private EaseMessageObject getPersonalCardEaseMessageObject(RefreshMessageObject refreshMessageObject, ContactsObjectV3 personalContactObj, boolean isForward, boolean isSave) {
        if (refreshMessageObject != null && personalContactObj != null && !Util.isEmpty(refreshMessageObject.getUser_id())) {
            String fromUserNickName = VkerApplication.getInstance().getChatFromUserNickName(refreshMessageObject.getUser_id());
            // The row's relation is mapped through getSendRelation before it is embedded, and the
            // mapped value is also stored on the record.
            String relation = RefreshMessageObject.getSendRelation(refreshMessageObject.getRelation());
            String generatePersonalCardText = EaseUtils.generatePersonalCardMessage(personalContactObj.getAvatar(), personalContactObj.getName(), personalContactObj.getShopId(), personalContactObj.getShopKey(), personalContactObj.getImucUid(), fromUserNickName, relation);
            L.v("发送的名片消息=======================>" + generatePersonalCardText);
            EMMessage message = getEMMessage(refreshMessageObject.getUser_id(), generatePersonalCardText, refreshMessageObject, true);
            EaseMessageObject easeMessageObject = EaseUtils.savePersonalCardEaseMessage("2", refreshMessageObject.getUser_id(), EasemobHolder.getInstance().getImucUid(), fromUserNickName, message.getMsgId(), personalContactObj.getAvatar(), personalContactObj.getName(), personalContactObj.getShopId(), personalContactObj.getShopKey(), personalContactObj.getImucUid(), "1", relation, message.getMsgTime(), isSave);
            easeMessageObject.setForward(isForward);
            easeMessageObject.setEmMessage(message);
            easeMessageObject.setRefreshMessageObject(refreshMessageObject);
            return easeMessageObject;
        }
        return null;
    }

    /**
     * Entry point for a fresh card: not flagged as forward, and saved.
     */
    public EaseMessageObject getPersonalCardEaseMessageObject(RefreshMessageObject refreshMessageObject, ContactsObjectV3 personalContactObj) {
        return getPersonalCardEaseMessageObject(refreshMessageObject, personalContactObj, false, true);
    }

    /**
     * Resend path: regenerates the card text from fields stored on the existing record and
     * attaches a new EMMessage, without saving again or adding it to the local conversation. There
     * are no null checks, so both arguments must be non-null.
     */
    public EaseMessageObject getPersonalCardEaseMessageObjectAgain(EaseMessageObject easeMessageObject, RefreshMessageObject refreshMessageObject) {
        String fromUserNickName = VkerApplication.getInstance().getChatFromUserNickName(easeMessageObject.getUser_id());
        String relation = RefreshMessageObject.getSendRelation(refreshMessageObject.getRelation());
        String generatePersonalCardText = EaseUtils.generatePersonalCardMessage(easeMessageObject.getPersonalHeaderImg(), easeMessageObject.getPersonalNickName(), easeMessageObject.getPersonalShopId(), easeMessageObject.getPersonalShopKey(), easeMessageObject.getPersonalImucId(), fromUserNickName, relation);
        L.v("重新发送的名片消息=======================>" + generatePersonalCardText);
        EMMessage message = getEMMessage(easeMessageObject.getUser_id(), generatePersonalCardText, refreshMessageObject, false);
        easeMessageObject.setEmMessage(message);
        easeMessageObject.setRefreshMessageObject(refreshMessageObject);
        return easeMessageObject;
    }

    /**
     * Resend for an IM share. Unlike the first send, the record's stored relation is embedded
     * as-is rather than passed through getSendRelation, and the nickname is looked up by the
     * record's user id.
     */
    public EaseMessageObject getIMShareForwardEaseMessageObjectAgain(RefreshMessageObject refreshMessageObject, EaseMessageObject shareEaseMsgObj) {
        String fromUserNickName = VkerApplication.getInstance().getChatFromUserNickName(shareEaseMsgObj.getUser_id());
        String generatIMShareText = EaseUtils.generateIMShareMessage(shareEaseMsgObj.getShareType(), shareEaseMsgObj.getTitle(), shareEaseMsgObj.getContent(), shareEaseMsgObj.getImage_url(), shareEaseMsgObj.getLink_url(), shareEaseMsgObj.getGid(), fromUserNickName, shareEaseMsgObj.getRelation());
        L.v("sendTextAgain 重新发送的商品消息 =======================>" + generatIMShareText);
        EMMessage message = getEMMessage(shareEaseMsgObj.getUser_id(), generatIMShareText, refreshMessageObject, false);
        shareEaseMsgObj.setEmMessage(message);
        shareEaseMsgObj.setRefreshMessageObject(refreshMessageObject);
        return shareEaseMsgObj;
    }

    /**
     * Forward variant: the record is flagged as forward and saved.
     */
    public EaseMessageObject getIMShareForwardEaseMessageObject(RefreshMessageObject refreshMessageObject, EaseMessageObject shareEaseMsgObj) {
        return getIMShareEaseMessageObject(refreshMessageObject, shareEaseMsgObj, true, true);
    }

    /**
     * Non-forward variant of the share builder; the record is saved.
     */
    public EaseMessageObject getIMShareEaseMessageObject(RefreshMessageObject refreshMessageObject, EaseMessageObject shareEaseMsgObj) {
        return getIMShareEaseMessageObject(refreshMessageObject, shareEaseMsgObj, false, true);
    }

    /**
     * Builds an IM share message; returns null unless both objects are given and the row has a
     * user id. The share fields of the source record are copied into a newly saved record for this
     * conversation, so the source object itself is not modified.
     */
    private EaseMessageObject getIMShareEaseMessageObject(RefreshMessageObject refreshMessageObject, EaseMessageObject shareEaseMsgObj, boolean isForward, boolean isSave) {
        if (refreshMessageObject != null && shareEaseMsgObj != null && !Util.isEmpty(refreshMessageObject.getUser_id())) {
            String fromUserNickName = VkerApplication.getInstance().getChatFromUserNickName(refreshMessageObject.getUser_id());
            String relation = RefreshMessageObject.getSendRelation(refreshMessageObject.getRelation());
            String generatIMShareText = EaseUtils.generateIMShareMessage(shareEaseMsgObj.getShareType(), shareEaseMsgObj.getTitle(), shareEaseMsgObj.getContent(), shareEaseMsgObj.getImage_url(), shareEaseMsgObj.getLink_url(), shareEaseMsgObj.getGid(), fromUserNickName, relation);
            L.v("发送的IM分享消息 =======================>" + generatIMShareText);
            EMMessage message = getEMMessage(refreshMessageObject.getUser_id(), generatIMShareText, refreshMessageObject, true);
            EaseMessageObject easeMessageObject = EaseUtils.saveIMShareEaseMessage("2", refreshMessageObject.getUser_id(), EasemobHolder.getInstance().getImucUid(), fromUserNickName, message.getMsgId(), shareEaseMsgObj.getShareType(), shareEaseMsgObj.getTitle(), shareEaseMsgObj.getContent(), shareEaseMsgObj.getImage_uri(), shareEaseMsgObj.getImage_url(), shareEaseMsgObj.getLink_url(), shareEaseMsgObj.getGid(), "1", relation, message.getMsgTime(), isSave);
            easeMessageObject.setForward(isForward);
            easeMessageObject.setEmMessage(message);
            easeMessageObject.setRefreshMessageObject(refreshMessageObject);
            return easeMessageObject;
        }
        return null;
    }

    /**
     * Builds a sticker or expression message. Empty recipient or expression gives null. The
     * expression string is embedded in the text and stored on the record.
     */
    private EaseMessageObject getLocalExpressionEaseMessageObject(String toUserId, String localExpression, boolean isForward, boolean isSave, String relation, RefreshMessageObject refreshMessageObject) {
        if (Util.isEmpty(toUserId) || Util.isEmpty(localExpression)) {
            return null;
        }
        String fromUserNickName = VkerApplication.getInstance().getChatFromUserNickName(toUserId);
        String generateText = EaseUtils.generateLocalExpressionMessage(localExpression, fromUserNickName, relation);
        L.v("发送的表情消息=======================>" + generateText);
        EMMessage message = getEMMessage(toUserId, generateText, refreshMessageObject, true);
        EaseMessageObject easeMessageObject = EaseUtils.saveLocalExpressionMessage("2", toUserId, EasemobHolder.getInstance().getImucUid(), fromUserNickName, message.getMsgId(), localExpression, "1", relation, message.getMsgTime(), isSave);
        easeMessageObject.setForward(isForward);
        easeMessageObject.setEmMessage(message);
        easeMessageObject.setRefreshMessageObject(refreshMessageObject);
        return easeMessageObject;
    }

    /**
     * Non-forward, saved variant of the expression builder.
     */
    public EaseMessageObject getLocalExpressionEaseMessageObject(String toUserId, String localExpression, String relation, RefreshMessageObject refreshMessageObject) {
        return getLocalExpressionEaseMessageObject(toUserId, localExpression, false, true, relation, refreshMessageObject);
    }

    /**
     * Resend path: the expression is read back from image_uri, where the saved record keeps it,
     * and the stored relation is used unchanged.
     */
    public EaseMessageObject getLocalExpressionEaseMessageObjectAgain(EaseMessageObject easeMessageObject, RefreshMessageObject refreshMessageObject) {
        String fromUserNickName = VkerApplication.getInstance().getChatFromUserNickName(easeMessageObject.getUser_id());
        String generateText = EaseUtils.generateLocalExpressionMessage(easeMessageObject.getImage_uri(), fromUserNickName, easeMessageObject.getRelation());
        L.v("发送的表情消息=======================>" + generateText);
        EMMessage message = getEMMessage(easeMessageObject.getUser_id(), generateText, refreshMessageObject, false);
        easeMessageObject.setEmMessage(message);
        easeMessageObject.setRefreshMessageObject(refreshMessageObject);
        return easeMessageObject;
    }

    /**
     * Builds a plain text message. An empty recipient or text returns null before anything is
     * created or saved. The original text, not the generated payload, is stored on the record.
     */
    private EaseMessageObject getTxtEaseMessageObject(String toUserId, String text, boolean isForward, boolean isSave, String relation, RefreshMessageObject refreshMessageObject) {
        if (Util.isEmpty(toUserId) || Util.isEmpty(text)) {
            return null;
        }
        String fromUserNickName = VkerApplication.getInstance().getChatFromUserNickName(toUserId);
        String generateText = EaseUtils.generateTxtMessage(text, fromUserNickName, relation);
        L.v("发送的文本消息=======================>" + generateText);
        EMMessage message = getEMMessage(toUserId, generateText, refreshMessageObject, true);
        EaseMessageObject easeMessageObject = EaseUtils.insertTxtMessage("2", toUserId, EasemobHolder.getInstance().getImucUid(), fromUserNickName, message.getMsgId(), text, message.getMsgTime(), isSave, relation);
        easeMessageObject.setForward(isForward);
        easeMessageObject.setEmMessage(message);
        easeMessageObject.setRefreshMessageObject(refreshMessageObject);
        return easeMessageObject;
    }

    /**
     * Forward variant; used by sendAtAllText.
     */
    public EaseMessageObject getTxtForwardEaseMessageObject(String toUserId, String text, String relation, RefreshMessageObject refreshMessageObject) {
        return getTxtEaseMessageObject(toUserId, text, true, true, relation, refreshMessageObject);
    }

    /**
     * Resend path: rebuilds the payload from the stored txt and relation, and attaches a fresh
     * EMMessage without saving or adding it to the local conversation.
     */
    public EaseMessageObject getTxtEaseMessageObjectAgain(EaseMessageObject easeMessageObject, RefreshMessageObject refreshMessageObject) {
        String fromUserNickName = VkerApplication.getInstance().getChatFromUserNickName(easeMessageObject.getUser_id());
        String generateText = EaseUtils.generateTxtMessage(easeMessageObject.getTxt(), fromUserNickName, easeMessageObject.getRelation());
        L.v("sendTextAgain 重新发送的文本消息=======================>" + generateText);
        EMMessage message = getEMMessage(easeMessageObject.getUser_id(), generateText, refreshMessageObject, false);
        easeMessageObject.setEmMessage(message);
        easeMessageObject.setRefreshMessageObject(refreshMessageObject);
        return easeMessageObject;
    }

    /**
     * Default builder for a new text message: not forward, saved.
     */
    public EaseMessageObject getTxtEaseMessageObject(String toUserId, String text, String relation, RefreshMessageObject refreshMessageObject) {
        return getTxtEaseMessageObject(toUserId, text, false, true, relation, refreshMessageObject);
    }

    /**
     * During a customer-service transfer, text goes to a REST endpoint with the transfer id
     * instead of the chat SDK. A non-null parsed result counts as delivered, and a null result or
     * HTTP failure as an error. The return value only says whether the request was issued: false
     * when the message, its text or the id is empty.
     */
    public boolean sendTextTransferService(final EaseMessageObject easeMessageObject, String customerTransferId) {
        if (easeMessageObject == null || Util.isEmpty(easeMessageObject.getTxt()) || Util.isEmpty(customerTransferId))
            return false;
        EasemobRestUsage.getTransferStatus(EaseService.this, customerTransferId, easeMessageObject.getTxt(), new GsonHttpResponseHandler(easeMessageObject, CusServiceLineQueue.class) {
            @Override
            public void onSuccess(Object targetObj, Object result) {
                L.v("正在转接中时发送的消息 success===================>");
                if (result != null) {
                    sendSuccess((EaseMessageObject) targetObj);
                } else {
                    sendError((EaseMessageObject) targetObj);
                }
            }

            @Override
            public void onFailure(Object targetObj, String errorMsg) {
                L.v("正在转接中时发送的消息 failure===================>");
                sendError((EaseMessageObject) targetObj);
            }
        });
        return true;
    }

    /**
     * Same as the transfer variant but for a line-queue id: text sent while waiting in the queue
     * goes through the REST endpoint, and its result decides success or error.
     */
    public boolean sendTextLineUpService(final EaseMessageObject easeMessageObject, String lineQueueId) {
        if (easeMessageObject == null || Util.isEmpty(easeMessageObject.getTxt()) || Util.isEmpty(lineQueueId))
            return false;
        EasemobRestUsage.getLineQueueStatus(EaseService.this, lineQueueId, easeMessageObject.getTxt(), new GsonHttpResponseHandler(easeMessageObject, CusServiceLineQueue.class) {
            @Override
            public void onSuccess(Object targetObj, Object result) {
                L.v("排队时发送的消息 success===================>");
                if (result != null) {
                    sendSuccess((EaseMessageObject) targetObj);
                } else {
                    sendError((EaseMessageObject) targetObj);
                }
            }

            @Override
            public void onFailure(Object targetObj, String errorMsg) {
                L.v("排队时发送的消息 failure===================>");
                sendError((EaseMessageObject) targetObj);
            }
        });
        return true;
    }

    /**
     * Sends text to every group member. A ChatGroupUser with the id "-all_at" is turned into a
     * mention span, and the message becomes the span text, a newline, then txt. Example: txt "hi"
     * gives "<mention text>\nhi". It returns false when txt is empty, the row is null or no span
     * is produced.
     */
    public boolean sendAtAllText(String txt, RefreshMessageObject refreshMessageObject) {
        if (!Util.isEmpty(txt) && refreshMessageObject != null) {
            //全员发送
            ChatGroupUser chatGroupUser = new ChatGroupUser();
            chatGroupUser.setImucUid("-all_at");
            Spannable spannable = SmileUtils.getAtObj(chatGroupUser);
            if (spannable != null) {
                StringBuffer sb = new StringBuffer();
                sb.append(spannable.toString()).append("\n" + txt);
                EaseMessageObject easeMessageObject = getTxtForwardEaseMessageObject(refreshMessageObject.getUser_id(), sb.toString(), refreshMessageObject.getRelation(), refreshMessageObject);
                return sendTextService(easeMessageObject);
            }
        }
        return false;
    }

    /**
     * Public send always reports the outcome through sendSuccess or sendError.
     */
    public boolean sendTextService(EaseMessageObject easeMessageObject) {
        return sendTextService(easeMessageObject, true);
    }

    /**
     * Sends the EMMessage already attached to the record. The record travels inside the callback
     * object and comes back to onEntitySuccess or onEntityError. With isCallBack false, as in the
     * queued batch sends, neither sendSuccess nor sendError runs, so the stored status is left as
     * it is. It returns false when there is no record or no attached EMMessage.
     */
    private boolean sendTextService(final EaseMessageObject easeMessageObject, final boolean isCallBack) {
        if (easeMessageObject == null || easeMessageObject.getEmMessage() == null)
            return false;
        IEMCallBack iemTxtCallBack = new IEMCallBack() {
            @Override
            public void onEntitySuccess(EaseMessageObject object, boolean isCallBack) {
                super.onEntitySuccess(object, isCallBack);
                L.v("环信 onEntitySuccess============>" + object);
                if (isCallBack) {
                    sendSuccess(object);
                }
            }

            @Override
            public void onEntityError(int errorCode, String errorMessage, EaseMessageObject object, boolean isCallBack) {
                super.onEntityError(errorCode, errorMessage, object, isCallBack);
                L.v("环信 onEntityError==============>" + object);
                if (isCallBack) {
                    sendError(object);
                }
            }
        };
        // setObject and setCallback must both happen before sendMessage, because the callback
        // hands these values back to the overridden methods.
        iemTxtCallBack.setObject(easeMessageObject);
        iemTxtCallBack.setCallback(isCallBack);
        EMChatManager.getInstance().sendMessage(easeMessageObject.getEmMessage(), iemTxtCallBack);
        return true;
    }


    /**
     * Forward variant of the goods builder.
     */
    public EaseMessageObject getGoodsForwardEaseMessageObject(String toUserId, String title, String content, String url, String imgUrl, String productType, String gId, String sellerUrl, String relation, RefreshMessageObject refreshMessageObject) {
        return getGoodsEaseMessageObject(toUserId, title, content, url, imgUrl, productType, gId, sellerUrl, relation, true, refreshMessageObject);
    }

    /**
     * Non-forward variant of the goods builder.
     */
    public EaseMessageObject getGoodsEaseMessageObject(String toUserId, String title, String content, String url, String imgUrl, String productType, String gId, String sellerUrl, String relation, RefreshMessageObject refreshMessageObject) {
        return getGoodsEaseMessageObject(toUserId, title, content, url, imgUrl, productType, gId, sellerUrl, relation, false, refreshMessageObject);
    }

    /**
     * Resend path for a goods message; rebuilds the payload from the record's link fields, product
     * type, gid and seller url, and attaches a new EMMessage.
     */
    public EaseMessageObject getGoodsEaseMessageObjectAgain(EaseMessageObject easeMessageObject, RefreshMessageObject refreshMessageObject) {
        String fromUserNickName = VkerApplication.getInstance().getChatFromUserNickName(easeMessageObject.getUser_id());
        String generateText = EaseUtils.generateGoodsMessage(easeMessageObject.getLink_title(), easeMessageObject.getLink_title(), easeMessageObject.getLink_url(), easeMessageObject.getLink_icon(), easeMessageObject.getProduct_type(), easeMessageObject.getGid(), easeMessageObject.getSeller_url(), fromUserNickName, easeMessageObject.getRelation());
        L.v("sendTextAgain 重新发送的商品消息=======================>" + generateText);
        EMMessage message = getEMMessage(easeMessageObject.getUser_id(), generateText, refreshMessageObject, false);
        easeMessageObject.setEmMessage(message);
        easeMessageObject.setRefreshMessageObject(refreshMessageObject);
        return easeMessageObject;
    }

    /**
     * Builds a goods or product message. Only an empty recipient returns null; the other fields
     * may be empty. Unlike the other builders, the save flag is fixed to true.
     */
    private EaseMessageObject getGoodsEaseMessageObject(String toUserId, String title, String content, String url, String imgUrl, String productType, String gId, String sellerUrl, String relation, boolean isForward, RefreshMessageObject refreshMessageObject) {
        if (Util.isEmpty(toUserId))
            return null;
        String fromUserNickName = VkerApplication.getInstance().getChatFromUserNickName(toUserId);
        String generateText = EaseUtils.generateGoodsMessage(title, content, url, imgUrl, productType, gId, sellerUrl, fromUserNickName, relation);
        L.v("发送的商品消息=======================>" + generateText);
        EMMessage message = getEMMessage(toUserId, generateText, refreshMessageObject, true);
        EaseMessageObject easeMessageObject = EaseUtils.insertGoodsMessage("2", toUserId, EasemobHolder.getInstance().getImucUid(), fromUserNickName, message.getMsgId(), "1", title, content, url, imgUrl, productType, gId, sellerUrl, relation, message.getMsgTime(), true);
        easeMessageObject.setForward(isForward);
        easeMessageObject.setEmMessage(message);
        easeMessageObject.setRefreshMessageObject(refreshMessageObject);
        return easeMessageObject;
    }

    /**
     * Starts one CompressImageTask per record; results return in refreshUI under
     * COMPRESS_IMAGE_TASK_ID, one message at a time. The list itself must not be null, and an
     * empty list does nothing.
     */
    public void sendImageList(List<EaseMessageObject> easeMessageObjectList) {
        if (easeMessageObjectList.size() > 0) {
            for (EaseMessageObject easeMessageObject : easeMessageObjectList) {
                execuTask(new CompressImageTask(COMPRESS_IMAGE_TASK_ID, easeMessageObject));
            }
        }
    }

    /**
     * Wraps a single record in a one-element list so it uses the same compress-then-upload path.
     */
    public void sendImage(EaseMessageObject easeMessageObject) {
        if (easeMessageObject != null) {
            List<EaseMessageObject> easeMessageObjectList = new ArrayList<EaseMessageObject>();
            easeMessageObjectList.add(easeMessageObject);
            sendImageList(easeMessageObjectList);
        }
    }

    /**
     * A false return means the upload did not start, so the failure is reported at once. Otherwise
     * the result arrives in refreshUI under UPLOAD_IMAGE_TASK_ID, matched through the
     * identification passed here.
     */
    private void requestUploadImg(EaseMessageObject easeMessageObject) {
        boolean isUploading = EasemobRestUsage.easeIMUploadImg(EaseService.this, UPLOAD_IMAGE_TASK_ID, getIdentification(), easeMessageObject);
        if (!isUploading) {
            sendError(easeMessageObject);
        }
    }

    /**
     * Image from a local path only; no URLs and no forward flag.
     */
    public EaseMessageObject getImageEaseMessageObject(String toUserId, String path, String relation, boolean isOriginal, RefreshMessageObject refreshMessageObject) {
        return getImageEaseMessageObject(toUserId, path, null, null, relation, isOriginal, false, refreshMessageObject);
    }

    /**
     * Forward variant: already uploaded URLs may be supplied, so no local path is needed.
     */
    public EaseMessageObject getImageForwardEaseMessageObject(String toUserId, String path, String imgUrl, String thumbnailUrl, String relation, boolean isOriginal, RefreshMessageObject refreshMessageObject) {
        return getImageEaseMessageObject(toUserId, path, imgUrl, thumbnailUrl, relation, isOriginal, true, refreshMessageObject);
    }

    /**
     * Requires a recipient and either a local path or an existing URL. The EMMessage created here
     * is used only for its generated id in the saved record. The payload message is built later by
     * sendImageService after the upload, so nothing is attached or added to a conversation here.
     */
    private EaseMessageObject getImageEaseMessageObject(String toUserId, String path, String imgUrl, String thumbnailUrl, String relation, boolean isOriginal, boolean isForward, RefreshMessageObject refreshMessageObject) {
        if (Util.isEmpty(toUserId) || (Util.isEmpty(path) && Util.isEmpty(imgUrl)))
            return null;
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // Relation is mapped through getSendRelation before being stored, unlike the voice
        // builder, which stores it as given.
        EaseMessageObject easeMessageObject = EaseUtils.insertImageMessage("2", toUserId, EasemobHolder.getInstance().getImucUid(), VkerApplication.getInstance().getChatFromUserNickName(toUserId), message.getMsgId(), "1", path, imgUrl, thumbnailUrl, RefreshMessageObject.getSendRelation(relation), isOriginal);
        easeMessageObject.setForward(isForward);
        easeMessageObject.setRefreshMessageObject(refreshMessageObject);
        return easeMessageObject;
    }


    /**
     * Second half of the image send, called after upload. It generates the text from the stored
     * URLs, adds a new EMMessage to the local conversation and sends it. Both outcomes always
     * report through sendSuccess or sendError. refreshMessageObject decides only whether the
     * message is a group chat; the callback gets the record itself.
     */
    public void sendImageService(final EaseMessageObject object, RefreshMessageObject refreshMessageObject) {
        String fromUserNickName = VkerApplication.getInstance().getChatFromUserNickName(object.getUser_id());
        String generateImageText = EaseUtils.generateImageMessage(object.getImage_url(), object.getImage_thumb_url(), fromUserNickName, object.getRelation());
        L.v("发送的图片消息=======================>" + generateImageText);
        EMMessage message = getEMMessage(object.getUser_id(), generateImageText, refreshMessageObject, true);
        IEMCallBack iemImageCallBack = new IEMCallBack() {
            @Override
            public void onEntitySuccess(EaseMessageObject object, boolean isCallBack) {
                super.onEntitySuccess(object, isCallBack);
                L.v("环信 onEntitySuccess============>" + object);
                sendSuccess(object);
            }

            @Override
            public void onEntityError(int errorCode, String errorMessage, EaseMessageObject object, boolean isCallBack) {
                super.onEntityError(errorCode, errorMessage, object, isCallBack);
                L.v("环信 onEntityError==============>" + object);
                sendError(object);
            }
        };
        iemImageCallBack.setObject(object);
        EMChatManager.getInstance().sendMessage(message, iemImageCallBack);
    }


    /**
     * Builds a voice record; an empty recipient, file or length returns null. Like images, the
     * EMMessage only supplies an id, and sending happens after the upload. No nickname is stored
     * and no forward flag is set.
     */
    public EaseMessageObject getVoiceEaseMessageObject(String toUserId, String voiceFile, String length, String relation, RefreshMessageObject refreshMessageObject) {
        if (Util.isEmpty(toUserId) || Util.isEmpty(voiceFile) || Util.isEmpty(length))
            return null;
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        EaseMessageObject easeMessageObject = EaseUtils.insertVoiceMessage("2", toUserId, EasemobHolder.getInstance().getImucUid(), message.getMsgId(), "1", voiceFile, length, relation);
        easeMessageObject.setRefreshMessageObject(refreshMessageObject);
        return easeMessageObject;
    }

    /**
     * Checks that the recorded file still exists before uploading. If it is missing, a toast is
     * shown on this service's context and the message is marked failed.
     */
    public void sendVoice(EaseMessageObject object) {
        if (!Util.isEmpty(object.getVoice_path()) && new File(object.getVoice_path()).exists()) {
            requestUploadVoice(object);
        } else {
            ToastUtil.showCenterForBusiness(this, "语音文件不存在");
            sendError(object);
        }
    }

    /**
     * Same contract as requestUploadImg: false means not started, so it fails at once; otherwise
     * the result arrives under UPLOAD_VOICE_TASK_ID.
     */
    private void requestUploadVoice(EaseMessageObject easeMessageObject) {
        boolean isUploading = EasemobRestUsage.easeIMUploadVoice(EaseService.this, UPLOAD_VOICE_TASK_ID, getIdentification(), easeMessageObject);
        if (!isUploading) {
            sendError(easeMessageObject);
        }
    }

    /**
     * Second half of the voice send: embeds the uploaded URL and stored length in the text, adds
     * it to the local conversation and sends it, always reporting the outcome.
     */
    public void sendVoiceService(final EaseMessageObject object, RefreshMessageObject refreshMessageObject) {
        String fromUserNickName = VkerApplication.getInstance().getChatFromUserNickName(object.getUser_id());
        String generateVoice = EaseUtils.generateVoiceMessage(object.getVoice_url(), object.getVoice_length(), fromUserNickName, object.getRelation());
        L.v("发送语音数据=========>" + generateVoice);
        EMMessage message = getEMMessage(object.getUser_id(), generateVoice, refreshMessageObject, true);
        IEMCallBack iemVoiceCallBack = new IEMCallBack() {
            @Override
            public void onEntitySuccess(EaseMessageObject object, boolean isCallBack) {
                super.onEntitySuccess(object, isCallBack);
                L.v("环信 onEntitySuccess============>" + object);
                sendSuccess(object);
            }

            @Override
            public void onEntityError(int errorCode, String errorMessage, EaseMessageObject object, boolean isCallBack) {
                super.onEntityError(errorCode, errorMessage, object, isCallBack);
                L.v("环信 onEntityError==============>" + object);
                sendError(object);
            }
        };
        iemVoiceCallBack.setObject(object);
        EMChatManager.getInstance().sendMessage(message, iemVoiceCallBack);
    }

    /**
     * Receives send outcomes after the record has been saved with its final status.
     * Implementations are stored in the static list and called once per finished send.
     */
    public static interface SendHandler {

        public void onSuccess(EaseMessageObject easeMessageObject);

        public void onFailure(EaseMessageObject easeMessageObject);
    }

    /**
     * SDK listener. Events without data are dropped, and events arriving while no user is signed
     * in are discarded, not queued. Everything else is handed to the application thread pool, so
     * database and network work does not run on the SDK's callback thread.
     */
    class ReceiverEMEventListener implements EMEventListener {
        @Override
        public void onEvent(EMNotifierEvent event) {
            if (event.getData() != null) {
                L.v("接收到消息========>" + event.getData());
                if (GlobalHolder.getHolder().hasSignIn()) {
                    VkerApplication.getInstance().getPoolInstance().execute(new HandleReceiverMessageRunnable(event.getData()));
                }
            }
        }
    }

    //接受到消息后处理消息
    class HandleReceiverMessageRunnable implements Runnable {

        /**
         * The event payload: a single EMMessage, handled as an online message, or a List of them,
         * handled as offline messages.
         */
        private Object msgObj;

        HandleReceiverMessageRunnable(Object msgObj) {
            this.msgObj = msgObj;
        }

        /**
         * Stores one incoming chat message and updates everything around it. It marks the message
         * read in the SDK conversation, decides whether to notify, sets the app's own read status,
         * recomputes the conversation row's unread count and tip, saves the message, notifies
         * callbacks and broadcasts the total unread count. A null record or empty user id skips
         * all of it.
         */
        private void saveMessage(EMMessage emMessage, EaseMessageObject easeMessageObject, boolean isOffLineMsg) {
            if (easeMessageObject != null && !Util.isEmpty(easeMessageObject.getUser_id())) {
                String userId = easeMessageObject.getUser_id();
                L.v("保存聊天消息================>  " + easeMessageObject.getId());
                boolean isGroupIM;
                boolean isMsgNotDis = false;
                if (emMessage.getChatType() != null && emMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                    isGroupIM = true;
                } else {
                    isGroupIM = false;
                }
                // Lookup failures here are swallowed; isMsgNotDis keeps its current value, so the
                // message is still processed.
                try {
                    if (isGroupIM) {
                        EMChatManager.getInstance().getConversationByType(userId, EMConversation.EMConversationType.GroupChat).markMessageAsRead(emMessage.getMsgId());
                        // Offline messages are always treated as muted, so a batch of them never
                        // raises status-bar notifications. Online group messages use the group's
                        // mute flag.
                        if (isOffLineMsg)
                            isMsgNotDis = true;
                        else {
                            isMsgNotDis = chatGroupOperation.isMsgNotDisByGroup(userId);
                        }
                    } else {
                        EMChatManager.getInstance().getConversation(userId).markMessageAsRead(emMessage.getMsgId());
                        // Same rule for one-to-one chats, using the conversation row's mute flag.
                        if (isOffLineMsg)
                            isMsgNotDis = true;
                        else {
                            isMsgNotDis = refreshMessageOperation.isMsgNotDis(userId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A message for the conversation that is open right now gets read status "200" and
                // no notification; all others get "-1".
                boolean isCurrChat = userId.equals(EasemobHolder.getInstance().getCurrentChatUsername());
                if (isCurrChat) {
                    //当前的聊天界面更新
                    easeMessageObject.setRead_status("200");
                } else {
                    if (isGroupIM) {
                        // Remark names are cached on the application. A null result means not
                        // cached yet, so the contacts table is queried, and a missing remark is
                        // cached as "" so later messages skip the query. Only a non-empty remark
                        // replaces the sender's nickname.
                        String remarkName = VkerApplication.getInstance().getContactReMark(easeMessageObject.getFromUserImucId());
                        if (remarkName == null) {
                            remarkName = contactsOperation.getRemarkNameByImucid(easeMessageObject.getFromUserImucId());
                            if (remarkName == null) {
                                remarkName = "";
                            }
                            VkerApplication.getInstance().setContactReMark(easeMessageObject.getFromUserImucId(), remarkName);
                        }
                        if (!Util.isEmpty(remarkName))
                            easeMessageObject.setFromUserNickName(remarkName);
                    }
                    //其他的聊天界面或者后台刷新聊天当前界面
                    if (!isMsgNotDis) {
                        //未屏蔽的消息才发状态栏通知
                        NotificationUtil.notify(EaseService.this, easeMessageObject, isMsgNotDis);
                    }
                    easeMessageObject.setRead_status("-1");
                }
                RefreshMessageObject refreshMessageObject;
                // Customer-service conversations (relation "2") are found by the agent's id; all
                // others by the user or group id.
                if ("2".equals(easeMessageObject.getRelation())) {
                    refreshMessageObject = refreshMessageOperation.queryByCusServiceImucId(userId);
                } else {
                    refreshMessageObject = refreshMessageOperation.queryByImucId(userId);
                }
                if (refreshMessageObject != null) {
                    // The open conversation keeps 0 unread. Otherwise the stored unread count is
                    // read (per supplier for customer-service rows) and one is added, because this
                    // message has not been saved yet. Example: 3 stored unread gives 4 written to
                    // the row.
                    int unReadCount = 0;
                    String atTipTxt = refreshMessageObject.getAtTipTxt();
                    String tipMessage;
                    if (Util.isEmpty(easeMessageObject.getTipMessageByType())) {
                        tipMessage = refreshMessageObject.getMessage();
                    } else {
                        tipMessage = easeMessageObject.getTipMessageByType();
                    }
                    if (!isCurrChat) {
                        if (refreshMessageObject.isWpSupplierType()) {
                            unReadCount = easeMessageOperation.getCusServiceCountByUnRead(refreshMessageObject.getSupplierImucId()).intValue();
                        } else if (refreshMessageObject.isGroupType()) {
                            unReadCount = easeMessageOperation.getCountByUnRead(userId).intValue();
                            // Only group messages can set the "[有人@我]" tip; otherwise the row's
                            // existing tip text is kept.
                            if (easeMessageObject.isAtMySelf()) {
                                atTipTxt = "[有人@我]";
                            }
                        } else {
                            unReadCount = easeMessageOperation.getCountByUnRead(userId).intValue();
                        }
                        unReadCount = unReadCount + 1;
                    }
                    refreshMessageObject.setMessage(tipMessage);
                    refreshMessageObject.setTimestamp(easeMessageObject.getTimestamp());
                    refreshMessageObject.setCount(String.valueOf(unReadCount));
                    // The supplier id is copied from the row so the saved message can later be
                    // matched with its customer-service conversation.
                    easeMessageObject.setSupplierImucId(refreshMessageObject.getSupplierImucId());
                    refreshMessageOperation.updateLastMessageByUserId(refreshMessageObject.getUser_id(), tipMessage, easeMessageObject.getTimestamp(), atTipTxt, String.valueOf(unReadCount));
                }
                // The message is saved only after the row is updated, so the unread count above
                // did not already include it.
                easeMessageOperation.addOrUpdateObj(easeMessageObject);
                newMsgCallback(refreshMessageObject, easeMessageObject, false);
                // The broadcast total is re-summed from all rows after the update.
                MessageReceiverUtil.sendUnReadCumCountReceiver(EaseService.this, refreshMessageOperation.getSumUnReadCount().intValue());
            }
        }


        /**
         * Applies a command message. For the actions group, faceToFace and friend, the details
         * come from the type and data attributes, with data parsed as CMDGroupMessageObj. Any
         * other action string is parsed itself as a CMDMessageObj describing customer-service
         * events. Parse or processing errors anywhere are caught and logged, so one bad command
         * never stops the thread.
         */
        private void dealCmdMessage(EMMessage emMessage) {
            String msgId = emMessage.getMsgId();
            CmdMessageBody cmdMessageBody = (CmdMessageBody) emMessage.getBody();
            String action = cmdMessageBody.action;
            if (!Util.isEmpty(action)) {
                try {
                    if ("group".equals(action) || "faceToFace".equals(action) || "friend".equals(action)) {
                        String typeStr = emMessage.getStringAttribute("type", null);
                        String jsonStr = emMessage.getStringAttribute("data", null);
                        L.v(typeStr + " 群聊CMD Json=========> " + jsonStr);
                        // Without a data payload these actions are ignored.
                        if (!Util.isEmpty(jsonStr)) {
                            CMDGroupMessageObj cmdGroupMessageObj = gson.fromJson(jsonStr, CMDGroupMessageObj.class);
                            if (cmdGroupMessageObj != null) {
                                //时间戳以透传服务器发过来的为准
                                cmdGroupMessageObj.setMsgTimeStamp(emMessage.getMsgTime());
                                // Group commands need the group id, group id on the chat server
                                // and sender id. Commands the user sent themselves are skipped,
                                // except an invite whose payload type is "2".
                                if ("group".equals(action)) {
                                    if (!Util.isEmpty(cmdGroupMessageObj.getGroupId())
                                            && !Util.isEmpty(cmdGroupMessageObj.getGroupImucId())
                                            && !Util.isEmpty(cmdGroupMessageObj.getFromImucId())) {
                                        if (("groupCmdInvite".equals(typeStr) && "2".equals(cmdGroupMessageObj.getType()))
                                                || !cmdGroupMessageObj.getFromImucId().equals(EasemobHolder.getInstance().getImucUid())) {
                                            cmdGroupMessageObj.setAction(action);
                                            cmdGroupMessageObj.setCmd_type(typeStr);
                                            // Group info is refreshed from the server before
                                            // building the tip, so the create and invite tips can
                                            // use the current member data. If the fetch gives
                                            // nothing, those two types produce no message.
                                            ChatGroup chatGroup = requestSaveGroupInfoIncrements(cmdGroupMessageObj.getGroupId(), cmdGroupMessageObj.getGroupImucId());
                                            if ("groupCmdCreate".equals(typeStr)) {
                                                if (chatGroup != null) {
                                                    EaseMessageObject easeMessageObject = EaseUtils.newCMDCreateGroupMessage(chatGroup, cmdGroupMessageObj, chatGroup.getEasemobId(), chatGroup.getGroupUsersDto());
                                                    newMsgCallback(null, easeMessageObject, false);
                                                }
                                            } else if ("groupCmdInvite".equals(typeStr)) {
                                                if (chatGroup != null) {
                                                    EaseMessageObject easeMessageObject = EaseUtils.newCMDInviteGroupMessage(chatGroup, cmdGroupMessageObj, chatGroup.getEasemobId());
                                                    if (easeMessageObject != null) {
                                                        newMsgCallback(null, easeMessageObject, false);
                                                    }
                                                }
                                            } else if ("groupCmdOut".equals(typeStr)) {
                                                // If the removed member is the user, the stored
                                                // last-update time for that group is cleared, so any
                                                // later incremental fetch starts with no last-update
                                                // time.
                                                EaseMessageObject easeMessageObject = EaseUtils.newCMDDelUserGroupMessage(cmdGroupMessageObj);
                                                if (easeMessageObject != null) {
                                                    if (easeMessageObject.isDelMySelfFromGroup() != null && easeMessageObject.isDelMySelfFromGroup()) {
                                                        GlobalSimpleDB.clearGroupLastUpdateTimeStamp(EaseService.this, easeMessageObject.getUser_id());
                                                    }
                                                }
                                                newMsgCallback(null, easeMessageObject, false);
                                            } else if ("groupNameUpdate".equals(typeStr)) {
                                                EaseMessageObject easeMessageObject = EaseUtils.newCMDUpdateGroupName(cmdGroupMessageObj);
                                                if (easeMessageObject != null) {
                                                    newMsgCallback(null, easeMessageObject, false);
                                                }
                                            } else if ("groupCmdEditDesc".equals(typeStr)) {
                                                EaseMessageObject easeMessageObject = EaseUtils.newCMDUpdateGroupAnnouncement(cmdGroupMessageObj);
                                                if (easeMessageObject != null) {
                                                    newMsgCallback(null, easeMessageObject, false);
                                                }
                                            } else if ("groupAllowinvitesUpdate".equals(typeStr)) {
                                                EaseMessageObject easeMessageObject = EaseUtils.newCMDGroupAllowInvitesUpdate(cmdGroupMessageObj);
                                                if (easeMessageObject != null) {
                                                    newMsgCallback(null, easeMessageObject, false);
                                                }
                                            }
                                        }
                                    }
                                } else if ("faceToFace".equals(action)) {
                                    // Face-to-face commands get both type fields from the type
                                    // attribute; only join and leave events are forwarded, and any
                                    // other value is dropped.
                                    cmdGroupMessageObj.setAction(action);
                                    cmdGroupMessageObj.setCmd_type(typeStr);
                                    cmdGroupMessageObj.setType(typeStr);
                                    if (cmdGroupMessageObj.isUserJoinFaceToFace()) {
                                        newCMDFaceToFaceMsgCallback(cmdGroupMessageObj);
                                    } else if (cmdGroupMessageObj.isUserOutFaceToFace()) {
                                        newCMDFaceToFaceMsgCallback(cmdGroupMessageObj);
                                    }
                                } else if ("friend".equals(action)) {
                                    cmdGroupMessageObj.setAction(action);
                                    cmdGroupMessageObj.setCmd_type(typeStr);
                                    // A plain friend request only refreshes friend screens; no
                                    // chat message is created.
                                    if ("add_friend_request".equals(typeStr)) {
                                        newCMDNewFriendCallback(cmdGroupMessageObj);
                                    } else if ("add_friend_request_agree".equals(typeStr)) {
                                        // On acceptance the friend's conversation row is created
                                        // or refreshed first, so the tip message has a row to land
                                        // in.
                                        if (!Util.isEmpty(cmdGroupMessageObj.getImucId())) {
                                            requestSaveUser(cmdGroupMessageObj.getImucId());
                                            EaseMessageObject easeMessageObject = EaseUtils.saveAddFriendAgreeCMDMsg(cmdGroupMessageObj);
                                            newMsgCallback(null, easeMessageObject, false);
                                            newCMDNewFriendCallback(cmdGroupMessageObj);
                                        }
                                    } else if ("add_black".equals(typeStr) || "remove_black".equals(typeStr)) {
                                        EaseMessageObject easeMessageObject = EaseUtils.newCMDRemoveOrBlackFriend(cmdGroupMessageObj);
                                        newMsgCallback(null, easeMessageObject, false);
                                        newCMDNewFriendCallback(cmdGroupMessageObj);
                                    } else if ("delete_friend".equals(typeStr)) {
                                        EaseMessageObject easeMessageObject = EaseUtils.newCMDDelFriend(cmdGroupMessageObj);
                                        newMsgCallback(null, easeMessageObject, false);
                                        newCMDNewFriendCallback(cmdGroupMessageObj);
                                    } else if ("add_friend_again".equals(typeStr)) {
                                        EaseMessageObject easeMessageObject = EaseUtils.getAddFriendAgainCMDMsg(cmdGroupMessageObj);
                                        newMsgCallback(null, easeMessageObject, false);
                                        newCMDNewFriendCallback(cmdGroupMessageObj);
                                    }
                                }
                            }
                        }
                    } else {
                        // Non-group actions carry their JSON in the action string itself.
                        CMDMessageObj cmdMessageObj = gson.fromJson(action, CMDMessageObj.class);
                        if (cmdMessageObj != null) {
                            //时间戳以透传服务器发过来的为准
                            cmdMessageObj.setMsgTimeStamp(emMessage.getMsgTime());
                            // Transfer commands require supplier, source agent and target agent,
                            // each with an id. The target agent is saved, then the supplier's row
                            // is pointed at the new agent. For transfer_in, the messages listed in
                            // the command are also sent to that agent. For transfer_out,
                            // customerTransferId is stored on the row instead.
                            if ("imuc-cus:transfer_out".equals(cmdMessageObj.getType()) || "imuc-cus:transfer_in".equals(cmdMessageObj.getType())) {
                                CustomerService supplyService = cmdMessageObj.getSupply();
                                CustomerService fromCustomService = cmdMessageObj.getFromCusService();
                                CustomerService toCustomService = cmdMessageObj.getToCusService();
                                String customerTransferId = cmdMessageObj.getCustomerTransferId();
                                if (supplyService != null && !Util.isEmpty(supplyService.getImucId()) && toCustomService != null && fromCustomService != null && !Util.isEmpty(toCustomService.getImucId()) && !Util.isEmpty(fromCustomService.getImucId())) {
                                    saveCustomer(supplyService, toCustomService);
                                    EaseMessageObject easeMessageObject = EaseUtils.newCmdTransferMessage(cmdMessageObj, msgId);
                                    if (easeMessageObject != null) {
                                        easeMessageObject.setSupplierImucId(supplyService.getImucId());
                                        if ("imuc-cus:transfer_in".equals(cmdMessageObj.getType())) {
                                            refreshMessageOperation.updateLastMessageAndImucidByImucid(supplyService.getImucId(), toCustomService.getImucId(), easeMessageObject.getTxt(), toCustomService.getImgUrl(), null, null, easeMessageObject.getTimestamp());
                                            sendBatchEaseMessageNoCallBack(toCustomService.getImucId(), cmdMessageObj.getMsg());
                                        } else {
                                            refreshMessageOperation.updateLastMessageAndImucidByImucid(supplyService.getImucId(), toCustomService.getImucId(), easeMessageObject.getTxt(), toCustomService.getImgUrl(), null, customerTransferId, easeMessageObject.getTimestamp());
                                        }
                                        // The row is read back after the update, so callbacks get
                                        // the stored state.
                                        RefreshMessageObject refreshMessageObject = refreshMessageOperation.queryByImucId(supplyService.getImucId());
                                        newCMDMsgCallback(refreshMessageObject, easeMessageObject, false);
                                    }
                                }
                            } else if ("imuc-cus:cus-service-end".equals(cmdMessageObj.getType())) {
                                CustomerService supplyService = cmdMessageObj.getSupply();
                                CustomerService fromCustomService = cmdMessageObj.getFromCusService();
                                // Ending a session needs the source agent and the supplier. The
                                // row is updated with the end text and the literal "-1_APP" passed
                                // to updateMessageCusServiceEndByImucid.
                                if (fromCustomService != null && !Util.isEmpty(fromCustomService.getImucId()) && supplyService != null && !Util.isEmpty(supplyService.getImucId())) {
                                    EaseMessageObject easeMessageObject = EaseUtils.newCmdServiceEndMessage(cmdMessageObj, msgId);
                                    if (easeMessageObject != null) {
                                        easeMessageObject.setSupplierImucId(supplyService.getImucId());
                                        refreshMessageOperation.updateMessageCusServiceEndByImucid(supplyService.getImucId(), easeMessageObject.getTxt(), "-1_APP", easeMessageObject.getTimestamp());
                                        RefreshMessageObject refreshMessageObject = refreshMessageOperation.queryByImucId(supplyService.getImucId());
                                        newCMDMsgCallback(refreshMessageObject, easeMessageObject, false);
                                    }
                                }
                            } else if ("imuc-cus:line-queue-end".equals(cmdMessageObj.getType())) {
                                //排队——》接入
                                CustomerService supplyService = cmdMessageObj.getSupply();
                                CustomerService toCustomService = cmdMessageObj.getToCusService();
                                // Queue end: the agent who takes over is saved, the supplier's row
                                // is switched to that agent, and the queued texts are sent to them
                                // without status callbacks.
                                if (supplyService != null && toCustomService != null && !Util.isEmpty(supplyService.getImucId()) && !Util.isEmpty(toCustomService.getImucId())) {
                                    saveCustomer(supplyService, toCustomService);
                                    EaseMessageObject easeMessageObject = EaseUtils.newCmdLineQueueEndMessage(cmdMessageObj, msgId);
                                    if (easeMessageObject != null) {
                                        easeMessageObject.setSupplierImucId(supplyService.getImucId());
                                        refreshMessageOperation.updateLastMessageAndImucidByImucid(supplyService.getImucId(), toCustomService.getImucId(), easeMessageObject.getTxt(), toCustomService.getImgUrl(), null, null, easeMessageObject.getTimestamp());
                                        sendBatchEaseMessageNoCallBack(toCustomService.getImucId(), cmdMessageObj.getMsg());
                                        RefreshMessageObject refreshMessageObject = refreshMessageOperation.queryByImucId(supplyService.getImucId());
                                        newCMDMsgCallback(refreshMessageObject, easeMessageObject, false);
                                    }
                                }
                            }else if ("imuc-cus:new-cus-or-transfer-in".equals(cmdMessageObj.getType())) {
                                // A new customer or incoming transfer is not applied from the
                                // command; the heartbeat request fetches the current sessions
                                // instead.
                                requestCusServiceHeartBeat();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.v("CMD消息数据解析异常===============>");
                }
            }
        }

        /**
         * Merges an agent into the customer-service table. It updates the existing row for that
         * id, or starts a new one. Only non-empty image, nickname and service id overwrite stored
         * values, so a sparse command never blanks earlier data. The parent fields are always
         * rewritten from the supplier, with parent type "4".
         */
        private void saveCustomer(CustomerService supplyService, CustomerService newCustomerService) {
            CustomerService customerService = customerServiceOperation.queryByImucId(newCustomerService.getImucId());
            if (customerService == null)
                customerService = new CustomerService();
            if (!Util.isEmpty(newCustomerService.getImgUrl()))
                customerService.setImgUrl(newCustomerService.getImgUrl());
            if (!Util.isEmpty(newCustomerService.getNickName()))
                customerService.setNickName(newCustomerService.getNickName());
            if (!Util.isEmpty(newCustomerService.getCusServiceId()))
                customerService.setCusServiceId(newCustomerService.getCusServiceId());
            customerService.setImucId(newCustomerService.getImucId());
            customerService.setParentBizType("4");
            customerService.setParentBizId(supplyService.getBizId());
            customerService.setParentImucId(supplyService.getImucId());
            customerServiceOperation.addOrUpdateObj(customerService);
        }

        /**
         * Replaces the supplier's conversation row (addAfterDel) with one built from supplier and
         * current agent: type "6", the current time as timestamp, the signed-in user's wid, and no
         * line-queue id.
         */
        private void saveSupplyInfo(CustomerService supplyService, CustomerService newCustomerService) {
            RefreshMessageObject refreshMessageObject = new RefreshMessageObject();
            refreshMessageObject.setUser_id(supplyService.getImucId());
            refreshMessageObject.setCurrCusServiceImgUrl(newCustomerService.getImgUrl());
            refreshMessageObject.setCurrCusServiceImucId(newCustomerService.getImucId());
            refreshMessageObject.setUser_head_img(supplyService.getImgUrl());
            refreshMessageObject.setSupplierImucId(supplyService.getImucId());
            refreshMessageObject.setUser_nickname(supplyService.getNickName());
            refreshMessageObject.setBizTypeId(supplyService.getBizType());
            refreshMessageObject.setBizId(supplyService.getBizId());
            refreshMessageObject.setRelation(supplyService.getRelation());
            refreshMessageObject.setOnline_wid(GlobalHolder.getHolder().getUser().wid);
            refreshMessageObject.setType("6");
            refreshMessageObject.setTimestamp(String.valueOf(System.currentTimeMillis()));
            refreshMessageObject.setLineQueueId(null);
            refreshMessageOperation.addAfterDel(refreshMessageObject);
        }

        /**
         * Fetches the current session state. Pending transfers are confirmed, and new customer
         * sessions get conversation rows; if either reports a success, callbacks receive nulls
         * with isRefresh true so lists reload. No loading indicator is shown and the base
         * refreshUI is not called.
         */
        private void requestCusServiceHeartBeat() {
            EasemobRestUsage.cusServiceHeartBeatSync(EaseService.this, new GsonHttpResponseHandler<CusServiceHeartBeat>(null,CusServiceHeartBeat.class) {
                @Override
                public void onSuccess(Object targetObj, Object result) {
                    CusServiceHeartBeat cusServiceHeartBeat = (CusServiceHeartBeat) result;
                    if (cusServiceHeartBeat != null) {
                        boolean isCusTransferSuccess = cusTransferConfirm(cusServiceHeartBeat.getTransferIns());
                        boolean isNewCustomerSuccess = newCustomer(cusServiceHeartBeat.getNewSessions());
                        if (isCusTransferSuccess || isNewCustomerSuccess)
                            newCMDMsgCallback(null, null, true);
                    }
                }
            }.setCallIM(true).setIsCallSuperRefreshUI(false).setShowLoading(false));
        }

        /**
         * For each customer with an id: fetch their profile, confirm the transfer, and on a
         * returned session id save a conversation row with relation "-2" and the confirm tip. The
         * flag is a one-element array so the nested handlers can set it. The return value reflects
         * only the handlers that have run by the time the loop ends, and customers without an id
         * are skipped.
         */
        private boolean cusTransferConfirm(List<Customer> customerList) {
            if (customerList != null && customerList.size() != 0) {
                final boolean[] isSuccess = {false};
                for (final Customer customer : customerList) {
                    if (!Util.isEmpty(customer.getCustomerImucId())) {
                        EasemobRestUsage.getSingleUserInfoSync(EaseService.this, customer.getCustomerImucId(), EasemobHolder.getInstance().getImucUid(), new GsonHttpResponseHandler<GetUserObject>(null,GetUserObject.class) {
                            @Override
                            public void onSuccess(Object targetObj, Object result) {
                                final GetUserObject getUserObject = (GetUserObject) result;
                                if (getUserObject != null && !Util.isEmpty(getUserObject.getImucUid())) {
                                    EasemobRestUsage.cusTransferConfirmSync(EaseService.this, customer.getCustomerTransferId(), new GsonHttpResponseHandler<String>(null,String.class) {
                                        @Override
                                        public void onSuccess(Object targetObj, Object result) {
                                            String sessionId = (String) result;
                                            if (sessionId != null) {
                                                EaseMessageObject easeMessageObject = EaseUtils.newTransferConfirmMessage(customer.getFromCusServiceName(), customer.getCustomerImucId(), customer.getMsg());
                                                if (easeMessageObject != null) {
                                                    // Customer rows created from these sessions use
                                                    // relation "-2"; saveUserInfo also receives the
                                                    // session id and tip text.
                                                    getUserObject.setRelation("-2");
                                                    EaseUtils.saveUserInfo(refreshMessageOperation, getUserObject, sessionId, easeMessageObject.getTxt());
                                                    isSuccess[0] = true;
                                                }
                                            }
                                        }
                                    }.setCallIM(true));
                                }
                            }

                            @Override
                            public void onFailure(Object targetObj, String errorMsg) {

                            }
                        }.setCallIM(true));
                    }
                }
                return isSuccess[0];
            }
            return false;
        }

        /**
         * Same shape as cusTransferConfirm, without the confirm step: each customer with an id
         * whose profile loads gets a row with relation "-2" and the heartbeat's session id, and no
         * tip text.
         */
        private boolean newCustomer(List<Customer> customerList) {
            if (customerList != null && customerList.size() != 0) {
                final boolean[] isSuccess = {false};
                for (final Customer customer : customerList) {
                    if (!Util.isEmpty(customer.getCustomerImucId())) {
                        EasemobRestUsage.getSingleUserInfoSync(EaseService.this, customer.getCustomerImucId(), EasemobHolder.getInstance().getImucUid(), new GsonHttpResponseHandler<GetUserObject>(null,GetUserObject.class) {
                            @Override
                            public void onSuccess(Object targetObj, Object result) {
                                GetUserObject getUserObject = (GetUserObject) result;
                                if (getUserObject != null && !Util.isEmpty(getUserObject.getImucUid())) {
                                    getUserObject.setRelation("-2");
                                    EaseUtils.saveUserInfo(refreshMessageOperation, getUserObject, customer.getServiceSessionId(), null);
                                    isSuccess[0] = true;
                                }
                            }
                            @Override
                            public void onFailure(Object targetObj, String errorMsg) {

                            }
                        }.setCallIM(true));
                    }
                }
                return isSuccess[0];
            }
            return false;
        }

        /**
         * Sends queued texts to an agent after a queue ends or a transfer comes in. Each text is
         * built with relation "2", not saved, as a one-to-one chat (null row), and sent with
         * callbacks off, so no handler or status update follows. A null or empty list, or an empty
         * id, does nothing.
         */
        private void sendBatchEaseMessageNoCallBack(String toImucId, List<String> msgList) {
            if (!Util.isEmpty(toImucId) && msgList != null && msgList.size() != 0) {
                L.v("排队结束 或 客服确认接入 批量发送环信消息=================================>");
                for (String msg : msgList) {
                    EaseMessageObject easeMessageObject = getTxtEaseMessageObject(toImucId, msg, false, false, "2", null);
                    if (easeMessageObject != null)
                        sendTextService(easeMessageObject, false);
                }
            }
        }

        /**
         * Makes sure a user has exactly one up-to-date conversation row. With one row that is not
         * a WP supplier row, nothing is fetched. One supplier row, or duplicates, are deleted and
         * rebuilt from the server. Example: count 0 fetches; count 1 of supplier type deletes then
         * fetches; count 2 deletes both then fetches.
         */
        private void requestSaveUser(String userId) {
            long count = refreshMessageOperation.getCountByImucId(userId);
            if (count > 0) {
                if (count == 1) {
                    if (refreshMessageOperation.isWpSupplierTypeByImucId(userId)) {
                        refreshMessageOperation.delByImucId(userId);
                    } else {
                        return;
                    }
                } else {
                    refreshMessageOperation.delByImucId(userId);
                }
            }
            // Only a profile with a non-empty id is saved; a failure leaves no row behind when the
            // old one was deleted above.
            EasemobRestUsage.getSingleUserInfoSync(EaseService.this, userId, EasemobHolder.getInstance().getImucUid(), new GsonHttpResponseHandler<GetUserObject>(null,GetUserObject.class) {
                @Override
                public void onSuccess(Object targetObj, Object result) {
                    GetUserObject getUserObject = (GetUserObject) result;
                    if (getUserObject != null && !Util.isEmpty(getUserObject.getImucUid())) {
                        EaseUtils.saveUserInfo(refreshMessageOperation, getUserObject, null, null);
                    }
                }

                @Override
                public void onFailure(Object targetObj, String errorMsg) {

                }
            }.setCallIM(true));
        }

        /**
         * Routes one incoming message. Command bodies go to dealCmdMessage. The user's own
         * messages (when their id is known) and chat-room messages are ignored. For the rest, a
         * record is built, the conversation row is made to exist (group, customer-service or plain
         * user), and then saveMessage stores it.
         */
        private void dealEMMessage(EMMessage emMessage, boolean isOffLineMsg) {
            if (emMessage != null) {
                //接受透传指令消息
                if (emMessage.getBody() != null && emMessage.getBody() instanceof CmdMessageBody) {
                    dealCmdMessage(emMessage);
                } else {
                    //不处理自己发出的消息
                    if (Util.isEmpty(EasemobHolder.getInstance().getImucUid()) || !EasemobHolder.getInstance().getImucUid().equals(emMessage.getFrom())) {
                        //不接受聊天室消息
                        if (!(emMessage.getChatType() != null && emMessage.getChatType() == EMMessage.ChatType.ChatRoom)) {
                            // A null record from newMessage means the payload was not recognised,
                            // so nothing is saved.
                            EaseMessageObject easeMessageObject = EaseUtils.newMessage(emMessage, false);
                            L.v("根据接收到的消息创建的消息=================>  " + easeMessageObject);
                            if (easeMessageObject != null) {
                                String relation = easeMessageObject.getRelation();
                                String userId = easeMessageObject.getUser_id();
                                if (emMessage.getChatType() != null && emMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                                    //群聊
                                    long count = refreshMessageOperation.getCountByImucId(userId);
                                    boolean isExitsUser = false;
                                    // Row count for the group: 0 means missing, 1 means present,
                                    // more means duplicates, which are deleted so a single row is
                                    // rebuilt.
                                    if (count <= 0) {
                                    } else if (count == 1) {
                                        isExitsUser = true;
                                    } else {
                                        refreshMessageOperation.delByImucId(userId);
                                    }
                                    // A missing row is built from the local group record, or from
                                    // the server when none exists; an existing row only gets a
                                    // throttled background refresh of group info.
                                    if (!isExitsUser) {
                                        ChatGroup chatGroup = chatGroupOperation.queryByEaseId(userId);
                                        if (chatGroup == null)
                                            chatGroup = requestSaveGroupInfoIncrements(null, userId);
                                        if (chatGroup != null)
                                            refreshMessageOperation.addAfterDel(chatGroup.getRefMsgObj());
                                    } else {
                                        requestSaveGroupInfoIncrementsThread(null, userId, false);
                                    }
                                } else {
                                    if ("2".equals(relation)) {
                                        //客服
                                        long count = refreshMessageOperation.getCountByCusServiceImucId(userId);
                                        // Customer-service rows are keyed by agent id, with the
                                        // same 0, 1 or many handling as groups.
                                        boolean isExitsUser = false;
                                        if (count <= 0) {
                                        } else if (count == 1) {
                                            isExitsUser = true;
                                        } else {
                                            refreshMessageOperation.delByCusServiceImucId(userId);
                                        }
                                        if (!isExitsUser) {
                                            // The response is a list of supplier and agent pairs.
                                            // Each complete pair saves the agent and replaces the
                                            // supplier's conversation row; the relation "2" is set
                                            // first so the row keeps it.
                                            EasemobRestUsage.getCusSerAndSupplySync(EaseService.this, userId, new GsonHttpResponseHandler<CusServiceResponse>(null,new TypeToken<List<CusServiceResponse>>() {
                                            }.getType()) {
                                                @Override
                                                public void onSuccess(Object targetObj, Object result) {
                                                    List<CusServiceResponse> cusServiceResponseList = (List<CusServiceResponse>) result;
                                                    if (cusServiceResponseList != null && cusServiceResponseList.size() != 0) {
                                                        for (CusServiceResponse cusServiceResponse : cusServiceResponseList) {
                                                            CustomerService supplyService = cusServiceResponse.getSupply();
                                                            CustomerService customerService = cusServiceResponse.getCusService();
                                                            if (supplyService != null && customerService != null) {
                                                                supplyService.setRelation("2");
                                                                saveCustomer(supplyService, customerService);
                                                                saveSupplyInfo(supplyService, customerService);
                                                            }
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Object targetObj, String errorMsg) {

                                                }
                                            }.setCallIM(true));
                                        }
                                    } else {
                                        //客户
                                        requestSaveUser(userId);
                                    }
                                }

                                // The message is saved on every accepted path; row creation above
                                // runs first, so saveMessage usually finds the row to update.
                                saveMessage(emMessage, easeMessageObject, isOffLineMsg);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Entry point on the pool thread. It waits 300 ms before handling, and an interruption is
         * only logged. A single EMMessage is treated as online, and each element of a List as
         * offline, which suppresses notifications.
         */
        @Override
        public void run() {
            L.v("处理消息线程开始============================>");
            try {
                Thread.sleep(300);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (msgObj instanceof EMMessage) {
                EMMessage emMessage = (EMMessage) msgObj;
                dealEMMessage(emMessage, false);
            } else if (msgObj instanceof List) {
                // The unchecked cast is inside the try, so a list with unexpected element types is
                // logged and the remaining elements are skipped.
                try {
                    List<EMMessage> emMessageList = (List<EMMessage>) msgObj;
                    if (emMessageList != null) {
                        for (EMMessage emMessage : emMessageList) {
                            dealEMMessage(emMessage, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            L.v("处理消息结束============================>");
        }
    }

    /**
     * Returned from onBind; gives bound clients the running service instance.
     */
    public class SenderBinder extends Binder {
        public EaseService getService() {
            return EaseService.this;
        }
    }

    /**
     * Fetches group changes since the stored last-update time (groupId may be null; the group's id
     * on the chat server is always passed). A non-null result saves a new update time and upserts
     * the group. The result is read from a one-element array written by the handler, so it is
     * non-null only if the handler ran before this method returns; callers treat null as not
     * available.
     */
    private ChatGroup requestSaveGroupInfoIncrements(String groupId, String easeGroupId) {
        final ChatGroup[] chatGroup = {null};
        final String groupIds;
        groupIds = easeGroupId;
        String lastUpdateTimeStamp = GlobalSimpleDB.getGroupLastUpdateTimeStamp(this, easeGroupId);
        L.v("群增量更新时间==========>  " + lastUpdateTimeStamp + "  " + easeGroupId);
        EasemobRestUsage.getGroupIncrementsSync(this, groupId, groupIds, lastUpdateTimeStamp, new GsonHttpResponseHandler<ChatGroup>(null,ChatGroup.class) {
            @Override
            public void onSuccess(Object targetObj, Object result) {
                chatGroup[0] = (ChatGroup) result;
                if (chatGroup[0] != null) {
                    // The timestamp is saved only on a non-null result, so a failed fetch is
                    // retried from the same point.
                    GlobalSimpleDB.saveGroupLastUpdateTimeStamp(EaseService.this, groupIds);
                    chatGroupOperation.addOrUpdateBatchChatGroup(Arrays.asList(new ChatGroup[]{chatGroup[0]}));
                }
            }

            @Override
            public void onFailure(Object targetObj, String errorMsg) {

            }
        }.setCallIM(true));

        return chatGroup[0];
    }

    /**
     * Throttled background group refresh. It runs when isIgnoreTime is set, or when the stored
     * time parses to a positive value more than 30 s old. Example: stored 100000, now 125000 gives
     * 25000 ms, so it is skipped; an empty stored time also skips unless ignoring. The optional
     * runnable runs on the same pool thread after the fetch.
     */
    public void requestSaveGroupInfoIncrementsThread(final String groupId, final String easeGroupId, final boolean isIgnoreTime, final Runnable runnable) {
        String groupLastUpdateTimeStamp = GlobalSimpleDB.getGroupLastUpdateTimeStamp(EaseService.this, easeGroupId);
        if (isIgnoreTime || !Util.isEmpty(groupLastUpdateTimeStamp)) {
            long nowLong = System.currentTimeMillis();
            long groupLastUpdateTimeStampLong = 0;
            try {
                // An unparsable time leaves 0, which fails the positive check unless isIgnoreTime
                // is set.
                groupLastUpdateTimeStampLong = Long.parseLong(groupLastUpdateTimeStamp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isIgnoreTime || (groupLastUpdateTimeStampLong > 0 && nowLong - groupLastUpdateTimeStampLong > 30 * 1000)) {
                VkerApplication.getInstance().getPoolInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        requestSaveGroupInfoIncrements(groupId, easeGroupId);
                        if (runnable != null)
                            runnable.run();
                    }
                });
            }
        }
    }

    /**
     * Overload with no follow-up runnable; dealEMMessage uses it with isIgnoreTime false for
     * groups that already have a row.
     */
    public void requestSaveGroupInfoIncrementsThread(final String groupId, final String easeGroupId, final boolean isIgnoreTime) {
        requestSaveGroupInfoIncrementsThread(groupId, easeGroupId, isIgnoreTime, null);
    }

}
