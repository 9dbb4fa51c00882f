/*
 * Fetches a Taobao authorization login link as soon as the screen opens, then sends the user to a
 * web authorization screen for either a whole-shop move or a single-item move. The request result
 * arrives in refreshUI under MOVE_HOUSE_OAUTH_ID and is kept in mObj, which both move handlers
 * need before they do anything. The on-shelf toggle lives in isClicked, is mirrored into the
 * stored "shelves_id" preference, and is passed on as the "shelves" extra.
 */
package com.hs.yjseller.shopmamager.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.UserSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseTaobaoObject;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.webview.LocalHtmlActivity;
import com.hs.yjseller.webview.Model.BaseModel.LocalWebViewData;

/**
 * 一键搬家
 */
public class MoveHouseActivity extends BaseActivity {

    private TextView titleTxtView;
    private TextView serviceAgreTxtView;
    private CheckBox shelvesCheckBox;
    private RelativeLayout allStoresMoveReLay;
    private RelativeLayout singleMoveReLay;

    /**
     * Whether moved goods should go on the shelves. It starts true to match the "true" stored in
     * onCreate, and it becomes "1" or "0" in the outgoing intent.
     */
    private boolean isClicked = true;

    /**
     * Holds the authorization link and keyword data from the login-URL request. It stays null
     * until that request succeeds, so the move rows do nothing before then or after a failure.
     */
    private ResponseTaobaoObject mObj;

    private final int MOVE_HOUSE_OAUTH_ID = 1001;

    private final int START_MOVE_HOUSE_TASK_ID = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_house);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("一键搬家");
        serviceAgreTxtView = (TextView) findViewById(R.id.serviceAgreTxtView);
        serviceAgreTxtView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceAgreTxtView.setOnClickListener(this);
        shelvesCheckBox = (CheckBox) findViewById(R.id.shelvesCheckBox);
        shelvesCheckBox.setOnClickListener(this);
        allStoresMoveReLay = (RelativeLayout) findViewById(R.id.allStoresMoveReLay);
        allStoresMoveReLay.setOnClickListener(this);
        singleMoveReLay = (RelativeLayout) findViewById(R.id.singleMoveReLay);
        singleMoveReLay.setOnClickListener(this);

        // Resets the stored preference to the default each time the screen is created, which keeps
        // it in step with isClicked's initial value of true.
        UserSimpleDB.saveUserString(MoveHouseActivity.this, "shelves_id", "true");

        // The dialog is dismissed in refreshUI once a result for this task id comes back.
        showProgressDialog();
        GoodsRestUsage.getLoginUrlByTaobao(MoveHouseActivity.this, MOVE_HOUSE_OAUTH_ID, getIdentification(), "taobao");
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MoveHouseActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        if(taskId == MOVE_HOUSE_OAUTH_ID){
            if(msg.getIsSuccess()) {
                mObj = (ResponseTaobaoObject) msg.getObj();
                L.wd("url:" + mObj.getLogin_url() + "  shop:" + mObj.getShop_keyword() + " user:" + mObj.getUserid_keyword());
            }
        }
        // This runs for every task id and for failed results too, so the dialog opened in onCreate
        // closes once any result arrives.
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.allStoresMoveReLay:
                allStoresMoveClick();
            break;
            case R.id.singleMoveReLay:
                singleMoveClick();
            break;
            case R.id.shelvesCheckBox:
                shelvesCheckBox();
            break;
            case R.id.serviceAgreTxtView:
                serviceAgreClick();
            break;
        }
    }

    /**
     * Handles the whole-shop move. It sends the same extras as singleMoveClick except type 0, and
     * finishing this screen means pressing back on the authorization screen does not return here.
     */
    private void allStoresMoveClick() {
        if(mObj != null) {
            Intent it = new Intent(MoveHouseActivity.this, WebOauthActivity_3_1.class);
            it.putExtra("title", "授权搬家");
            it.putExtra("url", mObj.getLogin_url());
            it.putExtra("shop_keyword", mObj.getShop_keyword());
            it.putExtra("userid_keyword", mObj.getUserid_keyword());
            it.putExtra("type", 0);
            it.putExtra("shelves", isClicked ? "1" : "0");
            startActivity(it);
            finish();
        }
    }

    private void singleMoveClick() {
        if(mObj != null) {
            Intent it = new Intent(MoveHouseActivity.this, WebOauthActivity_3_1.class);
            it.putExtra("title", "授权搬家");
            it.putExtra("url", mObj.getLogin_url());
            it.putExtra("shop_keyword", mObj.getShop_keyword());
            it.putExtra("userid_keyword", mObj.getUserid_keyword());
            // Type 1 is the only extra that differs from the whole-shop move.
            it.putExtra("type", 1);
            it.putExtra("shelves", isClicked ? "1" : "0");
            startActivity(it);
            finish();
        }
    }

    /**
     * Flips the flag, then updates the view's selected state and the stored preference so that all
     * three agree.
     */
    private void shelvesCheckBox() {
        isClicked = !isClicked;
        shelvesCheckBox.setSelected(isClicked);
        UserSimpleDB.saveUserString(MoveHouseActivity.this, "shelves_id", isClicked ? "true" : "false");
    }

    private void serviceAgreClick() {
        Intent it = new Intent(MoveHouseActivity.this, LocalHtmlActivity.class);
        it.putExtra("type", LocalWebViewData.LocalWebViewType.TYPE_SERVICE.value);
        startActivity(it);
    }
}
