/*
 * Runs a camera preview on a SurfaceView and decodes frames one at a time. Each requested frame
 * goes to a background HandlerThread, is decoded with zxing's QR reader, and the outcome is posted
 * back to the main thread, which either asks for the next frame or handles the text. The camera
 * and the decode thread are made in onResume and torn down in onPause. Whether the surface exists
 * decides if the camera starts at once or waits for surfaceCreated.
 */
package com.hs.yjseller.share_sdk.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.utils.ToastUtil;

import java.util.List;

/**
 * Scans a QR code with the camera. Started for a result, it returns the text as the "result"
 * extra. Started with a ResultCallBack, it hands the text to the callback and closes when the
 * callback has handled it (true); otherwise it keeps scanning.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String EXTRA_RESULT = "result";
    private static final String EXTRA_FOR_RESULT = "forResult";

    public interface ResultCallBack {
        /**
         * @return true when the text was handled and the scan screen can close
         */
        boolean result(String result);
    }

    /**
     * Static so the callback set by the launcher reaches the new activity instance; the
     * result-mode launcher clears it, and finishing clears it again.
     */
    private static ResultCallBack resultCallBack = null;

    public static void startActivityForResult(Activity activity, int requestCode) {
        resultCallBack = null;
        Intent intent = new Intent(activity, CaptureActivity.class);
        // Read in onCreate; in handleDecode it takes priority over any callback.
        intent.putExtra(EXTRA_FOR_RESULT, true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, ResultCallBack callBack) {
        resultCallBack = callBack;
        // Started without a request code, so the text reaches the caller only through the
        // callback.
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    private SurfaceView previewView = null;
    private TextView hintTxtView = null;
    private Camera camera = null;
    /**
     * True while the preview surface exists, so onResume can start the camera at once instead of
     * waiting for surfaceCreated.
     */
    private boolean hasSurface = false;
    private boolean forResult = false;
    private HandlerThread decodeThread = null;
    private Handler decodeHandler = null;
    /**
     * Decode outcomes are posted here, so camera calls and view updates stay on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every frame and reset after each decode.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        forResult = getIntent().getBooleanExtra(EXTRA_FOR_RESULT, false);
        previewView = (SurfaceView) findViewById(R.id.capturePreviewView);
        hintTxtView = (TextView) findViewById(R.id.hintTxtView);
        ((TextView) findViewById(R.id.titleTxtView)).setText("扫一扫");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hintTxtView.setText("将二维码放入框内，即可自动扫描");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh thread each resume, since onPause quits the old one.
        decodeThread = new HandlerThread("capture-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = previewView.getHolder();
        if (hasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        stopCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when leaving for good, so a configuration change does not drop the
        // callback.
        if (isFinishing()) {
            resultCallBack = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startCamera(SurfaceHolder holder) {
        // Returns early when a camera is already open, so a second call from onResume or
        // surfaceCreated does nothing.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open() gives null when there is no back-facing camera; throwing sends that
            // case through the same toast and finish.
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the device lists it; otherwise the default focus
            // mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Turns only the shown preview by 90 degrees; the frame bytes given to onPreviewFrame
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // The next frame is requested only after the previous decode ends, so at most one
            // frame is being decoded at a time.
            requestFrame();
        } catch (Exception e) {
            stopCamera();
            ToastUtil.show(this, "无法打开相机");
            finish();
        }
    }

    private void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera != null) {
            // A one-shot callback delivers a single frame and then removes itself.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // A frame that arrives after onPause has cleared the thread or camera is dropped, and no
        // further frame is requested.
        if (decodeHandler == null || camera == null) {
            return;
        }
        // The size is read here before posting, so the decode thread never touches the camera.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Back on the main thread: no code found means ask for another frame.
                        if (text == null) {
                            requestFrame();
                        } else {
                            handleDecode(text);
                        }
                    }
                });
            }
        });
    }

    private String decode(byte[] data, int width, int height) {
        try {
            // The whole preview frame in the camera's YUV layout is the source, with no crop
            // window and no mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            // Any failure, including no code found, becomes null, so another frame is requested.
            return null;
        } finally {
            // In finally, so each frame starts from a clean reader state.
            reader.reset();
        }
    }

    private void handleDecode(String text) {
        // Result mode returns the text to the caller and closes without consulting the callback.
        if (forResult) {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT, text);
            setResult(RESULT_OK, data);
            finish();
        } else if (resultCallBack != null) {
            // A false return keeps scanning and shows the rejected text in the hint line.
            if (resultCallBack.result(text)) {
                finish();
            } else {
                hintTxtView.setText(text);
                requestFrame();
            }
        } else {
            // With neither a result request nor a callback, the screen just closes.
            finish();
        }
    }
}
