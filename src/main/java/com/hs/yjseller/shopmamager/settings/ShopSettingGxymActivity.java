/*
 * Lets the user set a shop's personalized domain. onCreate shows the default domain as a label and
 * pre-fills the edit field with any existing personalized domain from the application-wide Shop.
 * Saving sends a Shop holding only the new personalized domain through ShopRestUsage.edit.
 * refreshUI handles the reply by updating the cached Shop, returning an EarnResultResponse to the
 * caller when there is one, and closing the screen.
 */
package com.hs.yjseller.shopmamager.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

/**
 * ClassName: ShopSettingGxymActivity <br/>
 * Function: 设置域名 <br/>
 */
public class ShopSettingGxymActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Task id handed to ShopRestUsage.edit, which brings it back as taskId in refreshUI; refreshUI
     * here does not check it, because this screen issues no other request.
     */
    private final int REQ_ID_SHOP_EDIT = 1000;
    private TextView topLeft, topTitle;
    private TextView gxym_info;
    private EditText gxym_edit;
    private Button shopsetting_wxid_save;

    /**
     * The caller gets RESULT_OK with the UPDATA_INFO extra only when the save reply carries an
     * EarnResultResponse; otherwise the screen finishes without setting a result.
     */
    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, ShopSettingGxymActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopsetting_gxym_layout);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        gxym_info = (TextView) findViewById(R.id.gxym_info);
        gxym_edit = (EditText) findViewById(R.id.gxym_edit);
        shopsetting_wxid_save = (Button) findViewById(R.id.shopsetting_wxid_save);
        shopsetting_wxid_save.setOnClickListener(this);
        topLeft.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
        topLeft.setCompoundDrawablePadding(5);
        topTitle.setText("设置个性域名");
        if(!TextUtils.isEmpty(VkerApplication.getInstance().getShop().getDomain())){
            gxym_info.setText("初始域名：" + VkerApplication.getInstance().getShop().getDomain());
        }
        if(!TextUtils.isEmpty(VkerApplication.getInstance().getShop().getPersonalized_domain())){
            gxym_edit.append(VkerApplication.getInstance().getShop().getPersonalized_domain());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String wxidString;
        switch (v.getId()) {
            case R.id.common_toplayout_left:
                finish();
                break;
            case R.id.shopsetting_wxid_save:
                wxidString = gxym_edit.getText().toString();
                // Empty input is rejected with an error before any request is sent.
                if (Util.isEmpty(wxidString)) {
                    D.showError(this, getString(R.string.bunengweikong));
                    return;
                }
                // A fresh Shop is sent, so the request has only the personalized domain set, not
                // the whole cached shop.
                Shop shop = new Shop();
                shop.setPersonalized_domain(wxidString);
                ShopRestUsage.edit(REQ_ID_SHOP_EDIT, getIdentification(), this, shop);
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // A failed reply changes nothing here and leaves the screen open.
        if (msg.getIsSuccess()) {
            // The cached value is read from the edit field when the reply arrives, not taken from
            // the string that was sent.
            VkerApplication.getInstance().getShop().setPersonalized_domain(gxym_edit.getText().toString());
            ToastUtil.show(this, "已保存");
            EarnResultResponse earnResultResponse = (EarnResultResponse) msg.getObj();
            if(!msg.isNull() && earnResultResponse != null){
                setResult(RESULT_OK, new Intent().putExtra(ShopManagerSettingActivity.UPDATA_INFO, earnResultResponse));
            }
            finish();
        }
    }

}
