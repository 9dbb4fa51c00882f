/*
 * Test screen for the sort tab, menu and goods card widgets. It uses a full-screen red
 * LinearLayout as its content. Each init*View method builds one widget and appends it to that
 * layout, so initUI must run first. The initData and initData2 methods fill the fields that
 * initSortView and initMenuView check for null.
 */
package com.hs.yjseller.module.earn.hairwindfall.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.FightGoodsViewSingleLine;
import com.hs.yjseller.view.UIComponent.MenuView;
import com.hs.yjseller.view.UIComponent.SortTabView;
import com.hs.yjseller.view.UIComponent.sortbean.MenuItems;
import com.hs.yjseller.view.scrollnoticeview.adapter.ScNoticeViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序控件测试-Activity
 */
public class SortTestActivity extends FxFdBaseActivity {

    /**
     * Root container that every widget builder appends to. It is created only in initUI.
     */
    private LinearLayout contentView;
    private MaterialInfo materialInfo;

    /**
     * Filled by initData and read by initSortView. While it is null the sort view is added without
     * data.
     */
    private List<MenuItems> menuItemsesList;
    /**
     * Passed along with the item list to SortTabView.setData. initData sets it to 5.
     */
    private float column;

    private ScNoticeViewAdapter scNoticeViewAdapter;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SortTestActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    public void initUI() {
        contentView = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        // The red background makes the container's bounds visible behind the test widgets.
        contentView.setBackgroundColor(Color.RED);
        setContentView(contentView);

        initNoScrollNoticeView();
    }

    private void initNoScrollNoticeView(){
    }

    private void initNoticeView(){
    }

    private void initData3() {
    }

    private void initGoodsView() {
        FightGoodsViewSingleLine fightGoodsView = new FightGoodsViewSingleLine(this);
        fightGoodsView.setGoodsImageRatioByWidth(Util.getScreenWidth(this), 0.5f);
        // These setters return the view itself, which allows the options to be chained on one
        // statement.
        fightGoodsView.needShowName(true).needShowSeperate(false).needShowPriceLayout(true)
                .setLabelPriceAttr(16, null, View.GONE);
        // A fixed sample product, so the goods card can be checked without a network request.
        MarketProduct marketProduct = new MarketProduct();
        marketProduct.setTitle(" 【秒杀团】 微笑果园柠檬500g新鲜采摘极速送达泡茶随身喝 酸酸甜甜鲜采摘 极速送达");
        marketProduct.setCommission("69.9");
        marketProduct.setSale_price("130.0");
        marketProduct.setPic_url("http://img.example/goods/sample.jpg");
        fightGoodsView.setGoodsInfo(marketProduct);
        contentView.addView(fightGoodsView);
    }

    private void initMenuView() {
        MenuView menuView = new MenuView(this);
        // materialInfo stays null unless initData2 has run, in which case the menu is added
        // without text and labels.
        if (materialInfo != null) {
            menuView.setDataTxTAndLable(materialInfo);
        }
        menuView.setOnItemClickListener(new SortTabView.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int position, Object object) {
                // Positions are zero-based, so position 0 shows "分类 1", matching the 1-based names
                // from initData.
                ToastUtil.showCenterForBusiness(SortTestActivity.this, "分类 " + (position + 1));
            }
        });
        contentView.addView(menuView);
    }

    private void initData2() {
        materialInfo = new MaterialInfo();
        ArrayList<MaterialInfo> materialInfoList = new ArrayList<>();
        // Seven child entries are built, all with the same "分类" title.
        for (int i = 0; i < 7; ++i) {
            MaterialInfo materialInfo1 = new MaterialInfo();
            materialInfo1.setTitle("分类");
            materialInfoList.add(materialInfo1);
        }
        materialInfo.setMaterialList(materialInfoList);
    }

    private void initData() {
        menuItemsesList = new ArrayList<>();
        column = 5;

        // 18 entries named "分类1" to "分类18" are created for the sort view.
        for (int i = 0; i < 18; ++i) {
            MenuItems menuItems = new MenuItems();
            menuItems.setItemName("分类" + (i + 1));
            menuItemsesList.add(menuItems);
        }
    }

    private void initSortView() {
        SortTabView sortTabView = new SortTabView(this);
        if (menuItemsesList != null) {
            sortTabView.setData(menuItemsesList, column);
        }
        sortTabView.setOnItemClickListener(new SortTabView.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int position, Object object) {
                // Same toast as the menu view, so both widgets report clicks the same way during
                // testing.
                ToastUtil.showCenterForBusiness(SortTestActivity.this, "分类 " + (position + 1));
            }
        });
        contentView.addView(sortTabView);
    }
}
