/*
 * Backs a sectioned contact list whose rows are ContactsModel entries, with the layout picked by
 * each entry's own type. Type 0 shows a title, while types 1 and 2 show a member with avatar and
 * team count, and type 2 also shows a contribution amount. Callers fill the list returned by
 * getDataList. The SectionIndexer methods map between rows and the first character of each entry's
 * sort letters, so a letter index can jump to a row. Avatars load with one option set that is
 * built lazily on the first bind.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.ContactsModel;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Callers change this list directly through getDataList; it is the adapter's only data source
	 * and is read on every call.
	 */
	private List<ContactsModel> list = new ArrayList<ContactsModel>();

	private Context mContext;

	private DisplayImageOptions displayImageOptions;

	public ContactsAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public List<ContactsModel> getDataList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	 @Override
     public int getItemViewType(int position) {
         // The model's type is used unchanged as the view type, so it has to be 0, 1 or 2 to fit
         // getViewTypeCount.
         ContactsModel obj = list.get(position);
         return obj.getType();
     }
     
     @Override
     public int getViewTypeCount() {
         return 3;
     }

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		 final int type = getItemViewType(position);
		ViewHolder vh = null;
		// Types 1 and 2 inflate the same layout and fill the same holder fields; type 0 only looks
		// up the name view.
		if (view == null) {
			vh = new ViewHolder();
			switch (type) {
			case 0:
				view = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_contacts_item_title, null);
				vh.name = (TextView) view
						.findViewById(R.id.contacts_adapter_item_name);
				break;
			case 1:
				view = LayoutInflater.from(mContext).inflate(R.layout.adapter_contacts_layout_item, null);
				vh.img = (CircleImageView)view.findViewById(R.id.contacts_adapter_item_img);
				vh.name = (TextView)view.findViewById(R.id.contacts_adapter_item_name);
				vh.phone = (TextView)view.findViewById(R.id.contacts_adapter_item_phone);
				vh.contributionNumb = (TextView)view.findViewById(R.id.contacts_adapter_item_contribution_numb);
				vh.partnerNumb = (TextView)view.findViewById(R.id.contacts_adapter_item_partner_numb);
				break;
			case 2:
				view = LayoutInflater.from(mContext).inflate(R.layout.adapter_contacts_layout_item, null);
				vh.img = (CircleImageView)view.findViewById(R.id.contacts_adapter_item_img);
				vh.name = (TextView)view.findViewById(R.id.contacts_adapter_item_name);
				vh.phone = (TextView)view.findViewById(R.id.contacts_adapter_item_phone);
				vh.contributionNumb = (TextView)view.findViewById(R.id.contacts_adapter_item_contribution_numb);
				vh.partnerNumb = (TextView)view.findViewById(R.id.contacts_adapter_item_partner_numb);
				break;

			}
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		ContactsModel mContent = list.get(position);
		switch (type) {
		case 0:
			vh.name.setText(mContent.getName());
			break;
		case 1:
			vh.name.setText(mContent.getName());
			vh.phone.setText(mContent.getPhone());
			// Recycling is per view type, so the GONE set here on a type-1 view never reaches a
			// type-2 row, which does not set these views visible itself.
			vh.phone.setVisibility(View.GONE);
			vh.contributionNumb.setVisibility(View.GONE);
			vh.partnerNumb.setText("团队值：" + mContent.getPartnerNumb()+ "人");
			// Width and height come from the avatar's layout parameters and only take effect the
			// first time the options are built.
			ImageLoaderUtil.displayImage(mContext, mContent.getImgUrl(),
					vh.img, getDisplayImageOptions(vh.img.getLayoutParams().width,vh.img.getLayoutParams().height));
			break;
		case 2:
			vh.name.setText(mContent.getName());
			vh.phone.setVisibility(View.GONE);
			vh.contributionNumb.setText("贡献值：" +
					mContent.getContributionNumb()+ "元");
			vh.partnerNumb.setText("团队值：" + mContent.getPartnerNumb() + "人");

			ImageLoaderUtil.displayImage(mContext, mContent.getImgUrl(),
					vh.img, getDisplayImageOptions(vh.img.getLayoutParams().width,vh.img.getLayoutParams().height));
			break;

		}

		return view;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter, e.g. 'B' gives 66; an empty sort
		// string throws.
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// '*' maps to row 0. Any other section is matched against the uppercased first sort
		// letter, scanning from row 2 so rows 0 and 1 are never returned; -1 means no row matched.
		if ("*".toUpperCase().charAt(0) == section) {
			return 0;
		} else {

			for (int i = 2; i < getCount(); i++) {
				String sortStr = list.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Uses the first non-blank character, uppercased: "bob" gives "B" and "9x" gives "#". An empty
	 * or all-blank string makes substring throw.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static final class ViewHolder {
		CircleImageView img;
		TextView name;
		TextView phone;
		TextView contributionNumb;
		TextView partnerNumb;
	}
	
	/**
	 * Options are built once with the size of the first call and reused for every row. They are
	 * rebuilt only when missing or when they have no preprocessor, so sizes passed later are
	 * ignored.
	 */
	protected DisplayImageOptions getDisplayImageOptions(int targetWidth, int targetHeight) {
        if(displayImageOptions == null
                ||displayImageOptions.getPreProcessor() == null) {
            displayImageOptions = new DisplayImageOptions.Builder()
                    // 设置图片淡入显示
                    .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                    // 设置下载的图片是否缓存在内存中
                    .cacheInMemory(true)
                    // 设置下载的图片是否缓存在SD卡中
                    .cacheOnDisk(true)
                    // 设置图片下载期间显示的图片
                    .showImageOnLoading(R.drawable.default_avatar)
                 // 设置图片Uri为空或是错误的时候显示的图片  
                    .showImageForEmptyUri(R.drawable.default_avatar)
                    .preProcessor(new BitmapPreProcessor(targetWidth, targetHeight))
                    .build();
        }
        return displayImageOptions;
	}
}
