/*
 * Shows the fixed-fund personal center, which summarizes the current user's verification status,
 * bound bank card, coupon count and invite entry. onCreate binds the views, sets up the title bar
 * and requests the personal summary for the current user's wid. The reply comes back through
 * refreshUI under request id 1002, and setData fills the labels from it. setData also records
 * whether a card is bound and keeps the invite info, and onClick reads both to decide what a tap
 * does. Tapping the card row while no card is bound goes through a login check, whose callback
 * requests the summary again so the screen shows the new card.
 */
package com.hs.yjseller.module.financial.fixedfund.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.icenter.cardpack.CouponsManagerActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.module.financial.fixedfund.FxFdCheckLogin;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.GetPersonalSummary;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.PersonSummaryVo;

/**
 * 功能：个人中心
 */
public class FxFdProfileActivity extends FxFdBaseActivity {

	//认证实名
	private RelativeLayout mAuthLayout;
	private TextView mAuthLabel;
	private TextView mAuthIcon;
	//绑定银行卡
	private RelativeLayout mBindingLayout;
	private TextView mTvBindingLable;
	//我的定期基金
	private RelativeLayout mMyFundLayout;
	//交易记录
	private RelativeLayout mTrascRecLayout;
	//我的优惠券
	private RelativeLayout mVouchersLayout;
	private TextView  mTvVouchersCout;
	private ImageView mArrowVouchers;
	//邀请有奖
	private RelativeLayout mInviteLayout;
	private TextView mTvInviteFriend;
	private ImageView icon_invite_redCard;
	//公共标题
	private TextView common_toplayout_title;
	private TextView common_toplayout_left;

	/**
	 * refreshUI matches this request id to the summary reply; for any other task id it only
	 * dismisses the progress dialog.
	 */
	private final int REQ_ID_GET_PERSONAL_INFO=1002;

	/**
	 * Set by setData from whether the summary has a bank number. It stays false until a successful
	 * summary arrives, so an early tap on the card row starts the binding flow.
	 */
	private boolean isBindCard=false;
	/**
	 * Invite entry from the latest summary. While it is null, a tap on the invite row only records
	 * the statistic.
	 */
	private PictureInfo inviteInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fxfd_profile);
		// The views must be bound first, because the title bar setup and the summary reply both
		// write to the fields that initView assigns.
		initView();
		initTitleBar();
		getPersonalSummary();
	}

	private void initTitleBar() {
		common_toplayout_title.setText("我的定期理财");
		// setCompoundDrawables draws with the bounds already set on the drawable, so the shared
		// back-arrow drawable must come with bounds.
		common_toplayout_left.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
		common_toplayout_left.setCompoundDrawablePadding(5);
		common_toplayout_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mAuthLayout= (RelativeLayout) findViewById(R.id.center_setting_name_auth);
		mBindingLayout= (RelativeLayout) findViewById(R.id.layout_binding_card);
		mMyFundLayout= (RelativeLayout) findViewById(R.id.layout_my_fund);
		mTrascRecLayout= (RelativeLayout) findViewById(R.id.layout_transaction_record);
		mVouchersLayout= (RelativeLayout) findViewById(R.id.layout_my_vouchers);
		mInviteLayout= (RelativeLayout) findViewById(R.id.layout_invite_friend);

		mAuthLabel= (TextView) findViewById(R.id.auth_label);
		mAuthIcon= (TextView) findViewById(R.id.auth_icon);

		mTvBindingLable= (TextView) findViewById(R.id.tv_binding_label);

		mTvVouchersCout= (TextView) findViewById(R.id.tv_vouchers_count);

		mTvInviteFriend= (TextView) findViewById(R.id.tv_invite_friend);

		mArrowVouchers= (ImageView) findViewById(R.id.arrow_vouchers);

		icon_invite_redCard= (ImageView) findViewById(R.id.icon_invite_redCard);

		common_toplayout_title= (TextView) findViewById(R.id.common_toplayout_title);
		common_toplayout_left= (TextView) findViewById(R.id.common_toplayout_left);

		// Only these five rows send taps to onClick; the verification row gets no listener.
		mBindingLayout.setOnClickListener(this);
		mMyFundLayout.setOnClickListener(this);
		mVouchersLayout.setOnClickListener(this);
		mTrascRecLayout.setOnClickListener(this);
		mInviteLayout.setOnClickListener(this);
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId){
			case REQ_ID_GET_PERSONAL_INFO:
				// On failure no label changes, so the previous values stay on screen; the dialog
				// is still dismissed below.
				if(msg.getIsSuccess()){
					PersonSummaryVo personSummaryVo = (PersonSummaryVo) msg.getObj();
					setData(personSummaryVo);
				}
				break;
		}
		// Runs for every task id and outcome, which pairs it with the showProgressDialog call in
		// getPersonalSummary.
		dismissProgressDialog();
	}

	private void setData(PersonSummaryVo personSummaryVo) {
		// A null summary leaves every label as it was.
		if(personSummaryVo!=null){
			if(personSummaryVo.getAuthorStatus()){
				//已认证
				mAuthLabel.setText("已认证");
				mAuthIcon.setCompoundDrawables(getDrawableByResId(R.drawable.icon_id_authed), null, null, null);
			}else {
				//未认证
				mAuthLabel.setText("未认证");
				mAuthIcon.setCompoundDrawables(getDrawableByResId(R.drawable.icon_id_unauth), null, null, null);

			}
			// An empty bank number counts as unbound. Otherwise the label reads name plus number
			// in full-width brackets, e.g. bank "X" with number "1234" shows "X（1234）".
			if(Util.isEmpty(personSummaryVo.getBankNum())){
				//未绑定
				isBindCard=false;
				mTvBindingLable.setText("未绑定");
				mTvBindingLable.setCompoundDrawables(null,null,getDrawableByResId(R.drawable.wd_icon_1),null);
			}else {
				isBindCard=true;
				mTvBindingLable.setText(personSummaryVo.getBankName()+"（"+personSummaryVo.getBankNum()+"）");
				mTvBindingLable.setCompoundDrawables(null,null,null,null);
			}
			// The count gets a 张 suffix, so 3 shows as "3张".
			mTvVouchersCout.setText(personSummaryVo.getCouponCount()+"张");//个人中心我的优惠券
			if(personSummaryVo.getInviteInfo()!=null){
				inviteInfo = personSummaryVo.getInviteInfo();
				mTvInviteFriend.setText(personSummaryVo.getInviteInfo().getTitle());
				// The icon is loaded only when its URL is non-empty; otherwise the image view
				// keeps whatever it already shows.
				if (!Util.isEmpty(personSummaryVo.getInviteInfo().getTitleIconUrl())) {
					ImageLoaderUtil.displayImage(this, personSummaryVo.getInviteInfo().getTitleIconUrl(), icon_invite_redCard);
				}
			}
		}
	}

	/**
	 * Picks the getDrawable overload by API level: below 21 the one-argument form, from 21 the
	 * form with a null theme. It sets the bounds to the drawable's minimum size, because
	 * setCompoundDrawables does not size drawables itself.
	 */
	@SuppressLint("NewApi")
	private Drawable getDrawableByResId(int resId){
		Drawable nav_right = null;
		if (Build.VERSION.SDK_INT < 21) {
			nav_right = getResources().getDrawable(resId);
		}else{
			nav_right =  getResources().getDrawable(resId, null);
		}
		nav_right.setBounds(0, 0, nav_right.getMinimumWidth(), nav_right.getMinimumHeight());
		return nav_right;
	}

	public static void startActivity(Context context){
		Intent it = new Intent(context, FxFdProfileActivity.class);
		context.startActivity(it);
	}

	//获取用户基本信息
	private void getPersonalSummary(){
		showProgressDialog();
		GetPersonalSummary info = new GetPersonalSummary();
		info.setWid(GlobalHolder.getHolder().getUser().wid);
		// The reply arrives later through refreshUI under REQ_ID_GET_PERSONAL_INFO, and that is
		// where the dialog shown above is dismissed.
		FxFdRestUsage.getPersonalSummary(this, REQ_ID_GET_PERSONAL_INFO, getIdentification(), info);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layout_binding_card:
				// With a card bound, the tap only shows an info dialog. Without one, the login
				// check starts binding and then runs the Runnable, which fetches the summary
				// again.
				if(isBindCard){
					showTipDeialog();
				}else {
					FxFdCheckLogin.startActivity(this, new Runnable() {
						@Override
						public void run() {
							//重新获取用户信息
							getPersonalSummary();
						}
					}, "FxFdProfileBindCard",true);

				}
				break;
			case R.id.layout_my_fund:
				FxFdMineActivity.startActivity(this);
				break;
			case R.id.layout_transaction_record:
				FxFdTxRecordActivity.startActivity(this,"FxFdProfile");
				break;
			case R.id.layout_my_vouchers:
				startActivity(new Intent(this,CouponsManagerActivity.class).putExtra("getPn", "FxFdAllCoupons"));
				break;
			case R.id.layout_invite_friend:
				if (inviteInfo != null) {//分享
					WebViewNativeMethodController controller = new WebViewNativeMethodController(this,null);
					controller.segueAppSpecifiedPages(inviteInfo.getSegue());
				}
				// Recorded on every tap on the invite row, whether or not invite info was loaded.
				IStatistics.getInstance(FxFdProfileActivity.this).
						pageStatistic(VkerApplication.getInstance().getPageName(),
								"friend","tap");
				break;
			default:
				break;
		}
	}

	/**
	 * A dialog with no title and a single button, whose handler only closes it.
	 */
	private void showTipDeialog(){
		D.show(this, null, "如您想更换或关闭绑定银行卡，请致电\n示例理财客服：400-000-0000", "知道了", null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
}
