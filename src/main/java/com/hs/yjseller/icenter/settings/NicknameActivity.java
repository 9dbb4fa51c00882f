/*
 * Edits the shop's nickname. The field is prefilled from the cached shop. A text watcher cuts the
 * text with Util.getLimitSubstring at 40 and recolors the commit button. Commit sends an edit
 * request when the trimmed text is not empty. A successful reply updates the cached shop and shows
 * a dialog whose button closes the screen.
 */
package com.hs.yjseller.icenter.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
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

public class NicknameActivity extends BaseActivity {

    private final int REQ_ID_EDIT_NICKNAME = 1001;

    private EditText et_nickname = null;
    private TextView tv_commit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        initTitlebar();
        initView();
    }

    /** titlebar */
    private void initTitlebar() {
        TextView tv_title = (TextView) findViewById(R.id.titleTxtView);
        tv_title.setText(R.string.nickname);
    }

    /** main_view */
    private void initView() {
        // initCommit comes first because the prefill append in initEditText triggers the watcher,
        // which calls btnStatus on tv_commit.
        initCommit();
        initEditText();
    }

    private void initEditText() {
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_nickname.addTextChangedListener(new TextWatcher() {
            private String temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the full new text so afterTextChanged can check it against the limit.
                temp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnStatus(s.toString());
                if (!Util.isEmpty(temp)) {
                    // Takes the first element that Util.getLimitSubstring returns for a limit of
                    // 40. When that is not empty and differs from the text, the field is replaced
                    // and the cursor moved to its end; setText runs this watcher again with the
                    // shortened text.
                    String limitString = (String) Util.getLimitSubstring(temp, 40).get(0);
                    if (!Util.isEmpty(limitString) && !limitString.equals(temp)) {
                        et_nickname.setText(limitString);
                        et_nickname.setSelection(limitString.length());
                    }
                }
            }
        });
        Shop shop = VkerApplication.getInstance().getShop();
        if (shop != null && !Util.isEmpty(shop.getNickname())) {
            // Appending triggers the watcher, so the button color and the length limit also apply
            // to the prefilled nickname.
            et_nickname.append(shop.getNickname());
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void btnStatus(String s) {
        // Whitespace-only text counts as empty, which matches the trimmed check in the commit
        // handler.
        if (!Util.isEmpty(s.trim())) {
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
                if (et_nickname.getText().toString().trim().length() > 0) {
                    // The untrimmed text is what gets sent.
                    doSave(et_nickname.getText().toString());
                }
            }
        });
    }

    /**
     * Without a cached shop nothing happens, and no progress dialog is shown.
     */
    private void doSave(String s) {
        if (VkerApplication.getInstance().getShop() != null) {
            showProgressDialog();
            Shop shop = new Shop();
            shop.setShop_id(VkerApplication.getInstance().getShop().getShop_id());
            shop.setNickname(s);
            ShopRestUsage.edit(REQ_ID_EDIT_NICKNAME, getIdentification(), this, shop);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // The progress dialog is dismissed for every reply, after the base handling.
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
        if (taskId == REQ_ID_EDIT_NICKNAME && msg.getIsSuccess()) {
            // Caches the field's text as it reads when the reply arrives.
            VkerApplication.getInstance().getShop().setNickname(et_nickname.getText().toString());
            D.show(
                    this,
                    getString(R.string.chenggong),
                    getString(R.string.yibaocun),
                    onClickListener);
        }
    }

    /**
     * The dialog's button closes the screen after a successful save.
     */
    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

}
