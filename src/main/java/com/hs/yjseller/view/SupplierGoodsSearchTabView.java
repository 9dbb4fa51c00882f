/*
 * Builds a search tab bar with three mutually exclusive sort controls and a list/grid switch, and
 * reports each choice to an OnMenuSelectedListener. init inflates the layout, wires every click
 * handler and sets the defaults; reset runs it again and discards all selections. The current sort
 * of the two toggle controls lives in their text views' tags as a GuideMenuInfo, and null means
 * unselected. The dropdown choice is instead read from the popup's selected position when the
 * popup closes. The last reported label, order type and switch type are kept in fields for the
 * getters.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.GuideMenuInfo;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.utils.OrderMenuListPopWindow;

public class SupplierGoodsSearchTabView extends RelativeLayout {
    private TextView orderByTxtView;
    private ImageView orderByArrowImgView;
    private TextView prioritySalesTxtView;
    private ImageView prioritySalesImageView;
    private TextView creditSortTxtView;
    private ImageView creditSortImageView;
    private ImageView listGridImgView;

    /**
     * The three sort text views, in the order switchTxtColor walks them to highlight one and
     * darken the rest.
     */
    private TextView[] txtViews;
    private LinearLayout orderByLinLay;
    private LinearLayout prioritySalesLayout;
    private LinearLayout creditSortLayout;
    private LinearLayout listGridLinLay;

    private OrderMenuListPopWindow orderMenuListPopWindow;
    /**
     * label and orderType hold the last sort sent to the listener; init seeds them from the first
     * entry of LABELS_GOODS_SUPPLIER.
     */
    private String label;
    private String orderType;
    /**
     * Set when a dropdown item is picked and cleared on every popup dismissal, so closing the
     * popup without a pick reports nothing.
     */
    private boolean isOrderBySelectClick = false;

    /**视图是list*/
    public static final String SWITCH_TYPE_LIST = "list";
    /**视图是grid*/
    public static final String SWITCH_TYPE_GRID = "grid";
    /**视图默认是grid*/
    private String switchType = SWITCH_TYPE_GRID;

    private OnMenuSelectedListener onMenuSelectedListener;

    public SupplierGoodsSearchTabView(Context context) {
        super(context);
        init();
    }

    public SupplierGoodsSearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SupplierGoodsSearchTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Clearing the children first lets reset call init again without stacking a second
        // inflated layout inside this view.
        removeAllViews();
        switchType = SWITCH_TYPE_GRID;
        LayoutInflater.from(getContext()).inflate(R.layout.supplier_goods_search_tab_view, this);

        orderByLinLay = (LinearLayout) findViewById(R.id.orderByLinLay);
        orderByTxtView = (TextView) findViewById(R.id.orderByTxtView);
        orderByArrowImgView = (ImageView) findViewById(R.id.orderByArrowImgView);

        prioritySalesLayout = (LinearLayout) findViewById(R.id.prioritySalesLayout);
        prioritySalesTxtView = (TextView) findViewById(R.id.prioritySalesTxtView);
        prioritySalesImageView = (ImageView) findViewById(R.id.prioritySalesImageView);

        creditSortLayout = (LinearLayout) findViewById(R.id.creditSortLayout);
        creditSortTxtView = (TextView) findViewById(R.id.creditSortTxtView);
        creditSortImageView = (ImageView) findViewById(R.id.creditSortImageView);

        listGridLinLay = (LinearLayout) findViewById(R.id.listGridLinLay);
        listGridImgView = (ImageView) findViewById(R.id.listGridImgView);

        txtViews = new TextView[] {orderByTxtView, prioritySalesTxtView, creditSortTxtView};

        orderMenuListPopWindow = new OrderMenuListPopWindow(getContext());
        orderMenuListPopWindow.setOnItemClickListener(new OrderMenuListPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String menuName, int selectedPosThe) {
                isOrderBySelectClick = true;

                orderByTxtView.setText(menuName);
                switchTxtColor(orderByTxtView);

                // 多条件互斥；选择“排序”, “综合排序”与“代销排序”的设置失效
                prioritySalesTxtView.setTag(null);
                prioritySalesImageView.setImageBitmap(null);

                creditSortTxtView.setTag(null);
                creditSortImageView.setImageBitmap(null);
            }
        });
        orderMenuListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                // Only a dismissal that follows an item click reports. The position is
                // bounds-checked against LABELS_GOODS_SUPPLIER, so a negative or out-of-range
                // index is ignored. The stored label and order type change only when a listener is
                // set.
                if (isOrderBySelectClick) {
                    int posThe = orderMenuListPopWindow.getSelectedPosition();
                    if (onMenuSelectedListener != null && posThe >= 0 && posThe < FoundRestUsage.LABELS_GOODS_SUPPLIER.length) {
                        GuideMenuInfo guideMenuInfo = FoundRestUsage.LABELS_GOODS_SUPPLIER[posThe];
                        label = guideMenuInfo.getTypeStr();
                        orderType = guideMenuInfo.getOrderType();
                        onMenuSelectedListener.onMenuSelectedListener(label, orderType);
                    }
                }
                isOrderBySelectClick = false;
            }
        });
        // Menu names are taken in table order, so the popup's position n maps back to
        // LABELS_GOODS_SUPPLIER[n] in onDismiss. With an empty table the menu is empty and label
        // and orderType keep their earlier values.
        final String[] orderTypeMenus =new String[FoundRestUsage.LABELS_GOODS_SUPPLIER.length];
        for (int i = 0; i< FoundRestUsage.LABELS_GOODS_SUPPLIER.length;i++){
            GuideMenuInfo guideMenuInfo = FoundRestUsage.LABELS_GOODS_SUPPLIER[i];
            if (i==0)   {
                label = guideMenuInfo.getTypeStr();
                orderType = guideMenuInfo.getOrderType();
            }
            orderTypeMenus[i]=guideMenuInfo.getMenuName();
        }

        orderByLinLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderMenuListPopWindow.showDrawDownMenu(orderByLinLay, orderByArrowImgView, orderTypeMenus);
            }
        });

        prioritySalesLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Tag changes and the callback happen only when a listener is set; without one, a
                // click just highlights this text. A missing tag, or a tag whose order type is not
                // "desc", becomes the price DESC entry with a down arrow. A "desc" tag becomes the
                // price ASC entry with an up arrow, so the first click always picks the DESC
                // entry.
                if (onMenuSelectedListener != null) {
                    // 多条件互斥；选择“排序”, “综合排序”与“代销排序”的设置失效
                    creditSortTxtView.setTag(null);
                    creditSortImageView.setImageBitmap(null);

                    Object obj = prioritySalesTxtView.getTag();
                    if (obj==null){
                        prioritySalesTxtView.setTag(FoundRestUsage.GOODS_PRICE_DESC_GUIDE_MENU);
                        prioritySalesImageView.setImageResource(R.drawable.shop_index_arrow_down);
                    }else {
                        String orderType = ((GuideMenuInfo)obj).getOrderType();
                        if (!"desc".equals(orderType)){
                            prioritySalesTxtView.setTag(FoundRestUsage.GOODS_PRICE_DESC_GUIDE_MENU);
                            prioritySalesImageView.setImageResource(R.drawable.shop_index_arrow_down);
                        }else{
                            prioritySalesTxtView.setTag(FoundRestUsage.GOODS_PRICE_ASC_GUIDE_MENU);
                            prioritySalesImageView.setImageResource(R.drawable.shop_index_arrow_up);
                        }
                    }

                    // Reads back the entry that one of the branches above just stored, so it is
                    // never null here, and reports its type string and order type.
                    Object obj1 = prioritySalesTxtView.getTag();
                    GuideMenuInfo guideMenuInfo = (GuideMenuInfo) obj1;
                    label =guideMenuInfo.getTypeStr();
                    orderType = guideMenuInfo.getOrderType();
                    onMenuSelectedListener.onMenuSelectedListener(label, orderType);
                }
                switchTxtColor(prioritySalesTxtView);
            }
        });

        creditSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The same toggle as the sales control, but with the commission DESC/ASC entries,
                // and it clears the sales tag instead.
                if (onMenuSelectedListener != null) {
                    // 多条件互斥；选择“排序”, “综合排序”与“代销排序”的设置失效
                    prioritySalesTxtView.setTag(null);
                    prioritySalesImageView.setImageBitmap(null);

                    Object obj = creditSortTxtView.getTag();
                    if (obj==null){
                        creditSortTxtView.setTag(FoundRestUsage.GOODS_COMMISSION_DESC_GUIDE_MENU);
                        creditSortImageView.setImageResource(R.drawable.shop_index_arrow_down);
                    }else {
                        String orderType = ((GuideMenuInfo)obj).getOrderType();
                        if (!"desc".equals(orderType)){
                            creditSortTxtView.setTag(FoundRestUsage.GOODS_COMMISSION_DESC_GUIDE_MENU);
                            creditSortImageView.setImageResource(R.drawable.shop_index_arrow_down);
                        }else{
                            creditSortTxtView.setTag(FoundRestUsage.GOODS_COMMISSION_ASC_GUIDE_MENU);
                            creditSortImageView.setImageResource(R.drawable.shop_index_arrow_up);
                        }
                    }

                    Object obj1 = creditSortTxtView.getTag();
                    GuideMenuInfo guideMenuInfo = (GuideMenuInfo) obj1;
                    label =guideMenuInfo.getTypeStr();
                    orderType = guideMenuInfo.getOrderType();
                    onMenuSelectedListener.onMenuSelectedListener(label, orderType);
                }
                switchTxtColor(creditSortTxtView);
            }
        });


        // 初始化选中切换时 图片的显示
        listGridImgView.setImageResource(R.drawable.icon_list);
        // The icon shows the opposite of the current mode: grid shows icon_list and list shows
        // icon_grid. Each click flips switchType and reports the new value, "list" or "grid".
        listGridLinLay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (SWITCH_TYPE_LIST.equals(switchType)) {
                    listGridImgView.setImageResource(R.drawable.icon_list);
                    switchType = SWITCH_TYPE_GRID;
                }
                else {
                    listGridImgView.setImageResource(R.drawable.icon_grid);
                    switchType = SWITCH_TYPE_LIST;
                }

                if (onMenuSelectedListener != null)
                    onMenuSelectedListener.onSwitchListGrid(switchType);
            }
        });

    }

    /**
     * Colors the chosen sort text orange and the other two black, and turns the dropdown arrow red
     * only when the dropdown text is the chosen one. A null argument changes nothing.
     */
    private void switchTxtColor(TextView currTxtView) {
        if (currTxtView == null)
            return;

        if (txtViews != null && txtViews.length != 0) {
            for (TextView txtView : txtViews) {
                if (txtView == currTxtView) {
                    txtView.setTextColor(getResources().getColor(R.color.common_orange));
                }
                else {
                    txtView.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
        if (currTxtView == orderByTxtView) {
            orderByArrowImgView.setImageResource(R.drawable.icon_arrow_red_x);
        }
        else {
            orderByArrowImgView.setImageResource(R.drawable.icon_arrow_black_x);
        }
    }

    /**
     * Re-inflates and re-wires everything through init. All sort tags, arrows and colors go back
     * to the layout's state, switchType returns to grid and label/orderType return to the first
     * table entry. The listener set earlier is kept.
     */
    public void reset() {
        init();
    }

    public interface OnMenuSelectedListener {
        /**
         * Receives the type string and order type of the chosen GuideMenuInfo.
         */
        void onMenuSelectedListener(String menuType, String orderType);
        /**
         * Receives the new switch type, SWITCH_TYPE_LIST or SWITCH_TYPE_GRID, as a string and not
         * a boolean.
         */
        void onSwitchListGrid(String isGrid);
    }

    public String getLabel() {
        return label;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getSwitchType() {
        return switchType;
    }

    public OnMenuSelectedListener getOnMenuSelectedListener() {
        return onMenuSelectedListener;
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener onMenuSelectedListener) {
        this.onMenuSelectedListener = onMenuSelectedListener;
    }
}
