/*
 * A deprecated invite-partner screen that offers a link share, a QR code share, an announcement
 * and a rules page. onCreate sets the layout, finds the views and fills them from the process-wide
 * OtherHolder singleton, which supplies the announcement, the server subtitles and the share data.
 * Each clickable view routes to onClick, which picks the share action, the QR code screen or a web
 * page by view id.
 */
package com.hs.yjseller.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.resp.BonusNoticeResp;
import com.hs.yjseller.holders.OtherHolder;
import com.hs.yjseller.icenter.ShareQRCodeTypesActivity;
import com.hs.yjseller.share_sdk.qrcode.QRCode;
import com.hs.yjseller.shopmamager.settings.ShopManagerQRCodeActivity;
import com.hs.yjseller.utils.InvitePartnerDialog;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.BaseWebViewActivity;

/**
 * 邀请合伙人
 * 
 */
@Deprecated
public class InvitePartnerActivity extends BaseActivity implements InvitePartnerDialog.onDialogClickListener{
	/**
	 * View references found once in initView and written by the setters that follow it; they are
	 * null before onCreate runs.
	 */
	private ImageView invite_link = null;
	private TextView invite_link_subtitle = null;
	private LinearLayout layout_invite_link = null;
	private ImageView invite_qrcode = null;
	private TextView invite_qrcode_subtitle = null;
	private LinearLayout layout_invite_qrcode = null;
	private TextView invite_announce1 = null;
	private TextView invite_announce2 = null;
	private TextView invite_partner_rule = null;
	/**
	 * Created on first use in showPartnerDialog and reused on later calls.
	 */
	private InvitePartnerDialog mDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_partner);
		initTitlebar();
		initView();
	}

	private void initTitlebar() {
		TextView titleTxt = (TextView)findViewById(R.id.titleTxtView);
		titleTxt.setText(R.string.activity_invite_partner_title);
	}
	
	private void initView(){
		invite_link = (ImageView)findViewById(R.id.invite_link);
		invite_link_subtitle = (TextView)findViewById(R.id.invite_link_subtitle);
		layout_invite_link = (LinearLayout)findViewById(R.id.layout_invite_link);
		invite_qrcode = (ImageView)findViewById(R.id.invite_qrcode);
		invite_qrcode_subtitle = (TextView)findViewById(R.id.invite_qrcode_subtitle);
		layout_invite_qrcode = (LinearLayout)findViewById(R.id.layout_invite_qrcode);
		invite_announce1 = (TextView)findViewById(R.id.invite_announce1);
		invite_announce2 = (TextView)findViewById(R.id.invite_announce2);
		invite_partner_rule = (TextView)findViewById(R.id.invite_partner_rule);
		
		invite_link.setOnClickListener(this);
		layout_invite_link.setOnClickListener(this);
		invite_qrcode.setOnClickListener(this);
		layout_invite_qrcode.setOnClickListener(this);
		invite_partner_rule.setOnClickListener(this);
		// These three setters write into the fields just assigned, so they must run after the
		// findViewById calls.
		setAnnounce();
		setLinkSubtitle();
		setQrcodeSubtitle();
	}
	
	/*设置公告*/
	private void setAnnounce(){
		// Both announcement lines are shown or hidden together, keyed only on the bonus content;
		// the title is shown alongside without its own emptiness check.
		if(Util.isEmpty(OtherHolder.getHolder().getBonusContent())){
			invite_announce1.setVisibility(View.GONE);
			invite_announce2.setVisibility(View.GONE);
		}else{
			invite_announce1.setVisibility(View.VISIBLE);
			invite_announce2.setVisibility(View.VISIBLE);
			invite_announce1.setText(OtherHolder.getHolder().getBonusTitle());
			invite_announce2.setText(OtherHolder.getHolder().getBonusContent());
		}
	}
	
	/*设置直接分享简介*/
	private void setLinkSubtitle(){
		// The subtitle falls back to the local string when there is no server response or its
		// subtitle is empty; otherwise the server text is parsed as HTML, so tags in it render as
		// formatting.
		BonusNoticeResp bnResp = OtherHolder.getHolder().getBnResp();
		if(bnResp != null){
			String linkSubTitle = bnResp.getDirectShareSubtitle();
			if(TextUtils.isEmpty(linkSubTitle)){
				invite_link_subtitle.setText(getText(R.string.activity_invite_directly_label));
			}else{
				invite_link_subtitle.setText(Html.fromHtml(linkSubTitle));
			}
		}else{
			invite_link_subtitle.setText(getText(R.string.activity_invite_directly_label));
		}
	}
    
	/*设置二维码分享简介*/
	private void setQrcodeSubtitle(){
		// Same fallback rule as the link subtitle, applied to the QR code subtitle field of the
		// response.
		BonusNoticeResp bnResp = OtherHolder.getHolder().getBnResp();
		if(bnResp != null){
			String qrcodeSubTitle = bnResp.getQrcodeShareSubtitle();
			if(TextUtils.isEmpty(qrcodeSubTitle)){
				invite_qrcode_subtitle.setText(getText(R.string.activity_invite_qrcode_label));
			}else{
				invite_qrcode_subtitle.setText(Html.fromHtml(qrcodeSubTitle));
			}
		}else{
			invite_qrcode_subtitle.setText(getText(R.string.activity_invite_qrcode_label));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The icon and its surrounding layout share one case, so a tap on either starts the same
		// link share.
		case R.id.invite_link:
		case R.id.layout_invite_link:{
			OtherHolder.getHolder().resetPicture();
			ShareUtil.sharePartner(InvitePartnerActivity.this,new String[]{QRCode.NAME});
		}
			break;
		case R.id.invite_qrcode:
		case R.id.layout_invite_qrcode:{
			// hasActive chooses the target: with an active campaign the QR type picker opens with
			// the holder's H5 URL, otherwise the shop QR code screen opens with the flag true.
			if(OtherHolder.getHolder().hasActive()){
				ShareQRCodeTypesActivity.startActivity(this,"邀请二维码",OtherHolder.getHolder().getH5Url());
			}else{
				ShopManagerQRCodeActivity.startActivity(InvitePartnerActivity.this,true);
			}
		}
			break;
		case R.id.invite_partner_rule:{//活动规则
			Intent it = new Intent(InvitePartnerActivity.this,BaseWebViewActivity.class);
			it.putExtra("title", getResources().getString(R.string.activity_invite_partner_rule));
			// The rules URL is the configured base URL plus a fixed path with direct_id=1, so it
			// follows whichever host the app config points at.
			it.putExtra("url", VkerApplication.getInstance().getConfig().getHbase_url() + "/vd/activity/directions?direct_id=1");
			startActivity(it);
		}
			break;
		}
	}
	
	/**
	 * Lazily builds the dialog so repeated calls show the same instance.
	 */
	private void showPartnerDialog(){
		if(mDialog == null){
			mDialog = new InvitePartnerDialog(InvitePartnerActivity.this);
		}
		mDialog.show();
	}

	/**
	 * Required by InvitePartnerDialog.onDialogClickListener; this screen takes no action for the
	 * chosen index.
	 */
	@Override
	public void share(int index) {
		 
	}
}
