/*
 * Lists the chat messages that match a search, one row per EaseMessageObject. Each row shows the
 * sender's avatar, the sender's nickname, the message text with the search key marked, and an
 * hour-minute time. The key is read on every bind, so setKey must be called before the rows are
 * drawn.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.SmileUtils;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupMessageSearchAdapter extends MessageSearchMoreBaseAdapter<EaseMessageObject> {
	/**
	 * The search text passed to changeColorNoSize for each row. It stays null until setKey is
	 * called.
	 */
	private String key;

	public GroupMessageSearchAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_message_adapter_item_chat, null);
			holder.header = (CircleImageView) convertView.findViewById(R.id.search_message_adapter_item_img);
			holder.tip = (TextView) convertView.findViewById(R.id.search_message_adapter_item_tip);
			holder.name = (TextView) convertView.findViewById(R.id.search_message_adapter_item_name);
			holder.message = (TextView) convertView.findViewById(R.id.search_message_adapter_item_message);
			holder.date = (TextView) convertView.findViewById(R.id.search_message_adapter_item_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When the position equals the list size there is no item at that position, so the row is
		// returned without binding any data.
		if (position != dataList.size()) {

			EaseMessageObject item = dataList.get(position);

			ImageLoaderUtil.displayImage(context, item.getPersonalHeaderImg(), holder.header,
					getDisplayImageOptions(R.drawable.default_avatar));
			holder.name.setText(item.getPersonalNickName());
			// Starts empty, so a message with no text shows nothing.
			String spannablestr = "";
			if (!Util.isEmpty(item.getTxt())) {
				// The text passes through SmileUtils.replaceAtTxt first and then through
				// changeColorNoSize to mark the key. The result is later rendered with
				// Html.fromHtml, so the marking must be HTML markup.
				spannablestr = item.getTxt();
				spannablestr = SmileUtils.replaceAtTxt(spannablestr);
				spannablestr = changeColorNoSize(spannablestr, key);
			}
			holder.message.setText(Util.isEmpty(item.getTxt())?"":Html.fromHtml(spannablestr));

			// A row without a timestamp gets an empty date instead of keeping the time from a
			// recycled row.
			if (item.getTimestamp() != null && !item.getTimestamp().isEmpty()) {
				holder.date.setText(DateUtil.toHourMinute(Long.parseLong(item.getTimestamp())));
			} else {
				holder.date.setText("");
			}
			// The tip view is hidden on every row of this list.
			holder.tip.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private CircleImageView header;
		private TextView tip;
		private TextView name;
		private TextView message;
		private TextView date;

	}

	@Override
	protected void setItemViewData(MessageSearchMoreBaseAdapter<EaseMessageObject>.ViewHolder holder, int position) {

	}

	@Override
	protected void doClickAction(int position) {

	}

	public void setKey(String key) {
		this.key = key;
	}

}
