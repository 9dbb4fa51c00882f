/*
 * Shows the buyer's orders as tabs, with one tab per entry in VKConstants.ORDER_USER_GUIDE_MENUS.
 * Choosing a tab replaces the frame with an OrderManagerFragment for that menu's type, filtered by
 * the id carried in the RefreshMessageObject extra. That extra is set by startActivityByUserId,
 * and switchFragment relies on it.
 */
package com.hs.yjseller.ordermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.GuideMenuInfo;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.SlideGuideMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 买家订单
 */
public class BuyerShopOrderActivity extends BaseFragmentActivity {

    TextView titleTxtView;
    SlideGuideMenu orderSlideGuideMenu;
    RefreshMessageObject refreshMessageObject;
    /**
     * Starting at -1 means the first selected position always loads a fragment, while choosing the
     * tab that is already selected does nothing.
     */
    private int selectedIndex = -1;

    private static final String EXTRA_REFRESHMESSAGEOBJECT_KEY = "refreshMessageObject";

    public static void startActivityByUserId(Context context, RefreshMessageObject refreshMessageObject) {
        context.startActivity(new Intent(context, BuyerShopOrderActivity.class).putExtra(EXTRA_REFRESHMESSAGEOBJECT_KEY, refreshMessageObject));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_shop_order);
        initViewAndData();
        initUI();
    }

    private void initViewAndData() {
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        orderSlideGuideMenu = (SlideGuideMenu) findViewById(R.id.orderSlideGuideMenu);
        // The extra is null when the activity is started without startActivityByUserId.
        refreshMessageObject = (RefreshMessageObject) getIntent().getSerializableExtra(EXTRA_REFRESHMESSAGEOBJECT_KEY);
    }

    @Override
    public void initUI() {
        titleTxtView.setText("买家订单");
        initSlideGuide();
    }

    private void initSlideGuide() {
        List<String> menuNameList = new ArrayList<String>();
        for (GuideMenuInfo guideMenuInfo : VKConstants.ORDER_USER_GUIDE_MENUS) {
            menuNameList.add(guideMenuInfo.getMenuName());
        }
        orderSlideGuideMenu.setMenuNameList(menuNameList);
        orderSlideGuideMenu.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {

            @Override
            public void onSlideGuideClick(int position) {
                if (selectedIndex != position) {
                    switchFragment(position);
                    selectedIndex = position;
                }
            }
        });
        orderSlideGuideMenu.loadMenu();
    }

    private void switchFragment(int position) {
        // Positions outside the menu array are ignored.
        if (position < VKConstants.ORDER_USER_GUIDE_MENUS.length) {
            String userId = null, yunjieId = null, weChatId = null;
            // The bizId is passed as userId for a buyer type and as yunjieId otherwise; weChatId
            // is always null.
            if (refreshMessageObject.isBuyerType()) {
                userId = refreshMessageObject.getBizId();
            } else {
                yunjieId = refreshMessageObject.getBizId();
            }
            OrderManagerFragment orderManagerFragment_ = OrderManagerFragment.newInstance(VKConstants.ORDER_USER_GUIDE_MENUS[position].getType(),userId, yunjieId, weChatId);
            replaceFragment(R.id.orderManagerFrameLay, orderManagerFragment_, false, false);
        }
    }
}
