/*
 * Builds and submits a new shipping address from a form of receiver, phone, region, street detail
 * and a default flag, plus, depending on an int passed in the launch intent, an ID number typed on
 * an in-page numeric keyboard and ID card photos. On save, the fields are copied into an
 * AddressInfo and validated, then queued ID images are uploaded one by one before the address
 * itself is sent. The save task's reply is returned to the caller with the new address id, and the
 * page finishes. The region comes from a wheel dialog or from a one-shot location fix delivered
 * through a weak-referenced Handler. The displayed region text holds the names, while three
 * separate fields hold the matching keys.
 */
package com.wellatra.indiana.icenter.address;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.GoodsRestUsage;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.AllCityDataUtil;
import com.wellatra.indiana.utils.D;
import com.hs.yjseller.utils.IDSeparatedTextWatcher;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.LocationUtil;
import com.wellatra.indiana.utils.SelectProvinceCityWheelViewDialog;
import com.wellatra.indiana.utils.TextUtils;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.CustomKeyBoardView;
import com.wellatra.indiana.view.MoreDropDownView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 创建新的地址信息页面
 */
public class IndianaCreateAddressActivity extends BaseActivity {
    /**
     * Result extras: on success EXTRA_ACTION carries 0 and EXTRA_ADDRESS_INFO carries the saved
     * AddressInfo.
     */
    public static final String EXTRA_ADDRESS_INFO = "addressInfo";
    public static final String EXTRA_ACTION = "action";
    /**
     * Task ids tell replies apart: SAVE_ADDRESS_TASK_ID is passed to the add-address request and
     * checked in refreshUI, and BD_LOCATION_TASK_ID tags location messages for handleMessage.
     */
    private static final int SAVE_ADDRESS_TASK_ID = 0;
    private static final int BD_LOCATION_TASK_ID = 1002;
    /**
     * Intent key for the int that picks which ID inputs show: above 0 shows the ID number field,
     * and 2 or more also shows the photo area.
     */
    private static final String EXTRA_IDENTITY_CARD_INFO_INT_KEY = "identityCardInfoInt";
    private final long MAX_UPLOAD_SIZE = 350L * 1024L;
    private final int HANDL_PHOTO_TASK_ID = 2001;
    /**
     * Task id passed with each ID image upload request.
     */
    private final int UPLOAD_ID_IMG_TASK_ID = 2002;
    /**
     * Kept across initUI calls; it is retargeted there rather than recreated.
     */
    private LocationHandler handler;
    private TextView tv_title;
    private EditText contactNumEditText;
    private EditText receiverNameEditText;

    private TextView locationTextView;
    private LinearLayout defaultAddressLayout;
    private Button backBtn;
    private Button saveBtn;
    private MoreDropDownView moreView;
    private FrameLayout flKeybord;
    private CustomKeyBoardView customKeyBoardView;
    private EditText personalIdEditText;
    private LinearLayout idCardPhotoLinLay;
    private LinearLayout idCardPositiveImgLinLay;
    private LinearLayout idCardNegativeImgLinLay;
    private RelativeLayout idCardNegativeReLay;
    private RelativeLayout idCardPositiveReLay;
    private RelativeLayout idCardPositiveImgReLay;
    private RelativeLayout idCardNegativeImgReLay;
    private RelativeLayout personalIDTipReLay;
    private ImageView idCardPositiveImgView;
    private ImageView idCardNegativeImgView;
    private CheckBox defaultAddressCheckBox;
    private SelectProvinceCityWheelViewDialog selectProvinceCityWheelViewDialog;
    private EditText detailAddressEditText;
    private TextView provinceCityTxetView;
    /**
     * Region keys, written by the wheel dialog's ok callback or by the location lookup, and copied
     * into AddressInfo next to names parsed from the region text. Keys and text only agree because
     * both of those paths write them together.
     */
    private String currentProvinceKey;
    private String currentCityKey;
    private String currentZoneKey;
    protected ScrollView scrollView;
    protected int identityCardInfoInt;
    private View currSelectPhotoLay;
    /**
     * FIFO of images to upload before saving; requestIDImageQueue takes one entry per upload.
     */
    private Queue<IDImageViewObj> idImgQueue = new LinkedBlockingQueue<IDImageViewObj>();
    private String cameraImageFileName;
    /**
     * The AddressInfo last sent by saveAddressInfo, kept so refreshUI can attach the
     * server-assigned id and return it to the caller.
     */
    private AddressInfo commitAddressInfo;

    /**
     * Bridges the custom numeric keyboard to one EditText: a delete key removes the last
     * character, and any other key appends its label.
     */
    class ClickBorderLis implements CustomKeyBoardView.ClickKeyBoardListener {
        private EditText editText;

        public ClickBorderLis(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void changeVaule(String vaule, boolean isdelate) {// 接收改变的值
            if (editText != null) {
                if (isdelate) {
                    // Guard so a delete on an empty field does nothing instead of building a
                    // negative range.
                    if (editText.length() > 0)
                        editText.getText().delete(editText.length() - 1, editText.length());
                } else {
                    editText.append(vaule);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected int getLayoutResID() {
        return R.layout.activity_address_create_indiana;
    }

    /**
     * Falls back to the field's current value (0 on a fresh instance) when the extra is absent; it
     * must be read before initView, because initIDInfoView branches on it.
     */
    public void initUI() {
        identityCardInfoInt = getIntent().getIntExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfoInt);
        initView();
        initTitleInfo();
        if (handler == null) handler = new LocationHandler(this);
        else handler.setTarget(this);
    }

    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Any touch on the scroll area hides the in-page keyboard and drops focus from the ID
        // field; returning false lets scrolling continue.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (flKeybord.getVisibility() == View.VISIBLE) {
                    personalIdEditText.clearFocus();
                    flKeybord.setVisibility(View.GONE);
                }
                return false;
            }
        });
        backBtn = (Button) findViewById(R.id.backBtn);
        tv_title = (TextView) findViewById(R.id.titleTxtView);
        moreView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        receiverNameEditText = (EditText) findViewById(R.id.et_receiver_name);
        flKeybord = (FrameLayout) findViewById(R.id.fl_keybord);
        customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);
        // Key labels for the custom keyboard, row by row; ClickBorderLis appends whichever label
        // is pressed.
        String[][] numbels = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"X", "0", ""}};
        customKeyBoardView.setNumbels(numbels);
        saveBtn = (Button) findViewById(R.id.save_btn);
        contactNumEditText = (EditText) findViewById(R.id.et_contact_num);
        provinceCityTxetView = (TextView) findViewById(R.id.tx_street);
        detailAddressEditText = (EditText) findViewById(R.id.et_detail_address);
        personalIdEditText = (EditText) findViewById(R.id.et_personal_id);
        idCardPhotoLinLay = (LinearLayout) findViewById(R.id.idCardPhotoLinLay);
        idCardPositiveImgLinLay = (LinearLayout) findViewById(R.id.idCardPositiveImgLinLay);
        idCardNegativeImgLinLay = (LinearLayout) findViewById(R.id.idCardNegativeImgLinLay);
        idCardPositiveReLay = (RelativeLayout) findViewById(R.id.idCardPositiveReLay);
        idCardNegativeReLay = (RelativeLayout) findViewById(R.id.idCardNegativeReLay);
        idCardPositiveImgReLay = (RelativeLayout) findViewById(R.id.idCardPositiveImgReLay);
        idCardNegativeImgReLay = (RelativeLayout) findViewById(R.id.idCardNegativeImgReLay);
        idCardPositiveImgView = (ImageView) findViewById(R.id.idCardPositiveImgView);
        idCardNegativeImgView = (ImageView) findViewById(R.id.idCardNegativeImgView);
        personalIDTipReLay = (RelativeLayout) findViewById(R.id.personalIDTipReLay);
        // getAddressInstance strips spaces from this field's text before storing the ID number.
        personalIdEditText.addTextChangedListener(new IDSeparatedTextWatcher(personalIdEditText));
        // Must run after the ID field, keyboard views and photo views are looked up, since it uses
        // all of them.
        initIDInfoView();

        locationTextView = (TextView) findViewById(R.id.tv_location);
        defaultAddressLayout = (LinearLayout) findViewById(R.id.ll_default_address);
        defaultAddressCheckBox = (CheckBox) findViewById(R.id.cb_default_address);
        // Installs the dialog's ok callback, which sets both the region text and the region keys.
        initProvinceCityDialog();

        provinceCityTxetView.setOnClickListener(this);
        locationTextView.setOnClickListener(this);
        defaultAddressLayout.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    /**
     * Three modes from identityCardInfoInt: 0 or less hides the ID field, tip and photos; 1 shows
     * the ID field with the custom keyboard; 2 or more also shows the photo area.
     */
    private void initIDInfoView() {
        if (identityCardInfoInt > 0) {
            personalIdEditText.setVisibility(View.VISIBLE);
            personalIDTipReLay.setVisibility(View.VISIBLE);
            // TYPE_NULL keeps the system keyboard from opening, so input only arrives through the
            // custom keyboard.
            personalIdEditText.setInputType(InputType.TYPE_NULL);
            customKeyBoardView.setClickKeyBoardListener(new ClickBorderLis(personalIdEditText));
            personalIdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Hides any soft keyboard still open from another field before the custom
                        // one appears.
                        InputMethodUtil.hiddenSoftInput(IndianaCreateAddressActivity.this);
                        flKeybord.setVisibility(View.VISIBLE);
                        customKeyBoardView.setVisibility(View.VISIBLE);
                    } else flKeybord.setVisibility(View.GONE);
                }
            });
            if (identityCardInfoInt >= 2) {
                idCardPhotoLinLay.setVisibility(View.VISIBLE);
                // Photo heights depend on the measured width, which exists only after layout, so
                // the sizing runs in a one-shot global layout listener.
                idCardPhotoLinLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first, so the height changes below, which lead to another layout
                        // pass, do not rerun this code.
                        idCardPhotoLinLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // If the width is still 0, this returns with the listener already removed,
                        // and the heights keep their layout defaults.
                        if (idCardPositiveReLay.getMeasuredWidth() == 0) return;

                        // Sum of the margins between the two photo boxes, read only when they sit
                        // in a LinearLayout; otherwise it stays 0.
                        int oriRId = 0;
                        if (idCardPositiveReLay.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                            oriRId = ((LinearLayout.LayoutParams) idCardPositiveReLay.getLayoutParams()).rightMargin;
                            oriRId += ((LinearLayout.LayoutParams) idCardNegativeReLay.getLayoutParams()).leftMargin;
                        }

                        // 身份证照片的高宽比
                        int height = (int) ((idCardPositiveReLay.getMeasuredWidth() - oriRId)
                                * 0.72727275F);

                        // For example, a width of 400px with margins of 10 and 10 gives (400 - 20)
                        // * 0.72727275 = 276.36, truncated to 276px. The same height goes to both
                        // image containers and both frames, so the front and back boxes match.
                        idCardPositiveImgLinLay.getLayoutParams().height = height;
                        idCardNegativeImgLinLay.getLayoutParams().height = height;

                        idCardPositiveImgReLay.getLayoutParams().height = height;
                        idCardNegativeImgReLay.getLayoutParams().height = height;
                    }
                });
            } else idCardPhotoLinLay.setVisibility(View.GONE);
        } else {
            personalIdEditText.setVisibility(View.GONE);
            idCardPhotoLinLay.setVisibility(View.GONE);
            personalIDTipReLay.setVisibility(View.GONE);
        }
    }

    private void initTitleInfo() {
        tv_title.setText(getString(R.string.title_create_new_address));
        moreView.setVisibility(View.INVISIBLE);
    }

    /**
     * Snapshots the widgets into a new AddressInfo without validating. Region fields are set only
     * when the region text splits into at least two parts. The ID number is set only if its field
     * is visible, and the photo paths only if the photo area is visible.
     */
    private AddressInfo getAddressInstance() {
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setReceiver(receiverNameEditText.getText().toString());
        addressInfo.setMobile(contactNumEditText.getText().toString());
        String[] strs = getProvinceCity();
        if (strs != null) {
            addressInfo.setProvince(currentProvinceKey);
            addressInfo.setProvince_name(strs[0]);
            addressInfo.setCity(currentCityKey);
            addressInfo.setCity_name(strs[1]);
            addressInfo.setZone(currentZoneKey);
            // For example, "A B" gives an empty zone name, and "A B C" gives "C".
            addressInfo.setZone_name(strs.length >= 3 ? strs[2] : "");
        }
        // The default flag is sent as the string "1" or "0".
        if (defaultAddressCheckBox.isChecked()) addressInfo.setIs_default("1");
        else addressInfo.setIs_default("0");
        addressInfo.setAddress(detailAddressEditText.getText().toString());
        if (personalIdEditText.getVisibility() == View.VISIBLE) {
            addressInfo.setId_num(personalIdEditText.getText().toString().replace(" ", ""));
        }
        if (idCardPhotoLinLay.getVisibility() == View.VISIBLE) {
            addressInfo.setIDPhotoFront(iDPhotoFrontImgPath);
            addressInfo.setIDPhotoBack(iDPhotoBackImgPath);
        }
        return addressInfo;
    }

    private String iDPhotoFrontImgPath;
    private String iDPhotoBackImgPath;

    /**
     * Takes one queued image. An empty queue leads straight to saving the address, and an entry
     * with an empty path is skipped by recursing. Otherwise it starts one upload and returns
     * without polling further.
     */
    private void requestIDImageQueue() {
        IDImageViewObj iDImageViewObj = idImgQueue.poll();
        // The form is read again here rather than reusing the instance validated in save, so the
        // request carries the fields as they are now.
        if (iDImageViewObj == null) saveAddressInfo(getAddressInstance());
        else {
            String imgPath = iDImageViewObj.imgPath;
            if (!Util.isEmpty(imgPath)) {
                List<String> list = new ArrayList<String>();
                list.add(imgPath);
                GoodsRestUsage.uploadProductImg(UPLOAD_ID_IMG_TASK_ID, getIdentification(), this, list
                        , iDImageViewObj.imgType);
            } else requestIDImageQueue();
        }
    }

    /**
     * One queued upload: a local path plus a type tag, POSITIVE or NEGATIVE, which is sent with
     * the upload request.
     */
    public class IDImageViewObj {
        public static final String POSITIVE = "positive";
        public static final String NEGATIVE = "negative";
        public String imgPath;
        public String imgType;

        public IDImageViewObj(String imgPath, String imgType) {
            this.imgPath = imgPath;
            this.imgType = imgType;
        }
    }

    /**
     * Shows one progress dialog for the whole upload-then-save chain; refreshUI dismisses it when
     * the save reply arrives.
     */
    private void checkUploadImg(AddressInfo addressInfo) {
        showProgressDialog();
        requestIDImageQueue();
    }

    /**
     * If validation fails, a tip dialog is shown and no request is sent.
     */
    private void save() {
        AddressInfo addressInfo = getAddressInstance();
        if (checkSubmitInfo(addressInfo)) checkUploadImg(addressInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The region text is disabled while the wheel dialog is open, so it is re-enabled here in
        // case the page was paused with the dialog up.
        provinceCityTxetView.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Every click first closes the custom keyboard and drops focus from the ID field.
        personalIdEditText.clearFocus();
        flKeybord.setVisibility(View.GONE);
        saveBtn.setVisibility(View.VISIBLE);
        if (i == R.id.save_btn) {
            save();
        } else if (i == R.id.ll_default_address) {
            // The row toggles the checkbox through performClick, so the toggle behaves as a direct
            // tap would.
            defaultAddressCheckBox.performClick();
        } else if (i == R.id.tx_street) {
            // Preselects the wheels from the current text when it has at least a province and a
            // city. The text view is disabled while the dialog shows and re-enabled on dismiss,
            // which blocks a second open from repeated taps.
            if (selectProvinceCityWheelViewDialog != null) {
                String[] strs = getProvinceCity();
                if (strs != null && strs.length > 1) {
                    selectProvinceCityWheelViewDialog.setProvinceCity(strs[0], strs[1], strs.length > 2 ? strs[2] : "");
                }
                selectProvinceCityWheelViewDialog.showDialog();
                selectProvinceCityWheelViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        provinceCityTxetView.setEnabled(true);
                    }
                });
                provinceCityTxetView.setEnabled(false);
            }
        } else if (i == R.id.tv_location) {
            //定位
            L.i("location===", "click location");
            initLBS();
        } else if (i == R.id.idCardPositiveImgReLay || i == R.id.idCardNegativeImgReLay
                || i == R.id.idCardNegativeImgLinLay
                || i == R.id.idCardPositiveImgLinLay) {
            personalIdEditText.clearFocus();
            flKeybord.setVisibility(View.GONE);
            String[] items = new String[] { getString(R.string.congshoujixiangchexuanzhe),
                    getString(R.string.paizhao), getString(R.string.quxiao) };
        }
    }

    /**
     * Checks in order: receiver, mobile, detail address, the ID number if its field is visible,
     * then both photo paths if the photo area is visible. It stops at the first missing value with
     * a tip dialog and returns false. Values are trimmed, so whitespace-only counts as empty.
     */
    private boolean checkSubmitInfo(AddressInfo addressInfo) {
        boolean result = false;
        String title = "提示";
        String strName = addressInfo.getReceiver().trim();
        if (TextUtils.isEmpty(strName)) showSendTipDialog(title, "请填写收货人姓名！");
        else {
            String strMobile = addressInfo.getMobile().trim();
            if (TextUtils.isEmpty(strMobile)) showSendTipDialog(title, "请填写联系电话！");
            else {
                String strLocation = addressInfo.getAddress().trim();
                if (TextUtils.isEmpty(strLocation)) showSendTipDialog(title, "请填写详细地址！");
                else {
                    // Same visibility test as in getAddressInstance, which sets the ID number only
                    // under this condition.
                    if (personalIdEditText.getVisibility() == View.VISIBLE) {
                        String strId = addressInfo.getId_num().trim();
                        if (TextUtils.isEmpty(strId)) {
                            showSendTipDialog(title, "请填写身份证号码！");
                            return result;
                        }
                    }
                    if (idCardPhotoLinLay.getVisibility() == View.VISIBLE) {
                        if (Util.isEmpty(addressInfo.getIDPhotoFront())
                                || Util.isEmpty(addressInfo.getIDPhotoBack())) {
                            showSendTipDialog(title, "请上传身份证照片！");
                            return result;
                        }
                    }
                    result = true;
                }
            }
        }
        return result;
    }

    private void showSendTipDialog(String title, String message) {
        D.show(this, title, message, "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Handles only the save reply. On success, the value of the map's first entry becomes the new
     * address id, the filled AddressInfo is returned with RESULT_OK, and the page finishes. On
     * failure, only the progress dialog is dismissed and the form stays.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case SAVE_ADDRESS_TASK_ID:
                dismissProgressDialog();
                if (msg.getIsSuccess()) {
                    Map<String, String> map = (Map<String, String>) msg.getObj();
                    Iterator<Map.Entry<String, String>> it;
                    Map.Entry<String, String> entry;
                    // If the map holds more than one entry, which one comes first depends on the
                    // map's iteration order.
                    if (map != null && (it = map.entrySet().iterator()) != null) {
                        if (it.hasNext()) {
                            entry = it.next();
                            commitAddressInfo.setAddress_id(entry.getValue());
                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_ACTION, 0);
                    intent.putExtra(EXTRA_ADDRESS_INFO, commitAddressInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    public void backClick(View view) {
        super.backClick(view);
    }

    /**
     * On a back key-down with the custom keyboard open, only the keyboard closes. Otherwise the
     * press goes through backBtn, so it acts like the on-screen back button. Both cases consume
     * the down event, and all other events, including the back key-up, go to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (flKeybord.getVisibility() == View.VISIBLE) {
                personalIdEditText.clearFocus();
                flKeybord.setVisibility(View.GONE);
            } else backBtn.performClick();
            consumed = true;
        } else consumed = super.dispatchKeyEvent(event);
        return consumed;
    }

    /**
     * Stored before the request so refreshUI can fill in the returned id.
     */
    private void saveAddressInfo(AddressInfo addressInfo) {
        commitAddressInfo = addressInfo;
        UserRestUsage.addUserAddress(SAVE_ADDRESS_TASK_ID, getIdentification(), this, addressInfo);
    }

    /**
     * Entry point for callers: it launches only when context is an Activity, since
     * startActivityForResult needs one, and does nothing for other contexts.
     */
    public static void startActivityForResult(Context context, int identityCardInfoInt, int requestCode) {
        Intent intent = new Intent(context, IndianaCreateAddressActivity.class);
        intent.putExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfoInt);
        if (context instanceof Activity) ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Splits the region text back into names on single spaces. It returns null for empty text or
     * for fewer than two parts; for example, "A B C" gives three names and "A" gives null.
     */
    private String[] getProvinceCity() {
        String[] strsProvCity = null;
        String str = provinceCityTxetView.getText().toString().trim();
        if (TextUtils.isEmpty(str)) strsProvCity = null;
        else strsProvCity = str.split(" ");
        if (strsProvCity != null && strsProvCity.length < 2){
            strsProvCity = null;
        }
        return strsProvCity;
    }

    /**
     * Writes "province city zone" with single spaces, the format getProvinceCity splits. With an
     * empty zone, the trailing space is trimmed when the text is read back, leaving two parts.
     */
    private void updateProvinceCityInfo(String province, String city, String zone) {
        String locationStr = new StringBuilder().append(province).append(" ").append(city).append(" ").append(zone)
                .toString();
        provinceCityTxetView.setText(locationStr);
    }

    private void initProvinceCityDialog() {
        if (selectProvinceCityWheelViewDialog == null) {
            selectProvinceCityWheelViewDialog = new SelectProvinceCityWheelViewDialog(this);
        }
        selectProvinceCityWheelViewDialog.setOnSelectWheelListener(new SelectProvinceCityWheelViewDialog
                .OnSelectWheelListener() {
            @Override
            public void ok(String provinceTwoCharName, String provinceKey, String cityTwoCharName, String cityKey,
                           String areaName, String areaKey) {
                updateProvinceCityInfo(provinceTwoCharName, cityTwoCharName, areaName);
                currentProvinceKey = provinceKey;
                currentCityKey = cityKey;
                currentZoneKey = areaKey;
            }
        });
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class LocationHandler extends Handler {
        private WeakReference<IndianaCreateAddressActivity> mTarget;

        LocationHandler(IndianaCreateAddressActivity target) {
            mTarget = new WeakReference<>(target);
        }

        /**
         * Used when initUI runs again on an instance whose handler already exists.
         */
        public void setTarget(IndianaCreateAddressActivity target) {
            this.mTarget.clear();
            mTarget = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            IndianaCreateAddressActivity activity = mTarget.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * A missing province means the location failed and shows a tip. Otherwise it strips "市" from
     * the province name, fills the region text and the street field, and resolves the region keys
     * by name.
     */
    private void handleMessage(Message message) {
        switch (message.what) {
            case BD_LOCATION_TASK_ID:
                dismissProgressDialog();
                String province = message.getData().getString("province");
                if (Util.isEmpty(province)) {
                    showSendTipDialog("定位", "定位失败了");
                } else {
                    if (province != null) {
                        province = province.replace("市", "");
                    }
                    String city = message.getData().getString("city");
                    String district = message.getData().getString("district");
                    String street = message.getData().getString("street");
                    updateProvinceCityInfo(province, city, district);
                    detailAddressEditText.setText(street);

                    // When the province name has no key in AllCityDataUtil, fixed fallback
                    // province and city keys are used and the zone key is cleared.
                    currentProvinceKey = AllCityDataUtil.getProvinceKeyByName(province);
                    if (TextUtils.isEmpty(currentProvinceKey)) {
                        currentProvinceKey = "990000";
                        currentCityKey = "990100";
                        currentZoneKey = "";
                    } else {
                        currentCityKey = AllCityDataUtil.getCityKeyByName(city);
                        currentZoneKey = AllCityDataUtil.getAreaKeyByName(district);
                    }
                    // Preselects the dialog's wheels on the located names, so the next open starts
                    // there.
                    if (selectProvinceCityWheelViewDialog != null && !TextUtils.isEmpty(currentProvinceKey)) {
                        selectProvinceCityWheelViewDialog.setProvinceCity(province, city, district);
                    }
                    if (!Util.isEmpty(province))
                        showSendTipDialog("定位", "您的地址为: " + province + " " + city + " " + district + " " + street);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts one location request. The callback fills the bundle only when the error code is 0, so
     * a failed fix arrives as a message without a province and handleMessage shows the failure
     * tip. It then destroys the location client, so each tap gets a single fix.
     */
    private void initLBS() {
        LocationUtil.getInstace(this).startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    L.i("location changed === ", aMapLocation.getAddress() + " " + aMapLocation.getLatitude());
                }
                Message msg = new Message();
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        msg.getData().putString("province", aMapLocation.getProvince());
                        msg.getData().putString("city", aMapLocation.getCity());
                        msg.getData().putString("district", aMapLocation.getDistrict());
                        msg.getData().putString("street", aMapLocation.getRoad());
                    }
                }
                msg.what = BD_LOCATION_TASK_ID;
                // Sending through the handler runs handleMessage on the handler's looper thread
                // rather than inside the location callback.
                handler.sendMessage(msg);
                LocationUtil.getInstace(IndianaCreateAddressActivity.this).destroy();
                LocationUtil.showLocationStr(aMapLocation);
            }
        });
    }

}
