/*
 * Shows a shop's goods in a pull-to-refresh swipe list and lets the user remove or reset their
 * commissions, using the shop id passed in as "ShopId". Goods arrive 50 per page and are appended
 * to mList. Network replies come back through refreshUI, matched by request id. The screen has two
 * modes kept in mType: 0 shows the add and batch buttons and allows pulling, and 1 shows the
 * checkbox bar with pulling turned off. A commission change, or an OK result from any child
 * screen, puts the page back in mode 0 and starts a top refresh.
 */
package com.hs.yjseller.distmgr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.DistMgrGoodsAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.GoodSetGoodsAttr;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.Attribution;
import com.hs.yjseller.entities.Model.GoodsAttr;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.icenter.settings.CheckNameAuthTool;
import com.hs.yjseller.market.AddSelfRunActivity;
import com.hs.yjseller.market.AddSelfRunActivity_;
import com.hs.yjseller.market.swipemenu.SwipeMenuCreatorImpl;
import com.wellatra.indiana.utils.IosAlertDialog;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;

/**
 * Implements the adapter's checkbox callbacks (statusChange, editGoods) and the add-goods dialog's
 * button callback, onClick(int).
 */
public class DistMgrActivity extends BaseActivity implements DistMgrGoodsAdapter.OnCheckboxClickListener, IosAlertDialog.onBtnClick {
    /**
     * Request codes for child screens; onActivityResult treats all four the same way when the
     * result is RESULT_OK.
     */
    private final int ACTIVITY_REQ_CODE_ADD_GOOD = 100;
    private final int ACTIVITY_REQ_CODE_EDIT_GOOD = 101;
    private final int ACTIVITY_REQ_CODE_NO_COMMISSION_GOOD = 102;
    private final int ACTIVITY_REQ_CODE_SET_ALL_COMMISSION = 103;

    /**
     * Request ids passed to GoodsRestUsage and matched again in refreshUI to tell the two replies
     * apart.
     */
    private final int REQ_ID_GET_COMMISSION_GOODS = 1001;
    private final int REQ_ID_SET_GOODS_COMMISSION = 1002;
    private String mShopId = null;
    /**
     * Next page to request. Pull-down resets it to 1, and it only grows after a non-empty page
     * arrives. After pages 1 and 2 load it is 3; an empty page leaves it at 3, so the next pull-up
     * asks for page 3 again.
     */
    private int mPageNum = 1;
    private final int PAGE_SIZE = 50;

    private DistMgrGoodsAdapter mAdapter = null;

    private PullToRefreshSwipeMenuListView list_self_goods = null;
    /**
     * Rows from all loaded pages; swipe-menu and checked positions index into it. It stays null
     * until the first non-empty page.
     */
    private ArrayList<MarketProduct> mList = null;

    private int mType = 0; //0：正常显示状态，1：设置和删除状态

    /**
     * Mirrors the select-all icon; setCheckbox redraws only when this value changes.
     */
    private boolean bChecked = false;

    private Button backBtn = null;
    private Button rightBtn = null;
    private LinearLayout layout_button = null;

    private TextView tv_no_goods_bg = null;

    private TextView tv_add_goods = null;
    private TextView tv_bat = null;

    private RelativeLayout layout_modify = null;
    private TextView tv_all_checkbox = null;
    private TextView tv_del_all_commission = null;
    private TextView tv_reset_all_commission = null;

    private View distMiddleView = null;

    private LinearLayout noGoodsBg;
    //******************Override*****************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dist_mgr);

        // getStringExtra returns null when the extra is absent, and the value is sent unchanged in
        // every request.
        mShopId = getIntent().getStringExtra("ShopId");

        initTitlebar();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // true means the key event is consumed.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In mode 1, back only returns to mode 0 and reloads the adapter, so rows that arrived
            // while in mode 1 now appear; the screen stays open.
            if (pageStatusChange(0)) {
                loadGoods(mList);
            } else if (null == event) {
                //Back triggered from the title bar buttons.
                finish();
            } else {
                // A hardware back in mode 0 gets the default handling.
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    //***********************Functions***********************
    private void initTitlebar() {
        ((TextView) findViewById(R.id.titleTxtView)).setText(R.string.activity_dist_mgr_title);

        backBtn = ((Button) findViewById(R.id.backBtn));
        backBtn.setOnClickListener(this);
        rightBtn = (Button) findViewById(R.id.rightBtn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
        setMenuBtn();
    }

    /**
     * The right button reads the mode: in mode 0 it opens the introduction, in mode 1 it is the
     * done button that leaves the mode.
     */
    private void setMenuBtn() {
        if (mType == 0) {//显示分销介绍
            rightBtn.setText(R.string.activity_dist_mgr_introduce);
        } else { //返回到正常显示
            rightBtn.setText(R.string.wancheng);
        }
    }

    private void initView() {
        tv_no_goods_bg = (TextView) findViewById(R.id.tv_no_goods_bg);
        noGoodsBg = (LinearLayout) findViewById(R.id.noGoodsBg);

        initListView();
        initEditPageBottomBar();
        initCheckboxPageBottomBar();

        // mType already starts at 0, so this call changes nothing and returns false; the first
        // visibility of both bars comes from the layout.
        pageStatusChange(0);
    }

    private void initListView() {
        mAdapter = new DistMgrGoodsAdapter(this);

        list_self_goods = (PullToRefreshSwipeMenuListView) findViewById(R.id.list_self_goods);
        list_self_goods.setAdapter(mAdapter);

        // BOTH allows pull-down (reload from page 1) and pull-up (fetch mPageNum and append).
        list_self_goods.setMode(PullToRefreshBase.Mode.BOTH);
        list_self_goods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Resets paging and empties the rows, so the reply to this request starts a fresh
                // list instead of adding to the old one.
                mPageNum = 1;
                if (null != mList) {
                    mList.clear();
                }
                getCommissionGoods();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                getCommissionGoods();
            }
        });

        list_self_goods.getRefreshableView().setEnableSwipeMenu(true);
        list_self_goods.getRefreshableView().setMenuCreator(new SwipeMenuCreatorImpl(this));
        list_self_goods.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                boolean ret = false;
                // Only menu index 0 (delete) is handled; any other index returns false.
                switch (index) {
                    case 0: //删除按钮
                        popDeleteDlg(position);
                        ret = true;
                        break;
                }
                return ret;
            }
        });

        //初始化进页面，进行第一次信息拉取.
        list_self_goods.setTopRefreshing();
    }

    private void initEditPageBottomBar() {
        layout_button = (LinearLayout) findViewById(R.id.layout_button);

        tv_add_goods = (TextView) findViewById(R.id.tv_add_goods);
        tv_bat = (TextView) findViewById(R.id.tv_bat);
        distMiddleView = findViewById(R.id.distMiddleView);

        tv_add_goods.setOnClickListener(this);
        tv_bat.setOnClickListener(this);
    }

    private void initCheckboxPageBottomBar() {
        layout_modify = (RelativeLayout) findViewById(R.id.layout_modify);

        tv_all_checkbox = (TextView) findViewById(R.id.tv_all_checkbox);
        tv_del_all_commission = (TextView) findViewById(R.id.tv_del_all_commission);
        tv_reset_all_commission = (TextView) findViewById(R.id.tv_reset_all_commission);

        tv_all_checkbox.setOnClickListener(this);
        tv_del_all_commission.setOnClickListener(this);
        tv_reset_all_commission.setOnClickListener(this);
    }

    /**
     * Returns true only when the mode actually changes; callers use that to decide whether to
     * reload or rebuild the adapter. The adapter's layout type is not set here: loadGoods or the
     * caller sets it.
     */
    private boolean pageStatusChange(int type) {
        boolean ret = false;

        if (mType != type) {
            mType = type;
            if (0 == mType) {
                layout_button.setVisibility(View.VISIBLE);
                layout_modify.setVisibility(View.GONE);
                // Resets only the select-all icon on the way back to mode 0.
                setCheckbox(false);
                list_self_goods.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                layout_button.setVisibility(View.GONE);
                layout_modify.setVisibility(View.VISIBLE);
                // With pulling off, no refresh can clear or append to mList while checked
                // positions point into it.
                list_self_goods.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            setMenuBtn();
            ret = true;
        }

        return ret;
    }

    private void setCheckbox(boolean flag) {
        if (bChecked != flag) {
            bChecked = flag;

            Drawable tmpDrawable = null;

            // getDrawable(int, Theme) exists from API 21; older releases use the one-argument
            // form.
            if (Build.VERSION.SDK_INT < 21) {
                if (bChecked) {
                    tmpDrawable = getResources().getDrawable(R.drawable.checked_icon);
                } else {
                    tmpDrawable = getResources().getDrawable(R.drawable.uncheck_icon);
                }
            } else {
                if (bChecked) {
                    tmpDrawable = getResources().getDrawable(R.drawable.checked_icon, null);
                } else {
                    tmpDrawable = getResources().getDrawable(R.drawable.uncheck_icon, null);
                }
            }

            // setCompoundDrawables draws nothing unless the drawable has bounds, so it is given
            // its own minimum size.
            tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());

            tv_all_checkbox.setCompoundDrawables(tmpDrawable, null, null, null);
        }
    }

    /**
     * position -1 stands for every checked row; any other value is a row index into mList.
     */
    private void popDeleteDlg(final int position) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.activity_dist_mgr_alert_title)
                .setMessage(R.string.activity_dist_mgr_alert_msg)
                .setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (position == -1) {
                            // A null id tells delelteCommission to collect the ids of the checked
                            // rows itself.
                            delelteCommission(null);
                        } else {
                            delelteCommission(mList.get(position).getWk_itemid());
                        }
                    }
                })
                .setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create()
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // The null event marks a title-bar press, so in mode 0 onKeyDown finishes the
                // activity instead of using the default handling.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
            case R.id.rightBtn:
                if (mType == 0) {
                    Util.gotoDistIntro(this);
                } else {
                    onKeyDown(KeyEvent.KEYCODE_BACK, null);
                }
                break;
            case R.id.tv_bat:
                // Batch mode opens only when at least one row is loaded.
                if (null != mList && mList.size() > 0) {
                    if (pageStatusChange(1)) {
                        if (null != mAdapter) {
                            mAdapter.setLayoutType(mType); //刷新一下，统一操作.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case R.id.tv_add_goods:
                new IosAlertDialog(this).show();
                break;
            case R.id.tv_all_checkbox:
                // Flips the icon first, then applies the new state to all rows through
                // setCheck(-1, ...).
                setCheckbox(!bChecked);
                if (null != mAdapter) {
                    mAdapter.setCheck(-1, bChecked);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_del_all_commission:
                ArrayList<Integer> checkedList = mAdapter.getCheckedItems();
                if (checkedList.size() > 0) {
                    // The dialog opens only when at least one row is checked.
                    popDeleteDlg(-1);
                }
                break;
            case R.id.tv_reset_all_commission:
                checkedList = mAdapter.getCheckedItems();
                if (checkedList.size() > 0) {
                    Intent it = new Intent(this, CommissionSettingActivity.class);
                    boolean isSingle = true;
                    // One checked row gives SingleSetting true; three give false.
                    if (checkedList.size() > 1) isSingle = false;

                    it.putExtra("ShopId", mShopId);
                    it.putExtra("SingleSetting", isSingle);

                    ArrayList<MarketProduct> list = null;
                    // When every row is checked, mList itself is sent. Otherwise a list is built
                    // in checked order: checked [0, 2] out of 5 rows sends items 0 and 2.
                    if (checkedList.size() == mList.size()) {
                        list = mList;
                    } else {
                        list = new ArrayList<>();
                        for (int i = 0; i < checkedList.size(); ++i) {
                            list.add(mList.get(checkedList.get(i)));
                        }
                    }
                    // An ArrayList matches putExtra(String, Serializable), so its MarketProduct
                    // elements must be serializable for the extra to be written.
                    it.putExtra("Products", list);

                    startActivityForResult(it, ACTIVITY_REQ_CODE_SET_ALL_COMMISSION);
                }
                break;
        }
    }

    @Override
    public void statusChange(boolean bStatus) {
        // The adapter reports whether all rows are now checked; only the select-all icon is
        // updated here.
        setCheckbox(bStatus);
    }

    @Override
    public void editGoods(int position) {
        // position indexes mList, which holds the same rows the adapter shows.
        AddSelfRunActivity.startEditActivityForResultDirectReturn(DistMgrActivity.this, ACTIVITY_REQ_CODE_EDIT_GOOD, mList.get(position));
    }

    @Override
    public void onClick(int index) {
        // Index 0 opens the screen that sets commissions for goods without one; index 1 opens the
        // add-own-goods screen.
        switch (index) {
            case 0://为无佣金商品设置佣金
                Intent it = new Intent();
                it.putExtra("shopId", mShopId);
                it.setClass(this, com.hs.yjseller.distmgr.DistAddCommissionActivity.class);
                startActivityForResult(it, ACTIVITY_REQ_CODE_NO_COMMISSION_GOOD);
                break;
            case 1://添加自营商品
                // Starting the add screen is wrapped in a Runnable handed to CheckNameAuthTool,
                // which decides when it runs.
                CheckNameAuthTool.startActivityCheckLoginAuth(DistMgrActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        Intent it = new Intent();
                        it.putExtra("isDirectReturn", true);
                        it.setClass(DistMgrActivity.this, AddSelfRunActivity_.class);
                        startActivityForResult(it, ACTIVITY_REQ_CODE_ADD_GOOD);
                    }
                });
                break;
        }
    }

    /**
     * A commission is removed by sending ratio "0" for the chosen ids; no row is removed locally,
     * because the reply in refreshUI triggers a full refresh.
     */
    private void delelteCommission(String wkId) {
        Attribution attr = new Attribution();
        attr.setWp_commission_ratio("0");
        GoodsAttr goodsAttr = new GoodsAttr();
        goodsAttr.setAttr(attr);

        ArrayList<String> idList = new ArrayList<>();
        // With null, the wk_itemids of the checked rows are gathered: checked [1, 4] sends the ids
        // of mList[1] and mList[4]. Callers pass null only after checking that at least one row is
        // checked.
        if (null == wkId) {
            ArrayList<Integer> checkedList = mAdapter.getCheckedItems();
            if (checkedList.size() > 0) {
                for (int i = 0; i < checkedList.size(); ++i) {
                    idList.add(mList.get(checkedList.get(i)).getWk_itemid());
                }
            }
        } else {
            idList.add(wkId);
        }
        goodsAttr.setId(idList);

        GoodSetGoodsAttr goodSetGoodsAttr = new GoodSetGoodsAttr();
        goodSetGoodsAttr.setShop_id(mShopId);
        goodSetGoodsAttr.setGoods_attr(goodsAttr);

        GoodsRestUsage.setGoodsCommission(REQ_ID_SET_GOODS_COMMISSION, getIdentification(), this, goodSetGoodsAttr);
    }

    private void getCommissionGoods() {
        // The page number and page size go out as strings; each call asks for the current
        // mPageNum.
        GoodsRestUsage.getSelfGoods(REQ_ID_GET_COMMISSION_GOODS, getIdentification(), this, mShopId, "1", "" + mPageNum, "" + PAGE_SIZE);
    }

    @Override
    public void refreshUI(int resultID, MSG msg) {
        // The refresh indicator is stopped for every reply, whatever its id or outcome.
        super.refreshUI(resultID, msg);
        list_self_goods.onRefreshComplete();

        switch (resultID) {
            case REQ_ID_GET_COMMISSION_GOODS:
                if (msg.getIsSuccess()) {
                    ResponseObj obj = (ResponseObj) msg.getObj();
                    // A missing or empty page leaves both mList and mPageNum unchanged.
                    if (null != obj && null != obj.getData_lists() && obj.getData_lists().size() > 0) {
                        if (null == mList) {
                            mList = new ArrayList<>();
                        }

                        mList.addAll(obj.getData_lists());
                        ++mPageNum;
                        if (mType == 0) { //如果是设置状态，不刷新界面, 只有退出的时候刷新.
                            loadGoods(mList);
                        }
                    }
                }
                // Runs on failure as well: with no rows, the batch button, divider and list are
                // hidden and the empty view is shown.
                if (null == mList || mList.size() == 0) {
                    tv_bat.setVisibility(View.GONE);
                    distMiddleView.setVisibility(View.GONE);


                    list_self_goods.setVisibility(View.GONE);
                    noGoodsBg.setVisibility(View.VISIBLE);

                } else {
                    tv_bat.setVisibility(View.VISIBLE);
                    distMiddleView.setVisibility(View.VISIBLE);

                    list_self_goods.setVisibility(View.VISIBLE);
                    noGoodsBg.setVisibility(View.GONE);
                }
                break;

            case REQ_ID_SET_GOODS_COMMISSION:
                // The outcome in msg is not checked; either way the page returns to mode 0 and
                // reloads from the top.
                pageStatusChange(0);
                list_self_goods.setTopRefreshing();
                break;
        }
    }

    private void loadGoods(ArrayList<MarketProduct> list) {
        if (null != mAdapter) {
            // The layout type is set before the data, so rows are drawn for the current mode.
            mAdapter.setLayoutType(mType);
            mAdapter.setListAndNotifyDataSetChanged(list);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        L.e("[onActivityResult] reqCode = " + requestCode + ", resCode = " + resultCode);

        // Only RESULT_OK is handled; any other result leaves the list and mode as they are.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case ACTIVITY_REQ_CODE_ADD_GOOD:
                    case ACTIVITY_REQ_CODE_EDIT_GOOD:
                    case ACTIVITY_REQ_CODE_NO_COMMISSION_GOOD:
                    case ACTIVITY_REQ_CODE_SET_ALL_COMMISSION:
                        // Every child screen ends the same way: back to mode 0, then a reload from
                        // the top.
                        pageStatusChange(0);
                        list_self_goods.setTopRefreshing();
                        break;
                }
                break;
        }
    }
}
