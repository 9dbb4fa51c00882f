/*
 * Shows the user's first-level members as a pull-to-refresh list, paged by pageNo with PAGESIZE
 * rows per request. onCreate sends the first request, and refreshUI handles every response tagged
 * REQ_ID_MEMBERS_DETAIL. The first successful response decides the layout: a hint panel if the
 * server sent a hint, otherwise the member list. Later responses either replace the list (page 1)
 * or append to it. Pulling down resets pageNo to 1, pulling up advances it, and a failed response
 * undoes that advance.
 */
package com.hs.yjseller.module.menghead.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.MTZServiceRestUsage;
import com.hs.yjseller.module.menghead.adapter.MyMembersAdapter;
import com.hs.yjseller.module.menghead.bean.HintInfo;
import com.hs.yjseller.module.menghead.bean.Members;
import com.hs.yjseller.module.menghead.bean.MembersInfo;
import com.hs.yjseller.module.menghead.req.MembersParam;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.Action;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyMembersActivity extends BaseActivity {
    /**
     * Task id that ties the request sent in requestMembersData to its response in refreshUI.
     */
    public static final int REQ_ID_MEMBERS_DETAIL = 1001;
    public static final int PAGESIZE = 10;//请求数据的条数
    public int level = 1; //一级团员
    /**
     * Pages are counted from 1. loadMore raises the value before requesting, and refreshUI lowers
     * it again on failure.
     */
    private int pageNo = 1;//请求数据的页数

    private LinearLayout ll_my_members_hint, ll_my_members_show,ll_my_members_hint_action;

    private PullToRefreshListView my_members_listView;
    private MyMembersAdapter membersAdapter;
    private Action action;

    //title
    private ImageView btn_left;
    private TextView tv_my_members_count;
    //提示
    private CircleImageView iv_my_members_hint_icon;
    private ImageView iv_my_members_hint_next;
    private TextView tv_my_members_hint_title;


    /**
     * Set in initView and cleared after the first successful response, so the hint-or-list choice
     * is made only once.
     */
    private boolean initFirst;//标识是否是第一次请求


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_members);
        initView();
        requestMembersData();
    }

    /**
     * 请求团员详情数据
     */
    private void requestMembersData(){
        // The response arrives asynchronously in refreshUI under REQ_ID_MEMBERS_DETAIL, not as a
        // return value.
        MembersParam param = new MembersParam();
        param.setLevel(level);
        param.setPageNo(pageNo);
        param.setPageSize(PAGESIZE);
        MTZServiceRestUsage.getMembersList(this, REQ_ID_MEMBERS_DETAIL, getIdentification(),param);
    }

    private void initView() {
        btn_left = (ImageView) findViewById(R.id.btn_left);
        ll_my_members_hint = (LinearLayout) findViewById(R.id.ll_my_members_hint);
        ll_my_members_show = (LinearLayout) findViewById(R.id.ll_my_members_show);
        initFirst = true;
        //bind listener
        btn_left.setOnClickListener(this);
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.ll_my_members_hint_action://此处需要处理跳转
                if(action!=null){
                    // Navigation is delegated to the web-view controller using the segue of the
                    // action stored by initHintViewAndData; clicks before an action is set do
                    // nothing.
                    WebViewNativeMethodController nm = new WebViewNativeMethodController(this,null);
                    nm.segueAppSpecifiedPages(action.getSegue());
                }
                break;

        }
    }

    @Override
    public void refreshUI(int taskid, MSG msg) {
        super.refreshUI(taskid, msg);
        switch (taskid){
            case REQ_ID_MEMBERS_DETAIL :
                // A failed response only closes the refresh indicator and undoes a page advance.
                if(msg.getIsSuccess()){
                    MembersInfo infos  = (MembersInfo) msg.getObj();
                    if(initFirst){//第一次加载
                       // When a hint is shown, initListView is never called, so
                       // my_members_listView and membersAdapter stay null; the failure branch
                       // below checks for that.
                       boolean isFirst = getHint(infos);
                        if(isFirst){//有提示
                            initHintViewAndData(infos.getHint());
                        }else{//无提示
                            initListView(infos);
                        }
                        initFirst =false;
                    }else{
                        // Reached only after initListView has run, since the hint path installs no
                        // refresh listener and sends no further requests.
                        updateAllData(infos);
                    }
                }else if(my_members_listView != null){
                    my_members_listView.onRefreshComplete();
                    // Undoes loadMore's increment, e.g. pageNo 3 after a failed load returns to 2
                    // so the next pull-up asks for page 3 again.
                    if(pageNo > 1){
                        pageNo--;
                    }
                }
                break;
        }
    }


    private void updateAllData(MembersInfo infos){
        // Closes the indicator before the null check, so a response with no member list still ends
        // the refresh.
        my_members_listView.onRefreshComplete();
         List<Members> list= infos.getMembers();
        if(list!=null){
            // Page 1 replaces the rows and later pages append. An empty later page adds nothing,
            // and pageNo stays advanced.
            if(pageNo==1){
                membersAdapter.setListAndNotifyDataSetChanged(list);
            }else{
                membersAdapter.addListAndNotifyDataSetChanged(list);
            }
        }

    }
    /**
     * 初始化团员列表
     * @param infos
     */
    private void initListView(MembersInfo infos){
        tv_my_members_count = (TextView) findViewById(R.id.tv_my_members_count);
        // The count comes from getQty, not from the size of the returned list.
        tv_my_members_count.setText("我的团员 (" + infos.getQty() + "人)");

        membersAdapter = new MyMembersAdapter(this);
        // A null or empty first page leaves the adapter with no rows.
        if (infos.getMembers() != null && infos.getMembers().size() > 0) {
            membersAdapter.setList(infos.getMembers());//设置item数据
        }
        my_members_listView = (PullToRefreshListView)findViewById(R.id.my_members_listView);
        my_members_listView.setAdapter(membersAdapter);
        // BOTH enables pull-down for refresh and pull-up for the next page.
        my_members_listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The same label is used for the pull, refreshing and release states.
        my_members_listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.moreconvenient));
        my_members_listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.moreconvenient));
        my_members_listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.moreconvenient));
        my_members_listView.getLoadingLayoutProxy().forceHiddenHeaderImage();
        my_members_listView.setOnRefreshListener(onRefreshListener);
    }

    /**
     * 下拉刷新监听
     */
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // The header is closed before the reload is requested. Pull-up leaves its footer
            // showing until the response reaches refreshUI, which calls onRefreshComplete.
            my_members_listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    my_members_listView.onRefreshComplete();
                    pullRefresh();
                }
            }, 200);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Unlike pull-down, the footer is not closed here; the 200 ms delay applies to both
            // directions.
            my_members_listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            }, 200);
        }
    };

    private void pullRefresh() {
        // Resetting to 1 makes updateAllData replace the list instead of appending.
        pageNo = 1;
        requestMembersData();
    }

    private void loadMore() {
        // Incremented before the request so it carries the next page; refreshUI decrements it if
        // the request fails.
        pageNo++;
        requestMembersData();
    }

    /**
     * 初始化头部
     * @param hint
     */
    private void initHintViewAndData(HintInfo hint){
        iv_my_members_hint_icon = (CircleImageView) findViewById(R.id.iv_my_members_hint_icon);
        iv_my_members_hint_next  = (ImageView) findViewById(R.id.iv_my_members_hint_next);
        tv_my_members_hint_title = (TextView) findViewById(R.id.tv_my_members_hint_title);
        ll_my_members_hint_action = (LinearLayout) findViewById(R.id.ll_my_members_hint_action);

        // Requires hint.getActionItem() to be non-null, since the next three lines dereference it.
        ImageLoaderUtil.display(this,hint.getImage(),iv_my_members_hint_icon);
        ImageLoaderUtil.display(this,hint.getActionItem().getIconUrl(),iv_my_members_hint_next);
        tv_my_members_hint_title.setText(hint.getActionItem().getText());
        setAction(hint.getActionItem().getAction());
        ll_my_members_hint_action.setOnClickListener(this);

    }

    /**
     * 判断是否有提示,并隐藏显示布局
     * @param infos
     * @return
     */
    private boolean getHint(MembersInfo infos){
        // Shows exactly one of the hint and list panels, and returns true when the hint panel is
        // the one shown.
        boolean isHint = false;
       if(infos.getHint()!=null){
           ll_my_members_hint.setVisibility(View.VISIBLE);
           ll_my_members_show.setVisibility(View.GONE);
           isHint = true;
       }else{
           ll_my_members_show.setVisibility(View.VISIBLE);
           ll_my_members_hint.setVisibility(View.GONE);
       }
        return isHint;
    }
}
