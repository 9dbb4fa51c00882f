/*
 * Binds ShopExpand search results to list rows and recycles row views through a ViewHolder kept in
 * each row's tag. getView fills every row by calling setAvatar, setUserNameAndId and setBtnClick
 * in turn. The keyword from setKeyword is shared state that keywordProc reads to highlight the
 * first case-insensitive match in the name and auth text. The action button either shows an
 * existing relation as a plain label or passes taps to the listener from setItemCLick, unless the
 * row is the current user's own shop, which raises an alert instead.
 */
package com.hs.yjseller.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.ShopExpand;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FriendSearchAdapter extends BaseAdapter<ShopExpand> {
	/**
	 * Null or empty turns highlighting off; it is read on each bind, so only rows bound after
	 * setKeyword show the new keyword.
	 */
	private String mKeyword = null;

	public FriendSearchAdapter(Context context) {
		super(context);
	}

	public void setKeyword(String keyword) {
		mKeyword = keyword;
	}

	public class ViewHolder {
		public ImageView iv_user_icon = null;
		public TextView nameTxtView = null;
		public TextView nickNameTextView = null;
		public TextView inviteBtn = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A fresh view is inflated only when there is nothing to recycle, so findViewById runs
		// once per row view and later binds reuse the cached holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_contact_item2, null);

			holder = new ViewHolder();
			holder.iv_user_icon = (ImageView) convertView.findViewById(R.id.avatarImageView);
			holder.nameTxtView = (TextView) convertView.findViewById(R.id.nameTxtView);
			holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nickNameTextView);
			holder.inviteBtn = (TextView) convertView.findViewById(R.id.inviteBtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShopExpand shop = (ShopExpand) getItem(position);
		setAvatar(holder, shop, position);
		setUserNameAndId(holder, shop);
		setBtnClick(holder, position);

		return convertView;
	}

	private void setAvatar(ViewHolder holder, Shop shop, int position) {
		// The tag pairs the position with the avatar URL so the load callback can tell whether
		// this view still belongs to the same shop.
		Object[] obj = { position, shop.getAvatar() };
		holder.iv_user_icon.setTag(obj);

		if (!Util.isEmpty(shop.getAvatar())) {
			ImageLoader.getInstance().displayImage(shop.getAvatar(), holder.iv_user_icon,
					getBaseDisplayImageOptions().build(), new ImageLoadingListener() {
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
							// If the view was recycled and rebound to another URL while loading,
							// the URLs differ and the stale bitmap is dropped.
							if (tag != null && tag[1].equals(imageUri)) {
								((ImageView) view).setImageBitmap(loadedImage);
							}
						}
					});
		} else {
			holder.iv_user_icon.setImageResource(R.drawable.default_avatar);
		}
	}
	
	/**
	 * Wraps src in a font tag of normalColor; on a match it splits the text into before, match and
	 * after, coloring the match #fd6847. Example: src "HelloKitty", keyword "kit" gives index 5,
	 * s1 "Hello", s2 "ty", and the middle shows "kit" in the keyword's own casing, not the
	 * source's "Kit".
	 */
	private Spanned keywordProc(String src, String normalColor) {
		Spanned str = Html.fromHtml("<font color='" + normalColor + "'>" + src + "</font>");
		if (!Util.isEmpty(mKeyword)) {
			// Only the first occurrence is highlighted.
			int index = src.toLowerCase().indexOf(mKeyword.toLowerCase());
			if (index >= 0) {
				String s1 = src.substring(0, index);
				String s2 = src.substring(index + mKeyword.length(), src.length());
				str = Html.fromHtml("<font color='" + normalColor + "'>" + s1 + "</font><font color='#fd6847'>" + mKeyword + "</font><font color='" + normalColor + "'>" + s2 +"</font>");
			}
		}
		return str;
	}

	private void setUserNameAndId(ViewHolder holder, Shop shop) {
		holder.nameTxtView.setText(keywordProc(shop.getNickname(), "#000000"));
		if(!Util.isEmpty(shop.getShop_auth())){
			holder.nickNameTextView.setVisibility(View.VISIBLE);
			// API 21 and up use the overload that takes a theme, passed as null; older versions
			// use the single-argument call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				holder.nickNameTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_v_mark, null),null, null,null);
			} else {
				holder.nickNameTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_v_mark),null, null, null);
			}
			holder.nickNameTextView.setCompoundDrawablePadding(6);
			holder.nickNameTextView.setText(keywordProc(shop.getShop_auth(), "#929292"));
		}else{
			holder.nickNameTextView.setVisibility(View.GONE);
			holder.nickNameTextView.setCompoundDrawables(null,null, null,null);
			holder.nickNameTextView.setCompoundDrawablePadding(0);
		}
		
	}

	private void setBtnClick(ViewHolder holder, int position) {
		// Held in a final local so the click listener below captures this row's shop.
		final ShopExpand shop = (ShopExpand) getItem(position);

		// A non-null relation is shown as grey text on a transparent background, and its listener
		// is removed so taps do nothing.
		if (shop.getRelation() != null) { // 已经是好友关系
			holder.inviteBtn.setText(shop.getRelation());
			holder.inviteBtn.setOnClickListener(null);
			holder.inviteBtn.setBackgroundColor(Color.TRANSPARENT);
			holder.inviteBtn.setTextColor(context.getResources().getColor(R.color.grey2));
		} else {
			holder.inviteBtn.setText("添加");
			holder.inviteBtn.setBackgroundResource(R.drawable.border_red_round_red);
			holder.inviteBtn.setTextColor(Color.WHITE);
			holder.inviteBtn.setPadding(16, 8, 16, 8);
			holder.inviteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping your own shop shows an alert; otherwise the tap goes to the
					// listener, and with no listener set it is ignored.
					if (VkerApplication.getInstance().getShop().getShop_id().equals(shop.getShop_id())) {
						showAlert();
					} else {
						if (itemCLick != null) {
							itemCLick.onClick(shop);
						}
					}
				}
			});
		}
	}

	private void showAlert() {
		// The positive button only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(R.string.tishi).setMessage("不能邀请自己为好友").setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create().show();
	}

	private ItemClick itemCLick;

	public void setItemCLick(ItemClick itemCLick) {
		this.itemCLick = itemCLick;
	}

	public interface ItemClick {
		public void onClick(ShopExpand shopExpand);
	}
	/**
	 * Returns the base class's list reference itself, so changes made through it affect the
	 * adapter's data.
	 */
	public List<ShopExpand> getListData(){
		return list;
	}
}
