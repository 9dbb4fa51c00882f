/*
 * Settings screen for the logged-in shop: it shows the cached shop's avatar and nickname and opens
 * the nickname and address screens. Changing the avatar is a chain: a dialog picks gallery or
 * camera, onActivityResult crops the image and then uploads it, the upload handler sends a shop
 * edit with the returned URL, and refreshUI copies that URL into the cached shop. Logout is also a
 * chain: a confirmation dialog starts LogOutTask, and its refreshUI callback clears the session
 * and reopens the home screen. Every asynchronous result comes back through refreshUI, routed by
 * task id.
 */
package com.wellatra.indiana.icenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.database.GlobalSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.entities.Shop;
import com.wellatra.indiana.httpclient.BaseRestUsage;
import com.wellatra.indiana.httpclient.IJsonHttpResponseHandler;
import com.wellatra.indiana.httpclient.ShopRestUsage;
import com.wellatra.indiana.httpclient.UploadRestUsage;
import com.wellatra.indiana.icenter.address.IndianaAddressManagerActivity;
import com.wellatra.indiana.icenter.settings.NicknameActivity;
import com.wellatra.indiana.icenter.settings.task.LogOutTask;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.home.IndianaActivity;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.ImageUtils;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.NotificationUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.xgpush.IXgPushManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndianaCenterSettingActivity extends BaseActivity{

    /**
     * This task id, together with REQ_ID_SHOP_EDIT_AVATAR (1001), is how refreshUI tells results
     * apart, so the two must stay distinct.
     */
    private final int  LOG_OUT_TASK_ID = 1002;

    private TextView tvTitle;
    private RelativeLayout settingIconReLay;
    private RelativeLayout settingNameReLay;
    private CircleImageView circleImageView;
    private TextView center_setting_name_result;
    private TextView tv_receive_addr;
    private TextView tv_account_exit;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are only bound here; their contents are filled in onResume through refreshData.
        setContentView(R.layout.center_setting_layout_indiana);


        tvTitle = (TextView) findViewById(R.id.titleTxtView);

        center_setting_name_result = (TextView) findViewById(R.id.center_setting_name_result);

        settingIconReLay = (RelativeLayout) findViewById(R.id.center_setting_headimg_layout);
        settingNameReLay = (RelativeLayout) findViewById(R.id.center_setting_name_layout);

        circleImageView = (CircleImageView) findViewById(R.id.center_setting_headimg);


        tv_receive_addr= (TextView) findViewById(R.id.tv_receive_addr);
        tv_account_exit= (TextView) findViewById(R.id.tv_account_exit);

        settingIconReLay.setOnClickListener(this);
        settingNameReLay.setOnClickListener(this);

        tv_receive_addr.setOnClickListener(this);
        tv_account_exit.setOnClickListener(this);


        tvTitle.setText(getString(R.string.activity_center_setting_title));

    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.common_toplayout_left) {
            finish();
        } else if (id == R.id.center_setting_headimg_layout) {
            // Item order matters: headimgListener treats index 0 as gallery and 1 as camera; index
            // 2 (cancel) only dismisses the dialog.
            String[] items = new String[] { getString(R.string.congshoujixiangchexuanzhe), getString(R.string.paizhao),getString(R.string.quxiao) };
            D.show(this, getString(R.string.shezhitouxiang), items, headimgListener);
        } else if (id == R.id.center_setting_name_layout) {
            startActivity(new Intent(this,NicknameActivity.class));
        } else if (id == R.id.tv_receive_addr) { //收货地址
            IndianaAddressManagerActivity.startActivity(this);
        } else if (id == R.id.tv_account_exit) { //退出帐号
            D.show(this,getString(R.string.tishi),getString(R.string.quedingyaotuichudenglu),getString(R.string.queding),getString(R.string.quxiao),logoutListener);
        }

    }

    /**
     * After starting the gallery or camera, the result continues in onActivityResult.
     */
    private DialogInterface.OnClickListener headimgListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    // 从手机相册中选择
                    ImageUtils.openLocalImage(IndianaCenterSettingActivity.this);
                    break;
                case 1:
                    //拍照
                    ImageUtils.openCameraImage(IndianaCenterSettingActivity.this);
                    break;
            }
            dialog.dismiss();

        }
    };

    public static void startActivity(Context context){
        Intent intent = new Intent(context, IndianaCenterSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.writeDebugLogs(true);
        // Refreshing on every resume means a nickname edited on another screen shows up on return.
        refreshData();
    }

    private void refreshData(){
        // With no cached shop the views stay as they are; an empty avatar keeps the current image.
        Shop shop = IndApplication.getInstance().getShop();
        if(shop != null){
            if(!Util.isEmpty(shop.getAvatar())){
                ImageLoaderUtil.display(this, shop.getAvatar(),  circleImageView);
            }
            center_setting_name_result.setText(shop.getNickname());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Only RESULT_OK is handled, so cancelling any step silently ends the avatar flow.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // 拍照返回
                    case ImageUtils.REQUEST_CODE_CAMERA:
                        // The camera writes to the static ImageUtils.imageUriFromCamera; cropping
                        // then returns here as REQUEST_CODE_CROP.
                        if (ImageUtils.imageUriFromCamera != null) {
                            ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera);
                        }
                        break;

                    // 从相册获取
                    case ImageUtils.REQUEST_CODE_LOCAL:

                        if (imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
                            ImageUtils.cropImage(this, imageReturnedIntent.getData());
                        }
                        break;

                    // 裁剪完成，上传头像
                    case ImageUtils.REQUEST_CODE_CROP:
                        if (ImageUtils.cropImageUri != null) {
                            // The cropped file is uploaded as a one-item list under the current
                            // user's wid; the response goes to uploadLogoJsonHttpResponseHandler.
                            String imagePathString = ImageUtils.cropImageUri.getPath().toString();
                            L.d(imagePathString);
                            List<String> images = new ArrayList<>();
                            images.add(imagePathString);
                            UploadRestUsage.uploadMultiImg(this, GlobalHolder.getHolder().getUser().wid, images, uploadLogoJsonHttpResponseHandler);
                        }
                        break;
                }
        }

    }

    /**
     * Holds the uploaded avatar URL between upload success and the edit result in refreshUI, which
     * copies it into the cached shop.
     */
    private String mAvatar = null;

    private IJsonHttpResponseHandler uploadLogoJsonHttpResponseHandler = new IJsonHttpResponseHandler(this) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
            super.onSuccess(statusCode, headers, jsonObject);
            // An unsuccessful body shows nothing. A successful one sends a shop edit with only the
            // avatar set, whose result returns as REQ_ID_SHOP_EDIT_AVATAR.
            if(BaseRestUsage.isSuccess(jsonObject)){
                Shop shop = new Shop();
                mAvatar = parseLogo(jsonObject);
                shop.setAvatar(mAvatar);
                ShopRestUsage.edit(REQ_ID_SHOP_EDIT_AVATAR, getIdentification(), IndianaCenterSettingActivity.this, shop);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String errorMsg, Throwable throwable) {
            super.onFailure(statusCode, headers, errorMsg, throwable);
            D.showError(IndianaCenterSettingActivity.this, "修改失败，请重试");
        }
    };

    /**
     * Expects a body like {"data":["u1","u2"]} and returns "u1". A missing or empty "data" array,
     * or a JSON error, returns "".
     */
    private String parseLogo(JSONObject jsonObject){
        JSONArray jsonArray;
        try {
            if(jsonObject.has("data")){
                jsonArray = jsonObject.getJSONArray("data");
                if(jsonArray.length() > 0){
                    return jsonArray.get(0).toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    private final int REQ_ID_SHOP_EDIT_AVATAR = 1001;


    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            // A shop detail result only re-renders the views from the cached shop.
            case REQ_ID_SHOP_DETAIL:
                refreshData();
                break;
            case REQ_ID_SHOP_EDIT_AVATAR:
                // On success the URL saved in mAvatar is written into the cached shop so the new
                // avatar shows without a refetch.
                if(msg.getIsSuccess()){
                    if(IndApplication.getInstance().getShop() != null){
                        IndApplication.getInstance().getShop().setAvatar(mAvatar);
                        refreshData();
                    }
                }else{
                    D.showError(IndianaCenterSettingActivity.this, "修改失败，请重试");
                }
                break;
            case LOG_OUT_TASK_ID:
                // The logout result always dismisses the progress dialog and releases the session,
                // whatever msg reports.
                dismissProgressDialog();
                logOutRelease();
                break;

        }
    }

    private DialogInterface.OnClickListener logoutListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the BUTTON_NEGATIVE result starts the logout request; any other button just
            // lets the dialog close.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                requestLogOut();

            }

        }
    };

    private void logOutRelease(){
        // 清除cookie信息
        clearCookie();
        // Signs out the holder and drops the cached shop and login, so screens that read them see
        // no user.
        GlobalHolder.getHolder().SingOut();
        IndApplication.getInstance().setShop(null);
        IndApplication.getInstance().setLogin(null);

        //退出登录需要取消与信鸽的注册
        IXgPushManager.getInstance().unRegister(getApplicationContext());
        //设置上传定位为false
        GlobalSimpleDB.store(IndianaCenterSettingActivity.this, "is_location_over", false);
        // Both location flags are reset to false along with the rest of the session state.
        GlobalSimpleDB.store(IndianaCenterSettingActivity.this, "is_location_send_over", false);
        //取消通知
        NotificationUtil.cancelAll(IndianaCenterSettingActivity.this);
        //注销授权
        logoutSinaWeibo();
        // Finishes this screen before opening the home screen, so back does not return to the
        // settings of a signed-out user.
        this.finish();
        IndianaActivity.startActivity(IndianaCenterSettingActivity.this);
    }

    private void logoutSinaWeibo(){

        // The SDK is initialised before the platform object is created; the account is removed
        // only while its authorisation is still valid.
        ShareSDK.initSDK(this);

        SinaWeibo sinaWeibo = new SinaWeibo(this);
        if(sinaWeibo.isAuthValid()){
            sinaWeibo.removeAccount(true);
        }
    }

    private void requestLogOut() {
        // The progress dialog shown here is dismissed in refreshUI when LOG_OUT_TASK_ID completes.
        showProgressDialog();
        execuTask(new LogOutTask(LOG_OUT_TASK_ID));
    }

}
