/*
 * Tabbed home screen that keeps four fragments in fl_content and switches them through the
 * IDbTabView at the bottom. initUI builds, by reflection, the fragment for the tab view's current
 * index and puts it in the container. Later tab clicks go through mOnTabChangeListener, which
 * creates each fragment once, caches it in mFragment, and hides the previous one while showing the
 * new one, so each tab keeps its state. onNewIntent uses that cache to switch tabs and pass
 * category ids to the all-goods fragment at index 1. The activity also fetches the bottom
 * navigation data, updates the tab text and icons when it differs from the stored copy, and exits
 * on a quick double back press in one app mode.
 */
package com.wellatra.indiana.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.widget.Toast;

import com.wellatra.library.net.bean.model.NavigationRequet;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.database.GlobalSimpleDB;
import com.hs.yjseller.entities.HomeBottomNav;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.IndianPageRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.IDbTabView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.wellatra.indiana.xgpush.IXgPushManager;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：抢宝
 */
public class IndianaActivity extends BaseActivity {
    public IDbTabView main_tabview;
    /**
     * Updated on each tab click; it is not read anywhere in this class.
     */
    private int currentIndex = 0;//当前显示的Fragment的索引值
    /**
     * Must list the same classes, at the same indices, as mFragmentClassMap. onNewIntent relies on
     * index 1 holding AllIndGoodsFragment.
     */
    private final Class<?> mFragmentClass[] = {IndianaFragment.class, AllIndGoodsFragment.class, LastPublishFragment.class, MyIndianaFragment.class};
    private final SparseArray<Class<?>> mFragmentClassMap = new SparseArray<Class<?>>() {
        {
            put(0, IndianaFragment.class);
            put(1, AllIndGoodsFragment.class);
            put(2, LastPublishFragment.class);
            put(3, MyIndianaFragment.class);
        }
    };
    public final static int REQUEST_BOTTOM_DATA_TASK_ID = 66666;

    private FragmentManager mFragmentManager = null;
    /**
     * One slot per tab index; a slot stays null until that tab is first created.
     */
    private Fragment mFragment[] = new Fragment[mFragmentClass.length];//加入数组
    /**
     * currentSort is the index just selected, and last is the one shown before it.
     */
    private IDbTabView.OnTabChangeListener mOnTabChangeListener = new IDbTabView.OnTabChangeListener() {
        @Override
        public void onTabClick(int currentSort, int last) {
            currentIndex = currentSort;
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // Creates and adds a fragment only on its first visit, tagged with its class name.
            // Later visits reuse the cached instance.
            if (mFragment[currentSort] == null) {
                try {
                    Class<Fragment> clazz = (Class<Fragment>) mFragmentClassMap.get(currentSort);
                    if (clazz != null) {
                        mFragment[currentSort] = clazz.newInstance();
                    }
                    ft.add(R.id.fl_content, mFragment[currentSort], mFragment[currentSort].getClass().getName());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Hiding the previous fragment keeps only one tab visible while preserving the other
            // fragment's views and state.
            if (last != currentSort) {
                ft.hide(mFragment[last]);
                ft.show(mFragment[currentSort]);
            } else {
                ft.show(mFragment[currentSort]);
            }
            try {
                // Committing while allowing state loss avoids an exception when the switch happens
                // after the state is saved. executePendingTransactions then applies the change at
                // once instead of queuing it. Any failure is only printed.
                ft.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public static final int RECORD = 0XCA;
    public static final String FLAG = "flag";

    public static void startActivity(Context context){
        Intent intent = new Intent(context,IndianaActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        setContentView(R.layout.activity_robtreasure_indiana_layout);
        main_tabview = (IDbTabView) findViewById(R.id.main_tabview);
        // initUI reads main_tabview, so it has to run after the view lookup above.
        initUI();
    }


    @Override
    public void initUI() {
        super.initUI();
        mFragmentManager = getSupportFragmentManager();
        try {
            // The initial fragment comes from the tab view's current index and is cached in
            // mFragment. Because of that, the tab listener will not add it a second time.
            mFragment[main_tabview.getmCurrentSort()] = (Fragment) mFragmentClass[main_tabview.getmCurrentSort()].newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        //首页导航
        mFragmentManager.beginTransaction().replace(R.id.fl_content, mFragment[main_tabview.getmCurrentSort()]).commit();
        //请求下边Tab
        IndianPageRestUsage.requestBottomNavigationMenu(this, REQUEST_BOTTOM_DATA_TASK_ID, getIdentification(), new NavigationRequet());
        // Push registration with the shop id happens only for a signed-in user in this app mode.
        if (GlobalHolder.getHolder().hasSignIn() && Util.isIndianaApp())
            IXgPushManager.getInstance().registerAccountShopId(getApplicationContext(), GlobalHolder.getHolder().getUser().shop_id);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With no segue extra, a default with pid "0" is used, so a plain relaunch goes to the
        // first tab.
        Serializable segueObj = intent.getSerializableExtra("segue");
        if (segueObj==null){
            BaseSegueParams baseSegueParams = new BaseSegueParams();
            baseSegueParams.setPid(String.valueOf(0));
            segueObj = baseSegueParams;
        }
        if (segueObj!=null&&segueObj instanceof BaseSegueParams){
            BaseSegueParams segue = (BaseSegueParams) segueObj;
            try {
                // A non-numeric pid throws here, and the empty catch leaves the current tab
                // unchanged.
                tabChange(Integer.parseInt(segue.getPid()));
                // Category ids are forwarded only when tab 1's fragment already exists. With ids
                // the menu moves to the matching tab; without them it moves back to the first tab.
                if (Integer.parseInt(segue.getPid())==1&&mFragment[1]!=null&&mFragment[1] instanceof AllIndGoodsFragment){
                    if (segue.getCat()!=null&&segue.getCat().getIds()!=null)
                        ((AllIndGoodsFragment)mFragment[1]).setIds(segue.getCat().getIds());
                    else
                        ((AllIndGoodsFragment)mFragment[1]).switchAllTab();
                }
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case REQUEST_BOTTOM_DATA_TASK_ID:
                // On success, a null body clears the stored navigation data, while a non-null body
                // is compared with the stored copy and then saved. Failures change nothing.
                if (msg.getIsSuccess()) {
                    if (msg.getObj() == null){
                        GlobalSimpleDB.removeDbBottomNavData(this);
                    } else {
                        // The comparison must run before saving, because needChangeTxAndImg reads
                        // the stored copy that the save overwrites.
                        if (needChangeTxAndImg(msg.getObj())){
                            main_tabview.setIconAndTextOnly((HomeBottomNav) msg.getObj());
                        }
                        GlobalSimpleDB.saveDbHomeBottomNavData(this, (HomeBottomNav) msg.getObj());
                    }
                }
                break;
        }
    }

    /**
     * Returns false when nothing is stored, when either list is null, or when a sort value differs
     * at any position. Returns true when a title, color or icon differs. Only the positions that
     * both lists have are compared.
     */
    private boolean needChangeTxAndImg(Object obj) {
        HomeBottomNav homeBottomNavDatas = GlobalSimpleDB.getHomeBottomNavData(this,true);
        if (homeBottomNavDatas==null){
            return false;
        }
        List<HomeBottomNav> homeBottomNavData = homeBottomNavDatas.getNavList();
        List<HomeBottomNav> homeBottomNavs = ((HomeBottomNav)obj).getNavList();
        if (homeBottomNavData==null||homeBottomNavs==null)
            return false;
        // Only positions present in both lists are checked: with 4 stored entries and 5 new ones,
        // indices 0 to 3 are compared.
        for (int i = 0;i<homeBottomNavs.size()&&i<homeBottomNavData.size();i++){
            // The first position checked decides the result. If index 0 has the same sort but a
            // different title, the answer is true. If index 0's sort differs, the answer is false
            // even when later titles differ.
            if (!homeBottomNavData.get(i).getSort().equals(homeBottomNavs.get(i).getSort())){
                return false;
            }
            if (!homeBottomNavData.get(i).getTitle().equals(homeBottomNavs.get(i).getTitle())||!homeBottomNavData.get(i).getFontColor().equals(homeBottomNavs.get(i).getFontColor())
                    ||!homeBottomNavData.get(i).getFocusFontColor().equals(homeBottomNavs.get(i).getFocusFontColor())||!homeBottomNavData.get(i).getTitleIconUrl().equals(homeBottomNavs.get(i).getTitleIconUrl())
                    ||!homeBottomNavData.get(i).getFocusTitleIconUrl().equals(homeBottomNavs.get(i).getFocusTitleIconUrl())){
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The listener is attached on every start and removed in onDestroy.
        main_tabview.setOnTabChangeListener(mOnTabChangeListener);
    }

    public void tabChange(int index) {
        main_tabview.activeTabChange(index);
    }

    public void goToFirstTabPage() {
        main_tabview.goToFirstTabPage();
    }
    /**
     * Times of the last two back presses, oldest first.
     */
    long[] mHits = new long[2];
    @Override
    public void onBackPressed() {
        if(Util.isIndianaApp()){
            // Shifts the older time out and appends the current one. With presses at 1000 ms and
            // 1500 ms the array holds [1000, 1500]; since 1000 is at least 1500 - 800, the app
            // exits. With [0, 1000], 0 is below 200, so only the toast is shown.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length-1);
            mHits[mHits.length-1] = SystemClock.uptimeMillis();
            if(mHits[0] >= (SystemClock.uptimeMillis()-800)){
                // Shuts down the application's own state first, then ends the process.
                IndApplication.getInstance().exit();
                System.exit(0);
            }else{
                Toast.makeText(this, getString(R.string.indtreasure_exit), Toast.LENGTH_SHORT).show();
            }
        }else {
            // Outside this app mode, back simply closes the activity.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        main_tabview.setOnTabChangeListener(null);
    }
}
