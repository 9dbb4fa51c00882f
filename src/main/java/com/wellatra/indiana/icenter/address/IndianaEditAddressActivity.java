/*
 * Edits one delivery address and, depending on the launch extras, an identity-card number and
 * front and back card photos. The static launchers put the address, operation mode and other
 * values into an Intent. initUI reads them, and initAddressInfo then finishes at once if there is
 * no address, or runs initView, which lays out the ID widgets before setData fills the fields.
 * Saving builds an AddressInfo from the widgets, validates it, drains idImgQueue one upload at a
 * time, then submits either an order identity update or a plain address edit. refreshUI routes
 * every server reply by task id and finishes with a result built from commitAddressInfo. Region
 * codes (currentProvinceKey and the others) are shared between setData, the region dialog callback
 * and getAddressInstance.
 */
package com.wellatra.indiana.icenter.address;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.GoodsRestUsage;
import com.wellatra.indiana.httpclient.OrderRestUsage;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.hs.yjseller.utils.IDSeparatedTextWatcher;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.wellatra.indiana.utils.SelectProvinceCityWheelViewDialog;
import com.wellatra.indiana.utils.TextUtils;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.CustomKeyBoardView;
import com.wellatra.indiana.view.MoreDropDownView;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Serves as the click listener for every view registered with setOnClickListener(this). It also
 * implements the BaseActivity callbacks initUI, getLayoutResID and refreshUI, which receive the
 * replies to the rest calls made with this activity as callback.
 */
public class IndianaEditAddressActivity extends BaseActivity {
	/**
	 * Task ids tag each rest call so refreshUI can tell the replies apart; EDIT (0) and DELETE (1)
	 * must stay distinct from the 200x ids below.
	 */
	private static final int DELETE_ADDRESS_TASK_ID = 1;
	private static final int EDIT_ADDRESS_TASK_ID = 0;
	/**
	 * Result extra holding 1 after a successful delete and 2 after a successful save (see
	 * setActivityResult).
	 */
	public static final String EXTRA_ACTION = "action";
	private static final String EXTRA_ADDRESS_ID_KEY = "addressId";
	/**
	 * Used both ways: the launchers pass the address to edit under this key, and setActivityResult
	 * returns commitAddressInfo under it.
	 */
	public static final String EXTRA_ADDRESS_INFO = "addressInfo";

	/**
	 * Only startActivityFromManage sets this flag; when it is absent, getBooleanExtra yields false
	 * and the delete action stays hidden.
	 */
	public static final String EXTRA_DELETE = "delete";

	private static final String EXTRA_IDENTITY_CARD_INFO_INT_KEY = "identityCardInfoInt";

	/**
	 * The launchers store an OperationMode enum under this key. startActivityForResultById sets no
	 * mode, so initUI then reads null and none of the mode comparisons match.
	 */
	private static final String EXTRA_OPERATION_MODE_KEY = "operationMode";
	/**
	 * Also written back into the result intent so the caller can match the reply to its order.
	 */
	public static final String EXTRA_ORDER_NO_KEY = "orderNo";
	/**
	 * Passed only to the order identity update in editAddressInfo.
	 */
	private static final String EXTRA_SELL_SHOP_ID_KEY = "sellShopId";

	private Button backBtn;

	private LinearLayout buttonLayout;

	private String cameraImageFileName;

	/**
	 * When true, initTitleInfo shows the delete action in the title bar.
	 */
	boolean canDelete;

	private Button chooseBtn;

	/**
	 * The address last sent to the server: editInfo for a delete and the rebuilt form data for a
	 * save. setActivityResult returns it to the caller.
	 */
	private AddressInfo commitAddressInfo;

	private EditText contactNumEditText;

	private View currSelectPhotoLay;

	/**
	 * Region codes sent to the server. The display names are parsed separately from the region
	 * text, so the codes and names must be updated together (setData and the dialog callback both
	 * do this).
	 */
	private String currentCityKey;

	private String currentProvinceKey;

	private String currentZoneKey;

	CustomKeyBoardView customKeyBoardView;

	private CheckBox defaultAddressCheckBox;

	private LinearLayout defaultAddressLayout;

	private EditText detailAddressEditText;

	/**
	 * Address being edited. After initAddressInfo passes, it is non-null, which the later code
	 * relies on when it dereferences it without checks.
	 */
	AddressInfo editInfo;

	/**
	 * Container of the custom ID keyboard. It is visible only while personalIdEditText has focus;
	 * Back, scroll touches and any click hide it again.
	 */
	FrameLayout flKeybord;

	private final long MAX_UPLOAD_SIZE = 350 * 1024;

	/**
	 * Photo URLs: seeded by setData from the stored address, replaced by upload results in
	 * refreshUI, and copied into the address only while the photo area is visible.
	 */
	private String iDPhotoBackImgPath;

	private String iDPhotoFrontImgPath;

	private LinearLayout idCardNegativeImgLinLay;
	private RelativeLayout idCardNegativeImgReLay;

	private ImageView idCardNegativeImgView;

	private RelativeLayout idCardNegativeReLay;

	private LinearLayout idCardPhotoLinLay;

	private LinearLayout idCardPositiveImgLinLay;
	private RelativeLayout idCardPositiveImgReLay;

	private ImageView idCardPositiveImgView;

	private RelativeLayout idCardPositiveReLay;
	/**
	 * The code compares this with > 0, >= 2, == 1 and == 2. A value above 2 therefore shows the
	 * photo area but matches neither of the order-mode branches in initIDInfoView.
	 */
	protected int identityCardInfoInt; // 身份证信息类型
										// 0：表示普通地址管理刷新的界面，不需要输入身份证信息。（默认值）
										// 非0 : 表示需要显示身份证信息输入框
										// 1：表示只输入身份证号码。
										// 2：表示输入身份证的姓名，身份证号码和上传身份证正反面照片。

	private final int HANDL_PHOTO_TASK_ID = 2001;
	/**
	 * Task ids for photo uploads and for fetching the user address, handled in refreshUI.
	 */
	private final int UPLOAD_ID_IMG_TASK_ID = 2002;
	private final int REQUEST_USER_ADDRESS_TASK_ID = 2003;

	/**
	 * Request code passed when opening the address chooser from the choose button.
	 */
	private final int REQUEST_CODE_CHOOSE = 1001;

	private MoreDropDownView moreView;

	/**
	 * initUI overwrites this default with the launch extra.
	 */
	protected OperationMode operationMode = OperationMode.DEFAULT; // 操作的方式：
																	// 默认_一般的更新地址；订单地址；地址管理的编辑和添加
																	// 订单：显示身份证输入
	protected String orderNo; // 用户订单修改地址时的订单号，修改完毕后随结果返回

	private EditText personalIdEditText;

	private RelativeLayout personalIdLayout;

	protected ScrollView scrollView;
	protected String sellShopId;

	private SelectProvinceCityWheelViewDialog selectProvinceCityWheelViewDialog;

	/**
	 * Set once and never reset, so the masked ID number is cleared at most once per activity
	 * instance.
	 */
	private boolean cleanText = false; // 清除原有内容，防止重复添加*要

	TextView rightTxtView;

	private TextView tv_title;;

	/**
	 * FIFO of photos still to upload. poll returns null when it is empty, which
	 * requestIDImageQueue treats as the signal to submit the address.
	 */
	private Queue<IDImageViewObj> idImgQueue = new LinkedBlockingQueue<IDImageViewObj>();

	/**
	 * Back is handled on key down only. If the custom keyboard is showing, Back just closes it and
	 * drops focus from the ID field; otherwise it acts as a tap on the title back button. Other
	 * keys and events go to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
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

	/**
	 * Binds the widgets and registers this activity as their click listener. The order at the end
	 * matters: initIDInfoView must set the photo area's visibility before setData, which loads
	 * photos only when that area is visible.
	 */
	private void initView() {
		backBtn = (Button) findViewById(R.id.backBtn);
		customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);
		customKeyBoardView.setOnClickListener(this);
		rightTxtView = (TextView) findViewById(R.id.rightTxtView);
		tv_title = (TextView) findViewById(R.id.titleTxtView);
		moreView = (MoreDropDownView) findViewById(R.id.moreDropDownView);

		receiverNameEditText = (EditText) findViewById(R.id.et_receiver_name); // 姓名
		contactNumEditText = (EditText) findViewById(R.id.et_contact_num); // 联系电话
		personalIdEditText = (EditText) findViewById(R.id.et_personal_id); // 个人身份证号码

		personalIdLayout = (RelativeLayout) findViewById(R.id.personal_idLayout);

		// 两个身份证照片的展示
		idCardPhotoLinLay = (LinearLayout) findViewById(R.id.idCardPhotoLinLay); // 隐藏/显示的身份证图片容器

		idCardPositiveReLay = (RelativeLayout) findViewById(R.id.idCardPositiveReLay);
		idCardNegativeReLay = (RelativeLayout) findViewById(R.id.idCardNegativeReLay);

		idCardPositiveImgReLay = (RelativeLayout) findViewById(R.id.idCardPositiveImgReLay);
		idCardNegativeImgReLay = (RelativeLayout) findViewById(R.id.idCardNegativeImgReLay);

		idCardPositiveImgLinLay = (LinearLayout) findViewById(R.id.idCardPositiveImgLinLay);
		idCardNegativeImgLinLay = (LinearLayout) findViewById(R.id.idCardNegativeImgLinLay);

		idCardPositiveImgReLay.setOnClickListener(this);
		idCardNegativeImgReLay.setOnClickListener(this);

		idCardPositiveImgLinLay.setOnClickListener(this);
		idCardNegativeImgLinLay.setOnClickListener(this);

		idCardPositiveImgView = (ImageView) findViewById(R.id.idCardPositiveImgView);
		idCardNegativeImgView = (ImageView) findViewById(R.id.idCardNegativeImgView);

		// 所在地区
		provinceCityTxetView = (TextView) findViewById(R.id.tx_street);
		detailAddressEditText = (EditText) findViewById(R.id.et_detail_address); // 详细地址

		defaultAddressLayout = (LinearLayout) findViewById(R.id.ll_default_address); // 默认地址
		defaultAddressCheckBox = (CheckBox) findViewById(R.id.cb_default_address);

		// Keys for the custom keyboard, given row by row: four rows of three, with the last row
		// holding X, 0 and an empty label.
		String numbels[][] = { { "1", "2", "3" }, { "4", "5", "6" },
				{ "7", "8", "9" }, { "X", "0", "" } }; // 键盘的标记
		customKeyBoardView.setNumbels(numbels);

		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);

		saveBtn = (Button) findViewById(R.id.save_btn);
		chooseBtn = (Button) findViewById(R.id.choose_btn);

		rightTxtView.setOnClickListener(this);
		provinceCityTxetView.setOnClickListener(this);
		defaultAddressLayout.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		chooseBtn.setOnClickListener(this);

		// 根据身份证信息刷新界面
		initIDInfoView();
		switchBottomView();

		// 刷新当前地址数据
		setData(editInfo);
	}

	/**
	 * Order mode is checked first, so an order edit never shows the choose button even when ID
	 * info is required. Only the plain mode removes the button bar's padding.
	 */
	private void switchBottomView() {
		if (operationMode == OperationMode.MODIFY_ORDER_ADDRESS) {
			saveBtn.setText("提交");
			chooseBtn.setVisibility(View.GONE);
		} else if (identityCardInfoInt > 0) {
			saveBtn.setText("提交");
			chooseBtn.setVisibility(View.VISIBLE);
		} else {
			saveBtn.setText("保存");
			chooseBtn.setVisibility(View.GONE);
			buttonLayout.setPadding(0, 0, 0, 0);
		}
	}

	private TextView provinceCityTxetView;

	/**
	 * One pending photo upload. imgType is sent as the upload's target object and comes back in
	 * refreshUI, where it is matched against the same "positive" and "negative" strings to decide
	 * which path to update.
	 */
	public class IDImageViewObj {
		public static final String NEGATIVE = "negative";
		public static final String POSITIVE = "positive";
		public String imgPath; // 照片的路径
		public String imgType; // 正面或反面

		public IDImageViewObj(String imgPath, String imgType) {
			super();
			this.imgPath = imgPath;
			this.imgType = imgType;
		}

	}

	/**
	 * The first block sets visibility from identityCardInfoInt. The second block then overrides it
	 * by operation mode: in manager mode from the stored ID data, and in order mode by locking
	 * fields depending on whether an ID number already exists.
	 */
	private void initIDInfoView() {
		if (identityCardInfoInt > 0) { // 有身份证信息界面，需要重新布局：主要隐藏和显示：默认地址、身份证输入控件
			defaultAddressLayout.setVisibility(View.GONE);
			personalIdEditText.setVisibility(View.VISIBLE); // 重新显示个人身份证输入框
			personalIdLayout.setVisibility(View.VISIBLE);

			// TYPE_NULL keeps the system keyboard from opening for this field; characters arrive
			// only through ClickBorderLis from the custom keyboard.
			personalIdEditText.setInputType(InputType.TYPE_NULL);
			customKeyBoardView
					.setClickKeyBoardListener(new ClickBorderLis(personalIdEditText));
			personalIdEditText
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// Gaining focus opens the custom keyboard and losing it closes it,
							// which is why the other hiding paths clear this field's focus before
							// hiding flKeybord.
							if (hasFocus) {
								InputMethodUtil
										.hiddenSoftInput(IndianaEditAddressActivity.this);
								flKeybord.setVisibility(View.VISIBLE);
								customKeyBoardView.setVisibility(View.VISIBLE);
							} else {
								flKeybord.setVisibility(View.GONE);
							}
						}
					});

			if (identityCardInfoInt >= 2) {
				idCardPhotoLinLay.setVisibility(View.VISIBLE);
				// The photo boxes are sized after layout because measured widths are 0 before it.
				// The listener removes itself on its first call, so if the width is still 0 then,
				// the boxes keep their layout heights.
				idCardPhotoLinLay
						.getViewTreeObserver()
						.addOnGlobalLayoutListener(
								new ViewTreeObserver.OnGlobalLayoutListener() {

									@Override
									public void onGlobalLayout() {
										idCardPhotoLinLay
												.getViewTreeObserver()
												.removeGlobalOnLayoutListener(
														this);
										if (idCardPositiveReLay
												.getMeasuredWidth() != 0) { // 以第一个View的测量宽度计算照片区域的高度
											int hSpace = 0;
											LinearLayout.LayoutParams tLayoutParams = null;
											if (idCardPositiveReLay
													.getLayoutParams() instanceof LinearLayout.LayoutParams) {
												tLayoutParams = (LinearLayout.LayoutParams) idCardPositiveReLay
														.getLayoutParams();
												hSpace = tLayoutParams.rightMargin;

												tLayoutParams = (LinearLayout.LayoutParams) idCardNegativeReLay
														.getLayoutParams();
												hSpace += tLayoutParams.leftMargin;
											}

											// The usable width is the first box's width minus the
											// gap between the boxes, and both boxes get the same
											// height. For example, width 330 with margins 10 and
											// 10 gives (330 - 20) * 0.72727275 = 225.45, which the
											// int cast truncates to 225.
											int height = (int) ((idCardPositiveReLay
													.getMeasuredWidth() - hSpace) * 0.72727275F);

											idCardPositiveImgLinLay
													.getLayoutParams().height = height;
											idCardNegativeImgLinLay
													.getLayoutParams().height = height;

											idCardPositiveImgReLay
													.getLayoutParams().height = height;
											idCardNegativeImgReLay
													.getLayoutParams().height = height;
										}
									}
								});
			} else {
				idCardPhotoLinLay.setVisibility(View.GONE);
			}
		} else {
			defaultAddressLayout.setVisibility(View.VISIBLE);
			personalIdEditText.setVisibility(View.GONE);
			idCardPhotoLinLay.setVisibility(View.GONE);
			personalIdLayout.setVisibility(View.GONE);
		}

		// 地址管理编辑
		if (operationMode == OperationMode.OPERATION_ADDRESS_MANAGER) {
			// 判断如果地址对应的身份信息是空，则隐藏 身份证号
			if ((editInfo != null)
					&& TextUtils.isEmpty(editInfo.getId_num())) {
				personalIdEditText.setVisibility(View.GONE); // 隐藏个人身份证输入框
				idCardPhotoLinLay.setVisibility(View.GONE);
			} else {
				personalIdEditText.setVisibility(View.VISIBLE); // 重新显示个人身份证输入框
				if (Util.isEmpty(editInfo.getIDPhotoFront())
						|| Util.isEmpty(editInfo.getIDPhotoBack())) {
					idCardPhotoLinLay.setVisibility(View.GONE);
				} else {
					idCardPhotoLinLay.setVisibility(View.VISIBLE);
				}
			}
		} else if (operationMode == OperationMode.MODIFY_ORDER_ADDRESS
				&& identityCardInfoInt > 0) {
			// 修改订单地址
			if (identityCardInfoInt == 1) { // 只输入身份证号码
				if (Util.isEmpty(editInfo.getId_num())) {
					disableEditText(contactNumEditText);
					provinceCityTxetView.setOnClickListener(null);
					disableEditText(detailAddressEditText);
				}
			} else if (identityCardInfoInt == 2) { // 输入姓名、身份证号码和上传身份证照片
				if (Util.isEmpty(editInfo.getId_num())) {
					disableEditText(contactNumEditText);
					provinceCityTxetView.setOnClickListener(null);
					disableEditText(detailAddressEditText);
				} else {
					// 其他情况，身份证号部分为非空。当前地址项不可编辑
					disableEditText(receiverNameEditText);
					disableEditText(contactNumEditText);
					provinceCityTxetView.setOnClickListener(null);
					disableEditText(detailAddressEditText);

					disableEditText(personalIdEditText);
				}
			}
		}
	}

	/**
	 * Leaves the current text untouched; clearing focus first also hides the custom keyboard when
	 * the ID field is the one being disabled.
	 */
	private void disableEditText(EditText editText) {
		editText.clearFocus();
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
		editText.setOnClickListener(null);
	}

	private EditText receiverNameEditText;
	private Button saveBtn;

	/**
	 * Applies custom keyboard presses to one EditText: a delete removes the last character and
	 * does nothing on empty text, and any other key appends its label.
	 */
	class ClickBorderLis implements CustomKeyBoardView.ClickKeyBoardListener {
		private EditText editText;

		public ClickBorderLis(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void changeVaule(String text, boolean isDelete) {
			if (editText != null) {
				if (isDelete) {
					if (editText.length() > 0) {
						editText.getText().delete(editText.length() - 1,
								editText.length());
					}
				} else {
					editText.append(text);
				}
			}
		}
	}

	/**
	 * A failed validation has already shown a dialog, so nothing is uploaded or sent in that case.
	 */
	private void save() {
		AddressInfo addressInfo = getAddressInstance();
		boolean check = checkSubmitInfo(addressInfo);
		if (check) {
			checkUploadImg(addressInfo);
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_address_edit_indiana;
	}

	/**
	 * Opens the editor in manager mode with the delete option. The activity is started only when
	 * context is an Activity; otherwise nothing happens.
	 */
	public static void startActivityFromManage(Context context,
			AddressInfo info, boolean can, int requestCode) {
		Intent it = new Intent(context, IndianaEditAddressActivity.class);
		if (info != null) {
			it.putExtra(EXTRA_ADDRESS_INFO, info);
		}
		it.putExtra(EXTRA_OPERATION_MODE_KEY,
				OperationMode.OPERATION_ADDRESS_MANAGER);
		it.putExtra(EXTRA_DELETE, can);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(it, requestCode);
		}
	}

	/**
	 * @param context
	 * @param info
	 * @param orderNo
	 * @param sellShopId
	 * @param identityCardInfoInt
	 *            0：表示普通地址管理刷新的界面，不需要输入身份证信息。（默认值） 非0 : 表示需要显示身份证信息输入框 1：表示只输入身份证号码。
	 *            2：表示输入身份证的姓名，身份证号码和上传身份证正反面照片。
	 * @param requestCode
	 */
	public static void startActivityForResultByOrder(Context context,
			AddressInfo info, String orderNo, String sellShopId,
			int identityCardInfoInt, int requestCode) {
		Intent it = new Intent(context, IndianaEditAddressActivity.class);
		if (info != null) {
			it.putExtra(EXTRA_ADDRESS_INFO, info);
		}
		it.putExtra(EXTRA_ORDER_NO_KEY, orderNo);
		it.putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId);
		it.putExtra(EXTRA_OPERATION_MODE_KEY,
				OperationMode.MODIFY_ORDER_ADDRESS);
		it.putExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfoInt);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(it, requestCode);
		}
	}

	/**
	 * @param fragment
	 * @param info
	 * @param orderNo
	 * @param sellShopId
	 * @param identityCardInfoInt
	 *            0：表示普通地址管理刷新的界面，不需要输入身份证信息。（默认值） 非0 : 表示需要显示身份证信息输入框 1：表示只输入身份证号码。
	 *            2：表示输入身份证的姓名，身份证号码和上传身份证正反面照片。
	 * @param requestCode
	 */
	public static void startActivityForResultByOrder(Fragment fragment,
			AddressInfo info, String orderNo, String sellShopId,
			int identityCardInfoInt, int requestCode) {
		Intent it = new Intent(fragment.getActivity(),
				IndianaEditAddressActivity.class);
		if (info != null) {
			it.putExtra(EXTRA_ADDRESS_INFO, info);
		}
		it.putExtra(EXTRA_ORDER_NO_KEY, orderNo);
		it.putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId);
		it.putExtra(EXTRA_OPERATION_MODE_KEY,
				OperationMode.MODIFY_ORDER_ADDRESS);
		it.putExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfoInt);

		fragment.startActivityForResult(it, requestCode);
	}

	/**
	 * @param context
	 * @param info
	 * @param identityCardInfoInt
	 *            * 0：表示普通地址管理刷新的界面，不需要输入身份证信息。（默认值） 非0 : 表示需要显示身份证信息输入框 1：表示只输入身份证号码。
	 *            2：表示输入身份证的姓名，身份证号码和上传身份证正反面照片。
	 */
	public static void startActivityForResultById(Context context,
			AddressInfo info, int identityCardInfoInt, int requestCode) {
		Intent it = new Intent(context, IndianaEditAddressActivity.class);
		if (info != null) {
			it.putExtra(EXTRA_ADDRESS_INFO, info);
		}
		it.putExtra(EXTRA_IDENTITY_CARD_INFO_INT_KEY, identityCardInfoInt);
		((Activity) context).startActivityForResult(it, requestCode);
	}

	/**
	 * The region text is the single space-joined form that onClick and getAddressInstance later
	 * split on " ". For example, ("A", "B", null) gives "A B ", which becomes two parts after
	 * trim. A name that contains a space would shift every later part.
	 */
	private void updateProvinceCityInfo(String province, String city,
			String area) {
		StringBuffer addressBuffer = new StringBuffer().append(province).append(' ')
				.append(city).append(' ').append(area != null ? area : "");
		provinceCityTxetView.setText(addressBuffer.toString());
	}

	/**
	 * The scroll touch handler closes the custom keyboard but returns false, so scrolling still
	 * proceeds.
	 */
	@Override
	public void initUI() {
		editInfo = (AddressInfo) getIntent().getSerializableExtra(
				EXTRA_ADDRESS_INFO);
		canDelete = getIntent().getBooleanExtra(EXTRA_DELETE, false);

		orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO_KEY);
		sellShopId = getIntent().getStringExtra(EXTRA_SELL_SHOP_ID_KEY);
		operationMode = (OperationMode) getIntent().getSerializableExtra(
				EXTRA_OPERATION_MODE_KEY);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		flKeybord = (FrameLayout) findViewById(R.id.flKeybord);
		flKeybord.setOnClickListener(this);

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

		initAddressInfo();
	}

	/**
	 * Also called from refreshUI after the user address is fetched, so that view setup is redone
	 * with the new editInfo.
	 */
	private void initAddressInfo() {
		if (editInfo == null) {
			showToastMsgAndFinish("收货地址数据为空");
		} else {
			initView();
			initTitleInfo();
		}
	}

	/**
	 * The delete text is set in both branches; only canDelete decides whether it is shown.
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

	/**
	 * Copies the address into the widgets. A masked ID gets a touch handler that empties it on the
	 * first press so the user types a full number. The region dialog and region codes are seeded
	 * from the same address, with a null zone stored as "".
	 */
	private void setData(AddressInfo info) {
		if (info != null) {
			if (editInfo != info) {
				editInfo = info;
			}
			receiverNameEditText.setText(info.getReceiver()); // 姓名
			receiverNameEditText.setSelection(receiverNameEditText.getText()
					.length());
			contactNumEditText.setText(info.getMobile()); // 电话
			if (!TextUtils.isEmpty(info.getCodeIdName())) {
				personalIdEditText.setText(info.getCodeIdName());
				personalIdEditText.setSelection(personalIdEditText.getText()
						.length());
				// 首次按下时清空带*的身份证号
				personalIdEditText.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (!cleanText
								&& event.getAction() == MotionEvent.ACTION_DOWN
								&& personalIdEditText.getText().toString()
										.contains("*")) {
							personalIdEditText.setText("");
							personalIdEditText.setSelection(0);
							cleanText = true;
						}
						// Returning false lets the field still take the touch and gain focus,
						// which opens the custom keyboard.
						return false;
					}
				});
			} else {
				personalIdEditText.setText(null);
				personalIdEditText.setSelection(0);
			}
			personalIdEditText.addTextChangedListener(new IDSeparatedTextWatcher(
					personalIdEditText));

			if (selectProvinceCityWheelViewDialog == null) {
				selectProvinceCityWheelViewDialog = new SelectProvinceCityWheelViewDialog(
						this);
			}
			selectProvinceCityWheelViewDialog.setProvinceCity(
					info.getProvince_name(), info.getCity_name(),
					info.getZone_name());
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

			updateProvinceCityInfo(info.getProvince_name(),
					info.getCity_name(), info.getZone_name());
			currentProvinceKey = info.getProvince();
			currentCityKey = info.getCity();
			currentZoneKey = info.getZone() != null ? info.getZone() : "";

			detailAddressEditText.setText(info.getAddress()); // 详细地址

			if (idCardPhotoLinLay.getVisibility() == View.VISIBLE) { // 显示已有的身份证正反面照片
				iDPhotoFrontImgPath = info.getIDPhotoFront();
				iDPhotoBackImgPath = info.getIDPhotoBack();
				// The stored photos are loaded with memory and disk caching turned off and EXIF
				// orientation respected.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(false).cacheOnDisk(false)
						.considerExifParams(true).build();
				ImageLoaderUtil.displayImage(this, info.getIDPhotoFront(),
						idCardPositiveImgView, options);
				ImageLoaderUtil.displayImage(this, info.getIDPhotoBack(),
						idCardNegativeImgView, options);
			}

			if (info.isDefault()) {
				defaultAddressCheckBox.setChecked(true);
			} else {
				defaultAddressCheckBox.setChecked(false);
			}
		}
	}

	/**
	 * Every click first drops focus from the ID field and hides the custom keyboard, so the
	 * photo-area branch needs nothing more.
	 */
	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		personalIdEditText.clearFocus();
		flKeybord.setVisibility(View.GONE);
		if (viewId == R.id.save_btn) {
			save();
		} else if (viewId == R.id.ll_default_address) { // 修改是否为默认地址
			defaultAddressCheckBox.performClick();
		} else if (viewId == R.id.tx_street) {
			// The dialog is re-seeded from the displayed text only when it has at least a province
			// and a city part; the zone defaults to "" when missing.
			if (selectProvinceCityWheelViewDialog != null) {
				String address = provinceCityTxetView.getText().toString()
						.trim();
				String[] splits = address.split(" ");
				if ((splits != null) && (splits.length > 1)) {
					selectProvinceCityWheelViewDialog.setProvinceCity(
							splits[0], splits[1],
							(splits.length > 2) ? splits[2] : "");
				}

				selectProvinceCityWheelViewDialog.showDialog();
			}
		} else if (viewId == R.id.choose_btn) {
			IndianaChooseAddressActivity.startActivityFromEditAddress(this,
					editInfo, identityCardInfoInt, REQUEST_CODE_CHOOSE);
		} else if (viewId == R.id.rightTxtView) { // 删除当前地址
			// Recorded so that the result returned after a successful delete carries the deleted
			// address.
			commitAddressInfo = editInfo;
			UserRestUsage.deleteUserAddress(DELETE_ADDRESS_TASK_ID,
					getIdentification(), this, editInfo);
		} else if (viewId == R.id.idCardPositiveImgReLay
				|| viewId == R.id.idCardNegativeImgReLay
				|| viewId == R.id.idCardNegativeImgLinLay
				|| viewId == R.id.idCardPositiveImgLinLay) {
			personalIdEditText.clearFocus();
			flKeybord.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a new AddressInfo from the widgets rather than changing editInfo. The region text
	 * must split into at least two parts, or reading splits[1] throws. For example, "P C Z" yields
	 * the names P, C and Z, and "P C" yields an empty zone name.
	 */
	private AddressInfo getAddressInstance() {
		AddressInfo addressInfo = new AddressInfo();

		addressInfo.setAddress_id(editInfo.getAddress_id()); // 设置需要修改的地址ID
		addressInfo.setReceiver(receiverNameEditText.getText().toString()); // 姓名
		addressInfo.setMobile(contactNumEditText.getText().toString()); // 电话
		String address = provinceCityTxetView.getText().toString().trim(); // 获得完整的地址
		String[] splits = address.split(" ");

		addressInfo.setProvince(currentProvinceKey);
		addressInfo.setProvince_name(splits[0]);

		addressInfo.setCity(currentCityKey);
		addressInfo.setCity_name(splits[1]);

		addressInfo.setZone(currentZoneKey);
		addressInfo.setZone_name(splits.length >= 3 ? splits[2] : "");

		if (personalIdEditText.getVisibility() == View.VISIBLE) { // 身份证号输入框显示时，才可以填写或修改身份证号码数据
			String identityNo = personalIdEditText.getText().toString()
					.replace(" ", ""); // 获得身份证号码。需要将空格字符替换

			// A "*" means the masked stored value was left untouched, so the original number is
			// sent instead. If the original is missing or itself masked, the number becomes null.
			if (!identityNo.contains("*")) {
				addressInfo.setId_num(identityNo); // 设置当前显示的输入结果的身份证号
			} else { // 输入的是星星，则表名原来是有账号的，用原来的账号
				if (Util.isEmpty(editInfo.getId_num())
						|| editInfo.getId_num().contains("*")) {
					addressInfo.setId_num(null); // 极端情况，原来比有*除外
				} else {
					addressInfo.setId_num(editInfo.getId_num());
				}
			}

		}
		if (idCardPhotoLinLay.getVisibility() == View.VISIBLE) {
			addressInfo.setIDPhotoFront(iDPhotoFrontImgPath); // 设置正面图片
			addressInfo.setIDPhotoBack(iDPhotoBackImgPath);
		}
		if (defaultAddressCheckBox.isChecked()) {
			addressInfo.setIs_default("1");
		} else {
			addressInfo.setIs_default("0");
		}
		addressInfo.setAddress(detailAddressEditText.getText().toString()); // 详细地址
		return addressInfo;
	}

	/**
	 * Checks name, phone, detail address, ID number and photos in that order; the first failure
	 * shows a tip and returns false. The ID check fails only when both the parsed number and the
	 * raw field text are empty.
	 */
	private boolean checkSubmitInfo(AddressInfo addressInfo) {
		boolean flag = false;
		String name = addressInfo.getReceiver().trim();
		String tips = "提示";
		if (TextUtils.isEmpty(name)) {
			showSendTipDialog(tips, "请填写收货人姓名！");
			return flag;
		}
		String mobile = addressInfo.getMobile().trim();
		if (TextUtils.isEmpty(mobile)) {
			showSendTipDialog(tips, "请填写联系电话！");
			return flag;
		}
		String address = addressInfo.getAddress().trim();
		if (TextUtils.isEmpty(address)) {
			showSendTipDialog(tips, "请填写详细地址！");
		} else {
			if (personalIdEditText.getVisibility() == View.VISIBLE) { // 只要身份证号显示，就必须填写身份证号码
				String identityNo = addressInfo.getId_num();
				if (TextUtils.isEmpty(identityNo)) {
					if (Util.isEmpty(personalIdEditText.getText().toString())) {
						showSendTipDialog(tips, "请填写身份证号码！");
						return flag;
					}
				}
			}

			if (idCardPhotoLinLay.getVisibility() == View.VISIBLE) { // 只要身份证正反面照片显示，就必须有双面照片路径
				if (Util.isEmpty(addressInfo.getIDPhotoFront())
						|| Util.isEmpty(addressInfo.getIDPhotoBack())) {
					showSendTipDialog(tips, "请上传身份证照片！");
					return flag;
				}
			}
			flag = true;
		}
		return flag;
	}

	private void showSendTipDialog(String tips, String message) {
		// The single button only dismisses the dialog; the form stays as it was.
		D.show(this, tips, message, "知道了", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * The edit and delete replies set the result and finish only on success. An upload reply
	 * either continues the queue or stops the chain. The address fetch replaces editInfo and
	 * rebuilds the screen, or finishes when there is no address.
	 */
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case EDIT_ADDRESS_TASK_ID:
			if (msg.getIsSuccess()) {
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

		case UPLOAD_ID_IMG_TASK_ID: // 上传当前图片，需要标识对应图片的正反面
			if (msg.getIsSuccess()) {
				@SuppressWarnings("unchecked")
				List<String> resultImgList = (List<String>) msg.getObj();
				// String.valueOf turns a missing target into "null", which matches neither side,
				// so neither path changes.
				String imgType = String.valueOf(msg.getTargetObj());

				String currentImgRUL = null;
				if ((resultImgList != null) && (resultImgList.size() != 0)) {
					currentImgRUL = resultImgList.get(0);
				}

				if ("positive".equals(imgType)) { // 根据返回的目标obj是positive还是negative区分对应的图片
					iDPhotoFrontImgPath = currentImgRUL;
				} else if ("negative".equals(imgType)) {
					iDPhotoBackImgPath = currentImgRUL;
				}

				// An empty URL, like a failed upload, stops the chain without submitting; only the
				// progress dialog is closed.
				if (!Util.isEmpty(currentImgRUL)) { // 继续请求下一张图片的上传
					requestIDImageQueue();
				} else {
					dismissProgressDialog();
				}
			} else {
				dismissProgressDialog();
			}
			break;
		case REQUEST_USER_ADDRESS_TASK_ID: // 获得用户地址信息
			if (msg.getIsSuccess()) {
				editInfo = (AddressInfo) msg.getObj();
			}

			if (editInfo != null) {
				initAddressInfo();
			} else {
				showToastMsgAndFinish(null);
			}
			dismissProgressDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Runs one upload at a time, because refreshUI calls this again only after each upload
	 * succeeds. Entries with empty paths are skipped by recursing. When the queue is empty, the
	 * address is rebuilt so that it includes the photo paths updated by the uploads, and then
	 * submitted.
	 */
	private void requestIDImageQueue() { // 轮询上传当前身份证照片
		IDImageViewObj poll = idImgQueue.poll(); // 离开当前的元素

		if (poll == null) {
			editAddressInfo(getAddressInstance());
			return;
		} else {
			String imgURL = poll.imgPath;
			if (!Util.isEmpty(imgURL)) {
				List<String> imgList = new ArrayList<String>();
				imgList.add(imgURL);
				GoodsRestUsage.uploadProductImg(UPLOAD_ID_IMG_TASK_ID,
						getIdentification(), this, imgList, poll.imgType);
			} else {
				requestIDImageQueue(); // 移动到队列下一个
			}
		}
	}

	/**
	 * 显示进度框并开始处理待上传的身份证照片队列
	 */
	private void checkUploadImg(AddressInfo addressInfo) {
		// The progress dialog opened here is closed by refreshUI when the chain ends or fails.
		showProgressDialog();
		requestIDImageQueue();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Always reports RESULT_OK, with the action flag and order number. If the committed address
	 * has no ID number, the original one is copied in, so the caller still receives it, for
	 * example after a masked number was turned into null.
	 */
	private void setActivityResult(int flag) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_ACTION, flag);
		intent.putExtra(EXTRA_ORDER_NO_KEY, orderNo); // 返回orderNo

		if ((commitAddressInfo != null) && (editInfo != null)
				&& Util.isEmpty(commitAddressInfo.getId_num())) { // 身份证号为空时，取回之前的身份证号码
			commitAddressInfo.setId_num(editInfo.getId_num());
		}

		intent.putExtra(EXTRA_ADDRESS_INFO, commitAddressInfo);

		setResult(Activity.RESULT_OK, intent);
	}

	@Override
	public void backClick(View view) {
		super.backClick(view);
	}

	/**
	 * Order mode sends only the ID number, photos and receiver name to the order endpoint; the
	 * other modes send the whole address. Both use EDIT_ADDRESS_TASK_ID, so one refreshUI branch
	 * handles either reply.
	 */
	private void editAddressInfo(AddressInfo addressInfo) {
		commitAddressInfo = addressInfo;
		if (operationMode == OperationMode.MODIFY_ORDER_ADDRESS) { // 特殊订单修改处理身份信息
			OrderRestUsage.updateOrderIdentityInfo(EDIT_ADDRESS_TASK_ID,
					getIdentification(), this, orderNo, sellShopId,
					addressInfo.getId_num(), addressInfo.getIDPhotoFront(),
					addressInfo.getIDPhotoBack(), addressInfo.getReceiver());
		} else {
			UserRestUsage.editUserAddressNoProgress(EDIT_ADDRESS_TASK_ID,
					getIdentification(), this, addressInfo);
		}

	}

	/**
	 * Stored in the launch Intent as a Serializable and compared with == after initUI reads it
	 * back.
	 */
	public enum OperationMode {
		OPERATION_ADDRESS_MANAGER, MODIFY_ORDER_ADDRESS, DEFAULT
	}

}
