/*
 * Builds a sort bar for goods search results from an inflated layout: a drop-down order-by entry,
 * two fixed sort buttons and a list/grid toggle. Each sort choice looks up a GuideMenuInfo in
 * FoundRestUsage, stores its type string and order type in label and orderType, and passes both to
 * the OnMenuSelectedListener. The drop-down reports only after its popup closes. switchTxtColor
 * keeps one of the three sort texts highlighted and the arrow icon in step with it. The toggle
 * flips switchType between the two SWITCH_TYPE values and reports the new value, and reset
 * rebuilds everything by running init again.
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

/**
 * <b>功能描述：</b> 微批商品搜索 排序菜单 <br>
 * <b>使用方法：</b> <br>
 * WpGoodsSearchTabView searchTabView = (WpGoodsSearchTabView) findViewById(R.id.wpGoodsSearchTabView); <br>
 * searchTabView.setOnMenuSelectedListener(new OnMenuSelectedListener() {  <br>
 * 		&nbsp;&nbsp;public void onMenuSelectedListener(String label,
 * 				String orderType) { //label 排序标志 ，orderType 排序条件（都根据这些参数请求服务器数据） <br>
 * 		} <br>
 * 		&nbsp;&nbsp;public void onSwitchListGrid(String switchType) { //不同的显示模式  <br>
 * 		} <br>
 * }); <br>
 *
 */
public class WpGoodsSearchTabView extends RelativeLayout {

    public static final String SWITCH_TYPE_LIST = "list";
    public static final String SWITCH_TYPE_GRID = "grid";

    private LinearLayout orderByLinLay;
    private TextView orderByTxtView;
    private ImageView orderByArrowImgView;
    private TextView prioritySalesTxtView;
    private TextView creditSortTxtView;
    private LinearLayout listGridLinLay;
    private ImageView listGridImgView;
    private OnMenuSelectedListener onMenuSelectedListener;
    private OrderMenuListPopWindow orderMenuListPopWindow;
    /**
     * Set when an item in the drop-down is picked and cleared on every dismiss, so closing the
     * popup without a choice reports nothing.
     */
    private boolean isOrderBySelectClick = false;
    /**
     * The three sort texts that switchTxtColor colors; the list/grid toggle is not among them.
     */
    private TextView[] txtViews;
    /**
     * Current sort parameters. init sets them from the first drop-down entry and each reported
     * choice replaces them, so the getters return a default before any tap.
     */
    private String label;
    private String orderType;
    private String switchType = SWITCH_TYPE_GRID;

    public interface OnMenuSelectedListener {
        public void onMenuSelectedListener(String label, String orderType);

        public void onSwitchListGrid(String switchType);
    }

    public WpGoodsSearchTabView(Context context) {
        super(context);
        init();
    }

    public WpGoodsSearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WpGoodsSearchTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clearing the children first lets reset call init again without stacking a second
        // inflated layout. The views, popup and click listeners are all created anew, while
        // onMenuSelectedListener is kept.
        removeAllViews();
        switchType = SWITCH_TYPE_GRID;
        LayoutInflater.from(getContext()).inflate(R.layout.wp_goods_search_tab_view, this);
        orderByLinLay = (LinearLayout) findViewById(R.id.orderByLinLay);
        orderByTxtView = (TextView) findViewById(R.id.orderByTxtView);
        orderByArrowImgView = (ImageView) findViewById(R.id.orderByArrowImgView);
        prioritySalesTxtView = (TextView) findViewById(R.id.prioritySalesTxtView);
        creditSortTxtView = (TextView) findViewById(R.id.creditSortTxtView);
        listGridLinLay = (LinearLayout) findViewById(R.id.listGridLinLay);
        listGridImgView = (ImageView) findViewById(R.id.listGridImgView);
        txtViews = new TextView[]{orderByTxtView, prioritySalesTxtView, creditSortTxtView};
        orderMenuListPopWindow = new OrderMenuListPopWindow(getContext());
        orderMenuListPopWindow.setOnItemClickListener(new OrderMenuListPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String menuName, int position) {
                // Only the text and colors change here; the listener is told in onDismiss, after
                // the popup has closed.
                isOrderBySelectClick = true;
                orderByTxtView.setText(menuName);
                switchTxtColor(orderByTxtView);
            }
        });
        orderMenuListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isOrderBySelectClick) {
                    // The popup's selected position indexes LABELS_GOODS_WP, the same array its
                    // menu names were built from, so menu entry i maps to array entry i.
                    // Out-of-range positions are ignored.
                    int position = orderMenuListPopWindow.getSelectedPosition();
                    if (onMenuSelectedListener != null && position >= 0 && position < FoundRestUsage.LABELS_GOODS_WP.length) {
                        GuideMenuInfo guideMenuInfo = FoundRestUsage.LABELS_GOODS_WP[position];
                        label = guideMenuInfo.getTypeStr();
                        orderType = guideMenuInfo.getOrderType();
                        onMenuSelectedListener.onMenuSelectedListener(label,orderType);
                    }
                }
                isOrderBySelectClick = false;
                return;
            }
        });
        // Menu names follow the order of LABELS_GOODS_WP. If the array is empty, the loop sets
        // nothing and label and orderType keep their earlier values, which are null on first
        // construction.
        String[] orderTypeMenus = new String[FoundRestUsage.LABELS_GOODS_WP.length];
        GuideMenuInfo guideMenuInfo;
        for (int i = 0; i < FoundRestUsage.LABELS_GOODS_WP.length; i++) {
            guideMenuInfo = FoundRestUsage.LABELS_GOODS_WP[i];
            if(i == 0){
                label = guideMenuInfo.getTypeStr();
                orderType = guideMenuInfo.getOrderType();
            }
            orderTypeMenus[i] = guideMenuInfo.getMenuName();
        }
        orderByLinLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                orderMenuListPopWindow.showDrawDownMenu(orderByLinLay, orderByArrowImgView, orderTypeMenus);
            }
        });
        prioritySalesTxtView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // label and orderType change only when a listener is set, so without one getLabel
                // still returns the earlier choice, while the text is highlighted anyway.
                if (onMenuSelectedListener != null) {
                    GuideMenuInfo guideMenuInfo = FoundRestUsage.GOODS_SALES_GUIDE_MENU;
                    label = guideMenuInfo.getTypeStr();
                    orderType = guideMenuInfo.getOrderType();
                    onMenuSelectedListener.onMenuSelectedListener(label,orderType);
                }
                switchTxtColor(prioritySalesTxtView);
            }
        });
        creditSortTxtView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuSelectedListener != null) {
                    GuideMenuInfo guideMenuInfo = FoundRestUsage.GOODS_CREDIT_GUIDE_MENU;
                    label = guideMenuInfo.getTypeStr();
                    orderType = guideMenuInfo.getOrderType();
                    onMenuSelectedListener.onMenuSelectedListener(label,orderType);
                }
                switchTxtColor(creditSortTxtView);
            }
        });
        // The icon shows the mode a tap switches to. In grid mode it shows icon_list; after a tap
        // the mode is list and the icon becomes icon_grid.
        listGridImgView.setImageResource(R.drawable.icon_list);
        listGridLinLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SWITCH_TYPE_LIST.equals(switchType)){
                    listGridImgView.setImageResource(R.drawable.icon_list);
                    switchType = SWITCH_TYPE_GRID;
                }else{
                    listGridImgView.setImageResource(R.drawable.icon_grid);
                    switchType = SWITCH_TYPE_LIST;
                }
                if (onMenuSelectedListener != null) {
                    onMenuSelectedListener.onSwitchListGrid(switchType);
                }
            }
        });
    }

    /**
     * Colors the given text orange and the other two black, and the arrow turns red only when the
     * order-by text is the current one. A null argument leaves everything unchanged.
     */
    private void switchTxtColor(TextView currTxtView){
        if(currTxtView == null) return;
        if(txtViews != null && txtViews.length!=0){
            for(TextView txtView: txtViews){
                if(txtView == currTxtView){
                    txtView.setTextColor(getResources().getColor(R.color.common_orange));
                }else{
                    txtView.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
        if(currTxtView == orderByTxtView){
            orderByArrowImgView.setImageResource(R.drawable.icon_arrow_red_x);
        }else{
            orderByArrowImgView.setImageResource(R.drawable.icon_arrow_black_x);
        }
    }

    /**
     * Restores grid mode and the first drop-down entry's sort values and rebuilds the views; the
     * text colors return to whatever the layout sets.
     */
    public void reset(){
        init();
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
