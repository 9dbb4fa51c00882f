/*
 * Lists a shop's product categories and gives a way into the shop's search screen and seller
 * consultation. onCreate reads the shop aid from the intent first, because the adapter and the
 * click handlers use it. It then builds the title bar and list and sends the category request with
 * a progress dialog showing. The answer arrives in refreshUI, which closes the dialog and, on
 * success, hands the returned list to the adapter.
 */
package com.hs.yjseller.shopmamager.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ShopClassifyAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ShopCategory;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.shopmamager.index.search.ShopIndexSearchV4Activity;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.view.MoreDropDownView;

import java.util.List;

public class ShopClassifyActivity extends BaseActivity {
    /**
     * Intent key for the shop aid; startActivityForResult writes it and onCreate reads it.
     */
    public static final String EXTRA_AID = "aid";
    public static final String EXTRA_SEARCHRESULT = "fromSearchResult";
    private String aid;
    private List<ShopCategory> mData;
    private TextView titleTxtView;
    private MoreDropDownView rightBtn;
    private Button backBtn;
    private ShopClassifyAdapter mAdapter;
    private LinearLayout allLayout;
    private ListView listView;
    private boolean isFrom;
    /**
     * Constant used as a case label in refreshUI; that works because a final field set from a
     * constant is a compile-time constant.
     */
    private final int CATEGORY_TASK_ID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_classify);
        topRight = (TextView) findViewById(R.id.common_toplayout_right);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        allLayout = (LinearLayout) findViewById(R.id.allLayout);
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop's search screen with every filter null; aid is read at click
                // time, so it has its value by then even though it is assigned after this
                // listener.
                ShopIndexSearchV4Activity.startActivity(ShopClassifyActivity.this, aid, null, null, null);
            }
        });
        // Must come before initView, because initListView passes aid into the adapter's
        // constructor.
        aid = getIntent().getStringExtra(EXTRA_AID);
        initView();
        initData();

        // The dialog shown here is dismissed in refreshUI when the answer arrives.
        showProgressDialog();
        FoundRestUsage.getShopCategory(CATEGORY_TASK_ID, getIdentification(), this, aid);
    }

    private void initView() {
        initTitleBar();
        initListView();
    }

    private void initTitleBar() {
        backBtn = (Button) findViewById(R.id.backBtn);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        rightBtn = (MoreDropDownView) findViewById(R.id.moreDropDownView);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listView);
        // The adapter starts with no data; setListView fills it once the categories arrive.
        mAdapter = new ShopClassifyAdapter(this, isFrom, aid);
        listView.setAdapter(mAdapter);
    }

    private void setListView() {
        mAdapter.setList(mData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // The dialog is dismissed before the success check, so a failed request also closes it,
        // and the list stays as it was.
        this.dismissProgressDialog();
        if (msg.getIsSuccess()) {
            switch (taskId) {
                case CATEGORY_TASK_ID:
                    // The unchecked cast relies on getShopCategory answering with a List of
                    // ShopCategory.
                    mData = (List<ShopCategory>) msg.getObj();
                    setListView();
                    break;
                default:
                    break;
            }
        }
    }

    private void initData() {
        setTitlebar();
    }

    private void setTitlebar() {
        titleTxtView.setText("店铺分类");
        // Adds one menu entry to the drop-down, with its icon and a fixed label.
        rightBtn.addMenu(R.drawable.icon_service_normal, "联系卖家");
        rightBtn.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int iconResId, String menuName, int position) {
                System.out.println(menuName + "  " + position);
                // Only position 2 opens the seller consultation for this shop; for every
                // selection, the label and position are first printed to standard output.
                if (position == 2) {
                    ConsultTransitActivity.startActivityShopConsult(ShopClassifyActivity.this, aid);
                }
            }
        });
    }

    /**
     * The caller's requestCode travels with the launch, so any result arrives in that caller's
     * onActivityResult.
     */
    public static void startActivityForResult(Activity context, int requsetCode, String aid) {
        Intent intent = new Intent(context, ShopClassifyActivity.class);
        intent.putExtra(EXTRA_AID, aid);
        context.startActivityForResult(intent, requsetCode);
    }

}
