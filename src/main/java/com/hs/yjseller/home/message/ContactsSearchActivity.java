/*
 * Lets the user pick a recipient for a text, product link, image, IM share or personal card, then
 * either opens a chat carrying that payload or forwards it straight through the bound EaseService.
 * One of three static starters puts the send type and payload into intent extras. initUI then
 * checks the payload, binds the service, builds the list and runs SearchContactsTask, whose result
 * reaches refreshUI and fills the adapter. A tapped row, a pick from ContactsSearchResultActivity
 * and a contact or group from ContactsForwardActivity all lead to sendForwardMsg. The send-result
 * handler is registered only between onResume and onPause, and the service is unbound in
 * onDestroy.
 */
package com.hs.yjseller.home.message;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.MessageSearchMoreBaseAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.contacts.ContactsForwardActivity;
import com.hs.yjseller.easemob.EaseService;
import com.hs.yjseller.easemob.SingleChatActivity;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.entities.SearchMessageObject;
import com.hs.yjseller.home.message.task.SearchContactsTask;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The EActivity annotation generates the ContactsSearchActivity_ subclass that the static starters
 * launch and that injects the extras and views. The SendHandler callbacks are implemented empty
 * further down.
 */
@EActivity(R.layout.contacts_search_layout)
public class ContactsSearchActivity extends BaseActivity implements EaseService.SendHandler {
    //普通转发
    private static final int SEND_TYPE_NORMAL = 0;
    //IM分享
    private static final int SEND_TYPE_IM_SHARE = 1;
    //个人名片
    private static final int SEND_TYPE_PERSONAL_CARD = 2;
    private static final String EXTRA_EASE_MESSAGE_OBJECT_KEY = "easeMessageObject";
    private static final String EXTRA_PERSONAL_CONTACT_OBJ_KEY = "personalContactObj";
    private static final String EXTRA_SEND_TYPE_KEY = "sendType";
    /**
     * Key under which onActivityResult reads the picked SearchMessageObject when a
     * SEARCH_REQUEST_CODE result arrives.
     */
    public static final String EXTRA_RESULT_CONTACTS_KEY = "resultContacts";
    /**
     * Public so the same code is passed to ContactsSearchResultActivity.startActivityForResult and
     * matched again in onActivityResult.
     */
    public static final int SEARCH_REQUEST_CODE = 101;
    /**
     * Task id handed to SearchContactsTask; refreshUI only reacts to callbacks carrying this id.
     */
    private final int SEARCH_CONTACT_TASK_ID = 1001;
    /**
     * Request code for ContactsForwardActivity; that activity's result code then tells a single
     * contact from a chat group.
     */
    private final int CONTACTS_FORWARD_REQUEST_CODE = 102;
    /**
     * Stays SEND_TYPE_NORMAL when startActivityForwards omits the extra, which routes taps to the
     * confirm-and-forward path.
     */
    @Extra(EXTRA_SEND_TYPE_KEY)
    protected int sendType = SEND_TYPE_NORMAL;
    /**
     * Only set by startActivityPersonalCard; initUI requires this or easeMessageObject to be
     * non-null.
     */
    @Extra(EXTRA_PERSONAL_CONTACT_OBJ_KEY)
    protected ContactsObjectV3 personalContactObj;
    /**
     * The payload forwarded by sendFordwards; its type (text, goods link, image, IM share) picks
     * the send branch.
     */
    @Extra(EXTRA_EASE_MESSAGE_OBJECT_KEY)
    protected EaseMessageObject easeMessageObject;
    /*******
     * 顶部搜索相关
     ******************/
    @ViewById(R.id.search_message_empty_layout)
    RelativeLayout empty_layout;
    @ViewById(R.id.search_message_empty_txt)
    TextView empty_txt;
    @ViewById(R.id.search_message_empty_img)
    ImageView empty_img;
    @ViewById
    TextView titleTxtView;
    @ViewById(R.id.searchRelay)
    RelativeLayout searchRelay;
    @ViewById(R.id.isearch_listview)
    PullToRefreshListView listView;
    /**
     * Created in initSearchResultsListView before the search task runs, so refreshUI and
     * switchEmptyView can use it without a null check.
     */
    private MessageSearchMoreBaseAdapter messageSearchMoreAdapter;
    /****
     * 服务相关
     ***************************************************/
    private EaseService easeService;
    /**
     * Non-null means a binding is active; unBindImService clears it so the same connection is
     * never unbound twice.
     */
    private ServiceConnection serviceConnection;

    public ContactsSearchActivity() {
    }

    /**
     * setEmMessage(null) is called on the caller's own object, so the caller's instance is changed
     * too. No send-type extra is added, so the screen uses the normal forward type.
     */
    public static void startActivityForwards(Activity context, EaseMessageObject easeMessageObject) {
        if (easeMessageObject != null) {
            easeMessageObject.setEmMessage(null);
        }
        ContactsSearchActivity_.intent(context).extra(EXTRA_EASE_MESSAGE_OBJECT_KEY, easeMessageObject).start();
        context.overridePendingTransition(R.anim.push_up_in_p, R.anim.alpha);
    }

    /**
     * Same clearing as startActivityForwards, but marks the send type as IM share so a tap opens
     * the chat instead of forwarding.
     */
    public static void startActivityIMShare(Activity context, EaseMessageObject easeMessageObject) {
        if (easeMessageObject != null) {
            easeMessageObject.setEmMessage(null);
        }
        ContactsSearchActivity_.intent(context).extra(EXTRA_SEND_TYPE_KEY, SEND_TYPE_IM_SHARE).extra(EXTRA_EASE_MESSAGE_OBJECT_KEY, easeMessageObject).start();
        context.overridePendingTransition(R.anim.push_up_in_p, R.anim.alpha);
    }

    /**
     * No null check here; a null contact with no message object makes initUI show a toast and
     * finish.
     */
    public static void startActivityPersonalCard(Activity context, ContactsObjectV3 personalContactObj) {
        ContactsSearchActivity_.intent(context).extra(EXTRA_SEND_TYPE_KEY, SEND_TYPE_PERSONAL_CARD).extra(EXTRA_PERSONAL_CONTACT_OBJ_KEY, personalContactObj).start();
        context.overridePendingTransition(R.anim.push_up_in_p, R.anim.alpha);
    }

    /**
     * Registering here and unregistering in onPause means send results are only delivered while
     * this screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //注册ease消息发送结果的
        EaseService.registerIMHandler(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EaseService.unRegisterIMHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in initUI; a no-op when initUI finished early and never bound.
        unBindImService();
    }

    @Override
    public void initUI() {
        // With neither payload present there is nothing to send, so the screen closes before any
        // service binding or search starts.
        if (personalContactObj == null && easeMessageObject == null) {
            showToastMsgAndFinish("要发送的数据为空");
        } else {
            // The adapter must exist before requestSearchContacts, because the task result is
            // written into it in refreshUI.
            bindIMService();
            titleTxtView.setText("发送到");
            initSearchResultsListView();
            requestSearchContacts();
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // Callbacks for other task ids fall through the switch untouched.
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case SEARCH_CONTACT_TASK_ID:
                List<SearchMessageObject> searchMessageObjectList = null;
                // A failed task leaves the list null, so the adapter is refreshed with null data
                // and switchEmptyView then shows the empty layout.
                if (msg.getIsSuccess()) {
                    searchMessageObjectList = (List<SearchMessageObject>) msg.getObj();
                }
                messageSearchMoreAdapter.refresh(null, searchMessageObjectList);
                switchEmptyView();
                break;
        }
    }

    /**
     * 请求搜索联系人的任务
     */
    private void requestSearchContacts() {
        execuTask(new SearchContactsTask(SEARCH_CONTACT_TASK_ID, true, null));
    }

    /**
     * Unbinding first means a repeated call drops the old connection instead of holding two
     * bindings at once.
     */
    private void bindIMService() {
        unBindImService();
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                easeService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast to EaseService.SenderBinder to reach the service instance
                // used for every forward.
                easeService = ((EaseService.SenderBinder) service).getService();
            }
        };
        Intent msgQueueIntent = new Intent(this, EaseService.class);
        // BIND_AUTO_CREATE starts EaseService if it is not already running, so the binding works
        // even from a cold start.
        bindService(msgQueueIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void unBindImService() {
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    //显示搜索结果列表
    private void initSearchResultsListView() {
        // Rows show only head images and nickname; the content and tip views are hidden because
        // this screen only picks a recipient.
        messageSearchMoreAdapter = new MessageSearchMoreBaseAdapter<SearchMessageObject>(this) {
            @Override
            protected void setItemViewData(ViewHolder holder, int position) {
                SearchMessageObject searchMessageObject = dataList.get(position);
                holder.img.setData(searchMessageObject.getUserHeadImgs());
                holder.title.setText(searchMessageObject.getUser_nickname());
                holder.content.setVisibility(View.GONE);
                holder.tip.setVisibility(View.GONE);
            }

            @Override
            protected void doClickAction(int position) {
                // The item is read back through getItem and null-checked before forwarding.
                SearchMessageObject searchMessageObject = (SearchMessageObject) messageSearchMoreAdapter.getItem(position);
                if (searchMessageObject != null) {
                    sendForwardMsg(searchMessageObject);
                }
            }
        };
        listView.getRefreshableView().setAdapter(messageSearchMoreAdapter);
        listView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.common_line_color)));
        // A 2-pixel divider in the common line color; pull-to-refresh is disabled below, so the
        // list acts as a plain list.
        listView.getRefreshableView().setDividerHeight(2);
        listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setVisibility(View.VISIBLE);
    }

    //转发消息
    private void sendForwardMsg(SearchMessageObject searchMessageObject) {
        //名片和IM分享直接进入聊天页面
        if (sendType == SEND_TYPE_PERSONAL_CARD || sendType == SEND_TYPE_IM_SHARE) {
            // Card and IM share payloads are not sent from here; the chat screen receives them
            // together with the chosen conversation.
            startSingleChatActivity(searchMessageObject.getRefreshMessageObj());
        } else {
            // Normal forwards need confirmation before anything is sent.
            showSendTipDialog(searchMessageObject);
        }
    }

    //直接进入单聊页面
    private void startSingleChatActivity(RefreshMessageObject refreshMessageObject) {
        // Group chats skip the customer-service checks and use user_id as the group id.
        if (refreshMessageObject.isGroupType()) {
            SingleChatActivity.goGroupChat(ContactsSearchActivity.this, refreshMessageObject.getUser_id(), null, refreshMessageObject, personalContactObj, easeMessageObject);
        } else {
            // The chat is refused when a line queue id is present, when it equals "-1_APP", or
            // when the biz type is "4" with no supplier id. The method then returns without
            // closing the screen, so the user can pick another recipient.
            if (!Util.isEmpty(refreshMessageObject.getLineQueueId()) || "-1_APP".equals(refreshMessageObject.getLineQueueId())||("4".equals(refreshMessageObject.getBizTypeId())&&Util.isEmpty(refreshMessageObject.getSupplierImucId()))) {
                ToastUtil.showCenterForBusiness(ContactsSearchActivity.this, "发送失败,客服已退出服务");
                return;
            }
            // Both payload fields are passed, whichever is null, so the chat screen can tell a
            // card from a shared message.
            SingleChatActivity.goChat(ContactsSearchActivity.this, refreshMessageObject.getImucIdOrCusServiceImucId(),
                    refreshMessageObject.getSupplierImucId(),
                    refreshMessageObject.getBizId(),
                    refreshMessageObject.getBizTypeId(),
                    refreshMessageObject.getRelation(),
                    refreshMessageObject.getUser_nickname(),
                    refreshMessageObject.getUser_head_img(), null,
                    refreshMessageObject.getLineQueueId(), refreshMessageObject, personalContactObj, easeMessageObject);
        }
        // Reached only after a chat activity was started; the search screen then closes.
        back();
    }

    private void switchEmptyView() {
        // Example: a failed search refreshes the adapter with null, getCount gives 0 and the empty
        // layout appears.
        if (messageSearchMoreAdapter.getCount() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    /******************
     * 发送消息相关
     *****************************************************************************/
    private void showSendTipDialog(final SearchMessageObject searchMessageObject) {
        // An empty or null original nickname becomes "", giving the prompt "发送给?".
        String originUserNickName = Util.isEmpty(searchMessageObject.getOriginUserNickName()) ? "" : searchMessageObject.getOriginUserNickName();
        String messgae = "发送给" + originUserNickName + "?";
        D.showCustomHorizontal(this,"",messgae,getString(R.string.quxiao),getString(R.string.fasong), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive (send) button forwards; the dialog is dismissed for either
                // button.
                if(which==DialogInterface.BUTTON_POSITIVE){
                    sendFordwards(searchMessageObject);
                }
                dialog.dismiss();
            }
        });
    }

    /***
     * 发送转发消息
     *
     * @param searchMessageObject
     */
    private void sendFordwards(SearchMessageObject searchMessageObject) {
        // Without a target id nothing is sent; control still reaches back() at the end, so the
        // screen closes after the failure toast.
        if (Util.isEmpty(searchMessageObject.getImucIdOrCusServiceImucId())) {
            ToastUtil.showCenterForBusiness(this, "发送失败");
        } else {
            String successTxt = "已发送";
            // Text is the only type still allowed while a line queue or transfer id is set; other
            // types refuse both.
            if (easeMessageObject.isTxtType()) {
                // Text is refused only for "-1_APP" or biz type "4" without a supplier id; an
                // ordinary non-empty queue id passes here.
                if("-1_APP".equals(searchMessageObject.getLineQueueId())||("4".equals(searchMessageObject.getBizTypeId())&&Util.isEmpty(searchMessageObject.getSupplierImucId()))){
                    ToastUtil.showCenterForBusiness(this, "发送失败,客服已退出服务");
                    return;
                }
                // The relation sent is derived through RefreshMessageObject.getSendRelation from
                // the recipient's relation, not copied as is.
                EaseMessageObject newEaseMessageObject = easeService.getTxtForwardEaseMessageObject(
                        searchMessageObject.getImucIdOrCusServiceImucId(),
                        easeMessageObject.getTxt(),
                        RefreshMessageObject.getSendRelation(searchMessageObject.getRelation()),
                        searchMessageObject.getRefreshMessageObj());
                if (newEaseMessageObject == null) {
                    ToastUtil.showCenterForBusiness(this, "发送失败");
                    return;
                }
                // The supplier id is copied onto the new message. Sending then prefers the line
                // queue id, then the customer transfer id, and only with neither uses plain
                // sendTextService.
                newEaseMessageObject.setSupplierImucId(searchMessageObject.getSupplierImucId());
                //判断发送排队消息
                if (!Util.isEmpty(searchMessageObject.getLineQueueId()))
                    easeService.sendTextLineUpService(newEaseMessageObject, searchMessageObject.getLineQueueId());
                    //判断发送转接消息
                else if (!Util.isEmpty(searchMessageObject.getCustomerTransferId())) {
                    easeService.sendTextTransferService(newEaseMessageObject, searchMessageObject.getCustomerTransferId());
                } else {
                    easeService.sendTextService(newEaseMessageObject);
                }
            } else if (easeMessageObject.isGoodsLinkType()) {
                // Goods links are refused for any non-empty queue id, for "-1_APP", or for biz
                // type "4" without a supplier id, and next while a transfer is in progress.
                if(!Util.isEmpty(searchMessageObject.getLineQueueId())||"-1_APP".equals(searchMessageObject.getLineQueueId())||("4".equals(searchMessageObject.getBizTypeId())&&Util.isEmpty(searchMessageObject.getSupplierImucId()))){
                    ToastUtil.showCenterForBusiness(this, "发送失败,客服已退出服务");
                    return;
                }
                if(!Util.isEmpty(searchMessageObject.getCustomerTransferId())){
                    ToastUtil.showCenterForBusiness(this, "发送失败,客服正在转接...");
                    return;
                }
                EaseMessageObject newEaseMessageObject = easeService.getGoodsForwardEaseMessageObject(
                        searchMessageObject.getImucIdOrCusServiceImucId(),
                        easeMessageObject.getLink_title(),
                        easeMessageObject.getContent(),
                        easeMessageObject.getLink_url(),
                        easeMessageObject.getLink_icon(),
                        easeMessageObject.getProduct_type(), easeMessageObject.getGid(), easeMessageObject.getSeller_url(), RefreshMessageObject.getSendRelation(searchMessageObject.getRelation()), searchMessageObject.getRefreshMessageObj());
                if (newEaseMessageObject == null) {
                    ToastUtil.showCenterForBusiness(this, "发送失败");
                    return;
                }
                newEaseMessageObject.setSupplierImucId(searchMessageObject.getSupplierImucId());
                // Goods links go out through sendTextService, the same call used for plain text
                // with no queue or transfer.
                easeService.sendTextService(newEaseMessageObject);
            } else if (easeMessageObject.isImageType()) {
                // Images use the same refusal rules as goods links.
                if(!Util.isEmpty(searchMessageObject.getLineQueueId())||"-1_APP".equals(searchMessageObject.getLineQueueId())||("4".equals(searchMessageObject.getBizTypeId())&&Util.isEmpty(searchMessageObject.getSupplierImucId()))){
                    ToastUtil.showCenterForBusiness(this, "发送失败,客服已退出服务");
                    return;
                }
                if(!Util.isEmpty(searchMessageObject.getCustomerTransferId())){
                    ToastUtil.showCenterForBusiness(this, "发送失败,客服正在转接...");
                    return;
                }
                EaseMessageObject newEaseMessageObject = easeService.getImageForwardEaseMessageObject(
                        searchMessageObject.getImucIdOrCusServiceImucId(),
                        easeMessageObject.getImage_uri(),
                        easeMessageObject.getImage_url(),
                        easeMessageObject.getImage_thumb_url(), RefreshMessageObject.getSendRelation(searchMessageObject.getRelation()), false, searchMessageObject.getRefreshMessageObj());
                if (newEaseMessageObject == null) {
                    ToastUtil.showCenterForBusiness(this, "发送失败");
                    return;
                }
                newEaseMessageObject.setSupplierImucId(searchMessageObject.getSupplierImucId());
                // With a remote image URL the message is sent via sendImageService along with the
                // conversation object; otherwise sendImage is used with the local URI.
                if (!Util.isEmpty(newEaseMessageObject.getImage_url())) {
                    easeService.sendImageService(newEaseMessageObject, searchMessageObject.getRefreshMessageObj());
                } else {
                    easeService.sendImage(newEaseMessageObject);
                }
            } else if (easeMessageObject.isIMShareType()) {
                // IM shares use the same refusal rules as goods links and images.
                if(!Util.isEmpty(searchMessageObject.getLineQueueId())||"-1_APP".equals(searchMessageObject.getLineQueueId())||("4".equals(searchMessageObject.getBizTypeId())&&Util.isEmpty(searchMessageObject.getSupplierImucId()))){
                    ToastUtil.showCenterForBusiness(this, "发送失败,客服已退出服务");
                    return;
                }
                if(!Util.isEmpty(searchMessageObject.getCustomerTransferId())){
                    ToastUtil.showCenterForBusiness(this, "发送失败,客服正在转接...");
                    return;
                }
                // Only IM shares change the success text, to "已分享".
                successTxt = "已分享";
                EaseMessageObject newEaseMessageObject = easeService.getIMShareForwardEaseMessageObject(searchMessageObject.getRefreshMessageObj(), easeMessageObject);
                if (newEaseMessageObject == null) {
                    ToastUtil.showCenterForBusiness(this, "发送失败");
                    return;
                }
                newEaseMessageObject.setSupplierImucId(searchMessageObject.getSupplierImucId());
                // The choice is the reverse of the image branch: an empty image URL goes to
                // sendImage, a present one to sendTextService.
                if(Util.isEmpty(newEaseMessageObject.getImage_url())){
                    easeService.sendImage(newEaseMessageObject);
                }else{
                    easeService.sendTextService(newEaseMessageObject);
                }
            }
            // The toast shows once the send call returns, not when delivery is confirmed, since
            // onSuccess does nothing. A payload matching none of the four types sends nothing but
            // still shows this toast.
            ToastUtil.showOK(this, successTxt);
        }
        // Each early return above skips this, leaving the screen open after a refusal toast.
        back();
    }

    /**
     * Both callbacks do nothing; the handler registration in onResume only satisfies the
     * interface.
     */
    @Override
    public void onSuccess(EaseMessageObject object) {
    }

    @Override
    public void onFailure(EaseMessageObject object) {
    }

    @Click(R.id.searchRelay)
    void searchRelay() {
        // The search bar is hidden while the result screen is open and made visible again in
        // onActivityResult, whatever the result code.
        searchRelay.setVisibility(View.GONE);
        ContactsSearchResultActivity.startActivityForResult(this, SEARCH_REQUEST_CODE);
    }

    @Click(R.id.firendchat_btn)
    public void newChatClick() {
        // The picked contact or group comes back in onActivityResult under
        // CONTACTS_FORWARD_REQUEST_CODE.
        ContactsForwardActivity.startActivityForResult(this, CONTACTS_FORWARD_REQUEST_CODE);
    }

    @Override
    public void backClick(View view) {
        back();
    }

    /**
     * The slide-down exit mirrors the push-up entry the static starters use.
     */
    private void back() {
        finish();
        overridePendingTransition(R.anim.alpha, R.anim.push_down_out_p);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsumed;
        // Only the key-down of Back is consumed, so the default back handling with its default
        // animation never runs; all other events go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            isConsumed = true;
        } else {
            isConsumed = super.dispatchKeyEvent(event);
        }
        return isConsumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SEARCH_REQUEST_CODE:
                searchRelay.setVisibility(View.VISIBLE);
                // Cancelled searches or missing data send nothing; a null extra is skipped after
                // the cast.
                if (resultCode == RESULT_OK && data != null) {
                    Serializable resultContactsSerializable = data.getSerializableExtra(EXTRA_RESULT_CONTACTS_KEY);
                    SearchMessageObject searchMessageObject = (SearchMessageObject) resultContactsSerializable;
                    if (searchMessageObject != null) {
                        sendForwardMsg(searchMessageObject);
                    }
                }
                break;
            case CONTACTS_FORWARD_REQUEST_CODE:
                if (data != null) {
                    // The result code, not the extra, decides which extra to read; with null data
                    // nothing happens.
                    if (resultCode == ContactsForwardActivity.SINGLE_CONTACT_RESULT_CODE) {
                        ContactsObjectV3 contactsObjectV3 = (ContactsObjectV3) data.getSerializableExtra("contactsObj");
                        if (contactsObjectV3 != null) {
                            // Only id, nickname, avatar and shop id are filled, with chat type "6"
                            // and no relation, before going through the same send path as list
                            // rows.
                            SearchMessageObject searchMessageObject = new SearchMessageObject();
                            searchMessageObject.setUser_id(contactsObjectV3.getImucUid());
                            searchMessageObject.setUser_nickname(contactsObjectV3.getName());
                            searchMessageObject.setUser_head_img(contactsObjectV3.getAvatar());
                            searchMessageObject.setBizId(contactsObjectV3.getShopId());
                            searchMessageObject.setChatType("6");
                            sendForwardMsg(searchMessageObject);
                        }
                    } else if (resultCode == ContactsForwardActivity.CHAT_GROUP_CONTACT_RESULT_CODE) {
                        ChatGroup chatGroup = (ChatGroup) data.getSerializableExtra("chatGroup");
                        if (chatGroup != null) {
                            // Groups set chat type "8" and relation "100"; the easemob id becomes
                            // user_id, the id later used for sending.
                            SearchMessageObject searchMessageObject = new SearchMessageObject();
                            searchMessageObject.setUser_id(chatGroup.getEasemobId());
                            searchMessageObject.setUser_nickname(chatGroup.getGroupName());
                            searchMessageObject.setUser_head_img(chatGroup.getIcon());
                            searchMessageObject.setChatType("8");
                            searchMessageObject.setRelation("100");
                            sendForwardMsg(searchMessageObject);
                        }
                    }
                }
                break;
        }
    }
}
