/*
 * Adapter for the invite list. Each non-null FxFdPictureInfo renders as a row with a title, an
 * optional icon, a subtitle and an optional invite button. A null entry renders as a tip block
 * instead. Recycled views carry their ViewHolder as the default tag and their InviteClick under
 * the button's id, so both are reused with the view and only their contents are rebound. Each
 * entry's extInfo list supplies the button colours and the SMS text and number by fixed positions.
 * A tap logs a statistic event and, when both SMS values exist, opens the SMS composer.
 */
package com.hs.yjseller.module.financial.fixedfund.profile.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.RetangleDrawable;
import com.wellatra.library.net.bean.model.PictureInfo.FxFdPictureInfo;

import java.util.List;

/**
 * 邀请 适配器
 */
@SuppressWarnings("deprecation")
public class FxFdInviteAdapter extends CustomBaseAdapter<FxFdPictureInfo> {

	public FxFdInviteAdapter(Activity context) {
		super(context);
	}

	public FxFdInviteAdapter(Fragment context) {
		super(context);
	}

	/**
	 * Position just after the last null entry that was bound; the row there hides its separator so
	 * the section under the tip starts without a line. It is set only as getView meets null rows,
	 * e.g. a null at 3 sets 4, and row 4 then hides viewLine.
	 */
	private int invalidFlag;//分界线

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		InviteClick inviteClick = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fxfd_invite_list, null);
			viewHolder = new ViewHolder();
			inviteClick = new InviteClick();

			viewHolder.dateTxtView = (TextView) convertView.findViewById(R.id.dateTxtView);
			viewHolder.nameTxtView = (TextView) convertView.findViewById(R.id.nameTxtView);
			viewHolder.stateImgView = (ImageView) convertView.findViewById(R.id.stateImgView);
			viewHolder.inviteBtn = (TextView) convertView.findViewById(R.id.inviteBtn);
			viewHolder.viewLine = convertView.findViewById(R.id.viewLine);
			viewHolder.inviteItemReLay = (RelativeLayout) convertView.findViewById(R.id.inviteItemReLay);
			viewHolder.invalidTipReLay = (RelativeLayout) convertView.findViewById(R.id.invalidTipReLay);

			viewHolder.inviteBtn.setOnClickListener(inviteClick);
			//用于缓存数据
			convertView.setTag(viewHolder);
			// The keyed tag must be a resource id, which the button's id is; it keeps the listener
			// with the recycled view so the else branch can fetch and reuse it.
			convertView.setTag(viewHolder.inviteBtn.getId(), inviteClick);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			inviteClick = (InviteClick) convertView.getTag(viewHolder.inviteBtn.getId());
		}

		FxFdPictureInfo fxFdPictureInfo = dataList.get(position);
		// A null entry hides the normal row layout and shows the tip block in its place.
		if (fxFdPictureInfo == null) {
			viewHolder.inviteItemReLay.setVisibility(View.GONE);
			viewHolder.invalidTipReLay.setVisibility(View.VISIBLE);
			invalidFlag = position + 1;

		} else {

			viewHolder.invalidTipReLay.setVisibility(View.GONE);
			viewHolder.inviteItemReLay.setVisibility(View.VISIBLE);

			//分界线
			if (position == 0 || position == invalidFlag) {
				viewHolder.viewLine.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.viewLine.setVisibility(View.VISIBLE);
			}

			viewHolder.nameTxtView.setText(Html.fromHtml(Util.isEmptyString(fxFdPictureInfo.getTitle())));
			// Without an icon URL the image is made INVISIBLE, not GONE, so the row layout keeps
			// its space.
			if (!Util.isEmpty(fxFdPictureInfo.getTitleIconUrl())) {
				ImageLoaderUtil.displayImage(context, fxFdPictureInfo.getTitleIconUrl(), viewHolder.stateImgView, getDisplayImageOptions());
				viewHolder.stateImgView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.stateImgView.setVisibility(View.INVISIBLE);
			}

			viewHolder.dateTxtView.setText(Html.fromHtml(Util.isEmptyString(fxFdPictureInfo.getSubdescript())));
			// An empty descript hides the invite button entirely; otherwise its text is that
			// descript.
			if (Util.isEmpty(fxFdPictureInfo.getDescript())) {
				viewHolder.inviteBtn.setVisibility(View.GONE);
			} else {
				viewHolder.inviteBtn.setVisibility(View.VISIBLE);
				viewHolder.inviteBtn.setText(Html.fromHtml(Util.isEmptyString(fxFdPictureInfo.getDescript())));
			}

			// The entries are read at the position constants below: background, border colour, SMS
			// body and phone number. When extInfo is null, the button background and the
			// listener's values are left as they were.
			List<String> extInfo = fxFdPictureInfo.getExtInfo();
			if (extInfo != null) {
				setBackgroundCompat(viewHolder.inviteBtn, new RetangleDrawable(extInfo.get(BORDERCOLOR_POSITION), extInfo.get(BACKGROUND_POSITION), 1f, DensityUtil.dp2px(context, 3.5f)));
				inviteClick.setPhone(extInfo.get(PHONE_POSITION));
				inviteClick.setSms(extInfo.get(SMS_POSITION));
			}

		}

		return convertView;
	}

	/**
	 * Indexes into FxFdPictureInfo.getExtInfo(), as used in getView.
	 */
	private static final int BACKGROUND_POSITION = 0;
	private static final int BORDERCOLOR_POSITION = 1;
	private static final int SMS_POSITION = 2;
	private static final int PHONE_POSITION = 3;

	@SuppressLint("NewApi")
	public void setBackgroundCompat(View view, Drawable drawable) {
		if (view != null) {
			// View.setBackground exists from API 16; older devices fall back to the deprecated
			// setBackgroundDrawable, which is why the class and this method suppress those
			// warnings.
			if (Build.VERSION.SDK_INT >= 16) {
				view.setBackground(drawable);
			} else {
				view.setBackgroundDrawable(drawable);
			}
		}
	}

	/**
	 * One instance per inflated row view; getView overwrites its phone and SMS each time the row
	 * is rebound with extInfo.
	 */
	class InviteClick implements View.OnClickListener {

		private String phone;
		private String sms;

		public void setSms(String sms) {
			this.sms = sms;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		@Override
		public void onClick(View v) {
			// The tap is logged even when no SMS can be composed.
			statistic();

			// Both the message body and the number must be non-empty before the composer is
			// opened.
			if (!Util.isEmpty(sms) && !Util.isEmpty(phone)) {
				sendSMS(sms, phone);
			}
		}

		//按钮点击埋点
		private void statistic() {
			IStatistics istatistics = IStatistics.getInstance(context);
			istatistics.pageStatistic(VkerApplication.getInstance().getPageName(), "invite", "tap");
		}

		/**
		 * 发送短息
		 *
		 * @param body
		 * @param sendTo
		 */
		private void sendSMS(String body, String sendTo) {

			// The smsto: scheme with ACTION_SENDTO addresses the recipient, and the sms_body extra
			// pre-fills the message in the SMS app.
			Uri smsToUri = Uri.parse("smsto:" + sendTo);

			// 创建Intent对象，动作为ACTION_SENDTO，动作ACTION_SENDTO比ACTION_VIEW更加准确
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			// 准备发送短息内容
			intent.putExtra("sms_body", body);
			context.startActivity(intent);
		}
	}

	class ViewHolder {
		TextView dateTxtView;
		TextView nameTxtView;
		ImageView stateImgView;
		TextView inviteBtn;
		View viewLine;
		RelativeLayout inviteItemReLay, invalidTipReLay;
	}
}
