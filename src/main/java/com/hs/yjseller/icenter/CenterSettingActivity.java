/*
 * Personal-info screen that shows the cached shop's avatar, nickname, shop key and
 * self-introduction, and opens an editor for each. onResume re-reads VkerApplication's shop
 * through refreshData, so values changed in the launched editor screens appear on return. Changing
 * the avatar is a chain of steps. A three-item dialog picks gallery or camera, and
 * onActivityResult crops the image and uploads it. refreshUI then takes the uploaded image's
 * address, keeps it in mAvatar and sends a shop edit; on that reply it writes mAvatar into the
 * cached shop.
 */
package com.hs.yjseller.icenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.easemob.EaseService;
import com.hs.yjseller.easemob.Easemob;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.BaseRestUsage;
import com.hs.yjseller.httpclient.IJsonHttpResponseHandler;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.httpclient.UploadRestUsage;
import com.hs.yjseller.icenter.address.AddressManagerActivity;
import com.hs.yjseller.icenter.settings.NicknameActivity;
import com.hs.yjseller.icenter.settings.SelfIntroduceActivity;
import com.hs.yjseller.icenter.settings.ShopKeyActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.NotificationUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.xgpush.IXgPushManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CenterSettingActivity extends BaseActivity {
    private RelativeLayout iconSettingReLay, nicknameSettingReLay,
            shopkeySettingReLay, introduceSettingReLay;
    private TextView backTxtView, titleTxtView, center_setting_name_result,
            center_setting_shop_key_result;
    private CircleImageView circleImageView;
    private TextView addressSettingTxtView;
    private TextView tv_self_intro;

    /**
     * Task ids routed by refreshUI. They are a separate number space from the ImageUtils activity
     * request codes in onActivityResult.
     */
    private final int REQ_ID_SHOP_EDIT_AVATAR = 1001;
    private final int REQ_ID_UPLOAD_IMAGE = 1002;

    /**
     * Set when the upload reply arrives and read when the shop edit reply arrives, so it links the
     * two steps handled in refreshUI; it stays null until an upload succeeds.
     */
    private String mAvatar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_setting_layout);
        findViewById();
        afterView();
    }

    /**
     * Registers the activity itself as the click listener for the back text, the four setting rows
     * and the address text; onClick then routes each click by view id.
     */
    private void findViewById() {
        center_setting_name_result = (TextView) findViewById(R.id.center_setting_name_result);
        center_setting_shop_key_result = (TextView) findViewById(R.id.center_setting_shop_key_result);
        tv_self_intro = (TextView) findViewById(R.id.tv_self_intro);
        circleImageView = (CircleImageView) findViewById(R.id.center_setting_headimg);
        titleTxtView = (TextView) findViewById(R.id.common_toplayout_title);
        backTxtView = (TextView) findViewById(R.id.common_toplayout_left);
        iconSettingReLay = (RelativeLayout) findViewById(R.id.center_setting_headimg_layout);
        nicknameSettingReLay = (RelativeLayout) findViewById(R.id.center_setting_name_layout);
        shopkeySettingReLay = (RelativeLayout) findViewById(R.id.layout_shop_key);
        introduceSettingReLay = (RelativeLayout) findViewById(R.id.layout_introduce);
        addressSettingTxtView = (TextView) findViewById(R.id.tv_receive_addr);

        backTxtView.setOnClickListener(this);
        iconSettingReLay.setOnClickListener(this);
        nicknameSettingReLay.setOnClickListener(this);
        shopkeySettingReLay.setOnClickListener(this);
        introduceSettingReLay.setOnClickListener(this);
        addressSettingTxtView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for every click; ids not listed here get no further action.
        switch (v.getId()) {
            case R.id.center_setting_headimg_layout:
                headimgSetting();
                break;
            case R.id.center_setting_name_layout:
                nicknameSetting();
                break;
            case R.id.layout_shop_key:
                shopKeySetting();
                break;
            case R.id.layout_introduce:
                introSetting();
                break;
            case R.id.tv_receive_addr:
                gotiReceiveAddr();
                break;
            case R.id.common_toplayout_left:
                common_toplayout_left();
                break;
        }
    }

    private void common_toplayout_left() {
        finish();
    }

    private void afterView() {
        // TOP_LEFT_COMPOUND is inherited; it is placed on the left of the back text, with 5 px
        // padding.
        backTxtView.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
        backTxtView.setCompoundDrawablePadding(5);
        titleTxtView.setText("个人信息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first show, so edits saved by
        // NicknameActivity, ShopKeyActivity or SelfIntroduceActivity show up without an explicit
        // result.
        refreshData();
    }

    /**
     * When no shop is cached, no view is changed; an empty avatar leaves whatever image is already
     * shown.
     */
    private void refreshData() {
        Shop obj = VkerApplication.getInstance().getShop();
        if (obj != null) {
            if (!Util.isEmpty(obj.getAvatar())) {
                ImageLoaderUtil.display(this, obj.getAvatar(), circleImageView);
            }
            center_setting_name_result.setText(obj.getNickname());

            String shopKey = "";
            // An empty key shows a placeholder string. A set key is shown as is and every compound
            // drawable is removed from its text, which matches shopKeySetting opening the editor
            // only while the key is empty.
            if (Util.isEmpty(obj.getShop_key())) {
                shopKey += getResources().getString(R.string.fragment_my_no_shop_key);
            } else {
                shopKey += obj.getShop_key();
                center_setting_shop_key_result.setCompoundDrawables(null, null,
                        null, null);
            }
            center_setting_shop_key_result.setText(shopKey);
            tv_self_intro.setText(obj.getPersonal_desc());
        }
    }

    private void headimgSetting() {
        // Item order matters: headimgListener maps position 0 to the gallery and 1 to the camera,
        // and anything else, including the third cancel item, only closes the dialog.
        String[] items = new String[]{getString(R.string.congshoujixiangchexuanzhe),
                getString(R.string.paizhao), getString(R.string.quxiao)};
        D.show(this, getString(R.string.shezhitouxiang), items, headimgListener);
    }

    private DialogInterface.OnClickListener headimgListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    ImageUtils.openLocalImage(CenterSettingActivity.this);
                    break;
                case 1:
                    ImageUtils.openCameraImage(CenterSettingActivity.this);
                    break;
                default:
                    break;
            }
            // The dialog is dismissed for every choice, after any picker has been launched.
            dialog.dismiss();
        }

    };

    private IJsonHttpResponseHandler logoutJsonHttpResponseHandler = new IJsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (BaseRestUsage.isSuccess(response)) {
                IXgPushManager.getInstance().unRegister(CenterSettingActivity.this);
                GlobalSimpleDB.store(CenterSettingActivity.this, "is_location_over", false);
                GlobalSimpleDB.store(CenterSettingActivity.this, "is_location_send_over", false);
                Easemob.getInstance().logout();
                NotificationUtil.cancelAll(CenterSettingActivity.this);
                stopService(new Intent(CenterSettingActivity.this, EaseService.class));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Any result other than RESULT_OK, such as a cancelled picker or crop, ends here and the
        // avatar chain stops.
        if (resultCode != RESULT_OK)
            return; // if result is cancel
        switch (requestCode) {
            // The camera result is read from a static ImageUtils field instead of the returned
            // intent; if that field is null, no crop is started.
            case ImageUtils.REQUEST_CODE_CAMERA:
                if (ImageUtils.imageUriFromCamera != null)
                    ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera);
                break;
            case ImageUtils.REQUEST_CODE_LOCAL:
                // The gallery returns the picked image's uri in the intent; without it the chain
                // stops with no message.
                if (imageReturnedIntent == null || imageReturnedIntent.getData() == null) {
                    break;
                }
                ImageUtils.cropImage(this, imageReturnedIntent.getData());
                break;
            case ImageUtils.REQUEST_CODE_CROP:
                // The crop result also comes from a static ImageUtils field. Its file path becomes
                // the only entry of the upload list, which is sent under REQ_ID_UPLOAD_IMAGE so
                // refreshUI can route the reply; user is an inherited field.
                if (ImageUtils.cropImageUri != null) {
                    String imagePathString = ImageUtils.cropImageUri.getPath().toString();
                    L.d(imagePathString);
                    List<String> images = new ArrayList<String>();
                    images.add(imagePathString);
                    UploadRestUsage.uploadMultiImg(REQ_ID_UPLOAD_IMAGE, getIdentification(), this, user.wid, images);
                }
                break;
        }
    }

    /**
     * 解析返回数组或者字符串的最上面一个先
     */
    private String parseLogo(JSONObject obj) {
        String tempString = "";
        try {
            if (obj.has("data")) {
                JSONArray array = obj.getJSONArray("data");

                if (array.length() > 0) {
                    tempString = array.get(0).toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempString;
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);

        // Task ids other than these two are left to the base class.
        switch (taskId) {
            case REQ_ID_SHOP_EDIT_AVATAR:
                // On success, mAvatar is written into the cached shop and the views are redrawn.
                // If no shop is cached, the new avatar is not stored locally and the screen stays
                // as it was.
                if (msg.getIsSuccess()) {
                    if (VkerApplication.getInstance().getShop() != null) {
                        VkerApplication.getInstance().getShop().setAvatar(mAvatar);
                        refreshData();
                    }
                } else {
                    D.showError(this, "修改失败，请重试");
                }
                break;

            case REQ_ID_UPLOAD_IMAGE:
                if (msg.getIsSuccess()) {
                    // The reply object is cast to a list of image addresses and only the first is
                    // used; uploading the single cropped file gives a one-entry list. A null or
                    // empty list is treated as a failure.
                    List<String> images = (List<String>) msg.getObj();
                    if (images != null && images.size() > 0) {
                        mAvatar = images.get(0).toString();
                        // A fresh Shop with only the avatar set is sent, so this screen's edit
                        // request is built from that one value.
                        Shop shopmodel = new Shop();
                        shopmodel.setAvatar(mAvatar);
                        ShopRestUsage.edit(REQ_ID_SHOP_EDIT_AVATAR, getIdentification(), this, shopmodel);
                    } else {
                        D.showError(this, "修改失败，请重试");
                    }
                } else {
                    D.showError(this, "修改失败，请重试");
                }
                break;
        }
    }

    private void nicknameSetting() {
        Intent temp = new Intent(this, NicknameActivity.class);
        startActivity(temp);
    }

    /**
     * 设置店铺宝,如果已经认证，则不能设置
     */
    private void shopKeySetting() {
        // Opens the shop key editor only when a shop is cached and its key is still empty; once a
        // key exists, tapping the row does nothing.
        Shop obj = VkerApplication.getInstance().getShop();
        if (obj != null) {
            if (Util.isEmpty(obj.getShop_key())) {
                Intent temp = new Intent(this, ShopKeyActivity.class);
                startActivity(temp);
            }
        }
    }

    private void introSetting() {
        Intent temp = new Intent(this, SelfIntroduceActivity.class);
        startActivity(temp);
    }

    private void gotiReceiveAddr() {
        AddressManagerActivity.startActivity(this);
    }

}
