/*
 * Edits the shop announcement text and its on/off flag. Both are loaded from the application's
 * current shop, and the status label reflects the stored flag, where "1" means on. Save sends a
 * Shop with the user's necessary fields, the announcement and a "1"/"0" flag. On success,
 * refreshUI copies those values back into the current shop, shows a toast, returns the response to
 * the caller and finishes.
 */
package com.hs.yjseller.shopmamager.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.SwitchButton;

public class ShopSettingDpggActivity extends BaseActivity implements View.OnClickListener
{
    private Button shopsetting_dpgg_save;
    private EditText name;
    private TextView dpggstatus;
    private SwitchButton switchButton;
    private RelativeLayout shopsetting_dpgg_switch_layout;
    private final int REQ_ID_SHOP_EDIT = 1000;

    /**
     * The caller gets RESULT_OK with the response extra only when refreshUI receives a non-null
     * response object.
     */
    public static void startForResult(Activity context, int requestCode)
    {
        Intent i = new Intent(context, ShopSettingDpggActivity.class);
        context.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopsetting_dpgg_layout);
        initViews();
        topLeft.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
        topLeft.setCompoundDrawablePadding(5);
        topTitle.setText("店铺公告");
        // The edit box is pre-filled only when a stored announcement exists.
        if(!TextUtils.isEmpty(VkerApplication.getInstance().getShop().getAnnouncement())){
            name.append( VkerApplication.getInstance().getShop().getAnnouncement());
        }
        // The switch is checked only when the stored status is exactly "1"; any other value leaves
        // it as the layout sets it.
        if(!TextUtils.isEmpty(VkerApplication.getInstance().getShop().getAnnouncement_status()) && VkerApplication.getInstance().getShop().getAnnouncement_status().equals("1")){
            switchButton.setChecked(true);
        }
        refreshTextStatus();
    }

    void initViews()
    {
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        dpggstatus = (TextView) findViewById(R.id.dpggstatus);
        name = (EditText) findViewById(R.id.shopsetting_dpgg_edit);
        switchButton = (SwitchButton) findViewById(R.id.shopsetting_dpgg_switch);
        shopsetting_dpgg_switch_layout = (RelativeLayout) findViewById(R.id.shopsetting_dpgg_switch_layout);
        shopsetting_dpgg_switch_layout.setOnClickListener(this);
        shopsetting_dpgg_save = (Button) findViewById(R.id.shopsetting_dpgg_save);
        shopsetting_dpgg_save.setOnClickListener(this);
    }

    /**
     * The label follows the stored status, not the switch, so toggling does not change it. An
     * empty stored status leaves the label text unchanged.
     */
    private void refreshTextStatus()
    {
        if (!Util.isEmpty(VkerApplication.getInstance().getShop().getAnnouncement_status()))
        {
            if (VkerApplication.getInstance().getShop().getAnnouncement_status().equals("1"))
            {
                dpggstatus.setText("(" + getString(R.string.yikaiqi) + ")");
            } else
            {
                dpggstatus.setText("(" + getString(R.string.weikaiqi) + ")");
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.common_toplayout_left:
                finish();
                break;
            // Tapping the whole row toggles the switch, so the user need not hit the switch
            // itself.
            case R.id.shopsetting_dpgg_switch_layout:
                switchButton.toggle();
                break;
            case R.id.shopsetting_dpgg_save:
                Shop shop = new Shop();
                // The user is attached through setNecessary along with the announcement fields.
                shop.setNecessary(user);
                shop.setAnnouncement(name.getText().toString());
                // The switch state is encoded as "1" for on and "0" for off, the same values
                // onCreate and refreshTextStatus compare against.
                shop.setAnnouncement_status(switchButton.isChecked() ? "1" : "0");
                ShopRestUsage.edit(REQ_ID_SHOP_EDIT, getIdentification(), this, shop);
                break;
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg)
    {
        // taskId is not checked, so any successful result is treated as the result of the save
        // request.
        super.refreshUI(taskId, msg);
        if(msg.getIsSuccess()){
            // The current shop is updated in place after the server accepts the edit, so screens
            // that read getShop see the new announcement.
            Shop shop = VkerApplication.getInstance().getShop();
            shop.setAnnouncement_status(switchButton.isChecked() ? "1" : "0");
            shop.setAnnouncement(name.getText().toString());
            ToastUtil.show(this, "已保存");
            EarnResultResponse obj = (EarnResultResponse) msg.getObj();
            // The result extra is set only when the message holds a non-null response object; the
            // screen finishes either way.
            if (!msg.isNull() && obj != null) {
                setResult(RESULT_OK, new Intent().putExtra(ShopManagerSettingActivity.UPDATA_INFO, obj));
            }
            finish();
        }
    }
}
