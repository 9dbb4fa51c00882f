/*
 * A standalone invite-partner activity that shows partner counts and a grid of share platforms
 * from the same v4 layout the fragment uses. onCreate looks up the views, including a back button
 * that finishes the screen, then initUI sets the title, wires the rule links, adjusts the page for
 * the held activity response and fills the grid. Share and rule data come from the OtherHolder
 * singleton. The partner counts are fetched asynchronously and delivered to refreshUI under
 * REQ_ID_POP_NUMBER. A grid tap shares to one platform or, for the last entry, opens a QR code
 * screen.
 */
package com.hs.yjseller.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CollectionStepTwoGridAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MasterNum;
import com.hs.yjseller.entities.resp.PopGetActivityResp;
import com.hs.yjseller.holders.OtherHolder;
import com.hs.yjseller.httpclient.NoviceTaskRestUsage;
import com.hs.yjseller.httpclient.PopularizeRestUsage;
import com.hs.yjseller.icenter.ShareQRCodeTypesActivity;
import com.hs.yjseller.share_sdk.links.Link;
import com.hs.yjseller.share_sdk.qrcode.QRCode;
import com.hs.yjseller.shopmamager.settings.ShopManagerQRCodeActivity;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.view.ExpandableHeightGridView;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.RulesDialog;
import com.hs.yjseller.webview.BaseWebViewActivity;

import java.util.ArrayList;

/**
 * 邀请合伙人
 * 
 */
public class InvitePartnerV4Activity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Starts the screen with no extras; everything it shows is read from OtherHolder and from the
	 * count request.
	 */
	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, InvitePartnerV4Activity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Sent with the count request in changeUI and matched in refreshUI.
	 */
	private final int REQ_ID_POP_NUMBER = 1011;
	
	/**
	 * Grid order; the final QRCode entry is recognised by position, not by name, in onItemClick.
	 */
	private static final String[] platforms = new String[] { WechatMoments.NAME,
			Wechat.NAME, QZone.NAME, QQ.NAME, SinaWeibo.NAME,
			ShortMessage.NAME, Link.NAME, QRCode.NAME };

	/**
	 * Task id for the share-URL report; refreshUI ignores its result.
	 */
	private final int REQ_SHOU_TU_SHARE_TASK_ID = 2001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_partner_v4);
		// A private no-argument findViewById that assigns all the view fields; it must precede
		// initUI, which uses them.
		findViewById();
		initUI();
	}
	
	/**
	 * Assigned in findViewById(); null until onCreate reaches that call.
	 */
	private TextView firstPartner;
    private MoreDropDownView moreDropDownView;
    private TextView secondPartner;
    private TextView info;
    private ImageView infoImg;
    private Button backBtn;
    private TextView titleTxtView;
    private TextView ruleText_;
    private TextView ruleText;
    private RelativeLayout ruleLayout;
    private ExpandableHeightGridView shareGridview;
    private ImageView ruleLine;

	private void findViewById() {
		firstPartner = (TextView) findViewById(R.id.my_partner_one_level);
		moreDropDownView = (MoreDropDownView)findViewById(R.id.moreDropDownView);//hidden menu pop
		secondPartner = (TextView) findViewById(R.id.my_partner_two_level);
		info = (TextView) findViewById(R.id.invite_partners_info);
		infoImg = (ImageView)findViewById(R.id.invite_partner_user);
		backBtn = (Button)findViewById(R.id.backBtn);
		titleTxtView = (TextView)findViewById(R.id.titleTxtView);
		ruleText_ = (TextView)findViewById(R.id.partner_activity_rule_custom);
		ruleText = (TextView) findViewById(R.id.partner_activity_rule);
		ruleLine = (ImageView) findViewById(R.id.partner_rule_devide_line);
		ruleLayout = (RelativeLayout) findViewById(R.id.invite_partner_rule);
		shareGridview = (ExpandableHeightGridView) findViewById(R.id.inviteGridview);
		// The back button only calls backBtn, which finishes this activity.
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backBtn();
			}
		});
	}

	@Override
	public void initUI() {

		titleTxtView.setText(R.string.activity_invite_partner_title);
		moreDropDownView.setVisibility(View.GONE);//不显示dropdown
		setListener();
		changeUI();
		initGirdView();
	}
	
	private void setListener(){
		// The activity itself is the listener, so taps reach the onClick override below.
		ruleText.setOnClickListener(this);
		ruleText_.setOnClickListener(this);
	}
    private void initGirdView(){
    	shareGridview.setExpanded(true);
		// The adapter items come from ShareUtil.platformListAndCode over platforms and are cast
		// back to Platform on tap.
		shareGridview.setAdapter(new CollectionStepTwoGridAdapter(this, ShareUtil.platformListAndCode(platforms,false)));
		shareGridview.setOnItemClickListener(this);
    }

	@Override
	public void refreshUI(int taskId,MSG msg) {
		super.refreshUI(taskId, msg);
		switch(taskId){
		case REQ_ID_POP_NUMBER:
			// The counts update only on success with a non-null payload; otherwise the current
			// text is kept.
			if(msg.getIsSuccess() && !msg.isNull()){
				MasterNum num = (MasterNum)msg.getObj();
				firstPartner.setText(num.getMasterOneNumber());
				secondPartner.setText(num.getMasterTwoNumber());
			}
			break;
		case REQ_SHOU_TU_SHARE_TASK_ID:
			if(msg.getIsSuccess()){
			}
			break;
		}
	}

	void backBtn() {
		finish();
	}
	
	private void changeUI(){
		// A null activity response selects the generic share text, hides the rule text and its
		// divider, and shows the custom rules link. A non-null response selects the invite text,
		// shows the rule layout and hides the custom link.
		if(OtherHolder.getHolder().getActivityResp() == null){
			info.setText(R.string.share_friends_instruction);
			infoImg.setImageResource(R.drawable.pshare_icon);
			ruleText.setVisibility(View.GONE);
			ruleLine.setVisibility(View.GONE);
			ruleText_.setVisibility(View.VISIBLE);
		}else{
			info.setText(R.string.invite_friends_instruction);
			infoImg.setImageResource(R.drawable.invite_friends);
			ruleLayout.setVisibility(View.VISIBLE);
			ruleText_.setVisibility(View.GONE);
		}
		// The counts arrive later, through refreshUI.
		PopularizeRestUsage.getMasterNumber(REQ_ID_POP_NUMBER, getIdentification(), InvitePartnerV4Activity.this);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first; the rule ids are matched afterwards.
		super.onClick(v);
		switch(v.getId()){
		case R.id.partner_activity_rule:
			  // This rule text is hidden by changeUI when no activity response exists; the URL
			  // here comes from that response.
			  gotoWeb(OtherHolder.getHolder().getActivityResp().getActiveHttpUrl());
			break;
		case R.id.partner_activity_rule_custom:
			  gotoWeb(null);
			  break;
		}
	}
	
	/**
	 * A null URL opens the fixed directions page under the configured base URL; a non-null URL
	 * opens the rules dialog, and the URL itself is not loaded.
	 */
	private void gotoWeb(String activeHttpUrl){
		Intent it = new Intent(InvitePartnerV4Activity.this,BaseWebViewActivity.class);
		if(activeHttpUrl == null){
			it.putExtra("title", getResources().getString(R.string.activity_instruction));
			it.putExtra("url", VkerApplication.getInstance().getConfig().getHbase_url() + "/vd/activity/directions?direct_id=1");
			startActivity(it);
		}else{
			showRuleDialog();
		}
	}
	
	/**
	 * The dialog closes on its callback and gets the server rule text only when that text is
	 * non-empty.
	 */
	private void showRuleDialog(){
		RulesDialog dialog = new RulesDialog(InvitePartnerV4Activity.this, new  RulesDialog.CallBack() {
			@Override
			public void next(Dialog dialog) {
				dialog.dismiss();
			}
		});
		PopGetActivityResp resp = OtherHolder.getHolder().getActivityResp();
		if(resp != null && !TextUtils.isEmpty(resp.getActiveRule())){
			dialog.setContent(resp.getActiveRule());
		}
		dialog.show();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // 最后一项为二维码，其余平台直接分享
		if(position != platforms.length - 1){
			// The share-URL report is sent before the platform share starts, and its reply is
			// matched in refreshUI.
			NoviceTaskRestUsage.postShoutuShareUrl(this,REQ_SHOU_TU_SHARE_TASK_ID, getIdentification(), OtherHolder.getHolder().getUrl());
			Platform platform = (Platform)shareGridview.getAdapter().getItem(position);
			ArrayList<Platform> list = new ArrayList<Platform>();
			list.add(platform);
			OtherHolder.getHolder().resetPicture();
			OtherHolder holder = OtherHolder.getHolder();
			ShareUtil.directShare(this,list,holder,null);
		}else{
			// With an active campaign the QR type picker opens with the H5 URL; otherwise the shop
			// QR code screen opens with the flag true.
			if(OtherHolder.getHolder().hasActive()){
				ShareQRCodeTypesActivity.startActivity(this,"邀请二维码",OtherHolder.getHolder().getH5Url());
			}else{
				ShopManagerQRCodeActivity.startActivity(this,true);
			}
		}
	}
}
