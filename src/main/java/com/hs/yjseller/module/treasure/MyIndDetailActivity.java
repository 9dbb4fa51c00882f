/*
 * Shows the detail page for one period and lets the user buy a share of it from a dialog, then
 * pay. The page reloads its first page on every resume and after a successful payment. A
 * first-page reply sets the goods, shop and shop type values and rebuilds the bottom bar, whose
 * buttons are tagged with their index. Clicking a button runs the action stored for that index.
 * The buy dialog's commit first asks the server for the current join numbers, caps the chosen
 * quantity at the remaining amount, then commits the order and opens PayActivity.
 */
package com.hs.yjseller.module.treasure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.IndianPageRestUsage;
import com.hs.yjseller.module.treasure.adapter.DbDetailAdpter;
import com.hs.yjseller.ordermanager.buys.PayActivity;
import com.hs.yjseller.utils.DisplayUtil;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.IndGoodsDialog;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.hs.yjseller.webview.Controller.WebViewNativeHelperController;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.DBDetailResponse;
import com.wellatra.library.net.bean.model.GetDBDetailRequest;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.CommitOrderAdapterRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.CommitOrderAdapterResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.JoinNumRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.JoinNumResponse;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_treasure_content_layout)
public class MyIndDetailActivity extends BaseActivity implements ExRecyclerView.OnRefreshListener,View.OnClickListener {

    /**
     * Task ids passed to IndianPageRestUsage; refreshUI switches on them to tell the replies
     * apart. REQ_ID_JOINNUM and REQ_ID_COMMIT_JOINNUM send the same request but are handled
     * differently.
     */
    private final static int LOAD_DETAIL_DATA = 0;
    private static final int REQ_ID_COMMIT_ORDER = 1;
    private static final int REQ_ID_JOINNUM = 2;
    private final int REQ_ID_COMMIT_JOINNUM = 3;
    /**
     * Each of these fields is set by initBottomButton from the action item whose index equals its
     * suffix, and read by onClick for the button with that tag. They are only assigned, never
     * reset, so one can keep a value from an earlier first-page reply.
     */
    private GlobalPageSegue bottomActionSegue0;
    private GlobalPageSegue bottomActionSegue1;
    private GlobalPageSegue bottomActionSegue2;
    private GlobalPageSegue bottomActionSegue3;
    private GlobalPageSegue bottomActionSegue4;
    private GlobalPageSegue bottomActionSegue5;
    private GlobalPageSegue bottomActionSegue6;
    /**
     * Matched in onActivityResult; only PayActivity.PAY_SUCCESS_RESULT reloads the first page.
     */
    private final int PAY_REQUEST_CODE = 101;
    private IndGoodsDialog indGoodsDialog;

    @ViewById(R.id.layoutAction)
    LinearLayout layoutAction;

    @ViewById(R.id.moreDropDownView)
    MoreDropDownView moreDropDownView;
    @ViewById(R.id.recyclerView)
    ExRecyclerView recyclerView;
    /**
     * Stays -1 until initUI parses it from the segue's pid; it is sent with every request on this
     * page.
     */
    private long periodsId = -1;
    private String shopId = "";
    private String goodsId;
    /**
     * Defaults to "1" until a first-page reply replaces it with the link info's "shopType" value,
     * which may be null.
     */
    private String shopType = "1";
    /**
     * Quantity chosen in the dialog; it is read when the REQ_ID_COMMIT_JOINNUM reply reaches
     * refreshUI.
     */
    public int selQuantity = 0;
    private DbDetailAdpter adpter;

    public MyIndDetailActivity(){
    }

    public static void startActivity(Context context,Long pid){
        // Puts the period id into the launch intent under the key "flag".
        MyIndDetailActivity_.intent(context).extra("flag",pid).start();
    }

    @Override
    public void initUI() {
        super.initUI();
        getIntent();
        topTitle.setText(getString(R.string.rob_detail));
        topLeft.setVisibility(View.VISIBLE);
        moreDropDownView.setVisibility(View.VISIBLE);
        topLeft.setVisibility(View.VISIBLE);
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        topLeft.setPadding(20, 0, 0, 0);
        // Long.parseLong throws NumberFormatException if the pid is null or not numeric.
        if(segue != null){
            periodsId = Long.parseLong(segue.getPid());
        }else{
            ToastUtil.showCenter(MyIndDetailActivity.this,"参数有误");
            finish();
        }

        // The list is not loaded here; the first request is sent from onResume through
        // onHeaderRefresh.
        adpter = new DbDetailAdpter(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHeaderView(R.layout.uicomponent_header_view);
        recyclerView.setFooterView(R.layout.uicomponent_footer_view);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setAdapter(adpter);
        indGoodsDialog = new IndGoodsDialog(this);
        indGoodsDialog.setOnDialogClickListener(new IndGoodsDialog.OnDialogClickListener() {
            @Override
            public void onCommitOrder(int num) {
                reloadJoinNumAndCommitOrder();
                selQuantity = num;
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

    /**
     * pageNum belongs to the base activity. onHeaderRefresh sets it to 1 and onFooterRefresh
     * increments it before calling this, so it picks which page comes back. user.wid must be
     * numeric or parseLong throws.
     */
    private void getData(){
        GetDBDetailRequest obj = new GetDBDetailRequest();
        obj.setWid(Long.parseLong(user.wid));
        obj.setPeriodsId(periodsId);
        obj.setPage(pageNum);
        IndianPageRestUsage.robTreasureDetail(this, LOAD_DETAIL_DATA, getIdentification(), obj);
    }

    /**
     * Orders a single goods entry for the current period, using the goodsId and shopType taken
     * from the first-page reply. If user.wid does not parse, the buyer id falls back to 0.
     */
    public void commitOrder(int quantity){
        CommitOrderAdapterRequest obj  = new CommitOrderAdapterRequest();
        CommitOrderAdapterRequest.Goods goods = new CommitOrderAdapterRequest.Goods();
        obj.goodsList.add(goods);
        goods.goodsId = goodsId;
        goods.quantity = quantity;
        goods.shopType = shopType;
        goods.periodsId = periodsId;
        try {
            obj.buyerWId = Long.parseLong(user.wid);
        } catch (Exception e) {
            obj.buyerWId = 0L;
        }
        IndianPageRestUsage.commitOrder(this, REQ_ID_COMMIT_ORDER, getIdentification(), obj);
    }

    /**
     * Fills and shows the dialog; the reply is handled as REQ_ID_JOINNUM.
     */
    public void selectJoinNum(){
        JoinNumRequest obj = new JoinNumRequest();
        obj.setPeriodsId(periodsId);
        obj.setShopType(shopType);
        obj.setGoodsId(goodsId);
        IndianPageRestUsage.selectJoinNum(this, REQ_ID_JOINNUM, getIdentification(), obj);
    }

    /**
     * Sends the same request as selectJoinNum, but under REQ_ID_COMMIT_JOINNUM, so refreshUI
     * commits the order instead of showing the dialog.
     */
    public void reloadJoinNumAndCommitOrder(){
        JoinNumRequest obj = new JoinNumRequest();
        obj.setPeriodsId(periodsId);
        obj.setShopType(shopType);
        obj.setGoodsId(goodsId);
        IndianPageRestUsage.selectJoinNum(this, REQ_ID_COMMIT_JOINNUM, getIdentification(), obj);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tags are the action items' index strings set in initBottomButton, so "0" to "6" map to
        // the action kinds built there.
        String tag = (String) v.getTag();
        switch (tag) {
            case "0":
                if (bottomActionSegue0 != null) {
                    WebViewNativeMethodController control = new WebViewNativeMethodController(this,null);
                    control.segueAppSpecifiedPages(bottomActionSegue0);
                }
                break;
            case "1":
                if (bottomActionSegue1 != null) {
                    WebViewNativeMethodController control = new WebViewNativeMethodController(this,null);
                    control.segueAppSpecifiedPages(bottomActionSegue1);
                }
                break;
            case "2":
                if (bottomActionSegue2 != null) {
                    WebViewNativeMethodController control = new WebViewNativeMethodController(this,null);
                    control.segueAppSpecifiedPages(bottomActionSegue2);
                }
                break;
            case "3":
                // Index "3" does not use its stored segue; it reloads the buy dialog's data.
                indGoodsDialog.loadData();
                break;
            case "4":
                if(bottomActionSegue4!=null){
                    WebViewNativeMethodController control = new WebViewNativeMethodController(this,null);
                    control.segueAppSpecifiedPages(bottomActionSegue4);
                }
                break;
            case "5":
                // The "webViewShareMap" entry of the segue's link info is serialized to JSON and
                // stored on the shared helper. directShare then reads it back, so setShareMap must
                // run first.
                Object webViewShareMap = bottomActionSegue5.getSegue().getLinkInfo().get("webViewShareMap");
                WebViewNativeHelperController.INSTANCE.setShareMap(new Gson().toJson(webViewShareMap));
                ShareUtil.directShare(MyIndDetailActivity.this, WebViewNativeHelperController.INSTANCE.getShareMap());
                break;
            case "6":
                Object webViewShareMap6 = bottomActionSegue6.getSegue().getLinkInfo().get("webViewShareMap");
                WebViewNativeHelperController.INSTANCE.setShareMap(new Gson().toJson(webViewShareMap6));
                ShareUtil.directShare(MyIndDetailActivity.this,WebViewNativeHelperController.INSTANCE.getShareMap());
                break;
        }
    }

    @Click(R.id.common_toplayout_left)
    void common_toplayout_left() {
        finish();
    }


    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case LOAD_DETAIL_DATA:
                // Both loading indicators are stopped before the success check, so a failed
                // request also ends the refresh or load-more spinner.
                recyclerView.onLoadNoMoreComplete();
                recyclerView.onRefreshComplete();
                if (msg.getIsSuccess()) {
                    DBDetailResponse req = (DBDetailResponse) msg.getObj();
                    final PictureInfo pictureInfo = req.getPictureInfo();
                    //初始化值类
                    if(pageNum == 1 && pictureInfo != null){
                        goodsId = pictureInfo.getSegue().getSegue().getGoods_id();
                        shopType = (String) pictureInfo.getSegue().getSegue().getLinkInfo().get("shopType");
                        shopId = pictureInfo.getSegue().getSegue().getShop_id();
                        // The adapter gets the elapsed-realtime clock taken when page 1 arrives.
                        long currentTime = SystemClock.elapsedRealtime();
                        adpter.setCurTime(currentTime);
                    }
                    // The bottom bar is rebuilt only from a first-page reply. If pictureInfo is
                    // missing, a null subtitle is passed.
                    if(pageNum == 1) {
                        List<GoodsInfo> actionItemList = req.getActionItemList();
                        initBottomButton(actionItemList,pictureInfo != null ? pictureInfo.getSubtitle() : null);
                    }
                    if(pageNum == 1) {
                        adpter.getmInfoLists().clear();
                        PictureInfo desc = req.getDesc();
                        adpter.setDescInfo(desc);
                        adpter.setBannerData(pictureInfo);
                    }
                    // Records are appended. The list is cleared for every first-page reply, so the
                    // first page starts from empty.
                    List<DBDetailResponse.GetDBNumRecord> infoLists = req.getDbNumRecordList();
                    adpter.getmInfoLists().addAll(infoLists);
                    adpter.notifyDataSetChanged();
                } else {
                    ToastUtil.showCenterForServer(MyIndDetailActivity.this, msg);
                }
                break;
            case REQ_ID_COMMIT_ORDER:
                if (msg.getIsSuccess()) {
                    CommitOrderAdapterResponse orderResponse = (CommitOrderAdapterResponse) msg.getObj();
                    // Amount, payment number and ids are turned into strings with + "". Only the
                    // first order number of orderNos is passed. PayActivity reports back to
                    // onActivityResult under PAY_REQUEST_CODE.
                    PayActivity.startActivityIndiana(this, PAY_REQUEST_CODE, orderResponse.paymentNo + "", orderResponse.amount + "", orderResponse.orderNos.get(0) + "", shopId, goodsId, periodsId + "", orderResponse.isSupportBank);
                    if (indGoodsDialog != null) {
                        indGoodsDialog.dismiss();
                    }
                } else {
                    // On failure the dialog data is reloaded, so it shows fresh numbers before the
                    // user retries.
                    indGoodsDialog.loadData();
                    ToastUtil.showCenterForServer(MyIndDetailActivity.this, msg);
                }
                break;
            case REQ_ID_JOINNUM:
                if (msg.getIsSuccess()) {
                    indGoodsDialog.show();
                    JoinNumResponse orderResponse = (JoinNumResponse) msg.getObj();
                    // The true flag is passed only on this path, which opens the dialog. The
                    // commit path passes false.
                    indGoodsDialog.setData(orderResponse, true);
                } else {
                    ToastUtil.showCenterForServer(MyIndDetailActivity.this, msg);
                }
                break;
            case REQ_ID_COMMIT_JOINNUM:
                if (msg.getIsSuccess()) {
                    JoinNumResponse orderResponse = (JoinNumResponse) msg.getObj();
                    indGoodsDialog.setData(orderResponse, false);
                    // The quantity is capped by the remaining amount from the fresh reply. For
                    // example, if the user chose 10 and restNum is 6, commitOrder(6) is sent. If
                    // this reply fails, nothing is shown and no order is sent.
                    int restNum = indGoodsDialog.restNum;
                    if(selQuantity>restNum){
                        commitOrder(restNum);
                    }else {
                        commitOrder(selQuantity);
                    }
                }
                break;
        }
    }

    /**
     * The bar is hidden and emptied first. It becomes visible only if the list has at least one
     * item, so an empty list leaves it hidden.
     */
    private void initBottomButton(List<GoodsInfo> actionItemList,String subTitle) {
        layoutAction.setVisibility(View.GONE);
        layoutAction.removeAllViews();
        for (int i = 0; i < actionItemList.size(); i++) {
            GoodsInfo actionItem = actionItemList.get(i);
            layoutAction.setVisibility(View.VISIBLE);
            if (actionItem != null) {
                String index = actionItem.getIndex();
                String title = actionItem.getTitle();
                String desc = actionItem.getSubtitle();
                // Each non-null item gets one button tagged with its index. Its defaults are an
                // orange-red background, white 14sp text and wrap-content width. The index
                // branches below change the weight or color and may add a description view.
                Button btn = new Button(this);
                btn.setPadding(DisplayUtil.dip2px(this, 10), 0, DisplayUtil.dip2px(this, 10), 0);
                btn.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                btn.setBackgroundColor(0xFFFF5D37);
                btn.setTextColor(Color.WHITE);
                btn.setTextSize(14);
                btn.setLayoutParams(params);
                // Titles and descriptions are parsed as HTML, so markup from the server is
                // rendered.
                btn.setText(Html.fromHtml(title));
                btn.setTag(index);
                btn.setOnClickListener(this);
                layoutAction.addView(btn);

                // Index "0" and index "4" add a description TextView with weight 1 at position 0,
                // so it sits left of every view added so far. A later description inserted at 0
                // goes further left.
                if (index.equals("0")) {
                    TextView tvDesc = new TextView(this);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    tvDesc.setLayoutParams(params2);
                    tvDesc.setTextSize(12);
                    tvDesc.setGravity(Gravity.CENTER_VERTICAL);
                    tvDesc.setPadding(DisplayUtil.dip2px(this, 8), 0, DisplayUtil.dip2px(this, 8), 0);
                    layoutAction.addView(tvDesc, 0);
                    tvDesc.setText(Html.fromHtml(desc));
                    bottomActionSegue0 = actionItem.getSegue();
                } else if (index.equals("1")) {
                    bottomActionSegue1 = actionItem.getSegue();
                    btn.setBackgroundColor(0xFF615F60);
                } else if (index.equals("2")) {
                    bottomActionSegue2 = actionItem.getSegue();
                } else if (index.equals("3")) {
                    bottomActionSegue3 = actionItem.getSegue();
                    // With weight 1 and wrap-content width, this button takes a share of the
                    // leftover row width instead of fitting its text.
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    btn.setLayoutParams(params3);
                } else if (index.equals("4")) {
                    TextView tvDesc = new TextView(this);
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    tvDesc.setLayoutParams(params3);
                    tvDesc.setTextSize(12);
                    tvDesc.setGravity(Gravity.CENTER_VERTICAL);
                    tvDesc.setPadding(DisplayUtil.dip2px(this, 8), 0, DisplayUtil.dip2px(this, 8), 0);
                    layoutAction.addView(tvDesc, 0);
                    tvDesc.setText(Html.fromHtml(desc));

                    bottomActionSegue4 = actionItem.getSegue();
                } else if (index.equals("5")) {
                    // Weight 3 gives this button three times the leftover width of a weight-1
                    // view. Color.parseColor throws IllegalArgumentException if the "color" value
                    // is not a valid color string.
                    LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 3);
                    btn.setLayoutParams(params5);
                    bottomActionSegue5 = actionItem.getSegue();
                    HashMap<String, Object> o = bottomActionSegue5.getSegue().getLinkInfo();
                    String color = (String) o.get("color");
                    if (color != null) {
                        btn.setBackgroundColor(Color.parseColor(color));
                    } else {
                        btn.setBackgroundColor(Color.parseColor("#615F60"));
                    }
                } else if (index.equals("6")) {
                    bottomActionSegue6 = actionItem.getSegue();
                    HashMap<String, Object> o = bottomActionSegue6.getSegue().getLinkInfo();
                    String color = (String) o.get("color");
                    if (color != null) {
                        btn.setBackgroundColor(Color.parseColor(color));
                    } else {
                        btn.setBackgroundColor(Color.parseColor("#615F60"));
                    }
                    // Unlike indexes "0" and "4", index "6" adds its description only when the
                    // subtitle is not empty.
                    if (!Util.isEmpty(desc)) {
                        TextView tvDesc = new TextView(this);
                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        tvDesc.setLayoutParams(params3);
                        tvDesc.setTextSize(12);
                        tvDesc.setGravity(Gravity.CENTER_VERTICAL);
                        tvDesc.setPadding(DisplayUtil.dip2px(this, 8), 0, DisplayUtil.dip2px(this, 8), 0);
                        layoutAction.addView(tvDesc, 0);
                        tvDesc.setText(Html.fromHtml(desc));
                    }
                }
            }
        }
    }

    @Override
    public void onHeaderRefresh() {
        // The list is cleared here as well as in the first-page reply. A second page-1 reply, for
        // example from onActivityResult followed by onResume, therefore does not duplicate
        // records.
        pageNum = 1;
        adpter.getmInfoLists().clear();
        getData();
    }

    @Override
    public void onFooterRefresh() {
        // pageNum is incremented before the request. A failed page is not stepped back, so the
        // next load-more asks for the page after it.
        pageNum += 1;
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PAY_REQUEST_CODE:
                // Other result codes leave the list as it is; onResume still reloads it.
                if(resultCode == PayActivity.PAY_SUCCESS_RESULT){
                    onHeaderRefresh();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, including the first display, so the page always shows
        // the server's current state.
        onHeaderRefresh();
    }
}
