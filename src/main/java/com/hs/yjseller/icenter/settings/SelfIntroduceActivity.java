/*
 * Lets the user edit the shop's personal description, up to 50 characters. The text is prefilled
 * from the cached shop, and LimitedTextWatcher reports changes to onTextChanged, which recolors
 * the commit button. Commit sends a Shop holding only the shop id and the new text. On success,
 * refreshUI copies the text into the cached shop and shows a dialog whose button finishes the
 * activity.
 */
package com.hs.yjseller.icenter.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.utils.D;
import com.wellatra.indiana.utils.LimitedTextWatcher;
import com.hs.yjseller.utils.Util;

public class SelfIntroduceActivity extends BaseActivity implements LimitedTextWatcher.OnLimitedTextChanged {

    private final int REQ_ID_EDIT_SELF_INTRODUCE = 1001;
    /**
     * Limit passed to LimitedTextWatcher, which also updates the count shown in tv_number.
     */
    private final int MAX_TEXT_LENGTH = 50;
    private EditText et_message = null;
    private TextView tv_number = null;
    private TextView tv_commit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_introduce);
        initTitlebar();
        initView();
    }

    private void initTitlebar() {
        TextView tv = (TextView) findViewById(R.id.titleTxtView);
        tv.setText(R.string.activity_self_introduce_title);
    }

    private void initView() {
        // tv_commit is looked up before the watcher is attached, because the watcher's callback,
        // onTextChanged, sets the button's background.
        initCommit();
        initEditText();
    }

    private void initEditText() {
        tv_number = (TextView) findViewById(R.id.tv_number);
        et_message = (EditText) findViewById(R.id.et_message);
        et_message.addTextChangedListener(new LimitedTextWatcher(this, tv_number, et_message, MAX_TEXT_LENGTH));
        Shop shop = VkerApplication.getInstance().getShop();
        // Prefills only when a shop is cached and its description is not empty; setSelection then
        // puts the cursor after the text.
        if (shop != null && !Util.isEmpty(shop.getPersonal_desc())) {
            et_message.append(shop.getPersonal_desc());
        }else{
            et_message.setText("");
        }
        et_message.setSelection(et_message.getText().toString().length());
    }

    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    @Override
    public void onTextChanged(String message) {
        // Color only: orange with text, grey when empty. The click handler separately refuses to
        // save empty text.
        if (!Util.isEmpty(message)) {
            tv_commit.setBackgroundResource(R.drawable.common_button_background_orange);
        } else {
            tv_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
        }
    }

    private void initCommit() {
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_message.getText().toString().length() > 0) {
                    doSave(et_message.getText().toString());
                }
            }
        });
    }

    private void doSave(String message) {
        // Without a cached shop nothing is sent and no progress dialog appears.
        if (VkerApplication.getInstance().getShop() != null) {
            showProgressDialog();
            Shop shop = new Shop();
            shop.setShop_id(VkerApplication.getInstance().getShop().getShop_id());
            shop.setPersonal_desc(message);
            ShopRestUsage.edit(REQ_ID_EDIT_SELF_INTRODUCE, getIdentification(), SelfIntroduceActivity.this, shop);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
        // The cached shop takes the text still in the box, so later screens show the new
        // description without reloading.
        if (taskId == REQ_ID_EDIT_SELF_INTRODUCE && msg.getIsSuccess()) {
            VkerApplication.getInstance().getShop().setPersonal_desc(et_message.getText().toString());
            D.show(this, getString(R.string.chenggong), getString(R.string.yibaocun), onClickListener);
        }
    }
}
