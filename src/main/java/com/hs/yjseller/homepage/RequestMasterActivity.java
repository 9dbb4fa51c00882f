/*
 * Collects a short message and a checkbox choice, then sends a partner application from the
 * current shop to the shop whose id came in through the intent. onCreate reads the application's
 * current shop and the "masterShopId" extra. If either is missing, it shows a toast, sets
 * RESULT_CANCELED and finishes before any view is built. Otherwise it sets up the title, a
 * prefilled message, the commit button and the checkbox. The checkbox state lives in the view's
 * tag as a Boolean: clicks toggle it and commit reads it. The request's reply comes back through
 * refreshUI under task id 1001, and on success the activity sets its result and finishes.
 */
package com.hs.yjseller.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.ClientConfig;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.wellatra.indiana.utils.LimitedTextWatcher;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import java.util.Locale;

public class RequestMasterActivity extends BaseActivity {
    /**
     * startActivity writes this key and onCreate reads it, so both must keep using the same
     * string.
     */
    private static final String EXTRA_KEY_MASTER_SHOP_ID = "masterShopId";
    /**
     * Sent with the apply request and matched in refreshUI to pick out that request's response.
     */
    private final int REQ_ID_SHOP_APPLY_PARTNER = 1001;
    /**
     * Passed to LimitedTextWatcher together with the counter view tv_number.
     */
    private final int MAX_TEXT_LENGTH = 30;
    /**
     * The applying shop, taken from the application; its shop id and nickname are used.
     */
    private Shop mShop = null;
    private String masterShopId = null;

    private EditText et_message = null;
    private TextView tv_number = null;
    private TextView tv_commit = null;
    private TextView tv_checkbox = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_master);
        mShop = VkerApplication.getInstance().getShop();
        masterShopId = getIntent().getStringExtra(EXTRA_KEY_MASTER_SHOP_ID);
        // Leave before initView runs, because the later methods use mShop and masterShopId without
        // checking them.
        if (Util.isEmpty(masterShopId) || mShop == null) {
            ToastUtil.show(this, "信息不能为空");
            setResult(RESULT_CANCELED);
            finish();
        } else {
            initTitlebar();
            initView();
        }
    }

    /**
     * Only puts the id in the intent; onCreate does the empty check.
     */
    public static void startActivity(Context context, String masterShopId) {
        Intent it = new Intent(context, RequestMasterActivity.class);
        it.putExtra(EXTRA_KEY_MASTER_SHOP_ID, masterShopId);
        context.startActivity(it);
    }

    private void initTitlebar() {
        TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText(R.string.activity_request_master_title);
    }

    private void initView() {
        initEditText();
        initCommit();
        initCheckbox();
    }

    private void initEditText() {
        tv_number = (TextView) findViewById(R.id.tv_number);
        et_message = (EditText) findViewById(R.id.et_message);
        // The watcher is attached before setText, so the prefilled text already passes through it.
        LimitedTextWatcher ltw = new LimitedTextWatcher(this, tv_number, et_message, MAX_TEXT_LENGTH);
        et_message.addTextChangedListener(ltw);
        // Fills the format resource with the shop nickname, or with "" when Util.isEmpty reports
        // it empty, so the format never gets null.
        et_message.setText(String.format(Locale.getDefault(), getResources().getString(R.string.activity_request_master_i_am),
                Util.isEmpty(mShop.getNickname()) ? "" : mShop.getNickname()));
        // Puts the cursor at the end of the prefilled text so typing appends to it.
        et_message.setSelection(et_message.getText().toString().length());
    }

    private void initCommit() {
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        // The activity itself is the listener, and onClick dispatches by view id.
        tv_commit.setOnClickListener(this);
    }

    private void initCheckbox() {
        tv_checkbox = (TextView) findViewById(R.id.tv_checkbox);
        // The tag holds the checked state, starting false. checkboxChange and applyPartner cast it
        // back to boolean, so it must stay set to a Boolean.
        tv_checkbox.setTag(false);
        tv_checkbox.setOnClickListener(this);
    }

    private void applyPartner() {
        ClientConfig config = new ClientConfig();
        // The checked state is sent as the flag value 1 when ticked and 0 otherwise.
        config.setIs_move_master_all_goods(((boolean)tv_checkbox.getTag()) ? 1 : 0);
        // Sends the message text as it stands when commit is pressed; the reply reaches refreshUI
        // under REQ_ID_SHOP_APPLY_PARTNER.
        ShopRestUsage.applyPartner(REQ_ID_SHOP_APPLY_PARTNER, getIdentification(), this,
                masterShopId, mShop.getShop_id(), config, et_message.getText().toString());
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // Only success is handled here; on failure nothing past the base class runs and the screen
        // stays open.
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_SHOP_APPLY_PARTNER:
                if (msg.getIsSuccess()) {
                    ToastUtil.show(this, "请求成功!");
                    setResult(4096);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                applyPartner();
                break;
            case R.id.tv_checkbox:
                checkboxChange();
                break;
        }
    }

    private Drawable getDrawableByResId(int id) {
        Drawable drawable = null;
        // The two-argument getDrawable with a theme exists from API 21; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT < 21) {
            drawable = getResources().getDrawable(id);
        } else {
            drawable = getResources().getDrawable(id, null);
        }
        // setCompoundDrawables does not size drawables, so the bounds are set to the minimum size
        // or the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Flips the state. When true, it shows the unchecked icon and stores false; when false, it
     * shows the checked icon and stores true.
     */
    private void checkboxChange() {
        boolean check = (boolean) tv_checkbox.getTag();
        if (check) {
            tv_checkbox.setCompoundDrawables(getDrawableByResId(R.drawable.btn_uncheck), null, null, null);
            tv_checkbox.setTag(false);
        } else {
            tv_checkbox.setCompoundDrawables(getDrawableByResId(R.drawable.btn_checked), null, null, null);
            tv_checkbox.setTag(true);

        }
    }
}
