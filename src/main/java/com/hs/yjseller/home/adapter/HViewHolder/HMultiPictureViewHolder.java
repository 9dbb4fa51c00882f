/*
 * Fills a SortTabView with a material's sub-materials, shown as icons only, and passes tab clicks
 * to onItemClick with the tab index and its object.
 */
package com.hs.yjseller.home.adapter.HViewHolder;

import android.content.Context;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.view.UIComponent.SortTabView;
import com.hs.yjseller.view.UIComponent.sortbean.MenuMode;

import java.util.ArrayList;
import java.util.List;

public class HMultiPictureViewHolder extends SingleLineRecyclerViewHolder {
    private final SortTabView sortTabView;

    public HMultiPictureViewHolder(View itemView, Context context) {
        super(itemView, context);
        sortTabView = (SortTabView) itemView.findViewById(R.id.sortTabView);
    }

    /**
     * Needs materialInfo and its material list to be non-null. A whole column value caps the tabs,
     * e.g. 4.0 with six entries keeps four, while 4.5 keeps all six. Each kept entry takes the
     * parent's material type. The trimmed list replaces the parent's own list, so a later call on
     * the same object starts from the shorter list.
     */
    public void setDataInfo(MaterialInfo materialInfo) {
        if (sortTabView != null) {
            sortTabView.cleanDatas();
            int tabCt = (int) materialInfo.getColumn();
            List<MaterialInfo> materialLists = new ArrayList<MaterialInfo>();
            if (tabCt == materialInfo.getColumn()) {
                for (int i = 0; i < tabCt && i < materialInfo.getMaterialList().size(); i++) {
                    materialInfo.getMaterialList().get(i).setMaterialType(materialInfo.getMaterialType());
                    materialLists.add(materialInfo.getMaterialList().get(i));
                }
            } else {
                for (int i = 0; i < materialInfo.getMaterialList().size(); i++) {
                    materialInfo.getMaterialList().get(i).setMaterialType(materialInfo.getMaterialType());
                    materialLists.add(materialInfo.getMaterialList().get(i));
                }
            }
            materialInfo.setMaterialList(materialLists);
            sortTabView.setData(materialInfo, MenuMode.ONLY_ICON);
            sortTabView.setOnItemClickListener(new SortTabView.OnItemClickListener() {
                @Override
                public void setOnItemClickListener(int i, Object o) {
                    onItemClick(i, o);
                }
            });
        }
    }
}
