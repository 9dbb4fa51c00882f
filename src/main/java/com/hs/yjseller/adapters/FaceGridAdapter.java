/*
 * Fills a grid with expression images, where each item is a drawable name that is resolved to a
 * resource id when the row is bound. When the flag is set through the chainable setXiongFace, each
 * image gets bottom padding and a square size of 65dp, converted to pixels once in the
 * constructor.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.utils.DensityUtil;

public class FaceGridAdapter extends CustomBaseAdapter<String> {

    private boolean isXiongFace;
    private int widthHeight;

    public FaceGridAdapter(Activity context) {
        super(context);
        // Converted once here so that getView only has to assign the pixel size.
        widthHeight = DensityUtil.dp2px(context, 65.0F);
    }

    public FaceGridAdapter setXiongFace(boolean isXiongFace) {
        this.isXiongFace = isXiongFace;
        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_expression, null);
            viewHolder.faceImgView=(ImageView) convertView.findViewById(R.id.iv_expression);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String filename = getItem(position);
        // getIdentifier returns 0 when no drawable in this package has that name.
        int resId = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());
        // Size and padding are only applied when the flag is true and are never undone, so the
        // flag should be set before any rows are created.
        if (isXiongFace) {
            viewHolder.faceImgView.setPadding(0, 0, 0, 30);
            // The cast requires the image's parent in row_expression to be a RelativeLayout;
            // otherwise it throws ClassCastException.
            RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) viewHolder.faceImgView.getLayoutParams();
            lp.width = widthHeight;
            lp.height = widthHeight;
            viewHolder.faceImgView.setLayoutParams(lp);
        }
        viewHolder.faceImgView.setImageResource(resId);
        return convertView;
    }

    class ViewHolder{
        ImageView faceImgView;
    }

}
