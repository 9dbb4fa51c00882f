/*
 * Renders PartnerV3 entries as contact-request rows, each with an avatar, a nickname, a message
 * and a status button. getView reuses row views through a ViewHolder tag. It also stores a per-row
 * SelectedClick under a second, keyed tag and gives that listener the row's position on every
 * bind. The button's look comes from showStatus using the integer status. The message depends on
 * the string status and on isMaster. Button taps go to the OnButtonCLicker set through
 * setOnButtonCLicker, and nothing happens while none is set.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.PartnerV3;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactsAddAdapter extends CustomBaseAdapter<PartnerV3> {
	/**
	 * Built lazily by getDisplayImageOptions and reused for every row afterwards.
	 */
	private  DisplayImageOptions displayImageOptions;
	private Activity context;
	/**
	 * Receives the position of a tapped button; stays null until setOnButtonCLicker is called.
	 */
	private OnButtonCLicker onButtonCLicker;
	public ContactsAddAdapter(Activity context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		SelectedClick selectedClick;
		if(convertView == null){
			holder = new ViewHolder();
			selectedClick = new SelectedClick();
			convertView = inflater.inflate(R.layout.adapter_contacts_add_layout_item, null);
			holder.img = (CircleImageView) convertView.findViewById(R.id.contacts_adapter_item_add_img);
			holder.name = (TextView) convertView.findViewById(R.id.contacts_adapter_item_add_name);
			holder.message = (TextView) convertView.findViewById(R.id.contacts_adapter_item_add_msg);
			holder.btnLayout = (LinearLayout) convertView.findViewById(R.id.contacts_adapter_item_add_btn_layout);
			holder.btnTxtView = (TextView) convertView.findViewById(R.id.contacts_adapter_item_add_btn);
			holder.btnLayout.setOnClickListener(selectedClick);
			convertView.setTag(holder);
			// The keyed tag lets a recycled row get back the same listener in the else branch
			// instead of allocating a new one; the key is the button layout's app resource id,
			// which the keyed setTag requires.
			convertView.setTag(holder.btnLayout.getId(), selectedClick);
		}else{
			holder = (ViewHolder) convertView.getTag();
			selectedClick = (SelectedClick) convertView.getTag(holder.btnLayout.getId());
		}
		PartnerV3 object = dataList.get(position);
		// Must run on every bind, because a recycled row's listener still holds the position of
		// the row it last showed.
		selectedClick.setPosition(position);
		
		showStatus(holder.btnTxtView,object.getStatusInt());
		holder.name.setText(object.getNickName());
		
		// Entries whose string status is 9 or 8 show the phone-contact label plus the phone user
		// name, and no apply messages. Other entries list their apply messages, with default text
		// that differs between isMaster entries and the rest.
		if("9".equals(object.getStatus()) || "8".equals(object.getStatus())){
			holder.message.setText("手机联系人"+object.getPhoneUserName());
		}else if(object.isMaster()){
			// Each message goes on its own line, joined with CRLF and with a trailing break. A
			// whitespace-only message is replaced by the default text, so ["", "hi"] becomes the
			// default line followed by "hi".
			if(object.getApplyMgs().size()>0){
				StringBuffer applyStr = new StringBuffer();
				for (String str : object.getApplyMgs()) {
					String canPublish = Util.isEmpty(str.trim())?"对方申请拜你为师":str;
					applyStr.append(canPublish).append("\r\n");
				}
				holder.message.setText(applyStr.toString());
			}else{
				holder.message.setText( "对方申请拜你为师");
			}
		}else{
			if(object.getApplyMgs().size()>0){
				StringBuffer applyStr = new StringBuffer();
				for (String str : object.getApplyMgs()) {
					String canPublish = Util.isEmpty(str.trim())?"对方申请加你为好友":str;
					applyStr.append(canPublish).append("\r\n");
				}
				holder.message.setText(applyStr.toString());
			}else{
				holder.message.setText("对方申请加你为好友");
			}
		}
		// The size passed here matters only on the first call, because the options are cached once
		// built.
		ImageLoaderUtil.displayImage(context, object.getImgUrl(), holder.img, getDisplayImageOptions(holder.img.getLayoutParams().width, holder.img.getLayoutParams().height));
		return convertView;
	}
	/**
	 * Status 0 shows an orange "accept" button. Statuses 1, 2 and 8 show grey "agreed", "rejected"
	 * and "awaiting verification" text. Status 9 shows orange "add" text on a red rounded border.
	 * Any other value shows grey "expired". A null view is ignored.
	 */
	private void showStatus(TextView btn,int status){
		if(btn != null){
			switch(status){
			case 0 :
				btn.setText("接受");
				btn.setTextColor(context.getResources().getColor(R.color.white));
				btn.setBackgroundResource(R.color.common_orange);
				break;
			case 1 :
				btn.setText("已同意");
				btn.setTextColor(context.getResources().getColor(R.color.grey3));
				btn.setBackgroundResource(R.drawable.common_transparent);
				break;
			case 2 :
				btn.setText("已拒绝");
				btn.setTextColor(context.getResources().getColor(R.color.grey3));
				btn.setBackgroundResource(R.drawable.common_transparent);
				break;
				
			case 8 :
				btn.setText("等待验证");
				btn.setTextColor(context.getResources().getColor(R.color.grey3));
				btn.setBackgroundResource(R.drawable.common_transparent);
				break;
			case 9 :
				btn.setText("添加");
				btn.setTextColor(context.getResources().getColor(R.color.common_orange));
				btn.setBackgroundResource(R.drawable.border_bold_red_round);
				break;
			default :
				btn.setText("已失效");
				btn.setTextColor(context.getResources().getColor(R.color.grey3));
				btn.setBackgroundResource(R.drawable.common_transparent);
				break;
			}
		}
	}
	/**
	 * The options are rebuilt only when none exist or the cached ones lack a preprocessor. Because
	 * they are built with a preprocessor, the first size wins: a first call with 100x100 and a
	 * later one with 80x80 both get the 100x100 options. The fade lasts 200 ms and runs for
	 * network and disk loads, not memory hits.
	 */
	protected DisplayImageOptions getDisplayImageOptions(int targetWidth,int targetHeight){
		if(displayImageOptions == null||displayImageOptions.getPreProcessor() == null){
			displayImageOptions  = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200,
					true,
					true,
					false)).cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_avatar)
					.showImageForEmptyUri(R.drawable.default_avatar)
					.preProcessor(new BitmapPreProcessor(targetWidth, targetHeight)).build();
		}
		return displayImageOptions;
	}
	class ViewHolder{
		private CircleImageView img;
		private TextView name;
		private TextView message;
		
		private LinearLayout btnLayout;
		private TextView btnTxtView;
	}
	
	/**
	 * Called with the adapter position of the row whose button was tapped.
	 */
	public interface OnButtonCLicker{
		public void clickPosition(int position);
	}
	public void setOnButtonCLicker(OnButtonCLicker onButtonCLicker) {
		this.onButtonCLicker = onButtonCLicker;
	}
	
	/**
	 * One instance is created per inflated row and travels with that row view through recycling.
	 */
	class SelectedClick implements View.OnClickListener {
		
		private int position;
		
		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			
			if(onButtonCLicker != null){
				onButtonCLicker.clickPosition(position);
			}
		}
	}
}
