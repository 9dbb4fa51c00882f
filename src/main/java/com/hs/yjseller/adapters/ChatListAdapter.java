/*
 * Renders chat messages in a list, picking a row layout from each message's direction and type.
 * getItemViewType maps io_type and type to a view-type code. getView inflates the matching layout
 * the first time and reuses it afterwards. It then fills in outgoing text messages with emoticon
 * spans from SmileUtils.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.utils.SmileUtils;

public class ChatListAdapter extends CustomBaseAdapter<EaseMessageObject> {

	public ChatListAdapter(Activity context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		// Android needs each view type to lie in 0..getViewTypeCount()-1; the codes used here (10,
		// 11, 20, 21, 30) all fall below 1000.
		return 1000;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: io_type "2" with type "11" gives 20, the outgoing text layout; any io_type
		// other than "1" or "2" gives 30.
		EaseMessageObject obj = dataList.get(position);
		if ("1".equals(obj.getIo_type())) {// 接收
			if ("11".equals(obj.getType())) {// 文字
				return 10;
			} else {
				return 11;
			}
		} else if ("2".equals(obj.getIo_type())) {// 发送
			if ("11".equals(obj.getType())) {// 文字
				return 20;
			} else {
				return 21;
			}
		} else {
			return 30;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			switch (getItemViewType(position)) {
			case 10:
				convertView = inflater.inflate(R.layout.adapter_chat_in_txt, null);
				holder.contentTxtView = (TextView) convertView.findViewById(R.id.contentTxtView);
				break;
			case 20:
				convertView = inflater.inflate(R.layout.adapter_chat_out_txt, null);
				holder.contentTxtView = (TextView) convertView.findViewById(R.id.contentTxtView);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				holder.failureImgView = (ImageView) convertView.findViewById(R.id.failureImgView);
				break;
			// Types 11, 21 and 30 get a bare placeholder View with an empty holder, so no field of
			// that holder may be bound.
			default:
				convertView = new View(parent.getContext());
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		EaseMessageObject easeMessageObject = dataList.get(position);
		if ("2".equals(easeMessageObject.getIo_type())) {// 发送
			// contentTxtView is set only for layouts 10 and 20, and this branch matches type 20,
			// so it is non-null here.
			if ("11".equals(easeMessageObject.getType())) {// 文字
				Spannable span = SmileUtils.getSmiledText(context, easeMessageObject.getTxt());
				holder.contentTxtView.setText(span, TextView.BufferType.SPANNABLE);
			}
		} else if ("1".equals(easeMessageObject.getIo_type())) {// 接收
		}
		return convertView;
	}

	class ViewHolder {
		TextView contentTxtView;
		ImageView failureImgView;
		ProgressBar progressBar;
	}

}
