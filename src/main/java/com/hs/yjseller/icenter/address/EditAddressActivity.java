/*
 * Edits one shipping address, covering receiver, phone, region, street, default flag and, when
 * required, an ID number and front and back ID-card photos, then returns the result to the screen
 * that started it. The static starters pack extras, and onCreate reads them before building views,
 * because identityCardInfoInt and operationMode decide which fields show or are locked. Saving
 * runs getAddressInstance, then checkSubmitInfo, then checkUploadImg, which queues local photo
 * paths; requestIDImageQueue uploads them one at a time and finally calls editAddressInfo. Every
 * server or photo-task reply arrives in refreshUI keyed by task id, and the photo-path fields and
 * currSelectPhotoLay carry state between those steps.
 */
package com.hs.yjseller.icenter.address;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.market.task.HandlPhotoTask;
import com.hs.yjseller.utils.AllCityDataUtil;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.FileUtil;
import com.hs.yjseller.utils.IDSeparatedTextWatcher;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.SelectProvinceCityWheelViewDialog;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.CustomKeyBoardView;
import com.hs.yjseller.view.MoreDropDownView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Views register this activity itself as their click listener, so every click in the form is
 * routed through onClick below.
 */
public class EditAddressActivity extends BaseActivity {
    private EditText receiverNameEditText;
    private EditText contactNumEditText;
    private EditText personalIdEditText;
    private ImageView idCardPositiveImgView;
    private ImageView idCardNegativeImgView;
    private TextView provinceCityTxetView;
    private EditText detailAddressEditText;
    private LinearLayout defaultAddressLayout;
    private CheckBox defaultAddressCheckBox;
    private Button saveBtn;
    private Button chooseBtn;
    private Button backBtn;
    private TextView tv_title;
    private MoreDropDownView moreView;
    private TextView rightTxtView;
    private FrameLayout flKeybord;
    private boolean canDelete;
    private RelativeLayout personalIdLayout;
    private LinearLayout buttonLayout;
    private LinearLayout idCardPhotoLinLay;
    private RelativeLayout idCardPositiveReLay;
    private RelativeLayout idCardNegativeReLay;
    private RelativeLayout idCardPositiveImgReLay;
    private RelativeLayout idCardNegativeImgReLay;
    private LinearLayout idCardPositiveImgLinLay;
    private LinearLayout idCardNegativeImgLinLay;

    private ScrollView scrollView;
    private SelectProvinceCityWheelViewDialog selectProvinceCityWheelViewDialog;
    /**
     * 350 * 1024 = 358400 bytes. This limit is passed to each HandlPhotoTask together with the
     * picked image path.
     */
    private final long MAX_UPLOAD_SIZE = 350 * 1024L;

    /**
     * These task ids route asynchronous replies in refreshUI, so they must stay distinct from
     * EDIT_ADDRESS_TASK_ID (0) and DELETE_ADDRESS_TASK_ID (1).
     */
    private final int HANDL_PHOTO_TASK_ID = 2001;
    private final int UPLOAD_ID_IMG_TASK_ID = 2002;
    private final int REQUEST_USER_ADDRESS_TASK_ID = 2003;//编辑||通过id查询信息
    private String sellShopId;
    /**
     * Remembers which photo layout opened the picker, so the HANDL_PHOTO_TASK_ID reply can tell
     * the front side from the back. It is set only when gallery or camera is chosen, not on
     * cancel.
     */
    private View currSelectPhotoLay;
    /**
     * Built as "<currentTimeMillis>.jpg" before the camera opens and reused in onActivityResult to
     * rebuild the file path in the image cache directory, so it must survive until the camera
     * returns.
     */
    private String cameraImageFileName;
    /**
     * Holds, in turn, the URL from editInfo, the local path after HandlPhotoTask, and the path
     * returned by the upload; getAddressInstance copies whichever is current.
     */
    private String iDPhotoFrontImgPath;
    private String iDPhotoBackImgPath;
    private CustomKeyBoardView customKeyBoardView;
    /**
     * The address sent back to the caller by setActivityResult. It is set on delete, on save in
     * editAddressInfo, and when the choose screen returns an address that has an ID number.
     */
    private AddressInfo commitAddressInfo;
    //通过地址管理进入 = 0; 通过修改收货人地址信息进入  = 1; 默认模式  = 2;
    public static enum OperationMode {
        /**
         * initExtra overwrites the DEFAULT below with the launch extra. When the extra is absent,
         * as with startActivityForResultById, the field becomes null, and every comparison against
         * a mode is then false.
         */
        OPERATION_ADDRESS_MANAGER, MODIFY_ORDER_ADDRESS, DEFAULT
    }
    private OperationMode operationMode = OperationMode.DEFAULT;

    /**
     * The delete flag decides whether the title-bar delete text is shown; see initTitleInfo.
     */
    public static void startActivityFromManage(Activity context, AddressInfo addressInfo, boolean delete, int requestCode) {
        context.startActivityForResult(new Intent(context, EditAddressActivity.class)
                    .putExtra(EXTRA_ADDRESS_INFO, addressInfo)
                    .putExtra(EXTRA_OPERATION_MODE_KEY, OperationMode.OPERATION_ADDRESS_MANAGER)
                    .putExtra(EXTRA_DELETE, delete), requestCode);
    }

    /**
     * Order mode limits the later save to updateOrderIdentityInfo for orderNo and sellShopId
     * instead of a full address edit.
     */
    public static void startActivityForResultByOrder(Activity context, AddressInfo addressInfo, String orderNo, String sellShopId, int identityCardInfoInt, int requestCode) {
        context.startActivityForResult(new Intent(context, EditAddressActivity.class)
        .putExtra(EXTRA_ADDRESS_INFO, addressInfo)
        .putExtra(EXTRA_ORDER_NO_KEY, orderNo)
        .putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId)
        .putExtra(EXTRA_OPERATION_MODE_KEY, OperationMode.MODIFY_ORDER_ADDRESS)
        .putExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfoInt), requestCode);
    }
    /**
     * The intent is started from the host activity, so the result is delivered to that activity's
     * onActivityResult.
     */
    public static void startActivityForResultByOrder(Fragment context, AddressInfo addressInfo, String orderNo, String sellShopId, int identityCardInfoInt, int requestCode) {
        context.getActivity().startActivityForResult(new Intent(context.getActivity(), EditAddressActivity.class)
                .putExtra(EXTRA_ADDRESS_INFO, addressInfo)
                .putExtra(EXTRA_ORDER_NO_KEY, orderNo)
                .putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId)
                .putExtra(EXTRA_OPERATION_MODE_KEY, OperationMode.MODIFY_ORDER_ADDRESS)
                .putExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfoInt), requestCode);
    }

    /**
     * No mode or delete extra is set, so canDelete falls back to true and operationMode reads back
     * as null.
     */
    public static void startActivityForResultById(Activity context, AddressInfo addressInfo, int identityCardInfoInt, int requestCode) {
        context.startActivityForResult(new Intent(context, EditAddressActivity.class)
                .putExtra(EXTRA_ADDRESS_INFO, addressInfo)
                .putExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfoInt), requestCode);
    }

    public static final String EXTRA_DELETE = "delete";

    public static final String EXTRA_ADDRESS_INFO = "addressInfo";
    public static final String EXTRA_ACTION = "action";
    private static final String EXTRA_IDENTITY_CARD_INFO_INT_KEY = "identityCardInfoInt";
    private static final String EXTRA_ADDRESS_ID_KEY = "addressId";
    private static final String EXTRA_SELL_SHOP_ID_KEY = "sellShopId";
    private static final String EXTRA_OPERATION_MODE_KEY = "operationMode";
    public static final String EXTRA_ORDER_NO_KEY = "orderNo";
    private String currentProvinceKey;
    private String currentCityKey;
    private String currentZoneKey;
    /**
     * These reuse small ints as task ids; they share the refreshUI switch with the 200x ids above.
     */
    private static final int EDIT_ADDRESS_TASK_ID = 0;
    private static final int DELETE_ADDRESS_TASK_ID = 1;
    /**
     * A value of 0 hides all ID input, 1 or more shows the ID number with the custom keypad, and 2
     * or more also shows the two photo slots.
     */
    private int identityCardInfoInt;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initExtra must run before initView, because initView reads identityCardInfoInt,
        // operationMode and editInfo. initTitleInfo needs canDelete.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        initExtra();
        initView();
        initTitleInfo();
        // Touching the scroll area hides the custom keypad. Returning false leaves the touch to
        // the ScrollView, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(flKeybord.getVisibility() == View.VISIBLE){
                    personalIdEditText.clearFocus();
                    flKeybord.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // Runs after initView, so the form has already been filled, or skipped by setData's null
        // check, before a null address closes the screen.
        initAddressInfo();
    }

    private void initExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true, so the delete action shows unless a caller passes false
            // explicitly.
            canDelete = intent.getBooleanExtra(EXTRA_DELETE, true);
            editInfo = (AddressInfo)intent.getSerializableExtra(EXTRA_ADDRESS_INFO);
            orderNo = intent.getStringExtra(EXTRA_ORDER_NO_KEY);
            sellShopId = intent.getStringExtra(EXTRA_SELL_SHOP_ID_KEY);
            identityCardInfoInt = intent.getIntExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, 0);
            // getSerializableExtra returns null when the key is missing, and that null replaces
            // the DEFAULT initial value.
            operationMode = (OperationMode) intent.getSerializableExtra(EXTRA_OPERATION_MODE_KEY);
        }
    }

    private void initView() {
        rightTxtView = (TextView) findViewById(R.id.rightTxtView);
        flKeybord = (FrameLayout) findViewById(R.id.flKeybord);
        customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        backBtn = (Button) findViewById(R.id.backBtn);
        tv_title = (TextView) findViewById(R.id.titleTxtView);
        moreView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        receiverNameEditText = (EditText) findViewById(R.id.et_receiver_name);
        contactNumEditText = (EditText) findViewById(R.id.et_contact_num);
        personalIdEditText = (EditText) findViewById(R.id.et_personal_id);
        personalIdLayout = (RelativeLayout) findViewById(R.id.personal_idLayout);
        idCardPhotoLinLay = (LinearLayout) findViewById(R.id.idCardPhotoLinLay);
        idCardPositiveReLay = (RelativeLayout) findViewById(R.id.idCardPositiveReLay);
        idCardNegativeReLay = (RelativeLayout) findViewById(R.id.idCardNegativeReLay);
        idCardPositiveImgReLay = (RelativeLayout) findViewById(R.id.idCardPositiveImgReLay);
        idCardNegativeImgReLay = (RelativeLayout) findViewById(R.id.idCardNegativeImgReLay);
        idCardPositiveImgLinLay = (LinearLayout) findViewById(R.id.idCardPositiveImgLinLay);
        idCardNegativeImgLinLay = (LinearLayout) findViewById(R.id.idCardNegativeImgLinLay);
        idCardPositiveImgView = (ImageView) findViewById(R.id.idCardPositiveImgView);
        idCardNegativeImgView = (ImageView) findViewById(R.id.idCardNegativeImgView);
        provinceCityTxetView = (TextView) findViewById(R.id.tx_street);
        detailAddressEditText = (EditText) findViewById(R.id.et_detail_address);
        defaultAddressLayout = (LinearLayout) findViewById(R.id.ll_default_address);
        defaultAddressCheckBox = (CheckBox) findViewById(R.id.cb_default_address);
        // A 4x3 key grid for the ID number. The X key lets the one letter an ID may contain be
        // typed, since the field takes no system keyboard input.
        String[][] numbels = new String[][]{
                {"1", "2", "3"},
                {"4", "5", "6"},
                {"7", "8", "9"},
                {"X", "0", ""}};
        customKeyBoardView.setNumbels(numbels);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        saveBtn = (Button) findViewById(R.id.save_btn);
        chooseBtn = (Button) findViewById(R.id.choose_btn);

        provinceCityTxetView.setOnClickListener(this);
        defaultAddressLayout.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        chooseBtn.setOnClickListener(this);
        rightTxtView.setOnClickListener(this);

        // initIDInfoView must set photo-section visibility before setData runs, because setData
        // only loads ID photos when that section is visible.
        initIDInfoView();
        switchBottomView();
        setData(editInfo);
    }

    /**
     * Closes the screen with a message when there is no address to edit; it is also called again
     * from the REQUEST_USER_ADDRESS_TASK_ID reply.
     */
    private void initAddressInfo() {
        if(editInfo == null){
            showToastMsgAndFinish("收货地址数据为空");
        }
    }
    /**
     * In order mode the button reads "提交" and one-tap choose is hidden. Otherwise an ID
     * requirement gives "提交" plus the choose button, and without one it gives "保存" alone with the
     * layout padding removed.
     */
    private void switchBottomView(){
        if(operationMode == OperationMode.MODIFY_ORDER_ADDRESS){
            saveBtn.setText("提交");
            chooseBtn.setVisibility(View.GONE);
        }else{
            if(this.identityCardInfoInt > 0){
                saveBtn.setText("提交");
                chooseBtn.setVisibility(View.VISIBLE);
            }else{
                saveBtn.setText("保存");
                chooseBtn.setVisibility(View.GONE);
                buttonLayout.setPadding(0,0,0,0);
            }
        }
    }
    /**
     * Bridges keypad presses to one EditText: a value is appended at the end, and delete removes
     * the last character, doing nothing when the text is already empty.
     */
    class ClickBorderLis implements CustomKeyBoardView.ClickKeyBoardListener{
        private EditText edittext;
        public ClickBorderLis(EditText edittext){
            this.edittext = edittext;
        }
        @Override
        public void changeVaule(String value, boolean delete) {
            if (edittext != null) {
                if (delete) {
                    if(edittext.length() > 0) {
                        edittext.getText().delete(edittext.length() - 1, edittext.length());
                    }
                } else {
                    edittext.append(value);
                }
            }
        }
    }
    /**
     * Two passes set visibility and locking. The first is driven by identityCardInfoInt: for
     * example, 1 shows the ID field only and 2 adds the photo slots. The second, by operationMode,
     * can override that result.
     */
    private void initIDInfoView() {
        if(this.identityCardInfoInt > 0){
            defaultAddressLayout.setVisibility(View.GONE);
            personalIdEditText.setVisibility(View.VISIBLE);
            personalIdLayout.setVisibility(View.VISIBLE);
            // TYPE_NULL stops the system keyboard, so the custom keypad wired below is the only
            // input for the ID. The focus listener also hides any open soft input before showing
            // the keypad.
            personalIdEditText.setInputType(InputType.TYPE_NULL);
            customKeyBoardView.setClickKeyBoardListener(new ClickBorderLis(personalIdEditText));
            personalIdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        InputMethodUtil.hiddenSoftInput(EditAddressActivity.this);
                        flKeybord.setVisibility(View.VISIBLE);
                        customKeyBoardView.setVisibility(View.VISIBLE);
                    } else {
                        flKeybord.setVisibility(View.GONE);
                    }
                }
            });
            if(this.identityCardInfoInt >= 2){
                idCardPhotoLinLay.setVisibility(View.VISIBLE);
                // The photo slot height depends on the measured width, so this waits for layout
                // and unregisters itself on the first call so it runs only once.
                idCardPhotoLinLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        idCardPhotoLinLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // A width of 0 means not yet measured, and the heights are then left as
                        // the layout defines them.
                        if(idCardPositiveReLay.getMeasuredWidth() != 0){
                            int lrMagging = 0;
                            if (idCardPositiveReLay.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                                lrMagging = ((LinearLayout.LayoutParams) idCardPositiveReLay.getLayoutParams()).rightMargin
                                        + ((LinearLayout.LayoutParams) idCardNegativeReLay.getLayoutParams()).leftMargin;
                            }
                            // Height is 8/11 of the width minus the gap margins. For example,
                            // width 330 with margins 10 + 12 gives (330 - 22) * 8 / 11 = 224
                            // pixels, applied to both the inner and outer containers of each side.
                            int imgH = (int)(((idCardPositiveReLay.getMeasuredWidth() - lrMagging))*(8/11f));
                            idCardPositiveImgLinLay.getLayoutParams().height = imgH;
                            idCardNegativeImgLinLay.getLayoutParams().height = imgH;
                            idCardPositiveImgReLay.getLayoutParams().height = imgH;
                            idCardNegativeImgReLay.getLayoutParams().height = imgH;
                        }
                    }
                });
            }else{
                idCardPhotoLinLay.setVisibility(View.GONE);
            }
        }else{
            defaultAddressLayout.setVisibility(View.VISIBLE);
            personalIdEditText.setVisibility(View.GONE);
            idCardPhotoLinLay.setVisibility(View.GONE);
            personalIdLayout.setVisibility(View.GONE);
        }
        // In address management the ID field shows only when the address already has an ID number,
        // and photos show only when both photo URLs are present.
        if(operationMode == OperationMode.OPERATION_ADDRESS_MANAGER) {
            if(editInfo != null && TextUtils.isEmpty(editInfo.getId_num())) {//如果无编辑身份证隐藏编辑框
                personalIdEditText.setVisibility(View.GONE);
                idCardPhotoLinLay.setVisibility(View.GONE);
            }else{
                personalIdEditText.setVisibility(View.VISIBLE);
                // This branch is also reached when editInfo is null, in which case the photos are
                // hidden.
                if(editInfo == null || Util.isEmpty(editInfo.getIDPhotoFront()) || Util.isEmpty(editInfo.getIDPhotoBack())){
                    idCardPhotoLinLay.setVisibility(View.GONE);
                }else{
                    idCardPhotoLinLay.setVisibility(View.VISIBLE);
                }
            }
        }else if(operationMode == OperationMode.MODIFY_ORDER_ADDRESS){
            // In order mode, level 1 or 2 without a stored ID locks the phone, region and street,
            // leaving the name and ID editable. Level 2 with a stored ID also locks the name and
            // the ID field itself.
            if(this.identityCardInfoInt > 0 && editInfo != null){
                if (this.identityCardInfoInt == 1) {
                    if (Util.isEmpty(editInfo.getId_num())) {
                        disableEditText(contactNumEditText);
                        provinceCityTxetView.setOnClickListener(null);
                        disableEditText(detailAddressEditText);
                    }
                } else if (this.identityCardInfoInt == 2) {
                    if (Util.isEmpty(editInfo.getId_num())) {
                        disableEditText(contactNumEditText);
                        provinceCityTxetView.setOnClickListener(null);
                        disableEditText(detailAddressEditText);
                    } else {
                        disableEditText(receiverNameEditText);
                        disableEditText(contactNumEditText);
                        provinceCityTxetView.setOnClickListener(null);
                        disableEditText(detailAddressEditText);
                        disableEditText(personalIdEditText);
                    }
                }
            }
        }
    }

    /**
     * Removing focusability is what blocks typing. Clearing focus first ensures an already-focused
     * field does not keep the cursor.
     */
    private void disableEditText(EditText et){
        et.clearFocus();
        et.setFocusable(false);
        et.setFocusableInTouchMode(false);
        et.setOnClickListener(null);
    }

    /**
     * The right title text doubles as the delete action. When deletion is allowed its drawables
     * are removed so only the text shows.
     */
    private void initTitleInfo() {
        tv_title.setText(getString(R.string.title_edit_address));
        moreView.setVisibility(View.GONE);
        if (canDelete) {
            rightTxtView.setText(getString(R.string.delete));
            rightTxtView.setCompoundDrawables(null, null, null, null);
            rightTxtView.setVisibility(View.VISIBLE);
        } else {
            rightTxtView.setText(getString(R.string.delete));
            rightTxtView.setVisibility(View.GONE);
        }
    }

    private AddressInfo editInfo;
    /**
     * One pending photo upload. imgType is passed to the upload call and comes back as the reply's
     * target object, which is how refreshUI knows which side finished.
     */
    public class IDImageViewObj {
        public static final String POSITIVE = "positive";//正面
        public static final String NEGATIVE = "negative";//反面
        public String imgPath;
        public String imgType;
        public IDImageViewObj(String imgPath, String imgType){
            this.imgPath = imgPath;
            this.imgType = imgType;
        }
    }
    /**
     * Fills the form from an address. It is called from initView and again when the choose screen
     * returns an address without an ID number, so it also replaces editInfo.
     */
    private void setData(AddressInfo info) {
        if (info != null) {
            if (editInfo != info) {
                editInfo = info;
            }
            receiverNameEditText.setText(info.getReceiver());
            receiverNameEditText.setSelection(receiverNameEditText.getText().length());
            contactNumEditText.setText(info.getMobile());
            // When the stored ID is shown in masked form (containing "*"), the first touch clears
            // it so a full number can be typed. cleanText makes that happen only once per screen.
            if (!TextUtils.isEmpty(info.getCodeIdName())) {
                personalIdEditText.setText(info.getCodeIdName());
                personalIdEditText.setSelection(personalIdEditText.getText().length());
                personalIdEditText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!cleanText && event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (personalIdEditText.getText().toString().contains("*")) {
                                personalIdEditText.setText("");
                                personalIdEditText.setSelection(0);
                                cleanText = true;
                            }
                        }
                        return false;
                    }
                });
            } else {
                personalIdEditText.setText(null);
                personalIdEditText.setSelection(0);
            }
            personalIdEditText.addTextChangedListener(new IDSeparatedTextWatcher(personalIdEditText));
            // The region dialog is created once and reused. Each call presets it to the address
            // names and rebinds the listener that records the chosen keys.
            if (selectProvinceCityWheelViewDialog == null) {
                selectProvinceCityWheelViewDialog = new SelectProvinceCityWheelViewDialog(this);
            }
            selectProvinceCityWheelViewDialog.setProvinceCity(info.getProvince_name(), info.getCity_name(), info.getZone_name());
            selectProvinceCityWheelViewDialog.setOnSelectWheelListener(new SelectProvinceCityWheelViewDialog.OnSelectWheelListener() {
                @Override
                public void ok(String province, String provinceKey, String city, String cityKey, String zone, String zoneKey) {
                    updateProvinceCityInfo(province, city, zone);
                    currentProvinceKey = provinceKey;
                    currentCityKey = cityKey;
                    currentZoneKey = zoneKey;
                }
            });
            // Keys are kept separately from the displayed names. A null zone key becomes "", so
            // getAddressInstance never sends a null zone key from this path.
            updateProvinceCityInfo(info.getProvince_name(), info.getCity_name(), info.getZone_name());
            currentProvinceKey = info.getProvince();
            currentCityKey = info.getCity();
            currentZoneKey = info.getZone() != null  ? info.getZone() : "";
            detailAddressEditText.setText(info.getAddress());

            // Photo paths are loaded only when the photo section is visible. Both caches are
            // turned off so each display fetches the image fresh.
            if(idCardPhotoLinLay.getVisibility() == View.VISIBLE){
                iDPhotoFrontImgPath = info.getIDPhotoFront();
                iDPhotoBackImgPath = info.getIDPhotoBack();
                DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(false)
                        .cacheOnDisk(false)
                        .considerExifParams(true)
                        .build();
                ImageLoaderUtil.displayImage(this, info.getIDPhotoFront(), idCardPositiveImgView, imageOptions);
                ImageLoaderUtil.displayImage(this, info.getIDPhotoBack(), idCardNegativeImgView, imageOptions);
            }
            if (info.isDefault()) {
                defaultAddressCheckBox.setChecked(true);
            } else {
                defaultAddressCheckBox.setChecked(false);
            }
        }
    }
    /**
     * Set by the ID field's touch handler after it clears a masked value once.
     */
    private boolean cleanText = false;

    /**
     * Closes the keypad, then offers gallery (index 0), camera (index 1) and cancel (index 2);
     * cancel only dismisses the dialog and leaves currSelectPhotoLay unchanged.
     */
    public void selectPhotoClick(final View view){
        personalIdEditText.clearFocus();
        flKeybord.setVisibility(View.GONE);
        final String[] items = {getString(R.string.congshoujixiangchexuanzhe), getString(R.string.paizhao), getString(R.string.quxiao)};
        D.show(this, "", items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        currSelectPhotoLay = view;
                        ImageUtils.openLocalImage(EditAddressActivity.this);
                        break;
                    case 1:
                        currSelectPhotoLay = view;
                        cameraImageFileName = System.currentTimeMillis() + ".jpg";
                        ImageUtils.openCameraImage(EditAddressActivity.this, cameraImageFileName);
                        break;

                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Filled by checkUploadImg and drained one entry per upload reply, so uploads run strictly one
     * after another.
     */
    private Queue<IDImageViewObj> idImgQueue = new LinkedBlockingQueue<IDImageViewObj>();
    /**
     * When the queue is empty, the address is rebuilt with getAddressInstance so the uploaded
     * paths now stored in the photo fields are sent rather than the local paths. An entry with an
     * empty path is skipped recursively.
     */
    private void requestIDImageQueue(){
        IDImageViewObj idImageViewObj = idImgQueue.poll();
        if(idImageViewObj == null){
            editAddressInfo(getAddressInstance());
        }else{
            String imgPath = idImageViewObj.imgPath;
            if(!Util.isEmpty(imgPath)){
                List<String > pathList = new ArrayList<String>();
                pathList.add(imgPath);
                GoodsRestUsage.uploadProductImg(UPLOAD_ID_IMG_TASK_ID, getIdentification(), this, pathList, idImageViewObj.imgType);
            }else{
                requestIDImageQueue();
            }
        }
    }

    private void checkUploadImg(AddressInfo addressInfo) {
        showProgressDialog();
        // Clearing drops entries left over from an earlier attempt whose upload chain stopped
        // early.
        idImgQueue.clear();
        if(idCardPhotoLinLay.getVisibility() == View.VISIBLE){
            if(!Util.isEmpty(addressInfo.getIDPhotoFront()) && !addressInfo.getIDPhotoFront().startsWith("http://")){
                idImgQueue.add(new IDImageViewObj(addressInfo.getIDPhotoFront(), IDImageViewObj.POSITIVE));
            }
            if(!Util.isEmpty(addressInfo.getIDPhotoBack()) && !addressInfo.getIDPhotoBack().startsWith("http://")){
                idImgQueue.add(new IDImageViewObj(addressInfo.getIDPhotoBack(), IDImageViewObj.NEGATIVE));
            }
        }
        requestIDImageQueue();
    }
    /**
     * Validation failures show a dialog and stop here; the progress dialog opens only once
     * checkUploadImg starts.
     */
    private void save(){
        AddressInfo addressInfo = getAddressInstance();
        if (checkSubmitInfo(addressInfo)) {
            checkUploadImg(addressInfo);
        }
    }
    /**
     * Every click first drops ID focus and hides the custom keypad.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        personalIdEditText.clearFocus();
        flKeybord.setVisibility(View.GONE);

        switch (id) {
            case R.id.rightTxtView:
                // commitAddressInfo is set before the request so the delete result can return the
                // deleted address.
                commitAddressInfo = editInfo;
                UserRestUsage.deleteUserAddress(DELETE_ADDRESS_TASK_ID, getIdentification(), this, editInfo);
                break;
            case R.id.save_btn://保存/提交
                save();
                break;
            case R.id.tx_street:
                if (selectProvinceCityWheelViewDialog != null) {
                    // The region text is split on single spaces to preset the wheel. "P C Z" gives
                    // three parts, and "P C" gives two with an empty zone. With fewer than two
                    // parts the dialog opens without presetting.
                    String[] array = provinceCityTxetView.getText().toString().trim().split(" ");
                    if(array != null && array.length > 1) {
                        selectProvinceCityWheelViewDialog.setProvinceCity(array[0], array[1], array.length > 2 ? array[2] : "");
                    }
                    selectProvinceCityWheelViewDialog.showDialog();
                }
                break;
            case R.id.ll_default_address:
                defaultAddressCheckBox.performClick();
                break;
            case R.id.choose_btn://一键获取
                // The choose screen returns through REQUEST_CODE_CHOOSE in onActivityResult.
                ChooseAddressActivity.startActivityFromEditAddress(this, editInfo, identityCardInfoInt, REQUEST_CODE_CHOOSE);
                break;
            case R.id.idCardPositiveImgReLay:
                selectPhotoClick(idCardPositiveImgReLay);
                break;
            case R.id.idCardNegativeImgReLay:
                selectPhotoClick(idCardNegativeImgReLay);
                break;
            case R.id.idCardNegativeImgLinLay:
                selectPhotoClick(idCardNegativeImgLinLay);
                break;
            case R.id.idCardPositiveImgLinLay:
                selectPhotoClick(idCardPositiveImgLinLay);
                break;
        }
    }

    /**
     * Names are taken from the displayed region text and keys from the current* fields, so the two
     * stay paired only while both are updated together, as setData and the wheel listener do.
     */
    private AddressInfo getAddressInstance() {
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setAddress_id(editInfo.getAddress_id());
        addressInfo.setReceiver(receiverNameEditText.getText().toString());
        addressInfo.setMobile(contactNumEditText.getText().toString());
        String[] array = provinceCityTxetView.getText().toString().trim().split(" ");
        addressInfo.setProvince(currentProvinceKey);
        addressInfo.setProvince_name(array[0]);
        addressInfo.setCity(currentCityKey);
        addressInfo.setCity_name(array[1]);
        addressInfo.setZone(currentZoneKey);
        addressInfo.setZone_name(array.length >= 3 ? array[2] : "");
        if(personalIdEditText.getVisibility() == View.VISIBLE){
            // Spaces are stripped from the ID. A value still containing "*" is masked, so the
            // original ID is reused only if it is unmasked; otherwise the ID is sent as null.
            String tId = personalIdEditText.getText().toString().replace(" ", "");
            if(!tId.contains("*")){
                addressInfo.setId_num(tId);
            }else{
                if(!Util.isEmpty(editInfo.getId_num()) && !editInfo.getId_num().contains("*")){
                    addressInfo.setId_num(editInfo.getId_num());
                }else{
                    addressInfo.setId_num(null);
                }
            }
        }
        // Photo paths are copied only while the photo section shows; otherwise the new object's
        // photo fields stay unset.
        if(idCardPhotoLinLay.getVisibility() == View.VISIBLE){
            addressInfo.setIDPhotoFront(iDPhotoFrontImgPath);
            addressInfo.setIDPhotoBack(iDPhotoBackImgPath);
        }
        // The default flag is sent as the strings "1" or "0".
        if (defaultAddressCheckBox.isChecked()) {
            addressInfo.setIs_default("1");
        } else {
            addressInfo.setIs_default("0");
        }
        addressInfo.setAddress(detailAddressEditText.getText().toString());
        return addressInfo;
    }

    /**
     * Checks run in a fixed order: name, phone, street, ID and photos. The first failure shows a
     * dialog and returns false.
     */
    private boolean checkSubmitInfo(AddressInfo info) {
        boolean flag = false;
        String title = "提示";
        String name = info.getReceiver().trim();
        if (TextUtils.isEmpty(name)) {//收货人
            showSendTipDialog(title, "请填写收货人姓名！");
            return flag;
        }
        String phoneNum = info.getMobile().trim();
        if (TextUtils.isEmpty(phoneNum)) {//手机号
            showSendTipDialog(title, "请填写联系电话！");
            return flag;
        }
        String address = info.getAddress().trim();
        if (TextUtils.isEmpty(address)) {//地址
            showSendTipDialog(title, "请填写详细地址！");
            return flag;
        }
        if(personalIdEditText.getVisibility() == View.VISIBLE){
            String id = info.getId_num();
            // The ID check passes if either the built ID or the raw field text is non-empty, so a
            // masked value left in the field counts as filled.
            if(TextUtils.isEmpty(id) && Util.isEmpty(personalIdEditText.getText().toString())){
                showSendTipDialog(title, "请填写身份证号码！");
                return flag;
            }
        }
        if(idCardPhotoLinLay.getVisibility() == View.VISIBLE){
            if(Util.isEmpty(info.getIDPhotoFront()) || Util.isEmpty(info.getIDPhotoBack())){
                showSendTipDialog(title, "请上传身份证照片！");
                return flag;
            }
        }
        flag = true;
        return flag;
    }

    /**
     * A single-button notice; dismissing it leaves the form as it was.
     */
    private void showSendTipDialog(String title, String message) {
        D.show(this, title, message, "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * On a failed edit or delete the screen stays open and only the progress dialog closes.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case EDIT_ADDRESS_TASK_ID:
                if (msg.getIsSuccess()) {
                    // Action 2 tells the caller the address was saved; 1 below means it was
                    // deleted.
                    setActivityResult(2);
                    finish();
                }
                dismissProgressDialog();
                break;
            case DELETE_ADDRESS_TASK_ID:
                dismissProgressDialog();
                if (msg.getIsSuccess()) {
                    setActivityResult(1);
                    finish();
                }
                break;
            case HANDL_PHOTO_TASK_ID:
                if(msg.getIsSuccess()){
                    List<String> imgPathList = (List<String>) msg.getObj();
                    if(imgPathList != null && imgPathList.size() != 0){
                        String imgPath = imgPathList.get(0);
                        String fileImgPath = "file:///" + (imgPath.startsWith("/") ?  imgPath.replaceFirst("/", "") :  imgPath);
                        if(currSelectPhotoLay != null) {
                            if (currSelectPhotoLay == idCardPositiveImgReLay || currSelectPhotoLay == idCardPositiveImgLinLay) {
                                iDPhotoFrontImgPath = imgPath;
                                ImageLoaderUtil.displayImage(this, fileImgPath, idCardPositiveImgView);
                            } else if (currSelectPhotoLay == idCardNegativeImgReLay || currSelectPhotoLay == idCardNegativeImgLinLay) {
                                iDPhotoBackImgPath = imgPath;
                                ImageLoaderUtil.displayImage(this, fileImgPath, idCardNegativeImgView);
                            }
                        }
                    }
                }
                dismissProgressDialog();
                break;
            // A successful upload stores the returned path for its side. A non-empty path
            // continues the chain, which ends in the save request; an empty path or a failure
            // stops the chain and closes the progress dialog.
            case UPLOAD_ID_IMG_TASK_ID:
                if(msg.getIsSuccess()){
                    List<String> resultImgList = (List<String>) msg.getObj();
                    String imgType = String.valueOf(msg.getTargetObj());
                    String imgPath = null;
                    if(resultImgList != null && resultImgList.size() != 0){
                        imgPath = resultImgList.get(0);
                   }
                    if(IDImageViewObj.POSITIVE.equals(imgType)){
                        iDPhotoFrontImgPath = imgPath;
                    }else if(IDImageViewObj.NEGATIVE.equals(imgType)){
                        iDPhotoBackImgPath = imgPath;
                    }
                    if(!Util.isEmpty(imgPath)){
                        requestIDImageQueue();
                    }else{
                        dismissProgressDialog();
                    }
                }else{
                    dismissProgressDialog();
                }
                break;
            // An address reply replaces editInfo only on success; with none at all the screen
            // closes.
            case REQUEST_USER_ADDRESS_TASK_ID:
                if (msg.getIsSuccess()) {
                    editInfo = (AddressInfo) msg.getObj();
                }
                if(editInfo != null){
                    initAddressInfo();
                }else{
                    showToastMsgAndFinish(null);
                }
                dismissProgressDialog();
                break;
        }
    }

    private static final int REQUEST_CODE_CHOOSE = 1001;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A chosen address that already has an ID number is returned straight away with action
            // 2. Without one, it only refills the form for further editing.
            case REQUEST_CODE_CHOOSE:
                if (data != null) {
                    AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra(EXTRA_ADDRESS_INFO);
                    if(addressInfo != null){
                        if(!TextUtils.isEmpty(addressInfo.getId_num())){
                            commitAddressInfo = addressInfo;
                            setActivityResult(2);
                            finish();
                        }else{
                            setData(addressInfo);
                        }
                    }
                }
                break;
            case ImageUtils.REQUEST_CODE_CAMERA://拍照
                if(resultCode == RESULT_OK){
                    showProgressDialog();
                    // The path is rebuilt from the cache directory and the file name saved before
                    // launching the camera. A missing file ends the flow silently after closing
                    // the progress dialog.
                    String path = FileUtil.getDirectory(VKConstants.CACHE_IMG).getAbsolutePath() + "/" + cameraImageFileName;
                    if(!new File(path).exists()){
                        dismissProgressDialog();
                        return;
                    }
                    execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID, Arrays.asList(path), MAX_UPLOAD_SIZE));
                }
                break;
            case ImageUtils.REQUEST_CODE_LOCAL://本地相册
                if(resultCode == RESULT_OK){
                    if(data != null){
                        if(data.getData() != null){
                            showProgressDialog();
                            Uri uri = data.getData();
                            // The gallery URI is resolved to a file path. An empty or missing path
                            // shows a centred toast instead of starting the photo task.
                            String path = ImageUtils.getImagePathByUri(this, uri, false);
                            if(!Util.isEmpty(path) && new File(path).exists()){
                                 execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID, Arrays.asList(path), MAX_UPLOAD_SIZE));
                            }else{
                                ToastUtil.showCenter(this, getString(R.string.loadimg_path_error));
                                dismissProgressDialog();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Always reports RESULT_OK with the action and orderNo. A returned address lacking an ID
     * number gets editInfo's ID copied in.
     */
    private void setActivityResult(int action) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ACTION, action);
        data.putExtra(EXTRA_ORDER_NO_KEY, orderNo);
        if(commitAddressInfo != null && editInfo != null && Util.isEmpty(commitAddressInfo.getId_num())){
            commitAddressInfo.setId_num(editInfo.getId_num());
        }
        data.putExtra(EXTRA_ADDRESS_INFO, commitAddressInfo);
        setResult(RESULT_OK, data);
    }

    /**
     * Order mode sends only the identity fields and receiver for that order. Other modes send the
     * whole address without the request's own progress dialog, relying on the one opened in
     * checkUploadImg.
     */
    private void editAddressInfo(AddressInfo addressInfo) {
        commitAddressInfo = addressInfo;
        if(operationMode == OperationMode.MODIFY_ORDER_ADDRESS) {
            OrderRestUsage.updateOrderIdentityInfo(EDIT_ADDRESS_TASK_ID, getIdentification(), this, orderNo, sellShopId, addressInfo.getId_num(), addressInfo.getIDPhotoFront(), addressInfo.getIDPhotoBack(), addressInfo.getReceiver());
        }else {
            UserRestUsage.editUserAddressNoProgress(EDIT_ADDRESS_TASK_ID, getIdentification(), this, addressInfo);
        }
    }

    private void updateProvinceCityInfo(String province, String city, String zone) {
        // A null zone yields a trailing space, for example "P C ", which the trim before each
        // split removes.
        String info = province + " " + city + " " + (zone != null ? zone : "");
        provinceCityTxetView.setText(info);
    }

    @Override
    public void backClick(View view) {
        // Clears the shared city data before leaving through the title back button.
        AllCityDataUtil.clear();
        super.backClick(view);
    }
    /**
     * On the first Back key-down, an open custom keypad is closed. A second press goes through
     * backBtn so the same exit path as the title button runs. Back key-down is always consumed,
     * while every other event goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if(flKeybord.getVisibility() == View.VISIBLE){
                    personalIdEditText.clearFocus();
                    flKeybord.setVisibility(View.GONE);
                }else{
                    backBtn.performClick();
                }
                res = true;
            } else {
                res = super.dispatchKeyEvent(event);
            }
        } else {
            res = super.dispatchKeyEvent(event);
        }
        return res;
    }
}
