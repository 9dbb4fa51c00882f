/*
 * Builds the add-friend menu: a search bar, a QR code label, and rows for contacts, social
 * friends, face-to-face, scanning and finding a master shop. One onClick switch sends each tap to
 * its own screen. The QR label needs a URL from the server on the first tap. That reply reaches
 * refreshUI under its task id and is cached in qrcodeUrl, so later taps open the QR screen at
 * once. Scan results come back through the CaptureActivity callback and go on to ResultUtils.
 */
package com.hs.yjseller.easemob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.group.FriendSearchActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.homepage.FindMasterActivity;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.share_sdk.qrcode.CaptureActivity;
import com.hs.yjseller.share_sdk.qrcode.Utils.ResultUtils;
import com.hs.yjseller.utils.TextUtils;

public class AddFriendActivity extends BaseActivity implements CaptureActivity.ResultCallBack {
    /**
     * Task id (1001) that tags the QR URL request so refreshUI can pick out its reply. It only has
     * to be unique within this activity.
     */
    private static final int GET_PERSONAL_QRCODE_URL_TASK_ID = 0x3E9;
    private RelativeLayout searchRelay;
    private LinearLayout layout_contact, layout_friend, layout_scan, layout_face2face, layout_master;
    private TextView myQrcodeTxtView;
    /**
     * Cached personal QR code URL. It stays null until a request succeeds, and an empty reply is
     * ignored by the isEmpty checks, so the next tap asks the server again.
     */
    private String qrcodeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        initTitlebar();
        initView();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    private void initTitlebar() {
        TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("添加好友");
    }

    private void initView() {
        initSearchLayout();
        initMyQrcodeTextView();
        initLayoutContent();
    }

    private void initSearchLayout() {
        searchRelay = (RelativeLayout) findViewById(R.id.searchRelay);
        // The activity is the listener for every clickable view here, and onClick tells them apart
        // by view id.
        searchRelay.setOnClickListener(this);
    }


    private void initLayoutContent() {
        layout_contact = (LinearLayout) findViewById(R.id.layout_contact);
        layout_friend = (LinearLayout) findViewById(R.id.layout_friend);
        layout_scan = (LinearLayout) findViewById(R.id.layout_scan);
        layout_face2face = (LinearLayout) findViewById(R.id.layout_face2face);
        layout_master = (LinearLayout) findViewById(R.id.layout_master);
        layout_contact.setOnClickListener(this);
        layout_friend.setOnClickListener(this);
        layout_scan.setOnClickListener(this);
        layout_face2face.setOnClickListener(this);
        layout_master.setOnClickListener(this);

        // The master-shop row is made visible only when the current shop has no master shop id;
        // otherwise it keeps the visibility set in the layout.
        if (VkerApplication.getInstance().getShop().isMasterShopIdEmpty()) {
            layout_master.setVisibility(View.VISIBLE);
        }
    }

    private void initMyQrcodeTextView() {
        myQrcodeTxtView = (TextView) findViewById(R.id.myQrcodeTxtView);
        Shop shop = VkerApplication.getInstance().getShop();
        if (shop != null) {
            // A non-empty shop key is shown after a fixed prefix. A null shop or an empty key
            // falls back to a generic QR code label.
            myQrcodeTxtView.setText(!TextUtils.isEmpty(shop.getShop_key()) ? "我的萌店号：" + shop.getShop_key() : "我的二维码");
        } else {
            myQrcodeTxtView.setText("我的二维码");
        }
        myQrcodeTxtView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchRelay:
                FriendSearchActivity.startActivity(this);
                break;
            case R.id.myQrcodeTxtView:
                requestPersonalQrcodeUrl();
                break;
            case R.id.layout_contact:
                IMContactActivity.startActivity(this, IMContactActivity.FROM_CONTACR);
                break;
            case R.id.layout_friend:
                SocialFriendsActivity.startActivity(this);
                break;
            case R.id.layout_face2face:
                FaceToFaceActivity.startActivity(this);
                break;
            case R.id.layout_scan:
                // Passes this activity as the ResultCallBack, so a decoded code comes back through
                // result().
                CaptureActivity.startActivityForResult(AddFriendActivity.this, this);
                break;
            case R.id.layout_master:
                Shop shop = VkerApplication.getInstance().getShop();
                Intent it = new Intent(this, FindMasterActivity.class);
                // An empty shop id is sent when no shop is loaded, so the target screen always
                // receives the extra.
                it.putExtra("ShopId", shop == null ? "" : shop.getShop_id());
                startActivity(it);
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // Dismissed before the task switch, so the dialog closes for every task reply, whether it
        // succeeded or failed.
        dismissProgressDialog();
        switch (taskId) {
            case GET_PERSONAL_QRCODE_URL_TASK_ID:
                // A failed reply only closes the dialog; tapping the label again repeats the
                // request because qrcodeUrl is still empty.
                if (msg.getIsSuccess()) {
                    qrcodeUrl = (String) msg.getObj();
                    if (!TextUtils.isEmpty(qrcodeUrl)) {
                        GroupQRCodeActivity.startActivity(this, qrcodeUrl, VkerApplication.getInstance().getShop());
                    }
                }
                break;
        }
    }

    /**
     * 请求个人二维码地址
     */
    private void requestPersonalQrcodeUrl() {
        if (TextUtils.isEmpty(qrcodeUrl)) {
            showProgressDialog();
            // The reply arrives asynchronously in refreshUI under this task id. The shop id sent
            // here comes from the signed-in user in GlobalHolder, while the QR screen receives the
            // shop from the application instance.
            EasemobRestUsage.getPersonalQrcodeBaseUrl(AddFriendActivity.this, GET_PERSONAL_QRCODE_URL_TASK_ID, getIdentification(), "qrcode", GlobalHolder.getHolder().getUser().shop_id, null);
        } else {
            GroupQRCodeActivity.startActivity(AddFriendActivity.this, qrcodeUrl, VkerApplication.getInstance().getShop());
        }
    }

    /**
     * Hands the scanned text to ResultUtils.processResult and returns its boolean unchanged to
     * CaptureActivity.
     */
    @Override
    public boolean result(String result) {
        return ResultUtils.processResult(this, result);
    }
}
