/*
 * A search header bar that shows one weighted tab per sort entry in a horizontal row, with an
 * optional button that cycles through exhibit (list/grid) modes. loadMenu turns a UICombineSort
 * tree into SearchTab trees and inflates one item per top-level tab into searchTabItemViewList.
 * switchItemViewStatus, getSearchTabItemViewBySearchTab and the filter helpers search that list by
 * reference identity. A tab acts as a filter toggle for an external SearchFilterView, an order-by
 * tab that cycles its order types, a drop-down that opens an OrderMenuListPopWindow of child tabs,
 * or a plain tab. The first highlight waits for onMeasure, and choices reach
 * OnMenuSelectedListener as the tab, its order-by value and the current order type.
 */
package com.hs.yjseller.view.search;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.OrderMenuListPopWindow;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MultiExpandView.GoodExhibit;
import com.hs.yjseller.view.MultiExpandView.GoodSort;
import com.hs.yjseller.view.MultiExpandView.UICombineSort;
import com.hs.yjseller.view.SearchFilterView;
import com.hs.yjseller.view.SearchFilterView.OnButtonClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchTabView extends LinearLayout {

    /**
     * Exhibit type strings; the active exhibit type is whatever the current SearchListGridMenu
     * carries, and it is reported through onSwitchListGrid and getCurrExhiBitType.
     */
    public static final String EXHIBIT_TYPE_LIST = "list";
    public static final String EXHIBIT_TYPE_GRID = "grid";
    public static final String EXHIBIT_TYPE_WATERFALL = "waterfall";

    /**
     * Compared case-insensitively against an item's currOrderType in switchItemViewStatus to
     * choose between the up and down arrow.
     */
    private final String ORDER_TYPE_DESC = "desc";
    private final String ORDER_TYPE_ASC = "asc";

    /**
     * View the drop-down popups are shown under; when it is null, the bar itself is used as the
     * anchor.
     */
    private View anchorView;

    /**
     * Set once in onMeasure after the first highlight has been applied; nothing shown here clears
     * it, so later measure passes skip that step.
     */
    private boolean isInited;
    /**
     * Raised while a pop menu item click is handled. If the item view lookup in onItemClick
     * returns null the flag stays true, and onDismiss then performs the selection and lowers it.
     */
    private boolean isOrderBySelectClick;
    /**
     * Controls both the slider's visibility and whether showSlideAnim moves it; init reads it
     * while it is still false, so the slider starts invisible.
     */
    private boolean isShowSlider;

    private LinearLayout menuLinLay;
    private RelativeLayout menuReLay;
    private View sliderView;
    private OnMenuSelectedListener onMenuSelectedListener;
    private OnButtonClickListener onButtonClickListener;
    private SearchFilterView searchFilterView;
    private Drawable orderByAscDrawable;
    private Drawable orderByDescDrawable;
    private Drawable orderByNormalDrawable;
    private Drawable dropMenuDrawable;
    private Drawable dropMenuNormalDrawable;

    /**
     * Snapshot of currSearchTab taken at the end of loadMenu; resetSearchViewNoFilter restores it.
     */
    private SearchTab defaultSearchTab;
    /**
     * The selected leaf tab: either a top-level tab or one child of a drop-down tab, never the
     * drop-down parent itself once a child is chosen.
     */
    private SearchTab currSearchTab;
    /**
     * One entry per top-level tab, in display order; rebuilt on every loadMenu.
     */
    private List<SearchTabItemView> searchTabItemViewList;

    private Drawable listDrawable;
    private Drawable gridDrawable;
    private LinearLayout listGridLinLay;
    private ImageView listGridImgView;
    /**
     * Exhibit menus cycled by the list/grid button; null when the loaded list was empty.
     */
    private List<SearchListGridMenu> searchListGridMenuList;
    /**
     * Null until switchListGridView first picks an entry, either on a button click or through
     * getCurrExhiBitType.
     */
    private SearchListGridMenu currSearchListGridMenu;

    /**
     * Each constructor sets the same starting state before init(), because init clears
     * searchTabItemViewList and reads isShowSlider.
     */
    public SearchTabView(Context context) {
        super(context);
        searchTabItemViewList = new ArrayList<SearchTabItemView>();
        isOrderBySelectClick = false;
        isShowSlider = false;
        isInited = false;
        anchorView = null;
        init();
    }

    public SearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchTabItemViewList = new ArrayList<SearchTabItemView>();
        isOrderBySelectClick = false;
        isShowSlider = false;
        isInited = false;
        anchorView = null;
        init();
    }

    public SearchTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        searchTabItemViewList = new ArrayList<SearchTabItemView>();
        isOrderBySelectClick = false;
        isShowSlider = false;
        isInited = false;
        anchorView = null;
        init();
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * The first highlight is deferred until the menu row has children and a nonzero measured
     * width, because showSlideAnim needs the item's hit rect and measured width. isIniting=true
     * resets drop-down popups to their first entry and makes the slider jump without animation.
     * getCurrExhiBitType then selects the first exhibit menu if none is set and loads its icon.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!isInited) {
            if (menuLinLay != null && menuLinLay.getChildCount() > 0) {
                if (menuLinLay.getMeasuredWidth() > 0
                        && searchTabItemViewList.size() > 0) {
                    isInited = true;
                    switchItemViewStatus(currSearchTab, true);
                    getCurrExhiBitType();
                }
            }
        }
    }

    /**
     * Inflates search_tab_view into this view, caches its child views and loads every arrow and
     * list/grid drawable once so that later state changes only swap drawables.
     */
    private void init() {

        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);

        inflate(getContext(), R.layout.search_tab_view, this);

        menuReLay = (RelativeLayout) this.findViewById(R.id.menuReLay);
        menuLinLay = (LinearLayout) this.findViewById(R.id.menuLinLay);
        listGridLinLay = (LinearLayout) this.findViewById(R.id.listGridLinLay);
        listGridImgView = (ImageView) this.findViewById(R.id.listGridImgView);

        sliderView = this.findViewById(R.id.sliderView);
        sliderView.setVisibility(isShowSlider ? VISIBLE : INVISIBLE);

        // Removes any items declared in the layout so the row holds only tabs added by loadMenu.
        menuLinLay.removeAllViews();
        searchTabItemViewList.clear();

        orderByDescDrawable = getResources().getDrawable(R.drawable.shop_index_arrow_down);
        orderByAscDrawable = getResources().getDrawable(R.drawable.shop_index_arrow_up);
        orderByNormalDrawable = getResources().getDrawable(R.drawable.shop_index_arrow_normal);
        dropMenuDrawable = getResources().getDrawable(R.drawable.md_icon_arrow_red_x);
        dropMenuNormalDrawable = getResources().getDrawable(R.drawable.icon_arrow_black_x);

        listDrawable = getResources().getDrawable(R.drawable.icon_list);
        gridDrawable = getResources().getDrawable(R.drawable.icon_grid);
    }

    /**
     * Recursively converts a GoodSort into a SearchTab. The sort index becomes the order-by value
     * as a string, the sort rules become the order types, and the GoodSort itself is kept as
     * targetObj. Children that have their own children recurse, and leaves are built directly. For
     * example, a GoodSort with two leaf children yields a SearchTab whose list has two entries,
     * which loadMenu renders as a drop-down tab.
     */
    private SearchTab getByGoodSort(GoodSort goodSort) {
        SearchTab searchTab = new SearchTab(
                goodSort.getSortTitle(),
                String.valueOf(goodSort.getSortIndex()),
                goodSort.getSortRules(),
                goodSort.isDefaultSelected(),
                goodSort.isFilter(),
                goodSort);
        if (goodSort.getGoodsSort() != null && goodSort.getGoodsSort().size() != 0) {
            List<SearchTab> searchTabList = new ArrayList<SearchTab>();
            for (GoodSort goodSortTmp : goodSort.getGoodsSort()) {
                if (goodSortTmp.getGoodsSort() != null && goodSortTmp.getGoodsSort().size() != 0) {
                    searchTabList.add(getByGoodSort(goodSortTmp));
                } else {
                    searchTabList.add(
                            new SearchTab(
                                    goodSortTmp.getSortTitle(),
                                    String.valueOf(goodSortTmp.getSortIndex()),
                                    goodSortTmp.getSortRules(),
                                    goodSortTmp.isDefaultSelected(),
                                    goodSortTmp.isFilter(),
                                    goodSortTmp)
                    );
                }
            }
            searchTab.setSearchTabList(searchTabList);
        }
        return searchTab;
    }

    /**
     * A null argument hides the whole bar. Otherwise sort entries and exhibit entries are
     * converted and handed to the list-based loadMenu.
     */
    public void loadMenu(UICombineSort uiCombineSort) {
        if (uiCombineSort != null) {
            List<SearchTab> searchTabList = new ArrayList<SearchTab>();
            if (uiCombineSort.getSortList() != null && uiCombineSort.getSortList().size() != 0) {
                for (GoodSort goodSort : uiCombineSort.getSortList()) {
                    searchTabList.add(getByGoodSort(goodSort));
                }
            }

            List<SearchListGridMenu> searchListGridMenuList = new ArrayList<SearchListGridMenu>();
            if (uiCombineSort.getExhibitList() != null && uiCombineSort.getExhibitList().size() != 0) {
                for (GoodExhibit goodSort : uiCombineSort.getExhibitList()) {
                    searchListGridMenuList.add(
                            new SearchListGridMenu(
                                    goodSort.getIconUrl(),
                                    goodSort.getExhibit())
                    );
                }
            }
            // The bar is hidden when there are no sort entries, but the list/grid menu is still
            // loaded.
            setVisibility(searchTabList.size() > 0 ? View.VISIBLE : View.GONE);
            loadMenu(searchTabList, searchListGridMenuList);
        } else {
            setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the tab row from scratch. currSearchTab is kept across reloads if already set;
     * otherwise a default is chosen. Each tab gets an item view, an icon matching its kind and a
     * click handler, and defaultSearchTab records the outcome.
     */
    public void loadMenu(final List<SearchTab> searchTabList, List<SearchListGridMenu> searchListGridMenuList) {

        menuLinLay.removeAllViews();
        searchTabItemViewList.clear();

        if (searchTabList != null && searchTabList.size() != 0) {
            for (int i = 0; i < searchTabList.size(); i++) {

                final SearchTab searchTab = searchTabList.get(i);

                // Tabs are scanned in order, and the first one that is default-selected itself or
                // has a default-selected child provides currSearchTab.
                if (currSearchTab == null) {
                    if (searchTab.isDefaultSelected()) {
                        currSearchTab = searchTab;
                    } else {
                        if (searchTab.getSearchTabList() != null && searchTab.getSearchTabList().size() != 0) {
                            for (SearchTab tmpSearchTab : searchTab.getSearchTabList()) {
                                if (tmpSearchTab.isDefaultSelected()) {
                                    currSearchTab = tmpSearchTab;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Tabs whose name, or any child's name for a drop-down, is longer than 4
                // characters get weight 1.4 instead of 1. For example, with three tabs where only
                // the middle one is long, the total weight is 3.4 and the middle tab takes
                // 1.4/3.4, about 41% of the row.
                float weight = 1.0f;
                if (searchTab.getSearchTabList() != null && searchTab.getSearchTabList().size() != 0) {
                    for (SearchTab tmpSearchTab : searchTab.getSearchTabList()) {
                        if (!Util.isEmpty(tmpSearchTab.getName())
                                && tmpSearchTab.getName().length() > 4) {
                            weight = 1.4f;
                            break;
                        }
                    }
                } else {
                    if (!Util.isEmpty(searchTab.getName())
                            && searchTab.getName().length() > 4) {
                        weight = 1.4f;
                    }
                }
                // Inflated without a parent, so the zero width plus weight given to addView decide
                // the item's size.
                View menuChildView = inflate(getContext(), R.layout.search_tab_item, null);
                menuLinLay.addView(menuChildView, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight));

                TextView menuNameTxtView = (TextView) menuChildView.findViewById(R.id.menuNameTxtView);
                final ImageView menuRightImgView = (ImageView) menuChildView.findViewById(R.id.menuRightImgView);
                menuNameTxtView.setText(searchTab.getName());

                OrderMenuListPopWindow orderMenuListPopWindow = null;

                // Icon selection: a filter tab gets the grey drop arrow. An order-by tab (two or
                // more order types) gets the neutral order arrow. A tab with children gets the
                // drop arrow, its own popup and the first child's name as its label. Any other tab
                // gets no icon.
                if (searchTab.isFilter()) {
                    menuRightImgView.setVisibility(VISIBLE);
                    menuRightImgView.setImageDrawable(dropMenuNormalDrawable);
                } else {
                    if (searchTab.isOrderBy()) {
                        menuRightImgView.setVisibility(VISIBLE);
                        menuRightImgView.setImageDrawable(orderByNormalDrawable);
                    } else {
                        menuRightImgView.setVisibility(GONE);
                        if (searchTab.getSearchTabList() != null && searchTab.getSearchTabList().size() != 0) {
                            menuRightImgView.setVisibility(VISIBLE);
                            menuRightImgView.setImageDrawable(dropMenuNormalDrawable);
                            orderMenuListPopWindow = initPopWindow(searchTab);
                            menuNameTxtView.setText(searchTab.getSearchTabList().get(0).getName());
                        }
                    }
                }
                // The click handler reads the tab back from the item's tag; it is the same object
                // the closure captured.
                menuNameTxtView.setTag(searchTab);
                menuChildView.setTag(searchTab);

                searchTabItemViewList.add(
                        new SearchTabItemView(
                                searchTab,
                                menuChildView,
                                menuNameTxtView,
                                menuRightImgView,
                                orderMenuListPopWindow)
                );

                // Filter tab: reports the tab with null order values and toggles the filter panel.
                // Drop-down tab: closes the filter panel and opens the popup. Any other tab:
                // becomes current, and switchItemViewStatus advances its order type before the
                // listener receives it.
                menuChildView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchTab searchTabObj = (SearchTab) v.getTag();
                        if (searchTab.isFilter()) {
                            //点击筛选
                            if (onMenuSelectedListener != null) {
                                onMenuSelectedListener.onMenuSelectedListener(searchTabObj, null, null);
                            }
                            if (searchFilterView != null) {
                                if (searchFilterView.isShow()) {
                                    hiddenFilterView();
                                } else {
                                    // The filter tab is turned red before the panel opens, so it
                                    // reads as active while the panel is shown.
                                    switchFilterViewStatus(false);
                                    searchFilterView.showFilterAnim(menuRightImgView);
                                }
                            }

                        } else {
                            if (!searchTabObj.isOrderBy() && searchTabObj.getSearchTabList() != null && searchTabObj.getSearchTabList().size() != 0) {
                                hiddenFilterView();

                                SearchTabItemView searchTabItemView = getSearchTabItemViewBySearchTab(searchTabObj);
                                if (searchTabItemView != null) {
                                    searchTabItemView.orderMenuListPopWindow.showDrawDownMenu(
                                            anchorView == null ? SearchTabView.this : anchorView,
                                            menuRightImgView, 0, 0);
                                }
                            } else {
                                hiddenFilterView();
                                // Set before switchItemViewStatus so that getters called from the
                                // listener already see the new selection.
                                currSearchTab = searchTabObj;
                                SearchTabItemView searchTabItemView = switchItemViewStatus(searchTabObj, false);
                                if (searchTabItemView != null) {
                                    if (onMenuSelectedListener != null) {
                                        onMenuSelectedListener.onMenuSelectedListener(
                                                searchTabObj,
                                                searchTabObj.getOrderByValue(),
                                                searchTabItemView.currOrderType);
                                    }
                                }
                            }
                        }
                    }
                });
            }
            // Fallback when no tab or child was marked default: the first tab, or its first child
            // if it is a drop-down. An empty list leaves currSearchTab unchanged.
            if (currSearchTab == null) {
                SearchTab searchTab = searchTabList.get(0);
                if (searchTab.getSearchTabList() != null && searchTab.getSearchTabList().size() != 0) {
                    currSearchTab = searchTab.getSearchTabList().get(0);
                } else {
                    currSearchTab = searchTab;
                }
            }
        }

        // Recorded even when the list is empty, so a later reset can restore a null selection.
        defaultSearchTab = currSearchTab;

        loadListGridMenu(searchListGridMenuList);
    }

    /**
     * An empty list is stored as null and hides the toggle button. currSearchListGridMenu is left
     * as it was.
     */
    private void loadListGridMenu(List<SearchListGridMenu> searchListGridMenuList) {
        this.searchListGridMenuList = searchListGridMenuList;

        if(this.searchListGridMenuList == null || this.searchListGridMenuList.size() == 0){
            listGridLinLay.setVisibility(GONE);
            this.searchListGridMenuList = null;
        }else{
            listGridLinLay.setVisibility(VISIBLE);
            // A click closes the filter panel, advances to the next exhibit mode and reports that
            // mode's type.
            listGridLinLay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenFilterView();

                    switchListGridView();
                    if (onMenuSelectedListener != null) {
                        onMenuSelectedListener.onSwitchListGrid(currSearchListGridMenu != null ? currSearchListGridMenu.getExhiBitType() : null);
                    }

                }
            });
        }

    }

    public SearchTab getCurrSearchTab() {
        return currSearchTab;
    }

    /**
     * Returns the selected item's order type, falling back to the effective tab's first order type
     * (lowercased) when none has been chosen yet; null when nothing is selected or no item
     * matches.
     */
    public String getCurrOrderTypeStr() {
        if (currSearchTab != null) {
            SearchTabItemView searchTabItemView = getSearchTabItemViewBySearchTab(currSearchTab);
            if (searchTabItemView != null) {
                return searchTabItemView.getCurrOrderTypeIfNull();
            }
        }
        return null;
    }

    /**
     * Has a side effect: when no exhibit menu is selected it selects the first one and loads its
     * icon. Calls made after that return the same value without advancing.
     */
    public String getCurrExhiBitType() {
        if (currSearchListGridMenu == null) {
            switchListGridView();
        }
        return currSearchListGridMenu != null ? currSearchListGridMenu.getExhiBitType() : null;
    }

    public String getCurrOrderByValue() {
        return currSearchTab != null ? currSearchTab.getOrderByValue() : null;
    }

    /**
     * Popup entries are built in child order, so popup position i maps to searchTabList index i;
     * performPopMenuClick and setCurrOrderTypeBySearchTab rely on that mapping. The parent
     * drop-down tab is stored as the popup's target object.
     */
    private OrderMenuListPopWindow initPopWindow(final SearchTab searchTab) {

        String[] menuNames = new String[searchTab.getSearchTabList().size()];
        for (int i = 0; i < searchTab.getSearchTabList().size(); i++) {
            SearchTab searchTabMenu = searchTab.getSearchTabList().get(i);
            menuNames[i] = searchTabMenu.getName();
        }

        final OrderMenuListPopWindow orderMenuListPopWindow = new OrderMenuListPopWindow(getContext(), menuNames).setTargetObj(searchTab);
        orderMenuListPopWindow.setOnItemClickListener(new OrderMenuListPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String menuName, int position) {
                isOrderBySelectClick = true;
                // Highlights the parent item first. setCurrOrderTypeBySearchTab inside it resolves
                // the child from the popup's selected position.
                SearchTabItemView searchTabItemView = switchItemViewStatus(searchTab, false);
                if (searchTabItemView != null) {
                    searchTabItemView.menuNameTxtView.setText(menuName);
                    performPopMenuClick(orderMenuListPopWindow);
                    isOrderBySelectClick = false;
                }
            }
        });
        orderMenuListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isOrderBySelectClick) {
                    performPopMenuClick(orderMenuListPopWindow);
                }
                isOrderBySelectClick = false;
            }
        });
        return orderMenuListPopWindow;
    }

    /**
     * Maps the popup's selected position to a child tab, makes that child current and reports it
     * with the parent item's current order type. A position outside the child list changes nothing
     * and reports nothing.
     */
    private void performPopMenuClick(OrderMenuListPopWindow orderMenuListPopWindow) {
        SearchTab menuSearchTab = (SearchTab) orderMenuListPopWindow.getTargetObj();
        if (menuSearchTab.getSearchTabList() != null
                && menuSearchTab.getSearchTabList().size() != 0) {
            int position = orderMenuListPopWindow.getSelectedPosition();
            if (position >= 0 && position < menuSearchTab.getSearchTabList().size()) {
                SearchTab selectedSearchTab = menuSearchTab.getSearchTabList().get(position);
                currSearchTab = selectedSearchTab;
                SearchTabItemView searchTabItemView = getSearchTabItemViewBySearchTab(menuSearchTab);
                if (searchTabItemView != null) {
                    if (onMenuSelectedListener != null) {
                        onMenuSelectedListener.onMenuSelectedListener(
                                currSearchTab,
                                currSearchTab.getOrderByValue(),
                                searchTabItemView.currOrderType);
                    }
                }
            }
        }
    }

    /**
     * Highlights the item owning selectedSearchTab (matched by identity to the top-level tab or
     * one of its children) and resets all other non-filter items. It returns the matched item or
     * null. Filter tabs are skipped because switchFilterViewStatus colours them.
     */
    private SearchTabItemView switchItemViewStatus(SearchTab selectedSearchTab, boolean isIniting) {
        SearchTabItemView selectSearchTabItemView = null;
        for (SearchTabItemView searchTabItemView : searchTabItemViewList) {
            if (searchTabItemView.searchTab.isFilter()) {
                continue;
            }
            boolean isSelected = false;
            if (selectedSearchTab == searchTabItemView.searchTab) {
                isSelected = true;
            } else {
                if (searchTabItemView.searchTab.getSearchTabList() != null
                        && searchTabItemView.searchTab.getSearchTabList().size() != 0) {
                    for (SearchTab tmpSearchTab : searchTabItemView.searchTab.getSearchTabList()) {
                        if (tmpSearchTab == selectedSearchTab) {
                            isSelected = true;
                            break;
                        }
                    }
                }
            }

            if (isSelected) {
                selectSearchTabItemView = searchTabItemView;
                searchTabItemView.menuNameTxtView.setTextColor(getResources().getColor(R.color.red11));
                if (searchTabItemView.orderMenuListPopWindow != null) {


                    searchTabItemView.menuRightImgView.setVisibility(VISIBLE);
                    searchTabItemView.menuRightImgView.setImageDrawable(dropMenuDrawable);

                    // On init or reset the popup goes back to its first entry, and the label shows
                    // that entry's name.
                    if (isIniting) {
                        searchTabItemView.orderMenuListPopWindow.setSelectedPosition(0);
                        searchTabItemView.menuNameTxtView.setText(searchTabItemView.orderMenuListPopWindow.getSelectedString());
                    }
                } else {
                    // The arrow is chosen from currOrderType before setCurrOrderTypeBySearchTab
                    // advances it. With order types {"desc","asc"}, the first click shows the down
                    // arrow and stores "desc". The next click shows the up arrow and stores "asc",
                    // and the third shows down and stores "desc" again.
                    if (searchTabItemView.searchTab.isOrderBy()) {
                        searchTabItemView.menuRightImgView.setVisibility(VISIBLE);
                        if (searchTabItemView.currOrderType == null) {
                            searchTabItemView.menuRightImgView.setImageDrawable(orderByDescDrawable);
                        } else {
                            if (ORDER_TYPE_DESC.equalsIgnoreCase(searchTabItemView.currOrderType)) {
                                searchTabItemView.menuRightImgView.setImageDrawable(orderByAscDrawable);
                            } else {
                                searchTabItemView.menuRightImgView.setImageDrawable(orderByDescDrawable);
                            }
                        }
                    }
                }
                searchTabItemView.setCurrOrderTypeBySearchTab();
            } else {
                // Clearing the order type means the next time this tab is selected it starts from
                // its first order type.
                searchTabItemView.currOrderType = null;
                searchTabItemView.menuNameTxtView.setTextColor(getResources().getColor(R.color.grey10));
                if (searchTabItemView.orderMenuListPopWindow != null) {

                    searchTabItemView.menuRightImgView.setImageDrawable(dropMenuNormalDrawable);
                } else {
                    searchTabItemView.menuRightImgView.setImageDrawable(orderByNormalDrawable);
                    if (searchTabItemView.searchTab.isOrderBy()) {
                        searchTabItemView.menuRightImgView.setVisibility(VISIBLE);
                    } else {
                        searchTabItemView.menuRightImgView.setVisibility(GONE);
                    }
                }
            }
        }
        // The slider moves only when an item matched.
        if (selectSearchTabItemView != null) {
            showSlideAnim(selectSearchTabItemView, isIniting);
        }
        return selectSearchTabItemView;
    }

    /**
     * Resizes the slider to the item's measured width and slides it to the item's left edge inside
     * the menu row plus the container's left padding. For example, an item at left 240 with
     * padding 16 gives a target translationX of 256. The move is instant on init and takes 250 ms
     * otherwise.
     */
    private void showSlideAnim(SearchTabItemView selectSearchTabItemView, boolean isIniting) {
        if (isShowSlider) {
            Rect toRect = new Rect();
            selectSearchTabItemView.menuChildView.getHitRect(toRect);
            ViewGroup.LayoutParams layoutParams = sliderView.getLayoutParams();
            layoutParams.width = selectSearchTabItemView.menuChildView.getMeasuredWidth();
            sliderView.setLayoutParams(layoutParams);
            float fromTranslationX = sliderView.getTranslationX();
            float toTranslationX = toRect.left + menuReLay.getPaddingLeft();
            ObjectAnimator.ofFloat(sliderView, "translationX", new float[]{fromTranslationX, toTranslationX}).setDuration(isIniting ? 0 : 250).start();
        }
    }

    private void switchListGridView() {
        if (searchListGridMenuList != null && searchListGridMenuList.size() != 0) {
            if (currSearchListGridMenu == null) {
                currSearchListGridMenu = searchListGridMenuList.get(0);
            } else {
                // advance to the next exhibit menu, wrapping around to the first
                int position = searchListGridMenuList.indexOf(currSearchListGridMenu);
                // If the current menu is not in the list, indexOf gives -1 and the increment lands
                // on index 0. With three menus, index 2 fails the first test and wraps to 0.
                if (position < searchListGridMenuList.size() - 1
                        && position < searchListGridMenuList.size()) {

                    position += 1;
                } else {
                    position = 0;
                }
                currSearchListGridMenu = searchListGridMenuList.get(position);
            }
        }
        // The icon is reloaded only when a menu is selected; with an empty list the image is left
        // as it was.
        if (currSearchListGridMenu != null) {
            ImageLoaderUtil.displayImage(getContext(),
                    currSearchListGridMenu.getIconUrl(), listGridImgView);
        }
    }

    /**
     * Identity lookup of the item that shows a tab, either as its own top-level tab or as one of
     * its children; null when none matches.
     */
    private SearchTabItemView getSearchTabItemViewBySearchTab(SearchTab searchTab) {
        for (SearchTabItemView view : searchTabItemViewList) {
            if (searchTab == view.searchTab) {
                return view;
            } else {
                if (view.searchTab.getSearchTabList() != null) {
                    for (SearchTab tmpSearchTab : view.searchTab.getSearchTabList()) {
                        if (searchTab == tmpSearchTab) {
                            return view;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Recolours the filter tab before hiding: grey when the last confirmed filter was all default
     * values, red otherwise, so an applied filter stays marked. Returns true only when a filter
     * tab and panel exist and hiddenFilterAnim reports true.
     */
    public boolean hiddenFilterView() {
        if (searchFilterView != null) {
            if (searchFilterView.isLastOkAllDefaultData()) {
                switchFilterViewStatus(true);
            } else {
                switchFilterViewStatus(false);
            }
        }
        SearchTabItemView searchTabItemView = getFilterSearchTabItemView();
        return searchTabItemView != null
                && searchFilterView != null
                && searchFilterView.hiddenFilterAnim(searchTabItemView.menuRightImgView);
    }

    /**
     * Returns the first filter tab in display order, or null.
     */
    private SearchTabItemView getFilterSearchTabItemView() {
        for (SearchTabItemView view : searchTabItemViewList) {
            if (view.searchTab.isFilter()) {
                return view;
            }
        }
        return null;
    }

    /**
     * isDefault=true means grey text and grey arrow; false means red text and red arrow. Nothing
     * happens without both a filter tab and a filter panel.
     */
    private void switchFilterViewStatus(boolean isDefault) {
        SearchTabItemView searchTabItemView = getFilterSearchTabItemView();
        if (searchTabItemView != null && searchFilterView != null) {
            if (isDefault) {
                searchTabItemView.menuNameTxtView.setTextColor(getResources().getColor(R.color.grey10));
                searchTabItemView.menuRightImgView.setImageDrawable(dropMenuNormalDrawable);
            } else {
                searchTabItemView.menuNameTxtView.setTextColor(getResources().getColor(R.color.red11));
                searchTabItemView.menuRightImgView.setImageDrawable(dropMenuDrawable);
            }
        }
    }

    /**
     * Showing requests a layout so that onMeasure can place the slider if the first highlight has
     * not happened yet. Hiding uses GONE, while init uses INVISIBLE.
     */
    public void setShowSlider(boolean isShowSlider) {
        this.isShowSlider = isShowSlider;
        if (isShowSlider) {
            sliderView.setVisibility(VISIBLE);
            requestLayout();
        } else {
            sliderView.setVisibility(GONE);
        }
    }

    /**
     * Padding of the container also shifts the slider's target position in showSlideAnim.
     */
    public void setMenuPadding(int left, int top, int right, int bottom) {
        menuReLay.setPadding(left, top, right, bottom);
        menuReLay.requestLayout();
    }

    public OnMenuSelectedListener getOnMenuSelectedListener() {
        return onMenuSelectedListener;
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener onMenuSelectedListener) {
        this.onMenuSelectedListener = onMenuSelectedListener;

    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public SearchFilterView getSearchFilterView() {
        return searchFilterView;
    }

    /**
     * Ignored when the loaded menu has no filter tab, so loadMenu must run first for the panel to
     * be attached. The wrapper closes the panel before forwarding ok, and forwards reset
     * unchanged.
     */
    public void setSearchFilterView(SearchFilterView searchFilterView) {
        if (getFilterSearchTabItemView() != null) {
            this.searchFilterView = searchFilterView;
            if (this.searchFilterView != null) {
                searchFilterView.setOnButtonClickListener(new OnButtonClickListener() {
                    @Override
                    public void reset() {
                        if (onButtonClickListener != null) {
                            onButtonClickListener.reset();
                        }
                    }

                    @Override
                    public void ok(String lowPrice, String maxPrice, List<Object> serviceList, List<Object> shipMentAreaList) {
                        hiddenFilterView();
                        if (onButtonClickListener != null) {
                            onButtonClickListener.ok(lowPrice, maxPrice, serviceList, shipMentAreaList);
                        }
                    }
                });
            }
        }
    }

    /**
     * Resets the panel's values and greys the filter tab; nothing happens without a panel.
     */
    public void resetSearchFilterView() {
        if (searchFilterView != null) {
            searchFilterView.reset();
            switchFilterViewStatus(true);
        }
    }

    /**
     * Restores the selection recorded by loadMenu using the init path, so drop-down popups go back
     * to their first entry and the slider jumps instead of animating.
     */
    public void resetSearchViewNoFilter() {
        currSearchTab = defaultSearchTab;
        switchItemViewStatus(currSearchTab, true);
    }

    /**
     * Clears the filter first, then restores the default tab selection.
     */
    public void resetAllSearchView() {
        resetSearchFilterView();
        resetSearchViewNoFilter();
    }


    /**
     * Binds one top-level tab to its item views, its optional drop-down popup and the order type
     * currently applied to it.
     */
    class SearchTabItemView {

        SearchTab searchTab;
        View menuChildView;
        TextView menuNameTxtView;
        ImageView menuRightImgView;
        OrderMenuListPopWindow orderMenuListPopWindow;
        /**
         * Lowercased order type in effect for this item; null while the item is not selected or
         * its effective tab has no order types.
         */
        String currOrderType;

        SearchTabItemView(SearchTab searchTab,
                          View menuChildView,
                          TextView menuNameTxtView,
                          ImageView menuRightImgView,
                          OrderMenuListPopWindow orderMenuListPopWindow) {
            this.searchTab = searchTab;
            this.menuChildView = menuChildView;
            this.menuNameTxtView = menuNameTxtView;
            this.menuRightImgView = menuRightImgView;
            this.orderMenuListPopWindow = orderMenuListPopWindow;
        }

        /**
         * Resolves the effective tab (the popup's selected child, or the tab itself) and advances
         * currOrderType through its order types. A single type is always used as is. With several,
         * null starts at the first and a known value moves to the next, wrapping at the end. A
         * value not found counts as index 0, so it moves to index 1. No order types gives null.
         */
        public void setCurrOrderTypeBySearchTab() {
            SearchTab currSearchTab = null;
            if (orderMenuListPopWindow != null) {
                int popMenuPosition = orderMenuListPopWindow.getSelectedPosition();
                if (searchTab.getSearchTabList() != null && searchTab.getSearchTabList().size() > 0
                        && searchTab.getSearchTabList().size() > popMenuPosition) {

                    currSearchTab = searchTab.getSearchTabList().get(popMenuPosition);
                }
            } else {
                currSearchTab = searchTab;
            }
            if (currSearchTab != null && currSearchTab.getOrderTypes() != null && currSearchTab.getOrderTypes().length >= 1) {
                if (currSearchTab.getOrderTypes().length == 1) {
                    currOrderType = currSearchTab.getOrderTypes()[0].toLowerCase();
                } else {
                    if (currOrderType != null) {
                        int currPosition = 0;
                        for (int i = 0; i < currSearchTab.getOrderTypes().length; i++) {
                            if (currSearchTab.getOrderTypes()[i].equalsIgnoreCase(currOrderType)) {
                                currPosition = i;
                                break;
                            }
                        }
                        if (currPosition < currSearchTab.getOrderTypes().length - 1
                                && currPosition < currSearchTab.getOrderTypes().length) {
                            currPosition += 1;
                        } else {
                            currPosition = 0;
                        }
                        currOrderType = currSearchTab.getOrderTypes()[currPosition].toLowerCase();


                    } else {
                        currOrderType = currSearchTab.getOrderTypes()[0].toLowerCase();
                    }
                }
            } else {
                currOrderType = null;
            }
        }

        /**
         * Read-only counterpart of setCurrOrderTypeBySearchTab: returns the stored order type, or
         * else the effective tab's first order type lowercased, without changing state.
         */
        public String getCurrOrderTypeIfNull() {
            if (!Util.isEmpty(currOrderType)) {
                return currOrderType;
            } else {
                SearchTab currSearchTab = null;
                if (orderMenuListPopWindow != null) {
                    int popMenuPosition = orderMenuListPopWindow.getSelectedPosition();
                    if (searchTab.getSearchTabList() != null && searchTab.getSearchTabList().size() > 0
                            && searchTab.getSearchTabList().size() > popMenuPosition) {

                        currSearchTab = searchTab.getSearchTabList().get(popMenuPosition);
                    }
                } else {
                    currSearchTab = searchTab;
                }
                return currSearchTab != null && currSearchTab.getOrderTypes() != null && currSearchTab.getOrderTypes().length != 0 ? currSearchTab.getOrderTypes()[0].toLowerCase() : null;
            }
        }
    }

    /**
     * onMenuSelectedListener receives the filter tab with null order-by value and order type when
     * the filter tab is clicked. For other tabs it receives the selected leaf tab with its values.
     */
    public interface OnMenuSelectedListener {

        void onMenuSelectedListener(SearchTab searchTab, String orderByValue, String orderType);

        void onSwitchListGrid(String exhibitType);

    }

    /**
     * One exhibit mode: the icon shown on the toggle button and the type string reported when it
     * becomes current.
     */
    public static class SearchListGridMenu {
        private String iconUrl;
        private String exhiBitType;

        public SearchListGridMenu(String iconUrl, String exhiBitType) {
            this.iconUrl = iconUrl;
            this.exhiBitType = exhiBitType;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getExhiBitType() {
            return exhiBitType;
        }

        public void setExhiBitType(String exhiBitType) {
            this.exhiBitType = exhiBitType;
        }
    }

    /**
     * Node of the tab tree. A non-empty searchTabList makes it a drop-down whose children are the
     * selectable entries, and targetObj holds the source object it was built from.
     */
    public static class SearchTab {

        private String name;
        private String orderByValue;
        private String[] orderTypes;
        private boolean isDefaultSelected;
        private List<SearchTab> searchTabList;
        private boolean isFilter;
        private Object targetObj;

        public SearchTab() {
        }

        public SearchTab(String name, String orderByValue, String[] orderTypes, boolean isDefaultSelected, boolean isFilter, Object targetObj) {
            this.name = name;
            this.orderByValue = orderByValue;
            this.orderTypes = orderTypes;
            this.isDefaultSelected = isDefaultSelected;
            this.isFilter = isFilter;
            this.targetObj = targetObj;
        }

        public Object getTargetObj() {
            return targetObj;
        }

        public void setTargetObj(Object targetObj) {
            this.targetObj = targetObj;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrderByValue() {
            return orderByValue;
        }

        public void setOrderByValue(String orderByValue) {
            this.orderByValue = orderByValue;
        }

        public String[] getOrderTypes() {
            return orderTypes;
        }

        public void setOrderTypes(String[] orderTypes) {
            this.orderTypes = orderTypes;
        }

        public List<SearchTab> getSearchTabList() {
            return searchTabList;
        }

        public void setSearchTabList(List<SearchTab> searchTabList) {
            this.searchTabList = searchTabList;
        }

        public boolean isDefaultSelected() {
            return isDefaultSelected;
        }

        public void setDefaultSelected(boolean isDefaultSelected) {
            this.isDefaultSelected = isDefaultSelected;
        }

        public boolean isFilter() {
            return isFilter;
        }

        /**
         * Needs at least two order types. A tab with exactly one, such as {"desc"}, shows no arrow
         * but still reports "desc" through getCurrOrderTypeStr.
         */
        public boolean isOrderBy() {
            return orderTypes != null && orderTypes.length > 1;
        }
    }

}
