/*
 * Shows one contact's profile page. onCreate reads a shop id, an imuc id or a serialized
 * ChatGroupUser from the intent and asks for the contact's details. When the result arrives, the
 * header, badges, remark row and bottom buttons are filled from the returned ContactsObjectV3, and
 * the contact's shelved products are then requested to fill four thumbnails. The thumbnail
 * ImageViews are built once in onGlobalLayout, after the goods row has a measured width. Network
 * results come back through refreshUI keyed by task id, and child screens answer through
 * onActivityResult. Leaving the page returns the current userInfo as the activity result.
 */
package com.hs.yjseller.easemob.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.GroupQRCodeActivity;
import com.hs.yjseller.easemob.group.task.UpdateChatUserTask;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.homepage.PersonalHomeActivity;
import com.hs.yjseller.homepage.RequestMasterActivity;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Extra key under which the contact is handed back to the caller after the settings screen
	 * reports a deletion.
	 */
	public static final String EXTRA_CONTACT_OBJ_KEY = "contactObj";
	/**
	 * Key the remark editor uses for the new remark in its result bundle; an empty string there
	 * means the remark was cleared.
	 */
	public static final String GET_UPDATED_REMARK = "updated_remark";

	/**
	 * Opens the page by shop id alone, with no user object, so onCreate relies only on
	 * targetShopId.
	 */
	public static void startActivity(Context context, String shopId, String groupname) {
		Intent it = new Intent(context, PersonalInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(GET_SHOP_ID, shopId);
		bundle.putString(GET_GROUP_NAME, groupname);
		it.putExtras(bundle);
		context.startActivity(it);
	}
	/**
	 * Opens from a group member for a result; when no shop id extra is present, onCreate takes it
	 * from this ChatGroupUser.
	 */
	public static void startActivityForResult(Activity context, int requestCode,String groupname,ChatGroupUser user) {
		Intent it = new Intent(context, PersonalInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(GET_USER_INFO,user);
		bundle.putString(GET_GROUP_NAME, groupname);
		it.putExtras(bundle);
		context.startActivityForResult(it,requestCode);
	}
	
	/**
	 * Opens by imuc id; the detail request passes it alongside a possibly null shop id.
	 */
	public static void startActivityByImucId(Activity context, int requestCode,String imucId, String groupname) {
        Intent it = new Intent(context, PersonalInfoActivity.class);
        it.putExtra(EXTRA_IMUCID_KEY, imucId);
        it.putExtra(GET_GROUP_NAME, groupname);
        context.startActivityForResult(it, requestCode);
    }

	private static final String GET_SHOP_ID = "shopid";
	/**
	 * Holds the same string as USER_INFO, so one key carries the incoming ChatGroupUser and the
	 * ContactsObjectV3 sent to the remark screen and back to the caller.
	 */
	private static final String GET_USER_INFO = "userinfo";
	private static final String GET_GROUP_NAME = "groupname";
	/**
	 * 传imucId来获取店铺信息
	 */
	private static final String EXTRA_IMUCID_KEY = "imucId";
	public static final String USER_INFO = "userinfo";

	/**
	 * Request code and task ids; refreshUI and onActivityResult switch on them, so each value must
	 * stay distinct.
	 */
	private final int PERSONAL_SETTING_REQUEST_CODE = 101;
	private final int GET_CONTACT_USER_DETAIL = 1001;
	private final int GOODS_LIST_TASK_ID = 1002;
	private final int GET_PERSONAL_QRCODE_URL_TASK_ID = 1003;

	/**
	 * Thumbnail row layout: four squares separated by three 16-pixel gaps, filling 96% of the row
	 * width.
	 */
	private final int goods_count = 4;
	private final double total_proportion = 0.96;
	private final int goods_seperate = 16;
	private final int goods_seperate_count = 3;

	private ContactsObjectV3 userInfo = null;
	private String targetShopId = null;
	private String targetImucId = null;
	private String groupName = null;

	private Button backBtn = null;
	private TextView tv_title = null;
	private MoreDropDownView moreDropDownView = null;
	private LinearLayout emptyLayout = null;
	private RelativeLayout layout_person_info = null;
	private CircleImageView img_person_head = null;
	private TextView tv_person_name = null;
	private ImageView iv_big_v_icon = null;
	private ImageView iv_person_sex = null;
	private ImageView iv_person_auth = null;
	private ImageView iv_person_relationship = null;
	private Button btn_person_goto_shop = null;
	private TextView tv_person_shop_num = null;
	private TextView tv_person_nickname = null;
	private RelativeLayout layout_person_set_remark = null;
	private TextView tv_person_set_remark = null;
	private RelativeLayout layout_person_shop_info = null;
	private TextView tv_person_shop_area = null;
	private RelativeLayout layout_person_goods = null;
	private RelativeLayout layout_person_shop_goods = null;
	private TextView btn_person_send_message = null;
	private TextView btn_person_get_master = null;
	private RelativeLayout personalLayout;
	/**
	 * Stays empty until onGlobalLayout builds the thumbnails; an empty list therefore means they
	 * do not exist yet.
	 */
	private ArrayList<ImageView> goods = new ArrayList<ImageView>();
	private ChatGroupUser chatGroupUser = null;
	/**
	 * This label also works as state: onClick compares the button's current text to it to choose
	 * between opening a chat and sending a friend request.
	 */
	private final String SEND_MESSAGE_TXT = "发消息";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.activity_personal_info);
	    
	    chatGroupUser = (ChatGroupUser) getIntent().getExtras().getSerializable(GET_USER_INFO);
	    targetShopId = getIntent().getStringExtra(GET_SHOP_ID);
	    targetImucId = getIntent().getStringExtra(EXTRA_IMUCID_KEY);
	    groupName = getIntent().getStringExtra(GET_GROUP_NAME);
	    // An explicit shop id extra wins; only when it is absent is the group member's shop id
	    // used.
	    if (targetShopId == null && chatGroupUser != null) {
	        targetShopId = chatGroupUser.getShopId();
	    }
	    // With no shop id, no imuc id and no group user there is nothing to look up, so the page
	    // shows an error toast and closes.
	    if (Util.isEmpty(targetShopId) && Util.isEmpty(targetImucId) && chatGroupUser == null) {
	        showToastMsgAndFinish("参数异常");
	    } else {
	        initUI();
	        // Only starts the request; initData runs later, when refreshUI receives a successful
	        // result.
	        requestShopDetail();
	        IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
	    }
	}
	
	@Override
	public void initUI() {
		backBtn = (Button) findViewById(R.id.backBtn);
		personalLayout = (RelativeLayout) findViewById(R.id.personalLayout);
		backBtn.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.titleTxtView);
		
		moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
		moreDropDownView.disabledBubbleTip(); // 不显示小红点
		moreDropDownView.setOnClickListener(this);
		
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		
		layout_person_info = (RelativeLayout) findViewById(R.id.layout_person_info);
		
		img_person_head = (CircleImageView) findViewById(R.id.img_person_head);
		
		iv_big_v_icon = (ImageView) findViewById(R.id.iv_big_v_icon);
		
		tv_person_name = (TextView) findViewById(R.id.tv_person_name);
		iv_person_sex = (ImageView) findViewById(R.id.iv_person_sex);
		iv_person_auth = (ImageView) findViewById(R.id.iv_person_auth);
		
		iv_person_relationship = (ImageView) findViewById(R.id.iv_person_relationship);
		
		btn_person_goto_shop = (Button) findViewById(R.id.btn_person_goto_shop);
		btn_person_goto_shop.setOnClickListener(this);
		
		tv_person_shop_num = (TextView) findViewById(R.id.tv_person_shop_num);
		
		tv_person_nickname = (TextView) findViewById(R.id.tv_person_nickname);
		
		tv_person_set_remark = (TextView) findViewById(R.id.tv_person_set_remark);
		layout_person_set_remark = (RelativeLayout) findViewById(R.id.layout_person_set_remark);
		layout_person_set_remark.setOnClickListener(this);
		
		layout_person_shop_info = (RelativeLayout) findViewById(R.id.layout_person_shop_info);
		tv_person_shop_area = (TextView) findViewById(R.id.tv_person_shop_area);
		
		layout_person_goods = (RelativeLayout) findViewById(R.id.layout_person_goods);
		
		layout_person_shop_goods = (RelativeLayout) findViewById(R.id.layout_person_shop_goods);
		layout_person_shop_goods.setOnClickListener(this);
		// Listens for layout so the thumbnail size can be computed from the row's real width,
		// which is zero before measurement.
		layout_person_shop_goods.getViewTreeObserver().addOnGlobalLayoutListener(this);
		
		btn_person_send_message = (TextView) findViewById(R.id.btn_person_send_message);
		btn_person_send_message.setOnClickListener(this);
		
		btn_person_get_master = (TextView) findViewById(R.id.btn_person_get_master);
		btn_person_get_master.setOnClickListener(this);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// Returns once the thumbnails exist, so later layout passes do not add a second set.
		if (goods == null || goods.size() > 0) {
			return;
		}
		
		int totalWidth = (int) (layout_person_shop_goods.getWidth() * total_proportion);
		if (totalWidth > 0 && layout_person_shop_goods != null) {
			// Example: a 1000-pixel row gives totalWidth 960; subtracting 16 × 3 = 48 for the gaps
			// leaves 912, so each thumbnail is 912 / 4 = 228 pixels square.
			int width = (totalWidth - goods_seperate * goods_seperate_count) / goods_count;
			for (int i = 0; i < goods_count; i ++) {
				ImageView currentGood = new ImageView(this);
				// Ids 1000 + i let each thumbnail be placed RIGHT_OF its predecessor; the first
				// one has no rule and sits at the row's start.
				currentGood.setId(1000 + i);
				currentGood.setScaleType(ImageView.ScaleType.CENTER_CROP);
				RelativeLayout.LayoutParams ImageParam = new RelativeLayout.LayoutParams(width, width);
				if (i > 0) {
					ImageParam.setMargins(goods_seperate, 0, 0, 0);
					ImageParam.addRule(RelativeLayout.RIGHT_OF, goods.get(i - 1).getId());
				}
				currentGood.setLayoutParams(ImageParam);
				goods.add(currentGood);
				layout_person_shop_goods.addView(currentGood);
			}
		}
		
		// Unregisters after this pass, whether or not views were built; the deprecated method name
		// is why SuppressWarnings is needed.
		layout_person_shop_goods.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
	
	private void requestShopDetail() {
		// The dialog shown here is dismissed at the end of refreshUI.
		showProgressDialog();
		EasemobRestUsage.getContactUserDetail(this,GET_CONTACT_USER_DETAIL,getIdentification(), targetImucId, targetShopId);
	}
	
	/**
	 * Runs only after a successful detail response has set userInfo; every view update here
	 * depends on that object.
	 */
	private void initData() {
		if (userInfo != null) {
			// Uses the default avatar when the contact has no avatar URL.
			if ( !Util.isEmpty(userInfo.getAvatar()) && !"".equals(userInfo.getAvatar())) {
			    ImageLoaderUtil.displayImage(PersonalInfoActivity.this, userInfo.getAvatar(), img_person_head);
			}else{
				img_person_head.setImageResource(R.drawable.default_avatar);
			}
			if(userInfo.isMaster()){
				iv_person_relationship.setVisibility(View.VISIBLE);
				iv_person_relationship.setBackgroundResource(R.drawable.icon_personal_relationship_master);
			}else if(userInfo.isPartner()){
				iv_person_relationship.setVisibility(View.VISIBLE);
				iv_person_relationship.setBackgroundResource(R.drawable.icon_personal_relationship_partner);
			}else{
				iv_person_relationship.setVisibility(View.GONE);
			}
			// Comparing with the logged-in user's shop id detects the user's own profile; the
			// remark row then becomes a "my QR code" entry. onClick repeats the same test to
			// choose its action.
			if (!Util.isEmpty(userInfo.getShopId()) && userInfo.getShopId().equals(GlobalHolder.getHolder().getUser().shop_id)) {
			    tv_person_set_remark.setText("我的二维码");
			} else {
			    tv_person_set_remark.setText("设置备注");
			}
            // When a remark exists, it becomes the title and display name, and the real name moves
            // to the nickname line. The line is prefixed as a group nickname when a group name was
            // passed, and falls back to a fixed placeholder when the name is empty.
            if (!Util.isEmpty(userInfo.getRemarkName())) {
                tv_title.setText(userInfo.getRemarkName());
                tv_person_name.setText(userInfo.getRemarkName());
                if (!Util.isEmpty(userInfo.getName())) {
                    if (!Util.isEmpty(groupName)) {
                        tv_person_nickname.setText("群昵称: " + userInfo.getName());
                    } else {
                        tv_person_nickname.setText("昵称: " + userInfo.getName());
                    }
                } else {
                    tv_person_nickname.setText("昵称: 萌主");
                }
            } else {
                // Without a remark, the name is the title and the nickname line is hidden; on the
                // user's own profile the group nickname remark replaces the title.
                if (!Util.isEmpty(userInfo.getName())) {
                    tv_title.setText(userInfo.getName());
                    tv_person_name.setText(userInfo.getName());
                }
                tv_person_nickname.setVisibility(View.GONE);
                if(userInfo.isMySelf() && chatGroupUser != null && !Util.isEmpty(chatGroupUser.getUserGroupNickRemark())){
                    tv_title.setText(chatGroupUser.getUserGroupNickRemark());
                }
            }
			
			if (!Util.isEmpty(userInfo.getShopKey())) {
				tv_person_shop_num.setText("萌店号: " + userInfo.getShopKey());
			} else {
				tv_person_shop_num.setVisibility(View.GONE);
			}
			
			// Verification badges and the sex icon appear only when shopAuth is "1". Sex "0" picks
			// the female icon and "1" the male icon; any other non-empty value leaves the icon as
			// laid out.
			if ("1".equals(userInfo.getShopAuth())) {
				iv_big_v_icon.setVisibility(View.VISIBLE);
				iv_person_auth.setVisibility(View.VISIBLE);
				if (!Util.isEmpty(userInfo.getSex())) {
					if ("0".equals(userInfo.getSex())) {
						iv_person_sex.setBackgroundResource(R.drawable.icon_personal_sex_female);
					} else if("1".equals(userInfo.getSex())){
						iv_person_sex.setBackgroundResource(R.drawable.icon_personal_sex_male);
					}
				} else {
					iv_person_sex.setVisibility(View.GONE);
				}
			} else {
				iv_big_v_icon.setVisibility(View.GONE);
				iv_person_sex.setVisibility(View.GONE);
				iv_person_auth.setVisibility(View.GONE);
			}
			
			// Sets the bottom buttons after setShows(true) has made them all visible, refining
			// which ones remain.
			switchBottomBtn();
			
			// The area line is filled only when both province and area are present.
			if (!Util.isEmpty(userInfo.getProvince()) && !Util.isEmpty(userInfo.getArea())) {
				tv_person_shop_area.setText(userInfo.getProvince() + " " + userInfo.getArea());
			}
			
			if (!Util.isEmpty(userInfo.getShopId())) {
				// Product images for the thumbnails arrive under GOODS_LIST_TASK_ID in refreshUI.
				GoodsRestUsage.queryWeiCustomerShelvesProductByShopId(GOODS_LIST_TASK_ID, getIdentification(), PersonalInfoActivity.this, userInfo.getShopId(), pageNum);
			}
		}
	}
	
	/**
	 * For self, friend, partner or master, the button reads "发消息" and the master button hides,
	 * except for a friend while the current shop has no master shop. Self also hides the more
	 * menu. Strangers get "加为好友", a hidden menu, and the master button only when no master shop is
	 * set.
	 */
	private void switchBottomBtn() {
		if(userInfo.isMySelf() || userInfo.isFriend() || userInfo.isPartner() || userInfo.isMaster()){
			btn_person_get_master.setVisibility(View.GONE);
			if(userInfo.isMySelf()){
				moreDropDownView.setVisibility(View.GONE);
			}else if(userInfo.isFriend()&&VkerApplication.getInstance().getShop().isMasterShopIdEmpty()){
				btn_person_get_master.setVisibility(View.VISIBLE);
			}
			btn_person_send_message.setText(SEND_MESSAGE_TXT);
			btn_person_send_message.setVisibility(View.VISIBLE);
		}else{
			moreDropDownView.setVisibility(View.GONE);
			btn_person_send_message.setText("加为好友");
			btn_person_send_message.setVisibility(View.VISIBLE);
			if(VkerApplication.getInstance().getShop().isMasterShopIdEmpty()){
				btn_person_get_master.setText("拜师");
				btn_person_get_master.setVisibility(View.VISIBLE);
			}else{
				btn_person_get_master.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Lets the base activity handle the click first, then dispatches on the view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			// A result is set only once details are loaded; otherwise the page finishes with no
			// result.
			if (userInfo != null) {
				backJump();
			}
			finish();
			break;
		case R.id.moreDropDownView:
			PersonalSettingActivity.startActivityForResult(this, PERSONAL_SETTING_REQUEST_CODE, userInfo);
			break;
		case R.id.btn_person_goto_shop:
			PersonalHomeActivity.startActivity(PersonalInfoActivity.this, userInfo.getShopId());
			break;
		case R.id.layout_person_set_remark:  
		    // The user's own profile fetches the QR code base URL asynchronously, and
		    // GET_PERSONAL_QRCODE_URL_TASK_ID in refreshUI opens the QR screen. Other profiles
		    // open the remark editor.
		    if (!Util.isEmpty(userInfo.getShopId()) && userInfo.getShopId().equals(GlobalHolder.getHolder().getUser().shop_id)) { // 我的二维码
		        showProgressDialog();
		        // 获取qrcode BaseUrl
		        EasemobRestUsage.getPersonalQrcodeBaseUrl(this, GET_PERSONAL_QRCODE_URL_TASK_ID, getIdentification(), "qrcode", userInfo.getShopId(), null);
            } else { // 点击弹出设置备注界面
                Intent intent = new Intent(PersonalInfoActivity.this, PersonalRemarkActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(USER_INFO, userInfo);
                intent.putExtras(bundle);
                // Request code 601 is matched in onActivityResult to apply the edited remark.
                startActivityForResult(intent, 601);
            }
            break;
		case R.id.layout_person_shop_goods:
			PersonalHomeActivity.startActivity(PersonalInfoActivity.this, userInfo.getShopId());
			break;
		case R.id.btn_person_send_message:
			// The label set by switchBottomBtn decides the action. For a related contact, the
			// first matching relation, in the order self, friend, master, partner, picks the chat
			// screen.
			String btnTxt = btn_person_send_message.getText().toString();
			if (SEND_MESSAGE_TXT.equals(btnTxt)) {
			    if(userInfo.isMySelf()){
				    ConsultTransitActivity.startActivityMySelf(this);
				}else if(userInfo.isFriend()){
					ConsultTransitActivity.startActivityMDer(this, userInfo.getShopId());
				}else if(userInfo.isMaster()){
					ConsultTransitActivity.startActivityMaster(this, userInfo.getShopId());
				}else if(userInfo.isPartner()){
					ConsultTransitActivity.startActivityPartner(this, userInfo.getShopId());
				}
			} else {
				FriendApplyActivity.startActivity(this, userInfo, groupName);
			}
			break;
		case R.id.btn_person_get_master:
			if (userInfo != null && !Util.isEmpty(userInfo.getShopId())) {
				RequestMasterActivity.startActivity(this, userInfo.getShopId());
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Pushes the freshly loaded contact to UpdateChatUserTask with task id -1.
	 */
	private void requestUpdateChatUser(){
		execuTask(new UpdateChatUserTask(-1, userInfo));
	}
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case GET_CONTACT_USER_DETAIL:
			// Success shows the content views; failure shows the empty layout instead.
			if (msg.getIsSuccess()) {
				setShows(true);
				Object obj = msg.getObj();
				if (obj != null) {
					userInfo = (ContactsObjectV3) obj;
					if(userInfo != null){
						// Caches the remark in the application by imuc uid, updates the stored
						// chat user, and only then fills the views.
						VkerApplication.getInstance().setContactReMark(userInfo.getImucUid(), userInfo.getRemarkName());
						requestUpdateChatUser();
					}
					initData();
				}
			}else{
				setShows(false);
			}
			break;
		case GOODS_LIST_TASK_ID:
			if (msg.getIsSuccess()) {
				ResponseObj responseObj = (ResponseObj) msg.getObj();
				// Images are applied only when the response has products and the thumbnails have
				// already been built.
				if (responseObj != null && responseObj.getData_lists() != null && responseObj.getData_lists().size() > 0 && goods.size() > 0) {
					List<MarketProduct> list = responseObj.getData_lists();
					// Fills the smaller of the two counts: 10 products and 4 thumbnails fill 4,
					// while 2 products fill 2 and leave the others blank.
					int size = list.size() > goods.size() ? goods.size() : list.size();
					for (int i = 0; i < size; i ++) {
					    ImageLoaderUtil.displayImage(PersonalInfoActivity.this, list.get(i).getIndex_image(), goods.get(i), getDisplayImageOptions());
					}
				}
			}
			break;
		case GET_PERSONAL_QRCODE_URL_TASK_ID:
		    if (msg.getIsSuccess()) {
                String headImgUrl = (String) msg.getObj();
                dismissProgressDialog();
                // Opens the QR screen with the returned URL and the current user's shop.
                GroupQRCodeActivity.startActivity(this, headImgUrl, VkerApplication.getInstance().getShop());
            }
		    break;
		default:
			break;
		}
		// Runs for every task id, so the progress dialog also closes after failures.
		dismissProgressDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PERSONAL_SETTING_REQUEST_CODE:
			// A deletion reported by the settings screen is passed on to this page's caller,
			// together with the contact, and this page closes.
			if(resultCode == RESULT_OK && data != null){
				boolean isDelUser = data.getBooleanExtra("isDelUser", false);
				if(isDelUser){
					setResult(RESULT_OK,new Intent().putExtra("isDelUser", true).putExtra(EXTRA_CONTACT_OBJ_KEY, userInfo));
					finish();
				}
			}
			break;
		default:
			break;
		}
		// Applies the remark returned by the remark editor without reloading the contact.
		if (requestCode == 601 && resultCode == RESULT_OK) {
            Bundle b = data.getExtras(); // 备注界面回传的Intent
            String updatedRemark = b.getString(GET_UPDATED_REMARK);// 回传的备注
            if (updatedRemark != null) {
                userInfo.setRemarkName(updatedRemark);
                userInfo.setRemarkName(updatedRemark);
                // A non-empty remark becomes the title and name, with the real name shown as the
                // nickname; an empty remark restores the name and hides the nickname line.
                if (updatedRemark.length() > 0) {
                    tv_title.setText(updatedRemark);
                    tv_person_name.setText(updatedRemark);
                    tv_person_nickname.setVisibility(View.VISIBLE);
                    tv_person_nickname.setText("昵称: " + userInfo.getName());
                } else {
                    tv_title.setText(userInfo.getName());
                    tv_person_name.setText(userInfo.getName());
                    tv_person_nickname.setVisibility(View.GONE);
                }
                tv_person_nickname.setTextColor(Color.parseColor("#979797"));
            }
        }
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The hardware back key follows the same path as the back button: it sets a result when
	    // details are loaded, then finishes.
	    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
	        if (userInfo != null) {
	            backJump();
	        }
	        finish();
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	    return false;
	}
	
	/**
	 * Returns the current userInfo, including any edited remark, under USER_INFO with RESULT_OK.
	 */
	private void backJump() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(USER_INFO, userInfo);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
	}
	
	/**
	 * Toggles between the empty layout and all content sections at once; switchBottomBtn may later
	 * hide individual buttons again.
	 */
	private void setShows(boolean isshow){
		emptyLayout.setVisibility(isshow ? View.GONE : View.VISIBLE);
		moreDropDownView.setVisibility(isshow ? View.VISIBLE : View.GONE);
		layout_person_info.setVisibility(isshow? View.VISIBLE : View.GONE);
		layout_person_set_remark.setVisibility(isshow ? View.VISIBLE : View.GONE);
		layout_person_shop_info.setVisibility(isshow ? View.VISIBLE : View.GONE);
		layout_person_goods.setVisibility(isshow ? View.VISIBLE : View.GONE);
		btn_person_send_message.setVisibility(isshow  ? View.VISIBLE : View.GONE);
		btn_person_get_master.setVisibility(  isshow  ? View.VISIBLE : View.GONE);
	}
}
