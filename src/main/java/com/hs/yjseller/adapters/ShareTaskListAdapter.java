/*
 * Binds each SigninInfo row to a list item by reading its PictureInfo: the title, description and
 * three extra text entries are rendered as HTML into text views, and the title icon URL is loaded
 * into an image view. Row views are recycled through a ViewHolder stored as the view's tag, so the
 * lookups by id run only when a new row is inflated.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.wellatra.library.net.bean.model.Business.Hermes.SigninInfo;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

public class ShareTaskListAdapter extends CustomBaseAdapter<SigninInfo> {
    
    public ShareTaskListAdapter(Activity context) {
        super(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row to inflate and wire up. Otherwise the ViewHolder
        // saved in the tag by an earlier call is reused, so a recycled row skips every
        // findViewById lookup.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_share_task_list_item, null);
            holder.tv_task_item_name = (TextView) convertView.findViewById(R.id.tv_task_item_name);
            holder.tv_task_item_statue = (ImageView) convertView.findViewById(R.id.iv_task_item_statue);
            holder.tv_task_item_time = (TextView) convertView.findViewById(R.id.tv_task_item_time);
            holder.tv_task_item_click = (TextView) convertView.findViewById(R.id.tv_task_item_click);
            holder.tv_task_item_ordernum = (TextView) convertView.findViewById(R.id.tv_task_item_ordernum);
            holder.tv_task_item_total_income = (TextView) convertView.findViewById(R.id.tv_task_item_total_income);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // dataList is the inherited backing list, and position indexes it directly. Each bind
        // overwrites every field of the holder, so nothing from the row's previous item is left
        // showing.
        SigninInfo info = this.dataList.get(position);
        PictureInfo picture = info.getPictureInfo();
        holder.tv_task_item_name.setText(Html.fromHtml(picture.getTitle()));
        // The image view held in tv_task_item_statue is filled asynchronously from the title icon
        // URL rather than being given text.
        ImageLoaderUtil.display(context, picture.getTitleIconUrl(), holder.tv_task_item_statue);
        holder.tv_task_item_time.setText(Html.fromHtml(picture.getDescript()));
        // Entries 0, 1 and 2 of getExtInfo feed the click, order number and total income views in
        // that order. The list must therefore hold at least three entries, or get throws
        // IndexOutOfBoundsException while the row is built.
        holder.tv_task_item_click.setText(Html.fromHtml(picture.getExtInfo().get(0)));
        holder.tv_task_item_ordernum.setText(Html.fromHtml(picture.getExtInfo().get(1)));
        holder.tv_task_item_total_income.setText(Html.fromHtml(picture.getExtInfo().get(2)));
        
        return convertView;
    }
    
    class ViewHolder {
        TextView tv_task_item_name;
        ImageView tv_task_item_statue;
        TextView tv_task_item_time;
        TextView tv_task_item_click;
        TextView tv_task_item_ordernum;
        TextView tv_task_item_total_income;
    }
}
