/*
 * Lists the goods of a Taobao shop that can still be moved, loading them page by page with
 * pull-to-refresh, and lets the user check items and submit them as a move task. Pull gestures
 * call requestProduct, and its result comes back to refreshUI under GET_GOODS_LIST_TASK_ID. There
 * it is merged into the adapter according to pageNum, which the refresh listener and the result
 * handler share. The adapter reports the checked count through selectedCount for the title badge.
 * The start button sends the checked ids with createMoveHouseTaskList, and a successful
 * START_MOVE_HOUSE_TASK_ID result stores move flags and opens StartGoodsNeedMoveActivity.
 */
package com.hs.yjseller.shopmamager.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.MoveHouseSelectGoodsAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.UserSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseTaobaoItemObject;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the adapter as the selection listener, so selectedCount receives the
 * number of checked goods for the badge.
 */
public class SelectGoodsNeedMoveActivity_3_0 extends BaseActivity implements MoveHouseSelectGoodsAdapter.OnCheckBoxCLicker{
    private static final String EXTRA_TITLE_KEY = "title";
    public static final String SHOP_ID_EXTRA = "shop_id";
    public static final String SHELVES_EXTRA = "shelves";
    public static final String IS_FROM_START_EXTRA = "fromStart";
    private Button closeBtn;
    private Button rightBtn;
    private TextView titleTxtView;
    private TextView layout_title_right_img;
    private View emptyRelay;

    private String title;
    private String shop_id;
    private String shelves;
    private boolean isFromStart;
    /**
     * Next page to request. Pull-down sets it to 1, and it advances by one only when a page comes
     * back non-empty, so a failed or empty page is asked for again on the next pull-up. For
     * example, a pull-down loads page 1 and moves this to 2, and a pull-up then asks for "2".
     */
    private int pageNum = 0;
    private MoveHouseSelectGoodsAdapter adapter = null;
    private final int GET_GOODS_LIST_TASK_ID = 1001;
    private final int START_MOVE_HOUSE_TASK_ID = 1002;

    private PullToRefreshSwipeMenuListView pullToRefreshListView;

    private ProgressBar titleProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods_need_move);
        getExtra();
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topRight = (TextView) findViewById(R.id.common_toplayout_right);
        layout_title_right_img = (TextView) findViewById(R.id.layout_title_right_img);
        titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);
        closeBtn = (Button) findViewById(R.id.closeBtn);
        rightBtn= (Button) findViewById(R.id.rightBtn);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);

        pullToRefreshListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.pullToRefreshListView);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStoresMoveClick();
            }
        });
        titleTxtView.setText(title);
        rightBtn.setText("开始搬家");
        layout_title_right_img.setVisibility(View.GONE);
        initListView();
        initEmptyView();
        pullToRefreshListView.setTopRefreshing();
    }

    /**
     * Keys absent from the intent leave the fields at null or false. The four-argument
     * startActivity never sets fromStart, so it leads to the plain no-goods message.
     */
    private void getExtra() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_TITLE_KEY)) {
                title = extras.getString(EXTRA_TITLE_KEY);
            }
            if (extras.containsKey(SHOP_ID_EXTRA)) {
                shop_id = extras.getString(SHOP_ID_EXTRA);
            }
            if(extras.containsKey(SHELVES_EXTRA)){
                shelves = extras.getString(SHELVES_EXTRA);
            }
            if(extras.containsKey(IS_FROM_START_EXTRA)){
                isFromStart = extras.getBoolean(IS_FROM_START_EXTRA);
            }
        }
    }

    public static void startActivity(Context context, String _title ,String _shopId, String shelves) {
        Intent intent = new Intent(context, SelectGoodsNeedMoveActivity_3_0.class);
        Bundle extraBundle = new Bundle();
        extraBundle.putString(EXTRA_TITLE_KEY, _title);
        extraBundle.putString(SHOP_ID_EXTRA, _shopId);
        extraBundle.putString(SHELVES_EXTRA, shelves);
        intent.putExtras(extraBundle);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String _title ,String _shopId, String shelves,boolean isFromStart) {
        Intent intent = new Intent(context, SelectGoodsNeedMoveActivity_3_0.class);
        Bundle extraBundle = new Bundle();
        extraBundle.putString(EXTRA_TITLE_KEY, _title);
        extraBundle.putString(SHOP_ID_EXTRA, _shopId);
        extraBundle.putString(SHELVES_EXTRA, shelves);
        extraBundle.putBoolean(IS_FROM_START_EXTRA, isFromStart);
        intent.putExtras(extraBundle);
        context.startActivity(intent);
    }

    /**
     * With no rows, the start button is hidden because there is nothing to submit, and the empty
     * view is stretched to the list's current height so it fills the area.
     */
    private void switchEmptyView() {
        MoveHouseSelectGoodsAdapter adapter = (MoveHouseSelectGoodsAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        if (adapter.getCount() == 0) {
            rightBtn.setVisibility(View.GONE);
            emptyRelay.getLayoutParams().height = pullToRefreshListView.getHeight();
            emptyRelay.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
            emptyRelay.setVisibility(View.GONE);
        }
    }

    private void initEmptyView() {
        emptyRelay = LayoutInflater.from(this).inflate(R.layout.data_empty_view, null);
        pullToRefreshListView.setEmptyView(emptyRelay);
        TextView emptyTxtView = (TextView) emptyRelay.findViewById(R.id.emptyTxtView);
        Button emptyBtn = (Button) emptyRelay.findViewById(R.id.emptyBtn);
        emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zw_icon6), null, null);
        // fromStart picks the empty message: either every item in this Taobao shop has already
        // been moved, or the shop has no goods.
        if (isFromStart){
            emptyTxtView.setText("萌主,此淘宝店铺中的商品已经全部搬家了哦!");
        } else {
            emptyTxtView.setText("萌主,您的店铺中没有商品哦!");
        }
        emptyBtn.setText("搬另一家");
        // Returns to MoveHouseActivity so the user can move another shop, and closes this screen.
        emptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveHouseActivity.startActivity(SelectGoodsNeedMoveActivity_3_0.this);
                finish();
            }
        });
        // Stays hidden until switchEmptyView decides after the first load.
        emptyRelay.setVisibility(View.GONE);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case GET_GOODS_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    L.wd("selected goods result data:" + msg.getObj());
                    // A null or empty page changes nothing, so a pull-down that brings back no
                    // goods leaves the earlier rows and selections in place.
                    List<ResponseTaobaoItemObject> list = (List<ResponseTaobaoItemObject>) msg.getObj();
                    if (list != null && list.size() > 0) {
                        // Page 1 means a fresh load, so old rows and selections are dropped and
                        // the badge is reset before the new items are appended.
                        if (pageNum == 1) {
                            adapter.getDataList().clear();
                            adapter.cleanSeletedMap();
                            selectedCount(0);
                        }
                        adapter.getDataList().addAll(list);
                        adapter.notifyDataSetChanged();
                        pageNum++;
                    }

                }
                // Ends the pull animation and rechecks the empty view whether or not the request
                // succeeded.
                pullToRefreshListView.onRefreshComplete();
                switchEmptyView();
                break;
            case START_MOVE_HOUSE_TASK_ID:
                if (msg.getIsSuccess()) {
                    // On success, this stores the "move_house_id", "move_all_id" and "taobao_id"
                    // values for this shop id, opens StartGoodsNeedMoveActivity and closes this
                    // screen. On failure the user stays here with the selection intact.
                    UserSimpleDB.saveUserString(SelectGoodsNeedMoveActivity_3_0.this, "move_house_id", "true");
                    UserSimpleDB.saveUserString(SelectGoodsNeedMoveActivity_3_0.this, "move_all_id", "false");
                    UserSimpleDB.saveUserString(SelectGoodsNeedMoveActivity_3_0.this, "taobao_id", "" + shop_id);
                    StartGoodsNeedMoveActivity.startActivity(SelectGoodsNeedMoveActivity_3_0.this);
                    finish();
                }
                break;
        }
        // Closes the dialog opened by startStoresMoveClick. It also runs after list loads, which
        // open no dialog here.
        dismissProgressDialog();
    }

    private void initListView() {
        adapter = new MoveHouseSelectGoodsAdapter(SelectGoodsNeedMoveActivity_3_0.this);
        adapter.setOnClickItem(this);
        pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        pullToRefreshListView.getRefreshableView().setDividerHeight(3);
        pullToRefreshListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        // BOTH enables pull-down for a fresh first page and pull-up for the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                pageNum = 1;
                requestProduct();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                requestProduct();
            }
        });


    }

    /**
     * The page number is sent as a string, and results return to refreshUI under
     * GET_GOODS_LIST_TASK_ID.
     */
    private void requestProduct() {
        GoodsRestUsage.getNeedMoveGoodsListFromTaobao_2_0(this, GET_GOODS_LIST_TASK_ID, getIdentification(), shop_id, pageNum + "");
    }

    /**
     * Collects the auction ids of the checked goods. With none selected it only shows a toast;
     * otherwise it submits them together with the shop id and the shelves flag received in the
     * intent.
     */
    private void startStoresMoveClick() {
        ArrayList<String> numIdList = new ArrayList<>();
        for (ResponseTaobaoItemObject p : adapter.getSelectedList()) {
            numIdList.add(p.getAuctionId());
        }
        if (numIdList.size() <= 0) {
            ToastUtil.showCenterForBusiness(SelectGoodsNeedMoveActivity_3_0.this, "请选择要搬家的商品");
        } else {
            showProgressDialog();
            GoodsRestUsage.createMoveHouseTaskList(SelectGoodsNeedMoveActivity_3_0.this, START_MOVE_HOUSE_TASK_ID, getIdentification(), shop_id, numIdList, shelves);
        }
    }

    private void back() {
        finish();
    }
    @Override
    public void backClick(View view) {
        back();
    }

    /**
     * Catches the back key on press and closes the screen through back(), consuming the event.
     * Every other key goes to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void selectedCount(int count) {
        if(count <= 0){
            layout_title_right_img.setVisibility(View.INVISIBLE);
        } else if(count > 0 && count < 99){
            layout_title_right_img.setText(""+count);
            layout_title_right_img.setVisibility(View.VISIBLE);
        } else {
            layout_title_right_img.setText("99+");
            layout_title_right_img.setVisibility(View.VISIBLE);
        }

    }

}
