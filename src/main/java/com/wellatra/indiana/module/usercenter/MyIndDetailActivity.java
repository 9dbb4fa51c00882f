/*
 * Detail screen for one period of a goods item. It pages through records from robTreasureDetail
 * into an ExRecyclerView, builds bottom action buttons from the response, and runs an order flow
 * through IndGoodsDialog to the pay screen. Every request reports back to refreshUI, told apart by
 * its request ID. The first page fills shared fields (goodsId, shopType, shopId) that the order
 * and join-number requests read, so those requests carry default values until a page-1 load has
 * set them. Committing runs a fresh join-number request, caps the chosen quantity at the remaining
 * count, commits, and opens payment; a successful payment result reloads page 1.
 */
package com.wellatra.indiana.module.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatra.library.net.bean.model.DBDetailResponse;
import com.wellatra.library.net.bean.model.GetDBDetailRequest;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.CommitOrderAdapterRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.CommitOrderAdapterResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.JoinNumRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.JoinNumResponse;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.IndianPageRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.DbDetailAdpter;
import com.wellatra.indiana.ordermanager.IndianaPayActivity;
import com.hs.yjseller.utils.DisplayUtil;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.ShareUtil;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.IndGoodsDialog;
import com.wellatra.indiana.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.wellatra.indiana.webview.Controller.WebViewNativeHelperController;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.HashMap;
import java.util.List;

public class MyIndDetailActivity extends BaseActivity implements ExRecyclerView.OnRefreshListener, View.OnClickListener {
    /**
     * Request IDs passed to IndianPageRestUsage and switched on in refreshUI. REQ_ID_JOINNUM and
     * REQ_ID_COMMIT_JOINNUM use the same selectJoinNum call, but their results are handled
     * differently.
     */
    private static final int LOAD_DETAIL_DATA = 0;
    private static final int REQ_ID_COMMIT_ORDER = 1;
    private static final int REQ_ID_JOINNUM = 2;
    private final int REQ_ID_COMMIT_JOINNUM = 3;
    private TextView topLeft;
    private TextView topRight;
    private TextView topTitle;
    private ExRecyclerView recyclerView;
    private MoreDropDownView moreDropDownView;
    private DbDetailAdpter adpter;
    private IndGoodsDialog indGoodsDialog;
    private TextView back;
    private String goodsId;
    /**
     * Request code for the pay screen, matched in onActivityResult.
     */
    private final int PAY_REQUEST_CODE = 101;
    private LinearLayout layoutAction;
    /**
     * Navigation targets for the bottom buttons, one per index tag, filled by initBottomButton
     * from the page-1 response.
     */
    private GlobalPageSegue bottomActionSegue0,bottomActionSegue1,bottomActionSegue2,bottomActionSegue3,bottomActionSegue4,bottomActionSegue5,bottomActionSegue6;
    /**
     * Period ID kept as text and parsed to a long for the order and join-number requests; it,
     * shopId and shopType keep these defaults until something overrides them.
     */
    private String periodsId = "-1";
    private String shopId = "";
    private String shopType = "1";
    /**
     * Quantity picked in the dialog, read when the REQ_ID_COMMIT_JOINNUM result arrives.
     */
    public int selQuantity = 0;

    /**
     * Puts the pid in the "flag" extra; initUI takes the period ID from the inherited segue.
     */
    public static void startActivity(Context context, Long pid) {
        Intent intent = new Intent(context, MyIndDetailActivity.class);
        intent.putExtra("flag", pid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_treasure_content_layout_indiana);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topRight = (TextView) findViewById(R.id.common_toplayout_right);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);

        recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        layoutAction = (LinearLayout) findViewById(R.id.layoutAction);
        View head = findViewById(R.id.title_bar);
        back = (TextView) head.findViewById(R.id.common_toplayout_left);
        // Tag "7" routes the back view through onClick, which finishes the screen.
        back.setTag("7");
        back.setOnClickListener(this);
        initUI();
    }

    @Override
    public void initUI() {
        super.initUI();
        topTitle.setText(getString(R.string.rob_detail));
        topLeft.setVisibility(View.VISIBLE);
        moreDropDownView.setVisibility(View.VISIBLE);

        topLeft.setVisibility(View.VISIBLE);
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        topLeft.setPadding(20, 0, 0, 0);

        // finish() does not return from this method, so the adapter and dialog below are still set
        // up when segue is null.
        if (segue != null) {
            periodsId = segue.getPid();
        } else {
            ToastUtil.showCenter(this, "参数有误");
            finish();
        }

        adpter = new DbDetailAdpter(this);
        // A single-column staggered grid lays the records out as a vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHeaderView(R.layout.uicomponent_header_view_indiana);
        recyclerView.setFooterView(R.layout.uicomponent_footer_view_indiana);
        // Pull-down calls onHeaderRefresh and load-more calls onFooterRefresh.
        recyclerView.setOnRefreshListener(this);
        recyclerView.setAdapter(adpter);

        indGoodsDialog = new IndGoodsDialog(this);
        indGoodsDialog.setOnDialogClickListener(new IndGoodsDialog.OnDialogClickListener() {
            @Override
            public void onCommitOrder(int quantity) {
                // Committing first fetches fresh join-number data; the order itself is sent from
                // the REQ_ID_COMMIT_JOINNUM result, which reads selQuantity.
                reloadJoinNumAndCommitOrder();
                selQuantity = quantity;
            }

            @Override
            public void onSelectJoinNum() {
                selectJoinNum();
            }

            @Override
            public void onDialogCancel() {

            }
        });
    }

    private void getData() {
        GetDBDetailRequest request = new GetDBDetailRequest();
        // wid must parse as a long, because no exception is caught here; pageNum comes from the
        // base class and is set by the refresh callbacks.
        request.setWid(Long.parseLong(GlobalHolder.getHolder().getUser().wid));
        request.setPeriodsId(periodsId);
        request.setPage(pageNum);
        IndianPageRestUsage.robTreasureDetail(this, LOAD_DETAIL_DATA, getIdentification(), request);
    }

    public void commitOrder(int quantity) {
        // The request carries a single Goods entry, using the goodsId and shopType taken from the
        // last page-1 response.
        CommitOrderAdapterRequest obj = new CommitOrderAdapterRequest();
        CommitOrderAdapterRequest.Goods goods = new CommitOrderAdapterRequest.Goods();
        obj.goodsList.add(goods);
        goods.goodsId = goodsId;
        goods.quantity = quantity;
        goods.shopType = shopType;
        // If periodsId is not numeric, the wid parse is skipped as well and buyerWId becomes 0; if
        // only wid fails, periodsId is kept and buyerWId is 0.
        try {
            goods.periodsId = Long.parseLong(periodsId);
            obj.buyerWId = Long.parseLong(GlobalHolder.getHolder().getUser().wid);
        } catch (Exception e) {
            obj.buyerWId = 0L;
        }
        IndianPageRestUsage.commitOrder(this, REQ_ID_COMMIT_ORDER, getIdentification(), obj);
    }

    /**
     * Opens the dialog with fresh data: the REQ_ID_JOINNUM result shows the dialog and fills it.
     */
    public void selectJoinNum() {
        JoinNumRequest obj = new JoinNumRequest();
        // A non-numeric periodsId leaves the request's period ID unset instead of failing.
        try {
            obj.setPeriodsId(Long.parseLong(periodsId));
        } catch (Exception e) {
        }
        obj.setShopType(shopType);
        obj.setGoodsId(goodsId);
        IndianPageRestUsage.selectJoinNum(this, REQ_ID_JOINNUM, getIdentification(), obj);
    }

    /**
     * Same request as selectJoinNum but under REQ_ID_COMMIT_JOINNUM, so its result updates the
     * dialog without showing it and then commits.
     */
    public void reloadJoinNumAndCommitOrder() {
        JoinNumRequest obj = new JoinNumRequest();
        try {
            obj.setPeriodsId(Long.parseLong(periodsId));
        } catch (Exception e) {
        }
        obj.setShopType(shopType);
        obj.setGoodsId(goodsId);
        IndianPageRestUsage.selectJoinNum(this, REQ_ID_COMMIT_JOINNUM, getIdentification(), obj);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tags are the index strings set in initBottomButton, plus "7" on the back view; the cast
        // requires every clicked view to carry a String tag.
        String index = (String) v.getTag();
        switch (index) {
            case "0":
                if (bottomActionSegue0 != null) {
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
                    controller.segueAppSpecifiedPages(bottomActionSegue0);
                }
                break;
            case "1":
                if (bottomActionSegue1 != null) {
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
                    controller.segueAppSpecifiedPages(bottomActionSegue1);
                }
                break;
            case "2":
                if (bottomActionSegue2 != null) {
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
                    controller.segueAppSpecifiedPages(bottomActionSegue2);
                }
                break;
            // Index 3 reloads the quantity dialog instead of following a segue.
            case "3":
                indGoodsDialog.loadData();
                break;
            case "4":
                if (bottomActionSegue4 != null) {
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
                    controller.segueAppSpecifiedPages(bottomActionSegue4);
                }
                break;
            // Share buttons: the webViewShareMap entry in the segue's link info is turned into
            // JSON, stored in the helper singleton, then read back for directShare.
            case "5":
                Object obj = bottomActionSegue5.getSegue().getLinkInfo().get("webViewShareMap");
                WebViewNativeHelperController.INSTANCE.setShareMap(new Gson().toJson(obj));
                ShareUtil.directShare(this, WebViewNativeHelperController.INSTANCE.getShareMap());
                break;
            case "6":
                Object obj2 = bottomActionSegue6.getSegue().getLinkInfo().get("webViewShareMap");
                WebViewNativeHelperController.INSTANCE.setShareMap(new Gson().toJson(obj2));
                ShareUtil.directShare(this, WebViewNativeHelperController.INSTANCE.getShareMap());
                break;
            case "7":
                finish();
                break;
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case LOAD_DETAIL_DATA:
                // Loading indicators stop whether or not the request succeeded.
                recyclerView.onLoadNoMoreComplete();
                recyclerView.onRefreshComplete();
                if (msg.getIsSuccess()) {
                    DBDetailResponse response = (DBDetailResponse) msg.getObj();
                    PictureInfo pictureInfo = response.getPictureInfo();
                    // Page 1 is the only source of goodsId, shopType and shopId; later pages leave
                    // them as they are.
                    if (pageNum == 1 && pictureInfo != null) {
                        goodsId = pictureInfo.getSegue().getSegue().getGoods_id();
                        shopType = (String) pictureInfo.getSegue().getSegue().getLinkInfo().get("shopType");
                        shopId = pictureInfo.getSegue().getSegue().getShop_id();
                        // elapsedRealtime is a monotonic clock, so the adapter gets a reference
                        // time that changes to the wall clock do not affect.
                        long curTime = SystemClock.elapsedRealtime();
                        adpter.setCurTime(curTime);
                    }
                    if (pageNum == 1) {
                        List<GoodsInfo> actionItemList = response.getActionItemList();
                        // Bottom buttons are rebuilt only on page 1, so loading more pages keeps
                        // them.
                        initBottomButton(actionItemList, pictureInfo != null ? pictureInfo.getSubtitle() : null);
                    }
                    if (pageNum == 1) {
                        // Page 1 also resets the adapter's description and banner parts along with
                        // the record list.
                        adpter.getmInfoLists().clear();
                        PictureInfo desc = response.getDesc();
                        adpter.setDescInfo(desc);
                        adpter.setBannerData(pictureInfo);
                    }

                    List<DBDetailResponse.GetDBNumRecord> dbNumRecordList = response.getDbNumRecordList();
                    // Records are appended on every page. A page-1 response clears the list first,
                    // so it replaces the old content.
                    adpter.getmInfoLists().addAll(dbNumRecordList);
                    adpter.notifyDataSetChanged();
                } else {
                    ToastUtil.showCenter(this, msg.getMsg());
                }
                break;
            case REQ_ID_COMMIT_ORDER:
                if (msg.getIsSuccess()) {
                    CommitOrderAdapterResponse orderResponse = (CommitOrderAdapterResponse) msg.getObj();
                    // Only the first order number is passed, and numbers are turned into text with
                    // + "". PAY_REQUEST_CODE brings the outcome back to onActivityResult.
                    IndianaPayActivity.startActivityIndiana(this, PAY_REQUEST_CODE, orderResponse.paymentNo + "", orderResponse.amount + "", orderResponse.orderNos.get(0) + "", shopId, goodsId, periodsId + "", orderResponse.isSupportBank);
                } else {
                    // On failure the dialog data is reloaded and the server message is shown.
                    indGoodsDialog.loadData();
                    ToastUtil.showCenter(this, msg.getMsg());
                }
                break;
            case REQ_ID_JOINNUM:
                if (msg.getIsSuccess()) {
                    // The dialog is shown before setData, which gets true here and false in the
                    // commit path.
                    indGoodsDialog.show();
                    JoinNumResponse orderResponse = (JoinNumResponse) msg.getObj();
                    indGoodsDialog.setData(orderResponse, true);
                } else {
                    ToastUtil.showCenter(this, msg.getMsg());
                }
                break;
            case REQ_ID_COMMIT_JOINNUM:
                if (msg.getIsSuccess()) {
                    JoinNumResponse orderResponse = (JoinNumResponse) msg.getObj();
                    indGoodsDialog.setData(orderResponse, false);
                    // The quantity is capped at the remaining count: selQuantity 10 with restNum 4
                    // commits 4, and selQuantity 3 commits 3. A failed response commits nothing.
                    int restNum = indGoodsDialog.restNum;
                    if(selQuantity > restNum){
                        commitOrder(restNum);
                    }else{
                        commitOrder(selQuantity);
                    }
                }
                break;
        }
    }

    private void initBottomButton(List<GoodsInfo> actionItemList, String type) {
        // The bar is hidden and emptied first, so an empty list leaves it hidden and a rebuild
        // never duplicates buttons.
        layoutAction.setVisibility(View.GONE);
        layoutAction.removeAllViews();
        for (int i = 0; i < actionItemList.size(); i++) {
            GoodsInfo actionItem = actionItemList.get(i);
            // The bar becomes visible as soon as the list has any item, even if that item is null.
            layoutAction.setVisibility(View.VISIBLE);
            if (actionItem != null) {
                String index = actionItem.getIndex();
                String title = actionItem.getTitle();
                String desc = actionItem.getSubtitle();
                LinearLayout.LayoutParams params;
                Button btn = new Button(this);
                // Every button starts with 10dp side padding, wrap-content width, a default
                // background colour and 14sp white text; the index branches below override parts
                // of this.
                btn.setPadding(DisplayUtil.dip2px(this, 10f), 0, DisplayUtil.dip2px(this, 10f), 0);
                btn.setGravity(Gravity.CENTER);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                btn.setBackgroundColor(0xffff5d37);
                btn.setTextColor(0xffffffff);
                btn.setTextSize(14f);
                btn.setLayoutParams(params);
                // Titles are parsed as HTML, so markup in the title shows as styled text.
                btn.setText(Html.fromHtml(title));
                // The index becomes the tag that onClick switches on.
                btn.setTag(index);
                btn.setOnClickListener(this);
                layoutAction.addView(btn);
                // index is compared without a null check, so every non-null item needs an index.
                if (index.equals("0")) {
                    TextView tvDesc = new TextView(this);
                    // Description views take weight 1 and are inserted at position 0, so they sit
                    // left of all buttons added so far and take a share of the spare width.
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    tvDesc.setLayoutParams(params);
                    tvDesc.setTextSize(12f);
                    tvDesc.setGravity(Gravity.CENTER_VERTICAL);
                    tvDesc.setPadding(DisplayUtil.dip2px(this, 8f), 0, DisplayUtil.dip2px(this, 8f), 0);
                    layoutAction.addView(tvDesc, 0);
                    tvDesc.setText(Html.fromHtml(desc));
                    bottomActionSegue0 = actionItem.getSegue();
                } else if (index.equals("1")) {
                    bottomActionSegue1 = actionItem.getSegue();
                    // Index 1 overrides the background with a fixed colour, the same one indexes 5
                    // and 6 fall back to.
                    btn.setBackgroundColor(0xff615F60);
                } else if (index.equals("2")) {
                    bottomActionSegue2 = actionItem.getSegue();
                } else if (index.equals("3")) {
                    bottomActionSegue3 = actionItem.getSegue();
                    // Weight 1 lets the index 3 button stretch into free width.
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    btn.setLayoutParams(params);
                } else if (index.equals("4")) {
                    TextView tvDesc = new TextView(this);
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    tvDesc.setLayoutParams(params);
                    tvDesc.setTextSize(12f);
                    tvDesc.setGravity(Gravity.CENTER_VERTICAL);
                    tvDesc.setPadding(DisplayUtil.dip2px(this, 8f), 0, DisplayUtil.dip2px(this, 8f), 0);
                    layoutAction.addView(tvDesc, 0);
                    tvDesc.setText(Html.fromHtml(desc));
                    bottomActionSegue4 = actionItem.getSegue();
                } else if (index.equals("5")) {
                    // Weight 3 gives this button three times the spare width of a weight-1 view;
                    // for example, beside one weight-1 description it gets 3/4 of the free width.
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 3f);
                    btn.setLayoutParams(params);
                    bottomActionSegue5 = actionItem.getSegue();
                    // The color entry must be a string Color.parseColor accepts, or it throws
                    // IllegalArgumentException; a missing entry falls back to #615F60.
                    HashMap<String, Object> linkInfo = bottomActionSegue5.getSegue().getLinkInfo();
                    String color = (String) linkInfo.get("color");
                    if (color != null) {
                        btn.setBackgroundColor(Color.parseColor(color));
                    } else {
                        btn.setBackgroundColor(Color.parseColor("#615F60"));
                    }
                } else if (index.equals("6")) {
                    bottomActionSegue6 = actionItem.getSegue();
                    HashMap<String, Object> linkInfo = bottomActionSegue6.getSegue().getLinkInfo();
                    String color = (String) linkInfo.get("color");
                    if (color != null) {
                        btn.setBackgroundColor(Color.parseColor(color));
                    } else {
                        btn.setBackgroundColor(Color.parseColor("#615F60"));
                    }
                    // Index 6 adds a description only when desc is non-empty.
                    if (!Util.isEmpty(desc)) {
                        TextView tvDesc = new TextView(this);
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                        tvDesc.setLayoutParams(params);
                        tvDesc.setTextSize(12f);
                        tvDesc.setGravity(Gravity.CENTER_VERTICAL);
                        tvDesc.setPadding(DisplayUtil.dip2px(this, 8f), 0, DisplayUtil.dip2px(this, 8f), 0);
                        layoutAction.addView(tvDesc, 0);
                        tvDesc.setText(Html.fromHtml(desc));
                    }
                }
            }
        }
    }

    @Override
    public void onHeaderRefresh() {
        // Resetting to page 1 and clearing first means the list is rebuilt from scratch.
        pageNum = 1;
        adpter.getmInfoLists().clear();
        getData();

    }

    @Override
    public void onFooterRefresh() {
        // pageNum is raised before the request, and the response appends its records.
        pageNum++;
        getData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PAY_REQUEST_CODE:
                // The pay screen signals success with PAY_SUCCESS_RESULT, not Activity.RESULT_OK.
                if (resultCode == IndianaPayActivity.PAY_SUCCESS_RESULT) {
                    // A paid order reloads page 1, so the records and buttons show the new state.
                    onHeaderRefresh();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-enables the dialog's confirm button and reloads page 1, including the
        // first showing after onCreate and the return from the pay screen.
        indGoodsDialog.setComfirBtnEnble(true);
        onHeaderRefresh();
    }
}
