/*
 * The invite-partner screen as a fragment, built on the same v4 layout as the standalone activity.
 * The layout is inflated in onCreateView, and onActivityCreated logs a page view, finds the views
 * and builds the UI. changeUI switches texts and rule links on whether OtherHolder holds an
 * activity response, then requests the partner counts; the asynchronous result comes back through
 * refreshUI, matched by task id. The share grid lists the entries of platforms. Tapping a platform
 * reports the share URL and shares directly, while the last entry opens a QR code screen. The two
 * rule links open either a web page or a rules dialog.
 */
package com.hs.yjseller.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MasterNum;
import com.hs.yjseller.entities.resp.PopGetActivityResp;
import com.hs.yjseller.holders.OtherHolder;
import com.hs.yjseller.httpclient.NoviceTaskRestUsage;
import com.hs.yjseller.httpclient.PopularizeRestUsage;
import com.hs.yjseller.icenter.ShareQRCodeTypesActivity;
import com.hs.yjseller.istatistics.IStatistics;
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
public class InvitePartnerFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	/**
	 * Kept from onCreateView so initView can look up child views later, in onActivityCreated.
	 */
	private View mRoot = null;
	/**
	 * The order fixes the grid order; onItemClick treats the last index, the QRCode entry, as the
	 * QR code action.
	 */
	private static final String[] platforms = new String[]{WechatMoments.NAME,Wechat.NAME,QZone.NAME,QQ.NAME,SinaWeibo.NAME,ShortMessage.NAME,Link.NAME,QRCode.NAME};
	/**
	 * Passed with the count request in changeUI and matched again in refreshUI to route the reply.
	 */
	private final int REQ_ID_POP_NUMBER = 1011;
	/**
	 * Task id for the share-URL report sent before a direct share; its success branch in refreshUI
	 * takes no action.
	 */
	private final int REQ_SHOU_TU_SHARE_TASK_ID = 2001;	
	private TextView firstPartner = null;
    private MoreDropDownView moreDropDownView = null;
    private TextView secondPartner = null;
    private TextView info = null;
    private ImageView infoImg = null;
    private TextView titleTxtView = null;
    private TextView ruleText_ = null;
    private TextView ruleText = null;
    private RelativeLayout ruleLayout = null;
    private ExpandableHeightGridView shareGridview = null;
    private ImageView ruleLine = null;
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRoot =  inflater.inflate(R.layout.activity_invite_partner_v4, container, false);
		return mRoot;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("邀请合伙人", "邀请合伙人");
		// A page view is counted here and again in onHiddenChanged each time the fragment is shown
		// after being hidden.
		IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
	    // initView must run first, because initUI and its helpers use the fields it assigns.
	    initView();
	    initUI();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
		}
	}
	
	private void initView(){
		 View topReLay=mRoot.findViewById(R.id.topReLay);
		 // The layout is shared with the activity version, which keeps its title bar; inside the
		 // fragment that header is hidden.
		 topReLay.setVisibility(View.GONE);//隐藏首页以前的标题
		 moreDropDownView = (MoreDropDownView)mRoot.findViewById(R.id.moreDropDownView);//隐藏menu弹窗icon
		 infoImg = (ImageView)mRoot.findViewById(R.id.invite_partner_user);
		 firstPartner = (TextView) mRoot.findViewById(R.id.my_partner_one_level);
	     secondPartner = (TextView) mRoot.findViewById(R.id.my_partner_two_level);
	     info = (TextView) mRoot.findViewById(R.id.invite_partners_info);
	     titleTxtView = (TextView)mRoot.findViewById(R.id.titleTxtView);//标题
	     ruleText_ = (TextView)mRoot.findViewById(R.id.partner_activity_rule_custom);
	     ruleText = (TextView) mRoot.findViewById(R.id.partner_activity_rule);
	     ruleLine = (ImageView) mRoot.findViewById(R.id.partner_rule_devide_line);
	     ruleLayout = (RelativeLayout) mRoot.findViewById(R.id.invite_partner_rule);
	     shareGridview = (ExpandableHeightGridView) mRoot.findViewById(R.id.inviteGridview);//分享界面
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
		ruleText_.setOnClickListener(this);
		ruleText.setOnClickListener(this);
	}
	private void initGirdView(){
		shareGridview.setExpanded(true);
		// The adapter's items are built by ShareUtil.platformListAndCode from platforms, and
		// onItemClick casts those items back to Platform.
		shareGridview.setAdapter(new CollectionStepTwoGridAdapter(getActivity(), ShareUtil.platformListAndCode(platforms,false)));
		shareGridview.setOnItemClickListener(this);
	}
	
	@Override
	public void refreshUI(int taskId,MSG msg) {
		super.refreshUI(taskId, msg);
		switch(taskId){
		case REQ_ID_POP_NUMBER:
			// The counts are written only when the request succeeded and carried an object; on
			// failure the previous text stays.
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
	
	private void changeUI(){
		// With no activity response the generic share text and icon show and only the custom rules
		// link is visible. With one, the invite text and icon show and the rule layout is made
		// visible. The count request is sent in both cases.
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
		// The call returns before the data arrives; the counts are filled later by refreshUI under
		// REQ_ID_POP_NUMBER.
		PopularizeRestUsage.getMasterNumber(REQ_ID_POP_NUMBER, getIdentification(), getActivity());
	}
	
	private void gotoWeb(String activeHttpUrl){
		Intent it = new Intent(getActivity(),BaseWebViewActivity.class);
		// Only the null test uses the argument: null loads the fixed directions page, while any
		// non-null URL opens the rules dialog instead of that URL.
		if(activeHttpUrl == null){
			it.putExtra("title", getResources().getString(R.string.activity_instruction));
			it.putExtra("url", VkerApplication.getInstance().getConfig().getHbase_url() + "/vd/activity/directions?direct_id=1");
			startActivity(it);
		}else{
			showRuleDialog();
		}
	}
	
	private void showRuleDialog(){
		RulesDialog dialog = new RulesDialog(getActivity(), new  RulesDialog.CallBack() {
			@Override
			public void next(Dialog dialog) {
				dialog.dismiss();
			}
		});
		// The server rule text is set only when present and non-empty; otherwise setContent is
		// skipped before the dialog is shown.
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
			// Reports the holder's URL to the server before sharing; the reply arrives in
			// refreshUI as task 2001.
			NoviceTaskRestUsage.postShoutuShareUrl(getActivity(),REQ_SHOU_TU_SHARE_TASK_ID, getIdentification(), OtherHolder.getHolder().getUrl());
			Platform platform = (Platform)shareGridview.getAdapter().getItem(position);
			ArrayList<Platform> list = new ArrayList<Platform>();
			list.add(platform);
			OtherHolder.getHolder().resetPicture();
			OtherHolder holder = OtherHolder.getHolder();
			// The chosen platform is wrapped in a one-item list, so directShare targets only that
			// platform, using the share data on the holder.
			ShareUtil.directShare(getActivity(),list,holder,null);
		}else{
			// The same hasActive choice as the activity screens: the QR type picker with the H5
			// URL, or the shop QR code screen.
			if(OtherHolder.getHolder().hasActive()){
				ShareQRCodeTypesActivity.startActivity(getActivity(),"邀请二维码",OtherHolder.getHolder().getH5Url());
			}else{
				ShopManagerQRCodeActivity.startActivity(getActivity(),true);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.partner_activity_rule:
			  // This link is hidden by changeUI when no activity response is held, and its URL is
			  // read from that response.
			  gotoWeb(OtherHolder.getHolder().getActivityResp().getActiveHttpUrl());
			break;
		case R.id.partner_activity_rule_custom:
			  // null makes gotoWeb open the fixed directions page rather than the dialog.
			  gotoWeb(null);
			  break;
		}
	}
}
