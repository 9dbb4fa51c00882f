/*
 * Collects a new delivery address from a form, validates it, uploads any locally picked
 * identity-card photos one at a time, then submits the address and returns it to the caller as the
 * activity result. The integer extra given to startActivityForResult decides whether the ID-number
 * field appears (value above 0) and whether the two ID photo slots appear (value 2 or more).
 * Photos come from the gallery or camera through onActivityResult, are resized by a background
 * task and stored as front or back according to which layout was tapped. Results of the save,
 * resize and upload tasks all arrive in refreshUI, keyed by task id, while a location fix arrives
 * through a weakly referencing Handler and fills the region and street fields.
 */
package com.hs.yjseller.icenter.address;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.market.task.HandlPhotoTask;
import com.hs.yjseller.utils.AllCityDataUtil;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.FileUtil;
import com.hs.yjseller.utils.IDSeparatedTextWatcher;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.wellatra.indiana.utils.LocationUtil;
import com.hs.yjseller.utils.SelectProvinceCityWheelViewDialog;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.CustomKeyBoardView;
import com.hs.yjseller.view.MoreDropDownView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class CreateAddressActivity extends BaseActivity {
	/**
	 * Result extras: the finished AddressInfo and an action code, which this screen always sets to
	 * 0.
	 */
	public static final String EXTRA_ADDRESS_INFO = "addressInfo";
	public static final String EXTRA_ACTION = "action";
	/**
	 * Key of the integer extra that drives initIDInfoView.
	 */
	private static final String EXTRA_IDENTITY_CARD_INFO_INT_KEY = "identityCardInfoInt";
	private static final int SAVE_ADDRESS_TASK_ID = 0;
	/**
	 * State keys that let the camera file name and tapped photo slot survive recreation of the
	 * activity while the camera or gallery is open.
	 */
	private static final String STATE_CAMERA_IMAGE_FILE_NAME = "cameraImageFileName";
	private static final String STATE_CURR_SELECT_PHOTO_LAY_ID = "currSelectPhotoLayId";
	/**
	 * Byte limit passed to HandlPhotoTask, 350 * 1024 = 358400.
	 */
	private final long MAX_UPLOAD_SIZE = 350 * 1024; // 350k

	private TextView tv_title, provinceCityTxetView, locationTextView;
	private MoreDropDownView moreView;
	private Button backBtn, saveBtn;
	private EditText receiverNameEditText, contactNumEditText,
			detailAddressEditText, personalIdEditText;
	private LinearLayout defaultAddressLayout, idCardNegativeImgLinLay,
			idCardPositiveImgLinLay, idCardPhotoLinLay;
	private CheckBox defaultAddressCheckBox;
	private ScrollView scrollView;
	private RelativeLayout idCardPositiveReLay, idCardNegativeReLay,
			idCardPositiveImgReLay, idCardNegativeImgReLay;
	private ImageView idCardPositiveImgView, idCardNegativeImgView;
	/**
	 * Generated when the camera is launched and needed again in onActivityResult to rebuild the
	 * photo's path.
	 */
	private String cameraImageFileName;
	/**
	 * Last tapped photo layout; refreshUI compares it by identity to decide whether a resized
	 * image is the front or the back.
	 */
	private View currSelectPhotoLay;
	/**
	 * Local paths after resizing; each is replaced by the server-returned path once its upload
	 * succeeds.
	 */
	private String iDPhotoFrontImgPath, iDPhotoBackImgPath;
	/**
	 * 0 or less hides all ID input, 1 shows only the ID number, 2 or more also shows the photo
	 * slots.
	 */
	private int identityCardInfoInt;
	private CustomKeyBoardView customKeyBoardView;
	private FrameLayout flKeybord;

	/**
	 * Region keys, set either by the wheel dialog or by name lookup after a location fix, and sent
	 * along with the region names.
	 */
	private String currentProvinceKey;
	private String currentCityKey;
	private String currentZoneKey;
	private SelectProvinceCityWheelViewDialog selectProvinceCityWheelViewDialog;
	private static final int BD_LOCATION_TASK_ID = 1002;
	private LocationHandler handler;
	private RelativeLayout personalIDTipReLay;
	/**
	 * The AddressInfo last submitted; refreshUI fills in its address id and returns it to the
	 * caller.
	 */
	private AddressInfo commitAddressInfo;
	private final int HANDL_PHOTO_TASK_ID = 2001;
	private final int UPLOAD_ID_IMG_TASK_ID = 2002;
	/**
	 * Photos still waiting to upload; checkUploadImg fills it and each upload response takes the
	 * next entry.
	 */
	private Queue<IDImageViewObj> idImgQueue = new LinkedBlockingQueue<IDImageViewObj>();

	/**
	 * Pairs a photo path with its card side; refreshUI reads the side back from the upload
	 * result's target object to choose which path field to update.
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
	 * Launcher; the integer becomes identityCardInfoInt and so controls which ID inputs are shown.
	 */
	public static void startActivityForResult(Activity context,
			int identityCardInfoInt, int reqCode) {
		Intent intent = new Intent(context, CreateAddressActivity.class);
		intent.putExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfoInt);
		context.startActivityForResult(intent, reqCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_create);
		identityCardInfoInt = getIntent().getIntExtra(
				EXTRA_IDENTITY_CARD_INFO_INT_KEY, 0);
		initView();
		initTitleInfo();
		// Restores the camera file name and the tapped slot, looking the view up again by its
		// saved id because the old view objects are gone.
		if (savedInstanceState != null) {
			cameraImageFileName = savedInstanceState
					.getString(STATE_CAMERA_IMAGE_FILE_NAME);
			int layId = savedInstanceState.getInt(STATE_CURR_SELECT_PHOTO_LAY_ID,
					View.NO_ID);
			if (layId != View.NO_ID) {
				currSelectPhotoLay = findViewById(layId);
			}
		}
		// The handler holds this activity only weakly, so it is created or retargeted here before
		// any location request can post to it.
		if (handler == null) {
			handler = new LocationHandler(this);
		} else {
			handler.setTarget(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The slot is saved as a view id rather than a view, since views are rebuilt after
		// recreation.
		outState.putString(STATE_CAMERA_IMAGE_FILE_NAME, cameraImageFileName);
		if (currSelectPhotoLay != null) {
			outState.putInt(STATE_CURR_SELECT_PHOTO_LAY_ID,
					currSelectPhotoLay.getId());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Camera result: the path is rebuilt from the cache directory plus the generated name; if
		// no file exists there, the progress dialog is closed and nothing else happens.
		case ImageUtils.REQUEST_CODE_CAMERA:
			if (resultCode == RESULT_OK) {
				showProgressDialog();
				String imgPath = FileUtil.getDirectory(VKConstants.CACHE_IMG)
						.getAbsolutePath()
						+ "/"
						+ cameraImageFileName;
				if (!new File(imgPath).exists()) {
					dismissProgressDialog();
					return;
				}
				List<String> imgList = Arrays.asList(imgPath);
				// The progress dialog stays open until refreshUI handles the resize result.
				execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID, imgList,
						MAX_UPLOAD_SIZE));

			}
			break;
		case ImageUtils.REQUEST_CODE_LOCAL:
			if (resultCode == RESULT_OK) {
				// Gallery result: the content uri is turned into a file path, and an empty or
				// missing path shows a toast instead of starting the resize.
				if (data != null && data.getData() != null) {
					showProgressDialog();
					String imgPath = ImageUtils.getImagePathByUri(
							CreateAddressActivity.this, data.getData(), false);
					if (Util.isEmpty(imgPath) || !new File(imgPath).exists()) {
						ToastUtil.showCenter(this,
								getString(R.string.loadimg_path_error));
						dismissProgressDialog();
						return;
					}
					List<String> imgList = Arrays.asList(imgPath);
					execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID, imgList,
							MAX_UPLOAD_SIZE));
				}
			}
			break;
		}
	}

	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Touching the scroll area hides the custom keyboard; returning false lets the scroll
		// still take the touch.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
		// Four rows of three keys; the last row holds X, 0 and an empty label.
		String[][] numbels0 = { { "1", "2", "3" }, { "4", "5", "6" },
				{ "7", "8", "9" }, { "X", "0", "" } };
		customKeyBoardView.setNumbels(numbels0);
		saveBtn = (Button) findViewById(R.id.save_btn);
		contactNumEditText = (EditText) findViewById(R.id.et_contact_num);
		provinceCityTxetView = (TextView) findViewById(R.id.tx_street);
		detailAddressEditText = (EditText) findViewById(R.id.et_detail_address);
		personalIdEditText = (EditText) findViewById(R.id.et_personal_id);
		idCardPhotoLinLay = (LinearLayout) findViewById(R.id.idCardPhotoLinLay);
		idCardPositiveImgLinLay = (LinearLayout) findViewById(R.id.idCardPositiveImgLinLay);
		idCardPositiveImgLinLay.setOnClickListener(this);
		idCardNegativeImgLinLay = (LinearLayout) findViewById(R.id.idCardNegativeImgLinLay);
		idCardNegativeImgLinLay.setOnClickListener(this);
		idCardPositiveReLay = (RelativeLayout) findViewById(R.id.idCardPositiveReLay);
		idCardNegativeReLay = (RelativeLayout) findViewById(R.id.idCardNegativeReLay);
		idCardPositiveImgReLay = (RelativeLayout) findViewById(R.id.idCardPositiveImgReLay);
		idCardPositiveImgReLay.setOnClickListener(this);
		idCardNegativeImgReLay = (RelativeLayout) findViewById(R.id.idCardNegativeImgReLay);
		idCardNegativeImgReLay.setOnClickListener(this);
		idCardPositiveImgView = (ImageView) findViewById(R.id.idCardPositiveImgView);
		idCardNegativeImgView = (ImageView) findViewById(R.id.idCardNegativeImgView);
		personalIDTipReLay = (RelativeLayout) findViewById(R.id.personalIDTipReLay);
		// Spaces this field may contain are stripped in getAddressInstance before sending.
		personalIdEditText.addTextChangedListener(new IDSeparatedTextWatcher(
				personalIdEditText));
		// Must run after the keyboard, tip and photo views above have been found, because it uses
		// them.
		initIDInfoView();
		locationTextView = (TextView) findViewById(R.id.tv_location);
		defaultAddressLayout = (LinearLayout) findViewById(R.id.ll_default_address);
		defaultAddressCheckBox = (CheckBox) findViewById(R.id.cb_default_address);
		initProvinceCityDialog();
		provinceCityTxetView.setOnClickListener(this);
		locationTextView.setOnClickListener(this);
		defaultAddressLayout.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	private void initIDInfoView() {
		if (identityCardInfoInt > 0) {
			personalIdEditText.setVisibility(View.VISIBLE);
			personalIDTipReLay.setVisibility(View.VISIBLE);
			// TYPE_NULL keeps the system keyboard from handling this field; input comes only from
			// the custom keyboard through ClickBorderLis.
			personalIdEditText.setInputType(InputType.TYPE_NULL);
			customKeyBoardView.setClickKeyBoardListener(new ClickBorderLis(
					personalIdEditText));
			personalIdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View view, boolean arg1) {
							// Gaining focus hides the system keyboard and shows the custom one;
							// losing focus hides the custom one.
							if (arg1) {
								InputMethodUtil
										.hiddenSoftInput(CreateAddressActivity.this);
								flKeybord.setVisibility(View.VISIBLE);
								customKeyBoardView.setVisibility(View.VISIBLE);
							} else {
								flKeybord.setVisibility(View.GONE);
							}
						}
					});
			if (identityCardInfoInt < 2) {
				idCardPhotoLinLay.setVisibility(View.GONE);
			} else {
				idCardPhotoLinLay.setVisibility(View.VISIBLE);
				// Widths are only known after layout, so the slot heights are set in a one-shot
				// listener that removes itself on its first call.
				idCardPhotoLinLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						idCardPhotoLinLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						// A zero width means the view has not been measured, and the heights are
						// left unchanged.
						if(idCardPositiveReLay.getMeasuredWidth()!=0){
							int margin = 0;
							if (idCardPositiveReLay.getLayoutParams() instanceof LinearLayout.LayoutParams) {
								margin = ((LinearLayout.LayoutParams) idCardPositiveReLay.getLayoutParams()).rightMargin + ((LinearLayout.LayoutParams) idCardNegativeReLay.getLayoutParams()).leftMargin;
							}
							// Example: a measured width of 350 with margins 10 + 10 gives (350 -
							// 20) * 0.72727275 = 240, and that height goes to all four photo
							// containers.
							int w = (int)((idCardPositiveReLay.getMeasuredWidth()-margin)*0.72727275F);
							idCardPositiveImgLinLay.getLayoutParams().height = w;
							idCardNegativeImgLinLay.getLayoutParams().height = w;
							idCardPositiveImgReLay.getLayoutParams().height = w;
							idCardNegativeImgReLay.getLayoutParams().height = w;
						}
					}
				});
			}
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
	 * Builds the request from the form. Region fields are filled only when the region text splits
	 * into at least two parts, and zone name is blank with exactly two; ID number and photo paths
	 * are set only while their sections are visible, so hidden sections leave those fields unset.
	 */
	private AddressInfo getAddressInstance() {
		AddressInfo addressInfo = new AddressInfo();
		addressInfo.setReceiver(receiverNameEditText.getText().toString());
		addressInfo.setMobile(contactNumEditText.getText().toString());
		String prov_ctry[] = getProvinceCity();
		if (prov_ctry != null) {
			addressInfo.setProvince(currentProvinceKey);
			addressInfo.setProvince_name(prov_ctry[0]);
			addressInfo.setCity(currentCityKey);
			addressInfo.setCity_name(prov_ctry[1]);
			addressInfo.setZone(currentZoneKey);
			addressInfo.setZone_name(prov_ctry.length >= 3 ? prov_ctry[2] : "");
		}
		if (defaultAddressCheckBox.isChecked()) {
			addressInfo.setIs_default("1");
		} else {
			addressInfo.setIs_default("0");
		}
		addressInfo.setAddress(detailAddressEditText.getText().toString());
		if (personalIdEditText.getVisibility() == View.VISIBLE) {
			addressInfo.setId_num(personalIdEditText.getText().toString()
					.replace(" ", ""));
		}
		if (idCardPhotoLinLay.getVisibility() == View.VISIBLE) {
			addressInfo.setIDPhotoFront(iDPhotoFrontImgPath);
			addressInfo.setIDPhotoBack(iDPhotoBackImgPath);
		}
		return addressInfo;
	}

	/**
	 * Takes the next queued photo; an empty queue means every upload is done, and the address is
	 * rebuilt from the form so that it picks up the server paths now in the photo fields. An entry
	 * with an empty path is skipped by recursion, while a real upload continues only when
	 * refreshUI handles its response, so uploads run one after another.
	 */
	private void requestIDImageQueue() {
		IDImageViewObj idImgObj = idImgQueue.poll();
		if (idImgObj == null) {
			saveAddressInfo(getAddressInstance());
		} else {
			String imgPath = idImgObj.imgPath;
			if (!Util.isEmpty(imgPath)) {
				List<String> imgPathsList = new ArrayList<String>();
				imgPathsList.add(imgPath);
				GoodsRestUsage.uploadProductImg(UPLOAD_ID_IMG_TASK_ID,
						getIdentification(), this, imgPathsList,
						idImgObj.imgType);
			} else {
				requestIDImageQueue();
			}
		}
	}

	private void checkUploadImg(AddressInfo addressInfo) {
		showProgressDialog();
		// Clearing first keeps entries from an earlier failed attempt from being uploaded again.
		idImgQueue.clear();
		if (idCardPhotoLinLay.getVisibility() == View.VISIBLE) {
			if (!Util.isEmpty(addressInfo.getIDPhotoFront())
					&& !addressInfo.getIDPhotoFront().startsWith("http://")) {
				idImgQueue.add(new IDImageViewObj(addressInfo
						.getIDPhotoFront(), IDImageViewObj.POSITIVE));
			}
			if (!Util.isEmpty(addressInfo.getIDPhotoBack())
					&& !addressInfo.getIDPhotoBack().startsWith("http://")) {
				idImgQueue.add(new IDImageViewObj(addressInfo
						.getIDPhotoBack(), IDImageViewObj.NEGATIVE));
			}
		}
		requestIDImageQueue();
	}

	private void save() {
		AddressInfo addressInfo = getAddressInstance();
		// Validation runs first, so a rejected form starts no progress dialog and no uploads.
		if (checkSubmitInfo(addressInfo)) {
			checkUploadImg(addressInfo);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each click first hides the custom keyboard and drops focus from the ID field.
		personalIdEditText.clearFocus();
		flKeybord.setVisibility(View.GONE);
		saveBtn.setVisibility(View.VISIBLE);
		switch (id) {
		case R.id.save_btn:
			save();
			break;
		case R.id.tx_street:
			if (null != selectProvinceCityWheelViewDialog) {
				String prov_ctry[] = getProvinceCity();
				// Preselects the wheel dialog with the current text when it holds at least a
				// province and a city.
				if (prov_ctry != null && prov_ctry.length > 1) {
					selectProvinceCityWheelViewDialog.setProvinceCity(
							prov_ctry[0],
							prov_ctry[1],
							prov_ctry.length > 2 ? prov_ctry[2] : "");
				}
				selectProvinceCityWheelViewDialog.showDialog();
			}
			break;
		case R.id.tv_location:
			initLBS();
			break;
		case R.id.ll_default_address:
			// Tapping the row toggles the checkbox as if it were tapped itself.
			defaultAddressCheckBox.performClick();
			break;
		case R.id.idCardPositiveImgLinLay:
			selectPhotoClick(idCardPositiveImgLinLay);
			break;
		case R.id.idCardPositiveImgReLay:
			selectPhotoClick(idCardPositiveImgReLay);
			break;
		case R.id.idCardNegativeImgLinLay:
			selectPhotoClick(idCardNegativeImgLinLay);
			break;
		case R.id.idCardNegativeImgReLay:
			selectPhotoClick(idCardNegativeImgReLay);
			break;
		}
	}

	/**
	 * Choice dialog where index 0 opens the gallery and 1 the camera, and any other choice only
	 * dismisses. The slot is recorded before launching so the result goes to the right side; the
	 * camera file is named from the current time in milliseconds.
	 */
	private void selectPhotoClick(final View view) {
		personalIdEditText.clearFocus();
		flKeybord.setVisibility(View.GONE);
		String[] items = new String[] {
				getString(R.string.congshoujixiangchexuanzhe),
				getString(R.string.paizhao), getString(R.string.quxiao) };
		D.show(this, "", items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					currSelectPhotoLay = view;
					ImageUtils.openLocalImage(CreateAddressActivity.this);
					break;
				case 1:
					currSelectPhotoLay = view;
					cameraImageFileName = System.currentTimeMillis() + ".jpg";
					ImageUtils.openCameraImage(CreateAddressActivity.this,
							cameraImageFileName);
					break;
				}
				dialog.dismiss();

			}
		});
	}

	/**
	 * Checks in this order and stops at the first failure with a tip dialog: receiver, phone,
	 * detail address, ID number if shown, then both photos if shown. The ID number check uses the
	 * same visibility test that decided whether getAddressInstance set it.
	 */
	private boolean checkSubmitInfo(AddressInfo addressInfo) {
		String tipTitle = "提示";
		String receiverStr = addressInfo.getReceiver().trim();
		if (TextUtils.isEmpty(receiverStr)) {
			showSendTipDialog(tipTitle, "请填写收货人姓名！");
			return false;
		}
		// 电话号码字符串
		String contactNumber = addressInfo.getMobile().trim();
		if (TextUtils.isEmpty(contactNumber)) {
			showSendTipDialog(tipTitle, "请填写联系电话！");
			return false;
		}
		String detailAddress = addressInfo.getAddress().trim();
		if (TextUtils.isEmpty(detailAddress)) {
			showSendTipDialog(tipTitle, "请填写详细地址！");
			return false;
		}
		if (personalIdEditText.getVisibility() == View.VISIBLE) {
			String idNum = addressInfo.getId_num().trim();
			if (TextUtils.isEmpty(idNum)) {
				showSendTipDialog(tipTitle, "请填写身份证号码！");
				return false;
			}
		}
		if (idCardPhotoLinLay.getVisibility() == View.VISIBLE) {
			if (Util.isEmpty(addressInfo.getIDPhotoFront())
					|| Util.isEmpty(addressInfo.getIDPhotoBack())) {
				showSendTipDialog(tipTitle, "请上传身份证照片！");
				return false;
			}
		}
		return true;
	}

	private void showSendTipDialog(String title, String msg) {
		D.show(this, title, msg, "知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		// Dispatches background task results by task id.
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case SAVE_ADDRESS_TASK_ID:
			dismissProgressDialog();
			// On success the first map entry's value becomes the address id, and the screen closes
			// with the address as its result; on failure only the progress dialog is closed and
			// the form stays.
			if (msg.getIsSuccess()) {
				Map<String, String> map = (Map<String, String>) msg.getObj();
				if (map != null) {
					Iterator<Map.Entry<String, String>> entries = map.entrySet()
							.iterator();
					if (entries.hasNext()) {
						Map.Entry<String, String> entry = entries.next();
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
		case HANDL_PHOTO_TASK_ID:
			if (msg.getIsSuccess()) {
				List<String> imgPathsList = (List<String>) msg.getObj();
				if (imgPathsList != null && imgPathsList.size() != 0) {
					String path = imgPathsList.get(0);
					String s = "file:///"
							+ (path.startsWith("/") ? path.replaceFirst("/", "")
									: path);
					if (currSelectPhotoLay != null) {
						if (currSelectPhotoLay == idCardPositiveImgReLay
								|| currSelectPhotoLay == idCardPositiveImgLinLay) {
							iDPhotoFrontImgPath = path;
							ImageLoaderUtil.displayImage(this, s,
									idCardPositiveImgView);
						} else if (currSelectPhotoLay == idCardNegativeImgReLay
								|| currSelectPhotoLay == idCardNegativeImgLinLay) {
							iDPhotoBackImgPath = path;
							ImageLoaderUtil.displayImage(this, s,
									idCardNegativeImgView);
						}
					}
				}
			}
			dismissProgressDialog();
			break;
		case UPLOAD_ID_IMG_TASK_ID:
			// A non-empty server path is stored for its side and the queue continues with the
			// progress dialog still open; a failure or empty path ends the chain and closes the
			// dialog, so the address is not saved.
			if (msg.getIsSuccess()) {
				List<String> resultImgList = (List<String>) msg.getObj();
				String imgType = String.valueOf(msg.getTargetObj());
				String imgPath = null;
				if (resultImgList != null && resultImgList.size() != 0) {
					imgPath = resultImgList.get(0);
				}
				if (IDImageViewObj.POSITIVE.equals(imgType)) {
					iDPhotoFrontImgPath = imgPath;
				} else if (IDImageViewObj.NEGATIVE.equals(imgType)) {
					iDPhotoBackImgPath = imgPath;
				}
				if (!Util.isEmpty(imgPath)) {
					requestIDImageQueue();
					break;
				}
			}
			dismissProgressDialog();
			break;
		}
	}

	@Override
	public void backClick(View view) {
		// Clears the shared city data before leaving the screen.
		AllCityDataUtil.clear();
		super.backClick(view);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back first closes the custom keyboard if it is open; otherwise it is routed through the
		// back button's click. Back-down events are consumed either way.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (flKeybord.getVisibility() == View.VISIBLE) {
				personalIdEditText.clearFocus();
				flKeybord.setVisibility(View.GONE);
			} else {
				backBtn.performClick();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	private void saveAddressInfo(AddressInfo addressInfo) {
		// Kept before the request so refreshUI can add the returned id to the same object.
		commitAddressInfo = addressInfo;
		UserRestUsage.addUserAddress(SAVE_ADDRESS_TASK_ID, getIdentification(),
				this, addressInfo);
	}

	/**
	 * Splits the region text on single spaces and returns null for fewer than two parts. Example:
	 * "A B C" gives three parts, and "A B " with an empty zone trims to "A B" and gives two.
	 */
	private String[] getProvinceCity() {
		String proCityStr = provinceCityTxetView.getText().toString().trim();
		if (TextUtils.isEmpty(proCityStr)) {
			return null;
		} else {
			String[] strs = proCityStr.split(" ");
			if (strs.length >= 2) {
				return strs;
			} else {
				return null;
			}
		}
	}

	private void updateProvinceCityInfo(String province, String city,
			String zone) {
		String proCity = province + " " + city + " " + zone;
		provinceCityTxetView.setText(proCity);
	}

	private void initProvinceCityDialog() {
		// The dialog is created once; its ok callback writes the names to the text view and the
		// keys to the fields, keeping the two in step.
		if (null == selectProvinceCityWheelViewDialog) {
			selectProvinceCityWheelViewDialog = new SelectProvinceCityWheelViewDialog(
					this);
		}
		selectProvinceCityWheelViewDialog
				.setOnSelectWheelListener(new SelectProvinceCityWheelViewDialog.OnSelectWheelListener() {
					@Override
					public void ok(String province, String provinceKey,
							String city, String cityKey, String zone,
							String zoneKey) {
						updateProvinceCityInfo(province, city, zone);
						currentProvinceKey = provinceKey;
						currentCityKey = cityKey;
						currentZoneKey = zoneKey;
					}
				});
	}

	private void initLBS() {
		// Starts a location request whose first callback posts one Message to the handler and then
		// destroys the location client. On error the bundle stays empty, which handleMessage
		// treats as failure.
		LocationUtil.getInstace(CreateAddressActivity.this).startLocation(
				new AMapLocationListener() {
					@Override
					public void onLocationChanged(AMapLocation location) {
						Message message = new Message();
						if (location != null && location.getErrorCode() == 0) {
							message.getData().putString("province",
									location.getProvince());
							message.getData().putString("city",
									location.getCity());
							message.getData().putString("district",
									location.getDistrict());
							message.getData().putString("street",
									location.getRoad());
						}
						message.what = BD_LOCATION_TASK_ID;
						handler.sendMessage(message);
						LocationUtil.getInstace(CreateAddressActivity.this)
								.destroy();
						LocationUtil.showLocationStr(location);
					}
				});
	}

	/**
	 * Static so a pending message does not keep a destroyed activity alive; messages arriving
	 * after the activity is collected are dropped.
	 */
	private static class LocationHandler extends Handler {
		private WeakReference<CreateAddressActivity> mTarget;

		LocationHandler(CreateAddressActivity target) {
			mTarget = new WeakReference<CreateAddressActivity>(target);
		}

		public void setTarget(CreateAddressActivity target) {
			mTarget.clear();
			mTarget = new WeakReference<CreateAddressActivity>(target);
		}

		@Override
		public void handleMessage(Message msg) {
			CreateAddressActivity target = mTarget.get();
			if (target != null) {
				target.handleMessage(msg);
			}
		}
	}

	/**
	 * Turns a location result into form values. The province name has 市 removed, so "北京市" becomes
	 * "北京", before it is looked up as a key. When the lookup finds nothing, fixed fallback keys
	 * are used; otherwise the city and zone keys are looked up by name. The street fills the
	 * detail address.
	 */
	private void handleMessage(Message message) {
		switch (message.what) {
		case BD_LOCATION_TASK_ID:
			dismissProgressDialog();
			if (Util.isEmpty(message.getData().getString("province"))) {
				showSendTipDialog("定位", "定位失败了");
				return;
			}
			String province_name = message.getData().getString("province");
			if (province_name != null) {
				province_name = province_name.replace("市", "");
			}
			String city_name = message.getData().getString("city");
			String zone_name = message.getData().getString("district");
			String street = message.getData().getString("street");
			updateProvinceCityInfo(province_name, city_name, zone_name);
			detailAddressEditText.setText(street);
			currentProvinceKey = AllCityDataUtil.getProvinceKeyByName(province_name);
			if (TextUtils.isEmpty(currentProvinceKey)) {// 收货人所在地处理成国外
				currentProvinceKey = "990000";
				currentCityKey = "990100";
				currentZoneKey = "";
			} else {
				currentCityKey = AllCityDataUtil.getCityKeyByName(city_name);
				currentZoneKey = AllCityDataUtil.getAreaKeyByName(zone_name);
			}

			// currentProvinceKey is never empty at this point, since the fallback fills it, so the
			// dialog preselection runs whenever the dialog exists.
			if (null != selectProvinceCityWheelViewDialog
					&& !TextUtils.isEmpty(currentProvinceKey)) {
				selectProvinceCityWheelViewDialog.setProvinceCity(
						province_name, city_name, zone_name);
			}
			if (!Util.isEmpty(province_name)) {
				showSendTipDialog("定位", "您的地址为: " + province_name + " "
						+ city_name + " " + zone_name + " " + street);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Feeds custom keyboard keys into one EditText: delete removes the last character and does
	 * nothing on an empty field, and any other key appends its label.
	 */
	class ClickBorderLis implements CustomKeyBoardView.ClickKeyBoardListener {

		private EditText editText;

		public ClickBorderLis(EditText editText) {
			super();
			this.editText = editText;
		}

		@Override
		public void changeVaule(String c, boolean isDelete) {
			if (null != editText) {
				if (isDelete) {
					if (editText.length() > 0) {
						editText.getText().delete(editText.length() - 1,
								editText.length());
					}
				} else {
					editText.append(c);
				}
			}
		}
	}

}
