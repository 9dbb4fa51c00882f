package com.hs.yjseller.shopmamager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.SlideShowAdapter;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.GoodsRestUsage;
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
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 店铺幻灯片管理(1.2版本)
 */
@EActivity(R.layout.activity_slideshow_manager)
public class SlideshowManagerV1_2Activity extends BaseFragmentActivity {
    //最大可以用米兔
    public static final int MAX_MITO_SIZE = 5;
    /**
     * 店铺模板标识键
     */
	public static final String EXTRA_SAVE_TEMPLATE_ID_KEY="templateId";
	/**
	 * 店铺幻灯片图片地址集合键
	 */
	public static final String EXTRA_IMG_URL_LIST_KEY="imgUrlList";
    @ViewById
    RelativeLayout topReLay;//头部控件
    @ViewById
    TextView titleTxtView;//标题
    @ViewById
    TextView numSheetsTxtView;//数量说明
    @ViewById
    GridView slideShowGridView;//展示图片控件
    /**
     * The original list, also used by back() as the baseline when deciding whether anything
     * changed.
     */
    @Extra(EXTRA_IMG_URL_LIST_KEY)
    ArrayList<String> imgUrlList;//传入的图片地址集合
    @Extra(EXTRA_SAVE_TEMPLATE_ID_KEY)
    String templateId;//传入的店铺标识符

    /**
     * These ids let refreshUI tell apart the results of the upload and compression tasks.
     */
    private final int UPLOAD_IMAGE_TASK_ID = 1001;//上传任务标识符
    private final int SLIDE_SHOW_TASK_ID = 1002;//保存任务标识符
    private final int HANDL_PHOTO_TASK_ID = 1003;//图片压缩任务标识符

    private final int SELECT_RECOM_REQUEST_CODE = 101;//选择米兔请求code

    /**
     * Stays null until an upload succeeds, so back() adds uploaded URLs only after a real upload.
     */
    private List<String> uploadImgUrlList;//上传成功图片地址集合

    /**
     * Kept across recreation because the activity may be destroyed while the camera app is in
     * front, and the result handler needs this name to rebuild the photo path.
     */
    private String cameraImageFileName;//相机图片名称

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

    /**
     * 跳转当前Activity方法
     *
     * @param fragment
     * @param templateId
     * @param imgUrlList
     * @param requestCode
     */
    public static void startActivityForResult(Fragment fragment, String templateId, ArrayList<String> imgUrlList, int requestCode) {
        SlideshowManagerV1_2Activity_.intent(fragment).extra(EXTRA_SAVE_TEMPLATE_ID_KEY, templateId).extra(EXTRA_IMG_URL_LIST_KEY, imgUrlList).startForResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch hands new images to the adapter; local files go through compression first
        // and join the list only in refreshUI.
        switch (requestCode) {
            case SELECT_RECOM_REQUEST_CODE://米兔界面返回
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> selectedList = (List<String>) data.getSerializableExtra("selectedList");
                    if (selectedList != null && selectedList.size() != 0) {
                        SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView.getAdapter();
                        //判断所选中的图片是否在当前集合中，不在就保存进入指定的集合
                        List<String> selectList = new ArrayList<>();
                        for (String imgUrl : selectedList) {
                            if (!adapter.getDataList().contains(imgUrl)) {
                                selectList.add(imgUrl);
                            }
                        }
                        //集合添加选中的图片
                        adapter.getDataList().addAll(selectList);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case ImageUtils.REQUEST_CODE_CAMERA://相机界面返回
                if (resultCode == Activity.RESULT_OK) {
                    showProgressDialog();
                    String path = FileUtil.getDirectory(VKConstants.CACHE_IMG).getAbsolutePath()
                            + "/" + cameraImageFileName;
                    // If the camera left no file, for example because the shot was abandoned, the
                    // dialog is closed and nothing is added, with no message.
                    if (!new File(path).exists()) {
                        dismissProgressDialog();
                        return;
                    }
                    //图片压缩
                    execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID, Arrays.asList(path)));
                }
                break;
            case ImageUtils.REQUEST_CODE_LOCAL://本地相册界面返回
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    showProgressDialog();
                    String imgPath = ImageUtils.getImagePathByUri(this, data.getData(), false);
                    // A URI that resolves to no path or to a missing file ends with a toast
                    // instead of a compression task.
                    if (Util.isEmpty(imgPath) || !new File(imgPath).exists()) {
                        ToastUtil.showCenter(this, getString(R.string.loadimg_path_error));
                        dismissProgressDialog();
                        return;
                    }
                    //图片压缩
                    execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID, Arrays.asList(imgPath)));
                }
                break;
        }
    }

    @Override
    public void initUI() {
        titleTxtView.setText("选择幻灯片");
        topReLay.setBackgroundColor(Color.TRANSPARENT);
        SlideShowAdapter adapter = new SlideShowAdapter(this);
        slideShowGridView.setAdapter(adapter);
        // The observer refreshes the "已有N张" text on every notifyDataSetChanged, so each change to
        // getDataList in this class must be followed by that call, or the count text goes stale.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView.getAdapter();
                numSheetsTxtView.setText("已有" + adapter.getCount() + "张（最多" + MAX_MITO_SIZE + "张）");
            }
        });
        // Called after the observer is registered so the first count text shows the incoming
        // images; if imgUrlList is null, no notify happens and the text is not set here.
        fillShopSlideShowMito();
    }


    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case UPLOAD_IMAGE_TASK_ID://上传图片

                // On success the activity finishes through back(), so the early return skips
                // dismissProgressDialog; on failure the dialog lets the user choose whether to
                // leave.
                if (msg.getIsSuccess()) {
                    uploadImgUrlList = (List<String>) msg.getObj();
                    back();
                    return;
                } else {
                	showBackErrorDialog();
                }
                break;
            case HANDL_PHOTO_TASK_ID://图片压缩
                if (msg.getIsSuccess()) {
                    List<String> imgPathList = (List<String>) msg.getObj();
                    if (imgPathList != null && imgPathList.size() != 0) {
                        SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView.getAdapter();
                        for (String imgPath : imgPathList) {
                            //防止file:///后出现多余的斜杠
                            if (imgPath.startsWith("/")) {
                                imgPath = imgPath.replaceFirst("/", "");
                            }
                            //压缩成功后加入到集合用作刷新控件
                            adapter.getDataList().add("file:///" + imgPath);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
        // Reached after a failed upload and after any compression result, successful or not, so
        // the progress dialog shown by the result handler is always closed.
        dismissProgressDialog();
    }

    /**
     * 填充数据
     */
    private void fillShopSlideShowMito() {
        if (imgUrlList != null) {
            SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView.getAdapter();
            adapter.getDataList().addAll(imgUrlList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传失败提示框
     */
    private void showBackErrorDialog() {
    	D.show(this, "", "上传失败,是否直接返回", "确定", "取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the negative button ends the activity; any other choice keeps the user here
				// with the list unchanged, so they can retry by pressing back again.
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					SlideshowManagerV1_2Activity.this.finish();
				}
			}
		} );
		
    	
    }
    /**
     * 上传图片
     */
    private void uploadImage() {
        SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView.getAdapter();
        // An empty list blocks leaving through back or the back key, so the user must keep at
        // least one image.
        if (adapter.getCount() == 0) {
            ToastUtil.showCenterForBusiness(this, "至少保留一张");
        } else {
            //收集需要上传的图片
            List<String> uploadImgList = new ArrayList<>();
            for (String imgUrl : adapter.getDataList()) {
                // Only entries added from camera or album carry this prefix; remote URLs are left
                // for back() to keep as they are.
                if (imgUrl.startsWith("file:///")) {
                    uploadImgList.add(imgUrl.replaceFirst("file:///", ""));
                }
            }
            if (uploadImgList.size() != 0) {
                showProgressDialog("正在上传图片...");
                GoodsRestUsage.uploadProductImg(UPLOAD_IMAGE_TASK_ID, getIdentification(), this, uploadImgList);
            } else {
                // With nothing to upload, uploadImgUrlList is still null, so back() compares only
                // the remote entries with the original list.
                back();
            }
        }
    }

    /**
     * 展示选择上传图片方式
     */
    private void showSelectImgDialog() {
        // The positions of these labels must match the cases in addImgListener: 0 picker, 1 album,
        // 2 camera, and 3 cancel, which only dismisses.
        String[] items = new String[]{getString(R.string.select_reco_mito_txt), getString(R.string.congshoujixiangchexuanzhe), getString(R.string.paizhao), getString(R.string.quxiao)};
        D.show(this, "", items, addImgListener);
    }

    /**
     * 上传方式对话框事件
     */
    private DialogInterface.OnClickListener addImgListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0://米兔
                    SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView.getAdapter();
                    // The current count is passed on to the picker screen.
                    SelectRecomitoActivity.startActivityForResult(SlideshowManagerV1_2Activity.this,
                            adapter.getCount(), SELECT_RECOM_REQUEST_CODE);
                    break;
                case 1://本地相册
                    ImageUtils.openLocalImage(SlideshowManagerV1_2Activity.this);
                    break;
                case 2://相机
                    // A millisecond timestamp gives each shot a new file name in the cache
                    // directory that onActivityResult reads from.
                    cameraImageFileName = System.currentTimeMillis() + ".jpg";
                    ImageUtils.openCameraImage(
                            SlideshowManagerV1_2Activity.this, cameraImageFileName);
                    break;
            }
            dialog.dismiss();
        }
    };

    /**
     * 添加图片点击事件
     */
    @Click(R.id.goAddImgBtn)
    public void goAddImgClick() {
        SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView.getAdapter();
        // The limit is checked only here, before a source is chosen, so one picker result can
        // still add several images at once.
        if (adapter.getCount() >= MAX_MITO_SIZE) {
            ToastUtil.showCenterForBusiness(this, "最多选择" + MAX_MITO_SIZE + "张");
        } else {
            showSelectImgDialog();
        }
    }

    /**
     * 保存处理事件
     */
    private void back() {
        SlideShowAdapter adapter = (SlideShowAdapter) slideShowGridView.getAdapter();
        //那些不需要上传图片的集合
        List<String> noNeedUploadImgList = new ArrayList<>();
        for (String imgUrl : adapter.getDataList()) {
            if (imgUrl.startsWith("http://")) {
                noNeedUploadImgList.add(imgUrl);
            }
        }
        //返回结果
        ArrayList<String> resultImgUrlList = new ArrayList<>();
        resultImgUrlList.addAll(noNeedUploadImgList);
        if (uploadImgUrlList != null) {//说明有上传图片
            resultImgUrlList.addAll(uploadImgUrlList);
        }
        //添加成功后，开始判断原始集合和当前集合是否相同，如果相同不用做保存处理
        boolean isChangeUpdate = false;
        // The check ignores order. For example, an original [a, b] and a result [b, a] have equal
        // sizes and every entry is found, so no result is set and the caller gets Android's
        // default canceled result.
        if (imgUrlList.size() != resultImgUrlList.size()) {
            isChangeUpdate = true;
        } else {
            for (String imgUrl : resultImgUrlList) {
                if (!imgUrlList.contains(imgUrl)) {
                    isChangeUpdate = true;
                    break;
                }
            }
        }
        if (isChangeUpdate) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SAVE_TEMPLATE_ID_KEY, templateId).
                    putExtra(EXTRA_IMG_URL_LIST_KEY, resultImgUrlList));
        }
        finish();
    }

    @Override
    public void backClick(View view) {
        // The toolbar back button goes through the same upload-then-return path as the hardware
        // back key.
        uploadImage();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Only the key-down of back is consumed, so one press starts one upload; the key-up and
        // all other keys go to the superclass as usual.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            result = true;
            uploadImage();
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }
}
