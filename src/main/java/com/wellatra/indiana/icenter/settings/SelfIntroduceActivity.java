/*
 * Lets the user edit the cached shop's personal description, with a LimitedTextWatcher given a
 * counter view and a 50-character limit. The editor is prefilled from the application's shop. The
 * watcher's onTextChanged callback colours the submit button orange for non-empty text and grey
 * otherwise. Submitting sends only the shop id and new description through ShopRestUsage.edit. A
 * successful reply updates the cached shop and shows a dialog whose button closes the activity.
 */
package com.wellatra.indiana.icenter.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.entities.Shop;
import com.wellatra.indiana.httpclient.ShopRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.LimitedTextWatcher;
import com.wellatra.indiana.utils.Util;

/**
 *@Description   修改自我介绍
 */
public class SelfIntroduceActivity extends BaseActivity implements LimitedTextWatcher.OnLimitedTextChanged{


    private final int REQ_ID_EDIT_SELF_INTRODUCE           = 1001;

    private final int MAX_TEXT_LENGTH = 50;

    private EditText et_message          =null;
    private TextView tv_number           =null;
    private TextView tv_commit           =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_introduce);
        initTitlebar();
        initView();
    }

    /**
     * 初始化标题栏
     */
    private void initTitlebar(){
        TextView titleTxtView=(TextView)findViewById(R.id.titleTxtView);
        titleTxtView.setText(R.string.activity_self_introduce_title);
    }

    /**
     * 初始化控件
     */
    private void initView(){
        // initCommit runs first so that tv_commit is already set if onTextChanged fires while the
        // editor is being prefilled.
        initCommit();
        initEditText();
    }

    /**
     * 初始化编辑框
     */
    private void initEditText(){
        tv_number = (TextView) findViewById(R.id.tv_number);
        et_message =(EditText)findViewById(R.id.et_message);
        et_message.addTextChangedListener(new LimitedTextWatcher(this,tv_number,et_message,MAX_TEXT_LENGTH));
        Shop shop = IndApplication.getInstance().getShop();
        // A missing shop or an empty description leaves the editor empty.
        if(shop!=null && !Util.isEmpty(shop.getPersonal_desc())){
            et_message.append(shop.getPersonal_desc());
        }else {
            et_message.setText("");
        }
        // This puts the cursor after the last character so typing continues the existing text.
        et_message.setSelection(et_message.getText().toString().length());
    }

    @Override
    public void onTextChanged(String str) {
        if(!Util.isEmpty(str)){
            tv_commit.setBackgroundResource(R.drawable.common_button_background_orange);
        }else {
            tv_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
        }
    }

    /**
     * 初始化提交按钮
     */
    private void initCommit(){
        tv_commit=(TextView)findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on an empty editor send nothing, whatever colour the button shows.
                if(et_message.getText().toString().length()>0){
                    doSave(et_message.getText().toString());
                }
            }
        });
    }

    /**
     * 修改自我介绍
     */
    private void doSave(String desc){
        // Without a cached shop nothing is sent and no progress dialog appears. The request object
        // carries only the id and the description.
        if(IndApplication.getInstance().getShop()!=null){
            showProgressDialog();
            Shop shop = new Shop();
            shop.setShop_id(IndApplication.getInstance().getShop().getShop_id());
            shop.setPersonal_desc(desc);
            ShopRestUsage.edit(REQ_ID_EDIT_SELF_INTRODUCE,getIdentification(),this,shop);
        }
    }

    @Override
    public void refreshUI(int msgResultId, MSG msg) {
        super.refreshUI(msgResultId, msg);
        dismissProgressDialog();
        if(msgResultId==REQ_ID_EDIT_SELF_INTRODUCE && msg.getIsSuccess()){
            // The cache takes the editor's text at the time of the reply, not the string passed to
            // doSave.
            IndApplication.getInstance().getShop().setPersonal_desc(et_message.getText().toString());
            D.show(this, getString(R.string.chenggong), getString(R.string.yibaocun), onClickListener);
        }
    }

    /**
     * The success dialog's button closes the activity, so the user sees the confirmation before
     * leaving.
     */
    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            finish();
        }
    };
}
