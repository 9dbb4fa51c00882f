/*
 * Shows categories as rows, each with a name and a circular icon loaded through ImageLoaderUtil.
 * Rows are inflated once and their views are cached in a ViewHolder kept as the tag.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.utils.ImageLoaderUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CategoryAdatper extends CustomBaseAdapter<Category> {

    /**
     * Starts with no data; rows come from whatever is later added to dataList.
     */
    public CategoryAdatper(Fragment fragment) {
        super(fragment);
    }

    /**
     * Copies the given categories into dataList when the list is not null; a null list leaves the
     * adapter empty.
     */
    public CategoryAdatper(Activity context,List<Category> categoryList) {
        super(context);
        if(categoryList!=null){
            dataList.addAll(categoryList);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_category_item,null);
            viewHolder.nameTxtView = (TextView)convertView.findViewById(R.id.nameTxtView);
            viewHolder.circleImgView = (CircleImageView)convertView.findViewById(R.id.circleImgView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        Category category = dataList.get(position);
        viewHolder.nameTxtView.setText(category.getName());
        // The icon is loaded with the display options from CustomBaseAdapter into the circular
        // view cached for this row.
        ImageLoaderUtil.displayImage(context, category.getCat_icon(), viewHolder.circleImgView, getDisplayImageOptions());
        return convertView;
    }

    class ViewHolder{
        TextView nameTxtView;
        CircleImageView circleImgView;
    }
}
