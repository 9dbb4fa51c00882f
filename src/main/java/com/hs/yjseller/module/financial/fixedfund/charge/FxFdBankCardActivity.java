/*
 * Lists the bank entries carried in a BankCard received through the intent. It uses
 * BankCardAdapter, which is also given the whole card. A missing card shows a toast and closes the
 * screen. Every close through back sets result code 400.
 */
package com.hs.yjseller.module.financial.fixedfund.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.module.financial.fixedfund.charge.adapter.BankCardAdapter;
import com.hs.yjseller.utils.ToastUtil;

public class FxFdBankCardActivity extends FxFdBaseActivity {
    private ListView bankCardList;
    private TextView common_toplayout_title, common_toplayout_left;
    private BankCardAdapter adapter;
    private BankCard bankInfo;

    public static void startActivity(Activity activity, BankCard bankInfo) {
        Intent intent = new Intent(activity, FxFdBankCardActivity.class);
        intent.putExtra(CompleteCardInfoActivity.EXTRA_KEY_BANKINFO, bankInfo);
        activity.startActivity(intent);
    }

    /**
     * Same as startActivity, but adds the caller's intent flags.
     */
    public static void startActivityAddFlag(Activity activity, BankCard bankInfo, int flag) {
        Intent intent = new Intent(activity, FxFdBankCardActivity.class);
        intent.addFlags(flag);
        intent.putExtra(CompleteCardInfoActivity.EXTRA_KEY_BANKINFO, bankInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxfd_select_bankcard);
        // The order matters. initListView needs the ListView found by initView, and initData fills
        // the adapter that initListView creates.
        initView();
        initTitleBar();
        initListView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null || intent.getSerializableExtra(CompleteCardInfoActivity.EXTRA_KEY_BANKINFO) == null) {
            ToastUtil.showCenter(this, "数据异常");
            back();
            return;
        }
        bankInfo = (BankCard) intent.getSerializableExtra(CompleteCardInfoActivity.EXTRA_KEY_BANKINFO);
        // The adapter list is cleared before adding, so it holds only this card's entries.
        adapter.getDataList().clear();
        adapter.getDataList().addAll(bankInfo.getBankInfoList());
        adapter.setBankInfo(bankInfo);

    }

    private void initTitleBar() {
        common_toplayout_title.setText("选择银行卡");
        common_toplayout_left.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
        common_toplayout_left.setCompoundDrawablePadding(5);
        common_toplayout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void initView() {
        bankCardList = (ListView) findViewById(R.id.bankCardList);
        common_toplayout_title = (TextView) findViewById(R.id.common_toplayout_title);
        common_toplayout_left = (TextView) findViewById(R.id.common_toplayout_left);
    }

    private void initListView() {
        adapter = new BankCardAdapter(this);
        bankCardList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Result code 400 is set both for the back button and for the missing-data exit.
     */
    private void back() {
        setResult(400);
        finish();
    }


}
