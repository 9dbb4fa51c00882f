/*
 * Binds a list of shipping addresses to recycled rows, each showing receiver, mobile, the joined
 * address, a masked id number and a default tag. With hasSelectedView set, a check icon marks the
 * row at selectedPosition and row colors are left alone. Otherwise the default address row gets an
 * orange background with white text, and other rows get white with black text. setData and
 * setSelectedPosition only store values, so the list redraws after notifyDataSetChanged.
 */
package com.wellatra.indiana.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.entities.AddressInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.TextUtils;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
	private Context context;
	private List<AddressInfo> data;
	private boolean hasSelectedView; // 是否具有选择按钮
	/**
	 * -1 matches no position, so no row shows the check icon until a position is set.
	 */
	private int selectedPosition = -1;

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public AddressListAdapter(Context context) {
		this.context = context;
	}

	public void setHasSelectedView(boolean hasSelectedView) {
		this.hasSelectedView = hasSelectedView;
	}

	
	public List<AddressInfo> getData() {
		return data;
	}

	public void setData(List<AddressInfo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so no rows are requested from getView.
		return (null != data) ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (null != data) ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate and look up child views only for a fresh row; recycled rows reuse the holder
		// stored in their tag.
		if (null == convertView) {
			convertView = View.inflate(context,
					R.layout.adapter_address_item_indiana, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		AddressInfo addressInfo = data.get(position);

		if (hasSelectedView) {
			viewHolder.iv_selected.setVisibility(View.VISIBLE);
			if (selectedPosition == position) {
				viewHolder.iv_selected.setImageResource(R.drawable.sz_icon_1);
			} else {
				// Clears the icon so a recycled row that was once selected does not keep it.
				viewHolder.iv_selected.setImageBitmap(null);
			}
		} else {
			// INVISIBLE, not GONE, keeps the icon's space so the row layout does not shift.
			viewHolder.iv_selected.setVisibility(View.INVISIBLE);
		}
		if (addressInfo.isDefault()) {
			if (!hasSelectedView) {
				viewHolder
						.getRelativeLayout()
						.setBackgroundColor(
								context.getResources().getColor(
										R.color.common_orange));
				viewHolder.getTv_name().setTextColor(
						context.getResources().getColor(R.color.white));
				viewHolder.getTv_phoneNum().setTextColor(
						context.getResources().getColor(R.color.white));
				viewHolder.getTv_address().setTextColor(
						context.getResources().getColor(R.color.white));

				viewHolder.getDefaultAddressTxt().setTextColor(
						context.getResources().getColor(R.color.white));
				viewHolder.getIdTxt().setTextColor(
						context.getResources().getColor(R.color.white));
			}
			viewHolder.getDefaultAddressTxt().setVisibility(View.VISIBLE);
		} else {
			// Colors are reset here too because a recycled row may have been styled as the default
			// address before.
			if (!hasSelectedView) {
				viewHolder.getRelativeLayout().setBackgroundColor(
						context.getResources().getColor(R.color.white));
				viewHolder.getTv_name().setTextColor(
						context.getResources().getColor(R.color.black));
				viewHolder.getTv_phoneNum().setTextColor(
						context.getResources().getColor(R.color.black));
				viewHolder.getTv_address().setTextColor(
						context.getResources().getColor(R.color.black));
				viewHolder.getIdTxt().setTextColor(
						context.getResources().getColor(R.color.black));
				viewHolder.getDefaultAddressTxt()
						.setTextColor(
								context.getResources().getColor(
										R.color.common_orange));
			}
			viewHolder.getDefaultAddressTxt().setVisibility(View.GONE);
		}

		String id_num = addressInfo.getId_num();
		// Rows without an id number hide the id line; otherwise it shows the masked number.
		if(TextUtils.isEmpty(id_num)) {
			viewHolder.getIdTxt().setVisibility(View.GONE);
		} else {
			viewHolder.getIdTxt().setVisibility(View.VISIBLE);
			viewHolder.getIdTxt().setText("身份证号: "+splitIdStr(addressInfo.getId_num()));
			addressInfo.setId_num(addressInfo.getId_num());
		}

		viewHolder.getTv_name().setText(addressInfo.getReceiver());
		viewHolder.getTv_phoneNum().setText(addressInfo.getMobile());
		viewHolder.getTv_address().setText(jointAddress(addressInfo));

		return convertView;
	}
	/**
	 * Keeps the first and last four characters and puts one asterisk per character between them,
	 * so an 18-character id gives 4 characters, 10 asterisks and 4 characters; fewer than 4
	 * characters make substring throw StringIndexOutOfBoundsException.
	 */
	private String splitIdStr(String id_num) {
		String flag = "";
		for(int i=0;i<id_num.length()-8;i++) {
			flag += "*";
		}
		return id_num.substring(0,4)+flag+ id_num.substring(id_num.length() - 4,id_num.length());
	}
	/**
	 * 连接地址
	 * 
	 * @param addressInfo
	 * @return
	 */
	private String jointAddress(AddressInfo addressInfo) {
		// Parts are joined with no separator and empty ones are skipped, so province A, an empty
		// city, zone B and street C give ABC.
		String address = "";
		if (!TextUtils.isEmpty(addressInfo.getProvince_name())) {
			address += addressInfo.getProvince_name();
		}
		if (!TextUtils.isEmpty(addressInfo.getCity_name())) {
			address += addressInfo.getCity_name();
		}
		if (!TextUtils.isEmpty(addressInfo.getZone_name())) {
			address += addressInfo.getZone_name();
		}
		if (!TextUtils.isEmpty(addressInfo.getAddress())) {
			address += addressInfo.getAddress();
		}
		return address;
	}

	/**
	 * Holds the row's child views, found once per inflated row, so getView avoids repeated
	 * findViewById calls.
	 */
	class ViewHolder {
		private RelativeLayout relativeLayout;
		private ImageView iv_selected;
		private TextView tv_name;
		private TextView tv_phoneNum;
		private TextView tv_address;
		private TextView defaultAddressTxt;
		private TextView idTxt;
		public ViewHolder(View convertView) {
			relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
			iv_selected = (ImageView) convertView
					.findViewById(R.id.selectedImgView);
			tv_name = (TextView) convertView.findViewById(R.id.address_name_txt);
			tv_phoneNum = (TextView) convertView
					.findViewById(R.id.address_phoneNum);
			tv_address = (TextView) convertView.findViewById(R.id.address_txt);
			defaultAddressTxt = (TextView) convertView
					.findViewById(R.id.default_address_txt);
			idTxt = (TextView) convertView
					.findViewById(R.id.idTxt);

		}

		
		public TextView getTv_name() {
			return tv_name;
		}

		public TextView getTv_phoneNum() {
			return tv_phoneNum;
		}

		public TextView getTv_address() {
			return tv_address;
		}

		public TextView getDefaultAddressTxt() {
			return defaultAddressTxt;
		}

		public RelativeLayout getRelativeLayout() {
			return relativeLayout;
		}

		public TextView getIdTxt() {
			return idTxt;
		}
	}

}
