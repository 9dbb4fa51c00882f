/*
 * Shows one image as wide as the holder and as tall as the width times the material's ratio. The
 * image loads through ImageLoaderUtil with a fade-in and with memory and disk caching. A click
 * reports position 0 and the bound MaterialInfo through onItemClick.
 */
package com.hs.yjseller.module.earn.adapter.ChViewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * <ul>
 * <li>处理 单图 相关业务</li>
 * </ul>
 *
 */
public class SinglePictureViewHolderSingleLine extends SingleLineRecyclerViewHolder {

    public ImageView imageView = null;

    public SinglePictureViewHolderSingleLine(View root, Context context) {
        super(root, context);
        imageView = (ImageView) root.findViewById(R.id.imageView);
    }

    public void setPicture(MaterialInfo materialInfo){

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // For example, a width of 1080 and a ratio of 0.5 give 540 px. The params are replaced
        // only when the height differs, which avoids a layout pass when the same material is bound
        // again.
        if(lp == null || lp.height != (int)(materialInfo.getRatio() * width)) {
            // New LinearLayout params replace the old ones, so the image view is expected to sit
            // in a LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(materialInfo.getRatio() * width));
            imageView.setLayoutParams(params);
        }

        // The fade lasts 200 ms and plays for images loaded from the network or disk, but not for
        // images already in memory.
        ImageLoaderUtil.displayImage(context,materialInfo.getPictureUrl(), imageView, new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build());
        // Keeping the material in the tag means the click reports whatever was bound most
        // recently.
        imageView.setTag(materialInfo);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SinglePictureViewHolderSingleLine.this.onItemClick(0, v.getTag());
            }
        });
    }
}
