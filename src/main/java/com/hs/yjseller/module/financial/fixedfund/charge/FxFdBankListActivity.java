/*
 * Shows the branch list for one bank code, city and province given by the caller, and lets the
 * user open a search screen whose chosen result is handed back. onCreate binds the list view.
 * initData then checks the three extras, adds a search header row and sends one branch-list
 * request with no name filter. The reply comes back through refreshUI and fills the adapter.
 * Tapping the header opens FxFdBankSearchActivity with the same three values, and a RESULT_OK
 * reply from it is passed on to this screen's caller.
 */
package com.hs.yjseller.module.financial.fixedfund.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.module.financial.fixedfund.charge.adapter.FxFdBankAdapter;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.wellatra.library.net.bean.model.GetOpenBankList;
import com.wellatra.library.net.bean.model.Vo.FixedFund.BankInfoVo;

import java.util.List;

public class FxFdBankListActivity extends FxFdBaseActivity {

    PullToRefreshListView beneBankListView;// 开户行列表
    private final int REQ_ID_BANK_PAGE_DETAIL = 1002;
    public static final String EXTRA_KEY_BANKCODE = "bankCode";
    public static final String EXTRA_KEY_CITY = "city";
    public static final String EXTRA_KEY_PROVINCE = "province";
    private String bankCode;
    private String city;
    private String province;

    /**
     * Stores the three filter values under the EXTRA_KEY_* names that initData reads back. Nothing
     * is started when context is not an Activity, because only an Activity can receive the result.
     */
    public static void startActivityForResult(Context context, String bankCode, String city, String province,
                                              int requestCode) {
        Intent intent = new Intent(context, FxFdBankListActivity.class);
        intent.putExtra(EXTRA_KEY_BANKCODE, bankCode);
        intent.putExtra(EXTRA_KEY_CITY, city);
        intent.putExtra(EXTRA_KEY_PROVINCE, province);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The progress dialog opened here is closed in refreshUI when the reply for
     * REQ_ID_BANK_PAGE_DETAIL arrives. A null openBankName asks for the list without a name
     * filter, and that is the only way this class calls it.
     */
    private void requestBankInfo(String bankCode, String province, String city, String openBankName) {
        showProgressDialog();
        GetOpenBankList inputParams = new GetOpenBankList();
        inputParams.setBankCode(bankCode);
        inputParams.setCity(city);
        inputParams.setProvince(province);
        inputParams.setOpenBankName(openBankName);
        FxFdRestUsage.openBankList(this, REQ_ID_BANK_PAGE_DETAIL, getIdentification(), inputParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beneficiary_bank);
        // This must run before initData, because initListView, which initData reaches, uses
        // beneBankListView.
        initContentView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        bankCode = intent.getStringExtra(EXTRA_KEY_BANKCODE);
        city = intent.getStringExtra(EXTRA_KEY_CITY);
        province = intent.getStringExtra(EXTRA_KEY_PROVINCE);

        // Each of the three values must be non-empty. A missing one shows a toast naming it and
        // finishes the screen.
        if (Util.isEmpty(bankCode)) {
            ToastUtil.showCenter(this, "bankCode为空");
            finish();
        }
        if (Util.isEmpty(city)) {
            ToastUtil.showCenter(this, "city为空");
            finish();
        }
        if (Util.isEmpty(province)) {
            ToastUtil.showCenter(this, "province为空");
            finish();
        }

        // This runs after the extras are stored, because the request sent from initListView reads
        // bankCode, city and province.
        initView();
    }

    private void initContentView() {
        beneBankListView = (PullToRefreshListView) findViewById(R.id.beneBankListView);
    }

    private void initView() {
        initHeaderView();
        initListView();
    }

    private void initListView() {
        mAdapter = new FxFdBankAdapter(this);
        // Pull-to-refresh is off, so the single request at the end of this method is the only
        // source of rows.
        beneBankListView.setMode(PullToRefreshBase.Mode.DISABLED);
        ListView mListView = beneBankListView.getRefreshableView();
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mListView.setCacheColorHint(Color.TRANSPARENT);
        // The header must already exist here, which is why initView calls initHeaderView before
        // initListView.
        mListView.addHeaderView(searchLayout);
        beneBankListView.setAdapter(mAdapter);
        requestBankInfo(bankCode, province, city, null);
    }

    private View searchLayout;
    private RelativeLayout searchRelay;

    private FxFdBankAdapter mAdapter;

    private void initHeaderView() {
        searchLayout = getLayoutInflater().inflate(R.layout.message_main_top_layout, null);
        searchRelay = (RelativeLayout) searchLayout.findViewById(R.id.searchRelay);
        searchRelay.setOnClickListener(this);
    }

    @Override
    public void refreshUI(int taskId, final MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_BANK_PAGE_DETAIL:
                if (msg.getIsSuccess()) {
                    @SuppressWarnings("unchecked")
                    List<BankInfoVo> modelList = (List<BankInfoVo>) msg.getObj();
                    if (modelList != null) {
                        // Rows are appended, not replaced. This screen sends its request only
                        // once, from initListView, so the list is filled a single time.
                        mAdapter.getDataList().addAll(modelList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // The dialog is closed after a failure and after an empty reply as well as after
                // success.
                dismissProgressDialog();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only RESULT_OK with data is forwarded, and the same intent goes to this screen's
            // caller. A cancelled search leaves the list open.
            case REQUEST_CODE_SEARCH_BANK:
                if (resultCode == RESULT_OK && data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    public static final int REQUEST_CODE_SEARCH_BANK = 101;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.searchRelay:
                FxFdBankSearchActivity.startActivityForResult(this, bankCode, city, province, REQUEST_CODE_SEARCH_BANK);
                overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
                break;

            default:
                break;
        }
    }

}
