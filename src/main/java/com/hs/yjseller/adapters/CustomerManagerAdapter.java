/*
 * Binds shop customers into rows: getView fills the avatar, nickname, phone, order count and total
 * income, building the coloured text as small HTML fragments parsed by Html.fromHtml. Avatars load
 * through an overridden getDisplayImageOptions that caches one options object. The adapter also
 * handles clicks, forwarding copy, call and message actions to a ShopUserItemClickListener. The
 * row position comes from an Integer the caller keeps in each clicked view's tag.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.ShopUserObject;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomerManagerAdapter extends CustomBaseAdapter<ShopUserObject>
		implements View.OnClickListener {

	/**
	 * The same Activity as the base context, kept with its Activity type so string resources can
	 * be read through it.
	 */
	private Activity activity = null;
	/**
	 * Each callback receives the row position taken from the clicked view's tag.
	 */
	public interface ShopUserItemClickListener {
		public void copyWeChat_id(int position);

		public void callMobile(int position);

		public void sendMsg(int position);
	}

	public ShopUserItemClickListener itemClickListener = null;

	public CustomerManagerAdapter(Activity context) {
		super(context);
		this.activity = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.customer_manager_listlayout,
					null);
			viewHolder.img = (CircleImageView) convertView
					.findViewById(R.id.customer_manager_listitem_img);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.customer_manager_listitem_name);
			viewHolder.phone = (TextView) convertView
					.findViewById(R.id.customer_manager_listitem_phone);
			viewHolder.ordered = (TextView) convertView
					.findViewById(R.id.customer_manager_listitem_ordered);
			viewHolder.sumincome = (TextView) convertView
					.findViewById(R.id.customer_manager_listitem_sumincome);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShopUserObject object = dataList.get(position);
		String idHtmlString;
		// The nickname is HTML-escaped before it is wrapped in the font tag, so characters such as
		// < or & appear as text instead of being parsed; an empty name shows a fixed placeholder.
		if (!Util.isEmpty(object.getNick_name())) {
			idHtmlString = "<font color='#3A3A3A'>" + TextUtils.htmlEncode(object.getNick_name())
					+ "</font>";
			viewHolder.name.setText(Html.fromHtml(idHtmlString));
		} else {
			idHtmlString = "<font color='#3A3A3A'>暂无</font>";
			viewHolder.name.setText(Html.fromHtml(idHtmlString));
		}
		// The phone is shown when present and cleared otherwise, so a recycled row does not keep
		// the previous customer's number.
		if (!Util.isEmpty(object.getMobile())) {
			idHtmlString = "<font color='#3A3A3A'>" + object.getMobile()
					+ "</font>";
			viewHolder.phone.setText(Html.fromHtml(idHtmlString));
		} else {
			viewHolder.phone.setText("");
		}
		// Example: with 5 orders, this shows the localized label in grey followed by 5 in
		// orange-red.
		String orderedHtmlString = "<font color='#7a7a7a'>"
				+ activity.getString(R.string.chengjiaodingdan)
				+ "</font>  <font color='#F95538'>"
				+ object.getOrder_total_quantity() + "</font> ";
		viewHolder.ordered.setText(Html.fromHtml(orderedHtmlString));
		// The total amount is shown as given by the object, prefixed with the money_char_ch
		// currency sign and not formatted further.
		String sumincomeHtmlString = "<font color='#7a7a7a'>"
				+ activity.getResources().getString(R.string.shouruzongji_)
				+ "</font>  <font color='#F95538'>"
				+ activity.getResources().getString(R.string.money_char_ch)
				+ object.getOrder_total_amount() + "</font>";
		viewHolder.sumincome.setText(Html.fromHtml(sumincomeHtmlString));

		ImageLoaderUtil.displayImage(context, object.getHead_img(),
				viewHolder.img,
				getDisplayImageOptions(viewHolder.img.getLayoutParams().width,
						viewHolder.img.getLayoutParams().height));

		return convertView;
	}

	private DisplayImageOptions displayImageOptions;

	/**
	 * Built once and reused: the first call's width and height fix the BitmapPreProcessor, and
	 * later calls with other sizes get the same object; it is rebuilt only when it or its
	 * preprocessor is null. Images fade in over 200 ms when loaded from the network or disk but
	 * not from memory, are cached in memory and on disk, and show default_avatar while loading or
	 * when the URI is empty.
	 */
	@Override
	protected DisplayImageOptions getDisplayImageOptions(int targetWidth,
			int targetHeight) {
		if (displayImageOptions == null
				|| displayImageOptions.getPreProcessor() == null) {
			displayImageOptions = new DisplayImageOptions.Builder()
					.displayer(new FadeInBitmapDisplayer(200, true, true, false))
					.cacheInMemory(true).cacheOnDisk(true)
					.showImageOnLoading(R.drawable.default_avatar)
					.showImageForEmptyUri(R.drawable.default_avatar)
					.preProcessor(
							new BitmapPreProcessor(targetWidth, targetHeight))
					.build();
		}
		return displayImageOptions;
	}

	/**
	 * Each clicked view's tag must hold an Integer, because a null tag throws when it is unboxed.
	 * Clicks that arrive while no listener is set are dropped.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_manager_listitem_copywxid: {
			if (itemClickListener != null) {
				itemClickListener.copyWeChat_id((Integer) v.getTag());
			}
			break;
		}
		case R.id.customer_manager_listitem_callphone: {
			if (itemClickListener != null) {
				itemClickListener.callMobile((Integer) v.getTag());
			}
			break;
		}
		case R.id.customer_manager_listitem_sendmessage: {
			if (itemClickListener != null) {
				itemClickListener.sendMsg((Integer) v.getTag());
			}
			break;
		}
		}
	}

	public ShopUserItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(
			ShopUserItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Child views are looked up once at inflation and read again on every rebind through the
	 * view's tag.
	 */
	class ViewHolder {
		private CircleImageView img;
		private TextView name;
		private TextView phone;
		private TextView ordered;
		private TextView sumincome;
	}
}
