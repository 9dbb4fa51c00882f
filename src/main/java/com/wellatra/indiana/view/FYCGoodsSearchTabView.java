/*
 * Holds the menu state for a search result tab bar: a goods or shop type, the chosen label and
 * order type, and a list or grid display mode, all read through getters. The host gets menu
 * choices and list/grid switches through OnMenuSelectedListener. init runs from every constructor
 * and from reset, and its only step is to remove all child views. switchTxtColor marks one text
 * view as selected and adjusts the sort arrow to match.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.entities.GuideMenuInfo;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.OrderMenuListPopWindow;

/**
 * 搜索结果菜单选择
 */
public class FYCGoodsSearchTabView extends RelativeLayout {

    /**
     * Values for type; only the constructor that takes a type and setType change it from GOODS.
     */
    public final static int GOODS = 0;
    public final static int SHOP = 1;

    /**
     * Display labels for three sort options.
     */
    public final static String OREDER_BY_MUTIPUL = "综合排序";
    public final static String OREDER_BY_SALE = "代销销量";
    public final static String OREDER_BY_COMMITION = "累计返佣";

    /**
     * Values for switchType, which starts as list.
     */
    public final static String SWITCH_TYPE_LIST = "list";
    public final static String SWITCH_TYPE_GRID = "grid";

    private int type = GOODS;

    private OnMenuSelectedListener onMenuSelectedListener;

    private TextView orderByTxtView, prioritySalesTxtView, creditSortTxtView;
    private ImageView orderByArrowImgView, listGridImgView;
    private LinearLayout orderByLinLay, listGridLinLay;

    private TextView[] txtViews;
    private GuideMenuInfo[] guideMenuInfos;
    private OrderMenuListPopWindow orderMenuListPopWindow;

    private String label, orderType;
    private boolean isOrderBySelectClick = false;
    private String switchType = SWITCH_TYPE_LIST;

    public interface OnMenuSelectedListener {
        void onMenuSelectedListener(FYCGoodsSearchTabView v, String label, String orderbyType);

        void onSwitchListGrid(String switchType);
    }

    public FYCGoodsSearchTabView(Context context, int type) {
        super(context);
        this.type = type;
        init();
    }


    public FYCGoodsSearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FYCGoodsSearchTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        removeAllViews();
    }

    /**
     * Same as construction: it removes every child view.
     */
    public void reset() {
        init();
    }

    /**
     * Colors the given view orange and every other entry in txtViews black; a null argument
     * changes nothing. Once the argument is non-null, orderByArrowImgView is used with no check,
     * and it turns red only when the sort text is the one selected.
     */
    private void switchTxtColor(TextView currTxtView) {
        if (currTxtView != null) {
            if (txtViews != null && txtViews.length != 0) {
                for (TextView txtView : txtViews) {
                    if (txtView == currTxtView) {
                        txtView.setTextColor(getResources().getColor(R.color.common_orange));
                    } else {
                        txtView.setTextColor(getResources().getColor(R.color.black));
                    }
                }
            }
            if (currTxtView == orderByTxtView) {
                orderByArrowImgView.setImageResource(R.drawable.icon_arrow_red_x);
            } else {
                orderByArrowImgView.setImageResource(R.drawable.icon_arrow_black_x);
            }
        }
    }

    public void setType(int type) {
        this.type = type;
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
