/*
 * Binds a list of Shop records into rows from which the current user can pick a master. getView
 * reuses or inflates a row, then runs a fixed chain of setters. These fill the avatar, the name
 * and id with the search keyword highlighted, the auth badge, the description, the sales line and
 * the add button. The button's label and enabled state come from comparing the row's shop id with
 * the master shop id of the application's current shop. Its click handler checks that same global
 * shop before opening the request screen. setKeyword only stores the term, so it must be set
 * before rows are bound for the highlight to show.
 */
package com.hs.yjseller.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.homepage.RequestMasterActivity;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Locale;

public class MasterAdapter extends BaseAdapter<Shop> {

	/**
	 * Search term matched case-insensitively against nickname and shop key in keywordProc; null or
	 * empty means no highlighting.
	 */
	private String mKeyword = null;

	public MasterAdapter(Context context) {
		super(context);
	}

	public void setKeyword(String keyword) {
		mKeyword = keyword;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Holder pattern: a fresh row looks up its child views once and keeps them as its tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_master_list_item, null);
			holder = new ViewHolder();
			holder.iv_user_icon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
			holder.tv_user_nickname = (TextView) convertView.findViewById(R.id.tv_user_nickname);
			holder.tv_user_id = (TextView) convertView.findViewById(R.id.tv_user_id);
			holder.tv_auth = (TextView) convertView.findViewById(R.id.tv_auth);
			holder.tv_month_sales_and_partner = (TextView) convertView.findViewById(R.id.tv_month_sales_and_partner);
			holder.tv_add_master = (TextView) convertView.findViewById(R.id.tv_add_master);
			holder.tv_item_desc = (TextView) convertView.findViewById(R.id.tv_item_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each setter below sets the fields it touches in both of its branches, because a recycled
		// row still carries the previous shop's text, image and visibility.
		Shop shop = (Shop) getItem(position);
		setAvatar(holder, shop, position);
		setUserNameAndId(holder, shop);
		setDesc(holder, shop);
		setSalesAndPartner(holder, shop);
		setBtnClick(holder, position);
		setMaster(holder, shop);
		return convertView;
	}

	private void setMaster(ViewHolder holder, Shop shop) {
		// The button reads as already added and is disabled when this row is the current user's
		// master; an empty row shop id always takes the enabled branch. The application must hold
		// a non-null current shop here.
		if (!TextUtils.isEmpty(shop.getShop_id()) && shop.getShop_id().equals(VkerApplication.getInstance().getShop().getMaster_shop_id())) {
			holder.tv_add_master.setText(context.getString(R.string.adapter_master_added_master));
			holder.tv_add_master.setEnabled(false);
		} else {
			holder.tv_add_master.setText(context.getString(R.string.adapter_master_add_master));
			holder.tv_add_master.setEnabled(true);
		}
	}

	private void setAvatar(ViewHolder holder, Shop shop, int position) {
		// The tag pairs the position with the avatar URL so the load callback can tell whether the
		// view still belongs to this row.
		Object[] obj = new Object[] { position, shop.getAvatar() };
		holder.iv_user_icon.setTag(obj);
		if (!Util.isEmpty(shop.getAvatar())) {
			ImageLoader.getInstance().displayImage(shop.getAvatar(), holder.iv_user_icon, getBaseDisplayImageOptions().build(),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							Object[] tag = (Object[]) view.getTag();
							// A recycled view may be re-tagged with another shop's URL while this
							// load runs; the bitmap is applied only if the URL still matches, so a
							// late result does not land on the wrong row.
							if (tag != null && tag[1].equals(imageUri)) {
								((ImageView) view).setImageBitmap(loadedImage);
							}
						}
					});
		} else {
			// With no avatar URL the default picture is set, which also replaces any image left on
			// a recycled view.
			holder.iv_user_icon.setImageResource(R.drawable.default_avatar);
		}
	}

	/**
	 * Wraps src in normalColor and, if the keyword occurs case-insensitively, splits around the
	 * first match and colors it #fd6847. Example: src "HelloWorld", keyword "wor": index 5, s1
	 * "Hello", s2 "ld". The middle shows "wor" as stored in mKeyword, not "Wor" from src, and only
	 * the first occurrence is marked.
	 */
	private Spanned keywordProc(String src, String normalColor) {
		Spanned str = Html.fromHtml("<font color='" + normalColor + "'>" + src + "</font>");
		if (!Util.isEmpty(mKeyword)) {
			int index = src.toLowerCase().indexOf(mKeyword.toLowerCase());
			if (index >= 0) {
				String s1 = src.substring(0, index);
				String s2 = src.substring(index + mKeyword.length(), src.length());
				str = Html.fromHtml("<font color='" + normalColor + "'>" + s1 + "</font><font color='#fd6847'>" + mKeyword
						+ "</font><font color='" + normalColor + "'>" + s2 + "</font>");
			}
		}
		return str;
	}

	private void setUserNameAndId(ViewHolder holder, Shop shop) {
		holder.tv_user_nickname.setText(keywordProc(shop.getNickname(), "#000000"));
		if (!Util.isEmpty(shop.getShop_key())) {
			holder.tv_user_id.setVisibility(View.VISIBLE);
			holder.tv_user_id.setText(keywordProc(shop.getShop_key(), "#929292"));
		} else {
			holder.tv_user_id.setVisibility(View.GONE);
		}
		// The auth badge shows only when shop_auth is exactly "1"; any other value hides it.
		if (!Util.isEmpty(shop.getShop_auth()) && shop.getShop_auth().equals("1")) {
			holder.tv_auth.setText(shop.getAuth_desc());
			holder.tv_auth.setVisibility(View.VISIBLE);
		} else {
			holder.tv_auth.setVisibility(View.GONE);
		}
	}

	private void setDesc(ViewHolder holder, Shop shop) {
		if (!Util.isEmpty(shop.getPersonal_desc())) {
			holder.tv_item_desc.setVisibility(View.VISIBLE);
			holder.tv_item_desc.setText(shop.getPersonal_desc());
		} else {
			holder.tv_item_desc.setVisibility(View.GONE);
		}
	}

	private void setSalesAndPartner(ViewHolder holder, Shop shop) {
		// The format string receives the sale count first and then the partner count.
		holder.tv_month_sales_and_partner.setText(String.format(Locale.getDefault(), context.getResources().getString(R.string.adapter_master_sales_and_partner), shop.getSale_num(),
				shop.getPartner_num()));
	}

	private void setBtnClick(ViewHolder holder, int position) {
		// The position is kept on the button and read back at click time, so a tap resolves the
		// row the button is currently bound to.
		holder.tv_add_master.setTag(position);
		holder.tv_add_master.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				Shop shop = (Shop) getItem(pos);
				// Three cases in priority order: the user's own shop shows a refusal, and an
				// existing master (id non-empty and not "0") shows an info dialog. Otherwise the
				// request screen opens for this shop.
				if (VkerApplication.getInstance().getShop().getShop_id().equals(shop.getShop_id())) {
					showAlert();
				} else if (!Util.isEmpty(VkerApplication.getInstance().getShop().getMaster_shop_id()) && !VkerApplication.getInstance().getShop().getMaster_shop_id().equals("0")) {
					showNoRequestMasterDialog();
				} else {
					RequestMasterActivity.startActivity(context, shop.getShop_id());
				}
			}
		});
	}

	private void showNoRequestMasterDialog() {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.tishi).setMessage("你已经有师傅了哦~").setPositiveButton("知道了", null).create();
		dialog.show();
	}

	private void showAlert() {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.tishi).setMessage("不能拜自己为师").setPositiveButton("知道了", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create();
		dialog.show();
	}

	public class ViewHolder {
		public ImageView iv_user_icon = null;
		public TextView tv_user_nickname = null;
		public TextView tv_user_id = null;
		public TextView tv_auth = null;
		public TextView tv_month_sales_and_partner = null;
		public TextView tv_add_master = null;
		public TextView tv_item_desc = null;// 描述

	}

}
