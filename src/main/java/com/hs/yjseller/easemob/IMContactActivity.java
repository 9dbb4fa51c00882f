/*
 * Lists either phone-book contacts or followed Sina Weibo friends, asks the server which of them
 * are registered, and lets the user add registered ones as friends or invite the rest by SMS or
 * Weibo. onCreate picks the source from the intent. Contacts are read at once from the contacts
 * provider, while Weibo friends arrive page by page through ShareSDK listener callbacks that are
 * routed to handleMessage. Both paths end in requestCheckMobile, whose result arrives in refreshUI
 * and builds the adapter plus a header-free copy of the rows for search. An invite first fetches a
 * link, then shares it, records the target locally and redraws the clicked row through
 * refreshAdapter, which relies on itemObject having been set when the row was clicked.
 */
package com.hs.yjseller.easemob;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ContactAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.LocalOperation;
import com.hs.yjseller.easemob.group.FriendApplyActivity;
import com.hs.yjseller.easemob.group.FriendSearchActivity;
import com.hs.yjseller.easemob.group.PersonalInfoActivity;
import com.hs.yjseller.easemob.group.task.CheckMobileTask;
import com.hs.yjseller.entities.ApplyFriend;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.resp.CheckMobileIsRegisterResp;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.share_sdk.openApi.sina.User;
import com.hs.yjseller.share_sdk.openApi.sina.UserList;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements Handler.Callback so the ShareSDK listener results sent through UIHandler are handled
 * in handleMessage.
 */
public class IMContactActivity extends BaseActivity implements Handler.Callback {
	private static final String EXTRA_FROM = "from";
	
	/**
	 * Value of the "from" extra that selects the phone-book source; initTitlebar also uses it as
	 * the default when the extra is absent.
	 */
	public static final int FROM_CONTACR = 1;
	public static final int FROM_SINA = 2;
	
	/**
	 * Task ids tag each request and are matched in refreshUI; INVITE_FRIEND_REQUEST_CODE is the
	 * request code for FriendApplyActivity and is checked in onActivityResult.
	 */
	private final int CHECK_MOBILE_IS_REGISTER_TASK_ID = 1001;
	private final int INVITE_SMS_URL_TASK_ID = 1002;
	private final int INVITE_SINA_URL_TASK_ID = 1003;
	private final int INVITE_FRIEND_REQUEST_CODE = 1004;
	private int from;

	private PullToRefreshListView list_contact;
	/**
	 * Copy of the adapter rows without the two section header strings, handed to
	 * FriendSearchActivity.
	 */
	private ArrayList<Object> mLocalSearchData;
	private RelativeLayout mSearchRelay, emptyLayout;
	private ContactAdapter mContactAdapter;
	private TextView tipTextView;
	/**
	 * Row clicked last; refreshAdapter finds it by equality in the adapter list to mark it as
	 * handled.
	 */
	private Object itemObject;
	/**
	 * Phone number to display name, filled by readContact; the name falls back to the number when
	 * empty.
	 */
	private HashMap<String, Object> contactMap;
	
	/** 新浪微博好友**/
	private SinaWeibo weibo;
	private ArrayList<User> sinaUserList;
	/**
	 * Weibo user id to User, filled once all friend pages are loaded; used to look up the nickname
	 * for an invite.
	 */
	private HashMap<String, Object> sinaMap;
	/**
	 * sinaInviteUrl is kept after the first successful Weibo link request, so later Weibo invites
	 * reuse it; uuid and phoneNum hold the pending invite target until refreshUI handles the
	 * response.
	 */
	private String sinaInviteUrl, sinaWeiNickname, uuid, phoneNum;


	public static void startActivity(Context activity,int from) {
		Intent intent = new Intent(activity, IMContactActivity.class);
		intent.putExtra(EXTRA_FROM, from);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_contact);
		initTitlebar();
		initView();
		initEmptyView();
		
		// from is read from the intent in initTitlebar, so initTitlebar must run before this
		// check. Any value other than FROM_CONTACR takes the Weibo path.
		if(from == FROM_CONTACR){
			String[] numbers = readContact();
			if(numbers != null && numbers.length > 0){
				requestCheckMobile(numbers);
			}else{
				showEmptyView("您还没有联系人哦~");
			}
		}else{
			getSinaFriend();
		}
	}

	/**
	 * After FriendApplyActivity returns OK, the clicked registered row is marked as applied.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == INVITE_FRIEND_REQUEST_CODE && resultCode == RESULT_OK){
			refreshAdapter();
		}
	}

	
	private void initTitlebar() {
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		// A missing extra defaults to the phone-book source.
		from = getIntent().getIntExtra(EXTRA_FROM, FROM_CONTACR);
		if(from == FROM_CONTACR){
			titleTxtView.setText("手机通讯录好友");
		}else{
			titleTxtView.setText("新浪微博好友");
		}
	}

	private void initView() {
		mSearchRelay = (RelativeLayout) findViewById(R.id.searchRelay);
		// The activity itself handles this click, see onClick.
		mSearchRelay.setOnClickListener(this);
		list_contact = (PullToRefreshListView) findViewById(R.id.list_contact);
		// Pull-to-refresh is turned off, so the list is filled only by the flow started in
		// onCreate.
		list_contact.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	private void initEmptyView(){
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
		tipTextView = (TextView) findViewById(R.id.tip_txt);
	}
	
	/**
	 * Replaces the search bar and the list with the tip text; hideEmptyView reverses this.
	 */
	private void showEmptyView(String text){
		emptyLayout.setVisibility(View.VISIBLE);
		tipTextView.setText(text);
		mSearchRelay.setVisibility(View.GONE);
		list_contact.setVisibility(View.GONE);
	}
	
	private void hideEmptyView(){
		emptyLayout.setVisibility(View.GONE);
		tipTextView.setText(null);
		mSearchRelay.setVisibility(View.VISIBLE);
		list_contact.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the adapter from the server's check result, whose rows are mixed: header strings,
	 * RegisterShop objects for registered users, and strings for unregistered ones. The adapter
	 * gets the map for the current source so it can resolve names.
	 */
	private void initContactListViewData(ArrayList<Object> list) {
		if(from == FROM_CONTACR){
			mContactAdapter = new ContactAdapter(this, contactMap);
		}else if(from == FROM_SINA){
			mContactAdapter = new ContactAdapter(this, sinaMap);
		}
		mContactAdapter.setClick(new ContactAdapter.ItemCLick() {
			@Override
			public void onRegisterClick(Object object) {
				// Remembered so that onActivityResult can mark this row after the apply screen
				// returns.
				itemObject = object;
				String shopId = ((CheckMobileIsRegisterResp.RegisterShop) object).getShop_id();
				String nickname = ((CheckMobileIsRegisterResp.RegisterShop) object).getNickname();
				if (!TextUtils.isEmpty(shopId)) {
					FriendApplyActivity.startActivity(IMContactActivity.this, INVITE_FRIEND_REQUEST_CODE, shopId, nickname);
				}
			}

			@Override
			public void onUnRegisterClick(Object obj,boolean isShortMessage) {
				itemObject = obj;
				// Unregistered rows are '#'-joined strings whose first part is the phone number or
				// the Weibo user id.
				String[] array = ((String)obj).split("#");
				String uuid = array[0];
				if(isShortMessage){
					showProgressDialog();
					phoneNum = uuid;
					// SMS invites always fetch a fresh link for this phone number; refreshUI
					// shares it when it arrives.
					EasemobRestUsage.getPersonalQrcodeBaseUrl(IMContactActivity.this, INVITE_SMS_URL_TASK_ID, getIdentification(),"sms",GlobalHolder.getHolder().getUser().shop_id,phoneNum);
				}else{
					IMContactActivity.this.uuid = uuid;
					// The id is looked up in sinaMap, which holds only Weibo users, so this branch
					// serves the Weibo list.
					sinaWeiNickname = ((User)sinaMap.get(uuid)).getScreen_name();
					// Only the first Weibo invite requests a link; later ones reuse the kept link
					// and share right away.
					if(TextUtils.isEmpty(sinaInviteUrl)){
						showProgressDialog();
						EasemobRestUsage.getPersonalQrcodeBaseUrl(IMContactActivity.this, INVITE_SINA_URL_TASK_ID, getIdentification(),"link",GlobalHolder.getHolder().getUser().shop_id,null);
					}else{
						ApplyFriend model = new ApplyFriend();
						model.setNickName(sinaWeiNickname);
						model.setShareLink(sinaInviteUrl);
						doInviteShare(SinaWeibo.NAME, model);
						// Records the invite locally by user id, after which the row is redrawn as
						// invited.
						new LocalOperation().updateOperateInfo(IMContactActivity.this.uuid);
						refreshAdapter();
					}
				}
			}

		});
		mContactAdapter.getDataList().addAll(list);
		list_contact.setAdapter(mContactAdapter);
		list_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only registered rows with a shop id open the profile; header strings and
				// unregistered rows are ignored.
				Object obj = parent.getItemAtPosition(position);
				if (obj != null && obj instanceof CheckMobileIsRegisterResp.RegisterShop) {
					String shopId = ((CheckMobileIsRegisterResp.RegisterShop) obj).getShop_id();
					if (!TextUtils.isEmpty(shopId)) {
						PersonalInfoActivity.startActivity(IMContactActivity.this, shopId, null);
					}
				}
			}
		});

		initSearchData(list);
	}

	/**
	 * Each header string is removed at its first occurrence only.
	 */
	private void initSearchData(ArrayList<Object> list) {
		mLocalSearchData = new ArrayList<Object>();
		mLocalSearchData.addAll(list);
		int headIndex = mLocalSearchData.indexOf("添加Ta们为好友");
		if (headIndex >= 0) {
			mLocalSearchData.remove(headIndex);
		}
		headIndex = mLocalSearchData.indexOf("邀请Ta们加入萌店");
		if (headIndex >= 0) {
			mLocalSearchData.remove(headIndex);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchRelay:
			if(from == FROM_CONTACR){
				FriendSearchActivity.startActivity(IMContactActivity.this, mLocalSearchData,contactMap);
			}else if(from == FROM_SINA){
				FriendSearchActivity.startActivity(IMContactActivity.this, mLocalSearchData,sinaMap);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// Dismissed for every task before the switch, failures included.
		dismissProgressDialog();
		switch (taskId) {
		case CHECK_MOBILE_IS_REGISTER_TASK_ID:// 查询用户是否已注册
			// On failure or an empty body the list is not built and the screen stays as it was.
			if(msg.getIsSuccess() && msg.getObj() != null){
				initContactListViewData((ArrayList<Object>) msg.getObj());
			}
			break;
		case INVITE_SMS_URL_TASK_ID:
			if(msg.getIsSuccess() && msg.getObj() != null){
				ApplyFriend model = new ApplyFriend();
				model.setPhone(phoneNum);
				model.setSmsUrl((String)msg.getObj());
				doInviteShare(ShortMessage.NAME, model);
				new LocalOperation().updateOperateInfo(phoneNum);
				refreshAdapter();
			}
			break;
		case INVITE_SINA_URL_TASK_ID:
			if(msg.getIsSuccess()){
				// Kept for later Weibo invites, see onUnRegisterClick.
				sinaInviteUrl = (String)msg.getObj();
				ApplyFriend model = new ApplyFriend();
				model.setShareLink(sinaInviteUrl);
				model.setNickName(sinaWeiNickname);
				doInviteShare(SinaWeibo.NAME, model);
				new LocalOperation().updateOperateInfo(uuid);
				refreshAdapter();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * ShareSDK is initialised before each share; an unknown platform name leaves the platform list
	 * empty.
	 */
	private void doInviteShare(String platForm, ApplyFriend model) {
		VkerApplication.getInstance().initShareSDK(this);
		ArrayList<Platform> platforms = new ArrayList<Platform>();
		if (ShortMessage.NAME.equals(platForm)) {
			platforms.add(new ShortMessage(this));
		} else if (SinaWeibo.NAME.equals(platForm)) {
			platforms.add(new SinaWeibo(this));
		}
		ShareUtil.shareApplyFriend(this, platforms, model);
	}
	
	/**
	 * Marks itemObject as done and puts it back at its own index so the row redraws. A
	 * RegisterShop is changed in place to status 1; a string row has its last character replaced
	 * by '1', e.g. 'abc#0' becomes 'abc#1', and the new string takes the old one's slot. If the
	 * row is no longer in the list, nothing changes.
	 */
	private void refreshAdapter(){
		int index = mContactAdapter.getDataList().indexOf(itemObject);
		if (index >= 0) {
			if(itemObject instanceof CheckMobileIsRegisterResp.RegisterShop){
				((CheckMobileIsRegisterResp.RegisterShop)itemObject).setStatus(1);
			}else if(itemObject instanceof String){
				String tempStr = ((String)itemObject).substring(0,((String)itemObject).length() - 1);
				itemObject = tempStr + "1";
			}
			mContactAdapter.getDataList().remove(index);
			mContactAdapter.getDataList().add(index, itemObject);
			mContactAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 读取通讯录联系人
	 */
	private String[] readContact(){
		// Starts from an empty map on every call so numbers from an earlier read don't remain.
		if(contactMap == null){
			contactMap = new HashMap<String, Object>();
		}
		if(contactMap.size() > 0){
			contactMap.clear();
		}
		ArrayList<String> arr= new ArrayList<String>();
		ContentResolver cr = getContentResolver();
		// 查询电话本中的号码
		Cursor cur = null;  
		String[] projection = new String[]{
			    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
			    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			    ContactsContract.CommonDataKinds.Phone.NUMBER,
			    ContactsContract.CommonDataKinds.Phone.PHOTO_ID
		};
		try {  
		    // A failed query is caught and logged, leaving cur null so an empty array is returned.
		    cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,projection,
		            null,null,null);
		} catch (Exception e) {  
		    e.printStackTrace();
		}
		if(cur != null){
		    while (cur.moveToNext()) {
		    	String mobile = cur
						.getString(cur
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// A number is kept only if it is 11 digits starting with 1 once spaces and hyphens
				// are stripped: '138 0000-0000' becomes '13800000000' and passes, while
				// '+8613800000000' fails.
				mobile = formatNumber(mobile);
				if(!TextUtils.isEmpty(mobile) && checkNumber(mobile)){
					String name = cur.getString(cur
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					if (TextUtils.isEmpty(name)) {
						name = mobile;
					}
					// A number listed twice keeps the later name in the map but appears twice in
					// the returned array.
					contactMap.put(mobile, name);
					arr.add(mobile);
				}
		    }
		    cur.close();
		}
		String[] numbers = new String[arr.size()];
		return arr.toArray(numbers);
	}
	
	/**
	 * Null or empty input gives ''; otherwise only spaces and hyphens are removed.
	 */
	private String formatNumber(String number){
		if(TextUtils.isEmpty(number)){
			return "";
		}else{
			number = number.replace(" ", "");
			return number.replace("-", "");
		}
	}
	
	private boolean checkNumber(String number){
		if (number.startsWith("1") && number.length() == 11) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 获取新浪关注微博好友
	 */
	private void getSinaFriend(){

		// Each call starts with a new platform object, user list and map; results come back
		// through the listener below.
		weibo = new SinaWeibo(this);
		sinaUserList = new ArrayList<User>();
		sinaMap = new HashMap<String, Object>();
		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				// arg1 codes for handleMessage: 1 is a friend page, 2 completion of another
				// action, 3 an error, 4 a cancel; only 1 is handled as data.
				Message msg = new Message();
				msg.arg1 = 3;
				UIHandler.sendMessage(msg, IMContactActivity.this);
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				Message msg = new Message();
				if(action == 2){
					// The result map is turned into JSON and parsed again to get a typed UserList.
					String response = new Gson().toJson(result);
					UserList userList = new Gson().fromJson(response, UserList.class);
					msg.arg1 = 1;
					msg.obj = userList;
					UIHandler.sendMessage(msg, IMContactActivity.this);
				}else{
					msg.arg1 = 2;
					UIHandler.sendMessage(msg, IMContactActivity.this);
				}
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Message msg = new Message();
				msg.arg1 = 4;
				UIHandler.sendMessage(msg, IMContactActivity.this);
			}
		});
		// First page of up to 200 friends from cursor 0; later pages are requested in
		// handleMessage.
		weibo.listFriend(200, 0, null);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Collects pages while next_cursor is greater than previous_cursor: a page with next 200
		// and previous 0 triggers the page at cursor 200, while next 0 ends paging and sends every
		// collected id to the registration check.
		if (msg.arg1 == 1) {
			UserList userList = (UserList)msg.obj;
			if(userList != null && userList.getUsers() != null){
				sinaUserList.addAll(userList.getUsers());
			}
			if(userList != null && userList.getNext_cursor() > userList.getPrevious_cursor()){
				weibo.listFriend(200, userList.getNext_cursor(), null);
			}else{
				if(sinaUserList.size() > 0){
					ArrayList<String> arr= new ArrayList<String>();
					for (User user : sinaUserList) {
						String uuid = user.getId();
						arr.add(uuid);
						sinaMap.put(uuid, user);
					}
					String[] ids = new String[arr.size()];
					requestCheckMobile(arr.toArray(ids));
				}else{
					showEmptyView("您还没有关注的好友哦~");
				}
			}
		} else {
			// An error, a cancel or another action all show the same empty tip.
			showEmptyView("您还没有关注的好友哦~");
		}
		return false;
	}
	
	private void requestCheckMobile(String[] array){
		showProgressDialog();
		// The check type is '0' for phone numbers and '3' for Weibo ids; any other source sends no
		// request.
		String checkType = null;
		if(from == FROM_CONTACR){
			checkType = "0";
		}else if(from == FROM_SINA){
			checkType = "3";
		}
		if(checkType != null){
			CheckMobileTask checkMobileTask = new CheckMobileTask(CHECK_MOBILE_IS_REGISTER_TASK_ID, array, checkType);
			execuTask(checkMobileTask);
		}
		
	}
}
