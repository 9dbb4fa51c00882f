/*
 * Shows contact search results in one of two row layouts chosen by modelType. Friend mode
 * highlights the keyword in the name and in the shop key or phone number. Partner mode shows the
 * name with contribution and team counts. refresh(keyword, list) stores the keyword that
 * highlighting reads at bind time. Title and selection widgets are always hidden, and both section
 * lookups return 0.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.List;

public class ContactsSearchAdapter extends ContactsBaseAdapter<ContactsObjectV3> {
	/**
	 * Separate from the base class's private field of the same name. Highlighting reads this
	 * field, which only the two-argument refresh here sets.
	 */
	private String similarTxt;
	public ContactsSearchAdapter(Context context,Model model) {
		super(context,model);
	}
	
	/**
	 * Leaves selectedMap untouched and skips initTitleMap; a null or empty newList leaves the list
	 * empty.
	 */
	public void refresh(String keyword,List<ContactsObjectV3> newList){
		similarTxt = keyword;
		list.clear();
		if(newList != null && newList.size() != 0){
			list.addAll(newList);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void resetData() {
		titleMap.clear();
        list.clear();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// The layout is fixed when the row is inflated. modelType is set only in the base
			// constructors, so recycled rows always match the current mode.
			switch (modelType) {
			case MODEL_FIREND:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_contacts_search_selecte_item, null);
				holder.img = (CircleImageView) convertView.findViewById(R.id.adapter_contacts_search_selecte_img);
				holder.name = (TextView) convertView.findViewById(R.id.adapter_contacts_search_selecte_name);
				holder.content = (TextView) convertView.findViewById(R.id.adapter_contacts_search_selecte_content);
				holder.selecteImg = (ImageView) convertView.findViewById(R.id.adapter_contacts_search_selecte_check);
				holder.title = (TextView) convertView.findViewById(R.id.adapter_contacts_search_selecte_title);
				holder.partnerIcon = (ImageView) convertView.findViewById(R.id.adapter_contacts_search_selecte_partner_icon);
				break;
			case MODEL_PARTNER:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_partner_main_layout_item, null);
				holder.img = (CircleImageView) convertView.findViewById(R.id.partner_adapter_item_img);
				holder.name = (TextView) convertView.findViewById(R.id.partner_adapter_item_name);
				holder.selecteImg = (ImageView) convertView.findViewById(R.id.partner_adapter_item_selecte);
				holder.title = (TextView) convertView.findViewById(R.id.partner_adapter_item_title);
				holder.contribution_numb = (TextView) convertView.findViewById(R.id.partner_adapter_item_contribution_numb);
				holder.partner_numb = (TextView) convertView.findViewById(R.id.partner_adapter_item_partner_numb);
				break;
			default :
				break;
			}
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ContactsObjectV3 object = list.get(position);
		switch (modelType) {
		case MODEL_FIREND:
			// partnerIcon exists only in the friend layout, which is the only mode that touches
			// it.
			holder.partnerIcon.setVisibility(View.GONE);
			similarHighLight(holder,object,similarTxt) ;
			break;
		case MODEL_PARTNER:
			// A non-empty remark name is preferred over the plain name.
			holder.name.setText(Util.isEmpty(object.getRemarkName())?object.getName():object.getRemarkName());
			holder.contribution_numb.setText("贡献值："+object.getShopContribution()+"元");
			holder.partner_numb.setText("团队值："+object.getPartnerNum()+"人");
			break;
		default :
			break;
		}
		// Both layouts have title and selection views, and this list never shows them.
		holder.title.setVisibility(View.GONE);
		holder.selecteImg.setVisibility(View.GONE);
		ImageLoaderUtil.displayImage(mContext, object.getAvatar(), holder.img,getDisplayImageOptions());
		return convertView;
	}
	
	
	//改变搜索的关键词颜色
	private void similarHighLight(ViewHolder holder,ContactsObjectV3 object,String keyword) {
			
			
			// Used as-is when neither the remark name nor the name contains the keyword.
			String name = Util.isEmpty(object.getRemarkName())?object.getName():object.getRemarkName();
			
			// The remark name is tried before the name. With remark "Tom", name "Anna" and keyword
			// "an", the highlighted name "Anna" is shown instead of "Tom".
			holder.name.setText(
					Html.fromHtml(changeColorNoSizeBatch(keyword, name,
							Arrays.asList(object.getRemarkName(), object.getName()), null)));
			
			// The default is null, so ss stays null when neither shop key nor phone number
			// matches, and the content line is hidden. A match is shown after the label at the
			// same index.
			String ss = changeColorNoSizeBatch(keyword, null,
					Arrays.asList(object.getShopKey(), object.getPhoneNum()),
					Arrays.asList("萌店号：", "手机号："));

			if (ss != null && ss.length() > 0) {
				holder.content.setText(Html.fromHtml(ss));
				holder.content.setVisibility(View.VISIBLE);
			} else {
				holder.content.setVisibility(View.GONE);
			}

	}

	/**
	 * No section navigation; every section maps to position 0.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
	
	/**
	 * content and partnerIcon are found only in the friend layout, and the two count views only in
	 * the partner layout; the rest stay null.
	 */
	class ViewHolder{
    	TextView title;
    	CircleImageView img;
        TextView name;
        TextView content;
        ImageView selecteImg;
        ImageView partnerIcon;
        
        TextView contribution_numb;
        TextView partner_numb;
	}

}
