/*
 * Binds navigation entries from a MaterialInfo into UINavigatorView with the title hidden. Item
 * clicks go to the holder's onItemClick with the position and object unchanged.
 */
package com.hs.yjseller.module.earn.adapter.ChViewHolder;

import android.content.Context;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.view.UIComponent.UINavigatorView;

/**
 * <ul>
 * <li>处理 导航 相关业务</li>
 * </ul>
 *
 */
public class UINavigatorViewHolderSingleLine extends SingleLineRecyclerViewHolder {

    private UINavigatorView uiNavigatorView = null;

    public UINavigatorViewHolderSingleLine(View root, Context context) {
        super(root, context);
        uiNavigatorView = (UINavigatorView) root.findViewById(R.id.uiNavigatorView);
    }

    public void setUiNavigatorView(MaterialInfo materialInfo){
            // The title is hidden before setNavigator runs, and the click listener is attached
            // again on every bind.
            uiNavigatorView.needShowTitle(false).setNavigator(materialInfo).setOnViewItemClickListener(new UINavigatorView.OnViewItemClickListener() {
                @Override
                public void onViewItemClick(int position, Object t) {
                    UINavigatorViewHolderSingleLine.this.onItemClick(position,t);
                }
            });
    }
}
