/*
 * Fills one row per Members entry from the inherited list: the title as the name, the subtitle
 * after a contribution-value label, and an icon loaded from its URL. Rows are recycled through a
 * ViewHolder kept in the view's tag, and every row except the last gets a bottom-line background,
 * so the final row has no separator.
 */
package com.hs.yjseller.module.menghead.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.module.menghead.bean.Members;
import com.hs.yjseller.utils.ImageLoaderUtil;

public class MyMembersAdapter extends BaseAdapter<Members> {

	public MyMembersAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Inflation happens only when no recycled view is offered, and the holder is stored in the
		// tag so later calls skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_members_list_item,parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Members model = list.get(position);
		holder.tv_name.setText(model.getTitle());
		holder.tv_value.setText("贡献值:" + model.getSubtitle());

		ImageLoaderUtil.display(context,model.getTitleIconUrl(), holder.iv_pic);;

		// Both branches set the background because a recycled view keeps its previous one. For
		// example, with 5 items, position 4 clears it and positions 0 to 3 get the bottom line.
		if(position==getCount()-1){
			holder.myMemberReLay.setBackgroundDrawable(null);
		}else{
			holder.myMemberReLay.setBackgroundResource(R.drawable.border_only_bottom_white_bg_grey_line_two);
		}
		
		return convertView;
	}

	/**
	 * Holds the four child views, looked up once for each inflated row.
	 */
	static class ViewHolder {
		RelativeLayout myMemberReLay;
		TextView tv_name;
		TextView tv_value;
		ImageView iv_pic;

		public ViewHolder(View view){
			myMemberReLay = (RelativeLayout) view.findViewById(R.id.myMemberReLay);
			tv_name = (TextView) view.findViewById(R.id.tv_my_members_name);
			tv_value = (TextView) view.findViewById(R.id.tv_my_members_value);
			iv_pic = (ImageView) view.findViewById(R.id.iv_my_members_pic);
		}
	}

}
