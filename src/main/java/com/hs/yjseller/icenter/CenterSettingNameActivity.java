/*
 * Lets the user edit the shop title. The text field is prefilled from the cached shop, and save
 * sends a Shop with only the new title set, under REQ_ID_EDIT_NAME. A successful reply copies the
 * field's current text into the cached shop and shows a dialog whose button closes the screen.
 */
package com.hs.yjseller.icenter;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;

public class CenterSettingNameActivity extends BaseActivity {
    private EditText name;
    private TextView back, title;
    private Button save;

    private final int REQ_ID_EDIT_NAME = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.centersetting_name_layout);
        findViewById();
        afterViews();
    }

    private void findViewById() {
        name = (EditText) findViewById(R.id.centersettingname_edit);
        back = (TextView) findViewById(R.id.common_toplayout_left);
        save = (Button) findViewById(R.id.centersettingname_save);
        title = (TextView) findViewById(R.id.common_toplayout_title);

        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    private void afterViews() {
        back.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
        back.setCompoundDrawablePadding(5);
        title.setText(getString(R.string.dianpumincheng));
        // The field is prefilled only when a shop is cached and its title is non-empty; otherwise
        // it starts as the layout defines it.
        if (VkerApplication.getInstance().getShop() != null && !Util.isEmpty(VkerApplication.getInstance().getShop().getTitle())) {
            name.append(VkerApplication.getInstance().getShop().getTitle());
        }
    }

    private void save() {
        String nameString = name.getText().toString();
        // An empty title is rejected here with an error and no request is sent; Util.isEmpty
        // decides what counts as empty.
        if (Util.isEmpty(nameString)) {
            D.showError(this, getString(R.string.minchenbukeyiweikong));
        } else {
            Shop shopmodel = new Shop();
            shopmodel.setTitle(nameString);
            ShopRestUsage.edit(REQ_ID_EDIT_NAME, getIdentification(), this, shopmodel);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // Every task id is handled alike, since this screen sends only REQ_ID_EDIT_NAME. The
        // stored title is re-read from the field when the reply arrives. A failed reply gets
        // nothing from this method beyond what the base class does.
        if (msg.getIsSuccess()) {
            VkerApplication.getInstance().getShop().setTitle(name.getText().toString());
            D.show(this, getString(R.string.chenggong), getString(R.string.yibaocun), onClickListener);
        }

    }

    /**
     * Closes the screen only after the user presses the success dialog's button, so the
     * confirmation is seen first.
     */
    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();

        }
    };

    private void close() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_toplayout_left:
                close();
                break;
            case R.id.centersettingname_save:
                save();
                break;
        }
    }
}
