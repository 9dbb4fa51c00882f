/*
 * Lets the user type a code into a split-box field and create a face-to-face group, sending the
 * device location with the request. On create it checks GPS: if GPS is off it shows a tip view,
 * otherwise it starts location updates. A successful fix stores longitude and latitude and hides
 * the tip. Once the entry holds four or more characters and the tip is not visible, it shows a
 * progress dialog and sends the create request under task id 1001. refreshUI then either opens the
 * detail screen with the response and the entered code, or clears the entry on failure.
 */
package com.hs.yjseller.easemob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.resp.CreateFaceToFaceGroupResp;
import com.hs.yjseller.httpclient.ImucGroupActionRestUsage;
import com.wellatra.indiana.utils.LocationUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.SplitBoxEditText;

/**
 * @ClassName: FaceToFaceActivity
 * @Description 面对面建群
 */
public class FaceToFaceActivity extends BaseActivity implements AMapLocationListener {
    /**
     * Task id sent with the create request and matched in refreshUI to recognise its result.
     */
    public final int CREATE_FACE_TO_FACE_TASK_ID = 1001;
    private SplitBoxEditText splitBoxEditTxt;
    private TextView tipTextView;
    /**
     * Both stay 0 until a fix with error code 0 arrives, so a request sent before the first fix
     * carries 0,0 as coordinates.
     */
    private double longitude = 0, latitude = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_to_face);

        // Location is requested before initView; showTips looks the tip view up itself, so it does
        // not depend on initView having run.
        requestLocation();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //GPS提示仍在显示时重新检查并定位
        if (tipTextView != null && tipTextView.getVisibility() == View.VISIBLE) {
            requestLocation();
        }

    }

    private void initView() {
        initTitleBar();
        initSplitBox();
    }

    private void initTitleBar() {
        TextView titleTxt = (TextView) findViewById(R.id.titleTxtView);
        titleTxt.setText(getString(R.string.face2faceTitle));

        MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreDropDownView.setVisibility(View.INVISIBLE);

    }

    private void initSplitBox() {
        splitBoxEditTxt = (SplitBoxEditText) findViewById(R.id.splitBoxEditTxt);
        splitBoxEditTxt.setTextSize(30);
        splitBoxEditTxt.setTextColor(R.color.common_orange);
        splitBoxEditTxt.setResourceId(R.drawable.dot_box);
        splitBoxEditTxt.setHideBackground(true);

        splitBoxEditTxt.setOnTextWatcherListener(new SplitBoxEditText.OnTextWatcherListener() {
            @Override
            public void afterTextChanged(String editable) {
                // Requires at least 4 characters; every further change at that length sends the
                // request again.
                if (!TextUtils.isEmpty(editable) && editable.length() >= 4) {
                    // While the GPS tip is visible no request is sent, so the user must enable
                    // location first; a null tip means showTips was never called.
                    if (tipTextView == null || tipTextView.getVisibility() != View.VISIBLE) {//GPS提示未显示
                        showProgressDialog();
                        ImucGroupActionRestUsage.createFace2FaceGroup(CREATE_FACE_TO_FACE_TASK_ID, getIdentification(), FaceToFaceActivity.this, longitude, latitude, editable);
                    }
                }
            }
        });
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // The dialog is dismissed for any task id, before the result is examined.
        dismissProgressDialog();
        switch (taskId) {
            case CREATE_FACE_TO_FACE_TASK_ID:
                if (msg.getIsSuccess()) {
                    // Passes the current split-box text, the code that was sent, to the detail
                    // screen; finish removes this screen so back does not return to it.
                    FaceToFaceDetailActivity.startActivity(this, (CreateFaceToFaceGroupResp) msg.getObj(), splitBoxEditTxt.getText());
                    finish();
                } else {
                    // Clearing the entry lets the user type a new code after a failed request.
                    splitBoxEditTxt.setText("");
                }
                break;
        }
    }

    /**
     * When GPS is on, this activity is passed as the listener, so fixes arrive in
     * onLocationChanged.
     */
    private void requestLocation() {
        if (!LocationUtil.isOpenGPS(this)) {
            showTips();
        } else {
            LocationUtil.getInstace(this).startLocation(this);
        }
    }

    private void showTips() {
        // Lazy lookup lets this run from onCreate or from a location callback; dismissTip uses the
        // same pattern.
        if (tipTextView == null) {
            tipTextView = (TextView) findViewById(R.id.gpsTip_txt);
        }
        tipTextView.setVisibility(View.VISIBLE);

    }

    private void dismissTip() {
        if (tipTextView == null) {
            tipTextView = (TextView) findViewById(R.id.gpsTip_txt);
        }
        tipTextView.setVisibility(View.GONE);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FaceToFaceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared location helper started in requestLocation.
        LocationUtil.getInstace(this).destroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            // Error code 0 marks a usable fix: the tip is hidden and the coordinates are stored
            // for the next create request. Any other code shows the tip again, which also blocks
            // requests.
            if (location.getErrorCode() == 0) {
                dismissTip();
                longitude = location.getLongitude();
                latitude = location.getLatitude();
            } else {
                showTips();
            }
            LocationUtil.showLocationStr(location);
        }
    }
}
