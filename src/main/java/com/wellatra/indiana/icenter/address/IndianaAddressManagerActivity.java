/*
 * Shows the user's saved addresses as a swipe-to-delete list and keeps that list in step with the
 * create and edit screens. initUI loads the list through UserRestUsage with this activity as the
 * callback, and refreshUI receives the fetch and delete replies by task id. Results from the
 * create and edit screens arrive in onActivityResult, which patches the adapter's data in place
 * through changeDate instead of fetching again. The last action and address received are kept so
 * that backClick can pass them to the caller as RESULT_OK, and when nothing came back no result is
 * set here.
 */
package com.wellatra.indiana.icenter.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.adapter.AddressListAdapter;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuCreator;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuItem;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.wellatra.indiana.view.MoreDropDownView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的收获地址管理页面
 *
 */
public class IndianaAddressManagerActivity extends BaseActivity {
    /**
     * Task ids sent with each request and matched in refreshUI to tell the fetch reply from the
     * delete reply.
     */
    private static final int GET_ALL_ADDRESS_TASK_ID = 0;
    private static final int DELETE_ADDRESS_TASK_ID = 1003;
    /**
     * Request codes for the create and edit screens; onActivityResult does not check them and goes
     * by the action extra instead.
     */
    private static final int REQUEST_CODE_ADD_ADDRESS_ACT = 1001;
    private static final int REQUEST_CODE_EDIT_ADDRESS_ACT = 1002;

    /**
     * Intent key for a number passed through to the create screen; when it is absent,
     * identityCardInfoInt keeps its default of 0.
     */
    private static final String EXTRA_IDENTITY_CARD_INFO_INT_KEY = "identityCardInfoInt";

    private Button backBtn;
    private Button appendBtn;
    private MoreDropDownView moreView;
    private TextView tv_title;
    private LinearLayout emptyLayout;
    private SwipeMenuListView address_listView;
    private AddressListAdapter mAdapter;
    /**
     * Row chosen for deletion, read again in refreshUI when the delete reply arrives so that the
     * same row is removed.
     */
    private int deletePosition;
    private List<AddressInfo> addressList;
    /**
     * Last address and action returned by a child screen; an action of -1 means none has arrived
     * yet, so backClick sets no result.
     */
    private AddressInfo addressInfo_result;
    private int action = -1;

    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_ADDRESS_INFO = "addressInfo";
    protected int identityCardInfoInt;


    @Override
    protected int getLayoutResID() {

        return R.layout.activity_address_manager_indiana;
    }


    @Override
    public void initUI() {
        // The field's own value, 0 on a fresh instance, is the fallback when the extra is missing,
        // as when opened through startActivity.
        identityCardInfoInt = getIntent().getIntExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfoInt);

        initView();
        initTitleInfo();
        // The list is fetched only here, once per creation; later changes are applied locally by
        // changeDate and refreshUI.
        requestAddressInfo();
    }


    private void initView() {
        backBtn = (Button) findViewById(R.id.backBtn);
        tv_title = (TextView) findViewById(R.id.titleTxtView);
        moreView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        address_listView = (SwipeMenuListView) findViewById(R.id.address_list);
        addDeleteItem();
        appendBtn = (Button) findViewById(R.id.append_btn);
        appendBtn.setOnClickListener(this);
    }


    private void initTitleInfo() {
        tv_title.setText(getString(R.string.title_address_manager));
    }


    @Override
    public void backClick(View view) {
        // Passes the latest child result up, e.g. after an edit that returned action 2 the caller
        // receives action 2 and the edited address.
        if (action > -1) {
            setActivityResult(action);
        }
        super.backClick(view);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Sends a hardware back press through the title back button's click, so it takes the same
        // path as tapping that button; the event still goes on to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backBtn.performClick();
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Gives every row one swipe action, a delete button 90 dp wide, and wires a tap on it to
     * deleteAddress.
     */
    private void addDeleteItem() {
        //步骤一，设置SwipeListView，主要是设置菜单样式
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(16);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        address_listView.setMenuCreator(creator);

        // 步骤二，监听菜单响应事件
        address_listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, the delete button; other indices do
                // nothing.
                switch (index) {
                    case 0:
                        deleteAddress(position);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
    }


    /**
     * 删除地址
     *
     * @param position
     */
    private void deleteAddress(int position) {
        // The position indexes addressList here, while the success branch in refreshUI removes the
        // same index from the adapter's data, so both must hold the same rows in the same order.
        deletePosition = position;
        showProgressDialog();
        AddressInfo info = addressList.get(position);
        // The row stays visible until the server answers; refreshUI removes it only on success.
        UserRestUsage.deleteUserAddress(DELETE_ADDRESS_TASK_ID, getIdentification(), this, info);
    }


    private void initAddressList() {

        // An empty or failed fetch creates no adapter, so mAdapter stays null and changeViewState
        // shows the empty layout.
        if (addressList != null && !addressList.isEmpty()) {

            mAdapter = new AddressListAdapter(this);
            mAdapter.setData(addressList);
            address_listView.setAdapter(mAdapter);
        }

        // Tapping a row opens the edit screen for that address; its result is handled by
        // onActivityResult and changeDate.
        address_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressInfo info = addressList.get(position);
                IndianaEditAddressActivity.startActivityFromManage(IndianaAddressManagerActivity.this, info, true, REQUEST_CODE_EDIT_ADDRESS_ACT);
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // library R.id values are not constant, so no switch here
        if (id == R.id.append_btn) {
            IndianaCreateAddressActivity.startActivityForResult(this, identityCardInfoInt, REQUEST_CODE_ADD_ADDRESS_ACT);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any returned intent with extras is applied, whatever the request or result code; a
        // missing action extra gives -1, which matches no case in changeDate.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int action = bundle.getInt(EXTRA_ACTION, -1);
                this.action = action;
                AddressInfo info = (AddressInfo) bundle.getSerializable(EXTRA_ADDRESS_INFO);
                addressInfo_result = info;
                changeDate(info, action);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 编辑或添加地址成功后更正列表数据,默认地址只允许有一个
     *
     * @param info
     * @param action 0 add, 1 delete, 2 edit
     */
    private void changeDate(AddressInfo info, int action) {

        switch (action) {
            case 0:
                // Action 0 appends the new address; a null adapter means the list was empty, so a
                // fresh list and adapter are built around it.
                if (mAdapter == null) {
                    mAdapter = new AddressListAdapter(this);
                    addressList = new ArrayList<>();
                    addressList.add(info);
                    mAdapter.setData(addressList);
                    address_listView.setAdapter(mAdapter);
                } else {
                    // Clearing the old default before adding keeps at most one default in the list
                    // when the new address is itself default.
                    changeAddressState(info);
                    mAdapter.getData().add(info);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
            case 2:
                if (action == 2)
                    changeAddressState(info);

                // Rows are matched by address_id because the returned address need not be the same
                // object as the listed one.
                List<AddressInfo> dataList = mAdapter.getData();
                if (dataList != null && info != null) {
                    for (AddressInfo address : dataList) {
                        String address_id = address.getAddress_id();
                        if (address_id.equals(info.getAddress_id())) {
                            int index = dataList.indexOf(address);
                            // Delete removes the row, while edit puts the returned object at the
                            // same index, e.g. an edited row at index 2 stays at index 2. The
                            // break stops the for-each right after the list changes, so the
                            // iterator never moves on over the modified list.
                            if (action == 1) {
                                dataList.remove(index);
                            } else {
                                dataList.remove(address);
                                dataList.add(index, info);
                            }
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
        }
        changeViewState();
    }


    /**
     * Shows the list when the adapter holds rows and the empty layout otherwise, including when no
     * adapter exists yet.
     */
    private void changeViewState() {
        if (mAdapter != null && !mAdapter.getData().isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            address_listView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            address_listView.setVisibility(View.GONE);
        }
    }


    private void changeAddressState(AddressInfo info) {
        // Only an incoming default address changes anything, and only the first default found is
        // cleared by setting is_default to "0". When the edited address was already the default,
        // its old object is cleared here and then replaced by the new one in changeDate.
        if (info != null && info.isDefault()) {
            List<AddressInfo> dataList = mAdapter.getData();
            if (dataList != null) {
                for (AddressInfo address : dataList) {
                    if (address.isDefault()) {
                        address.setIs_default("0");
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the given action together with the last returned address, which may be null.
     */
    private void setActivityResult(int flag) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ACTION, flag);
        intent.putExtra(EXTRA_ADDRESS_INFO, addressInfo_result);
        setResult(Activity.RESULT_OK, intent);
    }


    @Override
    public void refreshUI(int taskId, MSG msg) {

        // The progress dialog is dismissed for both tasks; requestAddressInfo or deleteAddress
        // showed it.
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
        switch (taskId) {
            case GET_ALL_ADDRESS_TASK_ID:
                if (msg.getIsSuccess()) {
                    addressList = (List<AddressInfo>) msg.getObj();
                }
                // Runs even on failure, so the item click listener is still set and any earlier
                // addressList is kept.
                initAddressList();
                break;
            case DELETE_ADDRESS_TASK_ID:
                if (msg.getIsSuccess()) {
                    mAdapter.getData().remove(deletePosition);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
        changeViewState();
    }


    /**
     * Converts density-independent pixels to pixels for this screen, truncating toward zero; e.g.
     * 90 dp at density 2.0 gives 180.
     */
    private int dp2px(int dp) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }


    /**
     * 请求所有收获地址信息
     *
     */
    private void requestAddressInfo() {
        showProgressDialog();
        UserRestUsage.getUserAddressAll(GET_ALL_ADDRESS_TASK_ID, getIdentification(), this);
    }


    /**
     * 页面入口
     *
     * @param context
     */
    public static void startActivity(Context context) {
        // No extra is added, so identityCardInfoInt stays 0 in the opened screen.
        context.startActivity(new Intent(context, IndianaAddressManagerActivity.class));
    }


    /**
     * The cast needs an Activity context and throws a ClassCastException for any other Context.
     */
    public static void startActivityForResult(Context context, int requestCode, int identityCardInfoInt) {
        Intent it = new Intent(context, IndianaAddressManagerActivity.class);
        it.putExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfoInt);
        ((Activity) context).startActivityForResult(it, requestCode);
    }

}
