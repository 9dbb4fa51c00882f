/*
 * Shows one image full screen, loaded from a file path or a URL passed in the launching intent.
 * onCreate reads the hide-title flag, binds the views, and then initUI loads the image through
 * Universal Image Loader. A loaded bitmap goes to a background DecodeImageTask, and its result
 * comes back in refreshUI; on success the decoded QR text is kept. A long press opens a menu whose
 * entries depend on whether QR text was found. Saving reloads the image and writes it to the album
 * on a worker thread. A tap, the top-left button and the back key all close the screen through
 * back().
 */
package com.hs.yjseller.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.common.task.DecodeImageTask;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.share_sdk.qrcode.Utils.ResultUtils;
import com.hs.yjseller.share_sdk.sendToFriend.SendToFriend;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.photoview.PhotoView;
import com.hs.yjseller.view.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 图片显示器
 */
public class ImageViewerActivity extends BaseActivity {

    /**
     * Intent extra keys read back in initVariable and initUI.
     */
    public static final String URI_TYPE_KEY = "URI_KEY";
    public static final String URI_VALUE_KEY = "URI_VALUE";
    public static final String EXTRA_IS_HIDDEN_TITLE_KEY = "isHiddenTitle";
    /**
     * Values for the URI_TYPE_KEY extra; any other value, including the -1 default, is treated
     * like a URL.
     */
    public static final int URI_TYPE_FILE = 1;
    public static final int URI_TYPE_URL = 2;

    /**
     * Identifies the QR decode task's result when it arrives in refreshUI.
     */
    private final int DECODE_IMAGE_TASK_ID = 1001;
    /**
     * These labels also identify the chosen item, because the menu handler compares the clicked
     * label by string.
     */
    private final String RECOGNITION_QRCODE_TXT = "识别图中二维码";
    private final String SEND_TO_FRIEND_TXT = "发送给朋友";
    private final String SAVE_PIC_TXT = "保存图片";
    private boolean isHiddenTitle;

    private int uri_type;
    private String uri;
    private String imgUrl;

    // 二维码内容
    private String qrCodeStr;

    private PhotoView photoView;
    private ProgressBar progressBar;

    private View topReLay;
    private TextView title;
    private TextView back;
    private TextView right;

    /**
     * The caller picks the source type, and the title bar stays visible because no hide flag is
     * set.
     */
    public static void open(Activity context, int uri_type, String uri) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra(URI_TYPE_KEY, uri_type);
        intent.putExtra(URI_VALUE_KEY, uri);
        context.startActivity(intent);
        // Must follow startActivity so the entry animation applies to this transition.
        context.overridePendingTransition(R.anim.push_up_in_p, R.anim.alpha_exit);
    }

    /**
     * 以网络地址形式打开图片(不显示标题栏)
     */
    public static void startAvtivityNoTitleBarByUrl(Activity context,
                                                    String url) {
        // Same as open with the URL type, plus the flag that hides the title bar.
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra(URI_TYPE_KEY, URI_TYPE_URL);
        intent.putExtra(URI_VALUE_KEY, url);
        intent.putExtra(EXTRA_IS_HIDDEN_TITLE_KEY, true);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_up_in_p, R.anim.alpha_exit);
    }

    /**
     * 以本地文件形式打开图片(不显示标题栏)
     */
    public static void startAvtivityNoTitleBarByLocal(Activity context, String path) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra(URI_TYPE_KEY, URI_TYPE_FILE);
        intent.putExtra(URI_VALUE_KEY, path);
        intent.putExtra(EXTRA_IS_HIDDEN_TITLE_KEY, true);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_up_in_p, R.anim.alpha_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewer_layout);
        // Order matters: initUI reads isHiddenTitle and uses the views, so both must be set first.
        initVariable();
        findViewById();
        initUI();
    }

    private void initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            isHiddenTitle = intent.getBooleanExtra(EXTRA_IS_HIDDEN_TITLE_KEY, false);
        }
    }

    /**
     * A private no-argument overload, distinct from Activity's findViewById(int), that binds every
     * view field.
     */
    private void findViewById() {
        photoView = (PhotoView) findViewById(R.id.photoView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        topReLay = findViewById(R.id.topReLay);
        title = (TextView) findViewById(R.id.common_toplayout_title);
        back = (TextView) findViewById(R.id.common_toplayout_left);
        right = (TextView) findViewById(R.id.common_toplayout_right);
        // Both buttons route through this activity's onClick.
        back.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void initUI() {
        back.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
        back.setCompoundDrawablePadding(5);
        title.setText("图片");
        right.setText("保存");

        if (isHiddenTitle) {
            topReLay.setVisibility(View.GONE);
        }

        // Falls back to -1 when the extra is absent, which then behaves like a URL.
        uri_type = getIntent().getIntExtra(URI_TYPE_KEY, -1);
        uri = getIntent().getStringExtra(URI_VALUE_KEY);
        imgUrl = uri_type == URI_TYPE_FILE ? "file://" + uri : uri;
        // Options: respect EXIF orientation, cache in memory and on disk, fade in over 200 ms, and
        // show a placeholder while loading or when the address is empty.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .showImageOnLoading(R.drawable.zwtx)
                .showImageForEmptyUri(R.drawable.zwtx)
                .build();
        // Initialises the loader on demand, in case this screen opens before it has been set up.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderUtil.init(this);
        }
        ImageLoader.getInstance().displayImage(imgUrl, photoView, options,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // The progress bar stays visible here, because refreshUI hides it once QR
                        // decoding finishes.
                        if (loadedImage != null) {
                            requestDecodeImage(loadedImage);
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showSaveTipDialog();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                back();
            }
        });
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case DECODE_IMAGE_TASK_ID:
                // A failed decode leaves qrCodeStr as it was, and the progress bar is hidden
                // either way.
                if (msg.getIsSuccess()) {
                    qrCodeStr = (String) msg.getObj();
                }
                progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void requestDecodeImage(Bitmap bitmap) {
        execuTask(new DecodeImageTask(DECODE_IMAGE_TASK_ID, bitmap));
    }

    private void showSaveTipDialog() {
        final String[] menuItems;
        // With QR text the menu has four items; otherwise it has three, and the last item, cancel,
        // matches no branch, so it only dismisses.
        if (!Util.isEmpty(qrCodeStr)) {
            menuItems = new String[]{RECOGNITION_QRCODE_TXT, SEND_TO_FRIEND_TXT, SAVE_PIC_TXT, "取消"};
        } else {
            menuItems = new String[]{SEND_TO_FRIEND_TXT, SAVE_PIC_TXT, "取消"};
        }
        D.show(this, null, menuItems, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Guards against an index outside the array built above.
                if (which < menuItems.length) {
                    String menuName = menuItems[which];
                    if (RECOGNITION_QRCODE_TXT.equals(menuName)) {
                        ResultUtils.processResult(ImageViewerActivity.this, qrCodeStr);
                    } else if (SEND_TO_FRIEND_TXT.equals(menuName)) {
                        String imagePath = null;
                        String imageUrl = null;
                        // File images are shared by path and others by URL, with imgUrl passed in
                        // whichever slot applies.
                        if (uri_type == URI_TYPE_FILE) {
                            imagePath = imgUrl;
                        } else {
                            imageUrl = imgUrl;
                        }
                        SendToFriend.shareFriendBitmapByUrl(ImageViewerActivity.this, imagePath, imageUrl);
                    } else if (SAVE_PIC_TXT.equals(menuName)) {
                        saveImg();
                    }
                }
                // Runs for every choice, cancel included.
                dialog.dismiss();
            }
        });
    }

    /**
     * 保存图片
     */
    private void saveImg() {
        // Loads the image again through the loader, and the result decides the outcome. A failure
        // leads to the failure toast through saveToalbum(null), while a cancellation does nothing.
        ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                saveToalbum(null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                saveToalbum(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 保存到相册
     */
    private void saveToalbum(final Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtil.show(this, "保存到相册失败");
            return;
        }
        // The progress dialog opens on the UI thread before the worker starts and is closed from
        // the runOnUiThread block below.
        showProgressDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean isSuccess;
                
                try {
                	// The bitmap is written through FileHelper and also inserted into MediaStore
                	// under a millisecond-timestamp name. A media-scan broadcast then runs on
                	// FileHelper's path. Any exception in these steps reports failure.
                	String filePath = FileHelper.saveBitmapToCamera(bitmap);
                	MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, System.currentTimeMillis() + ".jpg", "");
                	Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
                	Uri uri = Uri.fromFile(new File(filePath));
                	intent.setData(uri); 
                	ImageViewerActivity.this.sendBroadcast(intent);
                	
                    isSuccess = true;
                } catch (Exception e) {
                	e.printStackTrace();
                    isSuccess = false;
                }
                // A final copy is needed so the inner Runnable can capture the result.
                final boolean finalIsSuccess = isSuccess;
                // Toasts and dialogs must be touched on the UI thread, not this worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ImageViewerActivity.this, finalIsSuccess ? "保存到相册成功" : "保存到相册失败");
                        dismissProgressDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Finishes with the exit animation that pairs with the one used when the screen opened.
     */
    private void back(){
        finish();
        overridePendingTransition(R.anim.alpha_enter, R.anim.push_down_out_p);
    }

    private void common_toplayout_left() {
        back();
    }

    private void common_toplayout_right() {
        saveImg();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, and then this screen's two top-bar buttons are dispatched
        // by id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_toplayout_left:
                common_toplayout_left();
                break;
            case R.id.common_toplayout_right:
                common_toplayout_right();
                break;
            default:
                break;
        }
    }

    /**
     * Intercepts only the back key's down event so that closing uses back() and its animation.
     * Back key up and every other key go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean onKeyDown = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 捕获返回键按下的事件
                back();
                onKeyDown = true;
            }
        }
        if (!onKeyDown) {
            onKeyDown = super.dispatchKeyEvent(event);
        }
        return onKeyDown;
    }
}
