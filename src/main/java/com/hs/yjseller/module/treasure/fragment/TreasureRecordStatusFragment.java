/*
 * Shows one paged list of treasure records for the GetDBRecordRequest passed in the arguments, and
 * lets the user buy more of a listed item. Tapping a row stores that item's goods, shop, shop type
 * and period ids in fields that the join-count and order requests read later. Every network reply
 * comes back through refreshUI and is routed by its request id. Confirming a quantity re-queries
 * the join count, caps the quantity at the remaining count, commits the order and then opens
 * payment. Each onResume reloads the list from page one.
 */
package com.hs.yjseller.module.treasure.fragment;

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

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.IndianPageRestUsage;
import com.hs.yjseller.module.treasure.adapter.DbRecordAdapter;
import com.hs.yjseller.ordermanager.buys.PayActivity;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.view.IndGoodsDialog;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.wellatra.library.net.bean.model.GetDBRecordRequest;
import com.wellatra.library.net.bean.model.GetDBRecordResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.CommitOrderAdapterRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.CommitOrderAdapterResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.JoinNumRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.JoinNumResponse;

import java.io.Serializable;

/**
 * @说明 获得相应状态夺宝记录Fragment
 */
public class TreasureRecordStatusFragment extends BaseFragment implements ExRecyclerView.OnRefreshListener {
    /**
     * Request ids passed with each call so refreshUI can tell which reply it has; each value must
     * stay distinct from the others.
     */
    private static final int REQ_ID_COMMIT_ORDER = 1;
    private static final int REQ_ID_JOINNUM = 2;//查询参与数量
    private final int REQ_ID_COMMIT_JOINNUM = 3;//查询下单后参与数量
    private static final int LOAD_RECORD_DATA = 202;
    private ExRecyclerView recyclerView;
    private RelativeLayout rl_empty;
    private ImageView iv_res;
    private TextView tv_res;
    private DbRecordAdapter mDbRecordAdapter;
    private GetDBRecordRequest mGetDBRecordRequest;
    private final int PAY_REQUEST_CODE = 101;
    /**
     * Stays -1 until a row is tapped, so join-count or order requests sent before any tap carry
     * -1.
     */
    private long periodsId = -1;
    private String shopId = "";
    private String goodsId;
    private static final int LOAD_DETAIL_DATA = 0;

    /**
     * Assigned only after reloadJoinNumAndCommitOrder has sent its request, and read when the
     * REQ_ID_COMMIT_JOINNUM reply reaches refreshUI.
     */
    public int selQuantity = 0; //选择的数量
    private String shopType = "1";

    private IndGoodsDialog indGoodsDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recordstatus_layout, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        recyclerView = (ExRecyclerView) rootView.findViewById(R.id.recyclerView);
        rl_empty = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        tv_res = (TextView) rl_empty.findViewById(R.id.tv_res);
        tv_res.setTextSize(14);
        iv_res = (ImageView) rl_empty.findViewById(R.id.iv_res);
        tv_res.setTextColor(Color.parseColor("#999999"));
        iv_res.setBackgroundResource(0);
        iv_res.setImageResource(R.drawable.icon_treasure_record);
        // Both the empty view and the list start hidden; the first record reply in refreshUI
        // decides which one to show.
        rl_empty.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHeaderView(R.layout.uicomponent_header_view);
        recyclerView.setFooterView(R.layout.uicomponent_footer_view);
        recyclerView.setOnRefreshListener(this);
        mDbRecordAdapter = new DbRecordAdapter(this);
        recyclerView.setAdapter(mDbRecordAdapter);

        // If the argument is missing or of another type, mGetDBRecordRequest stays null and
        // requestRecords then sends nothing.
        Serializable ser = getArguments().getSerializable(EXTRA_RECORD_INFO_KEY);
        if (ser != null && ser instanceof GetDBRecordRequest) {
            mGetDBRecordRequest = (GetDBRecordRequest) ser;
        }

        indGoodsDialog = new IndGoodsDialog(getActivity());
        indGoodsDialog.setOnDialogClickListener(new IndGoodsDialog.OnDialogClickListener() {

            @Override
            public void onCommitOrder(int quantity) {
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
        mDbRecordAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter must tag each clicked view with its GoodsInfo; the nested segue
                // fields fill the shared ids used by every later request.
                GoodsInfo goodsInfo = (GoodsInfo) view.getTag();
                goodsId = goodsInfo.getSegue().getSegue().getGoods_id();
                shopType = (String) goodsInfo.getSegue().getSegue().getLinkInfo().get("shopType");
                shopId = goodsInfo.getSegue().getSegue().getShop_id();
                // Long.parseLong throws if the pid is null or not numeric, so the dialog would not
                // load.
                periodsId = Long.parseLong(goodsInfo.getSegue().getSegue().getPid());
                indGoodsDialog.loadData();
            }
        });
    }

    /**
     * Builds a one-item order from the ids captured on the last row tap. A null or non-numeric
     * user.wid makes parseLong throw, and buyerWId then falls back to 0.
     */
    public void commitOrder(int quantity) {
        CommitOrderAdapterRequest obj = new CommitOrderAdapterRequest();
        CommitOrderAdapterRequest.Goods goods = new CommitOrderAdapterRequest.Goods();
        obj.goodsList.add(goods);
        goods.goodsId = goodsId;
        goods.quantity = quantity;
        goods.shopType = shopType;
        goods.periodsId = periodsId;
        try {
            obj.buyerWId = Long.parseLong(user.wid);
        } catch (Exception e) {
            obj.buyerWId = 0;
        }
        IndianPageRestUsage.commitOrder(getActivity(), REQ_ID_COMMIT_ORDER, getIdentification(), obj);
    }

    /**
     * Sends the same query as reloadJoinNumAndCommitOrder; only the request id differs, and that
     * id makes refreshUI show the dialog instead of committing.
     */
    public void selectJoinNum() {
        JoinNumRequest obj = new JoinNumRequest();
        obj.setPeriodsId(periodsId);
        obj.setShopType(shopType);
        obj.setGoodsId(goodsId);
        IndianPageRestUsage.selectJoinNum(getActivity(), REQ_ID_JOINNUM, getIdentification(), obj);
    }

    /**
     * Its reply, under REQ_ID_COMMIT_JOINNUM, triggers commitOrder.
     */
    public void reloadJoinNumAndCommitOrder() {
        JoinNumRequest obj = new JoinNumRequest();
        obj.setPeriodsId(periodsId);
        obj.setShopType(shopType);
        obj.setGoodsId(goodsId);
        IndianPageRestUsage.selectJoinNum(getActivity(), REQ_ID_COMMIT_JOINNUM, getIdentification(), obj);
    }

    private void getData() {
        // Forces page one before sending the request, unlike requestRecords, which sends whatever
        // page is current.
        pageNum = 1;
        mGetDBRecordRequest.setPage(pageNum);
        IndianPageRestUsage.robTreasureRecord(getActivity(), LOAD_RECORD_DATA, getIdentification(), mGetDBRecordRequest);
    }

    private void requestRecords() {
        // Skips the request when no record request came in the arguments.
        if (mGetDBRecordRequest != null) {
            mGetDBRecordRequest.setPage(pageNum);
            IndianPageRestUsage.robTreasureRecord(getActivity(), LOAD_RECORD_DATA, getIdentification(), mGetDBRecordRequest);
        }
    }

    @Override
    public void onHeaderRefresh() {
        // Clearing the list first makes the page-one results replace the old rows instead of being
        // appended to them.
        pageNum = 1;
        mDbRecordAdapter.getmList().clear();
        mDbRecordAdapter.notifyDataSetChanged();
        requestRecords();
    }

    @Override
    public void onFooterRefresh() {
        // Moves to the next page; its rows are appended to the adapter list in refreshUI.
        pageNum += 1;
        requestRecords();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        if (REQ_ID_COMMIT_ORDER == taskId) {
            if (msg.getIsSuccess()) {
                CommitOrderAdapterResponse orderResponse = (CommitOrderAdapterResponse) msg.getObj();
                // Payment opens for the first returned order number only, together with the ids
                // captured on the row tap.
                PayActivity.startActivityIndiana(getActivity(), PAY_REQUEST_CODE, orderResponse.paymentNo + "", orderResponse
                        .amount + "", orderResponse.orderNos.get(0) + "", shopId, goodsId, periodsId + "", orderResponse
                        .isSupportBank);
                if (indGoodsDialog != null) {
                    indGoodsDialog.dismiss();
                }
            } else {
                // On a failed commit the dialog is reloaded so the user can retry, and the server
                // message is shown.
                indGoodsDialog.loadData();
                ToastUtil.showCenterForServer(getActivity(), msg);
            }
        } else if (REQ_ID_JOINNUM == taskId) {
            if (msg.getIsSuccess()) {
                // The dialog is shown before setData; the true flag marks this as the browsing
                // query, and the commit path passes false.
                indGoodsDialog.show();
                JoinNumResponse orderResponse = (JoinNumResponse) msg.getObj();
                indGoodsDialog.setData(orderResponse, true);
            } else {
                ToastUtil.showCenterForServer(getActivity(), msg);
            }
        } else if (REQ_ID_COMMIT_JOINNUM == taskId) {
            if (msg.getIsSuccess()) {
                JoinNumResponse orderResponse = (JoinNumResponse) msg.getObj();
                indGoodsDialog.setData(orderResponse, false);
                // Caps the order at the remaining count. For example, if 5 are selected and
                // restNum is 3, commitOrder(3) is sent; with 2 selected, commitOrder(2).
                int restNum = indGoodsDialog.restNum;
                if (selQuantity > restNum) {
                    commitOrder(restNum);
                } else {
                    commitOrder(selQuantity);
                }
            } else {
                ToastUtil.showCenterForServer(getActivity(), msg);
            }

        } else if (LOAD_RECORD_DATA == taskId) {
            // Both loading indicators are stopped for every reply, even failed ones.
            recyclerView.onLoadNoMoreComplete();
            recyclerView.onRefreshComplete();
            // A reply without a GetDBRecordResponse leaves the list and both views as they were.
            if (msg.getObj() != null && msg.getObj() instanceof GetDBRecordResponse) {
                GetDBRecordResponse response = (GetDBRecordResponse) msg.getObj();
                if (response.getGetDBRecordList() != null) {
                    mDbRecordAdapter.getmList().addAll(response.getGetDBRecordList());
                }
                mDbRecordAdapter.notifyDataSetChanged();
                // When the list is empty, the text depends on findType 0, 1 or 2; any other value
                // keeps the previous text.
                if (mDbRecordAdapter.getmList().size() == 0) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    rl_empty.setVisibility(View.VISIBLE);
                    switch (mGetDBRecordRequest.getFindType()){
                        case 0: tv_res.setText(getString(R.string.indtreasure_record_all)); break;
                        case 1: tv_res.setText(getString(R.string.indtreasure_record_ing)); break;
                        case 2: tv_res.setText(getString(R.string.indtreasure_record_jx)); break;
                    }
                } else {
                    if (!recyclerView.isShown()) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    rl_empty.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * Shared key between newInstance, which writes the request, and initView, which reads it back.
     */
    private static final String EXTRA_RECORD_INFO_KEY = "data";

    /**
     * The fragment must be created here so that initView can find its record request in the
     * arguments.
     */
    public static TreasureRecordStatusFragment newInstance(GetDBRecordRequest mGetDBRecordRequest) {
        TreasureRecordStatusFragment treasureRecordStatusFragment = new TreasureRecordStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_RECORD_INFO_KEY, mGetDBRecordRequest);
        treasureRecordStatusFragment.setArguments(bundle);
        return treasureRecordStatusFragment;
    }

    @Override
    public void onResume() {
        // Reloads from page one on every resume, which includes returning from the payment screen.
        super.onResume();
        onHeaderRefresh();
    }
}
