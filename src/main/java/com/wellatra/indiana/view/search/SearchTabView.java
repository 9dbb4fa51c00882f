/*
 * Shows a horizontal bar of sort tabs and an optional button that switches between list, grid and
 * waterfall views. It builds the tabs from a sort configuration, and each tab can be a plain tab,
 * a tab that cycles through sort orders, or a tab that opens a pop-up list of sub-sorts. Clicks
 * restyle every tab through switchItemViewStatus, which also advances the clicked tab's sort
 * order, and then report the chosen tab, its sort field and its sort order to the registered
 * listener. The selected tab (currSearchTab) and the selected exhibit entry stay set across
 * reloads. The first measure pass that has tabs applies the initial styling and exhibit choice.
 */
package com.wellatra.indiana.view.search;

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

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.OrderMenuListPopWindow;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.MultiExpandView.GoodExhibit;
import com.hs.yjseller.view.MultiExpandView.GoodSort;
import com.hs.yjseller.view.MultiExpandView.UICombineSort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Inflates its own layout in every constructor. loadMenu must run before selection, order or
 * exhibit state means anything, and the first measure pass with a non-zero menu width then applies
 * the initial selection.
 */
public class SearchTabView extends LinearLayout {

    public static final String EXHIBIT_TYPE_LIST = "list";//列表

    public static final String EXHIBIT_TYPE_WATERFALL = "waterfall";//瀑布流

    public static final String EXHIBIT_TYPE_GRID = "grid";//grid

    private final String ORDER_TYPE_DESC = "desc";

    private final String ORDER_TYPE_ASC = "asc";

    /**
     * 菜单父视图
     */
    private RelativeLayout menuReLay;

    /**
     * 菜单项LinearLayout
     */
    private LinearLayout menuLinLay;

    /**
     * Holds one entry per top-level tab, in the order added to menuLinLay. It is cleared and
     * rebuilt on each loadMenu, and all lookups by SearchTab walk this list.
     */
    private List<SearchTabItemView> searchTabItemViewList = new ArrayList<SearchTabItemView>();

    private Drawable orderByDescDrawable;//排序向下箭头

    private Drawable orderByAscDrawable;//排序向上箭头

    private Drawable orderByNormalDrawable;//排序图标

    private Drawable dropMenuDrawable;//下拉菜单选中箭头

    private Drawable dropMenuNormalDrawable;//下拉菜单默认箭头

    private View sliderView;

    private Drawable listDrawable;//列表图标

    private Drawable gridDrawable;//gridview

    private LinearLayout listGridLinLay;

    private ImageView listGridImgView;

    private List<SearchListGridMenu> searchListGridMenuList;

    /**
     * Current exhibit entry. It is chosen lazily by switchListGridView and is not cleared when a
     * new menu loads, so the next switch resolves it against the new list.
     */
    private SearchListGridMenu currSearchListGridMenu;

    /**
     * 选中的菜单
     **/
    private SearchTab currSearchTab;

    /**
     * The view used as the anchor when a sub-sort pop-up opens. If it is null, the pop-up anchors
     * to this whole bar.
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    private View anchorView;

    /**
     * Receives every tab change and every exhibit switch. Tab changes come from direct tab clicks
     * and from choices in the pop-up lists.
     */
    public interface OnMenuSelectedListener {
        /**
         * 切换菜单监听事件
         *
         * @param searchTab    选中的菜单
         * @param orderByValue 排序域
         * @param orderType    排序类型
         */
        public void onMenuSelectedListener(SearchTab searchTab, String orderByValue, String orderType);

        /**
         * Gets the exhibit type that was just switched to, or null if no entry is set.
         */
        public void onSwitchListGrid(String exhiBitType);
    }

    private OnMenuSelectedListener onMenuSelectedListener;

    /**
     * True from a pop-up item click until the pop-up is dismissed. If the item click could not
     * find its tab, the flag is still set at dismissal, so the dismiss listener sends the
     * selection instead.
     */
    private boolean isOrderBySelectClick = false;

    /**
     * Turns the sliding underline on or off. When it is off, showSlideAnim does nothing, and init
     * leaves the slider INVISIBLE.
     */
    private boolean isShowSlider = false;

    public SearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchTabView(Context context) {
        super(context);
        init();
    }

    public SearchTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Links one top-level SearchTab to its inflated views and its optional pop-up. It also holds
     * the sort order the tab currently applies.
     */
    class SearchTabItemView {
        SearchTab searchTab;

        View menuChildView;

        TextView menuNameTxtView;

        ImageView menuRightImgView;

        OrderMenuListPopWindow orderMenuListPopWindow;//子菜单弹窗

        /**
         * The lower-cased sort order this tab currently applies. It is null when the tab is not
         * selected, because switchItemViewStatus clears it, so the next selection starts again
         * from the first order type.
         */
        String currOrderType;

        /**
         * Advances currOrderType when this tab is selected again. The order types come from the
         * pop-up child at the selected position when a pop-up exists, and otherwise from this tab
         * itself.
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
            // A tab with no order types, or a pop-up position outside the child list, gives a null
            // order.
            if (currSearchTab == null || currSearchTab.orderTypes == null || currSearchTab.orderTypes.length < 1) {
                currOrderType = null;
                return;
            }
            // A single order type never changes, so it is just copied.
            if (currSearchTab.orderTypes.length == 1) {
                currOrderType = currSearchTab.orderTypes[0].toLowerCase();
            } else {
                if (currOrderType == null) {
                    currOrderType = currSearchTab.orderTypes[0].toLowerCase();
                } else {
                    // Moves to the type after the current one and wraps to the start. For example,
                    // with {"DESC","ASC"} and current "desc", the match is at 0, so the new order
                    // is "asc". From "asc" it wraps back to "desc". A current value that matches
                    // nothing counts as index 0 and moves to index 1.
                    int currPosition = 0;
                    for (int i = 0; i < currSearchTab.orderTypes.length; i++) {
                        if (currSearchTab.orderTypes[i].equalsIgnoreCase(currOrderType)) {
                            currPosition = i;
                            break;
                        }
                    }
                    if (currPosition < currSearchTab.orderTypes.length - 1 && currPosition < currSearchTab.orderTypes.length) {
                        currPosition += 1;
                    } else {
                        currPosition = 0;
                    }
                    currOrderType = currSearchTab.orderTypes[currPosition].toLowerCase();
                }
            }
        }

        /**
         * Gives the stored order if there is one. Otherwise it works out the first order type of
         * the effective tab, the same way setCurrOrderTypeBySearchTab does, but does not store it.
         */
        public String getCurrOrderTypeIfNull() {
            if (!Util.isEmpty(currOrderType)) {
                return currOrderType;
            }
            // This local hides the field, so the value worked out below is only returned and never
            // saved.
            String currOrderType;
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
            if (currSearchTab == null || currSearchTab.orderTypes == null || currSearchTab.orderTypes.length == 0) {
                currOrderType = null;
            } else {
                currOrderType = currSearchTab.orderTypes[0].toLowerCase();
            }
            return currOrderType;
        }

        public SearchTabItemView(SearchTab searchTab, View menuChildView, TextView menuNameTxtView, ImageView menuRightImgView, OrderMenuListPopWindow orderMenuListPopWindow) {
            this.searchTab = searchTab;
            this.menuChildView = menuChildView;
            this.menuNameTxtView = menuNameTxtView;
            this.menuRightImgView = menuRightImgView;
            this.orderMenuListPopWindow = orderMenuListPopWindow;
        }
    }

    /**
     * Takes the child views from the inflated layout and loads the arrow and list/grid drawables
     * once. The clears repeat what loadMenu does at its start.
     */
    private void init() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.search_tab_view_indiana, this);
        menuReLay = (RelativeLayout) findViewById(R.id.menuReLay);
        menuLinLay = (LinearLayout) findViewById(R.id.menuLinLay);
        listGridLinLay = (LinearLayout) findViewById(R.id.listGridLinLay);
        listGridImgView = (ImageView) findViewById(R.id.listGridImgView);
        sliderView = findViewById(R.id.sliderView);
        // isShowSlider is always false here because the field initializer runs before init, so the
        // slider starts hidden until setShowSlider(true).
        sliderView.setVisibility(isShowSlider ? VISIBLE : INVISIBLE);
        menuLinLay.removeAllViews();
        searchTabItemViewList.clear();
        orderByDescDrawable = getResources().getDrawable(R.drawable.shop_index_arrow_down);
        orderByAscDrawable = getResources().getDrawable(R.drawable.shop_index_arrow_up);
        orderByNormalDrawable = getResources().getDrawable(R.drawable.shop_index_arrow_normal);
        dropMenuDrawable = getResources().getDrawable(R.drawable.icon_arrow_red_x);
        dropMenuNormalDrawable = getResources().getDrawable(R.drawable.icon_arrow_black_x);
        listDrawable = getResources().getDrawable(R.drawable.icon_list);
        gridDrawable = getResources().getDrawable(R.drawable.icon_grid);
    }

    /**
     * Makes sure the initial styling in onMeasure runs once for the life of the view, even after
     * later reloads.
     */
    private boolean isInited = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Waits until tabs exist and menuLinLay has a real width, because showSlideAnim reads the
        // tab's measured width and hit rect. It then styles the default tab without animation and
        // picks the first exhibit entry if none is set, which also loads its icon.
        if (!isInited && menuLinLay != null && menuLinLay.getChildCount() > 0 && menuLinLay.getMeasuredWidth() > 0 && searchTabItemViewList.size() > 0) {
            isInited = true;
            switchItemViewStatus(currSearchTab, true);
            getCurrExhiBitType();
        }
    }

    /**
     * Plain model of one sort tab. orderByValue is the field sent to the listener, orderTypes is
     * the cycle of sort directions, searchTabList holds pop-up children, and targetObj carries the
     * source object.
     */
    public static class SearchTab {
        /**
         * 菜单名称
         */
        private String name;

        /**
         * 排序域, 用于接口
         */
        private String orderByValue;

        /**
         * 排序方式，顺序、逆序
         */
        private String[] orderTypes;

        /**
         * 子菜单
         */
        private List<SearchTab> searchTabList;

        /**
         * 是否是默认选中的菜单
         */
        private boolean isDefaultSelected;

        /**
         * The object this tab was built from. getByGoodSort stores the GoodSort here.
         */
        private Object targetObj;

        public SearchTab() {
        }

        public SearchTab(String name, String orderByValue, String[] orderTypes, boolean isDefaultSelected, Object targetObj) {
            this.name = name;
            this.orderByValue = orderByValue;
            this.orderTypes = orderTypes;
            this.isDefaultSelected = isDefaultSelected;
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

        /**
         * A tab counts as cycling only with two or more order types. For example, {"desc"} gives
         * false and the tab behaves as a plain tab with a fixed order, while {"desc","asc"} gives
         * true and it shows sort arrows.
         */
        public boolean isOrderBy() {
            return orderTypes != null && orderTypes.length > 1;
        }
    }

    /**
     * One exhibit-mode entry: the icon shown on the switch button, and the exhibit type reported
     * to the listener.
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
     * Turns a GoodSort into a SearchTab, using its sort index as a string for orderByValue and its
     * sort rules as order types. It recurses through nested sorts, so children that have their own
     * children become nested SearchTabs.
     */
    private SearchTab getByGoodSort(GoodSort goodSort) {
        SearchTab searchTab = new SearchTab(goodSort.getSortTitle(), String.valueOf(goodSort.getSortIndex()), goodSort.getSortRules(), goodSort.isDefaultSelected(), goodSort);
        if (goodSort.getGoodsSort() == null || goodSort.getGoodsSort().size() == 0) {
            return searchTab;
        }
        List<SearchTab> searchTabList = new ArrayList<SearchTab>();
        for (GoodSort goodSortTmp : goodSort.getGoodsSort()) {
            // A child with no sub-sorts is built directly, which gives the same result as the
            // recursive base case.
            if (goodSortTmp.getGoodsSort() == null || goodSortTmp.getGoodsSort().size() == 0) {
                SearchTab tmpSearchTab = new SearchTab(goodSortTmp.getSortTitle(), String.valueOf(goodSortTmp.getSortIndex()),
                        goodSortTmp.getSortRules(), goodSortTmp.isDefaultSelected(), goodSortTmp);
                searchTabList.add(tmpSearchTab);
            } else {
                searchTabList.add(getByGoodSort(goodSortTmp));
            }
        }
        searchTab.setSearchTabList(searchTabList);
        return searchTab;
    }

    /**
     * Builds tabs and exhibit entries from the combined configuration and hands them to the
     * list-based loadMenu. A null configuration hides the bar without changing the existing tabs.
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
                    searchListGridMenuList.add(new SearchListGridMenu(goodSort.getIconUrl(), goodSort.getExhibit()));
                }
            }
            // The bar is visible only when there is at least one sort tab. Exhibit entries alone
            // do not make it visible.
            setVisibility(searchTabList.size() > 0 ? VISIBLE : GONE);
            loadMenu(searchTabList, searchListGridMenuList);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Rebuilds all tab views from scratch. If currSearchTab is still null, it picks a default: the
     * first tab in order that is flagged default, checking each top-level tab before its direct
     * children. A previously selected currSearchTab is kept even if it is not among the new tabs.
     */
    public void loadMenu(List<SearchTab> searchTabList, List<SearchListGridMenu> searchListGridMenuList) {
        menuLinLay.removeAllViews();
        searchTabItemViewList.clear();
        if (searchTabList != null && searchTabList.size() != 0) {
            for (int i = 0; i < searchTabList.size(); i++) {
                SearchTab searchTab = searchTabList.get(i);
                // Once a default is found, later flags are ignored, so only the first flagged tab
                // or child wins.
                if (currSearchTab == null) {
                    if (searchTab.isDefaultSelected()) {
                        currSearchTab = searchTab;
                    } else if (searchTab.searchTabList != null && searchTab.searchTabList.size() != 0) {
                        for (SearchTab tmpSearchTab : searchTab.searchTabList) {
                            if (tmpSearchTab.isDefaultSelected()) {
                                currSearchTab = tmpSearchTab;
                                break;
                            }
                        }
                    }
                }
                // Widens a tab when its own name, or any child name in the pop-up case, is longer
                // than four characters. For example, a five-character name gives weight 1.4
                // against 1 for the other tabs.
                float weight = 1f;
                if (searchTab.searchTabList != null && searchTab.searchTabList.size() != 0) {
                    for (SearchTab tmpSearchTab : searchTab.searchTabList) {
                        if (!Util.isEmpty(tmpSearchTab.name) && tmpSearchTab.name.length() > 4) {
                            weight = 1.4f;
                            break;
                        }
                    }
                } else {
                    if (!Util.isEmpty(searchTab.name) && searchTab.name.length() > 4) {
                        weight = 1.4f;
                    }
                }
                View menuChildView = inflate(getContext(), R.layout.search_tab_item_indiana, null);
                menuLinLay.addView(menuChildView, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight));
                final TextView menuNameTxtView = (TextView) menuChildView.findViewById(R.id.menuNameTxtView);
                final ImageView menuRightImgView = (ImageView) menuChildView.findViewById(R.id.menuRightImgView);
                menuNameTxtView.setText(searchTab.getName());
                OrderMenuListPopWindow orderMenuListPopWindow = null;
                // Cycling tabs get the neutral sort arrow and no pop-up, even if they also have
                // children, so the click handler treats them as order tabs.
                if (searchTab.isOrderBy()) {
                    menuRightImgView.setVisibility(VISIBLE);
                    menuRightImgView.setImageDrawable(orderByNormalDrawable);
                } else {
                    menuRightImgView.setVisibility(GONE);
                    // Only non-cycling tabs with children get a pop-up. They show the first
                    // child's name until the user picks another.
                    if (searchTab.searchTabList != null && searchTab.searchTabList.size() != 0) {
                        menuRightImgView.setVisibility(VISIBLE);
                        menuRightImgView.setImageDrawable(dropMenuNormalDrawable);
                        orderMenuListPopWindow = initPopWindow(searchTab);
                        menuNameTxtView.setText(searchTab.searchTabList.get(0).name);
                    }
                }
                // The tag lets the shared click handler find the SearchTab this view was built
                // from.
                menuNameTxtView.setTag(searchTab);
                menuChildView.setTag(searchTab);
                searchTabItemViewList.add(new SearchTabItemView(searchTab, menuChildView, menuNameTxtView, menuRightImgView, orderMenuListPopWindow));
                menuChildView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchTab searchTabObj = (SearchTab) v.getTag();
                        // Cycling and leaf tabs are selected directly. Reselecting the same
                        // cycling tab advances its order, because switchItemViewStatus calls
                        // setCurrOrderTypeBySearchTab every time.
                        if (searchTabObj.isOrderBy() || searchTabObj.searchTabList == null || searchTabObj.searchTabList.size() == 0) {
                            currSearchTab = searchTabObj;
                            SearchTabItemView searchTabItemView = switchItemViewStatus(searchTabObj, false);
                            if (searchTabItemView != null) {
                                if (onMenuSelectedListener != null) {
                                    onMenuSelectedListener.onMenuSelectedListener(searchTabObj, searchTabObj.orderByValue, searchTabItemView.currOrderType);
                                }
                            }
                        } else {
                            // This branch is reached only by non-cycling tabs with children, which
                            // are exactly the tabs given a pop-up above, so orderMenuListPopWindow
                            // is set here.
                            SearchTabItemView searchTabItemView = getSearchTabItemViewBySearchTab(searchTabObj);
                            if (searchTabItemView != null) {
                                searchTabItemView.orderMenuListPopWindow.showDrawDownMenu(anchorView == null ? SearchTabView.this : anchorView, menuRightImgView, 0, 0);
                            }
                        }
                    }
                });
            }
            // If nothing is flagged as default, selection falls back to the first tab, or to its
            // first child when it has a pop-up.
            if (currSearchTab == null) {
                SearchTab searchTab = searchTabList.get(0);
                if (searchTab.getSearchTabList() == null || searchTab.getSearchTabList().size() == 0) {
                    currSearchTab = searchTab;
                } else {
                    currSearchTab = searchTab.getSearchTabList().get(0);
                }
            }
        }
        loadListGridMenu(searchListGridMenuList);
    }

    /**
     * Stores the exhibit entries and shows the switch button only when there is at least one. Each
     * click moves to the next entry and reports its type.
     */
    private void loadListGridMenu(List<SearchListGridMenu> searchListGridMenuList) {
        this.searchListGridMenuList = searchListGridMenuList;
        if (this.searchListGridMenuList == null || this.searchListGridMenuList.size() == 0) {
            listGridLinLay.setVisibility(GONE);
            // An empty list is stored as null, so switchListGridView and getCurrExhiBitType treat
            // both cases the same.
            this.searchListGridMenuList = null;
            return;
        }
        listGridLinLay.setVisibility(VISIBLE);
        listGridLinLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchListGridView();
                if (onMenuSelectedListener != null) {
                    onMenuSelectedListener.onSwitchListGrid(currSearchListGridMenu != null ? currSearchListGridMenu.exhiBitType : null);
                }
            }
        });
    }

    public SearchTab getCurrSearchTab() {
        return currSearchTab;
    }

    /**
     * Returns the order the current tab applies. If that tab has no stored order yet, it returns
     * the first order type without storing it.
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
     * Calling this before any exhibit has been chosen selects the first entry and loads its icon,
     * so it has side effects the first time.
     */
    public String getCurrExhiBitType() {
        if (currSearchListGridMenu == null) {
            switchListGridView();
        }
        return currSearchListGridMenu != null ? currSearchListGridMenu.exhiBitType : null;
    }

    /**
     * For a pop-up selection, this is the chosen child's field, not the parent tab's field.
     */
    public String getCurrOrderByValue() {
        return currSearchTab != null ? currSearchTab.orderByValue : null;
    }

    /**
     * Builds the pop-up for a parent tab from its children's names in list order. The parent is
     * stored as the pop-up's target so performPopMenuClick can find the children again.
     */
    private OrderMenuListPopWindow initPopWindow(final SearchTab searchTab) {
        String[] menuNames = new String[searchTab.searchTabList.size()];
        for (int i = 0; i < searchTab.searchTabList.size(); i++) {
            SearchTab searchTabMenu = searchTab.searchTabList.get(i);
            menuNames[i] = searchTabMenu.getName();
        }
        final OrderMenuListPopWindow orderMenuListPopWindow = new OrderMenuListPopWindow(getContext(), menuNames).setTargetObj(searchTab);
        orderMenuListPopWindow.setOnItemClickListener(new OrderMenuListPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String menuName, int position) {
                // Restyling uses the parent tab, which matches its bar item by identity. The order
                // type is then taken from the child at the pop-up's selected position.
                isOrderBySelectClick = true;
                SearchTabItemView searchTabItemView = switchItemViewStatus(searchTab, false);
                if (searchTabItemView != null) {
                    searchTabItemView.menuNameTxtView.setText(menuName);
                    performPopMenuClick(orderMenuListPopWindow);
                    // Clearing the flag here stops the later dismissal from reporting the same
                    // choice a second time.
                    isOrderBySelectClick = false;
                }
            }
        });
        orderMenuListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The flag is cleared after every dismissal, so only the dismissal that follows a
                // choice not yet reported sends the selection callback.
                if (isOrderBySelectClick) {
                    performPopMenuClick(orderMenuListPopWindow);
                }
                isOrderBySelectClick = false;
            }
        });
        return orderMenuListPopWindow;
    }

    /**
     * Maps the pop-up's selected position back to a child SearchTab and makes it current. It then
     * reports that child's field together with the order type stored on the parent's bar item.
     */
    private void performPopMenuClick(OrderMenuListPopWindow orderMenuListPopWindow) {
        SearchTab menuSearchTab = (SearchTab) orderMenuListPopWindow.getTargetObj();
        if (menuSearchTab.searchTabList == null || menuSearchTab.searchTabList.size() == 0) {
            return;
        }
        int position = orderMenuListPopWindow.getSelectedPosition();
        // Out-of-range positions, including negative ones, leave the selection and the listener
        // unchanged.
        if ((position < 0) || (position >= menuSearchTab.searchTabList.size())) {
            return;
        }
        SearchTab selectedSearchTab = menuSearchTab.searchTabList.get(position);
        currSearchTab = selectedSearchTab;
        // The lookup uses the parent tab because that is what the bar item holds, although the
        // child has already become current.
        SearchTabItemView searchTabItemView = getSearchTabItemViewBySearchTab(menuSearchTab);
        if (searchTabItemView != null) {
            if (onMenuSelectedListener != null) {
                onMenuSelectedListener.onMenuSelectedListener(currSearchTab, currSearchTab.orderByValue, searchTabItemView.currOrderType);
            }
        }
    }

    /**
     * Restyles every tab. The tab whose SearchTab, or one of whose direct children, is the given
     * tab by identity becomes selected, and all others are reset. It returns the matched item, or
     * null if nothing matches.
     */
    private SearchTabItemView switchItemViewStatus(SearchTab selectedSearchTab, boolean isIniting) {
        SearchTabItemView selectSearchTabItemView = null;
        for (SearchTabItemView searchTabItemView : searchTabItemViewList) {
            boolean isSelected = false;
            // Matching is by reference, so a SearchTab that is equal in content but a different
            // object does not select anything.
            if (selectedSearchTab == searchTabItemView.searchTab) {
                isSelected = true;
            } else if (searchTabItemView.searchTab.searchTabList != null && searchTabItemView.searchTab.searchTabList.size() != 0) {
                for (SearchTab tmpSearchTab : searchTabItemView.searchTab.searchTabList) {
                    if (tmpSearchTab == selectedSearchTab) {
                        isSelected = true;
                        break;
                    }
                }
            }
            if (isSelected) {
                selectSearchTabItemView = searchTabItemView;
                searchTabItemView.menuNameTxtView.setTextColor(getResources().getColor(R.color.common_orange));
                if (searchTabItemView.orderMenuListPopWindow != null) {
                    searchTabItemView.menuRightImgView.setVisibility(VISIBLE);
                    searchTabItemView.menuRightImgView.setImageDrawable(dropMenuDrawable);
                } else {

                    if (searchTabItemView.searchTab.isOrderBy()) {
                        searchTabItemView.menuRightImgView.setVisibility(VISIBLE);
                        // The arrow shows the order that the following call moves to. For
                        // {"desc","asc"}: if the order is null, the arrow points down and the
                        // order becomes "desc"; if it is "desc", the arrow points up and the order
                        // becomes "asc".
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
                // Runs on every selection, including repeated clicks on an already selected tab,
                // so the order moves on each time.
                searchTabItemView.setCurrOrderTypeBySearchTab();
            } else {
                // Clearing the order here means the next time this tab is selected it starts from
                // its first order type.
                searchTabItemView.currOrderType = null;
                searchTabItemView.menuNameTxtView.setTextColor(getResources().getColor(R.color.black));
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
        if (selectSearchTabItemView != null) {
            showSlideAnim(selectSearchTabItemView, isIniting);
        }
        return selectSearchTabItemView;
    }

    /**
     * Moves the underline under the selected tab and resizes it to match the tab's width. Nothing
     * happens unless the slider is enabled.
     */
    private void showSlideAnim(SearchTabItemView selectSearchTabItemView, boolean isIniting) {
        if (!isShowSlider) {
            return;
        }
        Rect toRect = new Rect();
        selectSearchTabItemView.menuChildView.getHitRect(toRect);
        ViewGroup.LayoutParams layoutParams = sliderView.getLayoutParams();
        // Uses the measured width, which is why the first call is delayed until onMeasure has a
        // non-zero menu width.
        layoutParams.width = selectSearchTabItemView.menuChildView.getMeasuredWidth();
        sliderView.setLayoutParams(layoutParams);

        float fromTranslationX = sliderView.getTranslationX();
        // The hit rect is relative to menuLinLay, so the parent's left padding is added to line
        // the slider up inside menuReLay.
        float toTranslationX = toRect.left + menuReLay.getPaddingLeft();
        // Animates from the slider's current position. The initial selection jumps there
        // instantly, and later clicks take 250 ms.
        ObjectAnimator.ofFloat(sliderView, "translationX", new float[]{fromTranslationX, toTranslationX}).setDuration(isIniting ? 0 : 250).start();
    }

    /**
     * Chooses the first entry when there is none, and otherwise the next entry with wrap-around.
     * For three entries, index 1 goes to 2 and index 2 goes to 0. A stale entry missing from a
     * reloaded list gives indexOf −1, which leads to index 0. The icon is reloaded whenever an
     * entry is set.
     */
    private void switchListGridView() {
        if (searchListGridMenuList != null && searchListGridMenuList.size() != 0) {
            if (currSearchListGridMenu == null) {
                currSearchListGridMenu = searchListGridMenuList.get(0);
            } else {
                // indexOf compares entries by reference, since the class does not override equals.
                int position = searchListGridMenuList.indexOf(currSearchListGridMenu);
                if (position < searchListGridMenuList.size() - 1 && position < searchListGridMenuList.size()) {
                    position += 1;
                } else {
                    position = 0;
                }
                currSearchListGridMenu = searchListGridMenuList.get(position);
            }
        }
        if (currSearchListGridMenu != null) {
            ImageLoaderUtil.displayImage(getContext(), currSearchListGridMenu.getIconUrl(), listGridImgView);
        }
    }

    /**
     * Finds the bar item that holds the given tab itself or holds it as a direct child. Deeper
     * descendants are not searched, and null is returned when there is no match.
     */
    private SearchTabItemView getSearchTabItemViewBySearchTab(SearchTab searchTab) {
        for (SearchTabItemView searchTabItemView : searchTabItemViewList) {
            if (searchTab == searchTabItemView.searchTab) {
                return searchTabItemView;
            } else {
                if (searchTabItemView.searchTab.getSearchTabList() == null) {
                    continue;
                }
                for (SearchTab tmpSearchTab : searchTabItemView.searchTab.getSearchTabList()) {
                    if (searchTab == tmpSearchTab) {
                        return searchTabItemView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Hiding uses GONE while init uses INVISIBLE. The initial styling in onMeasure runs only once,
     * so turning the slider on after that pass leaves it in place until the next selection.
     */
    public void setShowSlider(boolean isShowSlider) {
        this.isShowSlider = isShowSlider;
        if (isShowSlider) {
            sliderView.setVisibility(View.VISIBLE);
            requestLayout();
        } else {
            sliderView.setVisibility(View.GONE);
        }
    }

    /**
     * Padding on menuReLay also shifts the slider target, because showSlideAnim adds the left
     * padding.
     */
    public void setMenuPadding(int left, int top, int right, int bottom) {
        menuReLay.setPadding(left, top, right, bottom);
        menuReLay.requestLayout();
    }

    public OnMenuSelectedListener getOnMenuSelectedListener() {
        return onMenuSelectedListener;
    }

    /**
     * Passing null disables all callbacks. Selection and styling still change on clicks.
     */
    public void setOnMenuSelectedListener(OnMenuSelectedListener onMenuSelectedListener) {
        this.onMenuSelectedListener = onMenuSelectedListener;
    }
}
