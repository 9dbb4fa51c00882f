/*
 * Shows search history strings, styled by each row's place in the list. setTextAttribute first
 * restores the default look on every bind, since rows are recycled. A lone empty entry is replaced
 * by the no-history message and centred. The last row becomes a smaller gray rounded chip with
 * padding and wrap width, and other rows are aligned left.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.utils.Util;

public class SearchHistoryAdapter extends BaseAdapter<String> {

	public SearchHistoryAdapter(Context context){
		super(context);
	}
	
	public class ViewHolder {
		public TextView tv_search = null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_search_history_list_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			vh = new ViewHolder();
			vh.tv_search = (TextView) convertView.findViewById(R.id.tv_search);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		String item = (String) getItem(position);
		// This reset has to come first, or last-row styling such as the chip background and
		// padding would carry over onto a recycled row.
		RelativeLayout.LayoutParams lp = setTextAttribute(vh);
		// This branch applies only when the list holds exactly one item and that item is empty.
		if(getCount() == 1 && Util.isEmpty(item)){
			item = context.getResources().getString(R.string.adapter_master_no_history);
			vh.tv_search.setGravity(Gravity.CENTER);
		}else if(getCount() == position + 1){
			int padding = getPadding(10);
			vh.tv_search.setTextSize(13);
			vh.tv_search.setBackgroundResource(R.drawable.bg_gray_round);
			vh.tv_search.setPadding(padding, padding, padding, padding);
			lp.setMargins(0, padding, 0, 0);
			lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}else{
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		}
		vh.tv_search.setText(item);
		vh.tv_search.setLayoutParams(lp);
		return convertView;
	}
	
	private RelativeLayout.LayoutParams setTextAttribute(ViewHolder vh){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		vh.tv_search.setTextSize(15);
		vh.tv_search.setGravity(Gravity.NO_GRAVITY);
		vh.tv_search.setBackgroundResource(R.drawable.border_gray_only_bottom_white_bg);
		return lp;
	}
	
	private int getPadding(int p){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The cast truncates, so 10 at density 1.5 gives 15 and at density 1.33 gives 13.
		return (int)(p * dm.density);
	}

}
