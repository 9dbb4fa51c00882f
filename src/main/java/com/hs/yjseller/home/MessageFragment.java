/*
 * Shows the home message list and keeps it in step with local storage and the server. A refresh
 * first loads the stored list through a background task, whose result arrives in refreshUI by task
 * id; that then asks the server for the latest messages, writes them to the local database and
 * loads the stored list once more without a second server call. Push callbacks, new-message
 * callbacks and partner statistics all restart that cycle. Swiping a row deletes it locally and on
 * the server, and tapping a row opens a screen chosen by the row's type string, then clears its
 * unread count.
 */
package com.hs.yjseller.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.MainMessageAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.chatting.CashMessageActivityV2;
import com.hs.yjseller.chatting.ColonelMessageActivity;
import com.hs.yjseller.chatting.GoodsMessageActivityV2;
import com.hs.yjseller.chatting.NewMessageActivity;
import com.hs.yjseller.chatting.OrderMessageActivityV2;
import com.hs.yjseller.chatting.VCMessageActivity;
import com.hs.yjseller.contacts.ContactsActivity_3_0;
import com.hs.yjseller.contacts.ContactsAddActivity;
import com.hs.yjseller.contacts.ContactsSelectActivity;
import com.hs.yjseller.contacts.ContactsSyncService;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.easemob.AddFriendActivity;
import com.hs.yjseller.easemob.NewMsgCallback;
import com.hs.yjseller.easemob.SingleChatActivity;
import com.hs.yjseller.easemob.task.UpdateUnReadCountTask;
import com.wellatra.indiana.entities.CMDGroupMessageObj;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.GetTotalMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.PartnerV3;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.entities.ResponsePartnerObject;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.holders.RefreshMessageHolder;
import com.hs.yjseller.home.message.MessageSearchActivity;
import com.hs.yjseller.home.receiver.UnReadMsgCountReceiver;
import com.hs.yjseller.home.task.DelUserInfoTask;
import com.hs.yjseller.home.task.NewListMessageTask;
import com.hs.yjseller.home.task.UpdateUserInfosTask;
import com.hs.yjseller.homepage.FindMasterActivity;
import com.hs.yjseller.httpclient.BaseRestUsage;
import com.hs.yjseller.httpclient.ContactsRestUsage;
import com.hs.yjseller.httpclient.IJsonHttpResponseHandler;
import com.hs.yjseller.httpclient.MessageRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.share_sdk.qrcode.CaptureActivity;
import com.hs.yjseller.share_sdk.qrcode.Utils.ResultUtils;
import com.hs.yjseller.subscription.SubscriptionActivity;
import com.hs.yjseller.utils.DealMessageSortUtil;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.FastBlur;
import com.hs.yjseller.utils.ImageHelper;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.NetworkUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.BadgeView;
import com.hs.yjseller.view.DataEmptyView;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuCreator;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuItem;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.xgpush.IXGPushMessageReceiver;
import com.hs.yjseller.xgpush.XgPushCallback;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MessageFragment extends AbsHomeFragment implements AdapterView.OnItemClickListener, View.OnClickListener, NewMsgCallback, ContactsSyncService.SyncHandler, CaptureActivity.ResultCallBack {
    /**
     * Task ids tell background results apart in refreshUI; they only need to differ from each
     * other. Only the local-list and partner-list ids have cases there, so the other tasks just
     * fall through to dismissProgressDialog.
     */
    private final int REFRESH_LOCAL_MESSAGE_LIST_TASK_ID = 1001;
    private final int CLEAR_UNREAD_COUNT_TASK_ID = 1002;
    private final int UPDATE_USER_INFOS_TASK_TASK_ID = 1003;

    private final int DEL_USER_INFOS_TASK_TASK_ID = 1005;
    private final int DELETE_MESSAGE_TASK_ID = 1006;
    private final int REQUEST_PARTNER_LIST_TASK_ID = 1007;
    private PullToRefreshSwipeMenuListView listView;
    private MainMessageAdapter adapter;
    private LinearLayout rootLinLay;
    private TextView common_toplayout_left, top_title;
    private RefreshMessageOperation refreshMessageOperation;
    private RefreshMessageHolder holder;
    private View serachLayout;
    protected MoreDropDownView moreDropDownView;
    protected TextView common_toplayout_right;
    private View rootView;
    private BadgeView newFriendsBadgeView;
    private UnReadMsgCountReceiver newFriendsUnReadMsgReceiver;

    /**
     * The menu labels below are also the keys the drop-down listener compares against, so each
     * entry's text and its action stay tied to one constant.
     */
    private final String INITI_GROUP_CHAT = "发起群聊";

    private final String ADD_FRIEND = "添加好友";

    private final String SWEEP = "扫一扫";

    private final String FIND_MASTER = "找师傅";
    /**
     * Set only by getInstanceByActivity; a plain constructor leaves isMessageActivity false.
     */
    private static final String EXTRA_IS_MESSAGE_ACTIVITY_KEY = "isMessageActivity";
    /**
     * When true the fragment sits in its own activity: the left button becomes a back button, the
     * padding is removed, and the drop-down menu and new-friend badge are not set up.
     */
    private boolean isMessageActivity = false;

    private boolean isInited = false;// hidden状态变更后，是否执行过刷新方法


    /**
     * Factory for hosting the fragment in a standalone activity; it marks the arguments so initUI
     * switches to back-button mode.
     */
    public static MessageFragment getInstanceByActivity() {
        MessageFragment messageFragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_MESSAGE_ACTIVITY_KEY, true);
        messageFragment.setArguments(args);
        return messageFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment under a tab host can be resumed while hidden, so the page name and page-view
        // statistic are recorded only when it is actually visible.
        if (!isHidden()) {

            VkerApplication.getInstance().setPageName("message");
            IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
        }
        // Registered here and removed in onPause, so push notifications trigger server requests
        // only while the fragment is resumed.
        IXGPushMessageReceiver.callbacks.add(xgPushCallback);
        // The first resume only starts the list's top refreshing state; later resumes reload the
        // stored list, which also fetches from the server, and refresh the contact table.
        if (isInited) {
            requestLocalMessageList();
            requestUserInfoList();
        } else {
            listView.setTopRefreshing();
            isInited = true;
        }

        // Rebuilt on every resume; clearMenu runs first so the four entries are not added again
        // each time.
        addMoreViewChild();
    }

    private void addMoreViewChild() {
        if (moreDropDownView != null) {
            moreDropDownView.clearMenu();
            moreDropDownView.addMenu(R.drawable.icon_add_friend, ADD_FRIEND);
            moreDropDownView.addMenu(R.drawable.icon_message_white, INITI_GROUP_CHAT);
            moreDropDownView.addMenu(R.drawable.icon_scan_white, SWEEP);
            moreDropDownView.addMenu(R.drawable.icon_search_white, FIND_MASTER);
            moreDropDownView.setMenuTxtColor(R.color.white);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        IXGPushMessageReceiver.callbacks.remove(xgPushCallback);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI runs here rather than in onCreateView because it reads views from rootView, which
        // must already be inflated.
        VkerApplication.getInstance().setPageName("message");
        initUI();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the change to visible matters; it records the page view and reloads the list, and
        // that reload goes on to ask the server for new messages.
        if (!hidden) {
            VkerApplication.getInstance().setPageName("message");
            IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
            requestLocalMessageList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only in tab mode (initBadgeView is skipped for the activity host),
        // hence the null check before unregistering.
        if (newFriendsUnReadMsgReceiver != null) {
            UnReadMsgCountReceiver.unRegisterNewMsgReceiver(getActivity(), newFriendsUnReadMsgReceiver);
        }
        // Undoes the registration made in initUI so the destroyed fragment no longer receives
        // new-message callbacks.
        NewMsgCallback.callbacks.remove(this);
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and reused when the view is recreated. A view can have only
        // one parent, so it is detached from its old container before being returned; otherwise
        // adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_message_fragment_layout, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initUI() {
        // Makes newMsg and cmdMsg reach this fragment; the matching removal is in onDestroy.
        NewMsgCallback.callbacks.add(this);
        IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");

        initLayout();
        refreshMessageOperation = new RefreshMessageOperation();
        holder = RefreshMessageHolder.getHolder();
        top_title.setText("消息");
        common_toplayout_left.setPadding(10, 10, 10, 10);

        // The argument is present only when created through getInstanceByActivity; otherwise the
        // field keeps its default of false.
        if (getArguments() != null) {
            isMessageActivity = getArguments().getBoolean(EXTRA_IS_MESSAGE_ACTIVITY_KEY, isMessageActivity);
        }
        if (isMessageActivity) {
            rootLinLay.setPadding(0, 0, 0, 0);
            common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
            common_toplayout_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_contact_4), null, null, null);
            // Clicks reach onClick, which tells this button from the search header by view id.
            common_toplayout_left.setOnClickListener(this);
            initBadgeView();
        }

        initMoreView();
        initListView();
    }

    private void initLayout() {
        rootLinLay = (LinearLayout) rootView.findViewById(R.id.rootLinLay);
        common_toplayout_right = (TextView) rootView.findViewById(R.id.common_toplayout_right);
        moreDropDownView = (MoreDropDownView) rootView.findViewById(R.id.moreDropDownView);
        top_title = (TextView) rootView.findViewById(R.id.common_toplayout_title);
        common_toplayout_left = (TextView) rootView.findViewById(R.id.common_toplayout_left);
        listView = (PullToRefreshSwipeMenuListView) rootView.findViewById(R.id.main_message_listview);

    }

    /**
     * Created in initEmptyView, which initListView calls before passing it to setEmptyView.
     */
    private DataEmptyView emptyView = null;

    private void initEmptyView() {
        emptyView = new DataEmptyView(getActivity());
        emptyView.setIconAndTxt(R.drawable.icon_no_message, "还没有消息哦~");
        emptyView.setEmptyTxtColor(getActivity().getResources().getColor(R.color.grey11));
        emptyView.setDrawablePadding(getActivity().getResources().getDimensionPixelSize(R.dimen.dp60));
        emptyView.setEmptyBtnVisible(View.GONE);
        emptyView.setMarginTop(getActivity().getResources().getDimensionPixelSize(R.dimen.dp90));
    }

    /**
     * 刷新本地消息列表
     *
     * @param taskId
     * @param msg
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            // Local reload finished. If it was started by requestLocalMessageList, the flag is
            // true and the server is asked next, so the spinner keeps going. The reload that
            // follows the server response clears the flag and stops the spinner here, which keeps
            // the two steps from looping.
            case REFRESH_LOCAL_MESSAGE_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    List<RefreshMessageObject> refreshMessageObjectList = (List<RefreshMessageObject>) msg.getObj();
                    // The list is replaced, not merged; after a failed load the old rows stay on
                    // screen.
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(refreshMessageObjectList);
                    adapter.notifyDataSetChanged();
                }
                if (isCallRequestLastMessage) {
                    requestLastMessage();
                } else {
                    listView.onRefreshComplete();
                }
                break;
            // Only the first partner returned is used. Its apply time is stored under the
            // last-apply key, and an empty apply time leaves the stored value unchanged.
            case REQUEST_PARTNER_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponsePartnerObject responsePartnerObject = (ResponsePartnerObject) msg.getObj();
                    if (responsePartnerObject != null && responsePartnerObject.getItems() != null && responsePartnerObject.getItems().size() > 0) {
                        PartnerV3 partner = responsePartnerObject.getItems().get(0);
                        if (!Util.isEmpty(partner.getApplyTime())) {
                            GlobalSimpleDB.store(getActivity(), GlobalSimpleDB.getLastApplyPartnerDateTimeKey(), partner.getApplyTime());
                        }
                    }
                }
                break;
        }
        // Runs for every task id, including those without a case above.
        dismissProgressDialog();
    }

    private void initBadgeView() {
        // 7dp converted to pixels is used for both the width and the height, so the badge is
        // square on any screen density.
        int widthHeight = DensityUtil.dp2px(getActivity(), 7);
        newFriendsBadgeView = new BadgeView(getActivity(), common_toplayout_left, widthHeight, widthHeight);
        newFriendsBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        // The text is 1px high, so the 7dp badge shows as a plain dot.
        newFriendsBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
        newFriendsBadgeView.setBadgeMargin(DensityUtil.dp2px(getActivity(), 0), DensityUtil.dp2px(getActivity(), 2));
        newFriendsBadgeView.setBackgroundResource(R.drawable.badgeview_red_background);
        newFriendsBadgeView.setGravity(Gravity.CENTER);
        // The receiver listens for this broadcast action and updates the badge; onDestroy
        // unregisters it.
        newFriendsUnReadMsgReceiver = UnReadMsgCountReceiver.registerUnReadMsgCountReceiver(getActivity(), "com.wellatra.vker.TABHOST_NEW_FRIEND_MESSAGE_COUNT_UPDATE", newFriendsBadgeView, true);
    }

    private void initTopView() {
        // The search header is inflated without a parent. Its clicks go to onClick, which matches
        // it by view id.
        serachLayout = getActivity().getLayoutInflater().inflate(R.layout.message_main_top_layout, null);
        serachLayout.setOnClickListener(this);
    }

    private void initMoreView() {
        // The right text button is always hidden. The drop-down is shown only in tab mode, but it
        // is configured either way so its listener is always set.
        common_toplayout_right.setVisibility(View.GONE);
        if (isMessageActivity) {
            moreDropDownView.setVisibility(View.GONE);
        } else {
            moreDropDownView.setVisibility(View.VISIBLE);
            moreDropDownView.setPageName("message");
        }
        moreDropDownView.disabledBubbleTip();
        moreDropDownView.setIcon(R.drawable.icon_add_4);
        moreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int iconResId, String menuName, int position) {
                if (INITI_GROUP_CHAT.equals(menuName)) {
                    IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "groupchat", "tap");
                    ContactsSelectActivity.startActivity(getActivity());
                } else if (ADD_FRIEND.equals(menuName)) {
                    IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "addfriends", "tap");
                    AddFriendActivity.startActivity(getActivity());
                } else if (SWEEP.equals(menuName)) {
                    IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "scan", "tap");
                    // The scanned text comes back through result(String), which this fragment
                    // implements for CaptureActivity.
                    CaptureActivity.startActivityForResult(MessageFragment.this.getActivity(), MessageFragment.this);
                } else if (FIND_MASTER.equals(menuName)) { //找师傅
                    IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "apprentice", "tap");
                    startActivity(new Intent(getActivity(), FindMasterActivity.class));
                }

            }
        });
    }

    private void initListView() {
        // These two calls must come first: they create serachLayout and emptyView, which
        // addHeaderView and setEmptyView use below.
        initTopView();
        initEmptyView();
        adapter = new MainMessageAdapter(getActivity());
        listView.getRefreshableView().setMenuCreator(new SwipeMenuCreatorImpl(getActivity()));
        listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        // The header goes in before setAdapter, as older ListView versions require. It shifts row
        // positions by one, which onItemClick corrects for.
        listView.getRefreshableView().addHeaderView(serachLayout);
        // Only pull-down refresh is enabled, so onPullUpToRefresh is left empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                //下拉请求本地消息
                requestLocalMessageList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {

            }
        });
        listView.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // SwipeMenuCreatorImpl creates a single delete item, so only index 0 is handled.
                // The click is reported as consumed even when the row is not removed.
                boolean isUsedClick = false;
                switch (index) {
                    case 0:
                        // The bounds check stops a position that is stale after an earlier delete
                        // from reaching getItem.
                        if (adapter != null && adapter.getCount() > position) {
                            RefreshMessageObject refreshMessageObject = adapter.getItem(position);
                            // Rows without a user id are never removed. Otherwise the row
                            // disappears at once, and the contact-table and server deletions run
                            // afterwards.
                            if (!Util.isEmpty(refreshMessageObject.getUser_id())) {
                                adapter.getDataList().remove(position);
                                adapter.notifyDataSetChanged();
                                //从聊天联系人表中删除此人
                                requestDelUserInfo(refreshMessageObject);
                                //删除此类消息
                                requestDelMessage(refreshMessageObject);
                            }
                        }
                        isUsedClick = true;
                        break;
                }
                return isUsedClick;
            }
        });
    }

    /**
     * 跟新联系人表
     */
    private void requestUserInfoList() {
        // The task's result has no case in refreshUI; it only refreshes the local contact table.
        execuTask(new UpdateUserInfosTask(UPDATE_USER_INFOS_TASK_TASK_ID));
    }

    /**
     * 跟新数据
     */
    private void requestDelUserInfo(RefreshMessageObject refreshMessageObject) {
        execuTask(new DelUserInfoTask(DEL_USER_INFOS_TASK_TASK_ID, refreshMessageObject));
    }

    /**
     * 直接从本地获取消息
     */
    private void requestLocalMessageList() {
        // The flag is set before the task starts because refreshUI reads it when the result
        // arrives to decide whether to query the server.
        isCallRequestLastMessage = true;
        execuTask(new NewListMessageTask(REFRESH_LOCAL_MESSAGE_LIST_TASK_ID));
    }

    /**
     * 请求本地消息,不请求最新消息
     */
    private void requestLocalMessageListNoRequestLast() {
        // Used after the server data has been written to the database, so the reload only shows
        // the data and does not call the server again.
        isCallRequestLastMessage = false;
        execuTask(new NewListMessageTask(REFRESH_LOCAL_MESSAGE_LIST_TASK_ID));
    }

    private boolean isCallRequestLastMessage = false;

    /**
     * 到后台读取最新消息
     */
    private void requestLastMessage() {
        // When no one is signed in nothing is sent. Otherwise the shop id of the current user is
        // posted, and the reply goes to refresh_iJsonHttpResponseHandler.
        if (GlobalHolder.getHolder().hasSignIn()) {
            GetTotalMessageObject getTotalMessageObject = new GetTotalMessageObject();
            getTotalMessageObject.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
            MessageRestUsage.totalMessage(getActivity(), getTotalMessageObject, refresh_iJsonHttpResponseHandler);
        }
    }

    /**
     * 删除该消息
     */
    private void requestDelMessage(RefreshMessageObject refreshMessageObject) {
        if (refreshMessageObject == null || !GlobalHolder.getHolder().hasSignIn()) {
            return;
        }
        // Rows of type "7" are not deleted by message type. Instead the newest partner application
        // is fetched, and refreshUI stores its apply time. Other rows need a non-empty message
        // type before the server delete is sent.
        if ("7".equals(refreshMessageObject.getType())) {
            requestReadNewFriendsMsg();
        } else {
            if (Util.isEmpty(refreshMessageObject.getMessageType())) {
                return;
            }
            MessageRestUsage.delMessageByType(DELETE_MESSAGE_TASK_ID, getActivity(), getIdentification(), refreshMessageObject.getMessageType());
        }
    }

    /**
     * 阅读新消息
     */
    private void requestReadNewFriendsMsg() {
        ContactsRestUsage.getNewPartner(getActivity(), REQUEST_PARTNER_LIST_TASK_ID, getIdentification(), 1, 1, false);
    }

    /**
     * Handles the server reply started by requestLastMessage. On a successful reply the messages
     * are parsed, written to the database and shown again through a reload without a server call.
     * Every callback stops the pull-to-refresh spinner, including the failure paths.
     */
    private IJsonHttpResponseHandler refresh_iJsonHttpResponseHandler = new IJsonHttpResponseHandler(false) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            //获取订阅是否有未读消息
            if (getActivity() != null) {
                // Sent for every HTTP success, even when the body reports failure. getActivity is
                // checked because the fragment may be detached when the reply arrives.
                getActivity().sendBroadcast(new Intent("com.hs.yjseller.SUBSCRIPTION"));
            }
            if (BaseRestUsage.isSuccess(response)) {
                List<RefreshMessageObject> refreshMessageObjects = holder.parseRefreshResponse(response);

                //更新数据库
                refreshMessageOperation.updateDataList(refreshMessageObjects);

                //读取本地数据
                requestLocalMessageListNoRequestLast();
            }
            // The spinner stops here while the local reload started above is still running; its
            // later onRefreshComplete in refreshUI is harmless.
            listView.onRefreshComplete();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            listView.onRefreshComplete();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            listView.onRefreshComplete();
        }


        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            listView.onRefreshComplete();
        }
    };


    /**
     * Only new_message acts. It goes straight to the server, and the reply writes the database and
     * reloads the list.
     */
    private XgPushCallback xgPushCallback = new XgPushCallback() {

        @Override
        public void new_vshop() {
        }

        @Override
        public void new_message() {
            L.v("信鸽新消息 回调=====================>new_message");
            requestLastMessage();
        }

        @Override
        public void new_goods() {

        }

        @Override
        public void new_order() {

        }

        @Override
        public void new_cash() {

        }

        @Override
        public void new_college() {

        }

        @Override
        public void new_daily() {

        }

        @Override
        public void globalBuy() {

        }

        @Override
        public void new_subscription() {
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NetworkUtil.isNetWorking(getActivity());
        // Positions count the search header, so it is subtracted before indexing the adapter. With
        // one header, tapping position 1 selects row 0.
        int i = position - listView.getRefreshableView().getHeaderViewsCount();
        RefreshMessageObject object = adapter.getItem(i);

        // Routing by the row's type string: "1" and "5" both open VCMessageActivity with the type
        // as an extra, "106" and "108" open NewMessageActivity, and "6" or any group row opens
        // chat. An unmatched type opens nothing, but its unread count is still cleared below.
        if ("1".equals(object.getType())) {
            startVCMessageActivity(object.getType());
        } else if ("5".equals(object.getType())) {
            startVCMessageActivity(object.getType());
        } else if ("2".equals(object.getType())) {
            OrderMessageActivityV2.startActivity(getActivity(), OrderMessageActivityV2.class, null);
        } else if ("3".equals(object.getType())) {
            GoodsMessageActivityV2.startActivity(getActivity(), GoodsMessageActivityV2.class, null);
        } else if ("4".equals(object.getType())) {
            CashMessageActivityV2.startActivity(getActivity(), CashMessageActivityV2.class, null);
        } else if ("7".equals(object.getType())) {
            startContactsActivity(object);
        } else if ("6".equals(object.getType())
                || object.isGroupType()) {
            startSingleChatActivity(object);
        } else if ("107".equals(object.getType())) {
            startSubscriptionActivity(object);
        } else if ("106".equals(object.getType())
                || "108".equals(object.getType())) {
            startMessageActivity(object.getType());
        } else if ("125".equals(object.getType())) {
            ColonelMessageActivity.startActivity(getActivity(), ColonelMessageActivity.class, null);
        }

        //界面显示刷新,有未读消息的才刷新页面
        if (object.getCountNum() != 0) {
            object.setCount("0");
            adapter.notifyDataSetChanged();
        }
        //向后台异步发请求清除未读消息
        clearUnReadCountByUserId(object);
    }

    /**
     * 启动添加好友页面
     *
     * @param refreshMessageObject
     */
    private void startContactsActivity(RefreshMessageObject refreshMessageObject) {
        // The type "7" row is deleted on the server side and removed from the list before the
        // add-contacts screen opens. The boolean passed is whether the current shop has a master
        // shop id.
        requestDelMessage(refreshMessageObject);
        adapter.getDataList().remove(refreshMessageObject);
        adapter.notifyDataSetChanged();
        ContactsAddActivity.startActivity(getActivity(), VkerApplication.getInstance().getShop().getMaster_shop_id() != null);
    }

    private void startSingleChatActivity(RefreshMessageObject refreshMessageObject) {
        //特殊处理，如果是客服
        if ("4".equals(refreshMessageObject.getBizTypeId())) {
            //客服统计
            IStatistics.getInstance(getActivity()).pageStatisticWithSupplier(VkerApplication.getInstance().getPageName(), "customerservice_record", "tap", refreshMessageObject.getBizId(), null, 0);
            ConsultTransitActivity.startActivityShopConsult(getActivity(), refreshMessageObject.getBizId(), false);
        } else if (refreshMessageObject.isGroupType()) {
            // Group rows pass the user id field as the chat target, while plain rows pass the IMUC
            // id (falling back to the customer-service one), supplier id, business fields,
            // nickname and avatar.
            SingleChatActivity.goGroupChat(getActivity(), refreshMessageObject.getUser_id(), null,
                    refreshMessageObject, null, null);
        } else {//普通的单聊
            SingleChatActivity.goChat(getActivity(), refreshMessageObject.getImucIdOrCusServiceImucId(),
                    refreshMessageObject.getSupplierImucId(), refreshMessageObject.getBizId(),
                    refreshMessageObject.getBizTypeId(), refreshMessageObject.getRelation(),
                    refreshMessageObject.getUser_nickname(), refreshMessageObject.getUser_head_img(), null
                    , null, refreshMessageObject, null, null);

        }
    }

    /**
     * 启动到订阅详情页
     *
     * @param refreshMessageObject
     */
    private void startSubscriptionActivity(RefreshMessageObject refreshMessageObject) {
        BaseSegueParams segueParams = new BaseSegueParams();
        // The row's user id is used as the segue aid, both for the statistic and to open the
        // subscription page.
        segueParams.setAid(refreshMessageObject.getUser_id());
        IStatistics.getInstance(getActivity()).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "enter_gwh", "tap", segueParams);
        BaseActivity.startActivity(getActivity(), SubscriptionActivity.class, segueParams);
    }

    private void startMessageActivity(String msgType) {
        Intent it = new Intent(getActivity(), NewMessageActivity.class);
        it.putExtra("msgType", msgType);
        startActivity(it);
    }

    private void startVCMessageActivity(String msgType) {
        Intent it = new Intent(getActivity(), VCMessageActivity.class);
        it.putExtra("msgType", msgType);
        startActivity(it);
    }

    /**
     * 发布任务每次请求一个人, 然后把对应的异步信息显示出来
     *
     * @param refreshMessageObject
     */
    private void clearUnReadCountByUserId(RefreshMessageObject refreshMessageObject) {
        // Runs one task per tapped row; its result has no case in refreshUI.
        execuTask(new UpdateUnReadCountTask(CLEAR_UNREAD_COUNT_TASK_ID, refreshMessageObject));
    }


    @Override
    public void onClick(View v) {
        // The search header captures a blurred image of the list area below it, saves it and
        // passes the file path to the search screen as a background. With list y=100, header 50,
        // list height 800, width 720 and tab height 120, rect is (0,150,720,800) and frameRect is
        // (0,100,720,970).
        if (v.getId() == serachLayout.getId()) {
            int tabh = 0;
            // The tab bar height is added only when the host is VDNewMainActivity; in any other
            // host it counts as 0.
            if (getActivity() instanceof VDNewMainActivity) {
                tabh = ((VDNewMainActivity) getActivity()).main_tabview.getHeight();
            }
            int sy = (int) listView.getY() + serachLayout.getHeight();
            int height = listView.getHeight();
            int width = listView.getWidth();
            int frameheight = listView.getHeight() + tabh + serachLayout.getHeight();
            Rect rect = new Rect(0, sy, width, height);
            Rect frameRect = new Rect(0, (int) listView.getY(), width, frameheight);
            Bitmap bitmap = FastBlur.takeCurrBlurByFrame(getActivity(), rect, frameRect);
            String imgPath = ImageHelper.save(bitmap, "blur_image");
            MessageSearchActivity.startActivity(getActivity(), imgPath);
            // Replaces the default activity animation with a fade, so the blurred background
            // appears to stay in place.
            getActivity().overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
        } else if (v.getId() == common_toplayout_left.getId()) {//点击左侧按钮
            IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "contacts", "tap");
            ContactsActivity_3_0.startActivity(getActivity());
        }
    }

    /**
     * 后台消息推到新消息,动态加进去、更新内存、但没能加进去聊天数据库
     *
     * @param refreshMessageObject
     */
    private void sortMessage(final RefreshMessageObject refreshMessageObject) {
        if (refreshMessageObject == null || adapter == null
                || adapter.getDataList() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DealMessageSortUtil.addUpdateAndSortMessage(refreshMessageObject, adapter.getDataList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The pushed object is not used; the whole list is reloaded from the database, which also
     * triggers a server fetch.
     */
    @Override
    public void newMsg(RefreshMessageObject refreshMessageObject, EaseMessageObject msgobject, boolean isFromHxService) {
        L.v("Message Fragment 新消息 ================>" + refreshMessageObject);
        requestLocalMessageList();//更新列表
    }

    @Override
    public void cmdMsg(RefreshMessageObject refreshMessageObject, EaseMessageObject msgobject, boolean isFromCmd) {
        // Command messages refresh the list through the same full reload as ordinary messages.
        requestLocalMessageList();
    }

    @Override
    public void cmdFaceToFaceMsg(CMDGroupMessageObj msgobject) {
    }

    @Override
    public void cmdNewFriendMsg(CMDGroupMessageObj msgobject) {

    }

    @Override
    public void onContactsSuccess() {

    }

    @Override
    public void onContactsFailure() {

    }

    @Override
    public void onNewPartnerNumb(int number) {

    }

    @Override
    public void onApplyPartnerStatistics(int numb) {
        // A change in partner applications reloads the list, which may contain a type "7" row.
        requestLocalMessageList();
    }

    @Override
    public boolean result(String text) {
        // The value returned by ResultUtils is handed straight back to CaptureActivity.
        return ResultUtils.processResult(getActivity(), text);
    }


    /**
     * Builds the swipe menu for every row: one delete item, 90dp wide, on an opaque red
     * background. onMenuItemClick handles only index 0 because this is the only item.
     */
    class SwipeMenuCreatorImpl implements SwipeMenuCreator {

        private Context context;

        public SwipeMenuCreatorImpl(Context context) {
            this.context = context;
        }

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    context);
            deleteItem.setBackground(new ColorDrawable(0xFFFF0000));
            deleteItem.setIcon(R.drawable.xx_icon_12);
            deleteItem.setWidth(DensityUtil.dp2px(context, 90));
            menu.addMenuItem(deleteItem);
        }
    }


}
