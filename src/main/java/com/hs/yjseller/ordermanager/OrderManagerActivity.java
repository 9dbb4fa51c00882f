/*
 * Shows the order management screen: a sliding menu whose tabs come from
 * VKConstants.ORDER_MANAGE_GUIDE_MENUS. Each tab swaps in an OrderManagerFragment built from that
 * menu's type and the activeType passed in the intent. initUI logs a page view, fills the menu,
 * registers the click handler and then calls it for position 0, so the first tab's fragment loads
 * at once. The search area opens the order search screen.
 */
package com.hs.yjseller.ordermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.GuideMenuInfo;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.SearchActivity;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.SlideGuideMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理界面
 */
public class OrderManagerActivity extends BaseActivity {

    private static final String EXTRA_KEY_ACTIVE_TYPE="activeType";

    SlideGuideMenu orderSlideGuideMenu;

    /**
     * Position of the tab whose fragment is showing; starting at -1 keeps the first call for
     * position 0 from being taken as a repeat and skipped.
     */
    private int selectedIndex = -1;

    /**
     * Read from the intent (default 0) and passed unchanged to every fragment that is created.
     */
    int activeType=0;

    public static void startActivity(Context context,int activeType){
        context.startActivity(new Intent(context,OrderManagerActivity.class)
                .putExtra(EXTRA_KEY_ACTIVE_TYPE,activeType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
        initViewAndData();
        initUI();
    }

    private void initViewAndData() {
        this.orderSlideGuideMenu=(SlideGuideMenu)findViewById(R.id.orderSlideGuideMenu);
        this.activeType=getIntent().getIntExtra(EXTRA_KEY_ACTIVE_TYPE,0);
        ((LinearLayout) findViewById(R.id.searchLinLay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchClick();
            }
        });
    }

    @Override
    public void initUI() {
        IStatistics.getInstance(OrderManagerActivity.this).pageStatistic("order_manage", "pv", "view");
        List<String> guideNameList=new ArrayList<>();
        for(GuideMenuInfo guideMenuInfo:VKConstants.ORDER_MANAGE_GUIDE_MENUS){
            guideNameList.add(guideMenuInfo.getMenuName());
        }
        this.orderSlideGuideMenu.setMenuNameList(guideNameList);
        this.orderSlideGuideMenu.loadMenu();
        this.orderSlideGuideMenu.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {
            @Override
            public void onSlideGuideClick(int position) {
                // Tapping the tab already shown does nothing, so its fragment is not rebuilt.
                if (selectedIndex != position) {
                    switchFragment(position);
                    selectedIndex = position;
                }
            }
        });
        this.orderSlideGuideMenu.getOnSlideGuideClick().onSlideGuideClick(0);
    }

    private void switchFragment(int position){
        // Positions past the end of the menu array are ignored and leave the current fragment in
        // place; otherwise a new fragment replaces the old one.
        if(position < VKConstants.ORDER_MANAGE_GUIDE_MENUS.length){
            OrderManagerFragment orderManagerFragment= OrderManagerFragment.newInstance(VKConstants.ORDER_MANAGE_GUIDE_MENUS[position].getType(),this.activeType);
            replaceFragment(R.id.orderManagerFrameLay,orderManagerFragment,false,false);
        }
    }

    public void searchClick(){
        SearchActivity.startActivityOrder(OrderManagerActivity.this);
    }
}
