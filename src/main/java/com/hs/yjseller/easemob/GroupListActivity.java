/*
 * Lists chat groups fetched by SearchGroupListTask, with pull-up paging. It then either opens the
 * chosen group's chat or returns the group to the caller. Views and the type extra are injected by
 * AndroidAnnotations. initUI builds the title, footer and list, then starts the first search. Each
 * result carries a count string and a page of groups, which are appended to the adapter before the
 * empty layout is toggled. The type extra decides the title and what a click does: the forward
 * type returns the group via setResult, other types open its chat.
 */
package com.hs.yjseller.easemob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GroupListAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.group.task.SearchGroupListTask;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 群聊列表
 */
@EActivity(R.layout.activity_group_list)
public class GroupListActivity extends BaseActivity {
    /**
     * 群聊列表页面入口
     */
    private static final String EXTRA_TYPE = "type";//1--选择一个群,2--单纯群聊，3--选择要转发的群

    /**
     * 普通选择
     */
    public static final int TYPE_CHOOSE = 1;
    /**
     * 单纯进入群聊
     */
    public static final int TYPE_MY_GROUP = 2;
    /**
     * 选择要转发人的群
     */
    public static final int TYPE_CHOOSE_FORWARD = 3;

    /**
     * Key under which the forward type returns the picked ChatGroup in the result intent.
     */
    public static final String EXTRA_CHAT_GROUP_KEY = "chatGroup";

    @ViewById
    LinearLayout groupLayout;

    @ViewById
    PullToRefreshListView groupListView;
    @ViewById
    MoreDropDownView moreDropDownView;
    @Extra(EXTRA_TYPE)
    int type;
    @ViewById
    TextView titleTxtView;

    private GroupListAdapter groupListAdapter;

    /**
     * Task id matched in refreshUI to recognise search results.
     */
    private final int SEARCH_GROUP_LIST_TASK_ID = 1001;
    /**
     * Created once and reused for every page request.
     */
    private SearchGroupListTask searchGroupListTask;
    private View groupListFooter;
    private TextView groupCountTxt;


    @Override
    public void initUI() {
        initTitleBar();
        initListFooterView();
        initListView();
        requestAllGroupList();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case SEARCH_GROUP_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    // The result is a two-element list: index 0 is a count string shown in the
                    // footer, index 1 the page of ChatGroup items; e.g. "5" shows "5个群聊".
                    List list = (List) msg.getObj();
                    String countStr = (String) list.get(0);
                    if (!Util.isEmpty(countStr)) {
                        groupCountTxt.setText(countStr + "个群聊");
                    }
                    List<ChatGroup> groupList = (List<ChatGroup>) list.get(1);
                    // A null or empty page leaves existing items as they are. Only a pull-down
                    // clears first, and pull-down is not enabled here, so pages append.
                    if (groupList != null && groupList.size() > 0) {
                        if (groupListView.isPullDownToRefresh()) {//刷新前先清空列表
                            groupListAdapter.getDataList().clear();
                        }
                        groupListAdapter.getDataList().addAll(groupList);
                        groupListAdapter.notifyDataSetChanged();
                    }
                }
                // Runs on failure too, so the refresh indicator always stops and the empty view
                // follows the adapter count.
                groupListView.onRefreshComplete();
                switchEmptyView();
                break;
        }
        dismissProgressDialog();
    }

    /**
     * 切换显示空列表和列表视图
     */
    private void switchEmptyView() {
        // The adapter count excludes the footer, so with no groups the whole list, footer
        // included, is hidden and the empty layout is shown.
        if (groupListAdapter.getCount() != 0) {
            groupListView.setVisibility(View.VISIBLE);
            groupLayout.setVisibility(View.GONE);
        } else {
            groupListView.setVisibility(View.GONE);
            groupLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        switch (type) {
            case TYPE_CHOOSE:
            // Both choose types share this title; they differ only in what a click does.
            case TYPE_CHOOSE_FORWARD:
                titleTxtView.setText("选择一个群");
                break;
            case TYPE_MY_GROUP:
                titleTxtView.setText("群聊");
                break;
        }
        moreDropDownView.setVisibility(View.INVISIBLE);
    }

    private void initListFooterView() {
        // Inflated without a parent because it is attached later as a list footer.
        groupListFooter = getLayoutInflater().inflate(R.layout.group_list_footer_view, null);
        groupCountTxt = (TextView) groupListFooter.findViewById(R.id.group_list_footer_counttxt);
    }

    private void initListView() {
        groupListAdapter = new GroupListAdapter(this);
        groupListView.getRefreshableView().setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        groupListView.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        groupListView.getRefreshableView().setCacheColorHint(android.graphics.Color.TRANSPARENT);
        groupListView.getRefreshableView().addFooterView(groupListFooter);
        // Only pull-from-end is enabled, so only onPullUpToRefresh fires, requesting another batch
        // with the same task.
        groupListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        groupListView.setAdapter(groupListAdapter);
        groupListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestAllGroupList();
            }
        });
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts list header views, such as any added by the
                // pull-to-refresh list; subtracting them gives the adapter index.
                int actualPos = position - groupListView.getRefreshableView().getHeaderViewsCount();
                ChatGroup group = groupListAdapter.getItem(actualPos);
                if (group != null) {
                    if (type == TYPE_CHOOSE_FORWARD) {
                        //选择将消息转发到群的UI
                        GroupListActivity.this.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_CHAT_GROUP_KEY, group));
                        finish();
                    } else {
                        SingleChatActivity.goGroupChat(GroupListActivity.this, group.getEasemobId(), null, group.getRefMsgObj(), null, null);
                        // Here exitCreateGroup runs right after the chat is opened, with no delay.
                        VkerApplication.getInstance().exitCreateGroup();
                    }
                }
            }
        });
    }

    private void requestAllGroupList() {
        if (searchGroupListTask == null) {
            searchGroupListTask = new SearchGroupListTask(SEARCH_GROUP_LIST_TASK_ID);
        }
        execuTask(searchGroupListTask);
    }

    public static void startActivity(Context context, int type) {
        // Starts through the annotated subclass GroupListActivity_ so the views and the type extra
        // are injected before initUI.
        GroupListActivity_.intent(context).extra(EXTRA_TYPE, type).start();
    }

    public static void startActivityForResult(Context context, int requestCode, int type) {
        // Same as startActivity but expects a result; in this activity only the forward type sets
        // one.
        GroupListActivity_.intent(context).extra(EXTRA_TYPE, type).startForResult(requestCode);
    }

}
