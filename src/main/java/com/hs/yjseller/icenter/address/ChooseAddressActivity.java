/*
 * Lets the user pick a shipping address from the list fetched from the server and returns it to
 * the caller under "addressInfo". An address passed in by the caller becomes tempInfo, and its row
 * is marked as selected once the list loads. Tapping a row returns that row at once. Back returns
 * tempInfo, or the first address if none was selected, or null when the list is empty. The manage
 * text opens AddressManagerActivity, whose action and address results are applied to the local
 * list by changeDate, which also keeps tempInfo in step with deletes and edits.
 */
package com.hs.yjseller.icenter.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.AddressListAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.MoreDropDownView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址界面
 */
public class ChooseAddressActivity extends BaseActivity {
    private static final String EXTRA_ADDRESS_INFO = "addressInfo";
    private static final String EXTRA_IDENTITY_CARD_INFO_INT_KEY = "identityCardInfoInt";
    private static final int GET_ALL_ADDRESS_TASK_ID = 0;
    /**
     * Holds the current selection. It comes from the intent and can be null; a delete of that
     * address clears it and an edit replaces it.
     */
    private AddressInfo tempInfo;
    private List<AddressInfo> addressList;
    private SwipeMenuListView address_listView;
    private AddressListAdapter mAdapter;
    private Button backBtn, appendBtn;
    private TextView tv_title;
    private TextView rightTxtView;
    private MoreDropDownView moreView;
    private int identityCardInfoInt;
    /**
     * This request code is passed to the manager, but onActivityResult does not check it.
     */
    private int REQUEST_CODE_TO_ADDRESS_MANAGE = 1001;

    /**
     * No identity-card value is passed here, so initView falls back to 0.
     */
    public static void startActivityFromOrderListPage(Activity contxt, AddressInfo info, int requestCode) {
        Intent intent = new Intent(contxt, ChooseAddressActivity.class);
        intent.putExtra(EXTRA_ADDRESS_INFO, info);
        contxt.startActivityForResult(intent, requestCode);
    }

    public static void startActivityFromEditAddress(Activity contxt, AddressInfo info, int identityCardInfoInt, int requestCode) {
        Intent intent = new Intent(contxt, ChooseAddressActivity.class);
        intent.putExtra(EXTRA_ADDRESS_INFO, info);
        intent.putExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfoInt);
        contxt.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        initView();
        initTitleInfo();
        requestAddressInfo();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            tempInfo = (AddressInfo) intent.getSerializableExtra(EXTRA_ADDRESS_INFO);
            identityCardInfoInt = intent.getIntExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, 0);
        }
        rightTxtView = (TextView) findViewById(R.id.rightTxtView);
        backBtn = (Button) findViewById(R.id.backBtn);
        tv_title = (TextView) findViewById(R.id.titleTxtView);
        moreView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        address_listView = (SwipeMenuListView) findViewById(R.id.address_list);
        appendBtn = (Button) findViewById(R.id.append_btn);
        appendBtn.setVisibility(View.GONE);
        // The identity-card value received from the caller is passed on to the manager screen.
        rightTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressManagerActivity.startActivityForResult(ChooseAddressActivity.this,
                        REQUEST_CODE_TO_ADDRESS_MANAGE, identityCardInfoInt);
            }
        });
    }

    private void initTitleInfo() {
        tv_title.setText(getString(R.string.title_choose_address));
        moreView.setVisibility(View.GONE);
        rightTxtView.setText("管理");
        rightTxtView.setCompoundDrawables(null, null, null, null);
        rightTxtView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backClick(View view) {
        // With a non-empty list and no selection, the first address is returned; for [A,B] with
        // tempInfo null, A is returned. When the list is empty or never loaded, the result is null
        // even if the caller passed an address.
        if (addressList != null && !addressList.isEmpty()) {
            if (tempInfo == null) {
                tempInfo = addressList.get(0);
            }
        } else {
            tempInfo = null;
        }
        setActivityResult(tempInfo);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // These keys are set by the manager only when it had an action, so with no info
                // nothing is applied.
                int action = bundle.getInt(AddressManagerActivity.EXTRA_ACTION, -1);
                AddressInfo info = (AddressInfo) bundle.getSerializable(AddressManagerActivity.EXTRA_ADDRESS_INFO);
                if (info != null) {
                    changeDate(info, action);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // action: 0 = added, 1 = deleted, 2 = edited
    private void changeDate(AddressInfo info, int action) {
        switch (action) {
            case 0:
                if (mAdapter == null) {
                    mAdapter = new AddressListAdapter(this);
                    addressList = new ArrayList<AddressInfo>();
                    addressList.add(info);
                    mAdapter.setData(addressList);
                    address_listView.setAdapter(mAdapter);
                } else {
                    changeAddressState(info);
                    mAdapter.getData().add(info);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
            case 2:
                // After an empty initial load there is no adapter and so no rows to delete or
                // replace.
                if (mAdapter == null) {
                    break;
                }
                List<AddressInfo> dataList = mAdapter.getData();
                if (action == 2) {
                    changeAddressState(info);
                }
                if (dataList != null && info != null) {
                    for (AddressInfo address : dataList) {
                        String address_id = address.getAddress_id();
                        if (address_id.equals(info.getAddress_id())) {
                            int index = dataList.indexOf(address);
                            if (action == 1) {
                                dataList.remove(index);
                                // Clearing the selection lets backClick fall back to the first
                                // remaining address.
                                if (tempInfo != null && info.getAddress_id().equals(tempInfo.getAddress_id())) {
                                    tempInfo = null;
                                }
                            } else {
                                dataList.remove(address);
                                dataList.add(index, info);
                            }
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // This check on tempInfo runs even when no row matched. An edit of the
                    // selected address swaps in the new version, so the returned address reflects
                    // the edit; for example, if tempInfo has id 7, an edit of id 7 replaces it.
                    if (info != null && tempInfo != null && info.getAddress_id().equals(tempInfo.getAddress_id())) {
                        if (action == 1) {
                            tempInfo = null;
                        } else {
                            tempInfo = null;
                            tempInfo = info;
                        }
                    }
                }
                break;
        }
    }

    private void changeAddressState(AddressInfo info) {
        if (info != null) {
            boolean isDefault = info.isDefault();
            if (isDefault) {
                // Both call sites reach this point only after mAdapter exists.
                List<AddressInfo> dataList = mAdapter.getData();
                if (dataList != null) {
                    for (AddressInfo address : dataList) {
                        boolean ifIsDefault = address.isDefault();
                        if (ifIsDefault) {
                            address.setIs_default("0");
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * This writes under the same key string that AddressManagerActivity uses, so both screens
     * return the address the same way.
     */
    private void setActivityResult(AddressInfo info) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS_INFO, info);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case GET_ALL_ADDRESS_TASK_ID:
                dismissProgressDialog();
                if (msg.getIsSuccess()) {
                    @SuppressWarnings("unchecked")
                    List<AddressInfo> list = (List<AddressInfo>) msg.getObj();
                    addressList = list;
                }
                // This runs even when the fetch failed, so the click listener is still attached.
                initAddressList();
                break;
        }

    }

    private void initAddressList() {
        if (addressList != null && !addressList.isEmpty()) {
            mAdapter = new AddressListAdapter(this);
            mAdapter.setData(addressList);
            mAdapter.setHasSelectedView(true);
            for (AddressInfo info : addressList) {
                // The match uses address_id and the first match wins; if nothing matches, no
                // position is set.
                if (tempInfo != null && info.getAddress_id().equals(tempInfo.getAddress_id())) {
                    mAdapter.setSelectedPosition(addressList.indexOf(info));
                    break;
                }
            }
            address_listView.setAdapter(mAdapter);
        }
        address_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The result is set before finish, so the tapped address is what the caller
                // receives.
                setActivityResult(addressList.get(position));
                mAdapter.setSelectedPosition(position);
                mAdapter.notifyDataSetChanged();
                finish();
            }
        });
    }

    private void requestAddressInfo() {
        UserRestUsage.getUserAddressAll(GET_ALL_ADDRESS_TASK_ID, getIdentification(), this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key press goes through the back button's click, so the same selection result is
        // produced either way.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                backBtn.performClick();
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
