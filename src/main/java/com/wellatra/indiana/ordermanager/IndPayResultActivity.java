/*
 * Shows the result screen after an order payment: it reads order and payment identifiers from the
 * launching Intent or from the segue's link info, asks the server for the payment detail, and
 * renders the reply as a status image and title, up to two header buttons, a stack of bottom
 * buttons and a detail list. startActivity packs the extras, onCreate unpacks them and calls
 * initView, which wires the views and sends requestPayDetail. The reply arrives in refreshUI,
 * which calls fillData and hands the derived state ("1", "2" or "3") to the adapter. Buttons keep
 * their Action as a view tag, and onClick uses it to navigate and report statistics with the same
 * state.
 */
package com.wellatra.indiana.ordermanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.PayDBDetailVo;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.database.GlobalSimpleDB;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.entities.OrderInfo;
import com.hs.yjseller.entities.OrderOtherInfo;
import com.wellatra.indiana.httpclient.IndianPageRestUsage;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.istatistics.UMEvent;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.PaySuccessAdapter;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.ShareUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.MoreDropDownView;
import com.wellatra.indiana.webview.Controller.WebViewNativeHelperController;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单后支付成功
 */
public class IndPayResultActivity extends BaseActivity implements View.OnClickListener {

    private final int RECOMMEND_GOODS_TASK_ID = 1001;   //获取推荐数据
    /**
     * Passed to getPayDetail and matched again in refreshUI, so the response is routed to fillData
     * by this id.
     */
    private final int PAY_DETAIL_TASK_ID = 1002;

    private TextView tv_go_home, tv_go_reocrd;
    private LinearLayout ll_share;
    private ImageView iv_pay_bg;
    private ListView lv_num;
    private TextView topLeft, topTitle;
    private View headerView, middleBtnLineView;

    /**
     * Extra keys shared by startActivity and onCreate; a key renamed in only one place leaves that
     * field null on the result screen.
     */
    private final static String EXTRA_CART_SHOP_ORDER_CLEAR_LIST_KEY = "cartShopOrderClearList";
    private final static String EXTRA_PAYMENT_NO_KEY = "paymentNo";
    private final static String EXTRA_ORDER_NO_KEY = "orderNo";
    private final static String EXTRA_SELL_SHOP_ID_KEY = "sellShopId";
    private final static String EXTRA_AID_ID_KEY = "aId";//活动ID
    private final static String EXTRA_PAYMENT_AMOUNT_KEY = "paymentAmount";//支付金额
    private final static String EXTRA_XIN_SHOU_ZHUAN_INFO_KEY = "earnResultResponse";
    private final static String EXTRA_PAY_TYPE_MODE_KEY = "payTypeMode";
    private final static String EXTRA_ORDER_OTHER_INFO_KEY = "orderOtherInfo";
    private final static String EXTRA_ORDER_ADDRESS_INFO_KEY = "orderAddressInfo";
    private final static String EXTRA_GOODS_ID_KEY = "goodsId";
    private final static String EXTRA_PERIODS_ID_KEY = "periodsId";

    protected String paymentNo;
    protected ArrayList<OrderInfo> cartShopOrdersClearList;
    protected String orderNo;
    protected String paymentAmount;
    protected String sellShopId;
    protected String aId;
    protected String goodsId;
    protected String periodsId;
    protected OrderOtherInfo orderOtherInfo;
    protected AddressInfo orderAddressInfo;
    /**
     * Stays DEFAULT unless initView finds segue link info, where the "payType" entry decides the
     * mode.
     */
    protected IndianaPayActivity.PayTypeMode payTypeMode = IndianaPayActivity.PayTypeMode.DEFAULT;

    private PaySuccessAdapter successAdapter;
    private MoreDropDownView moreDropDownView;
    /**
     * Result code used for the adapter and statistics: "1" for a "0" status title, "2" for any
     * other status title, "3" when the request fails; null until a reply with a status arrives.
     */
    private String state;

    /**
     * The list, address and other-info objects travel as Serializable extras, because onCreate
     * reads them back with getSerializableExtra and casts them.
     */
    public static void startActivity(Context context, String paymentAmount, ArrayList<OrderInfo> cartShopOrdersClearList, String paymentNo, String orderNo, String sellShopId,
                                     String aId, EarnResultResponse earnResultResponse, String goodsId, String periodsId, AddressInfo orderAddressInfo,
                                     OrderOtherInfo orderOtherInfo, IndianaPayActivity.PayTypeMode payTypeMode) {
        Intent intent = new Intent(context, IndPayResultActivity.class);
        intent.putExtra(EXTRA_PAYMENT_AMOUNT_KEY, paymentAmount);
        intent.putExtra(EXTRA_CART_SHOP_ORDER_CLEAR_LIST_KEY, cartShopOrdersClearList);
        intent.putExtra(EXTRA_PAYMENT_NO_KEY, paymentNo);
        intent.putExtra(EXTRA_ORDER_NO_KEY, orderNo);
        intent.putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId);
        intent.putExtra(EXTRA_AID_ID_KEY, aId);
        intent.putExtra(EXTRA_XIN_SHOU_ZHUAN_INFO_KEY, earnResultResponse);
        intent.putExtra(EXTRA_GOODS_ID_KEY, goodsId);
        intent.putExtra(EXTRA_ORDER_ADDRESS_INFO_KEY, orderAddressInfo);
        intent.putExtra(EXTRA_ORDER_OTHER_INFO_KEY, orderOtherInfo);
        intent.putExtra(EXTRA_PAY_TYPE_MODE_KEY, payTypeMode);
        intent.putExtra(EXTRA_PERIODS_ID_KEY, periodsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_indpay_success_indiana);
        Intent intent = getIntent();
        goodsId = intent.getStringExtra(EXTRA_GOODS_ID_KEY);
        periodsId = intent.getStringExtra(EXTRA_PERIODS_ID_KEY);
        this.orderNo = intent.getStringExtra(EXTRA_ORDER_NO_KEY);
        paymentNo = intent.getStringExtra(EXTRA_PAYMENT_NO_KEY);
        this.sellShopId = intent.getStringExtra(EXTRA_SELL_SHOP_ID_KEY);
        this.aId = intent.getStringExtra(EXTRA_AID_ID_KEY);
        this.paymentNo = intent.getStringExtra(EXTRA_PAYMENT_NO_KEY);
        // Unchecked cast of the serialized list; yields null when the caller passed no list.
        this.cartShopOrdersClearList = (ArrayList<OrderInfo>) intent.getSerializableExtra(EXTRA_CART_SHOP_ORDER_CLEAR_LIST_KEY) ;
        this.orderOtherInfo = (OrderOtherInfo) intent.getSerializableExtra(EXTRA_ORDER_OTHER_INFO_KEY);
        this.orderAddressInfo = (AddressInfo) intent.getSerializableExtra(EXTRA_ORDER_ADDRESS_INFO_KEY);
        this.paymentAmount = intent.getStringExtra(EXTRA_PAYMENT_AMOUNT_KEY);
        //支付结果页返回触发事件的界面
        GlobalSimpleDB.store(this, "payResultPageBack", true);

        // Must run after the extras are read, because initView may overwrite aId, paymentNo and
        // goodsId from the segue, and the request it sends uses paymentNo.
        initView();

    }



    public void initView() {
        // When the segue carries non-empty link info, its values take precedence over the Intent
        // extras read in onCreate.
        if (segue != null && segue.getLinkInfo() != null && segue.getLinkInfo().size() != 0) {
            aId = segue.getAid();
            Object payTypeObj = segue.getLinkInfo().get("payType");
            // Concatenating with "" turns any value into text, so a String "1", an Integer 1 ("1")
            // and a Double 1.0 ("1.0") all select YI_YUAN_DUO_BAO; a missing key gives "null" and
            // falls to DEFAULT.
            if ("1".equals(payTypeObj + "") || "1.0".equals(payTypeObj + ""))
            {
                payTypeMode = IndianaPayActivity.PayTypeMode.YI_YUAN_DUO_BAO;
            }else {
                payTypeMode = IndianaPayActivity.PayTypeMode.DEFAULT;
            }
            Object paymentNoObj = segue.getLinkInfo().get("paymentNo");
            // paymentNo from the Intent is kept when the link info has no "paymentNo" entry.
            if (null != paymentNoObj) {
                paymentNo = paymentNoObj.toString();
            }
            if (segue.getGoods() != null) {
                goodsId = segue.getGoods().getGoods_id();
            }
        }

        //统计
        IStatistics.getInstance(this).pageStatisticPaySuccess(orderNo, sellShopId, aId);
        //顶部View
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.btn_black_back);
        topLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // onClick finishes the activity when this back view is tapped.
        topLeft.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        //顶部布局
        headerView = getLayoutInflater().inflate(R.layout.adapter_pay_head_item, null);
        iv_pay_bg = (ImageView) headerView.findViewById(R.id.iv_pay_bg);
        tv_go_reocrd = (TextView) headerView.findViewById(R.id.tv_go_reocrd);
        tv_go_home = (TextView) headerView.findViewById(R.id.tv_go_home);
        middleBtnLineView = headerView.findViewById(R.id.middleBtnLineView);
        //查看记录 回到首页点击事件
        tv_go_home.setOnClickListener(this);
        tv_go_reocrd.setOnClickListener(this);
        //listview
        lv_num = (ListView) findViewById(R.id.lv_num);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreDropDownView.setVisibility(View.VISIBLE);
        topTitle.setText("支付成功");
        // Added before setAdapter, which older ListView versions require for header views.
        lv_num.addHeaderView(headerView);
        successAdapter = new PaySuccessAdapter(this);
        lv_num.setAdapter(successAdapter);

        //支付成功统计
        UMEvent.UMPaySuccess(this);

        // Sent last, so every view that fillData touches already exists when the reply reaches
        // refreshUI.
        requestPayDetail();
    }

    @Override
    public void refreshUI(int taskId, MSG mMSG) {
        super.refreshUI(taskId, mMSG);
        switch (taskId) {
            case PAY_DETAIL_TASK_ID:
                // On success the message object is expected to be a PayDBDetailVo; fillData
                // derives state from its status.
                if (mMSG.getIsSuccess()) {
                    PayDBDetailVo payDBDetailVo = (PayDBDetailVo) mMSG.getObj();
                    fillData(payDBDetailVo);
                } else {
                    // 请求失败
                    IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(
                            IndApplication.getInstance().getPageName(),
                            "pv", "view", aId, goodsId, sellShopId, "3");
                    // A failed request leaves the default image and title and records state "3"
                    // for the adapter and later click statistics.
                    state = "3";
                }
                // Runs for both branches, so the adapter always receives the state that this reply
                // produced, or the previous state if fillData found no status.
                successAdapter.setState(state);
                break;
        }
        // Dismissed for every task id, including ones the switch does not handle.
        dismissProgressDialog();
    }

    private void fillData(PayDBDetailVo payBDetailVo)
    {
        // With no status, state, image and title stay unchanged and only buttons and details are
        // filled.
        if (payBDetailVo.getStatus()!=null)
        {
            // Status title "0" counts as success: state "1", the server picture if present,
            // otherwise the bundled success icon.
            if ("0".equals(payBDetailVo.getStatus().getTitle()))
            {
                IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(
                        IndApplication.getInstance().getPageName(),
                        "pv", "view", aId, goodsId, sellShopId, "1");
                state = "1";
                if (!Util.isEmpty(payBDetailVo.getStatus().getPictureUrl()))
                {
                    ImageLoaderUtil.display(this, payBDetailVo.getStatus().getPictureUrl(), iv_pay_bg);
                } else
                {
                    iv_pay_bg.setImageResource(R.drawable.icon_yydb_pay_success);
                }
            }else if ("1".equals(payBDetailVo.getStatus().getTitle()))
            {
                IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(
                        IndApplication.getInstance().getPageName(),
                        "pv", "view", aId, goodsId, sellShopId, "2");
                // Title "1" is a failure but, unlike the catch-all branch below, may still show a
                // server-supplied picture.
                state = "2";
                topTitle.setText("夺宝失败");
                if (!Util.isEmpty(payBDetailVo.getStatus().getPictureUrl()))
                {
                    ImageLoaderUtil.display(this, payBDetailVo.getStatus().getPictureUrl(), iv_pay_bg);
                } else
                {
                    iv_pay_bg.setImageResource(R.drawable.icon_yydb_pay_failure);
                }
            }else {
                //支付失败统计
                IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(
                        IndApplication.getInstance().getPageName(),
                        "pv", "view", aId, goodsId, sellShopId, "2");
                // Any other title, including null, is treated as failure and always uses the
                // bundled failure icon, ignoring pictureUrl.
                state = "2";
                topTitle.setText("夺宝失败");
                iv_pay_bg.setImageResource(R.drawable.icon_yydb_pay_failure);
            }
        }

        List<Action> actionList = payBDetailVo.getActionList();
        if (actionList!=null)
        {
            //按钮
            for (int i = 0; i < actionList.size(); i++) {
                // Only the first two actions are used: index 0 fills the record button and hides
                // the home button and divider, index 1 brings both back; with one action only one
                // button shows, entries past the second are ignored.
                switch (i)
                {
                    case 0:
                        tv_go_reocrd.setVisibility(View.VISIBLE);
                        // The Action stored as tag is what onClick reads to navigate, so header
                        // buttons without a tag do nothing beyond super.onClick.
                        tv_go_reocrd.setTag(actionList.get(i));
                        tv_go_reocrd.setText(actionList.get(i).getTitle());
                        tv_go_home.setVisibility(View.GONE);
                        middleBtnLineView.setVisibility(View.GONE);
                        break;
                    case 1:
                        tv_go_home.setTag(actionList.get(i));
                        tv_go_home.setText(actionList.get(i).getTitle());
                        tv_go_home.setVisibility(View.VISIBLE);
                        middleBtnLineView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        //底部按钮
        int margin10 = DensityUtil.dp2px(this, 10.0F);

        // Cleared first so a repeated fillData rebuilds the bottom buttons instead of appending
        // duplicates.
        ll_share.removeAllViews();
        if (payBDetailVo.getBottomActionList()!= null) {

            List<Action> bottomActionList = payBDetailVo.getBottomActionList();
            for (int i = 0; i < bottomActionList.size(); i++) {
                Action bottomAction = bottomActionList.get(i);
                Button button = new Button(this);
                button.setBackgroundResource(R.drawable.bg_orange_round);
                button.setTextColor(Color.WHITE);
                // The dimension resource is already in pixels, so COMPLEX_UNIT_PX stops the size
                // from being scaled a second time.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp16));
                button.setGravity(Gravity.CENTER);
                button.setText(bottomAction.getTitle());
                GlobalPageSegue  globalPageSegue = bottomAction.getSegue();
                if (globalPageSegue != null && globalPageSegue.getSegue() != null && globalPageSegue.getSegue().getLinkInfo() != null) {
                    // The share map from the action's link info is turned into JSON and stored in
                    // the shared WebViewNativeHelperController, not on the button.
                    Object webViewShareMap = globalPageSegue.getSegue().getLinkInfo().get("webViewShareMap");
                    if (webViewShareMap != null) {
                        String mapStr = "";
                        try {
                            mapStr = new Gson().toJson(webViewShareMap);
                            if (!Util.isEmpty(mapStr)) {
                                WebViewNativeHelperController.INSTANCE.setShareMap(mapStr);
                            }
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Bottom buttons get no tag, so without a share map they have no click
                        // handling at all.
                        if (WebViewNativeHelperController.INSTANCE.getShareMap() != null) {
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Reads the controller's current share map at tap time rather
                                    // than the JSON built for this button.
                                    ShareUtil.directShare(IndPayResultActivity.this, WebViewNativeHelperController.INSTANCE.getShareMap());
                                    IStatistics.getInstance(IndPayResultActivity.this).pageStatistic(IndApplication.getInstance().getPageName(), "share", "tap");
                                }
                            });
                        }
                    }
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every button but the last gets a 10 dp bottom margin; with three buttons, the
                // first two are spaced and the last sits flush.
                if (i != bottomActionList.size()-1)
                {
                    layoutParams.bottomMargin = margin10;
                }
                button.setLayoutParams(layoutParams);
                ll_share.addView(button);
            }
        }
        //支付明细
        if (payBDetailVo.getDBDetailList() != null && payBDetailVo.getDBDetailList().size() >0)
        {
            // Rows are replaced only when the reply has details; a null or empty list keeps
            // whatever the adapter showed before.
            successAdapter.getmPayDetails().clear();
            successAdapter.getmPayDetails().addAll(payBDetailVo.getDBDetailList());
            successAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求支付详情
     */
    private void requestPayDetail()
    {
        // The reply comes back through refreshUI under PAY_DETAIL_TASK_ID; getIdentification comes
        // from BaseActivity.
        IndianPageRestUsage.getPayDetail(this, PAY_DETAIL_TASK_ID, getIdentification(), paymentNo);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then this method acts on the back view or on
        // tagged header buttons.
        super.onClick(view);
        if (view.getId() == R.id.common_toplayout_left) {
            this.finish();
        }
        else if (view.getTag() != null && view.getTag() instanceof Action) {
            WebViewNativeMethodController c = new WebViewNativeMethodController(this, null);
            GlobalPageSegue  pageSegue = ((Action)view.getTag()).getSegue();
            c.segueAppSpecifiedPages(pageSegue);
            // Statistics are sent only when link info exists; String.valueOf gives "null" for a
            // missing "elementid", and state is whatever the last reply set.
            if (pageSegue != null && pageSegue.getSegue() != null && pageSegue.getSegue().getLinkInfo() != null) {
                IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(
                        IndApplication.getInstance().getPageName(),
                        String.valueOf(pageSegue.getSegue().getLinkInfo().get("elementid")), "view", aId, goodsId, sellShopId, state);
            }
        }
    }

}
