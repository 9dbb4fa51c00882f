/*
 * Lets the user pick one saved address and returns it to the calling screen. It reuses the
 * manager's layout, hides the add button and shows a manage link that opens
 * IndianaAddressManagerActivity. The list is fetched again in every onResume, so changes made on
 * the manage screen appear on return, and initAddressList marks the row whose address_id matches
 * the address passed in. Choosing a row or pressing back sets a RESULT_OK intent carrying the
 * chosen address under the addressInfo key, then finishes.
 */
package com.wellatra.indiana.icenter.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.wellatra.indiana.adapter.AddressListAdapter;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.wellatra.indiana.view.MoreDropDownView;

import java.util.List;

/**
 * 选择地址页面
 *
 */
public class IndianaChooseAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Same key string as the manager's EXTRA_ADDRESS_INFO, used both for the incoming preselected
     * address and for the returned one.
     */
    private static final String EXTRA_ADDRESS_INFO = "addressInfo";
    private static final int GET_ALL_ADDRESS_TASK_ID = 0;



    private static final String EXTRA_IDENTITY_CARD_INFO_INT_KEY = "identityCardInfoInt";

    private Button backBtn;
    private Button appendBtn;
    private MoreDropDownView moreView;
    private TextView tv_title;
    private SwipeMenuListView address_listView;
    private AddressListAdapter mAdapter;
    private List<AddressInfo> addressList;
    TextView rightTxtView;
    /**
     * Preselected address from the intent; backClick replaces it with the address it returns.
     */
    AddressInfo tempInfo;
    private int REQUEST_CODE_TO_ADDRESS_MANAGE = 1001;
    protected int identityCardInfoInt;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_address_manager_indiana;
    }


    @Override
    public void initUI() {
        // tempInfo is null when the caller passed no address, and then no row is preselected.
        tempInfo = (AddressInfo) getIntent().getSerializableExtra(EXTRA_ADDRESS_INFO);
        identityCardInfoInt = getIntent().getIntExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfoInt);
        initView();
        initTitleInfo();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // library R.id values are not constant, so no switch here
        if (id == R.id.rightTxtView) {
            IndianaAddressManagerActivity.startActivityForResult(this, REQUEST_CODE_TO_ADDRESS_MANAGE, identityCardInfoInt);
        }
    }


    private void initView() {
        backBtn = (Button) findViewById(R.id.backBtn);
        tv_title = (TextView) findViewById(R.id.titleTxtView);
        moreView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        rightTxtView = (TextView) findViewById(R.id.rightTxtView);
        address_listView = (SwipeMenuListView) findViewById(R.id.address_list);
        appendBtn = (Button) findViewById(R.id.append_btn);
        rightTxtView.setOnClickListener(this);
        // Addresses are added only from the manage screen while choosing.
        appendBtn.setVisibility(View.GONE);
    }


    private void initTitleInfo() {
        tv_title.setText(getString(R.string.title_choose_address));
        moreView.setVisibility(View.GONE);
        rightTxtView.setText("管理");
        rightTxtView.setCompoundDrawables(null, null, null, null);
        rightTxtView.setVisibility(View.VISIBLE);
    }


    private void initAddressList() {

        if (addressList != null && !addressList.isEmpty()) {
            findViewById(R.id.emptyLayout).setVisibility(View.GONE);
            address_listView.setVisibility(View.VISIBLE);

            // The adapter and click listener are created once; later fetches from onResume only
            // replace the data.
            if (mAdapter == null) {
                mAdapter = new AddressListAdapter(this);
                address_listView.setAdapter(mAdapter);
                address_listView.setOnItemClickListener(this);
            }
            mAdapter.setData(addressList);
            mAdapter.setHasSelectedView(true);
            // Matching is by address_id, e.g. a preselected address whose id equals the third
            // row's selects position 2; with no match, setSelectedPosition is not called.
            for (AddressInfo info : addressList) {
                if (tempInfo != null && info.getAddress_id().equals(tempInfo.getAddress_id())) {
                    mAdapter.setSelectedPosition(addressList.indexOf(info));
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Reached when addressList is null or empty, e.g. after a failed first fetch.
        findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
        address_listView.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The result is set before finish so that the caller receives the tapped address.
        setActivityResult(addressList.get(position));
        mAdapter.setSelectedPosition(position);
        mAdapter.notifyDataSetChanged();
        finish();
    }


    @Override
    public void backClick(View view) {

        // Back returns the preselected address if it is still listed, or else the first one. An
        // empty list returns a null address, so the caller can clear its selection.
        if (addressList != null && !addressList.isEmpty()) {
            AddressInfo match = addressList.get(0);
            if (tempInfo != null) {
                for (AddressInfo info : addressList) {
                    if (info.getAddress_id().equals(tempInfo.getAddress_id())) {
                        match = info;
                        break;
                    }
                }
            }
            // For example, if the preselected address was deleted on the manage screen, the first
            // listed row is returned instead.
            tempInfo = match;
        } else {
            tempInfo = null;
        }
        setActivityResult(tempInfo);
        finish();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A hardware back press goes through the back button's click, as on the manager screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backBtn.performClick();
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initUI covers both the first load and every return from the
        // manage screen.
        requestAddressInfo();
    }


    private void setActivityResult(AddressInfo info) {

        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS_INFO, info);
        setResult(Activity.RESULT_OK, intent);
    }


    @Override
    public void refreshUI(int taskId, MSG msg) {

        super.refreshUI(taskId, msg);
        // This screen sends only the fetch task, so that is the only case handled.
        switch (taskId) {
            case GET_ALL_ADDRESS_TASK_ID:
                dismissProgressDialog();
                if (msg.getIsSuccess()) {
                    addressList = (List<AddressInfo>) msg.getObj();
                }

                initAddressList();
                break;
        }
    }


    /**
     * 获取所有收获地址
     *
     */
    private void requestAddressInfo() {
        // The reply arrives in refreshUI under GET_ALL_ADDRESS_TASK_ID.
        UserRestUsage.getUserAddressAll(GET_ALL_ADDRESS_TASK_ID, getIdentification(), this);
    }


    /**
     * 从结算页面进入
     *
     * @param context
     * @param address
     * @param requestCode
     */
    public static void startActivityFromOrderListPage(Context context, AddressInfo address, int requestCode) {
        // The preselected address is optional; identityCardInfoInt is not passed, so it stays 0.
        // Nothing starts when context is not an Activity.
        Intent it = new Intent(context, IndianaChooseAddressActivity.class);
        if (address != null)
            it.putExtra(EXTRA_ADDRESS_INFO, address);
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(it, requestCode);
    }


    /**
     * Like startActivityFromOrderListPage but also passes identityCardInfoInt, which the manage
     * link forwards to IndianaAddressManagerActivity.
     */
    public static void startActivityFromEditAddress(Context context, AddressInfo address, int identityCardInfoInt, int requestCode) {
        Intent it = new Intent(context, IndianaChooseAddressActivity.class);
        if (address != null)
            it.putExtra(EXTRA_ADDRESS_INFO, address);
        it.putExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfoInt);
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(it, requestCode);
    }
}
