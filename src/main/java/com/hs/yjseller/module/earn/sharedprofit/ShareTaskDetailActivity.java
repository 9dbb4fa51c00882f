/*
 * Shows the detail of one shared-profit task: a header with the task summary and an income card,
 * followed by a list of order-income rows. onCreate reads the task id, binds views, builds the
 * header and adapter, then sends one request to HermesServiceRestUsage. The reply arrives in
 * refreshUI under REQUEST_SHARE_TASK_ID, which fills the header, the list and the bottom button,
 * then decides whether to show the empty view. Taps on the title area, the continue button or a
 * list row open further pages.
 */
package com.hs.yjseller.module.earn.sharedprofit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ShareTaskDetialAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.HermesServiceRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.view.DataEmptyView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.Hermes.SigninDetalVo;
import com.wellatra.library.net.bean.req.GetShareTaskDetails;

import java.util.HashMap;
import java.util.Map;

public class ShareTaskDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code passed with the detail request and matched again in refreshUI to route its
     * reply.
     */
    private static final int REQUEST_SHARE_TASK_ID = 1001;

    private static final String EXTRA_KEY_TASKID = "taskId";

    private ListView listView;

    //头布局
    private LinearLayout headLayout;

    private ShareTaskDetialAdapter shareTaskDetialAdapter;

    private DataEmptyView dataEmptyView;

    private Button shareContinueOfLV;

    private TextView topLeft, topRight, topTitle;

    /**
     * Last successful reply; onClick reads it, so it stays null until a reply carrying an object
     * arrives.
     */
    private SigninDetalVo signinDetalVo;

    /**
     * lps1 and lps2 are rebuilt for every child in addDateToTopView, so each holds only the last
     * params created.
     */
    private LinearLayout.LayoutParams lps1;

    private LinearLayout.LayoutParams lps2;

    private int taskStatus;

    private LinearLayout titleLayout;

    private LinearLayout linearLayout;

    private LinearLayout taskDetailLinLay;

    private ImageView titileIcon;

    private ImageView icon;

    private TextView title, time, income, state;

    private TextView titleText, clickNum, orderNum, taskIncome, timeInfo;

    private TextView orderIncomeView;

    /**
     * Stays 0 when the intent carries no "taskId" extra, as with the startActivity(Context) and
     * startActivityForResult launchers.
     */
    int taskId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_task_detail_main_list_view);
        // Must run before initUI, because requestTask inside initUI sends taskId.
        initVariable();
        // listView must be bound before initUI, since initHeaderView inflates against it and adds
        // the header to it.
        findViewById();//找到从布局id没有头布局id
        initUI();
    }

    //初始化所有的变量
    private void initVariable() {
        Intent intent = getIntent();
        taskId = intent.getIntExtra(EXTRA_KEY_TASKID, 0);
    }

    //找到所有布局的变量
    private void findViewById() {
        listView = (ListView) findViewById(R.id.lv_task_detail_list_view);
        shareContinueOfLV = (Button) findViewById(R.id.btn_list_continue_share_it);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topRight = (TextView) findViewById(R.id.common_toplayout_right);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
    }

    @Override
    public void initUI() {
        super.initUI();
        // The header is built before initListView sets the adapter, which keeps addHeaderView
        // ahead of setAdapter as older ListView versions require.
        initHeaderView();
        initView();//找到头布局ID
        initTab();
        initListView();
    }

    /**
     * 初始化listView除去tab的headVIew布局
     */
    private void initHeaderView() {
        // Inflating with listView as parent but attach false gives the header list-style layout
        // params without adding it twice; addHeaderView attaches it below.
        headLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.activity_share_task_detail_head_view, listView, false);
        taskDetailLinLay = (LinearLayout) headLayout
                .findViewById(R.id.taskDetailLinLay);// 整个头布局

        dataEmptyView = (DataEmptyView) headLayout.findViewById(R.id.dataEmptyView);
        dataEmptyView.setEmptyBtnVisible(View.GONE);
        dataEmptyView.setIconAndTxt(R.drawable.zw_icon5, "您还没有订单哦!");
        // Starts hidden; switchEmptyView shows it and sizes it only once a reply leaves the list
        // empty.
        dataEmptyView.setVisibility(View.GONE);
        listView.addHeaderView(headLayout);
    }

    /**
     * 初始化标题
     */
    private void initTab() {
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().
                        getDrawable(R.drawable.btn_black_back),
                null, null, null);
        topTitle.setText("任务详情");
        topLeft.setOnClickListener(this);
    }

    private void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        titleLayout.setOnClickListener(this);

        linearLayout = (LinearLayout) headLayout.findViewById(R.id.active_tv_Lay);
        titileIcon = (ImageView) headLayout.findViewById(R.id.iv_task_item_image);
        titleText = (TextView) headLayout.findViewById(R.id.tv_task_item_taskname);
        clickNum = (TextView) headLayout.findViewById(R.id.tv_task_item_click);
        orderNum = (TextView) headLayout.findViewById(R.id.tv_task_item_ordernum);
        taskIncome = (TextView) headLayout.findViewById(R.id.tv_task_item_total_income);
        timeInfo = (TextView) headLayout.findViewById(R.id.tv_task_item_time);
        orderIncomeView = (TextView) headLayout.findViewById(R.id.tv_order_income_view);

        icon = (ImageView) headLayout.findViewById(R.id.iv_user_icon);
        title = (TextView) headLayout.findViewById(R.id.tv_item_name);
        time = (TextView) headLayout.findViewById(R.id.tv_item_time);
        income = (TextView) headLayout.findViewById(R.id.tv_item_income);
        state = (TextView) headLayout.findViewById(R.id.tv_item_income_state);

        // Rebinds the same button already found in findViewById, now adding the click listener.
        shareContinueOfLV = (Button) findViewById(R.id.btn_list_continue_share_it);
        shareContinueOfLV.setOnClickListener(this);
    }

    private void initListView() {
        shareTaskDetialAdapter = new ShareTaskDetialAdapter(this);
        listView.setAdapter(shareTaskDetialAdapter);
        listView.setOnItemClickListener(this);
        requestTask();
    }

    private void requestTask() {
        GetShareTaskDetails getShareTaskDetails = new GetShareTaskDetails();
        // The request depends on the signed-in user from GlobalHolder and the shop from
        // VkerApplication, so both must be loaded before this screen opens.
        getShareTaskDetails.setWid(GlobalHolder.getHolder().getUser().wid);
        getShareTaskDetails.setShopId(VkerApplication.getInstance().getShop().getShop_id());
        getShareTaskDetails.setTaskId(taskId);
        HermesServiceRestUsage.getShareTaskDetails(this, REQUEST_SHARE_TASK_ID, getIdentification(),
                getShareTaskDetails);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQUEST_SHARE_TASK_ID:
                if (msg.getIsSuccess()) {
                    signinDetalVo = (SigninDetalVo) msg.getObj();
                    if (signinDetalVo != null) {
                        // Rows are cleared before refilling, so a later reply replaces earlier
                        // rows instead of adding to them.
                        shareTaskDetialAdapter.getDataList().clear();
                        if (signinDetalVo.getOrderIncomeList() != null) {
                            shareTaskDetialAdapter.getDataList().addAll(signinDetalVo.getOrderIncomeList());
                            shareTaskDetialAdapter.notifyDataSetChanged();
                        }
                        if (signinDetalVo.getSigninInfo() != null) {
                            addDateToTopView();
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("title", signinDetalVo.getSigninInfo().getTitle());
                            map.put("task_id", String.valueOf(REQUEST_SHARE_TASK_ID));
                            IStatistics.getInstance(this).pageStatistic("taskinfo",
                                    "pv",
                                    "view",
                                    map);
                        }
                        if (signinDetalVo.getTaskIncome() != null) {
                            addDataToCenterView();
                        }
                        // Runs before switchEmptyView, which hides the button again whenever the
                        // list has rows, so the button stays visible only when status is 1 and no
                        // order rows came back.
                        switchButtomView();
                    }
                }
                // Called even when the request fails, so a failed load shows the empty view.
                switchEmptyView();
                break;
        }

    }

    /**
     * 切换展示空的view
     */
    private void switchEmptyView() {
        // Row count comes from the adapter, which excludes the header view.
        if (shareTaskDetialAdapter != null && shareTaskDetialAdapter.getCount() != 0) {
            dataEmptyView.setVisibility(View.GONE);
            orderIncomeView.setVisibility(View.VISIBLE);
            shareContinueOfLV.setVisibility(View.GONE);
        } else {
            orderIncomeView.setVisibility(View.GONE);
            int measuredHeight = taskDetailLinLay.getMeasuredHeight();
            // Sizes the empty view to fill the space under the task header; for example, a 1200 px
            // list with a 500 px header gives a 700 px empty view.
            int emptyViewHeight = listView.getHeight() - measuredHeight;
            ViewGroup.LayoutParams layoutParams = dataEmptyView.getLayoutParams();
            layoutParams.height = emptyViewHeight;
            dataEmptyView.setLayoutParams(layoutParams);
            dataEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 往 centerView 中添加数据
     */
    private void addDataToCenterView() {
        // Expects getExtInfo to hold at least two entries: index 0 fills the time text and index 1
        // the state text.
        ImageLoaderUtil.display(this, signinDetalVo.getTaskIncome().getTitleIconUrl(), icon);
        title.setText(Html.fromHtml(signinDetalVo.getTaskIncome().getTitle()));
        time.setText(Html.fromHtml(signinDetalVo.getTaskIncome().getExtInfo().get(0)));
        income.setText(Html.fromHtml(signinDetalVo.getTaskIncome().getSubtitle()));
        state.setText(Html.fromHtml(signinDetalVo.getTaskIncome().getExtInfo().get(1)));
    }

    /**
     * 往 topView中添加数据
     */
    private void addDateToTopView() {
        ImageLoaderUtil.display(this, signinDetalVo.getSigninInfo().getTitleIconUrl(), titileIcon);
        titleText.setText(Html.fromHtml(signinDetalVo.getSigninInfo().getTitle()));
        timeInfo.setText(Html.fromHtml(signinDetalVo.getSigninInfo().getDescript()));


        // Each extInfo string becomes one TextView in active_tv_Lay; removeAllViews first keeps
        // repeated replies from piling up entries.
        int count = signinDetalVo.getSigninInfo().getExtInfo().size();
        linearLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(this);
            textView.setText(Html.fromHtml(signinDetalVo.getSigninInfo().getExtInfo().get(i)));
            // With more than three entries every text wraps its content and a 0-width, weight-1
            // spacer goes between neighbours, spreading leftover width evenly; four entries give
            // four texts and three spacers.
            if (count > 3) {
                lps1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(lps1);
                linearLayout.addView(textView);//添加到线性布局里
                if (i != count - 1) {
                    View view = new View(this);
                    lps2 = new LinearLayout.LayoutParams(
                            0, 1, 1);//划线的布局数据
                    view.setLayoutParams(lps2);
                    linearLayout.addView(view);
                }
            } else {
                // With three or fewer, the first and last texts share leftover width by weight 1
                // and align left and right while a middle one wraps; one entry is left-aligned,
                // two are pushed to opposite edges.
                if (i == 0) {
                    lps1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    textView.setGravity(Gravity.LEFT);
                } else if (i == count - 1) {
                    lps1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    textView.setGravity(Gravity.RIGHT);
                } else {
                    lps1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                textView.setLayoutParams(lps1);
                linearLayout.addView(textView);
            }

        }

    }

    private void switchButtomView() {
        // Only status 1 makes the button visible; other values leave its visibility unchanged.
        if (signinDetalVo.getTaskStatus() == 1) {
            shareContinueOfLV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_toplayout_left:
                finish();
                break;
            case R.id.titleLayout:

                // Navigation happens only when the reply carried a segue for the task info;
                // otherwise the tap does nothing.
                boolean isExsit = signinDetalVo != null && signinDetalVo.getSigninInfo() != null
                        && signinDetalVo.getSigninInfo().getSegue() != null;

                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(this, null);
                if (isExsit)
                    webViewNativeMethodController.segueAppSpecifiedPages(
                            signinDetalVo.getSigninInfo().getSegue());
                break;

            case R.id.btn_list_continue_share_it:
                // Opens the share dialog with this screen's taskId and the task title from the
                // reply.
                if (signinDetalVo.getSigninInfo() != null) {
                    SharedProfitDialog.startActivity(this, taskId, signinDetalVo.getSigninInfo().getTitle());
                }
                break;

        }
    }

    /**
     * 跳转到该页面
     */
    public static void startActivity(Context context, int taskId) {
        Intent intent = new Intent(context, ShareTaskDetailActivity.class);
        intent.putExtra(EXTRA_KEY_TASKID, taskId);
        context.startActivity(intent);
    }

    /**
     * Adds no task id, so the request is sent with taskId 0.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShareTaskDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity; no task id is added, so
     * taskId stays 0.
     */
    public static void startActivityForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, ShareTaskDetailActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include the header, so subtracting the header count maps to adapter
        // indices; with one header, tapping position 3 selects item 2 and tapping the header gives
        // -1, which the range check rejects.
        int listViewPosition = position - listView.getHeaderViewsCount();
        if (listViewPosition >= 0 && listViewPosition < shareTaskDetialAdapter.getCount()) {
            PictureInfo pictureInfo = shareTaskDetialAdapter.getItem(listViewPosition);
            // A row opens a page only when its PictureInfo has a segue.
            boolean isExsit = pictureInfo.getSegue() == null ? false : true;

            WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(this, null);
            if (isExsit)
                webViewNativeMethodController.segueAppSpecifiedPages(
                        pictureInfo.getSegue());
        }
    }
}
