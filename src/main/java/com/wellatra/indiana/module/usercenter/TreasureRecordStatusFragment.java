/*
 * Shows one tab of the user's treasure records as a paged list and lets the user buy into a goods
 * period from a row. Records are requested under task id 202 with the GetDBRecordRequest passed in
 * through newInstance. Header refresh clears the list and reloads page 1, footer refresh asks for
 * the next page, and replies are appended. Tapping a row stores goods, shop and period ids in
 * fields that the join-number and order requests send. A purchase first fetches the open count
 * again, orders the smaller of that count and the chosen quantity, and opens the payment screen on
 * success.
 */
package com.wellatra.indiana.module.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.GetDBRecordRequest;
import com.wellatra.library.net.bean.model.GetDBRecordResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.CommitOrderAdapterRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.CommitOrderAdapterResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.JoinNumRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.JoinNumResponse;
import com.wellatra.indiana.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.IndianPageRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.DbRecordAdapter;
import com.wellatra.indiana.module.adapter.viewholder.DividerLinearItemDecoration;
import com.wellatra.indiana.ordermanager.IndianaPayActivity;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.IndGoodsDialog;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.io.Serializable;

/**
 *
 * 探宝记录界面
 *
 */
public class TreasureRecordStatusFragment extends BaseFragment implements ExRecyclerView.OnRefreshListener {

    /**
     * Bundle key shared by newInstance, which writes the request, and initView, which reads it.
     */
    private static final String EXTRA_RECORD_INFO_KEY = "data";
    private View rootView;
    private IndGoodsDialog indGoodsDialog;
    private ExRecyclerView recyclerView;
    private DbRecordAdapter mDbRecordAdapter;
    private RelativeLayout rl_empty;
    private TextView tv_res;
    private ImageView iv_res;
    private GetDBRecordRequest mGetDBRecordRequest;
    //--------------------可参加夺宝数-------------------------
    private static final int REQ_ID_COMMIT_ORDER = 1;
    /**
     * Both join-number lookups use the same request; the id picks the reply path in refreshUI.
     * With 2 the reply only fills and shows the dialog, and with 3 it refreshes the dialog data
     * and then places the order.
     */
    private static final int REQ_ID_JOINNUM = 2;   //用于获取可参加点击数
    private final int REQ_ID_COMMIT_JOINNUM = 3;

    /**
     * Request code under which the payment screen is opened after a successful order.
     */
    private final int PAY_REQUEST_CODE = 101;

    /**
     * Stays -1 until a row is tapped, which parses the row's pid into it.
     */
    private long periodsId = -1;
    private String goodsId;
    private String shopId = "";
    private String shopType = "1";
    /**
     * Quantity chosen in the dialog; the REQ_ID_COMMIT_JOINNUM branch of refreshUI reads it to
     * size the order.
     */
    public int selQuantity=0;   //这次中奖铁选中了多少，再点击时用来重新请求接口，看其可点击数能否满足选中些数据
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so it is built only once per fragment
        // instance.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_recordstatus_layout_indiana, container, false);
        // A reused view may still be attached to the previous container; it is detached so it can
        // be returned and attached again without an IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        initView();
        return rootView;
    }

    private void initView() {
        // This is non-null only on a repeat call that finds the same RecyclerView again, and the
        // check keeps the divider decoration from being added twice.
        boolean decorated = recyclerView != null;
        recyclerView = (ExRecyclerView) rootView.findViewById(R.id.recyclerView);
        rl_empty = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        tv_res = (TextView) rl_empty.findViewById(R.id.tv_res);
        tv_res.setTextSize(14);
        iv_res = (ImageView) rl_empty.findViewById(R.id.iv_res);
        tv_res.setTextColor(Color.parseColor("#999999"));
        iv_res.setBackgroundResource(R.drawable.icon_treasure_record);
        // Both the list and the empty layout start hidden; the first 202 reply decides which one
        // to show.
        rl_empty.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        if (!decorated) {
            recyclerView.addItemDecoration(new DividerLinearItemDecoration(getActivity(),
                    R.color.grey34, Util.dpToPx(getResources(), 8), StaggeredGridLayoutManager.VERTICAL));
        }
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHeaderView(R.layout.uicomponent_header_view_indiana);
        recyclerView.setFooterView(R.layout.uicomponent_footer_view_indiana);
        recyclerView.setOnRefreshListener(this);
        // A new adapter with an empty list is created on each view creation, and rows are loaded
        // again through onResume.
        mDbRecordAdapter = new DbRecordAdapter(this);
        recyclerView.setAdapter(mDbRecordAdapter);

        // Without a GetDBRecordRequest under the key, mGetDBRecordRequest stays null and
        // requestRecords sends nothing.
        Serializable ser = getArguments().getSerializable(EXTRA_RECORD_INFO_KEY);
        if (ser != null && ser instanceof GetDBRecordRequest) {
            mGetDBRecordRequest = (GetDBRecordRequest) ser;
        }

        indGoodsDialog = new IndGoodsDialog(getActivity());
        indGoodsDialog.setOnDialogClickListener(new IndGoodsDialog.OnDialogClickListener() {
            @Override
            public void onCommitOrder(int quantity) {
                //进行支付订单
                reloadJoinNumAndCommitOrder();
                // The chosen quantity is kept for the REQ_ID_COMMIT_JOINNUM branch of refreshUI,
                // which caps the order with it.
                selQuantity=quantity;
            }

            @Override
            public void onSelectJoinNum() {
                //获取参与数据
                selectJoinNum();
            }

            @Override
            public void onDialogCancel() {

            }
        });

        mDbRecordAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's tag is its GoodsInfo. The ids sit two segue levels deep, and shopType
                // is read from the link info map.
                GoodsInfo info = (GoodsInfo) v.getTag();
                goodsId = info.getSegue().getSegue().getGoods_id();
                shopType = (String) info.getSegue().getSegue().getLinkInfo().get("shopType");
                shopId = info.getSegue().getSegue().getShop_id();
                // pid is parsed to a long; a non-numeric value throws NumberFormatException.
                periodsId=Long.parseLong(info.getSegue().getSegue().getPid());
                // The ids stored above are what the dialog's later callbacks send through
                // selectJoinNum and reloadJoinNumAndCommitOrder.
                indGoodsDialog.loadData();
            }
        });
    }

    public void commitOrder(int quantity) {
        CommitOrderAdapterRequest obj = new CommitOrderAdapterRequest();
        CommitOrderAdapterRequest.Goods goods = new CommitOrderAdapterRequest.Goods();
        // The goods object is added before its fields are set; the list holds the same reference,
        // so the values still reach the request.
        obj.goodsList.add(goods);
        goods.goodsId = goodsId;
        goods.quantity = quantity;
        goods.shopType = shopType;
        goods.periodsId = periodsId;

        // A missing user or an unparsable wid falls back to buyer id 0 instead of stopping the
        // order.
        try {
            obj.buyerWId = Long.parseLong(GlobalHolder.getHolder().getUser().wid);
        } catch (Exception e) {
            obj.buyerWId = 0;
        }
        IndianPageRestUsage.commitOrder(getActivity(), REQ_ID_COMMIT_ORDER, getIdentification(), obj);
    }

    public void selectJoinNum() {
        JoinNumRequest obj = new JoinNumRequest();
        obj.setPeriodsId(periodsId);
        obj.setShopType(shopType);
        obj.setGoodsId(goodsId);
        // Plain lookup: the reply only fills and shows the dialog.
        IndianPageRestUsage.selectJoinNum(getActivity(), REQ_ID_JOINNUM, getIdentification(), obj);
    }

    public void reloadJoinNumAndCommitOrder() {
        JoinNumRequest obj = new JoinNumRequest();
        obj.setPeriodsId(periodsId);
        obj.setShopType(shopType);
        obj.setGoodsId(goodsId);
        // Sends the same request as selectJoinNum under REQ_ID_COMMIT_JOINNUM, so the reply goes
        // on to place the order.
        IndianPageRestUsage.selectJoinNum(getActivity(), REQ_ID_COMMIT_JOINNUM, getIdentification(), obj);
    }

    private void requestRecords() {
        if (mGetDBRecordRequest != null) {
            // The shared request object is updated in place with the current page before each
            // call.
            mGetDBRecordRequest.setPage(pageNum);
            IndianPageRestUsage.robTreasureRecord(getActivity(), 202, getIdentification(), mGetDBRecordRequest);
        }
    }

    @Override
    public void onHeaderRefresh() {
        // Resets to page 1 and empties the adapter first, so the page-1 reply is appended onto an
        // empty list.
        pageNum = 1;
        mDbRecordAdapter.getmList().clear();
        mDbRecordAdapter.notifyDataSetChanged();
        requestRecords();
    }

    @Override
    public void onFooterRefresh() {
        // Advances the page before sending; the reply is appended to the rows already shown.
        pageNum++;
        requestRecords();
    }

    /**
     * 刷新ui
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case REQ_ID_COMMIT_ORDER:
                if (msg.getIsSuccess()) {
                    // Only the first order number in the reply is passed on, together with the
                    // payment number and amount turned into strings, to the payment screen opened
                    // under PAY_REQUEST_CODE.
                    CommitOrderAdapterResponse orderResponse = (CommitOrderAdapterResponse) msg.getObj();
                    // 跳支付界面
                    IndianaPayActivity.startActivityIndiana(getActivity(), PAY_REQUEST_CODE, orderResponse.paymentNo + "",
                            orderResponse.amount + "", orderResponse.orderNos.get(0) + "",
                            shopId, goodsId, periodsId + "",orderResponse.isSupportBank);
                } else {
                    // On failure the dialog data is loaded again and the server message is shown.
                    indGoodsDialog.loadData();
                    ToastUtil.showCenter(getActivity(), msg.getMsg());
                }
                break;
            case REQ_ID_JOINNUM:
                if (msg.getIsSuccess()) {
                    // The dialog is shown before its data is set. The lookup path passes true to
                    // setData, and the commit path passes false.
                    indGoodsDialog.show();
                    JoinNumResponse orderResponse = (JoinNumResponse) msg.getObj();
                    indGoodsDialog.setData(orderResponse, true);
                } else {
                    ToastUtil.showCenter(getActivity(), msg.getMsg());
                }
                break;
            case REQ_ID_COMMIT_JOINNUM:
                //获取最新的剩余夺宝数
                if (msg.getIsSuccess()) {
                    JoinNumResponse orderResponse = (JoinNumResponse) msg.getObj();
                    indGoodsDialog.setData(orderResponse, false);
                    // restNum is read from the dialog after setData has been given the fresh
                    // reply, and the order takes the smaller of it and selQuantity. For example, 5
                    // chosen with 3 left orders 3, while 2 chosen with 3 left orders 2.
                    int restNum=indGoodsDialog.restNum;
                    if(selQuantity>restNum){ //当剩余可夺宝数不足时，以剩余可点击的金额进行下单请求
                        commitOrder(restNum);
                    }else {
                        commitOrder(selQuantity);
                    }
                } else {
                    // On failure the confirm button is enabled again so the user can retry.
                    indGoodsDialog.setComfirBtnEnble(true);
                    ToastUtil.showCenter(getActivity(), msg.getMsg());
                }
                break;
            case 202:
                if (msg.getObj() != null && msg.getObj() instanceof GetDBRecordResponse) {
                    GetDBRecordResponse response = (GetDBRecordResponse) msg.getObj();
                    // A page shorter than 20 rows is treated as the last one, while a full page of
                    // 20 keeps footer loading open. A reply whose list is null takes the else
                    // branch.
                    if (response != null && response.getGetDBRecordList() != null && response.getGetDBRecordList().size() < 20) {
                        recyclerView.onLoadNoMoreComplete();
                    } else {
                        recyclerView.onRefreshComplete();
                    }
                    if (response.getGetDBRecordList() != null) {
                        mDbRecordAdapter.getmList().addAll(response.getGetDBRecordList());
                    }
                    mDbRecordAdapter.notifyDataSetChanged();
                    /** 重新刷新页面*/
                    if (mDbRecordAdapter.getmList().size() == 0) {
                        recyclerView.setVisibility(View.INVISIBLE);
                        rl_empty.setVisibility(View.VISIBLE);
                        // findType is the tab index set by the activity. Only 0, 1 and 2 have a
                        // text, and any other value leaves tv_res as it was.
                        switch (mGetDBRecordRequest.getFindType()) {
                            case 0:
                                tv_res.setText(getString(R.string.indtreasure_record_all));
                                break;
                            case 1:
                                tv_res.setText(getString(R.string.indtreasure_record_ing));
                                break;
                            case 2:
                                tv_res.setText(getString(R.string.indtreasure_record_jx));
                                break;
                        }
                    } else {
                        if (!recyclerView.isShown()) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        rl_empty.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A reply that is not a GetDBRecordResponse only ends the refresh and leaves
                    // the rows and visibility unchanged.
                    recyclerView.onRefreshComplete();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Packs the request into the arguments bundle, which the system keeps when it recreates the
     * fragment; initView reads it back.
     */
    public static TreasureRecordStatusFragment newInstance(GetDBRecordRequest request) {
        TreasureRecordStatusFragment treasureRecordStatusFragment = new TreasureRecordStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_RECORD_INFO_KEY, request);
        treasureRecordStatusFragment.setArguments(bundle);
        return treasureRecordStatusFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the return from the payment screen, reloads page 1 from scratch
        // and enables the dialog's confirm button again.
        onHeaderRefresh();
        indGoodsDialog.setComfirBtnEnble(true);
    }
}
