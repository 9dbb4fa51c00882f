/*
 * Renders a ranked contact list from dataList, with the row's position as its rank. The top three
 * rows show a medal image instead of a number. Each row shows the name, phone number, contribution
 * and team count, and setOrangeLeft picks which of the two figures is drawn in orange. Avatar
 * loading options are built once and reused.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactsSortAdapter extends CustomBaseAdapter<ContactsObjectV3> {


    /**
     * Medal backgrounds for ranks 1 to 3, indexed by row position 0 to 2.
     */
    private int[] img = {R.drawable.charts_one, R.drawable.charts_two, R.drawable.charts_three};
    /**
     * True draws the contribution in orange and the team count in black; false swaps the colours.
     * Visible rows change only on their next getView.
     */
    private boolean isOrangeLeft = true;
    private Activity activity;

    public ContactsSortAdapter(Activity context) {
        super(context);
        activity = context;
    }

    class ViewHolder {
        private CircleImageView img;// 头像
        private TextView name;// 姓名
        private TextView phone;//手机号
        private TextView contributionNumb;// 贡献值
        private TextView partnerNumb;// 团队值
        private TextView index;
    }

    public void setOrangeLeft(boolean isOrangeLeft) {
        this.isOrangeLeft = isOrangeLeft;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_contacts_sort_layout_item, null);
            viewHolder.img = (CircleImageView) convertView.findViewById(R.id.contacts_adapter_item_img);
            viewHolder.index = (TextView) convertView.findViewById(R.id.contacts_adapter_item_index);
            viewHolder.name = (TextView) convertView.findViewById(R.id.contacts_adapter_item_name);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.contacts_adapter_item_phone);
            viewHolder.contributionNumb = (TextView) convertView.findViewById(R.id.contacts_adapter_item_contribution_numb);
            viewHolder.partnerNumb = (TextView) convertView.findViewById(R.id.contacts_adapter_item_partner_numb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ContactsObjectV3 object = dataList.get(position);

        // Rows 0 to 2 show a medal and no text; later rows show rank position + 1, so position 3
        // reads "4" on a transparent background.
        if (position < 3) {
            viewHolder.index.setText("");
            viewHolder.index.setBackgroundResource(img[position]);
        } else {
            viewHolder.index.setText("" + (position + 1));
            viewHolder.index.setBackgroundResource(R.drawable.common_transparent);
        }
        viewHolder.name.setText(object.getName());
        viewHolder.phone.setText(object.getPhoneNum());
        viewHolder.contributionNumb.setText("贡献值：" + object.getShopContribution() + "元");
        viewHolder.partnerNumb.setText("团队值：" + object.getPartnerNum() + "人");
        if (isOrangeLeft) {
            viewHolder.contributionNumb.setTextColor(activity.getResources().getColor(R.color.deep_orange));
            viewHolder.partnerNumb.setTextColor(activity.getResources().getColor(R.color.black));
        } else {
            viewHolder.contributionNumb.setTextColor(activity.getResources().getColor(R.color.black));
            viewHolder.partnerNumb.setTextColor(activity.getResources().getColor(R.color.deep_orange));
        }
        // The image size comes from the avatar view's layout params and only affects the options
        // if they are built on this call.
        ImageLoaderUtil.displayImage(context, object.getAvatar(), viewHolder.img,
                getDisplayImageOptions(viewHolder.img.getLayoutParams().width, viewHolder.img.getLayoutParams().height));

        return convertView;
    }

    /**
     * Options cached across rows; null until the first getView.
     */
    private DisplayImageOptions displayImageOptions;

    @Override
    protected DisplayImageOptions getDisplayImageOptions(int imgW, int imgH) {
        // Rebuilt only when missing or lacking a preprocessor, so later calls reuse the size of
        // the first call. The fade lasts 200 ms and plays for network and disk loads but not
        // memory hits; the default avatar shows while loading and for empty URIs.
        if (displayImageOptions == null || displayImageOptions.getPreProcessor() == null)
            displayImageOptions = new DisplayImageOptions.Builder()
                    .displayer(new FadeInBitmapDisplayer(200, true, true, false)).cacheInMemory(true)
                    .cacheOnDisk(true).showImageOnLoading(R.drawable.default_avatar)
                    .showImageForEmptyUri(R.drawable.default_avatar)
                    .preProcessor(new BitmapPreProcessor(imgW, imgH)).build();
        return displayImageOptions;
    }
}
