/*
 * Edits the shop's distribution description. The field is pre-filled from the current shop and
 * shows a live character count. On submit, a Shop holding only the new text is sent through
 * ShopRestUsage.edit, and the screen closes when refreshUI reports success. initView must run
 * before onCreate touches topLeft, topTitle, content or num.
 */
package com.hs.yjseller.shopmamager.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;

public class ShopSettingAgentActivity extends BaseActivity implements View.OnClickListener{
    EditText content;
    Button submit;
    TextView num;
    /**
     * Request id shared by the edit call and the refreshUI switch, so the edit result is
     * recognised.
     */
    private final int REQ_ID_SHOP_EDIT = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopmanager_agentsetting_layout);
        initView();
        topLeft.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
        topLeft.setCompoundDrawablePadding(5);
        topTitle.setText(getString(R.string.commissionagent));

        Shop shop = VkerApplication.getInstance().getShop();
        // With no current shop, the field stays empty and the count starts at 0.
        if (shop != null) {
            String distribute_desc = shop.getDistribute_desc();
            content.setText(distribute_desc);
            // The cursor is placed after the pre-filled text so typing continues at the end.
            content.setSelection(content.length());
        }

        // The count is set once by hand because the watcher is added only after the pre-fill, so
        // that setText does not trigger it.
        int contentLength = content.getText().toString().length();
        num.setText(getString(R.string.commissionagent_num,contentLength));

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is recomputed from the whole text after every edit, using the same
                // format string as the initial count.
                int contentLength = content.getText().toString().length();
                num.setText(getString(R.string.commissionagent_num,contentLength));
            }
        });
    }


    public void initView() {
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        content = (EditText) findViewById(R.id.agent_content);
        submit = (Button) findViewById(R.id.agent_submit);
        submit.setOnClickListener(this);
        num = (TextView) findViewById(R.id.agent_content_num);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.common_toplayout_left:
                finish();
                break;
            case R.id.agent_submit:
                String contxt = content.getText().toString();
                // Empty text only shows a toast, and no request is sent.
                if (TextUtils.isEmpty(contxt)) {
                    ToastUtil.show(this, getString(R.string.sayanything));
                    break;
                }
                // A fresh Shop carries just distribute_desc; every other field keeps the Shop
                // defaults.
                Shop shop = new Shop();
                shop.setDistribute_desc(contxt);
                ShopRestUsage.edit(REQ_ID_SHOP_EDIT, getIdentification(),this,shop);
                break;
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // Only a successful edit result closes the screen; on failure the text stays for another
        // try. The base handler runs after the switch.
        switch (taskId) {
            case REQ_ID_SHOP_EDIT:
                if (msg.getIsSuccess()) {
                    finish();
                }
                break;
        }
        super.refreshUI(taskId, msg);
    }

    public static void startActivity(Context context){
        Intent intent = new Intent(context,ShopSettingAgentActivity.class);
        context.startActivity(intent);
    }
}
