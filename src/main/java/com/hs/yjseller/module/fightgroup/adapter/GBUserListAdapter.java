/*
 * Adapter for PictureInfo rows that shows an avatar, a title on the left and a subtitle with an
 * order-number label on the right. getView reuses the row through the holder in its tag and hands
 * the binding to setData.
 */
package com.hs.yjseller.module.fightgroup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

public class GBUserListAdapter extends BaseAdapter<PictureInfo> {
	
	public GBUserListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads the base class's list directly, so position must be inside its bounds.
		PictureInfo pictureInfo = list.get(position);
		ViewHolder holder =null;
        if (convertView == null) {
        	holder=new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_gb_userlist_item, null);
            holder.img_head=(ImageView)convertView.findViewById(R.id.img_head);
            holder.tv_left=(TextView) convertView.findViewById(R.id.tv_left);
            holder.tv_right=(TextView) convertView.findViewById(R.id.tv_right);
            convertView.setTag(holder);
        } else {
        	holder=(ViewHolder)convertView.getTag();
        }
        // The holder is filled for every call, for new rows and for recycled ones alike.
        setData(position,holder,pictureInfo);
		return convertView;
	}
	
	/**
	 * Each field is written from its value when non-empty. On an empty value the view is cleared,
	 * so a reused row does not keep what the earlier item set there.
	 */
	private ViewHolder setData(int position,ViewHolder holder,PictureInfo pictureInfo){
		if(!Util.isEmpty(pictureInfo.getPictureUrl())){
			ImageLoaderUtil.display(context, pictureInfo.getPictureUrl(), holder.img_head);
		}else{
			// The default avatar replaces any image left from the row's last use.
			holder.img_head.setImageResource(R.drawable.default_avatar);
		}
		if(!Util.isEmpty(pictureInfo.getTitle())){
			holder.tv_left.setText(pictureInfo.getTitle());
		}else{
			holder.tv_left.setText("");
		}
		if(!Util.isEmpty(pictureInfo.getSubtitle())){
			// The order-number label is added only when the subtitle has text, so an empty
			// subtitle leaves the field fully blank.
			holder.tv_right.setText("订单号: "+pictureInfo.getSubtitle());
		}else{
			holder.tv_right.setText("");
		}
		return holder;
	}
	
	public class ViewHolder{
		public ImageView img_head=null;
		public TextView tv_left=null;
		public TextView tv_right=null;
    }

}
