/*
 * Lists chat messages found by a search, all shown under one group's icon and name, with every
 * case-insensitive match of the search text highlighted. The caller sets the group name and icon
 * URLs, then calls refresh with the results and the search text. getView passes each message's
 * text through SmileUtils.replaceAtTxt, wraps the matches in font tags with changeColorNoSize, and
 * renders the result with Html.fromHtml.
 */
package com.hs.yjseller.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.utils.SmileUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.GroupIconView;

import java.util.List;

/**
 * 群聊天查看
 */
public class EaseMessageSearchAdapter extends CustomBaseAdapter<EaseMessageObject> {

	/**
	 * These three values are shared by every row, so each row shows the same group header and the
	 * same highlight term.
	 */
	private String[] groupHeadUrls;
	private String groupName;
	private String similarTxt;

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupHeadUrls(String[] groupHeadUrls) {
		this.groupHeadUrls = groupHeadUrls;
	}

	public EaseMessageSearchAdapter(Activity context) {
		super(context);
	}

	/**
	 * Replaces the whole list rather than appending to it, and a null list leaves the adapter
	 * empty. The search text is stored before notifyDataSetChanged so that the redraw highlights
	 * with it.
	 */
	public void refresh(List<EaseMessageObject> list,String similarTxt) {
		dataList.clear();
		this.similarTxt=similarTxt;
		if (list != null)
			dataList.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * 更新字体颜色
	 * source 源字符串
	 * target 匹配的关键词
	 */
	@SuppressLint("DefaultLocale") 
	private String changeColorNoSize(CharSequence source, CharSequence target) {
		if (Util.isEmpty(source))
			return "";
		if (Util.isEmpty(target))
			return source.toString();
		int tLength = target.length();
		StringBuffer buffer = new StringBuffer();
		// Both strings are lower-cased only for searching. The output text is copied from the
		// original source, so matched text keeps its case: source "Hello hello" with target
		// "HELLO" wraps "Hello" at 0 and "hello" at 6.
		String sourceStr = source.toString().toLowerCase();
		String targetString = target.toString().toLowerCase();
		int currentIndex = 0, copyIndex = 0;
		// Each search resumes after the end of the previous match, so matches never overlap. In
		// "aaa" with target "aa", the match at 0 moves currentIndex to 2 and the next search
		// returns -1, so only the first two characters are wrapped.
		while ((currentIndex = sourceStr.indexOf(targetString, currentIndex)) != -1) {
			if (currentIndex > copyIndex) {
				buffer.append(source.toString().substring(copyIndex, currentIndex));
			}
			buffer.append("<font color='#F95538'>");
			buffer.append(source.toString().substring(currentIndex, currentIndex + tLength));
			buffer.append("</font>");
			currentIndex += tLength;
			copyIndex = currentIndex;
		}
		// Appends whatever follows the last match; when there is no match at all, this copies the
		// whole source.
		if (copyIndex < source.length()) {
			buffer.append(source.subSequence(copyIndex, source.length()));
		}
		return buffer.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_search_ease_message_item_chat, null);
			holder.header = (GroupIconView) convertView
					.findViewById(R.id.adapter_search_ease_message_item_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.adapter_search_ease_message_item_name);
			holder.message = (TextView) convertView
					.findViewById(R.id.adapter_search_ease_message_item_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EaseMessageObject obj = dataList.get(position);
		holder.header.setData(groupHeadUrls);
		holder.name.setText(groupName);
		// Highlighting runs on the output of replaceAtTxt rather than on the raw text, and
		// Html.fromHtml then turns the font tags into colored spans.
		holder.message.setText(Html.fromHtml(changeColorNoSize(SmileUtils.replaceAtTxt(obj.getTxt()),similarTxt)));
		return convertView;
	}

	class ViewHolder {
		private GroupIconView header;
		private TextView name;
		private TextView message;
	}

}
