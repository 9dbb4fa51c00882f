/*
 * Builds a search header with three sort choices and a list/grid toggle, and reports the user's
 * choices through OnMenuSelectedListener. init inflates the layout and picks the dropdown's label
 * table from type, falling back to the goods table for unknown values. It seeds label and
 * orderType from the first entry and wires every click handler. A dropdown choice is reported only
 * when the popup is dismissed after an item click. The two fixed sort buttons report at once, and
 * the toggle flips switchType and reports it. reset re-runs init, so a type changed with setType
 * only takes effect after reset.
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
 * 搜索带切换的多级标签查询
 */
public class FYCGoodsSearchTabView extends RelativeLayout {
	/**
	 * Values passed to onSwitchListGrid and returned by getSwitchType.
	 */
	public final static String SWITCH_TYPE_LIST = "list";
	public final static String SWITCH_TYPE_GRID = "grid";
	public static final String OREDER_BY_MUTIPUL = "综合排序";
	public static final String OREDER_BY_SALE = "代销销量";
	public static final String OREDER_BY_COMMITION = "累计返佣";
	
	/**
	 * Selects which label table init loads into the dropdown.
	 */
	public final static int GOODS = 0;
	public final static int SHOP = 1;
	
	/**
	 * Read only inside init, so changing it later needs reset to rebuild the dropdown.
	 */
	private int type = GOODS;
	
	private LinearLayout orderByLinLay;
    private TextView orderByTxtView;
    private ImageView orderByArrowImgView;
    private TextView prioritySalesTxtView;
    private TextView creditSortTxtView;
    /**
     * The three sort labels recolored together by switchTxtColor, with exactly one highlighted
     * after any choice.
     */
    private TextView[] txtViews;
    private LinearLayout listGridLinLay;
    private ImageView listGridImgView;
    
    /**
     * Dropdown entries, indexed the same as the popup's selected position.
     */
    private GuideMenuInfo[] guideMenuInfos;
    /**
     * Set by an item click and consumed and cleared on dismiss, so closing the popup without
     * picking an item reports nothing.
     */
    private boolean isOrderBySelectClick = false;
    
    private OrderMenuListPopWindow orderMenuListPopWindow;
    
    /**
     * 当前切换的状态
     */
    private String switchType = SWITCH_TYPE_LIST;
    
    public interface OnMenuSelectedListener {
        void onMenuSelectedListener(FYCGoodsSearchTabView tab, String label, String orderType);
        void onSwitchListGrid(String type);
    }
    
    public FYCGoodsSearchTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FYCGoodsSearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FYCGoodsSearchTabView(Context context, int type) {
        super(context);
        this.type = type;
        init();
    }
    
    private void init() {
    	// Clearing first keeps reset from stacking a second inflated layout on top of the old one.
    	removeAllViews();
        // Every init, including reset, returns the toggle to list mode, matching the icon set
        // further down.
        switchType = SWITCH_TYPE_LIST;
		LayoutInflater.from(getContext()).inflate(R.layout.wp_goods_search_tab_view, this);
		orderByLinLay = (LinearLayout)findViewById(R.id.orderByLinLay);
		orderByTxtView = (TextView)findViewById(R.id.orderByTxtView);
		orderByTxtView.setText(OREDER_BY_MUTIPUL);
        orderByArrowImgView = (ImageView)findViewById(R.id.orderByArrowImgView);

        prioritySalesTxtView = (TextView)findViewById(R.id.prioritySalesTxtView);
        prioritySalesTxtView.setText(OREDER_BY_SALE);

        creditSortTxtView = (TextView)findViewById(R.id.creditSortTxtView);
        creditSortTxtView.setText(OREDER_BY_COMMITION);
        
        listGridLinLay = (LinearLayout)findViewById(R.id.listGridLinLay);
        listGridImgView = (ImageView)this.findViewById(R.id.listGridImgView);

        txtViews = new TextView[]{ orderByTxtView, prioritySalesTxtView, creditSortTxtView };
        orderMenuListPopWindow = new OrderMenuListPopWindow(getContext());
        
        orderMenuListPopWindow.setOnItemClickListener(new OrderMenuListPopWindow.OnItemClickListener() {
			@Override
			public void onItemClick(String menuName, int position) {
				// Only flags the choice here; the listener is called from the dismiss handler once
				// the popup has closed.
				isOrderBySelectClick = true;
				orderByTxtView.setText(menuName);
	            switchTxtColor(orderByTxtView);
			}
		});

        // Any type other than SHOP loads the goods table.
        if(type == GOODS) {
        	guideMenuInfos = FoundRestUsage.LABELS_GOODS_FYC;
        } else if(type == SHOP) {
        	guideMenuInfos = FoundRestUsage.LABELS_SHOP_FYC;
        }else {
        	guideMenuInfos = FoundRestUsage.LABELS_GOODS_FYC;
        }
        
        final String[] orderTypeMenus = new String[guideMenuInfos.length];
        
        for (int i=0; i < orderTypeMenus.length; i++) {
        	GuideMenuInfo guideMenuInfo = guideMenuInfos[i];
        	// Entry 0 is the default, so getLabel and getOrderType return its values before any
        	// click; an empty table leaves both unchanged.
        	if(i == 0) {
        		label = guideMenuInfo.getTypeStr();
        		orderType = guideMenuInfo.getOrderType();
        	}
        	orderTypeMenus[i] = guideMenuInfo.getMenuName();
        }
        
        orderMenuListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            	if(isOrderBySelectClick) {
            		int position = orderMenuListPopWindow.getSelectedPosition();
                	// The bounds check skips positions such as -1 from the popup; label and
                	// orderType are updated only when a listener is attached.
                	if(onMenuSelectedListener != null && position >= 0 && position < guideMenuInfos.length) {
                		GuideMenuInfo guideMenuInfo = guideMenuInfos[position];
                		label = guideMenuInfo.getTypeStr();
                		orderType = guideMenuInfo.getOrderType();
                		onMenuSelectedListener.onMenuSelectedListener(FYCGoodsSearchTabView.this, label, orderType);
                	}	
            	}
            	// Cleared on every dismiss so the next open starts unflagged.
            	isOrderBySelectClick = false;
            }
        });
        
        orderByLinLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The arrow image is handed to the popup along with the menu names built above.
            	orderMenuListPopWindow.showDrawDownMenu(orderByLinLay, orderByArrowImgView, orderTypeMenus);
            }
        });
        
        prioritySalesTxtView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	if(onMenuSelectedListener != null) {
            		// These fixed entries do not depend on type; as with the dropdown, label and
            		// orderType change only if a listener is set, but the highlight changes either
            		// way.
            		GuideMenuInfo guideMenuInfo = FoundRestUsage.GOODS_SALES_PROXY_GUIDE_MENU;
            		label = guideMenuInfo.getTypeStr();
            		orderType = guideMenuInfo.getOrderType();
            		onMenuSelectedListener.onMenuSelectedListener(FYCGoodsSearchTabView.this, label, orderType);
            	}
            	switchTxtColor(prioritySalesTxtView);
            }
        });
        
        creditSortTxtView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(onMenuSelectedListener != null) {
            		GuideMenuInfo guideMenuInfo = FoundRestUsage.GOODS_TOTAL_COMMENT_GUIDE_MENU;
            		label = guideMenuInfo.getTypeStr();
            		orderType = guideMenuInfo.getOrderType();
            		onMenuSelectedListener.onMenuSelectedListener(FYCGoodsSearchTabView.this, label, orderType);
            	}
            	switchTxtColor(creditSortTxtView);
            }
        });
        // Starts with the icon that pairs with list mode; the handler below always swaps icon and
        // mode together.
        listGridImgView.setImageResource(R.drawable.icon_grid);
        listGridLinLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// For example, in list mode a click shows icon_list, sets "grid" and calls
            	// onSwitchListGrid("grid").
            	if(SWITCH_TYPE_LIST.equals(switchType)) {
            		listGridImgView.setImageResource(R.drawable.icon_list);
            		switchType = SWITCH_TYPE_GRID;
            	} else {
            		listGridImgView.setImageResource(R.drawable.icon_grid);
            		switchType = SWITCH_TYPE_LIST;
            	}
            	if(onMenuSelectedListener != null) {
            		onMenuSelectedListener.onSwitchListGrid(switchType);
            	}
            }
        });
    }
    
    /**
     * Colors the given label orange and the rest black, and shows the red arrow only when the
     * dropdown label is the current one; null does nothing.
     */
    private void switchTxtColor(TextView currTxtView) {
        if(currTxtView != null) {
            if(txtViews != null && txtViews.length != 0) {
                for(TextView txtView : txtViews) {
                    if(txtView == currTxtView)
                        txtView.setTextColor(getResources().getColor(R.color.common_orange));
                    else
                        txtView.setTextColor(getResources().getColor(R.color.black));
                }
            }
            
            if(currTxtView == orderByTxtView) {
            	orderByArrowImgView.setImageResource(R.drawable.icon_arrow_red_x);
            } else {
            	orderByArrowImgView.setImageResource(R.drawable.icon_arrow_black_x);
            }
        }
    }
    
    /**
     * Rebuilds every child view and handler, but onMenuSelectedListener is kept because init never
     * touches it.
     */
    public void reset() {
        init();
    }
	
	/**
	 * Only stores the value; call reset afterwards to load the matching label table.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 当前label
	 */
	private String label;

	/**
	 * 当前label排序类型
	 */
	private String orderType;
	
	public String getLabel() {
		return label;
	}

	public String getOrderType() {
		return orderType;
	}
	
	public String getSwitchType() {
		return switchType;
	}

	private OnMenuSelectedListener onMenuSelectedListener;
    public OnMenuSelectedListener getOnMenuSelectedListener() {
		return onMenuSelectedListener;
	}

	public void setOnMenuSelectedListener(
			OnMenuSelectedListener onMenuSelectedListener) {
		this.onMenuSelectedListener = onMenuSelectedListener;
	}

}
