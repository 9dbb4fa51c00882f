package com.hs.yjseller.shopmamager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.SlideShowAdapter;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.market.task.HandlPhotoTask;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.FileUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_slideshow_manager)
public class SlideshowManagerActivity extends BaseFragmentActivity {

    /**
     * The same key reads the incoming shop and carries the updated shop back in the result intent.
     */
    public static final String EXTRA_SHOP_KEY = "shop";

    //最大上传的图片
    public static final int MAX_MITO_SIZE = 5;
    //上传图片任务ID
    private final int UPLOAD_IMAGE_TASK_ID = 1001;
    //修改店铺图片
    private final int SHOP_EDIT_SIGN_TASK_ID = 1002;
    //处理图片
    private final int HANDL_PHOTO_TASK_ID = 1003;

    @ViewById
    TextView titleTxtView;
    @ViewById
    TextView numSheetsTxtView;
    @ViewById
    GridView slideShowGridView;
    @ViewById
    RelativeLayout topReLay;

    /**
     * 店铺详情对象
     */
    @Extra(EXTRA_SHOP_KEY)
    Shop shop;
    /**
     * JSON of the last image list sent to the server; back() copies it into the shop so the caller
     * sees what was saved.
     */
    private String shopSignJson;

    private final int SELECT_RECOM_REQUEST_CODE = 101;

    public static void startActivityForResult(Context mContext, Shop shop,
                                              int requestCode) {
        // Starts through the AndroidAnnotations intent builder, which fills the @Extra field shop
        // on the new screen.
        SlideshowManagerActivity_.intent(mContext).extra(EXTRA_SHOP_KEY, shop)
                .startForResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_RECOM_REQUEST_CODE: {

                //选择推荐图片返回
                if (resultCode == RESULT_OK && data != null) {
                    List<String> selectedList = (List<String>) data
                            .getSerializableExtra("selectedList");
                    if (selectedList == null || selectedList.size() == 0) {
                        return;
                    }

                    SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView
                            .getAdapter();
                    List<String> selectList = new ArrayList<String>();
                    for (String item : selectedList) {
                        if (!adapter.getDataList().contains(item)) { // 如果已经包含，则不添加
                            selectList.add(item);
                        }
                    }
                    adapter.getDataList().addAll(selectList);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            //拍照
            case ImageUtils.REQUEST_CODE_CAMERA: {
                if (resultCode == RESULT_OK) {
                    D.showProgress(this, "处理中...");
                    // The photo path is rebuilt from cameraImageFileName, which is saved in the
                    // instance state so it survives if the activity is recreated while the camera
                    // is open.
                    String imgPath = FileUtil.getDirectory(VKConstants.CACHE_IMG)
                            .getAbsolutePath() + "/" + cameraImageFileName;
                    // If no file was written, the progress is closed and nothing is added.
                    if (!new File(imgPath).exists()) {
                        D.dismissProgress();
                        return;
                    }
                    List<String> picPaths = Arrays.asList(imgPath);
                    // The processed paths come back in refreshUI under HANDL_PHOTO_TASK_ID, where
                    // they are added to the grid.
                    execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID, picPaths));
                }
                break;
            }
            //从本地img
            case ImageUtils.REQUEST_CODE_LOCAL:
                if (resultCode == RESULT_OK && data != null
                        && data.getData() != null) {
                    D.showProgress(this, "处理中...");
                    // The gallery Uri is resolved to a file path; an empty or missing path shows
                    // an error toast instead.
                    String imgPath = ImageUtils.getImagePathByUri(this,
                            data.getData(), false);
                    if (Util.isEmpty(imgPath) || !new File(imgPath).exists()) {
                        ToastUtil.show(this, this.getString(R.string.loadimg_path_error));
                        D.dismissProgress();
                        return;
                    }
                    List<String> picPaths = Arrays.asList(imgPath);
                    execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID, picPaths));
                }
                break;
        }
    }

    @Override
    public void initUI() {
        titleTxtView.setText("管理幻灯片");
        topReLay.setBackgroundColor(Color.TRANSPARENT);
        SlideShowAdapter adapter = new SlideShowAdapter(this);
        slideShowGridView.setAdapter(adapter);
        // Every notifyDataSetChanged refreshes the count label. The observer is registered before
        // fillSlideGridView, so the shop's existing images are counted too.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView
                        .getAdapter();
                numSheetsTxtView.setText("已有" + adapter.getCount() + "张（最多5张）");
            }
        });
        fillSlideGridView();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            //上传图片
            case UPLOAD_IMAGE_TASK_ID:
                if (msg.getIsSuccess()) {
                    List<String> imgUrlList = (List<String>) msg.getObj();
                    SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView
                            .getAdapter();
                    List<String> tmpImgUrlList = new ArrayList<String>();
                    for (String item : adapter.getDataList()) {
                        if (!item.startsWith("file:///")) {
                            tmpImgUrlList.add(item);
                        }
                    }
                    tmpImgUrlList.addAll(imgUrlList);
                    requestShopEditSign(tmpImgUrlList);
                    return;
                } else {
                    // On failure the user may leave without saving or stay and try again.
                    showBackErrorDialog();
                }
                break;
            case SHOP_EDIT_SIGN_TASK_ID:
                if (msg.getIsSuccess()) {
                    ToastUtil.show(this, "修改成功");
                    // The result is returned to the caller only after the server accepts the edit.
                    back();
                } else {
                    showBackErrorDialog();
                }
                break;
            case HANDL_PHOTO_TASK_ID:
                if (msg.getIsSuccess()) {
                    List<String> imgPathList = (List<String>) msg.getObj();
                    if (imgPathList != null) {
                        SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView
                                .getAdapter();
                        for (String item : imgPathList) {
                            if (item.startsWith("/")) {
                                item = item.replaceFirst("/", "");
                            }
                            adapter.getDataList().add("file:///" + item);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                D.dismissProgress();
                break;
        }
        // Also closes the progress for the error branches above.
        D.dismissProgress();
    }

    /**
     * 填充
     */
    private void fillSlideGridView() {
        if (shop != null) {
            // Only the shop's current image URLs are loaded, once, at setup; a null shop leaves
            // the grid empty.
            List<String> imgUrlList = shop.getShopSigns();
            if (imgUrlList != null && imgUrlList.size() != 0) {
                SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView
                        .getAdapter();
                adapter.getDataList().addAll(imgUrlList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showBackErrorDialog() {
        D.show(this, "", "修改失败,是否直接返回", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a BUTTON_NEGATIVE click closes the screen without saving; any other
                        // choice keeps the user here with the edits still in the grid.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            finish();
                        }
                    }
                });
    }

    private void requestShopEditSign(List<String> imgUrlList) {
        // The request Shop carries only the shop id and the image list as JSON; the JSON is also
        // kept in shopSignJson for back().
        Shop requestShop = new Shop();
        requestShop.setShop_id(shop.getShop_id());
        shopSignJson = new Gson().toJson(imgUrlList);
        requestShop.setShop_signs(shopSignJson);
        ShopRestUsage.edit(SHOP_EDIT_SIGN_TASK_ID, getIdentification(), this,
                requestShop);
    }

    /**
     * 修改店铺图片
     */
    private void saveShopSign() {
        SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView
                .getAdapter();
        // An empty grid blocks leaving: a toast asks the user to keep at least one image, and the
        // screen stays open.
        if (adapter.getCount() == 0) {
            ToastUtil.show(this, "至少保留一张");
            return;
        } else {
            List<String> shopSignList = shop.getShopSigns();
            List<String> uploadImgList = new ArrayList<String>();
            for (String item : adapter.getDataList()) {
                if (item.startsWith("file:///")) {
                    uploadImgList.add(item.replaceFirst("file:///", ""));
                }
            }
            // When there are local images, they are uploaded first, and the edit request is sent
            // from refreshUI once their URLs return.
            if (uploadImgList.size() != 0) {
                showUploadImgProgress();
                GoodsRestUsage.uploadProductImg(UPLOAD_IMAGE_TASK_ID,
                        getIdentification(), this, uploadImgList);
            } else {
                // With nothing to upload, the grid counts as unchanged if it has the same count
                // and every entry is in the original list, and the screen closes with no request.
                // For example, [a, b] reordered to [b, a] is treated as unchanged.
                if (shopSignList.size() == adapter.getCount()) {
                    boolean isExits = true;
                    for (String item : adapter.getDataList()) {
                        if (!shopSignList.contains(item)) {
                            isExits = false;
                            break;
                        }
                    }
                    if (isExits) {
                        finish();
                        return;
                    }
                }
                showUploadImgProgress();
                requestShopEditSign(adapter.getDataList());
            }
        }
    }

    private void showUploadImgProgress() {
        D.showProgress(this, "正在修改图片...");
    }

    /**
     * Set when the camera is opened and read back when its result arrives.
     */
    private String cameraImageFileName;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImageFileName", cameraImageFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImageFileName = savedInstanceState.getString("cameraImageFileName");
    }

    private DialogInterface.OnClickListener addImgListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The indices follow the items in showSelectImgDialog: 0 is the recommended images, 1
            // the gallery, 2 the camera, and 3 (cancel) only closes the dialog.
            switch (which) {
                case 0: {
                    SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView
                            .getAdapter();
                    SelectRecomitoActivity.startActivityForResult(
                            SlideshowManagerActivity.this, adapter.getCount(),
                            SELECT_RECOM_REQUEST_CODE);
                    break;
                }
                case 1:
                    ImageUtils.openLocalImage(SlideshowManagerActivity.this);
                    break;
                case 2: {
                    // The name is based on the current time, so each capture gets a new file name;
                    // the result handler looks for this name in the CACHE_IMG directory.
                    cameraImageFileName = System.currentTimeMillis() + ".jpg";
                    ImageUtils.openCameraImage(SlideshowManagerActivity.this,
                            cameraImageFileName);
                    break;
                }
            }
            dialog.dismiss();
        }
    };

    private void showSelectImgDialog() {
        final String[] items = {
                this.getString(R.string.select_reco_mito_txt),
                this.getString(R.string.congshoujixiangchexuanzhe),
                this.getString(R.string.paizhao), this.getString(R.string.quxiao) };
        D.show(this, "", items, addImgListener);
    }

    @Click(R.id.add_img_btn)
    public void goAddImgClick() {
        SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView
                .getAdapter();
        // Adding is refused once five images are in the grid, before any source dialog is shown.
        if (adapter.getCount() >= 5) {
            ToastUtil.show(this, "最多选择5张");
            return;
        }
        showSelectImgDialog();

    }

    private void back() {
        // The shop is updated with the saved JSON and returned with RESULT_OK, so the caller
        // receives the new image list.
        shop.setShop_signs(shopSignJson);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SHOP_KEY, shop));
        finish();
    }

    /**
     * 返回按钮
     *
     * @param view
     */
    @Override
    public void backClick(View view) {
        // The back button saves instead of simply leaving; saveShopSign decides whether the screen
        // closes.
        saveShopSign();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key press is consumed on ACTION_DOWN, so the default finish does not happen and
        // saveShopSign controls leaving; all other events go to the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            saveShopSign();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

}
