/*
 * Shows the current user's task records as a paged, pull-to-refresh list that can be filtered by
 * status through an animated drop-down panel. onCreate binds the views, then initUI sends the
 * first request for all tasks and sets up the list. requestTask sends the inherited pageNum, a
 * fixed page size and a status code, and refreshUI receives the reply under VIEW_TASK_LIST_INDEX
 * and fills the adapter. pageNum and taskStatusIndex are shared by the pull handlers and
 * refreshStatus, so pulls keep paging within whichever filter was last picked. The back key closes
 * an open panel before it leaves the screen.
 */
package com.hs.yjseller.module.earn.sharedprofit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ShareTaskListAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.HermesServiceRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.wellatra.library.net.bean.model.Business.Hermes.SigninInfo;
import com.wellatra.library.net.bean.model.Vo.Hermes.SignRecordsVo;
import com.wellatra.library.net.bean.req.GetUserSigninTaskRecords;

/**
 * Handles its own item taps and swipe-menu taps through the two listener interfaces, and handles
 * view clicks by overriding onClick.
 */
public class ShareTaskListActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener{
    private static final String TAG = ShareTaskListActivity.class.getSimpleName();
    private PullToRefreshSwipeMenuListView pullToRefreshListView;
    private ShareTaskListAdapter myAdapter;
    private ImageView help,popupArrow,back;
    private LinearLayout popuplayout_grey,popuplayout;
    private TextView title, taskflow_popuplayout_text1, taskflow_popuplayout_text2,taskflow_popuplayout_text3,
            taskflow_popuplayout_text4, taskflow_popuplayout_text5,taskflow_popuplayout_text6;
    private ImageView arrow1, arrow2, arrow3, arrow4, arrow5, arrow6;
    private RelativeLayout taskflow_relative_layout1, taskflow_relative_layout2, taskflow_relative_layout3,
            taskflow_relative_layout4, taskflow_relative_layout5, taskflow_relative_layout6;

    /**
     * Defaults to 0 (ALL_SHARE_TASK_LIST) as an int field, so pulls made before any filter is
     * picked reload the full list; only refreshStatus changes it.
     */
    private int taskStatusIndex;//请求中，选择那种任务类型的index;

    /**
     * Constants 0 to 5 are both the taskStatus values sent in the request and the panel rows: row
     * n (share_task_flow_popuplayout_n) maps to value n-1, e.g. row 3 maps to
     * FINISHED_SHARE_TASK_LIST = 2.
     */
    public static final int ALL_SHARE_TASK_LIST = 0;//全部任务
    public static final int RUNNING_SHARE_TASK_LIST = 1;//进行中
    public static final int FINISHED_SHARE_TASK_LIST = 2;//已结算
    public static final int UN_FINSHED_SHARE_TASK_LIST = 3;//未完成
    public static final int RUNNING_JIESUAN_SHARE_TASK_LIST = 4;//结算中
    public static final int OUT_OF_DATE_SHARE_TASK_LIST = 5;//已失效
    /**
     * Request id passed to HermesServiceRestUsage and matched in refreshUI to tell this list reply
     * apart from other tasks.
     */
    public static final int VIEW_TASK_LIST_INDEX = 1001;//查看任务列表
    /**
     * Replaced with a new object on every requestTask call, so earlier request objects are never
     * reused.
     */
    private GetUserSigninTaskRecords getUserSigninTaskRecords;
    /**
     * Holds the most recent successful reply; help() reads its help action, so tapping help before
     * the first reply does nothing.
     */
    private SignRecordsVo signRecordsVo;//任务列表
    /**
     * Holds the row most recently tapped in onItemClick.
     */
    private SigninInfo siginInfo;//任务对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records a page-view statistic, then binds views before initUI, because initUI and the
        // methods it calls use those view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_task_list_layout);
        IStatistics.getInstance(this).pageStatistic("sharelist", "pv", "view");
        findViewById();
        initUI();
    }

    /**
     * Looks up every header, arrow, label and panel-row view and routes all their clicks to this
     * activity's onClick, which dispatches by view id.
     */
    private void findViewById() {
        pullToRefreshListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.pullToRefreshListView);
        popuplayout_grey = (LinearLayout) findViewById(R.id.share_task_list_popuplayout_grey);
        popuplayout = (LinearLayout) findViewById(R.id.share_task_list_popuplayout);
        title = (TextView) findViewById(R.id.share_task_list_toplayout_title);
        help = (ImageView) findViewById(R.id.share_task_list_toplayout_help);
        popupArrow = (ImageView) findViewById(R.id.share_task_list_toplayout_arrow);
        back = (ImageView) findViewById(R.id.share_task_list_toplayout_left);
        arrow1 = (ImageView) findViewById(R.id.taskflow_popuplayout_arrow1);
        arrow2 = (ImageView) findViewById(R.id.taskflow_popuplayout_arrow2);
        arrow3 = (ImageView) findViewById(R.id.taskflow_popuplayout_arrow3);
        arrow4 = (ImageView) findViewById(R.id.taskflow_popuplayout_arrow4);
        arrow5 = (ImageView) findViewById(R.id.taskflow_popuplayout_arrow5);
        arrow6 = (ImageView) findViewById(R.id.taskflow_popuplayout_arrow6);
        taskflow_popuplayout_text1 = (TextView) findViewById(R.id.taskflow_popuplayout_text1);
        taskflow_popuplayout_text2 = (TextView) findViewById(R.id.taskflow_popuplayout_text2);
        taskflow_popuplayout_text3 = (TextView) findViewById(R.id.taskflow_popuplayout_text3);
        taskflow_popuplayout_text4 = (TextView) findViewById(R.id.taskflow_popuplayout_text4);
        taskflow_popuplayout_text5 = (TextView) findViewById(R.id.taskflow_popuplayout_text5);
        taskflow_popuplayout_text6 = (TextView) findViewById(R.id.taskflow_popuplayout_text6);
        taskflow_relative_layout1 = (RelativeLayout) findViewById(R.id.share_task_flow_popuplayout_1);
        taskflow_relative_layout2 = (RelativeLayout) findViewById(R.id.share_task_flow_popuplayout_2);
        taskflow_relative_layout3 = (RelativeLayout) findViewById(R.id.share_task_flow_popuplayout_3);
        taskflow_relative_layout4 = (RelativeLayout) findViewById(R.id.share_task_flow_popuplayout_4);
        taskflow_relative_layout5 = (RelativeLayout) findViewById(R.id.share_task_flow_popuplayout_5);
        taskflow_relative_layout6 = (RelativeLayout) findViewById(R.id.share_task_flow_popuplayout_6);
        help.setOnClickListener(this);
        title.setOnClickListener(this);
        popupArrow.setOnClickListener(this);
        popuplayout_grey.setOnClickListener(this);
        back.setOnClickListener(this);
        taskflow_relative_layout1.setOnClickListener(this);
        taskflow_relative_layout2.setOnClickListener(this);
        taskflow_relative_layout3.setOnClickListener(this);
        taskflow_relative_layout4.setOnClickListener(this);
        taskflow_relative_layout5.setOnClickListener(this);
        taskflow_relative_layout6.setOnClickListener(this);
    }


    @Override
    public void initUI() {
        // The first load always uses the full list, which is why initListView shows the first
        // row's arrow.
        requestTask(ALL_SHARE_TASK_LIST);
        initListView();
    }


    @Override
    public void refreshUI(int taskId, MSG msg) {
        // Always ends by dismissing the progress dialog, whatever taskId arrives and whether or
        // not the request succeeded.
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case VIEW_TASK_LIST_INDEX:
                // A failed reply leaves the current rows and the help icon as they are; only the
                // refresh spinner is stopped below.
                if (msg.getIsSuccess()) {
                    signRecordsVo = (SignRecordsVo) msg.getObj();
                    if (signRecordsVo != null) {
                        // The help icon is replaced only when the reply has a help action with a
                        // non-empty icon URL; otherwise the icon from the layout stays.
                        if (signRecordsVo.getHelpAction() != null && signRecordsVo.getHelpAction().getIconUrl() != null && !signRecordsVo.getHelpAction().getIconUrl().isEmpty()) {
                            ImageLoaderUtil.display(this, signRecordsVo.getHelpAction().getIconUrl(), help);
                        }
                        if (signRecordsVo.getSigninTaskInfos() != null) {
                            // A pull-down reply replaces the rows, and any other reply appends
                            // them. For example, a pull-up that loads page 2 adds its up to 10
                            // rows after page 1. Filter changes clear the rows beforehand in
                            // refreshStatus.
                            if (pullToRefreshListView.isPullDownToRefresh()) {
                                myAdapter.getDataList().clear();
                            }
                            myAdapter.getDataList().addAll(signRecordsVo.getSigninTaskInfos());
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs on both success and failure so the pull header or footer never stays stuck
                // in its refreshing state.
                pullToRefreshListView.onRefreshComplete();
                break;
        }
        dismissProgressDialog();
    }

    /**
     * Builds a request for the current user id and shop id, using the inherited pageNum, a fixed
     * page size of 10 and the given status, and sends it. The reply comes back to refreshUI.
     */
    private void requestTask(int taskStatus) {
        getUserSigninTaskRecords = new GetUserSigninTaskRecords();
        getUserSigninTaskRecords.setWid(GlobalHolder.getHolder().getUser().wid);
        getUserSigninTaskRecords.setShopId(VkerApplication.getInstance().getShop().getShop_id());
        getUserSigninTaskRecords.setPageNum(pageNum);
        getUserSigninTaskRecords.setPageSize(10);
        getUserSigninTaskRecords.setTaskStatus(taskStatus);
        HermesServiceRestUsage.getUserSigninTaskRecords(this, VIEW_TASK_LIST_INDEX, getIdentification(), getUserSigninTaskRecords);
    }

    private void initListView() {
        // The first request is for all tasks, so the first panel row starts marked.
        arrow1.setVisibility(View.VISIBLE);
        myAdapter = new ShareTaskListAdapter(this);
        initEmptyView();
        pullToRefreshListView.getRefreshableView().setOnMenuItemClickListener(this);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        // Mode.BOTH turns on both gestures: pulling down reloads page 1, pulling up loads the next
        // page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(myAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Resets paging so the reply, flagged as a pull-down in refreshUI, replaces the
                // list rather than adding to it.
                pageNum = 1;
                requestTask(taskStatusIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Moves to the next page for the same filter. For example, after pages 1 and 2,
                // pageNum becomes 3 and the reply is appended.
                pageNum++;
                requestTask(taskStatusIndex);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is taken as the list position minus one, so position 1 opens adapter
        // item 0. A null item opens nothing.
        siginInfo = myAdapter.getItem(position - 1);
        if (siginInfo != null)
            ShareTaskDetailActivity.startActivity(this, siginInfo.getTaskId());
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        return false;
    }

    /**
     * Opens the in-app page described by the latest reply's help segue, and does nothing if there
     * is no reply, no help action or no segue yet.
     */
    private void help() {
        if (signRecordsVo != null && signRecordsVo.getHelpAction() != null
                && signRecordsVo.getHelpAction().getSegue() != null) {
            WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(this, null);
            webViewNativeMethodController.segueAppSpecifiedPages(signRecordsVo.getHelpAction().getSegue());
        }
    }

    /**
     * Toggles the panel according to its current visibility. The hide animation only sets
     * INVISIBLE when it ends, so a tap during those 300 ms still sees VISIBLE and starts another
     * hide.
     */
    private void switchClick(){
        if (popuplayout.getVisibility() == View.VISIBLE) {
            dismissPopupLayout();
        } else {
            showPopupListView();
        }
    }

    private void dismissGrey(){
        dismissPopupLayout();
    }

    private void closeActivity(){
        finish();
    }

    private void popup1Click(){
        refreshStatus(ALL_SHARE_TASK_LIST);
    }

    private void popup2Click(){
        refreshStatus(RUNNING_SHARE_TASK_LIST);
    }

    private void popup3Click(){
        refreshStatus(FINISHED_SHARE_TASK_LIST);
    }

    private void popup4Click(){
        refreshStatus(UN_FINSHED_SHARE_TASK_LIST);
    }

    private void popup5Click(){
        refreshStatus(RUNNING_JIESUAN_SHARE_TASK_LIST);
    }

    private void popup6Click(){
        refreshStatus(OUT_OF_DATE_SHARE_TASK_LIST);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title and its arrow both toggle the panel, and each of the six panel rows applies
        // its own status filter through refreshStatus.
        switch (v.getId()) {
            case R.id.share_task_list_toplayout_left:
                closeActivity();
                break;
            case R.id.share_task_list_toplayout_title:
            case R.id.share_task_list_toplayout_arrow:
                switchClick();
                break;
            case R.id.share_task_list_toplayout_help:
                help();
                break;
            case R.id.share_task_list_popuplayout_grey:
                dismissGrey();
                break;
            case R.id.share_task_flow_popuplayout_1:
                popup1Click();
                break;
            case R.id.share_task_flow_popuplayout_2:
                popup2Click();
                break;
            case R.id.share_task_flow_popuplayout_6:
                popup6Click();
                break;
            case R.id.share_task_flow_popuplayout_5:
                popup5Click();
                break;
            case R.id.share_task_flow_popuplayout_3:
                popup3Click();
                break;
            case R.id.share_task_flow_popuplayout_4:
                popup4Click();
                break;
            default:
                break;
        }
    }

    /**
     * Starts this screen from any Context and passes no extras, so the screen always opens on the
     * full list.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShareTaskListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Switches the list to one status filter. It clears the rows, restarts at page 1, marks the
     * chosen row, sets the header title, remembers the status for later pulls, requests the first
     * page and then hides the panel.
     */
    private void refreshStatus(int view_type) {
        // The old rows are removed before the request so rows from the previous filter are not
        // shown while the new page loads.
        if(myAdapter!=null) {
            myAdapter.getDataList().clear();
            myAdapter.notifyDataSetChanged();
        }
        pageNum = 1;
        // Each case colours its own row label red2 and the other five black, shows only its own
        // arrow and sets the matching title. For example, UN_FINSHED_SHARE_TASK_LIST (3) marks row
        // 4 and requests status 3.
        switch (view_type) {
            case ALL_SHARE_TASK_LIST:
                arrow1.setVisibility(View.VISIBLE);
                taskflow_popuplayout_text1.setTextColor(getResources().getColor(R.color.red2));
                taskflow_popuplayout_text2.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text3.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text4.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text5.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text6.setTextColor(getResources().getColor(R.color.black));
                title.setText("全部任务");
                arrow2.setVisibility(View.INVISIBLE);
                arrow3.setVisibility(View.INVISIBLE);
                arrow4.setVisibility(View.INVISIBLE);
                arrow5.setVisibility(View.INVISIBLE);
                arrow6.setVisibility(View.INVISIBLE);
                taskStatusIndex = ALL_SHARE_TASK_LIST;
                requestTask(taskStatusIndex);
                break;
            case RUNNING_SHARE_TASK_LIST:
                arrow2.setVisibility(View.VISIBLE);
                taskflow_popuplayout_text2.setTextColor(getResources().getColor(R.color.red2));
                taskflow_popuplayout_text1.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text3.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text4.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text5.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text6.setTextColor(getResources().getColor(R.color.black));
                title.setText("进行中");
                arrow1.setVisibility(View.INVISIBLE);
                arrow3.setVisibility(View.INVISIBLE);
                arrow4.setVisibility(View.INVISIBLE);
                arrow5.setVisibility(View.INVISIBLE);
                arrow6.setVisibility(View.INVISIBLE);
                taskStatusIndex = RUNNING_SHARE_TASK_LIST;
                requestTask(taskStatusIndex);
                break;
            case FINISHED_SHARE_TASK_LIST:
                arrow3.setVisibility(View.VISIBLE);
                taskflow_popuplayout_text3.setTextColor(getResources().getColor(R.color.red2));
                taskflow_popuplayout_text1.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text2.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text4.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text5.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text6.setTextColor(getResources().getColor(R.color.black));
                title.setText("已结算");
                arrow1.setVisibility(View.INVISIBLE);
                arrow2.setVisibility(View.INVISIBLE);
                arrow4.setVisibility(View.INVISIBLE);
                arrow5.setVisibility(View.INVISIBLE);
                arrow6.setVisibility(View.INVISIBLE);
                taskStatusIndex = FINISHED_SHARE_TASK_LIST;
                requestTask(taskStatusIndex);
                break;
            case UN_FINSHED_SHARE_TASK_LIST:
                arrow4.setVisibility(View.VISIBLE);
                taskflow_popuplayout_text4.setTextColor(getResources().getColor(R.color.red2));
                taskflow_popuplayout_text2.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text3.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text1.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text5.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text6.setTextColor(getResources().getColor(R.color.black));
                title.setText("未完成");
                arrow1.setVisibility(View.INVISIBLE);
                arrow2.setVisibility(View.INVISIBLE);
                arrow3.setVisibility(View.INVISIBLE);
                arrow5.setVisibility(View.INVISIBLE);
                arrow6.setVisibility(View.INVISIBLE);
                taskStatusIndex = UN_FINSHED_SHARE_TASK_LIST;
                requestTask(taskStatusIndex);
                break;
            case RUNNING_JIESUAN_SHARE_TASK_LIST:
                arrow5.setVisibility(View.VISIBLE);
                taskflow_popuplayout_text5.setTextColor(getResources().getColor(R.color.red2));
                taskflow_popuplayout_text2.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text6.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text3.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text4.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text1.setTextColor(getResources().getColor(R.color.black));
                title.setText("结算中");
                arrow1.setVisibility(View.INVISIBLE);
                arrow2.setVisibility(View.INVISIBLE);
                arrow3.setVisibility(View.INVISIBLE);
                arrow4.setVisibility(View.INVISIBLE);
                arrow6.setVisibility(View.INVISIBLE);
                taskStatusIndex = RUNNING_JIESUAN_SHARE_TASK_LIST;
                requestTask(taskStatusIndex);
                break;
            case OUT_OF_DATE_SHARE_TASK_LIST:
                arrow6.setVisibility(View.VISIBLE);
                taskflow_popuplayout_text6.setTextColor(getResources().getColor(R.color.red2));
                taskflow_popuplayout_text5.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text2.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text3.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text4.setTextColor(getResources().getColor(R.color.black));
                taskflow_popuplayout_text1.setTextColor(getResources().getColor(R.color.black));
                title.setText("已失效");
                arrow1.setVisibility(View.INVISIBLE);
                arrow2.setVisibility(View.INVISIBLE);
                arrow3.setVisibility(View.INVISIBLE);
                arrow4.setVisibility(View.INVISIBLE);
                arrow5.setVisibility(View.INVISIBLE);
                taskStatusIndex = OUT_OF_DATE_SHARE_TASK_LIST;
                requestTask(taskStatusIndex);
                break;
            // An unknown value sends no request and leaves taskStatusIndex unchanged. It only
            // makes the first arrow visible, while the list has already been cleared above.
            default:
                arrow1.setVisibility(View.VISIBLE);
                break;
        }
        // Runs for every value, so choosing a row always closes the panel.
        dismissPopupLayout();
    }

    /**
     * Builds the view the list shows when the adapter has no rows; its button opens
     * ShareProActivity.
     */
    private void initEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.customer_empty_view, null);
        ImageView emptyIconImgView = (ImageView) emptyView.findViewById(R.id.empty_icon);
        emptyIconImgView.setBackgroundResource(R.drawable.zw_icon1);
        TextView emptyTxtView = (TextView) emptyView.findViewById(R.id.empty_text);
        TextView emptyButn = (TextView) emptyView.findViewById(R.id.empty_button);
        emptyTxtView.setText("掌柜，暂无任务哦");
        emptyButn.setText("做任务赚收入");
        emptyButn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareProActivity.startActivity(ShareTaskListActivity.this);
            }
        });
        pullToRefreshListView.setEmptyView(emptyView);
    }

    /**
     * Over 300 ms, slides the panel down from one measured height above its place, fades the grey
     * backdrop in and turns the header arrow 0 to 180 degrees.
     */
    private void showPopupListView() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(popuplayout, "translationY", new float[]{-popuplayout.getMeasuredHeight(), 0}), ObjectAnimator.ofFloat(popuplayout_grey, "alpha", new float[]{0, 1}), ObjectAnimator.ofFloat(popupArrow, "rotation", new float[]{0, 180}));
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The views are made visible as the animation starts, so the slide and fade can be
                // seen from their first frame.
                popuplayout.setVisibility(View.VISIBLE);
                popuplayout_grey.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    private void dismissPopupLayout() {
        AnimatorSet set = new AnimatorSet();
        // Reverses the show animation. The arrow goes from -180 to 0 degrees, and -180 looks the
        // same as the 180 the show animation ends on, so the arrow turns back without a jump.
        set.playTogether(ObjectAnimator.ofFloat(popuplayout, "translationY", new float[]{0, -popuplayout.getMeasuredHeight()}), ObjectAnimator.ofFloat(popuplayout_grey, "alpha", new float[]{1, 0}), ObjectAnimator.ofFloat(popupArrow, "rotation", new float[]{-180, 0}));
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The panel and backdrop become INVISIBLE only after the slide and fade finish, so
                // they stay on screen while the animation plays.
                popuplayout.setVisibility(View.INVISIBLE);
                popuplayout_grey.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back press while the panel is shown only closes the panel and consumes the event. Any
        // other key event, or back with the panel hidden, goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && popuplayout.getVisibility() == View.VISIBLE) {
            dismissPopupLayout();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
