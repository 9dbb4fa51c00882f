/*
 * Runs a search screen over chat messages, contacts and chat groups, with a global result list and
 * a detail list for one category that slides in. Typing in the search box posts a shared, delayed
 * runnable, which starts a background task chosen by currentModel. The task's result comes back
 * through refreshUI under its task id, refreshes the matching adapter with the query held in
 * currentSimilarStr, and then updates the empty-state view. Tapping a group's more entry builds a
 * typed detail adapter, switches currentModel so later typing searches only that category, and
 * slides the detail panel in. Back slides the panel out, restores the first-page query and returns
 * to global mode, or closes the screen if no panel is shown.
 */
package com.hs.yjseller.home.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GlobalMessageSearchAdapter;
import com.hs.yjseller.adapters.MessageSearchMoreBaseAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.SingleChatActivity;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.entities.SearchMessageObject;
import com.hs.yjseller.home.message.task.MessageSearchTask;
import com.hs.yjseller.home.message.task.SearchGroupMessageTask;
import com.hs.yjseller.home.message.task.SearchGroupUserTask;
import com.hs.yjseller.home.task.SearchContactsTask;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.utils.ImageUtils;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ClearEditTextView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Implements the adapter's more-click callback, so a group row in the global list can open its
 * detail panel through OnMoreClick.
 */
@EActivity(R.layout.message_search_layout)
public class MessageSearchActivity extends BaseActivity implements GlobalMessageSearchAdapter.OnMoreClickListener {

    /**
     * Intent extra key shared by startActivity and the injected blurImgPath field, so both must
     * use this same constant.
     */
    private static final String EXTRA_IMAGE_PATH_KEY = "blurImg";

    @ViewById(R.id.meesage_search_edit_view)
    ClearEditTextView searchEdit;
    @ViewById(R.id.isearch_listview)
    PullToRefreshListView listView;
    @ViewById
    PullToRefreshListView detial_list_view;
    @ViewById
    LinearLayout message_search_detial_list_layout;
    @ViewById
    TextView message_search_detial_list_layout_title;
    @ViewById(R.id.isearch_toplayout)
    RelativeLayout topLayout;
    @ViewById(R.id.search_message_empty_layout)
    RelativeLayout empty_layout;
    @ViewById(R.id.search_message_empty_txt)
    TextView empty_txt;
    @ViewById(R.id.search_message_empty_img)
    ImageView empty_img;
    @ViewById
    ImageView isearch_back;

    /**
     * Path of an image file that initEmptyView decodes into the empty-state image; it is read
     * once, during initUI.
     */
    @Extra(EXTRA_IMAGE_PATH_KEY)
    String blurImgPath;

    private GlobalMessageSearchAdapter messageSearchAdapter;
    private MessageSearchMoreBaseAdapter messageSearchMoreAdapter;
    /**
     * Selects which search task requestSearchMessage starts and which adapter switchEmptyView
     * checks; UNKNOWN is a brief value that makes the text watcher ignore edits.
     */
    private CurrentModel currentModel;
    /**
     * Query of the most recently dispatched search, set when a search is dispatched rather than
     * when its result arrives; refreshUI passes it to the adapters for highlighting and
     * switchEmptyView quotes it.
     */
    private String currentSimilarStr;
    /**
     * Query that was active when a detail panel opened; isearch_dismiss puts it back into the
     * search box.
     */
    private String firstPageStr;
    private View search_footerview_layout;
    private TextView search_footerview_name;
    private TextView search_footerview_content;

    /**
     * Request codes passed to execuTask; refreshUI switches on them to know which list type
     * msg.getObj() holds and which adapter to refresh.
     */
    private final int MESSAGE_SEARCH_TASK_ID = 1001;
    private final int CONTACTS_SEARCH_TASK_ID = 1002;
    private final int CHAT_GROUP_USER_SEARCH_TASK_ID = 1003;
    private final int GROUP_MESSAGE_SEARCH_TASK_ID = 1004;

    /**
     * One shared instance, so removeCallbacks in the watcher and in isearch_dismiss can cancel
     * whichever search is still pending.
     */
    SearchSimilarRunnable searchSimilarRunnable = new SearchSimilarRunnable();

    /**
     * Opens the screen through the generated activity builder, passing the blur image path under
     * EXTRA_IMAGE_PATH_KEY.
     */
    public static void startActivity(Context context ,String blurImgPath){
        MessageSearchActivity_.intent(context).extra(EXTRA_IMAGE_PATH_KEY, blurImgPath).start();
    }

    /**
     * Starts in global mode, attaches the delayed-search watcher, focuses the box and shows the
     * keyboard after a 500 ms delay, then sets up the empty view and both lists.
     */
    @Override
    public void initUI() {
        currentModel = CurrentModel.GLOBAL_MESSAGE;
        searchEdit.addTextChangedListener(mTextWatcher);
        searchEdit.requestFocus();
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtil.showSoftInput(MessageSearchActivity.this, searchEdit);
            }
        }, 500);
        initEmptyView();
        initSearchResultsListView();
    }

    /**
     * Each branch casts msg.getObj() to the list type its task returns; on failure the list stays
     * null and the adapter is refreshed with null. The three detail branches skip the refresh when
     * no detail adapter exists, but switchEmptyView runs in every branch.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId,msg);
        switch (taskId) {
            case MESSAGE_SEARCH_TASK_ID:
                List<SearchMessageObject> searchMessageObjectList = null;
                if(msg.getIsSuccess()){
                    searchMessageObjectList = (List<SearchMessageObject>) msg.getObj();
                }
                messageSearchAdapter.refresh(currentSimilarStr, searchMessageObjectList);
                switchEmptyView();
                break;
            case CONTACTS_SEARCH_TASK_ID:
                List<ContactsObjectV3> contactsObjectV3List = null;
                if(msg.getIsSuccess()){
                    contactsObjectV3List = (List<ContactsObjectV3>) msg.getObj();
                }
                if(messageSearchMoreAdapter!=null){
                    messageSearchMoreAdapter.refresh(currentSimilarStr, contactsObjectV3List);
                }
                switchEmptyView();
                break;
            case CHAT_GROUP_USER_SEARCH_TASK_ID:
                List<ChatGroup> chatGroupList = null;
                if(msg.getIsSuccess()){
                    chatGroupList = (List<ChatGroup>) msg.getObj();
                }
                if(messageSearchMoreAdapter!=null){
                    messageSearchMoreAdapter.refresh(currentSimilarStr, chatGroupList);
                }
                switchEmptyView();
                break;
            case GROUP_MESSAGE_SEARCH_TASK_ID:
                List<RefreshMessageObject> refreshMessageObjectList = null;
                if(msg.getIsSuccess()){
                    refreshMessageObjectList = (List<RefreshMessageObject>) msg.getObj();
                }
                if(messageSearchMoreAdapter!=null){
                    messageSearchMoreAdapter.refresh(currentSimilarStr, refreshMessageObjectList);
                }
                switchEmptyView();
                break;
        }
    }

    /**
     * Configures the global list and the detail list the same way: a half-dp divider, a
     * transparent cache hint, pull-to-refresh disabled, and the soft keyboard hidden whenever a
     * scroll state changes. Only the global list gets its adapter and item clicks here; the detail
     * list receives its adapter in OnMoreClick.
     */
    private void initSearchResultsListView() {
        messageSearchAdapter = new GlobalMessageSearchAdapter(this);
        listView.getRefreshableView().setAdapter(messageSearchAdapter);
        listView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.common_line_color)));
        listView.getRefreshableView().setDividerHeight(Util.dpToPx(getResources(), 0.5f));
        // The cache color hint keeps the list background transparent while scrolling.
        listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one for the pull-to-refresh header
                SearchMessageObject messageObject = messageSearchAdapter.getDataList().get(position-1);
                if(messageObject!=null){
                    // Types 1 and 2 open the single chat with the same arguments, except that type
                    // 2 also passes the message id, which type 1 leaves null. Type 3 opens a
                    // per-user detail screen carrying the current query and the matched message
                    // count. Any other type does nothing.
                    switch (messageObject.getType()){
                        case 1:
                            SingleChatActivity.goChat(MessageSearchActivity.this, messageObject.getImucIdOrCusServiceImucId(), messageObject.getSupplierImucId(),
                                        messageObject.getBizId(), messageObject.getBizTypeId(),messageObject.getRelation(),
                                        messageObject.getOriginUserNickName(),messageObject.getUser_head_img(),null,
                                        messageObject.getLineQueueId(), messageObject.getRefreshMessageObj(),null,null);
                            break;
                        case 2:
                            SingleChatActivity.goChat(MessageSearchActivity.this, messageObject.getImucIdOrCusServiceImucId(),messageObject.getSupplierImucId(),
                                    messageObject.getBizId(), messageObject.getBizTypeId(),messageObject.getRelation(),
                                    messageObject.getOriginUserNickName(),messageObject.getUser_head_img(),messageObject.getMsg_id(),
                                    messageObject.getLineQueueId(),messageObject.getRefreshMessageObj(),null,null);
                            break;
                        case 3:
                            MessageSearchDetailActivity.startActivity(MessageSearchActivity.this,messageObject.getUser_id(),messageObject.getSupplierImucId(),
                                    messageObject.getRelation(),messageObject.getOriginUserNickName(),currentSimilarStr,messageObject.getMsgCountInt());
                            break;
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodUtil.hiddenSoftInput(MessageSearchActivity.this, searchEdit);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        detial_list_view.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.common_line_color)));
        detial_list_view.getRefreshableView().setDividerHeight(Util.dpToPx(getResources(), 0.5f));
        detial_list_view.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        detial_list_view.setMode(PullToRefreshBase.Mode.DISABLED);
        detial_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodUtil.hiddenSoftInput(MessageSearchActivity.this, searchEdit);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Inflates the footer, caches its two text views and returns it hidden; showFooterView uses
     * these cached fields, so this method must run first.
     */
    private View getFooterView() {
        search_footerview_layout = getLayoutInflater().inflate(R.layout.message_search_footerview_layout, null);
        search_footerview_name = (TextView) search_footerview_layout.findViewById(R.id.message_search_footerview_name);
        search_footerview_content = (TextView) search_footerview_layout.findViewById(R.id.message_search_footerview_content);
        search_footerview_layout.setVisibility(View.GONE);
        search_footerview_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return search_footerview_layout;
    }

    /**
     * Fills both footer lines by placing the current query, in its own colour, inside fixed text,
     * then reveals the footer.
     */
    private void showFooterView() {
        search_footerview_name.setText(Html.fromHtml("<font color='#000000'>" + "搜一搜" + "</font>" + "<font color='#fd6847'>" + currentSimilarStr + "</font>"));
        search_footerview_content.setText(Html.fromHtml("<font color='#a1a1a1'>" + "找" + "</font>" + "<font color='#fd6847'>" + currentSimilarStr + "</font>" + "<font color='#a1a1a1'>" + "的萌主添加好友" + "</font>"));
        search_footerview_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Decodes the blur image into the empty-state image and shows the empty layout with blank
     * text, so the background is on screen before any search has returned.
     */
    private void initEmptyView() {
        Bitmap b = ImageUtils.compressImageFromFile(blurImgPath);
        empty_layout.setVisibility(View.VISIBLE);
        empty_img.setImageBitmap(b);
        empty_txt.setText("");
    }

    /**
     * Shows the no-results message when the adapter for the active mode is empty, and otherwise
     * hides the layout as INVISIBLE. A null or blank query gives empty message text, so only the
     * background image shows. Outside global mode, a null detail adapter takes the else branch and
     * hides the layout.
     */
    private void switchEmptyView() {
        if(currentModel==CurrentModel.GLOBAL_MESSAGE){
            if(messageSearchAdapter.getCount()==0){
                String content = "";
                if(currentSimilarStr!=null&&!currentSimilarStr.trim().isEmpty()){
                    content = "没有找到 “<font color='#F95538'>" + currentSimilarStr + "</font>” 相关结果";
                }
                // Sizes the empty layout to the global list's current height; before that list has
                // been laid out, getHeight returns 0.
                empty_layout.getLayoutParams().height = listView.getHeight();
                empty_txt.setText(Html.fromHtml(content));
                empty_layout.setVisibility(View.VISIBLE);
            }else{
                empty_layout.setVisibility(View.INVISIBLE);
            }
        }else{
            if(messageSearchMoreAdapter!=null&&messageSearchMoreAdapter.getCount()==0){
                String content = "";
                if(currentSimilarStr!=null&&!currentSimilarStr.trim().isEmpty()){
                    content = "没有找到 “<font color='#F95538'>" + currentSimilarStr + "</font>” 相关结果";
                }
                empty_layout.getLayoutParams().height = listView.getHeight();
                empty_txt.setText(Html.fromHtml(content));
                empty_layout.setVisibility(View.VISIBLE);
            }else{
                empty_layout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds a detail adapter typed for the clicked group: type 3 maps to GROUP_MESSAGE, 5 to
     * CONTACTS and 6 to CHAT_GROUP_USER, each filled from the matching sublist of the clicked
     * global item. Any other type clears the detail adapter but leaves currentModel unchanged. The
     * panel slides in only when the new adapter has at least one row, and firstPageStr is recorded
     * at that point so back can restore this query.
     */
    @Override
    public void OnMoreClick(int position) {
        SearchMessageObject obj = messageSearchAdapter.getItem(position);
        switch (obj.getType()){
            case 3:
                currentModel = CurrentModel.GROUP_MESSAGE;
                messageSearchMoreAdapter = new MessageSearchMoreBaseAdapter<RefreshMessageObject>(this) {
                    @Override
                    protected void setItemViewData(ViewHolder holder, int position) {
                        holder.tip.setVisibility(View.GONE);
                        RefreshMessageObject chatMessageObject = dataList.get(position);
                        holder.img.setData(chatMessageObject.getUserHeadImgs());
                        holder.title.setText(Html.fromHtml(changeColorNoSize(chatMessageObject.getUser_nickname(), similarTxt)));
                        // With more than one matched message the row shows the count instead of
                        // text; with exactly one, that message's text is shown highlighted. The
                        // else branch reads index 0, so it needs the list to hold at least one
                        // message.
                        if(chatMessageObject.getEaseMessageObjectList().size()>1){
                            holder.content.setText(chatMessageObject.getEaseMessageObjectList().size() + "聊天记录");
                        }else{
                            EaseMessageObject easeMessageObject = chatMessageObject.getEaseMessageObjectList().get(0);
                            holder.content.setText(Html.fromHtml(changeColorNoSize(easeMessageObject.getTxt(), similarTxt)));
                        }
                    }

                    @Override
                    protected void doClickAction(int position) {
                        RefreshMessageObject chatMessageObject = dataList.get(position);
                        EaseMessageSearchDetailActivity.startActivity(context,chatMessageObject,chatMessageObject.getUser_nickname(),
                                chatMessageObject.getUserHeadImgs(), similarTxt, chatMessageObject.getEaseMessageObjectList());
                    }
                };
                message_search_detial_list_layout_title.setText("聊天记录");
                messageSearchMoreAdapter.refresh(currentSimilarStr, messageSearchAdapter.getDataList().get(position).getRefreshMessageObjectList());
                break;
            case 5:
                currentModel = CurrentModel.CONTACTS;
                messageSearchMoreAdapter = new MessageSearchMoreBaseAdapter<ContactsObjectV3>(this) {
                    @Override
                    protected void setItemViewData(ViewHolder holder, int position) {
                        ContactsObjectV3 contactsObjectV3 = dataList.get(position);
                        holder.img.setData(new String[]{contactsObjectV3.getAvatar()});
                        // The title prefers the remark name and falls back to the name when the
                        // remark is empty; both strings are passed as candidates for highlighting
                        // the query.
                        holder.title.setText(Html.fromHtml(changeColorNoSizeBatch(similarTxt, Util.isEmpty(contactsObjectV3.getRemarkName()) ? contactsObjectV3.getName() : contactsObjectV3.getRemarkName(), Arrays.asList(new String[]{contactsObjectV3.getRemarkName(), contactsObjectV3.getName()}), null)));
                        // Shop key and phone number are highlighted with their paired labels; when
                        // the helper returns null or an empty string, the content line is hidden.
                        String result = changeColorNoSizeBatch(similarTxt, null, Arrays.asList(new String[]{contactsObjectV3.getShopKey(), contactsObjectV3.getPhoneNum()}), Arrays.asList(new String[]{"萌店号：", "手机号："}));
                        if (result != null && result.length() > 0) {
                            holder.content.setText(Html.fromHtml(result));
                            holder.content.setVisibility(View.VISIBLE);
                        } else {
                            holder.content.setVisibility(View.GONE);
                        }
                        // Partner takes priority over master when both flags are set.
                        if (contactsObjectV3.isPartner()) {
                            holder.tip.setVisibility(View.VISIBLE);
                            holder.tip.setImageResource(R.drawable.icon_relationship_partner);
                        } else if (contactsObjectV3.isMaster()) {
                            holder.tip.setVisibility(View.VISIBLE);
                            holder.tip.setImageResource(R.drawable.icon_personal_relationship_master);
                        } else {
                            holder.tip.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void doClickAction(int position) {
                        ContactsObjectV3 contacts = dataList.get(position);
                        // Master contacts open the master consult screen and all others open the
                        // partner one, both keyed by shop id.
                        if(contacts.isMaster()){
                            ConsultTransitActivity.startActivityMaster(context,contacts.getShopId());
                        }else{
                            ConsultTransitActivity.startActivityPartner(context, contacts.getShopId());
                        }
                    }
                };
                message_search_detial_list_layout_title.setText("联系人");
                messageSearchMoreAdapter.refresh(currentSimilarStr, messageSearchAdapter.getDataList().get(position).getContactsObjectV3List());
                break;
            case 6:
                currentModel = CurrentModel.CHAT_GROUP_USER;
                messageSearchMoreAdapter = new MessageSearchMoreBaseAdapter<ChatGroup>(this) {
                    @Override
                    protected void setItemViewData(ViewHolder holder, int position) {
                        holder.tip.setVisibility(View.GONE);
                        ChatGroup chatGroup = dataList.get(position);
                        holder.img.setData(chatGroup.getIconImgs());
                        // The title is the group name with the query highlighted, followed by the
                        // markup for the member count.
                        holder.title.setText(Html.fromHtml(changeColorNoSize(chatGroup.getGroupName(),similarTxt) + addChatGroupMemberNumHtml(chatGroup.getAffiliationsCountInt())));
                        // Only the first member in the group's user list is shown, as remark name
                        // or nickname; the shop number and phone text is appended in grey
                        // parentheses when the helper returns non-empty text.
                        if(chatGroup.getGroupUsersDto()!=null&&chatGroup.getGroupUsersDto().size()!=0){
                            ChatGroupUser chatGroupUser = chatGroup.getGroupUsersDto().get(0);
                            StringBuilder stringBuilder  = new StringBuilder();
                            stringBuilder.append("<font color='#a1a1a1'>包含：</font>" + changeColorNoSizeBatch(similarTxt, Util.isEmpty(chatGroupUser.getContactRemarkName()) ? chatGroupUser.getNickName() : chatGroupUser.getContactRemarkName(), Arrays.asList(new String[]{chatGroupUser.getContactRemarkName(), chatGroupUser.getNickName()}), null));
                            String result = changeColorNoSizeBatch(similarTxt, null, Arrays.asList(new String[]{chatGroupUser.getMdNo(),chatGroupUser.getPhoneNo()}), null);
                            if (result != null && result.length() > 0) {
                                stringBuilder.append(" <font color='#a1a1a1'>(</font>" + result + "<font color='#a1a1a1'>)</font>");
                            }
                            holder.content.setText(Html.fromHtml(stringBuilder.toString()));
                            holder.content.setVisibility(View.VISIBLE);
                        }else{
                            holder.content.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void doClickAction(int position) {
                        ChatGroup chatGroup = dataList.get(position);
                        SingleChatActivity.goGroupChat(context, chatGroup.getEasemobId(),null,chatGroup.getRefMsgObj(),null,null);
                    }
                };
                message_search_detial_list_layout_title.setText("群聊");
                messageSearchMoreAdapter.refresh(currentSimilarStr, messageSearchAdapter.getDataList().get(position).getChatGroupList());
                break;
            default:
                messageSearchMoreAdapter = null;
                break;
        }
        if(messageSearchMoreAdapter!=null&&messageSearchMoreAdapter.getDataList().size()!=0){
            detial_list_view.setAdapter(messageSearchMoreAdapter);
            isearch_back.setVisibility(View.VISIBLE);
            firstPageStr = currentSimilarStr;
            showMenuAnim(message_search_detial_list_layout);
        }
    }

    /**
     * Slide duration in milliseconds, and a flag that blocks a second slide while one is running;
     * the flag is set in onAnimationStart and cleared in onAnimationEnd.
     */
    private long ANIM_DURATION = 400;
    private boolean isAniming;
    /**
     * Slides the panel in from the right by animating translationX from its measured width to 0,
     * making it visible as it starts. A call made while another slide is running is dropped, not
     * queued.
     */
    private void showMenuAnim(final View view){
        if(!isAniming){
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX", view.getMeasuredWidth(), 0);
            objectAnimator1.setDuration(ANIM_DURATION);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator1);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.VISIBLE);
                    isAniming = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }
    /**
     * Reverse slide from 0 to the measured width, ending with the panel INVISIBLE; it is skipped
     * if a slide is running or the panel is already INVISIBLE.
     */
    private void hiddenMenuAnim(final View view){
        if(!isAniming&&view.getVisibility()!= View.INVISIBLE){
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX", 0,view.getMeasuredWidth());
            objectAnimator1.setDuration(ANIM_DURATION);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator1);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    /**
     * Back handling shared by the back button, the toolbar button and the hardware key: with the
     * detail panel shown it returns to the global results; otherwise it closes the screen with a
     * fade.
     */
    @Click(R.id.isearch_back)
    void isearch_dismiss() {
        // isShown is true only when the panel and all its ancestors are VISIBLE, so an INVISIBLE
        // panel falls through to finish.
        if(message_search_detial_list_layout.isShown()){
            if(empty_layout.isShown()){
                empty_layout.setVisibility(View.GONE);
            }
            // UNKNOWN keeps the text watcher from searching while the text is restored
            currentModel = CurrentModel.UNKNOWN;
            // Drops any search still pending from typing in detail mode, so it cannot run after
            // the mode switches back and overwrite currentSimilarStr.
            searchEdit.removeCallbacks(searchSimilarRunnable);
            searchEdit.setText(firstPageStr);
            // Set directly because the watcher posts no search for the restored text.
            currentSimilarStr = firstPageStr;
            isearch_back.setVisibility(View.GONE);
            searchEdit.setSelection(searchEdit.getText().length());
            hiddenMenuAnim(message_search_detial_list_layout);
            // Restored after setText, whose watcher callback has already run synchronously while
            // the mode was UNKNOWN.
            currentModel = CurrentModel.GLOBAL_MESSAGE;
        }else{
            finish();
            overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
        }
    }

    /**
     * The toolbar back button uses the same dismissal logic.
     */
    @Click(R.id.ibtn_back)
    void isearch_back() {
        isearch_dismiss();
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Example: typing a and then ab within 300 ms posts the runnable twice, but the second
        // post cancels the first and overwrites its string, so only ab is searched. The text is
        // trimmed first, so a box holding ab with surrounding spaces searches ab.
        @Override
        public void afterTextChanged(Editable s) {
            // debounce: search only after typing pauses
            if (currentModel != CurrentModel.UNKNOWN) {
                searchEdit.removeCallbacks(searchSimilarRunnable);
                searchEdit.postDelayed(searchSimilarRunnable.addSimilarStr(s.toString().trim()), 300);
            }
        }
    };

    /**
     * The back key is always consumed here and returns true, so the default back behaviour never
     * runs; isearch_dismiss decides between closing the panel and finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isearch_dismiss();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Starts the task that matches currentModel and then records the query; in UNKNOWN mode no
     * task starts, but the query is still stored.
     */
    private void requestSearchMessage(String s) {
        switch (currentModel){
            case GLOBAL_MESSAGE:
                execuTask(new MessageSearchTask(MESSAGE_SEARCH_TASK_ID, s));
                break;
            case CONTACTS:
                execuTask(new SearchContactsTask(CONTACTS_SEARCH_TASK_ID, s,false));
                break;
            case CHAT_GROUP_USER:
                execuTask(new SearchGroupUserTask(CHAT_GROUP_USER_SEARCH_TASK_ID, s));
                break;
            case GROUP_MESSAGE:
                execuTask(new SearchGroupMessageTask(GROUP_MESSAGE_SEARCH_TASK_ID, s));
                break;
        }
        currentSimilarStr = s;
    }
    /**
     * Mutable runnable reused for every keystroke; addSimilarStr returns the same instance so it
     * can be posted inline, and run uses whatever string was set last.
     */
    class SearchSimilarRunnable implements Runnable{

        private String s;

        public SearchSimilarRunnable addSimilarStr(String s){
            this.s = s;
            return this;
        }

        @Override
        public void run() {
            requestSearchMessage(s);
        }
    }
}
