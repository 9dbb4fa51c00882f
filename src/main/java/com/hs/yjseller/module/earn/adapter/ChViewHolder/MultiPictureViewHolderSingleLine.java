/*
 * Binds a row of several images. The group view's cell width is the holder width divided by the
 * material's column count, truncated to int; for example, 1080 divided by 4 gives 270 px. The
 * group view also gets the material's ratio and its image groups, and its item clicks go to
 * onItemClick with the position and object unchanged.
 */
package com.hs.yjseller.module.earn.adapter.ChViewHolder;

import android.content.Context;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.view.UIComponent.SingleLineMultiImageGroupView;

/**
 * <ul>
 * <li>处理 多图 相关业务</li>
 * </ul>
 *
 */
public class MultiPictureViewHolderSingleLine extends SingleLineRecyclerViewHolder {

    private SingleLineMultiImageGroupView groupView = null;

    public MultiPictureViewHolderSingleLine(View root, Context context) {
        super(root, context);
        groupView = (SingleLineMultiImageGroupView) root.findViewById(R.id.groupView);
    }

    public void setGroupView(MaterialInfo materialInfo){
        groupView.setLayoutWidthHeight((int) (width / materialInfo.getColumn()),materialInfo.getRatio()).setMultiImageGroups(materialInfo).setOnViewItemClickListener(new SingleLineMultiImageGroupView.OnViewItemClickListener() {
            @Override
            public void onViewItemClick(int position,Object t) {
                MultiPictureViewHolderSingleLine.this.onItemClick(position,t);
            }
        });
    }
}
