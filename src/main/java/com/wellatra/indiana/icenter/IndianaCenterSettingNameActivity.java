/*
 * Lets the user edit the shop title: the field is prefilled from the cached shop, saving sends a
 * shop edit with only the title, and a successful response updates the cached shop and shows a
 * dialog that closes the screen.
 */
package com.wellatra.indiana.icenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.entities.Shop;
import com.wellatra.indiana.httpclient.ShopRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.Util;

public class IndianaCenterSettingNameActivity extends BaseActivity{

    private TextView topLeft;
    private TextView topRight;
    private TextView topTitle;

    private EditText name;
    /**
     * Request id passed to the edit call. refreshUI does not check the task id, so any successful
     * task is treated as this save.
     */
    private final int REQ_ID_EDIT_NAME = 1000;

    private Button centersettingname_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.centersetting_name_layout_indiana);

        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topRight = (TextView) findViewById(R.id.common_toplayout_right);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);

        name = (EditText) findViewById(R.id.centersettingname_edit);
        centersettingname_save = (Button) findViewById(R.id.centersettingname_save);

        centersettingname_save.setOnClickListener(this);
        topLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.centersettingname_save) {
            save();
        } else if (id == R.id.common_toplayout_left) {
            finish();
        }

    }

    @Override
    public void initUI() {
        super.initUI();
        // Relies on the views bound in onCreate, so it must run after them.
        topTitle.setText(getString(R.string.dianpumincheng));
        if(IndApplication.getInstance().getShop() != null && !Util.isEmpty(IndApplication.getInstance().getShop().getTitle())){
            name.append(IndApplication.getInstance().getShop().getTitle());
        }
    }

    void save() {
        String namestring = name.getText().toString();
        // A blank name shows an error and sends no request.
        if (Util.isEmpty(namestring)) {
            D.showError(IndianaCenterSettingNameActivity.this, getString(R.string.minchenbukeyiweikong));
        }else{
            Shop shop = new Shop();
            shop.setTitle(namestring);
            ShopRestUsage.edit(REQ_ID_EDIT_NAME, getIdentification(), this, shop);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        if(msg.getIsSuccess()){

            // The title is read from the field when the response arrives, not when the request was
            // sent; this assumes a cached shop exists.
            IndApplication.getInstance().getShop().setTitle(name.getText().toString());

            D.show(this,getString(R.string.chenggong),getString(R.string.yibaocun),onClickListener);

        }
    }

    /**
     * Any button on the success dialog closes the screen.
     */
    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };
}
