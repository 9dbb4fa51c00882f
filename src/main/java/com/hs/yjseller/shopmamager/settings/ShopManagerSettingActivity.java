/*
 * Shows the cached shop's settings as labels on one screen and routes each row tap to an editor, a
 * preview, a share action or a picker. On every resume it runs shopDetail() and re-reads the
 * stored first-visit flags; the REQ_ID_SHOP_DETAIL branch of refreshUI redraws the labels from
 * VkerApplication's cached Shop. Logo changes chain camera or gallery, crop, image upload and a
 * shop edit request, and the uploaded URL is held in shopLogo until the edit succeeds. The two
 * order-time pickers store the chosen index in a temp field before sending the edit, so refreshUI
 * can apply it to the cached shop only once the server confirms.
 */
package com.hs.yjseller.shopmamager.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.BaseRestUsage;
import com.hs.yjseller.httpclient.CustomResponseHandler;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.httpclient.UploadRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.PreviewActivity;
import com.hs.yjseller.module.earn.beginnerprofit.BeginnerCompleteActivity;
import com.hs.yjseller.shopmamager.ShopDecorationV1_2Activity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ShopLevelView;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.WebViewWithNativeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺设置
 */
public class ShopManagerSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private CircleImageView shopsetting_headdimgstatus;
	/**
	 * Task ids passed to ShopRestUsage.edit and matched again in refreshUI to tell which edit
	 * succeeded.
	 */
	private final int REQ_ID_EDIT_LOGO=1001;
	private final int REQ_ID_ORDER_CONFIRM=1002;
	private final int REQ_ID_ORDER_AUTO_CLOSE=1003;
	private TextView shopmanager_main_decorate;
	private TextView shopmanager_main_share;
	private RelativeLayout shopsetting_level;
	private RelativeLayout shopsetting_decoration;
	private RelativeLayout shopsetting_headimg;
	private RelativeLayout shopsetting_name;
	private RelativeLayout shopsetting_wxid;
	private RelativeLayout shopsetting_dpgg;
	private RelativeLayout shopsetting_gxym;
	private RelativeLayout shopsetting_mjlxdh;
	private RelativeLayout shopsetting_mjlxdz;
	private RelativeLayout shopsetting_zdqrsh;
	private RelativeLayout shopsetting_zdgb;
	private RelativeLayout shopsetting_train;
	private RelativeLayout shopsetting_wq;
	private RelativeLayout shopsetting_agent;
	private TextView agentStatus;
	private TextView gxymStatus;
	private TextView dpggStatus;
	private TextView agent_Status;
	private TextView wxidStatus;
	private TextView nameStatus;
	private TextView trainStatus;
	private TextView zdgbStatus;
	private TextView zdqrshStatus;
	private TextView mjlxdhStatus;
	private TextView wqtsStatus;
	private TextView wqStatus;
	private TextView train_Status;
	private TextView shopsetting_mjlxdz_txt;
	private ShopLevelView shopsetting_level_label;
	private TextView twoDimenCodeTxtView;

	/**
	 * Request codes for the editor screens. They must stay distinct from the ImageUtils request codes,
	 * which onActivityResult treats as camera, gallery and crop results.
	 */
	private final int UPDATA_NAME_CODE = 2001;
	private final int UPDATA_WXID_CODE = 2002;
	private final int UPDATA_DPGG_CODE = 2003;
	private final int UPDATA_GXYM_CODE = 2004;

	/**
	 * Intent extra key under which editor screens return an EarnResultResponse; read in
	 * onActivityResult for the four UPDATA_* codes.
	 */
	public static String UPDATA_INFO = "updata_info";
	/**
	 * Picker index chosen in the confirm-receipt dialog, kept until the REQ_ID_ORDER_CONFIRM
	 * result arrives.
	 */
	private int temp_confirm_days_position;
	/**
	 * Picker index chosen in the auto-close dialog, kept until the REQ_ID_ORDER_AUTO_CLOSE result
	 * arrives.
	 */
	private int temp_auto_close_position;

	private TextView tv_no_rights_return;
	private TextView tv_rights_open;
	private RelativeLayout layout_rights;

	/**
	 * Plain launch with no extras; all data comes from the application's cached shop.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, ShopManagerSettingActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopmanager_setting_layout);
		// initView must run first so that topLeft and topTitle are bound before the lines below
		// use them.
		initView();
		topLeft.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
		topLeft.setCompoundDrawablePadding(5);
		IStatistics.getInstance(ShopManagerSettingActivity.this).pageStatistic(
				"shopSetting", "pv", "view");
		
		topTitle.setText(getString(R.string.dianpushezhi));
		showTopLeftArrow();

		// The level badge is drawn once here from the cached credit rating; refreshDataStatus does
		// not redraw it.
		shopsetting_level_label.drawLevel(VkerApplication.getInstance().getShop().getCredit_rating(), true);
	}

	void initView() {
		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		topLeft.setOnClickListener(this);
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);
		shopsetting_headdimgstatus = (CircleImageView) findViewById(R.id.shopsetting_headdimgstatus);
		nameStatus = (TextView) findViewById(R.id.shopsetting_namestatus);
		trainStatus = (TextView) findViewById(R.id.newTab_train);
		agentStatus = (TextView) findViewById(R.id.newTab_agent);
		wxidStatus = (TextView) findViewById(R.id.shopsetting_wxidstatus);
		train_Status = (TextView) findViewById(R.id.shopsetting_trainstatus);
		agent_Status = (TextView) findViewById(R.id.shopsetting_agent_txt);
		dpggStatus = (TextView) findViewById(R.id.shopsetting_dpggstatus);
		gxymStatus=(TextView)findViewById(R.id.shopsetting_gxymstatus);
		mjlxdhStatus = (TextView) findViewById(R.id.shopsetting_mjlxdhtatus);
		shopsetting_mjlxdz_txt = (TextView) findViewById(R.id.shopsetting_mjlxdz_txt);
		zdqrshStatus = (TextView) findViewById(R.id.shopsetting_zdqrskstatus);
		zdgbStatus = (TextView) findViewById(R.id.shopsetting_zdgbstatus);
		wqtsStatus = (TextView) findViewById(R.id.shopsetting_wqtsstatus);
		wqStatus = (TextView) findViewById(R.id.shopsetting_wqstatus);
		shopsetting_level_label = (ShopLevelView) findViewById(R.id.shopsetting_level_label);
		tv_no_rights_return = (TextView) findViewById(R.id.tv_no_rights_return);
		tv_rights_open = (TextView) findViewById(R.id.tv_rights_open);
		shopsetting_decoration = (RelativeLayout) findViewById(R.id.shopsetting_decoration);
		shopsetting_decoration.setOnClickListener(this);
		shopmanager_main_decorate = (TextView) findViewById(R.id.shopmanager_main_decorate);
		shopmanager_main_decorate.setOnClickListener(this);
		
		twoDimenCodeTxtView = (TextView) findViewById(R.id.twoDimenCodeTxtView);
		twoDimenCodeTxtView.setOnClickListener(this);
		
		shopmanager_main_share = (TextView) findViewById(R.id.shopmanager_main_share);
		shopmanager_main_share.setOnClickListener(this);
		layout_rights = (RelativeLayout) findViewById(R.id.layout_rights);
		layout_rights.setOnClickListener(this);
		shopsetting_train = (RelativeLayout) findViewById(R.id.shopsetting_train);
		shopsetting_train.setOnClickListener(this);
		shopsetting_agent = (RelativeLayout)findViewById(R.id.shopsetting_agent);
		shopsetting_agent.setOnClickListener(this);
		shopsetting_headimg = (RelativeLayout) findViewById(R.id.shopsetting_headimg);
		shopsetting_headimg.setOnClickListener(this);
		shopsetting_name = (RelativeLayout) findViewById(R.id.shopsetting_name);
		shopsetting_name.setOnClickListener(this);
		shopsetting_wxid = (RelativeLayout) findViewById(R.id.shopsetting_wxid);
		shopsetting_wxid.setOnClickListener(this);
		shopsetting_dpgg = (RelativeLayout) findViewById(R.id.shopsetting_dpgg);
		shopsetting_dpgg.setOnClickListener(this);
		shopsetting_gxym = (RelativeLayout) findViewById(R.id.shopsetting_gxym);
		shopsetting_gxym.setOnClickListener(this);
		shopsetting_mjlxdh = (RelativeLayout) findViewById(R.id.shopsetting_mjlxdh);
		shopsetting_mjlxdh.setOnClickListener(this);
		shopsetting_mjlxdz = (RelativeLayout) findViewById(R.id.shopsetting_mjlxdz);
		shopsetting_mjlxdz.setOnClickListener(this);
		shopsetting_zdqrsh = (RelativeLayout) findViewById(R.id.shopsetting_zdqrsh);
		shopsetting_zdqrsh.setOnClickListener(this);
		shopsetting_zdgb = (RelativeLayout) findViewById(R.id.shopsetting_zdgb);
		shopsetting_zdgb.setOnClickListener(this);
		shopsetting_wq = (RelativeLayout) findViewById(R.id.shopsetting_wq);
		shopsetting_wq.setOnClickListener(this);

		shopsetting_level = (RelativeLayout) findViewById(R.id.shopsetting_level);
		shopsetting_level.setOnClickListener(this);
	}

	/**
	 * Copies cached shop fields into the labels; most labels change only when their value is
	 * non-empty, so an empty field leaves the previous or layout text in place.
	 */
	private void refreshDataStatus() {
		Shop vshop = VkerApplication.getInstance().getShop();
		if (vshop != null) {
			if (!Util.isEmpty(vshop.getLogo())) {//显示头像
				ImageLoader.getInstance().displayImage(vshop.getLogo(), shopsetting_headdimgstatus);
			}
			if (!Util.isEmpty(vshop.getTitle())) {//店铺标题
				nameStatus.setText(vshop.getTitle());
			}
			if (!Util.isEmpty(vshop.getWechat_id())) {//微信号
				wxidStatus.setText(vshop.getWechat_id());
			}
			if (!Util.isEmpty(vshop.getConfirm_receipt_day())) {//确认收货
				// The label text comes from the position that Shop derives from its stored day
				// value, the same index scheme the picker uses.
				zdqrshStatus.setText(vshop.confirm_receipt_day(this, vshop.confirm_receipt_day_position()));
			}
			if (!Util.isEmpty(vshop.getOrder_closed_time())) {//订单关闭
				zdgbStatus.setText(vshop.order_closed_time_day(this, vshop.order_closed_time_position()));
			}
			if (!Util.isEmpty(vshop.getRights_days())) {//维权天数
				wqtsStatus.setText(vshop.getRights_days());
			}
			if (!Util.isEmpty(vshop.getOpen_guarantee())) {//维权
				// Only the string "1" counts as on; any other non-empty value shows the off text.
				if (vshop.getOpen_guarantee().equals("1")) {
					wqStatus.setText(getString(R.string.yikaiqi));
				} else {
					wqStatus.setText(getString(R.string.weikaiqi));
				}
			}
			//个性域名
			if ((!Util.isEmpty(vshop.getPersonalized_domain()))) {
				gxymStatus.setText(vshop.getPersonalized_domain() + VkerApplication.getInstance().getConfig().getSuffix_string());

			} else {

				gxymStatus.setText(vshop.getDomain());

			}
			//店铺公告
			if (!Util.isEmpty(vshop.getAnnouncement_status())) {
				if (vshop.getAnnouncement_status().equals("1")) {
					dpggStatus.setText(getString(R.string.yikaiqi));
				} else {
					dpggStatus.setText(getString(R.string.weikaiqi));
				}
			}
			//培训
			if (!Util.isEmpty(vshop.getTraining_service())) {
				if (vshop.getTraining_service().equals("1")) {
					train_Status.setText(getString(R.string.yikaiqi));
				} else {
					train_Status.setText(getString(R.string.weikaiqi));
				}
			}
			//招代理
			if (!Util.isEmpty(vshop.getDistribute_desc())) {
				agent_Status.setText(getString(R.string.IS_Seted));
			} else {
				agent_Status.setText(getString(R.string.Not_Set));
			}
			if (!TextUtils.isEmpty(vshop.getContact_phone())) {
				mjlxdhStatus.setText(Util.formatOurMobile(vshop.getContact_phone()));
			}
			if (!TextUtils.isEmpty(vshop.getProvince())) {
				String provinceStr=vshop.getProvince();
				String cityStr=vshop.getCity();
				String districtStr=vshop.getArea();
				// For the four listed municipalities the district is shown instead of the city,
				// for example province 上海 with area A gives "上海 A"; any other province P with city
				// C gives "P C".
				if (provinceStr.equals("北京")||provinceStr.equals("天津")||provinceStr.equals("上海")||provinceStr.equals("重庆")) {
					shopsetting_mjlxdz_txt.setText(provinceStr+" "+districtStr);
				} else {
					shopsetting_mjlxdz_txt.setText(provinceStr+" "+cityStr);
				}
			} else {
				// With no province the address label falls back to the literal 未设置.
				shopsetting_mjlxdz_txt.setText("未设置");
			}

		}

	}

/**
 * 刷新无忧退货天数及权益状态
 */
	private void refreshRights() {
		Shop shop = VkerApplication.getInstance().getShop();
		if (shop != null && shop.getSale_rights_info() != null) {
			// 刷新无忧退货
			tv_no_rights_return.setText(String.valueOf(shop.getSale_rights_info().getDefault_rights_days()) + getResources().getString(R.string.no_rights_return));
			// 刷新权益
			if (shop.getSale_rights_info().isRights_status()) {
				tv_rights_open.setText(getResources().getText(R.string.yikaitong));
			} else {
				tv_rights_open.setText(getResources().getText(R.string.weikaiqi));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first; this switch then acts on the view id.
		super.onClick(v);
		Intent it;
		switch (v.getId()) {
		case R.id.common_toplayout_left:
			iFinish();
			break;
//店铺装修预览
		case R.id.shopmanager_main_decorate:
			 Shop vshop = VkerApplication.getInstance().getShop();
			 if (vshop != null) {
			 // The preview gets a fresh Shop carrying only title, location and logo from the
			 // cached one.
			 Shop shop = new Shop();
			 shop.setTitle(vshop.getTitle());
			 shop.setLocation(vshop.getLocation());
			 shop.setLogo(vshop.getLogo());
			 PreviewActivity.startActivityOnlyUrl(this, shop.getTitle(),
			 shop.getLocation(), shop);
			 }
			break;
//店铺分享
		case R.id.shopmanager_main_share:
			ShareUtil.shareShop(this);
			break;

		case R.id.twoDimenCodeTxtView:
			ShopManagerQRCodeActivity.startQRCode(this, VkerApplication.getInstance().getShop().getTitle(), VkerApplication.getInstance().getShop().getLocation(),
					VkerApplication.getInstance().getShop().getLogo());
			break;
	
			//头像
		case R.id.shopsetting_headimg:
			// Item order is the contract with headimgListener: index 0 gallery, 1 camera, 2
			// cancel.
			String[] items = { getString(R.string.congshoujixiangchexuanzhe),
					getString(R.string.paizhao), getString(R.string.quxiao) };
			D.show(this, getString(R.string.shezhitouxiang), items,
					headimgListener);
			break;
			//店铺名称
		case R.id.shopsetting_name:
			ShopSettingNameActivity
					.startForResult(this, UPDATA_NAME_CODE);
			break;
			//跳转等级
		case R.id.shopsetting_level:
			
			Intent itLevel = new Intent(this, BaseWebViewActivity.class);
			// The URL is the config base plus the shop id, for example base B and shop id 42 give
			// "B/seller/shoplevel?vid=42".
			itLevel.putExtra(
					"url",
					VkerApplication.getInstance().getConfig().getHbase_url()
							+ "/seller/shoplevel?vid="
							+ VkerApplication.getInstance().getShop().getShop_id());
			startActivity(itLevel);
			break;
			//微信号
		case R.id.shopsetting_wxid:
			Intent intent = new Intent(this, ShopSettingWxidActivity.class);
			// Started for a result so that a returned EarnResultResponse can be checked in
			// onActivityResult.
			startActivityForResult(intent, UPDATA_WXID_CODE);
			break;
			//店铺公告
		case R.id.shopsetting_dpgg:
			ShopSettingDpggActivity.startForResult(this,
					UPDATA_DPGG_CODE);
			break;
			//个性域名
		case R.id.shopsetting_gxym:
			ShopSettingGxymActivity.startForResult(this,
					UPDATA_GXYM_CODE);
			break;
			//买家联系电话
		case R.id.shopsetting_mjlxdh:
			// Execution falls into the default label, whose break ends this case.
			startActivity(new Intent(this,ShopSettingPhoneOneActivity.class));
			default:
			break;
			//买家联系地址
		case R.id.shopsetting_mjlxdz:
			Intent itMjlxdz = new Intent(this, ShopSettingSzdActivity.class);
			startActivity(itMjlxdz);
			break;

		case R.id.shopsetting_decoration://店铺装修
			ShopDecorationV1_2Activity.startActivity(this);
			break;

		case R.id.shopsetting_train://卖家培训
			Shop shopSetting_train = VkerApplication.getInstance().getShop();
			if (shopSetting_train != null) {
				Intent itSetting_train = new Intent(this,TrainServiceMengZhuActivity.class);
				itSetting_train.putExtra("url", shopSetting_train.getTraining_service_url());
				itSetting_train.putExtra("title", getString(R.string.usertraining));
				itSetting_train.putExtra("closed", shopSetting_train.getTraining_service());
				itSetting_train.putExtra("isHiddenMoreMenu", true);
				itSetting_train.putExtra("isHiddenShareBtn", true);
				// Clearing the flag before leaving means initFirstCheck hides the train badge on
				// the next resume.
				GlobalSimpleDB.store(this, "CHECK_TRAIN_LAYOUT", false);
				startActivity(itSetting_train);
			}
			break;
//招合作
		case R.id.shopsetting_agent:
			// Same pattern as the train row: the agent badge disappears on the next resume.
			GlobalSimpleDB.store(this, "CHECK_SALE_LAYOUT", false);
			ShopSettingAgentActivity.startActivity(this);
			break;
//自动确认收货
		case R.id.shopsetting_zdqrsh:
			// Each entry's index is the `which` passed to confirm_days_onClickListener and turned
			// into a day value by confirm_receipt_day_int, so order and count must match that
			// conversion.
			String[] attrs = {
					getString(R.string.santian),
					getString(R.string.wutian),
					getString(R.string.qitian),
					getString(R.string.shiwutian),
					getString(R.string.yigeyue),
			};
			// The current setting is preselected through the cached shop's position.
			D.showSingleChoose(this,
					getString(R.string.dingdanzidongqurenshouhuo), attrs,
					VkerApplication.getInstance().getShop()
							.confirm_receipt_day_position(),
							confirm_days_onClickListener);
			break;
//自动关闭
		case R.id.shopsetting_zdgb:
			// Six choices whose indices map through order_closed_time_int; order must match that
			// mapping.
			String[] attrsZdgb = {
					getString(R.string.yixiaoshi),
					getString(R.string.yitian),
					getString(R.string.santian),
					getString(R.string.qitian),
					getString(R.string.yigeyue),
					getString(R.string.yongbuguanbi),
			};
			D.showSingleChoose(this,
					getString(R.string.dingdanzidongguanbi), attrsZdgb,
					VkerApplication.getInstance().getShop()
					.order_closed_time_position(),
					auto_close_onClickListener);
			break;
			//大的无忧退货
		case R.id.layout_rights:
			Shop shop = VkerApplication.getInstance().getShop();
			if (shop != null && shop.getSale_rights_info() != null) {
				it = new Intent(this, WebViewWithNativeActivity.class);
				// The title is whatever refreshRights last wrote to tv_no_rights_return.
				it.putExtra("title", tv_no_rights_return.getText());
				it.putExtra("url", shop.getSale_rights_info().getExplain_url());
				it.putExtra("saleRightsInfo", shop.getSale_rights_info());
				it.putExtra("btn", 0);
				startActivity(it);
			}
			break;
			//维权
		case R.id.shopsetting_wq:
			Intent intentWq = new Intent(this, ShopSettingWqActivity.class);
			startActivity(intentWq);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including each return from the editor screens started here.
		shopDetail();
		initFirstCheck();
	}
	/**
	 * Each badge is visible only while its stored flag is true; the flags are cleared when the
	 * matching row is tapped.
	 */
	private void initFirstCheck() {
		//培训
		if (GlobalSimpleDB.getBoolean(this, "CHECK_TRAIN_LAYOUT")) {
			trainStatus.setVisibility(View.VISIBLE);
		} else {
			trainStatus.setVisibility(View.GONE);
		}
		//招代理
		if (GlobalSimpleDB.getBoolean(this, "CHECK_SALE_LAYOUT")) {
			agentStatus.setVisibility(View.VISIBLE);
		} else {
			agentStatus.setVisibility(View.GONE);
		}
	}
	//点击头像弹出框
	private DialogInterface.OnClickListener headimgListener = new DialogInterface.OnClickListener() {
		// The cancel item (index 2) matches no case, and the dialog is dismissed for every choice.
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0: // Gallery
				ImageUtils.openLocalImage(ShopManagerSettingActivity.this);
				break;
			case 1: // Camera
				ImageUtils.openCameraImage(ShopManagerSettingActivity.this);
				break;
			}
			dialog.dismiss();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any result other than RESULT_OK, including a cancelled crop or editor, is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ImageUtils.REQUEST_CODE_CAMERA:
				// The camera result carries no data; the captured image location is read from
				// ImageUtils' static field and sent to cropping.
				if (ImageUtils.imageUriFromCamera != null) {
					ImageUtils.cropImage(this,
							ImageUtils.imageUriFromCamera);
				}
				break;
			case ImageUtils.REQUEST_CODE_LOCAL:
				// The gallery result gives the picked image URI in the intent data, which is then
				// cropped.
				if (intent != null && intent.getData() != null) {
					ImageUtils.cropImage(this,
							intent.getData());
				}
				break;
			case ImageUtils.REQUEST_CODE_CROP:
				if (ImageUtils.cropImageUri != null) {
					// The crop output path is uploaded as a one-item list;
					// uploadLogoJsonHttpResponseHandler then continues the chain.
					String imagePathString = ImageUtils.cropImageUri
							.getPath().toString();
					L.d(imagePathString);
					List<String> images = new ArrayList<String>();
					images.add(imagePathString);
					UploadRestUsage.uploadMultiImg(this,
							user.wid, images, uploadLogoJsonHttpResponseHandler);
				}
				break;
			// All four editor screens share this handling; a missing extra gives null, which
			// checkTaskCompleted skips.
			case UPDATA_NAME_CODE:
			case UPDATA_WXID_CODE:
			case UPDATA_DPGG_CODE:
			case UPDATA_GXYM_CODE:
				if (intent!=null) {
					EarnResultResponse earnResultResponse = (EarnResultResponse) intent.getSerializableExtra(UPDATA_INFO);
					checkTaskCompleted(earnResultResponse);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Opens the beginner completion screen only for a non-null response whose task is marked
	 * completed.
	 */
	private void checkTaskCompleted(EarnResultResponse earnResultResponse){
		if (earnResultResponse != null && earnResultResponse.isTaskCompleted()) {
			BeginnerCompleteActivity.startActivity(this, earnResultResponse);
		}
	}
	/**
	 * Logo URL from the latest upload, written into the cached shop only after the edit succeeds
	 * in refreshUI.
	 */
	private String shopLogo = null;
	// upload logo
	private CustomResponseHandler uploadLogoJsonHttpResponseHandler = new CustomResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Map<String, List<String>> headerMap,
				String responseStr) {
			super.onSuccess(statusCode, headerMap, responseStr);
			JSONObject response = null;
			try {
				// If parsing fails the exception is printed and response stays null, which is
				// passed to BaseRestUsage.isSuccess as is.
				response = new JSONObject(responseStr);
			}  catch (Exception e) {
				e.printStackTrace();
			}
			if (BaseRestUsage.isSuccess(response)) {
				ShopManagerSettingActivity.this.shopLogo = parseLogo(response);
				// The edit request uses a new Shop filled by setNecessary(user) plus the logo, not
				// the cached shop.
				Shop shop = new Shop();
				shop.setNecessary(user);
				shop.setLogo(shopLogo);
				// The outcome returns to refreshUI under REQ_ID_EDIT_LOGO.
				ShopRestUsage.edit(REQ_ID_EDIT_LOGO, getIdentification(),
						ShopManagerSettingActivity.this, shop);
			}
		}

	};

	/**
	 * Expects a body like {"data":["a.jpg"]} and returns "a.jpg"; returns "" when data is absent,
	 * empty or not an array.
	 */
	private String parseLogo(JSONObject jsonObject) {
		// data []:"image_url"
		try {
			if (jsonObject.has("data")) {
				JSONArray dataArray = jsonObject.getJSONArray("data");
				if (dataArray.length() > 0) {
					return dataArray.get(0).toString();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// The cached shop is read once and updated in place by the branches below.
		Shop shop = VkerApplication.getInstance().getShop();

		switch (taskId) {
		case REQ_ID_EDIT_LOGO:
			if (msg.getIsSuccess()) {
				// The cached logo changes only after the server accepts the edit, then all labels
				// are redrawn.
				shop.setLogo(shopLogo);
				refreshDataStatus();
				// A non-null result object is cast to EarnResultResponse to check beginner task
				// completion.
				if (!msg.isNull()) {
					checkTaskCompleted((EarnResultResponse) msg.getObj());
				}

			}
			break;
		case REQ_ID_ORDER_CONFIRM:
			if (msg.getIsSuccess()) {
				// The saved index is turned into a day value for the cache and into label text,
				// for example index 2 maps through confirm_receipt_day_int and
				// confirm_receipt_day.
				shop.setConfirm_receipt_day(shop.confirm_receipt_day_int(temp_confirm_days_position));
				zdqrshStatus.setText(shop.confirm_receipt_day(this, temp_confirm_days_position));
			}
			break;
		case REQ_ID_ORDER_AUTO_CLOSE:
			if (msg.getIsSuccess()) {
				// Updates the cached value and the zdgbStatus label right away.
				shop.setOrder_closed_time(shop
						.order_closed_time_int(temp_auto_close_position));
				zdgbStatus.setText(shop.order_closed_time_day(this, temp_auto_close_position));
			}
			break;
		// Refreshes both the settings labels and the rights labels.
		case REQ_ID_SHOP_DETAIL: // 店铺数据更新
			refreshDataStatus();
			//切换权益状态
			refreshRights();
			break;
		}
	}

	//confirm_days_onClickListener 自动确认收货确认按钮
	private DialogInterface.OnClickListener confirm_days_onClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The index is saved before the request so refreshUI can apply it when the reply
			// arrives.
			temp_confirm_days_position = which;
			if (null != dialog) {
				dialog.dismiss();
			}
			Shop shop = new Shop();
			shop.setNecessary(user);
			// The day value is computed by the new request Shop's own confirm_receipt_day_int.
			shop.setConfirm_receipt_day(shop.confirm_receipt_day_int(which));
			ShopRestUsage.edit(REQ_ID_ORDER_CONFIRM, getIdentification(),
					ShopManagerSettingActivity.this, shop);
		}
	};
	//auto_close_onClickListener 自动关闭确认按钮
	private DialogInterface.OnClickListener auto_close_onClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Saved before the request for the same reason as temp_confirm_days_position.
			temp_auto_close_position = which;
			if (null != dialog) {
				dialog.dismiss();
			}
			Shop shop = new Shop();
			shop.setNecessary(user);
			// Here the conversion uses the cached shop's order_closed_time_int, and the result is
			// set on the request Shop.
			shop.setOrder_closed_time(VkerApplication.getInstance()
					.getShop().order_closed_time_int(which));
			ShopRestUsage.edit(REQ_ID_ORDER_AUTO_CLOSE, getIdentification(),
					ShopManagerSettingActivity.this, shop);
		}
	};

}
