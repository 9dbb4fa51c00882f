/*
 * Hosts a screen with four bottom tabs, each backed by a fragment shown in the fl_content
 * container. The fragment for the tab view's current sort is created and put in place at startup.
 * The others are created the first time their tab is clicked, then kept and switched with hide and
 * show. New intents carry a segue whose pid picks a tab, and for tab 1 may also pass category ids
 * to AllIndGoodsFragment. The bottom navigation menu is requested at startup, and the reply is
 * cached and applied to the tab view when its titles, colors or icons changed.
 */
package com.hs.yjseller.module.treasure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.HomeBottomNav;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.IndianPageRestUsage;
import com.hs.yjseller.module.treasure.fragment.AllIndGoodsFragment;
import com.hs.yjseller.module.treasure.fragment.IndianaFragment;
import com.hs.yjseller.module.treasure.fragment.LastPublishFragment;
import com.hs.yjseller.module.treasure.fragment.MyIndianaFragment;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.view.IDbTabView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.wellatra.library.net.bean.model.NavigationRequet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class IndianaActivity extends BaseActivity {
    public static final int RECORD = 0xca;
    public static final String FLAG = "flag";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, IndianaActivity.class);
        context.startActivity(intent);
    }

    public IDbTabView main_tabview;

    // 底部tab选中下标
    private int currentIndex = 0;

    /**
     * The array and the map list the same four fragment classes at indices 0 to 3. initUI reads
     * the array and the tab listener reads the map, so a change to one must be made to the other
     * as well.
     */
    private final Class<?>[] mFragmentClass = {IndianaFragment.class, AllIndGoodsFragment.class,
            LastPublishFragment.class, MyIndianaFragment.class};

    private final HashMap<Integer, Class<?>> mFragmentClassMap = new HashMap<Integer, Class<?>>() {
        {
            put(0, IndianaFragment.class);
            put(1, AllIndGoodsFragment.class);
            put(2, LastPublishFragment.class);
            put(3, MyIndianaFragment.class);
        }
    };

    private FragmentManager mFragmentManager = null;
    /**
     * Holds each tab's fragment by tab position once it is created; a null slot means that tab has
     * not been created yet.
     */
    private Fragment[] mFragment = new Fragment[mFragmentClass.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        setContentView(R.layout.activity_robtreasure_layout);
        main_tabview = (IDbTabView) findViewById(R.id.main_tabview);
        initUI();
    }

    @Override
    public void initUI() {
        super.initUI();
        mFragmentManager = getSupportFragmentManager();
        try {
            // Creates the fragment by reflection, so each fragment class needs an accessible
            // no-argument constructor; on failure the exception is only printed.
            mFragment[main_tabview.getmCurrentSort()] = (Fragment) mFragmentClass[main_tabview.getmCurrentSort()].newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        mFragmentManager.beginTransaction().replace(R.id.fl_content, mFragment[main_tabview.getmCurrentSort()]).commit();


        IndianPageRestUsage.requestBottomNavigationMenu(this, 2002, getIdentification(), new NavigationRequet());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 特殊的segue args 处理
        Serializable argsObj = intent.getSerializableExtra("segue");
        // With no segue extra, a default segue with pid 0 is built, so a plain new intent switches
        // to the first tab.
        if (argsObj == null) {
            BaseSegueParams baseSegueParams = new BaseSegueParams();
            baseSegueParams.setPid(String.valueOf(0));
            argsObj = baseSegueParams;
        }
        if (argsObj != null && argsObj instanceof BaseSegueParams) {
            BaseSegueParams args = (BaseSegueParams) argsObj;
            try {
                // The pid string is parsed as the tab index; if it is not a number, the exception
                // is caught below and no tab change happens. For pid 1, missing category ids reset
                // AllIndGoodsFragment to its all tab, and otherwise the ids are passed to it, but
                // only when mFragment[1] already holds that fragment.
                tabChange(Integer.parseInt(args.getPid()));
                if (Integer.parseInt(args.getPid()) == 1)
                    if (mFragment[1] != null && mFragment[1] instanceof AllIndGoodsFragment)
                        if (args == null || args.getCat() == null || args.getCat().getIds() == null) {
                            ((AllIndGoodsFragment) mFragment[1]).switchAllTab();
                        } else {
                            ((AllIndGoodsFragment) mFragment[1]).setIds(args.getCat().getIds());
                        }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case 2002:
                // A successful reply with no object removes the cached navigation data. Otherwise
                // the comparison has to run before the save, because needChangeTxAndImg reads the
                // old cached value that the save then overwrites.
                if (msg.getIsSuccess()) {
                    if (msg.getObj() == null) {
                        GlobalSimpleDB.removeDbBottomNavData(this);
                        return;
                    }
                    if (needChangeTxAndImg(msg.getObj())) {
                        main_tabview.setIconAndTextOnly((HomeBottomNav) msg.getObj());
                    }
                    GlobalSimpleDB.saveDbHomeBottomNavData(this, (HomeBottomNav) msg.getObj());
                }
                break;
        }
    }

    /**
     * 判断图标和文本是否需要切换
     */
    private boolean needChangeTxAndImg(Object obj) {
        // Returns true only when a cached menu exists, both menus have item lists, and within
        // their common length every item up to the first difference keeps the same sort. A sort
        // mismatch returns false first. Old (sort 1 "Home", sort 2 "All") against new (sort 1
        // "Home", sort 2 "Deals") returns true at index 1. New (sort 2, sort 1) returns false at
        // index 0. Items past the shorter list are never compared.
        boolean res = false;
        HomeBottomNav oldBottomNav = GlobalSimpleDB.getHomeBottomNavData(this, true);
        if (oldBottomNav != null) {
            List<HomeBottomNav> oldNavList = oldBottomNav.getNavList();
            List<HomeBottomNav> newNavList = ((HomeBottomNav) obj).getNavList();
            if (oldNavList == null || newNavList == null) {
                return res;
            }
            for (int i = 0; i < newNavList.size() && i < oldNavList.size(); i++) {
                if (!oldNavList.get(i).getSort().equals(newNavList.get(i).getSort())) {
                    return res;
                }
                if (!oldNavList.get(i).getTitle().equals(newNavList.get(i).getTitle()) || !oldNavList.get(i).getFontColor().equals(newNavList.get(i).getFontColor()) || !oldNavList.get(i).getFocusFontColor().equals(newNavList.get(i).getFocusFontColor()) || !oldNavList.get(i).getTitleIconUrl().equals(newNavList.get(i).getTitleIconUrl()) || !oldNavList.get(i).getFocusTitleIconUrl().equals(newNavList.get(i).getFocusTitleIconUrl())) {
                    res = true;
                    return res;
                }
            }
        }
        return res;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is attached in onStart and cleared in onDestroy, so tab clicks switch
        // fragments only while it is set.
        main_tabview.setOnTabChangeListener(mOnTabChangeListener);
    }


    private IDbTabView.OnTabChangeListener mOnTabChangeListener = new IDbTabView.OnTabChangeListener() {
        @Override
        public void onTabClick(int currentIndex, int formerIndex) {
            IndianaActivity.this.currentIndex = currentIndex;
            L.e("======currentIndex:" + IndianaActivity.this.currentIndex);

            // All steps go into one transaction. On the first visit the fragment is added with its
            // class name as tag. Then the former tab's fragment is hidden and the current one is
            // shown.
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment[currentIndex] == null) {
                Class<Fragment> clazz = null;
                try {
                    clazz = (Class<Fragment>) mFragmentClassMap.get(currentIndex);
                    if (clazz != null)
                        mFragment[currentIndex] = clazz.newInstance();
                    ft.add(R.id.fl_content, mFragment[currentIndex], mFragment[currentIndex].getClass().getName());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }


            if (formerIndex != currentIndex) {
                ft.hide(mFragment[formerIndex]);
                ft.show(mFragment[currentIndex]);
            } else {
                ft.show(mFragment[currentIndex]);
            }

            try {
                // Commits while allowing state loss, then runs pending transactions at once, so
                // the new fragment is in place when onTabClick returns, even after the activity
                // state was saved.
                ft.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void tabChange(int index) {
        main_tabview.activeTabChange(index);
    }

    /**
     * 跳转到首页
     */
    public void goToFirstTabPage() {
        main_tabview.goToFirstTabPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        main_tabview.setOnTabChangeListener(null);
    }

}
