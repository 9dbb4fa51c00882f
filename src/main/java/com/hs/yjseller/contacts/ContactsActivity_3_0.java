package com.hs.yjseller.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ContactsAdapter_3_0;
import com.hs.yjseller.adapters.ContactsBaseAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.easemob.AddFriendActivity;
import com.hs.yjseller.easemob.GroupListActivity;
import com.hs.yjseller.easemob.group.PersonalInfoActivity;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.home.message.MessageSearchActivity;
import com.hs.yjseller.home.receiver.UnReadMsgCountReceiver;
import com.hs.yjseller.homepage.FindMasterActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.share_sdk.qrcode.CaptureActivity;
import com.hs.yjseller.share_sdk.qrcode.Utils.ResultUtils;
import com.hs.yjseller.subscription.SubscriberListActivity;
import com.hs.yjseller.utils.FastBlur;
import com.hs.yjseller.utils.ImageHelper;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MessageReceiverUtil;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 通讯录
 */
public class ContactsActivity_3_0	extends BaseContactsActivity<ContactsObjectV3> implements ContactsSyncService.SyncHandler,AdapterView.OnItemClickListener, CaptureActivity.ResultCallBack {

	private ContactsAdapter_3_0 adapter;
	private UnReadMsgCountReceiver newFriendsUnReadMsgReceiver;

	private TextView search_layout_partner_title;
	private TextView serach_hint_txt;

	private View searchRelay;
	private TextView search_new_numb_txt,search_new_numb_tip;
	private View search_layout_partner,newNumbLayout,search_layout_group_chat,search_layout_master,layout_subscription;
	private TextView search_layout_master_item_name;
	private CircleImageView search_layout_master_item_img;

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, ContactsActivity_3_0.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IStatistics.getInstance(this).pageStatistic("contacts", "pv", "view");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so sync callbacks only reach this screen while it
		// is in the foreground.
		ContactsSyncService.registerSyncHandler(this);
		if(searchRelay != null){
			searchRelay.setVisibility(View.VISIBLE);
		}
		updateTopView();
		// The menu is rebuilt on every resume, and addMoreViewChild clears it first so the entries
		// are not duplicated.
		addMoreViewChild();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ContactsSyncService.unRegisterSyncHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only once initUI has run, so it is unregistered only if it was
		// created.
		if (newFriendsUnReadMsgReceiver != null) {
			UnReadMsgCountReceiver.unRegisterNewMsgReceiver(this,newFriendsUnReadMsgReceiver);
		}
	}

	private final int PERSONAL_INFO_REQUEST_CODE = 101;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 获取被删除的好友
		switch (requestCode) {
			case PERSONAL_INFO_REQUEST_CODE:
				// Nothing changes unless the result is OK, carries data, flags isDelUser and
				// includes the contact.
				if(resultCode == RESULT_OK && data!=null) {
					boolean isDelUser = data.getBooleanExtra("isDelUser",false);
					ContactsObjectV3 resultContactObj = (ContactsObjectV3) data.getSerializableExtra("contactObj");
					if(isDelUser && resultContactObj!=null){
						if (adapter!=null) {
							int count = adapter.getCount();
							// Only the first entry with the returned shopId is removed. The loop
							// must stop right after the removal, because count is not updated and
							// later indices have shifted down by one.
							for(int i=0;i<count;i++) {
								ContactsObjectV3 contactsObjectV3 = adapter.getItem(i);
								// Entries with a null or empty shopId never match, so they are
								// never removed here.
								if(contactsObjectV3 != null && !Util.isEmpty(contactsObjectV3.getShopId()) && contactsObjectV3.getShopId().equals(resultContactObj.getShopId())) {
									adapter.getDataList().remove(i);
									adapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}
				break;
		}
	}

	public void initUI() {
		super.initUI();
		setMainListViewLintener(this);
		hideScrollView();
		initMoreView();
		initReceiver();
	}

	protected void updateMasterView(ContactsObjectV3 masterObject) {
		// The master row is shown only while master is set. The partner list is refreshed either
		// way.
		if (master != null) {
			search_layout_master.setVisibility(View.VISIBLE);
			search_layout_master_item_name.setText(master.getNameForUI());
			ImageLoaderUtil.displayImage(this, master.getAvatar(), search_layout_master_item_img, getDisplayImageOptionsDefaultAvatar());
		}else{
			search_layout_master.setVisibility(View.GONE);
		}

		refreshPartnerList();
	}

	/**
	 * @Description 刷新合伙人列表
	 */
	protected void updateRefreshView(List<ContactsObjectV3> list) {

		// A null list is treated the same as an empty one: the partner title is hidden.
		if ((list == null) || (list.size() == 0)) {
			search_layout_partner_title.setVisibility(View.GONE);
		} else {
			search_layout_partner_title.setVisibility(View.VISIBLE);
		}

		// The no-data view is always turned off here, whatever the list size.
		updateNoDataView(false);
	}

	/**
	 * @Description 刷新顶部view的信息
	 */
	private synchronized void updateTopView() {
		// Called from onResume and after a successful contacts sync; both paths reload the group
		// count and the master.
		getGroupTitleCountTask();
		getMasterObjectTask();
	}

	private void initMoreView(){
		common_toplayout_right.setVisibility(View.GONE);
		moreDropDownView.setVisibility(View.VISIBLE);
		moreDropDownView.disabledBubbleTip();
		moreDropDownView
				.setIcon(R.drawable.add_new_partner_icon);
		moreDropDownView
				.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
					@Override
					public void onItemClick(int MenuIcon, String MenuStr,
											int position) {
						// Menu clicks are matched by label text, so these checks and
						// addMoreViewChild must use the same constants.
						if (ADD_FRIEND.equals(MenuStr)) {
							AddFriendActivity.startActivity(ContactsActivity_3_0.this);
						} else if (SWEEP.equals(MenuStr)) {
							CaptureActivity.startActivityForResult(ContactsActivity_3_0.this,ContactsActivity_3_0.this);
						} else if(FIND_MASTER.equals(MenuStr)){
							startActivity(new Intent(ContactsActivity_3_0.this, FindMasterActivity.class));
						}
					}
				});
	}

	private final String ADD_FRIEND = "添加好友";
	private final String SWEEP = "扫一扫";
	private final String FIND_MASTER = "找师傅";

	private void addMoreViewChild(){
		if(moreDropDownView != null) {
			moreDropDownView.clearMenu();
			moreDropDownView.addMenu(R.drawable.icon_add_friend, ADD_FRIEND);
			moreDropDownView.addMenu(R.drawable.icon_scan_white, SWEEP);
			moreDropDownView.addMenu(R.drawable.icon_search_white, FIND_MASTER);
			moreDropDownView.setMenuTxtColor(R.color.white);
		}
	}

	private void initReceiver() {
		newFriendsUnReadMsgReceiver = UnReadMsgCountReceiver
				.registerUnReadMsgCountReceiver(this,
						"com.wellatra.vker.TABHOST_NEW_FRIEND_MESSAGE_COUNT_UPDATE",
						null, false);
		newFriendsUnReadMsgReceiver
				.setOnUnReadMsgCountListener(new UnReadMsgCountReceiver.OnUnReadMsgCountListener() {
					@Override
					public void onUnReadMsgCountListener(int count,
														 String countStr) {
						// With a positive count the left title reads "消息(n)" and the tip shows
						// countStr. Zero or a negative count restores the plain title and hides
						// the tip.
						if (count > 0) {
							common_toplayout_left.setText("消息(" + count + ")");
							search_new_numb_tip.setText(countStr);
							search_new_numb_tip.setVisibility(View.VISIBLE);
						} else {
							common_toplayout_left.setText("消息");
							search_new_numb_tip.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position 0 is the header row from initHeaderView, so list rows start at 1 and map to
		// index position - 1; e.g. position 3 reads data index 2. Positions past the data size are
		// ignored.
		if ((position > 0) && (position <= adapter.getDataList().size())) {
			ContactsObjectV3 object = adapter.getDataList().get(position-1);
			if (object != null) {
				PersonalInfoActivity.startActivity(this,object.getShopId(),null);
			}
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == searchRelay.getId()) {
			// The blur frames are built from the list's on-screen position. With list y = 200,
			// search bar height = 100 and a 1000x1600 list, fg is Rect(0, 300, 1000, 1600) and bg
			// is Rect(0, 200, 1000, 1700).
			int sy = (int)main_listview.getY()+searchRelay.getHeight();
			int listH = main_listview.getHeight();
			int listW = main_listview.getWidth();
			int bgH= listH+searchRelay.getHeight();
			Rect fgFrameRect = new Rect(0,sy , listW, listH);
			Rect bgFrameRect = new Rect(0,(int)main_listview.getY() , listW, bgH);
			Bitmap localBitmap = FastBlur.takeCurrBlurByFrame(this,fgFrameRect,bgFrameRect);
			// The blurred capture is saved under the name "blur_image", and its path is handed to
			// the search screen.
			String imagePath = ImageHelper.save(localBitmap, "blur_image");
			MessageSearchActivity.startActivity(this,imagePath);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
		}else if(v.getId() == search_layout_group_chat.getId()){
			GroupListActivity.startActivity(this,2);
		}else if(v.getId() == newNumbLayout.getId()){
			// Clears the new-partner count in the application state, deletes the stored type "7"
			// messages and broadcasts a count of 0 so the badge is reset before the add screen
			// opens.
			VkerApplication.getInstance().contactsInfo.setNewPartnerNum(0);
			new RefreshMessageOperation().delByType("7");
			MessageReceiverUtil.sendUnReadNewFriendCountReceiver(this, 0);
			// The flag passed on is whether a master is currently set.
			ContactsAddActivity.startActivity(this, null != master);
		}else if(v.getId() == common_toplayout_right.getId()){
		}else if(v.getId() == search_layout_master.getId()){//师傅
			if(master != null){
				PersonalInfoActivity.startActivity(this,master.getShopId(),null);
			}
		}else if(v.getId() == search_layout_partner.getId()){//小伙伴
			PartnerActivity.startActivity(this);
		}else if (v.getId() == layout_subscription.getId()){
			IStatistics.getInstance(this).pageStatistic("contacts", "gwh_enterance", "view");
			startActivity(new Intent(this,SubscriberListActivity.class));
		}
	}

	@Override
	public void onContactsSuccess() {
		updateTopView();
	}

	@Override
	public void onContactsFailure() {

	}

	@Override
	protected ContactsBaseAdapter getAdapter() {
		// The adapter is created once and reused, so every caller, the result handling included,
		// works on the same data list.
		if(adapter == null){
			adapter = new ContactsAdapter_3_0(this,300);
		}
		return adapter;
	}

	@Override
	protected ContactsBaseAdapter getSearchAdapter() {
		return null;
	}

	@Override
	protected View initHeaderView() {
		View serachLayout = getLayoutInflater().inflate(R.layout.contacts_main_top_layout, null);
		searchRelay = serachLayout.findViewById(R.id.searchRelay);
		serach_hint_txt = (TextView) serachLayout.findViewById(R.id.search_hint_txt);
		search_layout_group_chat = serachLayout.findViewById(R.id.search_layout_group_chat);
		search_layout_master = serachLayout.findViewById(R.id.search_layout_master);
		search_layout_partner = serachLayout.findViewById(R.id.search_layout_partner);
		layout_subscription = serachLayout.findViewById(R.id.layout_subscription);
		newNumbLayout = serachLayout.findViewById(R.id.search_layout_new_numb);
		search_new_numb_txt = (TextView) serachLayout.findViewById(R.id.search_new_numb_txt);
		search_new_numb_tip = (TextView) serachLayout.findViewById(R.id.search_new_numb_tip);

		search_layout_master_item_name = (TextView) serachLayout.findViewById(R.id.search_layout_master_item_name);
		search_layout_master_item_img = (CircleImageView) serachLayout.findViewById(R.id.search_layout_master_item_img);
		search_layout_partner_title = (TextView) serachLayout.findViewById(R.id.search_layout_partner_title);

		search_layout_partner.setOnClickListener(this);
		layout_subscription.setOnClickListener(this);
		search_layout_master.setOnClickListener(this);
		searchRelay.setOnClickListener(this);
		search_layout_group_chat.setOnClickListener(this);
		newNumbLayout.setOnClickListener(this);
		serach_hint_txt.setText("手机号/萌店号/昵称");
		return serachLayout;
	}

	@Override
	protected void emptyBtnClick() {
		AddFriendActivity.startActivity(this);
	}

	@Override
	protected int getEmptyViewIconResId() {
		return R.drawable.zw_icon4;
	}

	@Override
	protected String getEmptyViewTipTxt() {
		return "还没有联系人哦~";
	}

	@Override
	protected Spanned getEmptyViewBtnTxt() {
		return Html.fromHtml("<font color='#000000'>添加好友</font>");
	}

	@Override
	protected int getEmptyViewBtnBackGround() {
		return -1;
	}

	@Override
	protected String getTitleViewTxt() {
		return "通讯录";
	}

	@Override
	protected String getTitleViewRightTxt() {
		return null;
	}

	@Override
	public void onNewPartnerNumb(int newPartnerNumb) {
	}

	@Override
	public void onApplyPartnerStatistics(int num) {
	}

	@Override
	public boolean result(String result) {
		// The scanned text is passed to ResultUtils, and its boolean is returned to the capture
		// screen unchanged.
		return ResultUtils.processResult(this,result);
	}
}
