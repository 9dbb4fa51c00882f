/*
 * Runs the chat screen for one-to-one, group and shop customer-service conversations, on top of
 * the Easemob chat SDK and the app's EaseService. The static go* launchers pack intent extras.
 * initUI reads them, binds EaseService, loads history once the list has been laid out, and wires
 * the input panels. Each outgoing message is built by EaseService, checked by sendMsgIfBlack,
 * appended to the adapter and then handed to the service. Delivery results arrive through
 * onSuccess and onFailure, and incoming messages through newMsg and cmdMsg, all on the UI thread.
 * toChatUsername, supplyImucid, lineQueueId and the record's transfer id together decide whether a
 * send is allowed and which service call is used.
 */
package com.hs.yjseller.easemob;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.EaseChatAdapter;
import com.hs.yjseller.adapters.FaceExpressionPagerAdapter;
import com.hs.yjseller.adapters.FaceGridAdapter;
import com.hs.yjseller.adapters.SingleChatCyyAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.database.operation.SubscriberOperation;
import com.hs.yjseller.easemob.group.ChatGroupDetailActivity;
import com.hs.yjseller.easemob.group.GroupUserActivity;
import com.hs.yjseller.easemob.task.LoadMoreChatTask;
import com.hs.yjseller.easemob.task.SaveDraftTxtTask;
import com.hs.yjseller.easemob.task.SaveUpdateEaseMsgObjTask;
import com.hs.yjseller.easemob.task.SearchUserGroupStatusTask;
import com.hs.yjseller.easemob.task.SearchUserStatusTask;
import com.wellatra.indiana.entities.CMDGroupMessageObj;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.FrequentSentencesObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.CollectShopCancel;
import com.hs.yjseller.entities.Model.CollectShopParam;
import com.hs.yjseller.entities.Model.marketing.SubscriberInfo;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.home.receiver.UnReadMsgCountReceiver;
import com.hs.yjseller.homepage.PersonalHomeActivity;
import com.hs.yjseller.httpclient.CollectRestUsage;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.icenter.settings.CyySettingActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.AlbumsActivity;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.FileHelper;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.SmileUtils;
import com.hs.yjseller.utils.SoundPlayer;
import com.hs.yjseller.utils.SoundRecorder;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ChatEditText;
import com.hs.yjseller.view.DrawableCenterTextView;
import com.hs.yjseller.view.ExpandGridView;
import com.hs.yjseller.view.TopLoadMoreLisView;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.CirclePageIndicator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.single_chat_layout)
public class SingleChatActivity extends BaseFragmentActivity implements EaseService.SendHandler, NewMsgCallback {

    // =====================================================前一页传来的User相关信息===================================================================
    /**
     * 是否在左上角显示消息入口，默认false
     */
    @Extra(EXTRA_IS_SHOW_TOP_LEFT_MESG_KEY)
    boolean isShowTopLeftMsg;
    /**
     * Id of a message to scroll to on the first history load. refreshUI searches the loaded page
     * for it and then sets it to null, so later pages keep their normal position.
     */
    @Extra(EXTRA_MESSAGE_ID)
    String msg_id;
    /**
     * Id of the conversation partner or group, and the key for drafts, status tasks and the SDK
     * conversation. initUI finishes the screen when it is empty, and resetImucid replaces it when
     * a service chat is transferred.
     */
    @Extra(EXTRA_USER_ID)
    String toChatUsername;
    @Extra(EXTRA_USER_NICKNAME)
    String nickname;
    @Extra(EXTRA_USER_HEAD_IMG)
    String headImg;
    /**
     * Business id. initRelatedData overwrites it from refreshMessageObject when that record is
     * present. Together with bizTypeId "4", a non-empty value selects the shop-service branches.
     */
    @Extra(EXTRA_AID)
    String aId;
    @Extra(EXTRA_BIZ_TYPE_ID)
    String bizTypeId;
    /**
     * Turned into a send relation by RefreshMessageObject.getSendRelation each time a message is
     * built. initCyyListView also checks it for "-3" and "3".
     */
    @Extra(EXTRA_RELATION_TYPE_KEY)
    String relationType;
    //供应商IMUCID
    @Extra(EXTRA_SUPPLY_IMUCID)
    String supplyImucid;
    //客服排队RequestID
    @Extra(EXTRA_LINE_QUEUE_ID_KEY)
    String lineQueueId;
    //分享的商品/店铺对象
    @Extra(EXTRA_PRODUCT_TYPE)
    String productType;
    /**
     * Together with the product_* extras, shown by initListView as a local link message when
     * product_title is non-empty.
     */
    @Extra(EXTRA_WKITEM_ID)
    String wkItemId;
    @Extra(EXTRA_SELLER_URL)
    String sellerUrl;
    @Extra(EXTRA_PERSONAL_CONTACT_OBJ_KEY)
    protected ContactsObjectV3 personalContactObj;
    /**
     * Message to forward into this chat. onServiceConnected sends it once the service is bound.
     */
    @Extra(EXTRA_IM_SHARE_EASE_MSG_OBJ_KEY)
    protected EaseMessageObject imShareEaseMsgObj;
    // ====================================商品分享==============================================================================================================
    @Extra(EXTRA_PRODUCTION_TITLE)
    String product_title;
    @Extra(EXTRA_PRODUCTION_LINK)
    String product_link;
    @Extra(EXTRA_PRODUCTION_ID)
    String product_id;
    @Extra(EXTRA_PRODUCTION_ICON)
    String product_icon;
    @Extra(EXTRA_GOODS_SALE_PRICE)
    String product_price;
    /**
     * Text passed to sendText during initListView when it is not empty.
     */
    @Extra(EXTRA_SEND_MESSAGE)
    String sendTxt;
    //======================================以前所有相关的数据===========================================================================================
    @Extra(EXTRA_MARKET_PRODUCT_KEY)
    protected MarketProduct marketProduct;
    /**
     * Stored conversation record. When present it overrides the individual extras and decides
     * type-specific behaviour (group, shop service, buyer). It is null when the caller passed
     * none, and many branches fall back to the raw extras in that case.
     */
    @Extra(EXTRA_REFRESH_MESSAGE_OBJECT_KEY)
    protected RefreshMessageObject refreshMessageObject;
    // UI控件
    @ViewById
    ListView cyy_layout_list_view;
    @ViewById
    ProgressBar bankProgressBar;
    @ViewById
    LinearLayout im_choose_more_layout_camera, im_choose_more_layout_photo, im_choose_more_layout_2,
            im_choose_more_layout_cyy;
    @ViewById
    LinearLayout imFaceViewpagerLinLay, cyy_layout, imUnReadMsgTipLinlay;
    @ViewById
    LinearLayout cyy_layout_no_data_layout, moreLinLay, im_voice_arrow_layout;
    @ViewById
    RelativeLayout faceViewLayout, faceXiongViewLayout, layoutAttention, voiceReLay;
    @ViewById
    TextView tvAttention, imUnReadMsgTipTxtView, commonToplayoutCount, im_voice_touch_time,
            im_voice_touch_info;
    @ViewById
    protected TextView imSendGoodsTxtView;
    @ViewById
    Button sendBtn, im_voice, im_voice_keyboard, im_face, im_face_keyboard, im_choose_more, im_choose_more_keyboard;

    /**
     * userDetailImgView opens the detail screen chosen in initTitle. switchDetailView hides it
     * after the user has left a group.
     */
    @ViewById
    ImageView faceImgView, faceKeyBoardImgView, moreImgView, imArrowImgView, voiceKeyBoardImgView, im_voice_touch_icon,
            im_voice_touch_icon_anim, im_voice_touch_icon_anim2, im_voice_touch_icon_anim3, im_voice_touch_icon_anim4,
            ivAttentionClose, userDetailImgView, topRightImgView;

    @ViewById
    protected RelativeLayout rootReLay;
    @ViewById
    ChatEditText contentEditTxt;
    @ViewById
    TopLoadMoreLisView chatlistview;
    @ViewById
    CirclePageIndicator faceViewPageIndicator, faceXiongViewPageIndicator;
    @ViewById
    ViewPager faceViewPager, faceXiongViewPager;
    @ViewById
    DrawableCenterTextView classicTxtView, xiongTxtView;
    //发送商品控件
    @ViewById
    protected LinearLayout imSendGoodsLinLay;
    /**
     * Shown only while the voice panel is open, and hidden by every other panel switch.
     */
    @ViewById
    View hiddenView;
    //拍照文件
    private File cameraFile;
    /**
     * Resource name appended as the last cell of each classic emoji page. Tapping that cell
     * deletes a character instead of inserting an icon.
     */
    private final String DEL_RES_NAME = "delete_expression";

    /**
     * Task ids passed to execuTask or the REST helpers; refreshUI switches on them to route each
     * result.
     */
    private final int LOAD_MORE_CHAT_TASK_ID = 1001;
    public static final int GET_FREQUENT_SENTENCES_TASK_ID = 1002;
    public static final int SEARCH_USER_STATUS_TASK_ID = 1003;
    public static final int SEARCH_USER_GROUP_STATUS_TASK_ID = 1004;
    public static final int REQ_ID_SHOP_ATTENTION_ADD = 1005;
    /**
     * Drag distance in pixels. PressToSpeakListener marks the recording as cancelled when the
     * finger moves more than this far above the top edge of the record button.
     */
    private final int CANCEL_VOICE_DISTANCE = 70;
    // ==============================================================常量=======================================================================================

    // ----------- 一些请求码
    /**
     * 常用语设置
     */
    public static final int REQUEST_CODE_FREQUENT_SENTENCES = 101;
    /**
     * 当前无任何商品选择我的商品界面
     */
    public static final int REQUEST_CODE_SELECT_PRODUCT = 102;
    /**
     * 详情界面退出之后图标的请求情况
     */
    public static final int REQUEST_CODE_CHAT_DETAIL = 103;
    /**
     * 供应商选择我的商品
     */
    public static final int REQUEST_CODE_SELECT_SUPPLIER_PRODUCT = 104;
    /**
     * 拍照
     */
    public static final int REQUEST_CODE_CAMERA = 180;
    /**
     * 咨询转接对话框请求码
     */
    private final int CONSULT_TRANSIT_REQUEST_CODE = 300;
    /**
     * 群聊天设置
     */
    private final int CHAT_GROUP_DETAIL_REQUEST_CODE = 301;
    /**
     * 选择手动@用户列表
     */
    private final int SELECT_USER_AT_REQUEST_CODE = 302;
    /**
     * 联系人详情界面
     */
    public static final int CONTACT_INFO_REQUEST_CODE = 303;
    /**
     * Request code for the album picker, whose result carries "selectedPathList" and "isOriginal".
     */
    public static final int REQUEST_CODE_LOCAL = 240;// 本地
    public static final int HANDLE_IMAGE_OVER = 220;

    //================================================================面板跳转的转换器===============================================================================
    private static final String EXTRA_IS_SHOW_TOP_LEFT_MESG_KEY = "isShowTopLeftMsg";

    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_USER_NICKNAME = "nickname";
    private static final String EXTRA_USER_HEAD_IMG = "headImg";
    private static final String EXTRA_AID = "aId";
    private static final String EXTRA_BIZ_TYPE_ID = "bizTypeId";
    private static final String EXTRA_RELATION_TYPE_KEY = "relationType";
    private static final String EXTRA_SUPPLY_IMUCID = "supplyImucid";
    private static final String EXTRA_LINE_QUEUE_ID_KEY = "lineQueueId";

    private static final String EXTRA_MESSAGE_ID = "msgId";
    private static final String EXTRA_SEND_MESSAGE = "send_msg";

    private static final String EXTRA_PRODUCTION_TITLE = "product_title";
    private static final String EXTRA_PRODUCTION_LINK = "product_link";
    private static final String EXTRA_PRODUCTION_ID = "product_id";
    private static final String EXTRA_PRODUCTION_ICON = "product_icon";
    private static final String EXTRA_GOODS_SALE_PRICE = "product_price";

    private static final String EXTRA_PERSONAL_CONTACT_OBJ_KEY = "personalContactObj";

    private static final String EXTRA_MARKET_PRODUCT_KEY = "marketProduct";
    private static final String EXTRA_REFRESH_MESSAGE_OBJECT_KEY = "refreshMessageObject";

    private static final String EXTRA_PRODUCT_TYPE = "productType";
    private static final String EXTRA_WKITEM_ID = "wkItemId";
    private static final String EXTRA_SELLER_URL = "sellerUrl";
    private static final String EXTRA_IM_SHARE_EASE_MSG_OBJ_KEY = "imShareEaseMsgObj";

    /**
     * 聊天列表adapter
     */
    private EaseChatAdapter adapter;
    // ===========================================常用语==============================================================================================================
    private SingleChatCyyAdapter cyyAdapter;

    // =================================================================================== 一些属性

    private PlayVoiceRunnable playVoiceRunnable = new PlayVoiceRunnable();

    /**
     * Used by initListView to look up a stored record by toChatUsername when no
     * refreshMessageObject was passed.
     */
    private RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();

    /**
     * 正在显示的会话对象
     */
    private EMConversation conversation;

    /**
     * Both flags are set from SearchUserStatusTask results and from friend commands in newMsg.
     * While either isBeenBlack or isDelMySelfFromGroup is true, sendMsgIfBlack keeps messages from
     * reaching the service.
     */
    private boolean isBeenBlack = false;
    private boolean isBeenDelete = false;

    /**
     * True after the current user is removed from the group. It blocks sends and hides the group
     * detail button.
     */
    private boolean isDelMySelfFromGroup = false;

    // =================================================语音相关开始==========================================================================
    private PowerManager.WakeLock wakeLock;
    /**
     * 录音器
     */
    private SoundRecorder soundRecorder;
    /**
     * 是否取消录音
     */
    private boolean isCancelVoiceSend = false;
    /**
     * 是否录音时间过长
     */
    private boolean isVoiceTooLong = false;

    // ===========================IM==================================================================================================================
    private EaseService easeService;

    /**
     * The connection is created here so it captures this instance. initIMService binds with it and
     * onDestroy unbinds with the same object.
     */
    public SingleChatActivity() {
        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Work queued before binding finishes: a photo taken while the service was not yet
                // bound, and a forwarded share from the launching intent. Both are sent here, once
                // the service exists.
                easeService = ((EaseService.SenderBinder) service).getService();
                // 发送拍照图片
                sendCameraImg();
                sendIMShare(imShareEaseMsgObj);

                // For groups, the service first refreshes the stored group info. Only after that
                // runs does the status request go out, so SearchUserGroupStatusTask reads the
                // updated membership and count.
                if (refreshMessageObject != null && refreshMessageObject.isGroupType()) {
                    easeService.requestSaveGroupInfoIncrementsThread(null, toChatUsername, true, new Runnable() {

                        @Override
                        public void run() {
                            requestIMUserStatus();
                        }
                    });
                }
            }
        };
    }

    /**
     * Full launcher. It always sets the top-left message entry to visible, and it passes every
     * identity extra and the stored record unchanged.
     */
    public static void goChat(Context context, String userId, String supplyImucid, String bizId, String bizTypeId,
                              String relationType, String nickname, String headImg, String msgId, String lineQueueId,
                              RefreshMessageObject refreshMessageObject, ContactsObjectV3 personalContactObj,
                              EaseMessageObject imShareEaseMsgObj) {
        SingleChatActivity_.intent(context).extra(EXTRA_USER_ID, userId).extra(EXTRA_AID, bizId)
                .extra(EXTRA_BIZ_TYPE_ID, bizTypeId).extra(EXTRA_RELATION_TYPE_KEY, relationType)
                .extra(EXTRA_USER_NICKNAME, nickname).extra(EXTRA_USER_HEAD_IMG, headImg)
                .extra(EXTRA_MESSAGE_ID, msgId).extra(EXTRA_IS_SHOW_TOP_LEFT_MESG_KEY, true)
                .extra(EXTRA_SUPPLY_IMUCID, supplyImucid).extra(EXTRA_LINE_QUEUE_ID_KEY, lineQueueId)
                .extra(EXTRA_REFRESH_MESSAGE_OBJECT_KEY, refreshMessageObject)
                .extra(EXTRA_PERSONAL_CONTACT_OBJ_KEY, personalContactObj)
                .extra(EXTRA_IM_SHARE_EASE_MSG_OBJ_KEY, imShareEaseMsgObj).start();
    }

    /**
     * Builds a fresh type "6" record stamped with the current time and the logged-in user's wid,
     * then launches with it. The record is persisted only when userId is non-empty and
     * isSaveUserInfo is true, so the list screen can show the conversation before any message is
     * sent.
     */
    private static void goChat(Context context, String userId, String bizTypeId, String bizId, String relationType,
                               String nickname, String headImg, boolean isSaveUserInfo) {
        RefreshMessageObject refreshMessageObject = new RefreshMessageObject();
        refreshMessageObject.setUser_id(userId);
        refreshMessageObject.setUser_nickname(nickname);
        refreshMessageObject.setUser_head_img(headImg);
        refreshMessageObject.setBizTypeId(bizTypeId);
        refreshMessageObject.setBizId(bizId);
        refreshMessageObject.setRelation(relationType);
        refreshMessageObject.setTimestamp(String.valueOf(System.currentTimeMillis()));
        refreshMessageObject.setOnline_wid(GlobalHolder.getHolder().getUser().wid);
        refreshMessageObject.setType("6");
        if (!TextUtils.isEmpty(userId) && isSaveUserInfo) {
            RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
            refreshMessageOperation.insertOrUpdateNormal(refreshMessageObject);
        }
        SingleChatActivity_.intent(context).extra(EXTRA_USER_ID, userId).extra(EXTRA_AID, bizId)
                .extra(EXTRA_BIZ_TYPE_ID, bizTypeId).extra(EXTRA_RELATION_TYPE_KEY, relationType)
                .extra(EXTRA_USER_NICKNAME, nickname).extra(EXTRA_USER_HEAD_IMG, headImg)
                .extra(EXTRA_REFRESH_MESSAGE_OBJECT_KEY, refreshMessageObject).start();
    }

    /**
     * The four relation launchers differ only in the relation string: "1" here, "3" for MDer, "-1"
     * for partner and "-4" for friend. Each one saves the record.
     */
    public static void goChatMaster(Context context, String userId, String bizTypeId, String bizId, String nickname,
                                    String headImg) {
        String relationType = "1";
        goChat(context, userId, bizTypeId, bizId, relationType, nickname, headImg, true);
    }

    /**
     * Saves the same kind of record as the private goChat, but does not put it or aId into the
     * intent. The screen then relies on the raw extras, and initListView shows the product link
     * from the product_* extras.
     */
    public static void goChatMasterGoods(Context context, String userId, String bizTypeId, String bizId,
                                         String nickname, String headImg, String product_id, String product_icon,
                                         String product_title, String product_price, String product_link,
                                         String productType, String wkItemId, String sellerUrl) {
        String relationType = "1";
        if (!TextUtils.isEmpty(userId)) {
            RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
            RefreshMessageObject refreshMessageObject = new RefreshMessageObject();
            refreshMessageObject.setUser_id(userId);
            refreshMessageObject.setUser_nickname(nickname);
            refreshMessageObject.setUser_head_img(headImg);
            refreshMessageObject.setBizTypeId(bizTypeId);
            refreshMessageObject.setBizId(bizId);
            refreshMessageObject.setRelation(relationType);
            refreshMessageObject.setTimestamp(String.valueOf(System.currentTimeMillis()));
            refreshMessageObject.setOnline_wid(GlobalHolder.getHolder().getUser().wid);
            refreshMessageObject.setType("6");
            refreshMessageOperation.insertOrUpdateNormal(refreshMessageObject);
        }
        SingleChatActivity_.intent(context).extra(EXTRA_USER_ID, userId).extra(EXTRA_BIZ_TYPE_ID, bizTypeId)
                .extra(EXTRA_RELATION_TYPE_KEY, relationType).extra(EXTRA_USER_NICKNAME, nickname)
                .extra(EXTRA_USER_HEAD_IMG, headImg).extra(EXTRA_PRODUCTION_ID, product_id)
                .extra(EXTRA_PRODUCTION_ICON, product_icon).extra(EXTRA_PRODUCTION_TITLE, product_title)
                .extra(EXTRA_GOODS_SALE_PRICE, product_price).extra(EXTRA_PRODUCTION_LINK, product_link)
                .extra(EXTRA_PRODUCT_TYPE, productType).extra(EXTRA_WKITEM_ID, wkItemId)
                .extra(EXTRA_SELLER_URL, sellerUrl).start();
    }

    public static void goChatMDer(Context context, String userId, String bizTypeId, String bizId, String nickname,
                                  String headImg) {
        String relationType = "3";
        goChat(context, userId, bizTypeId, bizId, relationType, nickname, headImg, true);
    }

    public static void goChatPartner(Context context, String userId, String bizTypeId, String bizId, String nickname,
                                     String headImg) {
        String relationType = "-1";
        goChat(context, userId, bizTypeId, bizId, relationType, nickname, headImg, true);
    }

    public static void goChatFriend(Context context, String userId, String bizTypeId, String bizId, String nickname,
                                    String headImg) {
        String relationType = "-4";
        goChat(context, userId, bizTypeId, bizId, relationType, nickname, headImg, true);
    }

    /**
     * Shop-service launcher. There is no relation or nickname; those come from
     * refreshMessageObject in initRelatedData.
     */
    public static void goChatShop(Context context, String userId, String supplyImucid, String lineQueueId,
                                  RefreshMessageObject refreshMessageObject) {
        SingleChatActivity_.intent(context).extra(EXTRA_USER_ID, userId).extra(EXTRA_SUPPLY_IMUCID, supplyImucid)
                .extra(EXTRA_LINE_QUEUE_ID_KEY, lineQueueId)
                .extra(EXTRA_REFRESH_MESSAGE_OBJECT_KEY, refreshMessageObject).start();
    }

    /**
     * Like goChatShop, and also carries a product to display plus the MarketProduct that
     * switchSendGoodsView reads for its sell type.
     */
    public static void goChatGoods(Context context, String userId, String supplyImucid, String product_id,
                                   String product_icon, String product_title, String product_price,
                                   String product_link, String productType, String wkItemId, String sellerUrl,
                                   MarketProduct marketProduct, String lineQueueId,
                                   RefreshMessageObject refreshMessageObject) {
        SingleChatActivity_.intent(context).extra(EXTRA_USER_ID, userId).extra(EXTRA_SUPPLY_IMUCID, supplyImucid)
                .extra(EXTRA_PRODUCTION_ID, product_id).extra(EXTRA_PRODUCTION_ICON, product_icon)
                .extra(EXTRA_PRODUCTION_TITLE, product_title).extra(EXTRA_GOODS_SALE_PRICE, product_price)
                .extra(EXTRA_PRODUCTION_LINK, product_link).extra(EXTRA_PRODUCT_TYPE, productType)
                .extra(EXTRA_WKITEM_ID, wkItemId).extra(EXTRA_SELLER_URL, sellerUrl)
                .extra(EXTRA_MARKET_PRODUCT_KEY, marketProduct).extra(EXTRA_LINE_QUEUE_ID_KEY, lineQueueId)
                .extra(EXTRA_REFRESH_MESSAGE_OBJECT_KEY, refreshMessageObject).start();
    }

    /**
     * Group launcher. The Easemob group id becomes toChatUsername, and the record's group type
     * drives the group-specific branches.
     */
    public static void goGroupChat(Context context, String easeMobId, String msgId,
                                   RefreshMessageObject refreshMessageObject, ContactsObjectV3 personalContactObj,
                                   EaseMessageObject imShareEaseMsgObj) {
        SingleChatActivity_.intent(context).extra(EXTRA_USER_ID, easeMobId).extra(EXTRA_MESSAGE_ID, msgId)
                .extra(EXTRA_REFRESH_MESSAGE_OBJECT_KEY, refreshMessageObject)
                .extra(EXTRA_PERSONAL_CONTACT_OBJ_KEY, personalContactObj)
                .extra(EXTRA_IM_SHARE_EASE_MSG_OBJ_KEY, imShareEaseMsgObj)
                .extra(EXTRA_IS_SHOW_TOP_LEFT_MESG_KEY, true).start();
    }

    // ==================================================所有方法================================================================================================
    @Override
    protected void onPause() {
        super.onPause();
        // Drafts are saved on every pause, so leaving mid-sentence keeps the text for the next
        // visit.
        requestSaveDraftTxt();
        if (wakeLock.isHeld())
            wakeLock.release();
        // Setting the cancel flag first makes endRecordVoice discard a recording interrupted by
        // the pause instead of sending it.
        isCancelVoiceSend = true;
        endRecordVoice();
        stopVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes what initUI set up: the service binding, the current-chat marker that
        // EasemobHolder keeps, and the handler and callback registrations that would otherwise
        // keep delivering to a destroyed activity.
        unbindService(serviceConnection);
        EasemobHolder.getInstance().setCurrentChatUsername("");
        EaseService.unRegisterIMHandler(this);
        NewMsgCallback.callbacks.remove(this);
        UnReadMsgCountReceiver.unRegisterNewMsgReceiver(this, unReadMsgCountReceiver);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FREQUENT_SENTENCES:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The frequent-sentence settings screen returns the whole edited list,
                        // which replaces the adapter contents.
                        List<FrequentSentencesObject> l = (List<FrequentSentencesObject>) data
                                .getSerializableExtra("newFrequent");
                        cyyAdapter.getDataList().clear();
                        cyyAdapter.getDataList().addAll(l);
                        cyyAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Ordinary product picker. Sending needs the bound service, so the result is ignored
            // until easeService is set. The confirmation dialog then calls sendGoodsList.
            case REQUEST_CODE_SELECT_PRODUCT:// 单对单 不是供应商我的商品选择分享
                if (resultCode == RESULT_OK) {
                    if (easeService != null && data != null) {
                        List<MarketProduct> selectedList = (List<MarketProduct>) data
                                .getSerializableExtra("sendProductKey");
                        if (selectedList != null) {
                            showSendGoodsTipDialog(selectedList, false);
                        }
                    }
                }
                break;
            case CHAT_GROUP_DETAIL_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The group detail screen can return tip messages to append, a renamed
                        // group with its new member count, and a flag telling the screen to clear
                        // the visible history.
                        List<EaseMessageObject> easeMessageObjectList = (List<EaseMessageObject>) data
                                .getSerializableExtra("cmdTipEaseMsgObjList");
                        if (adapter != null && easeMessageObjectList != null) {
                            adapter.getDataList().addAll(easeMessageObjectList);
                            adapter.notifyDataSetChanged();
                        }
                        ChatGroup resultChatGroup = (ChatGroup) data.getSerializableExtra("chatGroup");
                        if (resultChatGroup != null) {
                            setChatTitle(resultChatGroup.getGroupName());
                            setChatMemberCount(resultChatGroup.getAffiliationsCountInt());
                        }
                        boolean isClearChats = data.getBooleanExtra("isClearChats", false);
                        if (isClearChats) {
                            adapter.getDataList().clear();
                            adapter.notifyDataSetChanged();
                            movePositionToLast();
                        }
                    }
                }
                break;
            case SELECT_USER_AT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The picked member is added to the input as an at-mention carrying only
                        // uid and nickname. One character is first removed through deleteChar.
                        ChatGroupUser chatGroupUser = (ChatGroupUser) data.getSerializableExtra("chatGroupUser");
                        if (chatGroupUser != null && !Util.isEmpty(chatGroupUser.getImucUid())) {
                            contentEditTxt.deleteChar();
                            ChatGroupUser atCHatGroupUser = new ChatGroupUser();
                            atCHatGroupUser.setImucUid(chatGroupUser.getImucUid());
                            atCHatGroupUser.setNickName(chatGroupUser.getNickName());
                            contentEditTxt.addAtJson(atCHatGroupUser);
                        }
                    }
                }
                break;
            // Supplier product picker. Its result goes through the same confirmation dialog and
            // then sendSupplierGoodsList.
            case REQUEST_CODE_SELECT_SUPPLIER_PRODUCT:
                if (resultCode == RESULT_OK) {
                    if (easeService != null && data != null) {
                        List<MarketProduct> selectedList = (List<MarketProduct>) data
                                .getSerializableExtra("selectedGoodsList");
                        if (selectedList != null) {
                            showSendGoodsTipDialog(selectedList, true);
                        }
                    }
                }
                break;
            case REQUEST_CODE_CAMERA:// 拍照
                if (resultCode == RESULT_OK) {
                    // When the service is not yet bound, cameraFile stays set and
                    // onServiceConnected sends the photo later.
                    if (easeService != null) {
                        sendCameraImg();
                    }
                }
                break;
            case REQUEST_CODE_LOCAL:// 本地图片
                if (resultCode == RESULT_OK && easeService != null) {
                    if (data != null) {
                        // Each non-empty path becomes its own image message in one batch;
                        // isOriginal is passed through unchanged.
                        List<String> paths = (List<String>) data.getSerializableExtra("selectedPathList");
                        boolean isOriginal = data.getBooleanExtra("isOriginal", false);
                        sendImages(paths, isOriginal);
                    }
                }
                break;
            case CONSULT_TRANSIT_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    // ===获得转接返回的数据===========================================
                    String cusServiceImucid = data.getStringExtra("cusImucid");
                    String lineQueueId = data.getStringExtra("lineQueueId");
                    String supplyImucid = data.getStringExtra("supplyImucid");
                    EaseMessageObject easeMessageObject = (EaseMessageObject) data
                            .getSerializableExtra("easeMessageObject");
                    RefreshMessageObject resultRefreshMessageObject = (RefreshMessageObject) data
                            .getSerializableExtra("refreshMessageObject");
                    if (resultRefreshMessageObject != null && refreshMessageObject != null) {
                        refreshMessageObject.setCustomerTransferId(resultRefreshMessageObject.getCustomerTransferId());
                    }
                    // ===预加载转接新客服==============================================
                    this.lineQueueId = lineQueueId;
                    if (!Util.isEmpty(cusServiceImucid)) {
                        // Switches the conversation target to the new agent before anything else
                        // is sent.
                        resetImucid(cusServiceImucid);
                    }
                    if (!Util.isEmpty(supplyImucid)) {
                        this.supplyImucid = supplyImucid;
                    }
                    // ===当转接成功之后。会出现一条提示语==============================
                    if (easeMessageObject != null && adapter != null) {
                        adapter.getDataList().add(easeMessageObject);
                        adapter.notifyDataSetChanged();
                    }
                    // =========“会自动帮你自动转接”===========================
                    if (!Util.isEmpty(this.lineQueueId) && "-1_APP".equals(lineQueueId)) {
                    } else if (!Util.isEmpty(contentEditTxt.getText().toString()) && "4".equals(bizTypeId)
                            && !Util.isEmpty(this.supplyImucid)) {
                        sendMsgClick();
                    }
                }
                break;
            case REQUEST_CODE_CHAT_DETAIL:
                // The detail screen can ask for the on-screen history to be cleared. Unlike the
                // group case, the list is not scrolled afterwards.
                if (resultCode == RESULT_OK && data != null) {
                    boolean isClearChats = data.getBooleanExtra("isClearChats", false);
                    if (isClearChats) {
                        adapter.getDataList().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case CONTACT_INFO_REQUEST_CODE:// 联系人详情
                // The adapter is redrawn so edits made on the contact screen, such as a remark
                // name, show in the rows.
                if (resultCode == RESULT_OK && data != null && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera app can cause this activity to be recreated. Keeping cameraFile lets the
        // REQUEST_CODE_CAMERA result still find the photo.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putSerializable(EXTRA_CAMERA_FILE_KEY, cameraFile);
        }
    }

    private static final String EXTRA_CAMERA_FILE_KEY = "cameraFile";

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable(EXTRA_CAMERA_FILE_KEY);
        }
    }

    private UnReadMsgCountReceiver unReadMsgCountReceiver;

    @Override
    protected void onResume() {
        // Single chats refresh the title from the record's display name each time the screen comes
        // back, and the user or group status is requested again.
        super.onResume();
        if (refreshMessageObject != null && refreshMessageObject.isIMSingleType()) {
            setChatTitle(refreshMessageObject.getDisplayNickName());
        }
        requestIMUserStatus();
    }

    // =========================================初始化方法开始============================================================
    @Override
    public void initUI() {
        // Without a partner id there is nothing to chat with, so the screen shows a toast and
        // closes before any registration that onDestroy would need to undo.
        if (Util.isEmpty(toChatUsername)) {
            ToastUtil.showCenterForBusiness(this, "咨询失败 userId 为空");
            finish();
        } else {
            VkerApplication.getInstance().exitClearTop(this);
            // Registrations happen before the service starts, so results and messages arriving
            // right after binding are not missed.
            EaseService.registerIMHandler(this);
            NewMsgCallback.callbacks.add(this);
            // initRelatedData runs before initTitle, initCyyListView and the send paths, because
            // they read aId, bizTypeId, relationType, nickname and headImg.
            initRelatedData();
            // The service is started as well as bound, so it keeps running after onDestroy
            // unbinds.
            startService(new Intent(this, EaseService.class));
            initTitle();
            initEMConversation();
            initIMService();
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
            // The recorder reports too-long, stop and tick events to micHandler.
            soundRecorder = new SoundRecorder(micHandler);
            im_voice_touch_icon.setOnTouchListener(new PressToSpeakListener());
            initCyyListView();
            initListView();
            initEditTxt();
            initVoiceAnim();
            initEmojIcon();
            initXiongIcon();
            initPersonalCardInfo();
            switchSendGoodsView();
            // A page-view statistic is recorded only for shop chats (bizTypeId "4" with a business
            // id).
            if (!Util.isEmpty(aId) && "4".equals(bizTypeId)) {
                IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
            }
        }
    }

    @TargetApi(21)
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
        //==============成功失败情况============================================
            case LOAD_MORE_CHAT_TASK_ID:
                // History pages are prepended. The list is then positioned so the rows that were
                // already shown stay near the top instead of jumping. For example, 20 older rows
                // give a selected position of 21.
                List<EaseMessageObject> easeMessageObjectList = (List<EaseMessageObject>) msg.getObj();
                if (easeMessageObjectList.size() != 0) {
                    View itemView = chatlistview.getChildAt(0);
                    int curPositionHeight = 0;
                    if (itemView != null) {
                        int top = itemView.getTop();
                        curPositionHeight = top + chatlistview.getHeaderViewHeight();
                    }
                    adapter.getDataList().addAll(0, easeMessageObjectList);
                    adapter.notifyDataSetChanged();
                    int selectedPosition = easeMessageObjectList.size() + 1;
                    // On the first load with a target message, the adapter is set again and the
                    // position becomes that message's index within the page. msg_id is cleared so
                    // later pages use the default position.
                    if (!Util.isEmpty(msg_id)) {
                        chatlistview.setAdapter(adapter);
                        for (int index = 0, count = easeMessageObjectList.size(); index < count; index++) {
                            EaseMessageObject easeMessageObject = easeMessageObjectList.get(index);
                            if (msg_id.equals(easeMessageObject.getEase_msg_id())) {
                                selectedPosition = index;
                                break;
                            }
                        }
                        msg_id = null;
                    } else if (refreshMessageObject != null && refreshMessageObject.getCountNum() >= 10) {
                        refreshMessageObject.setCount("0");
                        showUnReadTipAnim();
                    }
                    // A negative top offset of 60 pixels leaves part of the previous row visible.
                    // setSelection is the fallback if the call throws.
                    try {
                        chatlistview.setSelectionFromTop(selectedPosition, -60);
                    } catch (Exception e) {
                        chatlistview.setSelection(selectedPosition);
                    }
                    // An empty page reports true, which the list view takes as the end of history.
                    chatlistview.onLoadMoreComplete(false);
                } else {
                    chatlistview.onLoadMoreComplete(true);
                }
                break;
            case GET_FREQUENT_SENTENCES_TASK_ID:
                // A successful request hides the retry layout whether or not it returned
                // sentences. Only a failure shows the retry layout, whose click calls
                // requestFrequentSentences again.
                if (msg.getIsSuccess()) {
                    List<FrequentSentencesObject> responseStartSentencesObjs = (List<FrequentSentencesObject>) msg
                            .getObj();
                    if (responseStartSentencesObjs != null && responseStartSentencesObjs.size() > 0) {
                        cyyAdapter.getDataList().clear();
                        cyyAdapter.getDataList().addAll(responseStartSentencesObjs);
                        cyyAdapter.notifyDataSetChanged();
                        cyy_layout_no_data_layout.setVisibility(View.GONE);
                    } else {
                        cyy_layout_no_data_layout.setVisibility(View.GONE);
                    }
                } else {
                    cyy_layout_no_data_layout.setVisibility(View.VISIBLE);
                }
                bankProgressBar.setVisibility(View.GONE);
                break;
            case SEARCH_USER_STATUS_TASK_ID:
                if (msg.getIsSuccess()) {
                    // Refreshes the title with the contact's remark name. A deleted friend also
                    // counts as blacklisted, so both send flags go up together.
                    ContactsObjectV3 contactsObjectV3 = (ContactsObjectV3) msg.getObj();
                    if (contactsObjectV3 != null) {
                        setChatTitle(contactsObjectV3.getRemarkName());
                        if (contactsObjectV3.isBeenDelete()) {
                            isBeenDelete = true;
                            isBeenBlack = true;
                        } else {
                            isBeenDelete = false;
                            isBeenBlack = contactsObjectV3.isBeenBlack();
                        }
                    }
                }
                break;
            case SEARCH_USER_GROUP_STATUS_TASK_ID:
                if (msg.getIsSuccess()) {
                    // The result list holds a Boolean at index 0, where false means the user is no
                    // longer a member, and the member count at index 1. switchDetailView runs even
                    // when the request fails.
                    List resultList = (List) msg.getObj();
                    isDelMySelfFromGroup = !(Boolean) resultList.get(0);
                    setChatMemberCount((Integer) resultList.get(1));
                }
                switchDetailView();
                break;
            case REQ_ID_SHOP_ATTENTION_ADD:
                /**********关注店铺*********************/
                if (msg.getIsSuccess()) {
                    // After a successful follow, the follow prompt is hidden and a toast confirms
                    // it.
                    layoutAttention.setVisibility(View.GONE);
                    Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }

    /**
     * Chooses what the send-goods entry opens. Shop-service chats and customer-service agents
     * talking to a customer open the supplier picker; groups and all other chats open the user's
     * own product picker. Nothing is wired when there is no record.
     */
    private void switchSendGoodsView() {
        if (refreshMessageObject != null) {
            if ("6".equals(refreshMessageObject.getType()) && !Util.isEmpty(refreshMessageObject.getBizId())
                    && "4".equals(refreshMessageObject.getBizTypeId())) {
                // 如果是店铺客服，需求改为供应商我的商品选择
                imSendGoodsTxtView.setText("发送商品");
                imSendGoodsLinLay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        IMSupplierSelectGoodsActivity.startActivityForResult(SingleChatActivity.this,
                                REQUEST_CODE_SELECT_SUPPLIER_PRODUCT, refreshMessageObject.getBizId(),
                                marketProduct != null ? marketProduct.getSellType() : "2");
                        overridePendingTransition(R.anim.push_up_in_p, R.anim.alpha_exit);
                    }
                });
            } else if (refreshMessageObject.isGroupType()) {
                imSendGoodsTxtView.setText("我的商品");
                imSendGoodsLinLay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SingleChatSelecteProductActivity.startActivityForResult(SingleChatActivity.this,
                                REQUEST_CODE_SELECT_PRODUCT);
                        overridePendingTransition(R.anim.push_up_in_p, R.anim.alpha_exit);
                    }
                });
            } else if (EasemobHolder.getInstance().isCusService() && refreshMessageObject.isCustomer()) {
                imSendGoodsTxtView.setText("发送商品");
                imSendGoodsLinLay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        IMSupplierSelectGoodsActivity.startActivityForResult(SingleChatActivity.this,
                                REQUEST_CODE_SELECT_SUPPLIER_PRODUCT, EasemobHolder.getInstance().getAid(),
                                marketProduct != null ? marketProduct.getSellType() : "2");
                        overridePendingTransition(R.anim.push_up_in_p, R.anim.alpha_exit);
                    }
                });
            } else {
                imSendGoodsTxtView.setText("我的商品");
                imSendGoodsLinLay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SingleChatSelecteProductActivity.startActivityForResult(SingleChatActivity.this,
                                REQUEST_CODE_SELECT_PRODUCT);
                        overridePendingTransition(R.anim.push_up_in_p, R.anim.alpha_exit);
                    }
                });
            }
        }
    }

    /**
     * When a stored record exists, its values replace the individual intent extras, so go*
     * launchers that pass only a record still get a relation, nickname and avatar.
     */
    private void initRelatedData() {
        if (refreshMessageObject != null) {
            aId = refreshMessageObject.getBizId();
            bizTypeId = refreshMessageObject.getBizTypeId();
            relationType = refreshMessageObject.getRelation();
            nickname = refreshMessageObject.getDisplayNickName();
            headImg = refreshMessageObject.getUser_head_img();
        }
    }

    /**
     * Only group chats are affected. The detail entry is hidden after the user has been removed
     * and shown again after a re-invite.
     */
    private void switchDetailView() {
        if (refreshMessageObject != null && refreshMessageObject.isGroupType()) {
            if (isDelMySelfFromGroup) {
                userDetailImgView.setVisibility(View.GONE);
            } else {
                userDetailImgView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shop-service chats skip the status lookup. Groups query membership and member count, and
     * every other chat, including one without a record, queries the contact's friend and black
     * state.
     */
    private synchronized void requestIMUserStatus() {
        if (refreshMessageObject != null) {
            if (!("6".equals(refreshMessageObject.getType()) && !Util.isEmpty(aId) && "4".equals(bizTypeId))) {
                if (refreshMessageObject.isGroupType()) {
                    requestUserGroupStatus();
                } else {
                    requestUserStatus();
                }
            }
        } else {
            requestUserStatus();
        }
    }

    private void requestSaveDraftTxt() {
        // The draft is keyed by the record's user id when there is one, so it follows the stored
        // conversation even after resetImucid has changed toChatUsername. The task id -1 matches
        // no refreshUI case.
        execuTask(new SaveDraftTxtTask(-1,
                refreshMessageObject != null ? refreshMessageObject.getUser_id() : toChatUsername, contentEditTxt
                .getText().toString()));
    }

    private void requestUserGroupStatus() {
        execuTask(new SearchUserGroupStatusTask(SEARCH_USER_GROUP_STATUS_TASK_ID, toChatUsername));
    }

    private void requestUserStatus() {
        execuTask(new SearchUserStatusTask(SEARCH_USER_STATUS_TASK_ID, toChatUsername));
    }

    /**
     * When a contact card was passed in, a confirmation dialog offers to send it. Only the
     * positive button sends; both buttons dismiss.
     */
    private void initPersonalCardInfo() {
        if (personalContactObj != null) {
            D.showCustomHorizontal(this, "", "发送" + personalContactObj.getName() + "的名片?", getString(R.string.quxiao),
                    getString(R.string.fasong), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        sendPersonalCard();
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    private void initEMConversation() {
        // EasemobHolder is told which chat is open. The same value is cleared in onDestroy and
        // updated in resetImucid.
        EasemobHolder.getInstance().setCurrentChatUsername(toChatUsername);
        conversation = getEMConversation();
    }

    /**
     * A record type of "8" opens a GroupChat conversation and any other type, or no record, opens
     * a Chat. When the SDK has none, a new local EMConversation is created. If the SDK throws, a
     * toast asks the user to log in, the screen leaves, and null is returned.
     */
    private EMConversation getEMConversation() {
        EMConversation emConversation = null;
        String type = "6";
        if (refreshMessageObject != null) {
            type = refreshMessageObject.getType();
        }
        try {
            if ("8".equals(type)) {
                emConversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
                        EMConversation.EMConversationType.GroupChat);
            } else {
                emConversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
                        EMConversation.EMConversationType.Chat);
            }
            if (emConversation == null) {
                emConversation = new EMConversation(toChatUsername);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showCenterForBusiness(this, "请先登录IM");
            backNoAnim();
        }
        return emConversation;
    }

    private void requestFrequentSentences() {
        EasemobRestUsage.get_frequent_sentences(this, GET_FREQUENT_SENTENCES_TASK_ID, getIdentification(),
                EasemobHolder.getInstance().getImucUid());
    }

    /**
     * 初始化聊天的常用语
     */
    private void initCyyListView() {
        // The frequent-sentence panel exists only for bizTypeId "2" or "3" or relationType "-3" or
        // "3". Otherwise its entry is hidden and cyyAdapter stays null, which is fine because its
        // footer, the only way to request REQUEST_CODE_FREQUENT_SENTENCES, is added only in this
        // branch.
        if ("2".equals(bizTypeId) || "3".equals(bizTypeId) || "-3".equals(relationType) || "3".equals(relationType)) {
            View single_cyy_foot_layout = LayoutInflater.from(this).inflate(
                    R.layout.cyy_singlechat_adapter_item_edit, null);
            single_cyy_foot_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CyySettingActivity.startActivityForResult(SingleChatActivity.this, cyyAdapter.getDataList(),
                            REQUEST_CODE_FREQUENT_SENTENCES);
                }
            });
            cyy_layout_list_view.addFooterView(single_cyy_foot_layout);
            cyyAdapter = new SingleChatCyyAdapter(this);
            cyy_layout_list_view.setAdapter(cyyAdapter);
            cyy_layout_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The footer row has a position equal to the list size, so this check keeps
                    // footer taps from indexing the data list.
                    if (position < cyyAdapter.getDataList().size()) {
                        contentEditTxt.setText(cyyAdapter.getDataList().get(position).getContent());
                        contentEditTxt.setSelection(contentEditTxt.getEditableText().length());
                    }
                }
            });
            cyy_layout_no_data_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The visible progress bar doubles as an in-flight flag, so repeated taps on
                    // the retry layout do not start parallel requests.
                    if (bankProgressBar.getVisibility() != View.VISIBLE) {
                        bankProgressBar.setVisibility(View.VISIBLE);
                        requestFrequentSentences();
                    }
                }
            });
            requestFrequentSentences();
        } else {
            im_choose_more_layout_2.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        // The keyboard stays hidden on entry; initEditTxt opens it later only when a draft was
        // restored.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        showTopLeftArrow();
        if (isShowTopLeftMsg) {
            topLeft.setText("消息");
            initReceiver();
        }

        topTitle.setText(nickname);
        if (refreshMessageObject != null) {
            // Shop-service chats (type "6", a business id, bizTypeId "4") get a shop button, a
            // supplier detail screen and a follow prompt. Groups get the group detail screen;
            // other chats get a buyer detail screen and, for non-buyers, a personal-home button.
            if ("6".equals(refreshMessageObject.getType()) && !Util.isEmpty(aId) && "4".equals(bizTypeId)) {
                topRightImgView.setVisibility(View.VISIBLE);
                topRightImgView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        IStatistics.getInstance(SingleChatActivity.this).pageStatistic(
                                VkerApplication.getInstance().getPageName(), "enter_shop", "tap");
                        ShopIndexActivity.startActivity(SingleChatActivity.this, aId);
                    }
                });
                userDetailImgView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        IStatistics.getInstance(SingleChatActivity.this).pageStatistic(
                                VkerApplication.getInstance().getPageName(), "chat_detail", "tap");
                        SingleChatSupplerDetailInfoActivity.startActivityForResult(SingleChatActivity.this,
                                REQUEST_CODE_CHAT_DETAIL, toChatUsername, refreshMessageObject);
                    }
                });

                SubscriberOperation subscriberOperation = new SubscriberOperation();
                // The follow prompt appears only when the local subscriber table has no entry for
                // this shop.
                List<SubscriberInfo> list = subscriberOperation.getSubscriberListByAid(aId);

                if (list == null || list.size() == 0) {
                    layoutAttention.setVisibility(View.VISIBLE);
                }
                tvAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Following reuses the collect-shop request type with a single entry
                        // holding the shop id. refreshUI hides the prompt when
                        // REQ_ID_SHOP_ATTENTION_ADD succeeds.
                        CollectShopCancel cancel = new CollectShopCancel();
                        ArrayList<CollectShopParam> list = new ArrayList<>();
                        CollectShopParam cs = new CollectShopParam();
                        cs.setSupplier_id(aId);
                        list.add(cs);
                        cancel.setCollect_data(list);
                        CollectRestUsage.collectShopAttention(REQ_ID_SHOP_ATTENTION_ADD, getIdentification(),
                                SingleChatActivity.this, cancel);
                        IStatistics.getInstance(SingleChatActivity.this).pageStatistic(
                                VkerApplication.getInstance().getPageName(), "watchshop", "tap");
                    }
                });

                ivAttentionClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layoutAttention.setVisibility(View.GONE);
                    }
                });
            } else if (refreshMessageObject.isGroupType()) {
                userDetailImgView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChatGroupDetailActivity.startActivityForResult(SingleChatActivity.this,
                                CHAT_GROUP_DETAIL_REQUEST_CODE, refreshMessageObject);
                    }
                });
            } else {
                if (!refreshMessageObject.isBuyerType()) {
                    topRightImgView.setVisibility(View.VISIBLE);
                    topRightImgView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PersonalHomeActivity.startActivity(SingleChatActivity.this,
                                    refreshMessageObject.getBizId());
                        }

                    });
                }
                userDetailImgView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SingleChatBuyerDetailInfoActivity.startActivityForResult(SingleChatActivity.this,
                                REQUEST_CODE_CHAT_DETAIL, toChatUsername, headImg, nickname, relationType, aId,
                                refreshMessageObject);
                    }
                });
            }
        } else {
            // Without a record, every bizTypeId except "2" gets a personal-home button that opens
            // aId.
            if (!"2".equals(bizTypeId)) {
                topRightImgView.setVisibility(View.VISIBLE);
                topRightImgView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PersonalHomeActivity.startActivity(SingleChatActivity.this, aId);
                    }
                });
            }
            userDetailImgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SingleChatBuyerDetailInfoActivity.startActivityForResult(SingleChatActivity.this,
                            REQUEST_CODE_CHAT_DETAIL, toChatUsername, headImg, nickname, relationType, aId,
                            refreshMessageObject);
                }
            });
        }
    }

    private void setChatTitle(String title) {
        // Blank or whitespace-only titles are ignored, so an empty remark name from a status
        // result keeps the current nickname.
        if (!Util.isEmpty(title) && title.trim().length() > 0) {
            nickname = title;
            topTitle.setText(nickname);
        }
    }

    private void setChatMemberCount(int affiliationsCount) {
        // Shows "(n)" after the title only for positive counts; zero or a negative count hides it.
        if (affiliationsCount > 0) {
            commonToplayoutCount.setVisibility(View.VISIBLE);
            commonToplayoutCount.setText("(" + affiliationsCount + ")");
        } else {
            commonToplayoutCount.setVisibility(View.GONE);
        }
    }

    private ServiceConnection serviceConnection;

    private void initIMService() {
        // Binding happens only while no service is held. sendImages calls this again, which does
        // nothing once connected.
        if (easeService == null) {
            Intent msgQueueIntent = new Intent(this, EaseService.class);
            bindService(msgQueueIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 是否发送商品
     *
     * @param selectedList
     * @param isSupplierGoods
     */
    private void showSendGoodsTipDialog(final List<MarketProduct> selectedList, final boolean isSupplierGoods) {
        D.showCustom(this, "", "发送该商品到当前聊天?", getString(R.string.quxiao), getString(R.string.fasong),
                new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button sends. isSupplierGoods picks between the
                // supplier-product and own-product message formats.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (isSupplierGoods) {
                        sendSupplierGoodsList(selectedList);
                    } else {
                        sendGoodsList(selectedList);
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 注册未读消息数接收器
     */
    private void initReceiver() {
        // Registered only when the top-left message entry is shown. The listener rewrites that
        // entry as "消息(n)" when count is positive and back to "消息" otherwise.
        unReadMsgCountReceiver = UnReadMsgCountReceiver.registerUnReadMsgCountReceiver(this, null);
        unReadMsgCountReceiver.setOnUnReadMsgCountListener(new UnReadMsgCountReceiver.OnUnReadMsgCountListener() {
            @Override
            public void onUnReadMsgCountListener(int count, String countStr) {
                if (topLeft != null) {
                    if (count > 0) {
                        topLeft.setText("消息(" + countStr + ")");
                    } else {
                        topLeft.setText("消息");
                    }
                }
            }

        });
    }

    /**
     * Runs the recording ripple. startRecordVoice starts it and endRecordVoice ends it; it is
     * never restarted while already started or running.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    /**
     * 初始化录音动画
     */
    private void initVoiceAnim() {
        // Builds four ripple rings, each scaling from 1.0 to 1.6 while fading from 0.8 to 0 alpha.
        // Their start delays are 0, 200, 400 and 600 ms, and Integer.MAX_VALUE repeats keep them
        // going until endRecordVoice ends the set.
        final float DEFAULT_START_ALPHA = 0.8f;
        final float DEFAULT_ALPHA = 0.0f;
        //第一个动画
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(im_voice_touch_icon_anim, "scaleX", 1.0f, 1.6f);
        objectAnimator1.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator1.setRepeatMode(ObjectAnimator.RESTART);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(im_voice_touch_icon_anim, "scaleY", 1.0f, 1.6f);
        objectAnimator2.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator2.setRepeatMode(ObjectAnimator.RESTART);

        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(im_voice_touch_icon_anim, "alpha",
                DEFAULT_START_ALPHA, DEFAULT_ALPHA);
        objectAnimator3.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator3.setRepeatMode(ObjectAnimator.RESTART);
        //第2个动画
        final int DEFAULT_DELAY_1 = 1 * 200;
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(im_voice_touch_icon_anim2, "scaleX", 1.0f, 1.6f);
        objectAnimator4.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator4.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator4.setStartDelay(DEFAULT_DELAY_1);

        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(im_voice_touch_icon_anim2, "scaleY", 1.0f, 1.6f);
        objectAnimator5.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator5.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator5.setStartDelay(DEFAULT_DELAY_1);

        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(im_voice_touch_icon_anim2, "alpha",
                DEFAULT_START_ALPHA, DEFAULT_ALPHA);
        objectAnimator6.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator6.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator6.setStartDelay(DEFAULT_DELAY_1);
        //第3个动画
        final int DEFAULT_DELAY_2 = 2 * 200;
        ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(im_voice_touch_icon_anim3, "scaleX", 1.0f, 1.6f);
        objectAnimator7.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator7.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator7.setStartDelay(DEFAULT_DELAY_2);

        ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(im_voice_touch_icon_anim3, "scaleY", 1.0f, 1.6f);
        objectAnimator8.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator8.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator8.setStartDelay(DEFAULT_DELAY_2);

        ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(im_voice_touch_icon_anim3, "alpha",
                DEFAULT_START_ALPHA, DEFAULT_ALPHA);
        objectAnimator9.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator9.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator9.setStartDelay(DEFAULT_DELAY_2);
        //4th
        final int DEFAULT_DELAY_3 = 3 * 200;
        ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(im_voice_touch_icon_anim4, "scaleX", 1.0f, 1.6f);
        objectAnimator10.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator10.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator10.setStartDelay(DEFAULT_DELAY_3);

        ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(im_voice_touch_icon_anim4, "scaleY", 1.0f, 1.6f);
        objectAnimator11.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator11.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator11.setStartDelay(DEFAULT_DELAY_3);

        ObjectAnimator objectAnimator12 = ObjectAnimator.ofFloat(im_voice_touch_icon_anim4, "alpha",
                DEFAULT_START_ALPHA, DEFAULT_ALPHA);
        objectAnimator12.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator12.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator12.setStartDelay(DEFAULT_DELAY_3);
        animatorSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4, objectAnimator5,
                objectAnimator6, objectAnimator7, objectAnimator8, objectAnimator9, objectAnimator10, objectAnimator11,
                objectAnimator12);
        animatorSet.setInterpolator(new OvershootInterpolator());
        // The duration set on the AnimatorSet applies to every child, so each ring cycle lasts
        // 1200 ms on top of its start delay.
        animatorSet.setDuration(1200L);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                im_voice_touch_icon_anim.setVisibility(View.VISIBLE);
                im_voice_touch_icon_anim2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void initListView() {
        // The adapter gets the record of the chat partner: the passed one, or one looked up by
        // toChatUsername when none was passed.
        adapter = new EaseChatAdapter(this);
        if (refreshMessageObject != null) {
            adapter.setToUserRefreshMessageObj(refreshMessageObject);
        } else {
            adapter.setToUserRefreshMessageObj(refreshMessageOperation.queryByUserIdOnlyTypeId(toChatUsername));
        }
        chatlistview.setAdapter(adapter);
        chatlistview.setHiddenHeadWhenComplete(true);
        chatlistview.setLoadMoreTxt("");
        chatlistview.setNoDataTxt("");
        chatlistview.setOnRollListener(new TopLoadMoreLisView.OnRollListener() {

            @Override
            public void onTop() {
                // Reaching the top hides the unread tip and loads the next older page through
                // requestLoadMoreChatRecord.
                hiddenUnReadTipAnim();
                requestLoadMoreChatRecord();
            }

            @Override
            public void onScroll() {
            }
        });
        // 监听触屏事件
        chatlistview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the message list closes every input panel and the keyboard. Returning
                // false lets the list still scroll.
                hiddenBottomAllView();
                return false;
            }
        });
        // The shared product appears as a link message in the list only. It is not handed to the
        // service, so nothing is sent until the user sends it.
        if (!TextUtils.isEmpty(toChatUsername) && !TextUtils.isEmpty(product_title)) {
            // 分享商品
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            EaseMessageObject object = EaseUtils.getLinkMessage(toChatUsername, message.getMsgId(), product_id,
                    product_icon, product_title, product_price, product_link, productType, wkItemId, sellerUrl);
            adapter.getDataList().add(object);
            adapter.notifyDataSetChanged();
        }
        if (!Util.isEmpty(sendTxt)) {
            sendText(sendTxt);
        }
        // 等待视图加载完成后加载聊天记录
        chatlistview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                chatlistview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                chatlistview.onTop();
            }
        });
    }

    private void requestLoadMoreChatRecord() {
        // The unread count from the record is passed only on the first load, so the task can
        // include enough rows to cover the unread messages.
        int unReadCount = 0;
        if (refreshMessageObject != null) {
            unReadCount = refreshMessageObject.getCountNum();
        }
        // With an empty list the first page is requested around msg_id. Otherwise the page before
        // the first row's database id is requested. A first row without an id, such as the local
        // product link, falls back to the first-page form.
        if (adapter.getCount() == 0) {
            execuTask(new LoadMoreChatTask(LOAD_MORE_CHAT_TASK_ID, toChatUsername, msg_id, supplyImucid, relationType,
                    unReadCount));
        } else {
            EaseMessageObject easeMessageObject = adapter.getItem(0);
            if (easeMessageObject != null) {
                if (easeMessageObject.getId() != null) {
                    execuTask(new LoadMoreChatTask(LOAD_MORE_CHAT_TASK_ID, toChatUsername,
                            easeMessageObject.getId().intValue(), supplyImucid, relationType));
                } else {
                    execuTask(new LoadMoreChatTask(LOAD_MORE_CHAT_TASK_ID, toChatUsername, msg_id, supplyImucid,
                            relationType, unReadCount));
                }
            } else {
                // A null first row ends the load without marking the end of history.
                chatlistview.onLoadMoreComplete(false);
            }
        }
    }

    /**
     * Classic emoji pages hold ee_1 to ee_20 and ee_21 to ee_35. Each page also gets a delete
     * cell, giving 21 and 16 cells in 7 columns, so both pages have three rows.
     */
    private void initEmojIcon() {
        List<String> firstPageIconList = getFaceIconRes(1, 20);
        List<String> secondPageIconList = getFaceIconRes(21, 35);
        List<View> viewList = new ArrayList<View>();
        int numColumns = 7;
        View gv1 = createGridChildView(firstPageIconList, numColumns, true, false);
        View gv2 = createGridChildView(secondPageIconList, numColumns, true, false);
        viewList.add(gv1);
        viewList.add(gv2);
        faceViewPager.setAdapter(new FaceExpressionPagerAdapter(this, viewList));
        faceViewPageIndicator.setPageColor(getResources().getColor(R.color.grey41));
        faceViewPageIndicator.setFillColor(getResources().getColor(R.color.grey42));
        faceViewPageIndicator.setViewPager(faceViewPager);
    }

    /**
     * Bear stickers use five pages of ten in 5 columns, with no delete cell, because tapping a
     * sticker sends it at once instead of inserting it.
     */
    private void initXiongIcon() {
        List<String> pageIconList1 = getXiongFaceIconRes(1, 10);
        List<String> pageIconList2 = getXiongFaceIconRes(11, 20);
        List<String> pageIconList3 = getXiongFaceIconRes(21, 30);
        List<String> pageIconList4 = getXiongFaceIconRes(31, 40);
        List<String> pageIconList5 = getXiongFaceIconRes(41, 50);
        List<View> viewList = new ArrayList<View>();
        int numColumns = 5;
        View gv1 = createGridChildView(pageIconList1, numColumns, false, true);
        View gv2 = createGridChildView(pageIconList2, numColumns, false, true);
        View gv3 = createGridChildView(pageIconList3, numColumns, false, true);
        View gv4 = createGridChildView(pageIconList4, numColumns, false, true);
        View gv5 = createGridChildView(pageIconList5, numColumns, false, true);
        viewList.add(gv1);
        viewList.add(gv2);
        viewList.add(gv3);
        viewList.add(gv4);
        viewList.add(gv5);
        faceXiongViewPager.setAdapter(new FaceExpressionPagerAdapter(this, viewList));
        faceXiongViewPageIndicator.setPageColor(getResources().getColor(R.color.grey41));
        faceXiongViewPageIndicator.setFillColor(getResources().getColor(R.color.grey42));
        faceXiongViewPageIndicator.setViewPager(faceXiongViewPager);
    }

    private List<String> getFaceIconRes(int startIndex, int endIndex) {
        List<String> reslist = new ArrayList<String>();
        // Both bounds are inclusive: (1, 20) yields "ee_1" through "ee_20".
        for (int x = startIndex; x <= endIndex; x++) {
            String filename = "ee_" + x;
            reslist.add(filename);
        }
        return reslist;
    }

    private List<String> getXiongFaceIconRes(int startIndex, int endIndex) {
        List<String> reslist = new ArrayList<String>();
        for (int x = startIndex; x <= endIndex; x++) {
            String name = null;
            // Pads to three digits for values below 100: 7 becomes "xiong007" and 35 becomes
            // "xiong035".
            if (x < 10) {
                name = "00" + x;
            } else {
                name = "0" + x;
            }
            String filename = "xiong" + name;
            reslist.add(filename);
        }
        return reslist;
    }

    private View createGridChildView(List<String> pageIconList, int numColumns, boolean isAddDel, final boolean isXiongIcon) {
        // The caller's list is modified by adding the delete cell to it.
        if (isAddDel) {
            pageIconList.add(DEL_RES_NAME);
        }

        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView expandGridView = (ExpandGridView) view.findViewById(R.id.gridview);
        expandGridView.setNumColumns(numColumns);
        FaceGridAdapter faceGridAdapter = new FaceGridAdapter(this).setXiongFace(isXiongIcon);
        faceGridAdapter.getDataList().addAll(pageIconList);
        expandGridView.setAdapter(faceGridAdapter);
        expandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FaceGridAdapter ad = (FaceGridAdapter) parent.getAdapter();
                String resFieldName = ad.getItem(position);
                if (!Util.isEmpty(resFieldName)) {
                    // Sticker grids send a local expression message. Emoji grids edit the input,
                    // either inserting the icon span or deleting one character when the delete
                    // cell is tapped.
                    if (isXiongIcon) {
                        sendLocalExpression(resFieldName);
                    } else {
                        if (!DEL_RES_NAME.equals(resFieldName)) {
                            contentEditTxt.addIcon(resFieldName);
                        } else {
                            contentEditTxt.deleteChar();
                        }
                    }
                }
            }
        });
        return view;
    }

    private void initEditTxt() {
        contentEditTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is shown only while the input holds text; visibility changes
                // only when the state actually flips.
                if (Util.isEmpty(s.toString())) {
                    if (sendBtn.getVisibility() == View.VISIBLE) {
                        sendBtn.setVisibility(View.GONE);
                    }
                } else {
                    if (sendBtn.getVisibility() == View.GONE) {
                        sendBtn.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        contentEditTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter key events are reported as handled, so the hardware Enter key neither
                // sends nor triggers an editor action. Other actions fall through to the default
                // handling.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        contentEditTxt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyBoardClick();
                return false;
            }
        });
        if (refreshMessageObject != null) {
            // The unread tip text is set in advance; showUnReadTipAnim only makes it visible.
            imUnReadMsgTipTxtView.setText(refreshMessageObject.getCount() + "条新消息");
            // Group drafts are parsed back into at-mention spans, and only groups open the member
            // picker when an at is typed. Other chats restore the draft as plain text.
            if (refreshMessageObject.isGroupType()) {
                if (!Util.isEmpty(refreshMessageObject.getDraftTipTxt())) {
                    contentEditTxt.setText(SmileUtils.getAtTextSpan(refreshMessageObject.getDraftTipTxt()));
                }
                contentEditTxt.setOnTxtListener(new ChatEditText.OnTxtListener() {

                    @Override
                    public void onAt() {
                        GroupUserActivity.selectAtGroupUserActivityForResult(SingleChatActivity.this,
                                refreshMessageObject.getUser_id(), SELECT_USER_AT_REQUEST_CODE);
                    }
                });
            } else {
                contentEditTxt.setText(refreshMessageObject.getDraftTipTxt());
            }
            // A restored draft puts the cursor at the end and opens the keyboard after 300 ms,
            // giving the view time to attach.
            if (!Util.isEmpty(contentEditTxt.getText().toString())) {
                contentEditTxt.setSelection(contentEditTxt.getText().length());
                contentEditTxt.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showKeyBoardClick();
                    }
                }, 300);
            }
        }
    }

    // =====================================================所有点击事件开始=========================================================
    private void hiddenBottomAllView() {
        // Resets the bottom area to the plain input with no keyboard. The list touch listener and
        // the service-transfer commands call this.
        contentEditTxt.setVisibility(View.VISIBLE);
        contentEditTxt.requestFocus();
        InputMethodUtil.hiddenSoftInput(this);
        faceKeyBoardImgView.setVisibility(View.GONE);
        imFaceViewpagerLinLay.setVisibility(View.GONE);
        moreLinLay.setVisibility(View.GONE);
        cyy_layout.setVisibility(View.GONE);
        voiceReLay.setVisibility(View.GONE);
        voiceKeyBoardImgView.setVisibility(View.GONE);
        hiddenView.setVisibility(View.GONE);
        imArrowImgView.setVisibility(View.INVISIBLE);
    }

    /**
     * 经典表情
     */
    @Click(R.id.classicTxtView)
    public void classicFaceClick() {
        faceViewLayout.setVisibility(View.VISIBLE);
        faceXiongViewLayout.setVisibility(View.GONE);
        // The two tabs swap which face pager is visible and give the selected tab the plain chat
        // background.
        classicTxtView.setBackgroundColor(getResources().getColor(R.color.chat_bg));
        xiongTxtView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_chat_face_left));
    }

    /**
     * 熊表情
     */
    @Click(R.id.xiongTxtView)
    public void xiongFaceClick() {
        faceViewLayout.setVisibility(View.GONE);
        faceXiongViewLayout.setVisibility(View.VISIBLE);
        xiongTxtView.setBackgroundColor(getResources().getColor(R.color.chat_bg));
        classicTxtView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_chat_face_right));
    }

    /**
     * 添加图标
     */
    @Click(R.id.faceImgView)
    public void showSelectFaceClick() {
        // Opening the face panel is allowed only when isCanIMChat passes, so queueing or transfer
        // states show a toast instead.
        if (isCanIMChat()) {
            contentEditTxt.setVisibility(View.VISIBLE);
            contentEditTxt.requestFocus();
            InputMethodUtil.hiddenSoftInput(this);
            faceKeyBoardImgView.setVisibility(View.VISIBLE);
            imFaceViewpagerLinLay.setVisibility(View.VISIBLE);
            moreLinLay.setVisibility(View.GONE);
            cyy_layout.setVisibility(View.GONE);
            voiceKeyBoardImgView.setVisibility(View.GONE);
            voiceReLay.setVisibility(View.GONE);
            hiddenView.setVisibility(View.GONE);
            imArrowImgView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更多功能
     */
    @Click(R.id.moreImgView)
    public void showMoreClick() {
        if (isCanIMChat()) {
            // Tapping the more button while its panel is open closes everything. Otherwise the
            // more panel replaces whichever panel was showing.
            if (moreLinLay.getVisibility() == View.VISIBLE) {
                hiddenBottomAllView();
            } else {
                contentEditTxt.setVisibility(View.VISIBLE);
                contentEditTxt.requestFocus();
                InputMethodUtil.hiddenSoftInput(this);
                moreLinLay.setVisibility(View.VISIBLE);
                cyy_layout.setVisibility(View.GONE);
                faceKeyBoardImgView.setVisibility(View.GONE);
                imFaceViewpagerLinLay.setVisibility(View.GONE);
                voiceReLay.setVisibility(View.GONE);
                voiceKeyBoardImgView.setVisibility(View.GONE);
                hiddenView.setVisibility(View.GONE);
                imArrowImgView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 展示键盘
     */
    @Click({R.id.faceKeyBoardImgView, R.id.voiceKeyBoardImgView})
    public void showKeyBoardClick() {
        // Restores the text input with the soft keyboard and closes every custom panel. The input
        // touch listener and the restored-draft path also call this.
        contentEditTxt.setVisibility(View.VISIBLE);
        contentEditTxt.requestFocus();
        InputMethodUtil.showSoftInput(this);
        faceKeyBoardImgView.setVisibility(View.GONE);
        imFaceViewpagerLinLay.setVisibility(View.GONE);
        moreLinLay.setVisibility(View.GONE);
        cyy_layout.setVisibility(View.GONE);
        voiceKeyBoardImgView.setVisibility(View.GONE);
        voiceReLay.setVisibility(View.GONE);
        hiddenView.setVisibility(View.GONE);
        imArrowImgView.setVisibility(View.INVISIBLE);
    }

    /**
     * 点击声音
     */
    @Click(R.id.voiceReLay)
    public void showVoiceClick() {
        // Opens the press-to-talk panel: the text input is hidden, the placeholder view and a down
        // arrow appear, and the keyboard button lets the user switch back.
        if (isCanIMChat() && isOtherSupportVoice()) {
            contentEditTxt.requestFocus();
            InputMethodUtil.hiddenSoftInput(this);
            faceKeyBoardImgView.setVisibility(View.GONE);
            imFaceViewpagerLinLay.setVisibility(View.GONE);
            moreLinLay.setVisibility(View.GONE);
            cyy_layout.setVisibility(View.GONE);
            contentEditTxt.setVisibility(View.GONE);
            hiddenView.setVisibility(View.VISIBLE);
            imArrowImgView.setImageResource(R.drawable.icon_down_arrow_big);
            imArrowImgView.setVisibility(View.VISIBLE);
            voiceKeyBoardImgView.setVisibility(View.VISIBLE);
            voiceReLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏录音
     */
    @Click(R.id.imArrowImgView)
    public void hiddenVoiceClick() {
        // The arrow collapses and expands the record panel without leaving voice mode; its image
        // flips between the down and up icons.
        if (voiceReLay.getVisibility() == View.GONE) {
            imArrowImgView.setImageResource(R.drawable.icon_down_arrow_big);
            voiceReLay.setVisibility(View.VISIBLE);
        } else {
            imArrowImgView.setImageResource(R.drawable.icon_up_arrow_big);
            voiceReLay.setVisibility(View.GONE);
        }
    }

    /**
     * 发送消息
     */
    @Click(R.id.sendBtn)
    public void sendMsgClick() {
        // While the queue id is "-1_APP", or in a shop chat without a supplier, the send button
        // opens the consult transfer screen instead of sending. The returned result may then send
        // the typed text.
        if ("-1_APP".equals(lineQueueId) || ("4".equals(bizTypeId) && Util.isEmpty(supplyImucid))) {
            // “会自动帮你自动转接”
            ConsultTransitActivity.startActivityForResultShopConsult(this, CONSULT_TRANSIT_REQUEST_CODE, aId);
        } else {
            String messageString = contentEditTxt.getText().toString();
            if (!Util.isEmpty(messageString)) {
                // Whitespace-only input is cleared and a dialog is shown. Empty input does
                // nothing.
                if (messageString.trim().length() > 0) {
                    sendText(messageString);
                    contentEditTxt.setText("");
                } else {
                    contentEditTxt.setText("");
                    D.showCustomHorizontal(this, null, "不能发送空白消息", null, "确定", null);
                }
            }
        }
    }

    @Click(R.id.common_toplayout_left)
    void common_toplayout_left() {
        finish();
    }

    /**
     * 未读消息
     */
    @Click(R.id.imUnReadMsgTipLinlay)
    public void unReadMsgClick() {
        // Scrolls to the first loaded row, the oldest message on screen.
        hiddenUnReadTipAnim();
        chatlistview.smoothScrollToPosition(0);
    }

    /**
     * Set while the unread tip is sliding, so show and hide calls do not start overlapping
     * animations.
     */
    private boolean isAniming = false;

    private void showUnReadTipAnim() {
        if (imUnReadMsgTipLinlay.getVisibility() != View.VISIBLE && !isAniming) {
            // Slides the tip in from the right by its own measured width over 800 ms. It runs only
            // when the tip is not already visible.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imUnReadMsgTipLinlay, "translationX",
                    imUnReadMsgTipLinlay.getMeasuredWidth(), 0);
            objectAnimator.setDuration(800);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                    imUnReadMsgTipLinlay.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }
            });
            objectAnimator.start();
        }
    }

    private void hiddenUnReadTipAnim() {
        if (imUnReadMsgTipLinlay.getVisibility() != View.INVISIBLE && !isAniming) {
            // Slides the tip out to the right and leaves it INVISIBLE, so its space in the layout
            // is kept.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imUnReadMsgTipLinlay, "translationX", 0,
                    imUnReadMsgTipLinlay.getMeasuredWidth());
            objectAnimator.setDuration(800);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                    imUnReadMsgTipLinlay.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                    imUnReadMsgTipLinlay.setVisibility(View.INVISIBLE);
                }
            });
            objectAnimator.start();
        }
    }

    @Override
    public void onSuccess(EaseMessageObject object) {
        // Delivery callbacks from EaseService: "2" marks a sent message and "4" a failed one.
        changeDataSendStatus(object, "2");
    }

    @Override
    public void onFailure(EaseMessageObject object) {
        changeDataSendStatus(object, "4");
    }

    /**
     * Service callbacks can arrive off the main thread, so adapter changes are posted to the UI
     * thread. Forwarded messages for this chat are appended first. Then the row with the same
     * database id gets the new thumbnail URL and status. Rows without an id are never matched.
     */
    private void changeDataSendStatus(final EaseMessageObject easeMessageObject, final String sendStatus) {
        if (easeMessageObject != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // In supplier chats a message belongs here when its supplier id matches.
                    // Otherwise it must come from toChatUsername and carry no supplier id.
                    if (!Util.isEmpty(supplyImucid)) {
                        if (supplyImucid.equals(easeMessageObject.getSupplierImucId()) && easeMessageObject.isForward()) {
                            adapter.getDataList().add(easeMessageObject);
                            adapter.notifyDataSetChanged();
                            movePositionToLast();
                        }
                    } else {
                        String userName = easeMessageObject.getUser_id();
                        if (!TextUtils.isEmpty(userName) && userName.equals(toChatUsername)
                                && Util.isEmpty(easeMessageObject.getSupplierImucId())) {
                            if (easeMessageObject.isForward()) {
                                adapter.getDataList().add(easeMessageObject);
                                adapter.notifyDataSetChanged();
                                movePositionToLast();
                            }
                        }
                    }
                    if (adapter != null) {
                        for (int i = 0, count = adapter.getCount(); i < count; i++) {
                            EaseMessageObject easeMsgObj = adapter.getItem(i);
                            if (easeMsgObj != null && easeMessageObject.getId() != null && easeMsgObj.getId() != null
                                    && easeMessageObject.getId().intValue() == easeMsgObj.getId().intValue()) {
                                easeMsgObj.setImage_thumb_url(easeMessageObject.getImage_thumb_url());
                                easeMsgObj.setStatus(sendStatus);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        return;
                    }
                }
            });
        }
    }

    @Override
    public void newMsg(final RefreshMessageObject refreshMessageObject, final EaseMessageObject easeMessageObject,
                       boolean isRefresh) {
        // Incoming messages are filtered the same way as in changeDataSendStatus. For plain chats,
        // command types update the black, delete and group flags.
        if (easeMessageObject != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!Util.isEmpty(supplyImucid)) {
                        if (supplyImucid.equals(easeMessageObject.getSupplierImucId())) {
                            adapter.getDataList().add(easeMessageObject);
                            adapter.notifyDataSetChanged();
                            movePositionToLast();
                        }
                    } else {
                        String username = easeMessageObject.getUser_id();
                        if (!TextUtils.isEmpty(username) && username.equals(toChatUsername)
                                && Util.isEmpty(easeMessageObject.getSupplierImucId())) {
                            // Description and invite-setting changes are dropped. Black and friend
                            // commands change flags without adding a row; every other type,
                            // including group rename and membership changes, is also appended to
                            // the list.
                            if ("groupCmdEditDesc".equals(easeMessageObject.getCmd_type())
                                    || "groupAllowinvitesUpdate".equals(easeMessageObject.getCmd_type())) {
                                //不做处理
                            } else if ("add_black".equals(easeMessageObject.getCmd_type())) {
                                isBeenBlack = true;
                            } else if ("remove_black".equals(easeMessageObject.getCmd_type())) {
                                isBeenBlack = false;
                            } else if ("delete_friend".equals(easeMessageObject.getCmd_type())) {
                                isBeenBlack = true;
                                isBeenDelete = true;
                            } else if ("add_friend_again".equals(easeMessageObject.getCmd_type())) {
                                isBeenDelete = false;
                                // Re-adding a friend takes the black state from the command's
                                // beenBlack field, where "1" means blacklisted.
                                isBeenBlack = "1".equals(easeMessageObject.getBeenBlack());
                            } else {
                                if ("add_friend_request_agree".equals(easeMessageObject.getCmd_type())) {
                                    isBeenDelete = false;
                                    isBeenBlack = "1".equals(easeMessageObject.getBeenBlack());
                                } else if ("groupNameUpdate".equals(easeMessageObject.getCmd_type())
                                        && !Util.isEmpty(easeMessageObject.getNewGroupName())) {
                                    setChatTitle(easeMessageObject.getNewGroupName());
                                } else if ("groupCmdOut".equals(easeMessageObject.getCmd_type())
                                        && easeMessageObject.isDelMySelfFromGroup() != null
                                        && easeMessageObject.isDelMySelfFromGroup()) {
                                    isDelMySelfFromGroup = true;
                                    switchDetailView();
                                } else if ("groupCmdInvite".equals(easeMessageObject.getCmd_type())
                                        && easeMessageObject.isDelMySelfFromGroup() != null) {
                                    isDelMySelfFromGroup = false;
                                    switchDetailView();
                                }
                                adapter.getDataList().add(easeMessageObject);
                                adapter.notifyDataSetChanged();
                                movePositionToLast();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void cmdMsg(final RefreshMessageObject refMsgObj, final EaseMessageObject easeMessageObject, boolean isRefresh) {
        if (easeMessageObject != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Service commands apply only in supplier chats, and only when they are from
                    // the current supplier. The command is shown as a row before its effect is
                    // applied.
                    if (!Util.isEmpty(supplyImucid)) {
                        if (supplyImucid.equals(easeMessageObject.getSupplierImucId())) {
                            adapter.getDataList().add(easeMessageObject);
                            adapter.notifyDataSetChanged();
                            movePositionToLast();
                            if ("imuc-cus:transfer_out".equals(easeMessageObject.getCmd_type())
                                    || "imuc-cus:transfer_in".equals(easeMessageObject.getCmd_type())
                                    || "imuc-cus:line-queue-end".equals(easeMessageObject.getCmd_type())
                                    || "imuc-cus:cus-service-end".equals(easeMessageObject.getCmd_type())) {
                                // All four transfer and end commands move the chat to the agent id
                                // they carry.
                                resetImucid(easeMessageObject.getToCusServiceImucId());
                            }
                            if ("imuc-cus:transfer_out".equals(easeMessageObject.getCmd_type())) {
                                // transfer_out copies the new transfer id into the record, which
                                // makes isTransfering true and blocks non-text sends. transfer_in
                                // clears it again.
                                lineQueueId = null;
                                if (refMsgObj != null && refreshMessageObject != null) {
                                    refreshMessageObject.setCustomerTransferId(refMsgObj.getCustomerTransferId());
                                }
                                hiddenBottomAllView();
                            } else if ("imuc-cus:transfer_in".equals(easeMessageObject.getCmd_type())) {
                                lineQueueId = null;
                                if (refreshMessageObject != null) {
                                    refreshMessageObject.setCustomerTransferId(null);
                                }
                            } else if ("imuc-cus:line-queue-end".equals(easeMessageObject.getCmd_type())) {
                                lineQueueId = null;
                            } else if ("imuc-cus:cus-service-end".equals(easeMessageObject.getCmd_type())) {
                                // Ending the service sets "-1_APP", so the next send opens the
                                // consult transfer screen instead of sending.
                                lineQueueId = "-1_APP";
                                hiddenBottomAllView();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void cmdFaceToFaceMsg(CMDGroupMessageObj cmdGroupMessageObj) {

    }

    @Override
    public void cmdNewFriendMsg(CMDGroupMessageObj cmdGroupMessageObj) {
    }

    /**
     * Redirects the chat to another service agent: the id, the holder's current-chat marker and
     * the SDK conversation are all switched. The visible history is not reloaded.
     */
    private void resetImucid(String imucid) {
        toChatUsername = imucid;
        EasemobHolder.getInstance().setCurrentChatUsername(toChatUsername);
        initEMConversation();
        if (refreshMessageObject != null) {
            refreshMessageObject.setCurrCusServiceImucId(toChatUsername);
        }

    }

    /**
     * 按住说话listener
     */
    class PressToSpeakListener implements View.OnTouchListener {
        /**
         * Returning true on ACTION_DOWN is what lets the view keep receiving the MOVE and UP
         * events of the same press.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            if (isOtherSupportVoice()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isVoiceTooLong = false;
                        // Without an SD card a toast is shown and the event is not consumed, so
                        // the rest of the gesture is not delivered here.
                        if (!CommonUtils.isExitsSdcard()) {
                            String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
                            Toast.makeText(SingleChatActivity.this, st4, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        startRecordVoice();
                        result = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // When the recording hit the length limit, micHandler has already ended
                        // it, so release does nothing more.
                        if (!isVoiceTooLong) {
                            endRecordVoice();
                        }
                        result = true;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // The y coordinate is relative to the button, so a value below -70 means
                        // the finger is more than 70 pixels above its top edge.
                        if (event.getY() < -CANCEL_VOICE_DISTANCE) {
                            isCancelVoiceSend = true;
                            im_voice_touch_info.setText("松开手指，取消发送");
                        } else {
                            isCancelVoiceSend = false;
                            im_voice_touch_info.setText("手指上滑，取消发送");
                        }
                        result = true;
                        break;
                    }
                    default:
                        break;
                }
            }
            return result;
        }
    }

    private void startRecordVoice() {
        // The ripple is started only when it is not already started or running, so repeated
        // presses do not restart it mid-cycle.
        if (!animatorSet.isStarted() && !animatorSet.isRunning()) {
            animatorSet.start();
        }
        im_voice_touch_info.setText("手指上滑，取消发送");
        // The wake lock is taken before recording starts. On failure it is released and any
        // partial file is discarded before the toast.
        try {
            wakeLock.acquire();
            soundRecorder.startDefault();
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (soundRecorder != null) {
                soundRecorder.discardRecording();
            }
            ToastUtil.show(this, "录制失败");
        }
    }

    private void endRecordVoice() {
        // Stops the ripple, resets the prompt and releases the wake lock. A cancelled recording is
        // stopped, and discarded when the recorder still reports its flag. Otherwise the recording
        // is sent when its length number is at least 1, and a too-short toast is shown when it is
        // below 1.
        if (animatorSet.isRunning() || animatorSet.isStarted()) {
            animatorSet.end();
        }
        im_voice_touch_info.setText("按住说话");
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        soundRecorder.setRecorder_flag(false);
        if (isCancelVoiceSend) {
            if (soundRecorder.isRecorder_flag()) {
                soundRecorder.stop();
                soundRecorder.discardRecording();
            } else {
                soundRecorder.stop();
            }
        } else {
            soundRecorder.stop();
            if (soundRecorder.getLengthNum() >= 1) {
                sendVoice(soundRecorder.getFilePath(), soundRecorder.getLength());
            } else {
                ToastUtil.showCenterForBusiness(this, "录音时间太短");
            }
        }
    }

    // 录音器回调：RECORDER_TOO_LONG 录音过长，RECORDER_STOP 重置计时，RECORDER_NORMAL 更新计时
    private Handler micHandler = new Handler() {
        // Handles recorder events on the thread that created the activity. A too-long event ends
        // and sends the recording and sets isVoiceTooLong, so the later ACTION_UP does not end it
        // again.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SoundRecorder.RECORDER_TOO_LONG) {
                isVoiceTooLong = true;
                endRecordVoice();
                ToastUtil.showCenterForBusiness(SingleChatActivity.this, "录音时间过长");
            }
            if (msg.what == SoundRecorder.RECORDER_STOP) {
                im_voice_touch_time.setText("00:00");
            }
            if (msg.what == SoundRecorder.RECORDER_NORMAL) {
                im_voice_touch_time.setText(msg.obj.toString());
            }
        }
    };

    /**
     * Coalesces taps: one shared runnable is re-posted with a 300 ms delay, so only the last voice
     * row tapped in quick succession plays.
     */
    public void playVoiceDelayRunnable(EaseMessageObject easeMessageObject) {
        if (easeMessageObject != null) {
            playVoiceRunnable.setVoiceEaseMessageObject(easeMessageObject);
            chatlistview.removeCallbacks(playVoiceRunnable);
            chatlistview.postDelayed(playVoiceRunnable, 300);
        }
    }

    /**
     * 只能播放一条
     *
     * @param easeMessageObject
     */
    private void playVoiceOnlyOne(EaseMessageObject easeMessageObject) {
        // Plays the local file when it exists and falls back to the remote URL. If something is
        // already playing, it is stopped, and the new message plays only when it differs, so
        // tapping the playing row toggles it off.
        if (easeMessageObject != null) {
            String voicePath = null;
            if (!Util.isEmpty(easeMessageObject.getVoice_path()) && new File(easeMessageObject.getVoice_path()).exists()) {
                voicePath = easeMessageObject.getVoice_path();
            } else {
                voicePath = easeMessageObject.getVoice_url();
            }
            if (!Util.isEmpty(voicePath)) {
                // 是否正在播放
                if (SoundPlayer.getInstance(this).isPlaying()) {
                    stopVoice();
                    // 判断正在播放的对象是否是当前的播放空
                    if (adapter.getVoiceEaseMessageObj() != easeMessageObject) {
                        playVoice(easeMessageObject, voicePath);
                    }
                } else {
                    playVoice(easeMessageObject, voicePath);
                }
            } else {
                ToastUtil.show(this, "语言链接错误");
            }
        }
    }

    private void playVoice(EaseMessageObject easeMessageObject, String voicePath) {
        // Status "1" marks the row as playing. stopVoice writes "2" on the row the adapter tracks,
        // on completion, on error and on pause.
        easeMessageObject.setVoice_status("1");
        adapter.setVoiceEaseMessageObj(easeMessageObject);
        adapter.notifyDataSetChanged();
        SoundPlayer.getInstance(SingleChatActivity.this).play(voicePath, new SoundPlayer.SoundPlayCallback() {

            @Override
            public void onOver(String voiceUrl) {
                stopVoice();
            }

            @Override
            public void onError(String voiceUrl) {
                stopVoice();
            }

        });
    }

    private void stopVoice() {
        SoundPlayer.getInstance(SingleChatActivity.this).stop();
        if (adapter.getVoiceEaseMessageObj() != null) {
            adapter.getVoiceEaseMessageObj().setVoice_status("2");
            adapter.notifyDataSetChanged();
        }
    }

    class PlayVoiceRunnable implements Runnable {
        private EaseMessageObject voiceEaseMessageObject;

        public void setVoiceEaseMessageObject(EaseMessageObject voiceEaseMessageObject) {
            this.voiceEaseMessageObject = voiceEaseMessageObject;
        }

        @Override
        public void run() {
            playVoiceOnlyOne(voiceEaseMessageObject);
        }
    }

    @Click(R.id.im_choose_more_layout_camera)
    void im_choose_more_layout_camera() {
        // Without an SD card no photo is taken. The file is created per chat id and its URI is
        // handed to the camera as the output.
        if (!CommonUtils.isExitsSdcard()) {
            String st = getResources().getString(R.string.sd_card_does_not_exist);
            ToastUtil.show(this, st);
            return;
        }
        cameraFile = FileHelper.getCameraFile(toChatUsername);
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
    }

    @Click(R.id.im_choose_more_layout_photo)
    void im_choose_more_layout_photo() {
        AlbumsActivity.startActivityForResultByIM(this, REQUEST_CODE_LOCAL);
    }

    @Click(R.id.im_choose_more_layout_cyy)
    void im_choose_more_layout_cyy() {
        // Opens the frequent-sentence panel over the other bottom panels while the text input
        // stays visible.
        contentEditTxt.setVisibility(View.VISIBLE);
        InputMethodUtil.hiddenSoftInput(SingleChatActivity.this);
        cyy_layout.setVisibility(View.VISIBLE);
        moreLinLay.setVisibility(View.GONE);
        faceKeyBoardImgView.setVisibility(View.GONE);
        imFaceViewpagerLinLay.setVisibility(View.GONE);
        voiceReLay.setVisibility(View.GONE);
        voiceKeyBoardImgView.setVisibility(View.GONE);
        hiddenView.setVisibility(View.GONE);
        imArrowImgView.setVisibility(View.INVISIBLE);
    }

    /**
     * 发送拍照图片
     */
    private void sendCameraImg() {
        // A media scan broadcast makes the new photo visible to the gallery. cameraFile is then
        // cleared, so a later onServiceConnected does not send it twice.
        if (cameraFile != null && cameraFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(cameraFile);
            intent.setData(uri);
            sendBroadcast(intent);

            sendSingleImage(cameraFile.getAbsolutePath(), false);
            cameraFile = null;
        }
    }

    // =========发送消息========================================================================================

    public String getHeadImg() {
        return headImg;
    }

    /**
     * 发送本地表情
     *
     * @param localExpression
     */
    public void sendLocalExpression(String localExpression) {
        // Requires easeService to be bound. The message is built, checked by sendMsgIfBlack,
        // tagged with the supplier id, shown and scrolled into view, and only then sent.
        EaseMessageObject easeMessageObject = easeService.getLocalExpressionEaseMessageObject(toChatUsername, localExpression,
                RefreshMessageObject.getSendRelation(relationType), refreshMessageObject);
        if (easeMessageObject != null && !sendMsgIfBlack(easeMessageObject, false)) {
            easeMessageObject.setSupplierImucId(supplyImucid);
            adapter.getDataList().add(easeMessageObject);
            adapter.notifyDataSetChanged();
            movePositionToLast();
            easeService.sendTextService(easeMessageObject);
        }
    }

    public void sendLocalExpressionAgain(EaseMessageObject easeMessageObject) {
        // Resends reuse the row already in the list, so only its status changes before the send.
        // Blocked or queueing chats do nothing here.
        if (isCanIMChat()) {
            EaseMessageObject easeMessageObjectAgain = easeService.getLocalExpressionEaseMessageObjectAgain(
                    easeMessageObject, refreshMessageObject);
            if (easeMessageObjectAgain != null && !sendMsgIfBlack(easeMessageObject, true)) {
                easeMessageObject.setSupplierImucId(supplyImucid);
                easeMessageObjectAgain.setStatus("1");
                adapter.notifyDataSetChanged();
                easeService.sendTextService(easeMessageObjectAgain);
            }
        }
    }

    /**
     * 发送文字
     *
     * @param text
     */
    public void sendText(String text) {
        // The send path depends on the chat state: in queueing mode the queue id goes with the
        // message, during a transfer the record's transfer id does, and otherwise the message is
        // sent normally.
        EaseMessageObject easeMessageObject = easeService.getTxtEaseMessageObject(toChatUsername, text,
                RefreshMessageObject.getSendRelation(relationType), refreshMessageObject);
        if (easeMessageObject != null && !sendMsgIfBlack(easeMessageObject, false)) {
            easeMessageObject.setSupplierImucId(supplyImucid);
            adapter.getDataList().add(easeMessageObject);
            adapter.notifyDataSetChanged();
            movePositionToLast();
            if (isLineQueueing()) {
                easeService.sendTextLineUpService(easeMessageObject, lineQueueId);
            } else if (isTransfering()) {
                easeService.sendTextTransferService(easeMessageObject,
                        refreshMessageObject != null ? refreshMessageObject.getCustomerTransferId() : null);
            } else {
                easeService.sendTextService(easeMessageObject);
            }
        }
    }

    /**
     * 再次发送文字
     *
     * @param easeMessageObject
     */
    public void sendTextAgain(EaseMessageObject easeMessageObject) {
        // The block check and the queue or transfer paths use the original row, while the normal
        // path sends the rebuilt object returned by the service.
        if (isCanIMChat()) {
            EaseMessageObject easeMessageObjectAagin = easeService.getTxtEaseMessageObjectAgain(easeMessageObject,
                    refreshMessageObject);
            if (easeMessageObjectAagin != null && !sendMsgIfBlack(easeMessageObject, true)) {
                easeMessageObject.setSupplierImucId(supplyImucid);
                easeMessageObjectAagin.setStatus("1");
                adapter.notifyDataSetChanged();
                if (isLineQueueing()) {
                    easeService.sendTextLineUpService(easeMessageObject, lineQueueId);
                } else if (isTransfering()) {
                    easeService.sendTextTransferService(easeMessageObject,
                            refreshMessageObject != null ? refreshMessageObject.getCustomerTransferId() : null);
                } else {
                    easeService.sendTextService(easeMessageObjectAagin);
                }
            }
        }
    }

    private void sendPersonalCard() {
        // Sends the contact passed at launch as a card message. This runs only after the user
        // confirms the dialog from initPersonalCardInfo.
        if (personalContactObj != null) {
            EaseMessageObject easeMessageObject = easeService.getPersonalCardEaseMessageObject(refreshMessageObject,
                    personalContactObj);
            if (easeMessageObject != null && !sendMsgIfBlack(easeMessageObject, false)) {
                easeMessageObject.setSupplierImucId(supplyImucid);
                adapter.getDataList().add(easeMessageObject);
                adapter.notifyDataSetChanged();
                movePositionToLast();
                easeService.sendTextService(easeMessageObject);
            }
        }
    }

    /**
     * 再次发送名片
     *
     * @param easeMessageObject
     */
    public void sendPersonalCardAgain(EaseMessageObject easeMessageObject) {
        if (isCanIMChat()) {
            EaseMessageObject easeMessageObjectAgain = easeService.getPersonalCardEaseMessageObjectAgain(easeMessageObject,
                    refreshMessageObject);
            if (easeMessageObjectAgain != null && !sendMsgIfBlack(easeMessageObject, true)) {
                easeMessageObject.setSupplierImucId(supplyImucid);
                easeMessageObjectAgain.setStatus("1");
                adapter.notifyDataSetChanged();
                easeService.sendTextService(easeMessageObjectAgain);
            }
        }
    }

    /**
     * 发送图片（相册/拍照）
     *
     * @param imgPathList
     * @param isOriginal
     */
    private void sendImages(List<String> imgPathList, boolean isOriginal) {
        // A null list does nothing and empty paths are skipped. The whole batch goes through
        // sendMsgIfBlack at once, so one blocked check decides for every image.
        if (imgPathList != null) {
            List<EaseMessageObject> easeMessageObjectList = new ArrayList<>();
            if (imgPathList.size() != 0) {
                for (String path : imgPathList) {
                    if (!TextUtils.isEmpty(path)) {
                        EaseMessageObject easeMessageObject = easeService.getImageEaseMessageObject(toChatUsername, path,
                                RefreshMessageObject.getSendRelation(relationType), isOriginal, refreshMessageObject);
                        if (easeMessageObject != null) {
                            easeMessageObject.setSupplierImucId(supplyImucid);
                            easeMessageObjectList.add(easeMessageObject);
                        }
                    }
                }
            }
            if (easeMessageObjectList.size() != 0 && !sendMsgIfBlack(easeMessageObjectList, false)) {
                adapter.getDataList().addAll(easeMessageObjectList);
                adapter.notifyDataSetChanged();
                movePositionToLast();
                // The service is bound again if needed before the batch is handed to
                // sendImageList.
                initIMService();
                easeService.sendImageList(easeMessageObjectList);
            }
        }
    }

    /**
     * 发送一张图片
     *
     * @param imgPath
     */
    public void sendSingleImage(String imgPath, boolean isOriginal) {
        List<String> pathList = new ArrayList<>();
        pathList.add(imgPath);
        sendImages(pathList, isOriginal);
    }

    /**
     * 再次发送一张图片
     *
     * @param easeMessageObject
     */
    public void sendSingleImageAgain(EaseMessageObject easeMessageObject) {
        // The failed row is reset to status "1" and given the current supplier id and record
        // before it goes back to the service as a one-item batch.
        if (isCanIMChat() && !sendMsgIfBlack(easeMessageObject, true)) {
            easeMessageObject.setStatus("1");
            easeMessageObject.setSupplierImucId(supplyImucid);
            easeMessageObject.setRefreshMessageObject(refreshMessageObject);
            adapter.notifyDataSetChanged();
            List<EaseMessageObject> easeMessageObjectList = new ArrayList<>();
            easeMessageObjectList.add(easeMessageObject);
            easeService.sendImageList(easeMessageObjectList);
        }
    }

    /**
     * 再次发送商品
     *
     * @param easeMessageObject
     */
    public void sendGoodsAgain(EaseMessageObject easeMessageObject) {
        if (isCanIMChat()) {
            EaseMessageObject easeMessageObjectAgain = easeService.getGoodsEaseMessageObjectAgain(easeMessageObject,
                    refreshMessageObject);
            if (easeMessageObjectAgain != null && !sendMsgIfBlack(easeMessageObject, true)) {
                easeMessageObject.setSupplierImucId(supplyImucid);
                easeMessageObjectAgain.setStatus("1");
                adapter.notifyDataSetChanged();
                easeService.sendTextService(easeMessageObjectAgain);
            }
        }
    }

    /**
     * 发送跳转分享客服到的消息
     */
    private void sendIMShare(EaseMessageObject imShareEaseMsgObj) {
        // Called from onServiceConnected with the launch share. The rebuilt message is not
        // appended here; an empty image URL goes through sendImage and any other through
        // sendTextService.
        if (imShareEaseMsgObj != null) {
            EaseMessageObject easeMessageObject = easeService.getIMShareEaseMessageObject(refreshMessageObject,
                    imShareEaseMsgObj);
            if (easeMessageObject != null && !sendMsgIfBlack(easeMessageObject, true)) {
                imShareEaseMsgObj.setSupplierImucId(supplyImucid);
                easeMessageObject.setStatus("1");
                adapter.notifyDataSetChanged();
                if (Util.isEmpty(easeMessageObject.getImage_url())) {
                    easeService.sendImage(easeMessageObject);
                } else {
                    easeService.sendTextService(easeMessageObject);
                }
            }
        }
    }

    /**
     * 发送IM分享转发的消息
     *
     * @param easeMessageObject
     */
    public void sendIMShareAgain(EaseMessageObject easeMessageObject) {
        if (isCanIMChat()) {
            EaseMessageObject easeMessageObjectAgain = easeService.getIMShareForwardEaseMessageObjectAgain(refreshMessageObject,
                    easeMessageObject);
            if (easeMessageObjectAgain != null && !sendMsgIfBlack(easeMessageObjectAgain, true)) {
                easeMessageObject.setSupplierImucId(supplyImucid);
                easeMessageObjectAgain.setStatus("1");
                adapter.notifyDataSetChanged();
                easeService.sendTextService(easeMessageObjectAgain);
            }
        }
    }

    /**
     * 发送商品
     *
     * @param title
     * @param content
     * @param url
     * @param imgUrl
     * @param productType
     * @param gId
     * @param sellerUrl
     */
    public void sendGoods(String title, String content, String url, String imgUrl, String productType, String gId,
                          String sellerUrl) {
        // Sends a single product link. It records a send_link statistic when a record exists, and
        // it does not go through sendMsgIfBlack.
        if (isCanIMChat()) {
            if (refreshMessageObject != null) {
                IStatistics.getInstance(this).pageStatisticWithSupplier(
                        VkerApplication.getInstance().getPageName(), "send_link", "tap", refreshMessageObject.getBizId(),
                        gId, 0);
            }
            EaseMessageObject easeMessageObject = easeService.getGoodsEaseMessageObject(toChatUsername, title, content, url,
                    imgUrl, productType, gId, sellerUrl, RefreshMessageObject.getSendRelation(relationType),
                    refreshMessageObject);
            if (easeMessageObject != null) {
                easeMessageObject.setSupplierImucId(supplyImucid);
                adapter.getDataList().add(easeMessageObject);
                adapter.notifyDataSetChanged();
                movePositionToLast();
                easeService.sendTextService(easeMessageObject);
            }
        }
    }

    /**
     * 供应商发送商品列表
     *
     * @param selectedList
     */
    private void sendSupplierGoodsList(List<MarketProduct> selectedList) {
        IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "send_good", "tap");
        List<EaseMessageObject> easeList = new ArrayList<>();
        for (MarketProduct marketProduct : selectedList) {
            // The product picture falls back to the index image when pic_url is empty. The title
            // is used as both title and content, and the product URL as both link and seller URL.
            String s = Util.isEmpty(marketProduct.getPic_url()) ? marketProduct.getIndex_image() : marketProduct
                    .getPic_url();
            EaseMessageObject easeMessageObject = easeService.getGoodsEaseMessageObject(toChatUsername,
                    marketProduct.getTitle(), marketProduct.getTitle(), marketProduct.getUrl(), s,
                    marketProduct.getProduct_type(), marketProduct.getWk_itemid(), marketProduct.getUrl(),
                    RefreshMessageObject.getSendRelation(relationType), refreshMessageObject);
            if (easeMessageObject != null) {
                easeMessageObject.setSupplierImucId(supplyImucid);
                easeList.add(easeMessageObject);
            }
        }
        if (easeList.size() != 0 && !sendMsgIfBlack(easeList, false)) {
            adapter.getDataList().addAll(easeList);
            adapter.notifyDataSetChanged();
            movePositionToLast();
            for (EaseMessageObject obj : easeList) {
                easeService.sendTextService(obj);
            }
        }
    }

    /**
     * 发送商品列表
     *
     * @param selectedList
     */
    public void sendGoodsList(List<MarketProduct> selectedList) {
        IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "send_good", "tap");
        List<EaseMessageObject> easeList = new ArrayList<>();
        for (MarketProduct marketProduct : selectedList) {
            // Each product's content is a fixed sentence with its sale price. The link is the buy
            // URL, and the product URL goes in the seller field.
            String content = "小店有极品好货推荐,仅售¥" + marketProduct.getGoodsSalePrice() + "!快来看看吧~";
            EaseMessageObject easeMessageObject = easeService.getGoodsEaseMessageObject(toChatUsername,
                    marketProduct.getTitle(), content, marketProduct.getBuy_url(), marketProduct.getIndex_image(),
                    marketProduct.getProduct_type(), marketProduct.getWk_itemid(), marketProduct.getUrl(),
                    RefreshMessageObject.getSendRelation(relationType), refreshMessageObject);
            if (easeMessageObject != null) {
                easeMessageObject.setSupplierImucId(supplyImucid);
                easeList.add(easeMessageObject);
            }
        }
        if (easeList.size() != 0 && !sendMsgIfBlack(easeList, false)) {
            adapter.getDataList().addAll(easeList);
            adapter.notifyDataSetChanged();
            movePositionToLast();
            for (EaseMessageObject obj : easeList) {
                easeService.sendTextService(obj);
            }
        }
    }

    /**
     * 再次发送声音
     *
     * @param easeMessageObject
     */
    public void sendVoiceAgain(EaseMessageObject easeMessageObject) {
        if (isCanIMChat()) {
            if (!sendMsgIfBlack(easeMessageObject, true)) {
                // The existing voice row is reset to status "1" and sent again with the current
                // supplier id and record.
                easeMessageObject.setStatus("1");
                easeMessageObject.setSupplierImucId(supplyImucid);
                easeMessageObject.setRefreshMessageObject(refreshMessageObject);
                adapter.notifyDataSetChanged();
                easeService.sendVoice(easeMessageObject);
            }
        }
    }

    /**
     * 是否是可以发送消息的状态
     *
     * @return
     */
    private boolean isCanIMChat() {
        // Queueing is checked before transfer, so a queueing chat always shows the text-only
        // toast.
        boolean canChat = false;
        if (isLineQueueing()) {
            ToastUtil.showCenterForBusiness(this, "排队状态只能发文字");
        } else if (isTransfering()) {
            ToastUtil.showCenterForBusiness(this, "正在等待客服接入,请稍候...");
        } else {
            canChat = true;
        }
        return canChat;
    }

    /**
     * 发送声音
     *
     * @param voiceFile
     * @param length
     */
    public void sendVoice(String voiceFile, String length) {
        // The row is appended through getList() before the service sends the recorded file.
        EaseMessageObject easeMessageObject = easeService.getVoiceEaseMessageObject(toChatUsername, voiceFile, length,
                RefreshMessageObject.getSendRelation(relationType), refreshMessageObject);
        if (easeMessageObject != null && !sendMsgIfBlack(easeMessageObject, false)) {
            easeMessageObject.setSupplierImucId(supplyImucid);
            getList().add(easeMessageObject);
            adapter.notifyDataSetChanged();
            movePositionToLast();
            easeService.sendVoice(easeMessageObject);
        }
    }

    // =================================================信息发送前的判断=======================================

    /**
     * 拦截IM消息
     *
     * @param easeMessageObject 当前要发送的对象
     * @param isAgain           是否为重发
     * @return
     */
    private boolean sendMsgIfBlack(EaseMessageObject easeMessageObject, boolean isAgain) {
        // A null message counts as blocked, so callers skip it. A single message is wrapped in a
        // new list, which means the list overload's tip row goes into that temporary list.
        if (easeMessageObject == null) {
            return true;
        } else {
            List<EaseMessageObject> easeMessageObjectList = new ArrayList<>();
            easeMessageObjectList.add(easeMessageObject);
            return sendMsgIfBlack(easeMessageObjectList, isAgain);
        }
    }

    /**
     * 拦截IM消息
     *
     * @param easeMessageObjectList 当前的数据列表
     * @param isAgain               是否为重发
     * @return
     */
    private boolean sendMsgIfBlack(List<EaseMessageObject> easeMessageObjectList, boolean isAgain) {
        // Returns true when the caller must not send. Messages to oneself are marked "2", shown
        // and saved locally. While blacklisted or removed from the group, new sends are marked
        // "4", shown with a delete or black tip row and saved, while resends only show a dialog.
        // Otherwise it returns false.
        boolean isIMChating = true;
        if (!Util.isEmpty(toChatUsername) && toChatUsername.equals(EasemobHolder.getInstance().getImucUid())) {
            if (easeMessageObjectList != null) {
                isIMChating = false;
                for (EaseMessageObject object : easeMessageObjectList) {
                    object.setStatus("2");
                }
                adapter.getDataList().addAll(easeMessageObjectList);
                adapter.notifyDataSetChanged();
                movePositionToLast();
                requestSaveUpdateEaseMsgObj(easeMessageObjectList);
            }

        } else {
            if (isBeenBlack || isDelMySelfFromGroup) {
                if (easeMessageObjectList != null) {
                    for (EaseMessageObject object : easeMessageObjectList) {
                        object.setStatus("4");
                    }
                    if (isAgain) {
                        D.showCustomHorizontal(this, null, "重发该消息", "取消", "重发", null);
                    } else {
                        if (!isDelMySelfFromGroup) {
                            EaseMessageObject cmdTipEaseMsgObj = null;
                            if (isBeenDelete) {
                                cmdTipEaseMsgObj = EaseUtils.getChatDelFriendEaseMsgObj(toChatUsername);
                            } else {
                                cmdTipEaseMsgObj = EaseUtils.getChatBlackEaseMsgObj(toChatUsername);
                            }
                            // The tip row is added to the caller's list itself, so it is shown and
                            // saved together with the blocked messages.
                            easeMessageObjectList.add(cmdTipEaseMsgObj);
                        }
                        adapter.getDataList().addAll(easeMessageObjectList);
                        adapter.notifyDataSetChanged();
                        movePositionToLast();
                        requestSaveUpdateEaseMsgObj(easeMessageObjectList);
                    }
                }
                isIMChating = false;
            }
        }
        return !isIMChating;
    }

    private void requestSaveUpdateEaseMsgObj(List<EaseMessageObject> easeMessageObjectList) {
        // Task id 0 matches no refreshUI case, so the save result is not handled on screen.
        execuTask(new SaveUpdateEaseMsgObjTask(0, easeMessageObjectList));
    }

    /**
     * 是否正在排队
     *
     * @return
     */
    private boolean isLineQueueing() {
        // Queueing means any non-empty queue id, including "-1_APP", or a shop chat (bizTypeId
        // "4") that has no supplier id yet.
        return !Util.isEmpty(lineQueueId) || "-1_APP".equals(lineQueueId)
                || ("4".equals(bizTypeId) && Util.isEmpty(supplyImucid));
    }

    /**
     * 是否正在转接中状态
     *
     * @return
     */
    private boolean isTransfering() {
        // With a record, a transfer is in progress exactly when its transfer id is non-empty.
        // Without a record, a shop chat that has no supplier id counts as transferring.
        boolean result = true;
        if (refreshMessageObject != null) {
            if (Util.isEmpty(refreshMessageObject.getCustomerTransferId())) {
                result = false;
            }
        } else {
            if (!("4".equals(bizTypeId) && Util.isEmpty(supplyImucid))) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 现在其他类型是否支持声音
     *
     * @return
     */
    private boolean isOtherSupportVoice() {
        // Returns true in every case, so the voice panel and press-to-talk checks always pass.
        return true;
    }

    /**
     * 移动到底部
     */
    private void movePositionToLast() {
        // Scrolls to the adapter count, which is one past the last row index, bringing the newest
        // message into view.
        chatlistview.smoothScrollToPosition(adapter.getCount());
    }

    private List<EaseMessageObject> getList() {
        return adapter.getList();
    }
}
