/*
 * Holds the two menu widgets of one list row: a SortTabView filled from a MaterialInfo, and a
 * SearchTabView filled from a UICombineSort that also offers a list/grid switch. Both send the
 * user's choices to a single OnSortChangeListener. A SortTabView pick arrives as a MaterialInfo
 * with a null GoodSort, and a SearchTabView pick arrives as a null MaterialInfo with the chosen
 * GoodSort. setAnchorView passes the anchor on to SearchTabView before the base class stores it.
 */
package com.hs.yjseller.module.earn.adapter.ChViewHolder;

import android.content.Context;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.view.MultiExpandView.GoodSort;
import com.hs.yjseller.view.MultiExpandView.UICombineSort;
import com.hs.yjseller.view.UIComponent.SortTabView;
import com.hs.yjseller.view.search.SearchTabView;

/**
 * <ul>
 * <li>切换排序规则的 菜单</li>
 * </ul>
 *
 */
public class MenuViewHolder extends SingleLineRecyclerViewHolder {

    private SortTabView sortTabView = null;
    private SearchTabView searchTabView = null;

    /**
     * The last UICombineSort loaded. setTabInfos compares it by reference, so binding the same
     * object again does not rebuild the menu.
     */
    private UICombineSort uiCombineSort = null;

    public MenuViewHolder(View root, Context context) {
        super(root, context);
        sortTabView = (SortTabView) root.findViewById(R.id.sortTabView);
        searchTabView = (SearchTabView) root.findViewById(R.id.searchTabView);
    }

    public MenuViewHolder setMenuInfos(MaterialInfo materialInfo){
        sortTabView.setData(materialInfo);
        return this;
    }

    @Override
    public com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder setAnchorView(View anchorView) {
        if(searchTabView != null){
            searchTabView.setAnchorView(anchorView);
        }
        return super.setAnchorView(anchorView);
    }

    /**
     * Passes the call straight to searchTabView.
     */
    public String getCurrExhiBitType(){
        return searchTabView.getCurrExhiBitType();
    }

    /**
     * A null argument always clears the menu and reloads it with null. A different instance
     * reloads the menu, even if its content is equal. The same instance does nothing.
     */
    public MenuViewHolder setTabInfos(UICombineSort uiCombineSort){
        if(uiCombineSort == null) {
            this.uiCombineSort = null;
            searchTabView.loadMenu(null);
        }else if(this.uiCombineSort != uiCombineSort){
            this.uiCombineSort = uiCombineSort;
            searchTabView.loadMenu(uiCombineSort);
        }
        return this;
    }

    /**
     * The same listener serves both widgets. If it is null, both widgets still get handlers, but
     * those handlers do nothing.
     */
    public MenuViewHolder setOnStyleChangeListener(final OnSortChangeListener listener){
        searchTabView.setOnMenuSelectedListener(new SearchTabView.OnMenuSelectedListener() {
            @Override
            public void onMenuSelectedListener(SearchTabView.SearchTab parentMenu, String orderByValue, String orderTypeStr) {
                if(listener != null) {
                    // The parent menu's target object is cast to GoodSort, so every menu loaded
                    // into searchTabView must carry a GoodSort. The order type is written into
                    // that shared object before it is passed on.
                    GoodSort sort = (GoodSort) parentMenu.getTargetObj();
                    sort.setSortRule(orderTypeStr);
                    listener.onSortChange(null, sort);
                }
            }

            @Override
            public void onSwitchListGrid(String picType) {
                if (listener != null){
                    listener.onStyleChange(picType);
                }
            }
        });
        sortTabView.setOnItemClickListener(new SortTabView.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int position, Object object) {
                if(listener != null) {
                    // SortTabView items are cast to MaterialInfo, so setMenuInfos must supply
                    // material-backed items.
                    listener.onSortChange((MaterialInfo) object,null);
                }
            }
        });
        return this;
    }

    public interface OnSortChangeListener{
        public void onSortChange(MaterialInfo materialInfo, GoodSort uiSortCombine);
        public void onStyleChange(String exhibitType);
    }
}
