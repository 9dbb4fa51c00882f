/*
 * Edits the shop's title. onCreate pre-fills the field from the application-wide Shop and attaches
 * a watcher that trims overlong input. The save click sends a Shop with the user and the new title
 * through ShopRestUsage.edit. A successful reply updates the cached title, hands an
 * EarnResultResponse back to the caller when one is present, and closes the screen.
 */
package com.hs.yjseller.shopmamager.settings;

import android.app.Activity;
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
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;

/**
 * ClassName: ShopSettingNameActivity <br/>
 * Function: 设置店铺名字 <br/>
 */
public class ShopSettingNameActivity extends BaseActivity {
    /**
     * Task id for the edit request; refreshUI does not compare it, since this is the only request
     * made here.
     */
    private final int REQ_ID_SHOP_EDIT = 1000;
    private TextView topLeft, topTitle;
    private EditText name;
    private Button shopsetting_name_save;

    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, ShopSettingNameActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopsetting_name_layout);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        name = (EditText) findViewById(R.id.shopsetting_name_edit);
        shopsetting_name_save = (Button) findViewById(R.id.shopsetting_name_save);
        shopsetting_name_save.setOnClickListener(this);
        topLeft.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
        topLeft.setCompoundDrawablePadding(5);
        topTitle.setText(getString(R.string.dianpumincheng));
        // The title is appended before the watcher below is attached, so a stored title longer
        // than the limit shows untrimmed until the user next edits it.
        if(!TextUtils.isEmpty(VkerApplication.getInstance().getShop().getTitle())){
            name.append(VkerApplication.getInstance().getShop().getTitle());
        }
        
        name.addTextChangedListener(new TextWatcher() {
            // Latest full text, captured in onTextChanged so that afterTextChanged can measure it.
            private String temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!Util.isEmpty(temp)){
                    // Util.getLimitSubstring cuts the text to 40 by its own measure of length, and
                    // element 0 is the part kept. For example, a paste that pushes the title past
                    // the limit is replaced by its leading part.
                    String limitString = (String) Util.getLimitSubstring(temp, 40).get(0);
                    if(!Util.isEmpty(limitString) && !limitString.equals(temp)){
                        // setText fires this watcher again, and that pass stops once the helper
                        // returns the text as it is. setSelection then puts the cursor back at the
                        // end, which setText would otherwise move to the start.
                        name.setText(limitString);
                        name.setSelection(limitString.length());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_toplayout_left:
                iFinish();
                break;
            case R.id.shopsetting_name_save:
                String titleString = name.getText().toString();
                // An empty title is rejected before any request is made.
                if (Util.isEmpty(titleString)) {
                    D.showError(this, getString(R.string.bunengweikong));
                    return;
                }
                Shop shop = new Shop();
                // Unlike the domain screen's request, this one also receives the activity's user
                // through setNecessary, before the title is set.
                shop.setNecessary(user);
                shop.setTitle(titleString);
                ShopRestUsage.edit(REQ_ID_SHOP_EDIT, getIdentification(), this, shop);
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        if (msg.getIsSuccess()) {
            VkerApplication.getInstance().getShop().setTitle(name.getText().toString());
            VkerApplication.getInstance().getShop().setTitle(name.getText().toString());
            EarnResultResponse earnResultResponse = (EarnResultResponse) msg.getObj();
            // Without an EarnResultResponse the screen closes with no result set, so the caller
            // sees RESULT_CANCELED.
            if (!msg.isNull() && earnResultResponse != null) {
                setResult(RESULT_OK, new Intent().putExtra(ShopManagerSettingActivity.UPDATA_INFO, earnResultResponse));
            }
            finish();
        }
    }
}
