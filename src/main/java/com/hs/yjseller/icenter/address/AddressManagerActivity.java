/*
 * Shows the user's saved addresses and lets them delete, add or edit entries, keeping the list in
 * step with the server and with child screens. The address list is fetched on start, and the reply
 * arrives in refreshUI, which tells replies apart by task id. Swiping a row offers a delete item
 * that sends a server delete; the row is removed only when the reply reports success. The add
 * button and row taps open the create and edit screens. Their results come back through
 * onActivityResult, which patches the adapter's list in place and remembers the last action and
 * address so that backClick can hand them to the caller.
 */
package com.hs.yjseller.icenter.address;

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

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.AddressListAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuCreator;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuItem;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.MoreDropDownView;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BaseActivity {
    /**
     * Public because ChooseAddressActivity reads this screen's result under these keys.
     */
    public static final String EXTRA_ADDRESS_INFO = "addressInfo";
    private static final String EXTRA_IDENTITY_CARD_INFO_INT_KEY = "identityCardInfoInt";
    /**
     * These ids route server replies in refreshUI, so they must stay distinct.
     */
    private static final int GET_ALL_ADDRESS_TASK_ID = 0, DELETE_ADDRESS_TASK_ID = 1003;
    public static final String EXTRA_ACTION = "action";
    private List<AddressInfo> addressList;
    private SwipeMenuListView address_listView;
    private AddressListAdapter mAdapter;
    private Button backBtn, appendBtn;
    private TextView tv_title;
    private MoreDropDownView moreView;
    /**
     * deletePosition holds the row of the latest delete request until refreshUI gets the server's
     * reply.
     */
    private int deletePosition, identityCardInfoInt;
    private static final int REQUEST_CODE_ADD_ADDRESS_ACT = 1001, REQUEST_CODE_EDIT_ADDRESS_ACT = 1002;
    private LinearLayout emptyLayout;
    /**
     * Stays -1 until a child screen reports an action; backClick sets a result only when it is
     * greater than -1.
     */
    private int action = -1;
    private AddressInfo addressInfo_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        initVariable();
        initUI();
    }

    private void initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            // This literal is the same key as EXTRA_IDENTITY_CARD_INFO_INT_KEY. It falls back to 0
            // when the screen is opened through startActivity(Context), which puts no extra.
            identityCardInfoInt = intent.getIntExtra("identityCardInfoInt", 0);
        }
    }

    @Override
    public void initUI() {
        initView();
        initTitleInfo();
        // Views are looked up first because the fetch reply fills address_listView and
        // emptyLayout.
        requestAddressInfo();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.backBtn);
        tv_title = (TextView) findViewById(R.id.titleTxtView);
        moreView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        address_listView = (SwipeMenuListView) findViewById(R.id.address_list);
        // This call must come after address_listView has been found, since it installs the swipe
        // menu on it.
        addDeleteItem();
        appendBtn = (Button) findViewById(R.id.append_btn);
        appendBtn.setOnClickListener(this);
    }

    private void initTitleInfo() {
        tv_title.setText(getString(R.string.title_address_manager));
    }

    @Override
    public void backClick(View view) {
        // Only the latest action and address are returned, so after several edits the caller sees
        // only the last one.
        if (action > -1) {
            setActivityResult(action);
        }
        super.backClick(view);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                // A back key press is forwarded to the title back button's click, and the event is
                // still passed on to super.
                backBtn.performClick();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void addDeleteItem() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
                // Ninety dp are converted to pixels for the screen density; at density 2.0 the
                // item is 180 px wide.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(16);
                menu.addMenuItem(deleteItem);
            }
        };
        address_listView.setMenuCreator(creator);
        address_listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, which is the delete item.
                switch (index) {
                    case 0:
                        deleteAddress(position);
                        break;
                }
                return false;
            }
        });
    }

    private void deleteAddress(int position) {
        // The position is stored so that refreshUI removes this same row, and only after the
        // server confirms the delete.
        deletePosition = position;
        showProgressDialog();
        AddressInfo info = addressList.get(position);
        UserRestUsage.deleteUserAddress(DELETE_ADDRESS_TASK_ID, getIdentification(), this, info);
    }

    private void initAddressList() {
        // The adapter is built only for a non-empty result, so after an empty load mAdapter stays
        // null until changeDate adds the first address. The click listener is attached either way.
        if (addressList != null && !addressList.isEmpty()) {
            mAdapter = new AddressListAdapter(this);
            mAdapter.setData(addressList);
            address_listView.setAdapter(mAdapter);
        }
        address_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                AddressInfo info = addressList.get(position);
                EditAddressActivity.startActivityFromManage(AddressManagerActivity.this, info, true, REQUEST_CODE_EDIT_ADDRESS_ACT);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.append_btn:
                CreateAddressActivity.startActivityForResult(this, identityCardInfoInt, REQUEST_CODE_ADD_ADDRESS_ACT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Neither requestCode nor resultCode is checked; results are told apart only by
                // the action extra. A missing action gives -1, which overwrites any earlier
                // action, so backClick then sets no result.
                int action = bundle.getInt(EXTRA_ACTION, -1);
                this.action = action;
                AddressInfo info = (AddressInfo) bundle.getSerializable(EXTRA_ADDRESS_INFO);
                addressInfo_result = info;
                changeDate(info, action);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // action: 0 = added, 1 = deleted, 2 = edited
    private void changeDate(AddressInfo info, int action) {
        // In case 0 with no adapter yet, a fresh one-element list is built. Otherwise the old
        // default flag is cleared before the new address is appended. Cases 1 and 2 find the row
        // by address_id and either delete it or replace it in place. For example, editing B in
        // [A,B,C] removes B at index 1 and inserts the new B at index 1.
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
                if (action == 2) {
                    changeAddressState(info);
                }
                List<AddressInfo> dataList = mAdapter.getData();
                if (dataList != null && info != null) {
                    for (AddressInfo address : dataList) {
                        String address_id = address.getAddress_id();
                        if (address_id.equals(info.getAddress_id())) {
                            // The loop breaks right after changing the list, so the for-each
                            // iterator is never advanced over a modified list.
                            int index = dataList.indexOf(address);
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
        // This runs for every action, including an unknown one, so the empty view matches the
        // list's current size.
        changeViewState();
    }

    private void changeViewState() {
        // The empty layout is shown both when no adapter exists and when its list has become
        // empty.
        if (mAdapter != null && !mAdapter.getData().isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            address_listView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            address_listView.setVisibility(View.GONE);
        }
    }


    /**
     * When the incoming address is marked default, only the first default in the list is cleared,
     * because the loop assumes at most one. The flag is stored as the string "0".
     */
    private void changeAddressState(AddressInfo info) {
        if (info != null) {
            boolean isDefault = info.isDefault();
            if (isDefault) {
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

    private void setActivityResult(int flag) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ACTION, flag);
        intent.putExtra(EXTRA_ADDRESS_INFO, addressInfo_result);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // The progress dialog is closed for both task ids, whether or not the request succeeded.
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
        switch (taskId) {
            case GET_ALL_ADDRESS_TASK_ID:
                // On failure addressList keeps its earlier value (null on first load), and
                // initAddressList still runs to attach the row click listener.
                if (msg.getIsSuccess()) {
                    @SuppressWarnings("unchecked")
                    List<AddressInfo> list = (List<AddressInfo>) msg.getObj();
                    addressList = list;
                }
                initAddressList();
                break;
            case DELETE_ADDRESS_TASK_ID:
                if (msg.getIsSuccess()) {
                    mAdapter.getData().remove(deletePosition);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
        // This runs after every reply, so a delete that empties the list shows the empty layout.
        changeViewState();
    }

    private int dp2px(int dp) {
        // applyDimension returns a float, and the cast truncates it.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    private void requestAddressInfo() {
        showProgressDialog();
        UserRestUsage.getUserAddressAll(GET_ALL_ADDRESS_TASK_ID, getIdentification(), this);
    }

    public static void startActivity(Context contxt) {
        Intent intent = new Intent(contxt, AddressManagerActivity.class);
        contxt.startActivity(intent);
    }

    /**
     * contxt must be an Activity because of the cast. requestCode comes before the identity value
     * in the parameter order.
     */
    public static void startActivityForResult(Context contxt, int requestCode, int identityCardInfo) {
        Intent intent = new Intent(contxt, AddressManagerActivity.class);
        intent.putExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfo);
        ((Activity) contxt).startActivityForResult(intent, requestCode);
    }

}
